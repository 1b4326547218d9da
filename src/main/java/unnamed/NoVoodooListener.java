package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Takes the new value from the save, not from the widget's state, and flips it once per change
 * event.
 */
final class NoVoodooListener extends ChangeListener
{
    final SettingsMenu settings;
    
    NoVoodooListener(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // Toggles the hidden voodoo curse in the live save; the sound is chosen after the toggle, so it
        // reflects the new state.
        settings.game.gameData.liveSave.setDd(!settings.game.gameData.liveSave.isDd());
        if(settings.game.gameData.liveSave.isDd())
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        else
            settings.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }
}
