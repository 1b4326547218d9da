/*
 * Shares a screenshot. A background thread writes the pixmap as a PNG in local storage. The UI
 * thread then exposes that file through a FileProvider content URI and opens the system share
 * chooser with a localized title.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.File;

public final class ScreenshotSharer implements ScreenshotListener {

    MainGame game;

    Activity activity;

    public ScreenshotSharer(Activity activity, MainGame game) {
        this.game = game;
        this.activity = activity;
    }

    @Override
    public void shareScreenshot(Pixmap pixmap) {
        final Pixmap pixmapFinal = pixmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The disposed check and the write run inside game.trapController.renderLock, so
                // other holders of that lock cannot interleave; a null or disposed pixmap, or a
                // failed write, ends the task before sharing.
                synchronized (game.trapController.renderLock) {
                    try {
                        if (pixmapFinal == null || pixmapFinal.isDisposed())
                            return;
                        PixmapIO.writePNG(Gdx.files.local("share_images/grimdefender.png"), pixmapFinal);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // libGDX local storage on Android is the app's files directory, so
                            // this is the file just written.
                            File path = new File(activity.getFilesDir(), "share_images");
                            File newFile = new File(path, "grimdefender.png");

                            // The authority must match a FileProvider declared for the app, or
                            // this throws and the exception is only printed.
                            Uri contentUri =  FileProvider.getUriForFile(activity,
                                    "com.renneno.grimdefender.fileprovider",
                                    newFile);

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            Uri uri = contentUri;
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            sendIntent.setType("image/*");
                            // Lets the chosen app read the content URI.
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(Intent.createChooser(sendIntent, game.i18nBundle.get("screen_share_to")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
