/*
 * Drives a boss that walks between random points and, on each arrival, alternates between a
 * charged cast that fires pooled Arrow fireballs and a summon that configures and runs a pooled
 * AttackPatternSpawner. startDrain sets level-based speed, shot count, animation speed and damage,
 * and starts in the attack phase so the first arrival summons. updateState advances the state
 * machine each frame, holding a pooled Effect and a glow while a cast charges, and draw overlays
 * that glow at the strike point. Spell damage from items whose category is not 3 interrupts with a
 * knockback.
 */
package unnamed;

import static unnamed.Enemy.State.*;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

import java.util.Iterator;

public final class SummonerBoss extends Enemy {

    private final MainGame game;
    public boolean active = false;
    private TextureAtlas.AtlasRegion glowRegion;
    private float glowRotation;
    private float glowAlpha;
    private float strikeX;
    private float strikeY;
    private float damage;
    /**
     * Number of summons performed since startDrain; arrival summons only while it is below 50.
     */
    private int hitCount;
    private float castTimer;
    private int shotsPerCast;
    private int shotIndex;
    private float targetX;
    private float targetY;
    private float leftBound;
    private float rightBound;
    private float deltaX;
    private float deltaY;
    private float stepX;
    private float stepY;
    private Effect effect=null;
    private float animSpeed;
    /**
     * Last action taken, attack or spawn, stored as Enemy.State constants; arrival after an attack
     * picks spawn and after a spawn picks attack.
     */
    private int phase;

    public SummonerBoss(MainGame main_instance) {
        super(main_instance);
        this.game=main_instance;
    }

    public final void startDrain() {
        active=true;
        this.glowRegion =(TextureAtlas.AtlasRegion) game.skin.getRegion("effects/sum_start");
        this.glowRotation =MathUtils.random(0f, 360f);
        this.glowAlpha=0;
        this.strikeY =0;
        this.strikeX =0;
        stateTime=1;

        rightBound =game.levelManager.fieldWidth-70;
        leftBound =game.levelManager.headerHeight+20;
        // The first target keeps the current walk height, so the first walk is purely horizontal
        // toward x 1300.
        targetX=1300;
        targetY=originY+unitData.getWalkPointY();
        phase=attack;

        // Speed scales by 0.0015 per level above 100 and is capped at 1.5: level 300 gives 1.3,
        // level 500 would give 1.6 and is capped, and levels below 100 give less than 1.
        float multiplier =1+ (float)(game.shopController.level-100) *0.0015f;
        if(multiplier >1.5f) multiplier =1.5f;
        baseSpeed *= multiplier;
        shotIndex=0;

        shotsPerCast=0;
        if(isElite) shotsPerCast=2;

        // Shots per cast: one extra at level 500 or below, two up to 800, three above, added to
        // the elite's 2; an elite at level 600 fires 4.
        if(game.shopController.level <=500) shotsPerCast++;
        else if(game.shopController.level <=800) shotsPerCast+=2;
        else shotsPerCast+=3;

        game.dataCache.shotTimer =0;

        int bonus;
        animSpeed=0;
        if (isElite) animSpeed=0.7f;
        // Integer division drops partial hundreds, and any nonzero bonus gets one more: level 550
        // gives 0, level 600 gives 2 and level 750 gives 3, so a non-elite at 750 has animSpeed
        // 0.6 and an elite 1.3.
        if(game.shopController.level<=500) bonus=0;
        else bonus= ((game.shopController.level-500)/100);
        if(bonus>0) bonus++;
        animSpeed+=(float) bonus /5;
        effect=null;
        hitCount=0;

        damage=unitData.getDamage();
        // damage is reduced above level 1000, scaling stops at level 5000
        if(game.shopController.level>1000) {
            // At level 3000 the divisor is 1 + 2000 × 0.00025 = 1.5; from level 5000 up it stays
            // at 2, so damage is at most halved.
            multiplier = Math.min(game.shopController.level, 5000) - 1000;
            multiplier = multiplier * 0.025f * 0.01f;
            multiplier+=1f;
            damage/=multiplier;
        }
    }

