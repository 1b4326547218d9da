package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * Holds the panel and controller objects the game uses, under its own field names.
 */
public final class GameSystems {

    public InventoryGrid cursor;
    public WaveController spawnTimer;
    public MainMenuScreen levelData;
    public ItemInfoPanel economy;
    public ShareVictoryPanel tooltips;
    public HelpScreen rangeIndicators;
    public BattleLevelPanel inputHandler;
    public PickupManager weather;
    public LoadoutPanel healthBars;
    public HudPanel shopButtons;
    public SettingsOverlay settingsScreen;
    public ShopMenu shopScreen;
    public UpgradeScreen upgradeMenu;
    public BonusMenu shopFinishScreen;
    public QuestMenu researchMenu;
    public LegalLinksPanel infoMenu;
    public CastleUpgradeMenu menuPanel;
    public QuitConfirmDialog quitMenu;
    public GameMode playerController;
    public MenuPanel menuPanel2;
    public PlayerNamePanel animations;
    public UpgradeMenu upgradeScreen;
    public RecoverPanel newDay;
    public MailboxPanel rate;
    public EnemyStats playerPanel;
    public StatsHud statsButton;
    public MerchantScreen minimapScreen;
    public NameEntryPanel soundSettings;
    public RankingPanel menuButtons;
    public LeaderboardScreen lockInfo;
    public SeasonPreviewScreen cameraPanel;
    public QuitMenu howToPlay;
    public BattleHud battleHud;
    public BattleModeDialog swapDialog;
    public RecoverScreen nightComplete;
    public SeasonSelector articleScreen;
    public NewsPanel categoryMenu;
    public SettingsMenu settingsScreen2;

    public MainGame game;
    public Array<Panel> panels;
    public GameSystems(MainGame game) {
        panels = new Array<>();
        this.game = game;
    }

    /**
     * Integer constants 1 to 8; values() hands back a copy so callers cannot change the shared
     * array.
     */
    public static final class Phase {
        public static final int one = 1;
        public static final int two = 2;
        public static final int three = 3;
        public static final int four = 4;
        public static final int five = 5;
        public static final int six = 6;
        public static final int seven = 7;
        public static final int eight = 8;
        private static final int[] VALUES = {1, 2, 3, 4, 5, 6, 7, 8};

        public static int[] values() {
            return VALUES.clone();
        }

        /**
         * Protected constructor, so it is not created outside the package or subclasses.
         */
        protected Phase() {}
    }

    public int phase = 0;
    /**
     * Fixed per-frame order: stage actors first, then the controllers, HUD and menus, and
     * shopButtons.tick() last; every listed field must be set before the first call.
     */
    public final void update(float delta) {
        game.stage.act(delta);
        playerController.update(delta);
        spawnTimer.update(delta);
        battleHud.update(delta);
        categoryMenu.update(delta);
        levelData.update(delta);
        shopButtons.tick();
    }
}
