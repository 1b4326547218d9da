package unnamed;

/**
 * Makes the picture that the share buttons hand to the platform. lock guards the share pixmaps
 * and textures the screens hold, renderLock the pixmap while the platform writes it, and
 * rendering is set while a picture is being made.
 */
public final class ShareImageRenderer {
    public MainGame game;
    public final Object lock = new Object();
    public final Object renderLock = new Object();
    public volatile boolean rendering;

    public ShareImageRenderer(MainGame game) {
        this.game = game;
    }

    public final void requestImage() {
    }
}
