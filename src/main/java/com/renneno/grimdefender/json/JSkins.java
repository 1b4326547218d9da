/*
 * Wraps a single libGDX Array of ShopOffer entries, read and replaced only as a whole through its
 * getter and setter.
 */
package com.renneno.grimdefender.json;

import unnamed.ShopOffer;

import com.badlogic.gdx.utils.Array;

public class JSkins {
    private Array<ShopOffer> skins;

    public Array<ShopOffer> getSkins() {
        return skins;
    }

    public void setSkins(Array<ShopOffer> skins) {
        this.skins = skins;
    }
}
