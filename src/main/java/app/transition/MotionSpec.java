/*
 * Holds tuning numbers for transition animations as three speed-level presets, each cached in a
 * static instance that is built on first request. obtainFor maps a SpeedLevel to obtainShort,
 * obtainHigh or obtainDefault. The first two set speedLevel and then call applyConfig, which
 * switches on speedLevel to the matching apply…Preset method. Each preset writes a full set of
 * values, covering the fields declared here and several inherited from BaseTransitionConfig.
 * Because instances are shared, editing a field on one changes it for every later caller of the
 * same level. SlideTransition reads the page offsets, and OverflowChecks tests the inherited
 * content-scale fields.
 */
package app.transition;

public class MotionSpec extends BaseTransitionConfig {

  // Tuning values this preset sets besides the shared ones in BaseTransitionConfig.
  public float enterResponse;
  /**
   * Response, damping and velocity come in triples for enter, exit, move, resize, fade, alpha,
   * return, release and settle, and every preset assigns all three of each triple.
   */
  public float enterDamping;
  public float enterVelocity;
  public float exitResponse;
  public float exitDamping;
  public float exitVelocity;
  public float moveResponse;
  public float moveDamping;
  public float moveVelocity;
  public float resizeResponse;
  public float resizeDamping;
  public float resizeVelocity;
  public float fadeResponse;
  public float fadeDamping;
  public float fadeVelocity;
  public float alphaResponse;
  public float alphaDamping;
  public float alphaVelocity;
  public float cornerResponse;
  public float blur4Width;
  public float blurRadius4;
  public float strokeWidth3;
  public float clipPathMethod;
  public float matrix;
  public float rotateAngle;
  public float hasRotation;
  public float viewWidth;
  public float useSystemSize;
  public float roundOffset;
  public float roundVelocity;
  public float enabled;
  public float translationX;
  public float translationY;
  public float skipShape;
  public float shapeType;
  public float strokeWidth;
  /**
   * The delay and duration fields are ints while the rest are floats, and the presets give them
   * whole numbers such as 20, 50 or 130.
   */
  public int strokeDelay;
  public float edgePaint;
  public float edgeEffect;
  public float sweepGradient;
  public int sweepDelay;
  public float colorPrimary;
  public float colorSecondary;
  public float colorTertiary;
  public float animProgress;
  public float centerX;
  public float centerY;
  public float cornerRadiusX;
  public float cornerRadiusY;
  public float innerPaint;
  public float alphaScale;
  public float innerEffect;
  public float edgePath;
  public float rectBounds;
  public int rectDelay;
  public float gradientPaint;
  public float gradientEffect;
  public float gradientColors;
  public int gradientDelay;
  public float gradientStops;
  public float blurEnabled;
  public float blurRadius;
  public float shapePath;
  public float pathBounds;
  public float edgePaddingLeft;
  public float edgePaddingRight;
  public float edgePaddingTop;
  public float edgePaddingBottom;
  public float fixedSizeFlag;
  public float animatorActive;
  public float animatorMode;
  public float positionsLocked;
  /**
   * Every preset sets GRADIENT_POSITIONS, positionsVelocity and positionsDelay to zero.
   */
  public float GRADIENT_POSITIONS;
  public float positionsVelocity;
  public int positionsDelay;
  public float dimAmount;
  public float returnResponse;
  public float returnDamping;
  public float returnVelocity;
  public float scaleFrom;
  public float scaleTo;
  public float minFraction;
  public float maxFraction;
  public float minDistance;
  public float maxDistance;
  public float releaseResponse;
  public float releaseDamping;
  public float releaseVelocity;
  public float settleResponse;
  public float settleDamping;
  public float settleVelocity;
  public int startDelay;
  public int endDelay;
  public int showDelay;
  public int hideDelay;
  public int showDuration;
  public int hideDuration;
  public int alphaDuration;
  public int colorDuration;
  public int horizontalPadding;
  public int verticalPadding;
  public float alphaFrom;
  public float alphaTo;
  public float blurFrom;
  public float blurTo;
  public int mediumDelay;
  public int offsetFrom;
  public int offsetTo;
  public int maskHeightFrom;
  public int maskHeightTo;
  public float blurRadius1;
  public float fillEnabled;
  public float visible;
  public float innerType;
  public float edgeColors;
  public float topFadeStart;
  public float topFadeEnd;
  public float topFadeAlpha;
  public int topFadeDuration;
  public float bottomFadeStart;
  public float bottomFadeEnd;
  public float bottomFadeAlpha;
  public int bottomFadeDuration;
  public float edgeRatio;

