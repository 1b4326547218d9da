/*
 * Runs a unit whose health is its shield. It either trails a target enemy and hands it off by
 * setting it to grapple, or, when marked, spawns a new enemy after attackDelay and binds that
 * enemy to itself. attach must be called first to set the target and reset the animation indexes.
 * Each update also scans active entities in its lane band, sending walkers to its right above or
 * below the band and nudging overlapping ones back. Every damage path lowers the shield and calls
 * die at zero, which updates kill counters and releases or unbinds the target.
 */
package unnamed;

import static unnamed.Enemy.State.*;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.renneno.grimdefender.base.GameData;

import java.util.Iterator;

public final class MeleeEnemy extends Enemy {
    /**
     * Vertical band recomputed each update, from 20 below originY to 20 past the walk point.
     */
    public float attackTop, attackBottom;
    /**
     * Latch pair that lets the walk animation jump forward once each time the target's animation
     * passes 6.5 frame durations.
     */
    private boolean wasAnimating = false;
    private boolean attackPending = false;
    public boolean active = false;
    public Enemy target = null;
    /**
     * Delay in seconds into the marked state before the spawn. A non-positive value means nothing
     * is pending, and it is reset to -1 after the single spawn.
     */
    public float attackDelay = -1f;
    /**
     * These three fields are passed as the last three spawn arguments in the marked state.
     */
    public float knockbackX;
    public float knockbackY;
    public float stunTimer;
    /**
     * Reused for every overlap test, so the lane scan allocates no rectangles.
     */
    private Rectangle hitBoxRect = new Rectangle();
    private Rectangle targetRect = new Rectangle();

    public MeleeEnemy(MainGame g) {
        super(g);
    }

    /**
     * Must run before updateState, which reads target in walk without a null check.
     */
    public void attach(Enemy t) {
        active = true;
        moveIndex = 0;
        deathIndex = 0;
        attackIndex = 0;
        target = t;
        attackDelay = -1f;
    }

