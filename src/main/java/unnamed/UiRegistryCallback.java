/*
 * A libGDX pool whose new objects are blank Particle instances, which Particle.activate fills
 * later.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class UiRegistryCallback extends Pool {
    @Override
    public final Object newObject() {
        return new Particle();
    }
}
