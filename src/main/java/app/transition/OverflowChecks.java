package app.transition;

public abstract class OverflowChecks {

  /**
   * A field counts as present only when strictly positive, so zero or negative values disable that
   * content-scale stage.
   */
  public static boolean hasExpandContentScale(BaseTransitionConfig config) {
       return config.menuContentScaleEnd > 0 || config.menuContentScaleEndAlt > 0;
  }

  public static boolean hasExpandContentScaleFirstStage(BaseTransitionConfig config) {
       return config.menuContentScaleEnd > 0;
  }

  public static boolean hasExpandContentScaleSecondStage(BaseTransitionConfig config) {
       return config.menuContentScaleEndAlt > 0;
  }

  public static boolean hasCloseContentScale(BaseTransitionConfig config) {
       return config.menuContentScaleExpandEnd > 0 || config.menuContentScaleExpandEndAlt > 0;
  }

  public static boolean hasCloseContentScaleFirstStage(BaseTransitionConfig config) {
       return config.menuContentScaleExpandEnd > 0;
  }

  public static boolean hasCloseContentScaleSecondStage(BaseTransitionConfig config) {
       return config.menuContentScaleExpandEndAlt > 0;
  }

  /**
   * Requires all four expand content-scale fields positive, unlike hasExpandContentScaleFirstStage
   * and hasExpandContentScaleSecondStage which each test only one.
   */
  public static boolean hasExpandContentScaleTwoStage(BaseTransitionConfig config) {
       return config.menuContentScaleEnd > 0 && config.menuContentScaleEndAlt > 0
            && config.menuContentScaleStiffness > 0 && config.menuContentScaleStiffnessAlt > 0;
  }

  /**
   * True only when both close content-scale ends and both of their spring values are positive.
   */
  public static boolean hasCloseContentScaleTwoStage(BaseTransitionConfig config) {
       return config.menuContentScaleExpandEnd > 0 && config.menuContentScaleExpandEndAlt > 0
            && config.menuContentScaleExpandStiffness > 0 && config.menuContentScaleExpandTolerance > 0;
  }
}
