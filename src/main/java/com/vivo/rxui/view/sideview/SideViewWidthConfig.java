/*
 * Holds one side-view main width in pixels, optionally restored from shared preferences as dp
 * under a key suffixed with the constructor's key. setMainWidth and setPriorityLayout both pass
 * the width to applyPriorityWidth, which does nothing until a layout with a config is attached.
 * saveMainWidth writes the width back as dp under the same key.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;

import layout.priority.LayoutDimens;
import layout.priority.PriorityLayout;
import layout.priority.PriorityRangeConfig;
import alnoza.LayoutDelegate;
import responsive.DeviceInfo2;
import rxui.util.PrefsUtils;

/**
 * Manages side-view width state and associated priority-layout update.
 */
public class SideViewWidthConfig {

    private int mainWidth;
    private String configKey;
    private PriorityLayout priorityLayout;

    public SideViewWidthConfig(Context context, String key, boolean restoreFromPrefs) {
        this.configKey = key;
        // Without restore, or with the 0 dp default, mainWidth stays 0 and attaching a layout
        // applies nothing.
        if (restoreFromPrefs) {
            float defaultDp = 0.0f;
            float dpValue = (Float) PrefsUtils.readDefaultPreference(
                    "key_rxui_sideview_main_width" + key, defaultDp, context);
            this.mainWidth = LayoutDimens.dpToPx(dpValue);
        }
    }

    public void setPriorityLayout(PriorityLayout layout) {
        this.priorityLayout = layout;
        // Passes 8 as the first argument here, where setMainWidth passes LayoutDimens.columnsFor
        // of the device width.
        if (mainWidth > 0) {
            applyPriorityWidth(8, mainWidth);
        }
    }

    /**
     * deviceInfo is ignored; the stored pixel width is returned as is.
     */
    public int getMainWidth(DeviceInfo2 deviceInfo) {
        return mainWidth;
    }

    public void saveMainWidth(Context context, DeviceInfo2 deviceInfo) {
        float dpToSave = LayoutDimens.pxToDp(mainWidth);
        PrefsUtils.writeDefaultPreference(
                "key_rxui_sideview_main_width" + configKey, dpToSave, context);
    }

    public void setMainWidth(DeviceInfo2 deviceInfo, int width) {
        int totalDp = LayoutDimens.columnsFor(deviceInfo.getWidth());
        mainWidth = width;
        applyPriorityWidth(totalDp, width);
    }

    /**
     * The user value gets the unclamped width, while the pair is rewritten with the width capped
     * at range[1] and their sum kept. Example: items 300 and 700, width 400, range[1] 350 give 350
     * and 650. It is skipped when the first item already equals the width or either item is 0.
     */
    private void applyPriorityWidth(int totalDp, int mainWidthPx) {
        if (priorityLayout == null || priorityLayout.getPriorityLayoutConfig() == null) {
            return;
        }
        PriorityRangeConfig config = priorityLayout.getPriorityLayoutConfig();
        float[] range = config.getInitialFirstRange(totalDp);
        float clampedWidth = Math.min(mainWidthPx, range[1]);
        priorityLayout.updatePriorityUserValue(mainWidthPx);

        LayoutDelegate priorityConfig = config.getPriorityConfig(totalDp);
        if (priorityConfig != null
                && priorityConfig.getFirstItem().getValue() != mainWidthPx
                && priorityConfig.getFirstItem().getValue() != 0.0f
                && priorityConfig.getSecondItem().getValue() != 0.0f) {
            float total = priorityConfig.getFirstItem().getValue()
                    + priorityConfig.getSecondItem().getValue();
            priorityConfig.getFirstItem().setValue(
                    clampedWidth, priorityConfig.getFirstItem().getType());
            priorityConfig.getSecondItem().setValue(
                    total - clampedWidth, priorityConfig.getSecondItem().getType());
        }
    }
}
