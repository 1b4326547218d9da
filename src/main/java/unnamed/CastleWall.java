/*
 * Models the castle wall along the left side of the field: its hit points and regeneration, the
 * stepped line that blocks enemies, and a path that enemy positions are snapped to. reset computes
 * health and regen from upgrade levels and shield state before a battle. takeDamage lowers health,
 * and when health first reaches zero it settles the run according to the level state, writes
 * results into the save data, and shows the ranking panel. The debug method draws the wall, the
 * path and key points.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.renneno.grimdefender.base.GameData;

import java.io.PrintStream;

public final class CastleWall {
    public MainGame game;
    /**
     * Kept between 0 and maxHealth; zero makes takeDamage return at once, so the death handling
     * runs only once.
     */
    public int health;
    public int maxHealth;
    public int regenRate;
    public float regenTimer;
    /**
     * Holds damage under one point until it adds up to a whole point; reset and regenerate clear
     * it.
     */
    private float regenAccumulator;
    /**
     * Read as x1,y1,x2,y2 groups. Indices 0, 4 and 8 are the wall x for the low, middle and high
     * bands, and indices 5 and 7 are the y limits between the bands.
     */
    public int[] wallBounds = new int[]{445, 0, 445, 250, 400, 250, 400, 775, 410, 775, 410, 1080};
    public Array<Vector2> pathPoints = new Array();
    /**
     * Shared return buffer for adjustToPath, overwritten on every call.
     */
    private float[] resultBuffer = new float[2];

    public CastleWall(MainGame game) {
        this.game = game;
        this.pathPoints.add(new Vector2(424.0f, 0.0f));
        this.pathPoints.add(new Vector2(452.0f, 172.0f));
        this.pathPoints.add(new Vector2(452.0f, 172.0f));
        this.pathPoints.add(new Vector2(388.0f, 251.0f));
        this.pathPoints.add(new Vector2(396.0f, 334.0f));
        this.pathPoints.add(new Vector2(378.0f, 374.0f));
        this.pathPoints.add(new Vector2(396.0f, 391.0f));
        this.pathPoints.add(new Vector2(389.0f, 774.0f));
        this.pathPoints.add(new Vector2(410.0f, 922.0f));
        this.pathPoints.add(new Vector2(408.0f, 1080.0f));
    }

    /**
     * Returns the shared buffer, so callers must read or copy it before the next call. A point
     * right of x 452 comes back unchanged. Otherwise y selects the first path segment with start.y
     * <= y < end.y, and x becomes the larger x of that segment plus 10. For example, y 300 lands
     * on the segment from (388,251) to (396,334) and gives x 406.
     */
    public final float[] adjustToPath(float posX, float posY) {

        if (posX > 452.0f) {
        } else if (posY <= 0.0f) {
            posX = 424.0f;
        } else {
            if (posY >= 1080.0f) {
                posX = 408.0f;
            } else {
                Vector2 start = null;
                Vector2 end = null;

                for (int i = 0; i < this.pathPoints.size - 1; i++) {
                    start = this.pathPoints.get(i);
                    end = this.pathPoints.get(i + 1);
                    if (posY >= start.y && posY < end.y) {
                        break;
                    }
                }

                posX = start.x > end.x ? start.x + 10 : end.x + 10;
            }
        }

        this.resultBuffer[0] = posX;
        this.resultBuffer[1] = posY;
        return this.resultBuffer;
    }

    /**
     * A point is blocked when it lies at or left of the wall x for its y band, and never when x is
     * 460 or more. A y exactly equal to the first band limit skips the first two tests and is
     * checked against the last band.
     */
    public final boolean isBlocked(final float posX, final float posY) {
        if (posX >= 460) {
            return false;
        } else {
            if (posY < this.wallBounds[5]) {
                if (posX <= this.wallBounds[0]) {
                    return true;
                }
            } else if (posY > this.wallBounds[5] && posY < this.wallBounds[7]) {
                if (posX <= this.wallBounds[4]) {
                    return true;
                }
            } else if (posX <= this.wallBounds[8]) {
                return true;
            }

            return false;
        }
    }

    /**
     * The result is positive right of the wall. For example, y 100 uses wall x 445, so x 500 gives
     * 55.
     */
    public final float distanceToWall(final float posX, final float posY) {
        int wallX;
        if (posY < this.wallBounds[5]) {
            wallX = this.wallBounds[0];
        } else if (posY > this.wallBounds[5] && posY < this.wallBounds[7]) {
            wallX = this.wallBounds[4];
        } else {
            wallX = this.wallBounds[8];
        }
        return posX - (float) wallX;
    }

    public final void reset() {
        // For example, a per-level gain of 50 with getD() at 3 gives 50 * 3 + 100 = 250, and an
        // active shield then adds shieldAmount.
        this.maxHealth = (int) (this.game.gameData.upgradeInfo.get(GameData.Upgrade.CASTLE_WALL).getImprovePerLevel() * this.game.gameData.liveSave.getD() + 100.0f);
        if (this.game.battleState.hasShield) {
            this.maxHealth += this.game.battleState.shieldAmount;
        }

        this.health = this.maxHealth;
        this.regenTimer = 0.0f;
        this.regenRate = (int) (game.gameData.upgradeInfo.get(GameData.Upgrade.CASTLE_REGEN).getImprovePerLevel() * game.gameData.liveSave.getAf());
        if (this.game.battleState.hasShield) {
            this.regenRate += this.game.battleState.shieldRate;
        }

        this.regenAccumulator = 0.0f;
    }

    public final void regenerate() {
        // Adds a full maxHealth and then clamps, so this always refills to the maximum.
        this.health += (int) ((float) this.maxHealth * 1.0f);
        if (this.health <= this.maxHealth) {
        } else {
            this.health = this.maxHealth;
        }

        this.regenTimer = 0.0f;
        this.regenAccumulator = 0.0f;
    }
    public final void takeDamage(final float damage, final boolean isMagic) {
        if (this.health == 0) return;

        float dmg = damage;

        if (isMagic) {
            if (this.game.battleState.damageReductionActive) {
                dmg *= (1.0f - this.game.battleState.spellDamageReduction);
            }
        } else {
            // Physical hits subtract both reductions from one multiplier; shieldDelay 0.2 and
            // flatDamageReduction 0.1 turn 10 damage into 7 before rangeScale is applied.
            float multiplier = 1.0f;
            if (this.game.battleState.hasShield) {
                multiplier -= this.game.battleState.shieldDelay;
            }
            if (this.game.battleState.damageReductionActive) {
                multiplier -= this.game.battleState.flatDamageReduction;
            }
            dmg *= multiplier;
        }

        dmg *= this.game.rangeScale;

        // damage below one point is collected until it adds up to a whole point
        if (dmg < 1f) {
            regenAccumulator += dmg;
            if (regenAccumulator >= 1f) {
                health -= 1;
                regenAccumulator -= 1f;
            }
        } else {
            // The int cast truncates, so 5 health minus 2.6 damage leaves 2.
            health = (int) (health - dmg);
        }

        if (this.health <= 0) {
            this.health = 0;

            // What happens at zero health depends on the current level state; every branch ends
            // with the STARTING state and the ranking panel.
            if (game.shopController.state == LevelManager.LevelState.COUNTDOWN || game.shopController.state == LevelManager.LevelState.CLEARING) {
                game.screenLayers.rankingPanel.mode = LevelManager.LevelState.COUNTDOWN;
                game.gameData.liveSave.getAz().add(game.shopController.level);
                game.jobRegistry.resetLevelJobNoDie();
            } else if (game.shopController.state == LevelManager.LevelState.PLAYING) {
                game.screenLayers.rankingPanel.mode = LevelManager.LevelState.PLAYING;
                // Each record is raised only when this level beats it, and the stats are verified
                // before the write and encoded after it.
                if (game.shopController.level > this.game.gameData.liveSave.getP()) {
                    this.game.saveManager.verifyStats();
                    this.game.saveManager.verifyCurrencyTotals();
                    this.game.gameData.liveSave.setP(game.shopController.level);
                    this.game.saveManager.encodeStats();
                }
                if (game.shopController.level > this.game.gameData.liveSave.getCv()) {
                    this.game.saveManager.verifyStats();
                    this.game.saveManager.verifyCurrencyTotals();
                    this.game.gameData.liveSave.setCv(game.shopController.level);
                    this.game.saveManager.encodeStats();
                }
                game.jobRegistry.completeEndlessJob(game.shopController.level, true);
                // Adds 75% of goldCollected and ceil(75%) of rubyDrops as bonuses, so 5 rubies
                // give ceil(3.75) = 4.
                float goldLost = this.game.waveState.goldCollected * 0.75f;
                int rubiesLost = this.game.waveState.rubyDrops;
                this.game.waveState.addGoldBonus(goldLost);
                this.game.waveState.addRubyBonus((int) Math.ceil(0.75 * (double) rubiesLost));
            } else if (game.shopController.state == LevelManager.LevelState.INTRO) {
                int timeToClear = (int) this.game.shopController.levelTime;

                int lower;
                int higher;
                // The two time thresholds are 110 and 130 for hard battles and 100 and 120
                // otherwise.
                if (game.shopController.levelData.isHardBattle()) {
                    lower = 110;
                    higher = 130;
                } else {
                    lower = 100;
                    higher = 120;
                }

                this.game.shopController.levelData.setJobDone(timeToClear);

                // Reaching the lower threshold records the level and flags a pending achievement.
                // Reaching the higher one also copies the second value set over the first and
                // counts it in Bs.
                if (timeToClear >= lower) {
                    game.gameData.liveSave.getBt().add(game.shopController.levelData);
                    this.game.achievements.pendingCount += 1;
                    this.game.screenLayers.mainMenu.refresh();

                    if (timeToClear >= higher) {
                        game.shopController.levelData.setG(game.shopController.levelData.getG2());
                        game.shopController.levelData.setR(game.shopController.levelData.getR2());
                        game.shopController.levelData.setDg(game.shopController.levelData.getDg2());
                        game.shopController.levelData.setP(game.shopController.levelData.getP2());
                        game.gameData.liveSave.setBs(game.gameData.liveSave.getBs() + 1);
                    }

                    int rankDelta;
                    // Bq rises by one, capped at 6, only at 20 over the higher threshold;
                    // otherwise it drops by two, floored at -8. In a normal battle, 140 raises it
                    // and 125 lowers it.
                    if (timeToClear >= higher + 20.0f) {
                        rankDelta = game.gameData.liveSave.getBq();
                        rankDelta = rankDelta == 6 ? rankDelta : rankDelta + 1;
                        game.gameData.liveSave.setBq(rankDelta);
                    } else {
                        rankDelta = game.gameData.liveSave.getBq() - 2;
                        rankDelta = rankDelta < -8 ? -8 : rankDelta;
                        game.gameData.liveSave.setBq(rankDelta);
                    }

                    // The checksum is recomputed after the level data changes above, so the stored
                    // value matches the new fields.
                    game.shopController.levelData.setCc(StatGuard.scrambleInt(game.shopController.levelData.computeChecksum()));
                }

                game.screenLayers.rankingPanel.mode = LevelManager.LevelState.INTRO;
                float goldLost = this.game.waveState.goldCollected * 0.75f;
                this.game.waveState.addGoldBonus(goldLost);
            } else if (game.shopController.state == LevelManager.LevelState.SPAWNING) {
                PrintStream out = System.out;
                game.screenLayers.rankingPanel.mode = LevelManager.LevelState.SPAWNING;
                float goldLost = this.game.waveState.goldCollected * 0.75f;
                this.game.waveState.addGoldBonus(goldLost);
                int timeToClear = (int) this.game.shopController.levelTime;
                this.game.shopController.levelData.setJobDone(timeToClear);
                this.game.shopController.levelData.setCc(StatGuard.scrambleInt(game.shopController.levelData.computeChecksum()));
            }

            this.game.shopController.state = LevelManager.LevelState.STARTING;
            this.game.screenLayers.rankingPanel.show();

            // Clears pending effects and every entity's attack target so nothing keeps acting
            // against the fallen wall.
            for (Actor2 effect : this.game.pendingEffects) {
                effect.kill();
            }

            for (int i = 0; i < this.game.activeEntities.size; ++i) {
                this.game.activeEntities.get(i).attackTarget = null;
            }

        }
    }

    /**
     * The renderer must not be between begin and end when this is called, since each of the three
     * passes opens and closes its own batch. The wall array yields 12 / 4 = 3 red segments,
     * followed by four filled circles of radius 5 and the black path.
     */
    public final void debugRender(final ShapeRenderer renderer) {
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.setColor(Color.RED);
        int segmentCount = this.wallBounds.length / 4;

        for (int seg = 0; seg < segmentCount; ++seg) {
            int index = seg * 4;
            renderer.line(
                    (float) this.wallBounds[index],
                    (float) this.wallBounds[index + 1],
                    (float) this.wallBounds[index + 2],
                    (float) this.wallBounds[index + 3]
            );
        }

        renderer.end();
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.circle(this.game.sceneUpdater.center.x, this.game.sceneUpdater.center.y, 5f);
        renderer.circle(this.game.sceneUpdater.spawnPoint.x, this.game.sceneUpdater.spawnPoint.y, 5f);
        renderer.circle(this.game.uiBuilder.leftTurret.spawnX, this.game.uiBuilder.leftTurret.spawnY, 5f);
        renderer.circle(this.game.uiBuilder.rightTurret.spawnX, this.game.uiBuilder.rightTurret.spawnY, 5f);
        renderer.end();
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.setColor(Color.BLACK);

        for (int i = 0; i < this.pathPoints.size - 1; i++) {
            Vector2 current = pathPoints.get(i);
            Vector2 next = pathPoints.get(i + 1);
            renderer.line(current, next);

        }
        renderer.end();
    }
}
