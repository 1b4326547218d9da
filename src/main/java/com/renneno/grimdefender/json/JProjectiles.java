package com.renneno.grimdefender.json;

import r2.b_2;

public class JProjectiles {
    private b_2<JProjectile> projectiles;

    public b_2<JProjectile> getProjectiles() {
        return projectiles;
    }

    public void setProjectiles(b_2<JProjectile> projectiles) {
        this.projectiles = projectiles;
    }
}
