/*
 * Drives a turret sprite fixed at sceneUpdater.center that takes its weapon from slot 1, turns
 * toward an aim angle each frame, and spawns pooled projectiles once aligned and reloaded.
 * activate must run before update, because update and fire read item, projectileType and the
 * timers that activate sets. Each update refreshes targetAngle, steps the rotation toward it, and
 * may call fire, which compares fireTimer with reloadTimer and zeroes fireTimer after a volley.
 * Sprite rotation is kept 90 degrees below the aim angle, so the starting -90 means aim angle 0.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.renneno.grimdefender.base.GameData;

public final class CrossbowTurret {
    private MainGame game;
    public boolean active;
    public PlacedItem item;
    private ProjectileData projectileType;
    public float targetAngle = 0;
    public Sprite sprite;
    private float fireTimer;
    private float reloadTimer;

    /**
     * The sprite is a size1 square centered on sceneUpdater.center with its origin at its middle,
     * so rotation pivots in place.
     */
    public CrossbowTurret(MainGame game) {
        this.game = game;
        active = false;
        sprite = new Sprite();
        this.sprite.setSize(game.sceneUpdater.size1, game.sceneUpdater.size1);
        sprite.setPosition(game.sceneUpdater.center.x - sprite.getWidth() / 2, game.sceneUpdater.center.y - sprite.getHeight() / 2);
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
        sprite.setRotation(-90);
    }

    // Activates the turret.
    public void activate() {
        active = true;
        item = game.sceneUpdater.slots[1];
        // Only these five weapon types set texture, reload and projectile; for any other slot type
        // those keep their earlier values.
        if (item.type == GameData.ItemType.WEP_PIERCE || item.type == GameData.ItemType.WEP_FIRE || item.type == GameData.ItemType.WEP_ICE ||
                item.type == GameData.ItemType.WEP_PUSHBACK || item.type == GameData.ItemType.WEP_ARMOR) {
            sprite.setRegion(game.skin.getRegion(item.weapon.getTexture()));
            // Reload period in seconds is 10 / fireRate, e.g. fireRate 20 gives 0.5; fireTimer
            // starts equal to it, and fire needs it strictly greater, so the first shot waits one
            // more frame of delta.
            reloadTimer = 10 / item.fireRate;
            fireTimer = reloadTimer;
            int projectile_id = item.weapon.getProjectile_id();
            projectileType = game.gameData.extraTable.get(projectile_id);
        }
    }

    /**
     * Recomputes the period from the current fireRate but leaves fireTimer as it is.
     */
    public void resetCooldown() {
        reloadTimer = 10 / item.fireRate;
    }

    public void update(float delta) {
        // Skip if the turret is inactive.
        if (!active) {
            return;
        }
        // Skip if a module is installed.
        if (item.type == GameData.ItemType.MODULE) {
            return;
        }

        updateTargetAngle();
        // Undoes the -90 sprite offset to compare in aim-angle space.
        float turretRotation = sprite.getRotation() + 90;
        float aimSpeed = 15;
        // While pendingReset is set, the base speed drops to 2.5 but grows with the error: a
        // 60-degree gap gives 60 / 20 + 2.5 - 1 = 4.5 degrees per 1/60 s.
        if (game.pendingReset) {
            aimSpeed = 2.5f;
            float diff = Math.abs(turretRotation - targetAngle);
            if (diff > 20)
                aimSpeed = diff / 20 + aimSpeed - 1;
        }
        // Each step moves aimSpeed degrees per 1/60 s, scaled by delta; once the gap is within one
        // step the sprite snaps onto targetAngle instead of overshooting.
        if (turretRotation < targetAngle - aimSpeed * delta * 60) {
            sprite.setRotation(turretRotation + aimSpeed * delta * 60 - 90);
        } else if (turretRotation > targetAngle + aimSpeed * delta * 60) {
            sprite.setRotation(turretRotation - aimSpeed * delta * 60 - 90);
        } else {
            sprite.setRotation(targetAngle - 90);
            // Firing on alignment also needs game.initialized, and hasTarget records which case
            // ran.
            if (game.initialized) {
                fire();
                game.scoreTracker.hasTarget = true;
            } else {
                game.scoreTracker.hasTarget = false;
            }
        }

        // This call may come before alignment, but when the call above just fired, fireTimer is 0,
        // so the timer check allows at most one volley per reload.
        if (game.pendingReset && game.scoreTracker.hasTarget) {
            fire();
        }

        // Added after firing, so a frame that fired leaves fireTimer equal to delta.
        fireTimer += delta;
    }

    // Updates the turret's target angle.
    public void updateTargetAngle() {
        // At or left of center the angle is pinned to 90 or -90, which also keeps dx from being 0;
        // otherwise atan(dy / dx) times 180/pi gives -90..90 degrees, e.g. dx 100 and dy 100 give
        // 45.
        if (game.viewCenterOrigin.x <= game.sceneUpdater.center.x) {
            if (game.viewCenterOrigin.y >= game.sceneUpdater.center.y) {
                targetAngle = 90;
            } else {
                targetAngle = -90;
            }
        } else {
            float dx = game.viewCenterOrigin.x - game.sceneUpdater.center.x;
            float dy = game.viewCenterOrigin.y - game.sceneUpdater.center.y;
            targetAngle = (float) Math.atan(dy / dx) * 57.295776f;
        }
    }

    // Fires the turret's weapon.
    private void fire() {
        if (fireTimer > reloadTimer) {
            // Projectiles start half the sprite width minus 30 to the right of center, at the
            // center's height.
            float spawnX = game.sceneUpdater.center.x + this.sprite.getWidth() / 2 - 30;
            float spawnY = game.sceneUpdater.center.y;
            // Volley size is moduleBoostType + 1, fanned 1.25 degrees apart around the heading:
            // moduleBoostType 2 gives offsets -1.25, 0 and 1.25.
            float offset = -1.25f * item.moduleBoostType / 2;
            for (int i = 0; i < item.moduleBoostType + 1; i++) {
                Projectile projectile = game.pools.projectilePool.obtain();
                projectile.init(projectileType, item, spawnX, spawnY, game.sceneUpdater.center.x, game.sceneUpdater.center.y, this.sprite.getWidth(), this.sprite.getRotation() + offset + 90, false, 0);
                game.activeProjectiles.add(projectile);
                offset += 1.25f;
            }
            fireTimer = 0;
            // Under pendingReset, a volley fired within 5 degrees of targetAngle decrements
            // targetCell.
            if (game.pendingReset && Math.abs(this.sprite.getRotation() + 90 - targetAngle) < 5) {
                game.scoreTracker.targetCell--;
            }
            game.upgradeManager.playSound("Crossbow-1");
        }
    }
}
