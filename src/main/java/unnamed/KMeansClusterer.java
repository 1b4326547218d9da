/*
 * Runs one clustering pass over the on-screen enemies through three calls in order. initialize
 * returns the pooled objects from the last pass, makes one ClusterPoint per enemy and seeds up to
 * five WaypointPath clusters; runKMeans then alternates nearest-centroid assignment and centroid
 * averaging until no centroid moves; pickTargetCluster scores the result. Each cluster's
 * currentWaypoint is its centroid and its waypoints are its members. Points and clusters come from
 * two pools and are reused after the next initialize, so callers should not keep them past it.
 */
package unnamed;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;

/**
 * Groups the positions of the enemies in onScreenEnemies into at most five clusters and picks the
 * cluster with the highest weighted score as a target.
 */
public final class KMeansClusterer {
   /**
    * 5 when there are enemies, 0 when there are none.
    */
   private int clusterCount;
   private int pointCount;
   private MainGame game;
   private KMeansClusterer.PointPool pointPool = new KMeansClusterer.PointPool((byte)0);
   private KMeansClusterer.ClusterPool clusterPool = new KMeansClusterer.ClusterPool((byte)0);
   /**
    * Per-cluster scratch points holding copied centroid positions from the start of a round;
    * copies are needed because recomputeCentroids moves each centroid object in place, and shared
    * references would always measure zero shift.
    */
   private Array<ClusterPoint> centroidBuffer = new Array();
   private Array<ClusterPoint> points;
   private Array<WaypointPath> clusters;
   /**
    * Holds references to the clusters' own centroids, so initialize only clears it and never frees
    * its entries to the pool.
    */
   private Array<ClusterPoint> centroidList = new Array();

   public KMeansClusterer(MainGame game) {
      this.game = game;
      this.points = new Array();
      this.clusters = new Array();
   }

   /**
    * Returns null when there are no clusters or every cluster is empty, since only a score above
    * zero can replace the starting zero; on equal scores the earlier cluster wins.
    */
   public final WaypointPath pickTargetCluster() {
      WaypointPath best = null;
      int bestScore = 0;

      Iterator clusterIterator;
      WaypointPath cluster;
      int score;
      for(clusterIterator = this.clusters.iterator(); clusterIterator.hasNext(); ) {
         cluster = (WaypointPath)clusterIterator.next();
         score = 0;

         // suicide units weigh 3, bosses 2, all other units 1
         for(Iterator pointIterator = cluster.waypoints.iterator(); pointIterator.hasNext(); ) {
            ClusterPoint point = (ClusterPoint)pointIterator.next();
            if (point.unit.unitData.isSuicide()) {
               score += 3;
            } else if (point.unit.unitData.isBoss()) {
               score += 2;
            } else {
               ++score;
            }
         }

         if (score > bestScore) {
            best = cluster;
            bestScore = score;
         }
      }

      if (best == null) {
         return null;
      } else {
         // progress becomes the members' mean movement: units in attack, spawn, cast or shoot add
         // nothing but still count in the divisor, asset ids 1, 4, 12, 71, 76 and 81 add 40% of
         // currentSpeed, and pushVelocity subtracts 25 times its value. Speeds 100 and 100, the
         // second with asset id 4, give (100 + 40) / 2 = 70.
         float speedSum = 0.0F;

         ClusterPoint point;
         for(Iterator pointIterator = best.waypoints.iterator(); pointIterator.hasNext(); ) {
            point = (ClusterPoint)pointIterator.next();
            if (point.unit.state != Enemy.State.attack && point.unit.state != Enemy.State.spawn && point.unit.state != Enemy.State.cast && point.unit.state != Enemy.State.shoot) {
               boolean slowUnit;
               if (point.unit.unitData.getAsset_id() != 1 && point.unit.unitData.getAsset_id() != 4 && point.unit.unitData.getAsset_id() != 12 && point.unit.unitData.getAsset_id() != 71 && point.unit.unitData.getAsset_id() != 76 && point.unit.unitData.getAsset_id() != 81) {
                  slowUnit = false;
               } else {
                  slowUnit = true;
               }

               float speed = point.unit.currentSpeed;
               if (slowUnit) {
                  speed = point.unit.currentSpeed * 0.4F;
               }

               speedSum += speed;
               if (point.unit.pushVelocity > 0.0F) {
                  speedSum -= point.unit.pushVelocity * 25.0F;
               }
            }

            // target is set to the last member with asset id 51, 53, 54 or 58; with no such member
            // it keeps whatever it held before.
            if (point.unit.unitData.getAsset_id() == 51 || point.unit.unitData.getAsset_id() == 53 || point.unit.unitData.getAsset_id() == 54 || point.unit.unitData.getAsset_id() == 58) {
               best.target = point.unit;
            }
         }

         // The divisor is above zero because the chosen cluster scored at least 1.
         best.progress = speedSum / (float)best.waypoints.size;
         return best;
      }
   }

