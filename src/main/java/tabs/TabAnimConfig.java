/*
 * Holds eight spring interpolators, each its own instance, so retiming one group never touches
 * another. Getters hand out the instances themselves, and the setters retime those same objects in
 * place. Color springs have no bounce while size springs have a slight one, so size can overshoot
 * where color settles directly. The ambient show and hide curves are set once at 0.4 s, and no
 * setter here retimes them.
 */
package tabs;

import motion2.SpringInterpolator3;

/**
 * Springs of the tab strip's switch animations: the text colour and size of the tab that becomes
 * selected and of the one that stops being selected, and the curves of a start-over (per-tab)
 * indicator and the light under it. The springs are timed by duration (seconds); the indicator's
 * duration retimes the text springs, since the texts change while the indicator moves, and the
 * start-over duration retimes the start-over indicator's curves.
 */
public class TabAnimConfig {
    /** SpringInterpolator3's spring type configured from a duration and a bounce. */
    private static final int TYPE_DURATION = 1;
    /**
     * This default duration, in seconds, applies to text springs and start-over curves until a
     * setter replaces it.
     */
    private static final float DEFAULT_DURATION = 0.35f;
    /**
     * A bounce of 0 settles without overshoot. COLOR_BOUNCE is also the bounce of the indicator
     * and ambient curves, not only the color springs.
     */
    private static final float COLOR_BOUNCE = 0f;
    /**
     * A bounce of 0.1 gives text size a small overshoot as a tab grows or shrinks.
     */
    private static final float SIZE_BOUNCE = 0.1f;
    private static final float AMBIENT_DURATION = 0.4f;

    /**
     * Select and unselect each get a separate interpolator, even with equal settings. Because
     * setDurationSpring changes an instance, sharing one would couple animations that must be
     * retimed apart.
     */
    private final SpringInterpolator3 selectColorInterpolator = new SpringInterpolator3(DEFAULT_DURATION, COLOR_BOUNCE, TYPE_DURATION);
    private final SpringInterpolator3 unselectColorInterpolator = new SpringInterpolator3(DEFAULT_DURATION, COLOR_BOUNCE, TYPE_DURATION);
    private final SpringInterpolator3 selectSizeInterpolator = new SpringInterpolator3(DEFAULT_DURATION, SIZE_BOUNCE, TYPE_DURATION);
    private final SpringInterpolator3 unselectSizeInterpolator = new SpringInterpolator3(DEFAULT_DURATION, SIZE_BOUNCE, TYPE_DURATION);
    private final SpringInterpolator3 selectCurve = new SpringInterpolator3(DEFAULT_DURATION, COLOR_BOUNCE, TYPE_DURATION);
    private final SpringInterpolator3 deselectCurve = new SpringInterpolator3(DEFAULT_DURATION, COLOR_BOUNCE, TYPE_DURATION);
    /**
     * The ambient curves use their own longer duration, 0.4 s against 0.35 s, and keep it, since
     * neither setIndicatorDuration nor setStartOverDuration reaches them.
     */
    private final SpringInterpolator3 ambientShowCurve = new SpringInterpolator3(AMBIENT_DURATION, COLOR_BOUNCE, TYPE_DURATION);
    private final SpringInterpolator3 ambientHideCurve = new SpringInterpolator3(AMBIENT_DURATION, COLOR_BOUNCE, TYPE_DURATION);
    private float segmentDuration = DEFAULT_DURATION;

    public SpringInterpolator3 getSelectColorInterpolator() {
        return selectColorInterpolator;
    }

    public SpringInterpolator3 getUnselectColorInterpolator() {
        return unselectColorInterpolator;
    }

    public SpringInterpolator3 getSelectSizeInterpolator() {
        return selectSizeInterpolator;
    }

    public SpringInterpolator3 getUnselectSizeInterpolator() {
        return unselectSizeInterpolator;
    }

    /**
     * Each spring keeps its group's bounce: colors stay at 0 and sizes at 0.1. Only the duration
     * follows the indicator.
     */
    public void setIndicatorDuration(float seconds) {
        selectColorInterpolator.setDurationSpring(seconds, COLOR_BOUNCE);
        unselectColorInterpolator.setDurationSpring(seconds, COLOR_BOUNCE);
        selectSizeInterpolator.setDurationSpring(seconds, SIZE_BOUNCE);
        unselectSizeInterpolator.setDurationSpring(seconds, SIZE_BOUNCE);
    }

    /** Retimes the start-over indicator's select and deselect curves. */
    public void setStartOverDuration(float seconds) {
        // The start-over curves are retimed apart from the text springs. A call to
        // setIndicatorDuration leaves them unchanged.
        selectCurve.setDurationSpring(seconds, COLOR_BOUNCE);
        deselectCurve.setDurationSpring(seconds, COLOR_BOUNCE);
    }

    /** Curve of a start-over indicator growing under the selected tab. */
    public SpringInterpolator3 getSelectCurve() {
        return selectCurve;
    }

    public SpringInterpolator3 getDeselectCurve() {
        return deselectCurve;
    }

    /** Curves of the light under a start-over indicator appearing and fading. */
    public SpringInterpolator3 getAmbientShowCurve() {
        return ambientShowCurve;
    }

    public SpringInterpolator3 getAmbientHideCurve() {
        return ambientHideCurve;
    }

    public void setSegmentDuration(float seconds) {
        segmentDuration = seconds;
    }
}
