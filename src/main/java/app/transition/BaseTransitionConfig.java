/*
 * Holds one flat, mutable set of animation parameters as public fields that transitions read
 * directly: spring triples of response, bounce and velocity, plus delays, durations, offsets,
 * ratios and sizes. Subclasses fill these fields in applyConfig, and the constructor calls it, so
 * an instance is populated as soon as it exists. Field initializers in this class run before that
 * call, so applyConfig sees speedLevel as NORMAL and can overwrite any default below. Subclass
 * field initializers run only after it. The static densityScale and fontScale are shared by every
 * instance and drive the scale and unscale helpers, while levelForDuration maps a duration to a
 * SpeedLevel.
 */
package app.transition;

import com.torviria.uidesign.transition.TransitionMarker;

/**
 * Only applyConfig is abstract, so a concrete subclass must supply it. Every field is public and
 * can be changed by anyone holding the instance, including the shared singletons that the presets
 * hand out.
 */
public abstract class BaseTransitionConfig implements TransitionMarker {
    /**
     * This field is static, so one value serves every config instance and subclass.
     * scaleByDensity, scaleIntByDensity and unscaleByDensity read it at call time, so a change
     * affects every later call, and the starting value of 1.0 leaves values unchanged.
     */
    public static float densityScale = 1.0F;

    /**
     * Plays the same shared role for the three font helpers. A value of zero makes unscaleByFont
     * return 0 instead of dividing.
     */
    public static float fontScale = 1.0F;

