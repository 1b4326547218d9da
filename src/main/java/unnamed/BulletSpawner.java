/*
 * Spawns timed enemy waves on levels that are multiples of ten, but only while a boss overlay is
 * showing. update takes a frame delta and runs several gates first. Once they pass, it adds delta
 * to shotTimer and picks a wave using level minus pendingLoads. Each wave spawns one or more
 * enemies whenever shotTimer passes an interval divided by gameSpeed. Each spawn looks up a
 * SpawnEntry by id, scales cost and health from GameBalance by that entry's power, takes an Enemy
 * from game.pools.enemies and queues it on game.pendingEntities; the three public flags steer only
 * the default branch.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

/**
 * Keeps no wave table of its own: each wave's id, interval, position and multipliers are written
 * inline in update, so adding or tuning a wave means editing or adding a switch case there.
 */
public final class BulletSpawner {
    /**
     * All balance values, pools, level state and the spawn queue are reached through this
     * reference, so everything update touches on it must exist before the first call.
     */
    private MainGame game;
    /**
     * Time accumulated since the last spawn batch or reset, in the same units as delta. Every
     * failed gate sets it to zero, so a wave's first spawn comes one full interval after the gates
     * open. The field is public, so other code can change it too.
     */
    public float shotTimer = 0F;
    /**
     * Read only in the default branch for levels above 500, where it takes priority over
     * elitePhase and spreadMode; this class never assigns it.
     */
    public boolean bossPhase;
    /**
     * Checked only when bossPhase is false; selects the id 160 stream with the 2.5 and 4
     * multipliers.
     */
    public boolean elitePhase;
    /**
     * Checked last, only when both other flags are false; selects the random row formation.
     */
    public boolean spreadMode;

    /**
     * Only stores the reference; nothing is spawned until update runs.
     */
    public BulletSpawner(MainGame game) {
        this.game = game;
    }

