package app.zalrinix;

/**
 * This is a single callback for a change of an enabled state.
 */
public interface BlurCallback {
    /**
     * 状态变化回调
     * @param enabled 新状态
     */
    void onEnabledChanged(boolean enabled);
}
