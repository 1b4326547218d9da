/*
 * Enemy is a pooled, reusable actor for one attacking unit. spawn resets every field from the
 * enemy table and scales health and shield by level. Each frame updateState runs tickTimers, then
 * a state machine keyed on the int constants in State, then updateEffects; the dead branch removes
 * the enemy through the caller's pool iterator and frees it. The hit entry points (receiveAttack,
 * receiveSplash, takeSpellHit, takeSpellDamage, takeDamage) drain shield before health and call
 * die, which hands rewards and links on to other actors. The static effectDamage map is shared by
 * all enemies, while effectTimers and damageBySource belong to each instance.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.renneno.grimdefender.base.GameData;

import java.util.Iterator;

/**
 * Extends Drawable2, whose originX, originY and depthOffset place the sprite; every position here
 * is an offset from that origin.
 */
public class Enemy extends Drawable2 {

    /**
     * Burn damage per second keyed by the item that applied it. Each burn hit puts the item's
     * burnDamage here, and updateEffects reads it for every item still timed in effectTimers.
     * Because the map is static, one entry per item serves every enemy at once.
     */
    public static ObjectFloatMap<PlacedItem> effectDamage = new ObjectFloatMap<>(8);
    /**
     * Attack reach: 0 makes the unit melee, and it stops when castleWall.isBlocked reports its
     * attack point. A positive value makes it ranged, and it stops once originX + targetPointX
     * drops below range + attackJitter.
     */
    public int range;
    /**
     * Offset from the origin to the body centre; damage popups, effects, status icons and the aura
     * are placed around it.
     */
    public int targetPointX;
    public int targetPointY;
    /**
     * Offset from the origin to where the health and shield bars, chain markers, stun sparks and
     * the label are drawn.
     */
    public int hitbarPointX;
    public int hitbarPointY;
    /**
     * Actual speed this tick. tickTimers raises it by speedStep per call toward the slowed target
     * speed and drops it to the target at once when it is above it.
     */
    public float currentSpeed;
    /**
     * When true, draw paints the body, overlay and shape in pure red before any other tint rule
     * applies.
     */
    public boolean flashRed;
    public Color tint;
    /**
     * Holds one of the State constants; updateState switches on it, and the hit methods and die
     * overwrite it.
     */
    public int state;
    /**
     * Hitbox rectangles relative to the origin, looked up by enemy id (not asset id); used for
     * poison-burst and palisade overlap tests.
     */
    public Array<Rectangle> hitboxes;
    /**
     * Set only for enemy id 90. It blocks every health loss, zeroes the slow multiplier and
     * pushback, hides the bars and chain marker, and triggers the red label in draw.
     */
    public boolean invulnerable;
    /**
     * Current health; it reaches exactly 0 only through die or explode, and the bars divide it by
     * baseHealth.
     */
    public float health;
    /**
     * Health after all spawn scaling, used as the bar maximum and as the base for chain damage and
     * thorns reflection.
     */
    public float baseHealth;
    /**
     * Shield absorbs hits first; when a hit takes it to 0 or below it is clamped to 0 and the
     * state becomes shieldBroken.
     */
    public float shield;
    public float maxShield;
    /**
     * Seconds the bars stay visible; each hit sets it to 2 and tickTimers counts it down.
     */
    public float hitbarTimer;
    public float baseSpeed;
    /**
     * Pushback speed in units per 60 Hz frame, so every use multiplies it by delta * 60; pushDecay
     * is removed from it per such frame until it reaches 0.
     */
    public float pushVelocity;
    public float pushDecay;
    /**
     * Seconds spent in the current state. Transitions set it to -1; the next tickTimers adds delta
     * and clamps the negative result to 0, so the new animation starts from its first frame.
     */
    public float stateTime;
    /**
     * The actor this enemy is tied to: defender or one of entityPools.primary and
     * entityPools.secondary. advancePosition, the escape and leap states, and die compare it
     * against those three.
     */
    public Enemy boundEnemy;
    /**
     * Set by startDrain when the enemy dies with active burns; the dead state then releases
     * pendingDrain as a poison burst once and clears both.
     */
    public boolean hasDrain;
    /**
     * Strongest slowAmount among the spell traps in damageBySource; tickTimers uses the larger of
     * this and slowFactor.
     */
    public float peakDamageRate;
    /**
     * Remaining vertical side-step; its sign gives the direction. The idle, recover and retreat
     * states move originY by 0.75 * currentSpeed * delta each tick and shrink it toward 0.
     */
    public float jumpOffset;
    public float jumpBaseY;
    /**
     * Palisade struck instead of the castle wall while set; cleared when its takeDamage returns
     * true.
     */
    public PalisadeTrap attackTarget;
    /**
     * Read by the idle and retreat states without a null check, so it must be assigned before
     * either state is entered.
     */
    public MeleeEnemy blocker;
    public CannonTurret defender;

    /**
     * True for enemy ids above 100; it changes escape and flee distances, pinned time, chain
     * damage, tint, aura size and explosion size.
     */
    public boolean isElite;
    /**
     * Guards the melee hit so it lands once per attack animation cycle; cleared when the animation
     * ends or stun is called.
     */
    protected boolean attackTriggered;
    /**
     * Seconds since spawn; drawAura fades the aura in over the first second.
     */
    protected float spawnFade;
    /**
     * Accumulates time between stun sparks; stun sets it to 1 so the first spark appears
     * immediately.
     */
    protected float stunTick;
    /**
     * Acceleration step, one tenth of the speed at spawn, so recovering from a full stop to base
     * speed takes about ten ticks.
     */
    public float speedStep;
    /**
     * Throttles damage popups: each popup sets it to 0.1, and a new one is allowed only when it is
     * below 0 or fewer than 30 popups are shown.
     */
    protected float soundCooldown;
    /**
     * Either flag runs the chain damage-over-time in updateEffects and draws the chain marker; die
     * spreads isChained to neighbours of a canChain enemy.
     */
    public boolean canChain;
    public boolean isChained;
    public EnemyData unitData;
    public boolean pendingHit;
    /**
     * Animation sets indexed by moveIndex, deathIndex, attackIndex and castIndex; a shield or
     * melee entry switches these indices to 1 and shieldBroken resets them.
     */
    public Array<Animation<TextureAtlas.AtlasRegion>> moveAnimations;
    protected Array<Animation<TextureAtlas.AtlasRegion>> deathAnimations;
    protected Array<Animation<TextureAtlas.AtlasRegion>> attackAnimations;
    protected Array<Animation<TextureAtlas.AtlasRegion>> castAnimations;
    protected Animation<TextureAtlas.AtlasRegion> specialAnimation;
    protected Animation<TextureAtlas.AtlasRegion> idleAnimation;
    /**
     * Slow state: slowDuration counts down, slowElapsed counts up for the icon fade, and
     * slowFactor is the fraction of speed removed; 0.9 marks the deep freeze that draw tints.
     */
    protected float slowElapsed;
    protected float slowDuration;
    protected float slowFactor;
    /**
     * Burn icon timing: effectRemaining is the longest remaining burn, and effectElapsed drives
     * the icon and aura fade-in.
     */
    protected float effectElapsed;
    protected float effectRemaining;
    /**
     * Burn damage accumulated for batched popups while tutorialActive; one popup is shown per
     * second's worth of burn.
     */
    protected float pendingEffectDamage;
    private float pendingDrain;
    /**
     * Remaining burn seconds per item that applied one; updateEffects decrements the entries and
     * removes them when they run out.
     */
    protected ObjectFloatMap<PlacedItem> effectTimers = new ObjectFloatMap<>(8);
    /**
     * Random 0 to 20 added to the stop distance so a crowd does not stop on one line.
     */
    protected float attackJitter;
    /**
     * Key into gameData.extraTable for the projectile data a ranged unit fires.
     */
    protected int rangeId;
    protected int deathIndex;
    protected int attackIndex;
    protected int castIndex;
    public int moveIndex;
    /**
     * Scratch shapes shared by every instance; their contents are only meaningful within the
     * single call that set them.
     */
    private static Rectangle scratchRect = new Rectangle();
    private static Rectangle scratchTargetRect = new Rectangle();
    private static Circle scratchCircle = new Circle();
    /**
     * Rewards passed to processKill, or handed to the bound actor when this enemy dies.
     */
    protected float rewardGold;
    protected float rewardXp;
    protected float rewardBonus;
    /**
     * Ratio of in-game size to the atlas frame's original size, e.g. an in-game width of 120 over
     * an original width of 240 gives 0.5.
     */
    protected float frameScaleX;
    protected float frameScaleY;
    /**
     * Per-trap damage accumulator for batched spell popups; its keys also feed updatePeakDamage.
     */
    public ObjectFloatMap<Trap> damageBySource = new ObjectFloatMap<>(8);
    public MainGame game;
    /**
     * Scale from atlas size to in-game size for the slow icon (legend entry 49), computed once at
     * spawn.
     */
    private float icon49ScaleX;
    private float icon49ScaleY;
    /**
     * Deep-freeze countdown of 3 s; when it expires, slowFactor returns to iceSlowFactor, the last
     * freezeChance applied.
     */
    private float iceTimer;
    private float iceSlowFactor;
    /**
     * Walk animation time frozen while pinned and restored when the pin ends.
     */
    private float savedStateTime;
    /**
     * Pinning is allowed only while this is below 0; each pin exit sets it to 0.5 and tickTimers
     * counts it down.
     */
    private float stunCooldown;
    /**
     * Counts down one second between chain-damage popups; also gives the unshown fraction of a
     * second on death.
     */
    private float hitFlashTimer;
    /**
     * Set when a melee hit destroys the attackTarget palisade, so the unit walks on at the end of
     * the swing.
     */
    private boolean wallDestroyed;
    private int overlayOffsetX;
    private int overlayOffsetY;
    private int overlayRotation;
    private float icon36ScaleX;
    private float icon36ScaleY;
    /**
     * Frame chosen by updateState each tick and drawn by draw.
     */
    protected TextureAtlas.AtlasRegion currentFrame;
    private TextureAtlas.AtlasRegion overlayRegion;
    private float overlayScale;
    private float overlayState;
    /**
     * True when the asset has no entry in idleAnims, or after the melee state has played once; it
     * then goes straight to attack.
     */
    private boolean noAltAttack;
    private Animation<TextureAtlas.AtlasRegion> altAttackAnimation;
    /**
     * Reused for both status icons; draw reassigns it before each use.
     */
    private TextureAtlas.AtlasRegion barIconRegion;
    public boolean hasOverlay;

    /**
     * tint is allocated once here and reset by spawn on every reuse from the pool.
     */
    public Enemy(MainGame game) {
        this.game = game;
        tint = new Color();
    }

