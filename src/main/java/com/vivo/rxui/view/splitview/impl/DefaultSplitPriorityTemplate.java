/*
 * Supplies width ranges and one reusable two-item layout delegate for a split with a first and a
 * second pane. Everything is keyed by the string PriorityRangeConfig.describeComputeMode builds
 * from the current DeviceInfo2. getPriorityConfig creates a ConstraintSplitDelegate the first time
 * it sees a key, fills its items from getInitialFirstRange and getInitialSecondRange, and reuses
 * it afterwards. Both range methods here return {min, max, default} arrays and memoise them per
 * key, so a later call with another window_class but the same key gets the first cached array.
 * setupTargetDevice replaces the device that the keys are read from.
 */
package com.vivo.rxui.view.splitview.impl;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import layout.priority.LayoutDimens;
import layout.priority.PriorityRangeConfig;
import alnoza.ConstraintSplitDelegate;
import alnoza.LayoutDelegate;
import alnoza.LayoutItem;
import responsive.DeviceInfo2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 框架内部布局优先级控制模板，用于控制两个 layout 之间的宽度分配
 */
public class DefaultSplitPriorityTemplate implements PriorityRangeConfig {
    /**
     * Delegates built by getPriorityConfig, one per compute-mode key. Callers change them in
     * place, so those changes last as long as the key is reused.
     */
    protected final Map<String, LayoutDelegate> mConfigs = new HashMap<>();
    /**
     * Minimum first-pane width in dp, converted with LayoutDimens.dpToPx wherever it is used.
     */
    protected static final int MIN_PANE_WIDTH = 238;
    protected static final int COMPUTE_MODE_DEFAULT_WIDTH = 400;
    protected WeakReference<View> mTargetView;
    protected DeviceInfo2 mCurrentDeviceInfo;

    /**
     * Range arrays per compute-mode key, indexed by the CACHE_INDEX constants below.
     */
    protected HashMap<String,float[]> mFirstRangeCache = new HashMap<>();
    protected HashMap<String,float[]> mSecondRangeCache = new HashMap<>();

    protected final int CACHE_INDEX_MIN = 0;
    protected final int CACHE_INDEX_MAX = 1;
    protected final int CACHE_INDEX_DEFAULT = 2;

    public DefaultSplitPriorityTemplate(View view, DeviceInfo2 deviceInfo2) {
        mTargetView = new WeakReference<>(view);
        mCurrentDeviceInfo = deviceInfo2;
    }

    /**
     * Default first-pane width in pixels, or -1 when window_class is neither 4 nor 8 and the
     * computer-mode branch does not apply. Example for class 8 with shorter 1000 and longer 2000:
     * (2000 - 355.6) * 0.4 = 657.76 beats 1000 * 0.4 = 400, so 657.76 is returned.
     */
    public float getFirstDefaultValue(int window_class,float shorter,float longer){
        // pc 模式下需要强制设置默认值
        if (mCurrentDeviceInfo.isComputerMode() && mCurrentDeviceInfo.getResponsiveState() == 256) {
           return LayoutDimens.dpToPx(COMPUTE_MODE_DEFAULT_WIDTH);
        } else{
            if(window_class == 4){
                if(LayoutDimens.columnsFor((int) longer) == 8){
                    return  (longer-shorter * 0.3556f)*0.4f;
                }else {
                    return shorter * 0.4f;
                }
            }else if(window_class == 8){
                return Math.max((longer-shorter * 0.3556f)*0.4f, shorter * 0.4f);
            }else{
                return -1f;
            }
        }
    }

