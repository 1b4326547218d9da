package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pools Projectile2 objects despite its name; newObject builds a Projectile2.
 */
public final class UnitPool extends Pool<SpellCaster> {

	private MainGame game;
	
	public UnitPool(MainGame game) {
		this.game = game;
	}

	/**
	 * obtain() calls this only when no freed SpellCaster is waiting.
	 */
	@Override public final SpellCaster newObject() {
		return new SpellCaster(game);
	}

}