    /**
     * Fields without an initializer start at zero until applyConfig assigns them. SpeedPreset's
     * configs fill most spring triples, delays and durations. They leave pivotX, pivotY,
     * elevation, translationZ, the anchor and content edges and the popup, list, item, screen and
     * window sizes at zero.
     */
    public float pivotX;
    public float closeScaleXBounce;
    public float panelEnterResponse;
    public float closeScaleXVelocity;
    public float pivotY;
    public float closeScaleYResponse;
    public float elevation;
    public float closeScaleYBounce;
    public float alphaSpringResponse;
    public float closeScaleYVelocity;
    public float alphaSpringBounce;
    public float midProgress;
    public float alphaSpringVelocity;
    /**
     * SpeedPreset sets shortDelay, normalDelay, longDelay and maxDelay to 50, 100, 150 and 100 at
     * every level.
     */
    public int shortDelay;
    public float fadeOutSpringResponse;
    public int normalDelay;
    public float fadeOutSpringBounce;
    public int enterDelay;
    public float fadeOutSpringVelocity;
    public int enterDuration;
    public int exitDuration;
    public float closeAlphaResponse;
    public int fadeDuration;
    public float closeAlphaBounce;
    public int widthPercent;
    public float closeAlphaVelocity;
    public int heightPercent;
    public float closeAlphaEnd;
    public int anchorLeft;
    public float itemPressResponse;
    public int anchorTop;
    public float itemPressBounce;
    public int anchorRight;
    public float itemReleaseResponse;
    public int anchorBottom;
    public float itemReleaseBounce;
    public int extraWidth;
    public int itemPressDelay;
    public int extraHeight;
    public float itemAlphaResponse;
    public int contentLeft;
    public float iconAlphaResponse;
    public float itemAlphaBounce;
    public int contentTop;
    public float iconAlphaBounce;
    public int itemAlphaDelay;
    public int contentRight;
    public float iconAlphaVelocity;
    public float listAlphaResponse;
    public int contentBottom;
    public float textAlphaResponse;
    public float listAlphaBounce;
    public int exitDelay;
    public float textAlphaBounce;
    public float listAlphaVelocity;
    public int textAlphaDelay;
    public float textAlphaVelocity;
    public int iconAlphaDelay;
    public float containerSpringResponse;
    public float shadowSpringResponse;
    public int popupWidth;
    public float containerSpringBounce;
    public float shadowSpringBounce;
    public float collapseResponse;
    public int scaleXDelay;
    public float containerSpringVelocity;
    public float shadowSpringVelocity;
    public float collapseBounce;
    public int scaleYDelay;
    public float contentSpringResponse;
    public float pressSpringResponse;
    public float collapseVelocity;
    public int scaleDuration;
    public float contentSpringBounce;
    public float pressSpringBounce;
    public float expandResponse;
    public int collapseDuration;
    public float contentSpringVelocity;
    public float pressSpringVelocity;
    public float expandBounce;
    public int expandDuration;
    public float widthSpringResponse;
    public float releaseSpringResponse;
    public float expandVelocity;
    public int popupHeight;
    public float widthSpringBounce;
    public float releaseSpringBounce;
    public float baseScaleFactor;
    public int listWidth;
    public float widthSpringVelocity;
    public float maskAlpha;
    public float maxScaleFactor;
    public int listHeight;
    public float heightSpringResponse;
    public float dimAlpha;
    public float iconScaleResponse;
    public int itemHeight;
    public float heightSpringBounce;
    public int pressDelay;
    public float iconScaleBounce;
    public int screenWidth;
    public float heightSpringVelocity;
    public int releaseDelay;
    public float iconScaleVelocity;
    public int screenHeight;
    public float cornerSpringResponse;
    public float menuScaleResponse;
    public float iconTranslateResponse;
    public int windowWidth;
    public float cornerSpringBounce;
    public float menuScaleBounce;
    public float iconTranslateBounce;
    public int closeAlphaDelay;
    public float cornerSpringVelocity;
    public float menuScaleVelocity;
    public float iconTranslateVelocity;
    public int windowHeight;
    public float translateXSpringResponse;
    public float menuTranslateResponse;
    public int startOffsetX;
    public float translateXSpringBounce;
    public float menuTranslateBounce;
    public float minProgressFraction;
    public int startOffsetY;
    public float translateXSpringVelocity;
    public float menuTranslateVelocity;
    public float maxProgressFraction;
    public int pageOffsetX;
    public float translateYSpringResponse;
    public float scaleXResponse;
    public int minDuration;
    public int pageOffsetY;
    public float translateYSpringBounce;
    public float scaleXBounce;
    public int maxDuration;
    public int pageOffsetBottom;
    public float translateYSpringVelocity;
    public float scaleXVelocity;
    public float panelExitBounce;
    public float scaleYResponse;
    public int horizontalMargin;
    public float panelEnterBounce;
    public float scaleYBounce;
    public int verticalMargin;
    public float panelExitResponse;
    public float scaleYVelocity;
    public float translationZ;
    public float closeScaleXResponse;

