package app.edittext;

import android.content.Context;

/**
 * 编辑框样式配置基类
 * <p>
 * 提供样式参数的默认值追踪和覆盖管理:
 * <ul>
 *   <li>defaultValue - 默认值</li>
 *   <li>value - setter 设置的覆盖值</li>
 *   <li>isOverridden() - true 表示已被 setter 覆盖</li>
 * </ul>
 *
 * @see EditTextStyle 统一样式状态
 */
public class StyleConfig {

    /** 上下文 */
    public Context context;
    /** 默认值 */
    public int defaultValue = -1;
    /** setter 设置的覆盖值 */
    public int value = -1;
    /** 是否已被 setter 覆盖 */
    public boolean overridden;

    /**
     * StyleConfig 构造。
     */
    public StyleConfig(Context ctx) {
        context = ctx;
    }

    /**
     * 清除多个 StyleConfig 的覆盖标志
     */
    public static void clearOverrides(StyleConfig... configs) {
        // A null or empty argument list does nothing; a null element inside the array throws.
        if (configs == null || configs.length == 0) {
            return;
        }
        for (StyleConfig config : configs) {
            config.overridden = false;
        }
    }

    /**
     * 获取当前值
     *
     * @return 未覆盖返回 defaultValue，已覆盖返回 value
     */
    public int getValue() {
        // The override wins only while overridden is set, so clearing the flag brings back
        // defaultValue without changing value.
        if (overridden) {
            return value;
        }
        return defaultValue;
    }

    /**
     * 是否已被 setter 覆盖
     *
     * @return true 表示已覆盖
     */
    public boolean isOverridden() {
        return overridden;
    }

    /**
     * Sets value.
     */
    public void setValue(int value) {
        this.value = value;
        overridden = true;
    }

    /**
     * 是否使用默认样式（未被 setter 覆盖且有默认值）
     *
     * @return true 表示使用默认样式
     */
    public boolean isDefaultSet() {
        // -1 means no default, so the default style applies only when a real default exists and no
        // setter has run.
        return !isOverridden() && defaultValue != -1;
    }
}
