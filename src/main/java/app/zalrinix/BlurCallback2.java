/*
 * Receives the top and bottom blur values that BlurUtils.calculateBlurWithDirection reports.
 */
package app.zalrinix;

/**
 * 模糊效果的回调接口。
 */
public interface BlurCallback2 {
  void onTopBlurChanged(float blurValue);

  void onBottomBlurChanged(float blurValue);
}
