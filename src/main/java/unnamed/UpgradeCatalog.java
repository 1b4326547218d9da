/*
 * Wraps one Array of UpgradeStat entries as upgrades; it stays null until setUpgrades is called.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class UpgradeCatalog {

    private Array<UpgradeStat> upgrades;

    public Array<UpgradeStat> getUpgrades() {
        return upgrades;
    }

    public void setUpgrades(Array<UpgradeStat> upgrades) {
        this.upgrades = upgrades;
    }
}
