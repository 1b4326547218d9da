package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool for Effect2 objects, using the default starting capacity.
 */
public final class EffectPool extends Pool<Effect2> {

	private MainGame game;
	
	public EffectPool(MainGame game) {
		this.game = game;
	}
	
	/**
	 * obtain() calls this only when no freed Effect2 is waiting.
	 */
	@Override public final Effect2 newObject() {
		return new Effect2(game);
	}
}
