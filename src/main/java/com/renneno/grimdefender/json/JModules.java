package com.renneno.grimdefender.json;

import r2.b_2;

/**
 * A wrapper around the modules list, which stays null until setModules is called.
 */
public class JModules {

    private b_2<JModule> modules;

    public b_2<JModule> getModules() {
        return modules;
    }

    public void setModules(b_2<JModule> modules) {
        this.modules = modules;
    }

}
