/*
 * Decides whether background blur applies to a view and configures the view's material through the
 * material library's bind-set-apply calls. Most entry points funnel into notifyBlur, which
 * requires a request, a view, device support and system permission. When blur is off, notifyBlur
 * clears any material and always reports the outcome to the callback. Many numeric and flag
 * parameters are accepted but ignored; only the enable flag, and sometimes globalTheme, affect the
 * outcome. Members that the host framework may lack are reached reflectively through hostCall,
 * which logs failures instead of throwing.
 */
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

    /**
     * Always returns null, because notifyBlur does.
     */
    public static Object applyBlur(RelativeLayout relativeLayout, int value, boolean flag, boolean enable, boolean flag3, boolean flag4, int value2, BlurCallback blurCallback) {
        return notifyBlur(relativeLayout, enable, blurCallback);
    }

    public static void applyBlurAlpha(Object object, float alpha) {
        if (object instanceof View) {
            setBlurAlpha((View) object, alpha);
        }
    }

    public static void enableGroupMaterial(View view, boolean enabled) {
        hostCall(view, "setGroupMaterialEnabled", enabled);
    }

    public static void setBlurGroupId(View view, int groupId) {
        setMaterialGroupId(view, groupId);
    }

    public static void clearMaterialGroupId(View view) {
        setMaterialGroupId(view, 0);
    }

    public static void applyBlur(Object object, Object object2, Object blurCallback) {
        // Uses the first of the two arguments that is a View. Blur is always requested, and an
        // argument that is not a BlurCallback means no callback.
        View view = object instanceof View ? (View) object : object2 instanceof View ? (View) object2 : null;
        BlurCallback callback = blurCallback instanceof BlurCallback ? (BlurCallback) blurCallback : null;
        notifyBlur(view, true, callback);
    }

    public static Object blurBackground(LinearLayout linearLayout, int value, BlurParams2 blurParams2, boolean flag, boolean enable, boolean flag3, boolean flag4, int value2, int value3, BlurCallback blurCallback) {
        return notifyBlur(linearLayout, enable, blurCallback);
    }

    public static Object blurBackgroundCustomized(LinearLayout linearLayout, BlurParams2 blurParams2, boolean enable, boolean flag2, boolean flag3, int value, BlurCallback blurCallback) {
        return notifyBlur(linearLayout, enable, blurCallback);
    }

    public static Object blurView(RelativeLayout relativeLayout, int value, BlurParams2 blurParams2, boolean flag, boolean enable, boolean flag3, boolean flag4, int value2, int value3, BlurCallback blurCallback) {
        return notifyBlur(relativeLayout, enable, blurCallback);
    }

    /**
     * Clamps the ratio to 0..1: 30 of 60 gives 0.5, 90 of 60 gives 1, -5 of 60 gives 0. A total of
     * 0 or less gives 1 when value is positive and 0 otherwise, which avoids dividing by zero.
     */
    public static float calculateBlurProgress(int value, int total) {
        if (total <= 0) {
            return value > 0 ? 1f : 0f;
        }
        return Math.max(0f, Math.min(1f, value / (float) total));
    }

    public static void clearBlur(ViewGroup group) {
        clearMaterial(group);
    }

    public static void clearMaterial(View view) {
        if (view != null) {
            com.selsaro.materialsdk.Material.clearMaterialAndUnhost(view);
        }
    }

    public static boolean isBlurAvailable(Object context) {
        // Anything that is not a Context is passed on as null, which isBlurSupported does not use.
        return isBlurSupported(context instanceof Context ? (Context) context : null) && isBlurEnabled();
    }

    public static int getSystemMode(Context context) {
        // 1 for night mode, 0 otherwise.
        return Platform.isNightMode(context) ? 1 : 0;
    }

    public static boolean isBlurEnabled() {
        return isSystemBlurEnabled();
    }

    public static boolean isBlurEnabled(Context context) {
        // Stricter than the no-argument overload, because it also requires the real-time blur
        // setting.
        return isGlobalBlurEnabled(context);
    }

    public static boolean isBlurSupported(Context context) {
        // The context is ignored, so the answer is the same for every caller.
        return glass.VivoBlurFeatures.isBlurSupported();
    }

    public static boolean isBlurSupported(Context context, int value) {
        return isBlurSupported(context);
    }

    public static boolean isGlobalBlurEnabled(Context context) {
        return isBlurSupported(context) && app.vibrancy.AmbientLightUtils.isRealtimeBlurEnabled(context) && isSystemBlurEnabled();
    }

    public static boolean isNightMode(Context context) {
        return Platform.isNightMode(context);
    }

    public static boolean isSystemBlurEnabled() {
        // Blur is off while motion is reduced or the sys.super_power_save property is true; an
        // absent property counts as false.
        return !Platform.isMotionReduced(null) && !Platform.propBool("sys.super_power_save", false);
    }

    public static boolean isViewBlurEnabled() {
        return glass.VivoBlurFeatures.isBlurSupported();
    }

    public static boolean isWindowBlurSupported(Context context) {
        // Cross-window blur exists only from API 31 (S), so older releases report false without
        // asking the window manager.
        if (context == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            return false;
        }
        android.view.WindowManager windowManager = context.getSystemService(android.view.WindowManager.class);
        return windowManager != null && windowManager.isCrossWindowBlurEnabled();
    }

    public static void prepareBlurView(View view) {
        if (view != null) {
            view.setBackground(null);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Blurs what lies behind the tab strip when enabled and the system can; the callback learns
     * whether blur is in use (when not, the strip shows its own background).
     */
    public static void setBlur(VTabLayout vTabLayout, int value, boolean flag, boolean enable, boolean globalTheme, boolean flag3, int value3, BlurCallback blurCallback) {
        // Short-circuiting means getContext is only reached when enabled and not globally themed,
        // so a null tab layout is tolerated only in those cases. Unlike notifyBlur, no material is
        // cleared here.
        boolean useBlur = enable && !globalTheme && isBlurSupported(vTabLayout.getContext()) && isBlurEnabled();
        if (blurCallback != null) {
            blurCallback.onEnabledChanged(useBlur);
        }
    }

    public static void setBlur(FrameLayout frameLayout, int value, BlurParams2 blurParams2, boolean flag, boolean enable, boolean flag3, boolean flag4, int value2, int value3, BlurCallback blurCallback) {
        notifyBlur(frameLayout, enable, blurCallback);
    }

    public static void setBlurAlpha(View view, float alpha) {
        // A VBlurLinearLayout applies its own blur alpha; every other view goes through the
        // material alpha.
        if (view instanceof com.torviria.core.blur.VBlurLinearLayout) {
            ((com.torviria.core.blur.VBlurLinearLayout) view).setBlurAlpha(alpha);
        } else {
            setMaterialAlpha(view, alpha);
        }
    }

    /**
     * Blurs what lies behind the view when enable is set and the system can; the callback learns
     * whether blur is in use (when not, the view shows its own background).
     */
    public static void setBlurBackground(View view, int value, BlurParams2 blurParams2, boolean flag, boolean enable, boolean flag3, boolean flag4, int value2, int value3, int value4, BlurCallback blurCallback) {
        // Reports the outcome only; unlike notifyBlur it never clears an existing material.
        boolean useBlur = enable && view != null && isBlurSupported(view.getContext()) && isBlurEnabled();
        if (blurCallback != null) {
            blurCallback.onEnabledChanged(useBlur);
        }
    }

    public static void setBlurCornerRadii(LinearLayout linearLayout, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (linearLayout != null) {
            // Corners are given clockwise from the top left; the settings take effect through
            // apply().
            com.selsaro.materialsdk.Material.bindView(linearLayout).setMaterialCornerRadius(topLeft, topRight, bottomRight, bottomLeft).apply();
        }
    }

    public static void setBlurCornerRadius(LinearLayout linearLayout, float radius) {
        if (linearLayout != null) {
            com.selsaro.materialsdk.Material.bindView(linearLayout).setMaterialCornerRadius(radius).apply();
        }
    }

    public static void setBlurEffect(View view, int value, BlurParams2 blurParams2, boolean flag, boolean enable, boolean flag3, boolean flag4, int value2, int value3, int value4, BlurCallback blurCallback) {
        notifyBlur(view, enable, blurCallback);
    }

    public static void setBlurEnabled(RelativeLayout relativeLayout, boolean enabled) {
        // Enabling does nothing here; only disabling clears the material.
        if (!enabled) {
            clearMaterial(relativeLayout);
        }
    }

    public static void setBlurProgress(FrameLayout frameLayout, float progress) {
        // Progress is clamped first, so 1.4 sets alpha 1 and -0.2 sets alpha 0.
        setMaterialAlpha(frameLayout, Math.max(0f, Math.min(1f, progress)));
    }

    public static void setBlurRegion(LinearLayout linearLayout, RectF rectF, float radius) {
        // If the host view lacks setBlurRegion, the failure is only logged.
        hostCall(linearLayout, "setBlurRegion", rectF, radius);
    }

    public static void setBlurShareGroupId(RelativeLayout relativeLayout, int groupId) {
        setMaterialGroupId(relativeLayout, groupId);
    }

    public static void setDefaultBlurRadius(LinearLayout linearLayout, int radius) {
        // The int radius is widened to float and used for all four corners.
        setBlurCornerRadius(linearLayout, radius);
    }

    public static void setGroupMaterialEnabled(LinearLayout linearLayout, boolean enabled) {
        enableGroupMaterial(linearLayout, enabled);
    }

    public static void setMaterialAlpha(View view, float alpha) {
        if (view != null) {
            com.selsaro.materialsdk.Material.bindView(view).setMaterialAlpha(alpha).apply();
        }
    }

    public static void setMaterialEnabled(RelativeLayout relativeLayout, boolean enabled) {
        setBlurEnabled(relativeLayout, enabled);
    }

    public static void setMaterialExtraBounds(LinearLayout linearLayout, int value, int value2, int value3, int value4, int value5) {
        hostCall(linearLayout, "setMaterialExtraBounds", value, value2, value3, value4, value5);
    }

    public static void setMaterialGroupId(ViewGroup group, int groupId) {
        // The cast selects the private View overload; without it this call would resolve back to
        // this method and recurse forever.
        setMaterialGroupId((View) group, groupId);
    }

    public static boolean isDarkMode(Context context) {
        return Platform.isNightMode(context);
    }

    public static void updateBlur(RelativeLayout relativeLayout, int value, boolean flag, boolean enable, boolean globalTheme, boolean flag4, int value2, BlurCallback blurCallback) {
        // A global theme forces blur off, so an existing material is cleared.
        notifyBlur(relativeLayout, enable && !globalTheme, blurCallback);
    }

    /** Whether blur takes effect for the view (asked and possible), told to the callback; null result. */
    private static Object notifyBlur(View view, boolean enable, BlurCallback blurCallback) {
        // A null view short-circuits before getContext, so null is safe here and simply yields
        // false.
        boolean useBlur = enable && view != null && isBlurSupported(view.getContext()) && isBlurEnabled();
        if (!useBlur && view != null) {
            // Clearing when blur is off keeps an earlier material from lingering behind the view.
            clearMaterial(view);
        }
        if (blurCallback != null) {
            blurCallback.onEnabledChanged(useBlur);
        }
        return null;
    }

    private static void setMaterialGroupId(View view, int groupId) {
        if (view != null) {
            // clearMaterialGroupId passes 0 here.
            com.selsaro.materialsdk.Material.bindView(view).setMaterialGroupID(groupId).apply();
        }
    }

    /** Calls the host framework's material member of the view; a host without it leaves the view as is. */
    private static void hostCall(View view, String name, Object... args) {
        if (view == null) {
            return;
        }
        try {
            // Any reflective or runtime failure is written to the debug log and swallowed, so
            // callers cannot tell whether it took effect.
            glass.ReflectUtils.invokeMethod(view, name, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.d("BlurUtils", name + " failed: " + e);
        }
    }
}
