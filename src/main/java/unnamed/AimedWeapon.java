/*
 * Drives one weapon sprite mounted on the left or right side of the rotating platform. activate
 * binds it to slot 0 (left) or slot 2 (right) and loads its texture, fire interval and projectile
 * data. update then moves it with the platform angle, aims at viewCenterOrigin and turns at a
 * capped speed, firing once aligned and reloaded.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renneno.grimdefender.base.GameData;

public final class AimedWeapon {
    public Sprite           sprite;
    private PlacedItem      weapon;
    private ProjectileData  projectileType;
    private float           fireInterval;
    private float           reloadTimer;
    private MainGame        game;
    private boolean         left;
    public float            spawnX;
    public float            spawnY;
    public float targetAngle = 0.0f;
    public boolean active;

    /**
     * The chosen slot must hold an item. Only the listed weapon types load a texture, interval and
     * projectile, so other types keep whatever values were set before.
     */
    public final void activate() {
        active = true;
        if (left) weapon = game.sceneUpdater.slots[0];
        else weapon = game.sceneUpdater.slots[2];

        if (weapon.type == GameData.ItemType.WEP_PIERCE ||
            weapon.type == GameData.ItemType.WEP_FIRE ||
            weapon.type == GameData.ItemType.WEP_ICE ||
            weapon.type == GameData.ItemType.WEP_PUSHBACK ||
            weapon.type == GameData.ItemType.WEP_ARMOR) {
            sprite.setRegion(game.skin.getRegion(weapon.weapon.getTexture()));
            // With fireRate 5 the interval is 10/5 = 2 seconds of accumulated delta between shots.
            fireInterval = 10.0f/ weapon.fireRate;
            // fire needs reloadTimer strictly above the interval, so the first shot still waits
            // for one more frame's delta.
            reloadTimer = fireInterval;
            int projectile = weapon.weapon.getProjectile_id();
            projectileType = game.gameData.extraTable.get(projectile);
        }
    }

    public final void recalcFireInterval() {
        fireInterval = 10.0f/ weapon.fireRate;
    }

    public final void deactivate() {
        active = false;
        weapon = null;
    }

    public final void draw(SpriteBatch batch) {
        if (active && weapon.type != GameData.ItemType.MODULE) sprite.draw(batch);
    }
    public final void update(float delta) {
        if (!active) return;
        if (weapon.type == GameData.ItemType.MODULE) return;
        updatePosition();
        updateTargetAngle();
        float rotation = targetAngle; // Rotation to calc
        // Sprite rotation is kept 90 below the aim angle (the constructor's -90 means aim 0), so
        // 90 is added to compare like with like.
        float r = sprite.getRotation() + 90.0f;
        float speed;
        // Speed is in degrees per frame at 60 FPS. With pendingReset it is 2.5 within 20 degrees
        // and grows beyond that: 60 degrees off gives 60/20 + 1.5 = 4.5. Otherwise it is a fixed
        // 15.
        if (game.pendingReset) {
            float rot = Math.abs(r - targetAngle);
            if (rot > 20.0f) {
                speed =  rot/20.0f + 2.5f - 1.0f;
            } else speed =  2.5f;
        } else speed = 2.5f * 6.0f;
        // More than one step away, the sprite turns one step toward the target. Within one step it
        // snaps to the target and tries to fire. At delta 1/60 and speed 15, a step is 15 degrees.
        if (r < rotation - speed * delta * 60.0f) {
            rotation = r + speed * delta * 60.0f; // 60 - FPS
            sprite.setRotation(rotation - 90.0f);
        } else if (r > rotation + speed * delta * 60.0f) {
            rotation = r - speed * delta * 60.0f; // 60 - FPS
            sprite.setRotation(rotation - 90.0f);
        } else {
            sprite.setRotation(targetAngle - 90.0f);
            if (game.initialized) {
                fire();
                game.scoreTracker.hasTarget = true;
            } else game.scoreTracker.hasTarget = false;
        }
        if (game.pendingReset && game.scoreTracker.hasTarget) fire();
        reloadTimer += delta;
    }

    public final void updatePosition() {
        double cos = Math.cos(Math.toRadians(game.uiBuilder.platformView.angle));
        // The spawn point sits weaponOffset from the center, a quarter turn from the platform
        // angle. At angle 0 and offset 50, the left weapon is at (cx, cy+50) and the right at (cx,
        // cy-50).
        float x = (float) (cos * game.sceneUpdater.weaponOffset);
        double sin = Math.sin(Math.toRadians(game.uiBuilder.platformView.angle));
        float r2 = (float) (sin * game.sceneUpdater.weaponOffset);
        if (left) {
            spawnX = game.sceneUpdater.center.x - r2;
            spawnY = game.sceneUpdater.center.y + x;
        } else {
            spawnX = game.sceneUpdater.center.x + r2;
            spawnY = game.sceneUpdater.center.y - x;
        }
        sprite.setPosition(spawnX - sprite.getWidth()/2.0f, spawnY - sprite.getHeight()/2.0f);
    }

    public final void updateTargetAngle() {
        // A target at or left of the spawn x is clamped to straight up (90) or down (-90), which
        // keeps atan off a zero or negative dx. Otherwise dx 100, dy 100 gives 45 degrees.
        if (game.viewCenterOrigin.x <= spawnX) {
            if (game.viewCenterOrigin.y >= spawnY) targetAngle = 90.0f;
            else targetAngle = -90.0f;
        } else {
            float f = game.viewCenterOrigin.x - spawnX;
            float y = game.viewCenterOrigin.y - spawnY;
            targetAngle = (float) Math.atan(y/f)*57.295776f;
        }
    }

    /**
     * game.sceneUpdater and game.uiBuilder.platformView must exist before construction, since
     * updatePosition reads both.
     */
    public AimedWeapon(MainGame game, boolean left) {
        this.game = game;
        active = false;
        sprite = new Sprite();
        sprite.setSize(game.sceneUpdater.size0, game.sceneUpdater.size0);
        this.left = left;
        updatePosition();
        sprite.setOrigin(sprite.getWidth()/2.0f, sprite.getHeight()/2.0f);
        sprite.setRotation(-90.0f);
    }
    private void fire() {
        if (reloadTimer > fireInterval) {
            float x = spawnX + sprite.getWidth() / 2.0f - 15.0f * 2.0f;
            float y = spawnY;
            // Shot count is moduleBoostType + 1, spread 1.25 degrees apart and centred on the aim:
            // boost 2 gives offsets -1.25, 0 and 1.25.
            float pos = -weapon.moduleBoostType * 1.25f / 2.0f;
            for (int i = 0; i < weapon.moduleBoostType + 1; i++) {
                Projectile projectile = (Projectile) game.pools.projectilePool.obtain();
                projectile.init(projectileType, weapon,
                        x, y, spawnX, spawnY, sprite.getWidth(),
                        sprite.getRotation() + pos + 90.0f,
                        false, 0.0f);
                game.activeProjectiles.add(projectile);
                pos = pos + 1.25f;
            }
            reloadTimer = 0.0f;
            game.upgradeManager.playSound("Crossbow-1");
            // When isSkipped, a shot during the player controller's SHOOT mode pauses the game,
            // advances the controller and sets timeLimit 8 seconds ahead. Otherwise a shot while
            // unpaused pauses with 13 seconds.
            if (game.isSkipped) {
                if (game.screenLayers.playerController.active && game.screenLayers.playerController.mode == GameMode.GameModeValue.SHOOT) {
                    game.isPaused = true;
                    game.screenLayers.playerController.advance();
                    game.shopController.timeLimit = game.shopController.elapsed + 8.0f;
                } else if (!game.isPaused) {
                    game.isPaused = true;
                    game.shopController.timeLimit = game.shopController.elapsed + 13.0f;
                }
            }
        }
    }
}
