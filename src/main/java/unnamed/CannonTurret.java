/*
 * Runs a cannon turret enemy through a state machine in updateState, once per frame, and applies
 * incoming projectile, splash, spell and flat damage to its shield. In walk it trails an attached
 * carrier unit at a fixed offset. When it reaches range, or another active cannon blocks it, it
 * releases the carrier. It then waits and spawns units, fires through the attack and shoot states,
 * and calls in a replacement carrier when it has none. Transitions write stateTime = -1 so the
 * next update clamps it to zero, and a positive actionTime works as a one-shot countdown for bomb
 * and marked. Every damage path lowers shield, may show a tutorial popup limited by soundCooldown,
 * and calls die, which frees the carrier and clears the spawned unit's back-link.
 */
package unnamed;

import static unnamed.Enemy.State.*;
import com.badlogic.gdx.math.MathUtils;
import com.renneno.grimdefender.base.GameData;

import java.util.Iterator;

public final class CannonTurret extends Enemy {
    /**
     * Reward values copied from rewardGold, rewardXp and rewardBonus when a carrier of another
     * kind lets go; marked later passes them to spawn for the replacement carrier.
     */
    public float savedX;
    public float savedY;
    public float savedZ;
    /**
     * Shots fired in the current elite burst; only elites increment it, and startAttack resets it
     * to 0.
     */
    public int shotCount;
    /**
     * The walk blocking test reads active on entityPools.cannonA and cannonB; the dead state
     * clears it when the turret leaves the list.
     */
    public boolean active;
    /**
     * Carrier the turret trails while walking; walk dereferences it without a null check, so walk
     * must not run while it is null. Each release path sets it to null.
     */
    public Enemy attachedUnit;
    /**
     * Most recent unit spawned in bomb; die clears that unit's defender link.
     */
    public Enemy lastProjectile;
    /**
     * Edge trigger for the walk step: armed once the carrier's stateTime passes the zone, latched
     * after one 0.5 s step so the step fires once until the carrier's stateTime is again at or
     * below the zone.
     */
    private boolean triggerArmed;
    private boolean triggerLatched;
    /**
     * Seconds of stateTime that bomb and marked wait before spawning; they act only while it is
     * above zero, so -1 disables the timer and setting it back to -1 makes each spawn happen once.
     */
    public float actionTime;

    public CannonTurret(MainGame g) {
        super(g);

        this.active         = false;
        this.attachedUnit   = null;
        this.lastProjectile = null;
        this.triggerArmed   = false;
        this.triggerLatched = false;
        this.actionTime     = -1.0f;
    }

    /**
     * Binds a new carrier and resets animation indexes, burst count and timer; it sets active but
     * leaves state and stateTime to the caller.
     */
    public final void startAttack(Enemy unit) {
        this.active = true;
        this.moveIndex = 0;
        this.deathIndex = 0;
        this.attackIndex = 0;
        this.attachedUnit = unit;
        this.actionTime = -1.0f;
        this.shotCount = 0;
    }

