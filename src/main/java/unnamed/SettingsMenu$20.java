package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SettingsMenu$20 extends ChangeListener
{
    final SettingsMenu settings;
    
    SettingsMenu$20(SettingsMenu settingsMenu)
    {
        settings = settingsMenu;
        super();
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // Toggles health bars in the live save; the sound is chosen after the toggle, so it
        // reflects the new state.
        settings.game.gameData.liveSave.setHealthBars(!settings.game.gameData.liveSave.isHealthBars());
        if(settings.game.gameData.liveSave.isHealthBars())
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        else
            settings.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }
}
