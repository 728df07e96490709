/*
 * Maps a DeviceInfo2's device type string and responsive-state code to a yes/no answer for split
 * mode, and to a scale read from the StrategyParams. initByStrategyParams must run first. Until
 * then checkResponse answers false and getSplitProportion answers 1. The drag proportion is read
 * from and written back to the params' top margin, so updateSplitProportion changes what later
 * getDragProportion calls return.
 */
package com.vivo.rxui.view.splitview.impl;

import android.text.TextUtils;

import ui.fragment.SplitProportion;
import responsive.DeviceInfo2;
import rxui.util.RxuiLog;

/*
 * 分屏策略：按设备类型和响应式状态判断是否启用分屏，并给出分屏比例
 * */
public class SplitStrategy implements SplitProportion {
  public final String tag = "SplitStrategy";
  public StrategyParams strategyParams; // 参数

  public SplitStrategy() {
  }

  @Override
  public SplitProportion initByStrategyParams(StrategyParams strategyParams) {
    RxuiLog.verbose(tag, "initByStrategyParams strategyParams :" + strategyParams);
    this.strategyParams = strategyParams;
    return this;
  }

  @Override
  public boolean checkResponse(DeviceInfo2 deviceState) {
    if (deviceState == null || strategyParams == null) { // 参数/入参无效
      return false;
    }
    RxuiLog.verbose(tag, "checkResponse getDeviceState :"
        + deviceState.getResponsiveState() + ", deviceType :" + deviceState.getDeviceType());
    if (TextUtils.equals(deviceState.getDeviceType(), "foldable_unfold")) { // 折叠屏
      int state = deviceState.getResponsiveState();
      if (state == 1
          || state == 2
          || state == 4
          || state == 8
          || state == 240
          || state == 15
          || state == 16) {
        return true;
      }
      return false;
    } else if (strategyParams.isStrictMode()
      && TextUtils.equals(deviceState.getDeviceType(), "tablet")) { // 平板
      int state = deviceState.getResponsiveState();
      if (state == 1
          || state == 2
          || state == 4
          || state == 8
          || state == 32
          || state == 240
          || state == 15
          || state == 16) {
        return true;
      }
      return false;
    } else {
      int state = deviceState.getResponsiveState();
      if ((state == 240
          || state == 16
          || state == 32) && strategyParams.isAutoRotate()) {
        return true;
      }
      return false;
    }
  }

  @Override
  public float getSplitProportion(DeviceInfo2 deviceState) { // 按设备状态获取分屏比例
    if (deviceState == null || strategyParams == null) {
      return 1f;
    }
    if (TextUtils.equals(deviceState.getDeviceType(), "foldable_unfold")) { // 折叠屏
      int state = deviceState.getResponsiveState();
      if (state == 1
          || state == 2
          || state == 4
          || state == 8) {
        return strategyParams.getWidthScale();
      } else if (state == 240) {
        return strategyParams.getHeightScale();
      } else if (state == 15) {
        return strategyParams.getWidthScale();
      } else if (state == 16) {
        return strategyParams.getHeightScale();
      }
      return 1f;
    } else if (TextUtils.equals(deviceState.getDeviceType(), "tablet")) { // 平板
      int state = deviceState.getResponsiveState();
      if (state == 1
          || state == 2
          || state == 4
          || state == 8
          || state == 32) {
        return strategyParams.getWidthScale();
      } else if (state == 240) {
        return strategyParams.getHeightScale();
      } else if (state == 15) {
        return strategyParams.getWidthScale();
      } else if (state == 16) {
        return strategyParams.getHeightScale();
      }
      return 1f;
    }
    return 1f;
  }

  @Override
  public float getDragProportion() {
    // Reads strategyParams directly, so initByStrategyParams must have been called.
    return strategyParams.getTopMargin();
  }

  @Override
  public void updateSplitProportion(float sp) {
    // Writes only when params exist and the value differs.
    if (strategyParams != null && strategyParams.getTopMargin() != sp) {
      strategyParams.setTopMargin(sp);
    }
  }
}
