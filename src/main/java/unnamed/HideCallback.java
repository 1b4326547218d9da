/*
 * Callback that calls hide on its BackgroundScreen, taking the backdrop group off its parent.
 */
package unnamed;

public final class HideCallback implements Callback {
    final BackgroundScreen screen;

    public HideCallback(BackgroundScreen group) {
        this.screen = group;
    }

    @Override
    public final void run() {
        this.screen.hide();
    }
}
