package glass2;

/**
 * GlassEffect 玻璃效果接口，定义核心功能
 *
 */
public interface GlassEffect {

    /**
     * 设置折射中心点位置
     *
     * @param pointX 中心点X坐标
     * @param pointY 中心点Y坐标
     */
    void setRefractionPosition(float pointX, float pointY);

    /**
     * 设置折射强度
     *
     * @param intensity 折射强度
     */
    void setRefractionIntensity(float intensity);

    /**
     * 获取当前折射强度
     *
     * @return 折射强度
     */
    float getRefractionIntensity();

    /**
     * 获取当前折射范围
     *
     * @return 当前折射范围
     */
    float getRefractionRange();

    /**
     * 检查玻璃效果是否启用
     *
     * @return true表示已启用玻璃效果，false表示未启用
     */
    boolean isGlassEnabled();

    /**
     * 设置动画状态
     *
     * @param isAnimating true表示正在执行动画，false表示动画结束
     */
    default void setAnimating(boolean isAnimating) {
    }

    /**
     * 设置玻璃效果的透明度（0 透明，1 不透明）；玻璃效果由视图承载时即为该视图的透明度。
     *
     * @param alpha 透明度
     */
    default void setGlassAlpha(float alpha) {
        if (this instanceof android.view.View) {
            ((android.view.View) this).setAlpha(alpha);
        }
    }

    /**
     * 清除玻璃效果
     */
    void clearGlass();
}
