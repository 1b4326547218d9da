/*
 * Click handler for one leaderboard row. It loads that entry and its index into the overlay panel
 * and shows it, clears the stage's touch and keyboard focus, and plays the click sound.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PlayerEntryListener extends ClickListener {
    final LeaderboardScreen screen;
    final LeaderboardScreen.PlayerEntry entry;
    final int index;

    public PlayerEntryListener(LeaderboardScreen screen, LeaderboardScreen.PlayerEntry entry, int index) {
        super();
        this.screen = screen;
        this.entry = entry;
        this.index = index;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.game.screenLayers.overlayPanel.loadEntry(entry, index);
        screen.game.screenLayers.overlayPanel.showScreen();
        // Focus is cleared after the overlay opens, so the screen behind it no longer holds a
        // touch or a text field focus.
        screen.game.stage.cancelTouchFocus();
        screen.game.stage.setKeyboardFocus(null);
        screen.game.upgradeManager.playSound("Menu-Click", true, 1);
        super.clicked(event, x, y);
    }
}
