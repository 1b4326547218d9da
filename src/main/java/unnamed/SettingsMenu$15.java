/*
 * Click handler that passes the fixed value -1 to startLevel and then calls resetGame. It ends by
 * setting the settings screen; the negative argument is handed over unchanged.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SettingsMenu$15 extends ClickListener
{
    final SettingsMenu settings;
    
    SettingsMenu$15(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        settings.game.startLevel(-1);
        settings.game.resetGame();
        settings.game.setScreen(settings.game.settingsScreen);
        super.clicked(inputevent, f, f1);
    }
}
