/*
 * Places a pooled, animated unit on the field that fires sweeping fans of projectiles at enemies
 * in range. setup reads its size, range and animation from the game tables and queues it in
 * pendingActors. step or engage then asks trapField for a free spot and moves it into
 * pendingEffects, or returns it to the pool if there is none. Each update advances the animation
 * and drives any burst held in a TurretState. After 0.5 s idle it searches the spatial grid for a
 * living, unshielded target. tier counts the bursts left, and update returns true once tier is
 * zero with no burst running.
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
import com.badlogic.gdx.utils.Pools;

public class Minion extends Drawable2 implements Actor2 {
	/**
	 * Scratch shapes are shared by every Minion so no allocation happens per frame. getHitbox
	 * hands out scratchBounds itself, so its values hold only until the next getHitbox call on any
	 * Minion.
	 */
	private static Rectangle scratchHitbox = new Rectangle();
	private static Rectangle scratchRect = new Rectangle();
	private static Circle scratchCircle = new Circle();
	private static Rectangle scratchBounds = new Rectangle();
	private MainGame world;
	private PlacedItem spawnData;
	public Rectangle bodyBox;
	private Animation walkAnim;
	private TextureAtlas.AtlasRegion frame;
	/**
	 * These map atlas source pixels to in-game size; a frame 64 pixels wide shown 32 wide gives
	 * 0.5.
	 */
	private float scaleX, scaleY;
	/**
	 * originX is the horizontal centre of the unit, so the hitbox and sprite are shifted left by
	 * this amount.
	 */
	private float halfWidth;
	private float animTime;
	private TurretState spinner;
	private float attackOffsetY;
	private float range;
	private float idleTime, pauseTimer;
	/**
	 * Bursts remaining; set in setup to 1, 2 or 3 and lowered by one each time a burst starts.
	 */
	private int tier;
	public boolean active;
	public boolean placed;
	/**
	 * The walk point as placed; originY sits depthOffset below it, and step and engage copy the
	 * settled origin back into these.
	 */
	private float posX, posY;
	private boolean attacking;

	public final void setup(MainGame game, PlacedItem data, float x, float y) {
		posX = x;
		posY = y;
		world = game;
		spawnData = data;
		TrapData td = game.gameData.trapTable.get(data.itemId);
		originX = x;
		depthOffset = td.getWalkPointY();
		// Drawing and collisions use the origin, which is the walk point lowered by the table's
		// walk-point offset.
		originY = y - depthOffset;
		attackOffsetY = td.getAttackPointY();
		range = td.getRange();
		bodyBox = game.gameData.spawnZones.get(td.getId());
		walkAnim = game.gameData.effectAnims.get(data.itemId);
		frame = (TextureAtlas.AtlasRegion) walkAnim.getKeyFrame(0f);
		scaleX = (float) td.getIngame_width() / frame.originalWidth;
		scaleY = (float) td.getIngame_height() / frame.originalHeight;
		halfWidth = td.getIngame_width() / 2f;
		// A random start phase keeps several copies of the same unit from animating in lockstep.
		animTime = MathUtils.random(0f, walkAnim.getAnimationDuration());
		spinner = new TurretState(game);
		game.pendingActors.add(this);
		// Item ids cycle through three tiers, e.g. id 5 gives (4 % 3) + 1 = 2 bursts and id 3
		// gives 3.
		tier = (data.itemId - 1) % 3 + 1;
		idleTime = 0f;
		pauseTimer = 0f;
		attacking = false;
		active = false;
		placed = false;
	}

	public final void setPosition(float x, float y) {
		posX = x;
		posY = y;
		originX = x;
		originY = y - depthOffset;
	}

	/**
	 * Does nothing unless the shop controller is active. Placement is checked against actors
	 * already settled; if the unit overlaps one, the origin is moved so the hitbox corner lands on
	 * the free point. For example, a hitbox at x 40 and a free x of 55 shift originX by 15.
	 */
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
		posX = originX;
		posY = originY + depthOffset;
	}

	/**
	 * Like step, but it skips the shop check and the overlap test, so it only relocates when
	 * placed is still false. It also starts attacking at once and reports with false when no free
	 * spot exists, after the unit has been freed.
	 */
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
		attacking = true;
		animTime = MathUtils.random(0f, walkAnim.getAnimationDuration());
		posX = originX;
		posY = originY + depthOffset;
		return true;
	}

	/**
	 * Trusts the current position as placement without any overlap or free-spot search.
	 */
	public final void markArrived() {
		active = true;
		placed = true;
		world.pendingEffects.add(this);
		attacking = true;
		animTime = MathUtils.random(0f, walkAnim.getAnimationDuration());
	}

	public final PlacedItem getSpawnData() {
		return spawnData;
	}

	public final boolean update(float dt) {
		animTime += dt;
		idleTime += dt;
		frame = (TextureAtlas.AtlasRegion) walkAnim.getKeyFrame(animTime);
		boolean canAttack;
		// shotsLeft above zero means a burst is in progress. Each frame of the burst fires four
		// projectiles and blocks new target searches.
		if (spinner.shotsLeft == 0) {
			canAttack = true;
		} else {
			spinner.elapsed += dt;
			// sweep the firing angle back and forth between about -70 and 70 degrees
			if (spinner.angle > 70f) {
				spinner.sweepingBack = true;
			} else if (spinner.angle < -70f) {
				spinner.sweepingBack = false;
			}
			if (!spinner.sweepingBack) {
				spinner.angle += 10f;
			} else {
				spinner.angle -= 10f;
			}
			Projectile shot1 = (Projectile) spinner.game.pools.projectilePool.obtain();
			shot1.init(spinner.projectileType, spinner.owner, spinner.x, spinner.y, spinner.x, spinner.y, 0f, spinner.angle, false, 0f);
			spinner.game.activeProjectiles.add(shot1);
			Projectile shot2 = (Projectile) spinner.game.pools.projectilePool.obtain();
			shot2.init(spinner.projectileType, spinner.owner, spinner.x, spinner.y, spinner.x, spinner.y, 0f, -spinner.angle, false, 0f);
			spinner.game.activeProjectiles.add(shot2);
			Projectile shot3 = (Projectile) spinner.game.pools.projectilePool.obtain();
			shot3.init(spinner.projectileType, spinner.owner, spinner.x, spinner.y, spinner.x, spinner.y, 0f, -spinner.angle / 2f, false, 0f);
			spinner.game.activeProjectiles.add(shot3);
			Projectile shot4 = (Projectile) spinner.game.pools.projectilePool.obtain();
			shot4.init(spinner.projectileType, spinner.owner, spinner.x, spinner.y, spinner.x, spinner.y, 0f, -spinner.angle / 2f, false, 0f);
			spinner.game.activeProjectiles.add(shot4);
			spinner.shotsLeft--;
			canAttack = false;
		}
		// With no bursts left and none running, the unit reports true. This is the only place
		// where update returns true.
		if (tier == 0 && canAttack) return true;
		if (!attacking && idleTime > 0.5f && canAttack) {
			attacking = true;
			// Seeding the timer at the threshold makes the first search run on the same frame as
			// the dt is added.
			pauseTimer = 0.1f;
		}
		if (attacking) {
			pauseTimer += dt;
			if (pauseTimer > 0.1f) {
				Array<Enemy> found = world.spatialGrid.queryNear(originX, originY + attackOffsetY, range);
				// Shuffling makes the pick random among the candidates instead of following grid
				// order.
				found.shuffle();
				scratchCircle.set(originX, originY + attackOffsetY, range);
				Enemy target = null;
				for (Enemy e : found) {
					// Dead or shielded enemies are never chosen; an enemy counts as in range if
					// any of its hitboxes touches the attack circle.
					if (e.state == Enemy.State.dead || e.shield > 0f) continue;
					for (Rectangle hb : e.hitboxes) {
						scratchRect.set(e.originX + hb.x, e.originY + hb.y, hb.width, hb.height);
						if (Intersector.overlaps(scratchCircle, scratchRect)) {
							target = e;
							break;
						}
					}
					if (target != null) break;
				}
				if (target != null) {
					attacking = false;
					idleTime = 0f;
					// start a new 200-shot burst from the attack point
					spinner.elapsed = 0f;
					spinner.projectileType = spinner.game.gameData.extraTable.get(32);
					spinner.x = originX;
					spinner.y = originY + attackOffsetY;
					spinner.owner = spawnData;
					spinner.sweepingBack = false;
					spinner.angle = 0f;
					spinner.shotsLeft = 200;
					tier--;
				}
				// With no target found, attacking stays true and the search repeats every 0.1 s.
				pauseTimer = 0f;
				return false;
			}
		}
		return false;
	}

	/**
	 * Sets placed to false if this unit's body box overlaps the hitbox of any other actor already
	 * in pendingEffects, and to true otherwise.
	 */
	private void updateBlocked() {
		placed = true;
		Rectangle checkHitbox = scratchHitbox;
		checkHitbox.set(originX + bodyBox.x - halfWidth, originY + bodyBox.y, bodyBox.width, bodyBox.height);
		for (Actor2 other : world.pendingEffects) {
			if (other != this && checkHitbox.overlaps(other.getHitbox())) {
				placed = false;
				break;
			}
		}
	}

	public final void kill() {
	}

	public final void draw(SpriteBatch batch) {
		// Before it becomes active, the blocked state is recomputed each frame so the placement
		// preview follows the unit as it is moved.
		if (!active) updateBlocked();
		if (!placed) batch.setColor(1f, 0f, 0f, 1f);
		else batch.setColor(1f, 1f, 1f, 1f);
		batch.setColor(1f, 1f, 1f, 1f);
		float centerX = originX;
		// The atlas trims transparent edges, so the packed region is drawn at its scaled offset to
		// keep the frame's original framing.
		batch.draw(frame,
				centerX + frame.offsetX * scaleX - halfWidth,
				originY + frame.offsetY * scaleY,
				frame.packedWidth * scaleX,
				frame.packedHeight * scaleY);
	}

	public final void drawRange(ShapeRenderer sr) {
		sr.begin(ShapeRenderer.ShapeType.Line);
		sr.setColor(Color.ORANGE);
		sr.circle(originX, originY + attackOffsetY, range);
		sr.end();
	}

	public final void drawDebug(ShapeRenderer sr) {
		sr.setColor(Color.RED);
		sr.circle(originX, originY + attackOffsetY, 5f);
		sr.circle(originX, originY + attackOffsetY, range);
		sr.rect(originX - halfWidth + bodyBox.x, originY + bodyBox.y, bodyBox.width, bodyBox.height);
	}

	/**
	 * The body box is given relative to the unit's centre, hence the halfWidth shift.
	 */
	public final Rectangle getHitbox() {
		scratchBounds.set(
				originX - halfWidth + bodyBox.x, originY + bodyBox.y,
				bodyBox.width, bodyBox.height);
		return scratchBounds;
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
