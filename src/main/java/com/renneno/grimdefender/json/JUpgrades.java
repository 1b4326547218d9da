package com.renneno.grimdefender.json;

import r2.b_2;

/**
 * Wrapper holding the list of upgrade entries under a single field.
 */
public class JUpgrades {
    private b_2<JUpgrade> upgrades;

    public b_2<JUpgrade> getUpgrades() {
        return upgrades;
    }

    public void setUpgrades(b_2<JUpgrade> upgrades) {
        this.upgrades = upgrades;
    }
}
