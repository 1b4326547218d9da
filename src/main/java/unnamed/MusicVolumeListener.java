/*
 * On each slider change, shows the music volume as a whole percent centred across the settings
 * menu. It then stores that same integer in the live save through setAq and reapplies the volumes.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class MusicVolumeListener extends ChangeListener
{
    final SettingsMenu settings;
    final Label musicValueLabel;
    final Slider musicVolume;
    
    MusicVolumeListener(SettingsMenu settingsMenu, Label label, Slider slider)
    {
        super();
        settings = settingsMenu;
        musicValueLabel = label;
        musicVolume = slider;
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // getPercent runs from 0 to 1 and the cast truncates, so 0.456 becomes 45 and shows as
        // 45%.
        musicValueLabel.setText((int)(musicVolume.getPercent() * 100F) + "%");
        // Packed before placing, so the centring uses the new text's width.
        musicValueLabel.pack();
        musicValueLabel.setPosition(settings.width / 2.0F - musicValueLabel.getWidth() / 2.0F, musicVolume.getY() + 5F);
        settings.game.gameData.liveSave.setAq((int)(musicVolume.getPercent() * 100F));
        settings.game.upgradeManager.applyVolumes();
    }
}
