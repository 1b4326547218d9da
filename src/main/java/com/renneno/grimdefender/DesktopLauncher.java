package com.renneno.grimdefender;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renneno.grimdefender.standin.NoAnalytics;
import com.renneno.grimdefender.standin.NoRewardedVideo;
import com.renneno.grimdefender.standin.ShareToFile;
import com.renneno.grimdefender.standin.UnpaidStore;

import unnamed.MainGame;

/**
 * The desktop start: libGDX's desktop backend stands in for the phone's GL host, and the platform
 * services are the desktop stand-ins (no videos, a store that takes no payment, the share picture
 * written to a file, analytics to the log). The game draws in a 1920x1080 design space.
 */
public class DesktopLauncher {

    /**
     * main only builds the game and the window settings and hands both to libGDX's desktop
     * backend.
     */
    public static void main(String[] args) {
        new Lwjgl3Application(createGame(), config());
    }

    /** The game with the desktop's platform services handed in. */
    public static MainGame createGame() {
        MainGame game = new MainGame();
        game.statsCache = new NoRewardedVideo(game);
        game.soundBank = new UnpaidStore();
        game.screenFader = new ShareToFile();
        game.tweenManager = new NoAnalytics();
        game.loadingFlag = true;
        return game;
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tower Defence");
        // 1280x720 keeps the 16:9 shape of the 1920x1080 design space at two thirds of its size.
        config.setWindowedMode(1280, 720);
        // Caps the frame rate at 60 while the window has focus.
        config.setForegroundFPS(60);
        return config;
    }
}
