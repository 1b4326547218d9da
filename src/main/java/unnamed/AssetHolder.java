package unnamed;

/**
 * Holds the fixed boss instances, which are made once and reused; loaded stays false until something else sets it.
 */
public final class AssetHolder {
   public BossKnight firstKnight;
   public BossKnight secondKnight;
   public BossKnight thirdKnight;
   public BossKnight fourthKnight;
   public SummonerBoss firstMinion;
   public SummonerBoss secondMinion;
   public SummonerBoss thirdMinion;
   public SummonerBoss fourthMinion;
   public ShockerBoss mount;
   public DragonBoss beast;
   public MeleeEnemy firstCaster;
   public MeleeEnemy secondCaster;
   public CannonTurret firstSpawn;
   public CannonTurret secondSpawn;
   public CannonTurret thirdSpawn;
   public boolean loaded;
   MainGame game;
   public BossKnight fifthKnight;
   public BossKnight sixthKnight;
   public BossKnight seventhKnight;
   public BossKnight eighthKnight;

   public AssetHolder(MainGame game) {
      this.loaded = false;
      this.game = game;
   }
}
