/*
 * Receives WebRTC lifecycle, log, data channel and network events; an implementation is installed
 * through RtcSdk.setWebrtcCallback.
 */
package rtc;

public interface WebrtcCallback {
    /**
     * webrtc 初始化成功
     */
    void onWebrtcReady();

    /**
     * webrtc 已释放
     */
    void onWebrtcReleased();

    /**
     * webrtc 错误
     */
    void onWebrtcError();

    /**
     * 打印日志回调
     * @param log 日志内容
     */
    void onLog(String log);

    void onDataChannelStateChange(String state);

    void onDataChannelBufferedAmountChange(int state);

    /**
     * Text messages arrive here, and binary messages arrive through the overload below with a
     * service id byte.
     */
    void onReceiveDataChannelMsg(String message);

    void onReceiveDataChannelMsg(byte serviceId, byte[] data);

    void onNetworkStateChangeD(int state);
}
