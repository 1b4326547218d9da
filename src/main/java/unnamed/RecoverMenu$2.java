package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renneno.grimdefender.base.GameData;
import com.renneno.grimdefender.base.GameData$1;

/**
 * Loads the chosen save into game data, then defers the follow-up work to the next frame on the
 * render thread.
 */
public final class RecoverMenu$2 extends ClickListener {
    final RecoverMenu menu;
    final PlayerStats save;

    public RecoverMenu$2(RecoverMenu menu, PlayerStats save) {
        super();
        this.menu = menu;
        this.save = save;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        GameData gameData = menu.game.gameData;
        // loadedSave is set before the runnable is posted, so the runnable sees this save.
        gameData.loadedSave = save;
        Gdx.app.postRunnable(new GameData$1(gameData));
        super.clicked(event, x, y);
    }
}
