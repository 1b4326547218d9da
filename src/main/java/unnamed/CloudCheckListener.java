/*
 * Plays the high click when the cloud check box reports ticked and the low click when it does not.
 * The box is only read here; CloudButton1Listener is what acts on its state.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CloudCheckListener extends ClickListener
{
    final SettingsMenu settings;
    
    CloudCheckListener(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        if(settings.cloudCheck.isChecked())
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        else
            settings.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
        super.clicked(inputevent, f, f1);
    }
}
