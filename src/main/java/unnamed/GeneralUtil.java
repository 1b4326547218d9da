package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers: angles in degrees, distances and dates.
 */
public final class GeneralUtil {

    private GeneralUtil() {
    }

    /** The direction of (dx, dy) in degrees, -180 to 180, 0 pointing right. */
    public static float angleDegrees(float dx, float dy) {
        // atan2 takes y first; e.g. (0, 1) gives 90 and (-1, 0) gives 180.
        return MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
    }

    public static float cosDegrees(float degrees) {
        return MathUtils.cosDeg(degrees);
    }

    public static float sinDegrees(float degrees) {
        return MathUtils.sinDeg(degrees);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return Vector2.dst(x1, y1, x2, y2);
    }

    /** A time in milliseconds since 1970, written in the given SimpleDateFormat pattern. */
    public static String formatTimestamp(long millis, String pattern) {
        // A new formatter per call leaves no SimpleDateFormat state shared between threads; output
        // uses the default time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