    /**
     * 返回 first 的 {min、max、default}，按设备信息缓存
     */
    @Override
    public float[] getInitialFirstRange(int window_class) {
        String deviceComputeKey = PriorityRangeConfig.describeComputeMode(mCurrentDeviceInfo);
        // A non-null entry means this key was already computed; window_class is not part of the
        // key.
        if(mFirstRangeCache.get(deviceComputeKey) != null){
            return mFirstRangeCache.get(deviceComputeKey);
        }
        String deviceT = mCurrentDeviceInfo.getDeviceType();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = mCurrentDeviceInfo.getDisplay();
        // Real metrics give the full display size, so shorter and longer are the display's sides
        // rather than the window's.
        display.getRealMetrics(dm);
        float shorter = (float) Math.min(dm.heightPixels, dm.widthPixels);
        float longer = (float) Math.max(dm.heightPixels, dm.widthPixels);
        if("phone".equals(deviceT) || ("foldable".equals(deviceT) && !mCurrentDeviceInfo.isComputerMode())){
            // 手机态按长边重新计算 window class
            window_class = LayoutDimens.columnsFor((int) longer);
            // With shorter replaced by longer, the 60% maximum and the class-4 default below are
            // both measured on the long side.
            shorter = longer;
        }

        float[] firstRanges;
        if (window_class == 4 || window_class == 8) {
            float minValue = LayoutDimens.dpToPx(MIN_PANE_WIDTH);
            float maxValue = shorter * 0.6f;
            float defaultValue = getFirstDefaultValue(window_class,shorter,longer);
            // 限制在 min 与 max 之间
            if(defaultValue < minValue){
                defaultValue = minValue;
            }else  if(defaultValue > maxValue){
                defaultValue = maxValue;
            }
            firstRanges = new float[]{minValue,maxValue,defaultValue};
        } else {
            // Any other class gets -1 in all three slots.
            firstRanges = new float[]{-1f,-1f,-1f};
        }
        mFirstRangeCache.put(deviceComputeKey,firstRanges);
       return firstRanges;
    }

    /**
     * 返回 second 的 {min、max、default}，按设备信息缓存
     */
    @Override
    public float[] getInitialSecondRange(int window_class) {
        String deviceComputeKey = PriorityRangeConfig.describeComputeMode(mCurrentDeviceInfo);
        if(mSecondRangeCache.get(deviceComputeKey) != null){
           return mSecondRangeCache.get(deviceComputeKey);
        }
        float[] secondRanges;
        if (window_class == 4 || window_class == 8) {
            // Min is the medium width less one minimum first pane, max is effectively unbounded,
            // and the default slot is -1.
            secondRanges = new float[]{LayoutDimens.mediumWidth - LayoutDimens.dpToPx(MIN_PANE_WIDTH),Integer.MAX_VALUE,-1f};
        } else {
            //{min、max、default}
            secondRanges = new float[]{-1f,-1f,-1f};
        }
        mSecondRangeCache.put(deviceComputeKey,secondRanges);
        return secondRanges;
    }

    @Override
    public LayoutDelegate getPriorityConfig(int window_class) {
        // Class 2 gets no delegate, so every caller must handle a null result.
        if(window_class == 2){
            return null;
        }
        String deviceComputeKey = PriorityRangeConfig.describeComputeMode(mCurrentDeviceInfo);
        LayoutDelegate layoutDelegate = mConfigs.get(deviceComputeKey);
        if(layoutDelegate == null){
            layoutDelegate = new ConstraintSplitDelegate();
            LayoutItem firstParams = layoutDelegate.getFirstItem();
            LayoutItem secondParams = layoutDelegate.getSecondItem();
            float[] firstRanges = getInitialFirstRange(window_class);
            float[] secondRanges = getInitialSecondRange(window_class);
            // first 与 second 的优先级及取值范围
            firstParams.setHugPriority(500).setCompressPriority(250).setBound(firstRanges[2]).setMinValue(firstRanges[0]).setMaxValue(firstRanges[2]);
            secondParams.setHugPriority(250).setCompressPriority(1000).setMinValue(secondRanges[0]).setMaxValue(secondRanges[1]);
            mConfigs.put(deviceComputeKey, layoutDelegate);
        }else{
            // second 的最小值与当前范围不一致时进行重置
            float[] secondRanges = getInitialSecondRange(window_class);
            // The min can differ for a cached key when getInitialSecondRange is not memoised, as
            // in the triad subclass when the class changes. Both item values are then reset to 0
            // with type 3.
            if(layoutDelegate.getSecondItem().getMinValue() != secondRanges[0]){
                layoutDelegate.getSecondItem().setMinValue(secondRanges[0]);
                layoutDelegate.getFirstItem().setValue(0,3);
                layoutDelegate.getSecondItem().setValue(0,3);
            }
        }
        return layoutDelegate;
    }

    @Override
    public boolean setupTargetDevice(DeviceInfo2 deviceInfo) {
        // Only the device is replaced; cached ranges and delegates for other keys stay.
        mCurrentDeviceInfo = deviceInfo;
        String deviceComputeKey = PriorityRangeConfig.describeComputeMode(deviceInfo);
        LayoutDelegate layoutDelegate = mConfigs.get(deviceComputeKey);
        // True when no delegate exists yet for the new device's key, so the next getPriorityConfig
        // call will build one.
        return layoutDelegate == null;
    }
}
