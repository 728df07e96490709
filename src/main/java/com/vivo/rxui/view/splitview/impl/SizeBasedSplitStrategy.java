/*
 * Split strategy that turns the delegates of a PriorityRangeConfig into pane widths and into a
 * second-to-first width proportion. initByStrategyParams must run before setPriorityLayoutConfig,
 * because that method reads the params' bottom margin as a saved first-pane width in dp and
 * applies it. checkResponse records the current device and tells the template when the
 * compute-mode key changes. Everywhere else, the window class comes from getWindowClassRefsWidth.
 * Drag results arrive through updateSplitProportion, which stores the proportion in the top margin
 * and the resulting first width in the bottom margin.
 */
package com.vivo.rxui.view.splitview.impl;

import com.torviria.core.utils.LogUtils;

import ui.fragment.SplitProportion;
import layout.priority.LayoutDimens;
import layout.priority.PairedAlnoZa;
import layout.priority.PriorityLayout;
import layout.priority.PriorityRangeConfig;
import alnoza.LayoutDelegate;
import alnoza.LayoutItem;
import responsive.DeviceInfo2;
import rxui.util.RxuiLog;

/**
 * 根据不同设备类型进行不同比例分割的策略
 */
public class SizeBasedSplitStrategy implements SplitProportion,PriorityLayout{
    private final String TAG = "SplitStrategy";
    public StrategyParams mStrategyParams;
    private DeviceInfo2 mDeviceInfo;
    private PriorityRangeConfig mSplitPriorityConfig;
    /**
     * Width from which the window class is derived; zero or less means it is unset.
     */
    private int mWindowClassRefsWidth;

    public SizeBasedSplitStrategy() {
    }

