/*
 * Builds Effect objects bound to the game whenever the pool has none freed.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class MissilePool extends Pool<Effect> {

	private MainGame game;
	
	public MissilePool(MainGame game) {
		this.game = game;
	}
	
	@Override public final Effect newObject() {
		return new Effect(game);
	}
}
