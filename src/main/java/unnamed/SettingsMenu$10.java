/*
 * Click handler that passes the fixed value 5600 to the game's startLevel. It then calls resetGame
 * and switches to the settings screen, the same three steps on every click.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SettingsMenu$10 extends ClickListener
{
    final SettingsMenu settings;
    
    SettingsMenu$10(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        settings.game.startLevel(5600);
        settings.game.resetGame();
        settings.game.setScreen(settings.game.settingsScreen);
        super.clicked(inputevent, f, f1);
    }
}
