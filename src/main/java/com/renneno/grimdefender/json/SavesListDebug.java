/*
 * Keeps a java.util.ArrayList of JSaveState, not a libGDX Array, stored and returned by reference.
 */
package com.renneno.grimdefender.json;

import java.util.ArrayList;

public class SavesListDebug {
    private ArrayList<JSaveState> saves;

    public ArrayList<JSaveState> getSaves() {
        return saves;
    }

    public void setSaves(ArrayList<JSaveState> saves) {
        this.saves = saves;
    }
}