    // Read by MenuTransition for the anchor and menu springs: each property has an end
    // (response), a stiffness, a threshold and a start delay for expand and for close.
    public float menuWidthPx;
    /**
     * Like menuWidthPx above, none of the fields from here through closeFadeDelay is assigned by
     * any of SpeedPreset's three configs, so on a SpeedPreset they keep Java's default of zero
     * unless some caller writes them.
     */
    public float menuHeightPx;
    public float anchorWidthPx;
    public float anchorHeightPx;
    public float contentWidthPx;
    public float contentHeightPx;
    public float blurRadiusRatio;
    public float expandDelayDp;
    public int expandSettleDp;
    public float closeDelayDp;
    public int closeSettleDp;
    public float contentScaleWRest;
    public float contentScaleHRest;
    public float anchorPosXEnd;
    public float anchorPosXStiffness;
    public float anchorPosXThreshold;
    public int anchorPosXDelay;
    public float anchorPosYEnd;
    public float anchorPosYStiffness;
    public float anchorPosYThreshold;
    public int anchorPosYDelay;
    public float anchorAlphaEnd;
    public float anchorAlphaStiffness;
    public float anchorAlphaThreshold;
    public int anchorAlphaDelay;
    public float anchorBlurEnd;
    public float anchorBlurStiffness;
    public float anchorBlurThreshold;
    public int anchorBlurDelay;
    public float anchorScaleWEnd;
    public float anchorScaleWStiffness;
    public float anchorScaleWThreshold;
    public int anchorScaleWDelay;
    public float anchorScaleHEnd;
    public float anchorScaleHStiffness;
    public float anchorScaleHThreshold;
    public int anchorScaleHDelay;
    public float contentScaleWEnd;
    public float contentScaleWStart;
    public float contentScaleWStiffness;
    public int contentScaleWDelay;
    public float contentScaleWThreshold;
    public float contentScaleHEnd;
    public float contentScaleHStart;
    public float contentScaleHStiffness;
    public int contentScaleHDelay;
    public float contentScaleHThreshold;
    public float glassExpandEnd;
    public float glassExpandStiffness;
    public float glassExpandThreshold;
    public int glassExpandDelay;
    public float materialExpandEnd;
    public int materialExpandDelay;
    public float menuInitScale;
    public float menuContentInitScale;
    public float menuPosXEnd;
    public float menuPosXStiffness;
    public float menuPosXThreshold;
    public int menuPosXDelay;
    public float menuPosYEnd;
    public float menuPosYStiffness;
    public float menuPosYThreshold;
    public int menuPosYDelay;
    public float menuWEnd;
    public float menuWStiffness;
    public float menuWThreshold;
    public int menuWDelay;
    public float menuHEnd;
    public float menuHStiffness;
    public float menuHThreshold;
    public int menuHDelay;
    public float menuAlphaEnd;
    public float menuAlphaStiffness;
    public float menuAlphaThreshold;
    public int menuAlphaDelay;
    public float menuBlurEnd;
    public float menuBlurStiffness;
    public float menuBlurThreshold;
    public int menuBlurDelay;
    public float cornerBlendEnd;
    public float cornerBlendStiffness;
    public float cornerBlendThreshold;
    public int cornerBlendDelay;
    public float menuScaleEnd;
    public float menuScaleStiffness;
    public float menuScaleThreshold;
    public int menuScaleDelay;
    public float menuContentScaleEnd;
    public float menuContentScaleStiffness;
    public float menuContentScaleEndAlt;
    public float menuContentScaleStiffnessAlt;
    public float menuContentScaleThreshold;
    public int menuContentScaleDelay;
    public int menuContentScaleDelayAlt;
    public float anchorPosXCloseEnd;
    public float anchorPosXCloseStiffness;
    public float anchorPosXCloseThreshold;
    public int anchorPosXCloseDelay;
    public float anchorPosYCloseEnd;
    public float anchorPosYCloseStiffness;
    public float anchorPosYCloseThreshold;
    public int anchorPosYCloseDelay;
    public int anchorAlphaCloseDelay;
    public int anchorBlurCloseDelay;
    public float anchorScaleWCloseEnd;
    public float anchorScaleWCloseStiffness;
    public float anchorScaleWCloseThreshold;
    public int anchorScaleWCloseDelay;
    public float anchorScaleHCloseEnd;
    public float anchorScaleHCloseStiffness;
    public float anchorScaleHCloseThreshold;
    public int anchorScaleHCloseDelay;
    public float contentScaleWCloseEnd;
    public float contentScaleWCloseStiffness;
    public int contentScaleWCloseDelay;
    public float contentScaleWCloseThreshold;
    public float contentScaleHCloseEnd;
    public float contentScaleHCloseStiffness;
    public int contentScaleHCloseDelay;
    public float contentScaleHCloseThreshold;
    public float glassCollapseEnd;
    public float glassCollapseStiffness;
    public float glassCollapseThreshold;
    public int glassCollapseDelay;
    public float materialCloseEnd;
    public float menuPosXExpandEnd;
    public float menuPosXExpandStiffness;
    public float menuPosXExpandThreshold;
    public int menuPosXExpandDelay;
    public float menuPosYExpandEnd;
    public float menuPosYExpandStiffness;
    public float menuPosYExpandThreshold;
    public int menuPosYExpandDelay;
    public float menuWExpandEnd;
    public float menuWExpandStiffness;
    public float menuWExpandThreshold;
    public int menuWExpandDelay;
    public float menuHExpandEnd;
    public float menuHExpandStiffness;
    public float menuHExpandThreshold;
    public int menuHExpandDelay;
    public int menuAlphaCloseDelay;
    public int menuBlurCloseDelay;
    public float cornerBlendExpandEnd;
    public float cornerBlendExpandStiffness;
    public float cornerBlendExpandThreshold;
    public int cornerBlendExpandDelay;
    public float menuScaleExpandStart;
    public float menuScaleExpandEnd;
    public float menuScaleExpandStiffness;
    public float menuScaleExpandThreshold;
    public int menuScaleExpandDelay;
    public float menuContentScaleExpandStart;
    public float menuContentScaleExpandEnd;
    public float menuContentScaleExpandStiffness;
    public float menuContentScaleExpandEndAlt;
    public float menuContentScaleExpandTolerance;
    public float menuContentScaleExpandThreshold;
    public int menuContentScaleExpandDelay;
    public int menuContentScaleExpandDelayAlt;
    public float startProgress;
    public float expandFadeDp;
    public int expandFadeDelay;
    public float opacity;
    public float closeFadeDp;
    public int closeFadeDelay;

