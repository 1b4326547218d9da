package unnamed;

import com.badlogic.gdx.graphics.Pixmap;

/** The platform's share sheet for a share picture. */
public interface ScreenshotListener {
    /**
     * Each platform implements this to hand the picture on for sharing.
     */
    void shareScreenshot(Pixmap pixmap);
}
