/*
 * Drives an automatic player for a battle: each update it picks an enemy to follow, points
 * world.viewCenterOrigin at a spot leading that enemy, and fires whatever sits in item slots 3, 4
 * and 5 when their HUD cooldowns are clear. The chosen enemy stays in target across frames and is
 * rebuilt by a scan of world.activeEntities whenever it is cleared. All spells share one
 * spellCooldown, and every cast pushes it above zero, so at most one slot fires per update.
 * reset() must run before a battle so the timers and the target start from known values.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.renneno.grimdefender.base.GameData.ItemType;
import unnamed.Enemy.State;

public final class TowerAi
{
	/**
	 * Shared delay for all three spell slots; it counts down by delta and must be below zero for
	 * any slot to fire.
	 */
	private float spellCooldown;
	public Enemy target = null;
	/**
	 * Counts down each update; on expiry a boss, suicide or siege target is dropped, and only a
	 * fresh search sets it back to 1 second.
	 */
	private float retargetTimer;
	public boolean hasTarget = false;
	/**
	 * Hits the slot 1 item needs to finish the current target, as computed at the last search;
	 * MAX_VALUE means no count has been made.
	 */
	public int targetCell = Integer.MAX_VALUE;
	/**
	 * Enemy excluded from the next search only, so a forced switch lands on someone else.
	 */
	private Enemy previousTarget = null;
	/**
	 * Keeps a forced switch from repeating within 1 second.
	 */
	private float switchTimer = 0.0f;
	/**
	 * Horizontal lead subtracted from the target's x when aiming the view.
	 */
	public float aimOffset = 0.0f;
	public float spareTimer = 0.0f;
	private MainGame world;

	public TowerAi(MainGame world)
	{
		this.world = world;
	}

	public final void reset()
	{
		target = null;
		// The first spell waits 1.5 seconds, longer than the 1 second used after an idle stretch.
		spellCooldown = 1.5f;
		retargetTimer = 1.0f;
		hasTarget = false;
		targetCell = Integer.MAX_VALUE;
		previousTarget = null;
		// initialized is cleared here and on each search, and set true once a target has aimed the
		// view.
		world.initialized = false;
		switchTimer = 0.0f;
	}

	public final void update(float delta)
	{
		// Nothing ticks while the shop controller is inactive, so all timers freeze.
		if (!world.shopController.isActive())
			return;
		retargetTimer -= delta;
		switchTimer -= delta;
		// While a suicide enemy is in onScreenEnemies, an ordinary target that is not attacking is
		// dropped so the search can prefer suicide enemies again.
		if (target != null && (!target.unitData.isSuicide() && !(target.state == State.attack)))
		{
			boolean canSwitch = false;
			for (Enemy onScreenEnemy : world.onScreenEnemies)
				if (onScreenEnemy.unitData.isSuicide())
				{
					canSwitch = true;
					break;
				}
			if (canSwitch)
				target = null;
		}
		// Clearing a boss, suicide or siege target once a second lets the search below reconsider
		// it; the search may pick the same enemy again.
		if (retargetTimer < 0.0f)
			if (target != null && (target.unitData.isBoss() || target.unitData.isSuicide() || target.unitData.isSiege()))
				target = null;
		// When the hit count is 0 and the switch timer has run out, the current target is set
		// aside so the search must choose a different enemy.
		if (targetCell == 0 && switchTimer < 0.0f)
		{
			previousTarget = target;
			target = null;
			switchTimer = 1.0f;
		}
		if (target == null)
		{
			Array<Enemy> enemies = world.activeEntities;
			float minDistX = Float.MAX_VALUE;
			target = null;
			for (Enemy enemy : enemies)
			{
				if (enemy.state == State.dead)
					continue;
				// Enemies past x 1920 are skipped unless they are being pushed, that is,
				// pushVelocity is nonzero.
				if (enemy.pushVelocity == 0.0f && enemy.originX + enemy.targetPointX > 1920.0f)
					continue;
				if (enemy == previousTarget)
					continue;
				float distX = enemy.originX + enemy.targetPointX;
				// The first candidate is taken unconditionally so later ones have something to
				// compare with.
				if (target == null)
				{
					target = enemy;
					minDistX = distX;
					continue;
				}
				// suicide enemies take precedence, otherwise the nearest one wins
				if (enemy.unitData.isSuicide())
				{
					if (target.unitData.isSuicide())
					{
						if (distX < minDistX)
						{
							target = enemy;
							minDistX = distX;
						}
					} else
					{
						target = enemy;
						minDistX = distX;
					}
				} else if (!target.unitData.isSuicide())
				{
					if (distX < minDistX)
					{
						target = enemy;
						minDistX = distX;
					}
				}
			}
			// The exclusion lasts for this one search; a later search may choose the old target
			// again.
			previousTarget = null;
			world.initialized = false;
			retargetTimer = 1.0f;
			if (target == null)
				hasTarget = false;
			else
			{
				// targetCell keeps its old value when slot 1 is empty. Example with damage 10,
				// shield 25, health 40: 25/10 gives 2 plus 1 for the remainder 5, then 40/10 adds
				// 4 with no remainder, so targetCell is 7.
				if (world.sceneUpdater.slots[1] != null)
				{
					// hits needed to break through shield and health
					float shield = target.shield % world.sceneUpdater.slots[1].damage;
					targetCell = (int) (target.shield / world.sceneUpdater.slots[1].damage);
					if (shield > 0.0f)
						targetCell++;
					float health = target.health % world.sceneUpdater.slots[1].damage;
					targetCell += (int) (target.health / world.sceneUpdater.slots[1].damage);
					if (health > 0.0f)
						targetCell++;
					// A count of 1 is raised to 2, so a search never leaves targetCell at 1.
					if (targetCell == 1)
						targetCell++;
				}
			}
		}
		if (target != null)
		{
			// The lead grows with distance from sceneUpdater.center and with the target's speed:
			// at distance 950 and currentSpeed 3.5, 950/1900*3.5/1.75 gives 1.0, and
			// pushVelocity*20 is then subtracted.
			aimOffset = GeneralUtil.distance(world.sceneUpdater.center.x, world.sceneUpdater.center.y, target.originX + target.targetPointX, target.originY + target.targetPointY) / 1900.0f * target.currentSpeed / 1.75f;
			aimOffset -= target.pushVelocity * 20.0f;
			// No lead while the target attacks, spawns or casts.
			if (target.state == State.attack || target.state == State.spawn || target.state == State.cast)
				aimOffset = 0.0f;
			// The aim point is the target point shifted by aimOffset toward lower x.
			world.viewCenterOrigin.x = target.originX + target.targetPointX - aimOffset;
			world.viewCenterOrigin.y = target.originY + target.targetPointY;
			world.initialized = true;
			// The view still follows a dead target this frame, and it is dropped so the next
			// update searches again.
			if (target.state == State.dead)
				target = null;
			else
			{
				// A target past x 1920 is dropped as soon as any entity in onScreenEnemies is
				// below x 1820.
				if (target.originX + target.targetPointX > 1920.0f)
				{
					boolean canSwitch = false;
					for (Enemy enemy : world.onScreenEnemies)
					{
						if (enemy.originX + enemy.targetPointX < 1820.0f)
						{
							canSwitch = true;
							break;
						}
					}
					if (canSwitch)
						target = null;
				}
			}
		}
		spellCooldown -= delta;
		// If no slot has cast for more than two frames past zero, the delay snaps back to 1
		// second. With delta 0.016 the cut-off is -0.032, so a clear slot gets about two frames to
		// fire before the AI waits again.
		if (spellCooldown < -delta * 2.0f)
			spellCooldown = 1.0f;

		// Each slot block has the same four branches: fire or ice at a cluster, pushback toward a
		// fixed point, lightning at the highest-power enemy, and a trap for any other item type. A
		// cast copies the item's cooldown into the matching HUD cooldown, which must be exactly 0
		// to fire, and dims the slot icon to alpha 0.4.
		if (world.sceneUpdater.slots[3] != null && spellCooldown < 0.0f && world.screenLayers.battleHud.cooldown1 == 0.0f)
		{
			if (world.sceneUpdater.slots[3].type == ItemType.SPELL_FIRE || world.sceneUpdater.slots[3].type == ItemType.SPELL_ICE)
			{
				// The menuHandler calls run in this order: initialize, runKMeans, then
				// pickTargetCluster. A null path leaves spellCooldown negative, so the next frame
				// retries.
				world.menuHandler.initialize();
				world.menuHandler.runKMeans();
				WaypointPath path = world.menuHandler.pickTargetCluster();
				if (path != null)
				{
					// Fire and ice are cast only if the cluster has no target or its target is
					// attacking, spawning or casting; otherwise the AI waits 1 second.
					if (path.target == null || (path.target != null && (path.target.state == State.attack || path.target.state == State.spawn || path.target.state == State.cast)))
					{
						// The aim is shifted to lower x by 0.7 times the path progress, then
						// clamped to 475..1820; posX 1700 with progress 100 gives 1630.
						float aimPosX = path.currentWaypoint.posX - path.progress * 0.7f;
						if (aimPosX < 475.0f)
							aimPosX = 475.0f;
						if (aimPosX > 1820.0f)
							aimPosX = 1820.0f;
						SpellCaster p = (SpellCaster) world.pools.spellCasters.obtain();
						p.cast(world.sceneUpdater.slots[3], aimPosX, path.currentWaypoint.posY);
						world.screenLayers.battleHud.cooldown1 = world.sceneUpdater.slots[3].cooldown;
						world.screenLayers.battleHud.spellImage1.setColor(1.0f, 1.0f, 1.0f, 0.4f);
						// The next cast from any slot waits a random 1.25 to 3 seconds.
						spellCooldown = MathUtils.random(1.25f, 3.0f);
					} else
						spellCooldown = 1.0f;
				}
			} else if (world.sceneUpdater.slots[3].type == ItemType.SPELL_PUSHBACK)
			{
				world.menuHandler.initialize();
				world.menuHandler.runKMeans();
				WaypointPath path = world.menuHandler.pickTargetCluster();
				if (path != null)
				{
					float aimPosX = path.currentWaypoint.posX - path.progress * 0.7f;
					// Pushback aim is pulled halfway toward (1300, 505): x 1630 becomes 1465 and y
					// 705 becomes 605. After that x is clamped to 475..1820, while y is not
					// clamped.
					aimPosX = (aimPosX - 1300.0f) / 2.0f + 1300.0f;
					if (aimPosX < 475.0f)
						aimPosX = 475.0f;
					if (aimPosX > 1820.0f)
						aimPosX = 1820.0f;
					float aimPosY = path.currentWaypoint.posY;
					aimPosY = (aimPosY - 505.0f) / 2.0f + 505.0f;
					SpellCaster p = (SpellCaster) world.pools.spellCasters.obtain();
					p.cast(world.sceneUpdater.slots[3], aimPosX, aimPosY);
					world.screenLayers.battleHud.cooldown1 = world.sceneUpdater.slots[3].cooldown;
					world.screenLayers.battleHud.spellImage1.setColor(1.0f, 1.0f, 1.0f, 0.4f);
					spellCooldown = MathUtils.random(1.25f, 3.0f);
				}
			} else if (world.sceneUpdater.slots[3].type == ItemType.SPELL_LIGHTNING)
			{
				// Enemies with asset ids 51, 53, 54 or 58 are struck only while attacking,
				// spawning or casting; otherwise the strike waits 1 second. If findBestTarget
				// returns null, spellCooldown stays negative and the next frame retries.
				Enemy enemy = findBestTarget();
				if (enemy != null && (enemy.unitData.getAsset_id() == 51 || enemy.unitData.getAsset_id() == 53 || enemy.unitData.getAsset_id() == 54 || enemy.unitData.getAsset_id() == 58) && !(enemy.state == State.attack || enemy.state == State.spawn || enemy.state == State.cast))
				{
					enemy = null;
					spellCooldown = 1.0f;
				}
				if (enemy != null)
				{
					// The struck enemy is also stored in settingsScreen.selectedEnemy.
					world.settingsScreen.selectedEnemy = enemy;
					SpellCaster p = (SpellCaster) world.pools.spellCasters.obtain();
					p.cast(world.sceneUpdater.slots[3], enemy.originX + enemy.targetPointX, enemy.originY + enemy.targetPointY);
					world.screenLayers.battleHud.cooldown1 = world.sceneUpdater.slots[3].cooldown;
					world.screenLayers.battleHud.spellImage1.setColor(1.0f, 1.0f, 1.0f, 0.4f);
					spellCooldown = MathUtils.random(1.25f, 3.0f);
				}
			} else
			{
				// The trap lands at a random spot across the full width of trapField.playArea,
				// inset 100 from its bottom and top edges.
				float trapPosX = MathUtils.random(world.trapField.playArea.x, world.trapField.playArea.x + world.trapField.playArea.width);
				float trapPosY = MathUtils.random(world.trapField.playArea.y + 100.0f, world.trapField.playArea.y + world.trapField.playArea.height - 100.0f);
				// The first argument is the slot index, 3 here and 4 and 5 in the later blocks.
				Actor2 trap = world.stageManager.spawnTrap(3, trapPosX, trapPosY, false);
				trap.engage();
				spellCooldown = MathUtils.random(1.25f, 3.0f);
				world.screenLayers.battleHud.cooldown1 = world.sceneUpdater.slots[3].cooldown;
				world.screenLayers.battleHud.spellImage1.setColor(1.0f, 1.0f, 1.0f, 0.4f);
			}
		}
		// Slot 4 repeats the slot 3 logic against cooldown2 and spellImage2, and it is reached
		// only if slot 3 did not cast this update.
		if (world.sceneUpdater.slots[4] != null && spellCooldown < 0.0f && world.screenLayers.battleHud.cooldown2 == 0.0f)
		{
			if (world.sceneUpdater.slots[4].type == ItemType.SPELL_FIRE || world.sceneUpdater.slots[4].type == ItemType.SPELL_ICE)
			{
				world.menuHandler.initialize();
				world.menuHandler.runKMeans();
				WaypointPath path = world.menuHandler.pickTargetCluster();
				if (path != null)
				{
					if (path.target == null || (path.target != null && (path.target.state == State.attack || path.target.state == State.spawn || path.target.state == State.cast)))
					{
						float aimPosX = path.currentWaypoint.posX - path.progress * 0.7f;
						if (aimPosX < 475.0f)
							aimPosX = 475.0f;
						if (aimPosX > 1820.0f)
							aimPosX = 1820.0f;
						SpellCaster p = (SpellCaster) world.pools.spellCasters.obtain();
						p.cast(world.sceneUpdater.slots[4], aimPosX, path.currentWaypoint.posY);
						world.screenLayers.battleHud.cooldown2 = world.sceneUpdater.slots[4].cooldown;
						world.screenLayers.battleHud.spellImage2.setColor(1.0f, 1.0f, 1.0f, 0.4f);
						spellCooldown = MathUtils.random(1.25f, 3.0f);
					} else
						spellCooldown = 1.0f;
				}
			} else if (world.sceneUpdater.slots[4].type == ItemType.SPELL_PUSHBACK)
			{
				world.menuHandler.initialize();
				world.menuHandler.runKMeans();
				WaypointPath path = world.menuHandler.pickTargetCluster();
				if (path != null)
				{
					float aimPosX = path.currentWaypoint.posX - path.progress * 0.7f;
					aimPosX = (aimPosX - 1300.0f) / 2.0f + 1300.0f;
					if (aimPosX < 475.0f)
						aimPosX = 475.0f;
					if (aimPosX > 1820.0f)
						aimPosX = 1820.0f;
					float aimPosY = path.currentWaypoint.posY;
					aimPosY = (aimPosY - 505.0f) / 2.0f + 505.0f;
					SpellCaster p = (SpellCaster) world.pools.spellCasters.obtain();
					p.cast(world.sceneUpdater.slots[4], aimPosX, aimPosY);
					world.screenLayers.battleHud.cooldown2 = world.sceneUpdater.slots[4].cooldown;
					world.screenLayers.battleHud.spellImage2.setColor(1.0f, 1.0f, 1.0f, 0.4f);
					spellCooldown = MathUtils.random(1.25f, 3.0f);
				}
			} else if (world.sceneUpdater.slots[4].type == ItemType.SPELL_LIGHTNING)
			{
				Enemy enemy = findBestTarget();
				if (enemy != null && (enemy.unitData.getAsset_id() == 51 || enemy.unitData.getAsset_id() == 53 || enemy.unitData.getAsset_id() == 54 || enemy.unitData.getAsset_id() == 58) && !(enemy.state == State.attack || enemy.state == State.spawn || enemy.state == State.cast))
				{
					enemy = null;
					spellCooldown = 1.0f;
				}
				if (enemy != null)
				{
					world.settingsScreen.selectedEnemy = enemy;
					SpellCaster p = (SpellCaster) world.pools.spellCasters.obtain();
					p.cast(world.sceneUpdater.slots[4], enemy.originX + enemy.targetPointX, enemy.originY + enemy.targetPointY);
					world.screenLayers.battleHud.cooldown2 = world.sceneUpdater.slots[4].cooldown;
					world.screenLayers.battleHud.spellImage2.setColor(1.0f, 1.0f, 1.0f, 0.4f);
					spellCooldown = MathUtils.random(1.25f, 3.0f);
				}
			} else
			{
				float trapPosX = MathUtils.random(world.trapField.playArea.x, world.trapField.playArea.x + world.trapField.playArea.width);
				float trapPosY = MathUtils.random(world.trapField.playArea.y + 100.0f, world.trapField.playArea.y + world.trapField.playArea.height - 100.0f);
				Actor2 trap = world.stageManager.spawnTrap(4, trapPosX, trapPosY, false);
				trap.engage();
				spellCooldown = MathUtils.random(1.25f, 3.0f);
				world.screenLayers.battleHud.cooldown2 = world.sceneUpdater.slots[4].cooldown;
				world.screenLayers.battleHud.spellImage2.setColor(1.0f, 1.0f, 1.0f, 0.4f);
			}
		}
		// Slot 5 repeats it against cooldown3 and spellImage3, and it runs only if neither earlier
		// slot cast.
		if (world.sceneUpdater.slots[5] != null && spellCooldown < 0.0f && world.screenLayers.battleHud.cooldown3 == 0.0f)
		{
			if (world.sceneUpdater.slots[5].type == ItemType.SPELL_FIRE || world.sceneUpdater.slots[5].type == ItemType.SPELL_ICE)
			{
				world.menuHandler.initialize();
				world.menuHandler.runKMeans();
				WaypointPath path = world.menuHandler.pickTargetCluster();
				if (path != null)
				{
					if (path.target == null || (path.target != null && (path.target.state == State.attack || path.target.state == State.spawn || path.target.state == State.cast)))
					{
						float aimPosX = path.currentWaypoint.posX - path.progress * 0.7f;
						if (aimPosX < 475.0f)
							aimPosX = 475.0f;
						if (aimPosX > 1820.0f)
							aimPosX = 1820.0f;
						SpellCaster p = (SpellCaster) world.pools.spellCasters.obtain();
						p.cast(world.sceneUpdater.slots[5], aimPosX, path.currentWaypoint.posY);
						world.screenLayers.battleHud.cooldown3 = world.sceneUpdater.slots[5].cooldown;
						world.screenLayers.battleHud.spellImage3.setColor(1.0f, 1.0f, 1.0f, 0.4f);
						spellCooldown = MathUtils.random(1.25f, 3.0f);
					} else
						spellCooldown = 1.0f;
				}
			} else if (world.sceneUpdater.slots[5].type == ItemType.SPELL_PUSHBACK)
			{
				world.menuHandler.initialize();
				world.menuHandler.runKMeans();
				WaypointPath path = world.menuHandler.pickTargetCluster();
				if (path != null)
				{
					float aimPosX = path.currentWaypoint.posX - path.progress * 0.7f;
					aimPosX = (aimPosX - 1300.0f) / 2.0f + 1300.0f;
					if (aimPosX < 475.0f)
						aimPosX = 475.0f;
					if (aimPosX > 1820.0f)
						aimPosX = 1820.0f;
					float aimPosY = path.currentWaypoint.posY;
					aimPosY = (aimPosY - 505.0f) / 2.0f + 505.0f;
					SpellCaster p = (SpellCaster) world.pools.spellCasters.obtain();
					p.cast(world.sceneUpdater.slots[5], aimPosX, aimPosY);
					world.screenLayers.battleHud.cooldown3 = world.sceneUpdater.slots[5].cooldown;
					world.screenLayers.battleHud.spellImage3.setColor(1.0f, 1.0f, 1.0f, 0.4f);
					spellCooldown = MathUtils.random(1.25f, 3.0f);
				}
			} else if (world.sceneUpdater.slots[5].type == ItemType.SPELL_LIGHTNING)
			{
				Enemy enemy = findBestTarget();
				if (enemy != null && (enemy.unitData.getAsset_id() == 51 || enemy.unitData.getAsset_id() == 53 || enemy.unitData.getAsset_id() == 54 || enemy.unitData.getAsset_id() == 58) && !(enemy.state == State.attack || enemy.state == State.spawn || enemy.state == State.cast))
				{
					enemy = null;
					spellCooldown = 1.0f;
				}
				if (enemy != null)
				{
					world.settingsScreen.selectedEnemy = enemy;
					SpellCaster p = (SpellCaster) world.pools.spellCasters.obtain();
					p.cast(world.sceneUpdater.slots[5], enemy.originX + enemy.targetPointX, enemy.originY + enemy.targetPointY);
					world.screenLayers.battleHud.cooldown3 = world.sceneUpdater.slots[5].cooldown;
					world.screenLayers.battleHud.spellImage3.setColor(1.0f, 1.0f, 1.0f, 0.4f);
					spellCooldown = MathUtils.random(1.25f, 3.0f);
				}
			} else
			{
				float trapPosX = MathUtils.random(world.trapField.playArea.x, world.trapField.playArea.x + world.trapField.playArea.width);
				float trapPosY = MathUtils.random(world.trapField.playArea.y + 100.0f, world.trapField.playArea.y + world.trapField.playArea.height - 100.0f);
				Actor2 trap = world.stageManager.spawnTrap(5, trapPosX, trapPosY, false);
				trap.engage();
				spellCooldown = MathUtils.random(1.25f, 3.0f);
				world.screenLayers.battleHud.cooldown3 = world.sceneUpdater.slots[5].cooldown;
				world.screenLayers.battleHud.spellImage3.setColor(1.0f, 1.0f, 1.0f, 0.4f);
			}
		}
	}

	/**
	 * Returns the live enemy at x 1920 or less whose level spawn entry has the highest power.
	 * Because maxPriority starts at 0, units with power 0 or less are never chosen, and on a tie
	 * the earliest in activeEntities wins. Returns null when no enemy qualifies.
	 */
	private Enemy findBestTarget()
	{
		Enemy t = null;
		float maxPriority = 0;
		for (Enemy e : world.activeEntities)
		{
			if (e.state == State.dead)
				continue;
			if (e.originX + e.targetPointX > 1920.0f)
				continue;
			SpawnEntry unit = world.levelManager.findEntryById(e.unitData.getId());
			if (unit.power > maxPriority)
			{
				t = e;
				maxPriority = unit.power;
			}
		}
		return t;
	}

}
