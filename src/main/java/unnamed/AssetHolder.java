package unnamed;

/**
 * Holds the shared UI assets; loaded stays false until something else sets it.
 */
public final class AssetHolder {
   public BossKnight buttonNormal;
   public BossKnight buttonPressed;
   public BossKnight buttonDisabled;
   public BossKnight buttonHover;
   public SummonerBoss labelStyleA;
   public SummonerBoss labelStyleB;
   public SummonerBoss labelStyleC;
   public SummonerBoss labelStyleD;
   public ShockerBoss fontSet;
   public DragonBoss skinRegions;
   public MeleeEnemy frameA;
   public MeleeEnemy frameB;
   public CannonTurret soundA;
   public CannonTurret soundB;
   public CannonTurret soundC;
   public boolean loaded;
   MainGame game;
   public BossKnight panelBack;
   public BossKnight panelFront;
   public BossKnight iconSmall;
   public BossKnight iconLarge;

   public AssetHolder(MainGame game) {
      this.loaded = false;
      this.game = game;
   }
}
