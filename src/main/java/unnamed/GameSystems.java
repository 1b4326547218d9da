package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * Holds the panel and controller objects the game uses, under its own field names.
 */
public final class GameSystems {

    public InventoryGrid inventoryPanel;
    public TrapPlacementPanel trapPanel;
    public MainMenuScreen mainMenu;
    public ItemInfoPanel itemPopup;
    public ShareVictoryPanel tooltips;
    public HelpScreen consentPanel;
    public BattleLevelPanel battleLayer;
    public RateDialog infoBox;
    public LoadoutPanel loadout;
    public HudPanel hud;
    public BackgroundScreen intro;
    public ShopMenu shopScreen;
    public UpgradeMenu upgradeMenu;
    public BonusMenu shopFinishScreen;
    public QuestMenu questMenu;
    public LegalLinksPanel infoMenu;
    public CastleUpgradeMenu upgradeScreen;
    public QuitConfirmDialog quitMenu;
    public GameMode playerController;
    public MenuPanel menuPanel2;
    public PlayerNamePanel animations;
    public DebugPanel debugPanel;
    public RecoverMenu recoverMenu;
    public MailboxPanel rate;
    public EffectPreview effectPreview;
    public ItemDetailPanel itemDialog;
    public MerchantScreen merchantScreen;
    public NameEntryPanel soundSettings;
    public ResultScreen rankingPanel;
    public LeaderboardScreen leaderboard;
    public SeasonPreviewScreen overlayPanel;
    public QuitMenu howToPlay;
    public BattleHud battleHud;
    public BattleModeDialog swapDialog;
    public RecoverScreen cloudCode;
    public SeasonSelector articleScreen;
    public MailboxScreen newsPanel;
    public SettingsMenu settingsMenu;

    public MainGame game;
    public Array<Panel> panels;
    public GameSystems(MainGame game) {
        panels = new Array<>();
        this.game = game;
    }

    /**
     * Integer constants 1 to 8; values() hands back a copy so callers cannot change the shared
     * array. HUD and RUNNING mark the battle HUD in play, PAUSED the pause dialog, and INACTIVE
     * (the starting 0) a state in which the pause button does nothing.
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
        public static final int INACTIVE = 0;
        public static final int RUNNING = one;
        public static final int HUD = RUNNING;
        public static final int PAUSED = two;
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
     * Fixed per-frame order: stage actors first, then the tutorial, the panels that run timers
     * and the main menu last; every listed field must be set before the first call.
     */
    public final void update(float delta) {
        game.stage.act(delta);
        playerController.update(delta);
        recoverMenu.update(delta);
        newsPanel.tick(delta);
        leaderboard.tick(delta);
        rankingPanel.updateBarAnimation(delta);
        questMenu.pauseQuests();
        mainMenu.update(delta);
    }
}
