package app.io;

import java.io.Closeable;
import java.io.IOException;

import kotlin.ExceptionsKt;

/**
 * Null closeable is a no-op; without a primary throwable a close failure propagates, otherwise it
 * is attached as suppressed so the original error is not masked.
 */
public abstract class IoUtils {

    /**
     * Closes 'closeable'. If 'throwable' is not null, an exception thrown while
     * closing is added to it as a suppressed exception. Does nothing
     * if 'closeable' is null.
     */
    public static final void closeAndSuppress(Closeable closeable, Throwable throwable) throws
            IOException {
        if (closeable == null) {
            return;
        }
        if (throwable == null) {
            closeable.close();
        }
        else {
            try {
                closeable.close();
            }
            catch (Throwable suppressed) {
                ExceptionsKt.addSuppressed(throwable, suppressed);
            }
        }
    }

}
