/*
 * Shows short-lived reward popups, each an icon sized by reward kind plus a number, that drift
 * upward and fade out. addReward takes a popup from a pool and appends it to popups. update ages
 * and moves each popup and returns it to the pool once it expires, while clear returns them all at
 * once. The font field must be set before addReward, because the constructor leaves it unset.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;

public final class DamageTextRenderer {

	public MainGame game;
	GlyphLayout layout;
	public BitmapFont font;

	public Array<RewardPopup> popups;
	private RewardPopupPool pool;

	public void clear() {
		for (RewardPopup popup : popups) pool.free(popup);
		popups.clear();
	}

	public void addReward(float posX, float posY, int reward, int id) {
		// Kind 1 is skipped entirely while the save's isDc() flag is true, and no popup is taken
		// from the pool.
		if (id == 1 && game.gameData.liveSave.isDc()) return;
		RewardPopup popup = pool.obtain();
		popup.text = Integer.toString(reward);
		popup.tint = Color.WHITE;
		// Kinds 0, 1 and 2 pick an atlas region and a square size of 25, 50 or 60. The position is
		// shifted by half that size, so the passed point is the icon centre, less the game's
		// language offset.
		switch (id) {
			case 0:
				popup.icon = (TextureAtlas.AtlasRegion) game.skin.getRegion("box/gold");
				popup.iconWidth = 25f;
				popup.iconHeight = 25f;
				popup.posX = posX - popup.iconWidth / 2f - game.langOffsetA;
				popup.posY = posY - popup.iconHeight / 2f - 1f;
				popup.bobOffset = 0f;
				break;
			case 1:
				popup.icon = (TextureAtlas.AtlasRegion) game.skin.getRegion("box/ruby");
				popup.iconWidth = 50f;
				popup.iconHeight = 50f;
				popup.posX = posX - popup.iconWidth / 2f - game.langOffsetA;
				popup.posY = posY - popup.iconHeight / 2f + 1f;
				popup.bobOffset = -3f;
				break;
			case 2:
				popup.icon = (TextureAtlas.AtlasRegion) game.skin.getRegion("box/darkstone");
				popup.iconWidth = 60f;
				popup.iconHeight = 60f;
				popup.posX = posX - popup.iconWidth / 2f - game.langOffsetA;
				popup.posY = posY - popup.iconHeight / 2f - 1f;
				popup.bobOffset = -4f;
				break;
		}
		// The scales map the region's original size to the target size; for example, a 100-pixel
		// region shown at 25 gets 0.25.
		popup.scaleX = popup.iconWidth / popup.icon.originalWidth;
		popup.scaleY = popup.iconHeight / popup.icon.originalHeight;

		// keep the popup inside the 1920 wide virtual screen
		if (popup.posX + popup.iconWidth + 30f > 1920f) {
			// Example: kind 0 at posX 1900 with zero offset gives 1887.5, and 1887.5 + 25 + 30 =
			// 1942.5 exceeds 1920, so posX becomes 1865.
			popup.posX = 1920f - popup.iconWidth - 30f;
		}
		layout.setText(font, popup.text);
		// The text height follows the requested posY rather than the adjusted icon posY, raised by
		// half the measured text height plus 2.
		popup.textY = posY + layout.height / 2f + 2f + game.langOffsetA;
		popup.age = 0f;
		popup.alpha = 0.9f;
		popups.add(popup);
	}

	public void update(float dt) {

		Iterator<RewardPopup> it = popups.iterator();
		while (it.hasNext()) {
			RewardPopup popup = it.next();
			popup.age += dt;
			popup.posY += 60f * dt;
			popup.textY += 60f * dt;
			// Fading starts at 1.5 seconds at 4.5 per second. By removal at 1.7 seconds, about 0.2
			// × 4.5 = 0.9 is gone from the starting 0.9, and the clamp stops alpha going negative
			// on a long frame.
			if (popup.age >= 1.5f) {
				popup.alpha -= 4.5f * dt;
				popup.alpha = (popup.alpha < 0) ? 0 : popup.alpha;
			}
			if (popup.age >= 1.7f) {
				pool.free(popup);
				// Removing through the iterator keeps the loop valid while the array shrinks.
				it.remove();
			}
		}
	}

	final class RewardPopupPool extends Pool<RewardPopup> {
		@Override
		public RewardPopup newObject() {
			return (RewardPopup) new RewardPopup();
		}
	}

	public final class RewardPopup {
		public float posX, posY;
		public String text;
		public float age;
		public Color tint;
		public float alpha;
		public TextureAtlas.AtlasRegion icon;
		public float iconWidth;
		public float iconHeight;
		public float textY;
		public float scaleX;
		public float scaleY;
		public float bobOffset;
	}

	public DamageTextRenderer(MainGame game) {
		super();
		this.game = game;
		popups = new Array<RewardPopup>();
		pool = new RewardPopupPool();
		layout = new GlyphLayout();
	}
}