    @Override
    public final void updateState(float delta, Iterator<Enemy> enemyIter) {
        this.spawnFade += delta;

        // States entered with the -1 marker begin at 0 here; walk then adds its 0.5 step instead
        // of delta.
        if (this.stateTime < 0.0f) {
            this.stateTime = 0.0f;
        }

        if (this.hitbarTimer > 0.0f) {
            this.hitbarTimer -= delta;
        }

        // While being pushed, the turret only advances its walk animation once per carrier stride
        if (this.state == State.walk) {
            // The zone is 6.5 carrier frames: a frame duration of 0.1 s gives 0.65 s, so once the
            // carrier's stateTime exceeds 0.65 the turret advances its own animation by a single
            // 0.5 s step.
            float attackZone = this.attachedUnit.moveAnimations
                .get(this.attachedUnit.moveIndex).getFrameDuration() * 6.5f;

            if (this.attachedUnit.stateTime <= attackZone) {
                this.triggerArmed = false;
                this.triggerLatched = false;
            } else {
                if (!this.triggerLatched) {
                    this.triggerArmed = true;
                }
            }

            if (this.triggerArmed) {
                this.stateTime = this.stateTime + 0.5f;
                this.triggerArmed   = false;
                this.triggerLatched = true;
            }
        } else {
            this.stateTime += delta;
        }

        // currentSpeed is rebuilt from baseSpeed every frame, so any change to it lasts one frame
        // unless made again.
        this.currentSpeed = this.baseSpeed;

        switch (this.state) {
            case walk: {
                this.currentFrame = this.moveAnimations.get(this.moveIndex)
                    .getKeyFrame(this.stateTime, true);

                boolean overlapsOccupied = false;

                // Position follows the carrier each frame, 178 units behind it or 250 for elites.
                this.originX = this.attachedUnit.originX - 178.0f;
                if (this.isElite) this.originX = this.attachedUnit.originX - 250.0f;

                // Reaching range hands control back to the carrier: it enters rise with its base
                // speed rebuilt from unit data times the level's balance factor, and the turret
                // plays flee.
                if (this.originX + this.targetPointX < this.range) {
                    this.state     = State.flee;
                    this.stateTime = -1.0f;

                    this.attachedUnit.state     = State.rise;
                    this.attachedUnit.stateTime = -1.0f;
                    this.attachedUnit.baseSpeed =
                        this.attachedUnit.unitData.getMovement_speed()
                        * this.game.gameBalance.getHealthMultiplier(this.game.shopController.level);

                    this.attachedUnit = null;
                }

                // Lane is the middle of the area below the header, shifted by the walk point; with
                // headerHeight 100 and fieldWidth 900 it is 500 - walkPointY, and elites sit 40
                // lower.
                float lane = this.game.levelManager.headerHeight
                        + (this.game.levelManager.fieldWidth - this.game.levelManager.headerHeight) / 2.0f
                        - this.unitData.getWalkPointY();

                if (this.isElite) {
                    lane = this.game.levelManager.headerHeight
                            + (this.game.levelManager.fieldWidth - this.game.levelManager.headerHeight) / 2.0f
                            - this.unitData.getWalkPointY() - 40.0f;
                }

                // Stop when another active turret already stands in front on this lane
                if (this.originY == lane) {
                    // On the lane, blocking applies only while frontBlocked is false; for elites
                    // the test reduces to the 180 gap, which contains the 160 one, and non-elites
                    // use 160.
                    if (!this.game.entityPools.frontBlocked
                            && this.game.entityPools.cannonA.active
                            && ((this.isElite && (this.originX + this.targetPointX <
                                this.game.entityPools.cannonA.originX
                                + this.game.entityPools.cannonA.targetPointX + 180.0f))
                                || (this.originX + this.targetPointX <
                                    this.game.entityPools.cannonA.originX
                                    + this.game.entityPools.cannonA.targetPointX + 160.0f))) {
                        overlapsOccupied = true;
                    }
                } else if (this.originY > lane) {
                    // Above the lane the check is against cannonB, below it against cannonA, and
                    // both need frontBlocked set.
                    if (this.game.entityPools.frontBlocked
                            && this.game.entityPools.cannonB.active
                            && (this.originX + this.targetPointX <
                                this.game.entityPools.cannonB.originX
                                + this.game.entityPools.cannonB.targetPointX + 160.0f)) {
                        overlapsOccupied = true;
                    }
                } else if (this.originY < lane) {
                    if (this.game.entityPools.frontBlocked
                            && this.game.entityPools.cannonA.active
                            && (this.originX + this.targetPointX <
                                this.game.entityPools.cannonA.originX
                                + this.game.entityPools.cannonA.targetPointX + 160.0f)) {
                        overlapsOccupied = true;
                    }
                }

                if (overlapsOccupied) {
                    // A blocked turret parks in marked and schedules a new carrier in 3 to 6 s.
                    // This can override the flee chosen above in the same frame, when the carrier
                    // is already null, hence the null check.
                    this.state     = State.marked;
                    this.stateTime = -1.0f;
                    this.actionTime = MathUtils.random(3.0f, 6.0f);

                    if (this.attachedUnit != null) {
                        this.attachedUnit.state     = State.rise;
                        this.attachedUnit.stateTime = -1.0f;
                        this.attachedUnit.baseSpeed =
                            this.attachedUnit.unitData.getMovement_speed()
                            * this.game.gameBalance.getHealthMultiplier(this.game.shopController.level);

                        this.attachedUnit = null;
                    }
                }
                break;
            }

            case charge: {
                // Charge first frees any carrier, then drains maxShield/300 * 60 per second, a
                // fifth of maxShield: a full shield of 500 loses 100 per second and lasts 5 s.
                if (this.attachedUnit != null) {
                    this.attachedUnit.state     = State.rise;
                    this.attachedUnit.stateTime = -1.0f;
                    this.attachedUnit.baseSpeed =
                        this.attachedUnit.unitData.getMovement_speed()
                        * this.game.gameBalance.getHealthMultiplier(this.game.shopController.level);

                    this.attachedUnit = null;
                }

                this.shield -= (this.maxShield / 300.0f) * 60.0f * delta;
                // Keeps the health bar visible for the whole drain.
                this.hitbarTimer = 2.0f;

                if (this.shield <= 0.0f) {
                    this.shield = 0.0f;
                    this.die();
                }
                break;
            }

            case attack: {
                // The shot fires once stateTime reaches one full attack-animation duration; both
                // branches below restart stateTime, so each entry into attack fires once.
                this.currentFrame = this.attackAnimations.get(this.attackIndex)
                    .getKeyFrame(this.stateTime, true);

                if (this.stateTime >= this.attackAnimations.get(this.attackIndex)
                        .getAnimationDuration()) {

                    // The fire sound plays only while the castle wall still has health.
                    if (this.game.castleWall.health > 0) {
                        this.game.upgradeManager.playSound("Cannon-Fire", true, 1);
                    }

                    if (this.isElite) {
                        // The elite shot uses table entry 53, a spawn point offset by 10 and 15,
                        // and a 190 by 190 muzzle effect; both variants scale unit damage by the
                        // level's armor scale.
                        this.game.pools.arrowPool.obtain().setup(
                            this.game.gameData.extraTable.get(Integer.valueOf(53)),
                            this.originX + this.unitData.getAttackPointX() + 10.0f,
                            this.originY + this.unitData.getAttackPointY() + 15.0f,
                            1250.0f,
                            this.unitData.getDamage()
                                * GameBalance.getArmorScale(this.game.shopController.level),
                            87, 0.0f);

                        AnimatedEffect blast = this.game.pools.effectPool.obtain();
                        blast.setup(120,
                            this.originX + this.unitData.getAttackPointX() - 25.0f,
                            this.originY + this.unitData.getAttackPointY() + 55.0f,
                            190, 190);
                        this.game.spawnQueueA.add(blast);

                    } else {
                        this.game.pools.arrowPool.obtain().setup(
                            this.game.gameData.extraTable.get(Integer.valueOf(51)),
                            this.originX + this.unitData.getAttackPointX(),
                            this.originY + this.unitData.getAttackPointY(),
                            1250.0f,
                            this.unitData.getDamage()
                                * GameBalance.getArmorScale(this.game.shopController.level),
                            87, 0.0f);

                        AnimatedEffect blast = this.game.pools.effectPool.obtain();
                        blast.setup(120,
                            this.originX + this.unitData.getAttackPointX() - 13.0f,
                            this.originY + this.unitData.getAttackPointY() + 36.0f,
                            -1, -1);
                        this.game.spawnQueueA.add(blast);
                    }

                    // Elite turrets fire a burst of three shots before reloading
                    if (this.isElite) this.shotCount++;

                    // Non-elites reload after every shot. Elites go back through shoot until
                    // shotCount reaches 3. A fleeing carrier that sends the turret back to shoot
                    // resets shotCount, so every later cycle for an elite fires a full burst.
                    if (!this.isElite || (this.isElite && this.shotCount >= 3)) {
                        this.stateTime = -1.0f;
                        this.state     = State.bomb;
                        // The reload wait is 8 to 10 s, shortened to 6 to 8 s beyond level 300.
                        this.actionTime = MathUtils.random(8.0f, 10.0f);
                        if (this.game.shopController.level > 300) this.actionTime -= 2.0f;
                    } else {
                        this.state     = State.shoot;
                        this.stateTime = -1.0f;
                    }
                }
                break;
            }

            case shoot: {
                // Holds the frame at time 1.0 of the special animation while waiting.
                this.currentFrame = this.specialAnimation.getKeyFrame(1.0f, false);

                // Mid-burst (shotCount > 0) the gap is 0.15 s, while an entry with shotCount 0
                // waits 2.2 s; an elite that has fired once returns to attack about 0.15 s later.
                if (this.shotCount > 0 && this.stateTime > 0.15f) {
                    this.stateTime = -1.0f;
                    this.state     = State.attack;
                } else if (this.stateTime >= 2.2f) {
                    this.stateTime = -1.0f;
                    this.state     = State.attack;
                }
                break;
            }

            case bomb: {
                this.currentFrame = this.specialAnimation.getKeyFrame(1.0f, false);

                // Spawning waits for actionTime and is skipped while the level is CLEARING;
                // stateTime keeps running, so if the wait has passed the spawn happens on the
                // first frame after clearing.
                if (this.actionTime > 0.0f && this.stateTime >= this.actionTime
                        && this.game.shopController.state != LevelManager.LevelState.CLEARING) {
                    Enemy spawned;

                    if (!this.isElite) {
                        // Non-elites spawn kind 11 and elites kind 111, at x 1920 on the turret's
                        // walk line; defender and lastProjectile link the two. The state itself
                        // stays bomb.
                        spawned = this.game.pools.enemies.obtain();
                        spawned.spawn(11, 1920.0f,
                            this.originY + this.unitData.getWalkPointY(),
                            15.0f, 0.0f, 0.0f);
                        spawned.defender = this;
                        this.game.pendingEntities.add(spawned);
                        this.lastProjectile = spawned;
                        this.actionTime = -1.0f;
                        break;
                    }

                    spawned = this.game.pools.enemies.obtain();
                    spawned.spawn(111, 1920.0f,
                        this.originY + this.unitData.getWalkPointY(),
                        15.0f, 0.0f, 0.0f);
                    spawned.defender = this;
                    this.game.pendingEntities.add(spawned);
                    this.lastProjectile = spawned;
                    this.actionTime = -1.0f;
                }
                break;
            }

            case marked: {
                // Waits actionTime, then spawns a replacement carrier farther right (2120, or 2220
                // for elites) with the saved reward values, linked both ways through attachedUnit,
                // boundEnemy and defender. The state stays marked.
                if (this.actionTime > 0.0f && this.stateTime >= this.actionTime) {
                    Enemy spawned;

                    if (!this.isElite) {
                        spawned = this.game.pools.enemies.obtain();
                        spawned.spawn(4, 2120.0f,
                            this.originY + this.unitData.getWalkPointY(),
                            this.savedX, this.savedY, this.savedZ);
                        this.game.pendingEntities.add(spawned);
                        this.actionTime   = -1.0f;
                        this.attachedUnit = spawned;
                        spawned.boundEnemy = this;
                        spawned.defender   = this;
                        break;
                    }

                    spawned = this.game.pools.enemies.obtain();
                    spawned.spawn(104, 2220.0f,
                        this.originY + this.unitData.getWalkPointY(),
                        this.savedX, this.savedY, this.savedZ);
                    this.game.pendingEntities.add(spawned);
                    this.actionTime   = -1.0f;
                    this.attachedUnit = spawned;
                    spawned.boundEnemy = this;
                    spawned.defender   = this;
                }
                break;
            }

            case dead: {
                // The death animation does not loop. The fade starts 0.6 s after it ends and drops
                // 0.075 alpha per update whatever delta is, so from 1.0 it reaches 0 on the 14th
                // update.
                this.currentFrame = this.deathAnimations.get(this.deathIndex)
                    .getKeyFrame(this.stateTime, false);

                if (this.stateTime >= this.deathAnimations.get(this.deathIndex)
                        .getAnimationDuration() + 0.6f) {

                    this.tint.a -= 0.075f;
                    if (this.tint.a < 0.0f) {
                        this.tint.a = 0.0f;
                    }
                }

                // 1.6 s after the animation the turret leaves the list; enemyIter must be the
                // iterator that just returned this turret, and clearing active removes it from the
                // other cannons' blocking tests.
                if (this.stateTime >= this.deathAnimations.get(this.deathIndex)
                        .getAnimationDuration() + 1.6f) {

                    enemyIter.remove();
                    this.active = false;
                    this.game.pendingActors.removeValue(this, true);
                }
                break;
            }

            case flee: {
                // Flee plays the special animation once, then waits in bomb 3 to 5 s before its
                // first spawn.
                this.currentFrame = this.specialAnimation.getKeyFrame(this.stateTime, false);

                if (this.stateTime >= this.specialAnimation.getAnimationDuration()) {
                    this.stateTime = -1.0f;
                    this.state     = State.bomb;
                    this.actionTime = MathUtils.random(3.0f, 5.0f);
                }
                break;
            }

            default: break;
        }

        // This cooldown limits damage popups: a popup needs it below 0 or fewer than 30 popups,
        // and each popup sets it to 0.1 s.
        this.soundCooldown -= delta;

        // A carrier of another kind lets go of the turret, which then waits for a new one
        if (this.attachedUnit != null
                && this.attachedUnit.unitData.getAsset_id() != 4) {
            this.attachedUnit.state = State.walk;
            this.state     = State.marked;
            this.stateTime = -1.0f;
            this.attachedUnit = null;
            this.savedX = this.rewardGold;
            this.savedY = this.rewardXp;
            this.savedZ = this.rewardBonus;
            // The marked countdown starts from 0 this frame instead of going through the -1
            // marker.
            this.stateTime = 0.0f;

            this.actionTime = MathUtils.random(3.0f, 6.0f);
        }
    }

