/*
 * Runs one level at a time as a state machine: a start method fills the level's fields and picks a
 * state, then update(deltaTime) advances that state each frame until reset() returns it to IDLE.
 * startNextLevel builds a seeded timeline of pooled AttackPatternSpawner waves through
 * buildTimeline and splits the level's difficulty and rewards across them; spawnWaves fills
 * endless batches of 400 waves for the PLAYING state; startLevel instead hands a run to a
 * SpawnDirector. tickWave is the shared clock: it moves levelTime, may jump ahead to the next
 * wave, and walks waveIterator through waves, carrying each wave's leftover forward. waves,
 * waveIterator and currentWave are shared by all of these, so waves must be rebuilt and the
 * iterator re-created before a state that calls tickWave runs, and old spawners go back to the
 * pool before the list is cleared.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.renneno.grimdefender.base.GameData;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the live level's timing, wave list and reward budgets on public fields that other game
 * parts read and, in places, write; the private fields hold per-level budgets that the start and
 * timeline methods compute.
 */
public final class LevelManager {

    /* ---------- state constants ---------- */

    public static final class LevelState {
        /**
         * Plain int codes for state; update() switches on them and isActive() counts COUNTDOWN,
         * PLAYING, INTRO, SPAWNING, CLEARING and DRAINING as a level in progress. The field state
         * starts at 0, which matches no code, so update() does nothing until a start method or
         * reset() sets it.
         */
        public static final int IDLE = 1;
        public static final int STARTING = 2;
        public static final int COUNTDOWN = 3;
        public static final int PLAYING = 4;
        public static final int INTRO = 5;
        public static final int SPAWNING = 6;
        public static final int CLEARING = 7;
        public static final int WON = 8;
        public static final int DRAINING = 9;
        public static final int FINISHED = 10;
        public static final int REPORTING = 11;

    }
    /**
     * Chosen anew by buildTimeline: true gives each wave an equal base share and scatters the rest
     * in chunks over random waves; false gives each wave a share in proportion to its laserWidth.
     */
    public boolean randomSpacing = true;

    /**
     * Seconds of wave time counted toward the next level step: spawnWaves adds 10/gameSpeed per
     * generated pair and tickWave adds each started wave's laserWidth, and each full 10 is taken
     * off and turned into a growLevel() call. startLevel zeroes it.
     */
    public float waveTime;
    /**
     * Picks the spacing rule in buildTimeline: true uses noise-shaped widths, false uniform random
     * ones; level 1 is always uniform and level 2 always noise-shaped.
     */
    public boolean useExponential = true;
    /**
     * Totals of the gold, ruby and dark gold values handed to waves by buildTimeline, summed after
     * the split and the end boost and again for a boss wave; both start methods zero them and WON
     * prints them.
     */
    public float expectedGold = 0;
    public float expectedRuby = 0;
    public float expectedDarkGold = 0;
    public boolean preview = false;

    /* ---------- fields ---------- */
    public JobDefinition scene = null;
    /**
     * The BattleRecord passed to the last startLevel call; scene holds the job found for it.
     */
    public BattleRecord levelData = null;
    /**
     * Spawners borrowed from game.pools.wavePool; every rebuild frees each one back to the pool
     * before clear(), so the objects return to the pool before the list lets go of them.
     */
    public Array<AttackPatternSpawner> waves = new Array<>();
    /**
     * Walks waves in order for tickWave; whenever waves is rebuilt a new iterator is taken and its
     * first element becomes currentWave, since the old iterator refers to the previous contents.
     */
    public Iterator<AttackPatternSpawner> waveIterator = null;

    /**
     * Set in CLEARING once fewer than 5 entities remain, the countdown is out and every one left
     * is a CannonTurret or MeleeEnemy; from then the rest are sent to rise and the check is
     * skipped.
     */
    public boolean waveDone = false;
    /**
     * Seconds summed by update(); zeroed by both start methods, by reset() and on entering WON,
     * where it gives the 0.5 s wait before rewards.
     */
    public float elapsed = 0;
    public int state;                  // current level state

    /**
     * startNextLevel sets it to the last wave's start plus 2 s; reset() puts 60.
     */
    public float stageTime;             // total time remaining (seconds)
    /**
     * Seconds into the wave timeline, compared against currentWave.phaseTimer; speedup jumps move
     * it forward.
     */
    public float levelTime = 0;
    /**
     * Counts tick time in tickWave only; speedup jumps do not move it.
     */
    public float totalTime = 0;
    /**
     * The wave whose phaseTimer tickWave waits for; tickWave reads it without a null check, so it
     * must be set before any state that ticks waves.
     */
    public AttackPatternSpawner currentWave = null;

    /**
     * Starts equal to stageTime; each COUNTDOWN and CLEARING tick lowers it and clamps it at 0,
     * and speedup jumps in COUNTDOWN lower it too. CLEARING only ends once it has reached 0.
     */
    public float countdown;            // countdown timer (seconds)
    public int targetLevel;            // level that growLevel() steers towards
    public int checkpointLevel;        // next checkpoint milestone
    public int batchIndex;             // current batch number for wave generation
    /**
     * Set by the start methods and raised by skipLevel, growLevel and a wave's levelBoost;
     * spawnWaves changes it only while generating and then puts it back.
     */
    public int level;                  // current world level

    /**
     * Absolute start time for the next pair made by spawnWaves; it grows by 10/gameSpeed per pair
     * and is not reset there, so each new batch continues where the last one ended.
     */
    public float spawnTime;             // start time of the next generated wave
    /**
     * Set in WON and read in FINISHED to decide whether the ranking panel is shown; reset() clears
     * it.
     */
    public boolean finished;            // true when all entities cleared
    public int speedupCount;           // speedups are only applied while this is zero
    /**
     * startNextLevel sets it to half of stageTime; each speedup jump in COUNTDOWN subtracts its
     * length, and jumps outside PLAYING stop once it is no longer positive.
     */
    public float speedupBudget;        // time available for speedup (set at level start)

    public MainGame game;
    /** Set once the intro timeline has run out. */
    public boolean waiting;

    /**
     * Computed as timelineTotal / 60; it scales per-minute values up to the whole level and
     * divides the share held back for the end boost.
     */
    private float roundSeconds;        // level duration in minutes
    private boolean started;           // whether the level has been started
    /**
     * Target length of the timeline in seconds: startNextLevel takes getEnemyHealth(level), and
     * buildTimeline adds waves until their widths reach it.
     */
    private float timelineTotal;        // entire timeline duration
    /**
     * Total difficulty for the level: getXpRequired(level), raised by half for a skipped preview,
     * then multiplied by gameSpeed and roundSeconds. buildTimeline takes the end boost out of it
     * before splitting.
     */
    private float levelDifficulty;      // total difficulty
    /**
     * fullGold is getBaseCost(level); killGold takes 60% of it for the waves and bonusGold 40% for
     * the win bonus, and tickWave adds the last wave's unused gold share to bonusGold.
     */
    private float fullGold;             // total gold
    private float killGold;             // gold from kills
    private float bonusGold;            // gold end-of-wave bonus
    /**
     * Per-level ruby and dark gold budgets from GameBalance; buildTimeline lowers killRuby and
     * killDarkGold by the end boost it hands out, while bonusDarkGold goes to the boss wave and to
     * the first wave of the level-75 event.
     */
    private float killRuby;             // ruby from kills
    private float killDarkGold;        // dark gold from kills
    private float bonusDarkGold;       // dark gold end-of-wave bonus
    /**
     * Runs the SPAWNING state; startLevel loads its counters and rates.
     */
    private SpawnDirector spawner;

    /**
     * Only stores the game and builds the SpawnDirector; state stays 0 until a start method or
     * reset() runs.
     */
    public LevelManager(MainGame game) {
        this.game = game;
        this.spawner = new SpawnDirector(game);
    }

    /* ---------- lifecycle ---------- */

    public final boolean isActive() {
        // IDLE, STARTING, WON, REPORTING and FINISHED count as not in progress.
        return (state == LevelState.COUNTDOWN
                || state == LevelState.PLAYING
                || state == LevelState.INTRO
                || state == LevelState.SPAWNING
                || state == LevelState.CLEARING
                || state == LevelState.DRAINING);
    }

