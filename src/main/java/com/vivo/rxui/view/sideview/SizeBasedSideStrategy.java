/*
 * Decides the opening state and main width of a SideView when FeatureUtils reports the feature
 * enabled, and otherwise falls back to DefaultSideInitPolicy. Every PriorityLayout call is
 * forwarded to an internal DefaultPriorityManager, which exists only after setPriorityLayoutConfig
 * receives a non-null config; until then the forwarded calls return null or do nothing.
 * getSideWidth prefers that manager's delegate for the current columns over the size config
 * default and the callback's custom width.
 */
package com.vivo.rxui.view.sideview;

import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils;

import layout.priority.LayoutDimens;
import layout.priority.PriorityLayout;
import layout.priority.PriorityRangeConfig;
import alnoza.LayoutDelegate;
import alnoza.LayoutItem;
import responsive.DeviceInfo2;
import rxui.util.RxuiLog;

public class SizeBasedSideStrategy extends DefaultSideInitPolicy implements PriorityLayout {
    private final String TAG = this.getClass().getSimpleName();
    protected PriorityLayout mMainSidePriorityManager;

    @Override
    public LayoutItem getCombinedLayoutPriorities(int columns) {
        return mMainSidePriorityManager != null ? mMainSidePriorityManager.getCombinedLayoutPriorities(columns) : null;
    }

    @Override
    public PriorityRangeConfig getPriorityLayoutConfig() {
        return mMainSidePriorityManager != null ? mMainSidePriorityManager.getPriorityLayoutConfig() : null;
    }

    public int getShowStateByDefault(SideView sideView, DeviceInfo2 info2, InitSideParam param) {
        // Show type 1 gives 2 in supply mode, 0 at 4 columns and 1 otherwise; any other show type
        // gives 0.
        if (param.getShowType() == 1) {
            if (param.isSupplyMode()) {
                return 2;
            }
            if (info2 != null) {
                int col = LayoutDimens.columnsFor(info2.getWidth());
                if (col == 4) {
                    return 0;
                }
            }

            return 1;
        }
        param.getShowType();
        return 0;
    }

    @Override
    public int getSideWidth(SideView sideView, DeviceInfo2 info2, InitSideParam param) {
        if (!FeatureUtils.isFeatureEnabled()) {
            return super.getSideWidth(sideView, info2, param);
        }
        // Width precedence, lowest first: -1, the size config default, a positive custom width
        // from the side callback, then the delegate's first item.
        int mainSideWidth = -1;
        if (param.getSizeConfig() != null) {
            mainSideWidth = param.getSizeConfig().getDefaultWidthByWidth(info2);
        } else {
            LogUtils.warn(TAG, "Need set side sized config first!");
        }

        int customWidth = param.getSideCallback().getMainWidth(info2);
        if (customWidth > 0) {
            mainSideWidth = customWidth;
        }
        if (mMainSidePriorityManager != null && mMainSidePriorityManager.getPriorityLayoutConfig() != null) {
            LayoutDelegate delegate = mMainSidePriorityManager.getPriorityLayoutConfig().getPriorityConfig(LayoutDimens.columnsFor(info2.getWidth()));
            if (delegate != null) {
                // Show type 0 uses the first item's bound; other types use its current value only
                // once it is positive, otherwise the earlier width stands.
                if (sideView.getShowType() == 0) {
                    return Math.round(delegate.getFirstItem().getBound());
                } else {
                    if (delegate.getFirstItem().getValue() > 0) {
                        return Math.round(delegate.getFirstItem().getValue());
                    }
                }
            }
        }
        RxuiLog.debug(TAG, "mainSideWidth is :" + mainSideWidth);
        return mainSideWidth;
    }

    @Override
    public int onInit(SideView sideView, DeviceInfo2 info2, InitSideParam param) {
        if (!FeatureUtils.isFeatureEnabled()) {
            return super.onInit(sideView, info2, param);
        }
        // Missing arguments or a disabled slide keep state 0.
        if (sideView == null || info2 == null || param == null) {
            return 0;
        }
        if (!param.isEnableSlide()) {
            return 0;
        }

        // In triad mode after last state 2 or 3, supply mode gives 2 and an already opened side
        // view gives 1; otherwise the checks below still apply.
        if (param.isTriadMode() && (param.getLastState() == 2 ||
                param.getLastState() == 3)) {
            if (param.isSupplyMode()) {
                return 2;
            } else {
                if (param.getSideView() != null && param.getSideView().isSideOpened()) {
                    return 1;
                }
            }
        }
        if (param.getShowType() == 1) {
            if (param.getLastState() == 2 || param.getLastState() == 3) {
                return 1;
            } else if (param.getCompressState() == 6) {
                return 0;
            } else if (param.getCompressState() == 2) {
                return 1;
            }
        } else if (param.getShowType() == 0) {
            int width = param.getSecondarySideWidth();
            // Returns 1 when the last state is 3, or when it is 2 and the secondary width is 0.
            if ((width == 0) && param.getLastState() == 2 || param.getLastState() == 3) {
                return 1;
            }
        } else if (param.isForceMode() && param.getShowType() == 2) {
            return 0;
        }

        return getShowStateByDefault(sideView, info2, param);
    }

    @Override
    public void setPriorityLayoutConfig(PriorityRangeConfig config) {
        // A null config leaves any existing manager in place; a non-null one replaces it, dropping
        // the old manager's last-used delegate.
        if (config != null) {
            mMainSidePriorityManager = new DefaultPriorityManager();
            mMainSidePriorityManager.setPriorityLayoutConfig(config);
        }
    }

    @Override
    public LayoutDelegate tryUpdatePriorityWidth(DeviceInfo2 deviceInfo2, int width) {
        return mMainSidePriorityManager != null ? mMainSidePriorityManager.tryUpdatePriorityWidth(deviceInfo2, width) : null;
    }

    @Override
    public void updatePriorityUserValue(int priorityUserValue) {
        if (mMainSidePriorityManager != null) {
            mMainSidePriorityManager.updatePriorityUserValue(priorityUserValue);
        }
    }
}
