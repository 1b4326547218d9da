/*
 * Runs the slot-6 item from a turret at sceneUpdater.spawnPoint, choosing behavior by
 * item.category: 0 aims and fires crossbow projectiles at a selected enemy, 2 casts fire, ice,
 * pushback or lightning through pooled SpellCaster objects, and 3 spawns a trap at a random spot
 * in the trap field. activate reads the slot and sets reload state, reset clears targeting and
 * reactivates when the slot holds an item, and update works only while active and while
 * shopController reports active. Categories 2 and 3 share two gates: reloadTimer counts down from
 * item.cooldown and spellCooldown adds a random 1.25 to 3 second pause between casts.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.renneno.grimdefender.base.GameData;

public final class SpellTurret {
    private MainGame game;
    public boolean active;
    public TextureRegion autoIcon;
    public PlacedItem item;
    private ProjectileData projectileType;
    public float turretX;
    public float turretY;
    public Sprite sprite;
    private float spellCooldown = 1.5f;
    private float reloadTime;
    public float reloadTimer;
    private float targetTimer = 1;
    private float retargetTimer = 0;
    private int fireDelayTimer = Integer.MAX_VALUE;
    private Enemy lastTarget = null;
    public Enemy target = null;
    public float leadOffset = 0;
    public float aimAngle = 0;

    /**
     * The sprite is a size6 square centered on the spawn point, pivoting at its middle; rotation
     * -90 means aim angle 0, matching the +90 used in the aim checks.
     */
    public SpellTurret(MainGame game) {
        this.game = game;
        active = false;

        turretX = game.sceneUpdater.spawnPoint.x;
        turretY = game.sceneUpdater.spawnPoint.y;

        sprite = new Sprite();
        this.sprite.setSize(game.sceneUpdater.size6, game.sceneUpdater.size6);
        sprite.setPosition(turretX - sprite.getWidth() / 2, turretY - sprite.getHeight() / 2);
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
        sprite.setRotation(-90);
    }

    public void activate() {
        active = true;
        item = game.sceneUpdater.slots[6];

        // Defaults are cleared first so a non-auto item keeps no crossbow data from an earlier
        // slot; for categories 2 and 3 reloadTimer counts down and casts need it below 0, so -5
        // makes them ready at once.
        projectileType = null;
        reloadTime = 0;
        reloadTimer = -5;
        autoIcon = null;
        if (item.category == 0) {
            sprite.setRegion(game.skin.getRegion(item.weapon.getTexture()));
            autoIcon = game.skin.getRegion("ingame/auto");
            // In category 0 reloadTimer counts up instead and firing needs it above reloadTime,
            // which is 10 / fireRate, e.g. fireRate 5 gives 2 seconds.
            reloadTime = 10 / item.fireRate;
            reloadTimer = reloadTime;

            int projectile_id = item.weapon.getProjectile_id();
            projectileType = game.gameData.extraTable.get(projectile_id);
        }
    }

    /**
     * Only the period is recomputed; reloadTimer is left as it is.
     */
    public void resetCooldown() {
        reloadTime = 10 / item.fireRate;
    }

    public void reset() {
        target = null;
        spellCooldown = 1.5f;
        targetTimer = 1;
        fireDelayTimer = Integer.MAX_VALUE;
        lastTarget = null;
        retargetTimer = 0;

        // This 0 holds only when slot 6 is empty, since activate below overwrites reloadTimer.
        reloadTimer = 0;

        if (game.sceneUpdater.slots[6] != null) {
            activate();
        }
    }

    public void update(float delta) {
        if (!active) {
            return;
        }

        if (!game.shopController.isActive()) {
            return;
        }

        // Auto.
        if (item.category == 0) {
            // targetTimer limits how long a boss, suicide or siege target is held; retargetTimer
            // spaces forced retargets one second apart.
            targetTimer -= delta;
            retargetTimer -= delta;

            // Check whether the selected enemy is incorrect.
            if (target != null && !target.unitData.isSuicide() && target.state != Enemy.State.attack && hasSuicideEnemy())
                target = null;
            // After one second, since targetTimer is reset to 1 on each selection, a boss, suicide
            // or siege target is dropped so selection runs again.
            if (targetTimer < 0 && target != null && (target.unitData.isBoss() || target.unitData.isSuicide() || target.unitData.isSiege()))
                target = null;

            // Check whether the target should be reset or selected.
            if (fireDelayTimer == 0 && retargetTimer < 0) {
                lastTarget = target;
                target = null;
                retargetTimer = 1;
            }
            if (target == null) {
                selectTarget();
                // lastTarget is cleared right after selecting, so it is excluded only from that
                // single pick.
                lastTarget = null;
                targetTimer = 1;
                if (target != null && game.sceneUpdater.slots[6] != null) {
                    // Estimates the hits needed from slot-6 damage, rounding shield and health up
                    // separately: damage 10, shield 25 and health 40 give 3 + 4 = 7, and a total
                    // of 1 is raised to 2.
                    float shieldRemainder = target.shield % game.sceneUpdater.slots[6].damage;
                    fireDelayTimer = (int) (target.shield / game.sceneUpdater.slots[6].damage);
                    fireDelayTimer = shieldRemainder > 0 ? fireDelayTimer + 1 : fireDelayTimer;
                    shieldRemainder = target.health % game.sceneUpdater.slots[6].damage;
                    fireDelayTimer += (int) (target.health / game.sceneUpdater.slots[6].damage);
                    fireDelayTimer = shieldRemainder > 0 ? fireDelayTimer + 1 : fireDelayTimer;
                    fireDelayTimer = fireDelayTimer == 1 ? fireDelayTimer + 1 : fireDelayTimer;
                }
            }

            // Aim at the target and fire once aligned.
            if (target != null) {
                // Lead must come first because computeAimAngle subtracts leadOffset from the
                // target's x.
                computeLead();
                computeAimAngle();
                aimTurret(aimAngle);

                // Fires only when the sprite, offset by -90, is within 3 degrees of the aim angle;
                // fireCrossbow still checks the reload.
                if (Math.abs(aimAngle - sprite.getRotation() - 90) < 3) {
                    fireCrossbow();
                }

                // A dead target, or one past x 1920 while some on-screen enemy is left of 1820, is
                // released for reselection on the next frame.
                if (target.state == Enemy.State.dead)
                    target = null;
                else if (target.originX + target.targetPointX > 1920 && hasEnemyNearBase())
                    target = null;
                // The auto reload clock advances only while a target is held.
                reloadTimer += delta;
                return;
            }
        } else if (item.category == 2) {
            reloadTimer -= delta;
            spellCooldown -= delta;
            // If spellCooldown sits more than two frames below zero without a cast resetting it,
            // it jumps back to 1, so a blocked or failed attempt retries a second later.
            spellCooldown = spellCooldown < -2 * delta ? 1 : spellCooldown;
            if (spellCooldown < 0 && reloadTimer < 0) {
                if (item.type == GameData.ItemType.SPELL_FIRE || item.type == GameData.ItemType.SPELL_ICE) {
                    // initialize, runKMeans and pickTargetCluster run in that order on every
                    // attempt, and the picked path supplies the cast point.
                    game.menuHandler.initialize();
                    game.menuHandler.runKMeans();
                    WaypointPath path = game.menuHandler.pickTargetCluster();
                    // Only cast at targets that are attacking, spawning or casting.
                    if (path != null && path.target != null && path.target.state != Enemy.State.attack && path.target.state != Enemy.State.spawn && path.target.state != Enemy.State.cast) {
                        path = null;
                        spellCooldown = 1;
                    }

                    if (path != null) {
                        // Cast x trails the waypoint by 0.7 times path.progress and is clamped to
                        // 475..1820, e.g. posX 1000 and progress 100 give 930.
                        float spawnx = path.currentWaypoint.posX - path.progress * 0.70f;
                        spawnx = spawnx < 475 ? 475 : spawnx;
                        spawnx = spawnx > 1820 ? 1820 : spawnx;
                        SpellCaster spell = game.pools.spellCasters.obtain();
                        spell.cast(item, spawnx, path.currentWaypoint.posY);
                        // reloadTimer becomes item.cooldown minus 0.01 and must fall below 0
                        // before the next cast.
                        reloadTimer = item.cooldown - 0.01f;
                        spellCooldown = MathUtils.random(1.25f, 3);
                    }
                } else if (item.type == GameData.ItemType.SPELL_PUSHBACK) {
                    game.menuHandler.initialize();
                    game.menuHandler.runKMeans();
                    WaypointPath path = game.menuHandler.pickTargetCluster();
                    if (path != null) {
                        float spawnx = path.currentWaypoint.posX - path.progress * 0.70f;
                        // Halves the distance toward x 1300 and y 505. ClusterPoint x 1700 gives 1500.
                        spawnx = 1300 + (spawnx - 1300) / 2f;
                        spawnx = spawnx < 475 ? 475 : spawnx;
                        spawnx = spawnx > 1820 ? 1820 : spawnx;
                        float spawny = 505 + (path.currentWaypoint.posY - 505) / 2f;
                        SpellCaster spell = game.pools.spellCasters.obtain();
                        spell.cast(item, spawnx, spawny);
                        reloadTimer = item.cooldown - 0.01f;
                        spellCooldown = MathUtils.random(1.25f, 3);
                    }
                } else if (item.type == GameData.ItemType.SPELL_LIGHTNING) {
                    // Lightning takes the enemy with the highest level power, or none when
                    // findMostValuableEnemy finds none.
                    Enemy target = findMostValuableEnemy();
                    // More smart target selection.
                    if (target != null && (target.unitData.getAsset_id() == 51 || target.unitData.getAsset_id() == 53 || target.unitData.getAsset_id() == 54 || target.unitData.getAsset_id() == 58) && target.state != Enemy.State.attack && target.state != Enemy.State.spawn && target.state != Enemy.State.cast) {
                        // Enemies with these asset ids are passed over unless attacking, spawning
                        // or casting, and spellCooldown 1 retries a second later.
                        target = null;
                        spellCooldown = 1;
                    }

                    if (target != null) {
                        // The struck enemy is stored as selectedEnemy, and the bolt lands on its
                        // target point.
                        game.settingsScreen.selectedEnemy = target;
                        SpellCaster spell = game.pools.spellCasters.obtain();
                        spell.cast(item, target.originX + target.targetPointX, target.originY + target.targetPointY);
                        reloadTimer = item.cooldown - 0.01f;
                        spellCooldown = MathUtils.random(1.25f, 3);
                    }
                }
            }
        } else if (item.category == 3) {
            reloadTimer -= delta;
            spellCooldown -= delta;
            spellCooldown = spellCooldown < -2 * delta ? 1 : spellCooldown;
            if (spellCooldown < 0 && reloadTimer < 0) {
                // The trap lands anywhere across the trap field's width and at least 100 units
                // inside its top and bottom edges, and is engaged at once.
                float x = MathUtils.random(game.trapField.playArea.x, game.trapField.playArea.x + game.trapField.playArea.width);
                float y = MathUtils.random(game.trapField.playArea.y + 100, game.trapField.playArea.y + game.trapField.playArea.height - 100);

                Actor2 trap = game.stageManager.spawnTrap(6, x, y, false);
                trap.engage();
                reloadTimer = item.cooldown - 0.01f;
                spellCooldown = MathUtils.random(1.25f, 3);
            }
        }
    }

    /**
     * Among enemies that are not dead and not past x 1920, returns the one with the highest level
     * entry power; ties keep the first found, and null results when none has power above 0.
     */
    private Enemy findMostValuableEnemy() {
        Enemy target = null;
        float valueThreat = 0;
        for (Enemy enemy : game.activeEntities) {
            // Skip if inactive.
            if (enemy.state == Enemy.State.dead || enemy.originX + enemy.targetPointX > 1920)
                continue;

            float threat = game.levelManager.findEntryById(enemy.unitData.getId()).power;
            if (threat > valueThreat) {
                // Assign if the threat is more dangerous.
                target = enemy;
                valueThreat = threat;
            }
        }
        return target;
    }

    private boolean hasEnemyNearBase() {
        // True if any on-screen enemy's target point is left of x 1820.
        for (Enemy enemy : game.onScreenEnemies) {
            if (enemy.originX + enemy.targetPointX < 1820) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSuicideEnemy() {
        // True if any on-screen enemy is a suicide unit.
        for (Enemy enemy : game.onScreenEnemies) {
            if (enemy.unitData.isSuicide()) {
                return true;
            }
        }
        return false;
    }

    // Selects the target.
    private void selectTarget() {
        // Suicide units beat all others, and within the chosen kind the smallest target-point x
        // wins; closestX holds the current pick's x and lastTarget is skipped. E.g. a normal enemy
        // at 900 and a suicide one at 1500 yield the suicide one.
        Array<Enemy> enemies = game.activeEntities;
        target = null;
        float closestX = Float.MAX_VALUE;
        for (Enemy enemy : enemies) {
            // Skip dead enemies and off-screen ones that are not being pushed back.
            if ((enemy.state == Enemy.State.dead) || (enemy.pushVelocity == 0 && enemy.originX + enemy.targetPointX > 1920)) {
                continue;
            }
            if (enemy != lastTarget) {
                float x = enemy.originX + enemy.targetPointX;
                if (target == null) {
                    target = enemy;
                } else if (enemy.unitData.isSuicide()) {
                    if (target.unitData.isSuicide()) {
                        if (x < closestX) {
                            target = enemy;
                        } else {
                            continue;
                        }
                    } else {
                        target = enemy;
                    }
                } else if (!target.unitData.isSuicide() && x < closestX) {
                    target = enemy;
                } else {
                    continue;
                }
                closestX = x;
            }
        }
    }

    private void aimTurret(float targetAngle) {
        // Turns by aimSpeed times timeAccumulator, 140 in dual-shot mode 1 and 60 otherwise; the
        // second check runs against the already updated rotation, and no snap is applied.
        float aimSpeed = game.battleState.dualShot && game.battleState.shotMode == 1 ? 140 : 60;
        if (sprite.getRotation() + 90 < targetAngle) {
            sprite.rotate(aimSpeed * (game.timeAccumulator * 1f));
        }
        if (sprite.getRotation() + 90 > targetAngle) {
            sprite.rotate(-aimSpeed * (game.timeAccumulator * 1f));
        }
    }

    private void computeLead() {
        // Lead grows with distance over 1900 and with currentSpeed over 1.75, minus 20 per unit of
        // pushVelocity: distance 950 and speed 3.5 give 0.5 * 2 = 1. Targets in attack, spawn,
        // cast or shoot state get zero lead.
        leadOffset = GeneralUtil.distance(turretX, turretY, target.originX + target.targetPointX, target.originY + target.targetPointY) / 1900;
        leadOffset = leadOffset * target.currentSpeed / 1.75f;
        leadOffset = leadOffset - target.pushVelocity * 20;
        if (target.state == Enemy.State.attack || target.state == Enemy.State.spawn || target.state == Enemy.State.cast || target.state == Enemy.State.shoot)
            leadOffset = 0;
    }

    private void computeAimAngle() {
        // Aims at the led point: atan(dy / dx) in degrees, range -90 to 90, e.g. dx 200 and dy 0
        // give 0.
        float dx = target.originX + target.targetPointX - leadOffset - turretX;
        float dy = target.originY + target.targetPointY - turretY;
        aimAngle = (float) Math.atan(dy / dx) * 57.295776f;
    }

    // Fires the turret's weapon.
    private void fireCrossbow() {
        // With dualShot, two projectiles share one random jitter of up to 0.5 degrees and sit
        // 0.625 degrees either side of the aim; otherwise one projectile gets its own jitter.
        if (reloadTimer > reloadTime) {
            // Projectiles start half the sprite width minus 30 to the right of the turret, at its
            // height.
            float spawnX = turretX + this.sprite.getWidth() / 2 - 30;
            float spawnY = turretY;
            if (game.battleState.dualShot) {
                float offsetAngle = MathUtils.random(-0.5f, 0.5f);
                Projectile projectile = game.pools.projectilePool.obtain();
                projectile.init(projectileType, item, spawnX, spawnY, turretX, turretY, this.sprite.getWidth(), aimAngle + offsetAngle - 1.25f / 2, false, 0);
                game.activeProjectiles.add(projectile);
                projectile = game.pools.projectilePool.obtain();
                projectile.init(projectileType, item, spawnX, spawnY, turretX, turretY, this.sprite.getWidth(), aimAngle + offsetAngle + 1.25f / 2, false, 0);
                game.activeProjectiles.add(projectile);
            } else {
                Projectile projectile = game.pools.projectilePool.obtain();
                projectile.init(projectileType, item, spawnX, spawnY, turretX, turretY, this.sprite.getWidth(), aimAngle + MathUtils.random(-0.5f, 0.5f), false, 0);
                game.activeProjectiles.add(projectile);
            }
            // Zeroing the clock makes the next shot wait a full reloadTime of targeted frames.
            reloadTimer = 0;
            game.upgradeManager.playSound("Crossbow-1");
        }
    }
}
