/*
 * Pools LightningSegment instances built with the shared MainGame, starting the free list sized
 * for 4096, the largest of the pools shown.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class InputController extends Pool<LightningSegment> {
    private MainGame context;

    public InputController(MainGame context) {
        super(4096);

        this.context = context;
    }

    @Override
    public LightningSegment newObject () {
        return new LightningSegment(context);
    }
}
