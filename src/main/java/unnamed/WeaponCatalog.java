/*
 * Wraps one Array of CrossbowData as weapons; it stays null until setWeapons is called and is
 * stored by reference.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class WeaponCatalog {

    private Array<CrossbowData> weapons;

    public Array<CrossbowData> getWeapons() {
        return weapons;
    }

    public void setWeapons(Array<CrossbowData> weapons) {
        this.weapons = weapons;
    }
}
