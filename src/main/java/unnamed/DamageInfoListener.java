/*
 * Shows a header and a text label in the shared settings sub-window, with the same placement and
 * reopen logic as the other settings info listeners. Each click clears the sub-window, sets its
 * bounds next to the main window and adds the two labels. If reopenPending is already set, the
 * window only pulses instead of sliding in again.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class DamageInfoListener extends ClickListener
{
    final SettingsMenu settings;
    final float w;
    final Label headerLabel;
    final Label contentLabel;
    
    DamageInfoListener(SettingsMenu settingsMenu, float f, Label label, Label label1)
    {
        super();
        settings = settingsMenu;
        w = f;
        headerLabel = label;
        contentLabel = label1;
    }
    
    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        settings.subWindow.clearContent();
        // Same x as the other panels: the window's left edge minus padding, half of w and two
        // gaps.
        float f2 = (settings.window.centerX - settings.window.width / 2.0F - settings.game.sceneUpdater.padding - w / 2.0F) - settings.game.gapX * 2.0F;
        float f3 = settings.game.sceneUpdater.padding + settings.game.gapX + settings.game.buttonWidth / 2.0F;
        settings.subWindow.setBounds(w, settings.game.buttonWidth, f2, f3);
        settings.subWindow.positionTabChildren(0);
        settings.subWindow.detach();
        settings.subWindow.attach();
        // The header's top sits 10 below buttonWidth, then is raised by 20.
        headerLabel.setPosition(10F, (settings.game.buttonWidth - 10F - headerLabel.getHeight()) + 20F);
        // The content is centred in the height left under the header. Example: height 60, header
        // 20 and content 16 give (60 - 20 + 20) / 2 - 8 + 2 = 24.
        contentLabel.setPosition(10F, (settings.subWindow.height - headerLabel.getHeight() + 20F) / 2.0F - contentLabel.getHeight() / 2.0F + 2.0F);
        settings.subWindow.addToTab(contentLabel, 0);
        settings.subWindow.addToTab(headerLabel, 0);
        if(settings.reopenPending)
        {
            settings.subWindow.pulseAll();
        } else
        {
            settings.subWindow.show();
            settings.subWindow.slideInAll();
            settings.reopenPending = true;
        }
        super.clicked(inputevent, f, f1);
    }
}
