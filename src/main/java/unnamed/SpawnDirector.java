/*
 * Drives boss spawning from the level held by game.shopController. rebuildSpawnTypes turns that
 * level into a list of unlocked type ids, a spawn cap and a money factor. tick, called each frame
 * with the elapsed seconds, raises the level step by step, rebuilds the list while keeping the
 * cap, and on a timer hands a random type to one of the spawn methods. Each spawn method scales
 * base cost, spell damage and drop rate by a per-type weight divided by the number of unlocked
 * types and by moneyFactor. It then fills a pooled BossKnight or a fixed sweep or shocker slot and
 * queues it in game.pendingEntities; when slots are busy, slot spawners fall back to a method with
 * a smaller weight.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.io.PrintStream;

/**
 * Encapsulates boss-spawning logic: spawn type rebuilding, the money factor and spawn helpers.
 */
public final class SpawnDirector {

    // ─── Fields ───────────────────────────────────────────────────────────────
    public float spawnSpeedA;
    public float spawnSpeedB;
    public float spawnSpeedC;
    public float spawnSpeedD;
    public int maxSpawnCount;
    public float spawnSpeedE;
    public int counterA;
    public int counterB;
    public float spawnSpeedF;
    public float spawnSpeedG;
    public float spawnSpeedH;
    public float spawnTimerA;
    public float spawnTimerB;
    public float moneyFactor;
    public float spawnTimerC;
    public float spawnTimerD;
    /**
     * Unlocked boss type ids, whose size divides every spawn method's weight, so each boss is
     * worth less as more types unlock.
     */
    public Array<Integer> spawnTypes = new Array<>();
    public Array<Integer> pendingTypes = new Array<>();
    public MainGame game;

    // ─── Construction ─────────────────────────────────────────────────────────
    public SpawnDirector(MainGame game) { this.game = game; }

    /**
     * Each threshold is a strict comparison, so level 10 unlocks nothing, level 11 unlocks type
     * 50, and level 120 gives 50, 51 and 53. The list is cleared first, so repeated calls never
     * duplicate ids. The cap cast truncates: three types give 4.5, so 4, and no types give 0.
     */
    public final void rebuildSpawnTypes() {
        int c = game.shopController.level;
        spawnTypes.clear();
        if (c > 10) spawnTypes.add(50);
        if (c > 50) spawnTypes.add(51);
        if (c > 100) spawnTypes.add(53);
        if (c > 150) spawnTypes.add(150);
        if (c > 200) spawnTypes.add(54);
        if (c > 250) spawnTypes.add(151);
        if (c > 300) spawnTypes.add(58);
        if (c > 350) spawnTypes.add(153);
        if (c > 450) spawnTypes.add(154);
        if (c > 500) spawnTypes.add(158);
        // Max spawn count is 1.5x the type count
        maxSpawnCount = (int)(spawnTypes.size * 1.5f);
        // Money factor decreases as the count gets higher
        moneyFactor = 0.9f;
        // For levels 501 to 1000 the factor falls linearly from 0.9 to 0.7; level 750 gives 0.9 -
        // 250 * 0.2 / 500 = 0.8, and above 1000 it stays at 0.7.
        if (c > 1000) moneyFactor = 0.7f;
        else if (c > 500) moneyFactor = 0.9f - (c - 500) * 0.2f / 500f;
        // The extra 0.9 applies on every branch, so the final factor runs from 0.81 at or below
        // level 500 down to 0.63 above level 1000; level 750 ends at 0.72.
        moneyFactor *= 0.9f;
        // The message is built but never printed
        PrintStream out = System.out;
        new StringBuilder("money fac: ").append(moneyFactor);
    }

