/*
 * Click handler for one backup entry in the recover menu. A click turns that PlayerStats into JSON
 * and loads it as the current save through GameData.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renneno.grimdefender.base.GameData;

public final class BackupSaveListener extends ClickListener {
    final RecoverMenu menu;
    final PlayerStats save;

    public BackupSaveListener(RecoverMenu menu, PlayerStats save) {
        super();
        this.menu = menu;
        this.save = save;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // The save is serialized with gameData's own Json instance so that the loader reads back
        // the format it writes.
        GameData gameData = menu.game.gameData;
        // The chosen save goes through the same load as a cloud restore.
        gameData.loadSaveFromJson(gameData.json.toJson(save, PlayerStats.class));
        super.clicked(event, x, y);
    }
}