  /**
   * Each field stays null until its obtain method first runs, and from then on it holds the one
   * shared object for that level.
   */
  public static MotionSpec highInstance;
  public static MotionSpec defaultInstance;
  public static MotionSpec shortInstance;

  /**
   * speedLevel must be assigned before applyConfig, because applyConfig chooses the preset by
   * reading it. Without that step, the switch would take whatever level the new object already
   * holds.
   */
  public static MotionSpec obtainHigh() {
    if (highInstance == null) {
      highInstance = new MotionSpec();
      highInstance.speedLevel = SpeedLevel.HIGH;
      highInstance.applyConfig();
    }
    return highInstance;
  }

  /**
   * Any level other than SHORT or HIGH falls through to obtainDefault, including null, since the
   * == tests simply fail. SlideTransition passes the level from
   * BaseTransitionConfig.levelForDuration here.
   */
  public static MotionSpec obtainFor(SpeedLevel level) {
    if (level == SpeedLevel.SHORT) return obtainShort();
    if (level == SpeedLevel.HIGH) return obtainHigh();
    return obtainDefault();
  }

  // The default instance keeps the base configuration values without applying a preset.
  public static MotionSpec obtainDefault() {
    // Unlike obtainHigh and obtainShort, this leaves speedLevel unassigned and never calls
    // applyConfig or applyDefaultPreset.
    if (defaultInstance == null) {
      defaultInstance = new MotionSpec();
    }
    return defaultInstance;
  }

  public static MotionSpec obtainShort() {
    if (shortInstance == null) {
      shortInstance = new MotionSpec();
      shortInstance.speedLevel = SpeedLevel.SHORT;
      shortInstance.applyConfig();
    }
    return shortInstance;
  }

  @Override
  public void applyConfig() {
    // A null speedLevel makes this switch throw NullPointerException. Any other level that is not
    // SHORT or HIGH gets the default preset.
    switch (speedLevel) {
      case SHORT: applyShortPreset(); break;
      case HIGH:  applyHighPreset();  break;
      default:    applyDefaultPreset(); break;
    }
  }

