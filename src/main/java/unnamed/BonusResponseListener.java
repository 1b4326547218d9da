/*
 * Handles the server's reply to a code request and acts on the MailboxScreen held as newsPanel.
 * The work runs on the render thread. A reply of exactly "pce" grants a fixed money record. A JSON
 * BonusCodeResponse whose cc() matches its B grants that response's amounts. An empty, unparsable,
 * null or mismatched reply shows the failure toast with the error sound. Granted records go into
 * liveSave.getJ(), and the code entry is closed through onSuccess then closeCode. Network failure
 * and cancellation change no state.
 */
package unnamed;

import com.renneno.grimdefender.net.bonus.BonusCodeResponse;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.TimeUtils;

public final class BonusResponseListener implements Net.HttpResponseListener {
    final ServerClient client;

    public BonusResponseListener(ServerClient serverClient) {
        client = serverClient;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        // The body is read on the network callback thread and captured as final so the posted
        // runnable can use it.
        final String response = httpResponse.getResultAsString();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                // The runnable runs later on the render thread; if the current screen is no longer
                // settingsScreen by then, the reply is dropped with no feedback.
                if (client.game.getScreen() != client.game.settingsScreen) {
                    return;
                }
                MailboxScreen newsPanel = client.game.screenLayers.newsPanel;
                if (response != null && response.length() != 0 && !response.equals("")) {
                    // The literal "pce" is checked before any JSON parsing, so that reply never
                    // reaches fromJson.
                    if (response.equals("pce")) {
                        newsPanel.game.upgradeManager.playSound("Menu-Sell", true, 1);
                        Record reward = new Record();
                        // A is a fifth of the primary reward, truncated by the int cast: a primary
                        // reward of 1003 gives 200.6, stored as 200.
                        reward.setA((int) (newsPanel.game.gameBalance.getPrimaryReward() / 5.0F));
                        reward.setD("friends_code_entered");
                        reward.setE("" + TimeUtils.millis());
                        reward.setF("money");
                        reward.setG(-1);
                        // computeChecksum is called only after A, D, E, F and G are set, and its
                        // scrambled value goes into Cc.
                        reward.setCc(StatGuard.scrambleInt(reward.computeChecksum()));
                        newsPanel.game.gameData.liveSave.getJ().add(reward);
                        newsPanel.onSuccess();
                        newsPanel.closeCode();
                        return;
                    }
                    BonusCodeResponse bonus;
                    try {
                        // A parse exception takes the same failure path as a null result or a
                        // failed cc() check below: toast, Menu-Error sound and
                        // settingsScreen.delta set to 0.01F.
                        bonus = newsPanel.game.gameData.json.fromJson(BonusCodeResponse.class, response);
                    } catch (Exception e) {
                        newsPanel.showFailedToast();
                        newsPanel.game.upgradeManager.playSound("Menu-Error", true, 1);
                        newsPanel.game.settingsScreen.delta = 0.01F;
                        return;
                    }
                    if (bonus == null) {
                        newsPanel.showFailedToast();
                        newsPanel.game.upgradeManager.playSound("Menu-Error", true, 1);
                        newsPanel.game.settingsScreen.delta = 0.01F;
                        return;
                    }
                    // A parsed reply is accepted only when its cc() equals its B value; any
                    // difference counts as a failed code.
                    if (bonus.cc() != bonus.getB()) {
                        newsPanel.showFailedToast();
                        newsPanel.game.upgradeManager.playSound("Menu-Error", true, 1);
                        newsPanel.game.settingsScreen.delta = 0.01F;
                        return;
                    }
                    Record reward = new Record();
                    // A, B and C are copied from the nested object returned by bonus.getA();
                    // unlike the "pce" path, no scaling by gameBalance is applied.
                    reward.setA(bonus.getA().getA());
                    reward.setB(bonus.getA().getB());
                    reward.setC(bonus.getA().getC());
                    reward.setD("bonus_code_received");
                    reward.setE("" + TimeUtils.millis());
                    reward.setF("money");
                    reward.setG(-1);
                    reward.setCc(StatGuard.scrambleInt(reward.computeChecksum()));
                    newsPanel.game.gameData.liveSave.getJ().add(reward);
                    // Here the sound plays after the record is added, whereas the "pce" path plays
                    // it first; both paths end with onSuccess then closeCode.
                    newsPanel.game.upgradeManager.playSound("Menu-Sell", true, 1);
                    newsPanel.onSuccess();
                    newsPanel.closeCode();
                    return;
                }
                // Reached only for a null or empty body.
                newsPanel.showFailedToast();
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
