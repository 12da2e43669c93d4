/*
 * Adds one exception to another's suppressed list, calling Throwable.addSuppressed directly when
 * the runtime Android API level is 19 or higher or unknown, and otherwise handing the pair to the
 * inherited strategy.
 */
package app.util2;

import app.net2.RestfulApi;

public class SuppressingThrowableStrategy extends platform.ThrowableStrategy {
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        RestfulApi.checkNotNullParameter(cause, "cause");
        RestfulApi.checkNotNullParameter(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    // an unknown SDK version (not running on Android) counts as new enough
    private final boolean isSdkAtLeast(int n) {
        Integer n2 = SdkVersionHolder.sdkInt;
        return n2 == null || n2.intValue() >= n;
    }

    private static final class SdkVersionHolder {
        public static final SdkVersionHolder holder = new SdkVersionHolder();
        public static final Integer sdkInt;

        static {
            Integer n;
            try {
                // Read by reflection so the class also loads off Android; any failure leaves the
                // level unknown.
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                n = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable throwable) {
                n = null;
            }
            // Zero or negative levels also count as unknown; SDK_INT 16 stays 16, so
            // isSdkAtLeast(19) is false and the superclass path runs.
            sdkInt = n != null && n > 0 ? n : null;
        }

        private SdkVersionHolder() {
        }
    }
}
