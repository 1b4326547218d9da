/*
 * Runs one hop of a chaining lightning spell as a pooled object: launch records the start point,
 * the enemy struck and the bounces left, then update is called each frame. In the first 0.1
 * seconds update spawns pooled LightningBolt visuals from the start point to that enemy. Once,
 * after a short wait, it picks a nearby enemy, queues a fresh pooled ChainLightning aimed at it on
 * the game's pending spawns and applies decayed spell damage to it. Each hop thus carries one
 * bounce fewer than the last.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public final class ChainLightning {
    private float x;
    private float y;
    private boolean finished;
    private float elapsed;
    private Enemy source;
    private PlacedItem spell;
    private int ticks;
    private boolean spawnToggle;
    private int bounces;
    private Color boltColor;
    public Color color;
    public MainGame game;
    public Array<LightningBolt> bolts;

    public ChainLightning(final MainGame g) {
        this.x = 0.0f;
        this.y = 0.0f;
        this.finished = false;
        this.elapsed = 0.0f;
        this.source = null;
        this.spell = null;
        this.ticks = 0;
        this.spawnToggle = false;
        this.bounces = 0;
        this.boltColor = new Color(0.9f, 0.8f, 1.0f, 1.0f);
        this.color = new Color(0.5f, 0.7f, 1.0f, 1.0f);
        this.game = g;
        this.bolts = new Array<LightningBolt>();
    }

    public final void clear() {
        for (final LightningBolt bolt : this.bolts) {
            bolt.clear();
            this.game.pools.lightningBolts.free(bolt);
        }
        this.bolts.clear();
    }

    /**
     * Resets all per-hop state so a pooled instance can be reused; spawnToggle starts true so the
     * first update spawns bolts.
     */
    public final void launch(final float originX, final float originY, final Enemy source, final PlacedItem spell, final int bounces) {
        this.elapsed = 0.0f;
        this.x = originX;
        this.y = originY;
        this.source = source;
        this.spawnToggle = true;
        this.bounces = bounces;
        this.finished = false;
        this.spell = spell;
        this.ticks = 0;
    }

    /**
     * Returns true only once 0.1 seconds have passed and the bolts list is empty; nothing here
     * removes bolts, so the hop reports done only after something else empties that list.
     */
    public final boolean update(final float delta) {
        this.elapsed += delta;
        ++this.ticks;
        if (this.elapsed >= 0.1f && this.bolts.size == 0) {
            return true;
        }
        // Bolts spawn on alternate updates only, within the first 0.1 seconds.
        if (this.elapsed < 0.1f) {
            if (this.spawnToggle) {
                // Below 8 bounces one bolt spawns; from 8 up it is bounces/10 + 2, so 8 gives 2
                // and 25 gives 4.
                int bolts = this.bounces / 10 + 2;
                if (this.bounces < 8) {
                    bolts = 1;
                }
                for (int i = 0; i < bolts; ++i) {
                    final LightningBolt bolt = (LightningBolt)this.game.pools.lightningBolts.obtain();
                    final float rx = this.x;
                    final float ry = this.y;
                    final float originX = this.source.originX;
                    final float originY = this.source.originY;
                    bolt.generate(rx, ry, this.source.targetPointX + originX, this.source.targetPointY + originY, MathUtils.random(10.0f, 30.0f), MathUtils.random(10.0f, 20.0f), 40.0f);
                    this.bolts.add(bolt);
                }
                this.spawnToggle = false;
            }
            else {
                this.spawnToggle = true;
            }
        }
        // The jump is tried once per hop, only while bounces remain, and not until more than 0.025
        // seconds and at least two updates have passed.
        if (this.bounces <= 0 || this.finished || this.elapsed <= 0.025f) {
            return false;
        }
        if (this.ticks < 2) {
            return false;
        }
        // pick the closest of a few random candidates as the next target
        Enemy closest = null;
        float closestDist = Float.MAX_VALUE;
        // Only categories 2 and 3 pick a target; any other leaves closest null, so the chain stops
        // here.
        switch (this.spell.category) {
            case 2: {
                final Enemy start = this.source;
                // Samples up to six on-screen enemies at random, repeats allowed, and keeps the
                // one nearest this hop's enemy, measured between origin-plus-target points.
                int max = 6;
                if (this.game.onScreenEnemies.size <= 6) {
                    max = this.game.onScreenEnemies.size;
                }
                for (int i = 0; i < max; ++i) {
                    final Enemy e2 = this.game.onScreenEnemies.random();
                    if (e2 != start) {
                        final float originX = start.originX;
                        final float originY = start.originY;
                        final float originX2 = e2.originX;
                        final float originY2 = e2.originY;
                        final float dist = GeneralUtil.distance(originX + start.targetPointX, originY + start.targetPointY, originX2 + e2.targetPointX, originY2 + e2.targetPointY);
                        if (dist < closestDist) {
                            closest = e2;
                            closestDist = dist;
                        }
                    }
                }
                // If no sample differed from the current enemy and more than one enemy is on
                // screen, takes the first other on-screen enemy in list order.
                if (closest != null || this.game.onScreenEnemies.size <= 1) {
                    break;
                }
                for (final Enemy e3 : this.game.onScreenEnemies) {
                    if (e3 != start) {
                        closest = e3;
                        break;
                    }
                }
                break;
            }
            case 3: {
                final Enemy start2 = this.source;
                // Same sampling, but among enemies the spatial grid returns within 275 units of
                // this enemy's origin, skipping dead ones.
                final Array<Enemy> enemies = this.game.spatialGrid.queryNear(start2.originX, start2.originY, 275.0f);
                int max2 = 6;
                if (enemies.size <= 6) {
                    max2 = enemies.size;
                }
                // Counts samples rejected as the current enemy or dead; it gates the fallback scan
                // below.
                int missed = 0;
                for (int j = 0; j < max2; ++j) {
                    final Enemy e4 = enemies.random();
                    if (e4 != start2 && e4.state != Enemy.State.dead) {
                        final float originX4 = start2.originX;
                        final float originY3 = start2.originY;
                        final float originX5 = e4.originX;
                        final float originY4 = e4.originY;
                        final float dist2 = GeneralUtil.distance(originX4 + start2.targetPointX, originY3 + start2.targetPointY, originX5 + e4.targetPointX, originY4 + e4.targetPointY);
                        if (dist2 < closestDist) {
                            closest = e4;
                            closestDist = dist2;
                        }
                    }
                    else {
                        ++missed;
                    }
                }
                if (closest != null || enemies.size - missed <= 0) {
                    break;
                }
                for (final Enemy e5 : enemies) {
                    if (e5 != start2 && e5.state != Enemy.State.dead) {
                        closest = e5;
                        break;
                    }
                }
                break;
            }
        }
        if (closest != null) {
            final ChainLightning newCharge = (ChainLightning)this.game.pools.chainLightningPool.obtain();
            final float sourceX = this.source.originX;
            // The pre-decrement lowers this hop's own bounces before passing them on; the lowered
            // value also sets the damage exponent below.
            newCharge.launch(sourceX + this.source.targetPointX, this.source.originY + this.source.targetPointY, closest, this.spell, --this.bounces);
            this.game.pendingSpawns.add(newCharge);
            // 40% of jumps play one of five sound variants, each equally likely.
            if (MathUtils.randomBoolean(0.4f)) {
                final float r = MathUtils.random();
                if (r < 0.2f) {
                    this.game.upgradeManager.playSound("Spell-Lightning-Weak-1", false, 1);
                }
                else if (r < 0.4f) {
                    this.game.upgradeManager.playSound("Spell-Lightning-Weak-2", false, 1);
                }
                else if (r < 0.6f) {
                    this.game.upgradeManager.playSound("Spell-Lightning-Weak-3", false, 1);
                }
                else if (r < 0.8f) {
                    this.game.upgradeManager.playSound("Spell-Lightning-Weak-4", false, 1);
                }
                else {
                    this.game.upgradeManager.playSound("Spell-Lightning-Weak-5", false, 1);
                }
            }
            // Damage falls geometrically per jump: with bounceCount 5 and bounceDecay 0.8, the
            // first jump leaves bounces at 4, so the scalar is 0.8^1 = 0.8, then 0.64 on the next.
            final float bounceDecayScalar = (float)Math.pow(this.spell.bounceDecay, this.spell.bounceCount - this.bounces);
            closest.takeSpellDamage(this.spell, bounceDecayScalar);
        }
        // Set even when no target was found, so a hop never retries.
        this.finished = true;
        return false;
    }
}
