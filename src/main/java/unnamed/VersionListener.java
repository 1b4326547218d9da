/*
 * Compares the server's app version for this platform with game.version and, when the server's is
 * newer, shows the localized new-version message in the info box. Only the second dot-separated
 * component of each string is compared, as an integer. Parsing runs on the render thread inside a
 * try block, so any parse problem only prints a stack trace. Network failure and cancellation show
 * nothing.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class VersionListener implements Net.HttpResponseListener {
    final ServerClient client;

    public VersionListener(ServerClient serverClient) {
        client = serverClient;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        final String response = httpResponse.getResultAsString();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                int serverValue;
                int curValue;
                try {
                    VersionResponse versionResponse = client.game.gameData.json.fromJson(VersionResponse.class, response);
                    String versionServer = MainGame.isIos() ? versionResponse.getVersion_ios() : versionResponse.getVersion_android();
                    // split takes a regex, so "[.]" matches a literal dot; a string with no dot
                    // has no index 1, which throws and is caught.
                    String[] versionsServer = versionServer.split("[.]");
                    String[] versions = client.game.version.split("[.]");
                    serverValue = Integer.parseInt(versionsServer[1]);
                    curValue = Integer.parseInt(versions[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Example: a server component of 15 against a local 14 gives 15 > 14 and
                // continues; equal or lower values stop here.
                if (serverValue <= curValue) {
                    return;
                }
                // The box is shown only on the play screen, only when the game-mode panel is
                // not showing, and never when isSkipped is set.
                if (client.game.getScreen() != client.game.settingsScreen) {
                    return;
                }
                if (client.game.screenLayers.playerController.locked) {
                    return;
                }
                if (client.game.isSkipped) {
                    return;
                }
                String info = MainGame.isIos() ? client.game.i18nBundle.get("infobox_new_version_ios") : client.game.i18nBundle.get("infobox_new_version");
                client.game.screenLayers.infoBox.buildInfo(info);
                client.game.screenLayers.infoBox.show();
            }
        });
    }

    @Override
    public final void failed(Throwable throwable) {
        new StringBuilder("failed get version: ").append(throwable.toString());
    }

    @Override
    public final void cancelled() {
    }
}
