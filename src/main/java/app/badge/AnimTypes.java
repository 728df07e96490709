/*
 * Turns an int of animation flags into four yes/no tests, each checking one bit through
 * CommonUtils.hasFlag: 1, 2, 4 or 1024.
 */
package app.badge;

import com.torviria.core.utils.CommonUtils;

public abstract class AnimTypes {

    public static boolean isInstant(int flags) {
        return CommonUtils.hasFlag(flags, 1);
    }

    public static boolean hasScaleAnim(int flags) {
        return CommonUtils.hasFlag(flags, 2);
    }

    public static boolean hasAlphaAnim(int flags) {
        return CommonUtils.hasFlag(flags, 4);
    }

    public static boolean isRemoveOnEnd(int flags) {
        return CommonUtils.hasFlag(flags, 1024);
    }
}