    @Override
    public final void updatePeakDamage() {}

    @Override
    public final boolean receiveAttack(Projectile proj) {
        AnimatedEffect fx;
        float hitAmount;

        // A zero-damage hit deals nothing and returns true; only TRAP_ICE shows an effect, at a
        // fixed 100 by 100 size with random rotation.
        if (proj.data.damage == 0.0f) {
            if (proj.data.type == GameData.ItemType.TRAP_ICE) {
                fx = this.game.pools.effectPool.obtain();
                fx.setupRotated(46, proj.posX, proj.posY, 100, 100,
                    MathUtils.random(0.0f, 360.0f));
                this.game.spawnQueueA.add(fx);
            }
            return true;
        }

        fx = this.game.pools.effectPool.obtain();

        switch (proj.data.type) {
            case WEP_ICE: {
                fx.setupRotated(46, proj.posX, proj.posY, -1, -1,
                    MathUtils.random(0.0f, 360.0f));
                this.game.spawnQueueA.add(fx);
                break;
            }
            case TRAP_EXPLOSIVE: {
                fx.setupRotated(85, proj.posX, proj.posY, -1, -1,
                    MathUtils.random(0.0f, 360.0f));
                this.game.spawnQueueA.add(fx);
                this.game.upgradeManager.playSound("Castle-Hit-Projectile-2", false, 1);
                break;
            }
            default: {
                fx.setup(15, proj.posX, proj.posY, -1, -1);
                this.game.spawnQueueA.add(fx);
                break;
            }
        }

        // Damage falls off geometrically with each pierce: damage 10, pierceDamage 0.8 and
        // pierceCount 2 give 6.4, and altDamage then multiplies by speedMultiplier.
        if (!proj.altDamage) {
            hitAmount = proj.data.damage
                    * (float) Math.pow(proj.data.pierceDamage, proj.pierceCount);
        } else {
            hitAmount = proj.data.damage
                    * (float) Math.pow(proj.data.pierceDamage, proj.pierceCount)
                    * proj.data.speedMultiplier;
        }

        if (this.game.tutorialActive
                && (this.soundCooldown < 0.0f || this.game.titleRenderer.popupCount < 30)) {
            this.soundCooldown = 0.1f;
            this.game.titleRenderer.add(
                this.originX + this.targetPointX,
                this.originY + this.targetPointY,
                hitAmount * proj.data.shieldBreakMultiplier,
                this.game.hudController.pickColor(proj.data.category, proj.data.itemId));
        }

        // Shield loss and the popup both use hitAmount times shieldBreakMultiplier, so the number
        // shown matches the loss.
        this.shield -= hitAmount * proj.data.shieldBreakMultiplier;

        // A breaking hit plays the break sound after die; a surviving hit plays the plain hit
        // sound.
        if (this.shield <= 0.0f) {
            this.shield = 0.0f;
            this.die();
            this.game.upgradeManager.playSound("Hit-Cannon-Break", true, 1);
        } else {
            this.game.upgradeManager.playSound("Hit-Cannon");
        }

        this.hitbarTimer = 2.0f;
        // Returns true on every path, including zero damage.
        return true;
    }

