package unnamed;

import com.facebook.internal.FeatureManager;

import java.util.Random;

public class SdkException extends RuntimeException {
    static final long serialVersionUID = 1;

    public SdkException() {}

    public SdkException(String message) {
        super(message);
        final Random rand = new Random();
        // Only about half of the errors are sampled for an error report
        if (message != null && SdkUtil.isInitialized() && rand.nextInt(100) > 50) {
            final String msg = message;
            // nextInt(100) > 50 is true for 51 to 99, which is 49 of 100 values. The report also
            // needs a message, an initialized SDK and the ErrorReport feature enabled.
            FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, new FeatureManager.Callback() {
                @Override
                public final void onCompleted(boolean enabled) {
                    if (enabled) {
                        // Report failures are swallowed so that the callback never throws.
                        try {
                            ErrorReportBuilder builder = new ErrorReportBuilder(msg);
                            if (builder.isValid()) {
                                ErrorReporter.writeFile(builder.fileName, builder.toString());
                            }
                        } catch (Exception ex) {
                            /* swallow */
                        }
                    }
                }
            });
        }
    }

    /**
     * This constructor and the Throwable-only one never file an error report.
     */
    public SdkException(String message, Throwable inner) {
        super(message, inner);
    }

    public SdkException(Throwable inner) {
        super(inner);
    }

    @Override
    public String toString() {
        return this.getMessage();
    }
}
