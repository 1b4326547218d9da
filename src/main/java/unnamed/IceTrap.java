/*
 * Runs a placeable turret trap. Once armed, it fires ice projectiles at a randomly chosen enemy in
 * range: one for item id 16, a fan of three for 17 or five for 18, while its crystal bobs above
 * the base. Placement mirrors ExplosionTrap: initialize parks it in world.pendingActors, and step,
 * engage or markArrived move it into world.pendingEffects, asking trapField for a free spot on
 * overlap. update gates firing on two timers, cooldown against shootInterval and shootTimer
 * against 0.2 seconds, and returns false on every path.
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

public class IceTrap extends Drawable2 implements Actor2 {

    /**
     * Scratch shapes shared by all IceTraps; getHitbox hands out tmpHitbox, which is why
     * checkPlacement fills its own tmpBounds.
     */
    private static Rectangle tmpBounds        = new Rectangle();
    private static Rectangle tmpMonsterBounds = new Rectangle();
    private static Circle    tmpTriggerCircle = new Circle();
    private static Rectangle tmpHitbox        = new Rectangle();

    private MainGame world;
    private PlacedItem spawnData;

    private Animation animation;
    private AtlasRegion currentFrame;
    private float scaleX, scaleY, halfWidth;
    // Added fields for ice kristall effect
    private AtlasRegion iceRegion;
    /**
     * Crystal size in world units; effectScaleX and effectScaleY map the untrimmed region onto it.
     */
    private float effectWidth, effectHeight;
    private float effectScaleX, effectScaleY;

    private float stateTime;
    private float attackOffsetY, range;
    /**
     * shootTimer counts time since the last scan and cooldown time since the last shot; both must
     * pass their limits before a scan runs.
     */
    private float shootTimer;
    private float trapX, trapY;
    private float cooldown;
    private float shootInterval;

    // new fields for bobbing effect
    private float bobOffset;
    /**
     * bobOffset shifts the crystal and the projectile spawn point vertically within
     * ±bobAmplitude/2; bobbingUp is the current direction.
     */
    private float bobAmplitude;
    private boolean bobbingUp;

    private boolean armed;
    public Rectangle collisionBox;
    public boolean placeable;
    public boolean active;

    //============================== INITIALIZATION ================================
    public final void initialize(MainGame wld, PlacedItem item, float posX, float posY) {
        world = wld;
        trapX = posX;
        trapY = posY;
        spawnData = item;

        // Geometry comes from the table row for the item id; originX and originY are the anchor
        // minus half the width and minus the walk point.
        TrapData trap = world.gameData.trapTable.get(item.itemId);
        halfWidth = trap.getIngame_width() / 2f;
        originX = posX - halfWidth;
        depthOffset = trap.getWalkPointY();
        originY = posY - depthOffset;

        attackOffsetY = trap.getAttackPointY();
        // Range is fixed at 600 rather than read from the table; the lead formula in update
        // divides by the same 600.
        range = 600;
        collisionBox = world.gameData.spawnZones.get(trap.getId());
        armed = false;

        animation = world.gameData.effectAnims.get(item.itemId);
        currentFrame = (AtlasRegion) animation.getKeyFrame(0);

        scaleX = (float)trap.getIngame_width() / (float)currentFrame.originalWidth;
        scaleY  = (float)trap.getIngame_height() / (float)currentFrame.originalHeight;

        // Load the ice kristall region from an atlas
        iceRegion = (AtlasRegion) world.skin.getRegion("effects/traps/ice_kristall");
        // Set effect width/height based on the ice trap 'level'
        if (item.itemId == 16) {
            // Ids 16, 17 and 18 pick the crystal size and override the table's attack height with
            // 50, 55 or 60; other ids keep the table value and the previous crystal size.
            effectWidth  = 20;
            effectHeight = 30;
            attackOffsetY = 50;
        } else if (item.itemId == 17) {
            effectWidth  = 27;
            effectHeight = 40;
            attackOffsetY = 55;
        } else if (item.itemId == 18) {
            effectWidth  = 34;
            effectHeight = 50;
            attackOffsetY = 60;
        }
        // Compute effect scaling factors
        effectScaleX = (effectWidth  / (float)iceRegion.originalWidth);
        effectScaleY = (effectHeight / (float)iceRegion.originalHeight);

        // With fireRate 5 the interval is 2 seconds and cooldown starts at 1.5, so the first shot
        // needs only 0.5 seconds more; a fireRate of 0 makes the interval infinite and the trap
        // never fires.
        shootInterval = 10f / item.fireRate;
        cooldown = shootInterval - 0.5f;  // put in a fast shot to the beginning

        shootTimer = 0;
        stateTime = 0;
        // register in the pendingActors list (not active yet)
        world.pendingActors.add(this);
        placeable = false;
        active = false;

        // Initialize bobbing effect parameters
        bobAmplitude = 16f;
        bobOffset = bobAmplitude / 2f;
        bobbingUp = MathUtils.randomBoolean();
    }

    /** The trapX,trapY is (should be) the placement position with covers the AccessoryPoint. Hence we have to calculate from there, NOT the Isometric WalkPoint */
    @Override
    public final void setPosition(float x, float y) {
        // Only the anchor is given, so the corner is derived; x 200 with halfWidth 40 gives
        // originX 160.
        trapX = x;
        trapY = y;
        originX = x - halfWidth;
        originY = y - depthOffset;
    }

    // step: just place effect (no pause)
    @Override
    public final void step() {
        // Placement by step only happens while the shop controller is active; otherwise the trap
        // stays inactive.
        if (!world.shopController.isActive()) return;
        active = true;
        checkPlacement();
        if (!placeable) {
            // On overlap trapField supplies a free spot; with none the trap leaves pendingActors
            // and returns to its pool, so it must not be used afterwards.
            Vector2 newPos = world.trapField.findFreePosition(this);
            if (newPos == null) {
                world.pendingActors.removeValue(this, true);
                Pools.free(this);
                return;
            }
            // The origin shifts by the gap between newPos and the hitbox corner, landing the
            // collision box corner on newPos: origin 160, box x 5 and newPos x 300 give 295.
            originX += newPos.x - getHitbox().x;
            originY += newPos.y - getHitbox().y;
            placeable = true;
        }
        // add to active effects but do not arm or reset stateTime
        world.pendingEffects.add(this);
        // reposition AccessoryPoint
        trapX = originX + halfWidth;
        // The anchor follows the moved corner. step leaves armed false, so update arms the trap
        // when stateTime reaches 1.5.
        trapY = originY + depthOffset;
    }

    @Override
    public final boolean engage() {
        // engage does no shop check and no fresh overlap test, relying on placeable from the last
        // draw while inactive; false means no free spot existed and the trap was freed.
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
        // Armed immediately, with the animation started at a random point of its duration.
        stateTime = (float)MathUtils.random(0f, animation.getAnimationDuration());

        // reposition AccessoryPoint
        trapX = originX + halfWidth;
        trapY = originY + depthOffset;
        return true;
    }

    @Override
    public final void markArrived() {
        // markArrived takes the position as given, with no overlap test, and arms at once; the bob
        // also starts at a random height within ±8.
        active = true;
        placeable = true;
        world.pendingEffects.add(this);
        armed = true;
        stateTime  = (float)MathUtils.random(0, animation.getAnimationDuration());

        // Randomly initialize bob offset
        bobOffset = MathUtils.random(-bobAmplitude / 2f, bobAmplitude / 2f);
    }

    @Override
    public final PlacedItem getSpawnData() { return spawnData; }

    //============================== UPDATE FUNCTION ===============================
    @Override
    public final boolean update(float delta) {
        // Both stateTime and cooldown advance even while inactive, so time before placement counts
        // toward the first shot.
        stateTime += delta;

        // advance fire cooldown
        cooldown += delta;

        // Nothing to do until the trap is placed
        if (!active) return false;

        // Arming presets shootTimer to 0.2, so the 0.2-second gate is already open on this same
        // update.
        if (!armed && stateTime >= 1.5f) {
            armed = true;
            shootTimer = 0.2f;   // start shooting timer after arming
            stateTime = 0;
        }
        // If armed, update the frame; else, use the first frame (0)
        if (armed) {
            // Only an armed trap animates and bobs; an unarmed one holds frame 0 and a still
            // crystal.
            currentFrame = (AtlasRegion) animation.getKeyFrame(stateTime);

            // Update the bobOffset smoothly between -bobAmplitude/2 and bobAmplitude/2
            float bobSpeed = 10f; // pixels per second
            // At 10 units per second the crystal sweeps the 16-unit range in 1.6 seconds, clamping
            // and reversing at each end.
            if (bobbingUp) {
                bobOffset += bobSpeed * delta;
                if (bobOffset > bobAmplitude / 2) {
                    bobbingUp = false;
                    bobOffset = bobAmplitude / 2;
                }
            } else {
                bobOffset -= bobSpeed * delta;
                if (bobOffset < -bobAmplitude / 2) {
                    bobbingUp = true;
                    bobOffset = -bobAmplitude / 2;
                }
            }
        } else {
            currentFrame = (AtlasRegion) animation.getKeyFrame(0);
        }

        if (armed) {
            shootTimer += delta;
            // Both gates must be open: cooldown above shootInterval and more than 0.2 seconds
            // since the last scan.
            if (cooldown <= shootInterval || shootTimer <= 0.2f)  return false;   // never let it shot more than 1x every 0.2 sec (even with extreme short firerate)


            // Candidates come from the grid near originX; shuffling makes the target random among
            // those touching the trigger circle centred at originX + halfWidth, not the first in
            // grid order.
            Array<Enemy> clst = world.spatialGrid.queryNear(originX, originY + attackOffsetY, range);
            clst.shuffle();
            Enemy victim = null;
            tmpTriggerCircle.set(originX + halfWidth, originY + attackOffsetY, range);

            for (int i = 0; i < clst.size; i++) {
                Enemy e = clst.get(i);

                // Skip dead enemies first (no collision processing for them)
                if (e.state == Enemy.State.dead) continue;

                // Multi-hitbox collision detection for live enemies
                for (int j = 0; j < e.hitboxes.size; j++) {
                    Rectangle localHitbox = e.hitboxes.get(j);

                    // Convert local hitbox coordinates to world coordinates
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
                // Cooldown restarts only when a target is found; after a miss only shootTimer
                // resets, so the trap rescans every 0.2 seconds.
                cooldown = 0f;

                //============ Projectile is fired ====================

                //============ Prevision for targetpoint=========
                float distToEnemy = GeneralUtil.distance(originX + halfWidth,originY + attackOffsetY,victim.originX + victim.targetPointX, victim.originY + victim.targetPointY);
                // lead the target by its speed and push velocity
                float addX = ( (distToEnemy/600) * victim.currentSpeed)/1.75f - (victim.pushVelocity * 20);
                    // no lead for attacking, spawning, casting or shooting enemies
                if (victim.state == Enemy.State.attack || victim.state == Enemy.State.spawn || victim.state == Enemy.State.cast || victim.state == Enemy.State.shoot)   addX = 0;

                float x1 = originX + halfWidth;
                float y1 = originY + attackOffsetY;
                // The aim point moves left by addX, which grows with distance and speed and drops
                // with push velocity: at distance 300, speed 70 and no push, addX is 0.5 × 70 /
                // 1.75 = 20.
                float x2 = victim.originX + victim.unitData.getTargetPointX() - addX;
                float y2 = victim.originY + victim.unitData.getTargetPointY();
                // The angle runs from the crystal's unbobbed position to the aim point.
                float angle = GeneralUtil.angleDegrees(x2 - x1, y2 - y1);

                // Count and spread follow the item id: 16 fires 1, 17 fires 3 at 7° apart, 18
                // fires 5 at 6° apart.
                int numProjectiles = (spawnData.itemId - 15)*2-1;
                float spreadAngle = spawnData.itemId==17? 7f : (spawnData.itemId==18? 6f : 0f);

                // The fan starts at angle minus (id − 16) × spread and steps by spread, so it
                // centres on the aim: for id 18 the offsets are −12, −6, 0, +6 and +12.
                float offsetCounter = 0;
                Projectile p;
                ProjectileData projdata = null;
                if (spawnData.itemId == 16) {
                    projdata = world.gameData.extraTable.get(80);
                }else if (spawnData.itemId == 17) {
                    projdata = world.gameData.extraTable.get(81);
                }else if (spawnData.itemId == 18) {
                    projdata = world.gameData.extraTable.get(82);
                }

                // Using ice kristall position (offset by bobOffset) instead of trapX/trapY for projectile spawn.
                for (int i=0; i<numProjectiles; i++){
                    p = world.pools.projectilePool.obtain();
                    p.init(projdata, spawnData, originX + halfWidth, originY + attackOffsetY + bobOffset,
                            originX + halfWidth, originY + attackOffsetY + bobOffset,
                            0, angle-(spawnData.itemId-16)*spreadAngle + offsetCounter, false,0);
                    world.activeProjectiles.add(p);
                    p.setDuration(12);
                    offsetCounter+=spreadAngle;
                }
                world.upgradeManager.playSound("Ice-Trap-Shoot",false,1);
            }

            // Reset after every scan, hit or miss.
            shootTimer = 0f;
        }
        return false;
    }

    private void checkPlacement() {
        // Placeable unless the collision box at the current origin overlaps the hitbox of another
        // actor in pendingEffects; the first overlap ends the search.
        placeable = true;
        // Update collision bounds based on current origin
        tmpBounds.set(originX + collisionBox.x, originY + collisionBox.y, collisionBox.width, collisionBox.height);
        for (Actor2 t : world.pendingEffects) {
            // Skip collision check with itself
            if (t != this) {
                if (tmpBounds.overlaps(t.getHitbox())){
                    placeable = false;
                    break;
                }
            }
        }
    }

    //=============================== DRAWING FUNCTIONS =================================

    @Override
    public final void draw(SpriteBatch batch) {
        // While inactive the overlap test runs every frame so the preview is tinted red where
        // placement fails; crystal and base both take the tint.
        if (!active) checkPlacement();
        if (placeable)batch.setColor(1f,1f,1f,1f);
        else          batch.setColor(1f,0f,0f,1f);

        // draw ice kristall effect using defined dimensions
        batch.draw(iceRegion,
                originX + halfWidth - (effectWidth / 2f) + iceRegion.offsetX * effectScaleX,
                originY + bobOffset + attackOffsetY - (effectHeight / 2f) + iceRegion.offsetY * effectScaleY,
                (iceRegion.packedWidth  * effectScaleX),
                (iceRegion.packedHeight * effectScaleY)
        );

        // draw base (animation frame) on top
        batch.draw(
                currentFrame,
                originX + currentFrame.offsetX * scaleX,
                originY + currentFrame.offsetY * scaleY,
                (currentFrame.packedWidth  * scaleX),
                (currentFrame.packedHeight * scaleY)
        );
    }

    @Override
    public final void drawRange(ShapeRenderer shapeRender) {
        // Range circle at the attack point, ignoring the bob offset.
        PlayScreen.drawRangeCircle(shapeRender, originX + halfWidth, originY + attackOffsetY, range);
    }

    @Override
    public final void drawDebug(ShapeRenderer shapeRender) {
        // Red marks the attack point, range and collision box; cyan marks the drawing origin.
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
        // Returns the shared static rectangle; read it before any IceTrap's getHitbox runs again.
        tmpHitbox.set(originX + collisionBox.x, originY + collisionBox.y, collisionBox.width, collisionBox.height);
        return tmpHitbox;
    }

    /**
     * getX and getY report the anchor, not the drawing corner.
     */
    @Override
    public final float getX(){ return trapX; }

    @Override
    public final float getY(){
        return trapY;
    }

    /** Ice traps have no shot count to clear */
    @Override
    public final void kill() {  }

    @Override
    public final Drawable2 asEntity() { return this; }
}
