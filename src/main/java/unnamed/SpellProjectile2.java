/*
 * Prepares a pooled spell projectile of one of two types for flight: launch loads the type's
 * animation and size, then derives an angle from the offset between the given origin and the start
 * point, a flight time, a velocity and a drawn position. The helpers share the angle field, so
 * aimAt must run before computeVelocity and placeAlongAngle read it. A zero delay marks the
 * projectile stopped and plays its launch sound.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class SpellProjectile2 {

    public float startX;
    public float startY;
    public float posX;
    public float posY;
    public float delay;
    public float width;

    public float height;
    public float originX;
    public float originY;
    public float angle;
    float velX;
    float velY;
    float duration;

    public float scaleX;
    public float scaleY;

    float stateTime;
    Animation<TextureAtlas.AtlasRegion> animation;
    public TextureAtlas.AtlasRegion frame;
    boolean active;

    public boolean inverted;
    boolean stopped;
    public PlacedItem source;
    private float speed;
    MainGame game;
    int spellType;

    public SpellProjectile2(final MainGame g) {
        this.game = g;
    }

    /**
     * Only types 1 and 2 assign pro, animation and frame; the lines after the branches read all
     * three.
     */
    public final void launch(final int type, final PlacedItem source, final float originX, final float originY, final float startX, final float startY, final float delay, final boolean active) {
        this.spellType = type;
        this.startX = startX;
        this.startY = startY;
        this.stateTime = 0.0f;
        this.delay = delay;
        this.active = active;
        this.stopped = false;
        // Delay is compared exactly with zero, so only a literal 0 marks it stopped and plays a
        // sound.
        if (delay == 0.0f) {
            this.stopped = true;
        }
        if (delay == 0.0f) {
            if (type == 1) {
                this.game.upgradeManager.playSound("Spell-Fireball-Launch", true, 1);
            }
            else if (type == 2) {
                this.game.upgradeManager.playSound("Spell-Ice-Launch", true, 1);
            }
        }
        ProjectileData pro = null;
        this.source = source;
        if (type == 1) {
            pro = this.game.gameData.extraTable.get(62);
            this.animation = this.game.gameData.projectileAnimations.get(pro.getId());
            this.frame = this.animation.getKeyFrame(this.stateTime, true);
            // Type 1 uses a fixed 300 by 200 size; type 2 takes its size from its table entry.
            this.width = 300.0f;
            this.height = 200.0f;
            this.speed = 2500.0f;
        }
        else if (type == 2) {
            pro = this.game.gameData.extraTable.get(35);
            this.animation = this.game.gameData.projectileAnimations.get(pro.getId());
            this.frame = this.animation.getKeyFrame(this.stateTime, true);
            this.width = pro.getIngame_width();
            this.height = pro.getIngame_height();
            this.speed = 2500.0f;
        }
        this.inverted = pro.getAnimation().isInvert();
        // Scale maps the frame's original pixel size onto the chosen size; a 150-wide frame drawn
        // 300 wide gives scaleX 2.
        this.scaleX = this.width / this.frame.originalWidth;
        this.scaleY = this.height / this.frame.originalHeight;
        this.originX = originX;
        // The stored origin is lowered by half the height to centre the sprite vertically; aiming
        // and timing use the unshifted point.
        this.originY = originY - this.height / 2.0f;
        this.aimAt(originX, originY);
        this.computeDuration(this.speed, originX, originY);
        this.computeVelocity(this.speed);
        this.placeAlongAngle(originX, originY);
        // pull the start point back along the flight path
        this.originX -= this.velX * 60.0f / this.speed;
        this.originY -= this.velY * 60.0f / this.speed;
        if (type == 1) {
            this.originX -= this.velX * 80.0f / this.speed;
            this.originY -= this.velY * 80.0f / this.speed;
        }
    }

    private void placeAlongAngle(final float centerX, final float centerY) {
        // Places the drawn position width - 150 units along the heading, which is 150 for the
        // 300-wide type 1 projectile.
        final float dist = this.width - 150.0f;
        this.posX = centerX + (float)(dist * Math.cos(Math.toRadians(this.angle)));
        this.posY = centerY + (float)(dist * Math.sin(Math.toRadians(this.angle)));
    }

    private void aimAt(final float x, final float y) {
        this.angle = GeneralUtil.angleDegrees(this.startX - x, this.startY - y);
    }

    private void computeVelocity(final float speed) {
        this.velX = (float)Math.cos(Math.toRadians(this.angle)) * speed;
        this.velY = (float)Math.sin(Math.toRadians(this.angle)) * speed;
    }

    private void computeDuration(final float speed, final float fromX, final float fromY) {
        // Flight time is distance over speed less 0.0675 s: 500 units at 2500 gives 0.1325 s, and
        // type 2 takes off another 0.008 for 0.1245 s.
        this.duration = distance(fromX, fromY, this.startX, this.startY) / speed - 0.0675f;
        if (this.spellType == 2) {
            this.duration -= 0.008f;
        }
    }

    private static float distance(final float x1, final float y1, final float x2, final float y2) {
        return (float)Math.sqrt(Math.pow((double)(x2 - x1), 2.0) + Math.pow((double)(y2 - y1), 2.0));
    }
}