    /**
     * Picks a new random destination and returns to walking, with the elite's Y range trimmed by
     * 120 at its upper end. Setting stateTime to -1 matches every other state change in this
     * class.
     */
    private void resetCycle() {
        targetX=MathUtils.random(800f,1520f);
        targetY=MathUtils.random(leftBound, rightBound);
        if(isElite) targetY=MathUtils.random(leftBound, rightBound-120);
        state=walk;
        moveIndex=0;
        stateTime=-1;
    }

    /**
     * Runs one frame of the state machine; wall collisions and effects are then resolved after the
     * switch whatever the state.
     */
    @Override
    public final void updateState(float gameSpeed, Iterator<Enemy> enemyIterator) {
        tickTimers(gameSpeed);
        glowRotation+=3000*gameSpeed;

        switch (state) {
            case walk:
                currentFrame=moveAnimations.get(moveIndex).getKeyFrame(stateTime,true);

                // The heading is recomputed each frame from the current position, so the unit
                // vector (stepX, stepY) keeps pointing at the target while each axis moves on its
                // own.
                float angle=GeneralUtil.angleDegrees(targetX-(originX+targetPointX),targetY-(originY+unitData.getWalkPointY()));
                stepX =GeneralUtil.cosDegrees(angle);
                stepY =GeneralUtil.sinDegrees(angle);
                boolean destinationReachedX;

                deltaX =targetX-(originX+targetPointX);
                if(Math.abs(deltaX)<5) destinationReachedX=true;
                else destinationReachedX=false;
                deltaY =targetY-(originY+unitData.getWalkPointY());
                boolean destinationReachedY;
                if(Math.abs(deltaY)<5) destinationReachedY=true;
                else destinationReachedY=false;

                if(!destinationReachedX) {
                    // When the remaining gap on an axis is smaller than one step, the boss snaps
                    // onto the target instead of overshooting; an axis counts as arrived within 5
                    // units. pushVelocity adds only on X.
                    if(Math.abs(deltaX)<Math.abs(stepX *currentSpeed*gameSpeed)) {
                        originX+= deltaX;
                    } else originX+=(stepX *currentSpeed*gameSpeed + pushVelocity*gameSpeed*60);
                }
                if(!destinationReachedY) {
                    if(Math.abs(deltaY)<Math.abs(stepY *currentSpeed*gameSpeed)) {
                        originY+= deltaY;
                    } else originY+= stepY *currentSpeed*gameSpeed;
                }

                if(!destinationReachedX || !destinationReachedY) break;
                // after an attack round, summon unless the summon limit is reached
                if(phase==attack && hitCount<50) {
                    state=spawn;
                    this.attackIndex=1;
                    this.phase=spawn;
                    game.upgradeManager.playSound("Boss-Summoner-Summon",true,3);
                    this.stateTime=-1;
                    this.castTimer=1.25f;
                    // The summon strike point is a fixed offset from the origin, 1.4 times larger
                    // for elites: 206, 425 becomes about 288.4, 595.
                    this.strikeX=206;
                    this.strikeY=425;
                    if(isElite) {
                        this.strikeX*=1.4f;
                        this.strikeY*=1.4f;
                    }
                    this.strikeX+=originX;
                    this.strikeY+=originY;
                } else {
                    this.state=attack;
                    this.attackIndex =0;
                    this.phase=attack;
                    this.shotIndex =0;
                    this.stateTime =-1;
                    this.castTimer =1.25f;
                    if(isElite || unitData.isNightmare()) castTimer=0.6f;
                    this.strikeX =originX+ unitData.getAttackPointX();
                    this.strikeY =originY+ unitData.getAttackPointY();
                }
                break;
            case attack:
                this.stateTime +=animSpeed*gameSpeed;
                // Charging begins once the animation passes 5.5 frame durations. The subtractions
                // below cancel the animSpeed step above and take off a further gameSpeed, while
                // castTimer drops by (1 + animSpeed) × gameSpeed per update; with animSpeed 0.25,
                // a 1.25 charge ends once gameSpeed has summed to 1.
                if(this.castTimer >0 && this.stateTime >attackAnimations.get(attackIndex).getFrameDuration()*5.5f) {
                    this.stateTime -=gameSpeed;
                    this.castTimer -=gameSpeed;
                    if(effect==null) {
                        effect =(Effect) game.pools.overlayPool.obtain();
                        effect.init(strikeX, strikeY, 100, 99999);
                    }
                    glowAlpha+=5*gameSpeed;
                    if(glowAlpha>1) glowAlpha=1;
                    this.stateTime -=animSpeed*gameSpeed;
                    this.castTimer -=animSpeed*gameSpeed;
                    if(this.castTimer <=0) {
                        Arrow fireball=(Arrow)game.pools.arrowPool.obtain();
                        fireball.setup(game.gameData.extraTable.get(63),
                                originX+ unitData.getAttackPointX(),
                                originY+ unitData.getAttackPointY()-5,
                                1000, damage * GameBalance.getDifficultyScale(game.shopController.level),91,100);
                        game.upgradeManager.playSound("Boss-Summoner-Fireball",true,3);
                        shotIndex++;
                        // While shots remain, stateTime rewinds to the charge point with a shorter
                        // 0.75 timer; after the last shot castTimer stays at or below 0, so the
                        // else branch fades the glow and the animation plays out to resetCycle.
                        if(shotIndex<shotsPerCast) {
                            state=attack;
                            stateTime =attackAnimations.get(attackIndex).getFrameDuration()*5.5f;
                            castTimer=0.75f;
                        }
                    }
                } else {
                    if(effect!=null) {
                        effect.reset();
                        effect=null;
                    }
                    glowAlpha-=5*gameSpeed;
                    if(glowAlpha<0) glowAlpha=0;
                }
                if(stateTime >=attackAnimations.get(attackIndex).getAnimationDuration()) {
                    resetCycle();
                    glowAlpha = 0;
                }
                if(stateTime<0) stateTime=0;
                currentFrame=attackAnimations.get(attackIndex).getKeyFrame(stateTime,true);
                break;
            case spawn:
                if(unitData.isNightmare()) {
                    // Nightmare bosses add half a gameSpeed to stateTime here and take it back
                    // while charging, so their castTimer drops by 1.5 × gameSpeed per update
                    // instead of 1.
                    this.stateTime +=gameSpeed*0.5f;
                }
                currentFrame=attackAnimations.get(attackIndex).getKeyFrame(stateTime,true);
                if(this.castTimer >0 && this.stateTime >attackAnimations.get(attackIndex).getFrameDuration()*7.5f) {
                    this.stateTime -=gameSpeed;
                    this.castTimer -=gameSpeed;
                    if(unitData.isNightmare()) {
                        castTimer-=0.5f*gameSpeed;
                        stateTime-=0.5f*gameSpeed;
                    }
                    if(effect==null) {
                        effect =(Effect) game.pools.overlayPool.obtain();
                        effect.init(strikeX, strikeY, 100, 99999);
                    }
                    glowAlpha+=5*gameSpeed;
                    if(glowAlpha>1) glowAlpha=1;
                    // While the level is STARTING the timer still runs out, but once castTimer is
                    // no longer above 0 this cast ends without spawning or counting toward
                    // hitCount.
                    if(castTimer<=0 && game.shopController.state!=LevelManager.LevelState.STARTING) {
                        AttackPatternSpawner spawner=(AttackPatternSpawner)game.pools.wavePool.obtain();
                        spawner.reset();
                        float baseInterval=60f/ game.gameBalance.getEnemyHealth(game.shopController.level);
                        float enemyScale=0.1f;
                        // Summon scale steps down with level minus pendingLoads: 250 gives 0.085
                        // and 450 gives 0.06; nightmare multiplies by 0.7, so 450 becomes 0.042.
                        if(game.shopController.level-game.pendingLoads >200) enemyScale=0.085f;
                        if(game.shopController.level-game.pendingLoads >300) enemyScale=0.07f;
                        if(game.shopController.level-game.pendingLoads >400) enemyScale=0.06f;
                        if(unitData.isNightmare()) enemyScale *=0.7f;
                        spawner.remainingBudget = enemyScale *game.gameBalance.getXpRequired(game.shopController.level);
                        spawner.remainingBudget *= game.gameSpeed;
                        spawner.velocityX=0.6f*enemyScale*baseInterval*game.gameBalance.getBaseCost(game.shopController.level);
                        spawner.velocityY=enemyScale*baseInterval*GameBalance.getSpellDamage(game.shopController.level);
                        spawner.spinSpeed=0;

                        int runeCount=0;
                        if(game.entityPools.sweepA.active) runeCount++;
                        if(game.entityPools.sweepB.active) runeCount++;
                        if(game.entityPools.sweepC.active) runeCount++;
                        if(game.entityPools.sweepD.active) runeCount++;

                        // weaker summons while two or more of these are active
                        if(runeCount>=2) {
                            spawner.remainingBudget *= 0.75f;
                            spawner.velocityX *= 0.75f;
                            spawner.velocityY *= 0.75f;
                        }

                        // unitScale copies the budget after the rune reduction, so this line has
                        // to stay below that block.
                        spawner.unitScale = spawner.remainingBudget;
                        spawner.burstFlag=false;
                        spawner.waveFlag=false;
                        spawner.sweepFlag=false;
                        spawner.pendingPatternIndex=1;
                        spawner.update();
                        hitCount++;
                    }
                } else {
                    if(effect!=null) {
                        effect.reset();
                        effect=null;
                    }
                    glowAlpha-=5*gameSpeed;
                    if(glowAlpha<0) glowAlpha=0;
                }
                if(stateTime >=attackAnimations.get(attackIndex).getAnimationDuration()) {
                    resetCycle();
                    glowAlpha = 0;
                }
                break;
            case dead:
                if(effect!=null) {
                    effect.reset();
                    effect=null;
                }
                glowAlpha = 0;
                currentFrame= deathAnimations.get(deathIndex).getKeyFrame(stateTime,false);
                // Fading starts 0.4 after the death animation ends, taking 0.075 of alpha per
                // update, and removal follows one unit of stateTime later; removing through
                // enemyIterator keeps the caller's iteration valid.
                if(stateTime >=deathAnimations.get(deathIndex).getAnimationDuration()+0.4f) {
                    tint.a-=0.075f;
                    if(tint.a<0) tint.a=0;
                }
                if(stateTime >= deathAnimations.get(deathIndex).getAnimationDuration()+1.4f){
                    enemyIterator.remove();
                    active=false;
                    game.pendingActors.removeValue(this,true);
                }
                break;
            case knockback:
                if(effect!=null) {
                    effect.reset();
                    effect=null;
                }
                glowAlpha-=5*gameSpeed;
                if(glowAlpha<0) glowAlpha=0;
                if(isElite) playStunSparks(gameSpeed, -20);
                else playStunSparks(gameSpeed, -5);
                currentFrame=moveAnimations.get(moveIndex).getKeyFrame(0,true);

                // Only a positive push moves the boss, and only along X; knockback ends once
                // stateTime reaches the unit's stunned time.
                if(pushVelocity>0) {
                    originX+=pushVelocity*gameSpeed*60;
                }
                if(stateTime >= unitData.getStunned_time()) {
                    resetCycle();
                }
                break;
        }
        collideWithWalls();
        updateEffects(gameSpeed);
    }

