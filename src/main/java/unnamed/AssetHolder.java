package unnamed;

/**
 * Holds the fixed boss instances, which are made once and reused. splitLanes sends the two melee
 * guards to separate lanes and frontBlocked holds the cannons back; both stay false until set.
 */
public final class AssetHolder {
   public BossKnight firstKnight;
   public BossKnight secondKnight;
   public BossKnight thirdKnight;
   public BossKnight fourthKnight;
   public SummonerBoss sweepA;
   public SummonerBoss sweepB;
   public SummonerBoss sweepC;
   public SummonerBoss sweepD;
   public ShockerBoss shocker;
   public DragonBoss dragon;
   public MeleeEnemy primary;
   public MeleeEnemy secondary;
   public CannonTurret cannonA;
   public CannonTurret cannonB;
   public CannonTurret cannonC;
   public boolean splitLanes;
   public boolean frontBlocked;
   MainGame game;
   public BossKnight fifthKnight;
   public BossKnight sixthKnight;
   public BossKnight seventhKnight;
   public BossKnight eighthKnight;

   public AssetHolder(MainGame game) {
      this.splitLanes = false;
      this.game = game;
   }
}
