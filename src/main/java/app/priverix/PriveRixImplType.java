package app.priverix;

/**
 * Which drawer PriveRixProvider builds; both canvas variants share one drawer type and differ in
 * blur.
 */
public enum PriveRixImplType {
    CROSS_BEZIER_ANCHOR_CANVAS,
    CROSS_BEZIER_ANCHOR_CANVAS_BLUR,
    CROSS_BEZIER_ANCHOR_GL,
}
