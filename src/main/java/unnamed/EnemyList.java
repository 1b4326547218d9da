/*
 * Holds the enemies array. getEnemies returns the stored array itself, not a copy.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class EnemyList {

    private Array<EnemyData> enemies;

    public Array<EnemyData> getEnemies() {
        return enemies;
    }

    public void setEnemies(Array<EnemyData> enemies) {
        this.enemies = enemies;
    }

}
