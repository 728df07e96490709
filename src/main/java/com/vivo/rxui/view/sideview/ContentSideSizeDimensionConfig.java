/*
 * A side-size configuration for the content side. It passes its priority and range queries to a
 * DefaultTriadSplitPriorityTemplate built for the same view and device. It maps the device's
 * column count from LayoutDimens, together with the template mode, to a mask-view type and a
 * side-show type. First ranges are cached per compute-mode key. setupTargetDevice updates both the
 * base class and the delegate template, and returns the delegate's result.
 */
package com.vivo.rxui.view.sideview;

import android.view.View;

import layout.priority.LayoutDimens;
import layout.priority.PriorityRangeConfig;
import alnoza.LayoutDelegate;
import responsive.DeviceInfo2;
import com.vivo.rxui.view.splitview.impl.DefaultTriadSplitPriorityTemplate;

public class ContentSideSizeDimensionConfig extends SideSizeDimensionConfig {

    private PriorityRangeConfig mDelegateConfig;

    public ContentSideSizeDimensionConfig(View view, DeviceInfo2 deviceInfo, int sidePriorityTemplateMode) {
        super(view, deviceInfo, sidePriorityTemplateMode);
        mDelegateConfig = new DefaultTriadSplitPriorityTemplate(view, deviceInfo);
    }

    @Override
    public LayoutDelegate getPriorityConfig(int idx) {
        // && binds tighter than ||. Mode 2 passes every index to the delegate, mode 3 passes only
        // index 8, and every other case returns null.
        if( mTemplateMode == 2 ||
            mTemplateMode == 3 && idx == 8) {
            return mDelegateConfig.getPriorityConfig(idx);
        }
        return null;
    }

    @Override
    public float[] getInitialSecondRange(int idx) {
        return mDelegateConfig.getInitialSecondRange(idx);
    }

    @Override
    public float[] getInitialFirstRange(int idx) {
        String key = PriorityRangeConfig.describeComputeMode(mCurrentDeviceInfo);
        // The cache key is the compute mode only, not idx. A range cached for one index is
        // returned for any index under the same key.
        float[] ret = mFirstRangeCache.get(key);
        if( ret != null) {
            return ret;
        }
        ret = mDelegateConfig.getInitialFirstRange(idx);
        // Only results whose first value is 0 or more are cached. Null or negative results are
        // fetched from the delegate again on each call.
        if( ret != null && ret[0] >= 0) {
            mFirstRangeCache.put(key, ret);
        }
        return ret;
    }

    @Override
    public int getMaskViewTypeByWidth(DeviceInfo2 deviceInfo) {
        // Mapping: 2 columns give 1. 4 columns give 1 in mode 3, 0 in mode 2 and 1 otherwise. Any
        // other count gives 2 in mode 3 and 0 otherwise.
        int columns = LayoutDimens.columnsFor(deviceInfo.getWidth());
        if( columns == 2 ) {
            return 1;
        } else if( columns == 4 ) {
            if( mTemplateMode == 3) {
                return 1;
            } else if( mTemplateMode == 2){
                return  0;
            }
            return 1;
        } else {
            if( mTemplateMode == 3) {
                return 2;
            }
            return 0;
        }
    }

    @Override
    public int getSideShowTypeByWidth(DeviceInfo2 deviceInfo) {
        // Mapping: 2 columns give 0. 4 columns give 1 in mode 2 and 0 otherwise. Any other count
        // gives 1.
        int columns = LayoutDimens.columnsFor(deviceInfo.getWidth());
        if( columns == 2) {
            return 0;
        } else if( columns == 4 ){
            if( mTemplateMode == 3) {
                return 0;
            } else if( mTemplateMode == 2){
                return  1;
            }
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean setupTargetDevice(DeviceInfo2 deviceInfo2) {
        super.setupTargetDevice(deviceInfo2);
        return mDelegateConfig.setupTargetDevice(deviceInfo2);
    }
}
