/*
 * Converts a one-based index to a zero-based one; zero is rejected by throwing a
 * NullPointerException.
 */
package app.color;

/** 零基转换工具 */
public abstract class IndexUtil {
    /** 零基转换，0 为非法值 */
    public static int toZeroBased(int index) {
        if (index == 0) {
            throw null;
        }
        return index - 1;
    }
}
