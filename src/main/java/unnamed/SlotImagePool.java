/*
 * Builds square slot images from the "box/slot_bg" drawable, each side game.leftLaneX, reserving
 * room for 20 freed ones.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

public final class SlotImagePool extends Pool<Image> {

	private MainGame game;
	
	public SlotImagePool(MainGame game) {
		super(20);
		this.game = game;
	}

	@Override public final Image newObject() {
		Image slot = new Image(game.skin.getDrawable("box/slot_bg"));
		slot.setSize(game.leftLaneX, game.leftLaneX);
		return slot;
	}
}
