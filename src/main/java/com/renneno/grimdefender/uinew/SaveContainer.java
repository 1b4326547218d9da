package com.renneno.grimdefender.uinew;

import com.renneno.grimdefender.json.JSaveState;

import o0.SaveList;

/**
 * Holds the save list; getSaves returns null until setSaves is called.
 */
public class SaveContainer {
    private SaveList<JSaveState> saves;

    public SaveList<JSaveState> getSaves() {
        return saves;
    }

    public void setSaves(SaveList<JSaveState> saves) {
        this.saves = saves;
    }
}
