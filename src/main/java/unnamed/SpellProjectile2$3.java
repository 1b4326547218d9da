/*
 * Callback that, when run, queues four pooled animated effects of kind 85 on the game's
 * spawnQueueA, one at each diagonal (±85, ±85) from a captured centre, about 120 units out, each
 * 150 by 150.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

final class SpellProjectile2$3 implements Callback {
    final float centerX;
    final float centerY;
    final SpellProjectile2 projectile;

    SpellProjectile2$3(final SpellProjectile2 spellProjectile, final float centerX, final float centerY) {
        this.projectile = spellProjectile;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        // Each rotation is drawn separately from 0 to 360 degrees, so the four copies do not look
        // identical.
        AnimatedEffect lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(85, centerX - 85.0f, centerY + 85.0f, 150, 150, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(85, centerX + 85.0f, centerY + 85.0f, 150, 150, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(85, centerX - 85.0f, centerY - 85.0f, 150, 150, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(85, centerX + 85.0f, centerY - 85.0f, 150, 150, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
    }

}
