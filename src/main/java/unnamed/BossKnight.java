/*
 * Drives a boss enemy that walks left, slows and stops as it nears the left side, and throws
 * volleys of pooled projectiles between moves to new vertical positions. startDrain must run
 * before updateState, because it sets the vertical bounds, speed scaling, volley size, throw rate
 * and elite throw damage that the state machine reads. Each update runs one of walk, attack,
 * knockback or dead. A finished volley or an ended stun both go through chooseNewTargetY, which
 * returns the boss to walk. On death it spawns one follow-up enemy bound to itself, fades out, and
 * returns itself to bossKnightPool if it is still listed in activeEffects.
 */
package unnamed;

import static unnamed.Enemy.State.*;
import com.badlogic.gdx.math.MathUtils;

import java.util.Iterator;

public final class BossKnight extends Enemy {
    /**
     * Set by startDrain and cleared only when the death fade has finished and the boss has been
     * removed.
     */
    public boolean active = false;

    /**
     * Multiplier on attack time: zero at base, plus 0.7 for elites and a level bonus, so a larger
     * value reaches the throw point sooner.
     */
    private float throwInterval;
    private float bombDamage;
    private float moveSpeed;
    private float targetY, verticalSpeed, moveDelta;
    /**
     * Bounds for the vertical target in chooseNewTargetY, built from headerHeight and fieldWidth
     * in startDrain.
     */
    private float maxX, minX;
    private boolean bombFired;
    private boolean bombThrown;
    /**
     * bombCount counts throws in the current volley and is compared with bombsPerVolley to decide
     * whether to throw again or move.
     */
    private int bombCount, bombsPerVolley;

    public BossKnight(MainGame g) {
        super(g);
    }

    public void startDrain() {
        active = true;
        bombThrown = false;
        moveSpeed = 1.2f;
        stateTime = 1f;
        maxX = game.levelManager.fieldWidth - 30f;
        if (isElite) maxX = game.levelManager.fieldWidth - 150f;
        minX = game.levelManager.headerHeight + 20f;
        targetY = originY + unitData.getWalkPointY();
        verticalSpeed = 0;
        // Speed scale grows 0.003 per level past 50 and is capped at 2. Level 300 gives 1.75, the
        // cap holds from about level 384, and below level 50 the scale drops under 1.
        float lvlCurve = 1f + ((game.shopController.level - 50) * 0.003f);
        if (lvlCurve > 2f) lvlCurve = 2f;
        this.baseSpeed *= lvlCurve;
        if (game.gameData.liveSave.isDb() && game.gameData.liveSave.getO() < 100) this.baseSpeed *= 1.1f;
        bombCount = 0;
        bombsPerVolley = 0;
        // Elites start at 2, and every boss adds 1 to 3 by level. An elite above level 700 throws
        // 5 per volley, and a regular boss at level 100 throws 1.
        if (isElite) bombsPerVolley = 2;
        if (game.shopController.level <= 400) {
            bombsPerVolley++;
        } else if (game.shopController.level <= 700) {
            bombsPerVolley += 2;
        } else {
            bombsPerVolley += 3;
        }
        bombFired = false;
        game.dataCache.shotTimer = 0f;
        throwInterval = 0f;
        if (isElite) throwInterval = 0.7f;
        // Integer division gives a step every 100 levels past 500, counted one higher once
        // positive. Level 650 gives 1, then 2, adding 0.4, and any level up to 599 adds nothing.
        int i = ((game.shopController.level - 500) / 100);
        if (i > 0) i++;
        else i = 0;
        throwInterval += ((float) i / 5);
        bombDamage = unitData.getDamage();
        // Past level 1000, elite throw damage is divided by a factor that rises 0.00025 per level
        // and stops rising at level 5000. Level 3000 divides by 1.5 and level 5000 by 2.
        if (game.shopController.level > 1000) {
            bombDamage /= (1f + (0.025f * (Math.min(game.shopController.level, 5000) - 1000) * 0.01f));
        }
    }

    /**
     * Picks a point 150 to 275 above or below the walk-point y in a random direction, and flips
     * the direction when the point would pass minX or maxX. Example: walk y 300, minX 120 and a
     * downward delta of 200 give 100, which is below 120, so the target becomes 500.
     */
    private void chooseNewTargetY() {
        float delta = MathUtils.random(150f, 275f);
        if (MathUtils.randomBoolean()) {
            if (originY + unitData.getWalkPointY() - delta < minX) {
                targetY = originY + unitData.getWalkPointY() + delta;
            } else {
                targetY = originY + unitData.getWalkPointY() - delta;
            }
        } else {
            if (originY + unitData.getWalkPointY() + delta > maxX) {
                targetY = originY + unitData.getWalkPointY() - delta;
            } else {
                targetY = originY + unitData.getWalkPointY() + delta;
            }
        }
        if (targetY - (originY + unitData.getWalkPointY()) > 0) {
            verticalSpeed = 0.7f;
        } else {
            verticalSpeed = -0.7f;
        }
        state = State.walk;
        moveIndex = 0;
        stateTime = -1f;
    }

