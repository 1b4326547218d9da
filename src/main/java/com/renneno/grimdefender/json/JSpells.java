package com.renneno.grimdefender.json;

import r2.b_2;

/**
 * Wrapper holding the list of spell entries under a single field.
 */
public class JSpells {
    private b_2<JSpell> spells;

    public b_2<JSpell> getSpells() {
        return spells;
    }

    public void setSpells(b_2<JSpell> spells) {
        this.spells = spells;
    }
}
