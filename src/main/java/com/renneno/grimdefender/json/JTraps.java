package com.renneno.grimdefender.json;

import r2.b_2;

public class JTraps {
    private b_2<JTrap> traps;

    public b_2<JTrap> getTraps() {
        return traps;
    }

    public void setTraps(b_2<JTrap> traps) {
        this.traps = traps;
    }
}
