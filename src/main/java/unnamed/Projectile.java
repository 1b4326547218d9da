package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.renneno.grimdefender.base.GameData;

/**
 * Pooled projectile; init resets its state for each shot.
 */
public final class Projectile {	
	public PlacedItem data;
	public ProjectileData texture;
	public float x;
	public float y;
	public float width;
	public float height;
	public float scaleX;
	public float scaleY;
	/* relative, from spawn to target... not from x,y above */
	public float originX;
	public float originY;
	public float angle;
	public float cosAngle;
	public float sinAngle;
	/* origin of projectile texturing */
	public float posX;
	public float posY;
	public Animation<TextureAtlas.AtlasRegion> animation;
	public TextureAtlas.AtlasRegion currentFrame;
	public float stateTime;
	public boolean scaled;
	public int frameIndex;
	public float pivot;
	public int startFrame;
	public boolean active;
	public MainGame game;
	/* movement per second, the spin of a rotating sprite and the rotation it is drawn at */
	public float velX;
	public float velY;
	public float spin;
	public float rotation;
	public float halfWidth;
	public float halfHeight;
	/* enemies pierced so far, or frames left before the first hit check */
	public int pierceCount;
	/* a side shot: it deals the item's side-shot share of the damage and splashes nobody */
	public boolean altDamage;
	/* set each frame when the shot may hit */
	public boolean ready;
	public static final float SPEED = 1500.0f;
	
	public Projectile(MainGame game) {
		this.game = game;
	}
	
	/**
	 * Both bounds are inclusive, so range 3 yields 0 to 3. init resets startFrame, so call this
	 * afterwards.
	 */
	public final void setStartFrame(int range) {
		startFrame = MathUtils.random(0, range);
	}
	
	/** Mode 2 makes a side shot. */
	public final void setMode(int mode) {
		altDamage = mode == 2;
	}

	/** The shot flies the given number of frames before it can hit anything. */
	public final void setDuration(int frames) {
		pierceCount = frames;
	}

	public final void init(ProjectileData texture, PlacedItem spawnData, float spawnX, float spawnY, float targetX, float targetY, float hitboxWidth, float angle, boolean scaled, float pivot) {
		startFrame = 0;
		this.stateTime = 0.0f;
		this.texture = texture;
		this.data = spawnData;
		pierceCount = 0;
		altDamage = false;
		ready = false;
		// Cleared so a reused static projectile does not keep an old animation.
		animation = null;
		if (texture.isAnimated()) {
			this.animation = game.gameData.projectileAnimations.get(texture.getId());
			currentFrame = animation.getKeyFrame(stateTime, true);
		}
		else {
			currentFrame = (TextureAtlas.AtlasRegion) game.skin.getRegion(texture.getTexture());
		}
		this.scaled = scaled;
		if (scaled) {
			this.width = texture.getIngame_width() * 0.8f;
			this.height = texture.getIngame_height() * 0.8f;
		}
		else {
			this.width = texture.getIngame_width();
			this.height = texture.getIngame_height();
		}
		scaleX = this.width/currentFrame.originalWidth;
		scaleY = this.height/currentFrame.originalHeight;
		halfWidth = this.width/2.0f;
		halfHeight = this.height/2.0f;
			
		this.pivot = pivot;
		// Written as a negation, so NaN pivots also take this non-pivot branch.
		if (!(pivot > 0.0f)) {
			x = spawnX;
			y = spawnY - this.height/2.0f;
			originX = targetX - spawnX;
			originY = this.height/2.0f;
		}
		else	{
			x = spawnX - this.width/2.0f;
			y = spawnY - this.height/2.0f;
			originX = this.width/2.0f;
			originY = this.height/2.0f;
		}
		this.angle = angle;
		this.rotation = angle;
		this.spin = texture.getRotating();
		// Cached once here; later changes to angle need another call.
		computeAngleVectors();
		velX = cosAngle * SPEED;
		velY = sinAngle * SPEED;
		/* make origin centered */
		if (pivot > 0f) {
			posX = x + this.width/2.0f;
			posY = y + this.height/2.0f;
		}
		else if (data.type == GameData.ItemType.TRAP_ICE) {
			placeFromLane(hitboxWidth, targetX, targetY, -30f);
		}
		else if (targetX == game.sceneUpdater.spawnPoint.x) {
			placeFromLane(hitboxWidth, targetX, targetY, 20.0f);
		}
		else {
			placeFromLane(hitboxWidth, targetX, targetY, 0);
		}
		this.frameIndex = 0;
		active = true;
	}
	
	public final void advance(float delta) {	
		// Moves against the angle direction, back toward the target that placeFromLane measured
		// out from.
		float advX = -cosAngle * delta;
		float advY = -sinAngle * delta;
		x += advX;
		y += advY;
		posX += advX;
		posY += advY;
	}
	
	/* this only needs to be called when projectile is initialized */
	private void computeAngleVectors() {
		cosAngle = (float)Math.cos(Math.toRadians(angle));
		sinAngle = (float)Math.sin(Math.toRadians(angle));
	}
	
	/* places the origin along the angle, measured from the target */
	private void placeFromLane(float width, float targetX, float targetY, float advance) {		
		// With a hitbox width of 100, a sprite width of 200 and an advance of 0: 50 + 200 - 50 =
		// 200.
		float dist = width/2.0f + this.width - 50.0f - advance;
		posX = targetX + (float)(Math.cos(Math.toRadians(angle)) * dist);
		posY = targetY + (float)(Math.sin(Math.toRadians(angle)) * dist);
	}
}