    /**
     * One frame of a boss rush: the level climbs towards counterA at spawnSpeedF levels a second
     * and then towards counterB at spawnSpeedG (spawnSpeedE keeps the fraction of a level), and
     * every 1 / spawnSpeedH seconds a boss of one of the unlocked types comes, up to
     * maxSpawnCount of them (spawnTimerC times the next one, spawnTimerD counts them).
     */
    public final void tick(float delta) {
        LevelManager levels = game.shopController;
        // The rush climbs to counterA first, and once level reaches it counterB becomes the
        // target; at or above counterB nothing climbs.
        int target = levels.level < counterA ? counterA : counterB;
        if (levels.level < target) {
            // spawnSpeedE accumulates fractions: at 2 levels a second with 0.3-second frames it
            // holds 0.6, then 1.2, so the second frame steps one level and keeps 0.2.
            spawnSpeedE += (levels.level < counterA ? spawnSpeedF : spawnSpeedG) * delta;
            int step = (int) spawnSpeedE;
            if (step > 0) {
                spawnSpeedE -= step;
                // The level write sits between verifyPurchaseTotal and encodePurchaseTotal on the
                // save manager, so that pair surrounds every level change made here.
                game.saveManager.verifyPurchaseTotal();
                // Clamping to target stops a large step from passing counterA; because step was
                // already subtracted, whole levels cut off by the clamp are not carried over, only
                // the fraction is.
                levels.level = Math.min(target, levels.level + step);
                game.saveManager.encodePurchaseTotal();
                // rebuildSpawnTypes recomputes maxSpawnCount from the new type count, so the cap
                // is saved and restored to keep the boss limit fixed while new types unlock;
                // moneyFactor does take the new level's value.
                int cap = maxSpawnCount;
                rebuildSpawnTypes();
                maxSpawnCount = cap;
            }
        }
        spawnTimerC += delta;
        // spawnSpeedH above zero keeps 1 / spawnSpeedH finite, and a non-empty list is needed for
        // random() and because every spawn method divides by spawnTypes.size. At spawnSpeedH 0.5 a
        // boss comes every 2 seconds until spawnTimerD reaches maxSpawnCount.
        if (spawnSpeedH > 0f && spawnTimerC >= 1f / spawnSpeedH && spawnTimerD < maxSpawnCount && spawnTypes.size > 0) {
            // The timer resets to zero rather than subtracting the interval, so frame time beyond
            // the interval is dropped.
            spawnTimerC = 0f;
            spawnTimerD++;
            // Types with no case of their own, such as 50, 58, 150 and 158, reach spawnType51
            // through default.
            switch (spawnTypes.random()) {
                case 51: spawnType51(); break;
                case 151: spawnType151(); break;
                case 53: spawnPooledType53(); break;
                case 153: spawnPooledType153(); break;
                case 54: spawnPooledType54(); break;
                case 154: spawnPooledType154(); break;
                default: spawnType51(); break;
            }
        }
    }

