package unnamed;

/**
 * Smooth two-dimensional value noise in -1..1: random values on the integer lattice, blended
 * with a smoothstep between the four corners of a cell. The same point always gives the same
 * value.
 */
public final class Noise {

    private Noise() {
    }

    public static double sample(double x, double y) {
        // floor rather than a cast, so negatives fall into the lower cell: x = -0.5 gives x0 = -1
        // and fraction 0.5.
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        double fx = smooth(x - x0);
        double fy = smooth(y - y0);
        double top = lerp(lattice(x0, y0), lattice(x0 + 1, y0), fx);
        double bottom = lerp(lattice(x0, y0 + 1), lattice(x0 + 1, y0 + 1), fx);
        return lerp(top, bottom, fy);
    }

    private static double smooth(double t) {
        // The slope is 0 at t = 0 and t = 1, so neighbouring cells join without creases; t = 0.5
        // gives 0.5.
        return t * t * (3.0 - 2.0 * t);
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    /** A fixed pseudo-random value in -1..1 for a lattice point. */
    private static double lattice(int x, int y) {
        // int overflow wraps the same way on every JVM, so the mixing is repeatable.
        int h = x * 374761393 + y * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        h ^= h >>> 16;
        // The mask drops the sign bit, giving 0..2^31-1, which maps so that 0 gives -1 and the
        // maximum gives 1.
        return (h & 0x7fffffff) / (double) 0x7fffffff * 2.0 - 1.0;
    }
}
