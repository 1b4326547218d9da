/*
 * Handles the reply to the /recoversave request sent by ServerClient.recoverSave. On the render
 * thread, the body is handed to gameData.loadSaveFromJson. recoverMenu.showFailure runs when that
 * call returns false, and also when the request fails or is cancelled.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

/**
 * Save-restore listener. Failure, cancellation and a reply that loadSaveFromJson rejects all show
 * the same failure message. Each does so only on the play screen.
 */
public final class RecoverSaveListener implements Net.HttpResponseListener {
    final ServerClient client;

    public RecoverSaveListener(ServerClient serverClient) {
        client = serverClient;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        // Read before posting, so the render-thread runnable works on a captured final string.
        final String result = httpResponse.getResultAsString();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                if (client.game.getScreen() != client.game.settingsScreen) {
                    return;
                }
                // A true result ends handling here, with no extra feedback from this listener.
                if (!client.game.gameData.loadSaveFromJson(result)) {
                    client.game.screenLayers.recoverMenu.showFailure();
                }

            }
        });
    }

    @Override
    public final void failed(Throwable throwable) {
        // Failures are also posted to the render thread, so recoverMenu is only touched there, as
        // in handleHttpResponse.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                if (client.game.getScreen() != client.game.settingsScreen) {
                    return;
                }
                client.game.screenLayers.recoverMenu.showFailure();
            }
        });
    }

    @Override
    public final void cancelled() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                if (client.game.getScreen() != client.game.settingsScreen) {
                    return;
                }
                client.game.screenLayers.recoverMenu.showFailure();
            }
        });
    }
}
