/*
 * Click handler whose startLevel argument comes from the constructor, so one class can serve any
 * number of buttons. Each click passes index to startLevel, calls resetGame and returns to the
 * settings screen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SettingsMenu$12 extends ClickListener
{
    final SettingsMenu settings;
    final int index;
    
    SettingsMenu$12(SettingsMenu settingsMenu, int i)
    {
        super();
        settings = settingsMenu;
        index = i;
    }
    
    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        settings.game.startLevel(index);
        settings.game.resetGame();
        settings.game.setScreen(settings.game.settingsScreen);
        super.clicked(inputevent, f, f1);
    }
}
