/*
 * Sets up a y-up orthographic camera over a fixed 1920 by 1080 world, shown through a FitViewport
 * that scales it to fit the window while keeping its 16:9 shape.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class CameraViewport {
   public OrthographicCamera camera;
   public Viewport viewport;

   // virtual resolution of 1920x1080
   public CameraViewport(MainGame game) {
      this.camera = new OrthographicCamera(1920.0F, 1080.0F);
      this.camera.setToOrtho(false, 1920.0F, 1080.0F);
      this.viewport = new FitViewport(1920.0F, 1080.0F, this.camera);
   }
}
