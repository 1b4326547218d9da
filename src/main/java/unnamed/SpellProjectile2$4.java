/*
 * Callback that, when run, queues four pooled animated effects of kind 85 on the game's
 * spawnQueueA, placed 120 units above, below, left and right of a captured centre, each randomly
 * rotated.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

final class SpellProjectile2$4 implements Callback {
    final float centerX;
    final float centerY;
    final SpellProjectile2 projectile;

    /**
     * The centre is stored by value, so the cross is placed where the centre was when this was
     * built.
     */
    SpellProjectile2$4(final SpellProjectile2 spellProjectile, final float centerX, final float centerY) {
        this.projectile = spellProjectile;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        // Size arguments are passed as -1 rather than explicit sizes; their handling lives in
        // setupRotated.
        AnimatedEffect lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(85, centerX + 120.0f, centerY, -1, -1, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(85, centerX - 120.0f, centerY, -1, -1, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(85, centerX, centerY + 120.0f, -1, -1, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
        lEff = (AnimatedEffect) projectile.game.pools.effectPool.obtain();
        lEff.setupRotated(85, centerX, centerY - 120.0f, -1, -1, MathUtils.random(0.0f, 360.0f));
        projectile.game.spawnQueueA.add(lEff);
    }

}
