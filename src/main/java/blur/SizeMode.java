package blur;

/**
 * 模糊尺寸模式枚举，用于区分文本模糊和视图模糊的尺寸计算方式
 */
public enum SizeMode {
    /** 基于文本大小的模糊尺寸模式 */
    TEXT,
    /** 基于视图大小的模糊尺寸模式 */
    VIEW;

    /**
     * 获取所有尺寸模式枚举值
     *
     * @return 尺寸模式数组
     */
    public static SizeMode[] getAll() {
        // Returns a new array each call, so callers may change it freely.
        return new SizeMode[]{
                TEXT, VIEW
        };
    }
}
