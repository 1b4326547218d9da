/*
 * Pairs enemy data with a power score and orders entries by that score, weakest first.
 */
package unnamed;

public final class SpawnEntry implements Comparable {

    private MainGame game;

    // enemy data
    public EnemyData data;

    // computed spawn power
    public float power;

    @Override
    public final int compareTo(Object li) {
        SpawnEntry cid = (SpawnEntry) li;
        float a, b;
        a = cid.power;
        b = this.power;
        if (a > b) {
            return -1;
        } else {
            if (a < b) {
                return 1;
            }
            return 0;
        }
    }

    public SpawnEntry(MainGame game, EnemyData d) {
        this.game = game;
        data = d;
    }

    /**
     * Power = (hitpoints + 0.8 × shield) × (150 + speed) / 150 × difficulty factor / 10; for
     * example 100 hp, 50 shield, speed 30 and factor 1 give 16.8.
     */
    public final void computePower() {
        power = this.data.getMovement_speed();
        power = this.data.getHitpoints() + this.data.getShield() * 0.8f;
        power = power * ((150f + this.data.getMovement_speed()) / 150f) * this.data.getDifficulty_factor();
        power = power / 10f;
    }
}
