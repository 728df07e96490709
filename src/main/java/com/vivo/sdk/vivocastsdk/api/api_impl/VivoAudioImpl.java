/*
 * Reads a DP descriptor file to detect a DP device and to pull out its name and id, and switches
 * audio between local output and an HDMI output. isExistDpDevice gates isUsingLocalAudio and
 * switchAudio: when the file is absent or its header does not match, the first reports local audio
 * and the second does nothing. switchAudio finds an HDMI output, stores it in the audioDeviceInfo
 * field, and sets its wired connection state through an AudioManager method reached by reflection.
 * The remote volume channel is written and read as the RemoteOn audio parameter.
 */
package com.vivo.sdk.vivocastsdk.api.api_impl;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.text.TextUtils;

import com.vivo.sdk.vivocastsdk.bean.AudioConfig;
import com.vivo.sdk.vivocastsdk.bean.StringConstant;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.listener.AudioListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.sdk.vivocastsdk.utils.ErrorUtil;
import com.vivo.sdk.vivocastsdk.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * @Description Class used for display device local audio switch
 */
public class VivoAudioImpl {

    private static final String TAG = "VivoAudioImpl";

    /**
     * Resolved once in the constructor and used by the remote volume channel methods;
     * isUsingLocalAudio and switchAudio fetch their own AudioManager instead.
     */
    public AudioManager mAudioManager;
    /**
     * Set by switchAudio to the last HDMI output it finds and never reset to null, so a device
     * found in an earlier call stays set when a later call finds none.
     */
    AudioDeviceInfo audioDeviceInfo = null;

    /**
     * ErrorUtil.throwIllegalArgumentException is called when no application context is available;
     * otherwise the AudioManager comes from that context.
     */
    public VivoAudioImpl() {
        CastLog.logAlways(TAG, "init");
        Context context = ContextUtil.getApplication();
        if (null == context) {
            ErrorUtil.throwIllegalArgumentException(TAG, "application is null when create VivoAudioImpl");
        }
        mAudioManager = context.getSystemService(AudioManager.class);
    }


    /**
     * @return dpdevicename
     */
    public String getDpDeviceName(ApiListener... apiListeners) {
        // Reads up to 1024 bytes of the DP file and builds the name from bytes 90 to 107, keeping
        // only values from 32 to 122 (space through 'z'). Zero bytes, including those left
        // unfilled when the file is shorter, are skipped. Example: bytes 0, 'A', 'B' at 90 to 92
        // give a name starting "AB". Any I/O error returns null.
        try {
            File file = new File(StringConstant.getDPFilePath());
            CastLog.d(TAG, "getDpDeviceName filePath:" + file.getPath());
            if (!file.exists()) {
                CastLog.d(TAG, "getDpDeviceName file does not exist.");
                return null;
            }
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            is.read(buffer);
            StringBuilder nameString = new StringBuilder();
            for (int i = 90; i < 108; i++) {
                if (buffer[i] >= 32 && buffer[i] <= 122) {
                    char c = (char) buffer[i];
                    String temp = String.valueOf(c);
                    //提取出来的dpdeviceName可能前面会有不可见字符，从可见字符开始拼接
                    nameString.append(temp);
                }
            }
            return nameString.toString();
        } catch (Exception e) {
            CastLog.e(TAG, "getDpDeviceName Exception e:" + e);
            return null;
        }
    }

    /**
     * @return dpuniqueid
     */
    public String getDpUniqueId(ApiListener... apiListeners) {
        // Converts the whole 1024-byte buffer to hex with StringUtil.bytesToHexString and returns
        // hex characters 16 through 35. Null is returned when the file is missing, when the hex
        // string is empty, or when anything throws, including charAt on a hex string shorter than
        // 36 characters.
        try {
            File file = new File(StringConstant.getDPFilePath());
            CastLog.d(TAG, "getDpUniqueId filePath:" + file.getPath());
            if (!file.exists()) {
                CastLog.d(TAG, "getDpUniqueId file does not exist.");
                return null;
            }
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            is.read(buffer);
            String hexString = StringUtil.bytesToHexString(buffer);
            if (TextUtils.isEmpty(hexString)) {
                return null;
            }
            StringBuilder nameString = new StringBuilder();
            //取DP串中唯一序列号长度实际为20位，起始地址是16
            for (int i = 16; i < 36; i++) {
                //从buffer中间取20位，起始字符是16
                nameString.append(hexString.charAt(i));
            }
            return nameString.toString();
        } catch (Exception e) {
            CastLog.e(TAG, "getDpUniqueId Exception e:" + e);
            return null;
        }
    }

