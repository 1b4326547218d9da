/*
 * Relays the listener calls to the render thread through Gdx.app.postRunnable. a(ajp) posts a
 * RewardTask that grants the reward, while z_ and a_(aiw) post cleanup that only hides the ranking
 * panel's loading overlay or the quest menu. The remaining callbacks are empty or only print.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.ironsource.mediationsdk.*;

/** Reacts to the rewarded video events of the ad SDK. */
final class RewardedVideoCallbacks implements akq {

    final RewardedVideoManager manager;

    RewardedVideoCallbacks(RewardedVideoManager rewardedVideoManager) {
        this.manager = rewardedVideoManager;
    }

    @Override
    public void y_() {

    }

    @Override
    public void z_() {
        // Cleanup only, with no reward. For action 2 the quest menu also resets its sound, and
        // actions outside 0 to 2 change nothing.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (manager.rewardAction == 0 || manager.rewardAction == 1) {
                    manager.owner.screenLayers.rankingPanel.hideLoadingOverlay();
                } else if (manager.rewardAction == 2) {
                    manager.owner.screenLayers.questMenu.hideMenu();
                    manager.owner.screenLayers.questMenu.resetSound();
                }
            }
        });

    }

    @Override
    public void a_(boolean available) {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void a(ajp placement) {
        // The print runs at once on the calling thread, while the reward waits for the next render
        // frame.
        Gdx.app.postRunnable(new RewardTask(manager));
        System.out.println("onRewardedVideoAdRewarded: " + placement.b);
    }

    @Override
    public void a_(aiw iError) {
        System.out.println("onRewardedVideoAdShowFailed: " + iError.a);

        // Same cleanup as z_, so a failed show still clears the overlay or menu.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (manager.rewardAction == 0 || manager.rewardAction == 1) {
                    manager.owner.screenLayers.rankingPanel.hideLoadingOverlay();
                } else if (manager.rewardAction == 2) {
                    manager.owner.screenLayers.questMenu.hideMenu();
                    manager.owner.screenLayers.questMenu.resetSound();
                }
            }
        });

    }

    @Override
    public void b(ajp placement) {
        System.out.println("onRewardedVideoAdClicked: " + placement.b);

    }

};