    @Override
    public void updateState(float delta, Iterator<Enemy> it) {
        spawnFade += delta;
        // stateTime is set to -1 on each state change, so clamping here starts animations at frame
        // zero.
        if (stateTime < 0) stateTime = 0;
        if (hitbarTimer > 0) hitbarTimer -= delta;

        // In walk, time does not advance with delta. It jumps 0.5 once the target's time passes
        // 6.5 frame durations, and attackPending blocks another jump until the target's time falls
        // back below that mark.
        if (state == State.walk) {
            if (target.stateTime <= target.moveAnimations.get(target.moveIndex).getFrameDuration() * 6.5f) {
                wasAnimating = false;
                attackPending = false;
            } else if (!attackPending) {
                wasAnimating = true;
            }
            if (wasAnimating) {
                stateTime += 0.5f;
                wasAnimating = false;
                attackPending = true;
            }
        } else {
            stateTime += delta;
        }

        currentSpeed = baseSpeed;
        switch (state) {
            case walk:
                currentFrame = moveAnimations.get(moveIndex).getKeyFrame(stateTime, true);
                // Holds 235 left of the target. Once its target point is under range, the target
                // goes to grapple with its base speed recomputed from movement speed and
                // getHealthMultiplier, and this unit drops it.
                originX = target.originX - 235f;
                if (originX + targetPointX < range) {
                    state = State.attack;
                    stateTime = -1f;
                    target.state = State.grapple;
                    target.stateTime = -1f;
                    target.baseSpeed = (target.unitData.getMovement_speed() * game.gameBalance.getHealthMultiplier(game.shopController.level));
                    target = null;
                }
                break;
            case dead:
                currentFrame = deathAnimations.get(deathIndex).getKeyFrame(stateTime, false);
                if (stateTime >= deathAnimations.get(deathIndex).getAnimationDuration() + 0.4f) {
                    tint.a -= 0.075f;
                    if (tint.a < 0) tint.a = 0;
                }
                if (stateTime >= deathAnimations.get(deathIndex).getAnimationDuration() + 1.4f) {
                    it.remove();
                    active = false;
                    game.pendingActors.removeValue(this, true);
                }
                break;
            case marked:
                // Spawns once when stateTime reaches a positive attackDelay. Id 53 uses the field
                // midpoint minus 25. Id 55 uses 275 or 615 for the primary and secondary slots
                // with split lanes, or the midpoint otherwise; with headerHeight 100 and
                // fieldWidth 700 the midpoint is 400.
                if (attackDelay > 0 && stateTime >= attackDelay) {
                    Enemy e = game.pools.enemies.obtain();
                    if (unitData.getId() == 53) {
                        e.spawn(4, 2120f, game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2f - 25f, knockbackX, knockbackY, stunTimer);
                    } else if (unitData.getId() == 55) {
                        if (this == game.entityPools.primary) {
                            if (game.entityPools.splitLanes) {
                                e.spawn(4, 2120f, 275f, knockbackX, knockbackY, stunTimer);
                            } else {
                                e.spawn(4, 2120f, game.levelManager.headerHeight + (game.levelManager.fieldWidth - game.levelManager.headerHeight) / 2f, knockbackX, knockbackY, stunTimer);
                            }
                        } else if (this == game.entityPools.secondary) {
                            e.spawn(4, 2120f, 615f, knockbackX, knockbackY, stunTimer);
                        }
                    }
                    game.pendingEntities.add(e);
                    attackDelay = -1f;
                    // The new enemy becomes the target and is bound back to this unit, so die can
                    // release it later.
                    target = e;
                    e.boundEnemy = this;
                }
                break;
            case rise:
                // Release the carried unit, then let the shield drain away over time
                if (target != null) {
                    target.state = State.grapple;
                    target.stateTime = -1f;
                    target.baseSpeed = (target.unitData.getMovement_speed() * game.gameBalance.getHealthMultiplier(game.shopController.level));
                    target = null;
                }
                // Drains maxShield/5 per second, so a full shield empties in five seconds, while
                // hitbarTimer is held at 2.
                shield -= maxShield / 300f * 60f * delta;
                hitbarTimer = 2f;
                if (shield <= 0) {
                    shield = 0;
                    die();
                }
                break;
        }

        // Only entities whose walk-point y falls inside this band are considered below.
        attackTop = originY - 20f;
        attackBottom = originY + unitData.getWalkPointY() + 20f;
        for (int i = 0; i < game.activeEntities.size; i++) {
            Enemy e = game.activeEntities.get(i);
            // The boss and turret types listed here are never pushed or redirected by this unit.
            if (e == this || e instanceof BossKnight || e instanceof SummonerBoss || e instanceof CannonTurret || e instanceof ShockerBoss || e instanceof DragonBoss)
                continue;
            if (e.originY + e.unitData.getWalkPointY() < attackTop || e.originY + e.unitData.getWalkPointY() > attackBottom)
                continue;
            // Walking enemies close ahead in this lane are sent above or below it
            if (e.state == State.walk && e.boundEnemy == null && e.originX + e.unitData.getWalkPointX() > originX + targetPointX && e.originX + e.unitData.getWalkPointX() - (originX + targetPointX) < 200) {
                // Once idle, the enemy no longer passes the walk test on later scans, so it is
                // redirected only once.
                e.state = State.idle;
                e.blocker = this;
                e.jumpBaseY = e.originY;
                // Upper-half enemies get a positive offset to a y between attackBottom and either
                // attackBottom+60 with split lanes or fieldWidth otherwise. Lower-half enemies get
                // a negative offset to a y between attackTop-100 (or headerHeight-35) and
                // attackTop.
                if (e.originY + e.unitData.getWalkPointY() > attackTop + (attackBottom - attackTop) / 2) {
                    if (game.entityPools.splitLanes) {
                        e.jumpOffset = MathUtils.random(attackBottom, attackBottom + 60f) - ((e.originY + e.unitData.getWalkPointY()));
                    } else {
                        e.jumpOffset = MathUtils.random(attackBottom, game.levelManager.fieldWidth) - ((e.originY + e.unitData.getWalkPointY()));
                    }
                } else {
                    if (game.entityPools.splitLanes) {
                        e.jumpOffset = (e.originY + e.unitData.getWalkPointY()) - MathUtils.random(attackTop - 100f, attackTop);
                        e.jumpOffset = -e.jumpOffset;
                    } else {
                        e.jumpOffset = (e.originY + e.unitData.getWalkPointY()) - MathUtils.random(game.levelManager.headerHeight - 35f, attackTop);
                        e.jumpOffset = -e.jumpOffset;
                    }
                }
            }

            // Only entities overlapping this unit horizontally, with 50 extra on its left, are
            // tested for hitbox contact.
            if (e.originX + e.unitData.getWalkPointX() > originX + unitData.getRightPointX()) continue;
            if (e.originX + e.unitData.getRightPointX() < originX + unitData.getWalkPointX() - 50f) continue;

            for (Rectangle r1 : e.hitboxes) {
                // The other entity's boxes are widened by 10. Each overlapping pair moves it 5
                // left and cancels its push, so several overlaps push it further.
                hitBoxRect.set(r1.x + e.originX, r1.y + e.originY, r1.width + 10f, r1.height);
                for (Rectangle r2 : hitboxes) {
                    targetRect.set(r2.x + originX, r2.y + originY, r2.width, r2.height);
                    if (hitBoxRect.overlaps(targetRect)) {
                        e.originX -= 5f;
                        e.pushVelocity = 0;
                    }
                }
            }
        }
        // Counts down the 0.1 popup cooldown set by the damage methods.
        soundCooldown -= delta;
    }

