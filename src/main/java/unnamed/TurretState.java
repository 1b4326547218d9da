/*
 * Holder for a position, angle, owner, projectile type, shots left, elapsed time and sweep flag;
 * construction sets only game.
 */
package unnamed;

public final class TurretState {
    MainGame game;
    float x;
    float y;
    float angle;
    PlacedItem owner;
    ProjectileData projectileType;
    int shotsLeft;
    float elapsed;
    boolean sweepingBack;

    public TurretState(MainGame game) {
        this.game = game;
    }
}