    @Override
    public final void receiveSplash(Projectile proj) {
        // Splash deals half the raw damage, with no pierce falloff or shieldBreakMultiplier:
        // damage 40 removes 20 shield.
        if (proj.data.damage == 0.0f) return;

        float hitAmount = proj.data.damage;

        if (this.game.tutorialActive
                && (this.soundCooldown < 0.0f || this.game.titleRenderer.popupCount < 30)) {
            this.soundCooldown = 0.1f;
            this.game.titleRenderer.add(
                this.originX + this.targetPointX,
                this.originY + this.targetPointY,
                hitAmount / 2.0f,
                this.game.hudController.pickColor(proj.data.category, proj.data.itemId));
        }

        this.shield -= hitAmount / 2.0f;

        if (this.shield <= 0.0f) {
            this.shield = 0.0f;
            this.die();
        }

        this.hitbarTimer = 2.0f;
    }

    @Override
    public final void takeSpellDamage(PlacedItem spell, float upgradeFactor) {
        float multiplier = 1.0f;
        // The lightning bonus applies only to lightning spells and traps: damage 20, upgradeFactor
        // 1.5 and bonus 0.25 give 20 * 1.5 * 1.25 = 37.5.
        if (this.game.battleState.lightningActive
                && (spell.type == GameData.ItemType.SPELL_LIGHTNING
                    || spell.type == GameData.ItemType.TRAP_LIGHTNING)) {
            multiplier = 1.0f + this.game.battleState.lightningBonus;
        }

        float hitAmount = spell.damage * upgradeFactor * multiplier;

        if (this.game.tutorialActive
                && (this.soundCooldown < 0.0f || this.game.titleRenderer.popupCount < 30)) {
            this.soundCooldown = 0.1f;
            this.game.titleRenderer.add(
                this.originX + this.targetPointX,
                this.originY + this.targetPointY,
                hitAmount,
                this.game.hudController.pickColor(spell.category, spell.itemId));
        }

        this.shield -= hitAmount;

        if (this.shield <= 0.0f) {
            this.shield = 0.0f;
            this.die();
        }

        this.hitbarTimer = 2.0f;
    }