    /**
     * Returns to IDLE with 60 s defaults for stageTime and countdown, clears the wave pointer and
     * the finished flag, resets the castle wall and lifts the preview timeLimit. Spawners in waves
     * stay there until the next start or rebuild frees them.
     */
    public final void reset() {
        state = LevelState.IDLE;
        stageTime = 60;
        countdown = 60;
        levelTime = 0;
        totalTime = 0;
        currentWave = null;
        game.castleWall.reset();
        finished = false;
        elapsed = 0;
        timeLimit = Float.MAX_VALUE;
    }

    /**
     * Preview-only limit: when game.isSkipped, tickWave opens the time-up screen once levelTime
     * passes it; Float.MAX_VALUE means no limit.
     */
    public float timeLimit = Float.MAX_VALUE;

    /* ---------- level tuning ---------- */

    /** Endless: the jump button takes the run straight to the checkpoint level. */
    public final void skipLevel() {
        // oldLevel goes to the HUD so it can show the change; the level assignment sits between
        // verifyPurchaseTotal and encodePurchaseTotal, the same pairing tickWave uses around each
        // level change.
        int oldLevel = level;
        game.saveManager.verifyPurchaseTotal();
        level = checkpointLevel;
        game.saveManager.encodePurchaseTotal();
        game.screenLayers.battleHud.updateLevelLabel(oldLevel);
    }

    /**
     * Raises level by one step picked from the gap d = targetLevel - level. Below the target the
     * step grows with the gap: d up to 30 gives +2, 31 to 140 gives +5, 141 to 700 gives +10, 701
     * to 1000 gives +20, more gives +40. At or past the target it still rises, faster the further
     * past: -30 to -199 gives +5, -200 to -299 +10, -300 to -399 +20, -400 or less +40. Example:
     * target 500, level 300, d = 200, so level becomes 310.
     */
    private void growLevel() {
        if (targetLevel - level <= 30) {
            if (targetLevel - level <= -400) {
                level += 40;
            } else if (targetLevel - level <= -300) {
                level += 20;
            } else if (targetLevel - level <= -200) {
                level += 10;
            } else if (targetLevel - level <= -30) {
                level += 5;
            } else {
                level += 2;
            }
        } else if (targetLevel - level <= 140) {
            level += 5;
        } else if (targetLevel - level <= 700) {
            level += 10;
        } else if (targetLevel - level <= 1000) {
            level += 20;
        } else {
            level += 40;
        }
    }

    /* ---------- wave generation ---------- */

    public final void spawnWaves() {
        // Fills waves with the next endless batch of 200 pairs, 400 waves in all, for the PLAYING
        // state; i only counts, the batch number just shifts its range. Each pair covers
        // 10/gameSpeed seconds: the first wave lasts a random 2 to 7 over gameSpeed and the second
        // the rest, and each gets the per-minute value divided by how many of its length fit in 60
        // s. level is grown with the generated time so later pairs get higher values, then
        // restored at the end, leaving real level changes to tickWave.
        int savedLevel = level;
        int batchStart = batchIndex * 200;
        int batchEnd = (batchIndex + 1) * 200;

        for (int i = batchStart; i < batchEnd; i++) {
            // Example at gameSpeed 1: tAttackBase 4 gives tAttack2 = 15 and tCooldown2 = 6, so
            // tAttack4 = 10; wave1 gets 1/15 and wave2 1/10 of each per-minute value, together
            // 1/6, the share of 10 s in a minute. tCooldown2 is at least 3/gameSpeed, since
            // tAttackBase is at most 7/gameSpeed.
            float tAttackBase = MathUtils.random(2f, 7f) / game.gameSpeed;
            float tCooldown = 10f / game.gameSpeed;
            float tAttack2 = 60f / tAttackBase;
            float tCooldown2 = tCooldown - tAttackBase;
            float tAttack4 = 60f / tCooldown2;
            // Divides the reward values; it is the same ratio startNextLevel stores as
            // roundSeconds.
            float speedFactor = game.gameBalance.getEnemyHealth(level) / 60f;

            /* ---- even wave ---- */
            AttackPatternSpawner wave1 = (AttackPatternSpawner) game.pools.wavePool.obtain();
            wave1.reset();
            // phaseTimer is the wave's absolute start on the level timeline and laserWidth its
            // length; wave2 starts where wave1 ends.
            wave1.phaseTimer = spawnTime;
            wave1.laserWidth = tAttackBase;
            // Budget values are multiplied by gameSpeed, as levelDifficulty is in startNextLevel.
            wave1.remainingBudget =
                    (game.gameBalance.getXpRequired(level) * game.gameSpeed) / tAttack2;
            wave1.velocityX = game.gameBalance.getBaseCost(level) / tAttack2;
            wave1.velocityX *= 0.4f;
            wave1.velocityX /= speedFactor;
            wave1.velocityY = GameBalance.getSpellDamage(level) / tAttack2;
            wave1.velocityY *= 0.65f;
            wave1.velocityY /= speedFactor;
            wave1.spinSpeed = game.gameBalance.getDropRate(level) / tAttack2;
            wave1.spinSpeed /= speedFactor;
            wave1.spinSpeed *= 1.2f;
            // unitScale keeps the starting budget; tickWave divides a wave's leftover by it to get
            // the reward fraction to pass on.
            wave1.unitScale = wave1.remainingBudget;
            wave1.burstFlag = false;
            wave1.waveFlag = false;
            wave1.sweepFlag = false;
            wave1.pendingPatternIndex = -1;
            // Only the first wave of a pair can get a special flag or pattern; the checks run in
            // order and stop at the first hit. Each randomBoolean roll is made before its level
            // test, so a roll is used up even when the level is too low.
            float rarityChance = 0.075f;
            if (level > 1600) {rarityChance = 0.1f;}

            // Thresholds on level - game.pendingLoads match the ones buildTimeline uses for
            // special first waves: waveFlag above 75, sweepFlag above 101.
            if (MathUtils.randomBoolean(rarityChance) && level - game.pendingLoads > 75) {
                wave1.waveFlag = true;
            } else if (MathUtils.randomBoolean(rarityChance) && level - game.pendingLoads > 101) {
                wave1.sweepFlag = true;
            } else if (MathUtils.randomBoolean(0.2f)) {
                if (MathUtils.randomBoolean()) {
                    wave1.pendingPatternIndex = 2;
                } else {
                    wave1.pendingPatternIndex = 0;
                }
            } else if (MathUtils.randomBoolean(0.1f) && level > 250) {
                wave1.pendingPatternIndex = 3;
            }
            waves.add(wave1);

            /* ---- odd wave ---- */
            AttackPatternSpawner wave2 = (AttackPatternSpawner) game.pools.wavePool.obtain();
            // The second wave of the pair is always plain.
            wave2.reset();
            wave2.phaseTimer = spawnTime + tAttackBase;
            wave2.laserWidth = tCooldown2;
            wave2.remainingBudget =
                    (game.gameBalance.getXpRequired(level) * game.gameSpeed) / tAttack4;
            wave2.velocityX = game.gameBalance.getBaseCost(level) / tAttack4;
            wave2.velocityX *= 0.4f;
            wave2.velocityX /= speedFactor;
            wave2.velocityY = GameBalance.getSpellDamage(level) / tAttack4;
            wave2.velocityY *= 0.65f;
            wave2.velocityY /= speedFactor;
            wave2.spinSpeed = game.gameBalance.getDropRate(level) / tAttack4;
            wave2.spinSpeed /= speedFactor;
            wave2.spinSpeed *= 1.2f;
            wave2.unitScale = wave2.remainingBudget;
            wave2.burstFlag = false;
            wave2.waveFlag = false;
            wave2.sweepFlag = false;
            wave2.pendingPatternIndex = -1;

            waves.add(wave2);

            // Both clocks move by the full pair length.
            waveTime += (tCooldown);
            spawnTime += tCooldown;
            // While below targetLevel both waves of the pair carry 20% more gold; this works after
            // add() because the array holds the same objects.
            if (level < targetLevel) {
                wave1.velocityX *= 1.2f;
                wave2.velocityX *= 1.2f;
            }
            // growLevel runs once per 10 s of generated time; at gameSpeed 1 each pair is 10 s, so
            // every pair steps level, and at gameSpeed 2 every second pair does.
            if (waveTime >= 10) {
                waveTime -= 10;
                growLevel();
            }
        }
        // Restores level so generating a batch does not change the level the player sees.
        this.level = savedLevel;
    }

