/*
 * Wraps one Array of SpellData as spells; getSpells returns the stored Array itself.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class SpellContainer {

    private Array<SpellData> spells;

    public Array<SpellData> getSpells() {
        return spells;
    }

    public void setSpells(Array<SpellData> spells) {
        this.spells = spells;
    }
}
