package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool for Sprite objects, using the default starting capacity.
 */
public final class SpritePool extends Pool<Sprite> {

	private MainGame game;
	
	public SpritePool(MainGame game) {
		this.game = game;
	}
	
	/**
	 * obtain() calls this only when no freed Sprite is left to reuse.
	 */
	@Override public final Sprite newObject() {
		return new Sprite(game);
	}
}