    /* ---------- level start ---------- */

    public final void startLevel(BattleRecord br) {

        // Starts a run driven by the SpawnDirector in the SPAWNING state rather than by a wave
        // timeline. It picks a start level from the effective level, finds a lower level whose
        // value ratio to the effective one reaches 1.55, hands both to the spawner as counters and
        // sets the spawner's rates. The shared generator gets a fresh random seed, so runs differ
        // each time, unlike startNextLevel.
        game.touchHandler.consume();

        game.updateScaling();

        AttackPatternSpawner.shotCounter = 0;

        game.screenLayers.battleHud.clearLabels();

        game.upgradeManager.stopMusic();
        game.upgradeManager.playLevelMusic();

        elapsed = 0;
        expectedGold = 0;
        expectedRuby = 0;
        expectedDarkGold = 0;
        RandomUtil.random.setSeed(MathUtils.random(Long.MAX_VALUE));
        game.waveState.reset();

        // In SPAWNING, update() ticks the spawner and counts levelTime only; it does not call
        // tickWave in this state.
        state = LevelManager.LevelState.SPAWNING;
        waiting = false;
        currentWave = null;
        waveDone = false;
        // verifyIdentity comes before level is set and encodePurchaseTotal after, the same bracket
        // startNextLevel puts around reading level.
        game.saveManager.verifyIdentity();
        int curr = game.gameBalance.getEffectiveLevel();
        // Start level is 30% of the effective level, moved halfway toward curr - 1000 when that is
        // larger, and never below 51. Examples: curr 2000 gives 600 against 1000, so 800; curr
        // 1000 keeps 300; curr 100 gives 30, raised to 51.
        int inc = (int) (curr * 0.3f); // inc is based on level (percentage)

        int inc1 = curr - 1000;
        if (inc < inc1) {
            inc = (int)((inc + inc1)/2f);
        }
        level = Math.max(inc, 51);

        // Steps back from curr in units of 20 levels until getXpRequired times getRewardMultiplier
        // at curr is at least 1.55 times that at the checked level; inc2 counts the steps. If the
        // checked level would reach 0 or below, inc2 is cut back by one, so test1 stays on the
        // last positive level checked; for curr of 20 or less the loop ends at once with inc2 = 0.
        float ratio = 1.55f;
        int inc2 = 1;
        while (true) {
            int check = curr - inc2 * 20;
            if (check <= 0) {
                inc2 = inc2 - 1;
                break;
            }
            float curr0 = game.gameBalance.getXpRequired(curr) * game.gameBalance.getRewardMultiplier(curr);
            float curr1 = game.gameBalance.getXpRequired(check) * game.gameBalance.getRewardMultiplier(check);
            float ratioCurr = curr0 / curr1;
            if (ratioCurr < ratio) {
                inc2++;
            } else {
                break;
            }
        }

        // test1 is the lower level found and test0 the effective level, both raised to at least
        // 51.
        int test1 = curr - inc2 * 20;
        int test0 = Math.max(curr, 51);
        test1 = Math.max(test1, 51);
        System.out.println("test result 1: " + test0 + " - " + test1);
        game.saveManager.encodePurchaseTotal();

        // Returns every old spawner to the pool before the list is emptied; waveTime restarts from
        // 0 for this run.
        for (AttackPatternSpawner wave : waves) {game.pools.wavePool.free(wave);}
        waves.clear();
        waveTime = 0;

        // scene is the job findJobFor returns for this record; the live save's br count goes up by
        // one per start.
        scene = game.jobRegistry.findJobFor(br);
        levelData = br;
        int battles = game.gameData.liveSave.getBr();
        game.gameData.liveSave.setBr(battles + 1);

        // No wave pointer is set here, as the SPAWNING state does not read waves.
        waveIterator = null;
        currentWave = null;
        levelTime = 0;
        totalTime = 0;

        // With speedupBudget at 0, tickWave would only jump ahead in PLAYING.
        speedupCount = 0;
        speedupBudget = 0;

        // counterA is the lower level and counterB the upper. spawnSpeedF spreads the gap from
        // shopController.level to counterA over 60, and spawnSpeedG the gap from counterA to
        // counterB over 120; e.g. shop level 100, counterA 300 and counterB 500 give about 3.33
        // and 1.67.
        spawner.counterA = test1;
        spawner.counterB = test0;
        spawner.spawnSpeedF = (spawner.counterA - spawner.game.shopController.level) / (1 * 60f);
        spawner.spawnSpeedG = (spawner.counterB - spawner.counterA) / (2 * 60f);

        spawner.rebuildSpawnTypes();

        spawner.game.gameBalance.getEffectiveLevel();
        // maxSpawnCount 21 gives spawnSpeedH = 21 / 30 = 0.7; spawnTimerB and spawnSpeedB start at
        // 21 and the other rates and timers at 0.
        spawner.maxSpawnCount = 21;
        spawner.spawnSpeedH = spawner.maxSpawnCount / (30f);
        spawner.spawnTimerB = spawner.maxSpawnCount;
        spawner.spawnSpeedA = 0;
        spawner.spawnSpeedB = spawner.spawnTimerB;
        spawner.spawnSpeedC = 0;
        spawner.spawnSpeedD = 0;
        spawner.spawnTimerC = 0;
        spawner.spawnTimerD = 0;
        int Bq = spawner.game.gameData.liveSave.getBq();
        // A negative Bq slows spawnSpeedG by 5% per unit: Bq of -4 gives factor 0.8; zero or
        // positive Bq leaves it unchanged, and Bq at -20 or below makes the factor 0 or negative.
        float playerLvlFactor = 1;
        if (Bq < 0) {playerLvlFactor = 1 + Bq * 0.05f;}
        spawner.spawnSpeedG *= playerLvlFactor;

    }

    /* ---------- next level start ---------- */

    public final void startNextLevel() {
        // Starts a campaign level at the saved level from getO: seeds both random sources from
        // that level, computes the level's budgets, builds the wave timeline and enters COUNTDOWN
        // with the first wave armed. buildTimeline draws its random choices from RandomUtil after
        // it is seeded here, so the layout follows from the level's seed together with gameSpeed
        // and pendingLoads.
        game.touchHandler.consume();
        started = false;

        game.updateScaling();
        preview = false;

        AttackPatternSpawner.shotCounter = 0;

        game.screenLayers.battleHud.clearLabels();

        game.upgradeManager.stopMusic();
        game.upgradeManager.playLevelMusic();

        elapsed = 0;

        game.saveManager.verifyIdentity();
        // level comes from the save between verifyIdentity and encodePurchaseTotal.
        level = game.gameData.liveSave.getO();
        game.saveManager.encodePurchaseTotal();

        // Levels 1 and 2 set goldCount to 2; the WON step counts it down and grants the gold bonus
        // when it reaches 0.
        if (level == 1 || level == 2) {
            game.waveState.goldCount = 2;
        }
        // Both generators get the same seed from seededRandom for this level.
        RandomUtil.random.setSeed(game.seededRandom.seedFor(level));
        SecondaryRandom.random.setSeed(game.seededRandom.seedFor(level));

        // Counts level starts in the live save.
        int ba = game.gameData.liveSave.getBa();
        game.gameData.liveSave.setBa(ba + 1);

        game.waveState.reset();
        expectedGold = 0;
        expectedRuby = 0;
        expectedDarkGold = 0;
        state = LevelState.COUNTDOWN;
        currentWave = null;
        waveDone = false;

        // getEnemyHealth(level) serves as the timeline length in seconds and roundSeconds is that
        // in minutes: 90 gives 1.5.
        timelineTotal = game.gameBalance.getEnemyHealth(level);
        roundSeconds = timelineTotal / 60.0f;
        // Worked example: getXpRequired 1000, a skipped preview raises it to 1500, gameSpeed 1 and
        // roundSeconds 1.5 give levelDifficulty 2250, a per-minute value scaled to the whole
        // level.
        levelDifficulty = game.gameBalance.getXpRequired(level);

        if (game.isSkipped) {
            levelDifficulty *= 1.5f;
            game.serverClient.trackEvent("started_minified_preview");
        }
        System.out.println("level dif / 60: " + levelDifficulty);
        levelDifficulty *= game.gameSpeed;
        levelDifficulty *= roundSeconds;
        System.out.println("level dif: " + levelDifficulty);

        // Gold splits 60/40: killGold is spread over the waves and bonusGold feeds the win bonus;
        // e.g. fullGold 100 gives 60 and 40.
        fullGold = game.gameBalance.getBaseCost(level);
        killGold = fullGold * 0.6f;
        bonusGold = fullGold * 0.4f;

        killRuby = GameBalance.getSpellDamage(level);
        killDarkGold = game.gameBalance.getDropRate(level);
        bonusDarkGold = game.gameBalance.getMilestoneBonus(level);

        System.out.println("level: " + level);
        System.out.println("level difficulty: " + levelDifficulty);
        System.out.println("level full gold: " + fullGold);
        System.out.println("level kill gold: " + killGold);
        System.out.println("level bonus gold: " + bonusGold);
        System.out.println("level kill ruby: " + killRuby);
        System.out.println("level kill darkgold: " + killDarkGold);
        System.out.println("level bonus darkgold: " + bonusDarkGold);

        // Must come after the budgets above, since buildTimeline splits and reduces them, and
        // before the iterator below, which reads the new waves.
        buildTimeline();

        // Set up wave pipeline for countdown phase
        waveIterator = waves.iterator();
        currentWave = waveIterator.next();

        // The last wave is the boss wave on every tenth level and the delayed one on other
        // multiples of 5, so their extra time is included; two more seconds are added before the
        // countdown ends.
        stageTime = waves.get(waves.size - 1).phaseTimer + 2;
        countdown = stageTime;
        levelTime = 0;
        totalTime = 0;
        speedupCount = 0;
        // Half of stageTime may be skipped by speedup jumps in COUNTDOWN.
        speedupBudget = stageTime * 0.5f;

        System.out.println("expected gold: " + expectedGold);
        System.out.println("expected ruby: " + expectedRuby);
        System.out.println("expected dg exepcted: " + expectedDarkGold);
        game.screenLayers.battleHud.refreshLevel();
    }

