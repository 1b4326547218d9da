/*
 * Base for depth-sorted drawables. compareTo orders by originY plus depthOffset, highest first, so
 * in a sorted list items lower on screen come later and draw on top. For example, y 100 against y
 * 200 returns 1.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Drawable2 implements Comparable {
    public float originX;
    public float originY;
    public float depthOffset;

    public Drawable2() {
    }

    @Override
    public int compareTo(Object obj) {
        final Drawable2 other = (Drawable2) obj;
        if (this.originY + this.depthOffset < other.originY + other.depthOffset) {
            return 1;
        } else if (this.originY + this.depthOffset > other.originY + other.depthOffset) {
            return -1;
        } else {
            return 0;
        }
    }

    public abstract void draw(final SpriteBatch batch);
}