    /**
     * Reinitialises a pooled instance for enemy id at (x, y) with its rewards. The order matters:
     * unitData first, then animations, then the health scaling that reads it, and finally
     * registration in pendingActors and speedupCount.
     */
    public final void spawn(int id, float x, float y, float gold, float xp, float bonus) {
        isElite = false;
        if (id > 100) {
            isElite = true;
        }

        // Everything below reads unitData, so an id missing from the table fails at the next line.
        unitData = game.gameData.enemyTable.get(id);

        targetPointX = unitData.getTargetPointX();
        targetPointY = unitData.getTargetPointY();
        hitbarPointX = unitData.getHitbarPointX();
        hitbarPointY = unitData.getHitbarPointY();

        // All animation sets are looked up by asset id, so different enemy ids can share art.
        moveAnimations = game.gameData.moveSets.get(unitData.getAsset_id());
        deathAnimations = game.gameData.walkFrames.get(unitData.getAsset_id());
        attackAnimations = game.gameData.attackSets.get(unitData.getAsset_id());
        castAnimations = game.gameData.deathFrames.get(unitData.getAsset_id());
        altAttackAnimation = game.gameData.idleAnims.get(unitData.getAsset_id());

        if (altAttackAnimation == null) {
            noAltAttack = true;
        } else {
            noAltAttack = false;
        }

        specialAnimation = game.gameData.walkAnims.get(unitData.getAsset_id());
        idleAnimation = game.gameData.attackAnims.get(unitData.getAsset_id());
        attackIndex = 0;
        moveIndex = 0;
        deathIndex = 0;
        castIndex = 0;

        // Scale is taken from the first move frame, e.g. ingame width 120 against originalWidth
        // 240 gives frameScaleX 0.5.
        currentFrame = moveAnimations.get(0).getKeyFrame(0f);
        frameScaleX = (float) unitData.getIngame_width() / currentFrame.originalWidth;
        frameScaleY = (float) unitData.getIngame_height() / currentFrame.originalHeight;
        hasOverlay = false;
        overlayOffsetX = 0;
        overlayOffsetY = 0;
        overlayRotation = 0;

        // Hitboxes are keyed by enemy id, unlike the animations.
        hitboxes = game.gameData.hitboxes.get(id);

        state = State.walk;
        // Random start phase so a wave does not animate in lockstep; subtracting a frame duration
        // can go negative, which tickTimers clamps to 0.
        stateTime = MathUtils.random(0.0F, moveAnimations.get(moveIndex).getAnimationDuration()) - moveAnimations.get(moveIndex).getFrameDuration();
        tint.set(1f, 1f, 1f, 1f);
        // Shifts the origin so the unit's walk point, not its corner, lands on the requested (x,
        // y).
        originX = x - unitData.getWalkPointX();
        originY = y - unitData.getWalkPointY();

        depthOffset = unitData.getWalkPointY();

        // Assets 2, 5 and 13 are kept at least 20 units vertically from the first stone block's
        // base line, e.g. a gap of -5 moves originY down by 20.
        if (unitData.getAsset_id() == 2 || unitData.getAsset_id() == 5 || unitData.getAsset_id() == 13) {
            float gap = y - (game.stoneBlocks.first.originY + game.stoneBlocks.first.depthOffset);

            if (Math.abs(gap) < 20f) {
                originY += (gap < 0f) ? -20f : 20f;
            }
        }

        // scaledLevel is the level, or, while the level is below 5500 and below liveSave.getO(),
        // halfway between them and capped at 5500, e.g. level 100 and getO() 300 give 200.
        int scaledLevel;
        if (game.shopController.level > 5500 || game.shopController.level >= game.gameData.liveSave.getO()) {
            scaledLevel = game.shopController.level;
        } else {
            scaledLevel = game.shopController.level + (game.gameData.liveSave.getO() - game.shopController.level) / 2;

            if (scaledLevel > 5500) {
                scaledLevel = 5500;
            }
        }

        // Each scaling curve starts at 1 and adds one term per threshold passed, so one threshold
        // can contribute several terms.
        float scaling;
        if (unitData.isBoss()) {
            if (unitData.getId() == 50) {
                GameBalance balance = game.gameBalance;
                float multiplier = 1.0F;

                // Worked case for scaledLevel 200: 1 + 150 * 0.035 + 30 * 0.035 = 7.3.
                if (scaledLevel > 50) multiplier += (float) (scaledLevel - 50) * 0.01F * 3.5F;
                if (scaledLevel > 170) multiplier += (float) (scaledLevel - 170) * 0.01F * 3.5F;
                if (scaledLevel > 250) multiplier += (float) (scaledLevel - 250) * 0.005F * 3.5F * 1.25F;
                if (scaledLevel > 320) multiplier += (float) (scaledLevel - 320) * 0.005F * 3.5F * 1.25F;
                if (scaledLevel > 400) multiplier += 0.4375F;
                if (scaledLevel > 450) multiplier += (float) (scaledLevel - 450) * 0.005F * 3.5F * 1.25F;
                if (scaledLevel > 500) multiplier += 0.875F;
                if (scaledLevel > 500) multiplier += (float) (scaledLevel - 500) * 0.01F * 3.5F * 1.25F;
                if (scaledLevel > 530) multiplier += 1.3125001F;
                if (scaledLevel > 560) multiplier += 1.3125001F;
                if (scaledLevel > 580) multiplier += 0.875F;
                if (scaledLevel > 400) multiplier += 0.875F;
                if (scaledLevel > 500) multiplier += 0.875F;
                if (scaledLevel > 600) multiplier += (float) (scaledLevel - 600) * 1.35F * 0.01F * 3.5F * 1.25F;
                if (scaledLevel >= 750) multiplier = multiplier + 1.0F + (float) (scaledLevel - 750) * 2.0F * 0.01F;
                if (scaledLevel > 900) multiplier += (float) (scaledLevel - 900) * 3.0F * 0.01F;
                if (scaledLevel > 1000) multiplier += (float) (scaledLevel - 1000) * 35.0F * 0.01F;
                if (scaledLevel > 1300) multiplier += (float) (scaledLevel - 1300) * 35.0F * 0.01F;
                if (scaledLevel > 1600) multiplier += (float) (scaledLevel - 1600) * 100.0F * 0.01F;
                if (scaledLevel > 3000) multiplier += (float) (scaledLevel - 3000) * 100.0F * 0.01F;
                if (scaledLevel > 5000) multiplier += (float) (scaledLevel - 5000) * 100.0F * 0.01F;
                // Above 3500 the growth becomes quadratic, e.g. 1000 levels past it add 2.5 * 1000
                // * 1.5 = 3750 times globalMultiplier.
                if (scaledLevel > 3500) {
                    multiplier += 2.5F * (float) (scaledLevel - 3500) * ((float) (scaledLevel - 3500) / 2000.0F + 1.0F) * balance.globalMultiplier;
                }
                if (scaledLevel > 7000)
                    multiplier += 2.0F * (float) (scaledLevel - 7000) * ((float) (scaledLevel - 7000) / 2000.0F + 1.0F) * balance.globalMultiplier;
                if (scaledLevel > 9000)
                    multiplier += 2.0F * (float) (scaledLevel - 9000) * ((float) (scaledLevel - 9000) / 2000.0F + 1.0F) * balance.globalMultiplier;
                if (scaledLevel > 17000) {
                    multiplier += 2.0F * (float) (scaledLevel - 17000) * ((float) (scaledLevel - 9000) / 2000.0F + 1.0F) * balance.globalMultiplier;
                }

                scaling = multiplier;
            } else if (unitData.getId() == 51) {
                GameBalance balance = game.gameBalance;
                float multiplier = 1.0F;

                // Worked case for scaledLevel 300: 1 + 2.5 + 1.3 + 0.2 + 0.2 + 0.25 = 5.45; the
                // two steps above 300 need 301 or more.
                if (scaledLevel > 50) multiplier += (float) (scaledLevel - 50) * 0.01F;
                if (scaledLevel > 170) multiplier += (float) (scaledLevel - 170) * 0.01F;
                if (scaledLevel > 200) multiplier += 0.2F;
                if (scaledLevel > 200) multiplier += 0.2F;
                if (scaledLevel > 250) multiplier += (float) (scaledLevel - 250) * 0.005F;
                if (scaledLevel > 300) multiplier += 0.2F;
                if (scaledLevel > 300) multiplier += 0.35F;
                if (scaledLevel > 320) multiplier += (float) (scaledLevel - 320) * 0.005F;
                if (scaledLevel > 400) multiplier += 0.1F;
                if (scaledLevel > 450) multiplier += (float) (scaledLevel - 450) * 0.005F;
                if (scaledLevel > 500) multiplier += 0.2F;
                if (scaledLevel > 500) multiplier += 0.35F;
                if (scaledLevel > 500) multiplier += (float) (scaledLevel - 500) * 0.01F;
                if (scaledLevel > 560) multiplier += 0.3F;
                if (scaledLevel > 580) multiplier += 0.2F;
                if (scaledLevel > 600) multiplier += (float) (scaledLevel - 600) * 1.0F * 0.01F;
                if (scaledLevel > 900) multiplier += (float) (scaledLevel - 900) * 0.4F * 0.01F;
                if (scaledLevel > 1000) multiplier += (float) (scaledLevel - 1000) * 11.0F * 0.01F;
                if (scaledLevel > 1600) multiplier += (float) (scaledLevel - 1600) * 30.0F * 0.01F;
                if (scaledLevel > 3000) multiplier += (float) (scaledLevel - 3000) * 20.0F * 0.01F;
                if (scaledLevel > 4000) {
                    multiplier += 0.4F * (float) (scaledLevel - 4000) * ((float) (scaledLevel - 4000) / 2000.0F + 1.0F) * balance.globalMultiplier;
                }
                if (scaledLevel > 15000) {
                    multiplier += 0.4F * (float) (scaledLevel - 15000) * ((float) (scaledLevel - 15000) / 2000.0F + 1.0F) * balance.globalMultiplier;
                }

                scaling = multiplier;
            } else {
                GameBalance balance = game.gameBalance;
                float multiplier = 1.0F;

                // Curve for every other boss; at scaledLevel 100 it gives 1 + 50 * 0.01 = 1.5.
                if (scaledLevel > 50) multiplier += (float) (scaledLevel - 50) * 0.01F;
                if (scaledLevel > 170) multiplier += (float) (scaledLevel - 170) * 0.01F;
                if (scaledLevel > 250) multiplier += (float) (scaledLevel - 250) * 0.005F;
                if (scaledLevel > 320) multiplier += (float) (scaledLevel - 320) * 0.005F;
                if (scaledLevel > 400) multiplier += 0.1F;
                if (scaledLevel > 450) multiplier += (float) (scaledLevel - 450) * 0.005F;
                if (scaledLevel > 500) multiplier += 0.2F;
                if (scaledLevel > 500) multiplier += (float) (scaledLevel - 500) * 0.01F;
                if (scaledLevel > 560) multiplier += 0.3F;
                if (scaledLevel > 580) multiplier += 0.2F;
                if (scaledLevel > 600) multiplier += (float) (scaledLevel - 600) * 1.25F * 0.01F;
                // Reassigns rather than replaces: exactly 750 adds a flat 0.5 and the slope starts
                // counting from there.
                if (scaledLevel >= 750) multiplier = multiplier + 0.5F + (float) (scaledLevel - 750) * 0.2F * 0.01F;
                if (scaledLevel > 900) multiplier = multiplier + 0.5F + (float) (scaledLevel - 900) * 0.3F * 0.01F;
                if (scaledLevel > 1000) multiplier += (float) (scaledLevel - 1000) * 13.0F * 0.01F;
                if (scaledLevel > 1600) multiplier += (float) (scaledLevel - 1600) * 26.0F * 0.01F;
                if (scaledLevel > 3000) multiplier += (float) (scaledLevel - 3000) * 20.0F * 0.01F;
                if (scaledLevel > 5000) multiplier += (float) (scaledLevel - 5000) * 40.0F * 0.01F;
                if (scaledLevel > 6000) multiplier += (float) (scaledLevel - 6000) * 40.0F * 0.01F;
                if (scaledLevel > 7000) multiplier += (float) (scaledLevel - 7000) * 40.0F * 0.01F;
                if (scaledLevel > 8500) {
                    multiplier += 0.9F * (float) (scaledLevel - 8500) * ((float) (scaledLevel - 8000) / 2000.0F + 1.0F) * balance.globalMultiplier;
                }
                if (scaledLevel > 16000) {
                    multiplier += 0.15F * (float) (scaledLevel - 16000) * ((float) (scaledLevel - 16000) / 2000.0F + 1.0F) * balance.globalMultiplier;
                }

                scaling = multiplier;
            }
        } else if (unitData.isSuicide()) {
            // Suicide units take the bounty curve from GameBalance, and non-boss, non-siege units
            // below take the reward curve.
            scaling = game.gameBalance.getBountyMultiplier(scaledLevel);
        } else if (unitData.isSiege()) {
            GameBalance balance = game.gameBalance;
            float multiplier = 1.0F;

            // Worked case for scaledLevel 150: 1 + 75 * 0.025 + 50 * 0.015 = 3.625.
            if (scaledLevel > 75) multiplier += (float) (scaledLevel - 75) * 0.025F;
            if (scaledLevel > 100) multiplier += (float) (scaledLevel - 100) * 0.015F;
            if (scaledLevel > 200) multiplier += (float) (scaledLevel - 200) * 0.02F;
            if (scaledLevel > 300) multiplier += (float) (scaledLevel - 300) * 0.015F;
            if (scaledLevel > 400) multiplier += (float) (scaledLevel - 400) * 0.01F;
            if (scaledLevel > 450) multiplier += (float) (scaledLevel - 450) * 0.015F;
            if (scaledLevel > 500) multiplier += (float) (scaledLevel - 500) * 0.015F;
            if (scaledLevel > 550) multiplier += (float) (scaledLevel - 550) * 0.015F;
            if (scaledLevel > 600) multiplier += (float) (scaledLevel - 600) * 0.015F;
            if (scaledLevel > 700) multiplier += (float) (scaledLevel - 700) * 0.015F;
            if (scaledLevel > 1000) multiplier += (float) (scaledLevel - 1000) * 0.05F;

            if (scaledLevel > 1600) multiplier += (float) (scaledLevel - 1600) * 2.0F;
            if (scaledLevel > 3000) {
                multiplier += 1.3F * (float) (scaledLevel - 3000) * ((float) (scaledLevel - 3000) / 2000.0F + 1.0F) * balance.globalMultiplier;
            }
            if (scaledLevel > 4000) {
                multiplier += 0.7F * (float) (scaledLevel - 4000) * ((float) (scaledLevel - 4000) / 2000.0F + 1.0F) * balance.globalMultiplier;
            }
            if (scaledLevel > 5000) {
                multiplier += 0.7F * (float) (scaledLevel - 5000) * ((float) (scaledLevel - 5000) / 2000.0F + 1.0F) * balance.globalMultiplier;
            }
            if (scaledLevel > 10000) {
                multiplier += 1.0F * (float) (scaledLevel - 10000) * ((float) (scaledLevel - 10000) / 2000.0F + 1.0F) * balance.globalMultiplier;
            }

            // Asset 55 gets an extra step multiplier at certain levels
            if (unitData.getAsset_id() == 55) {
                // Adds 0.15 for each of ten thresholds passed, up to 2.5 above 1600; e.g. 1050
                // passes four of them, giving 1.6.
                float v4Mult = 1.0F;
                if (scaledLevel > 500) v4Mult += 0.15F;
                if (scaledLevel > 550) v4Mult += 0.15F;
                if (scaledLevel > 600) v4Mult += 0.15F;
                if (scaledLevel > 1000) v4Mult += 0.15F;
                if (scaledLevel > 1100) v4Mult += 0.15F;
                if (scaledLevel > 1200) v4Mult += 0.15F;
                if (scaledLevel > 1300) v4Mult += 0.15F;
                if (scaledLevel > 1400) v4Mult += 0.15F;
                if (scaledLevel > 1500) v4Mult += 0.15F;
                if (scaledLevel > 1600) v4Mult += 0.15F;
                multiplier *= v4Mult;
            }

            scaling = multiplier;
        } else {
            scaling = game.gameBalance.getRewardMultiplier(scaledLevel);
        }

        // hp_scaling_factor sets how much of the growth reaches this unit, e.g. scaling 3 with
        // factor 0.5 gives 1 + 2 * 0.5 = 2.
        float hpScale = ((scaling - 1.0F) * unitData.getHp_scaling_factor() + 1.0F);


        this.health = unitData.getHitpoints() * ((scaling - 1.0F) * unitData.getHp_scaling_factor() + 1.0F);
        this.shield = unitData.getShield() * hpScale;

        // Regular units lose health in proportion to gameSpeed, e.g. gameSpeed 2 halves both
        // health and shield.
        if (!unitData.isBoss() && !unitData.isSiege()) { //less hp if no boss
            health /= game.gameSpeed;
            shield /= game.gameSpeed;
        }


        // Boss 50 gets 0.95 times its health while liveSave.getO() is at most 30, times a further
        // 1.2 when isDb() is true, for 1.14 in all.
        if (unitData.getId() == 50) {
            if (game.gameData.liveSave.getO() <= 30) {
                health *= 0.95f;

                if(game.gameData.liveSave.isDb()) {
                    health *= 1.2f;
                }
            }
        }

        if (unitData.getId() == 51) {
            if (game.gameData.liveSave.isDb()) {
                health *= 1.2f;
            }
        }

        // Enemy 150 gets 25% more health only during play above level 600.
        if (unitData.getId() == 150) {
            if (game.shopController.state == LevelManager.LevelState.PLAYING && game.shopController.level > 600) {
                health *= 1.25f;
            }
        }


        // Only bosses and siege units take the global difficulty and health scales.
        if (unitData.isBoss() || unitData.isSiege()) {
            this.health *= game.difficultyScale;
            this.shield *= game.difficultyScale;
            this.health *= game.healthScale;
            this.shield *= game.healthScale;
        }

        // Snapshot after every multiplier, so the bars read full at spawn and chain and thorns
        // damage are based on the final value.
        this.baseHealth = this.health;
        this.maxShield = this.shield;

        // Shielded units start on attack and death set 1; shieldBroken moves them back to set 0.
        if (this.maxShield > 0.0F) {
            this.attackIndex = 1;
            this.deathIndex = 1;
        }

        this.hitbarTimer = 0.0F;
        float healthMulti = game.gameBalance.getHealthMultiplier(this.game.shopController.level);
        // Speed uses the raw level, not scaledLevel, plus up to 2.5% random variation.
        this.baseSpeed = this.unitData.getMovement_speed() * healthMulti * MathUtils.random(1.0F, 1.025F);
        this.pushVelocity = 0.0F;
        this.pushDecay = 0.0F;
        this.range = this.unitData.getRange();
        this.attackJitter = MathUtils.random(0.0F, 20.0F);

        this.rangeId = this.unitData.getRangeID();
        this.rewardGold = gold;
        this.rewardXp = xp;
        this.rewardBonus = bonus;
        // Icon scales are precomputed once; barIconRegion is overwritten by draw each time an icon
        // is shown.
        IconConfig icon = game.gameData.legendTable.get(49);
        barIconRegion = game.gameData.castAnims.get(49).getKeyFrame(0.0F);
        this.icon49ScaleX = (float) icon.getIngame_width() / this.barIconRegion.originalWidth;
        this.icon49ScaleY = (float) icon.getIngame_height() / this.barIconRegion.originalHeight;
        icon = game.gameData.legendTable.get(36);
        barIconRegion = game.gameData.castAnims.get(36).getKeyFrame(0.0F);
        this.icon36ScaleX = (float) icon.getIngame_width() / this.barIconRegion.originalWidth;
        this.icon36ScaleY = (float) icon.getIngame_height() / this.barIconRegion.originalHeight;
        this.slowDuration = 0.0F;
        this.slowElapsed = 0.0F;
        this.slowFactor = 0.0F;
        this.iceTimer = 0.0F;
        this.iceSlowFactor = 0.0F;
        this.effectRemaining = 0.0F;
        this.effectElapsed = 0.0F;
        // Pooled instances keep their maps, so burns and per-trap totals from a previous life must
        // be cleared.
        this.effectTimers.clear();
        this.pendingEffectDamage = 0.0F;
        this.hasDrain = false;
        this.pendingDrain = 0.0F;
        this.peakDamageRate = 0.0F;
        this.damageBySource.clear();
        this.jumpOffset = 0.0F;
        this.jumpBaseY = 0.0F;
        this.boundEnemy = null;
        // Starts at full speed with no ramp; speedStep is derived from it.
        this.currentSpeed = this.baseSpeed;
        this.speedStep = this.currentSpeed / 10.0F;
        this.soundCooldown = 0.0F;
        this.attackTarget = null;
        this.blocker = null;
        this.defender = null;
        // Registration and speedupCount++ here are matched by removal in the dead state and the
        // decrement in die or explode.
        this.game.pendingActors.add(this);
        this.canChain = false;
        this.isChained = false;
        this.hitFlashTimer = 1.0F;
        this.savedStateTime = 0.0F;
        this.stunCooldown = 0.0F;
        this.stunTick = 0.0F;
        this.flashRed = false;
        this.attackTriggered = false;
        this.wallDestroyed = false;
        this.spawnFade = 0.0F;
        this.pendingHit = false;
        this.game.shopController.speedupCount++;
        this.invulnerable = false;
        // Enemy id 90 is the only one that spawns invulnerable.
        if (this.unitData.getId() == 90) {
            this.invulnerable = true;
        }

    }

