/*
 * Pools IntSet instances for reuse, with the free list starting sized for 128 and each new set
 * starting at capacity 16.
 */
package unnamed;

import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Pool;

public final class EffectController extends Pool<IntSet> {
    private MainGame context;

    public EffectController(MainGame context) {
        super(128);

        this.context = context;
    }

    @Override
    public IntSet newObject () {
        return new IntSet(16);
    }
}