    /**
     * The initializer runs before the constructor body, so the applyConfig call from the
     * constructor always sees NORMAL. SpeedPreset changes this field only after construction and
     * then calls applyConfig again to switch levels.
     */
    public SpeedLevel speedLevel = SpeedLevel.NORMAL;

    /**
     * Starts at -1 and is not assigned by SpeedPreset's configs, so it keeps that value there.
     */
    public int gravity = -1;

    /**
     * These four float durations keep their initial values of 100, 150, 240 and 150 on a
     * SpeedPreset, because none of its configs assigns them.
     */
    public float fadeInDuration = 100.0F;

    public float fadeOutDuration = 150.0F;

    public float moveDuration = 240.0F;

    public float resizeDuration = 150.0F;

    /**
     * These zero starting values for the fade-in, background alpha and open-position triples are
     * overwritten by every SpeedPreset config. For example, fadeInSpringVelocity becomes 10 at all
     * three levels.
     */
    public float fadeInSpringResponse = 0.0F;

    public float fadeInSpringBounce = 0.0F;

    public float fadeInSpringVelocity = 0.0F;

    public float backgroundAlphaResponse = 0.0F;

    public float backgroundAlphaBounce = 0.0F;

    public float backgroundAlphaVelocity = 0.0F;

    public float openPositionXResponse = 0.0F;

    public float openPositionXBounce = 0.0F;

    public float openPositionXVelocity = 0.0F;

    public float openPositionYResponse = 0.0F;

    public float openPositionYBounce = 0.0F;

    public float openPositionYVelocity = 0.0F;

    /**
     * The starting value of 1.0 holds only until a SpeedPreset config runs. All three configs set
     * both collapseMinScale and expandMinScale to 0.3.
     */
    public float collapseMinScale = 1.0F;

    public float expandMinScale = 1.0F;

    /**
     * SpeedPreset's configs lower this to 120. They set minVelocity and maxVelocity to 3 and 5,
     * the same values as these defaults.
     */
    public float velocityThreshold = 140.0F;

    public float minVelocity = 3.0F;

    public float maxVelocity = 5.0F;

    /**
     * No SpeedPreset config assigns any of the ratio fields, so lowRatio 0.15, midRatio and
     * highRatio 0.3 and the 0.2 ratios stay as given here.
     */
    public float lowRatio = 0.15F;

    public float midRatio = 0.3F;

    public float highRatio = 0.3F;

