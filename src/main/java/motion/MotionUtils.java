package motion;

import java.util.ArrayList;

import app.sybenix.SystemUtils;

/**
 * 运动计算工具类
 * 
 * <p>提供运动计算中常用的静态工具方法，包括：</p>
 * <ul>
 *   <li>带死区的钳位计算</li>
 *   <li>列表元素清理</li>
 *   <li>摩擦系数与运动参数的系统属性读取</li>
 * </ul>
 */
public abstract class MotionUtils {
    
    // 摩擦系数
    public static final float frictionThreshold = SystemUtils.getFloatProperty("persist.debug.test_calculate_friction", 1.93f);
    // 基础摩擦因子
    public static final float frictionFactor = SystemUtils.getFloatProperty("persist.debug.test_calculate_frictionfactor", 11.1f);
    // 摩擦因子缩放系数
    public static final float frictionFactorScale = SystemUtils.getFloatProperty("persist.debug.test_calculate_frictionfactor_factor", 0.1f);
    // Y轴方向运动系数
    public static final float yFactor = SystemUtils.getFloatProperty("persist.debug.test_calculate_Y_factor", 1.0f);
    // X轴方向运动系数
    public static final float xFactor = SystemUtils.getFloatProperty("persist.debug.test_calculate_X_factor", 1.0f);

    /**
     * 将值钳位到指定范围，支持死区
     * 
     * <p>计算逻辑：</p>
     * <ol>
     *   <li>取绝对值，与死区阈值比较。若小于死区，返回0.0。</li>
     *   <li>若绝对值大于最大值，则根据原始值正负，直接返回最大值或最小值。</li>
     *   <li>否则直接返回原始值。</li>
     * </ol>
     * 
     * @param value 输入值
     * @param deadZone 死区，输入值绝对值小于该值时返回0
     * @param maxAbsValue 最大/最小钳位边界，输入值绝对值大于该值时直接返回边界值
     * @return 钳位后的值
     */
    public static float clampWithDeadZone(float value, float deadZone, float maxAbsValue) {
        // The dead-zone test runs before the clamp, so a deadZone above maxAbsValue turns every
        // value below deadZone into 0 rather than into the bound.
        float abs = Math.abs(value);
        // The comparison is strict: a value whose magnitude equals deadZone is kept. With deadZone
        // 0.5, an input of 0.5 passes through and 0.49 becomes 0. A NaN input fails both tests and
        // is returned as NaN.
        if (abs < deadZone) return 0.0f;
        if (abs > maxAbsValue) {
            // Only the magnitude is capped and the sign is kept. With a bound of 3, an input of -5
            // gives -3 and 7 gives 3.
            return value > 0 ? maxAbsValue : -maxAbsValue;
        }
        return value;
    }

    /**
     * 从ArrayList中删除所有null元素
     * 
     * <p>计算逻辑：</p>
     * <ol>
     *   <li>从后向前遍历，便于安全删除。</li>
     *   <li>遇到null元素则移除。</li>
     * </ol>
     * 
     * @param list 待清理的ArrayList
     */
    public static void removeNulls(ArrayList list) {
        // The loop walks from the end so that each removal only shifts elements that were already
        // checked. Walking forward would skip the element that slides into the freed index. An
        // empty list never enters the loop.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == null) {
                // This is the index-based remove(int), not remove(Object), because i is a
                // primitive int.
                list.remove(i);
            }
        }
    }
}
