/*
 * Maps a category and level to a display color, returning one shared Color that every call
 * overwrites, so callers that keep a result across calls must copy it.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;

public final class TierColorPicker {
   private Color color = new Color();
   private MainGame game;

   public TierColorPicker(MainGame game) {
      this.game = game;
   }

   /**
    * Starts from white, which remains for any other category and for levels past the last band:
    * category 0 bands by fives up to 25, category 2 by threes up to 12, and category 3 up to 18
    * with levels 7–12 sharing one color. Levels at or below zero fall in the first band, and
    * categories 1, 4 and 5 ignore level.
    */
   public final Color pickColor(int category, int level) {
      this.color.set(Color.WHITE);
      switch(category) {
      case 0:
         if (level <= 5) {
            this.color.set(0.02745F, 0.62745F, 0.2F, 1.0F);
         } else if (level <= 10) {
            this.color.set(Color.ORANGE);
         } else if (level <= 15) {
            this.color.set(0.6352F, 0.4313F, 0.6078F, 1.0F);
         } else if (level <= 20) {
            this.color.set(0.0F, 0.6235F, 0.8901F, 1.0F);
         } else if (level <= 25) {
            this.color.set(Color.RED);
         }
         break;
      case 1:
         this.color.set(0.7411765F, 0.7411765F, 0.7411765F, 1.0F);
         break;
      case 2:
         if (level <= 3) {
            this.color.set(Color.RED);
         } else if (level <= 6) {
            this.color.set(0.0F, 0.6235F, 0.8901F, 1.0F);
         } else if (level <= 9) {
            this.color.set(Color.YELLOW);
         } else if (level <= 12) {
            this.color.set(0.6352F, 0.4313F, 0.6078F, 1.0F);
         }
         break;
      case 3:
         if (level <= 3) {
            this.color.set(Color.YELLOW);
         } else if (level <= 6) {
            this.color.set(Color.RED);
         } else if (level <= 12) {
            this.color.set(0.8235F, 0.7058F, 0.549F, 1.0F);
         } else if (level <= 15) {
            this.color.set(Color.PINK);
         } else if (level <= 18) {
            this.color.set(0.0F, 0.6235F, 0.8901F, 1.0F);
         }
         break;
      case 4:
         this.color.set(0.5411F, 0.1686F, 0.8862F, 1.0F);
         break;
      case 5:
         this.color.set(0.0F, 0.6235F, 0.6274F, 1.0F);
      }

      return this.color;
   }
}