  /**
   * Overwrites every field, so calling it after another preset fully replaces that preset's
   * values. Compared with the default preset it slows enter, exit and resize velocity, zeroes
   * move, fade and alpha velocity, clears gradientColors, and raises pageOffsetY from 45 to 80.
   */
  public void applyHighPreset() {
    // enterResponse is 0.7 here against 0.6 in the default and short presets, while enterVelocity
    // stays at 3.0 as in the default preset.
    enterResponse = 0.7f;
    enterDamping = 0.3f;
    enterVelocity = 3.0f;
    exitResponse = 0.6f;
    exitDamping = 0.3f;
    // exitVelocity is 5 here against 12 in the default and short presets.
    exitVelocity = 5f;
    moveResponse = 0.7f;
    // moveDamping is 0 here against 0.2 in the other two presets, and moveVelocity is 0 against 5.
    moveDamping = 0f;
    moveVelocity = 0f;
    // The resize triple is 0.7, 0.2 and 7 here, against 0.8, 0.6 and 12 in the default preset and
    // 0.8, 0.6 and 10 in the short preset.
    resizeResponse = 0.7f;
    resizeDamping = 0.2f;
    resizeVelocity = 7f;
    fadeResponse = 0.4f;
    fadeDamping = 0f;
    fadeVelocity = 0f;
    alphaResponse = 0.5f;
    alphaDamping = 0f;
    alphaVelocity = 0f;
    cornerResponse = 0.3f;
    blur4Width = 0f;
    blurRadius4 = 0f;
    strokeWidth3 = 0.3f;
    clipPathMethod = 0f;
    matrix = 0f;
    rotateAngle = 0.2f;
    hasRotation = 0f;
    viewWidth = 0f;
    useSystemSize = 0.3f;
    roundOffset = 0f;
    roundVelocity = 0f;
    enabled = 0.2f;
    translationX = 0f;
    translationY = 0f;
    skipShape = 0.4f;
    shapeType = 0f;
    strokeWidth = 0f;
    strokeDelay = 20;
    edgePaint = 0.4f;
    edgeEffect = 0f;
    sweepGradient = 0f;
    sweepDelay = 50;
    colorPrimary = 0.5f;
    colorSecondary = 0.4f;
    colorTertiary = 10f;
    animProgress = 0.6f;
    centerX = 0.8f;
    centerY = 0f;
    cornerRadiusX = 5f;
    cornerRadiusY = 0.8f;
    innerPaint = 0f;
    alphaScale = 0f;
    innerEffect = 1f;
    edgePath = 0.45f;
    rectBounds = 5f;
    rectDelay = 20;
    gradientPaint = 1f;
    gradientEffect = 0.45f;
    gradientColors = 0f;
    gradientDelay = 20;
    gradientStops = 0.8f;
    blurEnabled = 0f;
    blurRadius = 0f;
    shapePath = 0.9f;
    pathBounds = 0f;
    edgePaddingLeft = 0f;
    edgePaddingRight = 0.9f;
    edgePaddingTop = 0.5f;
    edgePaddingBottom = 0f;
    fixedSizeFlag = 0.9f;
    animatorActive = 0.5f;
    animatorMode = 0f;
    positionsLocked = 0.8f;
    GRADIENT_POSITIONS = 0f;
    positionsVelocity = 0f;
    positionsDelay = 0;
    dimAmount = 0.4f;
    returnResponse = 0.6f;
    returnDamping = 0f;
    returnVelocity = 10f;
    scaleFrom = 1f;
    scaleTo = 1.5f;
    minFraction = 0.1f;
    maxFraction = 0.15f;
    // minDuration, maxDuration and maxVelocity are inherited, not declared in this class, and all
    // three presets set them to 800, 1200 and 120.
    minDuration = 800;
    maxDuration = 1200;
    maxVelocity = 120f;
    minDistance = 3f;
    maxDistance = 5f;
    releaseResponse = 0.6f;
    releaseDamping = 0f;
    releaseVelocity = 0f;
    settleResponse = 0.9f;
    settleDamping = 0f;
    settleVelocity = 0f;
    startDelay = 0;
    endDelay = 0;
    showDelay = 30;
    hideDelay = 30;
    showDuration = 150;
    hideDuration = 80;
    alphaDuration = 100;
    colorDuration = 100;
    // The page offsets are inherited fields. SlideTransition converts pageOffsetX and pageOffsetY
    // from dp to pixels and adds them to the menu center, so 80 here puts the target 80 dp below
    // that center. The horizontal 25 dp flips sign in right-to-left layouts.
    pageOffsetX = 25;
    pageOffsetY = 80;
    // SlideTransition subtracts pageOffsetBottom, in dp, from the anchor's vertical center to get
    // the menu top. At 0 in every preset, the menu top equals the anchor center.
    pageOffsetBottom = 0;
    horizontalPadding = 20;
    verticalPadding = 20;
    alphaFrom = 1.0f;
    alphaTo = 0.5f;
    blurFrom = 30f;
    blurTo = 30f;
    // shortDelay, longDelay and fadeDuration are also inherited. All three presets use 50, 150 and
    // 100, with mediumDelay, declared here, at 100.
    shortDelay = 50;
    mediumDelay = 100;
    longDelay = 150;
    fadeDuration = 100;
    offsetFrom = 0;
    offsetTo = 0;
    maskHeightFrom = 130;
    maskHeightTo = 130;
    blurRadius1 = 0.8f;
    fillEnabled = 0.3f;
    visible = 0.8f;
    innerType = 0.3f;
    // menuContentScaleEnd and menuContentScaleEndAlt are positive here, so OverflowChecks reports both
    // expand content-scale stages for this preset.
    menuContentScaleEnd = 0.23f;
    edgeColors = 0.7f;
    menuContentScaleEndAlt = 0.6f;
    topFadeStart = 0.5f;
    topFadeEnd = 0.9f;
    topFadeAlpha = 0.3f;
    topFadeDuration = 130;
    bottomFadeStart = 0.5f;
    bottomFadeEnd = 0.9f;
    bottomFadeAlpha = 0.3f;
    bottomFadeDuration = 130;
    menuContentScaleExpandStiffness = 0.6f;
    // All four close content-scale values are positive, so hasCloseContentScaleTwoStage is true for
    // this preset.
    menuContentScaleExpandEnd = 0.23f;
    menuContentScaleExpandTolerance = 0.5f;
    menuContentScaleExpandEndAlt = 0.68f;
    edgeRatio = 0.6f;
  }

