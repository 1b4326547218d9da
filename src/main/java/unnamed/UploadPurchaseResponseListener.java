/*
 * Listener for a purchase-upload request. None of its three callbacks changes game or UI state, so
 * success, failure and cancellation all look the same to the rest of the game.
 */
package unnamed;

import com.badlogic.gdx.Net;

public final class UploadPurchaseResponseListener implements Net.HttpResponseListener {
    final ServerClient val$client;

    public UploadPurchaseResponseListener(ServerClient serverClient) {
        val$client = serverClient;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        new StringBuilder("server response: upload purchase done received: ").append(httpResponse.getResultAsString());
    }

    @Override
    public final void failed(Throwable throwable) {
        new StringBuilder("failed to upload purchase done: ").append(throwable.toString());
    }

    @Override
    public final void cancelled() {
    }
}
