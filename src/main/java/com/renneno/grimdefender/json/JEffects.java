package com.renneno.grimdefender.json;

import r2.b_2;

/**
 * A wrapper around simple_effects, which stays null until its setter is called.
 */
public class JEffects {

    private b_2<JEffect> simple_effects;

    public b_2<JEffect> getSimple_effects() {
        return simple_effects;
    }

    public void setSimple_effects(b_2<JEffect> simple_effects) {
        this.simple_effects = simple_effects;
    }
}
