/*
 * Drives a two-step progress reset from one button. The first click, while settings.busy is false,
 * builds a confirmation panel in the shared settings sub-window from a warning image, the cloud
 * button, a check box and a text label, and then sets busy. Later clicks do one of two things: if
 * the check box is ticked, they wipe saved progress and write a fresh save; if not, they play an
 * error sound. The sub-window and the busy and reopenPending flags are shared with the other
 * settings listeners, which rebuild the same sub-window.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Base64Coder;
import com.renneno.grimdefender.base.GameData;

import java.io.PrintStream;

final class CloudButton1Listener extends ClickListener
{
    final SettingsMenu settings;
    /**
     * Width handed to setBounds for the sub-window; half of it is also taken off the sub-window's
     * x so the panel clears the main window.
     */
    final float w;
    final Label headerLabel;
    final Label contentLabel;
    
    CloudButton1Listener(SettingsMenu settingsMenu, float f, Label label, Label label1)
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
        // busy is set only by the branch below, so reaching here means an earlier click already
        // opened the confirmation panel.
        if(settings.busy)
        {
            // Nothing is erased unless the box is ticked. The opening branch unticks it every
            // time, so each reset needs a fresh tick.
            if(settings.cloudCheck.isChecked())
            {
                settings.game.upgradeManager.playSound("Menu-Click", true, 1);
                settings.game.upgradeManager.stopSounds();
                settings.game.gameData.clearProgress();
                GameData.deleteAllSaves();
                GameData gamedata = settings.game.gameData;
                // The identity keys, season key and language are read from the old save before
                // onLevelChanged, so they can be copied into the new one.
                String primaryKey = gamedata.mainSave.getAm();
                String secondaryKey = gamedata.mainSave.getAn();
                String seasonKey = gamedata.mainSave.getAo();
                String language = gamedata.mainSave.getBm();
                // The new save is the one GameData starts a new game with, in the same language.
                // Level and endless indices are set to -1 and the current texture choice is kept
                // in the new save.
                gamedata.onLevelChanged(1);
                gamedata.mainSave.setBm(language);
                gamedata.mainSave.setAm(primaryKey);
                gamedata.mainSave.setAn(secondaryKey);
                gamedata.mainSave.setO(-1);
                gamedata.mainSave.setP(-1);
                gamedata.mainSave.setAo(seasonKey);
                gamedata.mainSave.setAs(gamedata.game.hdMode);
                // Points the live save at the new main save, so settings edits made through
                // liveSave land in it.
                gamedata.liveSave = gamedata.mainSave;
                gamedata.game.saveManager.encodeIdentity();
                gamedata.game.saveManager.encodeStats();
                // Replaces savestate.json in local storage (append is false) with the Base64 of
                // the new save's JSON, serialised as PlayerStats.
                Gdx.files.local("savestate.json").writeString(Base64Coder.encodeString(gamedata.json.toJson(gamedata.mainSave, PlayerStats.class)), false);
                PrintStream out = System.out;
                // Flags the settings screen for a refresh, then leaves for the loading screen.
                settings.game.settingsScreen.needsRefresh = true;
                PrintStream out1 = System.out;
                settings.game.setScreen(settings.game.loadingScreen);
            } else
            {
                settings.game.upgradeManager.playSound("Menu-Error", true, 1);
                // After the error sound only the settings screen's delta changes and busy stays
                // set, so the next click tries the confirmation again.
                settings.game.settingsScreen.delta = 0.01F;
            }
        } else
        {
            settings.game.upgradeManager.playSound("Menu-Click", true, 1);
            // Set before the panel is built, so the next click on this button takes the confirm
            // branch.
            settings.busy = true;
            settings.subWindow.clearContent();
            // x of the sub-window is the window's left edge less padding, half of w and two gaps.
            // Example: centerX 400, width 300, padding 10, w 200 and gapX 5 give 400 - 150 - 10 -
            // 100 - 10 = 130.
            float f2 = (settings.window.centerX - settings.window.width / 2.0F - settings.game.sceneUpdater.padding - w / 2.0F) - settings.game.gapX * 2.0F;
            // y is padding plus one gap plus half the button width. Padding 10, gapX 5 and
            // buttonWidth 60 give 45.
            float f3 = settings.game.sceneUpdater.padding + settings.game.gapX + settings.game.buttonWidth / 2.0F;
            settings.subWindow.setBounds(w, settings.game.buttonWidth, f2, f3);
            settings.subWindow.positionTabChildren(0);
            settings.subWindow.detach();
            settings.subWindow.attach();
            // The header sits 10 from the left and 10 below the top edge, then is raised by 20.
            headerLabel.setPosition(10F, settings.subWindow.height - headerLabel.getHeight() - 10F + 20F);
            settings.cloudButton.setPosition(settings.subWindow.width - settings.cloudButton.getWidth() - 10F, settings.subWindow.height / 2.0F - settings.cloudButton.getHeight() / 2.0F);
            settings.subWindow.addToTab(settings.warningImage, 0);
            settings.warningImage.setSize(44F, 38F);
            // The warning image goes 12 to the right of the header and 11 above its bottom,
            // lowered by langOffsetD.
            settings.warningImage.setPosition(headerLabel.getX() + headerLabel.getWidth() + 12F, (headerLabel.getY() + 11F) - settings.game.langOffsetD);
            settings.subWindow.addToTab(headerLabel, 0);
            settings.subWindow.addToTab(settings.cloudButton, 0);
            // Unticked on every opening, so a tick left from an earlier opening cannot confirm the
            // reset.
            settings.cloudCheck.setChecked(false);
            settings.subWindow.addToTab(settings.cloudCheck, 0);
            settings.subWindow.addToTab(contentLabel, 0);
            settings.cloudCheck.setPosition(15F, 28F);
            // The label sits 25 to the right of the check box and 8 above its bottom.
            contentLabel.setPosition(settings.cloudCheck.getX() + settings.cloudCheck.getWidth() + 25F, settings.cloudCheck.getY() + 8F);
            // If a settings listener opened the sub-window and CloudButtonListener has not closed
            // it since, it only pulses. Otherwise it is shown, slid in and marked as open.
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
        super.clicked(inputevent, f, f1);
    }
}
