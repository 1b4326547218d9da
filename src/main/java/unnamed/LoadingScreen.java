/*
 * Shows a loading screen that fades in, opens the save, starts queued asset loading and draws a
 * progress bar with a walking figure and a pushing zombie moving along it. show() synchronously
 * builds the textures, fonts, animations and music, picks a load mode from the live save and
 * derives a target music volume. render() then ramps the music, advances the fade, eases the shown
 * progress toward the asset manager's progress and polls the manager. When the fade-in is
 * complete, loading is done and the eased progress passes 0.99, the music fades out, and at zero
 * volume the next screen is chosen once from the load mode.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;

public final class LoadingScreen implements Screen {
    private MainGame game;

    // UI bileşenleri
    private Texture whitePixel;           // 16x16 beyaz doku
    /**
     * Current music volume, moved between 0 and targetVolume by render() at targetVolume /
     * fadeRate per second.
     */
    private float volume;                 // Güncel müzik ses seviyesi
    private BitmapFont largeFont, smallFont;
    private ShapeRenderer shapeRenderer;

    // Fade efekti
    private float fadeAlpha;              // 0 -> 1 (şeffaflık)
    /**
     * Guards the screen switch so it runs once, even though render() keeps being called after the
     * volume reaches zero.
     */
    private boolean finished;             // Ekran geçişi yapıldı mı

    private GlyphLayout glyphLayout = new GlyphLayout();
    private boolean fadingOut = false;
    /**
     * Holds a MainGame.LoadMode value set in show(); render() uses it to choose the next screen.
     */
    private int loadResult = 0;
    private float targetVolume = 0.42f;   // Hedef müzik ses seviyesi
    /**
     * A full ramp takes fadeRate seconds whatever the target is: with a target of 0.42, each frame
     * moves the volume by 0.42 * delta / 0.5.
     */
    private float fadeRate = 0.5f;        // Müzik fade süresi (saniye)

    // Yükleme barı
    private float barX, barY, barWidth, barHeight;

    // Karakter animasyonları
    private Animation<TextureRegion> walkAnimation;
    private Sprite walkSprite;
    private Animation<TextureRegion> zombieAnimation;
    private Sprite zombieSprite;
    private TextureRegion balkenRegion;
    private TextureRegion logoRegion;
    private TextureRegion backgroundRegion;
    /**
     * Eased copy of the asset manager's progress, held at 0 until the fade-in completes.
     */
    private float progress;              // 0 -> 1 (yumuşak işlenmiş progress)
    private float animTime;              // Sprite animasyon zamanı
    private boolean loadDone;
    private boolean started;
    private Music music;
    private TextureRegion bgRegion;

    /**
     * fadeAlpha gains delta / 0.2 per frame; with delta capped at 0.017, the fade-in takes at
     * least 12 frames.
     */
    private static final float FADE_DURATION = 0.2f;

    public LoadingScreen(MainGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        started = false;
        fadingOut = false;
        loadResult = 0;
        loadDone = false;
        volume = 0;

        // 16x16 beyaz pixel dokusu oluştur
        Pixmap pixmap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
        pixmap.setColor(1f , 1f, 1f, 1f);
        pixmap.fill();
        whitePixel = new Texture(pixmap);
        game.assets.load("textures/textures_loading.atlas", TextureAtlas.class);
        // Blocks until the atlas is loaded, because its regions are read further down in this
        // method.
        game.assets.finishLoading();
        largeFont = new BitmapFont(Gdx.files.internal("fonts/loading/king-64-b110_loading.fnt"));
        // Fontların kenar yumuşatma (edge smoothing) işlemi
        largeFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // Karakter aralıklarını (spacing) 2px genişlet
        BitmapFont.Glyph[][] largeFontGlyphs = ((BitmapFont.BitmapFontData)largeFont.getData()).glyphs;
        // Widens each glyph's advance by 2px; the glyph table is a sparse array of pages, so null
        // pages and null entries are skipped.
        for (int i = 0; i < largeFontGlyphs.length; i++) {
            if (largeFontGlyphs[i] != null) {
                for (int j = 0; j < largeFontGlyphs[i].length; j++) {
                    if (largeFontGlyphs[i][j] != null) {
                        largeFontGlyphs[i][j].xadvance += 2;
                    }
                }
            }
        }
        smallFont = new BitmapFont(Gdx.files.internal("fonts/loading/king-32-b110_loading.fnt"));
        smallFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        BitmapFont.Glyph[][] smallFontGlyphs = ((BitmapFont.BitmapFontData)smallFont.getData()).glyphs;
        for (int i = 0; i < smallFontGlyphs.length; i++) {
            if (smallFontGlyphs[i] != null) {
                for (int j = 0; j < smallFontGlyphs[i].length; j++) {
                    if (smallFontGlyphs[i][j] != null) {
                        smallFontGlyphs[i][j].xadvance += 2;
                    }
                }
            }
        }
        // Yükleme barını hazırla
        barWidth = 1050;
        barHeight = 200;
        // Centers the bar horizontally; the vertical offsets sum to -360, so with a screen height
        // of 1080 the bar's bottom sits at 540 - 100 - 360 = 80.
        barX = (game.screenWidth / 2) - (barWidth / 2);
        barY = (game.screenHeight / 2) - (barHeight / 2)
                - 50               // Aşağı kaydır
                - 265 + 80
                - 20
                - 5
                - 100;
        TextureAtlas atlas = game.assets.get("textures/textures_loading.atlas", TextureAtlas.class);

        // Yürüyen karakter animasyonu
        TextureRegion[] walkFrames = new TextureRegion[7];
        // Each frame is mirrored horizontally; a frame name missing from the atlas gives null here
        // and the flip call throws.
        for (int i = 0; i < 7; i++) {
            walkFrames[i] = atlas.findRegion("loading_palisade/walk_" + i);
            walkFrames[i].flip(true, false);
        }
        TextureRegion[] zombieFrames = new TextureRegion[8];
        for (int i = 0; i < 8; i++) {
            zombieFrames[i] = atlas.findRegion("loading_zombie/push_" + i);
            zombieFrames[i].flip(true, false);
        }
        // At 0.075 s per frame, the walk cycle lasts 0.525 s (7 frames) and the zombie cycle 0.6 s
        // (8 frames).
        walkAnimation = new Animation<>(0.075f, walkFrames);
        zombieAnimation = new Animation<>(0.075f, zombieFrames);


        walkSprite = new Sprite(walkAnimation.getKeyFrame(0));
        walkSprite.setScale(0.8f);

        zombieSprite = new Sprite(zombieAnimation.getKeyFrame(0));
        zombieSprite.setScale(0.8f);

        balkenRegion = atlas.findRegion("balken");
        logoRegion = atlas.findRegion("logo");
        backgroundRegion = atlas.findRegion("loading_bg");
        bgRegion = atlas.findRegion("bg");
        // Değerleri sıfırla
        animTime = 0;
        loadDone = false;
        finished = false;
        // ShapeRenderer hazırla
        shapeRenderer = new ShapeRenderer();

        fadeAlpha = 0;

        // iOS loads the mp3 track; every other platform loads the ogg one.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            music = Gdx.audio.newMusic(Gdx.files.internal("music_ios/Music-Loading.mp3"));
        } else {
            music = Gdx.audio.newMusic(Gdx.files.internal("music/Music-Loading.ogg"));
        }

        music.setLooping(true);
        // Starts silent; render() raises the volume to targetVolume.
        music.setVolume(0f);
        music.play();

        game.gameData.loadOrStartNewGame(true);
        // A save with both getO() and getP() at -1 is treated as a first load; any other save is
        // validated first and then loaded as an initial load.
        if (game.gameData.liveSave.getO() == -1 && game.gameData.liveSave.getP() == -1) {
            loadResult = MainGame.LoadMode.MODE_FIRST_LOAD;
        } else {
            game.validateSaveData();
            loadResult = MainGame.LoadMode.MODE_INITIAL_LOAD;
        }
        if (loadResult == MainGame.LoadMode.MODE_ERROR) {
            return;
        }
        game.loadLocale();

        // Müzik ayarı
        double baseVolume = game.gameData.liveSave.getAq() / 100.0 * 0.6;
        // Below 0.08 the volume is linear, above it exponential; getAq() = 100 gives base 0.6 and
        // target 10^(-0.6) ≈ 0.25, and getAq() = 10 gives base 0.06 and target 0.03. At 0.08 the
        // two branches give about 0.040 and 0.042, so they nearly meet.
        if (baseVolume < 0.08) {
            targetVolume = (float)(baseVolume / 2.0);
        } else {
            targetVolume = (float)Math.pow(10.0f, (1.0f - baseVolume) * -1.5f);
        }

        game.upgradeManager.loadSounds();

        game.tweenManager.start();
        game.soundBank.init();
        // The rewarded videos start with the other platform services; they check the consent.
        game.statsCache.initRewardedVideo();
    }

    @Override
    public void render(float rawDelta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Arka planı siyah dikdörtgenle temizle
        game.batch.setProjectionMatrix(game.viewportHolder.camera.combined);
        game.batch.setShader(null);
        game.batch.begin();
        game.batch.setColor(0, 0, 0, 1.0f);  // alpha = 1
        // Stretches the 16x16 white texture, tinted black, over the full screen; the 16 by 16
        // source size covers the whole texture.
        game.batch.draw(whitePixel, 0, 0, 0, 0, game.screenWidth, game.screenHeight, 1, 1, 0, 0, 0, 16, 16, false, false);
        if (loadResult == MainGame.LoadMode.MODE_ERROR) {
            // If error, display error message
            largeFont.setColor(1, 1, 1, 1);
            glyphLayout.setText(largeFont, "Error loading your save!");
            largeFont.draw(game.batch, "Error loading your save!",
                    game.screenWidth / 2f - glyphLayout.width / 2f,
                    game.screenHeight / 2f + glyphLayout.height / 2f + 35f);

            glyphLayout.setText(largeFont, "Please contact support@studio.example");
            largeFont.draw(game.batch, "Please contact support@studio.example",
                    game.screenWidth / 2f - glyphLayout.width / 2f,
                    game.screenHeight / 2f + glyphLayout.height / 2f - 35f);

            game.batch.end();
            return;
        }
        game.batch.end();

        // Caps the fade step so that a long frame, such as the first one after the blocking work
        // in show(), cannot jump the fades; the sprite animation still uses rawDelta.
        float delta = Math.min(rawDelta, 0.017f);

        if(!fadingOut) {
            if (volume < targetVolume) {
                volume += (delta * targetVolume / fadeRate);
                if (volume > targetVolume) volume = targetVolume;
                if(music != null) {
                    music.setVolume(volume);
                }
            }
        } else{
            if(volume > 0){
                volume -= (delta * targetVolume / fadeRate);
                if (volume < 0) volume = 0f;
                if(music != null) {
                    music.setVolume(volume);
                }
            }
        }

        // Fade-in
        if (fadeAlpha < 1.0f) {
            // The branch runs only while fadeAlpha is below 1, so loadAssetsAfterSplash is called
            // once, on the frame the fade-in completes.
            fadeAlpha += (delta / FADE_DURATION);
            if (fadeAlpha >= 1.0f) {
                fadeAlpha = 1.0f;
                game.loadAssetsAfterSplash(); // Start loading game assets
            }
        }

        // tween manager tick
        game.messageQueue.update(delta);

        game.viewportHolder.camera.update();
        float oldProgress = progress;
        // Moves 10% of the remaining gap each frame: with a real progress of 0.5 it goes 0, 0.05,
        // 0.095, and so on.
        progress = Interpolation.linear.apply(progress, game.assets.getProgress(), 0.1f);

        // Eğer progress ~%0.1 artarsa, animasyonu ilerlet
        if (progress - oldProgress > 0.001f) {
            animTime += rawDelta;
        }
        // Applied after the easing, so no progress builds up during the fade-in.
        if(fadeAlpha < 1.0f){
            progress = 0f;
        }

        // --- Bar çizimleri (SpriteBatch) ---
        game.batch.begin();
        game.batch.setColor(1, 1, 1, 0.7f);
        game.batch.draw(backgroundRegion, 0, 0, game.screenWidth, game.screenHeight);
        // Dış kutu çiz:
        game.batch.setColor(1, 1, 1, fadeAlpha);
        // --- Sadece bar çiz (tween YOK):
        game.batch.draw(balkenRegion,
                barX - 150,
                barY - 60,
                barWidth + 300,
                barHeight + 110 + 32);

// --- Logo çiz (tween YOK):
        game.batch.draw(logoRegion,
                234,
                525,
                1440,
                507);

        // % yazısı
        String percentText = (int)(progress * 100) + "%";
        // The int cast turns 0.995 into 99, so "100%" is forced once loading is done and progress
        // is past 0.99.
        if (loadDone && progress > 0.99f) {
            percentText = "100%";
        }
        glyphLayout.setText(largeFont, percentText);
        largeFont.setColor(1, 1, 1, fadeAlpha);
        // The vertical offsets sum to -362 relative to the screen center.
        largeFont.draw(game.batch, percentText,
                game.screenWidth / 2f - glyphLayout.width / 2,
                game.screenHeight / 2f + glyphLayout.height / 2 - 55 - 100 - 160 + 73 + 5 - 20 - 5 - 100);

        // Stüdyo yazısı ve sürüm
        glyphLayout.setText(largeFont, "Example Studio");
        smallFont.setColor(1, 1, 1, fadeAlpha);
        smallFont.draw(game.batch, "v" + game.version, 10f, 38f);

        // At progress 1 the walker has moved barWidth - 50 = 1000 px to the right of barX.
        float walkX = barX + (barWidth - 50) * progress; // Progress'e bağlı ilerleme
        float walkY = barY + 2;
        walkSprite.setColor(1, 1, 1, fadeAlpha);
        walkSprite.setRegion(walkAnimation.getKeyFrame(animTime, true));
        walkSprite.setPosition(walkX - 50, walkY - 4);
        walkSprite.draw(game.batch);
        // Zombi ayrı çiz:
        zombieSprite.setColor(1, 1, 1, fadeAlpha);
        zombieSprite.setRegion(zombieAnimation.getKeyFrame(animTime, true));
        // The zombie follows the walker at a fixed offset of 141 px to the left and 54 px up.
        zombieSprite.setPosition(walkSprite.getX() - 141, walkSprite.getY() + 60 - 6);
        zombieSprite.draw(game.batch);
        game.batch.end();

        // ShapeRenderer
        shapeRenderer.setProjectionMatrix(game.viewportHolder.camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        shapeRenderer.setColor(Color.WHITE);
        shapeRenderer.end();

        if (fadeAlpha == 1.0f) {
            // The manager is polled only after the fade-in; once update() returns true, loadDone
            // stays true for the rest of this screen.
            if (game.assets.update()) {
                loadDone = true;
            }
        }

        // Fade out check - start when both fading in is done and asset loading is done
        if (!fadingOut && fadeAlpha == 1.0f && loadDone && progress > 0.99f) {
            fadingOut = true;
            game.loadAssets();    // Load game assets
            game.loadDataTables();// Load data tables
        }

        // The fade-out clamps the volume to exactly 0f, so this equality is reached.
        if (fadingOut && volume == 0f && !finished) {
            finished = true;
            game.effectsController.lock();
            if (loadResult == MainGame.LoadMode.MODE_FIRST_LOAD) {
                game.upgradeManager.applyVolumes();
                game.upgradeManager.soundVolume = 0.2f;
                game.setScreen(game.recoveryScreen);
            } else if (loadResult == MainGame.LoadMode.MODE_INITIAL_LOAD) {
                // Notices are raised only once per new session and only when the session was not
                // skipped. Otherwise the game is reset and the play screen opens.
                if (game.gameData.liveSave.getDu() < game.sessionCount && loadResult == MainGame.LoadMode.MODE_INITIAL_LOAD && !game.isSkipped) {
                    game.gameData.liveSave.setDu(game.sessionCount);
                    game.gameData.liveSave.setCt(true);
                    game.gameData.liveSave.setCu(true);
                    game.gameData.liveSave.setCx(true);
                    game.gameData.liveSave.setDh(true);
                    game.gameData.liveSave.setDi(true);
                    game.gameData.liveSave.setDs(true);
                    game.gameData.liveSave.setDt(true);
                    new NewGameSetup(game).build();
                } else {
                    game.resetGame();
                    game.setScreen(game.settingsScreen);
                }
            }
        }
        // The stage is drawn and updated on every frame that is not an error frame, on top of the
        // loading graphics.
        game.stage.draw();
        game.stage.act(rawDelta);
    }

    @Override
    public void resize(int width, int height) {
        game.viewportHolder.viewport.update(width, height);
    }

    @Override
    public void hide() {
        Gdx.app.log(System.currentTimeMillis() + "", "splash hide called");
        // Resources are released whenever this screen is hidden, so show() must recreate them
        // before it renders again.
        dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        Gdx.app.log(System.currentTimeMillis() + "", "splash dispose called");
        whitePixel.dispose();
        shapeRenderer.dispose();
        // Releases the atlas that show() loaded through the shared asset manager.
        game.assets.unload("textures/textures_loading.atlas");
        largeFont.dispose();
        smallFont.dispose();
        // Guards against music not having been created.
        if(music != null){
            music.dispose();
        }
    }
}