    /**
     * Advances animation time, decays pushback and adjusts speed; updateState calls it before the
     * state switch so every state sees fresh timers.
     */
    protected final void tickTimers(float delta) {
        // Takes the stronger of the projectile slow and the spell slow, e.g. 0.3 against 0.5 gives
        // 0.5; bosses then feel 55% of it and invulnerable units none.
        float multi = this.slowFactor > this.peakDamageRate ? this.slowFactor : this.peakDamageRate;
        if (this.unitData.isBoss()) {
            multi *= 0.55F;
        }

        if (this.invulnerable) {
            multi = 0.0F;
        }

        // Walking animation slows by up to 75% of multi; in the last 0.5 s of a projectile slow
        // with no spell slow it fades out linearly, e.g. multi 0.5 and slowDuration 0.25 give 1 -
        // 0.75 * 0.5 * 0.5 = 0.8125 of delta.
        if (this.state == State.walk || this.state == State.release) {
            if (!(this.slowDuration < 0.5F) || this.peakDamageRate != 0.0F) {
                this.stateTime += delta * (1.0F - 0.75F * multi);
            } else {
                this.stateTime += delta * (1.0F - 0.75F * multi * this.slowDuration * 2.0F);
            }
        } else {
            this.stateTime += delta;
        }

        if (this.hitbarTimer > 0.0F) {
            this.hitbarTimer -= delta;
        }

        // pushDecay is removed per 60 Hz frame, and while pushed a non-boss's animation time is
        // wound back, which roughly cancels the advance above.
        if (this.pushVelocity > 0.0F) {
            this.pushVelocity -= this.pushDecay * delta * 60.0F;

            if (this.stateTime > 0.0F && this.state != State.shieldBroken && this.state != State.dead & !this.unitData.isBoss()) {
                this.stateTime -= delta;
            }
        }

        // Pushback halts a non-boss completely; otherwise the target is baseSpeed reduced by multi
        // with the same fade, e.g. base 100 and multi 0.5 give 50.
        if (this.pushVelocity != 0.0F && !this.unitData.isBoss()) {
            this.currentSpeed = 0.0F;
        } else {
            float target;
            if (!(this.slowDuration < 0.5F) || this.peakDamageRate != 0.0F) {
                target = this.baseSpeed * (1.0F - multi);
            } else {
                target = this.baseSpeed * (1.0F - multi * this.slowDuration * 2.0F);
            }

            // Raises by one speedStep per tick but never overshoots: the next check clamps any
            // excess or any faster current speed down to the target.
            if (this.currentSpeed < target) {
                this.currentSpeed += this.speedStep;
            }

            if (this.currentSpeed > target) {
                this.currentSpeed = target;
            }
        }

        // Decay can take pushVelocity below 0; clamping keeps it from pulling the unit backward.
        if (this.pushVelocity < 0.0F) {
            this.pushVelocity = 0.0F;
        }

        // This clamp is what turns the -1 written on transitions into a restart at 0.
        if (this.stateTime < 0.0F) {
            this.stateTime = 0.0F;
        }

        this.stunCooldown -= delta;
        this.spawnFade += delta;
    }

    /**
     * Moves the unit left by currentSpeed scaled by the factor passed in, and right by
     * pushVelocity; it also triggers the escape and flee transitions for units near their bound
     * actor.
     */
    private void advancePosition(float delta, float wallCheckDist) {
        // These assets move in hops: slow for the first 6.25 frames of the cycle, then at 1.65
        // times speed, with the cycle restarted at the end of the move animation.
        if (unitData.getAsset_id() == 1 || unitData.getAsset_id() == 4 || unitData.getAsset_id() == 12 || unitData.getAsset_id() == 71 || unitData.getAsset_id() == 76 || unitData.getAsset_id() == 81) {
            if (this.stateTime <= this.moveAnimations.get(this.moveIndex).getFrameDuration() * 6.25F) {
                this.originX = this.originX - this.currentSpeed * 0.125F * delta + this.pushVelocity * delta * 60.0F;
            } else {
                this.originX = this.originX - this.currentSpeed * 1.65F * delta * wallCheckDist + this.pushVelocity * delta * 60.0F;
            }

            if (this.stateTime >= this.moveAnimations.get(this.moveIndex).getAnimationDuration()) {
                this.stateTime = -1.0F;
            }

            // When the bound actor is marked and this unit has come within its distance of it, the
            // unit switches to escape at a fixed speed of 80 times the health multiplier.
            if (this.boundEnemy != null) {
                if (this.boundEnemy == this.defender && this.defender.state == State.marked) {
                    // Elites react farther out: 245 against 175 units from the defender.
                    if (this.isElite && this.originX <= this.defender.originX + 245.0F) {
                        this.state = State.escape;
                        this.stateTime = -1.0F;
                        this.baseSpeed = this.game.gameBalance.getHealthMultiplier(this.game.shopController.level) * 80.0F;
                    } else if (this.originX <= this.defender.originX + 175.0F) {
                        this.state = State.escape;
                        this.stateTime = -1.0F;
                        this.baseSpeed = this.game.gameBalance.getHealthMultiplier(this.game.shopController.level) * 80.0F;
                    }
                } else if (this.boundEnemy == this.game.entityPools.primary && this.game.entityPools.primary.state == State.marked) {
                    if (this.game.entityPools.primary.unitData.getId() == 53 && this.originX <= this.game.entityPools.primary.originX + 260.0F) {
                        System.out.print("WEIRD - SHOULD NEVER COME HERE?? 53??");
                        this.state = State.escape;
                        this.stateTime = -1.0F;
                        this.baseSpeed = this.game.gameBalance.getHealthMultiplier(this.game.shopController.level) * 80.0F;
                    } else if (this.game.entityPools.primary.unitData.getId() == 55 && this.originX <= this.game.entityPools.primary.originX + 235.0F) {
                        this.state = State.escape;
                        this.stateTime = -1.0F;
                        this.baseSpeed = this.game.gameBalance.getHealthMultiplier(this.game.shopController.level) * 80.0F;
                    }
                } else if (this.boundEnemy == this.game.entityPools.secondary && this.game.entityPools.secondary.state == State.marked) {
                    if (this.originX <= this.game.entityPools.secondary.originX + 235.0F) {
                        this.state = State.escape;
                        this.stateTime = -1.0F;
                        this.baseSpeed = this.game.gameBalance.getHealthMultiplier(this.game.shopController.level) * 80.0F;
                    }
                }
            }
        } else {
            this.originX = this.originX - this.currentSpeed * delta * wallCheckDist + this.pushVelocity * delta * 60.0F;
        }

        // Asset 11 flees once it is the defender's lastProjectile and within 165 units (elite) or
        // 115 units.
        if (this.unitData.getAsset_id() == 11 && this.defender != null && this == this.defender.lastProjectile) {
            if (this.isElite && this.originX <= this.defender.originX + 165.0F) {
                this.stateTime = -1.0F;
                this.state = State.flee;
            } else if (!this.isElite && this.originX <= this.defender.originX + 115.0F) {
                this.stateTime = -1.0F;
                this.state = State.flee;
            }
        }

    }

