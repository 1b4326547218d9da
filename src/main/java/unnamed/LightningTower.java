/*
 * Runs a placed lightning tower that, once active, repeatedly picks a random living enemy whose
 * hitbox touches its range circle, launches a chain lightning at it, damages it and spends one of
 * its hits. When no hits are left it fades out, and update returns true once the fade ends.
 * Placement goes setup, then step while the shop is active (or engage, or markArrived), which
 * resolves overlaps against game.pendingEffects and adds the tower there. draw tints an unplaced
 * tower red so the player sees the clash.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class LightningTower extends Drawable2 implements Actor2 {

    /**
     * These scratch shapes are static, so every tower shares them; their contents are only valid
     * until the next tower uses them.
     */
    private static Rectangle scratchRect = new Rectangle();
    private static Rectangle scratchTarget = new Rectangle();
    private static Circle strikeCircle = new Circle();

    private PlacedItem spawnData;
    private Animation<TextureAtlas.AtlasRegion> animation;
    private TextureAtlas.AtlasRegion frame;
    private float centerX, centerY;
    private float frameScaleX, frameScaleY;
    private float halfWidth;
    public Rectangle hitbox;
    private float attackCooldown, stateTime, hitDelay;
    private boolean finished;
    private boolean castingStarted;
    private int hitsLeft;
    private float attackInterval;
    private float range, attackPointY;
    /**
     * getHitbox fills and returns this one shared object, so a caller must copy it before calling
     * getHitbox on this or any other tower.
     */
    private static Rectangle bounds = new Rectangle();
    private MainGame game;
    public boolean placed, active;

    public LightningTower(MainGame g) {
        this.game = g;
    }

    /**
     * Setup reads size, walk point, attack point and range from the trap table by item id, resets
     * every timer and flag, and queues the tower in game.pendingActors as not yet placed or
     * active.
     */
    public final void setup(PlacedItem p, float cx, float cy) {
        this.centerX = cx;
        this.centerY = cy;
        this.spawnData = p;
        TrapData td = game.gameData.trapTable.get(p.itemId);
        halfWidth = td.getIngame_width() / 2.0F;
        originX = centerX - halfWidth;
        depthOffset = td.getWalkPointY();
        originY = centerY - depthOffset;
        attackPointY = td.getAttackPointY();
        range = td.getRange();
        hitbox = game.gameData.spawnZones.get(td.getId());
        castingStarted = false;
        animation = game.gameData.effectAnims.get(p.itemId);
        frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(0.0F);
        // Scales map the atlas frame's original size onto the in-game size, e.g. an in-game width
        // of 100 over an original width of 200 gives 0.5.
        frameScaleX = (float) td.getIngame_width() / frame.originalWidth;
        frameScaleY = (float) td.getIngame_height() / frame.originalHeight;
        hitsLeft = p.shotCount;
        // fireRate 5 gives an interval of 2 s; starting the cooldown at 1.5 s makes the first
        // strike possible 0.5 s after activation.
        attackInterval = 10.0F / p.fireRate;
        attackCooldown = attackInterval - 0.5F;
        stateTime = 0.0F;
        hitDelay = 0.0F;
        game.pendingActors.add(this);
        placed = false;
        active = false;
        finished = false;
    }

    @Override
    public final void setPosition(float cx, float cy) {
        this.centerX = cx;
        this.centerY = cy;
        originX = centerX - halfWidth;
        originY = centerY - depthOffset;
    }

    @Override
    public final boolean engage() {
        active = true;
        if (!placed) {
            Vector2 p = game.trapField.findFreePosition(this);
            if (p == null) {
                game.pendingActors.removeValue(this, true);
                game.pools.lightningTowerPool.free(this);
                return false;
            }
            // Shifts the origin by the gap between the free spot and the current hitbox corner, so
            // the hitbox lands exactly on the spot.
            originX += p.x - getHitbox().x;
            originY += p.y - getHitbox().y;
            placed = true;
        }
        game.pendingEffects.add(this);
        castingStarted = true;
        // A random phase keeps several towers from animating in lockstep.
        stateTime = MathUtils.random(0.0F, animation.getAnimationDuration());
        // The center is rebuilt from the moved origin so getX and getY match the new place.
        centerX = originX + halfWidth;
        centerY = originY + depthOffset;
        return true;
    }

    @Override
    public final void markArrived() {
        active = true;
        placed = true;
        game.pendingEffects.add(this);
        castingStarted = true;
        stateTime = MathUtils.random(0.0F, animation.getAnimationDuration());
    }

    @Override
    public final PlacedItem getSpawnData() {
        return spawnData;
    }

    @Override
    public final void step() {
        if (!game.shopController.isActive()) {
            return;
        }
        active = true;
        updateHitbox();
        if (!placed) {
            Vector2 p = game.trapField.findFreePosition(this);
            if (p == null) {
                game.pendingActors.removeValue(this, true);
                game.pools.lightningTowerPool.free(this);
                return;
            }
            originX += p.x - getHitbox().x;
            originY += p.y - getHitbox().y;
            placed = true;
        }
        game.pendingEffects.add(this);
        centerX = originX + halfWidth;
        centerY = originY + depthOffset;
    }

    @Override
    public final void kill() {
        hitsLeft = 0;
    }

    @Override
    public final boolean update(float dt) {
        stateTime += dt;
        attackCooldown += dt;

        if (!active) {
            return false;
        }
        if (finished) {
            // While fading, the tower is reported done once stateTime passes game.cameraZoom, the
            // same span draw divides by for alpha.
            return stateTime > game.cameraZoom;
        }

        // Only an exact count of zero, from spent hits or kill, starts the fade and restarts
        // stateTime for it.
        if (hitsLeft == 0) {
            finished = true;
            stateTime = 0.0F;
        }

        // A tower that was not started by engage or markArrived waits 1.5 s of stateTime, then
        // starts its animation from zero.
        if (!castingStarted && stateTime >= 1.5F) {
            castingStarted = true;
            hitDelay = 0.2F;
            stateTime = 0.0F;
        }

        if (castingStarted) {
            frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(stateTime);
        } else {
            frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(0.0F);
        }

        if (!castingStarted) {
            return false;
        }

        hitDelay += dt;
        // A strike needs both the full interval since the last hit and more than 0.2 s since the
        // last attempt.
        if (attackCooldown > attackInterval && hitDelay > 0.2F) {
            Array<Enemy> candidates = game.spatialGrid.queryNear(originX, originY + attackPointY, range);
            // Shuffling makes the choice among enemies in range random instead of following the
            // grid's order.
            candidates.shuffle();
            Enemy target = null;
            strikeCircle.set(originX + halfWidth, originY + attackPointY, range);

            // First living enemy in random order whose hitbox touches the strike circle
            for (Enemy e : candidates) {
                if (e.state != Enemy.State.dead) {
                    for (Rectangle hb : e.hitboxes) {
                        scratchTarget.set(e.originX + hb.x, e.originY + hb.y, hb.width, hb.height);
                        if (Intersector.overlaps(strikeCircle, scratchTarget)) {
                            target = e;
                            break;
                        }
                    }
                    if (target != null) {
                        break;
                    }
                }
            }

            // The cooldown only restarts on a real hit, so with no target the tower retries every
            // 0.2 s.
            if (target != null) {
                attackCooldown = 0.0F;
                ChainLightning cl = (ChainLightning) game.pools.chainLightningPool.obtain();
                cl.launch(originX + halfWidth, originY + attackPointY, target, spawnData, spawnData.bounceCount);
                game.pendingSpawns.add(cl);
                target.takeSpellDamage(spawnData, 1.0F);
                // Each of the five sounds covers a 0.2 wide band of the roll, giving each a one in
                // five chance.
                float roll = MathUtils.random();
                if (roll < 0.2F) {
                    game.upgradeManager.playSound("Spell-Lightning-Weak-1", false, 1);
                } else if (roll < 0.4F) {
                    game.upgradeManager.playSound("Spell-Lightning-Weak-2", false, 1);
                } else if (roll < 0.6F) {
                    game.upgradeManager.playSound("Spell-Lightning-Weak-3", false, 1);
                } else if (roll < 0.8F) {
                    game.upgradeManager.playSound("Spell-Lightning-Weak-4", false, 1);
                } else {
                    game.upgradeManager.playSound("Spell-Lightning-Weak-5", false, 1);
                }
                hitsLeft--;
            }
            // Reset after every attempt, hit or miss, to space out searches.
            hitDelay = 0.0F;
        }
        return false;
    }

    /**
     * Marks the tower placed unless its hitbox overlaps the hitbox of any other actor in
     * game.pendingEffects.
     */
    private void updateHitbox() {
        placed = true;
        scratchRect.set(originX + hitbox.x, originY + hitbox.y, hitbox.width, hitbox.height);
        for (Actor2 t : game.pendingEffects) {
            if (t == this) {
                continue;
            }
            if (scratchRect.overlaps(t.getHitbox())) {
                placed = false;
                break;
            }
        }
    }

    @Override
    public final void draw(SpriteBatch batch) {
        if (!active) {
            // Before activation the overlap check runs every frame, so the red tint follows the
            // tower as it is moved.
            updateHitbox();
        }
        if (placed) {
            batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            batch.setColor(1.0F, 0.0F, 0.0F, 1.0F);
        }
        if (finished) {
            // The fade alpha falls from 1 to 0 as stateTime grows to game.cameraZoom and is
            // clamped at zero; it overrides the placement tint.
            float alpha = 1.0F - stateTime / game.cameraZoom;
            batch.setColor(1.0F, 1.0F, 1.0F, alpha < 0.0F ? 0.0F : alpha);
        }
        batch.draw(frame, originX + frame.offsetX * frameScaleX, originY + frame.offsetY * frameScaleY, frame.packedWidth * frameScaleX, frame.packedHeight * frameScaleY);
    }

    @Override
    public final void drawRange(ShapeRenderer sr) {
        PlayScreen.drawRangeCircle(sr, originX + halfWidth, originY + attackPointY, range);
    }

    @Override
    public final void drawDebug(ShapeRenderer sr) {
        sr.setColor(Color.RED);
        sr.circle(originX + halfWidth, originY + attackPointY, 5.0F);
        sr.circle(originX + halfWidth, originY + attackPointY, range);
        sr.rect(originX + hitbox.x, originY + hitbox.y, hitbox.width, hitbox.height);
        sr.setColor(Color.CYAN);
        sr.circle(originX, originY, 5.0F);
    }

    @Override
    public final Rectangle getHitbox() {
        bounds.set(originX + hitbox.x, originY + hitbox.y, hitbox.width, hitbox.height);
        return bounds;
    }

    @Override
    public final float getX() {
        return centerX;
    }

    @Override
    public final float getY() {
        return centerY;
    }

    @Override
    public final Drawable2 asEntity() {
        return this;
    }
}
