/*
 * Stores one long per key, with 1-based keys wrapping every 2000, for other code to read back as a
 * seed.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class ValueTable {
    private final long seed = 465242410727498752L;
    Array<Long> values = new Array<>();

    private MainGame game;

    public ValueTable(MainGame game) {
        this.game = game;
    }

    final void setValue(int key) {
        // The array must already hold an entry at key - 1; Array.set does not grow it.
        values.set(key - 1, RandomUtil.nextLong());
    }

    public final long seedFor(int key) {
        // keys wrap around every 2000 entries
        int countNine = (key - 1) / 2000;
        int moduloKey = key - countNine * 2000;
        // Examples: key 2000 reads index 1999, key 2001 reads index 0, key 4500 reads index 499.
        // Keys start at 1: key 0 would read index -1.
        return values.get(moduloKey - 1).longValue();
    }
}
