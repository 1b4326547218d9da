package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class ItemPool extends Pool<LightningTower> {

	private MainGame game;
	
	public ItemPool(MainGame game) {
		// 32 is only the starting size of the free list.
		super(32);
		this.game = game;
	}
	/**
	 * obtain() calls this only when no freed LightningTower is waiting.
	 */
	@Override public final LightningTower newObject() {
		return new LightningTower(game);
	}

}
