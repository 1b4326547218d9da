package com.renneno.grimdefender.json;

import r2.b_2;

/**
 * A wrapper around the consumables list, which stays null until setConsumables is called.
 */
public class JConsumables {

    private b_2<JConsumable> consumables;

    public b_2<JConsumable> getConsumables() {
        return consumables;
    }

    public void setConsumables(b_2<JConsumable> consumables) {
        this.consumables = consumables;
    }

}
