/*
 * Acts as the libGDX Game at the centre of the program: it owns the shared state, pools, entity
 * lists and subsystems, and passes itself to nearly every helper, which then reads and writes its
 * public fields directly. The constructor fixes the 1920x1080 virtual size and builds the screens
 * and helpers. create() then sets up input, rendering, tween accessors, the entity lists and the
 * other subsystems, and shows the splash screen. Start-up goes through loadAssetsAfterSplash(),
 * loadAssets(), loadDataTables() and resetGame(), and each step needs what the one before built:
 * queued atlases, then the skin and fonts, then the data tables. clearEntities() returns pooled
 * objects between battles, and startLevel() fills missing save fields and re-encodes the save.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.TimeUtils;
import com.renneno.grimdefender.base.GameData;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainGame extends Game {
    /**
     * Pool registry that clearEntities() uses to return enemies, projectiles, spell projectiles,
     * IntSets, effects, arrows, casters, lightning towers, chains and overlays, each to its own
     * pool.
     */
    public ControllerHub pools;
    /**
     * Holds the fixed bosses, melee enemies and cannons that loadDataTables() creates on each
     * call; clearEntities() switches these off through their active flags instead of freeing them
     * to a pool.
     */
    public AssetHolder entityPools;
    public TierColorPicker hudController;
    public AnimatedShape waveManager;
    /**
     * Live and pending lists of battle objects; create() allocates them, and clearEntities() frees
     * their contents to the matching pool in pools and then empties them.
     */
    public Array<Drawable2> pendingActors;
    public Array<Enemy> activeEntities;
    public Array<BossKnight> activeEffects;
    public Array<Enemy> pendingEntities;
    public Array<Enemy> onScreenEnemies;
    public Array<Projectile> activeProjectiles;
    public Array<Projectile> pendingProjectiles;
    public Array<SpellProjectile> spellProjectiles;
    /**
     * Maps an int key to an IntSet taken from pools.intSetPool; clearEntities() empties each set
     * before freeing it, because a pooled set is handed out again in the state it was returned in.
     */
    public IntMap<IntSet> idSets;
    public Array<AnimatedEffect> spawnQueueA;
    public Array<AnimatedEffect> spawnQueueB;
    public Array<Arrow> activeTraps;
    public Array<SpellCaster> spellCasters;
    public Array<Effect> activeOverlays;
    public SpatialGrid spatialGrid;
    public LevelManager shopController;
    public JobManager jobRegistry;
    public WaveSpawner levelManager;
    public CastleWall castleWall;
    public boolean autoMode;
    /**
     * Built by loadLocale() for the saved language, or for English when gameData.validLanguages
     * does not list that language.
     */
    public I18NBundle i18nBundle;
    public GameSystems screenLayers;
    public TurretController uiBuilder;
    public HudState overlayCache;
    public SceneUpdater sceneUpdater;
    public Array<ChainLightning> pendingSpawns;
    public Array<Actor2> pendingEffects;
    public Array<PalisadeTrap> pendingLabels;
    public PlacementFinder trapField;
    public ProjectileManager stageManager;
    public ParticleStore particles;
    public BattleState battleState;
    public ServerClient serverClient;
    public EffectsController effectsController;
    public StringListHolder debugLevels;
    public BackgroundTextures backgroundTextures;
    public AnimationScheduler tweenManager;
    /**
     * Wrapped by Collections.synchronizedList in create(), so single calls such as add are
     * thread-safe, while iterating over the list still needs a lock on the list itself.
     */
    public List<Runnable> mainThreadTasks;
    public SoundControl musicPlayer;
    /**
     * Copied from the save in loadAssetsAfterSplash(); chooses the _hd atlases there and in
     * loadAssets(), and the stone sprite scale in loadDataTables().
     */
    public boolean hdMode;
    public Label.LabelStyle outlineLabelStyle;
    public Label.LabelStyle smallLabelStyle;
    public Label.LabelStyle mediumLabelStyle;
    public Label.LabelStyle largeLabelStyle;
    public Label.LabelStyle currencyLabelStyle;
    public boolean loadingFlag;
    public LevelResults waveState;
    public DailyBonusTimer achievements;
    public RewardControl statsCache;
    public ScreenshotListener screenFader;
    public PurchaseRequestListener soundBank;
    public TextButton.TextButtonStyle compactButtonStyle;
    public TextButton.TextButtonStyle largeButtonStyle;
    public TextButton.TextButtonStyle buttonStyle;
    public TextButton.TextButtonStyle smallButtonStyle;
    public TextButton.TextButtonStyle flatButtonStyle;
    public TextButton.TextButtonStyle highlightButtonStyle;
    public TextButton.TextButtonStyle iconButtonStyle;
    public TextButton.TextButtonStyle orangeButtonStyle;
    public TextButton.TextButtonStyle orangeFlatButtonStyle;
    public TextField.TextFieldStyle inputStyle;
    public TextField.TextFieldStyle currencyInputStyle;
    public NinePatchDrawable tutorialFrame;
    public NinePatchDrawable tutorialFrameAlt;
    /**
     * Set by loadAssets() from the saved language: 0 each for en, de, es and fr, 1 to 5 for ru and
     * uk; for other codes they keep their earlier values.
     */
    public float langOffsetA;
    public float langOffsetB;
    public float langOffsetC;
    public float langOffsetD;
    public float langOffsetE;
    /**
     * Created anew on each loadAssets() call; holds the atlas regions, the five fonts and the
     * drawables that the styles and panels look up by name.
     */
    public Skin skin;
    public InputManager inputHandler;
    public CameraViewport viewportHolder;
    public SpriteBatch batch;
    public Stage stage;
    /**
     * Small render target of 96 by 54 pixels, one twentieth of the 1920 by 1080 virtual size on
     * each axis.
     */
    public FrameBuffer frameBuffer;
    public ShaderProgram earthquakeShader;
    public GameData gameData;
    public StageSwitcher introScreen;
    public GameBalance gameBalance;
    public LayoutConfig optionsScreen;
    /**
     * Virtual screen size in world units; viewCenter below starts at its midpoint, (960, 540).
     */
    public final float screenWidth;
    public final float screenHeight;
    public float timeAccumulator;
    /**
     * Tween manager that flushMessages() drains and kills.
     */
    public TweenManager messageQueue;
    public AssetManager assets;
    /**
     * Both start at the centre of the virtual screen; they are separate Vector3 objects, so moving
     * one leaves the other where it is.
     */
    public Vector3 viewCenter;
    public Vector3 viewCenterOrigin;
    public boolean initialized;
    /**
     * Keyed by pointer index; create() fills keys 0 and 1 in both maps, and resetTouchStates()
     * expects those entries to exist.
     */
    public HashMap<Integer, IndexedVector> touchStates;
    public HashMap<Integer, IndexedVector> touchStatesAlt;
    public boolean resumeFlag;
public PreSplashScreen splashScreen;
    public LoadingScreen loadingScreen;
    public PlayScreen settingsScreen;
public RecoveryScreen recoveryScreen;
    public SkinStyles styles;
    public ValueTable seededRandom;
    public BulletSpawner dataCache;
    public VoodooCurseSpawner cheatChecker;
    public TowerSprites backgroundRenderer;
    public StatGuard saveManager;
    public boolean needsRefresh;
    public boolean debugMode;
    public KMeansClusterer menuHandler;
    public TowerAi scoreTracker;
    public boolean pendingReset;
    public HealthBarRenderer titleRenderer;
public CenteredText textLayoutHelper;
    public DamageTextRenderer textHelper;
    public FadeTimer touchHandler;
    public String version;
    public int sessionCount;
    public boolean showHints;
    public boolean showTips;
    public boolean showIntro;
    public boolean tutorialActive;
    public String debugToken;
    /**
     * Start at Integer.MIN_VALUE as a sentinel; resetCachedSizes() sets that value again, and
     * resetGame() calls it first.
     */
    public int cachedWidthA;
    public int cachedWidthB;
    public int cachedHeightA;
    public int cachedHeightB;
    public boolean isMuted;
    public boolean isSkipped;
    public boolean isPaused;
    public boolean isDirty;
    public boolean isOverlayOpen;
    /**
     * Written by updateScaling(); all of them are 1 outside the mode that liveSave.isCm() reports,
     * apart from difficultyScale, which is 1 in both.
     */
    public float difficultyScale;
    public float unitScale;
    public float lateScale;
    public float healthScale;
    public float shieldScale;
    public float rangeScale;
    public boolean musicOn;
    public boolean soundOn;
    public boolean bossReady;
    public boolean isLocked;
    public boolean isNewGame;
    public float spawnChance;
    public float dropChance;
    public float critChance;
    public float leftLaneX;
    public float rightLaneX;
    public float gapX;
    public float topY;
    public float bottomY;
    public float offsetX;
    public float cameraZoom;
    public float buttonWidth;
    public float buttonHeight;
    public float panelWidth;
    /**
     * Three entries, read by index 0 to 2.
     */
    public int[] priceTiers;
    public UsernameField effectPool;
    public ShareImageRenderer trapController;
    public SoundManager2 upgradeManager;
