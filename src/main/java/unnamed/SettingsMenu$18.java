/*
 * Click handler that gives startLevel the fixed value 2720, then calls resetGame. Last, it makes
 * the settings screen current, repeating this sequence unchanged on every click.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SettingsMenu$18 extends ClickListener
{
    final SettingsMenu settings;
    
    SettingsMenu$18(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        settings.game.startLevel(2720);
        settings.game.resetGame();
        settings.game.setScreen(settings.game.settingsScreen);
        super.clicked(inputevent, f, f1);
    }
}