    @Override
    public void updateState(float delta, Iterator<Enemy> it) {
        tickTimers(delta);
        // Speed is zero below 900, zero below 1150 while either pool slot is active, and 0.4 below
        // 1500. Beyond 1500 the earlier value is kept, and attacks only begin once the speed is
        // under 1.
        if (originX < 900f) {
            moveSpeed = 0f;
        } else if (originX < 1150f && (game.entityPools.primary.active || game.entityPools.secondary.active)) {
            moveSpeed = 0f;
        } else if (originX < 1500f) {
            moveSpeed = 0.4f;
        }
        int lvlCurve;
        switch (state) {
            case walk:
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(stateTime, true);
                originX -= (currentSpeed * delta) * moveSpeed;
                originX += pushVelocity * delta * 60f;
                moveDelta = targetY - (originY + unitData.getWalkPointY());
                // Snapping within 5 units ends the vertical move, which is what lets walk turn
                // into attack.
                if (Math.abs(moveDelta) < 5) {
                    moveDelta = 0f;
                }
                if (moveDelta != 0f) {
                    // Moves only the remaining distance when a full step would overshoot, so
                    // originY lands exactly on the target.
                    if (Math.abs(moveDelta) < Math.abs(verticalSpeed * currentSpeed * delta)) {
                        originY += moveDelta;
                    } else {
                        originY += verticalSpeed * currentSpeed * delta;
                    }
                }
                if (moveSpeed < 1f && moveDelta == 0f) {
                    state = State.attack;
                    stateTime = -1f;
                    bombCount = 0;
                    bombFired = false;
                }
                break;
            case attack:
                stateTime += delta * throwInterval;
                currentFrame = attackAnimations.get(attackIndex).getKeyFrame(stateTime, true);
                if (!bombFired) {
                    // The light sound plays once per throw, guarded by bombFired, when the
                    // animation passes 0.485.
                    if (stateTime >= 0.485f) {
                        bombFired = true;
                        game.upgradeManager.playSound("Boss-Knight-Bomb-Light", true, 1);
                    }
                }
                // The projectile leaves 0.32 before the animation ends, and each following throw
                // restarts from -1 until the volley count is reached.
                if (stateTime >= attackAnimations.get(attackIndex).getAnimationDuration() - 0.32f) {
                    bombCount++;
                    float dmg;
                    if (isElite) {
                        dmg = bombDamage * GameBalance.getArmorScale(game.shopController.level);
                    } else {
                        dmg = unitData.getDamage();
                        lvlCurve = game.shopController.level;
                        float levelScale = 1f;
                        // Damage grows 0.11 percent per level past 700, plus 0.04 percent per
                        // level past 3000. Level 1000 gives 1.33, and level 4000 gives 4.63 + 0.4
                        // = 5.03.
                        if (lvlCurve > 700) {
                            levelScale = 1f + (lvlCurve - 700) * 0.11f * 0.01f;
                        }
                        if (lvlCurve > 3000) {
                            levelScale += (lvlCurve - 3000) * 0.04f * 0.01f;
                        }
                        dmg *= levelScale;
                    }
                    int id = 50;
                    if (isElite) id = 52;
                    Arrow arrow = game.pools.arrowPool.obtain();
                    arrow.setup(game.gameData.extraTable.get(id), originX + unitData.getAttackPointX(), originY + unitData.getAttackPointY(), 1000f, dmg, 87, 0f);
                    game.upgradeManager.playSound("Boss-Knight-Bomb-Throw", true, 1);
                    if (bombCount < bombsPerVolley) {
                        bombFired = false;
                        state = State.attack;
                        stateTime = -1f;
                    } else {
                        chooseNewTargetY();
                    }
                }
                break;
            case knockback:
                if (isElite) {
                    playStunSparks(delta, 0f);
                } else {
                    playStunSparks(delta, 10f);
                }
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(0, true);
                if (pushVelocity > 0) {
                    originX += pushVelocity * delta * 60f;
                }
                // Once the stun ends, the boss picks a new vertical target and walks instead of
                // resuming its volley.
                if (stateTime >= unitData.getStunned_time()) {
                    chooseNewTargetY();
                }
                break;
            case dead:
                currentFrame = deathAnimations.get(deathIndex).getKeyFrame(stateTime, false);
                // Spawns the follow-up once, on the last frame of the death animation, with a
                // tenth of this boss's gold and xp; bombThrown prevents a repeat.
                if (!bombThrown && stateTime >= deathAnimations.get(deathIndex).getAnimationDuration() - deathAnimations.get(deathIndex).getFrameDuration()) {
                    Enemy e = game.pools.enemies.obtain();
                    if (isElite) {
                        e.spawn(152, originX + 10f, originY + unitData.getWalkPointY(), rewardGold * 0.1f, rewardXp * 0.1f, rewardBonus);
                    } else {
                        e.spawn(52, originX + 10f, originY + unitData.getWalkPointY(), rewardGold * 0.1f, rewardXp * 0.1f, rewardBonus);
                    }
                    e.boundEnemy = this;
                    game.pendingEntities.add(e);
                    bombThrown = true;
                }
                if (stateTime >= deathAnimations.get(deathIndex).getAnimationDuration() + 0.4f) {
                    // Alpha falls 0.075 per update from 0.4 after the animation, reaching zero
                    // after 14 updates, and removal follows at 1.4.
                    tint.a -= 0.075f;
                    if (tint.a < 0) tint.a = 0;
                }
                if (stateTime >= deathAnimations.get(deathIndex).getAnimationDuration() + 1.4f) {
                    it.remove();
                    active = false;
                    game.pendingActors.removeValue(this, true);
                    if (game.activeEffects.removeValue(this, true)) {
                        game.pools.bossKnightPool.free(this);
                    }
                }
                break;
        }
        updateEffects(delta);
    }

    @Override
    public void takeSpellDamage(PlacedItem ti, float delta) {
        // Every spell except category 3 forces knockback. Only the first hit of a stun sets push
        // speed 6 with a decay just under 0.6; later hits only restart the stun timer.
        if (ti.category != 3) {
            if (state != State.knockback) {
                pushVelocity = 6;
                pushDecay = pushVelocity / 10f - 0.001f;
                stunTick = 1;
            }
            state = State.knockback;
            stateTime = -1f;
        }
        super.takeSpellDamage(ti, delta);
    }
}
