/*
 * Runs a large boss enemy through a timed state machine. It flies to a target point, plays an
 * arrival animation, and then does one of three things: strikes the castle wall in melee, fires a
 * sustained projectile stream, or spawns a wave of enemies. Afterwards it departs and picks a new
 * target. The constructor precomputes per-frame hitboxes and anchor offsets, plus a copy scaled by
 * 1.4 that is used whenever isElite is set, and updateState reads the entry for the current
 * animation frame before running the state's logic. startDrain must run before the first update
 * because it sets the flight bounds, the glow region, the first target and the starting state.
 * die, stun and takeSpellDamage change the shared state fields between updates, and the dead flag
 * steers the boss through a final flight into DYING until it removes itself through the iterator
 * passed to updateState.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Built on Enemy's state, stateTime, origin, hitboxes, animations and pools; state is an int that
 * this class uses as an array index after subtracting one.
 */
public final class DragonBoss extends Enemy {
    /**
     * Glow image drawn at the attack point; looked up from the skin in startDrain and drawn by
     * draw only while emitterIntensity is above zero.
     */
    private TextureAtlas.AtlasRegion emitterRegion;
    /**
     * Rotation of the glow in degrees; updateState adds 3000 per second (50 per update at delta
     * 1/60) and this class does not wrap it into 0..360.
     */
    private float emitterAngle;
    /**
     * Glow scale and visibility factor kept between 0 and 1: it rises by 5 per second inside the
     * stream window, reaching full in 0.2 s, falls at the same rate elsewhere, and several states
     * set it straight to 0.
     */
    private float emitterIntensity;
    /**
     * Number of enemy waves spawned from SUMMON; once it reaches 50, ARRIVE stops choosing SUMMON.
     */
    private int summonCount;
    /**
     * Extra factor on melee and stream damage: 1.35 only when pendingLoads is positive and level
     * minus pendingLoads equals 600, otherwise 1.
     */
    private float damageMultiplier;
    /**
     * Upper and lower vertical bounds for random flight targets chosen in DEPART, derived in
     * startDrain from the level manager's fieldWidth and headerHeight.
     */
    private float maxTargetY;
    private float minTargetY;
    /**
     * World point that MOVE flies the anchor toward; written by startDrain, DEPART and
     * resetAttackState.
     */
    private float targetY;
    private float targetX;
    /**
     * Unit direction (cosine and sine of the angle to the target), recomputed on each MOVE update
     * and scaled by currentSpeed and delta.
     */
    private float moveVelocityX;
    private float moveVelocityY;
    /**
     * Signed distance left to the target on each axis as of the last MOVE update; an axis counts
     * as reached when this is under 5 units.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Second timer alongside stateTime. A value of -1 marks a fresh state, and updateState clamps
     * it to 0 on the next update. RANGED_ATTACK, SUMMON and DYING take their frame from it but
     * advance it only in some phases, which is how those animations hold still.
     */
    private float stateTimer;
    /**
     * Set once a SUMMON wave has spawned. It blocks a second wave in the same window and makes the
     * next ARRIVE pick the melee attack.
     */
    private boolean summonDone;
    /**
     * Set true when DEPART sends the boss to the near point and false when it sends the boss to a
     * random far target.
     */
    private boolean enragedFlag;
    /**
     * Set once by die. It shuts off the stream, sends ARRIVE and DEPART toward the death flight,
     * and lets DYING run.
     */
    private boolean dead;
    /**
     * Last non-stunned state, written by MOVE, ARRIVE, DEPART and the attack choice; die resumes
     * from it because neither stun nor the STUNNED branch writes it.
     */
    private int savedState;
    /**
     * Last attack chosen in ARRIVE. DEPART allows the near-point approach only when it is not
     * ATTACK, and playStunSparks lifts the sparks when it is SUMMON.
     */
    private int savedAttackState;
    /**
     * Records which of ranged or summon ran last so ARRIVE can alternate them; it starts as
     * SUMMON, so the first attack is the ranged stream.
     */
    private int savedPhase;
    /**
     * Melee bookkeeping: a strike lands only while hitsLanded is below hitsAllowed, and
     * hitsAllowed grows by one per finished loop, giving one strike per loop and four loops in
     * all.
     */
    private int hitsLanded;
    private int hitsAllowed;
    /**
     * Latch so the flap sound plays once per MOVE cycle; cleared once the cycle passes 0.3 s and
     * when MOVE ends.
     */
    private boolean flapSoundPlayed;
    /**
     * Latch so the kill rewards in DYING are granted once; reset by startDrain and on entering
     * DYING.
     */
    private boolean clawFlag;
    private final int arenaWidth;
    private final int arenaHeight;
    /**
     * Hitbox frames per animation. The key selects the animation as read by updateState (0 MOVE, 1
     * ARRIVE, 2 ATTACK, 3 RANGED_ATTACK, 4 DEPART, 5 SUMMON), and the array index is the key-frame
     * index.
     */
    private HashMap<Integer, Array<Rectangle>[]> hitboxesNormal;
    /**
     * Same layout as hitboxesNormal with every rectangle multiplied by 1.4, read when isElite is
     * set.
     */
    private HashMap<Integer, Array<Rectangle>[]> hitboxesScaled;
    /**
     * Vertical anchor offsets per animation, keyed like the hitbox tables; keys 2, 3 and 5 hold
     * one value because those states read frame 0 only.
     */
    private HashMap<Integer, int[]> offsetsNormal;
    /**
     * The offsets multiplied by 1.4 and truncated to int, read when isElite is set.
     */
    private HashMap<Integer, int[]> offsetsScaled;
    /**
     * Used as the horizontal anchor: 425, or 595 for an elite, written into targetPointX and
     * hitbarPointX on each update.
     */
    private int baseOffsetY;
    /**
     * Sound instance id of the fireball loop started by the delayed task in ARRIVE; -1 means no
     * instance is held.
     */
    public long fireballSoundId;
    /**
     * Pooled overlay effect obtained when the stream starts and reset and dropped when it ends;
     * null while none is held.
     */
    private Effect beamEffect;
    /**
     * Once level minus pendingLoads is 600 or more, this alternates the two wave kinds: true makes
     * the next wave the id 160 column.
     */
    private boolean waveToggle;
    /**
     * True from startDrain until the death animation finishes and the boss removes itself.
     */
    public boolean active;

    // Maps each enemy state to the branch number used in updateState
    private static final class StateCases {
        /**
         * Sized by the number of states and indexed by state minus one. Unlisted states keep 0,
         * which no case matches, so they reach each switch's default; DYING's 8 is handled only by
         * the third switch in updateState.
         */
        static final int[] BY_STATE = new int[Enemy.State.values().length];

        static {
            BY_STATE[Enemy.State.MOVE - 1] = 1;
            BY_STATE[Enemy.State.ARRIVE - 1] = 2;
            BY_STATE[Enemy.State.ATTACK - 1] = 3;
            BY_STATE[Enemy.State.RANGED_ATTACK - 1] = 4;
            BY_STATE[Enemy.State.DEPART - 1] = 5;
            BY_STATE[Enemy.State.SUMMON - 1] = 6;
            BY_STATE[Enemy.State.STUNNED - 1] = 7;
            BY_STATE[Enemy.State.DYING - 1] = 8;
        }
    }

    /**
     * Builds both hitbox tables and both offset tables once per instance; the boss stays inactive
     * until startDrain.
     */
    public DragonBoss(MainGame game) {
        super(game);
        this.active = false;
        this.arenaWidth = 900;
        this.arenaHeight = 664;
        this.hitboxesNormal = new HashMap<Integer, Array<Rectangle>[]>();
        this.hitboxesScaled = new HashMap<Integer, Array<Rectangle>[]>();
        this.offsetsNormal = new HashMap<Integer, int[]>();
        this.offsetsScaled = new HashMap<Integer, int[]>();
        this.baseOffsetY = 425;
        this.fireballSoundId = -1L;
        this.beamEffect = null;
        this.initHitboxes();
        this.initOffsets();
    }

