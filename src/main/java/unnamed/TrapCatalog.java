/*
 * Wraps one Array of TrapData entries as traps, stored and returned by reference.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class TrapCatalog {

    private Array<TrapData> traps;

    public Array<TrapData> getTraps() {
        return traps;
    }

    public void setTraps(Array<TrapData> traps) {
        this.traps = traps;
    }
}
