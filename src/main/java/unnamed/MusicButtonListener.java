/*
 * Switches the upgrade manager's music mode between 1 and 2 on each click, reloads the audio and
 * relabels the button with the new mode.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MusicButtonListener extends ClickListener {
    final SettingsMenu settingsMenu;
    final TextButton modeButton;
    /**
     * Holds the menu, for its game reference, and the button whose text shows the chosen mode.
     */
    MusicButtonListener(SettingsMenu menu, TextButton modeButton) {
        super();
        settingsMenu = menu;
        this.modeButton = modeButton;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Any mode other than 1, not only 2, switches to 1; the mode is always set before
        // reloadAudio runs.
        if (settingsMenu.game.upgradeManager.musicMode == 1) {
            settingsMenu.game.upgradeManager.musicMode = 2;
            settingsMenu.game.upgradeManager.reloadAudio();
            modeButton.setText("Music 2");
        } else {
            settingsMenu.game.upgradeManager.musicMode = 1;
            settingsMenu.game.upgradeManager.reloadAudio();
            modeButton.setText("Music 1");
        }

        super.clicked(event, x, y);
    }
}
