/*
 * Static entry point for the audio features, forwarding every call to one shared VivoAudioImpl
 * chosen by ApiFactory. VivoCastSDK.init calls init once to create that delegate. Every public
 * method then goes through getVivoAudio, which reports through ErrorUtil when init has not run.
 * The methods add no logic of their own and return the delegate's results unchanged.
 */
package com.vivo.sdk.vivocastsdk.api;

import com.vivo.sdk.vivocastsdk.api.api_impl.VivoAudioImpl;
import com.vivo.sdk.vivocastsdk.bean.AudioConfig;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.listener.AudioListener;
import com.vivo.sdk.vivocastsdk.utils.ErrorUtil;

public class VivoAudioApi {
    private static final String TAG = "VivoAudioApi";
    private static VivoAudioImpl vivoAudio;

    /**
     * Synchronized and guarded by the null check, so repeated or concurrent calls create the
     * delegate only once and keep the first instance.
     */
    public static synchronized void init() {
        if (vivoAudio == null) {
            vivoAudio = ApiFactory.createAudioProxy();
        }
    }

    /**
     * Reports an uninitialised facade through ErrorUtil, then returns the field as it is. If that
     * report does not throw, the caller receives null, and its chained call raises a
     * NullPointerException.
     */
    private static VivoAudioImpl getVivoAudio() {
        if (vivoAudio == null) {
            ErrorUtil.throwRuntimeException(TAG, String.format("%s is null,should call VivoCastSDK.init(application) first,Otherwise it will trigger a NullPointerException",
                    "vivoAudio"));
        }
        return vivoAudio;
    }

    public static boolean isExistDpDevice(ApiListener... apiListener) {
        return getVivoAudio().isExistDpDevice(apiListener);

    }

    public static boolean isUsingLocalAudio(ApiListener... apiListener) {
        return getVivoAudio().isUsingLocalAudio(apiListener);

    }

    public static void initAudio(AudioConfig audioConfig, ApiListener... apiListener) {
        getVivoAudio().initAudio(audioConfig);
    }

    public static void switchAudio(boolean toConnectDp, ApiListener... apiListener) {
        getVivoAudio().switchAudio(toConnectDp, apiListener);
    }

    public static void setRemoteVolumeChannel(boolean allow, ApiListener... apiListener) {
        getVivoAudio().setRemoteVolumeChannel(allow);
    }

    public static boolean isRemoteVolumeChannel(ApiListener... apiListener) {
        return getVivoAudio().isRemoteVolumeChannel();

    }

    public static String getDpDeviceName(ApiListener... apiListener) {
        return getVivoAudio().getDpDeviceName(apiListener);
    }

    public static String getDpUniqueId(ApiListener... apiListener) {
        return getVivoAudio().getDpUniqueId(apiListener);

    }

    /**
     * The AudioListener goes to the shared delegate, and stopRecord later reaches the same
     * delegate instance to end the recording.
     */
    public static void startRecord(AudioListener audioListener, ApiListener... apiListener) {
        getVivoAudio().startRecord(audioListener);
    }

    public static void stopRecord(ApiListener... apiListener) {
        getVivoAudio().stopRecord();
    }

}