    private void initOffsets() {
        // Values are measured from the top of a 664-unit frame and flipped to count from the
        // bottom, e.g. 387 becomes 664 - 387 = 277.
        int[] y0 = new int[]{387, 387, 381, 375, 369, 367, 363, 353, 345, 347, 341, 341, 341, 341, 353, 357, 369, 371, 375, 381, 383};
        for (int i = 0; i < y0.length; ++i) y0[i] = 664 - y0[i];
        this.offsetsNormal.put(0, y0);

        // Single-value entries are stored as given, without the flip applied to the per-frame
        // lists.
        int[] y3 = new int[]{133};
        this.offsetsNormal.put(3, y3);

        int[] y2 = new int[]{159};
        this.offsetsNormal.put(2, y2);

        // After the flip these arrival offsets run from 253 down to 137.
        int[] y1 = new int[]{411, 411, 445, 465, 501, 507, 527};
        for (int i = 0; i < y1.length; ++i) y1[i] = 664 - y1[i];
        this.offsetsNormal.put(1, y1);

        int[] y4 = new int[]{525, 520, 508, 489, 461, 425, 387, 385, 385, 385, 385};
        for (int i = 0; i < y4.length; ++i) y4[i] = 664 - y4[i];
        this.offsetsNormal.put(4, y4);

        int[] y5 = new int[]{144};
        this.offsetsNormal.put(5, y5);

        // Scaled copies truncate toward zero: 277 * 1.4 = 387.8 is stored as 387.
        Iterator<Integer> iter = this.offsetsNormal.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            int[] src = this.offsetsNormal.get(key);
            int[] scaled = new int[src.length];
            for (int i = 0; i < src.length; ++i) {
                scaled[i] = (int)(src[i] * 1.4f);
            }
            this.offsetsScaled.put(key, scaled);
        }
    }

    private void initHitboxes() {
        // Rectangles are in sprite-local units relative to the origin, as playStunSparks adds
        // originX to them. There is one Array per key frame, and the count must cover every frame
        // index the matching animation can return, or the lookup in updateState throws
        // ArrayIndexOutOfBoundsException.
        Array[] s0 = new Array[21];
        int i;
        for (i = 0; i < 21; ++i) s0[i] = new Array();
        s0[0].add(new Rectangle(119.0f, 263.0f, 417.0f, 73.0f));
        s0[0].add(new Rectangle(317.0f, 191.0f, 231.0f, 80.0f));
        s0[1].add(new Rectangle(119.0f, 263.0f, 417.0f, 73.0f));
        s0[1].add(new Rectangle(317.0f, 191.0f, 231.0f, 80.0f));
        s0[2].add(new Rectangle(119.0f, 269.0f, 417.0f, 73.0f));
        s0[2].add(new Rectangle(317.0f, 197.0f, 231.0f, 80.0f));
        s0[3].add(new Rectangle(119.0f, 274.0f, 417.0f, 73.0f));
        s0[3].add(new Rectangle(317.0f, 202.0f, 231.0f, 80.0f));
        s0[4].add(new Rectangle(119.0f, 280.0f, 417.0f, 73.0f));
        s0[4].add(new Rectangle(317.0f, 208.0f, 231.0f, 80.0f));
        s0[5].add(new Rectangle(119.0f, 288.0f, 417.0f, 73.0f));
        s0[5].add(new Rectangle(317.0f, 214.0f, 231.0f, 80.0f));
        s0[6].add(new Rectangle(119.0f, 292.0f, 417.0f, 73.0f));
        s0[6].add(new Rectangle(317.0f, 218.0f, 231.0f, 80.0f));
        s0[7].add(new Rectangle(119.0f, 298.0f, 417.0f, 73.0f));
        s0[7].add(new Rectangle(317.0f, 224.0f, 231.0f, 80.0f));
        s0[8].add(new Rectangle(119.0f, 302.0f, 417.0f, 73.0f));
        s0[8].add(new Rectangle(317.0f, 228.0f, 231.0f, 80.0f));
        s0[9].add(new Rectangle(119.0f, 304.0f, 417.0f, 73.0f));
        s0[9].add(new Rectangle(317.0f, 230.0f, 231.0f, 80.0f));
        s0[10].add(new Rectangle(119.0f, 308.0f, 417.0f, 73.0f));
        s0[10].add(new Rectangle(317.0f, 234.0f, 231.0f, 80.0f));
        s0[11].add(new Rectangle(119.0f, 308.0f, 417.0f, 73.0f));
        s0[11].add(new Rectangle(317.0f, 234.0f, 231.0f, 80.0f));
        s0[12].add(new Rectangle(119.0f, 308.0f, 417.0f, 73.0f));
        s0[12].add(new Rectangle(317.0f, 234.0f, 231.0f, 80.0f));
        s0[13].add(new Rectangle(119.0f, 308.0f, 417.0f, 73.0f));
        s0[13].add(new Rectangle(317.0f, 234.0f, 231.0f, 80.0f));
        s0[14].add(new Rectangle(119.0f, 304.0f, 417.0f, 73.0f));
        s0[14].add(new Rectangle(317.0f, 230.0f, 231.0f, 80.0f));
        s0[15].add(new Rectangle(119.0f, 300.0f, 417.0f, 73.0f));
        s0[15].add(new Rectangle(317.0f, 226.0f, 231.0f, 80.0f));
        s0[16].add(new Rectangle(119.0f, 296.0f, 417.0f, 73.0f));
        s0[16].add(new Rectangle(317.0f, 222.0f, 231.0f, 80.0f));
        s0[17].add(new Rectangle(119.0f, 290.0f, 417.0f, 73.0f));
        s0[17].add(new Rectangle(317.0f, 216.0f, 231.0f, 80.0f));
        s0[18].add(new Rectangle(119.0f, 288.0f, 417.0f, 73.0f));
        s0[18].add(new Rectangle(317.0f, 212.0f, 231.0f, 80.0f));
        s0[19].add(new Rectangle(119.0f, 283.0f, 417.0f, 73.0f));
        s0[19].add(new Rectangle(317.0f, 207.0f, 231.0f, 80.0f));
        s0[20].add(new Rectangle(119.0f, 273.0f, 417.0f, 73.0f));
        s0[20].add(new Rectangle(317.0f, 197.0f, 231.0f, 80.0f));
        this.hitboxesNormal.put(0, s0);

        Array[] s1 = new Array[7];
        for (i = 0; i < 7; ++i) s1[i] = new Array();
        s1[0].add(new Rectangle(109.0f, 249.0f, 457.0f, 73.0f));
        s1[0].add(new Rectangle(320.0f, 170.0f, 277.0f, 87.0f));
        s1[1].add(new Rectangle(109.0f, 249.0f, 457.0f, 73.0f));
        s1[1].add(new Rectangle(320.0f, 170.0f, 277.0f, 87.0f));
        s1[2].add(new Rectangle(100.0f, 240.0f, 391.0f, 63.0f));
        s1[2].add(new Rectangle(302.0f, 136.0f, 227.0f, 109.0f));
        s1[3].add(new Rectangle(94.0f, 226.0f, 383.0f, 67.0f));
        s1[3].add(new Rectangle(288.0f, 122.0f, 225.0f, 97.0f));
        s1[3].add(new Rectangle(392.0f, 62.0f, 85.0f, 69.0f));
        s1[4].add(new Rectangle(92.0f, 208.0f, 383.0f, 73.0f));
        s1[4].add(new Rectangle(288.0f, 114.0f, 199.0f, 99.0f));
        s1[4].add(new Rectangle(384.0f, 31.0f, 73.0f, 87.0f));
        s1[5].add(new Rectangle(98.0f, 152.0f, 377.0f, 73.0f));
        s1[5].add(new Rectangle(300.0f, 78.0f, 209.0f, 81.0f));
        s1[5].add(new Rectangle(394.0f, 33.0f, 85.0f, 59.0f));
        s1[6].add(new Rectangle(106.0f, 126.0f, 413.0f, 69.0f));
        s1[6].add(new Rectangle(300.0f, 78.0f, 209.0f, 81.0f));
        s1[6].add(new Rectangle(394.0f, 33.0f, 85.0f, 59.0f));
        this.hitboxesNormal.put(1, s1);

        Array[] s3 = new Array[17];
        // One Rectangle instance is added to all 17 frames, so changing it changes every frame;
        // the scaled table gets separate copies.
        Rectangle shared = new Rectangle(325.0f, 67.0f, 201.0f, 131.0f);
        for (int i2 = 0; i2 < 17; ++i2) {
            s3[i2] = new Array();
            s3[i2].add(shared);
        }
        s3[0].add(new Rectangle(97.0f, 137.0f, 243.0f, 67.0f));
        s3[1].add(new Rectangle(111.0f, 195.0f, 137.0f, 69.0f));
        s3[1].add(new Rectangle(245.0f, 159.0f, 103.0f, 69.0f));
        s3[2].add(new Rectangle(141.0f, 241.0f, 159.0f, 75.0f));
        s3[2].add(new Rectangle(279.0f, 169.0f, 97.0f, 97.0f));
        s3[3].add(new Rectangle(155.0f, 241.0f, 159.0f, 75.0f));
        s3[3].add(new Rectangle(285.0f, 169.0f, 97.0f, 97.0f));
        s3[4].add(new Rectangle(165.0f, 241.0f, 159.0f, 75.0f));
        s3[4].add(new Rectangle(295.0f, 169.0f, 97.0f, 97.0f));
        s3[5].add(new Rectangle(187.0f, 257.0f, 139.0f, 69.0f));
        s3[5].add(new Rectangle(307.0f, 155.0f, 71.0f, 117.0f));
        s3[6].add(new Rectangle(159.0f, 222.0f, 137.0f, 67.0f));
        s3[6].add(new Rectangle(305.0f, 159.0f, 57.0f, 101.0f));
        s3[7].add(new Rectangle(135.0f, 165.0f, 229.0f, 69.0f));
        s3[8].add(new Rectangle(125.0f, 129.0f, 245.0f, 65.0f));
        s3[9].add(new Rectangle(115.0f, 93.0f, 221.0f, 75.0f));
        s3[10].add(new Rectangle(107.0f, 63.0f, 229.0f, 63.0f));
        s3[10].add(new Rectangle(259.0f, 135.0f, 93.0f, 47.0f));
        s3[11].add(new Rectangle(107.0f, 71.0f, 231.0f, 75.0f));
        s3[11].add(new Rectangle(259.0f, 135.0f, 93.0f, 47.0f));
        s3[12].add(new Rectangle(105.0f, 93.0f, 237.0f, 73.0f));
        s3[13].add(new Rectangle(105.0f, 93.0f, 237.0f, 73.0f));
        s3[14].add(new Rectangle(100.0f, 109.0f, 237.0f, 69.0f));
        s3[15].add(new Rectangle(113.0f, 143.0f, 231.0f, 73.0f));
        s3[16].add(new Rectangle(119.0f, 153.0f, 231.0f, 71.0f));
        this.hitboxesNormal.put(3, s3);

        Array[] s2 = new Array[12];
        for (int i3 = 0; i3 < 12; ++i3) s2[i3] = new Array();
        s2[0].add(new Rectangle(143.0f, 231.0f, 131.0f, 59.0f));
        s2[0].add(new Rectangle(275.0f, 187.0f, 107.0f, 47.0f));
        s2[0].add(new Rectangle(327.0f, 91.0f, 193.0f, 95.0f));
        s2[0].add(new Rectangle(381.0f, 43.0f, 75.0f, 50.0f));
        s2[1].add(new Rectangle(165.0f, 269.0f, 121.0f, 59.0f));
        s2[1].add(new Rectangle(283.0f, 139.0f, 91.0f, 125.0f));
        s2[1].add(new Rectangle(379.0f, 55.0f, 155.0f, 120.0f));
        s2[2].add(new Rectangle(167.0f, 263.0f, 131.0f, 67.0f));
        s2[2].add(new Rectangle(283.0f, 139.0f, 91.0f, 125.0f));
        s2[2].add(new Rectangle(379.0f, 55.0f, 155.0f, 120.0f));
        s2[3].add(new Rectangle(167.0f, 263.0f, 131.0f, 67.0f));
        s2[3].add(new Rectangle(283.0f, 139.0f, 91.0f, 125.0f));
        s2[3].add(new Rectangle(379.0f, 55.0f, 155.0f, 120.0f));
        s2[4].add(new Rectangle(187.0f, 273.0f, 133.0f, 67.0f));
        s2[4].add(new Rectangle(311.0f, 149.0f, 59.0f, 125.0f));
        s2[4].add(new Rectangle(377.0f, 67.0f, 157.0f, 150.0f));
        s2[5].add(new Rectangle(187.0f, 273.0f, 133.0f, 67.0f));
        s2[5].add(new Rectangle(311.0f, 149.0f, 59.0f, 125.0f));
        s2[5].add(new Rectangle(377.0f, 67.0f, 157.0f, 150.0f));
        s2[6].add(new Rectangle(187.0f, 273.0f, 133.0f, 67.0f));
        s2[6].add(new Rectangle(311.0f, 149.0f, 59.0f, 125.0f));
        s2[6].add(new Rectangle(377.0f, 67.0f, 157.0f, 150.0f));
        s2[7].add(new Rectangle(187.0f, 273.0f, 133.0f, 67.0f));
        s2[7].add(new Rectangle(311.0f, 149.0f, 59.0f, 125.0f));
        s2[7].add(new Rectangle(377.0f, 67.0f, 157.0f, 150.0f));
        s2[8].add(new Rectangle(171.0f, 237.0f, 139.0f, 83.0f));
        s2[8].add(new Rectangle(311.0f, 149.0f, 59.0f, 125.0f));
        s2[8].add(new Rectangle(377.0f, 67.0f, 157.0f, 150.0f));
        s2[9].add(new Rectangle(171.0f, 237.0f, 139.0f, 83.0f));
        s2[9].add(new Rectangle(311.0f, 149.0f, 59.0f, 125.0f));
        s2[9].add(new Rectangle(377.0f, 67.0f, 157.0f, 150.0f));
        s2[10].add(new Rectangle(161.0f, 221.0f, 121.0f, 79.0f));
        s2[10].add(new Rectangle(281.0f, 199.0f, 113.0f, 45.0f));
        s2[10].add(new Rectangle(331.0f, 59.0f, 173.0f, 150.0f));
        s2[11].add(new Rectangle(161.0f, 245.0f, 125.0f, 69.0f));
        s2[11].add(new Rectangle(281.0f, 204.0f, 113.0f, 45.0f));
        s2[11].add(new Rectangle(331.0f, 59.0f, 173.0f, 150.0f));
        this.hitboxesNormal.put(2, s2);

        Array[] s4 = new Array[11];
        for (int i4 = 0; i4 < 11; ++i4) s4[i4] = new Array();
        s4[0].add(new Rectangle(106.0f, 162.0f, 261.0f, 53.0f));
        s4[0].add(new Rectangle(314.0f, 89.0f, 213.0f, 77.0f));
        s4[0].add(new Rectangle(382.0f, 45.0f, 111.0f, 53.0f));
        s4[1].add(new Rectangle(106.0f, 162.0f, 261.0f, 53.0f));
        s4[1].add(new Rectangle(314.0f, 89.0f, 213.0f, 77.0f));
        s4[1].add(new Rectangle(382.0f, 45.0f, 111.0f, 53.0f));
        s4[2].add(new Rectangle(106.0f, 162.0f, 261.0f, 53.0f));
        s4[2].add(new Rectangle(314.0f, 89.0f, 213.0f, 77.0f));
        s4[2].add(new Rectangle(382.0f, 45.0f, 111.0f, 53.0f));
        s4[3].add(new Rectangle(117.0f, 159.0f, 369.0f, 67.0f));
        s4[3].add(new Rectangle(323.0f, 88.0f, 135.0f, 75.0f));
        s4[4].add(new Rectangle(123.0f, 182.0f, 371.0f, 71.0f));
        s4[4].add(new Rectangle(324.0f, 101.0f, 147.0f, 81.0f));
        s4[5].add(new Rectangle(121.0f, 204.0f, 383.0f, 79.0f));
        s4[5].add(new Rectangle(312.0f, 145.0f, 155.0f, 67.0f));
        s4[6].add(new Rectangle(111.0f, 234.0f, 117.0f, 75.0f));
        s4[6].add(new Rectangle(227.0f, 276.0f, 269.0f, 51.0f));
        s4[6].add(new Rectangle(324.0f, 165.0f, 181.0f, 111.0f));
        s4[7].add(new Rectangle(103.0f, 255.0f, 133.0f, 63.0f));
        s4[7].add(new Rectangle(227.0f, 276.0f, 269.0f, 51.0f));
        s4[7].add(new Rectangle(330.0f, 187.0f, 181.0f, 105.0f));
        s4[8].add(new Rectangle(129.0f, 273.0f, 365.0f, 65.0f));
        s4[8].add(new Rectangle(339.0f, 219.0f, 259.0f, 53.0f));
        s4[8].add(new Rectangle(391.0f, 165.0f, 83.0f, 55.0f));
        s4[9].add(new Rectangle(129.0f, 273.0f, 365.0f, 65.0f));
        s4[9].add(new Rectangle(339.0f, 219.0f, 259.0f, 53.0f));
        s4[9].add(new Rectangle(391.0f, 165.0f, 83.0f, 55.0f));
        s4[10].add(new Rectangle(129.0f, 273.0f, 365.0f, 65.0f));
        s4[10].add(new Rectangle(339.0f, 219.0f, 259.0f, 53.0f));
        s4[10].add(new Rectangle(391.0f, 165.0f, 83.0f, 55.0f));
        this.hitboxesNormal.put(4, s4);

        Array[] s5 = new Array[14];
        // These two instances are likewise shared by all 14 summon frames in the normal table
        // only.
        Rectangle common1 = new Rectangle(320.0f, 90.0f, 187.0f, 120.0f);
        Rectangle common2 = new Rectangle(384.0f, 41.0f, 83.0f, 69.0f);
        for (int i5 = 0; i5 < 14; ++i5) {
            s5[i5] = new Array();
            s5[i5].addAll(new Rectangle[]{common1, common2});
        }
        s5[0].add(new Rectangle(110.0f, 151.0f, 223.0f, 57.0f));
        s5[1].add(new Rectangle(110.0f, 169.0f, 225.0f, 51.0f));
        s5[2].add(new Rectangle(114.0f, 177.0f, 227.0f, 55.0f));
        s5[3].add(new Rectangle(116.0f, 189.0f, 233.0f, 51.0f));
        s5[4].add(new Rectangle(124.0f, 207.0f, 119.0f, 61.0f));
        s5[4].add(new Rectangle(248.0f, 179.0f, 107.0f, 51.0f));
        s5[5].add(new Rectangle(126.0f, 223.0f, 123.0f, 55.0f));
        s5[5].add(new Rectangle(254.0f, 181.0f, 97.0f, 53.0f));
        s5[6].add(new Rectangle(132.0f, 229.0f, 121.0f, 61.0f));
        s5[6].add(new Rectangle(256.0f, 191.0f, 191.0f, 41.0f));
        s5[7].add(new Rectangle(128.0f, 255.0f, 135.0f, 63.0f));
        s5[7].add(new Rectangle(248.0f, 207.0f, 173.0f, 53.0f));
        s5[8].add(new Rectangle(128.0f, 255.0f, 135.0f, 63.0f));
        s5[8].add(new Rectangle(248.0f, 207.0f, 173.0f, 53.0f));
        s5[9].add(new Rectangle(150.0f, 257.0f, 121.0f, 77.0f));
        s5[9].add(new Rectangle(254.0f, 209.0f, 175.0f, 49.0f));
        s5[10].add(new Rectangle(150.0f, 257.0f, 121.0f, 77.0f));
        s5[10].add(new Rectangle(254.0f, 209.0f, 175.0f, 49.0f));
        s5[11].add(new Rectangle(150.0f, 257.0f, 121.0f, 77.0f));
        s5[11].add(new Rectangle(254.0f, 209.0f, 175.0f, 49.0f));
        s5[12].add(new Rectangle(137.0f, 239.0f, 137.0f, 69.0f));
        s5[12].add(new Rectangle(271.0f, 190.0f, 163.0f, 47.0f));
        s5[13].add(new Rectangle(97.0f, 147.0f, 271.0f, 57.0f));
        this.hitboxesNormal.put(5, s5);

        // Scales position and size by 1.4, e.g. (119, 263, 417, 73) becomes about (166.6, 368.2,
        // 583.8, 102.2).
        Iterator<Integer> iter = this.hitboxesNormal.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            Array<Rectangle>[] src = this.hitboxesNormal.get(key);
            Array[] scaled = new Array[src.length];
            for (int j = 0; j < src.length; ++j) {
                scaled[j] = new Array();
                for (Rectangle rect : src[j]) {
                    Rectangle scaledRect = new Rectangle(rect.x * 1.4f, rect.y * 1.4f, rect.width * 1.4f, rect.height * 1.4f);
                    scaled[j].add(scaledRect);
                }
            }
            this.hitboxesScaled.put(key, scaled);
        }
    }

    /**
     * Resets the per-fight state and must run before updateState. It multiplies baseSpeed and the
     * health fields in place, so a second call on the same instance compounds those factors.
     */
    public final void startDrain() {
        this.active = true;
        this.fireballSoundId = -1L;
        this.maxTargetY = this.game.levelManager.fieldWidth - 150.0f;
        this.minTargetY = this.game.levelManager.headerHeight + 50.0f;
        // Cast to AtlasRegion because draw needs its packed size and trim offsets.
        this.emitterRegion = (TextureAtlas.AtlasRegion)this.game.skin.getRegion("effects/dragon_emitter");
        this.emitterIntensity = 0.0f;
        this.emitterAngle = MathUtils.random(0.0f, 360.0f);
        // First target: x 1100, or 1200 for the larger elite sprite, at y 350.
        this.targetX = !this.isElite ? 1100.0f : 1200.0f;
        this.targetY = 350.0f;
        this.state = State.MOVE;
        this.moveIndex = 0;
        // These -1 values are clamped to 0 by the first updateState.
        this.stateTime = -1.0f;
        this.stateTimer = -1.0f;
        this.savedState = State.ATTACK;
        this.savedAttackState = State.ATTACK;
        // With savedPhase at SUMMON, the first completed arrival picks the ranged stream.
        this.savedPhase = State.SUMMON;
        this.summonDone = false;
        this.dead = false;
        this.clawFlag = false;
        this.enragedFlag = false;
        // Speed rises 0.2% per level above 300 and is capped at 1.4: level 400 gives 1.2, and
        // level 500 or higher gives 1.4. Only an upper cap applies, so below level 300 the factor
        // drops under 1.
        float scale = (this.game.shopController.level - 300) * 0.002f + 1.0f;
        scale = scale > 1.4f ? 1.4f : scale;
        this.baseSpeed *= scale;
        if (this.unitData.isNightmare()) {
            this.baseSpeed *= 1.3f;
        }
        this.waveToggle = true;
        // With d = level - pendingLoads, an opening wave spawns unless d is 550. When pendingLoads
        // is positive it is also skipped for d of 590 and for any d above 600. E.g. pendingLoads 0
        // at level 700 spawns, while pendingLoads 10 at level 620 gives d 610 and does not.
        if (this.game.shopController.level - this.game.pendingLoads != 550 && (this.game.pendingLoads <= 0 || this.game.shopController.level - this.game.pendingLoads != 590 && this.game.shopController.level - this.game.pendingLoads <= 600)) {
            this.spawnFallingProjectiles();
        }
        this.damageMultiplier = 1.0f;
        if (this.game.pendingLoads > 0 && this.game.shopController.level - this.game.pendingLoads == 600) {
            this.damageMultiplier = 1.35f;
        }
        // Above level 700 a non-elite boss loses 30% of both its maximum and current health.
        if (this.game.shopController.level > 700 && !this.isElite) {
            this.baseHealth *= 0.7f;
            this.health *= 0.7f;
        }
        this.beamEffect = null;
        // The shout plays 2 seconds after the fight starts.
        Timer.schedule(new Timer.Task(){

            @Override
            public final void run() {
                DragonBoss.this.game.upgradeManager.playSound("Boss-Dragon-Shout", true, 3);
            }
        }, 2.0f);
        this.flapSoundPlayed = false;
        this.summonCount = 0;
    }

    /**
     * Puts the boss back into MOVE toward (1110, 1200) and spawns a wave. After die, MOVE switches
     * to DYING once that point is reached, and DYING then lowers the boss to y 390.
     */
    private void resetAttackState() {
        this.targetX = 1110.0f;
        this.targetY = 1200.0f;
        this.state = State.MOVE;
        this.moveIndex = 0;
        this.stateTime = -1.0f;
        this.stateTimer = -1.0f;
        this.spawnFallingProjectiles();
    }

    /**
     * Plays the flap 0.15 s later; each switch into DEPART in this class calls it.
     */
    private void scheduleFlapSound() {
        Timer.schedule(new Timer.Task(){

            @Override
            public final void run() {
                DragonBoss.this.game.upgradeManager.playSound("Boss-Dragon-Flap", true, 3);
            }
        }, 0.15f);
    }

    /**
     * Runs once per frame for this boss. It first refreshes the hitboxes and anchor points for the
     * current animation frame, then advances the state. iter must be the iterator currently on
     * this enemy, because DYING calls iter.remove when finished.
     */
    @Override
    public final void updateState(float delta, Iterator<Enemy> iter) {
        this.tickTimers(delta);
        this.emitterAngle += 3000.0f * delta;
        // A -1 marks a state change; clamping it here makes each new state count stateTimer from
        // 0.
        if (this.stateTimer < 0.0f) {
            this.stateTimer = 0.0f;
        }
        // Branch number for this state, or 0 for states StateCases leaves unset.
        int stateCase = StateCases.BY_STATE[this.state - 1];
        switch (stateCase) {
            case 1: {
                // MOVE loops its animation, so the time is wrapped into one cycle before the frame
                // is chosen; e.g. 1.0 s into a 0.8 s cycle reads the frame at 0.2 s.
                float cycle = this.stateTime % this.game.gameData.moveSets.get(this.unitData.getAsset_id()).get(0).getAnimationDuration();
                int hbFrame = this.game.gameData.moveSets.get(this.unitData.getAsset_id()).get(0).getKeyFrameIndex(cycle);
                // hitboxes receives the table's own Rectangle instances rather than copies, so
                // editing an entry in hitboxes edits the table.
                this.hitboxes.clear();
                if (!this.isElite) {
                    this.hitboxes.addAll(this.hitboxesNormal.get(0)[hbFrame]);
                    break;
                }
                this.hitboxes.addAll(this.hitboxesScaled.get(0)[hbFrame]);
                break;
            }
            case 2: {
                // ARRIVE plays once, so its frame comes straight from stateTime.
                int hbFrame = this.game.gameData.moveSets.get(this.unitData.getAsset_id()).get(1).getKeyFrameIndex(this.stateTime);
                this.hitboxes.clear();
                if (!this.isElite) {
                    this.hitboxes.addAll(this.hitboxesNormal.get(1)[hbFrame]);
                    break;
                }
                this.hitboxes.addAll(this.hitboxesScaled.get(1)[hbFrame]);
                break;
            }
            case 3: {
                int hbFrame = this.game.gameData.attackSets.get(this.unitData.getAsset_id()).get(0).getKeyFrameIndex(this.stateTime);
                this.hitboxes.clear();
                if (!this.isElite) {
                    this.hitboxes.addAll(this.hitboxesNormal.get(2)[hbFrame]);
                    break;
                }
                this.hitboxes.addAll(this.hitboxesScaled.get(2)[hbFrame]);
                break;
            }
            case 4: {
                // Uses stateTimer, like the frame choice in the RANGED_ATTACK branch below, so the
                // hitboxes hold still while that timer is paused.
                int hbFrame = this.game.gameData.attackSets.get(this.unitData.getAsset_id()).get(1).getKeyFrameIndex(this.stateTimer);
                this.hitboxes.clear();
                if (!this.isElite) {
                    this.hitboxes.addAll(this.hitboxesNormal.get(3)[hbFrame]);
                    break;
                }
                this.hitboxes.addAll(this.hitboxesScaled.get(3)[hbFrame]);
                break;
            }
            case 5: {
                int hbFrame = this.game.gameData.moveSets.get(this.unitData.getAsset_id()).get(2).getKeyFrameIndex(this.stateTime);
                this.hitboxes.clear();
                if (!this.isElite) {
                    this.hitboxes.addAll(this.hitboxesNormal.get(4)[hbFrame]);
                    break;
                }
                this.hitboxes.addAll(this.hitboxesScaled.get(4)[hbFrame]);
                break;
            }
            case 6: {
                int hbFrame = this.game.gameData.attackSets.get(this.unitData.getAsset_id()).get(2).getKeyFrameIndex(this.stateTimer);
                this.hitboxes.clear();
                if (!this.isElite) {
                    this.hitboxes.addAll(this.hitboxesNormal.get(5)[hbFrame]);
                    break;
                }
                this.hitboxes.addAll(this.hitboxesScaled.get(5)[hbFrame]);
                break;
            }
            // STUNNED keeps the previous state's hitboxes, so the boss can still be hit where it
            // was.
            case 7: {
                break;
            }
            // DYING and unlisted states have no hitboxes.
            default: {
                this.hitboxes.clear();
            }
        }
        // These defaults serve SUMMON (key 5, its single value); for STUNNED the result is not
        // used below.
        int pointIndex = 5;
        int pointFrame = 0;
        switch (stateCase) {
            case 1: {
                float cycle = this.stateTime % this.game.gameData.moveSets.get(this.unitData.getAsset_id()).get(0).getAnimationDuration();
                pointFrame = this.game.gameData.moveSets.get(this.unitData.getAsset_id()).get(0).getKeyFrameIndex(cycle);
                pointIndex = 0;
                break;
            }
            case 2: {
                pointFrame = this.game.gameData.moveSets.get(this.unitData.getAsset_id()).get(1).getKeyFrameIndex(this.stateTime);
                pointIndex = 1;
                break;
            }
            // ATTACK and RANGED_ATTACK use one fixed offset, frame 0 of keys 2 and 3.
            case 3: {
                pointIndex = 2;
                break;
            }
            case 4: {
                pointIndex = 3;
                break;
            }
            case 5: {
                pointFrame = this.game.gameData.moveSets.get(this.unitData.getAsset_id()).get(2).getKeyFrameIndex(this.stateTime);
                pointIndex = 4;
                break;
            }
            case 6: {
                break;
            }
            case 7: {
                break;
            }
            default: {
                pointIndex = 0;
                pointFrame = 0;
            }
        }
        // While stunned the target and health bar points keep their last position
        if (stateCase != 7) {
            // Elite anchors follow the 1.4 tables: x is 425 * 1.4 = 595, and the health bar sits
            // 140 instead of 100 above the target point.
            if (!this.isElite) {
                this.targetPointX = this.baseOffsetY;
                // Throws if the offset list for this key is shorter than the frame index; the MOVE
                // and DEPART lists have 21 and 11 entries, matching their hitbox tables.
                this.targetPointY = this.offsetsNormal.get(pointIndex)[pointFrame];
                this.hitbarPointX = this.baseOffsetY;
                this.hitbarPointY = this.targetPointY + 100;
            } else {
                this.targetPointX = (int)((float)this.baseOffsetY * 1.4f);
                this.targetPointY = this.offsetsScaled.get(pointIndex)[pointFrame];
                this.hitbarPointX = (int)((float)this.baseOffsetY * 1.4f);
                this.hitbarPointY = this.targetPointY + 140;
            }
        }
        switch (stateCase) {
            case 1: {
                // Releases any stream effect still held on entering MOVE.
                if (this.beamEffect != null) {
                    this.beamEffect.reset();
                    this.beamEffect = null;
                }
                this.emitterIntensity = 0.0f;
                this.savedState = State.MOVE;
                this.currentFrame = this.moveAnimations.get(this.moveIndex).getKeyFrame(this.stateTime, true);
                float cycle = this.stateTime % this.moveAnimations.get(this.moveIndex).getAnimationDuration();
                // The flap plays once per cycle in the 0.2 to 0.3 s window: at cycle 0.25 it fires
                // and latches, later updates in the window skip it, and passing 0.3 re-arms it.
                if (!this.flapSoundPlayed && cycle > 0.2f && cycle < 0.3f) {
                    this.flapSoundPlayed = true;
                    this.game.upgradeManager.playSound("Boss-Dragon-Flap", true, 3);
                }
                if (cycle > 0.3f) {
                    this.flapSoundPlayed = false;
                }
                // The direction is aimed from the anchor point (origin plus targetPointX, origin
                // plus the walk point Y), not from the origin itself.
                float angle = GeneralUtil.angleDegrees(this.targetX - (this.originX + (float)this.targetPointX), this.targetY - (this.originY + (float)this.unitData.getWalkPointY()));
                this.moveVelocityX = GeneralUtil.cosDegrees(angle);
                this.moveVelocityY = GeneralUtil.sinDegrees(angle);
                // The assignments inside these tests store the remaining distances for use below;
                // an axis within 5 units stops moving.
                boolean reachedHorizontal = Math.abs(this.deltaX = this.targetX - (this.originX + (float)this.targetPointX)) < 5.0f;
                boolean reachedVertical = Math.abs(this.deltaY = this.targetY - (this.originY + (float)this.unitData.getWalkPointY())) < 5.0f;
                if (!reachedHorizontal) {
                    // If the distance left is shorter than this update's step, the boss snaps to
                    // the target instead of overshooting; e.g. with 6 units left and a step of 10
                    // it moves exactly 6.
                    if (Math.abs(this.deltaX) < Math.abs(this.moveVelocityX * this.currentSpeed * delta)) {
                        this.originX += this.deltaX;
                    } else {
                        // pushVelocity affects only x, and only on steps that do not snap.
                        this.originX += this.moveVelocityX * this.currentSpeed * delta + this.pushVelocity * delta * 60.0f;
                    }
                }
                if (!reachedVertical) {
                    if (Math.abs(this.deltaY) < Math.abs(this.moveVelocityY * this.currentSpeed * delta)) {
                        this.originY += this.deltaY;
                    } else {
                        this.originY += this.moveVelocityY * this.currentSpeed * delta;
                    }
                }
                // Both axes must be within 5 units before MOVE ends.
                if (!reachedHorizontal || !reachedVertical) break;
                // After die, reaching the target ends the flight and starts DYING; this is the
                // only place in this class that sets DYING.
                if (this.dead) {
                    this.flapSoundPlayed = false;
                    this.state = State.DYING;
                    this.deathIndex = 0;
                    this.stateTime = -1.0f;
                    this.stateTimer = -1.0f;
                    this.clawFlag = false;
                    this.game.upgradeManager.playSound("Boss-Dragon-Death", true, 3);
                    break;
                }
                this.flapSoundPlayed = false;
                this.state = State.ARRIVE;
                this.moveIndex = 1;
                this.stateTime = -1.0f;
                break;
            }
            case 2: {
                if (this.beamEffect != null) {
                    this.beamEffect.reset();
                    this.beamEffect = null;
                }
                this.emitterIntensity = 0.0f;
                // Nightmare units add 40% of delta to stateTime on top of its usual advance, which
                // shortens the animation.
                if (this.unitData.isNightmare()) {
                    this.stateTime += delta * 0.4f;
                }
                this.savedState = State.ARRIVE;
                this.currentFrame = this.moveAnimations.get(this.moveIndex).getKeyFrame(this.stateTime, false);
                // Nothing more happens until the arrival animation has fully played.
                if (!(this.stateTime >= this.moveAnimations.get(this.moveIndex).getAnimationDuration())) break;
                // A finished summon leads to melee. Otherwise the boss summons if ranged ran last
                // and fewer than 50 waves were made, and otherwise it uses ranged. Starting from
                // savedPhase SUMMON this cycles ranged, summon, melee, ranged and so on. A summon
                // that ends before its wave spawns leads to ranged next, and after 50 waves only
                // ranged follows.
                int branch = this.summonDone ? 1 : (this.savedPhase != State.SUMMON && this.summonCount < 50 ? 3 : 2);
                switch (branch) {
                    case 1: {
                        this.savedState = State.ATTACK;
                        this.savedAttackState = State.ATTACK;
                        this.state = State.ATTACK;
                        this.attackIndex = 0;
                        this.stateTime = -1.0f;
                        this.stateTimer = -1.0f;
                        this.hitsLanded = 0;
                        // One strike is allowed in the first loop; each finished loop allows one
                        // more.
                        this.hitsAllowed = 1;
                        this.summonDone = false;
                        break;
                    }
                    case 2: {
                        this.savedState = State.RANGED_ATTACK;
                        this.savedAttackState = State.RANGED_ATTACK;
                        this.savedPhase = State.RANGED_ATTACK;
                        this.state = State.RANGED_ATTACK;
                        this.attackIndex = 1;
                        this.stateTime = -1.0f;
                        this.stateTimer = -1.0f;
                        // The fireball sound starts 0.6 s into the stream, and its id is kept so
                        // the sound can be stopped later.
                        Timer.schedule(new Timer.Task(){

                            @Override
                            public final void run() {
                                DragonBoss.this.fireballSoundId = DragonBoss.this.game.upgradeManager.playSound("Boss-Dragon-Fireballs", true, 3);
                            }
                        }, 0.6f);
                        break;
                    }
                    case 3: {
                        this.savedState = State.SUMMON;
                        this.savedAttackState = State.SUMMON;
                        this.savedPhase = State.SUMMON;
                        this.state = State.SUMMON;
                        this.attackIndex = 2;
                        this.stateTime = -1.0f;
                        this.stateTimer = -1.0f;
                        this.summonDone = false;
                        Timer.schedule(new Timer.Task(){

                            @Override
                            public final void run() {
                                DragonBoss.this.game.upgradeManager.playSound("Boss-Dragon-Summon", true, 3);
                            }
                        }, 0.25f);
                    }
                }
                // A dead boss still makes the choice above but then switches straight to DEPART,
                // where the death flight begins.
                if (!this.dead) break;
                this.state = State.DEPART;
                this.moveIndex = 2;
                this.stateTime = -1.0f;
                this.stateTimer = -1.0f;
                this.scheduleFlapSound();
                break;
            }
            case 3: {
                Animation<TextureAtlas.AtlasRegion> anim = this.attackAnimations.get(this.attackIndex);
                // Melee loops its animation, and stateTimer times each strike within a loop.
                this.currentFrame = anim.getKeyFrame(this.stateTime, true);
                this.stateTimer += delta;
                // A strike lands attackFrame frame durations into the loop (e.g. attackFrame 6
                // with 0.1 s frames lands at 0.6 s), and only if this loop has not landed one yet.
                if (this.stateTimer >= (float)this.unitData.getAttackFrame() * anim.getFrameDuration() && this.hitsLanded < this.hitsAllowed) {
                    this.stateTimer = -1.0f;
                    this.game.settingsScreen.delta = 0.01f;
                    this.game.upgradeManager.playSound("Castle-Hit-Heavy", true, 3);
                    // Damage to the castle wall is unit damage times the level's difficulty scale
                    // times damageMultiplier.
                    this.game.castleWall.takeDamage(this.unitData.getDamage() * GameBalance.getDifficultyScale(this.game.shopController.level) * this.damageMultiplier, true);
                    ++this.hitsLanded;
                    // Impact point relative to the origin; the elite values are the same point
                    // times 1.4 (227 * 1.4 = 317.8, 138 * 1.4 = 193.2).
                    float impactX = 227.0f;
                    float impactY = 138.0f;
                    if (this.isElite) {
                        impactX = 317.8f;
                        impactY = 193.2f;
                    }
                    // Three pooled effects, each stepped 20 units right and 20 down from the one
                    // before; only the middle one gets a random rotation.
                    AnimatedEffect effect1 = (AnimatedEffect)this.game.pools.effectPool.obtain();
                    effect1.setup(111, this.originX + impactX + 15.0f, this.originY + impactY + 5.0f, -1, -1);
                    this.game.spawnQueueA.add(effect1);
                    AnimatedEffect effect2 = (AnimatedEffect)this.game.pools.effectPool.obtain();
                    effect2.setupRotated(110, this.originX + impactX + 15.0f + 20.0f, this.originY + impactY + 5.0f - 20.0f, -1, -1, MathUtils.random(0.0f, 360.0f));
                    this.game.spawnQueueA.add(effect2);
                    AnimatedEffect effect3 = (AnimatedEffect)this.game.pools.effectPool.obtain();
                    effect3.setup(111, this.originX + impactX + 15.0f + 40.0f, this.originY + impactY + 5.0f - 40.0f, -1, -1);
                    this.game.spawnQueueA.add(effect3);
                }
                // At the end of a loop both timers reset and one more strike is allowed; once four
                // strikes have landed the boss departs.
                if (!(this.stateTime >= anim.getAnimationDuration())) break;
                this.stateTime = -1.0f;
                this.stateTimer = -1.0f;
                ++this.hitsAllowed;
                if (this.hitsLanded != 4) break;
                this.state = State.DEPART;
                this.moveIndex = 2;
                this.stateTime = -1.0f;
                this.stateTimer = -1.0f;
                this.scheduleFlapSound();
                break;
            }
            case 4: {
                Animation<TextureAtlas.AtlasRegion> anim = this.attackAnimations.get(this.attackIndex);
                // The frame comes from stateTimer, which does not advance inside the stream
                // window, so the animation holds one frame while firing.
                this.currentFrame = anim.getKeyFrame(this.stateTimer, false);
                // The stream window lasts 3 s, starts 13 frame durations into the state as
                // measured by stateTime, and is skipped entirely once dead.
                if (this.stateTime > anim.getFrameDuration() * 13.0f && this.stateTime < anim.getFrameDuration() * 13.0f + 3.0f && !this.dead) {
                    if (this.beamEffect == null) {
                        // The overlay effect is obtained only once per window.
                        this.beamEffect = (Effect)this.game.pools.overlayPool.obtain();
                        this.beamEffect.init(this.originX + this.unitData.getAttackPointX(), this.originY + this.unitData.getAttackPointY(), 100.0f, 99999.0f);
                    }
                    this.emitterIntensity += delta * 5.0f;
                    if (this.emitterIntensity > 1.0f) {
                        this.emitterIntensity = 1.0f;
                    }
                    // Fires one pooled projectile per update. Per-shot damage is scaled by delta *
                    // 60, so the total per second stays unit damage * 0.025 * 0.75 * 60 = 1.125
                    // times damage (before difficulty and multiplier) whatever the frame rate.
                    // Elite shots use table entry 64 and start 30 units further right than normal
                    // ones.
                    if (this.isElite) {
                        ((Arrow)this.game.pools.arrowPool.obtain()).setup(this.game.gameData.extraTable.get(64), this.originX + this.unitData.getAttackPointX() + 10.0f, this.originY + this.unitData.getAttackPointY() + MathUtils.random(-15.0f, 15.0f), 1000.0f, this.unitData.getDamage() * 0.025f * 0.75f * GameBalance.getDifficultyScale(this.game.shopController.level) * this.damageMultiplier * delta * 60.0f, 100, 130.0f);
                    } else {
                        ((Arrow)this.game.pools.arrowPool.obtain()).setup(this.game.gameData.extraTable.get(61), this.originX + this.unitData.getAttackPointX() - 20.0f, this.originY + this.unitData.getAttackPointY() + MathUtils.random(-15.0f, 15.0f), 1000.0f, this.unitData.getDamage() * 0.025f * 0.75f * GameBalance.getDifficultyScale(this.game.shopController.level) * this.damageMultiplier * delta * 60.0f, 85, 130.0f);
                    }
                } else {
                    // Outside the window stateTimer advances, so the animation plays before and
                    // after the stream.
                    this.stateTimer += delta;
                    // Once stateTimer passes 1 s, the fireball sound id goes to
                    // registerSoundInstance and is cleared, and any held overlay effect is
                    // released.
                    if (this.stateTimer > 1.0f) {
                        this.game.upgradeManager.registerSoundInstance("Boss-Dragon-Fireballs", this.fireballSoundId);
                        this.fireballSoundId = -1L;
                        if (this.beamEffect != null) {
                            this.beamEffect.reset();
                            this.beamEffect = null;
                        }
                    }
                    this.emitterIntensity -= delta * 5.0f;
                    if (this.emitterIntensity < 0.0f) {
                        this.emitterIntensity = 0.0f;
                    }
                }
                // The state ends when stateTimer passes the animation duration, a total that
                // leaves out the paused 3 s window.
                if (!(this.stateTimer > anim.getAnimationDuration())) break;
                this.state = State.DEPART;
                this.moveIndex = 2;
                this.stateTime = -1.0f;
                this.stateTimer = -1.0f;
                this.scheduleFlapSound();
                break;
            }
            case 5: {
                this.emitterIntensity = 0.0f;
                if (this.unitData.isNightmare()) {
                    this.stateTime += delta * 0.4f;
                }
                this.savedState = State.DEPART;
                this.currentFrame = this.moveAnimations.get(this.moveIndex).getKeyFrame(this.stateTime, false);
                if (!(this.stateTime > this.moveAnimations.get(this.moveIndex).getAnimationDuration())) break;
                // Unless the last attack was melee, there is a one-in-three chance to fly close at
                // (540, or 600 for an elite, 500); otherwise the boss flies to a random far
                // target.
                if (MathUtils.randomBoolean(0.33f) && this.savedAttackState != State.ATTACK) {
                    this.targetX = !this.isElite ? 540.0f : 600.0f;
                    this.targetY = 500.0f;
                    this.state = State.MOVE;
                    this.moveIndex = 0;
                    this.stateTime = -1.0f;
                    this.stateTimer = -1.0f;
                    this.enragedFlag = true;
                } else {
                    // Re-rolls x in 1000..1700 and y between the bounds until the point lies more
                    // than 300 units from the current anchor.
                    do {
                        this.targetX = MathUtils.random(1000.0f, 1700.0f);
                        this.targetY = MathUtils.random(this.minTargetY, this.maxTargetY);
                    } while (!(GeneralUtil.distance(this.targetX, this.targetY, this.originX + (float)this.targetPointX, this.originY + (float)this.unitData.getWalkPointY()) > 300.0f));
                    this.state = State.MOVE;
                    this.moveIndex = 0;
                    this.stateTime = -1.0f;
                    this.stateTimer = -1.0f;
                    this.enragedFlag = false;
                }
                // A dead boss drops the new target and heads for the death point instead.
                if (!this.dead) break;
                this.resetAttackState();
                break;
            }
            case 6: {
                Animation<TextureAtlas.AtlasRegion> anim = this.attackAnimations.get(this.attackIndex);
                this.currentFrame = anim.getKeyFrame(this.stateTimer, false);
                // The summon window lasts 1.5 s and starts 11 frame durations in; the wave spawns
                // on the first update inside it.
                if (this.stateTime > anim.getFrameDuration() * 11.0f && this.stateTime < anim.getFrameDuration() * 11.0f + 1.5f) {
                    if (!this.summonDone) {
                        this.spawnFallingProjectiles();
                        this.summonDone = true;
                        ++this.summonCount;
                    }
                } else {
                    // As in RANGED_ATTACK, stateTimer pauses inside the window, so the animation
                    // holds its frame there.
                    this.stateTimer += delta;
                }
                if (!(this.stateTimer > anim.getAnimationDuration())) break;
                this.state = State.DEPART;
                this.moveIndex = 2;
                this.stateTime = -1.0f;
                this.stateTimer = -1.0f;
                this.scheduleFlapSound();
                break;
            }
            case 7: {
                if (this.beamEffect != null) {
                    this.beamEffect.reset();
                    this.beamEffect = null;
                }
                this.emitterIntensity -= delta * 5.0f;
                if (this.emitterIntensity < 0.0f) {
                    this.emitterIntensity = 0.0f;
                }
                // Sparks appear every 5 s, and the first appears on the first stunned update
                // because stun sets stunTick to 6.
                this.playStunSparks(delta, 0.0f);
                // Only a positive push moves the boss, to the right, scaled to a 60-per-second
                // rate through delta * 60.
                if (this.pushVelocity > 0.0f) {
                    this.originX += this.pushVelocity * delta * 60.0f;
                }
                // The stun length comes from the unit data, in the same units as stateTime;
                // afterwards the boss departs rather than resuming its attack.
                if (!(this.stateTime >= (float)this.unitData.getStunned_time())) break;
                this.state = State.DEPART;
                this.moveIndex = 2;
                this.stateTime = -1.0f;
                this.stateTimer = -1.0f;
                this.scheduleFlapSound();
                break;
            }
            case 8: {
                // Only a boss flagged dead goes on; without the flag DYING does nothing.
                if (!this.dead) break;
                this.game.upgradeManager.registerSoundInstance("Boss-Dragon-Fireballs", this.fireballSoundId);
                this.fireballSoundId = -1L;
                if (this.beamEffect != null) {
                    this.beamEffect.reset();
                    this.beamEffect = null;
                }
                this.emitterIntensity = 0.0f;
                Animation<TextureAtlas.AtlasRegion> anim = this.deathAnimations.get(this.deathIndex);
                this.currentFrame = anim.getKeyFrame(this.stateTimer, false);
                // The boss falls at 850 units per second until at or below y 390. stateTimer does
                // not advance meanwhile, so the death animation holds its first frame.
                if (this.originY > 390.0f) {
                    this.originY -= 850.0f * delta;
                    this.effectTimers.clear();
                    break;
                }
                // Kill rewards, counters and job progress are granted once, when the boss lands,
                // at its current target point.
                if (!this.clawFlag) {
                    this.clawFlag = true;
                    this.game.settingsScreen.delta = 0.15f;
                    ++this.game.waveState.killCount;
                    this.game.gameData.liveSave.setAy(this.game.gameData.liveSave.getAy() + 1);
                    this.game.jobRegistry.progressKillJob();
                    this.game.waveState.processKill(this.rewardGold, this.rewardXp, this.rewardBonus, this.originX + this.targetPointX, this.originY + this.targetPointY, this);
                }
                this.stateTimer += delta;
                // From 1 s after the animation ends, alpha drops by 0.075 per update regardless of
                // delta, reaching 0 from 1 after 14 updates; 2 s after the end the boss removes
                // itself.
                if (this.stateTimer > anim.getAnimationDuration() + 1.0f) {
                    this.tint.a -= 0.075f;
                    if (this.tint.a < 0.0f) {
                        this.tint.a = 0.0f;
                    }
                }
                if (!(this.stateTimer > anim.getAnimationDuration() + 2.0f)) break;
                // Removal goes through iter so the caller's iteration stays valid; clearing active
                // and leaving pendingActors end this instance's fight.
                iter.remove();
                this.active = false;
                this.fireballSoundId = -1L;
                this.game.pendingActors.removeValue((Enemy)this, true);
                break;
            }
        }
        // collideWithWalls is skipped while flying in MOVE.
        if (this.state != State.MOVE) {
            this.collideWithWalls();
        }
        this.updateEffects(delta);
    }

    /**
     * Draws nothing during MOVE. Otherwise it draws the inherited sprite and then, while
     * emitterIntensity is above zero, the spinning glow.
     */
    @Override
    public final void draw(SpriteBatch batch) {
        if (this.state == State.MOVE) {
            return;
        }
        super.draw(batch);
        if (this.emitterIntensity > 0.0f) {
            batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            // The glow is placed 40 units left of and below the attack point, plus the atlas trim
            // offsets. The origin of 40 minus those offsets puts the pivot on the attack point, so
            // scaling by intensity and rotating by emitterAngle keep it centred there.
            batch.draw((TextureRegion)this.emitterRegion, this.originX + this.unitData.getAttackPointX() - 40.0f + this.emitterRegion.offsetX, this.originY + this.unitData.getAttackPointY() - 40.0f + this.emitterRegion.offsetY, 40.0f - this.emitterRegion.offsetX, 40.0f - this.emitterRegion.offsetY, this.emitterRegion.packedWidth, this.emitterRegion.packedHeight, this.emitterIntensity, this.emitterIntensity, this.emitterAngle);
        }
    }

    /**
     * Alpha follows spawnFade while fading in, is half the death tint while DYING, and is full
     * otherwise. The image is 425 units (625 for an elite) plus 350, e.g. 775 by 775, and is drawn
     * twice around the target point: one copy shifted 75 right, one 100 left.
     */
    @Override
    public final void drawAura(SpriteBatch batch) {
        if (this.spawnFade < 1.0f) {
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f * this.spawnFade);
        } else if (this.state == State.DYING) {
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, this.tint.a / 2.0f);
        } else {
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        float spriteW = !this.isElite ? 425.0f : 625.0f;
        float spriteH = !this.isElite ? 425.0f : 625.0f;
        spriteW += 350.0f;
        spriteH += 350.0f;
        this.game.batch.draw(this.game.gameData.coinRegion, 75.0f + (this.originX + (float)this.targetPointX - spriteW / 2.0f), this.originY + (float)this.targetPointY - spriteH / 2.0f, spriteW, spriteH);
        this.game.batch.draw(this.game.gameData.coinRegion, this.originX + (float)this.targetPointX - spriteW / 2.0f - 100.0f, this.originY + (float)this.targetPointY - spriteH / 2.0f, spriteW, spriteH);
    }

    /**
     * Draws only the inherited sprite, without the MOVE check or the glow that draw adds.
     */
    public final void drawBase(SpriteBatch batch) {
        super.draw(batch);
    }

    /**
     * Takes effect once; later calls only zero health again. It marks the boss dead and returns it
     * to its last non-stunned state, so the normal transitions carry it into the death flight. It
     * then removes the boss from the on-screen list and shortens lingering effects.
     */
    @Override
    public final void die() {
        this.health = 0.0f;
        if (!this.dead) {
            this.dead = true;
            // Dying mid-flight restarts the flight toward the death point and spawns a wave.
            if (this.savedState == State.MOVE) {
                this.resetAttackState();
            } else {
                // Restoring savedState also ends a stun, since neither stun nor the STUNNED branch
                // writes savedState.
                this.state = this.savedState;
                if (this.state == State.ATTACK) {
                    // Moves stateTime past the loop end with four strikes counted, so the next
                    // ATTACK update departs at once.
                    this.stateTime = this.attackAnimations.get(this.attackIndex).getAnimationDuration() * 4.0f;
                    this.hitsLanded = 4;
                } else {
                    int rangedState = State.RANGED_ATTACK;
                }
            }
            this.game.onScreenEnemies.removeValue((Enemy)this, true);
            --this.game.shopController.speedupCount;
            this.effectTimers.clear();
            // Active effects over time are cut to at most 0.5 s (2.0 becomes 0.5, 0.3 stays), and
            // when none is active their counters are zeroed.
            if (this.effectRemaining > 0.0f) {
                this.effectRemaining = this.effectRemaining > 0.5f ? 0.5f : this.effectRemaining;
            } else {
                this.effectRemaining = 0.0f;
                this.effectElapsed = 0.0f;
                this.pendingEffectDamage = 0.0f;
            }
            if (this.slowDuration > 0.0f) {
                this.slowDuration = this.slowDuration > 0.5f ? 0.5f : this.slowDuration;
            } else {
                this.slowDuration = 0.0f;
                this.slowElapsed = 0.0f;
                this.slowFactor = 0.0f;
            }
        }
    }

    /**
     * Spells of any category except 3 stun the boss before the base damage is applied; stun itself
     * ignores the flying states.
     */
    @Override
    public final void takeSpellDamage(PlacedItem source, float amount) {
        if (source.category != 3) {
            this.stun();
        }
        super.takeSpellDamage(source, amount);
    }

    /**
     * stunTick counts up by delta and produces sparks once it passes 5, then restarts from 0.
     */
    @Override
    public final void playStunSparks(float delta, float verticalOffset) {
        this.stunTick += delta;
        if (this.stunTick > 5.0f) {
            this.stunTick = 0.0f;
            // Picks the hitbox with the smallest x, with the first one winning ties; its top edge
            // sets the spark height.
            float topX = Float.MAX_VALUE;
            float topY = 0.0f;
            for (Rectangle hb : this.hitboxes) {
                if (!(hb.x < topX)) continue;
                topX = hb.x;
                topY = hb.y + hb.height;
            }
            topX += 60.0f;
            topY += 35.0f;
            // Sparks go 10 units higher when the last attack was a summon.
            if (this.savedAttackState == State.SUMMON) {
                topY += 10.0f;
            }
            AnimatedEffect effect = (AnimatedEffect)this.game.pools.effectPool.obtain();
            // Two type 105 effects 5 units apart, both shifted by verticalOffset.
            effect.setup(105, this.originX + topX + 30.0f, this.originY + topY - 30.0f + verticalOffset, 90, 90);
            this.game.spawnQueueA.add(effect);
            effect = (AnimatedEffect)this.game.pools.effectPool.obtain();
            effect.setup(105, this.originX + topX + 35.0f, this.originY + topY - 25.0f + verticalOffset, 90, 90);
            this.game.spawnQueueA.add(effect);
        }
    }

    /**
     * Ignored during MOVE, ARRIVE and DEPART. A first stun sets the push to 6, pushDecay to 6 / 10
     * - 0.001 = 0.599 and stunTick to 6 so sparks start at once; stunning again only restarts
     * stateTime. Either way the fireball sound id is passed on and cleared.
     */
    @Override
    public final void stun() {
        if (this.state == State.MOVE || this.state == State.ARRIVE || this.state == State.DEPART) {
            return;
        }
        if (this.state != State.STUNNED) {
            this.pushVelocity = 6.0f;
            this.pushDecay = this.pushVelocity / 10.0f - 0.001f;
            this.stunTick = 6.0f;
        }
        this.state = State.STUNNED;
        this.stateTime = -1.0f;
        this.game.upgradeManager.registerSoundInstance("Boss-Dragon-Fireballs", this.fireballSoundId);
        this.fireballSoundId = -1L;
    }

    // Spawned enemies start in a column past the right edge at x = 1920
    private void spawnFallingProjectiles() {
        // Wave makeup depends on d = level - pendingLoads: a d of 400 or 500 gives a column of id
        // 60 and then id 52; 600 and above alternates id 160 and id 52 through waveToggle; any
        // other d gives id 60 only. Each enemy's health and spell values are scaled by its id's
        // power divided by spawnRate.
        float hp = this.game.gameBalance.getBaseCost(this.game.shopController.level) * 0.6f;
        float spellDamage = GameBalance.getSpellDamage(this.game.shopController.level);
        // spawnRate grows with gameSpeed while the counts below also grow with gameSpeed, so
        // faster play spawns more enemies with smaller scaled stats.
        float spawnRate = this.game.gameBalance.getXpRequired(this.game.shopController.level) * (this.game.gameBalance.getEnemyHealth(this.game.shopController.level) / 60.0f) * this.game.gameSpeed;
        if (this.game.shopController.level - this.game.pendingLoads == 400) {
            float compensation = this.game.levelManager.findEntryById(60).power / spawnRate;
            // Counts truncate toward zero: gameSpeed 1.5 gives 150 here, and 1.25 * 25 gives 31
            // below.
            int spawnCount = (int)(this.game.gameSpeed * 100.0f);
            for (int i = 0; i < spawnCount; ++i) {
                Enemy e = (Enemy)this.game.pools.enemies.obtain();
                // Enemies are spaced 20 apart from x 1920 (100 enemies span 1920 to 3900) at
                // random heights between headerHeight and fieldWidth.
                e.spawn(60, i * 20 + 1920.0f, MathUtils.random(this.game.levelManager.headerHeight, this.game.levelManager.fieldWidth), hp * compensation, spellDamage * compensation, 0.0f);
                this.game.pendingEntities.add(e);
            }
            float compensation2 = this.game.levelManager.findEntryById(52).power / spawnRate;
            int spawnCount2 = (int)(this.game.pendingLoads > 0 ? this.game.gameSpeed * 10.0f : this.game.gameSpeed * 25.0f);
            for (int i = 0; i < spawnCount2; ++i) {
                Enemy e = (Enemy)this.game.pools.enemies.obtain();
                // Spacing is 25 / count * 80 = 2000 / count, so the column spans about 2000 units
                // whatever the count; e.g. 25 enemies sit 80 apart.
                e.spawn(52, 25.0f / spawnCount2 * 80.0f * i + 1920.0f, MathUtils.random(this.game.levelManager.headerHeight, this.game.levelManager.fieldWidth), hp * compensation2, spellDamage * compensation2, 0.0f);
                this.game.pendingEntities.add(e);
            }
            return;
        }
        if (this.game.shopController.level - this.game.pendingLoads == 500) {
            float compensation = this.game.levelManager.findEntryById(60).power / spawnRate;
            int spawnCount = (int)(this.game.gameSpeed * 100.0f);
            for (int i = 0; i < spawnCount; ++i) {
                Enemy e = (Enemy)this.game.pools.enemies.obtain();
                e.spawn(60, i * 20 + 1920.0f, MathUtils.random(this.game.levelManager.headerHeight, this.game.levelManager.fieldWidth), hp * compensation, spellDamage * compensation, 0.0f);
                this.game.pendingEntities.add(e);
            }
            float compensation2 = this.game.levelManager.findEntryById(52).power / spawnRate;
            int spawnCount2 = (int)(this.game.pendingLoads > 0 ? this.game.gameSpeed * 10.0f : this.game.gameSpeed * 40.0f);
            for (int i = 0; i < spawnCount2; ++i) {
                Enemy e = (Enemy)this.game.pools.enemies.obtain();
                // Spacing here is 40 / count * 50, which is also 2000 / count.
                e.spawn(52, 40.0f / spawnCount2 * 50.0f * i + 1920.0f, MathUtils.random(this.game.levelManager.headerHeight, this.game.levelManager.fieldWidth), hp * compensation2, spellDamage * compensation2, 0.0f);
                this.game.pendingEntities.add(e);
            }
            return;
        }
        if (this.game.shopController.level - this.game.pendingLoads >= 600) {
            // The first wave at these levels is id 160, spaced 80 apart, with 2.5 times the
            // health, 4 times the spell value and heights kept 20 below fieldWidth; the next call
            // spawns id 52 instead.
            if (this.waveToggle) {
                this.waveToggle = false;
                float compensation = this.game.levelManager.findEntryById(160).power / spawnRate;
                int spawnCount = (int)(this.game.gameSpeed * 40.0f);
                for (int i = 0; i < spawnCount; ++i) {
                    Enemy e = (Enemy)this.game.pools.enemies.obtain();
                    e.spawn(160, i * 80 + 1920.0f, MathUtils.random(this.game.levelManager.headerHeight, this.game.levelManager.fieldWidth - 20.0f), hp * compensation * 2.5f, spellDamage * compensation * 4.0f, 0.0f);
                    this.game.pendingEntities.add(e);
                }
                return;
            }
            this.waveToggle = true;
            float compensation = this.game.levelManager.findEntryById(52).power / spawnRate;
            int spawnCount;
            if (this.game.pendingLoads > 0) {
                spawnCount = (int)(this.game.gameSpeed * 30.0f);
            } else {
                spawnCount = (int)(this.game.gameSpeed * 40.0f);
            }
            for (int i = 0; i < spawnCount; ++i) {
                Enemy e = (Enemy)this.game.pools.enemies.obtain();
                e.spawn(52, 40.0f / spawnCount * 50.0f * i + 1920.0f, MathUtils.random(this.game.levelManager.headerHeight, this.game.levelManager.fieldWidth), hp * compensation, spellDamage * compensation, 0.0f);
                this.game.pendingEntities.add(e);
            }
            return;
        }
        float compensation = this.game.levelManager.findEntryById(60).power / spawnRate;
        // Half the usual count when pendingLoads is positive and d is 590.
        int spawnCount = (int)(this.game.pendingLoads > 0 && this.game.shopController.level - this.game.pendingLoads == 590 ? this.game.gameSpeed * 50.0f : this.game.gameSpeed * 100.0f);
        for (int i = 0; i < spawnCount; ++i) {
            Enemy e = (Enemy)this.game.pools.enemies.obtain();
            e.spawn(60, i * 20 + 1920.0f, MathUtils.random(this.game.levelManager.headerHeight, this.game.levelManager.fieldWidth), hp * compensation, spellDamage * compensation, 0.0f);
            this.game.pendingEntities.add(e);
        }
    }
}
