/*
 * Every few seconds puts a voodoo curse on one random enemy by setting its canChain flag, and
 * turns on the background renderer's curse display. update() scans the active enemies at most
 * every 0.1 s once 3 s have passed since the last curse, and restarts the 3 s wait only when a
 * curse lands. reset() must run before a level so the first curse can come straight away.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class VoodooCurseSpawner {
    private MainGame game;

    private float spawnTimer;
    private float spawnCooldown;

    private Array<Enemy> candidates = new Array<>();

    public VoodooCurseSpawner(MainGame game) {
        this.game = game;
    }

    public final void reset() {
        // Starting at 3 means the first scan happens once the 0.1 s cooldown has passed, not after
        // a full wait.
        spawnTimer = 3.0f;
        spawnCooldown = 0.0f;
    }

    public final void update(float delta) {
        spawnTimer += delta;
        spawnCooldown += delta;

        // While no enemy qualifies, the scan repeats every 0.1 s without restarting the 3 s wait.
        if (spawnTimer > 3.0f && spawnCooldown > 0.1f) {
            candidates.clear();
            spawnCooldown = 0.0f;

            for (Enemy enemy : game.activeEntities) {
                // An enemy qualifies only if it is alive, its origin plus target point x is at
                // most 1820, it is neither boss nor siege, and it is not already cursed or
                // chained.
                if (enemy.state != Enemy.State.dead
                        && !(enemy.originX + enemy.unitData.getTargetPointX() > 1820.0f)
                        && !enemy.unitData.isBoss()
                        && !enemy.unitData.isSiege()
                        && !enemy.canChain
                        && !enemy.isChained) {
                    candidates.add(enemy);
                }
            }

            if (candidates.size > 0) {
                candidates.random().canChain = true;
                spawnTimer = 0.0f;
                game.backgroundRenderer.active = true;
                game.backgroundRenderer.reloadTimer = 0.0f;

                // The curse sound is skipped when the save's Dd flag is set; the curse itself
                // still applies.
                if (!game.gameData.liveSave.isDd()) {
                    game.upgradeManager.playSound("Voodoo-Curse", true, 3);
                }
            }
        }
    }
}
