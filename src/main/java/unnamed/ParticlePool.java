package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool for ChainLightning objects, each bound to the game it was built with.
 */
public final class ParticlePool extends Pool<ChainLightning> {
	
	private MainGame game;
	
	public ParticlePool(MainGame game) {
		// 256 is only the starting size of the free list; the pool can still grow past it.
		super(256);
		this.game = game;
	}
	
	/**
	 * obtain() calls this only when no freed effect is left to reuse.
	 */
	@Override public final ChainLightning newObject() {
		return new ChainLightning(game);
	}
}
