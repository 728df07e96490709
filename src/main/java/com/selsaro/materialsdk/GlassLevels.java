package com.selsaro.materialsdk;

import glass.MaterialLog;

/**
 * GlassSetting 级别与整数值的转换工具
 * <p>
 * 维护的映射：
 * <pre>
 *   STRONG = 0  →  MEDIUM = 1  →  WEAK = 2  →  OFF = 3
 * </pre>
 * 数字越小级别越高（STRONG 最高），OFF 最低。
 * null 及其他取值均视为 OFF。
 *
 * @see Scene.GlassSetting
 */
public abstract class GlassLevels {
    /**
     * GlassSetting → Int
     * <p>
     * 备注：数字越小，设置级别越高
     * @param setting GlassSetting 枚举值
     * @return 整数值
     */
    public static int toLevel(Scene2.GlassSetting setting) {
        // Null is treated as OFF, the weakest level, so comparisons never raise a stronger level.
        if (setting == null) {
            MaterialLog.error("GlassInterSetting toInt", "GlassSetting is null");
            return OFF;
        }
        switch (setting) {
            case STRONG: return STRONG;
            case MEDIUM: return MEDIUM;
            case WEAK:   return WEAK;
            // OFF and STRONG_OR_MEDIUM both map to 3 because the combined value only appears
            // before a scene is expanded.
            default:     return OFF;
        }
    }

    /**
     * Order matters: callers compare these numbers, and a smaller number means stronger glass.
     */
    private static final int STRONG = 0;
    private static final int MEDIUM = 1;
    private static final int WEAK = 2;
    private static final int OFF = 3;
}
