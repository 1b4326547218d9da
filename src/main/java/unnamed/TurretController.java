/*
 * Updates the platform view and then four turrets each frame, in fixed order, only when resumeFlag
 * is set and the shop state is not STARTING; all five fields need assigning before the first
 * update.
 */
package unnamed;

public final class TurretController {
    public MainGame game;
    public PlatformView platformView;
    public CrossbowTurret crossbow;
    public AimedWeapon leftTurret;
    public AimedWeapon rightTurret;
    public SpellTurret spellTurret;

    public TurretController(MainGame game) {
        this.game = game;
    }

    public void update(float delta) {
        if (!game.resumeFlag) {
            return;
        }
        if (game.shopController.state == LevelManager.LevelState.STARTING) {
            return;
        }

        platformView.update(delta);
        leftTurret.update(delta);
        rightTurret.update(delta);
        crossbow.update(delta);
        spellTurret.update(delta);
    }
}
