/*
 * Reports and switches the remote volume channel by reading and writing the RemoteOn audio
 * parameter on the inherited audio manager.
 */
package com.vivo.sdk.vivocastsdk.api.api_compatible_impl;

import com.vivo.sdk.vivocastsdk.api.api_impl.VivoAudioImpl;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * Audio API implementation that switches the remote volume channel through audio parameters.
 */

public class android_old_VivoAudioImpl extends VivoAudioImpl {
    private static final String TAG = "android_old_VivoAudioImpl";


    public android_old_VivoAudioImpl(){
        CastLog.logAlways(TAG,"init");
    }


    public boolean isRemoteVolumeChannel(ApiListener... listeners) {
        CastLog.i(TAG,"isRemoteVolumeChannel");
        // True unless the returned parameter string contains false, so an empty or unrecognized
        // reply counts as on.
        return !mAudioManager.getParameters("RemoteOn").contains("false");
    }

    public void setRemoteVolumeChannel(boolean on, ApiListener... listeners) {
        CastLog.i(TAG,"setRemoteVolumeChannel");

        // Only these two literal key=value strings are ever sent.
        if (on) {
            mAudioManager.setParameters("RemoteOn=true");
        } else {
            mAudioManager.setParameters("RemoteOn=false");
        }
    }

}
