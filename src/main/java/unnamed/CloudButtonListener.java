/*
 * Opens the recovery menu from the settings screen and closes the settings sub-window. The menu is
 * put on its stage, added to the screen panels and reset: its four part flags, processing flag and
 * timer are cleared. Depending on settingsMenu.flagged, either the recover button is attached or a
 * no-connection label is attached and an active-status fetch is started. Clearing reopenPending at
 * the end makes the next settings info listener show and slide in the sub-window instead of
 * pulsing it.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CloudButtonListener extends ClickListener
{
    final SettingsMenu settings;
    
    CloudButtonListener(SettingsMenu settingsMenu)
    {
        super();
        settings = settingsMenu;
    }
    
    @Override
    public final void clicked(InputEvent inputevent, float f, float f1)
    {
        settings.game.upgradeManager.playSound("Menu-Click", true, 1);
        RecoverMenu recovermenu = settings.game.screenLayers.recoverMenu;
        recovermenu.stage.cancelTouchFocus();
        recovermenu.active = true;
        recovermenu.stage.addActor(recovermenu.root);
        recovermenu.game.screenLayers.panels.add(recovermenu);
        recovermenu.popup.show();
        recovermenu.part1Full = false;
        recovermenu.part2Full = false;
        recovermenu.part3Full = false;
        recovermenu.part4Full = false;
        // Removed first, so the button stays attached only when flagged is set, even if an earlier
        // opening attached it.
        recovermenu.recoverButton.remove();
        if(recovermenu.game.screenLayers.settingsMenu.flagged)
            recovermenu.root.addActor(recovermenu.recoverButton);
        else
        {
            recovermenu.root.addActor(recovermenu.noConnectionLabel);
            recovermenu.game.serverClient.fetchActiveStatus();
        }
        recovermenu.processingLabel.remove();
        recovermenu.elapsed = 0.0F;
        recovermenu.processing = false;
        if(!recovermenu.game.showHints)
        {
            recovermenu.root.addActor(recovermenu.shuffleButton);
            recovermenu.root.addActor(recovermenu.topButton);
            recovermenu.root.addActor(recovermenu.saveSearchField);
            recovermenu.root.addActor(recovermenu.getSaveButton);
        }
        settings.subWindow.slideOutAll();
        settings.reopenPending = false;
        super.clicked(inputevent, f, f1);
    }
}
