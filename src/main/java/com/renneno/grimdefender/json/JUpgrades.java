/*
 * Holds one libGDX Array of JUpgrade entries, shared by reference through its getter and setter.
 */
package com.renneno.grimdefender.json;

import com.badlogic.gdx.utils.Array;

public class JUpgrades {
    private Array<JUpgrade> upgrades;

    public Array<JUpgrade> getUpgrades() {
        return upgrades;
    }

    public void setUpgrades(Array<JUpgrade> upgrades) {
        this.upgrades = upgrades;
    }
}
