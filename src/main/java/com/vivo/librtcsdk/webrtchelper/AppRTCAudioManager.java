/*
 * Manages audio routing for a call. start and resume save the current mode, speakerphone and mute
 * state. applyCommunicationMode then switches to MODE_IN_COMMUNICATION, unmutes the microphone and
 * runs updateAudioDeviceState. That method scans the outputs, picks one, and tells the listener
 * whenever the choice or the available set changes. stop restores the saved state and keeps the
 * listener so resume can restart, while release also drops the listener and device state. The
 * running flag turns repeated start, stop and resume calls into no-ops.
 */
package com.vivo.librtcsdk.webrtchelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

import app.log.RtcLog;

/**
 * 管理通话时的音频设备：开始时切换到通话模式并选择输出设备，停止时恢复原来的音频状态。
 */
public class AppRTCAudioManager {

    private static final String TAG = "AppRTCAudioManager";

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    public interface AudioManagerListener {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    public final Context context;
    public final AudioManager audioManager;
    public AudioManagerListener audioManagerListener;
    public boolean running;
    /**
     * MODE_INVALID until start or resume saves the real mode.
     */
    public int savedAudioMode = AudioManager.MODE_INVALID;
    public boolean savedIsSpeakerPhoneOn;
    public boolean savedIsMicrophoneMute;
    public AudioDevice selectedAudioDevice = AudioDevice.NONE;
    public Set<AudioDevice> audioDevices = new HashSet<>();

    public AppRTCAudioManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerListener listener, boolean useOpenSLES) {
        RtcLog.debug(TAG, "start useOpenSLES=" + useOpenSLES);
        // A second start keeps the first saved state and listener, so stop later restores the
        // state from before the first start.
        if (running) {
            RtcLog.warn(TAG, "AudioManager is already active");
            return;
        }
        audioManagerListener = listener;
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        running = true;
        applyCommunicationMode();
    }

    public final void applyCommunicationMode() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        updateAudioDeviceState();
    }

    /**
     * 有线耳机优先，其次蓝牙耳机，否则使用扬声器。
     */
    public final void updateAudioDeviceState() {
        Set<AudioDevice> available = new HashSet<>();
        // Only outputs are listed. Wired headsets, wired headphones and USB headsets all count as
        // WIRED_HEADSET, and Bluetooth SCO counts as BLUETOOTH.
        for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (info.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                    available.add(AudioDevice.WIRED_HEADSET);
                    break;
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    available.add(AudioDevice.BLUETOOTH);
                    break;
                default:
                    break;
            }
        }
        // The earpiece is listed only on devices with telephony; the speakerphone is always
        // listed.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            available.add(AudioDevice.EARPIECE);
        }
        available.add(AudioDevice.SPEAKER_PHONE);

        AudioDevice selected;
        // Example: with a USB headset and Bluetooth SCO both present, WIRED_HEADSET is picked.
        // With neither, the speaker is picked even when an earpiece is listed.
        if (available.contains(AudioDevice.WIRED_HEADSET)) {
            selected = AudioDevice.WIRED_HEADSET;
        } else if (available.contains(AudioDevice.BLUETOOTH)) {
            selected = AudioDevice.BLUETOOTH;
        } else {
            selected = AudioDevice.SPEAKER_PHONE;
        }
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        boolean useSco = selected == AudioDevice.BLUETOOTH;
        // SCO is started only when it is not already on. It is stopped only when leaving a device
        // that was previously selected as BLUETOOTH.
        if (useSco && !audioManager.isBluetoothScoOn()) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (!useSco && selectedAudioDevice == AudioDevice.BLUETOOTH) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }

        // The listener is called only when the choice or the device set changes. Set equality
        // ignores order, so a rescan that finds the same devices stays silent.
        if (selected != selectedAudioDevice || !available.equals(audioDevices)) {
            selectedAudioDevice = selected;
            audioDevices = available;
            if (audioManagerListener != null) {
                audioManagerListener.onAudioDeviceChanged(selectedAudioDevice, audioDevices);
            }
        }
    }

    /**
     * 恢复开始前的音频模式，保留监听器，之后可再 resume。
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Bluetooth SCO is turned off before the saved speaker, mute and mode values are restored.
        if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        RtcLog.debug(TAG, "AudioManager stopped");
    }

    public void resume() {
        // resume needs a listener from an earlier start, so it does nothing before any start or
        // after release.
        if (running || audioManagerListener == null) {
            return;
        }
        // The state is saved again, so the next stop restores what was current at resume, not at
        // the first start.
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        running = true;
        applyCommunicationMode();
    }

    public void release() {
        // stop runs while selectedAudioDevice still holds BLUETOOTH, so SCO is shut off before the
        // selection is reset to NONE.
        stop();
        audioManagerListener = null;
        selectedAudioDevice = AudioDevice.NONE;
        audioDevices.clear();
    }
}
