package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SettingsMenu$19 extends ChangeListener
{
    final SettingsMenu settings;
    
    SettingsMenu$19(SettingsMenu settingsMenu)
    {
        settings = settingsMenu;
        super();
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // Toggles damage numbers in the live save; the sound played reflects the new state, high
        // click for on, low click for off.
        settings.game.gameData.liveSave.setDamageNumbers(!settings.game.gameData.liveSave.isDamageNumbers());
        if(settings.game.gameData.liveSave.isDamageNumbers())
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        else
            settings.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }
}
