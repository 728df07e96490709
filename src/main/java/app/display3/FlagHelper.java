/*
 * Bit tests over an int of anchor flags, where several bits may be set at once. The blur checks
 * also require BlurUtils to report blur support for the context, so a flag alone never turns blur
 * on where it is unsupported.
 */
package app.display3;

import android.content.Context;

import com.torviria.core.utils.BlurUtils;

/**
 * Reads the anchor flags of a top or bottom target bar: bit 1 blur alpha follows the scroll,
 * bit 2 material, bit 4 the bar keeps its own blur (no scroll blur), bit 8 no divider, bit 16
 * blur, bit 32 the bar's blur view is used for the merged scroll.
 */
public final class FlagHelper {
    public static final int FLAG_BLUR_ALPHA = 1;
    public static final int FLAG_MATERIAL = 2;
    public static final int FLAG_FIXED = 4;
    public static final int FLAG_NO_DIVIDER = 8;
    public static final int FLAG_BLUR = 16;
    public static final int FLAG_MERGE = 32;

    private FlagHelper() {
    }

    private static boolean has(int flag, int bit) {
        return (flag & bit) != 0;
    }

    public static boolean hasFlag4(int flag) {
        return has(flag, FLAG_FIXED);
    }

    public static boolean hasFlag32(int flag) {
        return has(flag, FLAG_MERGE);
    }

    public static boolean isMode16Allowed(Context context, int flag) {
        return has(flag, FLAG_BLUR) && BlurUtils.isBlurSupported(context);
    }

    /**
     * Needs bit 1, bit 16 and blur support: flag 17 passes on a supporting device, while flag 1
     * alone fails.
     */
    public static boolean isMode1Allowed(Context context, int flag) {
        return has(flag, FLAG_BLUR_ALPHA) && isMode16Allowed(context, flag);
    }

    public static boolean isMode2Allowed(Context context, int flag) {
        return has(flag, FLAG_MATERIAL) && BlurUtils.isBlurSupported(context);
    }

    /**
     * Reads only bit 8 and ignores the context, so flag 12 gives false and flag 4 gives true.
     */
    public static boolean isNotRestricted(Context context, int flag) {
        return !has(flag, FLAG_NO_DIVIDER);
    }
}
