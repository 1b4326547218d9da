package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SettingsMenu$21 extends ChangeListener
{
    final SettingsMenu settings;
    
    SettingsMenu$21(SettingsMenu settingsMenu)
    {
        settings = settingsMenu;
        super();
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // Toggles range indicators in the live save; the sound is chosen after the toggle, so on
        // plays the high click and off the low one.
        settings.game.gameData.liveSave.setRangeIndicators(!settings.game.gameData.liveSave.isRangeIndicators());
        if(settings.game.gameData.liveSave.isRangeIndicators())
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        else
            settings.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }
}
