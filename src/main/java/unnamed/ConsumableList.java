/*
 * Holds the consumables array. The getter returns the stored array itself, not a copy.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class ConsumableList {

    private Array<ConsumableData> consumables;

    public Array<ConsumableData> getConsumables() {
        return consumables;
    }

    public void setConsumables(Array<ConsumableData> consumables) {
        this.consumables = consumables;
    }

}