    @Override
    public final void draw(SpriteBatch batch) {
        super.draw(batch);
        // The glow rotates about the strike point, with origin 40, 40 offset by the region's
        // packing offsets, and glowAlpha is passed as the scale, not as colour alpha, so the glow
        // grows from nothing to full size as a charge builds up.
        if(this.glowAlpha >0) {
            batch.setColor(1, 1, 1,1);
            batch.draw(this.glowRegion,
                    (strikeX -40)+ this.glowRegion.offsetX,
                    (strikeY -40)+ this.glowRegion.offsetY,
                    40- this.glowRegion.offsetX,
                    40- this.glowRegion.offsetY,
                    this.glowRegion.packedWidth,
                    this.glowRegion.packedHeight, this.glowAlpha, this.glowAlpha, glowRotation);
        }
    }

    @Override
    public final void takeSpellDamage(PlacedItem item, float mass) {
        // Items of category 3 deal damage without interrupting. For other items, push and stun are
        // set only on entering knockback, giving pushDecay 6/10 - 0.001 = 0.599, but every hit
        // resets stateTime to -1, so repeated hits keep extending the stun.
        if(item.category!=3) {
            if(state!=knockback) {
                pushVelocity=6;
                pushDecay=pushVelocity/10-0.001f;
                stunTick=1;
            }
            state=knockback;
            stateTime=-1;
        }
        super.takeSpellDamage(item, mass);
    }

}
