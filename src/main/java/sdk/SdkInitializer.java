package sdk;

import android.app.Application;

import com.vivo.sdk.vivocastsdk.api.VivoCastSDK;

import rtc.RtcSdk;

/**
 * Starts the SDKs the app works through, once the user has agreed to the privacy terms: the RTC
 * SDK (signalling, screen stream, data channel) and the cast SDK (displays, audio, drag and drop).
 */
public abstract class SdkInitializer {
    private static boolean initialized = false;

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        RtcSdk.init(application);
        VivoCastSDK.init(application);
    }
}
