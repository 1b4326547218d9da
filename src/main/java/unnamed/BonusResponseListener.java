package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Bonus-code listener. The literal reply "pce" grants the friends-code reward. Any other non-empty
 * reply must parse as BonusCodeResponse with a matching checksum.
 */
public final class BonusResponseListener implements Net.HttpResponseListener {
    final ServerClient val$client;

    public BonusResponseListener(ServerClient serverClient) {
        val$client = serverClient;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        final String response = httpResponse.getResultAsString();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                if (val$client.game.getScreen() != val$client.game.settingsScreen) {
                    return;
                }
                NewsPanel newsPanel = val$client.game.screenLayers.newsPanel;
                if (response != null && response.length() != 0 && !response.equals("")) {
                    if (response.equals("pce")) {
                        newsPanel.game.upgradeManager.playSound("Menu-Sell", true, 1);
                        Record reward = new Record();
                        // The friends-code money is a fifth of the current money multiplier,
                        // truncated. Example: a multiplier of 500 gives 100.
                        reward.setMoney((int) (newsPanel.game.loadingScreen.getMoneyMultiplier() / 5.0F));
                        reward.setReason("friends_code_entered");
                        reward.setTimestamp("" + TimeUtils.millis());
                        reward.setCurrency("money");
                        reward.setSource(-1);
                        // The checksum is computed from the filled fields, so it must be set after
                        // all of them.
                        reward.setCc(StatGuard.scrambleInt(reward.computeChecksum()));
                        newsPanel.game.gameData.liveSave.getJ().add(reward);
                        newsPanel.onSuccess();
                        newsPanel.closeCode();
                        return;
                    }
                    BonusCodeResponse bonus;
                    try {
                        bonus = newsPanel.game.gameData.json.fromJson(BonusCodeResponse.class, response);
                    } catch (Exception e) {
                        newsPanel.showCodeError();
                        newsPanel.game.upgradeManager.playSound("Menu-Error", true, 1);
                        newsPanel.game.settingsScreen.delta = 0.01F;
                        return;
                    }
                    if (bonus == null) {
                        newsPanel.showCodeError();
                        newsPanel.game.upgradeManager.playSound("Menu-Error", true, 1);
                        newsPanel.game.settingsScreen.delta = 0.01F;
                        return;
                    }
                    // A checksum mismatch is treated the same as an unparsable reply: error shown,
                    // error event logged, screen flashed.
                    if (bonus.checksum() != bonus.getChecksum()) {
                        newsPanel.showCodeError();
                        newsPanel.game.upgradeManager.playSound("Menu-Error", true, 1);
                        newsPanel.game.settingsScreen.delta = 0.01F;
                        return;
                    }
                    Record reward = new Record();
                    reward.setMoney(bonus.getReward().getMoney());
                    reward.setPremium(bonus.getReward().getPremium());
                    reward.setTokens(bonus.getReward().getTokens());
                    reward.setReason("bonus_code_received");
                    reward.setTimestamp("" + TimeUtils.millis());
                    reward.setCurrency("money");
                    reward.setSource(-1);
                    reward.setCc(StatGuard.scrambleInt(reward.computeChecksum()));
                    newsPanel.game.gameData.liveSave.getJ().add(reward);
                    newsPanel.game.upgradeManager.playSound("Menu-Sell", true, 1);
                    newsPanel.onSuccess();
                    newsPanel.closeCode();
                    return;
                }
                newsPanel.showCodeError();
                newsPanel.game.upgradeManager.playSound("Menu-Error", true, 1);
                newsPanel.game.settingsScreen.delta = 0.01F;
            }
        });
    }

    @Override
    public final void failed(Throwable throwable) {
        new StringBuilder("get bonus failed: ").append(throwable.toString());
    }

    @Override
    public final void cancelled() {
    }
}
