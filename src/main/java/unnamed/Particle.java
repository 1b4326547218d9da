/*
 * A pooled touch marker. obtain() takes an instance from the shared static pool, and activate()
 * fills it with the touch sprite centred on a point and appends it to the shared active list. The
 * static game, active and pool fields must be set before either call. Each activation resets age
 * to zero and lifetime to one second.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public final class Particle {

    public static MainGame game;
    public static Array<Particle> active;
    public static Pool<Particle> pool;

    public float x, y, width, height, scaleX, scaleY, rotation;
    public float alpha;
    public TextureAtlas.AtlasRegion touchRegion;
    /** Seconds shown so far, and for how long the marker grows and fades in all. */
    public float age;
    public float lifetime;

    public final void activate(float touchedX, float touchedY) {

        touchRegion = (TextureAtlas.AtlasRegion) game.skin.getRegion("tutorial/touch");

        alpha = 0.7f;

        float spriteSize = 120;

        // The scales map the region's original size onto 120 pixels, so a region 60 pixels wide
        // gives scaleX 2.
        scaleX = spriteSize / touchRegion.originalWidth;
        scaleY = spriteSize / touchRegion.originalHeight;

        width = spriteSize;
        height = spriteSize;

        // Centre the sprite on the touched point
        x = touchedX - (spriteSize / 2);
        // A touch at (300, 200) gives x = 240 and y = 140.
        y = touchedY - (spriteSize / 2);

        rotation = 0;
        age = 0;
        lifetime = 1.0f;

        // Each call appends, so activating the same particle twice lists it twice.
        Particle.active.add(this);
    }

    public static Particle obtain() {
        return pool.obtain();
    }
}
