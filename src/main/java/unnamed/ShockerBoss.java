/*
 * Runs a boss as a state machine driven once per update by updateState, which moves between walk,
 * leap, attack, spawn, cast, knockback and dead using the stateTime and stateTime2 clocks plus a
 * few flags. Walking to a point ends in an earthquake, a summon, or a leap that finishes with a
 * series of wall smashes. stun and takeSpellDamage interrupt the active phase, and draw uses the
 * shadow position that the leap logic updates. The startDrain method must run before the first
 * update, because it fills the vertical bounds, the shadow region and the first walk target.
 */
package unnamed;

import static unnamed.Enemy.State.*;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

import java.util.Iterator;

/**
 * ShockerBoss
 * <p>
 * Boss enemy that combines walking, jumping attacks, minion summoning, and an earthquake ground attack.
 * Jumps to random positions, spawns minions, and smashes the wall with melee attacks.
 */
public final class ShockerBoss extends Enemy {

    /** Whether the boss is currently active in the game world */
    public boolean active = false;
    /** Sound id of the looping earthquake sound, -1 when none is playing */
    public long soundId = -1L;

    /**
     * Destination for the walk point (originX + targetPointX, originY + walkPointY), used both for
     * walking and as the leap landing spot.
     */
    private float targetY;
    private float targetX;
    private float velocityX;
    private float velocityY;
    /**
     * Upper and lower limits for random target Y values, both set in startDrain.
     */
    private float maxY;
    private float minY;
    /**
     * Second animation clock for leap and earthquake frames, advanced by hand so those animations
     * can hold on a frame.
     */
    private float stateTime2;
    private float jumpGravity;
    private float jumpVelocityY;
    private float jumpDuration;
    /**
     * Earthquake length in seconds, compared against stateTime; in the spawn state it counts down
     * the delay before the summon.
     */
    private float phaseTimer;
    /**
     * Set by stun during the earthquake's damage phase, so the attack finishes early and leads
     * into knockback.
     */
    private boolean charging;
    /**
     * True when the current leap should end in wall smashes rather than a random follow-up.
     */
    private boolean attackPending;
    private int attackCount;
    private boolean landed;
    private boolean shadowVisible;
    /**
     * Ground position of the shadow, moved in a straight line under the arc while the boss itself
     * follows the parabola.
     */
    private float startX;
    private float startY;
    private float jumpVelocityX;
    private float jumpVelocityYStep;
    private float diffX;
    private float diffY;
    /**
     * Holds a State constant for the last special move; the walk state uses it to avoid picking
     * the same move twice in a row.
     */
    private int lastAttack;
    private TextureAtlas.AtlasRegion shadowRegion;
    /**
     * Incremented once for each completed summon, not for damage; at 50 or more, summoning is no
     * longer chosen and leaps end early.
     */
    private int hitsTaken;

    /**
     * Creates a new ShockerBoss owned by the specified game instance.
     *
     * @param game parent MainGame
     */
    public ShockerBoss(MainGame game) {
        super(game);
    }

    /**
     * Initializes the Shocker Boss, choosing its starting screen position and walk state.
     */
    public void startDrain() {
        // Clears leftover state so a pooled instance can be restarted.
        active = true;
        soundId = -1L;
        shadowRegion = (TextureAtlas.AtlasRegion) game.skin.getRegion("shocker/shadow");
        stateTime = -1.0F;
        maxY = game.levelManager.fieldWidth - 150.0F;
        minY = game.levelManager.headerHeight + 50.0F;
        stateTime2 = 0.0F;
        charging = false;
        attackPending = false;
        // Starting from cast means the first pick in walk is random(1, 2), so either an earthquake
        // or a summon.
        lastAttack = State.cast;
        landed = false;
        phaseTimer = 0.0F;
        targetX = 1500.0F;
        // The target Y equals the current walk-point Y, so the first walk moves only horizontally,
        // toward x 1500.
        targetY = this.originY + unitData.getWalkPointY();
        state = State.walk;
        moveIndex = 0;
        stateTime = -1.0F;
        float distance = distance(originX + targetPointX, this.originY + unitData.getWalkPointY(), this.targetX, this.targetY);
        float time = distance / currentSpeed;
        velocityX = (this.targetX - (originX + targetPointX)) / time;
        velocityY = (this.targetY - (this.originY + unitData.getWalkPointY())) / time;
        // Speed factor is 1 + (level - 200) / 500, capped at 1.5: level 300 gives 1.2, level 450
        // or higher gives 1.5, and level 100 gives 0.8, which slows the boss.
        float diff2 = (game.shopController.level - 200) * (1.0F / 500.0F);
        diff2 = 1.0F + diff2;
        if (diff2 > 1.5F) {
            diff2 = 1.5F;
        }
        // Multiplies baseSpeed in place, so the result depends on its value before this call.
        baseSpeed *= diff2;
        game.dataCache.shotTimer = 0.0F;
        this.hitsTaken = 0;
    }

