package unnamed;

import com.badlogic.gdx.math.RandomXS128;

import java.util.Random;

/**
 * The battle's shared generator. Levels seed it from the seed table, so a level's waves repeat
 * for the same seed; every draw below goes through it.
 */
public final class RandomUtil {
    public static Random random = new RandomXS128();

    public static boolean chance(float probability) {
        // A probability of 0 is never true, 1 or more always true.
        return random.nextFloat() < probability;
    }

    public static boolean nextBoolean() {
        return random.nextBoolean();
    }

    public static float nextFloat() {
        return random.nextFloat();
    }

    public static float nextFloatInRange(float min, float max) {
        // max itself is never returned.
        return min + random.nextFloat() * (max - min);
    }

    /** Both bounds are included. */
    public static int nextIntInRange(int min, int max) {
        // max must be at least min, or nextInt throws. For (2, 4) it draws 0 to 2 and returns 2, 3
        // or 4.
        return min + random.nextInt(max - min + 1);
    }

    public static long nextLong() {
        return random.nextLong();
    }
}
