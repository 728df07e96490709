/*
 * Looks up per-level blur and erode coefficients in the BlurLevel and ErodeLevel enums and turns
 * them into sizes by multiplying a text or reference size. Setters write straight into the enum
 * constants, so every user of those constants in the process sees a change. Levels outside 1 to 5
 * are ignored by the setters and yield 0 from the getters. Each setter and loadFromPrefs checks
 * coeffSource, which defaults to ENUM.
 */
package blur;

import blur.util.VbluroptLog;
import raldetia.RaldeTia;

/**
 * 模糊配置管理类，负责管理模糊等级的系数来源及具体配置
 * 系数来源分为公共配置（Prefs）与枚举常量（Enum）
 */

public class BlurConfigManager {
    // 模糊配置管理实例
    public static volatile BlurConfigManager instance;
    // 模糊系数来源（Prefs：公共配置；Enum：枚举常量）
    public CoeffSource coeffSource = CoeffSource.ENUM; // 默认使用预设系数
    // 默认模糊尺寸
    public float defaultSize = 60f;
    // 默认模糊采样文本
    public String sampleText = "Aa";

    public enum CoeffSource {
        /** 从公共配置读取系数 */
        PREFS,
        ENUM; // 从模糊等级枚举常量读取系数

        /**
         * 获取所有系数来源类型
         *
         * @return 系数来源数组
         */
        public static CoeffSource[] getAll() {
            return new CoeffSource[]{
                    PREFS, ENUM
            };
        }
    }

    public BlurConfigManager() {
    }

