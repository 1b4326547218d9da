/*
 * Holds one libGDX Array of JTrap, stored and returned by the same reference with no copying.
 */
package com.renneno.grimdefender.json;

import com.badlogic.gdx.utils.Array;

public class JTraps {
    private Array<JTrap> traps;

    public Array<JTrap> getTraps() {
        return traps;
    }

    public void setTraps(Array<JTrap> traps) {
        this.traps = traps;
    }
}
