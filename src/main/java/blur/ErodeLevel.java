package blur;

/**
 * 腐蚀强度枚举，定义不同腐蚀等级对应的腐蚀系数
 */
public enum ErodeLevel {
    // 枚举项：级别、默认腐蚀系数、是否可调节
    LEVEL_0(0, 0.00f, false),  // 无腐蚀（不可调节）
    /**
     * Erode coefficients are one sixth of the blur ones per level, e.g. level 5: 0.05 against
     * 0.30.
     */
    LEVEL_1(1, 0.01f, true),   // 极轻腐蚀
    LEVEL_2(2, 0.02f, true),   // 轻度腐蚀
    LEVEL_3(3, 0.03f, true),   // 中度腐蚀
    LEVEL_4(4, 0.04f, true),   // 强腐蚀
    LEVEL_5(5, 0.05f, true);   // 最强腐蚀

    // 腐蚀等级（1-5或0）
    public final int level;
    // 腐蚀系数（用于计算实际腐蚀半径）
    private float erodeCoefficient;
    // 是否可调节该等级的腐蚀系数（除0级默认不可调）
    public final boolean adjustable;

    /**
     * 枚举构造函数，初始化腐蚀等级属性
     *
     * @param level            腐蚀等级（0-5）
     * @param erodeCoefficient 腐蚀系数
     * @param adjustable       是否可调节
     */
    ErodeLevel(int level, float erodeCoefficient, boolean adjustable) {
        this.level = level;
        this.erodeCoefficient = erodeCoefficient;
        this.adjustable = adjustable;
    }

    /**
     * 根据模糊等级与参考尺寸计算实际腐蚀半径
     * <p>
     *     腐蚀半径 = 模糊等级归一化值 × 参考尺寸 × 腐蚀系数
     *
     * </p>
     *
     * @param blurLevel 模糊等级
     * @param size      参考尺寸
     * @return 腐蚀半径
     */
    public float calcErodeSize(BlurLevel blurLevel, float size) {
        // E.g. blur LEVEL_3 with size 60 at level 2: 0.6*60*0.02 = 0.72.
        return blurLevel.getNormalizedValue() * size * erodeCoefficient;
    }

    /**
     * 获取腐蚀系数
     *
     * @return 腐蚀系数值
     */
    public float getErodeCoefficient() {
        return erodeCoefficient;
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
     * 设置腐蚀系数（仅可调节的级别生效）
     *
     * @param coefficient 新的腐蚀系数值
     */
    public void setErodeCoefficient(float coefficient) {
        // LEVEL_0 stays at 0 whatever is passed.
        if (adjustable) {
            this.erodeCoefficient = coefficient;
        }
    }

    /**
     * 根据级别号获取对应的腐蚀等级枚举值
     *
     * @param level 腐蚀等级（0-5）
     * @return 对应的ErodeLevel枚举值，无效级别返回LEVEL_0
     */
    public static ErodeLevel fromLevel(int level) {
        for (ErodeLevel erodeLevel : values()) {
            if (erodeLevel.level == level) {
                return erodeLevel;
            }
        }
        // Unknown numbers fall back to LEVEL_0, which gives no erosion.
        return LEVEL_0;
    }

    /**
     * 获取所有腐蚀等级枚举值（0-5级别）
     *
     * @return 腐蚀等级数组
     */
    public static ErodeLevel[] getAll() {
        return new ErodeLevel[]{
                LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5
        };
    }
}