    /**
     * Initializes a parabolic jump trajectory toward the target position.
     */
    private void startJump() {
        stateTime2 = 0.0F;
        stateTime = -1.0F;
        state = State.leap;
        landed = false;
        moveIndex = 1;
        float dist = distance(originX + targetPointX, this.originY + unitData.getWalkPointY(), this.targetX, this.targetY);
        // Leap time scales at 1100 units per second with a 0.5 s floor: a 550 or 330 unit jump
        // takes 0.5 s, and a 2200 unit jump takes 2 s.
        jumpDuration = dist / 1100.0F;
        jumpDuration = jumpDuration < 0.5F ? 0.5F : jumpDuration;
        velocityX = targetX - (originX + targetPointX);
        velocityX /= jumpDuration;
        jumpGravity = 3000.0F;
        // Solves y(T) = v*T - g*T^2/2 = dy for v, so the arc lands exactly on the target height.
        // For example, dy = 0 and T = 1 gives v = 1500, with a peak of 375 at 0.5 s.
        jumpVelocityY = (targetY - (originY + unitData.getWalkPointY()) + jumpGravity / 2.0F * (float) Math.pow(jumpDuration, 2.0D)) / jumpDuration;
        // The shadow starts at the current origin and moves linearly toward the target at the step
        // velocities below.
        startX = originX;
        startY = originY;
        float dy = targetY - (originY + unitData.getWalkPointY());
        float dx = targetX - (originX + targetPointX);
        jumpVelocityX = dx / jumpDuration;
        jumpVelocityYStep = dy / jumpDuration;
    }

    /**
     * Resets the AI variables and picks a random point to walk to.
     */
    private void chooseNewTarget() {
        // Random walk targets stay within x 1100–1700 and the vertical range set in startDrain.
        targetX = MathUtils.random(1100.0F, 1700.0F);
        targetY = MathUtils.random(minY, maxY);
        state = State.walk;
        moveIndex = 0;
        stateTime = -1.0F;
        stateTime2 = -1.0F;
    }

