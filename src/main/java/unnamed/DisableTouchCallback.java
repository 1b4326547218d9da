/*
 * Callback that turns off touch handling on the three images of a BackgroundScreen, undoing the
 * Touchable.enabled set in build2. It reads those fields, so build2 must have run first.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class DisableTouchCallback implements Callback {
    final BackgroundScreen screen;

    public DisableTouchCallback(BackgroundScreen group) {
        this.screen = group;
    }

    @Override
    public final void run() {
        this.screen.background.setTouchable(Touchable.disabled);
        this.screen.backgroundLow.setTouchable(Touchable.disabled);
        this.screen.logo.setTouchable(Touchable.disabled);
    }
}
