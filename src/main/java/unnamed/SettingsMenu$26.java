package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SettingsMenu$26 extends ChangeListener
{
    final SettingsMenu settings;
    
    SettingsMenu$26(SettingsMenu settingsMenu)
    {
        settings = settingsMenu;
        super();
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // The game flag is flipped first, and the saved setting and click sound then follow its
        // new value.
        settings.game.tutorialActive = !settings.game.tutorialActive;
        if(settings.game.tutorialActive)
        {
            settings.game.gameData.liveSave.setFullscreen(true);
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        } else
        {
            settings.game.gameData.liveSave.setFullscreen(false);
            settings.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
        }
    }
}
