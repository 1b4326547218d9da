package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Each change event flips the saved flag, whatever the actor's own checked state is.
 */
final class EndlessStatsListener extends ChangeListener
{
    final SettingsMenu settings;
    
    EndlessStatsListener(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // Toggles the endless statistics in the live save; the sound is chosen after the toggle, so on
        // plays the high click and off the low one.
        settings.game.gameData.liveSave.setDf(!settings.game.gameData.liveSave.isDf());
        if(settings.game.gameData.liveSave.isDf())
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        else
            settings.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }
}
