/*
 * Claims sprite ids in the shared particles.activeEffects map for one effect slot: activation maps
 * each id in spriteIds to this slot after deactivating whichever slot held it before, and
 * deactivation unmaps those ids again.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class EffectSlot {
    public MainGame game;
    public ShopOffer item;
    public Image icon;
    public int[] spriteIds;
    public int level;
    public boolean active=false;

    public EffectSlot(MainGame main_instance) {
        this.game=main_instance;
    }

    /** Wears the skin: it takes over its sprite ids from whatever skin held them. */
    public final void activate() {
        this.active=true;
        // An evicted holder's deactivate drops all of its ids, not only the one shared with this
        // slot.
        for(int id : spriteIds) {
            if(game.particles.activeEffects.get(id) != null) {
                game.particles.activeEffects.get(id).deactivate();
            }
            game.particles.activeEffects.put(id, this);
        }
    }

    public final void deactivate() {
        this.active=false;
        for(int id : spriteIds) {
            game.particles.activeEffects.remove(Integer.valueOf(id));
        }
    }
}
