/*
 * Applies the reward once a video finishes, chosen by the manager's rewardAction: 0 grants the
 * gold bonus, 1 the ruby bonus, 2 closes the quest menu. It first hides the loading overlay or the
 * menu.
 */
package unnamed;

final class RewardTask implements Runnable {
    final RewardedVideoManager manager;
    @Override
    public void run() {
        if (manager.rewardAction == 0 || manager.rewardAction == 1) {
            manager.owner.screenLayers.rankingPanel.hideLoadingOverlay();
        } else if (manager.rewardAction == 2) {
            manager.owner.screenLayers.questMenu.hideMenu();
        }
        // A screen that is no longer shown gets no reward and no Ck increment.
        if ((manager.rewardAction == 0 || manager.rewardAction == 1) && !manager.owner.screenLayers.rankingPanel.shown) {
            return;
        }
        if (manager.rewardAction == 2 && !manager.owner.screenLayers.questMenu.menuOpen) {
            return;
        }
        if (manager.rewardAction == 0) {
            manager.owner.waveState.collectGoldBonus();
        } else if (manager.rewardAction == 1) {
            manager.owner.waveState.collectRubyBonus();
        } else if (manager.rewardAction == 2) {
            manager.owner.screenLayers.questMenu.closeWithoutVideo();
        }
        // This also runs for any other action, e.g. 5, which only increments Ck and notifies
        // tweenManager.
        manager.owner.gameData.liveSave.setCk(manager.owner.gameData.liveSave.getCk() + 1);
        manager.owner.tweenManager.onRewardCollected();
    }

    RewardTask(RewardedVideoManager rewardedVideoManager) {
        this.manager = rewardedVideoManager;
    }
}