    /**
     * Replaces waves with the timeline for the current level and shares out its budgets. Widths
     * come from noise or a uniform range until their sum fullTime reaches timelineTotal; a share
     * of each budget is held back, the rest is split over the waves, and the held part goes to the
     * last two or three. It then adds a boss wave on every tenth level, changes the first or last
     * wave for some levels and may flag early waves. It needs at least three waves, and more when
     * the random flags index past the first three.
     */
    private void buildTimeline() {
        for (AttackPatternSpawner wave : waves) {
            game.pools.wavePool.free(wave);
        }
        waves.clear();

        useExponential = RandomUtil.nextBoolean();
        if (level == 1) {
            useExponential = false;
        } else if (level == 2) {
            useExponential = true;
        }

        // Wave spacing ranges grow with the distance from the start level.
        float tMin = 2f;
        float tMax;
        float tBig;
        // Spacing ranges depend on how far level is past game.pendingLoads: within 2 levels tMax
        // is 4 and tBig 2, within 20 tMax is 4 to 5 and tBig 2.25, within 50 tMax is 4 to 6 and
        // tBig 2.5 to 3, beyond that tMax 5 to 7 and tBig 2.75 to 3.25. tMin is always 2.
        if (level - game.pendingLoads <= 2) {
            tMax = 4f;
            tBig = 2f;
        } else if (level - game.pendingLoads <= 20) {
            tMax = RandomUtil.nextFloatInRange(4f, 5f);
            tBig = 2.25f;
        } else if (level - game.pendingLoads <= 50) {
            tMax = RandomUtil.nextFloatInRange(4f, 6f);
            tBig = RandomUtil.nextFloatInRange(2.5f, 3f);
        } else {
            tMax = RandomUtil.nextFloatInRange(5f, 7f);
            tBig = RandomUtil.nextFloatInRange(2.75f, 3.25f);
        }
        // All three are seconds at gameSpeed 1, so they shrink as gameSpeed rises.
        tMin = tMin / game.gameSpeed;
        tMax = tMax / game.gameSpeed;
        tBig = tBig / game.gameSpeed;
        float fullTime = 0;
        // randVal picks a random place in the noise and seed moves 0.2 per wave, so neighbouring
        // widths come from nearby noise samples.
        double randVal = RandomUtil.nextFloat() * 10000000f;
        double seed = 0;

        if (useExponential) {
            // Width is (sample + 1) * tBig + 1; e.g. a sample of 0 with tBig 2.5 gives 3.5 s. Each
            // wave starts 1 s after the widths so far, and the loop stops once fullTime reaches
            // timelineTotal, so the last wave may run past it.
            while (fullTime < timelineTotal) {
                AttackPatternSpawner wave1 = (AttackPatternSpawner) game.pools.wavePool.obtain();
                wave1.reset();
                wave1.phaseTimer = fullTime + 1;
                wave1.laserWidth = (float) ((Noise.sample(seed, randVal) + 1) * tBig + 1);
                fullTime += wave1.laserWidth;
                seed += 0.2;

                waves.add(wave1);

            }
        } else {
            while (fullTime < timelineTotal) {
                AttackPatternSpawner wave1 = (AttackPatternSpawner) game.pools.wavePool.obtain();
                wave1.reset();
                // Uniform widths between tMin and tMax; e.g. timelineTotal 60 with tMax 5 gives
                // about 17 waves of 3.5 s on average.
                float offset = RandomUtil.nextFloatInRange(tMin, tMax);
                wave1.phaseTimer = fullTime + 1;
                wave1.laserWidth = offset;
                fullTime += offset;
                waves.add(wave1);
            }
        }

        System.out.println("new timeline length: " + fullTime + " s");
        System.out.println("num waves: " + waves.size);

        // Held-back share per minute of level: e.g. 0.1 with roundSeconds 1.5 gives about 0.067,
        // so 2250 difficulty keeps back 150 and the waves share 2100.
        float tAddSpeed = RandomUtil.nextFloatInRange(0.075f, 0.125f); // 7.5 to 12.5 percent extra
        tAddSpeed /= roundSeconds;

        float boostedFullDifficulty = levelDifficulty * tAddSpeed;
        float boostedFullGold = killGold * tAddSpeed;
        float boostedFullSpellDamage = killRuby * tAddSpeed;
        float boostedFullDarkgold = killDarkGold * tAddSpeed;

        levelDifficulty -= boostedFullDifficulty;
        killGold -= boostedFullGold;
        killRuby -= boostedFullSpellDamage;
        killDarkGold -= boostedFullDarkgold;
        float remainingDifficulty = levelDifficulty;

        randomSpacing = RandomUtil.nextBoolean();
        if (randomSpacing) {
            // every wave gets an even base share, the rest is spread over random waves
            for (AttackPatternSpawner wave : waves) {
                // The base share is tMin / fullTime of each total for every wave, whatever its
                // width. Example: 17 waves, tMin 2 and fullTime 60 give each 1/30 of 2100, i.e.
                // 70, using 1190 and leaving 910.
                wave.remainingBudget = levelDifficulty * (tMin / fullTime);
                wave.velocityX = killGold * (tMin / fullTime);
                wave.velocityY = killRuby * (tMin / fullTime);
                wave.spinSpeed = killDarkGold * (tMin / fullTime);
                wave.unitScale = wave.remainingBudget;
                wave.burstFlag = false;
                wave.waveFlag = false;
                wave.sweepFlag = false;
                wave.pendingPatternIndex = -1;

                remainingDifficulty -= wave.remainingBudget;
            }
            float factor = (float) (tMin / fullTime);
            // Adds whole chunks of the same size, 70 in the example and so 13 more, to random
            // waves, each with the matching gold, ruby and dark gold; the last chunk is shrunk to
            // what is left, and the loop stops once 1 or less remains. If the base shares already
            // used it all, nothing is added.
            while (true) {
                if (remainingDifficulty > 1) {
                    if (remainingDifficulty < levelDifficulty * factor) {
                        factor = remainingDifficulty / levelDifficulty;
                    }
                    AttackPatternSpawner randSpawner = waves
                            .get(RandomUtil.nextIntInRange(0, waves.size - 1));
                    randSpawner.remainingBudget += levelDifficulty * factor;
                    randSpawner.velocityX += killGold * factor;
                    randSpawner.velocityY += killRuby * factor;
                    randSpawner.spinSpeed += killDarkGold * factor;
                    randSpawner.unitScale = randSpawner.remainingBudget;

                    float removedFactor = levelDifficulty * factor;
                    remainingDifficulty -= removedFactor;
                } else {
                    break;
                }
            }
        } else {
            // Each wave gets laserWidth / fullTime of each total; since fullTime is the sum of all
            // widths, the shares add up to the whole.
            for (AttackPatternSpawner wave : waves) {
                wave.remainingBudget = (levelDifficulty) * (wave.laserWidth / fullTime);
                wave.velocityX = (killGold) * (wave.laserWidth / fullTime);
                wave.velocityY = (killRuby) * (wave.laserWidth / fullTime);
                wave.spinSpeed = (killDarkGold) * (wave.laserWidth / fullTime);
                wave.unitScale = wave.remainingBudget;
                wave.burstFlag = false;
                wave.waveFlag = false;
                wave.sweepFlag = false;
                wave.pendingPatternIndex = -1;
            }
        }

        // The held-back boost goes 30/30/40 to the last three waves, or 25/75 to the last two when
        // the coin says shuffle or the level is a multiple of 5 but not of 10. unitScale is raised
        // with remainingBudget so the two stay equal for the leftover arithmetic in tickWave.
        boolean shuffle = RandomUtil.nextBoolean();
        if (!shuffle && (level % 5 != 0 || level % 10 == 0)) {
            AttackPatternSpawner addWave = waves.get(waves.size - 3);
            addWave.remainingBudget += boostedFullDifficulty * 0.3;
            AttackPatternSpawner addWave1 = waves.get(waves.size - 2);
            addWave1.remainingBudget += boostedFullDifficulty * 0.3;
            AttackPatternSpawner addWave2 = waves.get(waves.size - 1);
            addWave2.remainingBudget += boostedFullDifficulty * 0.4;

            AttackPatternSpawner addWave00 = waves.get(waves.size - 3);
            addWave00.unitScale += boostedFullDifficulty * 0.3;
            AttackPatternSpawner addWave01 = waves.get(waves.size - 2);
            addWave01.unitScale += boostedFullDifficulty * 0.3;
            AttackPatternSpawner addWave02 = waves.get(waves.size - 1);
            addWave02.unitScale += boostedFullDifficulty * 0.4;

            AttackPatternSpawner goldWave = waves.get(waves.size - 3);
            goldWave.velocityX += boostedFullGold * 0.3;

            AttackPatternSpawner attackWave2 = waves.get(waves.size - 2);
            attackWave2.velocityX += boostedFullGold * 0.3;

            AttackPatternSpawner attackWave3 = waves.get(waves.size - 1);
            attackWave3.velocityX += boostedFullGold * 0.4;

            AttackPatternSpawner spellWave = waves.get(waves.size - 3);
            spellWave.velocityY += boostedFullSpellDamage * 0.3;

            AttackPatternSpawner spellWave2 = waves.get(waves.size - 2);
            spellWave2.velocityY += boostedFullSpellDamage * 0.3;

            AttackPatternSpawner spellWave3 = waves.get(waves.size - 1);
            spellWave3.velocityY += boostedFullSpellDamage * 0.4;

            AttackPatternSpawner darkgoldWave = waves.get(waves.size - 3);
            darkgoldWave.spinSpeed += 0.3 * boostedFullDarkgold;

            AttackPatternSpawner darkgoldWave2 = waves.get(waves.size - 2);
            darkgoldWave2.spinSpeed += 0.3 * boostedFullDarkgold;

            AttackPatternSpawner darkgoldWave3 = waves.get(waves.size - 1);
            darkgoldWave3.spinSpeed += boostedFullDarkgold * 0.4;

        } else {

            AttackPatternSpawner addWave = waves.get(waves.size - 2);
            addWave.remainingBudget += boostedFullDifficulty * 0.25;
            AttackPatternSpawner addWave2 = waves.get(waves.size - 1);
            addWave2.remainingBudget += boostedFullDifficulty * 0.75;

            AttackPatternSpawner addWave1 = waves.get(waves.size - 2);
            addWave1.unitScale += boostedFullDifficulty * 0.25;
            AttackPatternSpawner addWave3 = waves.get(waves.size - 1);
            addWave3.unitScale += boostedFullDifficulty * 0.75;

            AttackPatternSpawner goldWave = waves.get(waves.size - 2);
            goldWave.velocityX += boostedFullGold * 0.25;

            AttackPatternSpawner attackWave2 = waves.get(waves.size - 1);
            attackWave2.velocityX += boostedFullGold * 0.75;

            AttackPatternSpawner spellWave = waves.get(waves.size - 2);
            spellWave.velocityY += boostedFullSpellDamage * 0.25;

            AttackPatternSpawner spellWave2 = waves.get(waves.size - 1);
            spellWave2.velocityY += boostedFullSpellDamage * 0.75;

            AttackPatternSpawner darkgoldWave = waves.get(waves.size - 2);
            darkgoldWave.spinSpeed += 0.25 * boostedFullDarkgold;

            AttackPatternSpawner darkgoldWave2 = waves.get(waves.size - 1);
            darkgoldWave2.spinSpeed += boostedFullDarkgold * 0.75;

        }

        // Totals are taken after the boost and before the boss wave, the level 2 change and the
        // multiple-of-5 change; the boss wave adds its own values below, while the later changes
        // are not counted.
        for (AttackPatternSpawner wave : waves) {
            expectedGold += wave.velocityX;
            expectedRuby += wave.velocityY;
            expectedDarkGold += wave.spinSpeed;
        }
        // every tenth level gets an extra boss wave
        if (level % 10 == 0) {
            // The boss wave starts 8 s after the last width ends, with no width or budget and
            // unitScale 1; its gold is 20% of fullGold rather than killGold, its dark gold adds
            // bonusDarkGold, and burstFlag makes tickWave pass the previous wave's leftover
            // rewards to it.
            AttackPatternSpawner bossWave = (AttackPatternSpawner) game.pools.wavePool.obtain();
            bossWave.reset();
            bossWave.phaseTimer = fullTime + 8;
            bossWave.laserWidth = 0;
            bossWave.remainingBudget = 0;
            bossWave.unitScale = 1;
            bossWave.velocityX = fullGold * 0.2f;
            bossWave.velocityY = killRuby * 0.2f;
            bossWave.spinSpeed = killDarkGold * 0.2f + bonusDarkGold;
            bossWave.burstFlag = true;
            waves.add(bossWave);

            expectedGold += bossWave.velocityX;
            expectedRuby += bossWave.velocityY;
            expectedDarkGold += bossWave.spinSpeed;

        }
        // Level 2 makes its first wave 40% bigger in budget and rewards, keeping unitScale equal
        // to the budget.
        if (level == 2) {
            waves.first().remainingBudget *= 1.4f;
            waves.first().unitScale = waves.first().remainingBudget;
            waves.first().velocityX *= 1.4f;
            waves.first().velocityY *= 1.4f;
            waves.first().spinSpeed *= 1.4f;
        }
        // Multiples of 5 that are not multiples of 10 end with a pattern-0 wave that starts 5 s
        // later and gets fresh values: budget getXpRequired(level) * factor * gameSpeed, and
        // rewards killGold, killRuby and killDarkGold times factor / roundSeconds, since
        // valueFactor is 60 / getEnemyHealth. factor is 0.25, or startFactor when pendingLoads is
        // 0 or less: 0.2, or 0.25 once level is more than 400 past pendingLoads. This replaces the
        // boost given to that wave above.
        if (level % 5 == 0 && level % 10 != 0) {
            waves.peek().pendingPatternIndex = 0;
            waves.peek().phaseTimer += 5;

            float valueFactor = (60f / game.gameBalance.getEnemyHealth(level));
            float factor = 0.25f;
            float startFactor = 0.2f;
            if (level - game.pendingLoads > 700 || level - game.pendingLoads > 400) {
                startFactor = 0.25f;
            }
            if (game.pendingLoads <= 0) {
                factor = startFactor;
            }
            waves.peek().remainingBudget = game.gameBalance.getXpRequired(level) * factor
                    * game.gameSpeed;
            waves.peek().velocityX = killGold * factor * valueFactor;
            waves.peek().velocityY = killRuby * factor * valueFactor;
            waves.peek().spinSpeed = killDarkGold * factor * valueFactor;
            waves.peek().unitScale = waves.peek().remainingBudget;

        }
        // Fixed events by distance from pendingLoads: at 75 the first wave gets waveFlag, a 5 s
        // width and bonusDarkGold; at 101 it gets sweepFlag; at 151 waveFlag and 5 s. Each
        // returns, so no random flags follow, and whenever the first wave is widened the second is
        // pushed back to start after it so they do not overlap.
        if (level - game.pendingLoads == 75) {
            waves.get(0).waveFlag = true;
            waves.get(0).laserWidth = 5;
            if (waves.get(1).phaseTimer < waves.get(0).phaseTimer
                    + waves.get(0).laserWidth) {
                waves.get(1).phaseTimer = waves.get(0).phaseTimer
                        + waves.get(0).laserWidth;
            }

            waves.get(0).spinSpeed = bonusDarkGold;
            return;
        } else if (level - game.pendingLoads == 101) {
            waves.get(0).sweepFlag = true;

            return;
        } else if (level - game.pendingLoads == 151) {
            waves.get(0).waveFlag = true;
            waves.get(0).laserWidth = 5;
            if (waves.get(1).phaseTimer < waves.get(0).phaseTimer
                    + waves.get(0).laserWidth) {
                waves.get(1).phaseTimer = waves.get(0).phaseTimer
                        + waves.get(0).laserWidth;
                return;
            }
            return;
        } else if (level - game.pendingLoads > 75) {
            float chance = 0.3f;
            if (level > 1600) {chance = 0.4f;}
            if (RandomUtil.chance(chance)) {

                int rand = RandomUtil.nextIntInRange(0, 2);
                waves.get(rand).waveFlag = true;
                waves.get(rand).laserWidth = 5;
                if (waves.get(rand + 1).phaseTimer < waves.get(rand).phaseTimer
                        + waves.get(rand).laserWidth) {
                    waves.get(rand + 1).phaseTimer = waves.get(rand).phaseTimer
                            + waves.get(rand).laserWidth;
                }

                if (level - game.pendingLoads > 200
                        && RandomUtil.chance(0.5f)) {
                    rand = rand + RandomUtil.nextIntInRange(2, 3);
                    waves.get(rand).sweepFlag = true;
                }
                return;
            } else if (level - game.pendingLoads > 101
                    && RandomUtil.chance(chance)) {
                int rand = RandomUtil.nextIntInRange(0, 2);
                waves.get(rand).sweepFlag = true;
                return;
            }

        }

    }

