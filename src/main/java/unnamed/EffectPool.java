package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool for Effect2 objects, using the default starting capacity.
 */
public final class EffectPool extends Pool<AnimatedEffect> {

	private MainGame game;
	
	public EffectPool(MainGame game) {
		this.game = game;
	}
	
	/**
	 * obtain() calls this only when no freed AnimatedEffect is waiting.
	 */
	@Override public final AnimatedEffect newObject() {
		return new AnimatedEffect(game);
	}
}
