package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pools SpellCaster objects despite its name; newObject builds a SpellCaster.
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
