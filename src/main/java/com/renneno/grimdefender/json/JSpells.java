/*
 * Holds one libGDX Array of SpellData, stored and returned by the same reference through its
 * getter and setter.
 */
package com.renneno.grimdefender.json;

import unnamed.SpellData;

import com.badlogic.gdx.utils.Array;

public class JSpells {
    private Array<SpellData> spells;

    public Array<SpellData> getSpells() {
        return spells;
    }

    public void setSpells(Array<SpellData> spells) {
        this.spells = spells;
    }
}
