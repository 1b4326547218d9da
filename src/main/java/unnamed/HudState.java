/*
 * Holds the HUD's lists of placed items, legendary inventory slots and effect slots, with two
 * linear-scan lookups: one by legendary id, one by the module type of category-1 items.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class HudState {

    public Array<PlacedItem> items;
    public Array<InventorySlot> legendaries;
    public Array<EffectSlot> skins;

    private final MainGame game;

    public HudState(MainGame main_instance) {
        items=new Array<>();
        legendaries=new Array<>();
        skins=new Array<>();
        this.game=main_instance;
    }

    public final boolean hasSlot(int id) {
        for (InventorySlot item : legendaries) {
            if (item.id == id) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasEntityOfType(String type) {
        for(PlacedItem item : items) {
            // Items of any other category are skipped before their module is read.
            if(item.category!=1) continue;
            if(item.module.getType().equals(type)) {
                return true;
            }
        }
        return false;
    }
}
