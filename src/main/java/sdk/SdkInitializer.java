/*
 * Runs the one-time start-up of the RTC SDK, the cast SDK and the upgrade library in that order;
 * the synchronized static flag makes later or concurrent calls return without starting anything
 * twice.
 */
package sdk;

import android.app.Application;

import com.vivo.identifier.IdentifierManager;
import com.vivo.sdk.vivocastsdk.api.VivoCastSDK;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.bean.Identifier;

import rtc.RtcSdk;

/**
 * Starts the SDKs the app works through, once the user has agreed to the privacy terms: the RTC
 * SDK (signalling, screen stream, data channel), the cast SDK (displays, audio, drag and drop) and
 * the upgrade library, as the settings screen initialises it, before the tab screen's update check.
 */
public abstract class SdkInitializer {
    private static boolean initialized = false;

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        // Set before the SDK calls, so a call that throws still counts as done and is not retried.
        initialized = true;
        RtcSdk.init(application);
        VivoCastSDK.init(application);
        UpgrageModleHelper.getInstance().initialize(application, new Identifier() {
            @Override
            public String getVaid() {
                // The upgrade library obtains the identifier through this callback, read from the
                // application context whenever the library calls it.
                return IdentifierManager.getVAID(application.getApplicationContext());
            }
        });
    }
}
