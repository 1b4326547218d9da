package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class ControllerHub {
    MainGame game;

    public BuildingController buildingController;
    public LayoutController layoutController;
    public DamageController damageController;
    public NetworkController networkController;
    public GoldController goldController;
    public PowerController powerController;
    public PopupController popupController;
    public QuestController questController;
    public RewardController rewardController;
    public EffectController effectController;
    public InputController inputController;
    public HealthController healthController;
    public JumpController jumpController;
    public KnockbackController knockbackController;
    public MenuController menuController;

    public EffectPool effectPool;
    public BossKnightPool bossKnightPool;

    public ControllerHub(MainGame game) {
        this.game = game;

        buildingController = new BuildingController(game);

        layoutController = new LayoutController(game);

        damageController = new DamageController(game);

        networkController = new NetworkController(game);

        goldController = new GoldController(game);

        powerController = new PowerController(game);

        popupController = new PopupController(game);

        questController = new QuestController(game);

        rewardController = new RewardController(game);

        effectController = new EffectController(game);

        inputController = new InputController(game);

        healthController = new HealthController(game);

        jumpController = new JumpController(game);

        knockbackController = new KnockbackController(game);

        menuController = new MenuController(game);

        effectPool = new EffectPool();
        bossKnightPool = new BossKnightPool();
    }

    public final class BossKnightPool extends Pool {
        @Override
        public final Object newObject() {
            return new BossKnight(ControllerHub.this.game);
        }
    }

    public final class EffectPool extends Pool {
        @Override
        public final Object newObject() {
            return new Effect(ControllerHub.this.game);
        }
    }
}
