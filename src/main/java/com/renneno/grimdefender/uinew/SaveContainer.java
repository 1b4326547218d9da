/*
 * Wraps a libGDX Array of JSaveState entries behind a plain getter and setter.
 */
package com.renneno.grimdefender.uinew;

import com.renneno.grimdefender.json.JSaveState;

import com.badlogic.gdx.utils.Array;

public class SaveContainer {
    /**
     * Null until setSaves runs; the setter keeps the passed array reference itself.
     */
    private Array<JSaveState> saves;

    public Array<JSaveState> getSaves() {
        return saves;
    }

    public void setSaves(Array<JSaveState> saves) {
        this.saves = saves;
    }
}
