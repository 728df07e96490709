package rebound;

/**
 * Mutable static timing and shape values shared process-wide; a write here changes every later
 * reader.
 */
public abstract class TimingConfig {
    public static float springStiffness = 230.0F;
    public static float fadeDuration = 27.0F;
    public static float scaleFactor = 1.0F;
    public static float maxOffset = 145.0F;
    public static float edgeMargin = 20.0F;
    public static float borderWidth = 2.0F;
    public static float cornerRadius = 20.0F;
    public static int idleTimeout = 180000;
    public static int tapWindow = 2300;
    public static int longPressTimeout = 12000;
    public static long releaseDelay = 700L;
    public static float dampingRatio = 1.5F;
    public static float overshootRatio = 2.0F;
    /**
     * Defaults of the rebound snap spring when no test property overrides them; they start from
     * the plain fling spring's defaults.
     */
    public static final float REBOUND_TENSION = 15.5F;
    public static final float REBOUND_FRICTION = 8.0F;
    public static final float REBOUND_MIN_FRICTION = 2.0F;
    public static final float REBOUND_MAX_FRICTION = 4.0F;
}
