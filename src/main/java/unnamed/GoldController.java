/*
 * Pools Arrow instances, building each one with the shared MainGame and libGDX's default pool
 * capacity.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class GoldController extends Pool<Arrow> {
    private MainGame context;

    public GoldController(MainGame context) {
        this.context = context;
    }

    @Override
    public Arrow newObject () {
        return new Arrow(context);
    }
}
