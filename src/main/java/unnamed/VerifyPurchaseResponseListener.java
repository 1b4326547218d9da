/*
 * Passes the outcome of verifying one purchase to game.soundBank.recordPurchase, together with the
 * stored PurchaseInfo. The status string is the reply body, "timeout" for an empty body, "failed"
 * on a network failure, or "cancelled". These calls happen directly on the network callback
 * thread, without postRunnable.
 */
package unnamed;

import com.renneno.grimdefender.net.answer.PurchaseInfo;
import com.badlogic.gdx.Net;

public final class VerifyPurchaseResponseListener implements Net.HttpResponseListener {
    final ServerClient val$client;
    final PurchaseInfo val$purchase;

    public VerifyPurchaseResponseListener(ServerClient serverClient, final PurchaseInfo purchase) {
        val$client = serverClient;
        val$purchase = purchase;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        final String response = httpResponse.getResultAsString();
        // A null body does not match here and is passed on as null.
        if (response != null && response.equals("")) {
            val$client.game.soundBank.recordPurchase("timeout", val$purchase);
            return;
        }
        val$client.game.soundBank.recordPurchase(response, val$purchase);
    }

    @Override
    public final void failed(Throwable throwable) {
        new StringBuilder("failed client side to verify purchase: ").append(throwable.toString());
        val$client.game.soundBank.recordPurchase("failed", val$purchase);
    }

    @Override
    public final void cancelled() {
        val$client.game.soundBank.recordPurchase("cancelled", val$purchase);
    }
}
