/*
 * Wraps a libGDX Array of JProjectile in one field, stored and returned by reference and null
 * until set.
 */
package com.renneno.grimdefender.json;

import com.badlogic.gdx.utils.Array;

public class JProjectiles {
    private Array<JProjectile> projectiles;

    public Array<JProjectile> getProjectiles() {
        return projectiles;
    }

    public void setProjectiles(Array<JProjectile> projectiles) {
        this.projectiles = projectiles;
    }
}
