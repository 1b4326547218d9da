/*
 * Offers slot buttons for placing the item in menu. Each pooled image carries its slot index as
 * its user object. A click empties that slot, places the item, refreshes the loadout and scene,
 * then hides the panel. hide frees the images back to the pool and drops this panel from
 * game.screenLayers.panels.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public final class MenuPanel extends Panel {

    public Group root;
    public PlacedItem menu;
    public Array<Image> buttons;

    @Override
    public final void build2() {
        root = new Group();
        root.setTransform(false);
        buttons = new Array<>();
    }

    @Override
    public final void hide() {
        stage.cancelTouchFocus();
        for (Image image: buttons) {
            image.clearListeners();
            // The index is reset to -1 so a pooled image reused elsewhere carries no stale slot.
            image.setUserObject(-1);
            game.pools.imagePool.free(image);
        }
        buttons.clear();
        root.remove();
        game.screenLayers.panels.removeValue(this, true);
    }

    public MenuPanel(MainGame game) {
        super(game);
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        game.upgradeManager.playSound("Menu-Click", true, 1);
        // The user object must be an Integer: 0 to 6 are slots, 7 is spareSlots[0] and anything
        // higher is spareSlots[1].
        int owner = (int) event.getTarget().getUserObject();
        if (owner < 7) {
            if (game.sceneUpdater.slots[owner] != null) game.sceneUpdater.slots[owner].removeFromSlot();
        } else {
            int d = 1;
            if (owner == 7) d = 0;
            if (game.sceneUpdater.spareSlots[d] != null) game.sceneUpdater.spareSlots[d].removeFromSlot();
        }
        menu.placeInSlot(owner);
        game.screenLayers.loadout.rebuildItems();
        game.sceneUpdater.refresh();
        if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == 2 && menu.uid == 2) {
            game.screenLayers.playerController.mode = GameMode.GameModeValue.ITEM_PLACED;
            game.screenLayers.playerController.advance();
        }
        hide();
        super.clicked(event, x, y);
    }
}
