/*
 * Click handler that passes the constant -6 to startLevel and calls resetGame afterwards. It then
 * shows the settings screen, with the same steps each time it fires.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SettingsMenu$17 extends ClickListener
{
    final SettingsMenu settings;
    
    SettingsMenu$17(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        settings.game.startLevel(-6);
        settings.game.resetGame();
        settings.game.setScreen(settings.game.settingsScreen);
        super.clicked(inputevent, f, f1);
    }
}