    /**
     * Per-frame update; poolIterator must be the caller's live iterator over the pool, because the
     * dead state removes this enemy through it.
     */
    public void updateState(float delta, Iterator<Enemy> poolIterator) {
        tickTimers(delta);

        switch (state) {
            // Walking looks for a stop point every tick: melee units at the wall's blocked point,
            // ranged units at their range.
            case State.walk:
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(stateTime, true);
                advancePosition(delta, 1f);

                if (range == 0) {
                    if (game.castleWall.isBlocked(originX + unitData.getAttackPointX() + attackJitter, originY + unitData.getAttackPointY())) {
                        if (noAltAttack) {
                            state = State.attack;
                        } else {
                            state = State.melee;
                        }

                        stateTime = -1f;

                        // Suicide units blow up the moment they reach the wall; explode sets the
                        // state to dead.
                        if (unitData.isSuicide()) {
                            explode();
                        }
                    }
                } else if (originX + (float) targetPointX < (float) range + attackJitter) {
                    state = State.attack;
                    stateTime = -1f;
                }
                break;

            // Side-step while still advancing at 0.6 speed; when jumpOffset crosses 0, melee units
            // retreat with jumpOffset set to the distance back to jumpBaseY, and ranged units
            // walk.
            case State.idle:
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(stateTime, true);
                advancePosition(delta, 0.6f);

                if (jumpOffset > 0f) {
                    // At speed 40 and delta 1/60 this moves 0.5 units per tick, so a 30-unit step
                    // takes 60 ticks.
                    originY += currentSpeed * 0.75f * delta;
                    jumpOffset -= currentSpeed * 0.75f * delta;

                    if (jumpOffset <= 0f) {
                        state = State.retreat;
                        jumpOffset = jumpBaseY - originY;
                        if(range>0){
                           state = State.walk;
                        }
                    }
                } else {
                    originY -= currentSpeed * 0.75f * delta;
                    jumpOffset += currentSpeed * 0.75f * delta;

                    if (jumpOffset >= 0f) {
                        state = State.retreat;
                        jumpOffset = jumpBaseY - originY;
                        if(range>0){
                              state = State.walk;
                        }
                    }
                }

                // Reads blocker without a null check, so this state needs a blocker; a dead or
                // inactive blocker ends the step early.
                if (blocker.state == State.dead || !blocker.active) {
                    state = State.walk;
                }
                break;

            // Side-step after escape, flee or leap, crawling forward at 0.125 speed, then resume
            // walking.
            case State.recover:
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(stateTime, true);
                advancePosition(delta, 0.125f);

                if (jumpOffset > 0f) {
                    originY += currentSpeed * 0.75f * delta;
                    jumpOffset -= currentSpeed * 0.75f * delta;

                    if (jumpOffset <= 0f) {
                        state = State.walk;
                    }
                } else {
                    originY -= currentSpeed * 0.75f * delta;
                    jumpOffset += currentSpeed * 0.75f * delta;

                    if (jumpOffset >= 0f) {
                        state = State.walk;
                    }
                }
                break;

            // Steps back toward jumpBaseY only once the unit is more than 120 units left of the
            // blocker's target point; until then it walks at full rate.
            case State.retreat:
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(stateTime, true);

                if (originX + targetPointX < blocker.originX + (float) blocker.targetPointX - 120f) {
                    advancePosition(delta, 0.6f);

                    if (jumpOffset > 0f) {
                        originY += currentSpeed * 0.75f * delta;
                        jumpOffset -= currentSpeed * 0.75f * delta;

                        if (jumpOffset <= 0f) {
                            state = State.walk;
                        }
                    } else {
                        originY -= currentSpeed * 0.75f * delta;
                        jumpOffset += currentSpeed * 0.75f * delta;

                        if (jumpOffset >= 0f) {
                            state = State.walk;
                        }
                    }

                    if (blocker.state == State.dead || !blocker.active) {
                        state = State.walk;
                    }
                } else {
                    advancePosition(delta, 1f);
                }
                break;

            // The death animation plays once, then the body fades and is finally released to the
            // pool.
            case State.dead:
                currentFrame = deathAnimations.get(deathIndex).getKeyFrame(stateTime, false);

                // Asset 60's second death set keeps sliding forward for its first 1.7 frames.
                if (unitData.getAsset_id() == 60 && deathIndex == 1 && stateTime < deathAnimations.get(deathIndex).getFrameDuration() * 1.7f) {
                    advancePosition(delta, 1f);
                }

                // After the animation plus 0.4 s, alpha falls 0.075 per tick, so an opaque body
                // vanishes in about 14 ticks.
                if (stateTime >= deathAnimations.get(deathIndex).getAnimationDuration() + 0.4f) {
                    tint.a -= 0.075f;

                    if (tint.a < 0f) {
                        tint.a = 0f;
                    }
                }

                // The poison burst fires once, 0.1 s into death; each neighbour is damaged at most
                // once because the hitbox loop breaks on the first overlap.
                if (hasDrain && stateTime > 0.1f) {
                    AnimatedEffect fx;

                    fx = game.pools.effectPool.obtain();
                    fx.setupRotated(85, originX + targetPointX, originY + targetPointY, -1, -1, MathUtils.random(0.0F, 360.0F));
                    game.spawnQueueA.add(fx);

                    game.upgradeManager.playSound("Castle-Hit-Projectile-2-silent", false, 1);

                    // Poison burst hits other enemies within 85 units
                    Array<Enemy> nearby = game.spatialGrid.queryNear(originX + (float)targetPointX, originY + (float)targetPointY, 85.0F);
                    scratchCircle.set(originX + (float)targetPointX, originY + (float)targetPointY, 85.0F);

                    for (Enemy other : nearby) {
                        if (other.state != State.dead && other != this) {
                            for (Rectangle hitbox : other.hitboxes) {
                                scratchTargetRect.set(other.originX + hitbox.x, other.originY + hitbox.y, hitbox.width, hitbox.height);
                                if (Intersector.overlaps(scratchCircle, scratchTargetRect)) {
                                    other.takeDamage(pendingDrain);
                                    break;
                                }
                            }
                        }
                    }

                    // Clearing both stops the burst from firing again on the following ticks.
                    hasDrain = false;
                    pendingDrain = 0.0F;
                }

                // Removal goes through the iterator because the caller is iterating the pool; the
                // enemy is freed only after the body has faded.
                if (stateTime >= deathAnimations.get(deathIndex).getAnimationDuration() + 1.4f) {
                    poolIterator.remove();
                    this.game.pools.enemies.free(this);
                    this.game.pendingActors.removeValue(this, true);
                }
                break;

            // Plays the alternate melee opener once; noAltAttack and both indices are set so later
            // wall contacts go straight to attack.
            case State.melee:
                moveIndex = 1;
                deathIndex = 1;
                noAltAttack = true;
                currentFrame = altAttackAnimation.getKeyFrame(stateTime, false);

                if (this.pushVelocity > 0.0F) {
                    this.originX = this.originX - this.currentSpeed * delta + this.pushVelocity * delta * 60.0F;
                }

                // After the opener, the wall is checked again: still blocked means attack,
                // otherwise walk.
                if (stateTime >= altAttackAnimation.getAnimationDuration()) {
                    if (game.castleWall.isBlocked(originX + unitData.getAttackPointX() + attackJitter, originY + unitData.getAttackPointY())) {
                        state = State.attack;
                    } else {
                        state = State.walk;
                    }

                    stateTime = -1f;
                }
                break;

            // Melee swing or ranged wind-up; pushback can knock the unit off the wall and back to
            // walking.
            case State.attack: {
                currentFrame = attackAnimations.get(attackIndex).getKeyFrame(stateTime, false);

                if (pushVelocity > 0f) {
                    float push = pushVelocity * delta * 60f - currentSpeed * delta;
                    originX = push > 0f ? originX + push : originX;

                    // Tests 20 units behind the attack point, so a tiny push does not break off
                    // the attack.
                    if (!game.castleWall.isBlocked(originX + unitData.getAttackPointX() + attackJitter - 20f, originY + unitData.getAttackPointY())) {
                        state = State.walk;
                        break;
                    }
                }

                if (range == 0) {
                    // During the frame before the hit, asset 50 emits two effects per tick sliding
                    // down 130 units as progress runs from 0 to 1 across that frame.
                    if (unitData.getAsset_id() == 50 &&
                            stateTime >= (unitData.getAttackFrame() - 1) * attackAnimations.get(attackIndex).getFrameDuration() &&
                            stateTime < unitData.getAttackFrame() * attackAnimations.get(attackIndex).getFrameDuration()) {

                        // Equals one frame duration; written this way so progress is measured from
                        // the start of the frame before the hit.
                        float frameSpan = unitData.getAttackFrame() * attackAnimations.get(attackIndex).getFrameDuration() -
                                (unitData.getAttackFrame() - 1) * attackAnimations.get(attackIndex).getFrameDuration();
                        float progress = (stateTime - (unitData.getAttackFrame() - 1) * attackAnimations.get(attackIndex).getFrameDuration()) / frameSpan;

                        AnimatedEffect fx;
                        fx = game.pools.effectPool.obtain();
                        fx.setupRotated(110, originX + unitData.getAttackPointX() + MathUtils.random(-20f, 20f) - 20f + 20f * progress,
                                originY + unitData.getAttackPointY() + 130f - 130f * progress + 5f, 100, 100, MathUtils.random(0.0F, 360.0F));
                        game.spawnQueueA.add(fx);
                        fx = game.pools.effectPool.obtain();
                        fx.setupRotated(110, originX + unitData.getAttackPointX() + MathUtils.random(-20f, 20f) - 20f + 20f * progress,
                                originY + unitData.getAttackPointY() + 130f - 130f * progress - 5f, 100, 100, MathUtils.random(0.0F, 360.0F));
                        game.spawnQueueA.add(fx);
                    }

                    // Damage lands once per cycle on the attack frame, e.g. attack frame 4 with
                    // 0.1 s frames hits at 0.4 s.
                    if (!attackTriggered && stateTime >= unitData.getAttackFrame() * attackAnimations.get(attackIndex).getFrameDuration()) {
                        attackTriggered = true;
                        // Asset 50's hits scale with the difficulty of the level and are tripled
                        // against palisades.
                        float damageScale = unitData.getAsset_id() == 50 ? GameBalance.getDifficultyScale(game.shopController.level) : 1f;
                        int hit = 0;

                        if (attackTarget != null) {
                            if (unitData.getAsset_id() == 50) {
                                damageScale *= 3f;
                                game.upgradeManager.playSound("Castle-Hit-Heavy", true, 1);
                            } else {
                                game.upgradeManager.playSound("Castle-Hit-Normal", false, 1);
                            }

                            if (invulnerable) {
                                damageScale *= GameBalance.getLateScale(game.shopController.level);
                            }

                            if (attackTarget.takeDamage(unitData.getDamage() * damageScale)) {
                                attackTarget = null;
                                wallDestroyed = true;
                            }

                            // Thorns marks the hit for reflection: 2 for a palisade and 1 for the
                            // wall; bosses never take reflected damage.
                            if (game.battleState.thornsEnabled && !unitData.isBoss()) {
                                hit = 2;
                            }
                        } else {
                            if (unitData.getAsset_id() == 50) {
                                game.upgradeManager.playSound("Castle-Hit-Heavy", true, 1);
                                game.castleWall.takeDamage(unitData.getDamage() * damageScale, true);
                            } else {
                                game.upgradeManager.playSound("Castle-Hit-Normal", false, 1);
                                game.castleWall.takeDamage(unitData.getDamage() * damageScale * GameBalance.getLateScale(game.shopController.level), false);
                            }

                            if (game.battleState.thornsEnabled && !unitData.isBoss()) {
                                hit = 1;
                            }
                        }

                        if (unitData.getAsset_id() == 50) {
                            AnimatedEffect fx;
                            fx = game.pools.effectPool.obtain();
                            fx.setup(111, originX + unitData.getAttackPointX(), originY + unitData.getAttackPointY() + 10f, -1, -1);
                            game.spawnQueueA.add(fx);
                        } else {
                            AnimatedEffect fx;
                            fx = game.pools.effectPool.obtain();
                            fx.setupRotated(110, originX + unitData.getAttackPointX(), originY + unitData.getAttackPointY(), 100, 100, MathUtils.random(0.0F, 360.0F));
                            game.spawnQueueA.add(fx);
                        }

                        // Reflection is a fraction of baseHealth, e.g. 1000 with reflectFactor
                        // 0.05 costs 50, taken from the shield if present, otherwise from health.
                        if (hit > 0) {
                            float reflected;

                            if (shield > 0f) {
                                if (hit == 1) {
                                    reflected = baseHealth * game.battleState.reflectFactor;
                                    shield -= reflected;
                                } else {
                                    reflected = baseHealth * game.battleState.wallReflectFactor;
                                    shield -= reflected;
                                }

                                // A shield emptied by reflection interrupts the attack with
                                // shieldBroken.
                                if (shield <= 0f) {
                                    shield = 0f;
                                    state = State.shieldBroken;
                                    stateTime = -1f;
                                }
                            } else {
                                if (hit == 1) {
                                    reflected = baseHealth * game.battleState.reflectFactor;

                                    if (!invulnerable) health -= reflected;
                                } else {
                                    reflected = baseHealth * game.battleState.wallReflectFactor;
                                    if (!invulnerable) health -= reflected;
                                }

                                if (health <= 0f && state != State.dead) {
                                    die();
                                }
                            }

                            game.titleRenderer.add(originX + (float) targetPointX, originY + (float) targetPointY, reflected, Color.BROWN);
                            hitbarTimer = 2f;
                        }

                        if (unitData.getAsset_id() == 50) {
                            game.settingsScreen.delta = 0.01f;
                        }
                    }

                    // A new cycle starts at the end of the animation; if a palisade was destroyed
                    // the unit walks on instead.
                    if (stateTime >= attackAnimations.get(attackIndex).getAnimationDuration()) {
                        attackTriggered = false;
                        stateTime = -1f;

                        if (wallDestroyed) {
                            wallDestroyed = false;
                            state = State.walk;
                        }
                    }
                } else {
                    // Ranged units fire 0.2 s after the wind-up ends; arrow damage is scaled by
                    // the late-level factor, then the unit waits in shoot.
                    if (range > 0 && stateTime >= attackAnimations.get(attackIndex).getAnimationDuration() + 0.2f) {
                        game.upgradeManager.playSound("Tentacle-Shoot", false, 1);
                        Arrow arrow;
                        arrow = game.pools.arrowPool.obtain();
                        ProjectileData data = game.gameData.extraTable.get(rangeId);
                        arrow.setup(data, unitData.getAttackPointX() + originX, unitData.getAttackPointY() + originY,
                                unitData.getRangeSpeed(), GameBalance.getLateScale(game.shopController.level) * unitData.getDamage(), unitData.getAttackID(), 64f);
                        stateTime = -1f;
                        state = State.shoot;
                    }
                }
            }
            break;

            // Holds the first attack frame between shots; pushback sends it back to walking, and
            // after attackRate seconds it winds up again.
            case State.shoot:
                currentFrame = attackAnimations.get(attackIndex).getKeyFrame(0f, true);

                if (pushVelocity > 0f) {
                    originX = originX - currentSpeed * delta + pushVelocity * delta * 60f;
                    state = State.walk;
                }

                if (stateTime >= unitData.getAttackRate()) {
                    stateTime = -1f;
                    state = State.attack;
                }
                break;

            // Shield-break stagger: for the first 0.075 s the unit slides right by its push speed
            // or by 3 per 60 Hz frame.
            case State.shieldBroken:
                currentFrame = castAnimations.get(castIndex).getKeyFrame(stateTime, false);

                if (stateTime < 0.075f) {
                    if (pushVelocity > 0f) {
                        originX += pushVelocity * delta * 60f;
                    } else {
                        originX += 3f * delta * 60f;
                    }
                }

                // Resumes walking 0.15 s into move set 1, with the unshielded attack and death
                // sets.
                if (stateTime >= castAnimations.get(castIndex).getAnimationDuration()) {
                    state = State.walk;
                    stateTime = 0.15f;
                    moveIndex = 1;
                    attackIndex = 0;
                    deathIndex = 0;
                }
                break;

            // Stun: sparks are drawn 20 units lower for elites, the move frame is frozen, and the
            // unit drifts with any push until stunned_time has passed.
            case State.knockback:
                if (isElite) {
                    playStunSparks(delta, -20f);
                } else {
                    playStunSparks(delta, 0f);
                }

                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(0f, true);

                if (pushVelocity > 0f) {
                    originX += pushVelocity * delta * 60f;
                }

                if (stateTime >= unitData.getStunned_time()) {
                    state = State.walk;
                    stateTime = -1f;
                }
                break;

            // Brief pin from a projectile stun; the move frame stays frozen at savedStateTime.
            case State.pinned:
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(savedStateTime, true);
                originX += pushVelocity * delta * 60f;

                // Elites recover after 0.4 s, others after 0.8 s; the 0.5 s stunCooldown prevents
                // an immediate re-pin.
                if ((isElite ? stateTime > 0.4f : stateTime > 0.8f)) {
                    stunCooldown = 0.5f;
                    // Picks the next state with the same tests as walk, restoring savedStateTime
                    // so the animation resumes where it stopped.
                    if (range == 0) {
                        if (game.castleWall.isBlocked(originX + unitData.getAttackPointX() + attackJitter, originY + unitData.getAttackPointY())) {
                            if (noAltAttack) {
                                state = State.attack;
                            } else {
                                state = State.melee;
                            }
                            stateTime = savedStateTime;

                            if (unitData.isSuicide()) {
                                explode();
                            }
                        } else {
                            state = State.walk;
                            stateTime = savedStateTime;
                        }
                    } else if (originX + (float) targetPointX < (float) range + attackJitter) {
                        state = State.attack;
                        stateTime = savedStateTime;
                    } else {
                        state = State.walk;
                        stateTime = savedStateTime;
                    }
                }
                break;

            // Release ignores pushback completely: pushVelocity is zeroed, and a push only speeds
            // up the animation.
            case State.release:
                currentFrame = idleAnimation.getKeyFrame(stateTime, true);

                if (pushVelocity > 0f) {
                    stateTime += delta * 0.25f;
                }

                pushVelocity = 0f;
                advancePosition(delta, 1f);
                break;

            // Flee plays the special animation; after 0.3 s a bombing defender is sent back to
            // shooting and the link to it is dropped.
            case State.flee:
                if (pushVelocity > 0f) {
                    stateTime += 0.25f * delta;
                }

                currentFrame = specialAnimation.getKeyFrame(stateTime, false);

                if (defender != null) {
                    if (defender.state == State.bomb && stateTime >= 0.3f) {
                        defender.stateTime = -1f;
                        defender.state = State.shoot;
                        defender.shotCount = 0;
                        defender.lastProjectile = null;
                        defender = null;
                        game.upgradeManager.playSound("Boss-Knight-Bomb-Light", true, 1);
                    }
                }

                // Ends with a random side-step of 30 to 40 up or 20 to 30 down, played out in
                // recover.
                if (stateTime >= specialAnimation.getAnimationDuration()) {
                    if (MathUtils.randomBoolean()) {
                        jumpOffset = MathUtils.random(30, 40);
                    } else {
                        jumpOffset = MathUtils.random(-30, -20);
                    }

                    stateTime = -1f;
                    state = State.recover;
                }
                break;

            // Plays the special animation backwards, then frees this unit and sets the bound actor
            // walking.
            case State.grapple:
                currentFrame = specialAnimation.getKeyFrame(specialAnimation.getAnimationDuration() - stateTime, false);

                if (stateTime >= specialAnimation.getAnimationDuration()) {
                    state = State.release;
                    stateTime = -1f;
                    boundEnemy.state = State.walk;
                    boundEnemy.stateTime = -1f;
                }
                break;

            // Same ending as flee, but a defender that is no longer active sends the unit straight
            // to walking, and the bound link is always cleared.
            case State.escape:
                currentFrame = specialAnimation.getKeyFrame(stateTime, false);

                if (stateTime >= specialAnimation.getAnimationDuration()) {
                    if (MathUtils.randomBoolean()) {
                        jumpOffset = MathUtils.random(30, 40);
                    } else {
                        jumpOffset = MathUtils.random(-30, -20);
                    }

                    stateTime = -1f;
                    state = State.recover;

                    if ((defender != null && !defender.active)) {
                        state = State.walk;
                    }

                    boundEnemy = null;
                }
                break;

            // Leap uses a larger side-step of 90 to 120 units in either direction.
            case State.leap:
                currentFrame = specialAnimation.getKeyFrame(stateTime, false);

                if (stateTime >= specialAnimation.getAnimationDuration()) {
                    if (MathUtils.randomBoolean()) {
                        jumpOffset = MathUtils.random(100, 120);
                    } else {
                        jumpOffset = MathUtils.random(-110, -90);
                    }

                    stateTime = -1f;
                    state = State.recover;

                    if (boundEnemy == this.game.entityPools.primary && !this.game.entityPools.primary.active || boundEnemy == this.game.entityPools.secondary && !this.game.entityPools.secondary.active) {
                        state = State.walk;
                    }

                    boundEnemy = null;
                }
                break;

            default:
                break;
        }

        // Runs in every state, including dead, so burn and slow timers keep counting down during
        // the death animation.
        updateEffects(delta);
    }

