/*
 * Runs a potion boost: cast() starts it, update() counts time each frame and ends it after 30
 * seconds by calling stopPotions() and playing the end sound. Starting and stopping both refresh
 * the scene, then reset the crossbow and spell turret cooldowns for filled slots; only stopping
 * also recalculates the side turrets' fire intervals.
 */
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

        // The scene is refreshed before the turrets are touched, so their resets and
        // recalculations see the unboosted stats.
        game.sceneUpdater.refresh();

        if (game.sceneUpdater.slots[1] != null) {
            game.uiBuilder.crossbow.resetCooldown();
        }

        if (game.sceneUpdater.firstSlotActive && game.sceneUpdater.slots[0] != null) {
            game.uiBuilder.leftTurret.recalcFireInterval();
        }

        if (game.sceneUpdater.thirdSlotActive && game.sceneUpdater.slots[2] != null) {
            game.uiBuilder.rightTurret.recalcFireInterval();
        }

        if (game.sceneUpdater.seventhSlotActive && game.sceneUpdater.slots[6] != null) {
            game.uiBuilder.spellTurret.resetCooldown();
        }
    }

    /**
     * Drinks a potion: one is taken from the save and the boost runs for 30 seconds; the placed
     * items and the turrets take the boosted stats at once.
     */
    public final void cast() {
        game.gameData.liveSave.setN(game.gameData.liveSave.getN() - 1);
        timer = 0.0f;
        active = true;
        game.sceneUpdater.refresh();
        if (game.sceneUpdater.slots[1] != null) {
            game.uiBuilder.crossbow.resetCooldown();
        }
        if (game.sceneUpdater.seventhSlotActive && game.sceneUpdater.slots[6] != null) {
            game.uiBuilder.spellTurret.resetCooldown();
        }
        game.upgradeManager.playSound("Menu-Buy", true, 1);
    }

    public final void update(float delta) {
        // The timer runs even while no potion is active; cast() zeroes it, so the 30 seconds
        // always count from the drink.
        timer += delta;

        if (active) {
            if (timer > 30.0f) {
                stopPotions();

                game.upgradeManager.playSound("Potion-End", true, 3);
            }
        }
    }
}