    /** Spawns a pooled BossKnight of type 51. */
    public final void spawnType51() {
        // With four unlocked types the share is 0.5, so cost is base * 0.5 * 0.4 * moneyFactor,
        // about 0.16 of base at 0.81; drop rate uses twice the cost weight.
        float share = 2.0f / spawnTypes.size;
        float base = game.gameBalance.getBaseCost(game.shopController.level);
        float spellDmg = GameBalance.getSpellDamage(game.shopController.level);
        float drop = game.gameBalance.getDropRate(game.shopController.level);
        float mf = moneyFactor;
        // BossKnights come from a pool rather than fixed slots, and each is queued in
        // pendingEntities and also tracked in activeEffects.
        BossKnight bk = game.pools.bossKnightPool.obtain();
        // The x value is 1920 and the other coordinate is random between headerHeight and
        // fieldWidth - 100.
        bk.spawn(51, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 100), base * share * 0.4f * mf, spellDmg * share * 0.4f * mf, drop * share * 0.8f * mf);
        bk.startDrain();
        game.pendingEntities.add(bk);
        game.activeEffects.add(bk);
    }

    /** Spawns a pooled BossKnight of type 151. */
    public final void spawnType151() {
        // Same recipe as spawnType51 with weight 6 and a margin of 200 on the random coordinate.
        float share = 6.0f / spawnTypes.size;
        float base = game.gameBalance.getBaseCost(game.shopController.level);
        float spellDmg = GameBalance.getSpellDamage(game.shopController.level);
        float drop = game.gameBalance.getDropRate(game.shopController.level);
        float mf = moneyFactor;
        BossKnight bk = game.pools.bossKnightPool.obtain();
        bk.spawn(151, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 200), base * share * 0.4f * mf, spellDmg * share * 0.4f * mf, drop * share * 0.8f * mf);
        bk.startDrain();
        game.pendingEntities.add(bk);
        game.activeEffects.add(bk);
    }

    /** Uses the first inactive sweep slot with type 53, else falls back to spawnType51(). */
    public final void spawnPooledType53() {
        float share = 3.0f / spawnTypes.size;
        float base = game.gameBalance.getBaseCost(game.shopController.level);
        float spellDmg = GameBalance.getSpellDamage(game.shopController.level);
        float drop = game.gameBalance.getDropRate(game.shopController.level);
        float mf = moneyFactor;
        float cost = base * share * 0.4f * mf;
        float dmg = spellDmg * share * 0.4f * mf;
        float d = drop * share * 0.8f * mf;
        // Slots are tried in order A, B, C, D and the first inactive one is reused; a request
        // while all four are active spawns a BossKnight of type 51 with its own smaller weight of
        // 2.
        if (!game.entityPools.sweepA.active) {
            game.entityPools.sweepA.spawn(53, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 100), cost, dmg, d);
            game.entityPools.sweepA.startDrain();
            game.pendingEntities.add(game.entityPools.sweepA);
        } else if (!game.entityPools.sweepB.active) {
            game.entityPools.sweepB.spawn(53, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 100), cost, dmg, d);
            game.entityPools.sweepB.startDrain();
            game.pendingEntities.add(game.entityPools.sweepB);
        } else if (!game.entityPools.sweepC.active) {
            game.entityPools.sweepC.spawn(53, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 100), cost, dmg, d);
            game.entityPools.sweepC.startDrain();
            game.pendingEntities.add(game.entityPools.sweepC);
        } else if (!game.entityPools.sweepD.active) {
            game.entityPools.sweepD.spawn(53, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 100), cost, dmg, d);
            game.entityPools.sweepD.startDrain();
            game.pendingEntities.add(game.entityPools.sweepD);
        } else {
            spawnType51();
        }
    }

    /** Uses the first inactive sweep slot with type 153, else falls back to spawnType151(). */
    public final void spawnPooledType153() {
        // Weight 8; when all four sweep slots are busy, the fallback spawnType151 recomputes
        // everything with weight 6, not 8.
        float share = 8.0f / spawnTypes.size;
        float base = game.gameBalance.getBaseCost(game.shopController.level);
        float spellDmg = GameBalance.getSpellDamage(game.shopController.level);
        float drop = game.gameBalance.getDropRate(game.shopController.level);
        float mf = moneyFactor;
        float cost = base * share * 0.4f * mf;
        float dmg = spellDmg * share * 0.4f * mf;
        float d = drop * share * 0.8f * mf;
        if (!game.entityPools.sweepA.active) {
            game.entityPools.sweepA.spawn(153, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 200), cost, dmg, d);
            game.entityPools.sweepA.startDrain();
            game.pendingEntities.add(game.entityPools.sweepA);
        } else if (!game.entityPools.sweepB.active) {
            game.entityPools.sweepB.spawn(153, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 200), cost, dmg, d);
            game.entityPools.sweepB.startDrain();
            game.pendingEntities.add(game.entityPools.sweepB);
        } else if (!game.entityPools.sweepC.active) {
            game.entityPools.sweepC.spawn(153, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 200), cost, dmg, d);
            game.entityPools.sweepC.startDrain();
            game.pendingEntities.add(game.entityPools.sweepC);
        } else if (!game.entityPools.sweepD.active) {
            game.entityPools.sweepD.spawn(153, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 200), cost, dmg, d);
            game.entityPools.sweepD.startDrain();
            game.pendingEntities.add(game.entityPools.sweepD);
        } else {
            spawnType151();
        }
    }

    /** Spawns the pooled spiral slot with type 54. Falls back to spawnPooledType53() if it is active. */
    public final void spawnPooledType54() {
        float share = 5.0f / spawnTypes.size;
        float base = game.gameBalance.getBaseCost(game.shopController.level);
        float spellDmg = GameBalance.getSpellDamage(game.shopController.level);
        float drop = game.gameBalance.getDropRate(game.shopController.level);
        float mf = moneyFactor;
        float cost = base * share * 0.4f * mf;
        float dmg = spellDmg * share * 0.4f * mf;
        float d = drop * share * 0.8f * mf;
        // Only one shocker slot exists; when it is busy the request drops to spawnPooledType53,
        // which may in turn drop to spawnType51, each recomputing with its own weight.
        if (!game.entityPools.shocker.active) {
            game.entityPools.shocker.spawn(54, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 100), cost, dmg, d);
            game.entityPools.shocker.startDrain();
            game.pendingEntities.add(game.entityPools.shocker);
        } else {
            spawnPooledType53();
        }
    }

    /** Spawns the pooled spiral slot with type 154.
     *  Falls back to spawnPooledType153() if it is active. */
    public final void spawnPooledType154() {
        // Weight 9 is the largest used here; with ten unlocked types the share is 0.9.
        float share = 9.0f / spawnTypes.size;
        float base = game.gameBalance.getBaseCost(game.shopController.level);
        float spellDmg = GameBalance.getSpellDamage(game.shopController.level);
        float drop = game.gameBalance.getDropRate(game.shopController.level);
        float mf = moneyFactor;
        float cost = base * share * 0.4f * mf;
        float dmg = spellDmg * share * 0.4f * mf;
        float d = drop * share * 0.8f * mf;
        // This shares the one shocker slot with type 54, so a live type-54 shocker also sends this
        // call down to spawnPooledType153 and then possibly spawnType151.
        if (!game.entityPools.shocker.active) {
            game.entityPools.shocker.spawn(154, 1920.0f, MathUtils.random(game.levelManager.headerHeight, game.levelManager.fieldWidth - 100), cost, dmg, d);
            game.entityPools.shocker.startDrain();
            game.pendingEntities.add(game.entityPools.shocker);
        } else {
            spawnPooledType153();
        }
    }
}
