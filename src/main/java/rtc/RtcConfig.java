/*
 * Holds the media settings for an RTC session: one video settings group, one audio settings group,
 * top-level switches, and an optional security value. The constructor only stores the two groups
 * it is given, so a null argument leaves that group null. The switches keep their field defaults
 * until they are assigned.
 */
package rtc;

import org.webrtc.VivoSec;

/**
 * RTC配置
 */
public class RtcConfig {
    public enum VideoSourceType{
        VIDEO_SOURCE_NULL,
        VIDEO_SOURCE_SCREEN,
        VIDEO_SOURCE_FRONT_CAMERA,
        VIDEO_SOURCE_BACK_CAMERA
    }
    public enum AudioSourceType{
        AUDIO_SOURCE_NULL,
        AUDIO_SOURCE_MIC
    }
    public static class VideoConfig {
        /**
         * The defaults describe a portrait 720x1280 stream at 30 fps from the front camera,
         * encoded as H265.
         */
        public VideoSourceType source = VideoSourceType.VIDEO_SOURCE_FRONT_CAMERA; //视频数据来源 屏幕/摄像头
        public int width = 720;
        public int height = 1280;
        public int fps = 30;
        public int rotation = 0;
        public String codec = "H265";
        public boolean enableHwCodec = true; //解码是否支持硬件codec，默认true
        public boolean enableHwEncode = true; //编码是否支持硬件codec，默认true
        public boolean enableSimulcast = false; //是否开启视频分级
        public boolean enableAutoFps = true; //是否自动调节帧率
        public boolean enableBitrateAdapt = true; //是否自动调节码率
    }
    public static class AudioConfig2 {
        public AudioSourceType source = AudioSourceType.AUDIO_SOURCE_MIC; //音频数据来源
        public int channels = 0; //音频通道数
        public String codec = "opus"; //音频编码格式
        public boolean enableNs = true; //是否开启ns算法
        public boolean enableAec = true; //是否开启aec算法
        public boolean enableAgc = true; //是否开启agc算法
    }
    public boolean enableVideo = false; //是否音视频传输，默认只发送音频
    public boolean enableAudio = true;
    public VideoConfig videoConfig;
    public AudioConfig2 audioConfig;
    public VivoSec security; //安全特征信息，默认为null

    /**
     * Neither group is copied, so later edits to the passed objects also change this config.
     */
    public RtcConfig(VideoConfig videoConfigParam, AudioConfig2 audioConfigParam){
        videoConfig = videoConfigParam;
        audioConfig = audioConfigParam;
    }
}
