/*
 * Shares the current share image when clicked. A share starts only when the save holds a player
 * code and more than 1500 ms have passed since the last accepted share, tracked in the screen's
 * lastShareTime. It then plays a click, shows a white "sharing" toast and hands the screen's
 * pixmap to the screen fader when it exists and is not disposed.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;

public final class MailboxShareClickListener extends ClickListener {
    final MailboxScreen screen;

    public MailboxShareClickListener(final MailboxScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        if (this.screen.game.gameData.liveSave.getAo() != null && !this.screen.game.gameData.liveSave.getAo().equals("")) {
            // A share at 10,000 ms blocks further shares until after 11,500 ms; blocked clicks
            // neither update the time nor show the toast.
            if (TimeUtils.millis() > this.screen.lastShareTime + 1500L) {
                this.screen.lastShareTime = TimeUtils.millis();
                this.screen.game.upgradeManager.playSound("Menu-Click", false, 1);
                final String text = this.screen.game.i18nBundle.get("sharing");
                final Label.LabelStyle style = this.screen.game.mediumLabelStyle;
                final Group rootGroup = this.screen.rootGroup;
                FadingLabel.show(text, style, rootGroup, Color.WHITE);
                if (this.screen.pixmap != null && !this.screen.pixmap.isDisposed()) {
                    this.screen.game.screenFader.shareScreenshot(this.screen.pixmap);
                }
            }
        }
        super.clicked(event, x, y);
    }
}
