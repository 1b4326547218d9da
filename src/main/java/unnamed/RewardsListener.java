/*
 * Applies rewards sent by the server. On the render thread, the body is parsed as a
 * RewardsResponse. Each Record whose F equals "money" has its A and B resolved against gameBalance
 * and its Cc recomputed. The record is then added to liveSave.getJ(), and pendingCount goes up by
 * one per record. The main menu is refreshed once after the loop. An empty body, a parse failure,
 * a null response, a failure or a cancellation leave game state untouched and show no message.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class RewardsListener implements Net.HttpResponseListener {
    final ServerClient client;

    public RewardsListener(ServerClient serverClient) {
        client = serverClient;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        final String response = httpResponse.getResultAsString();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                if (client.game.getScreen() != client.game.settingsScreen) {
                    return;
                }
                DailyBonusTimer achievements = client.game.achievements;
                // A null or empty body ends handling here, without any refresh.
                if (response != null && response.length() != 0) {
                    RewardsResponse rewardsResponse;
                    try {
                        rewardsResponse = achievements.game.gameData.json.fromJson(RewardsResponse.class, response);
                    } catch (Exception e) {
                        // A malformed body is dropped silently, with no toast or retry.
                        return;
                    }
                    if (rewardsResponse != null) {
                        for (int i = 0; i < rewardsResponse.getRewards().size(); i++) {
                            Record reward = (Record) rewardsResponse.getRewards().get(i);
                            // Records with any other F are skipped and never stored.
                            if (reward.getF().equals("money")) {
                                // Negative amounts are factors of the current multiplier.
                                double money;
                                if (reward.getA() < 0.0) {
                                    // Example: an A of -2.5 with a primary reward of 400 gives
                                    // 1000; a positive A such as 37.9 is kept and truncated to 37
                                    // below.
                                    double abs = Math.abs(reward.getA());
                                    double multiplier = achievements.game.gameBalance.getPrimaryReward();
                                    money = abs * multiplier;
                                } else {
                                    money = reward.getA();
                                }
                                int moneyAmount = (int) money;
                                double premium;
                                // B follows the same rule against the secondary reward: a B of -3
                                // with a secondary reward of 20 gives 60.
                                if (reward.getB() < 0.0) {
                                    double abs = Math.abs(reward.getB());
                                    double multiplier = achievements.game.gameBalance.getSecondaryReward();
                                    premium = abs * multiplier;
                                } else {
                                    premium = reward.getB();
                                }
                                int premiumAmount = (int) premium;
                                int tokens = reward.getC();
                                // The record from the response is reused and overwritten in place
                                // with the resolved amounts; C is written back unchanged.
                                reward.setA(moneyAmount);
                                reward.setB(premiumAmount);
                                reward.setC(tokens);
                                // Cc is recomputed only after A, B and C hold their final values.
                                reward.setCc(StatGuard.scrambleInt(reward.computeChecksum()));
                                achievements.game.gameData.liveSave.getJ().add(reward);
                                achievements.game.achievements.pendingCount++;
                            }
                        }
                        // Runs even when no record was a money record, as long as the response
                        // parsed to a non-null object.
                        achievements.game.screenLayers.mainMenu.refresh();
                    }
                }
            }
        });
    }

    @Override
    public final void failed(Throwable throwable) {
        new StringBuilder("get reward failed: ").append(throwable.toString());
    }

    @Override
    public final void cancelled() {
    }
}