   /**
    * Every pooled object from the last pass goes back to its pool before the arrays are cleared,
    * since clearing first would lose them. Centroids are freed through cluster.currentWaypoint and
    * not through centroidList, which holds the same objects.
    */
   public final void initialize() {
      Iterator iterator = this.points.iterator();

      ClusterPoint point;
      while(iterator.hasNext()) {
         point = (ClusterPoint)iterator.next();
         this.pointPool.free(point);
      }

      iterator = this.clusters.iterator();

      while(iterator.hasNext()) {
         WaypointPath cluster = (WaypointPath)iterator.next();
         this.pointPool.free(cluster.currentWaypoint);
         this.clusterPool.free(cluster);
      }

      iterator = this.centroidBuffer.iterator();

      while(iterator.hasNext()) {
         point = (ClusterPoint)iterator.next();
         this.pointPool.free(point);
      }

      this.points.clear();
      this.clusters.clear();
      this.centroidBuffer.clear();
      this.centroidList.clear();
      // With no enemies no clusters are made, so runKMeans finishes after one round and
      // pickTargetCluster returns null.
      this.pointCount = this.game.onScreenEnemies.size;
      if (this.pointCount == 0) {
         this.clusterCount = 0;
      } else {
         this.clusterCount = 5;
      }

      iterator = this.game.onScreenEnemies.iterator();

      while(iterator.hasNext()) {
         Enemy enemy = (Enemy)iterator.next();
         ClusterPoint enemyPoint = (ClusterPoint)this.pointPool.obtain();
         // Each point sits at the enemy's origin plus its target point offset, the same sum used
         // for the mean below.
         enemyPoint.setPosition(enemy.originX + enemy.targetPointX, enemy.originY + enemy.targetPointY);
         enemyPoint.unit = enemy;
         this.points.add(enemyPoint);
      }

      Iterator enemyIterator = this.game.onScreenEnemies.iterator();
      float sumX = 0.0F;
      float sumY = 0.0F;

      while(enemyIterator.hasNext()) {
         Enemy enemy = (Enemy)enemyIterator.next();
         sumX += enemy.originX + enemy.targetPointX;
         sumY += enemy.originY + enemy.targetPointY;
      }

      // This mean is used only to place the seeds, and with zero enemies it is never read because
      // clusterCount is 0.
      float centerX = sumX / (float)this.game.onScreenEnemies.size;
      float centerY = sumY / (float)this.game.onScreenEnemies.size;

      // seeds: the center, then 350 units to the left, right, above and below it
      for(int index = 0; index < this.clusterCount; ++index) {
         WaypointPath cluster = (WaypointPath)this.clusterPool.obtain();
         cluster.reset(index);
         float seedX;
         float seedY;
         switch(index) {
         case 0:
            seedX = centerX;
            seedY = centerY;
            break;
         case 1:
            seedX = centerX - 350.0F;
            seedY = centerY;
            break;
         case 2:
            seedX = centerX + 350.0F;
            seedY = centerY;
            break;
         case 3:
            seedX = centerX;
            seedY = centerY + 350.0F;
            break;
         case 4:
            seedX = centerX;
            seedY = centerY - 350.0F;
            break;
         default:
            seedX = 0.0F;
            seedY = 0.0F;
         }

         ClusterPoint seed = (ClusterPoint)this.pointPool.obtain();
         seed.setPosition(seedX, seedY);
         cluster.currentWaypoint = seed;
         this.clusters.add(cluster);
         // One scratch point per cluster, matched to it by index in copyCentroidsToBuffer.
         ClusterPoint bufferPoint = (ClusterPoint)this.pointPool.obtain();
         this.centroidBuffer.add(bufferPoint);
      }

   }

   /**
    * initialize must have run first. Each round empties the member lists, snapshots the centroids,
    * reassigns every point, averages each cluster into its centroid and sums how far the centroids
    * moved; the loop ends once a round leaves every centroid exactly where it was.
    */
   public final void runKMeans() {
      boolean converged = false;

      while(!converged) {
         this.clearClusterPoints();
         Array previous = this.copyCentroidsToBuffer();
         this.assignPointsToNearest();
         this.recomputeCentroids();
         Array current = this.collectCentroids();
         double shift = 0.0D;

         // previous and current are parallel by cluster index.
         for(int i = 0; i < previous.size; ++i) {
            ClusterPoint before = (ClusterPoint)previous.get(i);
            ClusterPoint after = (ClusterPoint)current.get(i);
            shift += (double)ClusterPoint.distance(before, after);
         }

         if (shift == 0.0D) {
            converged = true;
         }
      }

   }

