/*
 * Starts the game on Android. It builds MainGame and hands in the platform services: billing,
 * rewarded videos, screenshot sharing, sounds, and the same NoAnalytics hook the desktop uses.
 * Every service is assigned before initialize, which starts the game's lifecycle, so each one is
 * in place when the game begins.
 */
package com.renneno.grimdefender;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.renneno.grimdefender.standin.NoAnalytics;

import unnamed.BillingHelper;
import unnamed.MainGame;
import unnamed.RewardedVideoManager;
import unnamed.ScreenshotSharer;
import unnamed.SoundManager;

/** The Android start: the game with the phone's billing, rewarded videos, share sheet and sounds. */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AndroidApplication needs its own setup to run first, before the game is built.
        super.onCreate(savedInstanceState);
        MainGame game = new MainGame();
        game.soundBank = new BillingHelper(game, this);
        game.statsCache = new RewardedVideoManager(this, game);
        game.screenFader = new ScreenshotSharer(this, game);
        game.musicPlayer = new SoundManager(game, this);
        game.tweenManager = new NoAnalytics();
        // Set the same way as in the desktop start.
        game.loadingFlag = true;
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The accelerometer and compass are switched off; immersive mode hides the system bars.
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useImmersiveMode = true;
        initialize(game, config);
    }
}