    @Override
    public final void takeSpellHit(PlacedItem spell, Trap trap) {
        float multiplier = 1.0f;
        // Unlike takeSpellDamage, here the bonus applies to any spell type while lightning is
        // active.
        if (this.game.battleState.lightningActive) {
            multiplier = 1.0f + this.game.battleState.lightningBonus;
        }

        // Damage over time is accumulated per trap and shown once it reaches one full hit
        if (this.game.tutorialActive) {
            // getAndIncrement returns the trap's previous total and adds damage * stasisInterval *
            // multiplier. When the new total reaches one full hit, one hit is subtracted and a
            // popup shown; with damage 10, interval 0.25 and multiplier 1, every fourth call shows
            // 10.
            if (this.damageBySource.getAndIncrement(trap, 0.0f,
                    spell.damage * Trap.stasisInterval * multiplier)
                    + spell.damage * Trap.stasisInterval * multiplier >= spell.damage * multiplier) {
                this.damageBySource.getAndIncrement(trap, 0.0f, -spell.damage * multiplier);
                this.game.titleRenderer.add(
                    this.originX + this.targetPointX,
                    this.originY + this.targetPointY,
                    spell.damage * multiplier,
                    this.game.hudController.pickColor(spell.category, spell.itemId));
            }
        }

        // Actual shield loss scales with timeAccumulator, apart from the popup totals above.
        this.shield -= spell.damage * this.game.timeAccumulator * multiplier;

        if (this.shield <= 0.0f) {
            if (this.game.tutorialActive) {
                // On death the trap's partial total, still below one hit, is shown as a last
                // popup.
                float remaining = this.damageBySource.get(trap, 0.0f);
                if (remaining > 0.0f) {
                    this.game.titleRenderer.add(
                        this.originX + this.targetPointX,
                        this.originY + this.targetPointY,
                        remaining,
                        this.game.hudController.pickColor(spell.category, spell.itemId));
                }
            }
            this.shield = 0.0f;
            this.die();
        }

        this.hitbarTimer = 2.0f;
    }

