package unnamed;

public final class PotionTimer {
    public MainGame game;

    public float timer;
    public boolean active;

    public PotionTimer(MainGame game) {
        this.game = game;
    }

    public final void stopPotions() {
        timer = 0.0f;
        active = false;

        game.sceneUpdater.refresh();

        if (game.sceneUpdater.slots[1] != null) {
            game.uiBuilder.secondSlotView.reset();
        }

        if (game.sceneUpdater.firstSlotActive && game.sceneUpdater.slots[0] != null) {
            game.uiBuilder.firstSlotView.reset();
        }

        if (game.sceneUpdater.thirdSlotActive && game.sceneUpdater.slots[2] != null) {
            game.uiBuilder.thirdSlotView.reset();
        }

        if (game.sceneUpdater.seventhSlotActive && game.sceneUpdater.slots[6] != null) {
            game.uiBuilder.seventhSlotView.reset();
        }
    }

    public final void update(float delta) {
        timer += delta;

        if (active) {
            if (timer > 30.0f) {
                stopPotions();

                game.upgradeManager.playSound("Potion-End", true, 3);
            }
        }
    }
}
