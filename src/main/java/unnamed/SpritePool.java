package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool for AttackPatternSpawner objects, using the default starting capacity.
 */
public final class SpritePool extends Pool<AttackPatternSpawner> {

	private MainGame game;
	
	public SpritePool(MainGame game) {
		this.game = game;
	}
	
	/**
	 * obtain() calls this only when no freed AttackPatternSpawner is left to reuse.
	 */
	@Override public final AttackPatternSpawner newObject() {
		return new AttackPatternSpawner(game);
	}
}
