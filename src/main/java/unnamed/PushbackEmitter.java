/*
 * Holds the aim and sweep state of a pushback cast: start records the origin, the aim angle and
 * per-level wave counts, and bursts 50 projectiles. After that, SpellCaster.update reads and
 * advances timer, offset, shotCount and wavesLeft on each 0.016 s tick.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

public final class PushbackEmitter {
    MainGame game;
    ProjectileData texture;
    int shotsPerWave;
    int wavesLeft;
    float originX;
    float originY;
    float angle;
    float offset;
    float timer;
    float step;
    int shotCount;
    boolean reversing;
    PlacedItem spell;

    public PushbackEmitter(MainGame game) {
        this.game = game;
    }

    private void spawnParticles() {
        for (int i = 0; i < 50; i++) {
            SpellProjectile p = game.pools.spellProjectilePool.obtain();
            // Each of the 50 gets the aim angle plus a whole-degree jitter between -20 and 20.
            p.setup(texture, spell, originX, originY, angle + (float) MathUtils.random(-20, 20));
            game.spellProjectiles.add(p);
        }
    }

    private void computeAngle(float builerX, float builerY, float targetX, float targetY) {
        float relativeX = targetX - builerX;
        float relativeY = targetY - builerY;
        angle = GeneralUtil.angleDegrees(relativeX, relativeY);
    }


    public final void start(int level, PlacedItem spell, float originX, float originY, float targetX, float targetY) {
        this.timer = 0.0f;
        this.texture = game.gameData.extraTable.get(32);
        this.originX = originX;
        this.originY = originY;
        this.shotCount = 0;
        this.offset = 0.0f;
        this.reversing = false;
        this.spell = spell;
        // Any other level leaves shotsPerWave and wavesLeft as the previous call set them.
        switch (level) {
            case 1: {
                this.shotsPerWave = 5;
                this.wavesLeft = 25;
                break;
            }
            case 2: {
                this.shotsPerWave = 5;
                this.wavesLeft = 45;
                break;
            }
            case 3: {
                this.shotsPerWave = 5;
                this.wavesLeft = 65;
                break;
            }
        }
        // This is the per-tick offset change, halved: 15 / 5 / 2 = 1.5, so five ticks carry offset
        // from 0 to 7.5 and back again.
        this.step = 15.0f / (float) this.shotsPerWave;
        this.step /= 2;
        computeAngle(originX, originY, targetX, targetY);
        spawnParticles();
    }

}
