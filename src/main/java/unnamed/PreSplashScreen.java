/*
 * Shows a logo over a black screen on a fixed timeline, then switches to the loading screen. show
 * builds both textures and render advances the clock and alpha each frame. hide disposes both
 * textures, so show must run again before the next render.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public final class PreSplashScreen implements Screen {

	private MainGame game;
	private Texture whiteTexture;
	private Texture logoTexture;
	private float logoAlpha;
	private float elapsed;
	
	public PreSplashScreen(MainGame game) {
		this.game = game;
	}
	
	@Override public final void show() {
		Pixmap pixmap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
		pixmap.setColor(1f, 1f, 1f, 1f);
		pixmap.fill();
		whiteTexture = new Texture(pixmap);		
		logoTexture = new Texture(Gdx.files.internal("renneno/logo.png"));
		logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logoAlpha = 0.0f;
		elapsed = 0.0f;
	}
	
	@Override public final void render(float delta) {		
		// Capping delta keeps one long frame from skipping a fade, but on slow frames the sequence
		// runs longer than wall time.
		if (delta > 0.017f) delta = 0.017f;
		elapsed += delta;
		float fadeTime = 0.2f;
		if (logoAlpha < 1.0f) {
			// Timeline: wait 0.3 s, fade in over 0.2 s, hold 1.5 s, fade out over 0.2 s, and
			// switch screens after 2.2 s.
			if (elapsed > 0.3f && elapsed <= 0.3f + fadeTime) {
				logoAlpha += delta/fadeTime;
				if (logoAlpha > 1.0f) logoAlpha = 1.0f;
			}
		}
		if (logoAlpha > 0.0f) {
			if (elapsed > 0.3f + fadeTime + 1.5f && elapsed <= 0.3f + fadeTime + 1.5f + fadeTime) {
				logoAlpha -= delta/fadeTime;
				if (logoAlpha < 0.0f) logoAlpha = 0.0f;
			}
		}
		
		if (elapsed > 0.3f + fadeTime + 1.5f + fadeTime) {
			logoAlpha = 0.0f;
			game.setScreen(game.loadingScreen);
		}
		
		game.messageQueue.update(delta);
		game.viewportHolder.camera.update();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.batch.setProjectionMatrix(game.viewportHolder.camera.combined);
		game.batch.setShader(null);
		game.batch.begin();
		game.batch.setColor(0f, 0f, 0f, 1f);
		// The white texture, tinted black, covers the full 1920 by 1080 view.
		game.batch.draw(whiteTexture, 0f, 0f, 0f, 0f, 1920f, 1080f, 1f, 1f, 0f, 0, 0, 16, 16, false, false);
		game.batch.setColor(1.0f, 1.0f, 1.0f, logoAlpha);
		// Centers a 600 by 211 logo: 960 - 300 gives x 660, and 540 - 105.5 gives y 434.5.
		game.batch.draw(logoTexture, 0.5f*1920f - 300f, 0.5f*1080f - 105.5f, 600f, 211f);
		game.batch.end();
	}

	@Override public final void resize(int width, int height) {
		game.viewportHolder.viewport.update(width, height);
	}

	@Override public final void pause() {}

	@Override public final void resume() {}

	@Override public final void hide() {
		Gdx.app.log(System.currentTimeMillis() + "", "presplash hide called");
		dispose();
	}

	@Override public final void dispose() {
		Gdx.app.log(System.currentTimeMillis() + "", "presplash dispose called");
		whiteTexture.dispose();
		logoTexture.dispose();
	}
}