    public float scaleRatio = 0.2F;

    public float alphaRatio = 0.2F;

    public float cornerRatio = 0.2F;

    public float widthRatio = 0.2F;

    public float heightRatio = 0.2F;

    public float offsetRatio = 0.2F;

    public float shadowRatio = 0.2F;

    public float blurRatio = 0.2F;

    /**
     * direction and the -1 values of fromX, fromY, toX and toY are left untouched by SpeedPreset's
     * configs.
     */
    public int direction = 0;

    public float fromX = -1.0F;

    public float fromY = -1.0F;

    public float maxAlpha = 1.0F;

    /**
     * Both corner radii start at 32, and every SpeedPreset config replaces them with 30.
     */
    public float startCornerRadius = 32.0F;

    public float endCornerRadius = 32.0F;

    public float toX = -1.0F;

    public float toY = -1.0F;

    /**
     * Starts at -1 and becomes 150 at every SpeedPreset level.
     */
    public int longDelay = -1;

    /**
     * Starts at 0 and becomes 100 at every SpeedPreset level.
     */
    public int maxDelay = 0;

    /**
     * Calls applyConfig before any subclass constructor body or subclass field initializer runs.
     * An implementation must therefore depend only on state already set in this class, such as
     * speedLevel.
     */
    public BaseTransitionConfig() {
        applyConfig();
    }

    /**
     * The levels run from SHORT to HIGH. levelForDuration assigns them by ascending duration, and
     * SpeedPreset keeps one shared instance per level.
     */
    public enum SpeedLevel {
        SHORT, NORMAL, HIGH;

        /**
         * Builds a fresh array on each call, in the order SHORT, NORMAL, HIGH, so a caller may
         * change the array without affecting later calls.
         */
        public static SpeedLevel[] allLevels() {
            return new SpeedLevel[]{SHORT, NORMAL, HIGH};
        }
    }

    /**
     * The bounds are exclusive upper limits. For example, 199 gives SHORT, 200 and 399 give
     * NORMAL, and 400 or more gives HIGH. Zero and negative durations fall into SHORT.
     */
    public static SpeedLevel levelForDuration(int durationMs) {
        if (durationMs < 200)
            return SpeedLevel.SHORT;
        if (durationMs < 400)
            return SpeedLevel.NORMAL;
        return SpeedLevel.HIGH;
    }

    /**
     * Runs from the constructor and again whenever a subclass reapplies it. An implementation
     * should assign every field it owns, so that a second call leaves no values over from the
     * first.
     */
    public abstract void applyConfig();

    /**
     * For example, 24 with densityScale 2.75 gives 66.0.
     */
    public float scaleByDensity(float value) {
        return value * densityScale;
    }

    /**
     * Math.round rounds halves up, so 10 at densityScale 2.75 gives 27.5, which rounds to 28.
     */
    public int scaleIntByDensity(int value) {
        return Math.round(value * densityScale);
    }

    /**
     * This inverts scaleByDensity: 66 at densityScale 2.75 gives 24. When the scale is zero it
     * returns 0 rather than dividing by zero, which would give an infinity or NaN.
     */
    public float unscaleByDensity(float value) {
        return (densityScale == 0.0F) ? 0.0F : (value / densityScale);
    }

    /**
     * Multiplies by the shared fontScale, in the same way as scaleByDensity does with
     * densityScale.
     */
    public float scaleByFont(float value) {
        return value * fontScale;
    }

    /**
     * Rounds like scaleIntByDensity: 3 at fontScale 1.5 gives 4.5, which rounds to 5.
     */
    public int scaleIntByFont(int value) {
        return Math.round(value * fontScale);
    }

    /**
     * Divides by fontScale and returns 0 when the scale is zero, in the same way as
     * unscaleByDensity.
     */
    public float unscaleByFont(float value) {
        return (fontScale == 0.0F) ? 0.0F : (value / fontScale);
    }
}