    @Override
    public void updateState(float delta, Iterator<Enemy> iterator) {
        // Called before the switch so every state reads clocks that have already been advanced.
        tickTimers(delta);
        // Cleared every update; only the leap window below turns it back on, so the shadow is
        // drawn only during that part of the jump.
        shadowVisible = false;
        switch (state) {
            case walk:
                // Walking towards the chosen point
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(stateTime, true);
                // Recomputed each update, so velocityX and velocityY become a unit direction,
                // replacing the per-second velocity from startDrain.
                float angle = GeneralUtil.angleDegrees(targetX - (originX + targetPointX), targetY - (originY + unitData.getWalkPointY()));
                velocityX = GeneralUtil.cosDegrees(angle);
                velocityY = GeneralUtil.sinDegrees(angle);
                boolean atX = Math.abs(diffX = targetX - (originX + targetPointX)) < 5.0F;
                boolean atY = Math.abs(diffY = targetY - (originY + unitData.getWalkPointY())) < 5.0F;
                if (!atX) {
                    // If the remaining distance is shorter than one step, the walk point snaps to
                    // the target instead of overshooting and oscillating around it.
                    if (Math.abs(diffX) < Math.abs(velocityX * currentSpeed * delta)) {
                        originX += diffX;
                    } else {
                        // Knockback push is added only on the X axis.
                        originX += velocityX * currentSpeed * delta + pushVelocity * delta * 60.0F;
                    }
                }
                if (!atY) {
                    if (Math.abs(diffY) < Math.abs(velocityY * currentSpeed * delta)) {
                        originY += diffY;
                    } else {
                        originY += velocityY * currentSpeed * delta;
                    }
                }
                // The boss counts as arrived once it is within 5 units on both axes.
                if (atX && atY) {
                    int attackChoice = -1;
                    // Choices are 1 = earthquake, 2 = summon, 3 = leap to the wall. Each branch
                    // excludes the move just used, and after 50 summons only 1 or 3 remain.
                    if (hitsTaken >= 50) {
                        attackChoice = MathUtils.randomBoolean() ? 1 : 3;
                    } else if (lastAttack == State.attack) {
                        attackChoice = MathUtils.random(2, 3);
                    } else if (lastAttack == State.spawn) {
                        attackChoice = MathUtils.randomBoolean() ? 3 : 1;
                    } else if (lastAttack == State.cast) {
                        attackChoice = MathUtils.random(1, 2);
                    }
                    stateTime = -1.0F;
                    switch (attackChoice) {
                        case 1:
                            // The earthquake loop's sound id is kept so that stun, the end of the
                            // quake and death can hand it back through registerSoundInstance.
                            soundId = game.upgradeManager.playSound("Boss-Shocker-Earthquake", true, 3);
                            lastAttack = State.attack;
                            state = State.attack;
                            stateTime2 = 0.0F;
                            attackIndex = 0;
                            charging = false;
                            phaseTimer = MathUtils.random(5.0F, 7.0F);
                            break;
                        case 2:
                            lastAttack = State.spawn;
                            state = State.spawn;
                            stateTime2 = 0.0F;
                            attackIndex = 1;
                            charging = false;
                            phaseTimer = 1.0F;
                            game.upgradeManager.playSound("Boss-Shocker-Summon", true, 3);
                            break;
                        case 3:
                            lastAttack = State.cast;
                            targetY = MathUtils.random(minY, maxY);
                            // Finds where the wall path lies at the attack point's height; the
                            // landing X is then offset so the attack point, not the walk point,
                            // meets the wall.
                            float[] intersections = game.castleWall.adjustToPath(0.0F, targetY + unitData.getAttackPointY() - unitData.getWalkPointY());
                            targetX = intersections[0] + targetPointX - unitData.getAttackPointX();
                            attackPending = true;
                            startJump();
                            break;
                    }
                }
                break;
            case leap:
                // Parabolic jump
                Animation<TextureAtlas.AtlasRegion> leapAnim = moveAnimations.get(moveIndex);
                currentFrame = leapAnim.getKeyFrame(stateTime2, false);
                // The shadow shows between animation frames 3 and 6 of the leap clock.
                if (stateTime2 > leapAnim.getFrameDuration() * 3.0F && stateTime2 <= leapAnim.getFrameDuration() * 6.0F) {
                    shadowVisible = true;
                }
                // While stateTime is between three frame durations and 0.5 s, nothing advances,
                // which holds the crouch pose before take-off.
                if (!(stateTime >= leapAnim.getFrameDuration() * 3.0F) || !(stateTime <= 0.5F)) {
                    // The flight window runs from 0.5 s to 0.5 + jumpDuration + 0.06 s of
                    // stateTime.
                    if (stateTime > 0.5F && stateTime <= jumpDuration + 0.5F + 0.06F) {
                        // Stops the leap clock at frame 5, holding the airborne frame for the rest
                        // of the flight.
                        if (stateTime2 <= leapAnim.getFrameDuration() * 5.0F) {
                            stateTime2 += delta;
                        }
                        // Movement starts only after frame 4 has begun, so both the body and the
                        // shadow leave the ground together.
                        if (stateTime2 > leapAnim.getFrameDuration() * 4.0F) {
                            originX += velocityX * delta;
                            originY += jumpVelocityY * delta;
                            // Gravity is applied after the position step; with delta 1/60 and g
                            // 3000, vertical speed drops by 50 each update.
                            jumpVelocityY -= jumpGravity * delta;
                            startX += jumpVelocityX * delta;
                            startY += jumpVelocityYStep * delta;
                        }
                    } else {
                        stateTime2 += delta;
                        // After the flight window ends, the position snaps to the exact target,
                        // which removes drift from frame-by-frame integration.
                        if (stateTime > jumpDuration + 0.5F + 0.06F) {
                            startX = targetX - targetPointX;
                            startY = targetY - unitData.getWalkPointY();
                            originX = startX;
                            originY = startY;
                        }
                    }
                }
                // The landed flag makes the landing feedback fire only once per leap.
                if (!landed && stateTime > jumpDuration + 0.5F + 0.06F) {
                    landed = true;
                    game.settingsScreen.delta = 0.01F;
                    game.upgradeManager.playSound("Boss-Shocker-Jump-Landing", true, 3);
                }
                if (stateTime2 >= leapAnim.getAnimationDuration()) {
                    if (attackPending) {
                        state = State.cast;
                        stateTime = -1.0F;
                        attackIndex = 2;
                        charging = false;
                        // A wall leap is followed by 4 to 6 smashes, counted down in the cast
                        // state.
                        attackCount = MathUtils.random(4, 6);
                    } else if (MathUtils.randomBoolean(0.33F) || hitsTaken >= 50) {
                        chooseNewTarget();
                    } else if (MathUtils.randomBoolean()) {
                        soundId = game.upgradeManager.playSound("Boss-Shocker-Earthquake", true, 3);
                        lastAttack = State.attack;
                        state = State.attack;
                        stateTime2 = 0.0F;
                        attackIndex = 0;
                        charging = false;
                        phaseTimer = MathUtils.random(5.0F, 7.0F);
                    } else {
                        lastAttack = State.spawn;
                        state = State.spawn;
                        stateTime2 = 0.0F;
                        attackIndex = 1;
                        charging = false;
                        phaseTimer = 1.0F;
                        game.upgradeManager.playSound("Boss-Shocker-Summon", true, 3);
                    }
                    stateTime = -1.0F;
                }
                break;
            case attack:
                // Earthquake ground smashes
                Animation<TextureAtlas.AtlasRegion> smashAnim = attackAnimations.get(attackIndex);
                currentFrame = smashAnim.getKeyFrame(stateTime2, true);
                // In the damage phase, stateTime2 stops changing, so the animation holds at frame
                // 11 or later until stateTime reaches phaseTimer.
                if (!charging && stateTime2 >= smashAnim.getFrameDuration() * 11.0F && stateTime < phaseTimer) {
                    game.settingsScreen.delta = 0.01F;
                    // Damage per 1/60 s tick is damage * 0.0667 * 0.35 * difficulty. For example,
                    // damage 150 gives 3.5 per tick, which delta * 60 turns into 210 per second at
                    // any frame rate.
                    float dmg = unitData.getDamage() * 0.06666667F * 0.35F * GameBalance.getDifficultyScale(game.shopController.level);
                    game.castleWall.takeDamage(dmg * delta * 60.0F, true);
                    // Every pending trap takes half the wall damage each update.
                    for (PalisadeTrap trap : game.pendingLabels) {
                        float palDmg = unitData.getDamage() * 0.06666667F * 0.35F * 0.5F * GameBalance.getDifficultyScale(game.shopController.level);
                        trap.takeDamage(palDmg * delta * 60.0F);
                    }
                } else {
                    stateTime2 += delta;
                    // Once the quake time is over, the looping sound is released, and the
                    // animation then plays to its end.
                    if (stateTime >= phaseTimer) {
                        game.upgradeManager.registerSoundInstance("Boss-Shocker-Earthquake", soundId);
                        soundId = -1L;
                    }
                }
                // While charging, stateTime2 advances here and also in the else branch above, so
                // the rest of the animation runs at double speed.
                if (charging) {
                    stateTime2 += delta;
                    if (pushVelocity > 0.0F) {
                        originX += pushVelocity * delta * 60.0F;
                    }
                }
                // A stunned quake ends in knockback; an uninterrupted one picks a new walk target.
                if (stateTime2 >= attackAnimations.get(attackIndex).getAnimationDuration()) {
                    if (charging) {
                        state = State.knockback;
                        stateTime = -1.0F;
                    } else {
                        chooseNewTarget();
                    }
                }
                break;
            case spawn:
                // Summons minions
                currentFrame = attackAnimations.get(attackIndex).getKeyFrame(stateTime, true);
                // After frame 6, stateTime is pulled back by delta while phaseTimer counts down
                // the one second set on entry.
                if (phaseTimer > 0.0F && stateTime > attackAnimations.get(attackIndex).getFrameDuration() * 6.0F) {
                    stateTime -= delta;
                    phaseTimer -= delta;
                    if (phaseTimer <= 0.0F) {
                        // Clamping to zero makes the phaseTimer > 0 check fail from then on, so
                        // the summon happens only once per spawn state.
                        phaseTimer = 0.0F;
                        // No summon happens while the level is in its STARTING state, and
                        // hitsTaken does not grow in that case.
                        if (game.shopController.state != LevelManager.LevelState.STARTING) {
                            if (!isElite) {
                                // Spawn minion squads
                                SpawnEntry entry = game.levelManager.findEntryById(50);
                                // Minion strength is 0.6 * base cost scaled by entry.power / rate,
                                // where rate is XP required times enemy health / 60 for the
                                // current level.
                                float power = game.gameBalance.getBaseCost(game.shopController.level) * 0.6F;
                                float spellDamage = GameBalance.getSpellDamage(game.shopController.level);
                                float rate = game.gameBalance.getXpRequired(game.shopController.level)
                                        * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60.0F);
                                float dmgPow = entry.power / rate;
                                Enemy sp1 = (Enemy) game.pools.enemies.obtain();
                                float spawnPower = power * dmgPow;
                                float spawnSpell = dmgPow * spellDamage;
                                sp1.spawn(50, 1920.0F, 400.0F, spawnPower, spawnSpell, 0.0F);
                                game.pendingEntities.add(sp1);
                                Enemy sp2 = (Enemy) game.pools.enemies.obtain();
                                sp2.spawn(50, 2020.0F, 200.0F, spawnPower, spawnSpell, 0.0F);
                                game.pendingEntities.add(sp2);
                                Enemy sp3 = (Enemy) game.pools.enemies.obtain();
                                sp3.spawn(50, 2020.0F, 600.0F, spawnPower, spawnSpell, 0.0F);
                                game.pendingEntities.add(sp3);
                            } else if (game.entityPools.fifthKnight.active || game.entityPools.sixthKnight.active) {
                                spawnProjectiles();
                            } else if (MathUtils.randomBoolean()) {
                                SpawnEntry entry = game.levelManager.findEntryById(51);
                                float power = game.gameBalance.getBaseCost(game.shopController.level) * 0.6F;
                                float spellDamage = GameBalance.getSpellDamage(game.shopController.level);
                                float rate = game.gameBalance.getXpRequired(game.shopController.level)
                                        * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60.0F);
                                float leftPower = entry.power / rate;
                                float knightPower = power * leftPower;
                                // Knights receive one more spell-damage unit than this scaling
                                // alone gives.
                                float knightSpell = spellDamage * leftPower + 1.0F;
                                game.entityPools.fifthKnight.spawn(51, 1920.0F, 290.0F, knightPower, knightSpell, 0.0F);
                                // The knights are single shared instances, so they are re-spawned
                                // and restarted instead of being taken from the pool.
                                game.entityPools.fifthKnight.startDrain();
                                game.pendingEntities.add(game.entityPools.fifthKnight);
                                game.entityPools.sixthKnight.spawn(51, 1920.0F, 540.0F, knightPower, knightSpell, 0.0F);
                                game.entityPools.sixthKnight.startDrain();
                                game.pendingEntities.add(game.entityPools.sixthKnight);
                            } else {
                                spawnProjectiles();
                            }
                            hitsTaken++;
                        }
                    }
                }
                if (stateTime >= attackAnimations.get(attackIndex).getAnimationDuration()) {
                    chooseNewTarget();
                }
                break;
            case cast:
                // Wall smash melee attack
                currentFrame = attackAnimations.get(attackIndex).getKeyFrame(stateTime, true);
                // attackTriggered lets the hit fire only once per animation cycle, at the unit's
                // attack frame. For example, attack frame 5 with 0.1 s frames fires at 0.4 s.
                if (!attackTriggered && stateTime >= (unitData.getAttackFrame() - 1) * attackAnimations.get(attackIndex).getFrameDuration()) {
                    attackTriggered = true;
                    game.settingsScreen.delta = 0.01F;
                    --attackCount;
                    game.upgradeManager.playSound("Castle-Hit-Heavy", true, 3);
                    game.castleWall.takeDamage(unitData.getDamage() * GameBalance.getDifficultyScale(game.shopController.level), true);
                    AnimatedEffect crack = (AnimatedEffect) game.pools.effectPool.obtain();
                    // The crack effect sits 40 units left of the attack point, and the debris is
                    // centered on it with a random rotation.
                    crack.setup(111, originX + unitData.getAttackPointX() - 40.0F, originY + unitData.getAttackPointY(), -1, -1);
                    game.spawnQueueA.add(crack);
                    AnimatedEffect debris = (AnimatedEffect) game.pools.effectPool.obtain();
                    debris.setupRotated(110, originX + unitData.getAttackPointX(), originY + unitData.getAttackPointY(), 100, 100, MathUtils.random(0.0F, 360.0F));
                    game.spawnQueueA.add(debris);
                }
                if (stateTime >= attackAnimations.get(attackIndex).getAnimationDuration()) {
                    attackTriggered = false;
                    // After the last smash the boss leaps back to a random point in x 1000–1700;
                    // otherwise the cast cycle restarts from its first frame.
                    if (attackCount == 0) {
                        targetY = MathUtils.random(minY, maxY);
                        targetX = MathUtils.random(1000.0F, 1700.0F);
                        attackPending = false;
                        startJump();
                    } else {
                        state = State.cast;
                    }
                    stateTime = -1.0F;
                }
                break;
            case dead:
                // Releases the earthquake sound on every update so a quake cut off by death does
                // not keep looping.
                game.upgradeManager.registerSoundInstance("Boss-Shocker-Earthquake", soundId);
                soundId = -1L;
                currentFrame = deathAnimations.get(deathIndex).getKeyFrame(stateTime, false);
                if (stateTime >= deathAnimations.get(deathIndex).getAnimationDuration() + 0.4F) {
                    // The fade step is per update, not per second, so alpha reaches zero after
                    // about 14 updates no matter the frame rate.
                    tint.a -= 0.075F;
                    if (tint.a < 0.0F) {
                        tint.a = 0.0F;
                    }
                }
                if (stateTime >= deathAnimations.get(deathIndex).getAnimationDuration() + 1.4F) {
                    // Removal goes through the caller's iterator, which avoids changing the
                    // collection while it is being iterated.
                    iterator.remove();
                    active = false;
                    soundId = -1L;
                    game.pendingActors.removeValue(this, true);
                }
                break;
            case knockback:
                attackTriggered = false;
                // Knockback shows the first frame of the current move animation as a still pose.
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(0.0F, true);
                if (isElite) {
                    playStunSparks(delta, -20.0F);
                } else {
                    playStunSparks(delta, -5.0F);
                }
                if (pushVelocity > 0.0F) {
                    originX += pushVelocity * delta * 60.0F;
                }
                if (stateTime >= unitData.getStunned_time()) {
                    // A boss pushed back past x 800 leaps back out; otherwise it walks to a new
                    // point.
                    if (originX < 800.0F) {
                        targetY = MathUtils.random(minY, maxY);
                        targetX = MathUtils.random(1000.0F, 1700.0F);
                        attackPending = false;
                        startJump();
                    } else {
                        chooseNewTarget();
                    }
                }
                break;
            default:
                break;
        }
        collideWithWalls();
        updateEffects(delta);
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (shadowVisible) {
            // Draws the shadow at its ground track, before super.draw, so the boss sprite appears
            // over it.
            batch.draw(shadowRegion, startX + shadowRegion.offsetX * frameScaleX, startY + shadowRegion.offsetY * frameScaleY, shadowRegion.packedWidth * frameScaleX, shadowRegion.packedHeight * frameScaleY);
        }
        super.draw(batch);
    }

    /**
     * Stuns the boss unless the spell's category is 3, then applies the spell's damage.
     */
    @Override
    public void takeSpellDamage(PlacedItem entryParam, float amount) {
        if (entryParam.category != 3) {
            stun();
        }
        super.takeSpellDamage(entryParam, amount);
    }

    @Override
    public void stun() {
        attackTriggered = false;
        // A stun during the quake's damage phase does not change state; it sets charging and a
        // push, so the attack plays out and then goes to knockback.
        if (state == State.attack && stateTime2 >= attackAnimations.get(attackIndex).getFrameDuration() * 11.0F) {
            game.upgradeManager.registerSoundInstance("Boss-Shocker-Earthquake", soundId);
            soundId = -1L;
            charging = true;
            pushVelocity = 6.0F;
            // With a push velocity of 6, the decay is 0.599.
            pushDecay = pushVelocity / 10.0F - 0.001F;
            return;
        }
        // A leap cannot be interrupted; stuns during it have no effect.
        if (state != State.leap) {
            game.upgradeManager.registerSoundInstance("Boss-Shocker-Earthquake", soundId);
            soundId = -1L;
            // Stunning a boss already in knockback restarts its timer but does not push it again
            // or reset stunTick.
            if (state != State.knockback) {
                pushVelocity = 6.0F;
                pushDecay = pushVelocity / 10.0F - 0.001F;
                stunTick = 1.0F;
            }
            state = State.knockback;
            stateTime = -1.0F;
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        // Plain Euclidean distance between two points.
        return (float) Math.sqrt(Math.pow(x2 - x1, 2.0D) + Math.pow(y2 - y1, 2.0D));
    }

    private void spawnProjectiles() {
        SpawnEntry entry = game.levelManager.findEntryById(152);
        float power = game.gameBalance.getBaseCost(game.shopController.level) * 0.6F;
        float spellDamage = GameBalance.getSpellDamage(game.shopController.level);
        // Unlike the other summons, this divisor also includes game.gameSpeed, so a higher game
        // speed makes these minions weaker.
        float bp = game.gameBalance.getXpRequired(game.shopController.level)
                * (game.gameBalance.getEnemyHealth(game.shopController.level) / 60.0F) * game.gameSpeed;
        float dmgPower = entry.power / bp;
        Enemy m1 = (Enemy) game.pools.enemies.obtain();
        float spawnPower = power * dmgPower;
        float spawnSpell = dmgPower * spellDamage;
        // Three id-152 minions appear at x 1920, in the middle, lower and upper lanes.
        m1.spawn(152, 1920.0F, 420.0F, spawnPower, spawnSpell, 0.0F);
        game.pendingEntities.add(m1);
        Enemy m2 = (Enemy) game.pools.enemies.obtain();
        m2.spawn(152, 1920.0F, 270.0F, spawnPower, spawnSpell, 0.0F);
        game.pendingEntities.add(m2);
        Enemy m3 = (Enemy) game.pools.enemies.obtain();
        m3.spawn(152, 1920.0F, 570.0F, spawnPower, spawnSpell, 0.0F);
        game.pendingEntities.add(m3);
    }
}
