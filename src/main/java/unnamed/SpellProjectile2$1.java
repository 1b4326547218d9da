/*
 * Callback that, when run, surrounds a captured centre point with eight pooled animated effects of
 * kind 46, each 110 by 110 with its own random rotation, and queues them on the game's
 * spawnQueueA. Four sit 130 units out along the axes and four on the diagonals at (±90, ±90),
 * about 127 units away, so the eight lie close to one circle.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

final class SpellProjectile2$1 implements Callback {
    final float centerX;
    final float centerY;
    final SpellProjectile2 projectile;

    /**
     * The projectile is kept only to reach its game's pools and spawn queue; the centre is copied
     * as plain floats here, so the ring lands where the centre was at construction.
     */
    SpellProjectile2$1(final SpellProjectile2 spellProjectile, final float centerX, final float centerY) {
        this.projectile = spellProjectile;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        // lEff is reassigned only after the previous effect has been added to the queue, so each
        // of the eight is queued once.
        AnimatedEffect lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX + 130.0f, centerY, 110, 110, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX - 130.0f, centerY, 110, 110, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX, centerY + 130.0f, 110, 110, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX, centerY - 130.0f, 110, 110, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX - 90.0f, centerY + 90.0f, 110, 110, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX + 90.0f, centerY + 90.0f, 110, 110, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX - 90.0f, centerY - 90.0f, 110, 110, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX + 90.0f, centerY - 90.0f, 110, 110, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
    }

}
