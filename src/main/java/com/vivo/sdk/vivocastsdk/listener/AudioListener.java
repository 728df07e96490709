/*
 * Callbacks for audio stop, configuration completion with a code, and raw frame data plus its
 * config.
 */
package com.vivo.sdk.vivocastsdk.listener;

import com.vivo.sdk.vivocastsdk.bean.AudioConfig;

public interface AudioListener {

    void onAudioStop(AudioConfig audioConfig);

    void onConfigFinish(AudioConfig audioConfig, int code);

    void onFrame(byte[] data, int arrsize, int type, AudioConfig audioConfig);
}
