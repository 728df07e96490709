/*
 * Answers layout-priority queries from one PriorityRangeConfig, choosing a delegate by the column
 * count that LayoutDimens.columnsFor gives for a width, and can write a user value into the
 * delegates' first items. Every method returns null or does nothing until setPriorityLayoutConfig
 * has supplied a config.
 */
package com.vivo.rxui.view.sideview;

import com.torviria.core.utils.LogUtils;

import layout.priority.PairedAlnoZa;
import layout.priority.LayoutDimens;
import layout.priority.PriorityLayout;
import layout.priority.PriorityRangeConfig;
import alnoza.LayoutDelegate;
import alnoza.LayoutItem;
import responsive.DeviceInfo2;

public class DefaultPriorityManager implements PriorityLayout {
    private PriorityRangeConfig mPriorityConfig;
    /**
     * Delegate found by the latest successful tryUpdatePriorityWidth; it is flagged as changed
     * when a later call picks a different delegate.
     */
    private LayoutDelegate mLastUsedDelegate;
    @Override
    public alnoza.LayoutItem getCombinedLayoutPriorities(int columns) {
        if (mPriorityConfig == null) {
            return null;
        }
        return PairedAlnoZa.fromConfig(mPriorityConfig.getPriorityConfig(columns));
    }

    @Override
    public PriorityRangeConfig getPriorityLayoutConfig() {
        return mPriorityConfig;
    }

    @Override
    public void setPriorityLayoutConfig(PriorityRangeConfig config) {
        mPriorityConfig = config;
    }

    @Override
    public alnoza.LayoutDelegate tryUpdatePriorityWidth(DeviceInfo2 deviceInfo, int sizeType) {
        if (mPriorityConfig == null) {
            return null;
        }
        int layoutColumns = LayoutDimens.columnsFor(deviceInfo.getWidth());
        LayoutDelegate delegate = mPriorityConfig.getPriorityConfig(layoutColumns);
        // The old delegate is flagged even when the new one is null, but in that case the field
        // still points at it, so the next call compares against it again.
        if (mLastUsedDelegate != delegate) {
            if (mLastUsedDelegate != null) {
                mLastUsedDelegate.setLayoutChanged(true);
            }
        }

        if (delegate == null) {
            return null;
        }
        mLastUsedDelegate = delegate;
        // The delegate's own two items are passed back into calculateItems together with sizeType.
        delegate.calculateItems(sizeType, delegate.getFirstItem(), delegate.getSecondItem());
        if (LogUtils.debugEnabled) {
            LogUtils.debug("SideViewPriority", "Prams1 is " + delegate.getFirstItem() + ", Params2 is " + delegate.getSecondItem());
        }

        return delegate;
    }

    @Override
    public void updatePriorityUserValue(int priorityUserValue) {
        if (mPriorityConfig == null) {
            return;
        }
        // Only delegates for 2, 4 and 8 columns are touched; a value of 400 sets both the bound
        // and the maximum of each existing first item to 400.
        int[] splitScreenSizes = new int[]{2, 4, 8};
        for (int sizeType : splitScreenSizes) {
            if (mPriorityConfig.getPriorityConfig(sizeType) != null) {
                LayoutItem firstItem = mPriorityConfig.getPriorityConfig(sizeType).getFirstItem();
                float value = priorityUserValue;
                firstItem.setBound(value).setMaxValue(value);
            }
        }
    }
}
