/*
 * Reacts to the texture select box. It stores the high or low choice in the live save through
 * setAs, then shows a one-label note in the shared settings sub-window, using the same bounds and
 * reopen logic as the info listeners.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class TextureBoxListener extends ChangeListener
{
    final SettingsMenu settings;
    final SelectBox languageSelection;
    final float w;
    final Label contentLabel;
    
    TextureBoxListener(SettingsMenu settingsMenu, SelectBox selectbox, float f, Label label)
    {
        super();
        settings = settingsMenu;
        languageSelection = selectbox;
        w = f;
        contentLabel = label;
    }
    
    @Override
    public final void changed(ChangeListener.ChangeEvent changeevent, Actor actor)
    {
        settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        // Entries are compared with a leading space added to the translated text, so the box's
        // entries must carry that space. A selection that matches neither string leaves setAs
        // untouched, but the note is still shown.
        if(((String)languageSelection.getSelected()).equals(" " + settings.game.i18nBundle.get("texture_high")))
            settings.game.gameData.liveSave.setAs(true);
        else
        if(((String)languageSelection.getSelected()).equals(" " + settings.game.i18nBundle.get("texture_low")))
            settings.game.gameData.liveSave.setAs(false);
        settings.subWindow.clearContent();
        // x is the window's left edge less padding, half of w and two gaps. For example, centerX
        // 500, width 400, padding 8, w 120 and gapX 4 give 500 - 200 - 8 - 60 - 8 = 224.
        float f = (settings.window.centerX - settings.window.width / 2.0F - settings.game.sceneUpdater.padding - w / 2.0F) - settings.game.gapX * 2.0F;
        float f1 = settings.game.sceneUpdater.padding + settings.game.gapX + settings.game.buttonWidth / 2.0F;
        settings.subWindow.setBounds(w, settings.game.buttonWidth, f, f1);
        settings.subWindow.positionTabChildren(0);
        settings.subWindow.detach();
        settings.subWindow.attach();
        // The label is centred vertically in the sub-window, then raised by 4.
        contentLabel.setPosition(10F, settings.subWindow.height / 2.0F - contentLabel.getHeight() / 2.0F + 4F);
        settings.subWindow.addToTab(contentLabel, 0);
        if(settings.reopenPending)
        {
            settings.subWindow.pulseAll();
        } else
        {
            settings.subWindow.show();
            settings.subWindow.slideInAll();
            settings.reopenPending = true;
        }
    }
}
