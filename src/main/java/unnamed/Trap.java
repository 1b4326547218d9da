/*
 * Runs a pooled stasis trap. After a 1.5 s arming delay it scans the spatial grid for enemies
 * inside its trigger circle. On the first catch it enters stasis, grows a lightning ring toward
 * the radius set by its item id, and calls takeSpellHit on caught enemies every stasisInterval
 * seconds. Placement follows the same pendingActors, trapField and pendingEffects path as the
 * other actors. After 8 s of stasis, or a kill call, it fades out over world.cameraZoom seconds
 * and may spawn a duplicate, based on the battle state's chance. After that, update returns true.
 * hitIds and hitTargets carry the caught enemies from frame to frame.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Pools;

import java.util.Iterator;

public class Trap extends Drawable2 implements Actor2 {
	/**
	 * Seconds between damage pulses while in stasis. It is static, so changing it affects every
	 * trap.
	 */
	public static float stasisInterval = 0.2f;
	public MainGame world;
	public PlacedItem spawnData;
	public Rectangle hitbox;
	public boolean placed, active;
	private Animation<TextureAtlas.AtlasRegion> armAnim;
	private TextureAtlas.AtlasRegion frame;
	private float scaleX, scaleY;
	private float halfWidth;
	private Animation<TextureAtlas.AtlasRegion> stasisAnim;
	private TextureAtlas.AtlasRegion stasisFrame;
	private float stasisWidth, stasisHeight;
	private float stasisScaleX, stasisScaleY;
	private float time;
	private float attackOffsetY;
	private float triggerRadius;
	private float maxRadius;
	/**
	 * Stasis lasts until stasisTime passes maxStasisTime, which setup sets to 8 s.
	 */
	private float maxStasisTime, stasisTime;
	private boolean stasis;
	/**
	 * Enemy hash codes already caught, used to keep an enemy from being added to hitTargets twice.
	 */
	private IntSet hitIds = new IntSet(256);
	private Array<Enemy> hitTargets = new Array<>(256);
	/**
	 * Lightning segments made during stasis; setup frees them back to the bolt pool when the trap
	 * is reused.
	 */
	public Array<LightningBolt> bolts = new Array<>(128);
	public Color boltColor = new Color(0.9f, 0.8f, 1f, 1f);
	private Color altBoltColor = new Color(0.5f, 0.7f, 1f, 1f);
	private boolean armed;
	private float chargeTimer;
	/**
	 * radius is the current ring size, growing by 20 per frame during stasis; pulseTimer counts
	 * toward the next damage pulse.
	 */
	private float radius, pulseTimer;
	/**
	 * Set when stasis ends or kill is called; after that, update only runs the fade-out.
	 */
	private boolean expired;
	/**
	 * These scratch shapes are shared by every Trap. getHitbox returns scratchBounds itself, so a
	 * caller must read its values before calling getHitbox on another Trap.
	 */
	private static Rectangle scratchHitbox = new Rectangle();
	private static Rectangle scratchRect = new Rectangle();
	private static Circle scratchCircle = new Circle();
	private static Rectangle scratchBounds = new Rectangle();
	private float posX, posY;

	public final void setup(MainGame game, PlacedItem data, float x, float y) {
		posX = x;
		posY = y;
		world = game;
		spawnData = data;
		TrapData td = game.gameData.trapTable.get(data.itemId);
		// Unlike Minion, the trap's origin is its left edge; halfWidth is stored here and used to
		// find the centre later.
		originX = x - (halfWidth = td.getIngame_width() / 2f);
		depthOffset = td.getWalkPointY();
		originY = y - depthOffset;
		attackOffsetY = td.getAttackPointY();
		// The item id picks the ring's full size; ids 13, 14 and 15 give 215, 315 and 425.
		switch (data.itemId) {
			case 13:
				maxRadius = 215f;
				triggerRadius = maxRadius / 2f + 20f;
				break;
			case 14:
				maxRadius = 315f;
				triggerRadius = maxRadius / 2f;
				break;
			case 15:
				maxRadius = 425f;
				triggerRadius = maxRadius / 2f;
				break;
		}
		triggerRadius = 130f;
		hitbox = game.gameData.spawnZones.get(td.getId());
		armAnim = game.gameData.effectAnims.get(data.itemId);
		armAnim.setPlayMode(Animation.PlayMode.LOOP);
		frame = armAnim.getKeyFrame(0f);
		scaleX = (float) td.getIngame_width() / frame.originalWidth;
		scaleY = (float) td.getIngame_height() / frame.originalHeight;
		// The stasis overlay always uses cast animation 80, sized from legend entry 80.
		stasisAnim = game.gameData.castAnims.get(80);
		stasisFrame = stasisAnim.getKeyFrame(0f, true);
		stasisAnim.setPlayMode(Animation.PlayMode.LOOP);
		IconConfig ig = game.gameData.legendTable.get(80);
		stasisWidth = ig.getIngame_width();
		stasisHeight = ig.getIngame_height();
		stasisScaleX = stasisWidth / stasisFrame.originalWidth;
		stasisScaleY = stasisHeight / stasisFrame.originalHeight;
		time = MathUtils.random(0f, armAnim.getAnimationDuration());
		float interval = stasisInterval;
		// A random start between half and a full interval staggers the first pulse of traps placed
		// together.
		pulseTimer = MathUtils.random(interval / 2f, interval);
		game.pendingActors.add(this);
		placed = false;
		active = false;
		maxStasisTime = 8f;
		stasis = false;
		armed = false;
		chargeTimer = 0f;
		stasisTime = 0f;
		expired = false;
		// The trap comes from a pool, so every per-use state field is reset here before reuse.
		hitIds.clear();
		hitTargets.clear();
		for (LightningBolt b : bolts) {
			b.clear();
			game.pools.lightningBolts.free(b);
		}
		bolts.clear();
		radius = 5f;
	}

	public final void step() {
		if (!world.shopController.isActive()) return;
		active = true;
		updateBlocked();
		if (!placed) {
			Vector2 off = world.trapField.findFreePosition(this);
			if (off == null) {
				world.pendingActors.removeValue(this, true);
				Pools.free(this);
				return;
			}
			originX += off.x - getHitbox().x;
			originY += off.y - getHitbox().y;
			placed = true;
		}
		world.pendingEffects.add(this);
		// Unlike the origin, the reported position is the trap's centre at the walk point.
		posX = originX + halfWidth;
		posY = originY + depthOffset;
	}

	public final boolean engage() {
		active = true;
		if (!placed) {
			Vector2 off = world.trapField.findFreePosition(this);
			if (off == null) {
				world.pendingActors.removeValue(this, true);
				Pools.free(this);
				return false;
			}
			originX += off.x - getHitbox().x;
			originY += off.y - getHitbox().y;
			placed = true;
		}
		world.pendingEffects.add(this);
		armed = true;
		time = MathUtils.random(0f, armAnim.getAnimationDuration());
		posX = originX + halfWidth;
		posY = originY + depthOffset;
		return true;
	}

	public final void markArrived() {
		active = true;
		placed = true;
		world.pendingEffects.add(this);
		armed = true;
		time = MathUtils.random(0f, armAnim.getAnimationDuration());
	}

	public final boolean update(float dt) {
		time += dt;
		if (!active) return false;
		if (expired) {
			// The fade lasts until time passes world.cameraZoom. The matching alpha falls in draw.
			if (time > world.cameraZoom) {
				if (world.battleState.trapDuplication && MathUtils.randomBoolean(world.battleState.trapDuplicationChance)) {
					// The copy reuses this trap's spawn data and position. setup queues it in
					// pendingActors, and it joins pendingEffects unarmed, so it goes through the
					// 1.5 s arming delay again.
					Trap dup = Pools.obtain(Trap.class);
					dup.setup(world, spawnData, posX, posY);
					dup.active = true;
					dup.placed = true;
					dup.world.pendingEffects.add(dup);
					dup.armed = false;
					dup.time = MathUtils.random(0f, dup.armAnim.getAnimationDuration());
					world.upgradeManager.playSound("Trap-Placement", true, 1);
				}
				return true;
			}
			return false;
		}
		if (stasis) stasisTime += dt;
		// Resetting time starts the stasis animation from zero. Setting chargeTimer at its
		// threshold makes the first scan happen this frame.
		if (!armed && time >= 1.5f) {
			armed = true;
			chargeTimer = 0.2f;
			time = 0f;
		}
		stasisFrame = stasisAnim.getKeyFrame(time, true);
		frame = armAnim.getKeyFrame(0f);
		if (armed && stasisTime <= maxStasisTime) {
			chargeTimer += dt;
			if (chargeTimer > 0.2f) {
				// The local radius shadows the field. Before stasis the scan uses triggerRadius.
				// During stasis it uses the ring less 20, with a floor of 10 while the ring is
				// under 30; a ring of 215 scans 195.
				float r = radius < 30f ? 10f : radius - 20f;
				float radius = !stasis ? triggerRadius : r;
				scratchCircle.set(originX + halfWidth, originY + attackOffsetY, radius);
				// collect enemies from the grid cells under the circle whose hitboxes touch it
				SpatialGrid grid = world.spatialGrid;
				Circle circle = scratchCircle;
				// Cell indices are found by dividing by the cell size. Cells outside the grid,
				// including negative indices near the edges, are skipped by the bounds test below.
				int minCol = (int) ((circle.x - circle.radius) / grid.cellWidth);
				int maxCol = (int) ((circle.x + circle.radius) / grid.cellWidth);
				int minRow = (int) ((circle.y - circle.radius) / grid.cellHeight);
				int maxRow = (int) ((circle.y + circle.radius) / grid.cellHeight);
				for (int col = minCol; col <= maxCol; col++) {
					for (int row = minRow; row <= maxRow; row++) {
						if (col >= 0 && col < grid.columns && row >= 0 && row < grid.rows) {
							for (int idx = 0; idx < grid.cells[col][row].size; idx++) {
								Enemy e = grid.cells[col][row].get(idx);
								int hash = e.hashCode();
								if (!hitIds.contains(hash)) {
									for (int box = 0; box < e.hitboxes.size; box++) {
										Rectangle hb = e.hitboxes.get(box);
										SpatialGrid.tempRect.set(e.originX + hb.x, e.originY + hb.y, hb.width, hb.height);
										if (Intersector.overlaps(circle, SpatialGrid.tempRect)) {
											hitTargets.add(e);
											hitIds.add(hash);
											break;
										}
									}
								}
							}
						}
					}
				}
				chargeTimer = 0f;
				// Only the first catch starts stasis and plays its sound; later catches just add
				// targets.
				if (hitTargets.size > 0) {
					if (!stasis) {
						stasis = true;
						world.upgradeManager.playSound("Trap-Stasis", true, 1);
					}
				}
			}
			// This runs every frame while armed and within the stasis time, not only on scan
			// frames, so the ring grows by 20 per frame. From 5 it reaches 205 after ten frames,
			// and the next step clamps to 215 when maxRadius is 215.
			if (stasis) {
				if (radius < maxRadius) {
					radius += 20f;
					if (radius > maxRadius) radius = maxRadius;
				}
				float x = radius * MathUtils.cosDeg(0f) + originX + halfWidth;
				float y = radius * MathUtils.sinDeg(0f) + originY + attackOffsetY;
				float angle = 0f;
				// Walks the ring in 40-degree steps from 40 to 360, nine points in all, each
				// snapped by the castle wall's adjustToPath. At full size, a 20% chance joins each
				// point to the previous one. Centre spokes appear with a 50% chance while the ring
				// is growing, or a 5% chance at any size.
				do {
					angle += 40f;
					float x1 = radius * MathUtils.cosDeg(angle) + originX + halfWidth;
					float y1 = radius * MathUtils.sinDeg(angle) + originY + attackOffsetY;
					float[] pt = world.castleWall.adjustToPath(x1, y1);
					if (radius == maxRadius && MathUtils.randomBoolean(0.2f)) {
						LightningBolt bolt = (LightningBolt) world.pools.lightningBolts.obtain();
						bolt.generate(x, y, pt[0], pt[1], MathUtils.random(10f, 20f), MathUtils.random(10f, 20f), 60f);
						bolts.add(bolt);
					}
					if ((radius != maxRadius && MathUtils.randomBoolean(0.5f)) || MathUtils.randomBoolean(0.05f)) {
						LightningBolt bolt = (LightningBolt) world.pools.lightningBolts.obtain();
						bolt.generate(originX + halfWidth, originY + attackOffsetY, pt[0], pt[1], MathUtils.random(10f, 10f), MathUtils.random(10f, 10f), 60f);
						bolts.add(bolt);
					}
					x = pt[0];
					y = pt[1];
				} while (angle < 360f);
			}
		}
		if (stasis) {
			pulseTimer += dt;
			// After stasis time is up, a pulse runs on every frame. That pass removes all
			// remaining targets.
			if (pulseTimer > stasisInterval || stasisTime > maxStasisTime) {
				pulseTimer = 0f;
				Circle zone = scratchCircle;
				// Damage uses the ring less 20, so enemies in the outer band are released rather
				// than hit.
				zone.set(originX + halfWidth, originY + attackOffsetY, radius - 20f);
				for (Iterator<Enemy> it = hitTargets.iterator(); it.hasNext(); ) {
					Enemy e = it.next();
					if (e.state == Enemy.State.dead) {
						hitIds.remove(e.hashCode());
						it.remove();
						continue;
					}
					boolean dead = true;
					for (Rectangle hb : e.hitboxes) {
						scratchRect.set(e.originX + hb.x, e.originY + hb.y, hb.width, hb.height);
						if (Intersector.overlaps(zone, scratchRect)) {
							e.takeSpellHit(spawnData, this);
							dead = false;
							break;
						}
					}
					// Enemies that left the zone, or all enemies once stasis ends, lose this
					// trap's damage entry. While stasis is still running, their id is also
					// forgotten, so a later scan can catch them again.
					if (dead || stasisTime > maxStasisTime) {
						e.damageBySource.remove(this, 0f);
						e.updatePeakDamage();
						it.remove();
						if (stasisTime <= maxStasisTime)
							hitIds.remove(e.hashCode());
					}
				}
			}
			if (stasisTime > maxStasisTime) {
				expired = true;
				time = 0f;
			}
		}
		return false;
	}

	/**
	 * Skips the remaining stasis and starts the fade-out that update turns into a true result.
	 */
	public final void kill() {
		expired = true;
		time = 0f;
	}

	/**
	 * Sets placed to false if the hitbox overlaps that of any other actor in pendingEffects, and
	 * to true otherwise.
	 */
	private void updateBlocked() {
		placed = true;
		Rectangle checkHitbox = scratchHitbox;
		checkHitbox.set(originX + hitbox.x, originY + hitbox.y, hitbox.width, hitbox.height);
		for (Actor2 other : world.pendingEffects) {
			if (other != this && checkHitbox.overlaps(other.getHitbox())) {
				placed = false;
				break;
			}
		}
	}

	public final void setPosition(float x, float y) {
		posX = x;
		posY = y;
		originX = x - halfWidth;
		originY = y - depthOffset;
	}

	public final PlacedItem getSpawnData() {
		return spawnData;
	}

	public final void drawRange(ShapeRenderer sr) {
		PlayScreen.drawRangeCircle(sr, originX + halfWidth, originY + attackOffsetY, triggerRadius);
	}

	public final void drawDebug(ShapeRenderer sr) {
		sr.setColor(Color.RED);
		sr.circle(originX + halfWidth, originY + attackOffsetY, 5f);
		sr.circle(originX + halfWidth, originY + attackOffsetY, triggerRadius);
		sr.rect(originX + hitbox.x, originY + hitbox.y, hitbox.width, hitbox.height);
		sr.setColor(Color.CYAN);
		sr.circle(originX, originY, 5f);
	}

	public final Rectangle getHitbox() {
		scratchBounds.set(originX + hitbox.x, originY + hitbox.y, hitbox.width, hitbox.height);
		return scratchBounds;
	}

	public final void draw(SpriteBatch batch) {
		if (!active) updateBlocked();
		if (placed) batch.setColor(1f, 1f, 1f, 1f);
		else batch.setColor(1f, 0f, 0f, 1f);
		if (expired) {
			// The trap fades linearly; with world.cameraZoom at 1 and time at 0.25, alpha is 0.75.
			// It is clamped at 0 once time passes the duration.
			float a = 1f - time / world.cameraZoom;
			if (a < 0f) a = 0f;
			batch.setColor(1f, 1f, 1f, a);
		}
		batch.draw(frame,
				originX + frame.offsetX * scaleX,
				originY + frame.offsetY * scaleY,
				frame.packedWidth * scaleX,
				frame.packedHeight * scaleY);

		if (active && !armed) {
			// The overlay stays hidden for the first second after activation and then fades in,
			// reaching full alpha at 1.5 s when the trap arms. At 1.25 s, alpha is 0.5.
			float a = (time < 1f) ? 0f : ((time - 1f) / 0.5f);
			if (a > 1f) a = 1f;
			batch.setColor(1f, 1f, 1f, a);
		}

		// The stasis overlay is centred on the attack point and drawn 30 units lower.
		if (active)
			batch.draw(stasisFrame,
					originX + halfWidth - stasisWidth / 2f + stasisFrame.offsetX * stasisScaleX,
					originY + attackOffsetY - stasisHeight / 2f + stasisFrame.offsetY * stasisScaleY -
							30f,
					stasisFrame.packedWidth * stasisScaleX,
					stasisFrame.packedHeight * stasisScaleY);
	}

	public final float getX() {
		return posX;
	}

	public final float getY() {
		return posY;
	}

	public final Drawable2 asEntity() {
		return this;
	}
}
