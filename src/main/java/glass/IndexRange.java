/*
 * Static check that an effect level lies in 0 to 4 inclusive.
 */
package glass;

/**
 * 效果等级范围校验
 */
public interface IndexRange {
    /**
     * 验证效果等级是否有效（0 到 4）
     */
    static boolean isValidLevel(int level) {
        return level >= 0 && level <= 4;
    }

}
