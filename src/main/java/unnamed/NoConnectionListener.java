/*
 * Rebuilds the settings sub-window that reports connection state each time its button is clicked.
 * It clears the window, sizes it from the body label's height, and lays out the header, body,
 * warning image and either the cloud button or the no-connection label. State lives on the
 * SettingsMenu: busy is cleared, flagged picks which widget appears, and reopenPending chooses
 * between a first slide-in and later pulses.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class NoConnectionListener extends ClickListener {
    final SettingsMenu settingsMenu;
    final float panelWidth;
    final Label bodyLabel;
    final Label headerLabel;
    NoConnectionListener(SettingsMenu menu, float panelWidth, Label bodyLabel, Label headerLabel) {
        super();
        settingsMenu = menu;
        this.panelWidth = panelWidth;
        this.bodyLabel = bodyLabel;
        this.headerLabel = headerLabel;
    }
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        settingsMenu.game.upgradeManager.playSound("Menu-Click", true, 1);

        settingsMenu.busy = false;
        settingsMenu.subWindow.clearContent();
        // Offsets left from the main window's left edge by the padding, half the panel width and
        // two gaps; the result is passed as the third argument to setBounds.
        float windowY = settingsMenu.window.centerX - settingsMenu.window.width / 2.0F - settingsMenu.game.sceneUpdater.padding - panelWidth / 2.0F - settingsMenu.game.gapX * 2.0F;
        float windowHeight;
        // Body text taller than 119 grows the window by the excess: a 150-high body gives
        // buttonWidth + 31.
        if (bodyLabel.getHeight() > 119.0F) {
            windowHeight = settingsMenu.game.buttonWidth + (bodyLabel.getHeight() - 119.0F);
        } else {
            windowHeight = settingsMenu.game.buttonWidth;
        }

        settingsMenu.subWindow.setBounds(panelWidth, windowHeight, windowY, settingsMenu.game.sceneUpdater.padding + settingsMenu.game.gapX + windowHeight / 2.0F);
        settingsMenu.subWindow.positionTabChildren(0);
        settingsMenu.subWindow.detach();
        settingsMenu.subWindow.attach();
        // The header sits 10 from the left, at window height minus its own height plus 10.
        headerLabel.setPosition(10.0F, settingsMenu.subWindow.height - headerLabel.getHeight() - 10.0F + 20.0F);
        bodyLabel.setPosition(10.0F, (settingsMenu.subWindow.height - headerLabel.getHeight() + 20.0F) / 2.0F - bodyLabel.getHeight() / 2.0F + 2.0F);
        settingsMenu.cloudButton.setPosition(settingsMenu.subWindow.width - settingsMenu.cloudButton.getWidth() - 10.0F, settingsMenu.subWindow.height / 2.0F - settingsMenu.cloudButton.getHeight() / 2.0F);
        settingsMenu.noConnectionLabel.setPosition(settingsMenu.subWindow.width - 35.0F - settingsMenu.noConnectionLabel.getWidth(), headerLabel.getY() + 7.0F);
        // When not flagged, it shows the no-connection label and asks the server client for its
        // active status.
        if (settingsMenu.flagged) {
            settingsMenu.subWindow.addToTab(settingsMenu.cloudButton, 0);
        } else {
            settingsMenu.subWindow.addToTab(settingsMenu.noConnectionLabel, 0);
            settingsMenu.game.serverClient.fetchActiveStatus();
        }

        settingsMenu.subWindow.addToTab(settingsMenu.warningImage, 0);
        settingsMenu.warningImage.setSize(44.0F, 38.0F);
        settingsMenu.warningImage.setPosition(headerLabel.getX() + headerLabel.getWidth() + 12.0F, headerLabel.getY() + 11.0F - settingsMenu.game.langOffsetD);
        settingsMenu.subWindow.addToTab(headerLabel, 0);
        settingsMenu.subWindow.addToTab(bodyLabel, 0);
        // The first click shows the window, slides everything in and sets reopenPending; after
        // that, clicks only pulse the open window.
        if (settingsMenu.reopenPending) {
            settingsMenu.subWindow.pulseAll();
        } else {
            settingsMenu.subWindow.show();
            settingsMenu.subWindow.slideInAll();
            settingsMenu.reopenPending = true;
        }

        super.clicked(event, x, y);
    }
}
