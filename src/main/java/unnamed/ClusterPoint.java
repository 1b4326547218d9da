/*
 * Holds one 2D position with its enemy and assigned cluster index for clustering; distance returns
 * the straight-line Euclidean distance between two points.
 */
package unnamed;

public final class ClusterPoint {
   public float posX = 0.0F;
   public float posY = 0.0F;
   public int clusterIndex = 0;
   public Enemy unit;

   public final void setPosition(float x, float y) {
      this.posX = x;
      this.posY = y;
   }

   public static double distance(ClusterPoint first, ClusterPoint second) {
      return Math.sqrt(Math.pow((double)(second.posY - first.posY), 2.0D) + Math.pow((double)(second.posX - first.posX), 2.0D));
   }
}
