/*
 * Holds one libGDX Array of CrossbowData entries, set and read whole by reference through one
 * getter and one setter.
 */
package com.renneno.grimdefender.json;

import unnamed.CrossbowData;

import com.badlogic.gdx.utils.Array;

public class JWeapons {
    private Array<CrossbowData> weapons;

    public Array<CrossbowData> getWeapons() {
        return weapons;
    }

    public void setWeapons(Array<CrossbowData> weapons) {
        this.weapons = weapons;
    }
}