  /**
   * applyConfig runs this for SHORT and HIGH only through their own branches, and for every other
   * level through its default branch. Each preset writes the same set of fields, so whichever
   * preset ran last fully determines the values.
   */
  public void applyDefaultPreset() {
    enterResponse = 0.6f;
    enterDamping = 0.3f;
    enterVelocity = 3.0f;
    exitResponse = 0.6f;
    exitDamping = 0.3f;
    // exitVelocity 12 and resizeVelocity 12 make the default preset the fastest of the three for
    // exit and resize.
    exitVelocity = 12f;
    moveResponse = 0.7f;
    moveDamping = 0.2f;
    // moveVelocity, fadeVelocity and alphaVelocity are all 5 in the default and short presets but
    // 0 in the high preset.
    moveVelocity = 5f;
    resizeResponse = 0.8f;
    resizeDamping = 0.6f;
    resizeVelocity = 12f;
    fadeResponse = 0.4f;
    fadeDamping = 0f;
    fadeVelocity = 5f;
    alphaResponse = 0.5f;
    alphaDamping = 0f;
    alphaVelocity = 5f;
    cornerResponse = 0.3f;
    blur4Width = 0f;
    blurRadius4 = 0f;
    strokeWidth3 = 0.3f;
    clipPathMethod = 0f;
    matrix = 0f;
    rotateAngle = 0.2f;
    hasRotation = 0f;
    viewWidth = 0f;
    useSystemSize = 0.3f;
    roundOffset = 0f;
    roundVelocity = 0f;
    enabled = 0.2f;
    translationX = 0f;
    translationY = 0f;
    skipShape = 0.4f;
    shapeType = 0f;
    strokeWidth = 0f;
    strokeDelay = 20;
    edgePaint = 0.4f;
    edgeEffect = 0f;
    sweepGradient = 0f;
    sweepDelay = 50;
    colorPrimary = 0.5f;
    colorSecondary = 0.4f;
    colorTertiary = 10f;
    animProgress = 0.6f;
    centerX = 0.8f;
    centerY = 0f;
    cornerRadiusX = 5f;
    cornerRadiusY = 0.8f;
    innerPaint = 0f;
    alphaScale = 0f;
    innerEffect = 1f;
    edgePath = 0.45f;
    rectBounds = 5f;
    rectDelay = 20;
    gradientPaint = 1f;
    gradientEffect = 0.45f;
    // gradientColors is 3 here, against 0 in the high preset and 5 in the short preset.
    gradientColors = 3f;
    gradientDelay = 20;
    gradientStops = 0.8f;
    blurEnabled = 0f;
    blurRadius = 0f;
    shapePath = 0.9f;
    pathBounds = 0f;
    edgePaddingLeft = 0f;
    edgePaddingRight = 0.9f;
    edgePaddingTop = 0.5f;
    edgePaddingBottom = 0f;
    fixedSizeFlag = 0.9f;
    animatorActive = 0.5f;
    animatorMode = 0f;
    positionsLocked = 0.8f;
    GRADIENT_POSITIONS = 0f;
    positionsVelocity = 0f;
    positionsDelay = 0;
    dimAmount = 0.4f;
    returnResponse = 0.6f;
    returnDamping = 0f;
    returnVelocity = 10f;
    scaleFrom = 1f;
    scaleTo = 1.5f;
    minFraction = 0.1f;
    maxFraction = 0.15f;
    minDuration = 800;
    maxDuration = 1200;
    maxVelocity = 120f;
    minDistance = 3f;
    maxDistance = 5f;
    releaseResponse = 0.6f;
    releaseDamping = 0f;
    releaseVelocity = 0f;
    settleResponse = 0.9f;
    settleDamping = 0f;
    settleVelocity = 0f;
    startDelay = 0;
    endDelay = 0;
    showDelay = 30;
    hideDelay = 30;
    showDuration = 150;
    hideDuration = 80;
    alphaDuration = 100;
    colorDuration = 100;
    pageOffsetX = 25;
    // Through SlideTransition, this places the target 45 dp below the menu center, between the
    // short preset's 10 and the high preset's 80.
    pageOffsetY = 45;
    pageOffsetBottom = 0;
    horizontalPadding = 20;
    verticalPadding = 20;
    alphaFrom = 1.0f;
    alphaTo = 0.5f;
    blurFrom = 30f;
    blurTo = 30f;
    shortDelay = 50;
    mediumDelay = 100;
    longDelay = 150;
    fadeDuration = 100;
    offsetFrom = 0;
    offsetTo = 0;
    maskHeightFrom = 130;
    maskHeightTo = 130;
    blurRadius1 = 0.8f;
    fillEnabled = 0.3f;
    visible = 0.8f;
    innerType = 0.3f;
    // Both expand ends and both close ends are positive here, as in the other presets. So
    // OverflowChecks reports every single-stage check true for any preset, and the close two-stage
    // check true as well.
    menuContentScaleEnd = 0.23f;
    edgeColors = 0.7f;
    menuContentScaleEndAlt = 0.6f;
    topFadeStart = 0.5f;
    topFadeEnd = 0.9f;
    topFadeAlpha = 0.3f;
    topFadeDuration = 130;
    bottomFadeStart = 0.5f;
    bottomFadeEnd = 0.9f;
    bottomFadeAlpha = 0.3f;
    bottomFadeDuration = 130;
    menuContentScaleExpandStiffness = 0.6f;
    menuContentScaleExpandEnd = 0.23f;
    menuContentScaleExpandTolerance = 0.5f;
    menuContentScaleExpandEndAlt = 0.68f;
    edgeRatio = 0.6f;
  }

