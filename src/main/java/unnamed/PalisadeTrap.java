/*
 * Runs a palisade barrier that soaks up projectiles and holds back melee enemies until its health
 * is used up. Each update it removes every projectile in game.activeTraps whose tip lies in the
 * trigger rectangle, spawns a hit effect and takes damage, which is tripled for a fixed set of
 * projectile ids. It then turns eligible enemies standing in a slightly enlarged body rectangle
 * into attackers of the palisade. Placement follows the same setup, step or engage, markArrived
 * flow as the other traps, also adding the palisade to game.pendingLabels. Once destroyed it plays
 * its death animation while fading, then reports itself finished.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.renneno.grimdefender.base.GameData;

import java.util.Iterator;

public class PalisadeTrap extends Drawable2 implements Actor2 {

    /**
     * Static scratch rectangles are shared by every palisade, so each use overwrites the last.
     */
    private static Rectangle scratchHit = new Rectangle();
    private static Rectangle scratchBounds = new Rectangle();

    public MainGame game;
    public PlacedItem spawnData;
    public Rectangle triggerRect;
    public Rectangle bodyRect;
    public int health;
    public float stakeHeight;
    public float halfHeight;
    public float hitFlash;

    private TextureAtlas.AtlasRegion frame;
    private float worldX, worldY;
    public boolean placed, updated;
    private Animation<TextureAtlas.AtlasRegion> animation;
    private float offsetX;
    private float frameScaleX, frameScaleY;
    public boolean destroyed;
    private float deathTimer;

    /**
     * Derives body and trigger rectangles from the trap table; the origin sits 121 units left of
     * the pointer and below it by walk point plus half the body height.
     */
    public final void setup(MainGame g, PlacedItem p, float cx, float cy) {
        this.worldX = cx;
        this.worldY = cy;
        this.game = g;
        this.spawnData = p;
        TrapData td = g.gameData.trapTable.get(p.itemId);
        bodyRect = g.gameData.spawnZones.get(td.getId());
        triggerRect = g.gameData.exitZones.get(td.getId());
        offsetX = -121.0F;
        halfHeight = bodyRect.height / 2.0F;
        originX = cx + offsetX;
        depthOffset = td.getWalkPointY();
        originY = cy - depthOffset - halfHeight;
        // Only item ids 10, 11 and 12 pick a sprite and stake height here.
        switch (p.itemId) {
            case 10:
                frame = (TextureAtlas.AtlasRegion) g.skin.getRegion("effects/traps/pali1");
                stakeHeight = 150.0F;
                break;
            case 11:
                frame = (TextureAtlas.AtlasRegion) g.skin.getRegion("effects/traps/pali2");
                stakeHeight = 170.0F;
                break;
            case 12:
                frame = (TextureAtlas.AtlasRegion) g.skin.getRegion("effects/traps/pali3");
                stakeHeight = 190.0F;
                break;
        }
        animation = g.gameData.effectAnims.get(p.itemId);
        deathTimer = 0.0F;
        destroyed = false;
        frameScaleX = (float) td.getIngame_width() / frame.originalWidth;
        frameScaleY = (float) td.getIngame_height() / frame.originalHeight;
        health = p.hitPoints;
        hitFlash = 0.0F;
        g.pendingActors.add(this);
        placed = false;
        updated = false;
        // Clamping runs here so a fresh palisade starts within the vertical limits.
        clampToBounds();
    }

    @Override
    public final void setPosition(float cx, float cy) {
        if (spawnData.type == GameData.ItemType.TRAP_PALISADE) {
            // Stretch the pointer's y over the field plus a 10 unit margin on each side
            cy = (cy - game.trapField.playArea.y) / game.trapField.playArea.height * (game.trapField.playArea.height + 20.0F) + (game.trapField.playArea.y - 10.0F);
        }
        worldX = cx;
        worldY = cy;
        originX = cx + offsetX;
        originY = cy - depthOffset - halfHeight;
        clampToBounds();
    }

    /**
     * Keeps the walk line no lower than 40 units below the field; past the top limit of 40 units
     * it sets the body's top edge 45 units above the field's top.
     */
    private void clampToBounds() {
        if (originY + depthOffset < game.trapField.playArea.y - 40.0F) {
            originY = game.trapField.playArea.y - 40.0F - depthOffset;
        } else if (originY + depthOffset + bodyRect.height > game.trapField.playArea.y + game.trapField.playArea.height + 40.0F) {
            originY = game.trapField.playArea.y + game.trapField.playArea.height + 45.0F - bodyRect.height - depthOffset;
        }
    }

    @Override
    public final boolean engage() {
        updated = true;
        if (!placed) {
            Vector2 p = game.trapField.findFreePosition(this);
            if (p == null) {
                game.pendingActors.removeValue(this, true);
                Pools.free(this);
                return false;
            }
            // Moves the origin by the gap between the free spot and the current body corner, so
            // the body lands on the spot.
            originX += p.x - getHitbox().x;
            originY += p.y - getHitbox().y;
            placed = true;
        }
        game.pendingLabels.add(this);
        game.pendingEffects.add(this);
        // World position is rebuilt by undoing the offsets used in setup and setPosition.
        worldX = originX - offsetX;
        worldY = originY + depthOffset + halfHeight;
        return true;
    }

    @Override
    public final void markArrived() {
        updated = true;
        placed = true;
        game.pendingLabels.add(this);
        game.pendingEffects.add(this);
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
        updated = true;
        updateHitbox();
        if (!placed) {
            Vector2 p = game.trapField.findFreePosition(this);
            if (p == null) {
                game.pendingActors.removeValue(this, true);
                Pools.free(this);
                return;
            }
            originX += p.x - getHitbox().x;
            originY += p.y - getHitbox().y;
            placed = true;
        }
        game.pendingLabels.add(this);
        game.pendingEffects.add(this);
        worldX = originX - offsetX;
        worldY = originY + depthOffset + halfHeight;
    }

    @Override
    public final boolean update(float dt) {
        // While destroyed nothing is blocked or damaged; the palisade is done after one run of the
        // death animation.
        if (destroyed) {
            deathTimer += dt;
            return deathTimer > animation.getAnimationDuration();
        }

        scratchHit.set(originX + triggerRect.x, originY + triggerRect.y, triggerRect.width, triggerRect.height);

        // Removing through the iterator lets hit projectiles leave the list during the loop.
        Iterator<Arrow> itr = game.activeTraps.iterator();
        while (itr.hasNext()) {
            Arrow a = itr.next();

            // The test point is the projectile's leading edge at half its height.
            if (scratchHit.contains(a.x + a.width, a.y + a.height / 2.0F)) {

                AnimatedEffect ae = (AnimatedEffect) game.pools.effectPool.obtain();
                ae.setup(a.effectType, a.x + a.width, a.y + a.height / 2.0F, -1, -1);
                game.spawnQueueA.add(ae);

                if (!game.isNewGame) {
                    Effect e = (Effect) game.pools.overlayPool.obtain();
                    e.init(a.x + a.width, a.y + a.height / 2.0F, 100.0F, 1.0F);
                }

                itr.remove();
                // The projectile is pooled again right away; only its fields already read are used
                // after this.
                game.pools.arrowPool.free(a);

                // Explosive and dragon projectiles deal triple damage and shake the screen
                if (a.projectileId == 50 || a.projectileId == 52 || a.projectileId == 51 || a.projectileId == 53
                        || a.projectileId == 63 || a.projectileId == 61 || a.projectileId == 64) {
                    // A splash radius of 20 on one of these ids deals 60 damage, against 20 for
                    // any other projectile.
                    takeDamage(a.splashRadius * 3.0F);
                    game.settingsScreen.delta = 0.01F;
                    if (a.projectileId == 61 || a.projectileId == 64) {
                        game.upgradeManager.playSound("Boss-Dragon-Fireball-Impact", false, 1);
                    } else {
                        game.upgradeManager.playSound("Explosion-1", true, 1);
                    }
                } else {
                    takeDamage(a.splashRadius);
                    game.upgradeManager.playSound("Castle-Hit-Projectile-2", false, 1);
                }
            }
        }

        if (hitFlash > 0.0F) {
            hitFlash -= dt;
        }

        // The body is widened 15 units below and 10 above so enemies just outside it still count.
        scratchHit.set(originX + bodyRect.x, originY + bodyRect.y - 15.0F, bodyRect.width, bodyRect.height + 25.0F);
        // The grid query is a coarse filter around the enlarged box's center; the contains test
        // below does the exact check.
        Array<Enemy> triggered = game.spatialGrid.queryNear(scratchHit.x + scratchHit.width / 2.0F, scratchHit.y + scratchHit.height / 2.0F, 150.0F);

        for (Enemy e : triggered) {
            // Only living melee units that are not attacking, shield-broken, pinned or siege
            // qualify, and bosses only with asset id 50; the test point is the unit's attack point
            // x and walk point y.
            if (e.state != Enemy.State.dead && e.state != Enemy.State.attack && e.state != Enemy.State.shieldBroken && e.state != Enemy.State.pinned
                    && (!e.unitData.isBoss() || e.unitData.getAsset_id() == 50)
                    && !e.unitData.isSiege() && e.range <= 0
                    && scratchHit.contains(e.originX + e.unitData.getAttackPointX(), e.originY + e.unitData.getWalkPointY())) {
                e.attackTarget = this;
                e.state = Enemy.State.attack;
                // Starting stateTime at -1 gives the newly attacking unit one second of state time
                // before reaching zero.
                e.stateTime = -1.0F;
                if (e.unitData.isSuicide()) {
                    e.explode();
                }
            }
        }
        return false;
    }

    /**
     * Marks the palisade placed unless its body overlaps any other actor in game.pendingEffects.
     */
    private void updateHitbox() {
        placed = true;
        scratchHit.set(originX + bodyRect.x, originY + bodyRect.y, bodyRect.width, bodyRect.height);
        for (Actor2 t : game.pendingEffects) {
            if (t == this) {
                continue;
            }
            if (scratchHit.overlaps(t.getHitbox())) {
                placed = false;
                break;
            }
        }
    }

    /**
     * Returns true when the palisade is or becomes destroyed. Damage is subtracted as float and
     * truncated, so 100 health hit for 12.7 leaves 87.
     */
    public final boolean takeDamage(float d) {
        if (destroyed) {
            return true;
        }
        // A hit sets the flash timer to 2, which update counts down.
        hitFlash = 2.0F;
        health = (int) (health - d);
        if (health <= 0) {
            kill();
            return true;
        }
        return false;
    }

    @Override
    public final void kill() {
        health = 0;
        destroyed = true;
        hitFlash = 0.0F;
        deathTimer = 0.0F;
    }

    @Override
    public final void draw(SpriteBatch batch) {
        if (!updated) {
            updateHitbox();
        }
        if (placed) {
            batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            batch.setColor(1.0F, 0.0F, 0.0F, 1.0F);
        }
        if (destroyed) {
            // The fade runs from 1 to 0 over the death animation and overrides the placement tint,
            // while the frame follows that animation without looping.
            float alpha = 1.0F - deathTimer / animation.getAnimationDuration();
            batch.setColor(1.0F, 1.0F, 1.0F, alpha < 0.0F ? 0.0F : alpha);
            frame = animation.getKeyFrame(deathTimer, false);
        }
        batch.draw(frame,
                originX + frame.offsetX * frameScaleX, originY + frame.offsetY * frameScaleY,
                frame.packedWidth * frameScaleX, frame.packedHeight * frameScaleY);
    }

    @Override
    public final void drawDebug(ShapeRenderer sr) {
        sr.setColor(Color.RED);
        sr.rect(originX + bodyRect.x, originY + bodyRect.y, bodyRect.width, bodyRect.height);
        sr.setColor(Color.WHITE);
        sr.rect(originX + triggerRect.x, originY + triggerRect.y, triggerRect.width, triggerRect.height);
        sr.setColor(Color.CYAN);
        sr.circle(originX, originY, 5.0F);
    }

    @Override
    public final void drawRange(ShapeRenderer sr) {
    }

    @Override
    public final Rectangle getHitbox() {
        // Returns a shared object, so callers must copy it before the next call from any palisade.
        scratchBounds.set(originX + bodyRect.x, originY + bodyRect.y, bodyRect.width, bodyRect.height);
        return scratchBounds;
    }

    @Override
    public final float getX() {
        return worldX;
    }

    @Override
    public final float getY() {
        return worldY;
    }

    @Override
    public final Drawable2 asEntity() {
        return this;
    }
}
