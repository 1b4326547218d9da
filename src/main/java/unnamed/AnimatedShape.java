/*
 * Draws one looping effect animation, frame 0 of which fixes the scale, over a unit at a per-frame
 * point picked by the unit's state. init() sets the 25 x 45 target size and scale, then mirrors
 * every y value of the four point lists, so the lists must be filled before it runs and it must
 * run once before draw(). draw() uses stateTime both to step through the point pairs and to pick
 * the looping key frame.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public final class AnimatedShape {
    public MainGame game;

    public int[] leftPoints = {};
    public int[] topPoints = {};
    public int[] rightPoints = {};
    public int[] bottomPoints = {};
    public int[] offset = new int[2];

    public Animation<AtlasRegion> animation;
    public AtlasRegion region;
    public float targetWidth;
    public float targetHeight;
    public float scaleX;
    public float scaleY;

    public AnimatedShape(MainGame game) {
        this.game = game;
    }

    public final void init() {
        targetWidth = 25.0f;
        targetHeight = 45.0f;

        animation = game.gameData.castAnims.get(36);
        region = animation.getKeyFrame(0.0f);

        // Scale maps the frame's untrimmed atlas size onto the target: a 50 x 90 original gives
        // 0.5 on both axes.
        scaleX = targetWidth / region.originalWidth;
        scaleY = targetHeight / region.originalHeight;

        // Every odd index is a y value, mirrored as 198 - y, so a stored 30 becomes 168; a second
        // call would flip the values back.
        for (int i = 0; i < leftPoints.length; i++) {
            if (i % 2 != 0) {
                leftPoints[i] = 198 - leftPoints[i];
            }
        }

        for (int i = 0; i < bottomPoints.length; i++) {
            if (i % 2 != 0) {
                bottomPoints[i] = 198 - bottomPoints[i];
            }
        }

        for (int i = 0; i < rightPoints.length; i++) {
            if (i % 2 != 0) {
                rightPoints[i] = 198 - rightPoints[i];
            }
        }

        for (int i = 0; i < topPoints.length; i++) {
            if (i % 2 != 0) {
                topPoints[i] = 198 - topPoints[i];
            }
        }
    }

    /**
     * Draws the effect on a unit: the point lists hold x, y pairs, one pair per frame of the unit's
     * walk (left), attack (top), death (bottom) or other (right) animation, measured from the
     * unit's origin plus offset. An elite unit's effect is drawn 1.2 times larger.
     */
    public final void draw(SpriteBatch batch, float stateTime, float x, float y, int state, boolean elite) {
        int[] points = state == Enemy.State.walk ? leftPoints
                : state == Enemy.State.attack ? topPoints
                : state == Enemy.State.dead ? bottomPoints : rightPoints;
        if (points.length < 2) {
            return;
        }
        // Frames elapsed, wrapped to the number of pairs: with a 0.1 s frame duration, stateTime
        // 0.35 gives frame 3, and with 2 pairs (4 entries) that is pair 1, entries 2 and 3.
        int pair = (int) (stateTime / animation.getFrameDuration()) % (points.length / 2);
        region = animation.getKeyFrame(stateTime, true);
        float size = elite ? 1.2f : 1.0f;
        // x is centred by taking off half the scaled target width; y starts from the point itself.
        float drawX = x + offset[0] + points[pair * 2] - targetWidth * size / 2.0f;
        float drawY = y + offset[1] + points[pair * 2 + 1];
        // The atlas offsets and packed size are scaled too, so a trimmed region lands where the
        // untrimmed frame would.
        batch.draw(region, drawX + region.offsetX * scaleX * size, drawY + region.offsetY * scaleY * size,
                region.packedWidth * scaleX * size, region.packedHeight * scaleY * size);
    }
}