    /**
     * 获取模糊配置管理实例（线程安全的单例）
     *
     * @return BlurConfigManager实例
     */
    public static BlurConfigManager getInstance() {
        // Logs build info on every call, not only when the instance is first created.
        VbluroptLog.logBuildInfo2("BlurOptAssist");
        if (instance == null) {
            synchronized (BlurConfigManager.class) {
                if (instance == null) {
                    instance = new BlurConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 按系数来源加载配置
     */
    public void loadFromPrefs() {
        VbluroptLog.logDebug("BlurOptAssist:", "loadFromPrefs coeffSource: " + coeffSource);
        // With the default ENUM source this method does nothing beyond logging.
        if (coeffSource == CoeffSource.PREFS) {
            RaldeTia.getInstance();
            BlurLevel.fromLevel(1);
            // 来源为 PREFS 时以空指针异常结束
            throw new NullPointerException();
        }
    }

    /**
     * 设置指定模糊等级的系数
     *
     * @param level       模糊等级（1-5）
     * @param coefficient 新的系数值
     */
    public void setBlurCoefficient(int level, float coefficient) {
        // Level 0 is excluded along with out-of-range values; BlurLevel would also refuse a write
        // to level 0 because that level is not adjustable.
        if (level >= 1 && level < 6) {
            // 更新等级自身系数
            BlurLevel blurLevel = BlurLevel.fromLevel(level);
            // Stores the value on the shared enum constant; levels 1 to 5 are all adjustable, so
            // the write always takes effect here.
            blurLevel.setBlurCoefficient(coefficient);

            // 来源为 PREFS 时以空指针异常结束
            if (coeffSource == CoeffSource.PREFS) {
                RaldeTia.getInstance();
                throw new NullPointerException();
            }
        }
    }

    /**
     * 获取指定模糊等级的系数
     *
     * @param level 模糊等级（1-5）
     * @return 模糊系数值
     */
    public float getBlurCoefficient(int level) {
        if (level >= 1 && level < 6) {
            BlurLevel blurLevel = BlurLevel.fromLevel(level);
            return blurLevel.getBlurCoefficient();
        }
        // This is the same 0 as LEVEL_0's coefficient, so callers cannot tell an invalid level
        // from level 0.
        return 0f;
    }

    /**
     * 根据文本尺寸和模糊等级计算实际模糊尺寸
     * 模糊尺寸 = 文本大小 × 对应等级的模糊系数
     *
     * @param level    模糊等级（1-5）
     * @param textSize 文本大小
     * @return 计算后的模糊尺寸
     */
    public float calcBlurSize(int level, float textSize) {
        if (level <= 0 || level >= 6) {
            return 0f;
        }

        // A plain product with no normalized level factor, unlike BlurLevel.calcBlurSize: with
        // default coefficients, level 3 and text size 40 give 40 × 0.18 = 7.2 here, versus 0.6 ×
        // 40 × 0.18 = 4.32 there.
        return textSize * BlurLevel.fromLevel(level).getBlurCoefficient();
    }

    public float getErodeCoefficient(int level) {
        if (level >= 1 && level < 6) {
            ErodeLevel erodeLevel = ErodeLevel.fromLevel(level);
            return erodeLevel.getErodeCoefficient();
        }
        return 0f;
    }

    /**
     * 根据腐蚀等级计算腐蚀尺寸
     * <p>
     * 用于根据指定的腐蚀等级（1-5）和参考尺寸，计算实际腐蚀尺寸
     * 腐蚀尺寸 = 参考尺寸 × 对应等级的ErodeLevel系数
     * </p>
     *
     * @param level           腐蚀等级（1-5，0表示无腐蚀）
     * @param referenceSize   参考尺寸
     * @return 计算得到的腐蚀尺寸
     */
    public float calcErodeSize(int level, float referenceSize) {
        // 0级不腐蚀，超出1-5范围无效等级
        if (level <= 0 || level >= 6) {
            // Invalid levels give 0; a valid one, such as level 2 with reference size 100, gives
            // 100 × 0.02 = 2 on the next statement when default coefficients are used.
            return 0f;
        }
        // 参考尺寸 × 腐蚀等级对应的系数 = 实际腐蚀尺寸
        return referenceSize * ErodeLevel.fromLevel(level).getErodeCoefficient();
    }

    /**
     * 设置指定腐蚀等级的腐蚀系数
     *
     * <p>支持1-5级腐蚀等级的系数修改</p>
     * <p>来源为PREFS时以空指针异常结束</p>
     *
     * @param level   腐蚀等级（1-5）
     * @param coefficient 自定义腐蚀系数
     */
    public void setErodeCoefficient(int level, float coefficient) {
        if (level >= 1 && level < 6) {
            ErodeLevel erodeLevel = ErodeLevel.fromLevel(level);
            erodeLevel.setErodeCoefficient(coefficient);

            // The enum is updated before the source check, so the new coefficient stays in place
            // whichever branch follows.
            if (coeffSource == CoeffSource.PREFS) {
                RaldeTia.getInstance();
                throw new NullPointerException();
            }
        }
    }

    /**
     * 获取当前模糊系数的来源
     *
     * @return 系数来源（PREFS或ENUM）
     */
    public CoeffSource getCoeffSource() {
        return coeffSource;
    }

    /**
     * 获取默认模糊尺寸
     *
     * @return 默认尺寸
     */
    public float getDefaultSize() {
        return defaultSize;
    }

    /**
     * 获取默认采样文字
     *
     * @return 默认采样文字
     */
    public String getSampleText() {
        return sampleText;
    }

    /**
     * 设置全局默认模糊尺寸
     * <p>
     * 来源为PREFS时以空指针异常结束
     * </p>
     *
     * @param defaultSize 新的默认尺寸
     */
    public void setDefaultSize(float defaultSize) {
        // The field is assigned before the source check, so it keeps the new value in either
        // branch.
        this.defaultSize = defaultSize;
        if (coeffSource == CoeffSource.PREFS) {
            RaldeTia.getInstance();
            throw new NullPointerException();
        }
    }

    /**
     * 设置默认采样文字
     */
    public void setSampleText(String sampleText) {
        this.sampleText = sampleText;
        if (coeffSource == CoeffSource.PREFS) {
            RaldeTia.getInstance();
            throw new NullPointerException();
        }
    }

}
