package rtc;

/**
 * 连接状态监听
 */
public interface ConnectionStateListener {
    /**
     * 连接状态变化回调
     * @param state 连接状态
     */
    void onStatusChange(int state);
}
