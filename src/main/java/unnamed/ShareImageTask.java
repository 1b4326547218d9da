package unnamed;

/**
 * Makes the mailbox's invite picture away from the render thread: it asks the share-image
 * renderer for the picture, which the mailbox then shows with its share button.
 */
public final class ShareImageTask implements Runnable {
    private final ShareImageRenderer renderer;

    public ShareImageTask(ShareImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // Always targets the screen layers' newsPanel. The capture itself is still posted to the
        // render thread.
        renderer.captureFor(renderer.game.screenLayers.newsPanel);
    }
}
