/*
 * Wraps one Array of ModuleData with a plain getter and setter; the Array is shared, not copied,
 * and is null until set.
 */
package com.renneno.grimdefender.json;

import unnamed.ModuleData;

import com.badlogic.gdx.utils.Array;

public class JModules {

    private Array<ModuleData> modules;

    public Array<ModuleData> getModules() {
        return modules;
    }

    public void setModules(Array<ModuleData> modules) {
        this.modules = modules;
    }

}
