package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Makes the picture that the share buttons hand to the platform: a copy of the frame on screen,
 * taken on the render thread. lock guards the share pixmaps and textures the screens hold,
 * renderLock the pixmap while the platform writes it, and rendering is set while a picture is
 * being made.
 */
public final class ShareImageRenderer {
    public MainGame game;
    public final Object lock = new Object();
    public final Object renderLock = new Object();
    public volatile boolean rendering;

    public ShareImageRenderer(MainGame game) {
        this.game = game;
    }

    /**
     * The result screen's picture: it fills the screen's share panel, and the share button comes
     * up under it.
     */
    public final void requestImage() {
        // A request made while a picture is pending is ignored until the posted runnable finishes.
        if (rendering) {
            return;
        }
        rendering = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ResultScreen screen = game.screenLayers.rankingPanel;
                // The capture runs on the render thread because reading the frame buffer and
                // creating a Texture both need the GL context.
                Pixmap pixmap = capture();
                synchronized (lock) {
                    screen.sharePixmap = pixmap;
                    screen.shareTexture = new Texture(pixmap);
                }
                screen.newsLabel.remove();
                screen.shareImage = new Image(screen.shareTexture);
                fit(screen.shareImage, screen.newsPanel);
                // The button is created once and reused. Later requests only reposition it and add
                // it again.
                if (screen.videoButton == null) {
                    screen.videoButton = new TextButton(game.i18nBundle.get("screen_share_to"), game.buttonStyle);
                    screen.videoButton.addListener(new ShareClickListener(screen));
                }
                place(screen.videoButton, screen.newsPanel);
                screen.rootGroup.addActor(screen.videoButton);
                rendering = false;
            }
        });
    }

    /** The mailbox's invite picture, made the same way, with the mailbox's share button. */
    final void captureFor(final MailboxScreen screen) {
        // Unlike requestImage, this neither checks nor sets rendering, but it still clears
        // rendering when done.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Pixmap pixmap = capture();
                synchronized (lock) {
                    screen.pixmap = pixmap;
                    screen.texture = new Texture(pixmap);
                }
                screen.shareLoadingLabel.remove();
                screen.overlayImage = new Image(screen.texture);
                fit(screen.overlayImage, screen.sharePanel);
                if (screen.overlayButton == null) {
                    screen.overlayButton = new TextButton(game.i18nBundle.get("invite_friends"), game.buttonStyle);
                    screen.overlayButton.addListener(new MailboxShareClickListener(screen));
                }
                place(screen.overlayButton, screen.sharePanel);
                screen.rootGroup.addActor(screen.overlayButton);
                rendering = false;
            }
        });
    }

    private static void fit(Image image, TabbedBox panel) {
        // Insets the image 10 px on every side. A 600x400 panel gives a 580x380 image at (10, 10).
        image.setSize(panel.width - 20.0F, panel.height - 20.0F);
        image.setPosition(10.0F, 10.0F);
        panel.addToTab(image, 0);
    }

    private static void place(TextButton button, TabbedBox panel) {
        button.pack();
        // Centres the button under the panel, 10 px below its bottom edge. With centerY 540 and
        // height 400, the button's top is at 330.
        button.setPosition(panel.centerX - button.getWidth() / 2.0F, panel.centerY - panel.height / 2.0F - button.getHeight() - 10.0F);
    }

    /** The frame on screen as a pixmap, the right way up. */
    private static Pixmap capture() {
        // The back buffer size is used so that HiDPI screens are captured at their full pixel
        // size.
        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();
        // flipY reverses GL's bottom-up row order. At 1920x1080 RGBA this is 1920 * 1080 * 4 =
        // 8,294,400 bytes.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // The pixmap has the same size and RGBA8888 format, so its buffer holds exactly
        // pixels.length bytes.
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        return pixmap;
    }
}
