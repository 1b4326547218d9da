/*
 * Shared static random source, a libGDX xorshift128+ generator, with a helper for a coin-flip
 * boolean.
 */
package unnamed;

import com.badlogic.gdx.math.RandomXS128;

import java.util.Random;

public final class SecondaryRandom {

    public static Random random = new RandomXS128();

    public static boolean randomBoolean() {
        return random.nextBoolean();
    }
}
