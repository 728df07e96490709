package com.torviria.core.utils;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.zalrinix.BlurCallback;
import app.zalrinix.BlurParams2;
import com.torviria.widget.tabs.VTabLayout;

public class BlurUtils {

    public static Object E(RelativeLayout relativeLayout, int value, boolean flag, boolean flag2, boolean flag3, boolean flag4, int value2, BlurCallback blurCallback) {
        return null;
    }

    public static void O(Object object, float value) {
    }

    public static void T(View view, boolean flag) {
    }

    public static void W(View view, int value) {
    }

    public static void a(View view) {
    }

    public static void applyBlur(Object object, Object object2, Object object3) {
    }

    public static Object blurBackground(LinearLayout linearLayout, int value, BlurParams2 blurParams2, boolean flag, boolean flag2, boolean flag3, boolean flag4, int value2, int value3, BlurCallback blurCallback) {
        return null;
    }

    public static Object blurBackgroundCustomized(LinearLayout linearLayout, BlurParams2 blurParams2, boolean flag, boolean flag2, boolean flag3, int value, BlurCallback blurCallback) {
        return null;
    }

    public static Object blurView(RelativeLayout relativeLayout, int value, BlurParams2 blurParams2, boolean flag, boolean flag2, boolean flag3, boolean flag4, int value2, int value3, BlurCallback blurCallback) {
        return null;
    }

    public static float calculateBlurProgress(int value, int value2) {
        return 0f;
    }

    public static void clearBlur(ViewGroup group) {
    }

    public static void clearMaterial(View view) {
    }

    public static boolean e(Object object) {
        return false;
    }

    public static int getSystemMode(Context context) {
        return 0;
    }

    public static boolean isBlurEnabled() {
        return Platform.feature("isBlurEnabled");
    }

    public static boolean isBlurEnabled(Context context) {
        return Platform.feature("isBlurEnabled");
    }

    public static boolean isBlurSupported(Context context) {
        return Platform.feature("isBlurSupported");
    }

    public static boolean isBlurSupported(Context context, int value) {
        return Platform.feature("isBlurSupported");
    }

    public static boolean isGlobalBlurEnabled(Context context) {
        return Platform.feature("isGlobalBlurEnabled");
    }

    public static boolean isNightMode(Context context) {
        return Platform.isNightMode(context);
    }

    public static boolean isSystemBlurEnabled() {
        return Platform.feature("isSystemBlurEnabled");
    }

    public static boolean isViewBlurEnabled() {
        return Platform.feature("isViewBlurEnabled");
    }

    public static boolean isWindowBlurSupported(Context context) {
        return Platform.feature("isWindowBlurSupported");
    }

    public static void prepareBlurView(View view) {
    }

    public static void setAlpha(View view, float value) {
        if (view != null) {
            view.setAlpha(value);
        }
    }

    /**
     * Blurs what lies behind the tab strip when enabled and the system can; the callback learns
     * whether blur is in use (when not, the strip shows its own background).
     */
    public static void setBlur(VTabLayout vTabLayout, int value, boolean flag, boolean enable, boolean globalTheme, boolean flag3, int value3, BlurCallback blurCallback) {
        boolean useBlur = enable && !globalTheme && isBlurSupported(vTabLayout.getContext()) && isBlurEnabled();
        if (blurCallback != null) {
            blurCallback.onEnabledChanged(useBlur);
        }
    }

    public static void setBlur(FrameLayout frameLayout, int value, BlurParams2 blurParams2, boolean flag, boolean flag2, boolean flag3, boolean flag4, int value2, int value3, BlurCallback blurCallback) {
    }

    public static void setBlurAlpha(View view, float value) {
    }

    /**
     * Blurs what lies behind the view when enable is set and the system can; the callback learns
     * whether blur is in use (when not, the view shows its own background).
     */
    public static void setBlurBackground(View view, int value, BlurParams2 blurParams2, boolean flag, boolean enable, boolean flag3, boolean flag4, int value2, int value3, int value4, BlurCallback blurCallback) {
        boolean useBlur = enable && view != null && isBlurSupported(view.getContext()) && isBlurEnabled();
        if (blurCallback != null) {
            blurCallback.onEnabledChanged(useBlur);
        }
    }

    public static void setBlurCornerRadii(LinearLayout linearLayout, float value, float value2, float value3, float value4) {
    }

    public static void setBlurCornerRadius(LinearLayout linearLayout, float value) {
    }

    public static void setBlurEffect(View view, int value, BlurParams2 blurParams2, boolean flag, boolean flag2, boolean flag3, boolean flag4, int value2, int value3, int value4, BlurCallback blurCallback) {
    }

    public static void setBlurEnabled(RelativeLayout relativeLayout, boolean flag) {
    }

    public static void setBlurProgress(FrameLayout frameLayout, float value) {
    }

    public static void setBlurRegion(LinearLayout linearLayout, RectF rectF, float value) {
    }

    public static void setBlurShareGroupId(RelativeLayout relativeLayout, int value) {
    }

    public static void setDefaultBlurRadius(LinearLayout linearLayout, int value) {
    }

    public static void setGroupMaterialEnabled(LinearLayout linearLayout, boolean flag) {
    }

    public static void setMaterialAlpha(View view, float value) {
    }

    public static void setMaterialEnabled(RelativeLayout relativeLayout, boolean flag) {
    }

    public static void setMaterialExtraBounds(LinearLayout linearLayout, int value, int value2, int value3, int value4, int value5) {
    }

    public static void setMaterialGroupId(ViewGroup group, int value) {
    }

    public static boolean u(Context context) {
        return false;
    }

    public static void updateBlur(RelativeLayout relativeLayout, int value, boolean flag, boolean flag2, boolean flag3, boolean flag4, int value2, BlurCallback blurCallback) {
    }
}
