/*
 * Shows two codes read from the live save over a black background. show replaces the game input
 * processor and clears the shared stage and panels. It then builds fresh background and recover
 * layers and fills and lays out the recover layer's widgets. render acts and draws the shared
 * stage over a black quad. hide disposes the backing texture, so show must run again before
 * render.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class RecoveryScreen implements Screen {

	private MainGame game;
	private Texture blankTexture;
	
	public RecoveryScreen(MainGame game) {
		this.game = game;
	}

	@Override public final void render(float delta) {
	    game.stage.act(delta);
	    
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	    game.batch.setShader(null);
		game.batch.begin();
		  
		game.batch.setColor(0f, 0f, 0f, 1f);
		game.batch.draw(blankTexture, 0f, 0f, 0f, 0f, 1920f, 1080f, 1f, 1f, 0f, 0, 0, 16, 16, false, false);
		// Resetting the tint to white keeps the black color from carrying over to later batch
		// draws.
		game.batch.setColor(1f, 1f, 1f, 1f);
		game.batch.end();
		
		game.stage.draw();
	}

	@Override public final void show() {
		Pixmap pixmap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
		pixmap.setColor(1f, 1f, 1f, 1f);
		pixmap.fill();
		blankTexture = new Texture(pixmap);
		
		// A new game input processor is built and put in front of the stage.
		game.inputHandler.gameInput = new GameInputProcessor(game);
		game.inputHandler.setProcessors(game.inputHandler.gameInput, game.inputHandler.pauseInput);
		
		game.stage.cancelTouchFocus();
		game.stage.clear();
		game.screenLayers.panels.clear();
		game.screenLayers.intro = new BackgroundScreen(game);
		game.screenLayers.cloudCode = new RecoverScreen(game);
		// Both codes are stored on the recover layer before any widget reads them from there.
		String cloudCode = game.gameData.liveSave.getAm();
		String recoveryCode = game.gameData.liveSave.getAl();
		game.screenLayers.cloudCode.cloudCode = cloudCode;
		game.screenLayers.cloudCode.recoveryCode = recoveryCode;
		
		RecoverScreen cloudCodeScreen = game.screenLayers.cloudCode;
		cloudCodeScreen.stage.addActor(cloudCodeScreen.background);
		cloudCodeScreen.stage.addActor(cloudCodeScreen.group);
		// The title shows recoveryCode, taken from getAl, while the field below holds cloudCode.
		cloudCodeScreen.titleLabel.setText("Cloud Code\n" + cloudCodeScreen.recoveryCode);
		cloudCodeScreen.titleLabel.setPosition(1920f/2f - cloudCodeScreen.titleLabel.getWidth()/2f, 1080f - 480f + cloudCodeScreen.codeField.getHeight()/2f);

		// This label is only measured: its width plus 20 sets the code field's width.
		Label codeLabel = new Label(cloudCodeScreen.cloudCode, cloudCodeScreen.game.largeLabelStyle);
		cloudCodeScreen.codeField.setText(cloudCodeScreen.cloudCode);
		cloudCodeScreen.codeField.setWidth(codeLabel.getWidth() + 20f);
		cloudCodeScreen.layout.setBounds(cloudCodeScreen.codeField.getWidth(), cloudCodeScreen.codeField.getHeight(),
										1920f/2f, 1080f/2f);
		cloudCodeScreen.layout.positionTabChildren(0);
		cloudCodeScreen.layout.show();
		// The copy button sits 35 units right of the layout's right edge, vertically centered on
		// the layout.
		cloudCodeScreen.copyButton.setPosition(cloudCodeScreen.layout.centerX + cloudCodeScreen.layout.width/2f + 35f, cloudCodeScreen.layout.centerY - cloudCodeScreen.copyButton.getHeight()/2f);
		cloudCodeScreen.group.setY(95f);
	}

	@Override public final void resize(int width, int height) {
		game.viewportHolder.viewport.update(width, height);
	}

	@Override public final void pause() {}

	@Override public final void resume() {}

	@Override public final void hide() {
		Gdx.app.log("recovery screen hide called", "");
		dispose();
	}

	@Override public final void dispose() {
		Gdx.app.log("recovery screen dispose called", "");
		blankTexture.dispose();
	}

}