    @Override
    public boolean checkResponse(DeviceInfo2 currentDeviceInfo) {
        // Null device info returns false and leaves state unchanged.
        if(currentDeviceInfo != null){
            //说明模板信息发生了变化
            if(mDeviceInfo != null && !(PriorityRangeConfig.describeComputeMode(mDeviceInfo).equals(PriorityRangeConfig.describeComputeMode(currentDeviceInfo)))){
                mSplitPriorityConfig.setupTargetDevice(currentDeviceInfo);
            }
            mDeviceInfo = currentDeviceInfo;
            int currentClass = LayoutDimens.columnsFor(currentDeviceInfo.getWidth());
            if(LogUtils.debugEnabled){
                LogUtils.debug(TAG,"Current class is "+currentClass+" current M width is "+ LayoutDimens.mediumWidth);
            }
            // Splitting is allowed only from class 4 upward, measured on the device width and not
            // on the reference width.
            if (currentClass >= 4) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LayoutItem getCombinedLayoutPriorities(int firstIndex) {
        LayoutDelegate deviceParams = mSplitPriorityConfig.getPriorityConfig(firstIndex);
        // The combined item is built from the delegate, then its hug and compress priorities are
        // set to fixed values.
        LayoutItem layoutParams = PairedAlnoZa.fromConfig(deviceParams);
        layoutParams.setHugPriority(999).setCompressPriority(251);
        return layoutParams;
    }

    @Override
    public float getSplitProportion(DeviceInfo2 currentDeviceInfo) {
        if(currentDeviceInfo != null){
            int currentClass = LayoutDimens.columnsFor(getWindowClassRefsWidth());
            LayoutDelegate delegate = mSplitPriorityConfig.getPriorityConfig(currentClass);
            if(delegate != null) {
                float firstWidth = delegate.getFirstItem().getValue();
                float secondWidth = delegate.getSecondItem().getValue();
                // The proportion is second over first: widths 400 and 600 give 1.5. When there is
                // no delegate, as for class 2 in the default template, 1 is returned.
                return secondWidth / firstWidth;
            }
        }
        return 1.f;
    }


    public int getWindowClassRefsWidth() {
        // A reference width set through setWindowClassRefsWidth takes precedence over the device
        // width; -1 is returned when neither is known.
        if(mWindowClassRefsWidth > 0){
            return mWindowClassRefsWidth;
        }else{
            if(LogUtils.debugEnabled){
                LogUtils.debug(TAG,"no available width record, return device width");
            }
            return mDeviceInfo != null ? mDeviceInfo.getWidth() : -1;
        }
    }

    @Override
    public void setPriorityLayoutConfig(PriorityRangeConfig template) {
        if(LogUtils.debugEnabled) {
            LogUtils.debug(TAG, " setPriorityLayoutConfig with " + template);
        }
        mSplitPriorityConfig = template;
        //bottomMargin 为第一部分的宽度，单位：dp
        if(mStrategyParams.getBottomMargin() > 0f){
            updatePriorityUserValue(LayoutDimens.dpToPx(mStrategyParams.getBottomMargin()));
        }
    }

    /**
     * 设置的分割宽度
     *
     * @param windowClassRefsWidth window_class 类型的可用宽度
     */
    public void setWindowClassRefsWidth(int windowClassRefsWidth) {
        mWindowClassRefsWidth = windowClassRefsWidth;
    }

    @Override
    public LayoutDelegate tryUpdatePriorityWidth(DeviceInfo2 currentDevice,int selfWidth) {
        // The delegate is laid out in place for selfWidth and returned, so callers read the same
        // object the template caches.
        int currentClass = LayoutDimens.columnsFor(getWindowClassRefsWidth());
        LayoutDelegate deviceParams = mSplitPriorityConfig.getPriorityConfig(currentClass);
        if(deviceParams == null){
            LogUtils.warn(TAG,"try update priority width failed cause delegate is null, current device info is "+ currentDevice);
            return null;
        }
        deviceParams.calculateItems(selfWidth,deviceParams.getFirstItem(),deviceParams.getSecondItem());
        if(LogUtils.debugEnabled) {
            LogUtils.debug("SplitViewPriority", "Prams1 is " + deviceParams.getFirstItem() +", Params2 is " + deviceParams.getSecondItem());
        }
        return deviceParams;
    }

    /**
     * 按用户值更新各 window class 下 first 的宽度
     */
    @Override
    public void updatePriorityUserValue(int userValue) {
        // Classes without a delegate are skipped; in the default template that leaves class 2
        // untouched. Example: a range of {300, 600} turns a user value of 700 into 600 and a user
        // value of 200 into 300.
        int[] windowUserClass = new int[]{2, 4, 8};
        for(int windowUserIndex : windowUserClass){
            if(mSplitPriorityConfig.getPriorityConfig(windowUserIndex) != null){
                LayoutDelegate delegate = mSplitPriorityConfig.getPriorityConfig(windowUserIndex);
                float[] ranges = mSplitPriorityConfig.getInitialFirstRange(windowUserIndex);
                // 限制在 range[0] 与 range[1] 之间
                float clampedValue = Math.min(ranges[1], userValue);
                clampedValue = Math.max(ranges[0], clampedValue);
                // Bound and max both become the clamped value, which fixes the first pane's
                // preferred width.
                delegate.getFirstItem().setBound(clampedValue).setMaxValue(clampedValue);
            }
        }
    }

    @Override
    public void updateSplitProportion(float proportion) {
        // force is false, so passing the current proportion again does nothing.
        updateSplitProportionInner(proportion, false);
    }

    @Override
    public PriorityRangeConfig getPriorityLayoutConfig() {
        return mSplitPriorityConfig;
    }

    @Override
    public SplitProportion initByStrategyParams(StrategyParams strategyParams) {
        RxuiLog.verbose("SplitStrategy", "initByStrategyParams strategyParams :" + strategyParams);
        mStrategyParams = strategyParams;
        return this;
    }

    @Override
    public float getDragProportion() {
        return -1f;
    }

    /**
     * 更新分割比例，参数代表用户本次拖动的结束位置
     */
    private void updateSplitProportionInner(float splitProportion, boolean force) {
        // If the stored proportion equals the new one, the update is skipped unless it is forced.
        if (mStrategyParams != null && ((mStrategyParams.getTopMargin() != splitProportion) || force)) {
            mStrategyParams.setTopMargin(splitProportion);
            int currentClass = LayoutDimens.columnsFor(getWindowClassRefsWidth());
            LayoutDelegate deviceParams = mSplitPriorityConfig.getPriorityConfig(currentClass);
            if (deviceParams != null) {
                LayoutItem Params1 = deviceParams.getFirstItem();
                LayoutItem Params2 = deviceParams.getSecondItem();
                // Current total of both panes. When it is zero or less, no widths are known yet
                // and only the proportion is stored.
                float width = (Params1.getValue() + Params2.getValue());
                if (width > 0) {
                    // Splits the total so that second over first equals the proportion: a total of
                    // 1000 with proportion 1.5 gives a first width of 400 and a second of 600.
                    float userValue = width / (1 + splitProportion);
                    // This value and Params2's value below use the unclamped width, while the
                    // bound, the max and the saved bottom margin use the clamped one.
                    Params1.setValue(userValue,Params1.getType());
                    float[] ranges = mSplitPriorityConfig.getInitialFirstRange(currentClass);
                    float userValueValid = ranges[1];
                    //Params1 不能超出其自身的 range 范围
                    if(userValue <= ranges[1] && userValue >= ranges[0]){
                        userValueValid = userValue;
                        Params1.setMaxValue((float) userValueValid);
                        Params1.setBound((float) userValueValid);
                    }else{
                        if(userValue > ranges[1]){
                            // 不能大于最大的属性
                            Params1.setMaxValue((float)ranges[1]);
                            Params1.setBound((float)ranges[1]);
                        }else{
                            //不能小于 min
                            userValueValid = ranges[0];
                            Params1.setMaxValue((float)ranges[0]);
                            Params1.setBound((float)ranges[0]);
                        }
                    }

                    // Stored in dp so that setPriorityLayoutConfig can apply it again later.
                    mStrategyParams.setBottomMargin( LayoutDimens.pxToDp(Math.round(userValueValid)));
                    Params2.setValue(width - userValue, Params2.getType());
                }
            }
        }
    }

}
