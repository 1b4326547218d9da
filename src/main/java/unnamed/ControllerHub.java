/*
 * Builds the game's controllers and pools once, handing each the same MainGame, and keeps them in
 * public fields for the rest of the game to reach. The two nested pools build BossKnight and
 * Effect objects, also tied to that game, whenever the libGDX Pool has no free instance to hand
 * out. Field names and types do not always match, so go by the type when looking up what a field
 * holds.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class ControllerHub {
    MainGame game;

    public BuildingController enemies;
    public ProjectilePool projectilePool;
    public DamageController spellProjectilePool;
    public ParticlePool chainLightningPool;
    public GoldController arrowPool;
    public UnitPool spellCasters;
    public SlotImagePool imagePool;
    public ItemPool lightningTowerPool;
    public ShotPool spellProjectile2Pool;
    public EffectController intSetPool;
    public InputController segmentPool;
    public HealthController lightningBolts;
    /**
     * The package-qualified name is needed here, because inside this class the simple name
     * EffectPool means the nested pool declared below.
     */
    public unnamed.EffectPool effectPool;
    public SpritePool wavePool;
    public MissilePool overlayPool;

    public BossKnightPool bossKnightPool;

    public ControllerHub(MainGame game) {
        this.game = game;

        enemies = new BuildingController(game);

        projectilePool = new ProjectilePool(game);

        spellProjectilePool = new DamageController(game);

        chainLightningPool = new ParticlePool(game);

        arrowPool = new GoldController(game);

        spellCasters = new UnitPool(game);

        imagePool = new SlotImagePool(game);

        lightningTowerPool = new ItemPool(game);

        spellProjectile2Pool = new ShotPool(game);

        intSetPool = new EffectController(game);

        segmentPool = new InputController(game);

        lightningBolts = new HealthController(game);

        effectPool = new unnamed.EffectPool(game);

        wavePool = new SpritePool(game);

        overlayPool = new MissilePool(game);

        bossKnightPool = new BossKnightPool();
    }

    /**
     * newObject() is called by Pool.obtain() only when the free list is empty; freed knights are
     * reused, not rebuilt.
     */
    public final class BossKnightPool extends Pool<BossKnight> {
        @Override
        public final BossKnight newObject() {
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