    @Override
    public boolean receiveAttack(Projectile projectile) {
        // Zero-damage projectiles never touch the shield; only an ice trap leaves an effect.
        if (projectile.data.damage == 0) {
            if (projectile.data.type == GameData.ItemType.TRAP_ICE) {
                AnimatedEffect eff = game.pools.effectPool.obtain();
                eff.setupRotated(46, projectile.posX, projectile.posY, 100, 100, MathUtils.random(0f, 360f));
                game.spawnQueueA.add(eff);
            }
        } else {
            float damage;
            AnimatedEffect eff = game.pools.effectPool.obtain();
            switch (projectile.data.type) {
                case TRAP_EXPLOSIVE:
                    eff.setupRotated(85, projectile.posX, projectile.posY, -1, -1, MathUtils.random(0f, 360f));
                    game.spawnQueueA.add(eff);
                    game.upgradeManager.playSound("Castle-Hit-Projectile-2", false, 1);
                    break;
                case WEP_ICE:
                    eff.setupRotated(46, projectile.posX, projectile.posY, -1, -1, MathUtils.random(0f, 360f));
                    game.spawnQueueA.add(eff);
                    break;
                default:
                    eff.setup(15, projectile.posX, projectile.posY, -1, -1);
                    game.spawnQueueA.add(eff);
            }

            // Damage falls by pierceDamage for each earlier pierce: a base of 100, a pierce factor
            // of 0.8 and two pierces give 64. It is then multiplied by speedMultiplier when
            // altDamage is set.
            if (!projectile.altDamage) {
                damage = projectile.data.damage * (float) Math.pow(projectile.data.pierceDamage, projectile.pierceCount);
            } else {
                damage = projectile.data.damage * (float) Math.pow(projectile.data.pierceDamage, projectile.pierceCount) * projectile.data.speedMultiplier;
            }

            if (game.tutorialActive) {
                // Popups appear only in tutorial mode, and only when the cooldown has run out or
                // fewer than 30 are shown.
                if (soundCooldown < 0f || game.titleRenderer.popupCount < 30) {
                    soundCooldown = 0.1f;
                    game.titleRenderer.add((originX + targetPointX), (originY + targetPointY), damage * projectile.data.shieldBreakMultiplier, game.hudController.pickColor(projectile.data.category, projectile.data.itemId));
                }
            }

            // shieldBreakMultiplier scales both the popup and the shield loss.
            shield -= damage * projectile.data.shieldBreakMultiplier;
            if (shield <= 0) {
                shield = 0;
                die();
                game.upgradeManager.playSound("Hit-Palisade-Break", true, 1);
            } else {
                game.upgradeManager.playSound("Hit-Palisade-1");
            }
            hitbarTimer = 2f;
        }
        // Reports the hit as taken in every case, including zero-damage projectiles.
        return true;
    }

    @Override
    public void receiveSplash(Projectile projectile) {
        // Splash deals half the projectile damage, without shieldBreakMultiplier.
        if (projectile.data.damage == 0) return;
        if (game.tutorialActive) {
            if (soundCooldown < 0f || game.titleRenderer.popupCount < 30) {
                soundCooldown = 0.1f;
                game.titleRenderer.add((originX + targetPointX), (originY + targetPointY), projectile.data.damage / 2f, game.hudController.pickColor(projectile.data.category, projectile.data.itemId));
            }
        }
        shield -= projectile.data.damage / 2f;
        if (shield <= 0) {
            shield = 0;
            die();
        }
        hitbarTimer = 2f;
    }