  /**
   * Differs from the default preset in enterVelocity 5, resizeVelocity 10, alphaScale -3,
   * gradientColors 5 and pageOffsetY 10; all other fields match.
   */
  public void applyShortPreset() {
    // Only the five fields noted above differ from the default preset, so a change to a shared
    // value has to be copied into all three preset methods to keep them in step.
    enterResponse = 0.6f;
    enterDamping = 0.3f;
    enterVelocity = 5.0f;
    exitResponse = 0.6f;
    exitDamping = 0.3f;
    exitVelocity = 12f;
    moveResponse = 0.7f;
    moveDamping = 0.2f;
    moveVelocity = 5f;
    resizeResponse = 0.8f;
    resizeDamping = 0.6f;
    resizeVelocity = 10f;
    fadeResponse = 0.4f;
    fadeDamping = 0f;
    fadeVelocity = 5f;
    alphaResponse = 0.5f;
    alphaDamping = 0f;
    alphaVelocity = 5f;
    cornerResponse = 0.3f;
    blur4Width = 0f;
    blurRadius4 = 0f;
    strokeWidth3 = 0.3f;
    clipPathMethod = 0f;
    matrix = 0f;
    rotateAngle = 0.2f;
    hasRotation = 0f;
    viewWidth = 0f;
    useSystemSize = 0.3f;
    roundOffset = 0f;
    roundVelocity = 0f;
    enabled = 0.2f;
    translationX = 0f;
    translationY = 0f;
    skipShape = 0.4f;
    shapeType = 0f;
    strokeWidth = 0f;
    strokeDelay = 20;
    edgePaint = 0.4f;
    edgeEffect = 0f;
    sweepGradient = 0f;
    sweepDelay = 50;
    colorPrimary = 0.5f;
    colorSecondary = 0.4f;
    colorTertiary = 10f;
    animProgress = 0.6f;
    centerX = 0.8f;
    centerY = 0f;
    cornerRadiusX = 5f;
    cornerRadiusY = 0.8f;
    innerPaint = 0f;
    // alphaScale -3 is the only negative value any preset assigns. The other two presets set it to
    // 0.
    alphaScale = -3f;
    innerEffect = 1f;
    edgePath = 0.45f;
    rectBounds = 5f;
    rectDelay = 20;
    gradientPaint = 1f;
    gradientEffect = 0.45f;
    gradientColors = 5f;
    gradientDelay = 20;
    gradientStops = 0.8f;
    blurEnabled = 0f;
    blurRadius = 0f;
    shapePath = 0.9f;
    pathBounds = 0f;
    edgePaddingLeft = 0f;
    edgePaddingRight = 0.9f;
    edgePaddingTop = 0.5f;
    edgePaddingBottom = 0f;
    fixedSizeFlag = 0.9f;
    animatorActive = 0.5f;
    animatorMode = 0f;
    positionsLocked = 0.8f;
    GRADIENT_POSITIONS = 0f;
    positionsVelocity = 0f;
    positionsDelay = 0;
    dimAmount = 0.4f;
    returnResponse = 0.6f;
    returnDamping = 0f;
    returnVelocity = 10f;
    scaleFrom = 1f;
    scaleTo = 1.5f;
    minFraction = 0.1f;
    maxFraction = 0.15f;
    minDuration = 800;
    maxDuration = 1200;
    maxVelocity = 120f;
    minDistance = 3f;
    maxDistance = 5f;
    releaseResponse = 0.6f;
    releaseDamping = 0f;
    releaseVelocity = 0f;
    settleResponse = 0.9f;
    settleDamping = 0f;
    settleVelocity = 0f;
    startDelay = 0;
    endDelay = 0;
    showDelay = 30;
    hideDelay = 30;
    showDuration = 150;
    hideDuration = 80;
    alphaDuration = 100;
    colorDuration = 100;
    pageOffsetX = 25;
    // With SlideTransition, the target sits only 10 dp below the menu center, the smallest
    // vertical offset of the three presets.
    pageOffsetY = 10;
    pageOffsetBottom = 0;
    horizontalPadding = 20;
    verticalPadding = 20;
    alphaFrom = 1.0f;
    alphaTo = 0.5f;
    blurFrom = 30f;
    blurTo = 30f;
    shortDelay = 50;
    mediumDelay = 100;
    longDelay = 150;
    fadeDuration = 100;
    offsetFrom = 0;
    offsetTo = 0;
    maskHeightFrom = 130;
    maskHeightTo = 130;
    blurRadius1 = 0.8f;
    fillEnabled = 0.3f;
    visible = 0.8f;
    innerType = 0.3f;
    menuContentScaleEnd = 0.23f;
    edgeColors = 0.7f;
    menuContentScaleEndAlt = 0.6f;
    topFadeStart = 0.5f;
    topFadeEnd = 0.9f;
    topFadeAlpha = 0.3f;
    topFadeDuration = 130;
    bottomFadeStart = 0.5f;
    bottomFadeEnd = 0.9f;
    bottomFadeAlpha = 0.3f;
    bottomFadeDuration = 130;
    menuContentScaleExpandStiffness = 0.6f;
    menuContentScaleExpandEnd = 0.23f;
    menuContentScaleExpandTolerance = 0.5f;
    menuContentScaleExpandEndAlt = 0.68f;
    // edgeRatio is the last assignment in every preset, so a new field added to this class needs
    // its own line in all three preset methods. If it is left out of one, that preset keeps
    // whatever value the field already held.
    edgeRatio = 0.6f;
  }
}
