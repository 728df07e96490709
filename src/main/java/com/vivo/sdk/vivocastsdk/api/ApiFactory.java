/*
 * Chooses which implementation backs each public API facade, and hands out the system cast
 * manager. Each create*Proxy method asks CheckUtil.checkVersion whether API_1 is available with
 * ANDROID_NULL. If it is, the method builds the current implementation; otherwise it builds the
 * matching android_old_ class, which must extend the same return type. The facades call these
 * factories once from their init methods. getCastManager looks up the platform service on first
 * use and keeps it in a static field.
 */
package com.vivo.sdk.vivocastsdk.api;

import android.annotation.SuppressLint;

import com.vivo.sdk.vivocastsdk.api.api_compatible_impl.android_old_CommonImpl;
import com.vivo.sdk.vivocastsdk.api.api_compatible_impl.android_old_VivoAudioImpl;
import com.vivo.sdk.vivocastsdk.api.api_compatible_impl.android_old_VivoDisplayImpl;
import com.vivo.sdk.vivocastsdk.api.api_compatible_impl.android_old_VivoDragImpl;
import com.vivo.sdk.vivocastsdk.api.api_impl.VivoAudioImpl;
import com.vivo.sdk.vivocastsdk.api.api_impl.VivoCommonImpl;
import com.vivo.sdk.vivocastsdk.api.api_impl.VivoDisplayImpl;
import com.vivo.sdk.vivocastsdk.api.api_impl.VivoDragImpl;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.sdk.vivocastsdk.utils.ErrorUtil;

import vivo.app.vivocast.VivoCastManager;

import version.AndroidVersion;
import version.ApiVersion;

public class ApiFactory {
    private static final String TAG = "ApiFactory";
    /**
     * System service name passed to getSystemService; the returned object is cast straight to
     * VivoCastManager.
     */
    private static final String SERVICE_NAME = "vivo_cast_service";

    /**
     * VivoCastService
     */
    private static VivoCastManager castManager;

    /**
     * All four factories use the same version test, so for a given CheckUtil result every facade
     * gets either the current or the old implementation together.
     */
    public static VivoDragImpl createDragProxy() {
        if (CheckUtil.checkVersion(ApiVersion.API_1, AndroidVersion.ANDROID_NULL)) {
            return new VivoDragImpl();
        } else {
            return new android_old_VivoDragImpl();
        }
    }

    public static VivoDisplayImpl createDisplayProxy() {
        if (CheckUtil.checkVersion(ApiVersion.API_1, AndroidVersion.ANDROID_NULL)) {
            return new VivoDisplayImpl();
        } else {
            return new android_old_VivoDisplayImpl();
        }
    }

    public static VivoCommonImpl createCommonProxy() {
        if (CheckUtil.checkVersion(ApiVersion.API_1, AndroidVersion.ANDROID_NULL)) {
            return new VivoCommonImpl();
        } else {
            return new android_old_CommonImpl();
        }
    }

    public static VivoAudioImpl createAudioProxy() {
        if (CheckUtil.checkVersion(ApiVersion.API_1, AndroidVersion.ANDROID_NULL)) {
            return new VivoAudioImpl();
        } else {
            return new android_old_VivoAudioImpl();
        }
    }

    /**
     * @return cast manager
     */
    @SuppressLint("WrongConstant")
    public static VivoCastManager getCastManager() {
        // Requires VivoCastSDK.init to have stored the application in ContextUtil, because the
        // lookup below dereferences it.
        if (ContextUtil.getApplication() == null) {
            ErrorUtil.throwRuntimeException(TAG, "NullPointerException:SDK not init");
        }
        // The service is looked up on the first call and cached, so later calls reuse the static
        // field without asking the system again.
        if (castManager == null) {
            castManager = (VivoCastManager) ContextUtil.getApplication().getSystemService(SERVICE_NAME);
            CastLog.logAlways(TAG, "castManager = " + castManager);
        }
        // When the system has no such service, the field stays null and a fresh VivoCastManager
        // built on the application is returned. That instance is not cached, so each later call
        // repeats the lookup and, if the lookup still fails, builds another instance.
        VivoCastManager manager = castManager;
        if (manager == null) {
            CastLog.logAlways(TAG, "getCastManager = null");
            manager = new VivoCastManager(ContextUtil.getApplication());
        }
        return manager;
    }
}
