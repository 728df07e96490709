/*
 * Groups audio type, format, channel config, sample rate and an AudioListener list as private
 * fields without accessors.
 */
package com.vivo.sdk.vivocastsdk.bean;

import com.vivo.sdk.vivocastsdk.listener.AudioListener;

import java.util.List;

public class AudioConfig {
    private int audioType;
    private int type;

    private List<AudioListener>listeners;
    private int audioFormat;
    private int channelConfig;
    private int sampleRateInHz;
}
