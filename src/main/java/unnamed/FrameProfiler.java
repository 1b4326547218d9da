package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectLongMap;

/**
 * Debug timer for the sections of a frame: start and stop add the time spent under a label, and
 * report() logs the totals (at debug level) about every five seconds, returning true when it did.
 */
public final class FrameProfiler {
    /**
     * Five seconds in nanoseconds.
     */
    private static final long REPORT_INTERVAL = 5000000000L;
    private static final ObjectLongMap<String> startTimes = new ObjectLongMap<>();
    private static final ObjectLongMap<String> totals = new ObjectLongMap<>();
    private static long lastReport = System.nanoTime();

    public static void start(String label) {
        startTimes.put(label, System.nanoTime());
    }

    public static void stop(String label) {
        // A stop without a start adds nearly nothing, because the default start time is the
        // current time. A start is not cleared, so a second stop counts from the same start.
        totals.getAndIncrement(label, 0L, System.nanoTime() - startTimes.get(label, System.nanoTime()));
    }

    public static boolean report() {
        long now = System.nanoTime();
        if (now - lastReport < REPORT_INTERVAL) {
            return false;
        }
        for (ObjectLongMap.Entry<String> entry : totals) {
            // Divided by whole elapsed seconds, then by 1000 for ns to us; e.g. 50,000,000 ns over
            // 5 s gives 10,000 us/s. The interval check keeps the seconds at 5 or more, so never
            // 0.
            Gdx.app.debug("FrameProfiler", entry.key + ": " + entry.value / ((now - lastReport) / 1000000000L) / 1000L + " us/s");
        }
        totals.clear();
        lastReport = now;
        return true;
    }
}
