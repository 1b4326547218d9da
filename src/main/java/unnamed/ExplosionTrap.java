/*
 * Runs a placeable trap. Once armed, it scans for a live enemy inside its trigger circle and
 * explodes. The blast stuns bosses nearby, then the trap fires volleys of five projectiles until
 * its shot budget is spent, and finally fades away. initialize reads sizes and animation from the
 * trap table and parks the trap in world.pendingActors. step, engage or markArrived then place it
 * in world.pendingEffects, asking trapField for a free spot when its collision box overlaps
 * another actor. update moves through unarmed, armed, exploded and primed states, reusing
 * stateTime as each timer, and returns true once the fade ends.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public class ExplosionTrap extends Drawable2 implements Actor2 {

    /**
     * Scratch shapes shared by every ExplosionTrap, so a value set in one is only good until the
     * next call that reuses it. checkPlacement fills tmpBounds instead of calling its own
     * getHitbox, because the other actors it tests may be ExplosionTraps whose getHitbox rewrites
     * tmpHitbox.
     */
    private static Rectangle tmpBounds        = new Rectangle();
    private static Rectangle tmpMonsterBounds = new Rectangle();
    private static Circle    tmpTriggerCircle = new Circle();
    private static Rectangle tmpHitbox        = new Rectangle();

    private MainGame world;
    private PlacedItem spawnData;
    private Animation animation;
    private AtlasRegion currentFrame;
    /**
     * scaleX and scaleY turn atlas pixels into in-game size; halfWidth is the distance from
     * originX to the anchor trapX.
     */
    private float scaleX, scaleY, halfWidth;

    //effect info
    private AtlasRegion effectRegion;
    private float effectWidth;
    private float effectHeight;
    private float effectScaleX;
    private float effectScaleY;
    /**
     * Angle in degrees of the spinning effect ball; update lowers it by 90 each second, which
     * under libGDX's counterclockwise convention turns the ball clockwise once every 4 seconds.
     */
    private float rotation;

    /**
     * stateTime picks the animation frame but also serves, in turn, as arming timer, explosion
     * accumulator and fade timer; phase changes reset it.
     */
    private float stateTime;
    private float attackOffsetY, range;
    private float trapX, trapY;

    /**
     * A trap moves from unarmed to armed, then exploded, then primed; primed means the shot budget
     * is used up and the trap is fading out.
     */
    private boolean primed;
    private int remainingShots;
    private boolean exploded;
    private boolean armed;
    /**
     * Time since the last trigger scan; a scan runs once it passes 0.2 seconds.
     */
    private float armDelay;

    public Rectangle collisionBox;
    /**
     * placeable holds the result of the latest overlap test or placement; update only animates
     * until active is set.
     */
    public boolean placeable, active;

    //============================== INITIALIZATION ================================

    /** Sets the trap up for the given item at the given position. */
    public final void initialize(MainGame wld, PlacedItem item, float posX, float posY) {
        trapX = posX;
        trapY = posY;
        world = wld;
        spawnData = item;

        // Geometry comes from the table row for the item id: originX is the anchor minus half the
        // in-game width and originY the anchor minus the walk point, so posX 200 with a width of
        // 80 gives originX 160.
        TrapData trap = world.gameData.trapTable.get(item.itemId);
        halfWidth = trap.getIngame_width() / 2f;
        originX  = posX - halfWidth;
        depthOffset = trap.getWalkPointY();
        originY  = posY - depthOffset;

        attackOffsetY = trap.getAttackPointY();
        range = trap.getRange();
        // The collision box holds offsets relative to the origin, taken from spawnZones by trap
        // id; this class only reads it.
        collisionBox = world.gameData.spawnZones.get(trap.getId());

        animation = world.gameData.effectAnims.get(item.itemId);
        currentFrame = (AtlasRegion) animation.getKeyFrame(0);

        // Scale is in-game size over the untrimmed frame size, so a 64-wide frame shown 80 wide
        // gives scaleX 1.25.
        scaleX = (float)trap.getIngame_width() / (float)currentFrame.originalWidth;
        scaleY = (float)trap.getIngame_height() / (float)currentFrame.originalHeight;

        // Effect ball diameter grows with the item id: 50, 60 or 70; any other id leaves
        // effectWidth and effectHeight as they were.
        if (item.itemId == 4){
            effectWidth = 50;
            effectHeight = 50;
        }else if (item.itemId == 5){
            effectWidth = 60;
            effectHeight = 60;
        }else if (item.itemId == 6){
            effectWidth = 70;
            effectHeight = 70;
        }

        effectRegion  = (AtlasRegion) world.skin.getRegion("effects/traps/exp_ball");
        rotation      = MathUtils.random(0f, 360f);
        // calculate scale factors for uniform sizing
        effectScaleX = effectWidth  / (float)effectRegion.originalWidth;
        effectScaleY = effectHeight / (float)effectRegion.originalHeight;

        stateTime = 0;
        // The trap waits in pendingActors, inactive and unplaced, until step, engage or
        // markArrived runs; all phase flags are cleared because pooled instances are reused.
        world.pendingActors.add(this);
        exploded = false;
        placeable = false;
        active = false;
        primed = false;
        armed = false;
        armDelay = 0;

        // Shot budget; each volley after the explosion spends five, and the trap turns primed once
        // it is zero or below.
        remainingShots = item.shotCount;
    }

    /** The trapX,trapY is (should be) the placement position with covers the AccessoryPoint. Hence we have to calculate from there */
    @Override
    public final void setPosition(float x, float y) {
        // Only the anchor is given, so the corner is derived from it; x 200 with halfWidth 40
        // gives originX 160.
        trapX = x;
        trapY = y;
        originX = x - halfWidth;
        originY = y - depthOffset;
    }

    // step: just place effect (no pause)
    @Override
    public final void step() {
        // Placement by step happens only while the shop controller is active; otherwise the call
        // does nothing and the trap stays inactive.
        if (!world.shopController.isActive()) return;
        active = true;
        checkPlacement();
        if (!placeable) {
            // On overlap trapField supplies a free spot; with none, the trap leaves pendingActors
            // and goes back to its pool, so it must not be used after this.
            Vector2 newPos = world.trapField.findFreePosition(this);
            if (newPos == null) {
                world.pendingActors.removeValue(this, true);
                Pools.free(this);
                return;
            }
            // Shifting the origin by the gap between newPos and the current hitbox corner puts the
            // collision box corner on newPos: origin 160, box x 5 and newPos x 300 give originX
            // 295.
            originX += newPos.x - getHitbox().x;
            originY += newPos.y - getHitbox().y;
            placeable = true;
        }
        // add to active effects but do not arm or reset stateTime
        world.pendingEffects.add(this);
        // reposition AccessoryPoint
        trapX = originX + halfWidth;
        trapY = originY + depthOffset;
    }

    /** Places the trap, arms it and starts the animation at a random time */
    @Override
    public final boolean engage() {
        // engage does no shop check and no fresh overlap test, so placeable is whatever the last
        // draw while inactive found; it returns false only when no free spot existed and the trap
        // was freed.
        active = true;
        if (!placeable) {
            Vector2 newPos = world.trapField.findFreePosition(this);
            if (newPos == null) {
                world.pendingActors.removeValue(this, true);
                Pools.free(this);
                return false;
            }
            originX += newPos.x - getHitbox().x;
            originY += newPos.y - getHitbox().y;
            placeable = true;
        }
        world.pendingEffects.add(this);

        armed  = true;
        // Armed at once, with the animation started at a random point of its duration.
        stateTime = (float)MathUtils.random(0f, animation.getAnimationDuration());

        // reposition AccessoryPoint
        trapX = originX + halfWidth;
        trapY = originY + depthOffset;
        return true;
    }

    @Override
    public final void markArrived() {
        // markArrived takes the current position as valid: no overlap test and no trapField
        // search, then it arms at once like engage.
        active = true;
        placeable = true;
        world.pendingEffects.add(this);
        armed = true;
        stateTime  = (float)MathUtils.random(0, animation.getAnimationDuration());
    }

    @Override
    public final PlacedItem getSpawnData() { return spawnData; }

    @Override
    public final void kill() {
        // Zeroing the budget makes the next active update set primed, so the trap fades out
        // without firing more.
        remainingShots = 0;
    }

    //============================== UPDATE FUNCTION ===============================
    @Override
    public final boolean update(float delta) {
        // Time and spin advance even while inactive so the placement preview animates; the only
        // true return comes at the end of the fade.
        stateTime += delta;
        // rotate effect
        rotation -= 90f * delta;
        currentFrame = (AtlasRegion) animation.getKeyFrame(stateTime);

        // Nothing to do until the trap is placed
        if (!active) return false;

        if (primed) {
            // The fade lasts world.cameraZoom seconds, matching the alpha in draw; when it ends
            // the trap may leave a copy and returns true.
            if (stateTime > world.cameraZoom) {
                //////// AUTO-DUPLICATOR: chance to place an armed copy of this trap ////////
                if (world.battleState.duplicateEnabled && MathUtils.randomBoolean(world.battleState.duplicateChance)) {
                    // The copy is set up at this trap's anchor and goes straight into
                    // pendingEffects as active and placeable, with no overlap check; initialize
                    // also puts it in pendingActors. It starts unarmed with a random stateTime, so
                    // it arms once stateTime reaches 1.5.
                    ExplosionTrap dpl = Pools.obtain(ExplosionTrap.class);
                    dpl.initialize(world, spawnData, trapX, trapY);
                    dpl.active = true;
                    dpl.placeable = true;
                    dpl.world.pendingEffects.add(dpl);
                    dpl.armed = false;
                    dpl.stateTime = (float) MathUtils.random(0, dpl.animation.getAnimationDuration());

                    world.upgradeManager.playSound("Trap-Placement", true, 3);
                }
                return true;
            }else{
                return false;
            }
        }

        // Checked before arming so a spent or killed trap turns primed on this update; stateTime
        // restarts as the fade timer.
        if (remainingShots <= 0) {
            primed = true;
            stateTime = 0;
        }

        // An unarmed trap arms when stateTime reaches 1.5, the moment draw's fade-in of the ball
        // completes; armDelay is preset to 0.2 so the first scan runs on this same update, while
        // engage and markArrived start it at 0.
        if (!armed && stateTime >= 1.5f) {
            armed = true;
            armDelay = 0.2f;
            stateTime = 0;
        }
        if (armed && !exploded) {
            armDelay += delta;
            if (armDelay > 0.2f) {
                // Candidates come from the grid around originX, but the hit test uses a circle of
                // radius range around the attack point at originX + halfWidth; the first live
                // enemy with any hitbox overlapping that circle triggers the blast.
                Array<Enemy> clst = world.spatialGrid.queryNear(originX, originY + attackOffsetY, range);
                Enemy victim = null;
                tmpTriggerCircle.set(originX + halfWidth, originY + attackOffsetY, range);

                for (int i = 0; i < clst.size; i++) {
                    Enemy e = clst.get(i);

                    // Skip dead enemies first (no collision processing for them)
                    if (e.state == Enemy.State.dead) continue;

                    // Multi-hitbox collision detection for live enemies
                    for (int j = 0; j < e.hitboxes.size; j++) {
                        Rectangle localHitbox = e.hitboxes.get(j);
                        // Enemy hitboxes are stored relative to the enemy origin and are moved
                        // into world space before the circle test.
                        tmpMonsterBounds.set(
                                e.originX + localHitbox.x,
                                e.originY + localHitbox.y,
                                localHitbox.width,
                                localHitbox.height
                        );

                        if (Intersector.overlaps(tmpTriggerCircle, tmpMonsterBounds)) {
                            victim = e;
                            break;
                        }
                    }
                    if (victim != null) break;
                }

                if (victim != null) {
                    //============ EFFECT ====================
                    AnimatedEffect a = world.pools.effectPool.obtain();
                    // The pooled effect with id 86 is spawned at the attack point through
                    // spawnQueueA.
                    a.setup(86, originX + halfWidth, originY + attackOffsetY,-1,-1);
                    world.spawnQueueA.add(a);


                    exploded = true;
                    // 0.02 is above the 0.016 step, so the first volley fires later on this same
                    // update.
                    stateTime = 0.02f;

                    world.settingsScreen.delta = 0.01f;

                    //=========== UPGRADE-EVENT: Explosion ==========
                    world.upgradeManager.playSound("Explosion-2",true,1);

                    //=========== Stun nearby bosses ==========
                    Array<Enemy> closest = world.spatialGrid.queryNear(originX + halfWidth, originY + attackOffsetY, 200);
                    // Only bosses among the enemies the grid returns within 200 of the attack
                    // point are stunned.
                    for (int i=0; i<closest.size; i++){
                        Enemy e = closest.get(i);
                        if (e.unitData.isBoss())
                            e.stun();
                    }
                }
                // Reset after every scan, hit or miss, so scans repeat every 0.2 seconds until the
                // trap explodes.
                armDelay = 0f;
            }
        }

        // Handle explosion effects (accumulator based)
        if (exploded) {
            // At most one volley per update: each spends 0.016 of stateTime and leftover time
            // carries over. With shotCount 12 the budget goes 7, 2, -3, so three volleys fire and
            // the next update primes the trap.
            if (stateTime < 0.016f) return false;
            stateTime -= 0.016f;
            // fire projectiles...
            Projectile a1, a2, a3, a4, a5;
            // Projectile data follows the item id: 4 uses 65, 5 uses 66, 6 uses 67; other ids
            // leave it null.
            ProjectileData projdata = null;
            a1 = world.pools.projectilePool.obtain();

            if (spawnData.itemId == 4) {
                projdata = world.gameData.extraTable.get(65);
            }else if (spawnData.itemId == 5) {
                projdata = world.gameData.extraTable.get(66);
            }else if (spawnData.itemId == 6) {
                projdata = world.gameData.extraTable.get(67);
            }

            // All five projectiles start at the attack point; their random argument narrows from
            // ±80 to ±25 across the volley, and each one spends a shot.
            a1.init(projdata, spawnData, originX + halfWidth, originY + attackOffsetY, originX + halfWidth, originY + attackOffsetY, 0, MathUtils.random(-80, 80),false,5000);
            a1.setStartFrame(3);
            world.pendingProjectiles.add(a1);
            a1.setDuration(10);
            remainingShots--;

            a2 = world.pools.projectilePool.obtain();
            a2.init(projdata, spawnData, originX + halfWidth, originY + attackOffsetY, originX + halfWidth, originY + attackOffsetY, 0, MathUtils.random(-45, 45),false,5000);
            a2.setStartFrame(3);
            world.pendingProjectiles.add(a2);
            a2.setDuration(10);
            remainingShots--;

            a3 = world.pools.projectilePool.obtain();
            a3.init(projdata, spawnData, originX + halfWidth, originY + attackOffsetY, originX + halfWidth, originY + attackOffsetY, 0, MathUtils.random(-35, 35),false,5000);
            a3.setStartFrame(3);
            world.pendingProjectiles.add(a3);
            a3.setDuration(10);
            remainingShots--;

            a4 = world.pools.projectilePool.obtain();
            a4.init(projdata, spawnData, originX + halfWidth, originY + attackOffsetY, originX + halfWidth, originY + attackOffsetY, 0, MathUtils.random(-25, 25),false,5000);
            a4.setStartFrame(3);
            world.pendingProjectiles.add(a4);
            a4.setDuration(10);
            remainingShots--;

            a5 = world.pools.projectilePool.obtain();
            a5.init(projdata, spawnData, originX + halfWidth, originY + attackOffsetY, originX + halfWidth, originY + attackOffsetY, 0, MathUtils.random(-25, 25),false,5000);
            a5.setStartFrame(3);
            world.pendingProjectiles.add(a5);
            a5.setDuration(10);
            remainingShots--;
        }
        return false;
    }

    private void checkPlacement() {
        // Placeable unless the collision box, moved to the current origin, overlaps the hitbox of
        // some other actor in pendingEffects; the first overlap ends the search.
        placeable = true;
        // Update collision bounds based on current origin
        tmpBounds.set(originX + collisionBox.x, originY + collisionBox.y, collisionBox.width, collisionBox.height);
        for (Actor2 t : world.pendingEffects) {
            // Skip collision check with itself
            if (t != this && tmpBounds.overlaps(t.getHitbox())) {
                placeable = false;
                break;
            }
        }
    }

    //=============================== DRAWING FUNCTIONS =================================

    @Override
    public final void draw(SpriteBatch batch) {
        // While inactive the overlap test runs every frame so the trap is tinted red where it
        // cannot be placed; once active it keeps the last result.
        if (!active) checkPlacement();
        if (placeable)batch.setColor(1f,1f,1f,1f);
        else          batch.setColor(1f,0f,0f,1f);

        // fade out the primed trap
        if (primed) {
            // The fade overrides the tint: alpha drops linearly to 0 over world.cameraZoom
            // seconds, e.g. stateTime 0.5 with a zoom of 2 gives 0.75, and is clamped at 0.
            float alphaVal = 1f - stateTime / world.cameraZoom;
            if (alphaVal < 0f) alphaVal=0f;
            batch.setColor(1f, 1f, 1f, alphaVal);
        }
        // draw base
        batch.draw(currentFrame,
                originX + currentFrame.offsetX * scaleX,
                originY + currentFrame.offsetY * scaleY,
                currentFrame.packedWidth  * scaleX,
                currentFrame.packedHeight * scaleY
        );

        // fade in the effect while the trap is arming
        if (active && !armed) {
            // Until armed, the ball is hidden for the first second and fades in by 1.5, e.g.
            // stateTime 1.25 gives 0.5; once armed it keeps whatever colour was last set.
            float alphaEffect = (stateTime < 1f) ? 0f : (stateTime - 1f) / 0.5f;
            if (alphaEffect>1f) alphaEffect=1f;
            batch.setColor(1f, 1f, 1f, alphaEffect);
        }
        // The ball is drawn centred on the attack point, with its rotation pivot at the centre of
        // the effect box, corrected for the trimmed region's offset.
        batch.draw(effectRegion,
                originX + halfWidth - (effectWidth / 2f) + effectRegion.offsetX * effectScaleX,
                originY + attackOffsetY - (effectHeight / 2f) + effectRegion.offsetY * effectScaleY,
                (effectWidth / 2f) - effectRegion.offsetX * effectScaleX,
                (effectHeight / 2f) - effectRegion.offsetY * effectScaleY,
                effectRegion.packedWidth  * effectScaleX,
                effectRegion.packedHeight * effectScaleY,
                1f, 1f, rotation
        );
    }

    @Override
    public final void drawRange(ShapeRenderer shapeRender) {
        // Range circle centred on the attack point, the same centre as the trigger circle.
        PlayScreen.drawRangeCircle(shapeRender, originX + halfWidth, originY + attackOffsetY, range);
    }

    @Override
    public final void drawDebug(ShapeRenderer shapeRender) {
        // Red marks the attack point, trigger range and collision box; cyan marks the drawing
        // origin.
        shapeRender.setColor(Color.RED);
        shapeRender.circle(originX + halfWidth, originY + attackOffsetY, 5);
        shapeRender.circle(originX + halfWidth, originY + attackOffsetY, range);
        shapeRender.rect(originX + collisionBox.x, originY + collisionBox.y, collisionBox.width, collisionBox.height);
        shapeRender.setColor(Color.CYAN);
        shapeRender.circle(originX, originY, 5);
    }

    //============================ ACTOR INTERFACE IMPLEMENTATION =================================
    @Override
    public final Rectangle getHitbox(){
        // Returns the shared static rectangle, so callers must read it before any ExplosionTrap's
        // getHitbox runs again.
        tmpHitbox.set(originX + collisionBox.x, originY + collisionBox.y, collisionBox.width, collisionBox.height);
        return tmpHitbox;
    }
    /**
     * getX and getY report the anchor, not the drawing corner.
     */
    @Override
    public final float getX(){ return trapX; }
    @Override
    public final float getY(){ return trapY; }
    @Override
    public final Drawable2 asEntity() { return this; }
}
