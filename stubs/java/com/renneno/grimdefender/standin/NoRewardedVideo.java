/*
 * Stand-in for the rewarded-video ad service on the desktop: no video is ever loaded, so the screen
 * that asked for one is told so, as the Android manager does when the SDK has none.
 */
package com.renneno.grimdefender.standin;

import com.badlogic.gdx.Gdx;

import unnamed.MainGame;
import unnamed.RewardControl;

public final class NoRewardedVideo implements RewardControl {
    private final MainGame game;

    public NoRewardedVideo(MainGame game) {
        this.game = game;
    }

    @Override
    public void initRewardedVideo() {
    }

    @Override
    public void showRewardedVideo2(final int rewardAction) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (rewardAction == 0 || rewardAction == 1) {
                    game.screenLayers.rankingPanel.showNoVideoMessage();
                } else if (rewardAction == 2) {
                    game.screenLayers.questMenu.showNoVideoMessage();
                }
            }
        });
    }
}
