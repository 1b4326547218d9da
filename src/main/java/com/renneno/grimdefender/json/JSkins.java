package com.renneno.grimdefender.json;

import r2.b_2;

/**
 * Wrapper holding the list of skin entries under a single field.
 */
public class JSkins {
    private b_2<JSkin> skins;

    public b_2<JSkin> getSkins() {
        return skins;
    }

    public void setSkins(b_2<JSkin> skins) {
        this.skins = skins;
    }
}
