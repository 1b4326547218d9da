/*
 * Moves a pooled projectile leftward toward the castle wall, either straight or along a gravity
 * arc, and resolves its impact. setup fills every field from ProjectileData and adds the arrow to
 * game.activeTraps. advance is then called each frame with the iterator over the list that holds
 * it. On the frame the hit point enters a blocked area of the wall, advance queues an impact
 * effect, plays sounds and applies damage. It then removes the arrow through that iterator and
 * returns it to arrowPool.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

import java.util.Iterator;

public final class Arrow {
	public int projectileId;
	public float x;
	public float y;
	public float width;
	public float height;
	public float scaleX;
	public float scaleY;
	public float elapsed;
	public float rotation;
	public float rotationSpeed;
	private float speedX;
	private float velocityY;
	private float maxFall;
	private float gravity;
	public int effectType;
	public float hitOffsetX; // hitpoint from left edge of projectile sprite
	public TextureAtlas.AtlasRegion currentRegion;
	private boolean animated;
	private Animation<TextureAtlas.AtlasRegion> animation;
	public MainGame game;
	public float splashRadius;
	
	/**
	 * Extra vertical speed added only during the first third of a second. It starts equal to
	 * wobbleAccel and loses three times that per second, so it falls linearly to zero; a start of
	 * 400 gives a total drift of about 67 units.
	 */
	private float wobbleVel;
	private float wobbleAccel;
	
		
	public Arrow(MainGame game) {
		this.game = game;
	}
	
	public final void setup(ProjectileData projData, float hitX, float hitY, float traverse, float splashRadius, int effectType, float randY) {
		projectileId = projData.getId();
		this.elapsed = 0.0f;
		width = projData.getIngame_width();
		height = projData.getIngame_height();
		// Puts the sprite's right edge at hitX, shifted by randY.
		x = hitX - width + randY;
		y = hitY - height/2f;
		speedX = traverse;
		this.splashRadius = splashRadius;
		this.effectType = effectType;
		hitOffsetX = projData.getHitpointX();
		rotation = 0.0f;
		rotationSpeed = projData.getRotating();
		// Spin varies by up to 20 percent either way from arrow to arrow.
		rotationSpeed *= MathUtils.random(0.8f, 1.2f);
		
		if (projData.isAnimated()) {
			animated = true;
			animation = game.gameData.projectileAnimations.get(projData.getId());
			currentRegion = animation.getKeyFrame(elapsed, true);
		}
		else {
			animated = false;
			currentRegion = (TextureAtlas.AtlasRegion) game.skin.getRegion(projData.getTexture());
		}
		
		// Scale comes from the first frame's original size and is not recomputed when later frames
		// are shown.
		scaleX = width / currentRegion.originalWidth;
		scaleY = height / currentRegion.originalHeight;	
		if (projData.isParabola()) {
			x += width / 2f;
			gravity = 2400.0f;
			float totalTime = game.castleWall.distanceToWall(hitX, hitY) / speedX;
			// velocityY starts at maxFall and loses gravity each second, reaching -maxFall after
			// totalTime, so the arc ends level with its start. Example: 600 units at 300 per
			// second gives 2 s and a maxFall of 2400.
			maxFall = (gravity * totalTime / 2.0f);
			// A smaller maxFall flattens the arc and reaches the downward cap earlier.
			if (projData.getId() != 51) maxFall *= MathUtils.random(0.75f, 1.0f);
			velocityY = maxFall;
		}
		else {
			maxFall = 0.0f;
			velocityY = 0.0f;
			gravity = 0.0f;
		}
		game.activeTraps.add(this);
		wobbleAccel = wobbleVel = 0.0f;
		if (projData.getId() == 61) wobbleAccel = wobbleVel = MathUtils.random(-400f, 400f);
		if (projData.getId() == 64) wobbleAccel = wobbleVel = MathUtils.random(-600f, 600f);
	}
	
	public final void advance(float delta, Iterator<Arrow> itr2) {
		elapsed += delta;
		/* traverse */
		if (animated) currentRegion = animation.getKeyFrame(elapsed, true);
		
		x -= speedX * delta;
		y += (velocityY * delta);
		if (elapsed < 0.3333f) {
			y += (wobbleVel * delta);
			wobbleVel -= wobbleAccel * delta * 3.0f;
		}
		// Falling speed is capped at maxFall. Straight shots have zero gravity and a zero cap, so
		// their velocityY stays 0.
		if (velocityY > -maxFall) velocityY -= gravity * delta;
		else velocityY = -maxFall;

		rotation += rotationSpeed * delta;
		
		// Impact is tested at the hit point, at the sprite's vertical middle.
		if (game.castleWall.isBlocked(x + hitOffsetX, y + height/2f)) {
			/* effect */
			AnimatedEffect effect = game.pools.effectPool.obtain();
			effect.setupRotated(effectType, x + hitOffsetX, y + height/2f, -1, -1, MathUtils.random(0.0f, 360f));
			game.spawnQueueA.add(effect);
			
			/* sound */
			if (!game.isNewGame) {
				Effect sound = game.pools.overlayPool.obtain();
				sound.init(x + hitOffsetX, y + height/2f, 100.0f, 1.0f);
			}
			/* splash damage */
			if (projectileId == 50 || 
				projectileId == 52 || 
				projectileId == 63 || 
				projectileId == 61 || 
				projectileId == 64) {
				
				game.settingsScreen.delta = 0.01f;
				if (projectileId != 61 && projectileId != 64) {
					game.upgradeManager.playSound("Explosion-1", true, 1);
				}
				else {
					game.upgradeManager.playSound("Boss-Dragon-Fireball-Impact", false, 1);
				}
				game.castleWall.takeDamage(splashRadius, true);
			}
			else {
				if (projectileId == 51 || projectileId == 53) {
					game.settingsScreen.delta = 0.01f;
					game.upgradeManager.playSound("Castle-Hit-Fireball", true, 1);
				}
				else {
					game.upgradeManager.playSound("Castle-Hit-Projectile-2", false, 1);
				}
				game.castleWall.takeDamage(splashRadius, false);
			}			
			/* delete */
			itr2.remove();
			game.pools.arrowPool.free(this);
		}
	}
}
