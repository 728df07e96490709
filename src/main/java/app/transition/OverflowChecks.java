package app.transition;

public abstract class OverflowChecks {

  /**
   * A field counts as present only when strictly positive, so zero or negative values disable that
   * corner or edge.
   */
  public static boolean hasAnyCorner(BaseTransitionConfig config) {
       return config.colorQuaternary > 0 || config.colorsPreset > 0;
  }

  public static boolean hasTopCorners(BaseTransitionConfig config) {
       return config.colorQuaternary > 0;
  }

  public static boolean hasBottomCorners(BaseTransitionConfig config) {
       return config.colorsPreset > 0;
  }

  public static boolean hasAnyEdge(BaseTransitionConfig config) {
       return config.leftEdgeSize > 0 || config.rightEdgeSize > 0;
  }

  public static boolean hasLeftEdge(BaseTransitionConfig config) {
       return config.leftEdgeSize > 0;
  }

  public static boolean hasRightEdge(BaseTransitionConfig config) {
       return config.rightEdgeSize > 0;
  }

  /**
   * Requires all four corner fields positive, unlike hasTopCorners and hasBottomCorners which each
   * test only one.
   */
  public static boolean hasAllTopCorners(BaseTransitionConfig config) {
       return config.colorQuaternary > 0 && config.colorsPreset > 0
            && config.colorAlternate > 0 && config.colorAccent > 0;
  }

  /**
   * True only when both edge sizes and both edge depths are positive.
   */
  public static boolean hasAllEdges(BaseTransitionConfig config) {
       return config.leftEdgeSize > 0 && config.rightEdgeSize > 0
            && config.leftEdgeDepth > 0 && config.rightEdgeDepth > 0;
  }
}
