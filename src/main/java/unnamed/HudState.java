package unnamed;

import com.badlogic.gdx.utils.Array;

public final class HudState {

    public Array<PlacedItem> entities;
    public Array<InventorySlot> buttons;
    public Array<EffectSlot> effects;

    private final MainGame game;

    public HudState(MainGame main_instance) {
        entities=new Array<>();
        buttons=new Array<>();
        effects=new Array<>();
        this.game=main_instance;
    }

    /**
     * True when any inventory slot carries this legendary id.
     */
    public final boolean hasSlot(int id) {
        for (InventorySlot item : buttons) {
            if (item.id == id) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasEntityOfType(String type) {
        for(PlacedItem item : entities) {
            // Only category 1 items have a module type to compare.
            if(item.category!=1) continue;
            if(item.module.getType().equals(type)) {
                return true;
            }
        }
        return false;
    }
}
