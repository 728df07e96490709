package blur;

/**
 * 模糊强度枚举，定义不同模糊等级对应的模糊半径系数
 */
public enum BlurLevel {
    // 枚举项：级别、默认模糊系数、是否可调节
    LEVEL_0(0, 0.00f, false),  // 无模糊（不可调节）
    /**
     * Each level's coefficient scales text size; calcBlurSize also multiplies by level/5, e.g.
     * level 3 at size 60: 0.6*60*0.18 = 6.48.
     */
    LEVEL_1(1, 0.06f, true),   // 极轻模糊
    LEVEL_2(2, 0.12f, true),   // 轻度模糊
    LEVEL_3(3, 0.18f, true),   // 中度模糊
    LEVEL_4(4, 0.24f, true),   // 强度模糊
    LEVEL_5(5, 0.30f, true);   // 最强模糊

    // 模糊等级（1-5或0）
    public final int level;
    // 模糊系数（用于计算实际模糊半径）
    private float blurCoefficient;
    // 是否可调节该等级的模糊系数（除0级默认不可调）
    public final boolean adjustable;

    /**
     * 枚举构造函数，初始化模糊等级属性
     *
     * @param level           模糊等级
     * @param blurCoefficient 模糊系数
     * @param adjustable      是否可调节
     */
    BlurLevel(int level, float blurCoefficient, boolean adjustable) {
        this.level = level;
        this.blurCoefficient = blurCoefficient;
        this.adjustable = adjustable;
    }

    /**
     * 根据文本尺寸和模糊级别计算实际模糊半径
     *
     * @param textSize 文本大小
     * @return 模糊半径
     */
    public float calcBlurSize(float textSize) {
        return getNormalizedValue() * textSize * blurCoefficient;
    }

    /**
     * 获取模糊系数
     *
     * @return 模糊系数值
     */
    public float getBlurCoefficient() {
        return blurCoefficient;
    }

    /**
     * 获取标准化等级值（用于不同级别间的比例计算）
     *
     * @return 标准化值（0.0-1.0）
     */
    public float getNormalizedValue() {
        return level / 5.0f; // 基于最大级别5进行标准化
    }

    /**
     * 设置模糊系数（仅可调节的级别生效）
     *
     * @param coefficient 新的模糊系数值
     */
    public void setBlurCoefficient(float coefficient) {
        // LEVEL_0 ignores new values, so its coefficient always stays 0.
        if (adjustable) {
            this.blurCoefficient = coefficient;
        }
    }

    /**
     * 根据级别号获取对应的模糊等级枚举值
     *
     * @param level 模糊等级（0-5）
     * @return 对应的BlurLevel枚举值，无效级别返回LEVEL_0
     */
    public static BlurLevel fromLevel(int level) {
        // 遍历枚举值匹配级别号，默认返回LEVEL_0
        for (BlurLevel blurLevel : values()) {
            if (blurLevel.level == level) {
                return blurLevel;
            }
        }
        return LEVEL_0;
    }

    /**
     * 获取所有模糊等级枚举值（0-5级别）
     *
     * @return 模糊等级数组
     */
    public static BlurLevel[] getAll() {
        return new BlurLevel[]{
                LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5
        };
    }
}
