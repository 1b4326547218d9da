/*
 * Fixed layout sizes at a scale of 1: side and top margins of 200 and 150, a 1300 by 800 panel,
 * and limit 1500, half of 3000 scaled.
 */
package unnamed;

public final class LayoutConfig {
   private float scale = 1.0F;
   private int limit = (int)(3000.0F * this.scale / 2.0F);
   private float sideMargin;
   private float topMargin;
   private float panelWidth;
   private float panelHeight;
   private MainGame game;

   public LayoutConfig(MainGame game) {
      this.sideMargin = 200.0F * this.scale;
      this.topMargin = 150.0F * this.scale;
      this.panelWidth = 1300.0F;
      this.panelHeight = 800.0F;
      this.game = game;
   }
}
