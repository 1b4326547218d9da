package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool for Shot objects, using the default starting capacity.
 */
public final class ShotPool extends Pool<SpellProjectile2> {

	private MainGame game;

	public ShotPool(MainGame game) {
		this.game = game;
	}

	/**
	 * obtain() calls this only when no freed SpellProjectile2 is waiting.
	 */
	@Override public final SpellProjectile2 newObject() {
		return new SpellProjectile2(game);
	}

}