    public final void reportClearTime() {
        // Clears all entities, resets the stage manager and HUD labels, and prints how long that
        // took in milliseconds, nanoseconds divided by 1,000,000.
        long start = System.nanoTime();
        game.clearEntities();
        game.stageManager.reset();
        game.screenLayers.battleHud.clearLabels();
        long end = System.nanoTime();
        System.out.println("level cleartime: " + ((end - start)/1000000f) + " ms");
    }

    public final void update(float deltaTime) {
        // Advances one frame of the state machine. A campaign level goes COUNTDOWN, then CLEARING
        // when tickWave reports the last wave passed, WON once the field is empty and the
        // countdown is out, then REPORTING, FINISHED and back to IDLE through reset(). PLAYING
        // loops on new batches, SPAWNING just ticks the spawner, INTRO ticks waves until they run
        // out, and DRAINING waits for an empty field before REPORTING.
        elapsed += deltaTime;
        switch (state) {

            case LevelState.REPORTING:
                // REPORTING lasts one frame: it clears the scene, and FINISHED runs on the next
                // frame.
                reportClearTime();
                state = LevelState.FINISHED;
                break;

            case LevelState.COUNTDOWN:
                countdown -= deltaTime;
                // Clamped so CLEARING can test for exactly 0.
                if (countdown <= 0) {
                    countdown = 0;
                }
                // true means the last wave's start has passed; the remaining entities are then
                // fought out in CLEARING.
                if (tickWave(deltaTime)) {
                    state = LevelState.CLEARING;
                    break;
                }
                break;
            case LevelState.PLAYING:
                // When a batch runs out the next is built: old spawners go back to the pool,
                // batchIndex moves on, and a fresh iterator arms the first new wave. levelTime is
                // not reset and spawnTime carries on, so the new waves follow on from the old
                // ones.
                if (tickWave(deltaTime)) {
                    for (AttackPatternSpawner wave : waves) {game.pools.wavePool.free(wave);}
                    waves.clear();
                    System.out.println("speed up");
                    batchIndex++;
                    spawnWaves();
                    waveIterator = waves.iterator();
                    currentWave = waveIterator.next();
                    break;
                }
                break;
            case LevelState.INTRO:
                // Once tickWave reports the end, waiting stays true and only levelTime counts on
                // for the HUD timer.
                if (!waiting) {
                    waiting = tickWave(deltaTime);
                } else {
                    levelTime += deltaTime;
                }
                game.screenLayers.battleHud.updateTimer();
                break;

            case LevelState.SPAWNING:
                spawner.tick(deltaTime);
                levelTime += deltaTime;
                game.screenLayers.battleHud.updateTimer();
                break;

            case LevelState.DRAINING:
                // Moves to REPORTING only when no entities remain.
                if (game.activeEntities.size == 0) {state = LevelState.REPORTING;}
                break;

            case LevelState.CLEARING:
                countdown = countdown - deltaTime;
                if (countdown <= 0) {
                    countdown = 0;
                }
                // With fewer than 5 entities and the countdown done, the level counts as fought
                // once every remaining entity is a CannonTurret or MeleeEnemy; those not dead are
                // then set to rise, and waveDone stops this check.
                if (!waveDone) {
                    if (game.activeEntities.size < 5) {
                        if (countdown == 0) {
                            int enemyC = 0;
                            for (Enemy enemy : game.activeEntities) {
                                if (!(enemy instanceof CannonTurret)) {
                                    if (!(enemy instanceof MeleeEnemy)) {
                                        enemyC++;
                                    }
                                }
                            }
                            if (enemyC == 0) {
                                waveDone = true;
                                for (Enemy enemy : game.activeEntities) {
                                    if (enemy.state != Enemy.State.dead) {enemy.state = Enemy.State.rise;}
                                }
                            }
                        }
                    }
                }
                // The level only ends with an empty field and the countdown at 0. A skipped
                // preview goes to the finished-preview screen and back to IDLE; otherwise WON
                // starts and elapsed restarts for its 0.5 s wait.
                if (game.activeEntities.size == 0) {
                    if (countdown == 0) {
                        if (game.isSkipped) {
                            game.serverClient.trackEvent("finished_minified_preview");
                            game.screenLayers.playerController.mode = GameMode.GameModeValue.PREVIEW_FINISHED;
                            game.screenLayers.playerController.advance();
                            reset();
                        } else {
                            state = LevelState.WON;
                            game.upgradeManager.fadeInMusic();
                            elapsed = 0;
                        }
                    }
                }
                break;


            case LevelState.WON:
                // WON waits 0.5 s, then does its work in a single frame, since it switches to
                // REPORTING straight away.
                if (elapsed < 0.5f) {
                    break;
                }
                finished = true;
                state = LevelState.REPORTING;
                System.out.println("expected gold: " + expectedGold);
                System.out.println("expected ruby: " + expectedRuby);
                System.out.println("expected darkgold: " + expectedDarkGold);
                // lvl is the saved level plus one and is stored back between verifyIdentity and
                // encodeIdentity, so lvl 2 below means level 1 was just won.
                int lvl = game.gameData.liveSave.getO();
                game.saveManager.verifyIdentity();
                game.saveManager.verifyPurchaseTotal();
                PlayerStats sd = game.gameData.liveSave;
                lvl += 1;
                sd.setO(lvl);
                game.saveManager.encodeIdentity();

                // progress the running jobs
                if (game.jobRegistry.levelJob != null) {
                    // Each running level job gains one; it is dropped once its done count equals
                    // its target exactly.
                    game.jobRegistry.levelJob.setJobDone(game.jobRegistry.levelJob.getJobDone() + 1);
                    if (game.jobRegistry.levelJob.getJobDone() == game.jobRegistry.levelJob.getJobTarget()) {
                        game.jobRegistry.levelJob = null;
                    }
                }
                if (game.jobRegistry.levelJobNoDie != null) {
                    game.jobRegistry.levelJobNoDie.setJobDone(game.jobRegistry.levelJobNoDie.getJobDone() + 1);
                    if (game.jobRegistry.levelJobNoDie.getJobDone() == game.jobRegistry.levelJobNoDie.getJobTarget()) {
                        game.jobRegistry.levelJobNoDie = null;
                    }
                }

                // check if surviving wave bonus
                float gDiffPercentage = (float) game.castleWall.health
                        / (float) game.castleWall.maxHealth;

                // Only printed: the health share sets a bonus between 20% and 100% of bonusGold,
                // e.g. half health gives 0.5 * 0.8 + 0.2 = 0.6 of it.
                System.out.println(
                        "gold bonus: " + (gDiffPercentage * (bonusGold - bonusGold * 0.2f)
                                + bonusGold * 0.2f) + " of full: " + bonusGold);
                // The gold bonus is granted when goldCount hits 0, on every tenth level, on levels
                // 6 and 8, or above level 10 at a 20% chance; it is 2.5 times bonusGold, cut by
                // 20% above level 10, and goldCount is reset to 2 or 3, as MathUtils.random(int,
                // int) includes both ends.
                game.waveState.goldCount -= 1;
                if (game.waveState.goldCount == 0 || level % 10 == 0 || level == 6 || level == 8
                        || level > 10 && MathUtils.randomBoolean(0.2f)) {
                    if (level > 10) {
                        game.waveState.addGoldBonus(bonusGold * 2.5f * 0.8f);
                    } else {
                        game.waveState.addGoldBonus(bonusGold * 2.5f);
                    }

                    game.waveState.goldCount = MathUtils.random(2, 3);
                }

                // Every win adds a ruby bonus of 1.
                game.waveState.addRubyBonus(1);

                // Multiples of 5 add to extraCount and to the saved N counter.
                if (level % 5 == 0) {
                    game.waveState.extraCount++;
                    game.waveState.game.gameData.liveSave.setN(game.waveState.game.gameData.liveSave.getN() + 1);
                }

                // REWARD SECTION
                if (level >= 50 && level % 50 == 0
                        && game.gameData.liveSave.getBw() < 3) {
                    // On multiples of 50 with getBw() below 3 the milestone reward is flagged;
                    // other multiples of 10 from 40 offer the bonus, which includes 50 and 100
                    // once getBw() is 3 or more.
                    game.screenLayers.rankingPanel.milestoneFlag = true;
                } else if (level >= 40 && level % 10 == 0) {
                    game.screenLayers.rankingPanel.bonusOffered = true;
                }


                // After level 1 a fire spell item with four upgrades at 0 is made, gated by save
                // flags. With Cm set, it is placed in slot 3 once, marked by Cp, if slot 3 holds
                // -1; without Cm and with Dl differing from Cq, the same happens once, marked by
                // Dr; without Cm, with Dl equal to Cq and T false, the item is left unplaced and
                // shown in the item dialog. Each item takes the next uid from maxUid.
                if (lvl == 2) {
                    if (game.gameData.liveSave.isCm()) {
                        if (!game.gameData.liveSave.isCp()) {
                            game.gameData.liveSave.setCp(true);
                            if (game.gameData.liveSave.getF()[3] == -1) {
                                HashMap<String, Integer> upgrades = new HashMap<>();
                                upgrades.put("SPELL_FIRE_DAMAGE", 0);
                                upgrades.put("SPELL_COOLDOWN", 0);
                                upgrades.put("SPELL_BURN", 0);
                                upgrades.put("SPELL_BURN_DURATION", 0);
                                ItemData itemData = new ItemData();
                                itemData.setUid(++game.gameData.maxUid);
                                itemData.setType(GameData.ItemType.SPELL_FIRE);
                                itemData.setId(1);
                                itemData.setUpgrades(upgrades);
                                PlacedItem item = new PlacedItem(game, itemData);
                                item.slotState = PlacedItem.SlotState.IN_SLOT;
                                item.slotIndex = 3;

                                // The item is entered in the save's slot array, the scene slots
                                // and unitsById, then its image and stats are refreshed and the
                                // HUD slot and bag list redrawn.
                                game.gameData.liveSave.getF()[3] = item.uid;
                                game.sceneUpdater.slots[3] = item;
                                game.gameData.unitsById.put(item.uid, item);

                                item.refreshImage();
                                item.recalculateStats();
                                game.overlayCache.items.add(item);
                                game.screenLayers.battleHud.updateSlot(3);
                                game.screenLayers.inventoryPanel.refreshBagList();
                            }
                        }
                    } else if (game.gameData.liveSave.getDl() != game.gameData.liveSave.getCq()
                            && !game.gameData.liveSave.isCm()) {
                        if (!game.gameData.liveSave.isDr()) {
                            game.gameData.liveSave.setDr(true);
                            if (game.gameData.liveSave.getF()[3] == -1) {
                                HashMap<String, Integer> upgrades = new HashMap<>();
                                upgrades.put("SPELL_FIRE_DAMAGE", 0);
                                upgrades.put("SPELL_COOLDOWN", 0);
                                upgrades.put("SPELL_BURN", 0);
                                upgrades.put("SPELL_BURN_DURATION", 0);
                                ItemData itemData = new ItemData();
                                itemData.setUid(++game.gameData.maxUid);
                                itemData.setType(GameData.ItemType.SPELL_FIRE);
                                itemData.setId(1);
                                itemData.setUpgrades(upgrades);
                                PlacedItem item = new PlacedItem(game, itemData);
                                item.slotState = PlacedItem.SlotState.IN_SLOT;
                                item.slotIndex = 3;

                                game.gameData.liveSave.getF()[3] = item.uid;
                                game.sceneUpdater.slots[3] = item;
                                game.gameData.unitsById.put(item.uid, item);

                                item.refreshImage();
                                item.recalculateStats();
                                game.overlayCache.items.add(item);
                                game.screenLayers.battleHud.updateSlot(3);
                                game.screenLayers.inventoryPanel.refreshBagList();
                            }
                        }
                    } else if (game.gameData.liveSave.getDl() == game.gameData.liveSave.getCq()
                            && !game.gameData.liveSave.isCm() && !game.gameData.liveSave.isT()) {
                        HashMap<String, Integer> upgrades = new HashMap<>();
                        upgrades.put("SPELL_FIRE_DAMAGE", 0);
                        upgrades.put("SPELL_COOLDOWN", 0);
                        upgrades.put("SPELL_BURN", 0);
                        upgrades.put("SPELL_BURN_DURATION", 0);
                        ItemData itemData = new ItemData();
                        itemData.setUid(++game.gameData.maxUid);
                        itemData.setType(GameData.ItemType.SPELL_FIRE);
                        itemData.setId(1);
                        itemData.setUpgrades(upgrades);
                        PlacedItem item = new PlacedItem(game, itemData);
                        // This branch leaves the slots alone: the item goes into unitsById and the
                        // overlay cache unplaced, with slotIndex -1.
                        item.slotState = PlacedItem.SlotState.UNPLACED;
                        item.slotIndex = -1;
                        game.gameData.unitsById.put(item.uid, item);

                        item.refreshImage();
                        item.recalculateStats();
                        game.overlayCache.items.add(item);
                        game.screenLayers.itemDialog.show(item);

                        game.screenLayers.inventoryPanel.refreshBagList();
                    }

                }

                // lvl is one above the level just won, so lvl 2, 11, 21 and 31 log finishing
                // levels 1, 10, 20 and 30.
                if (lvl == 2) {
                    game.tweenManager.logEvent("finished_lvl_1");
                    if (game.gameData.liveSave.isCy()) {
                        game.serverClient.trackEvent("finished_lvl_1_after_minified");
                    } else {
                        game.serverClient.trackEvent("finished_lvl_1");
                    }
                } else if (lvl == 11) {
                    game.tweenManager.logEvent("finished_lvl_10");
                } else if (lvl == 21) {
                    game.tweenManager.logEvent("finished_lvl_20");
                } else if (lvl == 31) {
                    game.tweenManager.logEvent("finished_lvl_30");
                }

                // Server events for levels 5, 10, 20 and 50 get an _after_minified name when Cy is
                // set, and level 50 also reports whether Db is set. The tweenManager events for
                // lvl 11 and 21 are logged in the block above.
                if (lvl == 6) {
                    game.tweenManager.logEvent("finished_lvl_5");
                    if (game.gameData.liveSave.isCy()) {
                        game.serverClient.trackEvent("finished_lvl_5_after_minified");
                    } else {
                        game.serverClient.trackEvent("finished_lvl_5");
                    }
                } else if (lvl == 11) {
                    if (game.gameData.liveSave.isCy()) {
                        game.serverClient.trackEvent("finished_lvl_10_after_minified");
                    } else {
                        game.serverClient.trackEvent("finished_lvl_10");
                    }
                } else if (lvl == 21) {
                    if (game.gameData.liveSave.isCy()) {
                        game.serverClient.trackEvent("finished_lvl_20_after_minified");
                    } else {
                        game.serverClient.trackEvent("finished_lvl_20");
                    }
                } else if (lvl == 51) {
                    game.tweenManager.logEvent("finished_lvl_50");
                    if (game.gameData.liveSave.isCy()) {
                        game.serverClient.trackEvent("finished_lvl_50_after_minified");
                    } else {
                        game.serverClient.trackEvent("finished_lvl_50");
                    }
                    if (game.gameData.liveSave.isDb()) {
                        game.serverClient.trackEvent("finished_lvl_50_speedup");
                    } else {
                        game.serverClient.trackEvent("finished_lvl_50_normal");
                    }
                } else if (lvl == 101) {
                    game.tweenManager.logEvent("finished_lvl_100");
                } else if (lvl == 201) {
                    game.tweenManager.logEvent("finished_lvl_200");
                } else if (lvl == 301) {
                    game.tweenManager.logEvent("finished_lvl_300");
                }
                break;


                case LevelState.FINISHED:
                {
                    // After a won level the ranking panel is shown; either way the time taken is
                    // printed and reset() returns the manager to IDLE.
                    long start = System.nanoTime();
                    if (finished) {
                        game.upgradeManager.playMenuMusic();
                        game.upgradeManager.stopMusic();
                        game.screenLayers.rankingPanel.mode = LevelState.COUNTDOWN;
                        game.screenLayers.rankingPanel.show();
                    }
                    long end = System.nanoTime();
                    System.out.println("final time: " + ((end - start)/1000000f) + " ms");
                    System.out.println("reset called now");
                    reset();
                    break;
                }

            default:
                break;
        }
    }

