/*
 * Shared static generator whose sequence callers set by reseeding it.
 */
package unnamed;

import com.badlogic.gdx.math.RandomXS128;

import java.util.Random;

public final class FixedRandom {
    public static Random random = new RandomXS128();

    /**
     * Both bounds are inclusive; max below min makes nextInt throw.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static boolean randomBoolean() {
        return random.nextBoolean();
    }
}
