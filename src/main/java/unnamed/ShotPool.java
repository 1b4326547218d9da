package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool for Shot objects, using the default starting capacity.
 */
public final class ShotPool extends Pool<Shot> {

	private MainGame game;

	public ShotPool(MainGame game) {
		this.game = game;
	}

	/**
	 * obtain() calls this only when no freed Shot is waiting.
	 */
	@Override public final Shot newObject() {
		return new Shot(game);
	}

}
