/*
 * Holds one straight piece of a lightning bolt and draws it as a texture strip stretched from
 * start to end and rotated to match, with its thickness re-randomized on every draw so the bolt
 * flickers.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public final class LightningSegment {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float baseWidth;
    public float width;
    public float length;
    public float angle;
    private MainGame game;
    public TextureRegion region;

    public LightningSegment(final MainGame g) {
        this.game = g;
        this.region = g.skin.getRegion("lightning/mid1");
    }

    public final void set(final float x1, final float y1, final float x2, final float y2, final float width) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        // Stores half the given width; draw varies it by 2.5 either way and doubles it, so a width
        // of 20 draws between 15 and 25 thick.
        this.width = width / 2.0f;
        this.baseWidth = width / 2.0f;
        this.angle = (float)Math.atan2(y2 - y1, x2 - x1);
        // radians to degrees
        this.angle *= 57.295776f;
        this.length = distance(x1, y1, x2, y2);
    }

    private static float distance(final float x1, final float y1, final float x2, final float y2) {
        return (float)Math.sqrt(Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0));
    }

    public final void draw(final SpriteBatch sb) {
        this.width = MathUtils.random(this.baseWidth - 2.5f, this.baseWidth + 2.5f);
        // Offsetting y by the half width and pivoting at (0, width) centres the strip on the line
        // and rotates it about (x1, y1).
        sb.draw(this.region, this.x1, this.y1 - this.width, 0.0f, this.width, this.length, this.width * 2.0f, 1.0f, 1.0f, this.angle);
    }
}
