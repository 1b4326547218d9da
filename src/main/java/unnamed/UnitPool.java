package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pools Projectile2 objects despite its name; newObject builds a Projectile2.
 */
public final class UnitPool extends Pool<Projectile2> {

	private MainGame game;
	
	public UnitPool(MainGame game) {
		this.game = game;
	}

	/**
	 * obtain() calls this only when no freed Projectile2 is waiting.
	 */
	@Override public final Projectile2 newObject() {
		return new Projectile2(game);
	}

}
