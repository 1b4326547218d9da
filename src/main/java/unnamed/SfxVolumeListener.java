/*
 * On each slider change, shows the sound-effect volume as a whole percent centred across the
 * settings menu. It then stores that integer in the live save through setAr and reapplies the
 * volumes.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SfxVolumeListener extends ChangeListener
{
    final SettingsMenu settings;
    final Label sfxValueLabel;
    final Slider sfxVolume;
    
    SfxVolumeListener(SettingsMenu settingsMenu, Label label, Slider slider)
    {
        super();
        settings = settingsMenu;
        sfxValueLabel = label;
        sfxVolume = slider;
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // The cast truncates getPercent times 100: 0.999 gives 99, and only a full slider shows
        // 100%.
        sfxValueLabel.setText((int)(sfxVolume.getPercent() * 100F) + "%");
        sfxValueLabel.pack();
        // Minus 2 plus 7 nets to 5 above the slider's y, the same offset the music label uses.
        sfxValueLabel.setPosition(settings.width / 2.0F - sfxValueLabel.getWidth() / 2.0F, (sfxVolume.getY() - 2.0F) + 7F);
        settings.game.gameData.liveSave.setAr((int)(sfxVolume.getPercent() * 100F));
        settings.game.upgradeManager.applyVolumes();
    }
}