public SpriteTriple stoneBlocks;
    /**
     * Cached thread pool: it starts threads on demand, reuses idle ones, and ends a thread after
     * sixty seconds without work.
     */
    public ExecutorService threadPool;
    public int pendingLoads;
    public int totalLoads;
    public float gameSpeed;
    public PotionTimer spellController;
    public DifficultyScaler levelGenerator;
    /**
     * priceOne to priceFive start as "-" and are read by getPriceText(), which takes a "-" in
     * priceTwo to mean that no prices have arrived yet.
     */
    public HashMap<String, Double> prices;
    public String currencyCode;
    public String priceOne;
    public String priceTwo;
    public String priceThree;
    public String priceFour;
    public String priceFive;
    public int maxMastery;
    private final String storeKeyHead;
    private final String storeKeyTail;

    /**
     * Runs before create(), so gameData, skin, batch, stage and the entity lists are still null
     * while the helpers below are built; a helper constructor that read them would fail.
     */
    public MainGame() {
        this.screenWidth = 1920.0F;
        this.screenHeight = 1080.0F;
        this.timeAccumulator = 0.0F;
        this.messageQueue = new TweenManager();
        this.assets = new AssetManager();
        // Both vectors point at the middle of the 1920 by 1080 space.
        this.viewCenter = new Vector3(960.0F, 540.0F, 0.0F);
        this.viewCenterOrigin = new Vector3(960.0F, 540.0F, 0.0F);
        this.initialized = false;
        // Empty until create() adds the two pointer entries.
        this.touchStates = new HashMap<>();
        this.touchStatesAlt = new HashMap<>();
        this.resumeFlag = false;
        // Screens and helpers get this game before create() has run; they may keep the reference,
        // but the fields create() builds are not set yet.
        this.splashScreen = new PreSplashScreen(this);
        this.loadingScreen = new LoadingScreen(this);
        this.settingsScreen = new PlayScreen(this);
        this.recoveryScreen = new RecoveryScreen(this);
        this.styles = new SkinStyles(this);
        this.seededRandom = new ValueTable(this);
        this.dataCache = new BulletSpawner(this);
        this.cheatChecker = new VoodooCurseSpawner(this);
        this.backgroundRenderer = new TowerSprites(this);
        this.saveManager = new StatGuard(this);
        this.needsRefresh = true;
        this.debugMode = false;
        this.menuHandler = new KMeansClusterer(this);
        this.scoreTracker = new TowerAi(this);
        this.pendingReset = false;
        this.titleRenderer = new HealthBarRenderer(this);
        this.textLayoutHelper = new CenteredText(this);
        this.textHelper = new DamageTextRenderer(this);
        this.touchHandler = new FadeTimer(this);
        this.version = "1.64";
        this.sessionCount = 1;
        this.showHints = true;
        this.showTips = true;
        this.showIntro = true;
        this.tutorialActive = true;
        this.debugToken = "asdf";
        // Integer.MIN_VALUE is the same sentinel that resetCachedSizes() writes.
        this.cachedWidthA = Integer.MIN_VALUE;
        this.cachedWidthB = Integer.MIN_VALUE;
        this.cachedHeightA = Integer.MIN_VALUE;
        this.cachedHeightB = Integer.MIN_VALUE;
        this.isMuted = false;
        this.isSkipped = false;
        this.isPaused = false;
        this.isDirty = false;
        this.isOverlayOpen = false;
        this.difficultyScale = 1.0F;
        this.unitScale = 1.0F;
        this.lateScale = 1.0F;
        this.healthScale = 1.0F;
        this.shieldScale = 1.0F;
        this.rangeScale = 1.0F;
        this.musicOn = true;
        // Starts off; resetGame() turns it off again on every reset.
        this.soundOn = false;
        this.bossReady = false;
        this.isLocked = false;
        this.isNewGame = true;
        // Chance values lie between 0 and 1: 0.5, 0.35 and 0.2.
        this.spawnChance = 0.5F;
        this.dropChance = 0.35F;
        this.critChance = 0.2F;
        this.leftLaneX = 165.0F;
        this.rightLaneX = 535.0F;
        this.gapX = 16.0F;
        this.topY = 886.0F;
        this.bottomY = 710.0F;
        this.offsetX = 0.0F;
        // Camera zoom starts at 0.4.
        this.cameraZoom = 0.4F;
        this.buttonWidth = 160.0F;
        this.buttonHeight = 130.0F;
        this.panelWidth = 210.0F;
        this.priceTiers = new int[]{50, 30, 400};
        this.effectPool = new UsernameField(this);
        this.trapController = new ShareImageRenderer(this);
        this.upgradeManager = new SoundManager2(this);
        this.stoneBlocks = new SpriteTriple(this);
        // Cached pool from Executors, created with the game and unrelated to the libGDX render
        // thread.
        this.threadPool = Executors.newCachedThreadPool();
        this.pendingLoads = 0;
        this.totalLoads = 0;
        this.gameSpeed = 1.0F;
        this.spellController = new PotionTimer(this);
        this.levelGenerator = new DifficultyScaler(this);
        this.prices = new HashMap<>();
        // Price strings start as "-" until real prices are stored; getPriceText() checks priceTwo
        // for this marker.
        this.currencyCode = "USD";
        this.priceOne = "-";
        this.priceTwo = "-";
        this.priceThree = "-";
        this.priceFour = "-";
        this.priceFive = "-";
        // Weapon mastery cap; validateSaveData() turns levels above it into currency.
        this.maxMastery = 150;
        this.storeKeyHead = "BgkqhkiG";
        this.storeKeyTail = "LICENSE_KEY_PART_PLACEHOLDER";
    }

    /**
     * Clears pointers 0 and 1 in both maps; create() must have filled the maps first, since get()
     * returns null for a missing key and the field writes below would then throw.
     */
    public final void resetTouchStates() {
        for (int i = 0; i < 2; i++) {
            IndexedVector pointer = this.touchStates.get(i);
            pointer.active = false;
            pointer.timestamp = 0L;
            IndexedVector altPointer = this.touchStatesAlt.get(i);
            altPointer.active = false;
            altPointer.timestamp = 0L;
        }
    }

    public final void updateScaling() {
        // difficultyScale is set to 1 whatever the mode.
        this.difficultyScale = 1.0F;
        // In the mode reported by isCm(), the enemy factors grow with liveSave.getO(): flat steps
        // up to 150, linear ramps up to 10000, then a cap.
        if (this.gameData.liveSave.isCm()) {
            int actLevel = this.gameData.liveSave.getO();
            this.unitScale = 1.3F;
            // These zero values are overwritten by whichever branch runs.
            float hp = 0.0F;
            float shield = 0.0F;
            float range = 0.0F;
            // Step at 41: health rises from 1.6 to 1.8 while shield and range stay at 1.1; at 150
            // the next band starts from the same 1.8, so there is no jump there.
            if (actLevel <= 40) {
                hp = 1.6F;
                shield = 1.1F;
                range = 1.1F;
            } else if (actLevel <= 150) {
                hp = 1.8F;
                shield = 1.1F;
                range = 1.1F;
            } else if (actLevel <= 1000) {
                // Ramp from 150 to 1000 with tmp from 0 to 1: at 575, tmp = 425 / 850 = 0.5,
                // giving health 2.0, shield 1.2 and range 1.15; at 1000 it reaches 2.2, 1.3 and
                // 1.2, exactly where the next band begins.
                float tmp = (float)(actLevel - 150) / 850.0F;
                hp = 1.8F + 0.4F * tmp;
                shield = 1.1F + 0.2F * tmp;
                range = 1.1F + 0.1F * tmp;
            } else if (actLevel <= 10000) {
                // Ramp from 1000 to 10000: at 5500, tmp = 4500 / 9000 = 0.5, giving health 2.6,
                // shield 1.65 and range 1.35; at 10000 it meets the cap of 3.0, 2.0 and 1.5, so
                // the curve is continuous at both ends.
                float tmp = (float)(actLevel - 1000) / 9000.0F;
                hp = 2.2F + 0.8F * tmp;
                shield = 1.3F + 0.7F * tmp;
                range = 1.2F + 0.3F * tmp;
            } else {
                hp = 3.0F;
                shield = 2.0F;
                range = 1.5F;
            }

            // lateScale does not depend on the level inside the mode; only health, shield and
            // range follow the bands.
            this.lateScale = 1.05F;
            this.healthScale = hp;
            this.shieldScale = shield;
            this.rangeScale = range;
        } else {
            this.unitScale = 1.0F;
            this.lateScale = 1.0F;
            this.healthScale = 1.0F;
            this.shieldScale = 1.0F;
            this.rangeScale = 1.0F;
        }

    }

    public static boolean isIos() {
        return Gdx.app.getType() == Application.ApplicationType.iOS;
    }

    public final boolean adsDisabled() {
        return !this.gameData.liveSave.isAc();
    }

    /**
     * Returns the stored price string for indices 1 to 5 and "-" for any other index. Only
     * priceTwo decides whether prices have arrived, so if it is set while another is still "-",
     * that index returns "-"; getPriceText(3) returns priceThree, and getPriceText(0) or
     * getPriceText(6) returns "-".
     */
    public final String getPriceText(int i) {
        if (this.priceTwo.equals("-")) {
            // Before prices arrive, desktop builds get a fixed sample string instead of "-"; other
            // platforms show "-".
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                return "9.99\u20ac$\u20bd\u20b4";
            } else {
                return "-";
            }
        } else if (i == 1) {
            return this.priceOne;
        } else if (i == 2) {
            return this.priceTwo;
        } else if (i == 3) {
            return this.priceThree;
        } else if (i == 4) {
            return this.priceFour;
        } else {
            return i == 5 ? this.priceFive : "-";
        }
    }

    @Override
    public final void create() {
        // The back and menu keys are passed to the game's input processors instead of being
        // handled by the system.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        // Opaque black clear colour.
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // Level 0 is libGDX's LOG_NONE, so later Gdx.app.log calls print nothing, including the
        // shader log below and the skin timing lines in loadAssets().
        Gdx.app.setLogLevel(0);
        // Accessors must be registered before any tween targets these classes; without them the
        // tween engine cannot read or write their values.
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        Tween.registerAccessor(BitmapFont.class, new FontAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
        // The multiplexer is registered with Gdx.input first; the menu, game and pause processors
        // are then stored on InputManager fields.
        this.inputHandler = new InputManager();
        Gdx.input.setInputProcessor(this.inputHandler.multiplexer);
        this.inputHandler.menuInput = new MenuInputProcessor();
        this.inputHandler.gameInput = new GameInputProcessor(this);
        this.viewportHolder = new CameraViewport(this);
        // The batch holds up to 5460 sprites before it has to flush; the stage draws with this
        // same batch.
        this.batch = new SpriteBatch(5460);
        // A Stage given an existing batch does not own it, so stage.dispose() leaves the batch to
        // be disposed on its own in dispose().
        this.stage = new Stage(this.viewportHolder.viewport, this.batch);
        this.inputHandler.pauseInput = this.stage;
        // 96 by 54 is 1920 by 1080 divided by 20; the format is RGBA8888 with no depth buffer.
        this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 96, 54, false);
        // Vertex and fragment shaders come from internal files; the compile log goes to a log call
        // that level 0 silences.
        this.earthquakeShader = new ShaderProgram(Gdx.files.internal("shaders/earthquake.vs"), Gdx.files.internal("shaders/earthquake.fs"));
        Gdx.app.log("shaders", this.earthquakeShader.getLog());

        // Pointers 0 and 1 get one IndexedVector in each map, four entries in all.
        for (int i = 0; i < 2; ++i) {
            this.touchStates.put(i, new IndexedVector(i));
            this.touchStatesAlt.put(i, new IndexedVector(i));
        }

        this.mainThreadTasks = Collections.synchronizedList(new ArrayList<>());
        // GameData is built before the other subsystems below, so any of them that reads gameData
        // in its constructor finds it set.
        this.gameData = new GameData(this);
        this.introScreen = new StageSwitcher(this);
        this.gameBalance = new GameBalance(this);
        this.optionsScreen = new LayoutConfig(this);
        this.waveManager = new AnimatedShape(this);
        this.pools = new ControllerHub(this);
        // Static state shared by all particles: game is overwritten on every create().
        Particle.game = this;
        // The Particle statics are only created when absent, so a second create() in the same
        // process keeps the existing pool and active list.
        if (Particle.pool == null) {
            Particle.pool = new UiRegistryCallback();
        }

        if (Particle.active == null) {
            Particle.active = new Array<>();
        }

        // The capacities given here only preallocate the backing arrays; each Array still grows
        // past them when needed.
        this.entityPools = new AssetHolder(this);
        this.pendingActors = new Array<>(512);
        this.activeEntities = new Array<>(512);
        this.activeEffects = new Array<>(128);
        this.pendingEntities = new Array<>(256);
        this.onScreenEnemies = new Array<>(512);
        this.activeProjectiles = new Array<>(512);
        this.pendingProjectiles = new Array<>(256);
        this.spellProjectiles = new Array<>();
        this.idSets = new IntMap<>(512);
        this.spawnQueueA = new Array<>(512);
        this.spawnQueueB = new Array<>(32);
        this.activeTraps = new Array<>();
        this.spellCasters = new Array<>();
        this.pendingSpawns = new Array<>();
        this.pendingEffects = new Array<>();
        this.pendingLabels = new Array<>();
        this.activeOverlays = new Array<>();
        this.spatialGrid = new SpatialGrid(this);
        this.shopController = new LevelManager(this);
        this.jobRegistry = new JobManager(this);
        this.levelManager = new WaveSpawner(this);
        this.castleWall = new CastleWall(this);
        this.screenLayers = new GameSystems(this);
        this.overlayCache = new HudState(this);
        this.sceneUpdater = new SceneUpdater(this);
        this.particles = new ParticleStore(this);
        this.battleState = new BattleState(this);
        this.uiBuilder = new TurretController(this);
        this.trapField = new PlacementFinder(this);
        this.stageManager = new ProjectileManager(this);
        this.debugLevels = new StringListHolder(this);
        this.serverClient = new ServerClient(this);
        this.effectsController = new EffectsController(this);
        this.waveState = new LevelResults(this);
        this.hudController = new TierColorPicker(this);
        this.achievements = new DailyBonusTimer(this);
        PrintStream out = System.out;
        // Game.setScreen() hides any current screen and then shows the splash screen.
        this.setScreen(this.splashScreen);
    }

    /**
     * Loads the sprite regions and data tables and builds the derived data. It needs the skin from
     * loadAssets() and must run before resetGame(), which reads the enemy table.
     */
    public final void loadDataTables() {
        // Each region name must exist in an atlas that was added to the skin; Skin.getRegion
        // throws when a name is missing.
        TowerSprites sprites = this.backgroundRenderer;
        sprites.idleRegion = sprites.game.skin.getRegion("bgdraw/bgtest");
        sprites.hitRegion = sprites.game.skin.getRegion("bgdraw/turm");
        sprites.shotRegion = sprites.game.skin.getRegion("bgdraw/kugel_hinten");
        sprites.buildRegion = sprites.game.skin.getRegion("bgdraw/kugel_vorne");
        sprites.castleRegion = sprites.game.skin.getRegion("bgdraw/bgover");
        sprites.repairRegion = sprites.game.skin.getRegion("bgdraw/kristall");
        // Each of the four values gets a random sign with even odds, so the pairs are ±8, ±6, ±4
        // and ±4; the inverted test on the last one still gives even odds.
        sprites.slowValue = MathUtils.randomBoolean() ? 8.0F : -8.0F;
        sprites.splashValue = MathUtils.randomBoolean() ? 6.0F : -6.0F;
        sprites.critValue = MathUtils.randomBoolean() ? 4.0F : -4.0F;
        sprites.attackTimer = !MathUtils.randomBoolean() ? -4.0F : 4.0F;
        ValueTable table = this.seededRandom;
        // A constant seed makes the 2000 longs the same on every launch, provided
        // RandomUtil.nextLong() draws from RandomUtil.random; each call appends another 2000 to
        // table.values.
        RandomUtil.random.setSeed(465242410727498752L);
        for (int i = 0; i < 2000; i++) {
            table.values.add(Long.valueOf(RandomUtil.nextLong()));
        }
        // The setValue calls run in this fixed order with repeats: 1 twice, 5 four times, 25 three
        // times, and 565 and 580 twice.
        table.setValue(1);
        table.setValue(1);
        table.setValue(5);
        table.setValue(5);
        table.setValue(5);
        table.setValue(5);
        table.setValue(25);
        table.setValue(25);
        table.setValue(25);
        table.setValue(75);
        table.setValue(90);
        table.setValue(103);
        table.setValue(505);
        table.setValue(515);
        table.setValue(565);
        table.setValue(565);
        table.setValue(570);
        table.setValue(580);
        table.setValue(580);
        table.setValue(918);
        table.setValue(3);
        table.setValue(32);

        // Every data table feeds a checksum that is compared with the expected value to detect tampering.
        GameData data = this.gameData;
        // Each table file is decrypted with StatGuard.decryptString, Base64-decoded and then
        // parsed as JSON into its catalog class; bad Base64 or malformed JSON throws and stops the
        // whole load.
        String weaponData = Gdx.files.internal("data/weapons.json").readString();
        // Rolling hash: checksum = checksum * 31 + value, with int overflow wrapping, so both the
        // values and their order matter. Starting from 1, an id of 3 and then a projectile id of 7
        // give 1*31+3 = 34 and then 34*31+7 = 1061.
        int checksum = 1;
        for (CrossbowData weapon : data.json.fromJson(WeaponCatalog.class, Base64Coder.decodeString(StatGuard.decryptString(weaponData))).getWeapons()) {
            // Entries are keyed by id, so a repeated id replaces the earlier entry in the table,
            // though both still enter the checksum.
            data.weaponTable.put(weapon.getId(), weapon);
            checksum = checksum * 31 + weapon.getId();
            checksum = checksum * 31 + weapon.getProjectile_id();
            // Floats enter through their bit pattern via Float.floatToIntBits; 1.0f, for example,
            // adds 1065353216.
            checksum = checksum * 31 + Float.floatToIntBits(weapon.getBase_damage());
            checksum = checksum * 31 + Float.floatToIntBits(weapon.getBase_fire_rate());
            // getPrice() must hold at least three entries, or these reads throw
            // ArrayIndexOutOfBoundsException.
            checksum = checksum * 31 + weapon.getPrice()[0];
            checksum = checksum * 31 + weapon.getPrice()[1];
            checksum = checksum * 31 + weapon.getPrice()[2];
            // Only the length of the type string is hashed, so renaming a type to another of the
            // same length leaves the checksum unchanged.
            checksum = checksum * 31 + weapon.getType().length();
        }
        // The raw file length is mixed in after each table, so an edit that changes the length
        // changes the result even if no hashed field changes.
        checksum = checksum * 31 + weaponData.length();
        // FixedRandom.randomInt(1, 10) is mixed in after each of the eleven tables; the expected
        // key has to match those same draws in the same order.
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String legendaryData = Gdx.files.internal("data/legendaries.json").readString();
        for (Legendary legendary : data.json.fromJson(LegendaryList.class, Base64Coder.decodeString(StatGuard.decryptString(legendaryData))).getLegendaries()) {
            // Legendaries fill towerTable; only the id and the three prices are hashed.
            data.towerTable.put(legendary.getId(), legendary);
            checksum = checksum * 31 + legendary.getId();
            checksum = checksum * 31 + legendary.getPrice()[0];
            checksum = checksum * 31 + legendary.getPrice()[1];
            checksum = checksum * 31 + legendary.getPrice()[2];
        }
        checksum = checksum * 31 + legendaryData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String consumableData = Gdx.files.internal("data/consumables.json").readString();
        for (ConsumableData consumable : data.json.fromJson(ConsumableList.class, Base64Coder.decodeString(StatGuard.decryptString(consumableData))).getConsumables()) {
            // Consumables fill castleTable; the prices are hashed before the id here, which is the
            // reverse of the weapon order.
            data.castleTable.put(consumable.getId(), consumable);
            checksum = checksum * 31 + consumable.getPrice()[0];
            checksum = checksum * 31 + consumable.getPrice()[1];
            checksum = checksum * 31 + consumable.getPrice()[2];
            checksum = checksum * 31 + consumable.getId();
        }
        checksum = checksum * 31 + consumableData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String skinData = Gdx.files.internal("data/skins.json").readString();
        for (ShopOffer skinEntry : data.json.fromJson(SkinContainer.class, Base64Coder.decodeString(StatGuard.decryptString(skinData))).getSkins()) {
            // Skins fill skinTable and are hashed as prices first, then id.
            data.skinTable.put(skinEntry.getId(), skinEntry);
            checksum = checksum * 31 + skinEntry.getPrice()[0];
            checksum = checksum * 31 + skinEntry.getPrice()[1];
            checksum = checksum * 31 + skinEntry.getPrice()[2];
            checksum = checksum * 31 + skinEntry.getId();
        }
        checksum = checksum * 31 + skinData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String moduleData = Gdx.files.internal("data/modules.json").readString();
        for (ModuleData module : data.json.fromJson(ModuleList.class, Base64Coder.decodeString(StatGuard.decryptString(moduleData))).getModules()) {
            // Modules fill moduleTable; their float value is hashed through its bit pattern after
            // the id.
            data.moduleTable.put(module.getId(), module);
            checksum = checksum * 31 + module.getPrice()[0];
            checksum = checksum * 31 + module.getPrice()[1];
            checksum = checksum * 31 + module.getPrice()[2];
            checksum = checksum * 31 + module.getId();
            checksum = checksum * 31 + Float.floatToIntBits(module.getValue());
        }
        checksum = checksum * 31 + moduleData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String spellData = Gdx.files.internal("data/spells.json").readString();
        for (SpellData spell : data.json.fromJson(SpellContainer.class, Base64Coder.decodeString(StatGuard.decryptString(spellData))).getSpells()) {
            // Spells fill spellTable; only the prices and the id are hashed.
            data.spellTable.put(spell.getId(), spell);
            checksum = checksum * 31 + spell.getPrice()[0];
            checksum = checksum * 31 + spell.getPrice()[1];
            checksum = checksum * 31 + spell.getPrice()[2];
            checksum = checksum * 31 + spell.getId();
        }
        checksum = checksum * 31 + spellData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String trapData = Gdx.files.internal("data/traps.json").readString();
        for (TrapData trap : data.json.fromJson(TrapCatalog.class, Base64Coder.decodeString(StatGuard.decryptString(trapData))).getTraps()) {
            // Traps fill trapTable; the range is hashed by bit pattern, which ties the box and
            // animation data used below to the same entries.
            data.trapTable.put(trap.getId(), trap);
            checksum = checksum * 31 + trap.getPrice()[0];
            checksum = checksum * 31 + trap.getPrice()[1];
            checksum = checksum * 31 + trap.getPrice()[2];
            checksum = checksum * 31 + Float.floatToIntBits(trap.getRange());
            checksum = checksum * 31 + trap.getId();
        }
        checksum = checksum * 31 + trapData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String enemyData = Gdx.files.internal("data/enemies.json").readString();
        // A reload (after a reset) starts from the file: the scaled copies of the last load go.
        data.enemyTable.clear();
        for (EnemyData enemy : data.json.fromJson(EnemyList.class, Base64Coder.decodeString(StatGuard.decryptString(enemyData))).getEnemies()) {
            // Only enemies read from the file are hashed; the copies that loadDataTables() derives
            // later never enter the checksum.
            data.enemyTable.put(enemy.getId(), enemy);
            // A worn skin sits on top of the figure, centred: the point the skin preview reads.
            this.particles.anchors.put(enemy.getId(), new float[][] {{enemy.getIngame_width() / 2f, enemy.getIngame_height()}});
            checksum = checksum * 31 + Float.floatToIntBits(enemy.getHitpoints());
            checksum = checksum * 31 + enemy.getId();
            checksum = checksum * 31 + enemy.getMin_level();
            checksum = checksum * 31 + enemy.getMax_level();
            checksum = checksum * 31 + Float.floatToIntBits(enemy.getDifficulty_factor());
            checksum = checksum * 31 + Float.floatToIntBits(enemy.getAttackRate());
            checksum = checksum * 31 + Float.floatToIntBits(enemy.getDamage());
            checksum = checksum * 31 + enemy.getRange();
            checksum = checksum * 31 + Float.floatToIntBits(enemy.getShield());
            checksum = checksum * 31 + Float.floatToIntBits(enemy.getStunned_time());
        }
        checksum = checksum * 31 + enemyData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String effectData = Gdx.files.internal("data/effects.json").readString();
        for (IconConfig effect : data.json.fromJson(EffectList.class, Base64Coder.decodeString(StatGuard.decryptString(effectData))).getSimple_effects()) {
            // Effects come from the simple_effects list and fill legendTable; only ids are hashed.
            data.legendTable.put(effect.getId(), effect);
            checksum = checksum * 31 + effect.getId();
        }
        checksum = checksum * 31 + effectData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String projectileData = Gdx.files.internal("data/projectiles.json").readString();
        for (ProjectileData proj : data.json.fromJson(ProjectileList.class, Base64Coder.decodeString(StatGuard.decryptString(projectileData))).getProjectiles()) {
            // Projectiles fill extraTable; hitpointX and the id are hashed.
            data.extraTable.put(proj.getId(), proj);
            checksum = checksum * 31 + Float.floatToIntBits(proj.getHitpointX());
            checksum = checksum * 31 + proj.getId();
        }
        checksum = checksum * 31 + projectileData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        String upgradeData = Gdx.files.internal("data/upgrades.json").readString();
        for (UpgradeStat upgrade : data.json.fromJson(UpgradeCatalog.class, Base64Coder.decodeString(StatGuard.decryptString(upgradeData))).getUpgrades()) {
            // Upgrades are keyed by type rather than id, so two entries of one type leave only the
            // last in upgradeInfo, while both still count in the checksum.
            data.upgradeInfo.put(upgrade.getType(), upgrade);
            checksum = checksum * 31 + upgrade.getMaxLevel();
            checksum = checksum * 31 + Float.floatToIntBits(upgrade.getImprovePerLevel());
            checksum = checksum * 31 + upgrade.getPerLevelGold();
            checksum = checksum * 31 + upgrade.getPerLevelRuby();
            checksum = checksum * 31 + upgrade.getPerLevelDarkGold();
            checksum = checksum * 31 + upgrade.getStartGold();
            checksum = checksum * 31 + upgrade.getStartRuby();
            checksum = checksum * 31 + upgrade.getStartDarkGold();
            checksum = checksum * 31 + upgrade.getStartLevel();
            checksum = checksum * 31 + Float.floatToIntBits(upgrade.getStartValue());
            checksum = checksum * 31 + upgrade.getDecimals();
        }
        checksum = checksum * 31 + upgradeData.length();
        checksum = checksum * 31 + FixedRandom.randomInt(1, 10);

        // On a mismatch the save is marked with setAb(true) and setBn(19); loading goes on with
        // the tables already filled.
        if (checksum != data.game.saveManager.key) {
            PrintStream out = System.out;
            PrintStream out1 = System.out;
            data.liveSave.setAb(true);
            data.game.gameData.liveSave.setBn(19);
            PrintStream out2 = System.out;
        }

        GameData hitboxData = this.gameData;
        // Builds one Rectangle per group of four hitbox values, read as x, y, width and height;
        // size / 4 drops any trailing partial group, so ten values give two rectangles and the
        // last two values are ignored.
        for (Integer id : hitboxData.game.gameData.enemyTable.keySet()) {
            Array<Rectangle> boxes = new Array<>();
            EnemyData enemy = hitboxData.game.gameData.enemyTable.get(id);
            // Enemies from the file get their own id as asset id; the derived copies below take
            // their source's asset id instead.
            enemy.setAsset_id(enemy.getId());
            int boxCount = enemy.getHitbox().size / 4;
            for (int box = 0; box < boxCount; box++) {
                Rectangle rectangle = new Rectangle();
                Array<Integer> hitbox = enemy.getHitbox();
                int base = box * 4;
                rectangle.set(hitbox.get(base).intValue(), enemy.getHitbox().get(base + 1).intValue(),
                        enemy.getHitbox().get(base + 2).intValue(), enemy.getHitbox().get(base + 3).intValue());
                boxes.add(rectangle);
            }
            hitboxData.hitboxes.put(id, boxes);
        }

        GameData trapBoxData = this.gameData;
        // Each trap's box needs at least four values, read as x, y, width and height, or Array.get
        // throws; the resulting rectangle goes to spawnZones.
        for (Integer id : trapBoxData.game.gameData.trapTable.keySet()) {
            TrapData trap = trapBoxData.game.gameData.trapTable.get(id);
            Rectangle zone = new Rectangle();
            zone.set(((Integer) trap.getBox().get(0)).intValue(), ((Integer) trap.getBox().get(1)).intValue(),
                    ((Integer) trap.getBox().get(2)).intValue(), ((Integer) trap.getBox().get(3)).intValue());
            trapBoxData.spawnZones.put(id, zone);
        }

        GameData trapHitboxData = this.gameData;
        // The same four-value reading applied to the trap hitbox, stored in exitZones under the
        // trap id.
        for (Integer id : trapHitboxData.game.gameData.trapTable.keySet()) {
            TrapData trap = trapHitboxData.game.gameData.trapTable.get(id);
            Rectangle zone = new Rectangle();
            zone.set(((Integer) trap.getHitbox().get(0)).intValue(), ((Integer) trap.getHitbox().get(1)).intValue(),
                    ((Integer) trap.getHitbox().get(2)).intValue(), ((Integer) trap.getHitbox().get(3)).intValue());
            trapHitboxData.exitZones.put(id, zone);
        }

        GameData animationData = this.gameData;
        // Sorts each enemy's animations by type: walk, death, attack and shieldbreak may appear
        // several times and are collected into lists, while takewep, done and push keep one each,
        // with a later one replacing an earlier one; any other type is skipped.
        for (Integer id : animationData.game.gameData.enemyTable.keySet()) {
            Array<Animation<TextureAtlas.AtlasRegion>> walk = new Array<>();
            Array<Animation<TextureAtlas.AtlasRegion>> death = new Array<>();
            Array<Animation<TextureAtlas.AtlasRegion>> attack = new Array<>();
            Array<Animation<TextureAtlas.AtlasRegion>> shieldbreak = new Array<>();
            EnemyData enemy = animationData.game.gameData.enemyTable.get(id);
            for (AnimationData anim : enemy.getAnimations()) {
                if (anim.getType().equals("walk")) {
                    walk.add(animationData.buildAnimation(anim));
                    continue;
                }
                if (anim.getType().equals("death")) {
                    death.add(animationData.buildAnimation(anim));
                    continue;
                }
                if (anim.getType().equals("attack")) {
                    attack.add(animationData.buildAnimation(anim));
                    continue;
                }
                if (anim.getType().equals("shieldbreak")) {
                    shieldbreak.add(animationData.buildAnimation(anim));
                    continue;
                }
                if (anim.getType().equals("takewep")) {
                    animationData.idleAnims.put(enemy.getId(), animationData.buildAnimation(anim));
                    continue;
                }
                if (anim.getType().equals("done")) {
                    animationData.walkAnims.put(enemy.getId(), animationData.buildAnimation(anim));
                    continue;
                }
                if (anim.getType().equals("push")) {
                    animationData.attackAnims.put(enemy.getId(), animationData.buildAnimation(anim));
                }
            }
            // The lists are stored this way: walk in moveSets, death in walkFrames, attack in
            // attackSets and shieldbreak in deathFrames. The derived copies join enemyTable later,
            // so this loop gives them no entries.
            animationData.moveSets.put(enemy.getId(), walk);
            animationData.walkFrames.put(enemy.getId(), death);
            animationData.attackSets.put(enemy.getId(), attack);
            animationData.deathFrames.put(enemy.getId(), shieldbreak);
        }

        GameData projectileAnimationData = this.gameData;
        for (Integer id : projectileAnimationData.game.gameData.extraTable.keySet()) {
            ProjectileData proj = projectileAnimationData.game.gameData.extraTable.get(id);
            // Only animated projectiles get an entry in projectileAnimations, so a lookup for any
            // other projectile finds none.
            if (proj.isAnimated()) {
                Animation<TextureAtlas.AtlasRegion> anim = projectileAnimationData.buildAnimation(proj.getAnimation());
                projectileAnimationData.projectileAnimations.put(id, anim);
            }
        }

        GameData trapAnimationData = this.gameData;
        for (Integer id : trapAnimationData.game.gameData.trapTable.keySet()) {
            TrapData trap = trapAnimationData.game.gameData.trapTable.get(id);
            // Traps without an animation, and traps 7, 8 and 9, get no entry; the rest loop
            // forward and then backward.
            if (trap.getAnimation() != null && trap.getId() != 7 && trap.getId() != 8 && trap.getId() != 9) {
                Animation<TextureAtlas.AtlasRegion> anim = trapAnimationData.buildAnimation(trap.getAnimation());
                anim.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                trapAnimationData.effectAnims.put(id, anim);
            }
        }

        GameData effectAnimationData = this.gameData;
        // buildAnimation is called for every effect in legendTable, so each effect must define an
        // animation.
        for (Integer id : effectAnimationData.game.gameData.legendTable.keySet()) {
            Animation<TextureAtlas.AtlasRegion> anim = effectAnimationData.buildAnimation(effectAnimationData.game.gameData.legendTable.get(id).getAnimation());
            effectAnimationData.castAnims.put(id, anim);
        }

        GameData regionData = this.gameData;
        // These casts hold because Skin.addRegions stores the atlas regions themselves, and those
        // are AtlasRegion objects.
        regionData.selectRegion = (TextureAtlas.AtlasRegion) regionData.game.skin.getRegion("effects/hitbarframe");
        regionData.upRegion = (TextureAtlas.AtlasRegion) regionData.game.skin.getRegion("effects/hitbarred");
        regionData.downRegion = (TextureAtlas.AtlasRegion) regionData.game.skin.getRegion("effects/hitbarorange");
        regionData.lockRegion = regionData.game.skin.getRegion("lightCastle");
        regionData.coinRegion = regionData.game.skin.getRegion("lightEnemyDay");
        regionData.rubyRegion = regionData.game.skin.getRegion("lightEnemyNight");
        regionData.darkGoldRegion = regionData.game.skin.getRegion("trans_bg");
        // Six frames, voodoo_0 to voodoo_5, at 0.033 s each, about 30 frames per second; ping-pong
        // playback runs 0 to 5 and then back down.
        TextureRegion[] bgFrames = new TextureRegion[6];
        for (int i = 0; i < 6; i++) {
            bgFrames[i] = regionData.game.skin.getRegion("bgdraw/voodoo/voodoo_".concat(String.valueOf(i)));
        }
        regionData.animation = new Animation<>(0.033F, bgFrames);
        regionData.animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        regionData.highlightRegion = regionData.game.skin.getRegion("effects/voodoo_doll");

        // Derives stronger copies (negative ids) of the enemies 71..85 for high levels.
        DifficultyScaler scaler = this.levelGenerator;
        // hitpoints compounds through a five-step cycle: 240000 becomes 312000 for source 71
        // (x1.3), 327600 for 72 (x1.05), 360360 for 73 (x1.1) and 432432 for 74 (x1.2); at 75
        // shield becomes 432432 / 3 = 144144 with health unchanged, and the cycle restarts, so 76
        // gets 562161.6.
        Array<EnemyData> generated = new Array<>();
        float hitpoints = 240000.0F;
        int index = 0;
        // shield keeps its last fifth-step value between cycles and is still 0 for sources 71 to
        // 74; only copies of sources that have a shield use it.
        float shield = 0.0F;
        int step = 0;
        // The outer loop runs once, for round = 0.
        for (int round = 0; round <= 0; round++) {
            // Sources 71 to 85 must all be in enemyTable; if one is missing, source is null and
            // the lines that follow throw.
            for (int sourceId = 71; sourceId <= 85; sourceId++) {
                float factor;
                if (++step == 1) {
                    factor = 1.3F;
                    hitpoints *= factor;
                } else if (step == 2) {
                    factor = 1.05F;
                    hitpoints *= factor;
                } else if (step != 3) {
                    if (step == 4) {
                        hitpoints *= 1.2F;
                    } else if (step == 5) {
                        shield = hitpoints / 3.0F;
                    }
                } else {
                    factor = 1.1F;
                    hitpoints *= factor;
                }
                EnemyData source = scaler.mainGame.gameData.enemyTable.get(sourceId);
                EnemyData copy = new EnemyData();
                // The ids become negative: 71 gives -1071 and 85 gives -1085, the numbers the job
                // lists in resetGame() use.
                copy.setId(-(source.getId() + 1000));
                copy.setAsset_id(source.getAsset_id());
                copy.setName(source.getName() + " pcg");
                // The minimum level climbs by 200 per copy, from 1601 for 71 and 1801 for 72 up to
                // 4401 for 85; the maximum is open.
                copy.setMin_level(index * 200 + 1601);
                copy.setMax_level(Integer.MAX_VALUE);
                copy.setBoss(source.isBoss());
                copy.setSuicide(source.isSuicide());
                copy.setSiege(source.isSiege());
                // The copies deal 20% more damage, get 10% less pushback and 20% less hp scaling,
                // and all share a difficulty factor of 0.16.
                copy.setDamage(source.getDamage() * 1.2F);
                copy.setRange(source.getRange());
                copy.setRangeSpeed(source.getRangeSpeed());
                copy.setAttackRate(source.getAttackRate());
                copy.setRangeID(source.getRangeID());
                copy.setAttackID(source.getAttackID());
                copy.setMovement_speed(source.getMovement_speed() * 1.0F);
                copy.setHitpoints(hitpoints);
                if (source.getShield() > 0.0F) {
                    copy.setShield(shield);
                } else {
                    copy.setShield(0.0F);
                }
                copy.setDifficulty_factor(0.16F);
                copy.setPushback_amount(source.getPushback_amount() * 0.9F);
                copy.setStunned_time(source.getStunned_time());
                copy.setHp_scaling_factor(source.getHp_scaling_factor() * 0.8F);
                // Sizes, hitbox values and anchor points grow by 2.5% and are truncated by the int
                // cast: a width of 200 becomes 205, while 30 gives 30.75 and stays 30.
                copy.setIngame_width((int) (source.getIngame_width() * 1.025F));
                copy.setIngame_height((int) (source.getIngame_height() * 1.025F));
                Array<Integer> scaledHitbox = new Array<>();
                for (Integer value : source.getHitbox()) {
                    scaledHitbox.add(Integer.valueOf((int) (value.intValue() * 1.025F)));
                }
                copy.setHitbox(scaledHitbox);
                copy.setTargetPointX((int) (source.getTargetPointX() * 1.025F));
                copy.setTargetPointY((int) (source.getTargetPointY() * 1.025F));
                copy.setWalkPointX((int) (source.getWalkPointX() * 1.025F));
                copy.setWalkPointY((int) (source.getWalkPointY() * 1.025F));
                copy.setHitbarPointX((int) (source.getHitbarPointX() * 1.025F));
                copy.setHitbarPointY((int) (source.getHitbarPointY() * 1.025F));
                copy.setAttackPointX((int) (source.getAttackPointX() * 1.025F));
                copy.setAttackPointY((int) (source.getAttackPointY() * 1.025F));
                copy.setRightPointX((int) (source.getRightPointX() * 1.025F));
                // No animations are set on the copies; they share their source's asset id from
                // above.
                copy.setAnimations(null);
                copy.setNightmare(source.isNightmare());
                copy.setAttackFrame(source.getAttackFrame());
                // index counts copies for the level spacing, and step goes back to 0 after the
                // fifth step so the multipliers repeat.
                index++;
                if (step == 5) {
                    step = 0;
                }
                generated.add(copy);
            }
        }
        // The copies get hitbox rectangles the same way the file enemies did, using their scaled
        // hitbox values.
        for (EnemyData enemy : generated) {
            Array<Rectangle> boxes = new Array<>();
            int boxCount = enemy.getHitbox().size / 4;
            for (int box = 0; box < boxCount; box++) {
                Rectangle rectangle = new Rectangle();
                Array<Integer> hitbox = enemy.getHitbox();
                int base = box * 4;
                rectangle.set(hitbox.get(base).intValue(), enemy.getHitbox().get(base + 1).intValue(),
                        enemy.getHitbox().get(base + 2).intValue(), enemy.getHitbox().get(base + 3).intValue());
                boxes.add(rectangle);
            }
            scaler.mainGame.gameData.hitboxes.put(enemy.getId(), boxes);
        }
        // The copies are added to enemyTable only after their hitboxes exist, so
        // scaleMonsterTemplates() below sees both the file enemies and the copies.
        for (EnemyData enemy : generated) {
            scaler.mainGame.gameData.enemyTable.put(enemy.getId(), enemy);
        }

        // Runs after all tables and copies are in place; the drawables, wave manager, scene
        // updater and spawn tables are then built from the finished data.
        this.levelGenerator.scaleMonsterTemplates();
        this.gameData.refreshDrawables();
        this.waveManager.init();
        this.sceneUpdater.prepare();
        PlacementFinder finder = this.trapField;
        finder.icon = finder.game.skin.getRegion("bgdraw/trapfield");
        this.levelManager.buildSpawnTables();
        // Appends eighteen debug level names in this order.
        this.debugLevels.names.addAll(new String[]{"Dragon", "Dragon 2", "Shocker", "Shocker 2", "Summoner", "Summoner 2", "Knight",
                "Knight 2", "Oger", "Oger 2", "All Bosses", "Zombie Test", "all types", "canons", "canon special",
                "4 reiter", "2 summoner", "12 pferde"});
        // Each stone gets a fixed origin and depth offset: 771/362 and 635/627 with offset 13, and
        // 969/514 with offset 46.
        SpriteTriple stones = this.stoneBlocks;
        stones.first = new RegionSprite(stones.game.skin.getRegion("effects/stone1"));
        stones.first.originX = 771.0F;
        stones.first.originY = 362.0F;
        stones.first.depthOffset = 13.0F;
        stones.second = new RegionSprite(stones.game.skin.getRegion("effects/stone2"));
        stones.second.originX = 635.0F;
        stones.second.originY = 627.0F;
        stones.second.depthOffset = 13.0F;
        stones.third = new RegionSprite(stones.game.skin.getRegion("effects/stone3"));
        stones.third.originX = 969.0F;
        stones.third.originY = 514.0F;
        stones.third.depthOffset = 46.0F;
        // When hdMode is off, all three stones are drawn at scale 2 on both axes; in HD they keep
        // RegionSprite's default scale.
        if (!stones.game.hdMode) {
            stones.first.scaleX = 2.0F;
            stones.first.scaleY = 2.0F;
            stones.second.scaleX = 2.0F;
            stones.second.scaleY = 2.0F;
            stones.third.scaleX = 2.0F;
            stones.third.scaleY = 2.0F;
        }
        // Static factory state, set again on every call along with new reward and count pools.
        PriceDisplayFactory.game = this;
        PriceDisplayFactory.rewardPool = new PriceDisplayFactory.RewardPool(this);
        PriceDisplayFactory.countPool = new PriceDisplayFactory.CountPool(this);
        // Creates the fixed instances that clearEntities() deactivates instead of freeing: eight
        // knights, four summoners, a shocker, a dragon, two melee enemies and three cannons,
        // replacing those from any earlier call.
        AssetHolder holder = this.entityPools;
        holder.firstKnight = new BossKnight(holder.game);
        holder.secondKnight = new BossKnight(holder.game);
        holder.thirdKnight = new BossKnight(holder.game);
        holder.fourthKnight = new BossKnight(holder.game);
        holder.fifthKnight = new BossKnight(holder.game);
        holder.sixthKnight = new BossKnight(holder.game);
        holder.seventhKnight = new BossKnight(holder.game);
        holder.eighthKnight = new BossKnight(holder.game);
        holder.sweepA = new SummonerBoss(holder.game);
        holder.sweepB = new SummonerBoss(holder.game);
        holder.sweepC = new SummonerBoss(holder.game);
        holder.sweepD = new SummonerBoss(holder.game);
        holder.shocker = new ShockerBoss(holder.game);
        holder.dragon = new DragonBoss(holder.game);
        holder.primary = new MeleeEnemy(holder.game);
        holder.secondary = new MeleeEnemy(holder.game);
        holder.cannonA = new CannonTurret(holder.game);
        holder.cannonB = new CannonTurret(holder.game);
        holder.cannonC = new CannonTurret(holder.game);
    }

    public final void loadLocale() {
        FileHandle baseFileHandle = Gdx.files.internal("i18n/gdstrings");
        // The saved language code is used only when validLanguages contains it;
        // I18NBundle.createBundle then loads gdstrings_<code>.properties and falls back to the
        // base gdstrings file for missing keys, so "ru" reads gdstrings_ru.properties.
        String langCode = this.gameData.liveSave.getBm();
        Locale locale;
        if (this.gameData.validLanguages.contains(langCode)) {
            locale = new Locale(langCode);
        } else {
            locale = new Locale("en");
        }

        this.i18nBundle = I18NBundle.createBundle(baseFileHandle, locale);
    }

    public final void resetCachedSizes() {
        this.cachedWidthA = Integer.MIN_VALUE;
        this.cachedWidthB = Integer.MIN_VALUE;
        this.cachedHeightA = Integer.MIN_VALUE;
        this.cachedHeightB = Integer.MIN_VALUE;
    }

    /**
     * Builds a fresh game state on top of the loaded tables: it clears the stage and all entities,
     * zeroes the battle state, creates every panel anew, takes the fonts from the skin, rebuilds
     * turrets and units, and registers the jobs. The order matters: the panels must exist before
     * battleHud.refreshLevel(), and the turrets before gameData.rebuildUnits().
     */
    public final void resetGame() {
        resetCachedSizes();
        updateScaling();
        // autoMode mirrors liveSave.isAt() as it is at each reset.
        this.autoMode = this.gameData.liveSave.isAt();
        // Android stores 0 and iOS stores 1 through setCg; on any other platform the saved value
        // is left as it is.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            this.gameData.liveSave.setCg(0);
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            this.gameData.liveSave.setCg(1);
        }
        // Stage.clear() removes every actor and action from the stage.
        this.stage.clear();
        // On the first reset uiBuilder.spellTurret is still null when clearEntities() runs; it is
        // only created further down.
        clearEntities();
        HudState hud = this.overlayCache;
        hud.items.clear();
        hud.legendaries.clear();
        hud.skins.clear();
        this.particles.items.clear();
        // The battle state goes back to a neutral start: counters and timers 0, flags off, and
        // every multiplier 1.
        BattleState battle = this.battleState;
        battle.wave = 0;
        battle.waveRunning = false;
        battle.spawnedCount = 0;
        battle.killedCount = 0;
        battle.waveTime = 0.0F;
        battle.bossActive = false;
        battle.bossId = 0;
        battle.bossTimer = 0.0F;
        battle.comboActive = false;
        battle.comboCount = 0;
        battle.damageMultiplier = 1.0F;
        battle.goldMultiplier = 1.0F;
        battle.speedMultiplier = 1.0F;
        battle.freezeActive = false;
        battle.freezeTime = 0.0F;
        battle.freezeDuration = 0.0F;
        battle.rageActive = false;
        battle.rageTime = 0.0F;
        battle.rageDuration = 0.0F;
        battle.shieldActive = false;
        battle.shieldTime = 0.0F;
        battle.shieldDuration = 0.0F;
        battle.fireRateMultiplier = 1.0F;
        battle.rangeMultiplier = 1.0F;
        battle.critMultiplier = 1.0F;
        battle.slowActive = false;
        battle.slowFactor = 1.0F;
        battle.poisonActive = false;
        battle.poisonTime = 0.0F;
        battle.poisonStacks = 0;
        battle.canonMultiplier = 1.0F;
        battle.pierceMultiplier = 1.0F;
        battle.armorMultiplier = 1.0F;
        battle.fireMultiplier = 1.0F;
        battle.iceMultiplier = 1.0F;
        battle.pushbackMultiplier = 1.0F;
        battle.bonusDamage = 0.0F;
        battle.castleHit = false;
        battle.trapTriggered = false;
        battle.spellCast = false;
        battle.spellCount = 0;
        battle.voodooActive = false;
        battle.voodooUsed = false;
        battle.voodooCount = 0;
        battle.stormActive = false;
        battle.stormTime = 0.0F;
        battle.stormDuration = 0.0F;
        battle.blessActive = false;
        battle.blessTime = 0.0F;
        battle.quakeActive = false;
        battle.quakeTime = 0.0F;
        battle.quakeDuration = 0.0F;
        battle.quakeStrength = 0.0F;
        battle.quakeOffset = 0.0F;
        battle.lightActive = false;
        battle.lightTime = 0.0F;
        battle.lightDuration = 0.0F;
        // The panel list is emptied and every screen panel is created anew, so any state held by
        // the old panels is dropped.
        this.screenLayers.panels.clear();
        GameSystems layers = this.screenLayers;
        layers.hud = new HudPanel(layers.game);
        layers.battleHud = new BattleHud(layers.game);
        layers.playerController = new GameMode(layers.game);
        layers.mainMenu = new MainMenuScreen(layers.game);
        layers.inventoryPanel = new InventoryGrid(layers.game);
        layers.itemPopup = new ItemInfoPanel(layers.game);
        layers.itemDialog = new ItemDetailPanel(layers.game);
        layers.loadout = new LoadoutPanel(layers.game);
        layers.trapPanel = new TrapPlacementPanel(layers.game);
        layers.shopScreen = new ShopMenu(layers.game);
        layers.shopFinishScreen = new BonusMenu(layers.game);
        layers.questMenu = new QuestMenu(layers.game);
        layers.battleLayer = new BattleLevelPanel(layers.game);
        layers.swapDialog = new BattleModeDialog(layers.game);
        layers.upgradeScreen = new CastleUpgradeMenu(layers.game);
        layers.upgradeMenu = new UpgradeMenu(layers.game);
        layers.merchantScreen = new MerchantScreen(layers.game);
        layers.rankingPanel = new ResultScreen(layers.game);
        layers.tooltips = new ShareVictoryPanel(layers.game);
        layers.leaderboard = new LeaderboardScreen(layers.game);
        layers.overlayPanel = new SeasonPreviewScreen(layers.game);
        layers.articleScreen = new SeasonSelector(layers.game);
        layers.newsPanel = new MailboxScreen(layers.game);
        layers.rate = new MailboxPanel(layers.game);
        layers.settingsMenu = new SettingsMenu(layers.game);
        layers.consentPanel = new HelpScreen(layers.game);
        layers.infoMenu = new LegalLinksPanel(layers.game);
        layers.recoverMenu = new RecoverMenu(layers.game);
        layers.cloudCode = new RecoverScreen(layers.game);
        layers.soundSettings = new NameEntryPanel(layers.game);
        layers.animations = new PlayerNamePanel(layers.game);
        layers.menuPanel2 = new MenuPanel(layers.game);
        layers.quitMenu = new QuitConfirmDialog(layers.game);
        layers.howToPlay = new QuitMenu(layers.game);
        layers.infoBox = new RateDialog(layers.game);
        layers.intro = new BackgroundScreen(layers.game);
        layers.debugPanel = new DebugPanel(layers.game);
        layers.effectPreview = new EffectPreview(layers.game);
        EffectPreview preview = layers.effectPreview;
        // The preview uses enemies 1, 4 and 12, and each needs at least one animation; its
        // drawable name is the first animation's texture plus "_0". The second and third figures
        // are sized to 95%, so a 200 by 300 figure shows at 190 by 285.
        EnemyData firstZombie = preview.game.gameData.enemyTable.get(1);
        preview.firstFigure = new Image(preview.game.skin.getDrawable(firstZombie.getAnimations().get(0).getTexture() + "_0"));
        preview.firstFigure.setSize(firstZombie.getIngame_width(), firstZombie.getIngame_height());
        EnemyData secondZombie = preview.game.gameData.enemyTable.get(4);
        preview.secondFigure = new Image(preview.game.skin.getDrawable(secondZombie.getAnimations().get(0).getTexture() + "_0"));
        preview.secondFigure.setSize(secondZombie.getIngame_width() * 0.95F, secondZombie.getIngame_height() * 0.95F);
        EnemyData thirdZombie = preview.game.gameData.enemyTable.get(12);
        preview.thirdFigure = new Image(preview.game.skin.getDrawable(thirdZombie.getAnimations().get(0).getTexture() + "_0"));
        preview.thirdFigure.setSize(thirdZombie.getIngame_width() * 0.95F, thirdZombie.getIngame_height() * 0.95F);
        preview.firstEffect = new Image();
        preview.secondEffect = new Image();
        preview.thirdEffect = new Image();
        // The refresh flags and soundOn are cleared once the panels and preview exist.
        this.needsRefresh = false;
        this.pendingReset = false;
        this.soundOn = false;
        HealthBarRenderer healthBars = this.titleRenderer;
        // Fonts are fetched from the skin on each reset, so a skin rebuilt by loadAssets() takes
        // effect here.
        healthBars.font = healthBars.game.skin.getFont("font-32");
        CenteredText layoutHelper = this.textLayoutHelper;
        layoutHelper.font = layoutHelper.game.skin.getFont("font-48");
        layoutHelper.layout = new GlyphLayout();
        DamageTextRenderer damageText = this.textHelper;
        damageText.font = damageText.game.skin.getFont("font-48");
        this.titleRenderer.clear();
        this.textHelper.clear();
        this.sceneUpdater.reset();
        // battleHud is reached through gameData.game and was created above.
        this.gameData.game.screenLayers.battleHud.refreshLevel();
        this.castleWall.reset();
        TurretController turrets = this.uiBuilder;
        // A new turret set on every reset; the left and right AimedWeapons differ only in the
        // boolean they are built with.
        turrets.platformView = new PlatformView(turrets.game);
        turrets.platformView.updateSprites();
        turrets.leftTurret = new AimedWeapon(turrets.game, true);
        turrets.crossbow = new CrossbowTurret(turrets.game);
        turrets.rightTurret = new AimedWeapon(turrets.game, false);
        turrets.spellTurret = new SpellTurret(turrets.game);
        // Units are rebuilt once the turrets exist, and the scene updater starts after that.
        this.gameData.rebuildUnits();
        this.sceneUpdater.start();
        this.screenLayers.battleHud.layoutSpellButtons();
        // The battle HUD slots 3, 4 and 5 and the trap slots 0 and 1 are filled after the buttons
        // are laid out.
        this.screenLayers.battleHud.updateSlot(3);
        this.screenLayers.battleHud.updateSlot(4);
        this.screenLayers.battleHud.updateSlot(5);
        this.screenLayers.trapPanel.layoutButtons();
        this.screenLayers.trapPanel.placeTrapSlot(0);
        this.screenLayers.trapPanel.placeTrapSlot(1);
        // The projectile manager is reset before it is prepared.
        this.stageManager.reset();
        this.stageManager.prepare();
        this.shopController.reset();
        // MathUtils.random(1, 2) includes both ends, so goldCount is 1 or 2 with even odds.
        this.waveState.goldCount = MathUtils.random(1, 2);
        LevelResults results = this.waveState;
        results.goldBonusActive = true;
        results.rubyBonusActive = true;
        this.upgradeManager.playMenuMusic();
        JobManager jobs = this.jobRegistry;
        // Battle jobs go into allJobs, random jobs into randomJobs, and the boss job becomes the
        // default.
        JobDefinition suicideMadness = new JobDefinition(jobs.game);
        suicideMadness.category = "battle";
        suicideMadness.name = "suicide_madness";
        // Each family list pairs base ids with id + 100 plus the derived copies: zombie_madness
        // uses sources 71, 76 and 81, and so lists -1071, -1076 and -1081 along with 1071, 1076
        // and 1081.
        suicideMadness.enemyIds.addAll(52, 60, 152, 160);
        suicideMadness.special = true;
        suicideMadness.strengthFactor = 1.0F;
        suicideMadness.unlockLevel = 151;
        jobs.allJobs.add(suicideMadness);
        JobDefinition zombieMadness = new JobDefinition(jobs.game);
        zombieMadness.category = "battle";
        zombieMadness.name = "zombie_madness";
        zombieMadness.enemyIds.addAll(1, 101, 4, 104, 12, 112, 71, 171, 76, 176, 81, 181, -1071, 1071, -1076, 1076, -1081, 1081);
        zombieMadness.strengthFactor = 1.15F;
        zombieMadness.unlockLevel = 31;
        jobs.allJobs.add(zombieMadness);
        JobDefinition spiderMadness = new JobDefinition(jobs.game);
        spiderMadness.category = "battle";
        spiderMadness.name = "spider_madness";
        spiderMadness.enemyIds.addAll(2, 102, 5, 105, 13, 113, 72, 172, 77, 177, 82, 182, -1072, 1072, -1077, 1077, -1082, 1082);
        spiderMadness.strengthFactor = 0.9F;
        spiderMadness.unlockLevel = 31;
        jobs.allJobs.add(spiderMadness);
        JobDefinition tentacleMadness = new JobDefinition(jobs.game);
        tentacleMadness.category = "battle";
        tentacleMadness.name = "tentacle_madness";
        tentacleMadness.enemyIds.addAll(3, 103, 6, 106, 14, 114, 73, 173, 78, 178, 83, 183, -1073, 1073, -1078, 1078, -1083, 1083);
        // tentacle_madness and skeletton_madness leave strengthFactor at the JobDefinition
        // default.
        tentacleMadness.unlockLevel = 31;
        jobs.allJobs.add(tentacleMadness);
        JobDefinition skeletonMadness = new JobDefinition(jobs.game);
        skeletonMadness.category = "battle";
        skeletonMadness.name = "skeletton_madness";
        skeletonMadness.enemyIds.addAll(7, 107, 9, 109, 15, 115, 74, 174, 79, 179, 84, 184, -1074, 1074, -1079, 1079, -1084, 1084);
        skeletonMadness.unlockLevel = 31;
        jobs.allJobs.add(skeletonMadness);
        JobDefinition shieldMadness = new JobDefinition(jobs.game);
        shieldMadness.category = "battle";
        shieldMadness.name = "shield_madness";
        shieldMadness.enemyIds.addAll(8, 108, 10, 110, 16, 116, 75, 175, 80, 180, 85, 185, -1075, 1075, -1080, 1080, -1085, 1085);
        shieldMadness.strengthFactor = 0.6F;
        shieldMadness.unlockLevel = 36;
        jobs.allJobs.add(shieldMadness);
        JobDefinition killJob = new JobDefinition(jobs.game);
        killJob.category = "job";
        killJob.name = "killjob";
        killJob.unlockLevel = 1;
        // The random jobs unlock at levels 1, 6, 27 and 71.
        jobs.randomJobs.add(killJob);
        JobDefinition levelJob = new JobDefinition(jobs.game);
        levelJob.category = "job";
        levelJob.name = "leveljob";
        levelJob.unlockLevel = 6;
        jobs.randomJobs.add(levelJob);
        JobDefinition endlessJob = new JobDefinition(jobs.game);
        endlessJob.category = "job";
        endlessJob.name = "endlessjob";
        endlessJob.unlockLevel = 27;
        jobs.randomJobs.add(endlessJob);
        JobDefinition levelJobNoDie = new JobDefinition(jobs.game);
        levelJobNoDie.category = "job";
        levelJobNoDie.name = "leveljob_nodie";
        levelJobNoDie.unlockLevel = 71;
        jobs.randomJobs.add(levelJobNoDie);
        JobDefinition bossRush = new JobDefinition(jobs.game);
        bossRush.category = "boss";
        bossRush.name = "boss_rush";
        bossRush.unlockLevel = 101;
        // boss_rush is kept as defaultJob and is not added to either list.
        jobs.defaultJob = bossRush;
        // Active jobs are refreshed only after every definition is registered.
        this.jobRegistry.refreshActiveJobs();
        this.achievements.reset();
    }

    /**
     * Switches to the given slot, fills missing save fields, then encodes stats and identity, so
     * the filled-in defaults are part of what gets encoded.
     */
    public final void startLevel(int slot) {
        this.gameData.onLevelChanged(slot);
        this.validateSaveData();
        this.saveManager.encodeStats();
        this.saveManager.encodeIdentity();
    }

    /**
     * Fills in save fields that are missing and applies a one-time mastery cap; each step runs
     * only when its field is missing or its flag is unset, so a second call changes nothing.
     */
    public final void validateSaveData() {
        // Copies getP() into Cv when Cv is still 0 and P is positive, then re-encodes the
        // identity.
        if (this.gameData.liveSave.getCv() == 0 && this.gameData.liveSave.getP() > 0) {
            this.gameData.liveSave.setCv(this.gameData.liveSave.getP());
            this.saveManager.encodeIdentity();
        }

        // The Ch flag is set before the cap runs, so the conversion happens at most once per save.
        if (!this.gameData.liveSave.isCh()) {
            this.gameData.liveSave.setCh(true);
            for (ItemData weapon : this.gameData.liveSave.getG()) {
                int masteryLevel = weapon.getMastery_lvl();
                // Only the five WEP_ types listed here are capped; items of any other type are
                // skipped.
                if (weapon.getType() != GameData.ItemType.WEP_PIERCE && weapon.getType() != GameData.ItemType.WEP_ARMOR
                        && weapon.getType() != GameData.ItemType.WEP_FIRE && weapon.getType() != GameData.ItemType.WEP_ICE
                        && weapon.getType() != GameData.ItemType.WEP_PUSHBACK) {
                    continue;
                }
                int cap = this.maxMastery;
                // Each level above the cap is worth 5: mastery 170 with a cap of 150 adds (170 -
                // 150) * 5 = 100 to M and sets the level to 150.
                if (masteryLevel > cap) {
                    this.gameData.liveSave.setM(this.gameData.liveSave.getM() + (masteryLevel - cap) * 5);
                    weapon.setMastery_lvl(this.maxMastery);
                }
            }

            // Stats are re-encoded only when the cap pass has run.
            this.saveManager.encodeStats();
        }

        // Missing lists become empty Arrays, and null or empty counter strings become "0".
        if (this.gameData.liveSave.getCb() == null) {
            this.gameData.liveSave.setCb(new Array<>());
        }

        if (this.gameData.liveSave.getCa() == null) {
            this.gameData.liveSave.setCa(new Array<>());
        }

        if (this.gameData.liveSave.getBv() == null || this.gameData.liveSave.getBv().equals("")) {
            this.gameData.liveSave.setBv("0");
        }

        if (this.gameData.liveSave.getBt() == null) {
            this.gameData.liveSave.setBt(new Array<>());
        }

        if (this.gameData.liveSave.getBu() == null || this.gameData.liveSave.getBu().equals("")) {
            this.gameData.liveSave.setBu("0");
        }

        if (this.gameData.liveSave.getBo() == null || this.gameData.liveSave.getBo().equals("")) {
            this.gameData.liveSave.setBo("0");
        }

        if (this.gameData.liveSave.getBp() == null || this.gameData.liveSave.getBp().equals("")) {
            // Bp defaults to the current time in milliseconds, written as a decimal string.
            this.gameData.liveSave.setBp("" + TimeUtils.millis());
        }

        if (this.gameData.liveSave.getAu() == null || this.gameData.liveSave.getAu().equals("")) {
            // The Au default depends on isE(): "0-3" when it is true, "0-2" otherwise.
            if (this.gameData.liveSave.isE()) {
                this.gameData.liveSave.setAu("0-3");
            } else {
                this.gameData.liveSave.setAu("0-2");
            }
        }

        if (this.gameData.liveSave.getAe() == null) {
            this.gameData.liveSave.setAe(new Array<>());
        }

        if (this.gameData.liveSave.getAp() == null) {
            this.gameData.liveSave.setAp(new Array<>());
        }

        if (this.gameData.liveSave.getAn() == null || this.gameData.liveSave.getAn().equals("")) {
            // An gets a random UUID only when it is absent, so an existing value is kept.
            this.gameData.liveSave.setAn("" + UUID.randomUUID());
        }
    }

    /**
     * Returns every pooled object in the battle lists to its pool and empties the lists; the fixed
     * instances in entityPools are only switched off.
     */
    public final void clearEntities() {
        Enemy.effectDamage.clear();
        this.cheatChecker.reset();
        this.scoreTracker.reset();
        // spellTurret is null until resetGame() creates it, which happens after its first call to
        // this method.
        if (this.uiBuilder.spellTurret != null) {
            this.uiBuilder.spellTurret.reset();
        }

        this.pendingActors.clear();
        // addSprites() runs right after pendingActors is emptied, so anything it adds there
        // survives the reset.
        this.stoneBlocks.addSprites();

        for (Enemy enemy : this.activeEntities) {
            // Fixed boss, melee and cannon instances are kept out of pools.enemies; freeing them
            // would let the pool hand them out again while entityPools still refers to them.
            if (!(enemy instanceof BossKnight) && !(enemy instanceof MeleeEnemy) && !(enemy instanceof CannonTurret)
                    && !(enemy instanceof SummonerBoss) && !(enemy instanceof ShockerBoss) && !(enemy instanceof DragonBoss)) {
                this.pools.enemies.free(enemy);
            }
        }
        // The list is emptied only after the loop, so iteration is not disturbed by removal.
        this.activeEntities.clear();

        for (Enemy enemy : this.pendingEntities) {
            if (!(enemy instanceof BossKnight) && !(enemy instanceof MeleeEnemy) && !(enemy instanceof CannonTurret)
                    && !(enemy instanceof SummonerBoss) && !(enemy instanceof ShockerBoss) && !(enemy instanceof DragonBoss)) {
                this.pools.enemies.free(enemy);
            }
        }
        this.pendingEntities.clear();

        // These BossKnight objects go back to bossKnightPool.
        for (BossKnight effect : this.activeEffects) {
            this.pools.bossKnightPool.free(effect);
        }
        this.activeEffects.clear();
        this.onScreenEnemies.clear();
        // The fixed instances stay allocated and are reused; clearing active and splitLanes is
        // their reset.
        this.entityPools.primary.active = false;
        this.entityPools.secondary.active = false;
        this.entityPools.splitLanes = false;
        this.entityPools.cannonA.active = false;
        this.entityPools.cannonB.active = false;
        this.entityPools.cannonC.active = false;
        this.entityPools.firstKnight.active = false;
        this.entityPools.secondKnight.active = false;
        this.entityPools.thirdKnight.active = false;
        this.entityPools.fourthKnight.active = false;
        this.entityPools.fifthKnight.active = false;
        this.entityPools.sixthKnight.active = false;
        this.entityPools.seventhKnight.active = false;
        this.entityPools.eighthKnight.active = false;
        this.entityPools.sweepA.active = false;
        this.entityPools.sweepB.active = false;
        this.entityPools.sweepC.active = false;
        this.entityPools.sweepD.active = false;
        this.entityPools.shocker.active = false;
        this.entityPools.dragon.active = false;

        for (Projectile proj : this.activeProjectiles) {
            this.pools.projectilePool.free(proj);
        }
        this.activeProjectiles.clear();

        for (Projectile proj : this.pendingProjectiles) {
            this.pools.projectilePool.free(proj);
        }
        this.pendingProjectiles.clear();

        for (SpellProjectile sprite : this.spellProjectiles) {
            this.pools.spellProjectilePool.free(sprite);
        }
        this.spellProjectiles.clear();

        // Each IntSet is cleared before it is freed, because libGDX pools reset only objects that
        // implement Poolable, and IntSet does not.
        for (IntSet set : this.idSets.values()) {
            set.clear();
            this.pools.intSetPool.free(set);
        }
        this.idSets.clear();

        for (AnimatedEffect eff : this.spawnQueueA) {
            this.pools.effectPool.free(eff);
        }
        this.spawnQueueA.clear();

        for (AnimatedEffect eff : this.spawnQueueB) {
            this.pools.effectPool.free(eff);
        }
        this.spawnQueueB.clear();

        for (Arrow trap : this.activeTraps) {
            this.pools.arrowPool.free(trap);
        }
        this.activeTraps.clear();

        for (SpellCaster caster : this.spellCasters) {
            // A caster drops its projectiles before it goes back to its pool.
            caster.clearProjectiles();
            this.pools.spellCasters.free(caster);
        }
        this.spellCasters.clear();

        for (Actor2 act : this.pendingEffects) {
            // LightningTower actors go to their own pool; any other Actor2 goes to libGDX's global
            // Pools, which picks the pool by the object's class.
            if (act instanceof LightningTower) {
                LightningTower tower = (LightningTower) act;
                this.pools.lightningTowerPool.free(tower);
                continue;
            }
            Pools.free(act);
        }
        this.pendingEffects.clear();
        // pendingLabels is only emptied; its entries are not returned to any pool here.
        this.pendingLabels.clear();

        for (ChainLightning chain : this.pendingSpawns) {
            // Each chain is cleared before it is returned to chainLightningPool.
            chain.clear();
            this.pools.chainLightningPool.free(chain);
        }
        this.pendingSpawns.clear();

        for (Effect overlay : this.activeOverlays) {
            this.pools.overlayPool.free(overlay);
        }
        this.activeOverlays.clear();
    }

    /**
     * Queues the atlases that loadAssets() puts into the skin, the HD set of the mixed, boss5 and
     * enemy atlases when hdMode is on; the loading screen calls it once its fade-in has ended and
     * then updates the asset manager every frame. The UI atlas is chosen by loadAssets().
     */
    public final void loadAssetsAfterSplash() {
        // hdMode is set here and read again by loadAssets(), which must come after; with it on,
        // the three atlases load as, for example, textures/textures_mixed_hd.atlas.
        this.hdMode = this.gameData.liveSave.isAs();
        String suffix = this.hdMode ? "_hd.atlas" : ".atlas";
        this.assets.load("textures/textures_mixed" + suffix, TextureAtlas.class);
        this.assets.load("textures/textures_boss5" + suffix, TextureAtlas.class);
        this.assets.load("textures/textures_enemies" + suffix, TextureAtlas.class);
        // These nine atlases have a single version for both modes.
        String[] shared = {"palisade", "bgdraw", "bgdrawlast", "effects", "projectiles", "boss1", "boss2", "boss3", "boss4"};
        for (String name : shared) {
            // AssetManager.load only queues a file; the loading happens in update() or
            // finishLoading().
            this.assets.load("textures/textures_" + name + ".atlas", TextureAtlas.class);
        }
    }

    public final void loadAssets() {
        // The locale bundle is rebuilt before any asset work.
        this.loadLocale();
        // Blocks until every queued atlas, including those from loadAssetsAfterSplash(), is
        // loaded, so the assets.get calls below find them.
        this.assets.finishLoading();
        // Any UI atlas from an earlier call is unloaded before the one for the current language is
        // queued.
        if (this.assets.isLoaded("textures/textures_ui_latin.atlas")) {
            this.assets.unload("textures/textures_ui_latin.atlas");
        }

        if (this.assets.isLoaded("textures/textures_ui_cyrillic.atlas")) {
            this.assets.unload("textures/textures_ui_cyrillic.atlas");
        }

        this.assets.finishLoading();
        // en, de, es and fr use the Latin UI atlas and fonts, and ru and uk the Cyrillic ones; any
        // other code loads neither. The same test repeats below for regions, fonts and offsets,
        // and all four copies must stay in step.
        if (!this.gameData.liveSave.getBm().equals("en") && !this.gameData.liveSave.getBm().equals("de") && !this.gameData.liveSave.getBm().equals("es") && !this.gameData.liveSave.getBm().equals("fr")) {
            if (this.gameData.liveSave.getBm().equals("ru") || this.gameData.liveSave.getBm().equals("uk")) {
                this.assets.load("textures/textures_ui_cyrillic.atlas", TextureAtlas.class);
            }
        } else {
            this.assets.load("textures/textures_ui_latin.atlas", TextureAtlas.class);
        }

        this.assets.finishLoading();
        Gdx.app.log("" + System.currentTimeMillis(), "storing assets in skin started");
        // A new Skin on each call; addRegions registers every region by name, and a later atlas
        // with a region of the same name replaces the earlier one.
        this.skin = new Skin();
        if (this.hdMode) {
            this.skin.addRegions(this.assets.get("textures/textures_mixed_hd.atlas", TextureAtlas.class));
            this.skin.addRegions(this.assets.get("textures/textures_boss5_hd.atlas", TextureAtlas.class));
            this.skin.addRegions(this.assets.get("textures/textures_enemies_hd.atlas", TextureAtlas.class));
        } else {
            this.skin.addRegions(this.assets.get("textures/textures_mixed.atlas", TextureAtlas.class));
            this.skin.addRegions(this.assets.get("textures/textures_boss5.atlas", TextureAtlas.class));
            this.skin.addRegions(this.assets.get("textures/textures_enemies.atlas", TextureAtlas.class));
        }

        this.skin.addRegions(this.assets.get("textures/textures_palisade.atlas", TextureAtlas.class));
        this.skin.addRegions(this.assets.get("textures/textures_bgdraw.atlas", TextureAtlas.class));
        this.skin.addRegions(this.assets.get("textures/textures_bgdrawlast.atlas", TextureAtlas.class));
        this.skin.addRegions(this.assets.get("textures/textures_effects.atlas", TextureAtlas.class));
        this.skin.addRegions(this.assets.get("textures/textures_projectiles.atlas", TextureAtlas.class));
        this.skin.addRegions(this.assets.get("textures/textures_boss1.atlas", TextureAtlas.class));
        this.skin.addRegions(this.assets.get("textures/textures_boss2.atlas", TextureAtlas.class));
        this.skin.addRegions(this.assets.get("textures/textures_boss3.atlas", TextureAtlas.class));
        this.skin.addRegions(this.assets.get("textures/textures_boss4.atlas", TextureAtlas.class));
        if (!this.gameData.liveSave.getBm().equals("en") && !this.gameData.liveSave.getBm().equals("de") && !this.gameData.liveSave.getBm().equals("es") && !this.gameData.liveSave.getBm().equals("fr")) {
            if (this.gameData.liveSave.getBm().equals("ru") || this.gameData.liveSave.getBm().equals("uk")) {
                this.skin.addRegions(this.assets.get("textures/textures_ui_cyrillic.atlas", TextureAtlas.class));
            }
        } else {
            this.skin.addRegions(this.assets.get("textures/textures_ui_latin.atlas", TextureAtlas.class));
        }

        Gdx.app.log("" + System.currentTimeMillis(), "storing assets in skin done");
        if (!this.gameData.liveSave.getBm().equals("en") && !this.gameData.liveSave.getBm().equals("de") && !this.gameData.liveSave.getBm().equals("es") && !this.gameData.liveSave.getBm().equals("fr")) {
            if (this.gameData.liveSave.getBm().equals("ru") || this.gameData.liveSave.getBm().equals("uk")) {
                // Both branches register their fonts under the same five names, so the rest of the
                // game asks for "font-48" and the others whatever the script.
                BitmapFont font32 = new BitmapFont(Gdx.files.internal("fonts/cyrillic/font_32.fnt"), this.skin.getRegion("fonts/font_32"));
                this.skin.add("font-32", font32, BitmapFont.class);
                BitmapFont font48 = new BitmapFont(Gdx.files.internal("fonts/cyrillic/font_48.fnt"), this.skin.getRegion("fonts/font_48"));
                this.skin.add("font-48", font48, BitmapFont.class);
                BitmapFont font64 = new BitmapFont(Gdx.files.internal("fonts/cyrillic/font_64.fnt"), this.skin.getRegion("fonts/font_64"));
                this.skin.add("font-64", font64, BitmapFont.class);
                BitmapFont font40 = new BitmapFont(Gdx.files.internal("fonts/cyrillic/font_40_noout.fnt"), this.skin.getRegion("fonts/font_40_noout"));
                this.skin.add("font-40-noout", font40, BitmapFont.class);
                BitmapFont currencyFont = new BitmapFont(Gdx.files.internal("fonts/cyrillic/font-48-currency.fnt"), this.skin.getRegion("fonts/font-48-currency_0"));
                this.skin.add("font-48-currency", currencyFont, BitmapFont.class);
            }
        } else {
            BitmapFont font32 = new BitmapFont(Gdx.files.internal("fonts/latin/king-32-b110.fnt"), this.skin.getRegion("fonts/king-32-b110_0"));
            this.skin.add("font-32", font32, BitmapFont.class);
            BitmapFont font48 = new BitmapFont(Gdx.files.internal("fonts/latin/king-48-b110.fnt"), this.skin.getRegion("fonts/king-48-b110_0"));
            this.skin.add("font-48", font48, BitmapFont.class);
            BitmapFont font64 = new BitmapFont(Gdx.files.internal("fonts/latin/king-64-b110.fnt"), this.skin.getRegion("fonts/king-64-b110_0"));
            this.skin.add("font-64", font64, BitmapFont.class);
            BitmapFont font40 = new BitmapFont(Gdx.files.internal("fonts/latin/king-40-110-bnoout.fnt"), this.skin.getRegion("fonts/king-40-110-bnoout_0"));
            this.skin.add("font-40-noout", font40, BitmapFont.class);
            BitmapFont currencyFont = new BitmapFont(Gdx.files.internal("fonts/latin/font-48-currency.fnt"), this.skin.getRegion("fonts/font-48-currency_0"));
            this.skin.add("font-48-currency", currencyFont, BitmapFont.class);

            // Latin fonts get two extra pixels of advance per glyph.
            BitmapFont.Glyph[][] glyphs48 = this.skin.getFont("font-48").getData().glyphs;
            // glyphs holds pages of glyphs, and pages or glyphs the font lacks are null and
            // skipped. A glyph that advanced 30 pixels now advances 32. Only font-48, font-32 and
            // font-64 are widened; font-40-noout and font-48-currency keep their spacing.
            for (int i = 0; i < glyphs48.length; ++i) {
                if (glyphs48[i] != null) {
                    for (int j = 0; j < glyphs48[i].length; ++j) {
                        if (glyphs48[i][j] != null) {
                            glyphs48[i][j].xadvance += 2;
                        }
                    }
                }
            }

            BitmapFont.Glyph[][] glyphs32 = this.skin.getFont("font-32").getData().glyphs;
            for (int i = 0; i < glyphs32.length; ++i) {
                if (glyphs32[i] != null) {
                    for (int j = 0; j < glyphs32[i].length; ++j) {
                        if (glyphs32[i][j] != null) {
                            glyphs32[i][j].xadvance += 2;
                        }
                    }
                }
            }

            BitmapFont.Glyph[][] glyphs64 = this.skin.getFont("font-64").getData().glyphs;
            for (int i = 0; i < glyphs64.length; ++i) {
                if (glyphs64[i] != null) {
                    for (int j = 0; j < glyphs64[i].length; ++j) {
                        if (glyphs64[i][j] != null) {
                            glyphs64[i][j].xadvance += 2;
                        }
                    }
                }
            }
        }

        // Standard scene2d styles built from the skin/default drawables; each drawable name must
        // exist in the loaded atlases.
        SkinStyles styleSet = this.styles;
        styleSet.buttonStyle = new Button.ButtonStyle();
        styleSet.buttonStyle.down = styleSet.game.skin.getDrawable("skin/default/default-round-down");
        styleSet.buttonStyle.up = styleSet.game.skin.getDrawable("skin/default/default-round");
        styleSet.toggleButtonStyle = new Button.ButtonStyle();
        styleSet.toggleButtonStyle.down = styleSet.game.skin.getDrawable("skin/default/default-round-down");
        styleSet.toggleButtonStyle.up = styleSet.game.skin.getDrawable("skin/default/default-round");
        styleSet.toggleButtonStyle.checked = styleSet.game.skin.getDrawable("skin/default/default-round-down");
        styleSet.textButtonStyle = new TextButton.TextButtonStyle();
        styleSet.textButtonStyle.down = styleSet.game.skin.getDrawable("skin/default/default-round-down");
        styleSet.textButtonStyle.up = styleSet.game.skin.getDrawable("skin/default/default-round");
        styleSet.textButtonStyle.font = styleSet.game.skin.getFont("font-48");
        styleSet.textButtonStyle.fontColor = Color.WHITE;
        styleSet.toggleTextButtonStyle = new TextButton.TextButtonStyle();
        styleSet.toggleTextButtonStyle.down = styleSet.game.skin.getDrawable("skin/default/default-round-down");
        styleSet.toggleTextButtonStyle.up = styleSet.game.skin.getDrawable("skin/default/default-round");
        styleSet.toggleTextButtonStyle.checked = styleSet.game.skin.getDrawable("skin/default/default-round-down");
        styleSet.toggleTextButtonStyle.font = styleSet.game.skin.getFont("font-48");
        styleSet.toggleTextButtonStyle.fontColor = Color.WHITE;
        styleSet.toggleTextButtonStyle.downFontColor = Color.RED;
        styleSet.scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        styleSet.scrollPaneStyle.vScroll = styleSet.game.skin.getDrawable("skin/default/default-scroll");
        styleSet.scrollPaneStyle.hScrollKnob = styleSet.game.skin.getDrawable("skin/default/default-round-large");
        styleSet.scrollPaneStyle.background = styleSet.game.skin.getDrawable("skin/default/default-rect");
        styleSet.scrollPaneStyle.hScroll = styleSet.game.skin.getDrawable("skin/default/default-scroll");
        styleSet.scrollPaneStyle.vScrollKnob = styleSet.game.skin.getDrawable("skin/default/default-round-large");
        styleSet.selectBoxStyle = new SelectBox.SelectBoxStyle();
        styleSet.selectBoxStyle.font = styleSet.game.skin.getFont("font-48");
        styleSet.selectBoxStyle.fontColor = Color.WHITE;
        styleSet.selectBoxStyle.background = styleSet.game.skin.getDrawable("skin/default/default-round");
        // The select box uses the same ScrollPaneStyle object, so changing one changes both.
        styleSet.selectBoxStyle.scrollStyle = styleSet.scrollPaneStyle;
        com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle selectListStyle = new com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle();
        selectListStyle.font = styleSet.game.skin.getFont("font-48");
        selectListStyle.selection = styleSet.game.skin.getDrawable("skin/default/default-select-selection");
        styleSet.selectBoxStyle.listStyle = selectListStyle;
        styleSet.verticalSplitPaneStyle = new SplitPane.SplitPaneStyle();
        styleSet.verticalSplitPaneStyle.handle = styleSet.game.skin.getDrawable("skin/default/default-splitpane-vertical");
        styleSet.splitPaneStyle = new SplitPane.SplitPaneStyle();
        styleSet.splitPaneStyle.handle = styleSet.game.skin.getDrawable("skin/default/default-splitpane");
        styleSet.windowStyle = new Window.WindowStyle();
        styleSet.windowStyle.titleFont = styleSet.game.skin.getFont("font-48");
        styleSet.windowStyle.background = styleSet.game.skin.getDrawable("skin/default/default-window");
        styleSet.windowStyle.titleFontColor = Color.WHITE;
        styleSet.dialogStyle = new Window.WindowStyle();
        styleSet.dialogStyle.titleFont = styleSet.game.skin.getFont("font-48");
        styleSet.dialogStyle.background = styleSet.game.skin.getDrawable("skin/default/default-window");
        styleSet.dialogStyle.titleFontColor = Color.WHITE;
        // The dialog's stage background is the white region tinted black at 45% alpha.
        styleSet.dialogStyle.stageBackground = styleSet.game.skin.newDrawable("skin/default/white", new Color(0.0F, 0.0F, 0.0F, 0.45F));
        styleSet.progressBarStyle = new ProgressBar.ProgressBarStyle();
        styleSet.progressBarStyle.background = styleSet.game.skin.getDrawable("skin/default/default-slider");
        styleSet.progressBarStyle.knob = styleSet.game.skin.getDrawable("skin/default/default-slider-knob");
        styleSet.roundProgressBarStyle = new ProgressBar.ProgressBarStyle();
        styleSet.roundProgressBarStyle.background = styleSet.game.skin.getDrawable("skin/default/default-slider");
        styleSet.roundProgressBarStyle.knob = styleSet.game.skin.getDrawable("skin/default/default-round-large");
        styleSet.sliderStyle = new Slider.SliderStyle();
        styleSet.sliderStyle.background = styleSet.game.skin.getDrawable("skin/default/default-slider");
        styleSet.sliderStyle.knob = styleSet.game.skin.getDrawable("skin/default/default-slider-knob");
        styleSet.roundSliderStyle = new Slider.SliderStyle();
        styleSet.roundSliderStyle.background = styleSet.game.skin.getDrawable("skin/default/default-slider");
        styleSet.roundSliderStyle.knob = styleSet.game.skin.getDrawable("skin/default/default-round-large");
        styleSet.labelStyle = new Label.LabelStyle();
        styleSet.labelStyle.font = styleSet.game.skin.getFont("font-48");
        styleSet.labelStyle.fontColor = Color.WHITE;
        styleSet.textFieldStyle = new TextField.TextFieldStyle();
        styleSet.textFieldStyle.selection = styleSet.game.skin.getDrawable("skin/default/selection");
        styleSet.textFieldStyle.background = styleSet.game.skin.getDrawable("skin/default/textfield");
        styleSet.textFieldStyle.font = styleSet.game.skin.getFont("font-48");
        styleSet.textFieldStyle.fontColor = Color.WHITE;
        styleSet.textFieldStyle.cursor = styleSet.game.skin.getDrawable("skin/default/cursor");
        styleSet.checkBoxStyle = new CheckBox.CheckBoxStyle();
        styleSet.checkBoxStyle.checkboxOn = styleSet.game.skin.getDrawable("skin/default/check-on");
        styleSet.checkBoxStyle.checkboxOff = styleSet.game.skin.getDrawable("skin/default/check-off");
        styleSet.checkBoxStyle.font = styleSet.game.skin.getFont("font-48");
        styleSet.checkBoxStyle.fontColor = Color.WHITE;
        styleSet.listStyle = new com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle();
        styleSet.listStyle.fontColorUnselected = Color.WHITE;
        styleSet.listStyle.selection = styleSet.game.skin.getDrawable("skin/default/selection");
        styleSet.listStyle.fontColorSelected = Color.WHITE;
        styleSet.listStyle.font = styleSet.game.skin.getFont("font-48");
        styleSet.touchpadStyle = new Touchpad.TouchpadStyle();
        styleSet.touchpadStyle.background = styleSet.game.skin.getDrawable("skin/default/default-pane");
        styleSet.touchpadStyle.knob = styleSet.game.skin.getDrawable("skin/default/default-round-large");
        styleSet.treeStyle = new Tree.TreeStyle();
        styleSet.treeStyle.minus = styleSet.game.skin.getDrawable("skin/default/tree-minus");
        styleSet.treeStyle.plus = styleSet.game.skin.getDrawable("skin/default/tree-plus");
        styleSet.treeStyle.selection = styleSet.game.skin.getDrawable("skin/default/default-select-selection");

        // Label styles for the five fonts; only the outline style sets a colour, black.
        this.smallLabelStyle = new Label.LabelStyle();
        this.smallLabelStyle.font = this.skin.getFont("font-32");
        this.mediumLabelStyle = new Label.LabelStyle();
        this.mediumLabelStyle.font = this.skin.getFont("font-48");
        this.largeLabelStyle = new Label.LabelStyle();
        this.largeLabelStyle.font = this.skin.getFont("font-64");
        this.currencyLabelStyle = new Label.LabelStyle();
        this.currencyLabelStyle.font = this.skin.getFont("font-48-currency");
        this.outlineLabelStyle = new Label.LabelStyle();
        this.outlineLabelStyle.font = this.skin.getFont("font-40-noout");
        this.outlineLabelStyle.fontColor = Color.BLACK;
        // The 16 px borders scaled by 0.6 are drawn 9.6 px wide; the small patches use 13 px at
        // 0.725, about 9.4 px.
        NinePatch upPatch = new NinePatch(this.skin.getRegion("stdbutton/f1"), 16, 16, 16, 16);
        upPatch.scale(0.6F, 0.6F);
        NinePatchDrawable upDrawable = new NinePatchDrawable();
        upDrawable.setPatch(upPatch);
        NinePatch brightPatch = new NinePatch(this.skin.getRegion("stdbutton/f1_brighter"), 16, 16, 16, 16);
        brightPatch.scale(0.6F, 0.6F);
        NinePatchDrawable brightDrawable = new NinePatchDrawable();
        brightDrawable.setPatch(brightPatch);
        NinePatch downPatch = new NinePatch(this.skin.getRegion("stdbutton/f2"), 16, 16, 16, 16);
        downPatch.scale(0.6F, 0.6F);
        NinePatchDrawable downDrawable = new NinePatchDrawable();
        downDrawable.setPatch(downPatch);
        NinePatch smallUpPatch = new NinePatch(this.skin.getRegion("stdbutton/f1_small"), 13, 13, 13, 13);
        smallUpPatch.scale(0.725F, 0.725F);
        NinePatchDrawable smallUpDrawable = new NinePatchDrawable();
        smallUpDrawable.setPatch(smallUpPatch);
        NinePatch smallDownPatch = new NinePatch(this.skin.getRegion("stdbutton/f2_small"), 13, 13, 13, 13);
        smallDownPatch.scale(0.725F, 0.725F);
        NinePatchDrawable smallDownDrawable = new NinePatchDrawable();
        smallDownDrawable.setPatch(smallDownPatch);
        // The button styles share drawable objects; the flat styles use the up drawable for down
        // as well, so pressing shows no change.
        this.largeButtonStyle = new TextButton.TextButtonStyle();
        this.largeButtonStyle.font = this.skin.getFont("font-64");
        this.largeButtonStyle.up = upDrawable;
        this.largeButtonStyle.down = downDrawable;
        NinePatch orangeUpPatch = new NinePatch(this.skin.getRegion("stdbutton/f1_orange"), 16, 16, 16, 16);
        orangeUpPatch.scale(0.6F, 0.6F);
        NinePatchDrawable orangeUpDrawable = new NinePatchDrawable();
        orangeUpDrawable.setPatch(orangeUpPatch);
        NinePatch orangeDownPatch = new NinePatch(this.skin.getRegion("stdbutton/f2_orange"), 16, 16, 16, 16);
        orangeDownPatch.scale(0.6F, 0.6F);
        NinePatchDrawable orangeDownDrawable = new NinePatchDrawable();
        orangeDownDrawable.setPatch(orangeDownPatch);
        this.orangeButtonStyle = new TextButton.TextButtonStyle();
        this.orangeButtonStyle.font = this.skin.getFont("font-48");
        this.orangeButtonStyle.up = orangeUpDrawable;
        this.orangeButtonStyle.down = orangeDownDrawable;
        this.buttonStyle = new TextButton.TextButtonStyle();
        this.buttonStyle.font = this.skin.getFont("font-48");
        this.buttonStyle.up = upDrawable;
        this.buttonStyle.down = downDrawable;
        this.smallButtonStyle = new TextButton.TextButtonStyle();
        this.smallButtonStyle.font = this.skin.getFont("font-48");
        this.smallButtonStyle.up = smallUpDrawable;
        this.smallButtonStyle.down = smallDownDrawable;
        this.compactButtonStyle = new TextButton.TextButtonStyle();
        this.compactButtonStyle.font = this.skin.getFont("font-32");
        this.compactButtonStyle.up = upDrawable;
        this.compactButtonStyle.down = downDrawable;
        this.flatButtonStyle = new TextButton.TextButtonStyle();
        this.flatButtonStyle.font = this.skin.getFont("font-48");
        this.flatButtonStyle.up = upDrawable;
        this.flatButtonStyle.down = upDrawable;
        this.orangeFlatButtonStyle = new TextButton.TextButtonStyle();
        this.orangeFlatButtonStyle.font = this.skin.getFont("font-48");
        this.orangeFlatButtonStyle.up = orangeUpDrawable;
        this.orangeFlatButtonStyle.down = orangeUpDrawable;
        this.highlightButtonStyle = new TextButton.TextButtonStyle();
        this.highlightButtonStyle.font = this.skin.getFont("font-48");
        this.highlightButtonStyle.up = brightDrawable;
        this.highlightButtonStyle.down = downDrawable;
        this.iconButtonStyle = new TextButton.TextButtonStyle();
        this.iconButtonStyle.font = this.skin.getFont("font-48");
        this.iconButtonStyle.up = this.skin.getDrawable("stdbutton/fohne1");
        this.iconButtonStyle.down = this.skin.getDrawable("stdbutton/fohne2");
        this.inputStyle = new TextField.TextFieldStyle();
        this.inputStyle.font = this.skin.getFont("font-64");
        this.inputStyle.selection = this.skin.getDrawable("skin/default/selection");
        this.inputStyle.background = this.skin.getDrawable("skin/default/textfield");
        this.inputStyle.fontColor = Color.WHITE;
        this.inputStyle.cursor = this.skin.getDrawable("skin/default/cursor");
        // Skin.getDrawable returns the same stored drawable for a name on every call, so this
        // minimum width, and the 9 px bottom height set below, also apply to every other style
        // using skin/default/cursor or skin/default/textfield, such as the SkinStyles text field.
        this.inputStyle.cursor.setMinWidth(4.0F);
        this.inputStyle.messageFont = this.skin.getFont("font-64");
        this.currencyInputStyle = new TextField.TextFieldStyle();
        this.currencyInputStyle.font = this.skin.getFont("font-48-currency");
        this.currencyInputStyle.selection = this.skin.getDrawable("skin/default/selection");
        this.currencyInputStyle.background = this.skin.getDrawable("skin/default/textfield");
        this.currencyInputStyle.fontColor = Color.WHITE;
        this.currencyInputStyle.cursor = this.skin.getDrawable("skin/default/cursor");
        this.currencyInputStyle.cursor.setMinWidth(4.0F);
        this.currencyInputStyle.messageFont = this.skin.getFont("font-48-currency");
        this.currencyInputStyle.background.setBottomHeight(9.0F);
        // The 12 px borders scaled by 1.5 are drawn 18 px wide.
        NinePatch selectionPatch = new NinePatch(this.skin.getRegion("tutorial/tut_selection"), 12, 12, 12, 12);
        selectionPatch.scale(1.5F, 1.5F);
        this.tutorialFrame = new NinePatchDrawable(selectionPatch);
        NinePatch altSelectionPatch = new NinePatch(this.skin.getRegion("tutorial/tut_selection2"), 12, 12, 12, 12);
        altSelectionPatch.scale(1.5F, 1.5F);
        this.tutorialFrameAlt = new NinePatchDrawable(altSelectionPatch);
        // The offsets follow the same language test as the fonts: 1 to 5 for Cyrillic and 0 for
        // Latin.
        if (!this.gameData.liveSave.getBm().equals("en") && !this.gameData.liveSave.getBm().equals("de") && !this.gameData.liveSave.getBm().equals("es") && !this.gameData.liveSave.getBm().equals("fr")) {
            if (this.gameData.liveSave.getBm().equals("ru") || this.gameData.liveSave.getBm().equals("uk")) {
                this.langOffsetA = 1.0F;
                this.langOffsetB = 2.0F;
                this.langOffsetC = 3.0F;
                this.langOffsetD = 4.0F;
                this.langOffsetE = 5.0F;
            }
        } else {
            this.langOffsetA = 0.0F;
            this.langOffsetB = 0.0F;
            this.langOffsetC = 0.0F;
            this.langOffsetD = 0.0F;
            this.langOffsetE = 0.0F;
        }

    }

    @Override
    public final void dispose() {
        // Game.dispose() hides the current screen first.
        super.dispose();
        PrintStream out = System.out;
        if (this.assets != null) {
            // Disposing the AssetManager also disposes the atlases it loaded, including those
            // whose regions the skin holds.
            this.assets.dispose();
        }

        if (this.skin != null) {
            // Any exception from skin.dispose() is caught, so the batch, stage, shader and music
            // are still released.
            try {
                this.skin.dispose();
            } catch (Exception e) {
                PrintStream errorOut = System.out;
            }
        }

        this.batch.dispose();
        // The stage did not create the batch, so it does not dispose it a second time.
        this.stage.dispose();
        this.earthquakeShader.dispose();
        if (this.musicPlayer != null) {
            this.musicPlayer.release();
        }

        PrintStream doneOut = System.out;
    }

    /**
     * Advances every tween by 999 time units so that nearly all of them finish and fire their
     * completion callbacks, then kills whatever is left; killed tweens are removed on the
     * manager's next update.
     */
    public final void flushMessages() {
        this.messageQueue.update(999.0F);
        TweenManager queue = this.messageQueue;
        int size = queue.getObjects().size();
        for (int i = 0; i < size; i++) {
            queue.getObjects().get(i).kill();
        }
    }

    /**
     * The four getters switch together on liveSave.isDb(): 6, 11, 16 and 21 when it is true, 31,
     * 41, 21 and 51 otherwise.
     */
    public final int getMaxSlots() {
        return this.gameData.liveSave.isDb() ? 6 : 31;
    }

    public final int getMinSlots() {
        return this.gameData.liveSave.isDb() ? 11 : 41;
    }

    public final int getHeaderSpacing() {
        return this.gameData.liveSave.isDb() ? 16 : 21;
    }

    public final int getFooterSpacing() {
        return this.gameData.liveSave.isDb() ? 21 : 51;
    }

    public static String getStoreKey() {
        return "gKCA";
    }

    public static String getStoreSalt() {
        return "LICENSE_KEY_SUFFIX_PLACEHOLDER";
    }

    /**
     * What the loading screen found in the save: no progress yet, a save to continue, or an error.
     */
    public static final class LoadMode {
        public static final int MODE_FIRST_LOAD = 1;
        public static final int MODE_INITIAL_LOAD = 2;
        public static final int MODE_ERROR = 3;
        /**
         * The three mode constants in ascending order, 1 to 3.
         */
        private static final int[] values = new int[]{MODE_FIRST_LOAD, MODE_INITIAL_LOAD, MODE_ERROR};

        protected LoadMode() {
        }
    }
}
