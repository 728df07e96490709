package app.diag;

/**
 * 渲染开关
 */
public abstract class RenderSwitch {
    /**
     * 渲染总开关，默认值为 true
     */
    public static boolean enabled = true;
}
