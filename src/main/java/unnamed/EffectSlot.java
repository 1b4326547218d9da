package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Shop effect that is active; its sprite ids are registered in the particle sprite map.
 */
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

    public final void deactivate() {
        this.active=false;
        for(int id : spriteIds) {
            // The id is boxed so that the key is removed and not the index. spriteIds must be set
            // before deactivate runs.
            game.particles.activeEffects.remove(Integer.valueOf(id));
        }
    }
}
