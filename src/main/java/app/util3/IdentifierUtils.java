/*
 * Reads device identifiers through the identifier SDK. Each method returns "" when the SDK reports
 * the device as unsupported, so callers must treat an empty string as absent.
 */
package app.util3;

import android.content.Context;

import com.vivo.identifier.IdentifierManager;

public abstract class IdentifierUtils {
    public static String getGuid(Context context) {
        if (IdentifierManager.isSupported(context.getApplicationContext())) {
            return IdentifierManager.getGUID(context.getApplicationContext());
        }
        return "";
    }

    public static String getVaid(Context context) {
        if (IdentifierManager.isSupported(context.getApplicationContext())) {
            return IdentifierManager.getVAID(context.getApplicationContext());
        }
        return "";
    }
}
