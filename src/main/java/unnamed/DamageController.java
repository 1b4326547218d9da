/*
 * Pools SpellProjectile instances, building each one with the shared MainGame; the no-argument
 * super constructor keeps libGDX's default capacity.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class DamageController extends Pool<SpellProjectile> {
    private MainGame context;

    public DamageController(MainGame context) {
        this.context = context;
    }

    @Override
    public SpellProjectile newObject () {
        return new SpellProjectile(context);
    }
}
