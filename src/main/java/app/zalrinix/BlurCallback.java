package app.zalrinix;

/**
 * This is a single callback for a change of an enabled state.
 */
public interface BlurCallback {
    /**
     * 状态变化回调
     * @param enabled 新状态
     */
    default void onEnabledChanged(boolean enabled) {
        onBlurResult(enabled);
    }

    /**
     * The same change under the name the widgets use: whether blur took effect.
     * @param result 是否使用模糊
     */
    default void onBlurResult(boolean result) {
    }
}
