/*
 * Posts a JSON request naming the app, platform and game version to a fixed backend endpoint, then
 * hands the reply text to the game's JSON reader on the render thread. Calling lock() at any time
 * makes later replies be ignored, and nothing in this class clears it again. Failures and
 * cancellations do nothing.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

public final class AdDataFetcher {

	private String URI;
	private MainGame base;
	private HttpRequestBuilder requestBuilder;
	/**
	 * Set by lock() and read only inside the posted runnable, so a reply already in flight is
	 * still dropped if lock() runs before that runnable does.
	 */
	private boolean locked;
	/**
	 * Request timeout in milliseconds.
	 */
	private static final int timeout = 3000;

	public AdDataFetcher(MainGame base) {
		this.URI = "https://backend.example/api/adconfig";
		this.base = base;
		requestBuilder = new HttpRequestBuilder();
		locked = false;
	}

	public final void lock() {
		this.locked = true;
	}

	public final void get() {
		AdDataRequest data = new AdDataRequest();
		data.setApp("grimdefender");
		// The platform string comes from MainGame.isIos(); every other platform reports as
		// "android".
		if (MainGame.isIos()) {
			data.setPlatform("ios");
		} else {
			data.setPlatform("android");
		}
		data.setVersion(base.version);
		Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(URI + "/get")
				.header("content-encoding", "gzip").content(base.gameData.json.toJson(data, AdDataRequest.class))
				.timeout(timeout).build();
		Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				final String result = httpResponse.getResultAsString();
				// The listener is called off the render thread, so the parse is queued with
				// postRunnable to run on the main loop.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (locked)
							return;
						base.gameData.json.fromJson(AdConfig.class, result);
					}
				});
			}

			@Override
			public void failed(Throwable t) {
			}

			@Override
			public void cancelled() {
			}
		};
		Gdx.net.sendHttpRequest(httpRequest, responseListener);
	}
}
