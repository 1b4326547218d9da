package unnamed;

/**
 * One reusable StringBuilder for text built every frame on the render thread, so no new builder
 * is made per frame.
 */
public final class StringBuilderPool {

    private static final StringBuilder BUILDER = new StringBuilder();

    private StringBuilderPool() {
    }

    /** The shared builder, emptied. The text must be taken before the next call. */
    public static StringBuilder obtainBuilder() {
        // setLength(0) empties the text but keeps the grown capacity, so later frames reuse the
        // buffer without a new allocation.
        BUILDER.setLength(0);
        return BUILDER;
    }
}
