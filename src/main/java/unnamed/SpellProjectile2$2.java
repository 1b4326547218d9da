/*
 * Callback that, when run, places eight pooled animated effects of kind 46, each 70 by 70 and
 * randomly rotated, around a captured centre and queues them on the game's spawnQueueA. The
 * offsets are (±125, ±65) and (±60, ±125), about 141 and 139 units out, so the eight points lie
 * close to one circle slightly wider than the one at (±90, ±90).
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

final class SpellProjectile2$2 implements Callback {
    final float centerX;
    final float centerY;
    final SpellProjectile2 projectile;

    /**
     * Centre coordinates are copied as floats at construction, so the ring is placed where the
     * centre was then.
     */
    SpellProjectile2$2(final SpellProjectile2 spellProjectile, final float centerX, final float centerY) {
        this.projectile = spellProjectile;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        // Each effect is obtained, set up and queued before lEff is reused for the next.
        AnimatedEffect lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX + 125.0f, centerY + 65.0f, 70, 70, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX - 125.0f, centerY + 65.0f, 70, 70, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX + 125.0f, centerY - 65.0f, 70, 70, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX - 125.0f, centerY - 65.0f, 70, 70, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX - 60.0f, centerY + 125.0f, 70, 70, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX + 60.0f, centerY + 125.0f, 70, 70, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX - 60.0f, centerY - 125.0f, 70, 70, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(46, centerX + 60.0f, centerY - 125.0f, 70, 70, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
    }

}
