package glass2;

/**
 * GlassCallback 玻璃效果应用状态回调
 *
 */
public interface GlassCallback {
    /**
     * 玻璃效果应用状态回调
     *
     * @param isSuccess true表示玻璃效果应用成功，false表示应用失败
     */
    void isGlassSuccess(boolean isSuccess);
}
