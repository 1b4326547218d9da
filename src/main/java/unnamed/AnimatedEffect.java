/*
 * Plays a one-shot sprite animation at a point, scaled to a target box and optionally rotated.
 * Call setup or setupRotated first: it resolves the animation through the definition table,
 * centres the box on the given point and picks the first frame. Each tick, advance moves time
 * forward and picks the next frame, and draw paints it. stretchBy, advance and draw all depend on
 * the frame and scale that setup fills in.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class AnimatedEffect {
    /**
     * Entry looked up by animId; only its id and in-game size are read.
     */
    private IconConfig definition;
    private float stateTime;
    public float duration;
    private float scaleX;
    private float scaleY;
    private int width;
    private int height;
    private float drawX;
    private float drawY;
    private Animation<TextureAtlas.AtlasRegion> animation;
    private float rotation;
    private TextureAtlas.AtlasRegion currentRegion;
    private boolean looping;
    private MainGame game;

    public AnimatedEffect(MainGame game) {
        this.game = game;
    }

    /** Grows the effect by n in width and height around the same centre. */
    public final void stretchBy(int n) {
        this.drawX -= n / 2.0f;
        this.drawY -= n / 2.0f;
        this.width += n;
        this.height += n;
        // Scale is target size over untrimmed frame size, so a 64-wide box over a 32-wide frame
        // gives 2. Because this reads currentRegion, setup must have run first.
        this.scaleX = (float) this.width / this.currentRegion.originalWidth;
        this.scaleY = (float) this.height / this.currentRegion.originalHeight;
    }

    public final void setupRotated(final int animId, final float posX, final float posY, final int width, final int height, final float rotation) {
        this.setup(animId, posX, posY, width, height);
        // Assigned after setup because setup resets rotation to zero.
        this.rotation = rotation;
    }

    public final void setup(final int animId, final float posX, final float posY, final int width, final int height) {
        this.stateTime = 0.0f;
        this.definition = game.gameData.legendTable.get(animId);
        this.rotation = 0.0f;
        // If either size is -1, both sizes come from the definition; otherwise both given sizes
        // are used.
        if (width != -1 && height != -1) {
            this.width = width;
            this.height = height;
        } else {
            this.width = this.definition.getIngame_width();
            this.height = this.definition.getIngame_height();
        }

        this.looping = false;
        this.drawX = posX - (float) this.width / 2.0f;
        this.drawY = posY - (float) this.height / 2.0f;
        this.animation = game.gameData.castAnims.get(this.definition.getId());
        this.duration = this.animation.getAnimationDuration();

        this.currentRegion = this.animation.getKeyFrame(this.stateTime);
        this.scaleX = (float) this.width / this.currentRegion.originalWidth;
        this.scaleY = (float) this.height / this.currentRegion.originalHeight;
    }

    /**
     * Returns true once time reaches the animation length with looping off, and the last frame
     * stays in place. An effect set up at duration 0.5 returns true on the tick that pushes
     * stateTime to 0.5 or past it.
     */
    public final boolean advance(final float deltaTime) {
        this.stateTime += deltaTime;
        if (!this.looping && this.stateTime >= this.duration) {
            return true;
        } else {
            this.currentRegion = this.animation.getKeyFrame(this.stateTime, this.looping);
            return false;
        }
    }

    public final void draw(final SpriteBatch batch) {
        // Only a positive angle takes the rotated path; zero or a negative angle draws unrotated.
        // The pivot is the box centre less the scaled trim offset, so the effect turns about its
        // own centre.
        if (this.rotation > 0.0f) {
            batch.draw(this.currentRegion, this.drawX + this.currentRegion.offsetX * this.scaleX, this.drawY + this.currentRegion.offsetY * this.scaleY, (float) this.width / 2.0f - this.currentRegion.offsetX * this.scaleX, (float) this.height / 2.0f - this.currentRegion.offsetY * this.scaleY, this.currentRegion.packedWidth * this.scaleX, this.currentRegion.packedHeight * this.scaleY, 1.0f, 1.0f, this.rotation);
        } else {
            batch.draw(this.currentRegion, this.drawX + this.currentRegion.offsetX * this.scaleX, this.drawY + this.currentRegion.offsetY * this.scaleY, this.currentRegion.packedWidth * this.scaleX, this.currentRegion.packedHeight * this.scaleY);
        }

    }
}
