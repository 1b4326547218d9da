/*
 * Wraps a single Array of Legendary entries; the getter returns the stored Array itself, which is
 * null until the setter runs.
 */
package com.renneno.grimdefender.json;

import unnamed.Legendary;

import com.badlogic.gdx.utils.Array;

public class JLegendaries {

    private Array<Legendary> legendaries;

    public Array<Legendary> getLegendaries() {
        return legendaries;
    }

    public void setLegendaries(Array<Legendary> legendaries) {
        this.legendaries = legendaries;
    }

}
