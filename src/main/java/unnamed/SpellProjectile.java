package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * One particle of the pushback spell. It flies from its start along its angle and pushes back
 * (or stuns) the enemies it touches; it deals no damage. x and y are the drawn corner, hitX and
 * hitY the point that touches enemies, at the front of the sprite. Pooled by DamageController.
 */
public final class SpellProjectile {
    public MainGame game;
    public ProjectileData spriteInfo;
    public PlacedItem spell;
    public float x;
    public float y;
    public float hitX;
    public float hitY;
    public float width;
    public float height;
    public float halfWidth;
    public float halfHeight;
    public float scaleX;
    public float scaleY;
    /* rotation origin, relative to x and y */
    public float originX;
    public float originY;
    public float rotation;
    /* movement per second */
    public float velX;
    public float velY;
    public float stateTime;
    public Animation<TextureAtlas.AtlasRegion> animation;
    public TextureAtlas.AtlasRegion currentFrame;

    public SpellProjectile(MainGame game) {
        this.game = game;
    }

    public final void setup(ProjectileData spriteInfo, PlacedItem spell, float startX, float startY, float angle) {
        this.spriteInfo = spriteInfo;
        this.spell = spell;
        this.stateTime = 0.0f;
        // Cleared first because instances are reused: a static sprite must not keep the animation
        // of an earlier setup.
        this.animation = null;
        if (spriteInfo.isAnimated()) {
            this.animation = game.gameData.projectileAnimations.get(spriteInfo.getId());
            // The frame at time 0 is taken here because the scale below is computed from the
            // current frame's size.
            this.currentFrame = animation.getKeyFrame(stateTime, true);
        } else {
            this.currentFrame = (TextureAtlas.AtlasRegion) game.skin.getRegion(spriteInfo.getTexture());
        }
        this.width = spriteInfo.getIngame_width();
        this.height = spriteInfo.getIngame_height();
        // Maps the region's original size to the in-game size; a 64-pixel-wide frame shown 32 wide
        // gives scaleX 0.5.
        this.scaleX = width / currentFrame.originalWidth;
        this.scaleY = height / currentFrame.originalHeight;
        this.halfWidth = width / 2.0f;
        this.halfHeight = height / 2.0f;
        // x and y are the drawn corner, so taking off half the size centres the sprite on the
        // start point.
        this.x = startX - halfWidth;
        this.y = startY - halfHeight;
        // The origin is the sprite's centre, so rotation turns it about the start point and not
        // its corner.
        this.originX = halfWidth;
        this.originY = halfHeight;
        this.rotation = angle;
        // angle is in degrees; the same angle sets both the drawn rotation and the flight
        // direction.
        float cos = (float) Math.cos(Math.toRadians(angle));
        float sin = (float) Math.sin(Math.toRadians(angle));
        this.velX = cos * Projectile.SPEED;
        this.velY = sin * Projectile.SPEED;
        // Puts the hit point half a width ahead of the start along the flight line; angle 0 and
        // width 40 put it 20 to the right.
        this.hitX = startX + cos * halfWidth;
        this.hitY = startY + sin * halfWidth;
    }
}