    /* ---------- shared tick ---------- */

    private boolean tickWave(float deltaTime) {
        // Shared wave clock for COUNTDOWN, PLAYING and INTRO; returns true only when the last
        // wave's start has passed. It advances both clocks, runs the preview prompts, may jump
        // ahead, and when levelTime reaches currentWave.phaseTimer moves to the next wave,
        // handling at most one wave per call.
        levelTime += deltaTime;
        totalTime += deltaTime;

        // In a skipped preview, the hint is shown once after 3.5 s, tracked by isDirty, and the
        // time-up screen once after timeLimit, tracked by isOverlayOpen; neither while the
        // controller is locked, and the hint not while paused.
        if (game.isSkipped) {
            if (!game.isDirty) {
                if (levelTime > 3.5f && !game.screenLayers.playerController.locked && !game.isPaused) {
                    game.isDirty = true;
                    game.screenLayers.playerController.mode = GameMode.GameModeValue.PREVIEW_HINT;
                    game.screenLayers.playerController.advance();
                }
            }
            if (!game.isOverlayOpen) {
                if (levelTime > timeLimit && !game.screenLayers.playerController.locked) {
                    game.isOverlayOpen = true;
                    game.screenLayers.playerController.mode = GameMode.GameModeValue.PREVIEW_TIME_UP;
                    game.screenLayers.playerController.advance();
                }
            }
        }

        // Speedup: jump ahead to shortly before the next wave starts.
        if (currentWave.phaseTimer > 4
                && !currentWave.burstFlag
                && ((currentWave.pendingPatternIndex == -1) || waveIterator.hasNext())
                && (currentWave.phaseTimer - levelTime) > 0.7f
                && speedupCount == 0
                && (state == LevelState.PLAYING || speedupBudget > 0)) {

            System.out.println("time available for speedup: " + speedupBudget + "s");
            // A jump happens only if the current wave starts after 4 s, is not a boss, has no
            // pattern or is not the last, is more than 0.7 s away, speedupCount is 0, and the
            // state is PLAYING or budget remains. It lands a random 0 to 0.7 s before the wave:
            // phaseTimer 20, levelTime 12 and a draw of 0.3 give a jump of 7.7 to 19.7.
            float jump = (currentWave.phaseTimer - levelTime) - MathUtils.random(0.7f);
            levelTime += jump;
            // In a normal level the countdown and the speedup budget shrink as well
            if (state == LevelState.COUNTDOWN) {
                // Only COUNTDOWN charges the jump to countdown and budget, keeping countdown in
                // step with levelTime; in INTRO a jump changes neither.
                countdown -= jump;
                speedupBudget -= jump;
            }
        }

        // Runs once the current wave's start time is reached.
        if (currentWave.phaseTimer <= levelTime) {

            // Endless run: raise the level for every ten seconds of waves
            if (state == LevelState.PLAYING && waveTime >= 10) {
                // Each full 10 s of waveTime steps level once; new highs are written to the save's
                // P and Cv values, each between verifyIdentity and encodeIdentity, and the HUD is
                // told of the change and of reaching checkpointLevel.
                waveTime -= 10;
                int oldLevel = level;
                game.saveManager.verifyPurchaseTotal();
                growLevel();
                game.saveManager.encodePurchaseTotal();
                if (level > game.gameData.liveSave.getP()) {
                    game.saveManager.verifyIdentity();
                    game.gameData.liveSave.setP(level);
                    game.saveManager.encodeIdentity();
                }
                if (level > game.gameData.liveSave.getCv()) {
                    game.saveManager.verifyIdentity();
                    game.gameData.liveSave.setCv(level);
                    game.saveManager.encodeIdentity();
                }
                game.screenLayers.battleHud.updateLevelLabel(oldLevel);
                if (level >= checkpointLevel) {
                    game.screenLayers.battleHud.onCheckpointReached();
                }
            }
            // This wave's length is added after the level check, so it counts toward the next
            // step.
            waveTime += currentWave.laserWidth;

            // Raise the level by the wave's level boost
            if (currentWave.levelBoost > 0) {
                game.saveManager.verifyPurchaseTotal();
                level += currentWave.levelBoost;
                game.saveManager.encodePurchaseTotal();
            }

            // getLeftover() of the wave whose start has just been reached decides what passes on.
            float combinedDiff = currentWave.getLeftover();

            if (waveIterator.hasNext()) {
                AttackPatternSpawner nextWave = waveIterator.next();
                // A boss wave receives rewards, not budget: the leftover as a fraction of
                // unitScale scales each reward, so leftover 30 of unitScale 120 passes 25% of the
                // wave's gold, ruby and dark gold. Otherwise the leftover joins the next wave's
                // budget unless it is 8 times that budget or more.
                if (nextWave.burstFlag) {
                    // Boss wave: carry the leftover rewards over
                    float contrib = (combinedDiff / currentWave.unitScale) * currentWave.velocityX;
                    float killGoldContrib = (combinedDiff / currentWave.unitScale) * currentWave.velocityY;
                    float dkContrib = (combinedDiff / currentWave.unitScale) * currentWave.spinSpeed;
                    nextWave.velocityX += contrib;
                    nextWave.velocityY += killGoldContrib;
                    nextWave.spinSpeed += dkContrib;
                } else if (combinedDiff < nextWave.remainingBudget * 8) {
                    nextWave.remainingBudget += combinedDiff;
                }
                currentWave = nextWave;
            } else {
                // No wave left: a boss timeline sends the dragon and shocker to rise if active and
                // alive and restarts level music; the last wave's unused gold share, by the same
                // fraction, is added to bonusGold before the end is reported.
                if (currentWave.burstFlag) {
                    // Retract boss entities on level finish
                    if (game.entityPools.dragon.active) {
                        if (game.entityPools.dragon.state != Enemy.State.dead) {
                            game.entityPools.dragon.state = Enemy.State.rise;
                        }
                    }
                    if (game.entityPools.shocker.active) {
                        if (game.entityPools.shocker.state != Enemy.State.dead) {
                            game.entityPools.shocker.state = Enemy.State.rise;
                        }
                    }
                    game.upgradeManager.stopMusic();
                    game.upgradeManager.playLevelMusic();
                }
                float contrib = (combinedDiff / currentWave.unitScale) * currentWave.velocityX;
                bonusGold += contrib;

                return true;
            }
        }
        return false;
    }

}
