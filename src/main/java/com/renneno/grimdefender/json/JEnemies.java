package com.renneno.grimdefender.json;

import r2.b_2;

/**
 * A wrapper around the enemies list, which stays null until setEnemies is called.
 */
public class JEnemies {

    private b_2<JEnemy> enemies;

    public b_2<JEnemy> getEnemies() {
        return enemies;
    }

    public void setEnemies(b_2<JEnemy> enemies) {
        this.enemies = enemies;
    }

}
