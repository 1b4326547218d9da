package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * One wave of a level. It starts at phaseTimer seconds and lasts laserWidth seconds. When it
 * starts it spends remainingBudget (difficulty) on enemies picked by the WaveSpawner, each costing
 * its power; the gold (velocityX), ruby (velocityY) and dark gold (spinSpeed) of the wave are
 * shared out in proportion to power over the starting budget unitScale. A boss wave (burstFlag)
 * brings one boss; a quest wave (aimedFlag) picks from the quest's enemy list; pattern waves
 * (pendingPatternIndex 0 to 3) use the special candidate rules; waveFlag and sweepFlag set the
 * enemies out in the rows of the primary and secondary spawn slots. levelBoost raises the level
 * when the wave starts. Waves are pooled (ControllerHub.wavePool).
 */
public final class AttackPatternSpawner {

    /** Waves started in this run. */
    public static int shotCounter;

    public MainGame game;
    public float phaseTimer;
    public float laserWidth;
    public float remainingBudget;
    public float unitScale;
    public float velocityX;
    public float velocityY;
    public float spinSpeed;
    /** How far a quest battle has ramped up, 0 to 1. */
    public float spreadRatio;
    public boolean burstFlag;
    public boolean waveFlag;
    public boolean sweepFlag;
    public boolean aimedFlag;
    /**
     * -1 means no pattern wave. update takes the pattern branch only for 0 and above.
     */
    public int pendingPatternIndex = -1;
    public int levelBoost;

    public AttackPatternSpawner(MainGame game) {
        this.game = game;
    }

    /**
     * Clears every per-wave field so a pooled wave starts clean. game and the static shotCounter
     * are kept.
     */
    public final void reset() {
        phaseTimer = 0f;
        laserWidth = 0f;
        remainingBudget = 0f;
        unitScale = 0f;
        velocityX = 0f;
        velocityY = 0f;
        spinSpeed = 0f;
        spreadRatio = 0f;
        burstFlag = false;
        waveFlag = false;
        sweepFlag = false;
        aimedFlag = false;
        pendingPatternIndex = -1;
        levelBoost = 0;
    }

    /** Spawns the wave: enemies are bought from the budget until no candidate is cheap enough. */
    public final void update() {
        // The count rises for boss waves too, and before anything has spawned.
        shotCounter++;
        WaveSpawner spawner = game.levelManager;
        // The slot rows restart from their first slot for each wave that uses them.
        if (waveFlag) spawner.resetPrimarySlots();
        if (sweepFlag) spawner.resetSecondarySlots();
        if (burstFlag) {
            spawnBoss(spawner);
            return;
        }
        // unitScale must be above 0, since each enemy's share divides by it. A wave with unitScale
        // 0 spawns nothing but still counts in shotCounter.
        while (remainingBudget > 0f && unitScale > 0f) {
            Array<SpawnEntry> candidates;
            // A quest wave uses the standard candidates only while the quest scene exists.
            // Otherwise it falls through to the pattern or weighted rules.
            if (aimedFlag && game.shopController.scene != null) {
                candidates = spawner.getStandardCandidates(remainingBudget);
            } else if (pendingPatternIndex >= 0) {
                candidates = spawner.chooseSpawnCandidates(remainingBudget, pendingPatternIndex);
            } else {
                candidates = spawner.getWeightedCandidates(remainingBudget);
            }
            SpawnEntry entry = pick(candidates);
            // Stops when nothing is affordable. Any budget still left is what getLeftover returns.
            if (entry == null) break;
            // Enemies enter at the right edge of the 1920-wide design space. Slot rows add their
            // offset further right.
            float x = 1920f;
            float y;
            if (waveFlag) {
                WaveSpawner.SpawnSlot slot = spawner.nextPrimarySlot();
                x += slot.posY;
                y = slot.posX;
            } else if (sweepFlag) {
                WaveSpawner.SpawnSlot slot = spawner.nextSecondarySlot();
                x += slot.posY;
                y = slot.posX;
            } else {
                // A free enemy gets a random y from headerHeight up to 50 below fieldWidth.
                y = MathUtils.random(spawner.headerHeight, spawner.fieldWidth - 50f);
            }
            // Example: power 2 over a unitScale of 10 is a 0.2 share, so a wave gold of 100 gives
            // this enemy 20.
            float share = entry.power / unitScale;
            Enemy enemy = game.pools.enemies.obtain();
            enemy.spawn(entry.data.getId(), x, y, velocityX * share, velocityY * share, spinSpeed * share);
            game.pendingEntities.add(enemy);
            // pick returns only entries with power above 0 and within the budget. The budget
            // therefore shrinks on every pass and never drops below 0.
            remainingBudget -= entry.power;
        }
    }