    @Override
    public final void takeDamage(float amount) {
        // Flat damage with no modifiers; the popup color comes from pickColor(0, 25).
        if (this.game.tutorialActive
                && (this.soundCooldown < 0.0f || this.game.titleRenderer.popupCount < 30)) {
            this.soundCooldown = 0.1f;
            this.game.titleRenderer.add(
                this.originX + this.targetPointX,
                this.originY + this.targetPointY,
                amount,
                this.game.hudController.pickColor(0, 25));
        }

        this.shield -= amount;

        if (this.shield <= 0.0f) {
            this.shield = 0.0f;
            this.die();
        }

        this.hitbarTimer = 2.0f;
    }

    @Override
    public final void die() {
        // Calls after death return here, so kill counters and rewards apply once.
        if (this.state == State.dead) return;

        this.game.jobRegistry.progressKillJob();
        this.stateTime = -1.0f;
        // Entered from walk, the death animation starts at 0 next frame; from any other state it
        // starts 0.075 s in.
        if (this.state != State.walk) this.stateTime = 0.075f;

        this.state = State.dead;
        // Kill bookkeeping: speedupCount drops, killCount and the save counter rise, and
        // processKill gets the rewards at the turret's target point.
        this.game.shopController.speedupCount--;
        this.game.waveState.killCount++;
        this.game.gameData.liveSave.setAy(this.game.gameData.liveSave.getAy() + 1);

        this.game.onScreenEnemies.removeValue(this, true);

        this.game.waveState.processKill(this.rewardGold, this.rewardXp, this.rewardBonus,
            this.originX + this.targetPointX, this.originY + this.targetPointY, this);

        if (this.attachedUnit != null) {
            // A carrier in idle or pinned is released into rise at its rebuilt base speed;
            // otherwise only its boundEnemy link is cut.
            if (this.attachedUnit.state == State.idle
                    || this.attachedUnit.state == State.pinned) {
                this.attachedUnit.state     = State.rise;
                this.attachedUnit.stateTime = -1.0f;
                this.attachedUnit.baseSpeed =
                    this.attachedUnit.unitData.getMovement_speed()
                    * this.game.gameBalance.getHealthMultiplier(this.game.shopController.level);
            } else {
                this.attachedUnit.boundEnemy = null;
            }
            this.attachedUnit = null;
        }

        // Clears the back-link from the last unit spawned in bomb.
        if (this.lastProjectile != null) {
            this.lastProjectile.defender = null;
        }
    }

}
