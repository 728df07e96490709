package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public class ResourceUtils {

    public static String D(int value) {
        return null;
    }

    public static int applyAlpha(int value, int value2) {
        return 0;
    }

    public static float applyDimension(Context context, int value, int value2) {
        return 0f;
    }

    public static int b(int value) {
        return 0;
    }

    public static int c(Context context, float value) {
        return 0;
    }

    public static int d(Object object, Object object2) {
        return 0;
    }

    public static Object describeView(View view) {
        return null;
    }

    public static float dp2Px(int value) {
        return 0f;
    }

    public static int dp2Px(Context context, float value) {
        return 0;
    }

    public static int dpToPx(int value) {
        return 0;
    }

    public static int dpToPx(Context context, float value) {
        return 0;
    }

    public static int dpToPxInt(Context context, int value) {
        return 0;
    }

    public static ColorStateList e(Context context, int value) {
        return null;
    }

    public static int getColor(Context context, Object object) {
        return 0;
    }

    public static int getColorById(Context context, int value) {
        return 0;
    }

    public static int getColorRes(Context context, int value) {
        return 0;
    }

    public static ColorStateList getColorStateList(Context context, int value) {
        return null;
    }

    public static int getColorWithAlpha(int value, int value2) {
        return 0;
    }

    public static int getComplexUnit(TypedValue typedValue) {
        return 0;
    }

    public static int getDimenPx(Context context, int value) {
        return 0;
    }

    public static float getDimension(Context context, Object object) {
        return 0f;
    }

    public static int getDimensionPixelOffset(Context context, Object object) {
        return 0;
    }

    public static int getDimensionPixelSize(Context context, Object object) {
        return 0;
    }

    public static Drawable getDrawable(Context context, int value) {
        return null;
    }

    public static Drawable getDrawable(Context context, int value, boolean flag) {
        return null;
    }

    public static Drawable getDrawableById(Context context, int value, boolean flag) {
        return null;
    }

    public static String getIdName(Object object) {
        return null;
    }

    public static View getIdentifier(Context context, String text, String text2) {
        return null;
    }

    public static View getIdentifier(Context context, String text, String text2, String text3) {
        return null;
    }

    public static String getResourceName(View view) {
        return null;
    }

    public static String getResourceName(Context context, int value) {
        return null;
    }

    public static CharSequence getString(Context context, int value) {
        return null;
    }

    public static TypedValue getTypedValue(Context context, int value) {
        return null;
    }

    public static String getViewName(View view) {
        return null;
    }

    public static int h(Context context, Object object) {
        return 0;
    }

    public static int i(Context context, int value, boolean flag) {
        return 0;
    }

    public static boolean isFontPaddingEnabled(Context context) {
        return false;
    }

    public static boolean isInvalidResId(int value) {
        return false;
    }

    public static boolean isLargeFontSize(Context context) {
        return false;
    }

    public static boolean isNarrowLayout(Context context) {
        return false;
    }

    public static boolean isResIdValid(int value) {
        return false;
    }

    public static boolean isResourceAvailable(int value) {
        return false;
    }

    public static boolean isSymbolResId(int value) {
        return false;
    }

    public static boolean isValid(int value) {
        return false;
    }

    public static boolean isValidColor(int value) {
        return false;
    }

    public static boolean isValidId(int value) {
        return false;
    }

    public static boolean isValidResId(int value) {
        return false;
    }

    public static boolean isValidResource(int value) {
        return false;
    }

    public static boolean isWideLayout(Context context) {
        return false;
    }

    public static TypedValue j(Context context, int value) {
        return null;
    }

    public static Drawable k(Context context, int value) {
        return null;
    }

    public static Object p(View view) {
        return null;
    }

    public static int px2dp(int value) {
        return 0;
    }

    public static Integer px2dp(Context context, int value) {
        return null;
    }

    public static String pxToDp(int value) {
        return null;
    }

    public static int r(Context context, String text, String text2, String text3) {
        return 0;
    }

    public static int s(Context context, int value) {
        return 0;
    }

    public static String toViewString(View view) {
        return null;
    }

    public static CharSequence u(Context context, int value) {
        return null;
    }

    public static float w(TypedValue typedValue) {
        return 0f;
    }

    public static int withAlpha(int value, int value2) {
        return 0;
    }

    public static float x(TypedValue typedValue) {
        return 0f;
    }

    public static boolean y(int value) {
        return false;
    }
}
