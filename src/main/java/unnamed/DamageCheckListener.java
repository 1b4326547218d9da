/*
 * On each change, flips game.tutorialActive and copies the new value into the live save through
 * setCe. It plays the high click for true and the low click for false.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class DamageCheckListener extends ChangeListener
{
    final SettingsMenu settings;
    
    DamageCheckListener(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // The flag is inverted rather than read from the actor, so it tracks the check box only
        // while both start equal.
        settings.game.tutorialActive = !settings.game.tutorialActive;
        if(settings.game.tutorialActive)
        {
            settings.game.gameData.liveSave.setCe(true);
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        } else
        {
            settings.game.gameData.liveSave.setCe(false);
            settings.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
        }
    }
}