   /**
    * Draws every member as a radius-5 circle and every centroid as a radius-15 circle in one
    * filled batch, colored by cluster index: 0 red, 1 green, 2 blue, 3 magenta, 4 cyan.
    */
   public final void draw(ShapeRenderer renderer) {
      renderer.begin(ShapeRenderer.ShapeType.Filled);
      Iterator clusterIterator = this.clusters.iterator();

      while(clusterIterator.hasNext()) {
         WaypointPath cluster = (WaypointPath)clusterIterator.next();
         switch(cluster.index) {
         case 0:
            renderer.setColor(1.0F, 0.0F, 0.0F, 1.0F);
            break;
         case 1:
            renderer.setColor(0.0F, 1.0F, 0.0F, 1.0F);
            break;
         case 2:
            renderer.setColor(0.0F, 0.0F, 1.0F, 1.0F);
            break;
         case 3:
            renderer.setColor(1.0F, 0.0F, 1.0F, 1.0F);
            break;
         case 4:
            renderer.setColor(0.0F, 1.0F, 1.0F, 1.0F);
         }

         Iterator pointIterator = cluster.waypoints.iterator();

         while(pointIterator.hasNext()) {
            ClusterPoint point = (ClusterPoint)pointIterator.next();
            renderer.circle(point.posX, point.posY, 5.0F, 5);
         }

         ClusterPoint centroid = cluster.currentWaypoint;
         renderer.circle(centroid.posX, centroid.posY, 15.0F, 5);
      }

      renderer.end();
   }

   private void clearClusterPoints() {
      Iterator clusterIterator = this.clusters.iterator();

      while(clusterIterator.hasNext()) {
         WaypointPath cluster = (WaypointPath)clusterIterator.next();
         cluster.waypoints.clear();
      }

   }

   private Array<ClusterPoint> copyCentroidsToBuffer() {
      for(int i = 0; i < this.clusters.size; ++i) {
         ClusterPoint centroid = ((WaypointPath)this.clusters.get(i)).currentWaypoint;
         ((ClusterPoint)this.centroidBuffer.get(i)).posX = centroid.posX;
         ((ClusterPoint)this.centroidBuffer.get(i)).posY = centroid.posY;
      }

      return this.centroidBuffer;
   }

   private Array<ClusterPoint> collectCentroids() {
      this.centroidList.clear();
      Iterator clusterIterator = this.clusters.iterator();

      while(clusterIterator.hasNext()) {
         WaypointPath cluster = (WaypointPath)clusterIterator.next();
         ClusterPoint centroid = cluster.currentWaypoint;
         this.centroidList.add(centroid);
      }

      return this.centroidList;
   }

   /**
    * Ties go to the lower cluster index because only a strictly smaller distance replaces the
    * best, and only the first clusterCount clusters are checked.
    */
   private void assignPointsToNearest() {
      int nearest = 0;
      Iterator pointIterator = this.points.iterator();

      while(pointIterator.hasNext()) {
         ClusterPoint point = (ClusterPoint)pointIterator.next();
         double nearestDistance = Double.MAX_VALUE;

         for(int i = 0; i < this.clusterCount; ++i) {
            double distance = (double)ClusterPoint.distance(point, ((WaypointPath)this.clusters.get(i)).currentWaypoint);
            if (distance < nearestDistance) {
               nearestDistance = distance;
               nearest = i;
            }
         }

         point.clusterIndex = nearest;
         ((WaypointPath)this.clusters.get(nearest)).addWaypoint(point);
      }

   }

   /**
    * A cluster that got no members keeps its previous centroid instead of dividing by zero, so it
    * can still gather points in a later round.
    */
   private void recomputeCentroids() {
      Iterator clusterIterator = this.clusters.iterator();

      while(clusterIterator.hasNext()) {
         WaypointPath cluster = (WaypointPath)clusterIterator.next();
         Array members = cluster.waypoints;
         int memberCount = members.size;
         float sumX = 0.0F;
         float sumY = 0.0F;

         ClusterPoint member;
         // The loop's update clause adds each member's posY after the body has added its posX.
         for(Iterator memberIterator = members.iterator(); memberIterator.hasNext(); sumY += member.posY) {
            member = (ClusterPoint)memberIterator.next();
            sumX += member.posX;
         }

         ClusterPoint centroid = cluster.currentWaypoint;
         if (memberCount > 0) {
            centroid.posX = sumX / (float)memberCount;
            centroid.posY = sumY / (float)memberCount;
         }
      }

   }

   /**
    * newObject makes a fresh ClusterPoint only when the pool is empty; otherwise obtain hands back
    * a freed one with its old fields, which is why initialize sets the position and unit of each
    * point it obtains.
    */
   final class PointPool extends Pool {
      private PointPool() {
      }

      PointPool(byte unused) {
         this();
      }

      @Override
      public final Object newObject() {
         return new ClusterPoint();
      }
   }

   /**
    * initialize calls reset(index) on each obtained WaypointPath before using it.
    */
   final class ClusterPool extends Pool {
      private ClusterPool() {
      }

      ClusterPool(byte unused) {
         this();
      }

      @Override
      public final Object newObject() {
         return new WaypointPath();
      }
   }
}
