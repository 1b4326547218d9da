/*
 * Pools LightningBolt instances, building each one with the shared MainGame and starting the free
 * list sized for 512 objects.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class HealthController extends Pool<LightningBolt> {
    private MainGame context;

    public HealthController(MainGame context) {
        super(512);

        this.context = context;
    }

    @Override
    public LightningBolt newObject () {
        return new LightningBolt(context);
    }
}
