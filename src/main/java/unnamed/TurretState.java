package unnamed;

/**
 * Holds the settings for one turret; the fields are package-private and start at Java defaults
 * until set.
 */
public final class TurretState {
    MainGame game;
    float startX;
    float startY;
    float speed;
    PlacedItem itemType;
    ProjectileData projectileType;
    int level;
    float cooldown;
    boolean enabled;

    public TurretState(MainGame game) {
        this.game = game;
    }
}
