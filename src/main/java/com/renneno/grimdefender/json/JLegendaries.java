package com.renneno.grimdefender.json;

import r2.b_2;

/**
 * A wrapper around the legendaries list, which stays null until setLegendaries is called.
 */
public class JLegendaries {

    private b_2<JLegendary> legendaries;

    public b_2<JLegendary> getLegendaries() {
        return legendaries;
    }

    public void setLegendaries(b_2<JLegendary> legendaries) {
        this.legendaries = legendaries;
    }

}
