package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Takes the new value from the save, not from the widget's state, and flips it once per change
 * event.
 */
final class NoRubiesListener extends ChangeListener
{
    final SettingsMenu settings;
    
    NoRubiesListener(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // Toggles the hidden ruby drops in the live save; the sound played reflects the new state, high
        // click for on, low click for off.
        settings.game.gameData.liveSave.setDc(!settings.game.gameData.liveSave.isDc());
        if(settings.game.gameData.liveSave.isDc())
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        else
            settings.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }
}
