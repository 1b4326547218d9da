/*
 * Sends the share image when tapped, but only if the save holds a non-empty player code and at
 * least 1.5 s have passed since the last accepted share recorded in ResultScreen.lastSharedTime.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;

public final class ShareClickListener extends ClickListener {
    final ResultScreen screen;

    public ShareClickListener(final ResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent inputEvent, float n, float n2) {
        // The throttle lives on the screen, so it is shared by every listener on that screen. The
        // tap still reaches ClickListener whether or not sharing happens.
        if (screen.game.gameData.liveSave.getAo() != null && !screen.game.gameData.liveSave.getAo().equals("")
                && TimeUtils.millis() > screen.lastSharedTime + 1500L) {
            screen.lastSharedTime = TimeUtils.millis();

            screen.game.upgradeManager.playSound("Menu-Click", false, 1);

            FadingLabel.show(screen.game.i18nBundle.get("sharing"), screen.game.mediumLabelStyle, screen.rootGroup,
                    Color.WHITE);

            if (screen.sharePixmap != null && !screen.sharePixmap.isDisposed()) {
                screen.game.screenFader.shareScreenshot(screen.sharePixmap);
            }
        }
        super.clicked(inputEvent, n, n2);
    }
}
