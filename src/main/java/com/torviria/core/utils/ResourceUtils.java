/*
 * Resource and unit helpers for the widget code. Most lookups first screen out resId 0 and -1 as
 * no resource and catch Resources.NotFoundException, returning 0, 0f or null instead of throwing.
 * Unit conversions go through Platform, so a null context uses the system display metrics. Many
 * methods are aliases or copies with the same body, and the alpha and validity checks each repeat
 * one formula.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public class ResourceUtils {

    /**
     * Uses the system density and keeps the fraction as text: 66 px at density 2.75 gives 24.0,
     * and 100 px gives about 36.36.
     */
    public static String pxToDpString(int px) {
        return String.valueOf(Platform.pxToDp(null, px));
    }

    public static int applyAlpha(int color, int alpha) {
        // Keeps the RGB bits and puts the clamped alpha in the top byte: 0x80FF0000 with alpha 300
        // gives 0xFFFF0000, and with -5 gives 0x00FF0000.
        return ((color & 0x00FFFFFF) | ((Math.max(0, Math.min(255, alpha))) << 24));
    }

    public static float applyDimension(Context context, int value, int unit) {
        // The argument order is value then unit here, while TypedValue.applyDimension takes the
        // unit first.
        return TypedValue.applyDimension(unit, value, Platform.metrics(context));
    }

    public static int dpToPxInt(int dp) {
        // Truncates toward zero: 1 dp at density 2.75 gives 2 px.
        return (int) Platform.dp(null, dp);
    }

    /**
     * Converts dp to px with the context's display density, rounded.
     */
    public static int dpToPxRounded(Context context, float dp) {
        // 1 dp at density 2.75 gives 3 here, where dpToPx gives 2. The context is dereferenced
        // without a check, so it must not be null.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getContextColor(Object context, Object resId) {
        // Returns 0 unless context is a Context and resId is a non-zero Integer. A missing id's
        // Resources.NotFoundException reaches the caller.
        if (context instanceof Context && resId instanceof Integer && (Integer) resId != 0) {
            return ((Context) context).getColor((Integer) resId);
        }
        return 0;
    }

    /**
     * describeView and toViewString give the Class#id form. describeId gives only the id name.
     */
    public static Object describeView(View view) {
        return getViewName(view);
    }

    public static float dp2Px(int dp) {
        // Keeps the fraction: 1 dp at density 2.75 gives 2.75 rather than 2.
        return (float) (Platform.dp(null, dp));
    }

    public static int dp2Px(Context context, float dp) {
        return (int) (Platform.dp(context, dp));
    }

    public static int dpToPx(int dp) {
        return (int) (Platform.dp(null, dp));
    }

    public static int dpToPx(Context context, float dp) {
        // Truncates, so 1 dp at density 2.75 gives 2 while dpToPxRounded gives 3.
        return (int) (Platform.dp(context, dp));
    }

    public static int dpToPxInt(Context context, int dp) {
        return (int) (Platform.dp(context, dp));
    }

    /**
     * Same body as getColorStateList, so the two always agree.
     */
    public static ColorStateList getColorStateListById(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            return context.getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static float getFloat(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0f;
        }
        TypedValue out = new TypedValue();
        try {
            // resolveRefs true follows references, so a dimension that points at another resource
            // yields the final value.
            context.getResources().getValue(resId, out, true);
        } catch (Resources.NotFoundException e) {
            return 0f;
        }
        return getFloat(out);
    }

    public static int getColor(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            // getColor, getColorById and getColorRes share this body. The fallback 0 is also the
            // value of transparent black, so a result of 0 does not prove the lookup failed.
            return context.getColor(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getColorById(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            return context.getColor(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getColorRes(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            return context.getColor(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            return context.getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * applyAlpha, getColorWithAlpha, setColorAlpha and withAlpha share this formula.
     */
    public static int getColorWithAlpha(int color, int alpha) {
        return ((color & 0x00FFFFFF) | ((Math.max(0, Math.min(255, alpha))) << 24));
    }

    public static int getDimenPx(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            // getDimensionPixelSize rounds, and turns any non-zero size that would round to 0 into
            // 1 or -1: 10.4 px gives 10 and 0.3 px gives 1.
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static float getDimension(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0f;
        }
        try {
            // The raw scaled float, so 10.4 px stays 10.4.
            return context.getResources().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            return 0f;
        }
    }

    public static int getDimensionPixelOffset(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            // Truncates with no one-pixel floor: 10.4 px gives 10 and 0.3 px gives 0.
            return context.getResources().getDimensionPixelOffset(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /**
     * getDimenPx, getDimensionPixelSize, getDimensionPx and getDimenPixelSize share this body.
     */
    public static int getDimensionPixelSize(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getDimensionPx(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            return context.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Returns what getDrawable(context, resId) returns for the same id.
     */
    public static Drawable getDrawable(Context context, int resId, boolean flag) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            return context.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static Drawable getDrawableById(Context context, int resId, boolean flag) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            return context.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getFormattedString(Context context, int resId, int firstArg, int secondArg) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            // The two ints fill the string's format specifiers, so "%1$d of %2$d" with 3 and 5
            // gives "3 of 5".
            return context.getString(resId, firstArg, secondArg);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The entry name of the view's id, for logs. */
    public static String getIdName(View view) {
        if (view == null) {
            return "null";
        }
        int id = view.getId();
        // View.NO_ID is -1 and is reported by name rather than looked up.
        if (id == View.NO_ID) {
            return "NO_ID";
        }
        try {
            // Ids with no entry, such as those from View.generateViewId, fall back to hex, e.g.
            // 0x1.
            return view.getResources().getResourceEntryName(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    public static int getIdentifier(Context context, String name, String defType) {
        if (context == null) {
            return 0;
        }
        // Searches the app's own package. A result of 0 means no resource has that name and type.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static int getIdentifier(Context context, String name, String defType, String defPackage) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static int getInteger(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            return context.getResources().getInteger(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getIntegerRes(Context context, int resId) {
        // Nothing is guarded here: a null context throws NullPointerException, and an unknown id
        // throws Resources.NotFoundException to the caller.
        return context.getResources().getInteger(resId);
    }

    public static String getResourceName(View view) {
        return getIdName(view);
    }

    public static String getResourceName(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            return context.getResources().getResourceName(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static CharSequence getString(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getString(Context context, int resId, int firstArg, int secondArg) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            return context.getString(resId, firstArg, secondArg);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static TypedValue getTypedValue(Context context, int resId) {
        TypedValue out = new TypedValue();
        if (context != null) {
            // A null context leaves the TypedValue empty. An unknown id throws
            // Resources.NotFoundException, which is not caught.
            context.getResources().getValue(resId, out, true);
        }
        return out;
    }

    /** The view's class and id name, for logs. */
    public static String getViewName(View view) {
        // A TextView whose id is title gives TextView#title.
        return view == null ? "null" : view.getClass().getSimpleName() + "#" + getIdName(view);
    }

    public static int getDimenPixelSize(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getDimenPixelSizeForVos7(Context context, int resId, boolean useVos7Variant) {
        int id = resId;
        if (useVos7Variant && context != null && resId != 0 && resId != -1) {
            // the same dimension's vos7_0 variant (name_rom13_5 -> name_vos7_0) where the resources hold one
            try {
                Resources resources = context.getResources();
                // inset_os2_5 becomes inset_vos7_0. A name without such a suffix stays unchanged
                // and resolves to itself.
                String name = resources.getResourceEntryName(resId).replaceFirst("_(rom|vos|os)\\d+_\\d+$", "_vos7_0");
                int variant = resources.getIdentifier(name, resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
                // getIdentifier gives 0 when no variant exists, so the original id is kept.
                if (variant != 0) {
                    id = variant;
                }
            } catch (Resources.NotFoundException e) {
                // keep the given resource
            }
        }
        // Goes through the guarded lookup, so an invalid resId still gives 0.
        return getDimenPixelSize(context, id);
    }

    public static boolean isFontPaddingEnabled(Context context) {
        return Platform.feature("isFontPaddingEnabled");
    }

    public static boolean isInvalidResId(int resId) {
        return resId == 0 || resId == -1;
    }

    public static boolean isLargeFontSize(Context context) {
        // Strictly above 1.15: a scale of 1.15 is not large, 1.3 is.
        return Platform.fontScale(context) > 1.15f;
    }

    public static boolean isNarrowLayout(Context context) {
        // Below 360 dp is narrow and from 600 dp on is wide (isWideLayout), so 360 to 599 dp is
        // neither.
        return Platform.screenWidthDp(context) < 360;
    }

    /**
     * isResIdValid, isResourceAvailable, isValid, isValidId, isValidResId, isValidResource and
     * isValidResourceId all apply this same test, the negation of isInvalidResId.
     */
    public static boolean isResIdValid(int resId) {
        return resId != 0 && resId != -1;
    }

    public static boolean isResourceAvailable(int resId) {
        return resId != 0 && resId != -1;
    }

    public static boolean isSymbolResId(int resId) {
        // Answers from the host's isSymbolResId feature switch.
        return Platform.feature("isSymbolResId");
    }

    public static boolean isValid(int value) {
        return value != 0 && value != -1;
    }

    public static boolean isValidColor(int value) {
        // Only -1 fails, so 0, transparent black, passes. -1 is the bit pattern 0xFFFFFFFF, which
        // is also opaque white.
        return value != -1;
    }

    public static boolean isValidId(int resId) {
        return resId != 0 && resId != -1;
    }

    public static boolean isValidResId(int resId) {
        return resId != 0 && resId != -1;
    }

    public static boolean isValidResource(int resId) {
        return resId != 0 && resId != -1;
    }

    public static boolean isWideLayout(Context context) {
        return Platform.screenWidthDp(context) >= 600;
    }

    public static TypedValue getResourceValue(Context context, int resId) {
        TypedValue out = new TypedValue();
        if (context != null) {
            context.getResources().getValue(resId, out, true);
        }
        return out;
    }

    public static Drawable getDrawableById(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            return context.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static Object describeId(View view) {
        return getIdName(view);
    }

    public static int px2dp(int px) {
        // Truncates: 100 px at density 2.75 is about 36.36 dp and gives 36.
        return (int) (Platform.pxToDp(null, px));
    }

    public static Integer px2dp(Context context, int px) {
        // The same truncated value, boxed, using the context's metrics.
        return Integer.valueOf((int) (Platform.pxToDp(context, px)));
    }

    public static String pxToDp(int px) {
        return String.valueOf(Platform.pxToDp(null, px));
    }

    public static int getIdentifierInPackage(Context context, String name, String defType, String defPackage) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static int getIntegerById(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            return context.getResources().getInteger(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int setColorAlpha(int color, int alpha) {
        return ((color & 0x00FFFFFF) | ((Math.max(0, Math.min(255, alpha))) << 24));
    }

    public static String toViewString(View view) {
        return getViewName(view);
    }

    public static CharSequence getStringById(Context context, int resId) {
        if (context == null || resId == 0 || resId == -1) {
            return null;
        }
        try {
            // Context.getString returns a plain String, so any style spans in the resource are
            // dropped.
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static float getFloat(TypedValue typedValue) {
        if (typedValue == null) {
            return 0f;
        }
        // Non-float values are decoded as complex numbers, so a 12dp dimension gives 12.0 in its
        // own unit, not in pixels. A null value gives 0.
        return typedValue.type == TypedValue.TYPE_FLOAT ? typedValue.getFloat() : TypedValue.complexToFloat(typedValue.data);
    }

    public static int withAlpha(int color, int alpha) {
        return ((color & 0x00FFFFFF) | ((Math.max(0, Math.min(255, alpha))) << 24));
    }

    public static boolean isValidResourceId(int resId) {
        return resId != 0 && resId != -1;
    }
}
