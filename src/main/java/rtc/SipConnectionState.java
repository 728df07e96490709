package rtc;

/**
 * sip连接状态枚举
 */
public enum SipConnectionState {
    /**
     * 准备与服务作建立连接
     */
    PENDING,
    /**
     * sip连接建立中
     */
    CONNECTING,
    /**
     * sip连接建立成功，媒体连接未建立
     */
    SIGNALING_CONNECTED,
    /**
     * sip与媒体连接都已建立
     */
    SIPANDMEDIA_CONNECTED,
    /**
     * sip连接断开中
     */
    SIPDISCONNECTING,
    /**
     * sip连接已断开
     */
    DISCONNECTED
}