    @Override
    public void takeSpellDamage(PlacedItem ti, float delta) {
        float f = 1;
        // Here the boost applies only to lightning spells and traps, and damage is a per-second
        // rate scaled by delta.
        if (game.battleState.boostActive) {
            if (ti.type == GameData.ItemType.SPELL_LIGHTNING || ti.type == GameData.ItemType.TRAP_LIGHTNING) {
                f = (1 + game.battleState.boostAmount);
            }
        }
        if (game.tutorialActive) {
            if (soundCooldown < 0f || game.titleRenderer.popupCount < 30) {
                soundCooldown = 0.1f;
                game.titleRenderer.add((originX + targetPointX), (originY + targetPointY), (ti.damage * delta * f), game.hudController.pickColor(ti.category, ti.itemId));
            }
        }
        shield -= ti.damage * delta * f;
        if (shield <= 0) {
            shield = 0;
            die();
        }
        hitbarTimer = 2f;
    }

    @Override
    public void takeSpellHit(PlacedItem item, Trap trap) {
        float f = 1;
        if (game.battleState.boostActive) {
            f = (1 + game.battleState.boostAmount);
        }
        if (game.tutorialActive) {
            // getAndIncrement returns the total before this tick's addition. A popup of
            // item.damage*f appears each time a full hit's worth has built up, and that amount is
            // taken back off the running total.
            if (damageBySource.getAndIncrement(trap, 0, (item.damage * Trap.stasisInterval) * f) + (item.damage * Trap.stasisInterval) * f >= item.damage * f) {
                damageBySource.getAndIncrement(trap, 0, -item.damage * f);
                game.titleRenderer.add((originX + targetPointX), (originY + targetPointY), item.damage * f, game.hudController.pickColor(item.category, item.itemId));
            }
        }
        // The shield loss uses timeAccumulator rather than stasisInterval, and here the boost
        // applies to every spell.
        shield -= item.damage * game.timeAccumulator * f;
        if (shield <= 0) {
            if (game.tutorialActive) {
                // On death, any remainder that built up below a full hit is shown as a final
                // popup.
                float damage = damageBySource.get(trap, 0);
                if (damage > 0) {
                    game.titleRenderer.add((originX + targetPointX), (originY + targetPointY), damage, game.hudController.pickColor(item.category, item.itemId));
                }
            }
            shield = 0;
            die();
        }
        hitbarTimer = 2f;
    }

    @Override
    public void takeDamage(float amount) {
        if (game.tutorialActive) {
            if (soundCooldown < 0f || game.titleRenderer.popupCount < 30) {
                soundCooldown = 0.1f;
                game.titleRenderer.add((originX + targetPointX), (originY + targetPointY), amount, game.hudController.pickColor(0, 25));
            }
        }
        shield -= amount;
        if (shield <= 0) {
            shield = 0;
            die();
        }
        hitbarTimer = 2f;
    }

    @Override
    public void updatePeakDamage() {
    }

    @Override
    public void die() {
        // Returning early when already dead keeps counters and rewards from being applied twice.
        if (state == State.dead) return;
        game.jobRegistry.progressKillJob();
        stateTime = -1f;
        state = State.dead;
        game.shopController.speedupCount--;
        game.waveState.killCount++;
        game.gameData.liveSave.setAy(game.gameData.liveSave.getAy() + 1);
        game.onScreenEnemies.removeValue(this, true);
        game.waveState.processKill(rewardGold, rewardXp, rewardBonus, originX + targetPointX, originY + targetPointY, this);
        // A target in release or escape goes to grapple with recomputed speed; any other target
        // only loses its boundEnemy link.
        if (target != null) {
            if (target.state == State.release || target.state == State.escape) {
                target.state = State.grapple;
                target.stateTime = -1f;
                target.baseSpeed = (target.unitData.getMovement_speed() * game.gameBalance.getHealthMultiplier(game.shopController.level));
            } else {
                target.boundEnemy = null;
            }
        }
        target = null;
    }
}