    /**
     * Applies chain damage over time and burns, counts down the slow, burn and ice timers, and
     * batches their damage popups.
     */
    protected final void updateEffects(float delta) {
        soundCooldown -= delta;

        if ((canChain || isChained) && health > 0f) {
            float damagePerSecond;

            // Seconds to kill from full health: elites 20 (ids above 1000) or 15, nightmare units
            // 15 (negative ids) or 7, others 3.
            if (isElite) {
                damagePerSecond = unitData.getId() > 1000 ? baseHealth / 20f : baseHealth / 15f;
            } else if (unitData.isNightmare()) {
                damagePerSecond = unitData.getId() < 0 ? baseHealth / 15f : baseHealth / 7f;
            } else {
                damagePerSecond = baseHealth / 3f;
            }

            // Chained units take 75%, e.g. baseHealth 300 on a regular unit gives 75 per second,
            // so 4 s.
            if (isChained) {
                damagePerSecond *= 0.75f;
            }

            if (!invulnerable) {
                health -= damagePerSecond * delta;
            }

            hitFlashTimer -= delta;

            // One popup per second of chain damage, showing damagePerSecond.
            if (this.game.tutorialActive && hitFlashTimer < 0f && (soundCooldown < 0f || this.game.titleRenderer.popupCount < 30)) {
                hitFlashTimer = 1f;
                soundCooldown = 0.1f;
                this.game.titleRenderer.add(originX + (float) targetPointX, originY + (float) targetPointY, damagePerSecond, this.game.hudController.pickColor(4, 0));
            }

            hitbarTimer = 2f;

            if (health <= 0f && state != State.dead) {
                if (this.game.tutorialActive && (soundCooldown < 0f || this.game.titleRenderer.popupCount < 30)) {
                    // Shows the part of a second not yet shown, e.g. hitFlashTimer 0.4 means 0.6
                    // of a second's damage.
                    float leftover = damagePerSecond * Math.max(1f - hitFlashTimer, 0f);
                    hitFlashTimer = 1f;
                    soundCooldown = 0.1f;
                    this.game.titleRenderer.add(originX + (float) targetPointX, originY + (float) targetPointY, leftover, this.game.hudController.pickColor(4, 0));
                }

                die();
            }
        }

        boolean nearbySpell = false;
        float totalBurn = 0.0F;

        // For each item still burning, it keeps the longest remaining time, adds its rate to
        // totalBurn, applies rate * delta, and counts the timer down.
        Iterator<PlacedItem> iterator = effectTimers.keys().iterator();
        while (iterator.hasNext()) {
            PlacedItem item = iterator.next();
            float remaining = this.effectTimers.get(item, 0.0F);
            if (remaining > 0.0F) {
                if (remaining > this.effectRemaining) {
                    this.effectRemaining = remaining;
                }

                nearbySpell = true;
                float burn = effectDamage.get(item, 0.0F);
                totalBurn += burn;

                if (this.health > 0f) {
                    if (!invulnerable) {
                        this.health -= burn * delta;
                    }

                    if (this.game.tutorialActive) {
                        this.pendingEffectDamage += burn * delta;
                    }
                }

                float left = remaining - delta;

                // Expired items are removed; the rest are written back with their reduced time.
                if (left <= 0.0F) {
                    effectTimers.remove(item, 0.0F);
                    continue;
                }
                effectTimers.put(item, left);
            }
        }

        if (nearbySpell) {
            this.hitbarTimer = 2.0F;
            if (this.health <= 0.0F && this.state != State.dead) {
                if (this.game.tutorialActive) {
                    this.game.titleRenderer.add(this.originX + this.targetPointX, this.originY + this.targetPointY, this.pendingEffectDamage, this.game.hudController.pickColor(0, 25));
                }

                this.die();
            }

            // In tutorial mode one popup is shown per second's worth of burn, e.g. a rate of 20
            // shows 20 each time pendingEffectDamage reaches 20.
            if (this.game.tutorialActive && this.health > 0.0F && this.pendingEffectDamage >= totalBurn) {
                this.pendingEffectDamage -= totalBurn;
                this.game.titleRenderer.add(this.originX + this.targetPointX, this.originY + this.targetPointY, totalBurn, this.game.hudController.pickColor(0, 25));
            }
        }

        // Once effectRemaining is spent, all burn display state resets so the next burn fades in
        // from the start.
        if (this.effectRemaining > 0.0F) {
            this.effectElapsed += delta;
            this.effectRemaining -= delta;
        } else {
            this.effectRemaining = 0.0F;
            this.effectElapsed = 0.0F;
            this.pendingEffectDamage = 0.0F;
        }

        // When the slow runs out the factor is cleared as well, so an ended slow leaves no
        // residue.
        if (this.slowDuration > 0.0F) {
            this.slowElapsed += delta;
            this.slowDuration -= delta;
        } else {
            this.slowElapsed = 0.0F;
            this.slowDuration = 0.0F;
            this.slowFactor = 0.0F;
        }

        if (this.iceTimer > 0.0F) {
            this.iceTimer -= delta;

            // Deep freeze lasts 3 s, then the slow falls back to the last freezeChance stored in
            // iceSlowFactor.
            if (this.iceTimer <= 0.0F) {
                this.slowFactor = this.iceSlowFactor;
            }
        }

    }

