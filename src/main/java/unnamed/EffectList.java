/*
 * Holds the simple_effects array of IconConfig entries. The getter returns the stored array
 * itself.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class EffectList {

    private Array<IconConfig> simple_effects;

    public Array<IconConfig> getSimple_effects() {
        return simple_effects;
    }

    public void setSimple_effects(Array<IconConfig> simple_effects) {
        this.simple_effects = simple_effects;
    }
}
