package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SfxVolumeListener extends ChangeListener
{
    final SettingsMenu settings;
    final Label val$sfxValueLabel;
    final Slider val$sfxVolume;
    
    SfxVolumeListener(SettingsMenu settingsMenu, Label label, Slider slider)
    {
        super();
        settings = settingsMenu;
        val$sfxValueLabel = label;
        val$sfxVolume = slider;
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        // Percent is in 0..1; scaled and truncated, e.g. 0.5 shows "50%". Label is packed before
        // centring so getWidth is current.
        val$sfxValueLabel.setText((int)(val$sfxVolume.getPercent() * 100F) + "%");
        val$sfxValueLabel.pack();
        // Net vertical offset is +5 above the slider, matching the music label.
        val$sfxValueLabel.setPosition(settings.width / 2.0F - val$sfxValueLabel.getWidth() / 2.0F, (val$sfxVolume.getY() - 2.0F) + 7F);
        // Saved volume uses the same truncated 0..100 value shown, and updateVolume must follow to
        // apply it.
        settings.game.gameData.liveSave.setAr((int)(val$sfxVolume.getPercent() * 100F));
        settings.game.upgradeManager.applyVolumes();
    }
}