    /**
     * The gates run in order: level must be a multiple of ten, at least one of six overlays must
     * be on, and the level state must be neither STARTING nor SPAWNING. Each failed gate zeroes
     * shotTimer and returns, so time spent outside a fight never carries into the next wave. A
     * call produces at most one spawn batch, because a firing branch zeroes the timer instead of
     * subtracting its interval.
     */
    public final void update(float delta) {
        // Only every tenth level spawns these waves
        if (game.shopController.level % 10 != 0) {
            // Example: level 125 gives 125 % 10 = 5, so the method returns here and the timer
            // stays at zero.
            shotTimer = 0F;
            return;
        }
        // A boss overlay has to be showing
        if(!(game.entityPools.dragon.hasOverlay ||
                game.entityPools.shocker.hasOverlay ||
                game.entityPools.sweepA.hasOverlay ||
                game.entityPools.firstKnight.hasOverlay ||
                game.entityPools.primary.hasOverlay ||
                game.entityPools.cannonA.hasOverlay)
        ) {
            // One overlay of the six is enough to continue; when all six are off, the timer
            // restarts, so the wave waits its full interval after an overlay appears.
            shotTimer = 0F;
            return;
        }

        // Both STARTING and SPAWNING hold the timer at zero; any other state lets it run.
        if (game.shopController.state == LevelManager.LevelState.STARTING) {
            shotTimer = 0F;
            return;
        }
        if (game.shopController.state == LevelManager.LevelState.SPAWNING) {
            shotTimer = 0F;
            return;
        }
        // Past this point the timer only grows until a branch fires. Branches that do not fire
        // leave it growing, and so does the default branch when no flag is set. A flag that turns
        // on later can therefore fire at its first check if enough time has built up.
        shotTimer += delta;
        // The key is level minus pendingLoads, while every balance call below still uses the raw
        // level. Example: level 130 with pendingLoads 10 selects case 120 but scales cost and
        // health for level 130. Keys without a case fall to default.
        switch (game.shopController.level - game.pendingLoads) {
            case 120: {
                // The interval shrinks as gameSpeed grows. At gameSpeed 2 this wave fires once
                // more than 3.25 has built up. With gameSpeed 0 the float division gives infinity,
                // and the comparison never passes.
                if (shotTimer > 6.5F / game.gameSpeed) {
                    shotTimer = 0F;
                    // The id must resolve to an entry, since e.power is read without a check;
                    // every branch below repeats this lookup-then-scale pattern with its own id.
                    SpawnEntry e = game.levelManager.findEntryById(52);
                    // Cost starts at 60 percent of the level's base cost before the power scaling
                    // is applied.
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    // getSpellDamage is called statically on GameBalance, unlike the instance
                    // calls around it, and its result serves as the health base.
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    // Denominator of the power scaling: xp requirement times enemy health over 60,
                    // times gameSpeed. Example: xp 10 and health 120 give 10 * 2 * 1 = 20 at
                    // gameSpeed 1, and 40 at gameSpeed 2.
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    // Example: power 30 over 20 gives 1.5, so cost and health are 1.5 times their
                    // bases. Doubling gameSpeed halves this ratio while the spawn interval above
                    // is also halved.
                    float powerRatio = e.power / xpRequired;
                    {
                        // A pair of the same type spawns together at x 1920, this one at y 625 and
                        // the next at y 275, with identical cost and health and a zero sixth
                        // argument.
                        Enemy enemy = game.pools.enemies.obtain();
                        enemy.spawn(52,
                                1920F,
                                625F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        // Enemies are queued on pendingEntities, as every spawn in this method is,
                        // not placed anywhere directly.
                        game.pendingEntities.add(enemy);
                    }
                    {
                        Enemy enemy = game.pools.enemies.obtain();
                        enemy.spawn(52,
                                1920F,
                                275F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(enemy);
                    }
                }
            }
            break;
            case 180: {
                // The same two-enemy pair as case 120, firing every 6 instead of every 6.5.
                if (shotTimer > 6F / game.gameSpeed) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(52);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    {
                        Enemy enemy = game.pools.enemies.obtain();
                        enemy.spawn(52,
                                1920F,
                                625F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(enemy);
                    }
                    {
                        Enemy enemy = game.pools.enemies.obtain();
                        enemy.spawn(52,
                                1920F,
                                275F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(enemy);
                    }
                }
            }
            break;
            case 220: {
                // From here on, most waves spawn a single enemy at a random y from
                // MathUtils.random. The range starts at headerHeight and ends at a bound taken
                // from fieldWidth, and the margins differ from case to case.
                if (shotTimer > (3F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(52);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy enemy = game.pools.enemies.obtain();
                    // Upper bound fieldWidth - 50. Example: headerHeight 100 and fieldWidth 900
                    // give y anywhere from 100 to 850.
                    enemy.spawn(52,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 50F),
                            baseCost * powerRatio,
                            baseHealth * powerRatio,
                            0F
                    );
                    game.pendingEntities.add(enemy);
                }
            }
            break;
            case 240: {
                // Ids 104, 105, 106, 152 and 160, and the row formation, multiply cost by 2.5 and
                // health by 4 on top of powerRatio; the other ids use powerRatio alone.
                if (shotTimer > (3.5F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(104);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy enemy = game.pools.enemies.obtain();
                    enemy.spawn(104,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 50F),
                            baseCost * powerRatio * 2.5F,
                            baseHealth * powerRatio * 4F,
                            0F
                    );
                    game.pendingEntities.add(enemy);
                }
            }
            break;
            case 260: {
                if (shotTimer > (3F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(106);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy enemy = game.pools.enemies.obtain();
                    enemy.spawn(106,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 50F),
                            baseCost * powerRatio * 2.5F,
                            baseHealth * powerRatio * 4F,
                            0F
                    );
                    game.pendingEntities.add(enemy);
                }
            }
            break;
            case 280: {
                // The shortest interval among the 2.5-and-4 waves with a fixed interval, firing
                // every 2.5 at gameSpeed 1.
                if (shotTimer > (2.5F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(105);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy enemy = game.pools.enemies.obtain();
                    // Both bounds are pulled in by 25. Example: headerHeight 100 and fieldWidth
                    // 900 give y from 125 to 875.
                    enemy.spawn(105,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight + 25F, game.levelManager.fieldWidth - 25F),
                            baseCost * powerRatio * 2.5F,
                            baseHealth * powerRatio * 4F,
                            0F
                    );
                    game.pendingEntities.add(enemy);
                }
            }
            break;
            case 310: {
                // Same id 106 and interval as case 260; only the y range differs.
                if (shotTimer > (3F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(106);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy enemy = game.pools.enemies.obtain();
                    // Lower bound raised to headerHeight + 50, so with headerHeight 100 no enemy
                    // of this wave spawns below y 150.
                    enemy.spawn(106,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight + 50F, game.levelManager.fieldWidth - 50F),
                            baseCost * powerRatio * 2.5F,
                            baseHealth * powerRatio * 4F,
                            0F
                    );
                    game.pendingEntities.add(enemy);
                }
            }
            break;
            case 340: {
                // One id 60 enemy every 0.5 at gameSpeed 1, across the full range from
                // headerHeight to fieldWidth.
                if (shotTimer > (0.5F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(60);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy enemy = game.pools.enemies.obtain();
                    enemy.spawn(60,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth),
                            baseCost * powerRatio,
                            baseHealth * powerRatio,
                            0F
                    );
                    game.pendingEntities.add(enemy);
                }
            }
            break;
            case 360: {
                // Fires a five-enemy arrow of id 13. The lead sits at x 1920 on the midline. The
                // inner pair sits at x 1995, 100 above and below it, and the outer pair at x 2070,
                // 200 above and below. All five are shifted by minus 40.
                if (shotTimer > 5F / game.gameSpeed) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(13);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    {
                        Enemy boss = game.pools.enemies.obtain();
                        // The midline is headerHeight + (fieldWidth - headerHeight) / 2. Example:
                        // headerHeight 100 and fieldWidth 900 give midline 500, so this enemy is
                        // at y 460 and the others at 360, 560, 260 and 660.
                        boss.spawn(13,
                                1920F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F - 40F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }

                    {
                        Enemy boss = game.pools.enemies.obtain();
                        boss.spawn(13,
                                1995F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F - 100F - 40F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }
                    {
                        Enemy boss = game.pools.enemies.obtain();
                        boss.spawn(13,
                                1995F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F + 100F - 40F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }
                    {
                        Enemy boss = game.pools.enemies.obtain();
                        boss.spawn(13,
                                2070F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F - 200F - 40F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }
                    {
                        Enemy boss = game.pools.enemies.obtain();
                        boss.spawn(13,
                                2070F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F + 200F - 40F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }
                }
            }
            break;
            case 370: {
                // Same arrow as case 360, but with id 12, a tighter spread of 75 and 150 and an
                // offset of minus 20.
                if (shotTimer > 5F / game.gameSpeed) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(12);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    {
                        Enemy boss = game.pools.enemies.obtain();
                        // Example: with midline 500, this lead is at y 480, the inner pair at 405
                        // and 555 and the outer pair at 330 and 630.
                        boss.spawn(12,
                                1920F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F - 20F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }

                    {
                        Enemy boss = game.pools.enemies.obtain();
                        boss.spawn(12,
                                1995F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F - 75F - 20F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }
                    {
                        Enemy boss = game.pools.enemies.obtain();
                        boss.spawn(12,
                                1995F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F + 75F - 20F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }
                    {
                        Enemy boss = game.pools.enemies.obtain();
                        boss.spawn(12,
                                2070F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F - 150F - 20F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }
                    {
                        Enemy boss = game.pools.enemies.obtain();
                        boss.spawn(12,
                                2070F,
                                game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2F + 150F - 20F,
                                baseCost * powerRatio,
                                baseHealth * powerRatio,
                                0F
                        );
                        game.pendingEntities.add(boss);
                    }
                }
            }
            break;
            case 380: {
                // The id 52 stream again, every 0.75, over the full y range.
                if (shotTimer > (0.75F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(52);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy boss = game.pools.enemies.obtain();
                    boss.spawn(52,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth),
                            baseCost * powerRatio,
                            baseHealth * powerRatio,
                            0F
                    );
                    game.pendingEntities.add(boss);
                }
            }
            break;
            // Both keys share this 1.25 stream of id 52. Example: level 460 with pendingLoads 0,
            // or level 470 with pendingLoads 10, both land here.
            case 390, 460: {
                if (shotTimer > (1.25F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(52);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy boss = game.pools.enemies.obtain();
                    boss.spawn(52,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth),
                            baseCost * powerRatio,
                            baseHealth * powerRatio,
                            0F
                    );
                    game.pendingEntities.add(boss);
                }
            }
            break;
            case 480: {
                // At 0.1 per spawn this is among the densest streams. Because the timer is zeroed
                // rather than reduced, a frame longer than the interval still yields only one
                // enemy.
                if (shotTimer > (0.1F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(60);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy boss = game.pools.enemies.obtain();
                    boss.spawn(60,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth),
                            baseCost * powerRatio,
                            baseHealth * powerRatio,
                            0F
                    );
                    game.pendingEntities.add(boss);
                }
            }
            break;
            case 520: {
                // A positive pendingLoads slows this wave from 0.5 to 1.25. Example: level 530
                // with pendingLoads 10 lands here at 1.25, while level 520 with pendingLoads 0
                // uses 0.5.
                float rate = game.pendingLoads > 0 ? 1.25F : 0.5F;
                if (shotTimer > (rate / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(13);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy boss = game.pools.enemies.obtain();
                    boss.spawn(13,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth),
                            baseCost * powerRatio,
                            baseHealth * powerRatio,
                            0F
                    );
                    game.pendingEntities.add(boss);
                }
            }
            break;
            case 540: {
                // Same choice written inline: 0.15 when pendingLoads is positive, 0.1 otherwise.
                if (shotTimer > ((game.pendingLoads > 0 ? 0.15F : 0.1F) / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(60);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy boss = game.pools.enemies.obtain();
                    boss.spawn(60,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth),
                            baseCost * powerRatio,
                            baseHealth * powerRatio,
                            0F
                    );
                    game.pendingEntities.add(boss);
                }
            }
            break;
            case 560: {
                // 2 when pendingLoads is positive, 0.7 otherwise, for the id 52 stream.
                float rate = game.pendingLoads > 0 ? 2F : 0.7F;
                if (shotTimer > (rate / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(52);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy enemy = game.pools.enemies.obtain();
                    enemy.spawn(52,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth),
                            baseCost * powerRatio,
                            baseHealth * powerRatio,
                            0F
                    );
                    game.pendingEntities.add(enemy);
                }
            }
            break;
            case 590: {
                // Id 152 every 5, with the 2.5 cost and 4 health multipliers.
                if (shotTimer > (5F / game.gameSpeed)) {
                    shotTimer = 0F;
                    SpawnEntry e = game.levelManager.findEntryById(152);
                    float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                    float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                    float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                    float powerRatio = e.power / xpRequired;
                    Enemy enemy = game.pools.enemies.obtain();
                    enemy.spawn(152,
                            1920F,
                            MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth),
                            baseCost * powerRatio * 2.5F,
                            baseHealth * powerRatio * 4F,
                            0F
                    );
                    game.pendingEntities.add(enemy);
                }
            }
            break;

            default: {
                // Tests the raw level, not the switch key. Level 510 with pendingLoads 0 reaches
                // this branch, while level 520 with pendingLoads 0 matches case 520 first.
                // Unmatched keys at level 500 or below spawn nothing but keep the timer growing.
                if (game.shopController.level > 500) {
                    // The flags are tried in order and only the first true one spawns; with all
                    // three false nothing spawns, though the timer still accumulates.
                    if (bossPhase) {
                        if (shotTimer > (2.5F / game.gameSpeed)) {
                            shotTimer = 0F;
                            SpawnEntry e = game.levelManager.findEntryById(152);
                            float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                            float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                            float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                            float powerRatio = e.power / xpRequired;
                            Enemy enemy = game.pools.enemies.obtain();
                            enemy.spawn(152,
                                    1920F,
                                    MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 50F),
                                    baseCost * powerRatio * 2.5F,
                                    baseHealth * powerRatio * 4F,
                                    0F
                            );
                            game.pendingEntities.add(enemy);
                        }
                    } else if (elitePhase) {
                        // Faster than the bossPhase stream: one id 160 enemy every 0.75 at
                        // gameSpeed 1.
                        if (shotTimer > (0.75F / game.gameSpeed)) {
                            shotTimer = 0F;
                            SpawnEntry e = game.levelManager.findEntryById(160);
                            float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                            float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                            float xpRequired = game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed;
                            float powerRatio = e.power / xpRequired;
                            Enemy enemy = game.pools.enemies.obtain();
                            enemy.spawn(160,
                                    1920F,
                                    MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 50F),
                                    baseCost * powerRatio * 2.5F,
                                    baseHealth * powerRatio * 4F,
                                    0F
                            );
                            game.pendingEntities.add(enemy);
                        }
                    } else if (spreadMode) {
                        // The longest interval, 10, but each firing spawns a whole row at once.
                        if (shotTimer > (10F / game.gameSpeed)) {
                            shotTimer = 0;
                            // Random enemy type; r becomes the number of enemies in the row
                            int typeId = 13;
                            // Buckets one drawn value in steps of 0.2 and then reuses r as the row
                            // size, so later types come in smaller rows: type 12 gives 6 enemies,
                            // down to type 16 with 2.
                            float r = RandomUtil.nextFloat();
                            if (r < 0.2F) {
                                typeId = 12;
                                r = 6F;
                            } else if (r < 0.4F) {
                                typeId = 13;
                                r = 5F;
                            } else if (r < 0.6F) {
                                typeId = 14;
                                r = 4F;
                            } else if (r < 0.8F) {
                                typeId = 15;
                                r = 3F;
                            } else {
                                typeId = 16;
                                r = 2F;
                            }

                            // The id actually spawned is the picked type plus 100, so 112 to 116.
                            // Every enemy in the row uses it, and the initial 13 above is always
                            // overwritten.
                            typeId += 100;
                            SpawnEntry e = game.levelManager.findEntryById(typeId);

                            float pow = e.power;

                            float baseCost = (game.gameBalance.getBaseCost(game.shopController.level) * 0.6F);
                            float baseHealth = GameBalance.getSpellDamage(game.shopController.level);
                            // Only this branch passes a nonzero sixth spawn argument, built from
                            // getDropRate times powerRatio times 4.
                            float baseShopXp = game.gameBalance.getDropRate(game.shopController.level);
                            // The same formula as the xpRequired-based ratio in the other
                            // branches, written inline.
                            float powerRatio = pow / (game.gameBalance.getXpRequired(game.shopController.level) * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60F) * game.gameSpeed);
                            float h = game.levelManager.headerHeight;
                            // Midline of the band from headerHeight to fieldWidth. The row below
                            // is spread evenly around it.
                            float center = h + (game.levelManager.fieldWidth - h) / 2F;

                            // Row centered vertically, 75 units between enemies
                            float totalSpread = (r - 1F) * 75F;
                            // The int index is compared against float r, so r 6 runs i from 0
                            // through 5 and r 2 runs 0 and 1.
                            for (int i = 0; i < r; i++) {
                                Enemy enemy = game.pools.enemies.obtain();
                                // A constant offset of minus 30 is applied to every enemy in the
                                // row.
                                float variancy = -30F;
                                // Example: r 6 gives totalSpread 375. With center 500 the y values
                                // are 282.5, 357.5, 432.5, 507.5, 582.5 and 657.5 after the
                                // offset.
                                enemy.spawn(typeId,
                                        1920F,
                                        center - totalSpread / 2F + i * 75F + variancy,
                                        baseCost * powerRatio * 2.5F,
                                        baseHealth * powerRatio * 4F,
                                        baseShopXp * powerRatio * 4F
                                );
                                game.pendingEntities.add(enemy);
                            }
                        }

                    }
                }
            }
        }
    }
}
