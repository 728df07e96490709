/*
 * Reports whether a Material You overlay flag is switched on in the system theme settings, and
 * strips the background from the upgrade dialog's custom panel when dimming is off.
 * isMaterialYouEnabled reads a secure setting through the activity it is given.
 * applyPanelBackground finds the live upgrade activity and the app context on its own, and returns
 * quietly when any object it needs is missing.
 */
package com.vivo.upgradelibrary.moduleui.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

import org.json.JSONObject;

public abstract class DialogUtils {
    /**
     * 是否启用 material you
     *
     * @return true 启用
     */
    public static boolean isMaterialYouEnabled(VivoUpgradeActivityDialog activity) {
        String settingsValue = null;
        boolean materialYouEnabled = false;
        try {
            settingsValue = Settings.Secure.getString(
                    activity.getContentResolver(),
                    "theme_customization_overlay_packages");

            // A null setting becomes an empty JSON object, so optString returns "" and the result
            // is false without an exception. Malformed JSON throws here, is logged, and also gives
            // false.
            JSONObject overlayPackages = (settingsValue == null)
                    ? new JSONObject() : new JSONObject(settingsValue);
            // "material_you_overlay_enable": "1" 表示启用
            materialYouEnabled = "1".equals(overlayPackages.optString("material_you_overlay_enable"));
        } catch (Exception e) {
            Logger.logDebugWithException("DialogUtils", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);
        }
        // Stays false unless the flag is exactly the string "1"; any exception leaves it false.
        return materialYouEnabled;
    }

    /**
     * 设置弹窗背景显示
     *
     * @param dialog 弹窗
     */
    public static void applyPanelBackground(boolean enableDialogDimEffect, CompatDialog dialog) {
        // The panel is only reached through the whole chain of live activity, wrapped dialog and
        // window; the first missing link ends the call with no change.
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null || dialog == null) return;

        Dialog realDialog = dialog.getDialog();
        if (realDialog == null) return;

        Window window = realDialog.getWindow();
        if (window == null) return;

        Context context = ModuleBridgeManager.INSTANCE.getAppContext();
        // Stays 0 if there is no app context or the by-name lookup throws; the lookup uses the app
        // context's resources and package name.
        int customPanelId = 0;
        try {
            if (context != null && context.getResources() != null) {
                int id = context.getResources().getIdentifier(
                        "android:id/customPanel", "id", context.getPackageName());
                customPanelId = id;
            }
        } catch (Exception e) {
            Logger.logError("DialogUtils", "getIdByName Exception:" + e);
        }

        ViewGroup customPanel = (ViewGroup) window.findViewById(customPanelId);
        if (customPanel != null) {
            int left = customPanel.getPaddingLeft();
            int top = customPanel.getPaddingTop();
            int right = customPanel.getPaddingRight();
            int bottom = customPanel.getPaddingBottom();

            // Only the dim-disabled case changes anything; with dimming on, the panel keeps its
            // themed background.
            if (!enableDialogDimEffect) {
                customPanel.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
