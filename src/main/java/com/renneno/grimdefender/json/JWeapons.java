package com.renneno.grimdefender.json;

import r2.b_2;

/**
 * Wrapper holding the list of weapon entries under a single field.
 */
public class JWeapons {
    private b_2<JWeapon> weapons;

    public b_2<JWeapon> getWeapons() {
        return weapons;
    }

    public void setWeapons(b_2<JWeapon> weapons) {
        this.weapons = weapons;
    }
}
