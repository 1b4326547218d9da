/*
 * Pools Enemy instances, building each one with the shared MainGame and starting the free list
 * sized for 256 objects.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class BuildingController extends Pool<Enemy> {
    private MainGame context;

    public BuildingController(MainGame context) {
        super(256);

        this.context = context;
    }

    @Override
    public Enemy newObject () {
        return new Enemy(context);
    }
}