    /**
     * Draws the body, chain marker, overlay, bars, status icons, the asset 11 shape and the label;
     * every sprite resets the batch colour it needs.
     */
    @Override
    public void draw(SpriteBatch spriteBatch) {
        // Tint priority: red flash, then deep freeze (slowFactor exactly 0.9) with reduced red and
        // green, then nightmare, elite darkening, or the plain tint.
        if (this.flashRed) {
            spriteBatch.setColor(1.0F, 0.0F, 0.0F, 1.0F);
        } else if (this.slowFactor == 0.9F) {
            spriteBatch.setColor(this.tint.r - 0.225F, this.tint.g - 0.225F, this.tint.b, this.tint.a);
        } else if (this.unitData.isNightmare()) {
            if (this.unitData.getId() >= 0 && this.unitData.getId() <= 1000) {
                spriteBatch.setColor(this.tint.r, this.tint.g - 0.3F, this.tint.b - 0.3F, this.tint.a);
            } else {
                spriteBatch.setColor(this.tint.r - 0.2F, this.tint.g, this.tint.b - 0.2F, this.tint.a);
            }
        } else if (this.isElite) {
            spriteBatch.setColor(this.tint.r - 0.25F, this.tint.g - 0.25F, this.tint.b - 0.25F, this.tint.a);
        } else {
            spriteBatch.setColor(this.tint);
        }

        // Atlas regions are trimmed, so the packed offset and size are scaled by frameScale to
        // keep the frame aligned with its original bounds.
        spriteBatch.draw(this.currentFrame, this.originX + (float) this.currentFrame.offsetX * this.frameScaleX, this.originY + (float) this.currentFrame.offsetY * this.frameScaleY, (float) this.currentFrame.packedWidth * this.frameScaleX, (float) this.currentFrame.packedHeight * this.frameScaleY);
        // The chain marker is smaller for chained units than for chain sources, fades over 0.2 s
        // after death (1 - t * 5), and sits higher on shielded units.
        if ((this.canChain || this.isChained) && !this.invulnerable) {
            if (this.state == State.dead && this.stateTime > 0.0F) {
                float fade = 1.0F - this.stateTime * 5.0F;
                if (fade < 0.0F) {
                    fade = 0.0F;
                }

                spriteBatch.setColor(1.0F, 1.0F, 1.0F, fade);
            }

            float markerWidth;
            float markerHeight;
            if (this.isChained) {
                markerWidth = 30.0F;
                markerHeight = 33.0F;
            } else {
                markerWidth = 50.0F;
                markerHeight = 54.0F;
            }

            if (this.maxShield > 0.0F) {
                spriteBatch.draw(this.game.gameData.highlightRegion, this.originX + (float) this.hitbarPointX - markerWidth / 2.0F - 1.0F, 19.0F + (this.originY + (float) this.hitbarPointY), markerWidth, markerHeight);
            } else {
                spriteBatch.draw(this.game.gameData.highlightRegion, this.originX + (float) this.hitbarPointX - markerWidth / 2.0F - 1.0F, this.originY + (float) this.hitbarPointY + 10.0F, markerWidth, markerHeight);
            }
        }

        if (this.hasOverlay) {
            if (this.flashRed) {
                spriteBatch.setColor(1.0F, 0.0F, 0.0F, 1.0F);
            } else {
                spriteBatch.setColor(this.tint);
            }

            spriteBatch.draw(this.overlayRegion, this.originX + (float) this.overlayOffsetX + (float) this.overlayRegion.offsetX * this.overlayScale - (float) this.overlayRegion.originalWidth * this.overlayScale * 0.5F, this.originY + (float) this.overlayOffsetY + (float) this.overlayRegion.offsetY * this.overlayState, (float) this.overlayRegion.originalWidth * this.overlayScale * 0.5F - (float) this.overlayRegion.offsetX * this.overlayScale, 0.0F, (float) this.overlayRegion.packedWidth * this.overlayScale, (float) this.overlayRegion.packedHeight * this.overlayState, 1.0F, 1.0F, (float) (-this.overlayRotation));
        }

        // Bars are shown only for living, vulnerable units while hitbarTimer runs and musicOn is
        // true.
        spriteBatch.setColor(this.tint);
        if (this.state != State.dead && this.hitbarTimer > 0.0F && this.game.musicOn && !this.invulnerable) {
            if (this.maxShield > 0.0F) {
                // With the shield up and no health, only the shield bar is drawn; each fill is 80
                // px times the fraction, e.g. 250 of 1000 gives 20 px.
                if (this.health == 0.0F) {
                    spriteBatch.draw(this.game.gameData.selectRegion, this.originX + (float) this.hitbarPointX - 44.0F, this.originY + (float) this.hitbarPointY - 7.0F, 88.0F, 14.0F);
                    spriteBatch.draw(this.game.gameData.downRegion, this.originX + (float) this.hitbarPointX - 40.0F, this.originY + (float) this.hitbarPointY - 3.0F, this.shield / this.maxShield * 80.0F, 6.0F);
                } else {
                    spriteBatch.draw(this.game.gameData.selectRegion, this.originX + (float) this.hitbarPointX - 44.0F, this.originY + (float) this.hitbarPointY - 7.0F, 88.0F, 14.0F);
                    spriteBatch.draw(this.game.gameData.selectRegion, this.originX + (float) this.hitbarPointX - 44.0F, this.originY + (float) this.hitbarPointY + 2.0F, 88.0F, 14.0F);
                    spriteBatch.draw(this.game.gameData.upRegion, this.originX + (float) this.hitbarPointX - 40.0F, this.originY + (float) this.hitbarPointY - 3.0F, this.health / this.baseHealth * 80.0F, 6.0F);
                    spriteBatch.draw(this.game.gameData.downRegion, this.originX + (float) this.hitbarPointX - 40.0F, 6.0F + (this.originY + (float) this.hitbarPointY), this.shield / this.maxShield * 80.0F, 6.0F);
                }
            } else {
                spriteBatch.draw(this.game.gameData.selectRegion, this.originX + (float) this.hitbarPointX - 44.0F, this.originY + (float) this.hitbarPointY - 7.0F, 88.0F, 14.0F);
                spriteBatch.draw(this.game.gameData.upRegion, this.originX + (float) this.hitbarPointX - 40.0F, this.originY + (float) this.hitbarPointY - 3.0F, this.health / this.baseHealth * 80.0F, 6.0F);
            }
        }

        // The slow icon fades in over its first 0.5 s and out over its last 0.5 s, animated by
        // slowElapsed.
        if (this.slowDuration > 0.0F) {
            this.barIconRegion = this.game.gameData.castAnims.get(49).getKeyFrame(this.slowElapsed, true);
            IconConfig icon = this.game.gameData.legendTable.get(49);
            if (this.slowDuration < 0.5F) {
                spriteBatch.setColor(1.0F, 1.0F, 1.0F, this.slowDuration * 2.0F);
            } else if (this.slowElapsed < 0.5F) {
                spriteBatch.setColor(1.0F, 1.0F, 1.0F, this.slowElapsed * 2.0F);
            } else {
                spriteBatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            spriteBatch.draw(this.barIconRegion, this.originX + (float) this.barIconRegion.offsetX * this.icon49ScaleX + (float) this.targetPointX - (float) icon.getIngame_width() / 2.0F - 3.0F, this.originY + (float) this.barIconRegion.offsetY * this.icon49ScaleY + (float) this.targetPointY - (float) icon.getIngame_height() / 2.0F + 4.0F, (float) this.barIconRegion.packedWidth * this.icon49ScaleX, (float) this.barIconRegion.packedHeight * this.icon49ScaleY);
        }

        // The burn icon uses the same fade, sitting a little higher and to the right of the slow
        // icon.
        if (this.effectRemaining > 0.0F) {
            this.barIconRegion = this.game.gameData.castAnims.get(36).getKeyFrame(this.effectElapsed, true);
            IconConfig icon = this.game.gameData.legendTable.get(36);
            if (this.effectRemaining < 0.5F) {
                spriteBatch.setColor(1.0F, 1.0F, 1.0F, this.effectRemaining * 2.0F);
            } else if (this.effectElapsed < 0.5F) {
                spriteBatch.setColor(1.0F, 1.0F, 1.0F, this.effectElapsed * 2.0F);
            } else {
                spriteBatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            spriteBatch.draw(this.barIconRegion, this.originX + (float) this.barIconRegion.offsetX * this.icon36ScaleX + (float) this.targetPointX - (float) icon.getIngame_width() / 2.0F + 3.0F, this.originY + (float) this.barIconRegion.offsetY * this.icon36ScaleY + (float) this.targetPointY - (float) icon.getIngame_height() / 2.0F + 10.0F, (float) this.barIconRegion.packedWidth * this.icon36ScaleX, (float) this.barIconRegion.packedHeight * this.icon36ScaleY);
        }

        // Asset 11 has an extra shape drawn by the shared waveManager from this unit's state and
        // time.
        if (this.unitData.getAsset_id() == 11) {
            if (this.flashRed) {
                spriteBatch.setColor(1.0F, 0.0F, 0.0F, 1.0F);
            } else {
                spriteBatch.setColor(this.tint);
            }

            AnimatedShape shape = this.game.waveManager;
            shape.draw(spriteBatch, this.stateTime, this.originX, this.originY, this.state, this.isElite);
        }

        // Invulnerable units carry a red text label above the bar point, chosen by isMuted.
        if (this.invulnerable) {
            if (this.game.isMuted) {
                this.game.textLayoutHelper.draw(this.originX + (float) this.hitbarPointX, this.originY + (float) this.hitbarPointY, "Must kill the cheater...", Color.RED);
            } else {
                this.game.textLayoutHelper.draw(this.originX + (float) this.hitbarPointX, this.originY + (float) this.hitbarPointY, "Must kill " + this.game.gameData.liveSave.getAl() + "...", Color.RED);
            }
        }
    }

    /**
     * Draws a ground aura under the unit: the coinRegion glow when isNewGame is set, otherwise the
     * burn aura while a burn is active.
     */
    public void drawAura(SpriteBatch spriteBatch) {
        if (this.game.isNewGame) {
            // Fades in over the first second after spawn and stays at half the body's alpha while
            // dying.
            if (this.spawnFade < 1) {
                this.game.batch.setColor(1.0F, 1.0F, 1.0F, this.spawnFade * 1.0F);
            } else if (this.state == State.dead) {
                this.game.batch.setColor(1.0F, 1.0F, 1.0F, this.tint.a / 2.0F);
            } else {
                this.game.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            // 425 units wide, 575 for elites, plus 200 for bosses and siege units.
            float width = this.isElite ? 575f : 425f;
            float height = this.isElite ? 575f : 425f;

            if (this.unitData.isBoss() || this.unitData.isSiege()) {
                width += 200f;
                height += 200f;
            }

            this.game.batch.draw(this.game.gameData.coinRegion, this.originX + (float) this.targetPointX - width / 2.0F, this.originY + (float) this.targetPointY - height / 2.0F - 25.0F, width, height);
        } else if (this.effectRemaining > 0.0F) {
            if (this.effectRemaining < 0.5F) {
                spriteBatch.setColor(1.0F, 1.0F, 1.0F, this.effectRemaining * 2.0F);
            } else if (this.effectElapsed < 0.5F) {
                spriteBatch.setColor(1.0F, 1.0F, 1.0F, this.effectElapsed * 2.0F);
            } else {
                spriteBatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            this.game.batch.draw(this.game.gameData.rubyRegion, this.originX + (float) this.targetPointX - 125.0F, this.originY + (float) this.targetPointY - 125.0F, 250.0F, 250.0F);
        }
    }

    /**
     * Applies a direct projectile hit and returns true when the projectile is used up, or false
     * when it pierces and keeps flying.
     */
    public boolean receiveAttack(Projectile projectile) {
        // A burn sticks only if the hit will not kill outright (health above the damage) or a
        // shield is up.
        if (projectile.data.burnDamage > 0.0F && projectile.data.burnDuration > 0.0F && (this.health > projectile.data.damage || this.shield > 0.0F)) {
            effectDamage.put(projectile.data, projectile.data.burnDamage);
            this.effectTimers.put(projectile.data, projectile.data.burnDuration);
            // Unless freeze or poison burst is enabled, burn and slow exclude each other: a new
            // burn cuts an active slow to a 0.5 s fade-out.
            if (!this.game.battleState.freezeEnabled && !this.game.battleState.poisonBurstEnabled) {
                if (this.slowDuration > 0.0F) {
                    if (this.slowDuration > 0.5F) {
                        this.slowDuration = 0.5F;
                    }
                } else {
                    this.slowDuration = 0.0F;
                    this.slowElapsed = 0.0F;
                    this.slowFactor = 0.0F;
                }
            }
        }

        // Only a longer freeze replaces the current slow, and only a stronger freezeChance raises
        // slowFactor.
        if (projectile.data.freezeDuration > 0.0F && projectile.data.freezeDuration > this.slowDuration && (this.health > projectile.data.damage || this.shield > 0.0F)) {
            this.slowDuration = projectile.data.freezeDuration;
            if (projectile.data.freezeChance > this.slowFactor) {
                this.iceSlowFactor = projectile.data.freezeChance;
                this.slowFactor = projectile.data.freezeChance;
            }

            // In the same mode a freeze clears all burns and cuts the burn icon to a 0.5 s fade.
            if (!this.game.battleState.freezeEnabled && !this.game.battleState.poisonBurstEnabled) {
                this.effectTimers.clear();
                if (this.effectRemaining > 0.0F) {
                    if (this.effectRemaining > 0.5F) {
                        this.effectRemaining = 0.5F;
                    }
                } else {
                    this.effectRemaining = 0.0F;
                    this.effectElapsed = 0.0F;
                    this.pendingEffectDamage = 0.0F;
                }
            }
        }

        // With freeze enabled, ice weapons and ice traps can deep-freeze non-bosses for 3 s, each
        // with its own chance.
        if (this.game.battleState.freezeEnabled && !this.unitData.isBoss() && projectile.data.freezeDuration > 0.0F) {
            if (projectile.data.type == GameData.ItemType.WEP_ICE) {
                if (MathUtils.randomBoolean(this.game.battleState.weaponFreezeChance)) {
                    this.slowFactor = 0.9F;
                    this.iceTimer = 3.0F;
                }
            } else if (projectile.data.type == GameData.ItemType.TRAP_ICE) {
                if (MathUtils.randomBoolean(this.game.battleState.trapFreezeChance)) {
                    this.slowFactor = 0.9F;
                    this.iceTimer = 3.0F;
                }
            }
        }

        // A pin needs a vulnerable, unshielded non-boss that is walking, attacking or
        // side-stepping, and an expired stunCooldown.
        if (!this.invulnerable && !this.unitData.isBoss() && (this.state == State.walk || this.state == State.attack || this.state == State.idle) && this.shield == 0.0F && MathUtils.randomBoolean(projectile.data.stunChance) && this.stunCooldown < 0.0F) {
            this.state = State.pinned;
            this.savedStateTime = this.stateTime;
            if (this.savedStateTime < 0.0F) {
                this.savedStateTime = 0.0F;
            }

            this.stateTime = -1.0F;
        }

        // Pushback applies only without a shield and not during knockback; a stronger push
        // replaces a weaker one.
        if (this.shield <= 0.0F && this.state != State.knockback) {
            float pushback;
            if (projectile.data.category == 0 && !this.unitData.isBoss()) {
                // Category 0 projectiles close a third of the resistance gap on non-bosses, e.g.
                // pushback_amount 0.4 becomes 0.4 + 0.6 / 3 = 0.6.
                pushback = this.unitData.getPushback_amount() + (1.0F - this.unitData.getPushback_amount()) / 3.0F;
            } else {
                pushback = this.unitData.getPushback_amount();
            }

            float force = projectile.data.pushbackForce * pushback;
            // Worked case for force 6 and pushback 0.6: decay (0.6 - 0.001) / 0.6 ≈ 0.998, so
            // velocity ≈ 6.998.
            float decay = (force / 10.0F - 0.001F) / pushback;
            float velocity = force + decay;
            if (velocity > this.pushVelocity) {
                this.pushVelocity = velocity;
            }

            if (decay > this.pushDecay) {
                this.pushDecay = decay;
            }

            if (this.invulnerable) {
                this.pushVelocity = 0.0F;
                this.pushDecay = 0.0F;
            }
        }


        // Damage-free projectiles stop here after their status effects; ice traps still show an
        // effect and a sound.
        if (projectile.data.damage == 0.0F) {
            if (projectile.data.type == GameData.ItemType.TRAP_ICE) {
                AnimatedEffect fx = this.game.pools.effectPool.obtain();
                fx.setupRotated(46, projectile.posX, projectile.posY, 100, 100, MathUtils.random(0.0F, 360.0F));
                this.game.spawnQueueA.add(fx);
                this.game.upgradeManager.playSound("Ice-Trap-Hit");
            }

            return true;
        }

        // The switch uses enum constants without a prefix; default is listed before SPELL_FIRE,
        // but each case breaks, so order does not matter.
        AnimatedEffect fx = this.game.pools.effectPool.obtain();
        switch (projectile.data.type) {
            case WEP_ICE:
                fx.setupRotated(46, projectile.posX, projectile.posY, -1, -1, MathUtils.random(0.0F, 360.0F));
                this.game.spawnQueueA.add(fx);
                break;
            default:
                if (this.shield > 0.0F) {
                    fx.setup(15, projectile.posX, projectile.posY, -1, -1);
                    this.game.spawnQueueA.add(fx);
                } else {
                    fx.setup(MathUtils.random(1, 5), projectile.posX, projectile.posY, -1, -1);
                    this.game.spawnQueueA.add(fx);
                }
                break;
            case SPELL_FIRE:
                fx.setupRotated(85, projectile.posX, projectile.posY, -1, -1, MathUtils.random(0.0F, 360.0F));
                this.game.spawnQueueA.add(fx);
                this.game.upgradeManager.playSound("Castle-Hit-Projectile-2", false, 1);
                break;
        }

        // Damage falls by pierceDamage per earlier pierce, e.g. 100 with 0.8 after two pierces
        // gives 64; alternate shots also multiply by speedMultiplier.
        float baseDamage;
        float factor;
        if (!projectile.altDamage) {
            baseDamage = projectile.data.damage;
            factor = (float) Math.pow((double) projectile.data.pierceDamage, projectile.pierceCount);
        } else {
            baseDamage = projectile.data.damage * (float) Math.pow((double) projectile.data.pierceDamage, projectile.pierceCount);
            factor = projectile.data.speedMultiplier;
        }
        float damage = baseDamage * factor;

        if (this.game.tutorialActive && (this.soundCooldown < 0.0F || this.game.titleRenderer.popupCount < 30)) {
            this.soundCooldown = 0.1F;
            // While a shield is up, the popup shows the shield-scaled value that will actually be
            // removed.
            if (this.shield > 0.0F) {
                this.game.titleRenderer.add(this.originX + this.targetPointX, this.originY + this.targetPointY, projectile.data.shieldBreakMultiplier * damage, this.game.hudController.pickColor(projectile.data.category, projectile.data.itemId));
            } else {
                this.game.titleRenderer.add(this.originX + this.targetPointX, this.originY + this.targetPointY, damage, this.game.hudController.pickColor(projectile.data.category, projectile.data.itemId));

            }
        }

        // Shield value before this hit decides whether side shots and piercing apply
        float shieldBefore = this.shield;
        if (shieldBefore > 0.0F) {
            // The shield takes the whole hit times shieldBreakMultiplier; any excess beyond it is
            // not carried over to health.
            this.shield = shieldBefore - damage * projectile.data.shieldBreakMultiplier;
            if (this.shield <= 0.0F) {
                this.shield = 0.0F;
                this.state = State.shieldBroken;
                this.stateTime = -1.0F;
            }
        } else {
            if (!this.invulnerable) {
                this.health -= damage;
            }
        }

        this.hitbarTimer = 2.0F;

        this.game.upgradeManager.playSound("Hit-Enemy-2");

        if (this.health <= 0.0F) {
            this.die();
        }

        // Side shots spawn only from an original projectile's first hit on an unshielded unit:
        // moduleSpecial + 1 of them, alternating up and down.
        if (!projectile.altDamage && projectile.data.moduleSpecial > 0 && projectile.pierceCount == 0 && shieldBefore == 0.0F) {
            float spread = 15.0F;
            boolean upward = MathUtils.randomBoolean();

            for (int i = 0; i < projectile.data.moduleSpecial + 1; ++i) {
                // Spread grows by 12.5 every second shot, e.g. 15, 15, 27.5, 27.5, 40, so the
                // shots fan out in pairs.
                if (i > 0 && i % 2 == 0) {
                    spread += 12.5F;
                }

                Projectile shot = this.game.pools.projectilePool.obtain();
                if (upward) {
                    shot.init(projectile.texture, projectile.data, projectile.posX, projectile.posY, projectile.posX, projectile.posY, 0.0F, -spread + projectile.angle, true, 0.0F);
                } else {
                    shot.init(projectile.texture, projectile.data, projectile.posX, projectile.posY, projectile.posX, projectile.posY, 0.0F, spread + projectile.angle, true, 0.0F);
                }

                shot.setMode(2);
                // Each side shot starts with a set holding this enemy's hash, stored in idSets
                // under the shot's hash, so it skips the enemy it came from.
                IntSet hitIds = this.game.pools.intSetPool.obtain();
                hitIds.add(this.hashCode());
                this.game.idSets.put(shot.hashCode(), hitIds);
                this.game.pendingProjectiles.add(shot);
                upward = !upward;
            }
        }

        // Piercing needs an unshielded target before the hit; an effect is placed 35 units ahead
        // and this enemy is recorded in the projectile's hit set.
        if (projectile.data.pierceChance > 0.0F && shieldBefore == 0.0F && MathUtils.random() <= projectile.data.pierceChance) {
            AnimatedEffect pierceFx = this.game.pools.effectPool.obtain();
            pierceFx.setup(5, projectile.cosAngle * 35.0F + projectile.posX, projectile.posY + projectile.sinAngle * 35.0F, -1, -1);
            this.game.spawnQueueA.add(pierceFx);
            // The hit set is created on the first pierce and extended on later ones, so it must
            // exist once pierceCount is above 0.
            if (projectile.pierceCount == 0) {
                IntSet hitIds = this.game.pools.intSetPool.obtain();
                hitIds.add(this.hashCode());
                this.game.idSets.put(projectile.hashCode(), hitIds);
            } else {
                this.game.idSets.get(projectile.hashCode()).add(this.hashCode());
            }

            ++projectile.pierceCount;
            return false;
        }

        return true;
    }

    /**
     * Splash hit: half the projectile damage, with the burn and freeze threshold at half damage,
     * and no pushback, pin, pierce or shieldBreakMultiplier.
     */
    public void receiveSplash(Projectile projectile) {
        if (projectile.data.burnDamage > 0.0F && projectile.data.burnDuration > 0.0F && (this.health > projectile.data.damage * 0.5F || this.shield > 0.0F)) {
            effectDamage.put(projectile.data, projectile.data.burnDamage);
            this.effectTimers.put(projectile.data, projectile.data.burnDuration);
            if (!this.game.battleState.freezeEnabled && !this.game.battleState.poisonBurstEnabled) {
                if (this.slowDuration > 0.0F) {
                    if (this.slowDuration > 0.5F) {
                        this.slowDuration = 0.5F;
                    }
                } else {
                    this.slowDuration = 0.0F;
                    this.slowElapsed = 0.0F;
                    this.slowFactor = 0.0F;
                }
            }
        }

        if (projectile.data.freezeDuration > 0.0F && projectile.data.freezeDuration > this.slowDuration && (this.health > projectile.data.damage * 0.5F || this.shield > 0.0F)) {
            this.slowDuration = projectile.data.freezeDuration;
            if (projectile.data.freezeChance > this.slowFactor) {
                this.iceSlowFactor = projectile.data.freezeChance;
                this.slowFactor = projectile.data.freezeChance;
            }

            if (!this.game.battleState.freezeEnabled && !this.game.battleState.poisonBurstEnabled) {
                this.effectTimers.clear();
                if (this.effectRemaining > 0.0F) {
                    if (this.effectRemaining > 0.5F) {
                        this.effectRemaining = 0.5F;
                    }
                } else {
                    this.effectRemaining = 0.0F;
                    this.effectElapsed = 0.0F;
                    this.pendingEffectDamage = 0.0F;
                }
            }
        }

        if (projectile.data.damage != 0.0F) {
            if (this.game.tutorialActive && (this.soundCooldown < 0.0F || this.game.titleRenderer.popupCount < 30)) {
                this.soundCooldown = 0.1F;
                this.game.titleRenderer.add(this.originX + this.targetPointX, this.originY + this.targetPointY, projectile.data.damage / 2.0F, this.game.hudController.pickColor(projectile.data.category, projectile.data.itemId));
            }

            if (this.shield > 0.0F) {
                this.shield -= projectile.data.damage / 2.0F;
                if (this.shield <= 0.0F) {
                    this.shield = 0.0F;
                    this.state = State.shieldBroken;
                    this.stateTime = -1.0F;
                }
            } else {
                if (!this.invulnerable) {
                    this.health -= projectile.data.damage / 2.0F;
                }
            }

            this.hitbarTimer = 2.0F;
            if (this.health <= 0.0F) {
                this.die();
            }

        }
    }

    /**
     * One tick of a spell trap's damage; the interval is Trap.stasisInterval, and per-trap totals
     * are kept for batched popups.
     */
    public void takeSpellHit(PlacedItem item, Trap trap) {
        // Plays one of five sounds, each with chance 0.2, on a fraction of ticks set by
        // game.timeAccumulator.
        if (MathUtils.randomBoolean(this.game.timeAccumulator)) {
            float roll = MathUtils.random();
            if (roll < 0.2F) {
                this.game.upgradeManager.playSound("Spell-Lightning-Weak-1", false, 1);
            } else if (roll < 0.4F) {
                this.game.upgradeManager.playSound("Spell-Lightning-Weak-2", false, 1);
            } else if (roll < 0.6F) {
                this.game.upgradeManager.playSound("Spell-Lightning-Weak-3", false, 1);
            } else if (roll < 0.8F) {
                this.game.upgradeManager.playSound("Spell-Lightning-Weak-4", false, 1);
            } else {
                this.game.upgradeManager.playSound("Spell-Lightning-Weak-5", false, 1);
            }
        }

        if (item.slowAmount > this.peakDamageRate) {
            this.peakDamageRate = item.slowAmount;
        }

        // Registers the trap so updatePeakDamage can find it and popups can accumulate per trap.
        if (!this.damageBySource.containsKey(trap)) {
            this.damageBySource.put(trap, 0.0F);
        }

        float multiplier = 1;

        // Shield shock raises damage to shields only; damage to health ignores the multiplier.
        if (this.shield > 0.0F && this.game.battleState.shieldShockEnabled) {
            multiplier = 1 + this.game.battleState.shieldShockBonus;
        }

        if (this.shield > 0.0F) {
            this.shield -= item.damage * Trap.stasisInterval * multiplier;
            if (this.shield <= 0.0F) {
                this.shield = 0.0F;
                this.state = State.shieldBroken;
                this.stateTime = -1.0F;
            }
        } else {
            if (!this.invulnerable) {
                this.health -= item.damage * Trap.stasisInterval;
            }
        }

        this.hitbarTimer = 2.0F;
        if (this.health <= 0.0F) {
            if (!this.game.tutorialActive) {
                this.die();
            } else {
                // On death in tutorial mode the damage accumulated but not yet shown is popped
                // before die.
                float leftOver = this.damageBySource.get(trap, 0.0F);
                if (leftOver > 0.0F) {
                    this.game.titleRenderer.add(this.originX + (float) this.targetPointX, this.originY + (float) this.targetPointY, leftOver, this.game.hudController.pickColor(item.category, item.itemId));
                }
                this.die();
            }
        }
        // getAndIncrement returns the old total, so adding the increment tests the new total; e.g.
        // damage 50 with interval 0.1 adds 5 per tick and shows 50 every tenth tick.
        if (this.game.tutorialActive && this.health > 0.0F && this.damageBySource.getAndIncrement(trap, 0.0F, item.damage * Trap.stasisInterval * multiplier) + item.damage * Trap.stasisInterval * multiplier >= item.damage * multiplier) {

            this.damageBySource.getAndIncrement(trap, 0.0F, -item.damage * multiplier);
            this.game.titleRenderer.add(this.originX + (float) this.targetPointX, this.originY + (float) this.targetPointY, item.damage * multiplier, this.game.hudController.pickColor(item.category, item.itemId));
        }
    }


    /**
     * Recomputes peakDamageRate as the largest slowAmount of any trap in damageBySource, or 0 when
     * the map is empty.
     */
    public void updatePeakDamage() {
        this.peakDamageRate = 0.0F;
        ObjectFloatMap.Entries<Trap> entries = this.damageBySource.iterator();

        while (entries.hasNext) {
            float slow = entries.next().key.spawnData.slowAmount;
            if (slow > this.peakDamageRate) {
                this.peakDamageRate = slow;
            }
        }
    }

    /**
     * Applies a spell or trap item hit scaled by intensity, with the same burn and freeze rules as
     * receiveAttack.
     */
    public void takeSpellDamage(PlacedItem item, float intensity) {
        if (item.burnDamage > 0.0F && item.burnDuration > 0.0F && (this.health > item.damage || this.shield > 0.0F)) {
            effectDamage.put(item, item.burnDamage);
            this.effectTimers.put(item, item.burnDuration);
            if (!this.game.battleState.freezeEnabled && !this.game.battleState.poisonBurstEnabled) {
                if (this.slowDuration > 0.0F) {
                    if (this.slowDuration > 0.5F) {
                        this.slowDuration = 0.5F;
                    }
                } else {
                    this.slowDuration = 0.0F;
                    this.slowElapsed = 0.0F;
                    this.slowFactor = 0.0F;
                }
            }
        }

        if (item.freezeDuration > 0.0F && item.freezeDuration > this.slowDuration && (this.health > item.damage || this.shield > 0.0F)) {
            this.slowDuration = item.freezeDuration;
            if (item.freezeChance > this.slowFactor) {
                this.iceSlowFactor = item.freezeChance;
                this.slowFactor = item.freezeChance;
            }

            if (!this.game.battleState.freezeEnabled && !this.game.battleState.poisonBurstEnabled) {
                this.effectTimers.clear();
                if (this.effectRemaining > 0.0F) {
                    if (this.effectRemaining > 0.5F) {
                        this.effectRemaining = 0.5F;
                    }
                } else {
                    this.effectRemaining = 0.0F;
                    this.effectElapsed = 0.0F;
                    this.pendingEffectDamage = 0.0F;
                }
            }
        }

        if (this.game.battleState.freezeEnabled && !this.unitData.isBoss() && item.freezeDuration > 0.0F && item.type == GameData.ItemType.SPELL_ICE && MathUtils.randomBoolean(this.game.battleState.spellFreezeChance)) {
            this.slowFactor = 0.9F;
            this.iceTimer = 3.0F;
        }

        float shieldMultiplier = 1.0F;

        // Shield shock applies only to lightning spells and lightning traps against a shield.
        if (this.shield > 0.0F && this.game.battleState.shieldShockEnabled && (item.type == GameData.ItemType.SPELL_LIGHTNING || item.type == GameData.ItemType.TRAP_LIGHTNING)) {
            shieldMultiplier = 1.0F + this.game.battleState.shieldShockBonus;
        }

        if (this.game.tutorialActive && (this.soundCooldown < 0.0F || this.game.titleRenderer.popupCount < 30)) {
            this.soundCooldown = 0.1F;
            this.game.titleRenderer.add(this.originX + this.targetPointX, this.originY + this.targetPointY, item.damage * intensity * shieldMultiplier, this.game.hudController.pickColor(item.category, item.itemId));
        }

        if (this.shield > 0.0F) {
            this.shield -= item.damage * intensity * shieldMultiplier;
            if (this.shield <= 0.0F) {
                this.shield = 0.0F;
                this.state = State.shieldBroken;
                this.stateTime = -1.0F;
            }
        } else {
            if (!this.invulnerable) {
                this.health -= item.damage * intensity;
            }
        }

        this.hitbarTimer = 2.0F;
        if (this.health <= 0.0F) {
            this.die();
        } else {
            // Asset 50 is stunned by any surviving hit from an item whose category is not 3.
            if (this.unitData.getAsset_id() == 50 && item.category != 3) {
                this.stun();
            }

        }
    }

    /**
     * Emits a spark every 0.4 s while more than 0.6 s of stun remains; the first sparks sit at a
     * fixed spot, later ones jitter.
     */
    protected void playStunSparks(float delta, float yOffset) {

        this.stunTick += delta;
        if (this.stunTick > 0.4F && this.stateTime < (float) this.unitData.getStunned_time() - 0.6F) {
            this.stunTick = 0.0F;
            AnimatedEffect fx;

            if (this.stateTime < 0.4F) {
                fx = this.game.pools.effectPool.obtain();
                fx.setup(105, this.originX + (float) this.hitbarPointX + 20.0F, this.originY + (float) this.hitbarPointY - 30.0F + yOffset, 90, 90);
                this.game.spawnQueueA.add(fx);
            } else {
                fx = this.game.pools.effectPool.obtain();
                fx.setup(105, this.originX + (float) this.hitbarPointX + MathUtils.random(-8.0F, 8.0F), this.originY + (float) this.hitbarPointY - 30.0F + MathUtils.random(-12.0F, 12.0F) + yOffset, 90, 90);
                this.game.spawnQueueA.add(fx);
            }
        }


    }

    /**
     * Enters knockback with a fresh timer; the 6-unit push is applied only when not already
     * stunned, so repeated stuns do not stack pushback.
     */
    public void stun() {
        if (this.state != State.knockback) {
            this.pushVelocity = 6.0F;
            // Decay of 0.599 per 60 Hz frame brings a push of 6 to 0 in about 10 frames.
            this.pushDecay = this.pushVelocity / 10.0F - 0.001F;
            this.stunTick = 1.0F;
        }

        this.state = State.knockback;
        this.stateTime = -1.0F;
        this.attackTriggered = false;
    }

    /**
     * Kills the unit once, since a second call returns immediately; it updates counters, grants
     * rewards and releases any bound actor.
     */
    public void die() {
        if (this.state == State.dead) {
            return;
        }
        this.game.jobRegistry.progressKillJob();
        this.health = 0.0F;
        this.stateTime = -1.0F;
        this.state = State.dead;

        // At chain level 1, a dying chain source marks living, non-boss, non-siege neighbours
        // within 250 units whose target point is at x 1920 or less.
        if (this.canChain && game.battleState.chainEnabled && game.battleState.chainLevel == 1) {
            Array<Enemy> neighbors = this.game.spatialGrid.queryNear(this.originX + (float) this.targetPointX, this.originY + (float) this.targetPointY, 250.0F);

            // By index: a death inside the collision loops would otherwise open a third iterator
            // on the grid's shared list, which libGDX refuses.
            for (int i = 0; i < neighbors.size; i++) {
                Enemy other = neighbors.get(i);
                if (other != this && other.state != State.dead && other.originX + (float) other.targetPointX <= 1920.0F && !other.unitData.isBoss() && !other.unitData.isSiege() && !other.canChain && !other.isChained) {
                    other.isChained = true;
                }
            }
        }

        if (this.game.battleState.poisonBurstEnabled) {
            // Must run before effectTimers is cleared below, because startDrain sums the burns
            // still active.
            this.startDrain();
        }

        // Matches the increment in spawn; liveSave's counter is advanced through getAy and setAy.
        this.game.shopController.speedupCount--;
        this.game.waveState.killCount++;
        this.game.gameData.liveSave.setAy(this.game.gameData.liveSave.getAy() + 1);

        this.game.onScreenEnemies.removeValue(this, true);

        this.effectTimers.clear();
        // Status icons get at most a 0.25 s fade, and setting elapsed to 1 skips their fade-in.
        this.slowDuration = this.slowDuration > 0.25F ? 0.25F : this.slowDuration;
        this.slowElapsed = 1.0F;
        this.effectRemaining = this.effectRemaining > 0.25F ? 0.25F : this.effectRemaining;
        this.effectElapsed = 1.0F;
        if (this.unitData.getAsset_id() == 50) {
            this.game.upgradeManager.playSound("Boss-Ogre-Death", true, 3);
        } else if (this.unitData.getAsset_id() == 51) {
            this.game.waveState.processKill(this.rewardGold, this.rewardXp, 0.0F, this.originX + (float) this.targetPointX, this.originY + (float) this.targetPointY, this);
            this.game.upgradeManager.playSound("Boss-Knight-Death", true, 3);
            return;
        } else if (this.unitData.getAsset_id() == 53) {
            this.game.upgradeManager.playSound("Boss-Summoner-Death", true, 3);
        } else if (this.unitData.getAsset_id() == 54) {
            this.game.upgradeManager.playSound("Boss-Shocker-Death", true, 3);
        }

        this.game.waveState.processKill(this.rewardGold, this.rewardXp, this.rewardBonus, this.originX + (float) this.targetPointX, this.originY + (float) this.targetPointY, this);

        if (this.unitData.getAsset_id() == 11) {
            // A bombing defender whose last projectile was this unit gets its next action in 8 to
            // 10 s, 2 s sooner above level 300.
            if (this.defender != null && this.defender.lastProjectile == this && this.defender.state == State.bomb) {
                this.defender.lastProjectile = null;
                this.defender.actionTime = MathUtils.random(8.0F, 10.0F);
                if (this.game.shopController.level > 300) {
                    this.defender.actionTime -= 2.0F;
                }

                this.defender.stateTime = -1.0F;
                this.defender = null;
            }
        }

        if (this.boundEnemy == null) {
            return;
        }
        // The back-link on the bound actor is cleared first, whatever state that actor is in.
        if (this.boundEnemy == this.defender) {
            this.defender.attachedUnit = null;
        } else if (this.boundEnemy == this.game.entityPools.primary) {
            this.game.entityPools.primary.target = null;
        } else if (this.boundEnemy == this.game.entityPools.secondary) {
            this.game.entityPools.secondary.target = null;
        }
        // A bound actor that is walking or marked becomes marked, receives this unit's three
        // rewards and acts again in 3 to 6 s.
        if (this.boundEnemy == this.defender && (this.defender.state == State.walk || this.defender.state == State.marked)) {
            this.defender.state = State.marked;
            this.defender.attachedUnit = null;
            this.defender.savedX = this.rewardGold;
            this.defender.savedY = this.rewardXp;
            this.defender.savedZ = this.rewardBonus;
            this.defender.stateTime = 0.0F;
            this.defender.actionTime = MathUtils.random(3.0F, 6.0F);
        } else if (this.boundEnemy == this.game.entityPools.primary && (this.game.entityPools.primary.state == State.walk || this.game.entityPools.primary.state == State.marked)) {
            this.game.entityPools.primary.state = State.marked;
            this.game.entityPools.primary.target = null;
            this.game.entityPools.primary.knockbackX = this.rewardGold;
            this.game.entityPools.primary.knockbackY = this.rewardXp;
            this.game.entityPools.primary.stunTimer = this.rewardBonus;
            this.game.entityPools.primary.stateTime = 0.0F;
            this.game.entityPools.primary.attackDelay = MathUtils.random(3.0F, 6.0F);
        } else if (this.boundEnemy == this.game.entityPools.secondary && (this.game.entityPools.secondary.state == State.walk || this.game.entityPools.secondary.state == State.marked)) {
            this.game.entityPools.secondary.state = State.marked;
            this.game.entityPools.secondary.target = null;
            this.game.entityPools.secondary.knockbackX = this.rewardGold;
            this.game.entityPools.secondary.knockbackY = this.rewardXp;
            this.game.entityPools.secondary.stunTimer = this.rewardBonus;
            this.game.entityPools.secondary.stateTime = 0.0F;
            this.game.entityPools.secondary.attackDelay = MathUtils.random(3.0F, 6.0F);
        }

        this.boundEnemy = null;
    }

    /**
     * Suicide death: damages the palisade (1.25 times) or the wall, then goes straight to dead
     * without the kill counting or rewards of die.
     */
    public final void explode() {
        if (this.state == State.dead) {
            return;
        }

        this.health = 0f;


        if (unitData.getAsset_id() == 52) {
            game.upgradeManager.playSound("Explosion-1", false, 1);
        } else if (unitData.getAsset_id() == 60) {
            game.upgradeManager.playSound("Castle-Hit-Skeleton", false, 1);
        }

        if (attackTarget != null) {
            // The target palisade is cleared when its takeDamage returns true.
            if (attackTarget.takeDamage(unitData.getDamage() * GameBalance.getDifficultyScale(game.shopController.level) * 1.25f)) {
                attackTarget = null;
            }
        } else {
            game.castleWall.takeDamage(unitData.getDamage() * GameBalance.getDifficultyScale(game.shopController.level), false);
        }

        game.settingsScreen.delta = 0.01f;
        state = State.dead;

        // startDrain runs before effectTimers is cleared below, for the same reason as in die.
        if (this.game.battleState.poisonBurstEnabled) {
            this.startDrain();
        }

        game.shopController.speedupCount--;
        deathIndex = 1;
        game.onScreenEnemies.removeValue(this, true);
        effectTimers.clear();

        slowDuration = slowDuration > 0.25f ? 0.25f : slowDuration;
        slowElapsed = 1f;
        effectRemaining = effectRemaining > 0.25f ? 0.25f : effectRemaining;
        effectElapsed = 1f;

        if (boundEnemy != null) {
            // Only a bound exploder grants anything, just its bonus, and only while the wall still
            // stands.
            if (game.castleWall.health > 0) {
                game.waveState.processKill(0f, 0f, rewardBonus, originX + (float) targetPointX, originY + (float) targetPointY, this);
            }
        }

        // Asset 60 shows no explosion effects; elites get larger effects, set 10 units wider
        // apart.
        if (unitData.getAsset_id() == 60) {
            return;
        } else if (isElite) {
            AnimatedEffect fx;
            fx = game.pools.effectPool.obtain();
            fx.setupRotated(85, originX + 50f, originY + targetPointY - 70f, 150, 150, MathUtils.random(0.0F, 360.0F));
            game.spawnQueueA.add(fx);
            fx = game.pools.effectPool.obtain();
            fx.setupRotated(85, originX + 50f, originY + targetPointY + 70f, 150, 150, MathUtils.random(0.0F, 360.0F));
            game.spawnQueueA.add(fx);
            fx = game.pools.effectPool.obtain();
            fx.setupRotated(86, originX + 40f, originY + targetPointY, 196, 196, MathUtils.random(0.0F, 360.0F));
            game.spawnQueueA.add(fx);
        } else {
            AnimatedEffect fx;
            fx = game.pools.effectPool.obtain();
            fx.setupRotated(85, originX + 50f, originY + targetPointY - 60f, -1, -1, MathUtils.random(0.0F, 360.0F));
            game.spawnQueueA.add(fx);
            fx = game.pools.effectPool.obtain();
            fx.setupRotated(85, originX + 50f, originY + targetPointY + 60f, -1, -1, MathUtils.random(0.0F, 360.0F));
            game.spawnQueueA.add(fx);
            fx = game.pools.effectPool.obtain();
            fx.setupRotated(86, originX + 40f, originY + targetPointY, 160, 160, MathUtils.random(0.0F, 360.0F));
            game.spawnQueueA.add(fx);
        }
    }

    /**
     * Kills each intact palisade in game.pendingLabels that any of this unit's hitboxes overlaps;
     * the break makes that at most one kill per palisade.
     */
    protected final void collideWithWalls() {
        for (PalisadeTrap s : this.game.pendingLabels) {
            if (!s.destroyed) {
                Rectangle junkBounds = s.getHitbox();

                for (Rectangle hitbox : hitboxes) {
                    scratchRect.set(originX + hitbox.x, originY + hitbox.y, hitbox.width, hitbox.height);

                    if (junkBounds.overlaps(scratchRect)) {
                        s.kill();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Arms the poison burst: the sum of active burn rates times poisonBurstFactor, e.g. rates 10
     * and 20 with factor 2 give 60; nothing is armed without an active burn.
     */
    private void startDrain() {
        boolean hasBurn = false;
        float totalDot = 0f;
        for (PlacedItem item : this.effectTimers.keys()) {
            if (effectTimers.get(item, 0f) > 0f) {
                totalDot += effectDamage.get(item, 0f);
                hasBurn = true;
            }
        }
        if (hasBurn) {
            hasDrain = true;
            pendingDrain = totalDot * this.game.battleState.poisonBurstFactor;
        }

    }

    /**
     * Plain damage used by the poison burst: shield first, then health if vulnerable, with a popup
     * and die at 0 or below.
     */
    public void takeDamage(float damageVal) {
        if(game.tutorialActive && (soundCooldown < 0f ||game.titleRenderer.popupCount < 30)) {
            soundCooldown = 0.1f;
            game.titleRenderer.add(originX + (float) targetPointX, originY + (float) targetPointY, damageVal, game.hudController.pickColor(0, 25));
        }

        if (this.shield > 0.0F) {
            this.shield -= damageVal;
            if (this.shield <= 0.0F) {
                this.shield = 0.0F;
                this.state = State.shieldBroken;
                this.stateTime = -1.0F;
            }
        } else {
            if (!this.invulnerable) {
                this.health -= damageVal;
            }
        }

        this.hitbarTimer = 2.0F;
        if (this.health <= 0.0F) {
            this.die();
        }

    }

    /**
     * Plain int constants rather than an enum, so states can be compared with == and stored in int
     * fields of other actors.
     */
    public static final class State {
        public static final int walk = 1;
        public static final int attack = 2;
        public static final int spawn = 3;
        public static final int cast = 4;
        public static final int idle = 5;
        public static final int recover = 6;
        public static final int retreat = 7;
        public static final int shieldBroken = 8;
        public static final int shoot = 9;
        public static final int melee = 10;
        public static final int dead = 11;
        public static final int charge = 12;
        public static final int knockback = 13;
        public static final int pinned = 14;
        public static final int flee = 15;
        public static final int escape = 16;
        public static final int rise = 17;
        public static final int grapple = 18;
        public static final int release = 19;
        public static final int marked = 20;
        public static final int bomb = 21;
        public static final int leap = 22;
        /** The dragon's phases, kept in the shared slots so generic code sees it walking,
         * attacking, spawning, casting, stunned or dead. */
        public static final int MOVE = walk;
        public static final int ATTACK = attack;
        public static final int SUMMON = spawn;
        public static final int RANGED_ATTACK = cast;
        public static final int ARRIVE = recover;
        public static final int DEPART = retreat;
        public static final int STUNNED = knockback;
        public static final int DYING = dead;
        /**
         * Lists the 22 distinct values; the aliases add no new ones.
         */
        private static final int[] ALL = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};

        /**
         * Returns a copy so callers cannot change the shared array.
         */
        public static int[] values() {
            return ALL.clone();
        }

        protected State() {
        }
    }
}
