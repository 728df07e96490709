package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public class ResourceUtils {

    public static String pxToDpString(int value) {
        return String.valueOf(Platform.pxToDp(null, value));
    }

    public static int applyAlpha(int value, int value2) {
        return ((value & 0x00FFFFFF) | ((Math.max(0, Math.min(255, value2))) << 24));
    }

    public static float applyDimension(Context context, int value, int value2) {
        return TypedValue.applyDimension(value2, value, Platform.metrics(context));
    }

    public static int dpToPxInt(int value) {
        return (int) Platform.dp(null, value);
    }

    /**
     * Converts dp to px with the context's display density, rounded.
     */
    public static int dpToPxRounded(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static int getContextColor(Object object, Object object2) {
        if (object instanceof Context && object2 instanceof Integer && (Integer) object2 != 0) {
            return ((Context) object).getColor((Integer) object2);
        }
        return 0;
    }

    public static Object describeView(View view) {
        return getViewName(view);
    }

    public static float dp2Px(int value) {
        return (float) (Platform.dp(null, value));
    }

    public static int dp2Px(Context context, float value) {
        return (int) (Platform.dp(context, value));
    }

    public static int dpToPx(int value) {
        return (int) (Platform.dp(null, value));
    }

    public static int dpToPx(Context context, float value) {
        return (int) (Platform.dp(context, value));
    }

    public static int dpToPxInt(Context context, int value) {
        return (int) (Platform.dp(context, value));
    }

    public static ColorStateList getColorStateListById(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getColorStateList(value);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static float getFloat(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0f;
        }
        TypedValue out = new TypedValue();
        try {
            context.getResources().getValue(value, out, true);
        } catch (Resources.NotFoundException e) {
            return 0f;
        }
        return getFloat(out);
    }

    public static int getColor(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getColor(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getColorById(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getColor(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getColorRes(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getColor(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static ColorStateList getColorStateList(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getColorStateList(value);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static int getColorWithAlpha(int value, int value2) {
        return ((value & 0x00FFFFFF) | ((Math.max(0, Math.min(255, value2))) << 24));
    }

    public static int getDimenPx(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static float getDimension(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0f;
        }
        try {
            return context.getResources().getDimension(value);
        } catch (Resources.NotFoundException e) {
            return 0f;
        }
    }

    public static int getDimensionPixelOffset(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelOffset(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getDimensionPixelSize(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getDimensionPx(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static Drawable getDrawable(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getDrawable(value);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static Drawable getDrawable(Context context, int value, boolean flag) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getDrawable(value);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static Drawable getDrawableById(Context context, int value, boolean flag) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getDrawable(value);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getFormattedString(Context context, int value, int value2, int value3) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getString(value, value2, value3);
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
        if (id == View.NO_ID) {
            return "NO_ID";
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    public static int getIdentifier(Context context, String text, String text2) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(text, text2, context.getPackageName());
    }

    public static int getIdentifier(Context context, String text, String text2, String text3) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(text, text2, text3);
    }

    public static int getInteger(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getResources().getInteger(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getIntegerRes(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }

    public static String getResourceName(View view) {
        return getIdName(view);
    }

    public static String getResourceName(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getResources().getResourceName(value);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static CharSequence getString(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getString(value);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getString(Context context, int value, int value2, int value3) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getString(value, value2, value3);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static TypedValue getTypedValue(Context context, int value) {
        TypedValue out = new TypedValue();
        if (context != null) {
            context.getResources().getValue(value, out, true);
        }
        return out;
    }

    /** The view's class and id name, for logs. */
    public static String getViewName(View view) {
        return view == null ? "null" : view.getClass().getSimpleName() + "#" + getIdName(view);
    }

    public static int getDimenPixelSize(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getDimenPixelSizeForVos7(Context context, int value, boolean flag) {
        int id = value;
        if (flag && context != null && value != 0 && value != -1) {
            // the same dimension's vos7_0 variant (name_rom13_5 -> name_vos7_0) where the resources hold one
            try {
                Resources resources = context.getResources();
                String name = resources.getResourceEntryName(value).replaceFirst("_(rom|vos|os)\\d+_\\d+$", "_vos7_0");
                int variant = resources.getIdentifier(name, resources.getResourceTypeName(value), resources.getResourcePackageName(value));
                if (variant != 0) {
                    id = variant;
                }
            } catch (Resources.NotFoundException e) {
                // keep the given resource
            }
        }
        return getDimenPixelSize(context, id);
    }

    public static boolean isFontPaddingEnabled(Context context) {
        return Platform.feature("isFontPaddingEnabled");
    }

    public static boolean isInvalidResId(int value) {
        return value == 0 || value == -1;
    }

    public static boolean isLargeFontSize(Context context) {
        return Platform.fontScale(context) > 1.15f;
    }

    public static boolean isNarrowLayout(Context context) {
        return Platform.screenWidthDp(context) < 360;
    }

    public static boolean isResIdValid(int value) {
        return value != 0 && value != -1;
    }

    public static boolean isResourceAvailable(int value) {
        return value != 0 && value != -1;
    }

    public static boolean isSymbolResId(int value) {
        return Platform.feature("isSymbolResId");
    }

    public static boolean isValid(int value) {
        return value != 0 && value != -1;
    }

    public static boolean isValidColor(int value) {
        return value != -1;
    }

    public static boolean isValidId(int value) {
        return value != 0 && value != -1;
    }

    public static boolean isValidResId(int value) {
        return value != 0 && value != -1;
    }

    public static boolean isValidResource(int value) {
        return value != 0 && value != -1;
    }

    public static boolean isWideLayout(Context context) {
        return Platform.screenWidthDp(context) >= 600;
    }

    public static TypedValue getResourceValue(Context context, int value) {
        TypedValue out = new TypedValue();
        if (context != null) {
            context.getResources().getValue(value, out, true);
        }
        return out;
    }

    public static Drawable getDrawableById(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getDrawable(value);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static Object describeId(View view) {
        return getIdName(view);
    }

    public static int px2dp(int value) {
        return (int) (Platform.pxToDp(null, value));
    }

    public static Integer px2dp(Context context, int value) {
        return Integer.valueOf((int) (Platform.pxToDp(context, value)));
    }

    public static String pxToDp(int value) {
        return String.valueOf(Platform.pxToDp(null, value));
    }

    public static int getIdentifierInPackage(Context context, String text, String text2, String text3) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(text, text2, text3);
    }

    public static int getIntegerById(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return 0;
        }
        try {
            return context.getResources().getInteger(value);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int setColorAlpha(int value, int value2) {
        return ((value & 0x00FFFFFF) | ((Math.max(0, Math.min(255, value2))) << 24));
    }

    public static String toViewString(View view) {
        return getViewName(view);
    }

    public static CharSequence getStringById(Context context, int value) {
        if (context == null || value == 0 || value == -1) {
            return null;
        }
        try {
            return context.getString(value);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static float getFloat(TypedValue typedValue) {
        if (typedValue == null) {
            return 0f;
        }
        return typedValue.type == TypedValue.TYPE_FLOAT ? typedValue.getFloat() : TypedValue.complexToFloat(typedValue.data);
    }

    public static int withAlpha(int value, int value2) {
        return ((value & 0x00FFFFFF) | ((Math.max(0, Math.min(255, value2))) << 24));
    }

    public static boolean isValidResourceId(int value) {
        return value != 0 && value != -1;
    }
}
