/*
 * Wraps one Array of ShopOffer as skins; the getter returns the stored Array itself.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class SkinContainer {
    private Array<ShopOffer> skins;

    public Array<ShopOffer> getSkins() {
        return skins;
    }

    public void setSkins(Array<ShopOffer> skins) {
        this.skins = skins;
    }
}
