/*
 * Click handler that calls startLevel(1500) on the menu's game, then resetGame, then sets the
 * game's screen to its settingsScreen field, before passing the click on to ClickListener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Debug shortcut: restarts at level 1500, then returns to the play screen.
 */
final class SettingsMenu$7 extends ClickListener {
    final SettingsMenu settingsMenu;
    SettingsMenu$7(SettingsMenu menu) {
        super();
        settingsMenu = menu;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        settingsMenu.game.startLevel(1500);
        settingsMenu.game.resetGame();
        settingsMenu.game.setScreen(settingsMenu.game.settingsScreen);

        super.clicked(event, x, y);
    }
}