    /**
     * @return isExistDpDevice
     */
    public boolean isExistDpDevice(ApiListener... apiListeners) {
        // Compares the first 16 hex characters of the buffer with StringConstant.DP_HEAD_HEX; a
        // missing file or any exception, such as a hex string shorter than 16 characters, gives
        // false.
        try {
            File file = new File(StringConstant.getDPFilePath());
            CastLog.d(TAG, "isExistDpDevice filePath:" + file.getPath());
            if (!file.exists()) {
                CastLog.d(TAG, "isExistDpDevice file does not exist.");
                return false;
            }
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            is.read(buffer);

            String hexString = StringUtil.bytesToHexString(buffer);
            //取DP固定头长度实际为16位，起始地址是0
            StringBuilder dpSring = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                dpSring.append(hexString.charAt(i));
            }
            CastLog.logAlways(TAG, "dp string " + dpSring.toString());
            return TextUtils.equals(dpSring.toString(), StringConstant.DP_HEAD_HEX);
        } catch (Exception e) {
            CastLog.e(TAG, "isExistDpDevice Exception e:" + e);
            return false;
        }
    }

    public void initAudio(AudioConfig audioConfig) {

    }

    public void startRecord(AudioListener audioListener) {

    }

    public void stopRecord() {

    }

    public boolean isUsingLocalAudio(ApiListener... apiListeners) {
        boolean result = false;
        // Returns false when the version check is nonzero. Otherwise, local audio counts as in use
        // (true) when no DP device is detected or when no output has type TYPE_HDMI; the first
        // HDMI output found returns false at once.
        int ret = CheckUtil.checkVersion(-1, 29, "isUsingLocalAudio", apiListeners);
        CastLog.d(TAG,"check_result:" + "isUsingLocalAudio");
        if (ret != 0) {
            return result;
        }

        AudioManager manager = (AudioManager)ContextUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (!isExistDpDevice()) {
            CastLog.logAlways(TAG, "isExistDpDevice  false ");
            return true;
        }
        AudioDeviceInfo[] audioDevicesInfo = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (int i = 0; i < audioDevicesInfo.length; i++) {
            if (audioDevicesInfo[i].getType() == AudioDeviceInfo.TYPE_HDMI) {
                CastLog.logAlways(TAG, "find TYPE_HDMI output device add");
                return false;
            }
        }
        CastLog.logAlways(TAG, "no HDMI device");
        result = true;
        return result;
    }




    /**
     * Switch audio gain mode for DP devices
     * openPad: true  library use local sound, DP will close vxtr
     * openPad: false library use vxtr, DP will open vxtr
     *
     */
    public void switchAudio(boolean openPad, ApiListener... apiListeners) {
        // Does nothing when the version check is nonzero, when no DP device is detected, or when
        // audioDeviceInfo is still null after the scan.
        int ret = CheckUtil.checkVersion(-1, 29, "switchAudio", apiListeners);
        CastLog.d(TAG,"check_result:" + "switchAudio");
        if (ret != 0) {
            return;
        }


        AudioManager manager = (AudioManager)ContextUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (!isExistDpDevice()) {
            CastLog.logAlways(TAG, "isExistDpDevice  false ");
            return;
        }

        AudioDeviceInfo[] audioDevicesInfo = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        // When several HDMI outputs exist, the loop keeps the last one in the returned array.
        for (int i = 0; i < audioDevicesInfo.length; i++) {
            if (audioDevicesInfo[i].getType() == AudioDeviceInfo.TYPE_HDMI) {
                String name = "name = " + audioDevicesInfo[i].getProductName();
                String type = "type = " + audioDevicesInfo[i].getType();
                String address = "address = " + audioDevicesInfo[i].getAddress();
                String id = "id = " + audioDevicesInfo[i].getId();
                int hashCode = audioDevicesInfo[i].hashCode();
                audioDeviceInfo = audioDevicesInfo[i];
            }
        }
        if (audioDeviceInfo == null) {
            CastLog.logAlways(TAG, "can't find HDMI audio device");
            return;
        }
        try {
            // The state argument is 1 when openPad is false and 0 when it is true, and it is sent
            // with the stored device's address and product name; a missing method or a failed
            // invoke is only logged.
            Method setWiredDeviceConnectionState = AudioManager.class.
                    getMethod("setWiredDeviceConnectionState",
                            int.class , int.class, String.class, String.class);
            setWiredDeviceConnectionState.setAccessible(true);

            CastLog.logAlways(TAG, "setWiredDeviceConnectionState openPad = " + openPad);
            // 1024: HDMI output device type
            setWiredDeviceConnectionState.invoke(manager, 1024,
                    !openPad ? 1:0 , audioDeviceInfo.getAddress(), audioDeviceInfo.getProductName());
        } catch (Exception e) {
            CastLog.d(TAG, e.getMessage());
        }
    }

    /**
     *  sl：setRemoteVolumeChannel(true);vxtr sl：setRemoteVolumeChannel(false);
     *
     */
    public void setRemoteVolumeChannel(boolean value) {
        // Writes RemoteOn=true or RemoteOn=false as an AudioManager parameter string, which
        // isRemoteVolumeChannel reads back.
        CastLog.i(TAG, "setRemoteVolumeChannel");
        if (value) {
            mAudioManager.setParameters("RemoteOn=true");
        } else {
            mAudioManager.setParameters("RemoteOn=false");
        }
    }

    /**
     *  @return  true is remote volume channel，false speaker   vxtr
     *
     */
    public boolean isRemoteVolumeChannel() {
        // Any reply without the text "false" counts as remote, so an empty reply returns true;
        // only a reply containing "false" returns false.
        CastLog.i(TAG, "isRemoteVolumeChannel");
        return !mAudioManager.getParameters("RemoteOn").contains("false");
    }
}
