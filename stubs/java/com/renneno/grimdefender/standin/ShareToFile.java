/*
 * Stand-in for the phone's share sheet on the desktop: the share picture is written to
 * share_images/share.png in the local folder, where the player can pick it up.
 */
package com.renneno.grimdefender.standin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import unnamed.ScreenshotListener;

public final class ShareToFile implements ScreenshotListener {
    @Override
    public void shareScreenshot(Pixmap pixmap) {
        if (pixmap == null || pixmap.isDisposed()) return;
        FileHandle file = Gdx.files.local("share_images/share.png");
        PixmapIO.writePNG(file, pixmap);
        System.out.println("shared picture written to " + file.file().getAbsolutePath());
    }
}