    /**
     * A boss wave brings one of the bosses the level has unlocked, with the whole wave's rewards,
     * through the same pooled instances SpawnDirector uses; a busy instance gives a plain one.
     */
    private void spawnBoss(WaveSpawner spawner) {
        // Float.MAX_VALUE lets every unlocked boss qualify, whatever its cost.
        Array<SpawnEntry> bosses = spawner.getBossCandidates(Float.MAX_VALUE);
        // With no boss unlocked, the boss wave spawns nothing.
        if (bosses.size == 0) return;
        int id = bosses.random().data.getId();
        float y = MathUtils.random(spawner.headerHeight, spawner.fieldWidth - 100f);
        AssetHolder fixed = game.entityPools;
        Enemy boss = null;
        // The boss kind comes from the last two digits of the id. Both 151 and 51 give a knight,
        // and 253 gives a summoner.
        if (id % 100 == 51) {
            BossKnight knight = game.pools.bossKnightPool.obtain();
            game.activeEffects.add(knight);
            boss = knight;
        } else if (id % 100 == 53) {
            // The first of the four summoner instances that is not active is used.
            for (SummonerBoss sweep : new SummonerBoss[] {fixed.sweepA, fixed.sweepB, fixed.sweepC, fixed.sweepD}) {
                if (!sweep.active) {
                    boss = sweep;
                    break;
                }
            }
        } else if (id % 100 == 54 && !fixed.shocker.active) {
            boss = fixed.shocker;
        } else if (id % 100 == 58 && !fixed.dragon.active) {
            boss = fixed.dragon;
        }
        // A plain pooled enemy is used when the id is no boss kind or every fixed instance is
        // busy.
        if (boss == null) boss = game.pools.enemies.obtain();
        // The boss gets the whole wave's rewards, not a share.
        boss.spawn(id, 1920f, y, velocityX, velocityY, spinSpeed);
        if (boss instanceof BossKnight) ((BossKnight) boss).startDrain();
        if (boss instanceof SummonerBoss) ((SummonerBoss) boss).startDrain();
        if (boss instanceof ShockerBoss) ((ShockerBoss) boss).startDrain();
        if (boss instanceof DragonBoss) ((DragonBoss) boss).startDrain();
        game.pendingEntities.add(boss);
    }

    /** Starts the wave and hands back the budget it could not spend. */
    public final float getLeftover() {
        // This runs update, so each call spawns the wave and bumps shotCounter again.
        update();
        return Math.max(remainingBudget, 0f);
    }

    /** A random candidate that the budget can still pay for, or null. */
    private SpawnEntry pick(Array<SpawnEntry> candidates) {
        int affordable = 0;
        for (SpawnEntry e : candidates) {
            if (e.power <= remainingBudget && e.power > 0f) affordable++;
        }
        if (affordable == 0) return null;
        // MathUtils.random(int) includes its bound. With 3 affordable entries n is 0, 1 or 2, and
        // the second loop returns the (n+1)th affordable one.
        int n = MathUtils.random(affordable - 1);
        for (SpawnEntry e : candidates) {
            if (e.power <= remainingBudget && e.power > 0f && n-- == 0) return e;
        }
        return null;
    }
}
