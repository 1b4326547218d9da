/*
 * Single-method callback that receives a Pixmap once one is available.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;

public interface PixmapListener {
	public void onPixmap(Pixmap map);
}
