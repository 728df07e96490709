/*
 * Builds and caches sets of eight MotionCurve balls for each layout, and ColorPlate palettes for
 * each id. Each frame it turns elapsed time into a colour and a three-float state for every ball.
 * getInstance supplies one shared manager, whose canvas size and layoutStyle choose the geometry
 * that getBalls passes to createBalls. getPriveRix turns a seven-colour table into six RGB palette
 * rows plus one separate colour. updateBallStates reads a ball set and a plate, advances each
 * curve's level, breathing offset and path point, and fills arrays the caller owns, optionally
 * blending from the previous frame.
 */
package app.priverix;

import app.diag.RenderLog;
import java.util.Arrays;
import java.util.HashMap;
import palette.ColorPlate;
import callMe.TraceLog;
import callMe.MathUtils2;
import telrirel.motion.Keyframe;
import telrirel.motion.MotionCurve;
import telrirel.motion.RoundRectPath;

public final class BallColorShaderManager {
    /**
     * Written only inside the synchronized block of getInstance; it is volatile so that the
     * unlocked first check sees a fully built manager.
     */
    public static volatile BallColorShaderManager instance;
    /**
     * Shared by every instance; getPlateColorFilter assigns it to a HashMap variable, so
     * ColorFilterTable must be a HashMap.
     */
    public static final ColorFilterTable colorFilterCache;
    /**
     * Ball sets built with precomputeStates false, one slot for each layoutStyle from 0 to 6;
     * getBalls fills a slot on first use.
     */
    public final MotionCurve[][] ballCacheA;
    /**
     * Same as ballCacheA, but for sets built with precomputeStates true.
     */
    public final MotionCurve[][] ballCacheB;
    /**
     * When createBalls gets a width equal to this, dropHeight becomes 0.55 of that width whatever
     * the layoutStyle; it starts at 0 and no code in this class assigns it again.
     */
    public int cachedSize;
    public boolean cachedPrecomputeStates;
    public MotionCurve[] currentBalls;
    /**
     * Default canvas used by getBalls; createBalls takes width first, so these defaults describe a
     * portrait 1080 by 2400 layout.
     */
    public int canvasHeight = 2400;
    public int canvasWidth = 1080;
    /**
     * Indexes both seven-slot ball caches, so it must stay within 0 to 6; getBalls rebuilds the
     * set for style 6 on every call.
     */
    public int layoutStyle = 0;
    /**
     * Plates built by getPriveRix, keyed by plate id, so the colours for each id are computed
     * once.
     */
    public final HashMap colorPlates;

    static {
        colorFilterCache = new ColorFilterTable();
    }

    public BallColorShaderManager() {
        this.ballCacheA = new MotionCurve[7][];
        this.ballCacheB = new MotionCurve[7][];
        this.cachedSize = 0;
        this.currentBalls = null;
        this.colorPlates = new HashMap<Integer, ColorPlate>();
    }

    /**
     * Every curve takes ballSize and dropHeight from the branches below. With layoutStyle 0 and w
     * 1080, ballSize is 496.8 and dropHeight is 600. Curves 0 to 5 use full-canvas paths, each
     * with its own centre fractions and last-argument value from 0.0 to 0.98. Curves 6 and 7 use
     * paths scaled to 0.3 of the ball and canvas, and 0.75 of the drop height.
     */
    public final MotionCurve[] createBalls(int w, int h, boolean precomputeStates) {
        int minDim = Math.min(w, h);
        int maxDim = Math.max(w, h);
        float ballSize;
        float dropHeight;
        boolean isPadStyle;
        ballSize = w * 0.46f;
        // This test runs before the layoutStyle tests, so a matching width wins over every style
        // branch and keeps ballSize at 0.46 of w.
        if (w == this.cachedSize) {
            dropHeight = w * 0.55f;
        } else if (layoutStyle == 3 || layoutStyle == 4 || layoutStyle == 5 || layoutStyle == 6) {
            // sizes follow the shorter side; a narrower range of aspect ratios gets smaller balls
            isPadStyle = ((float)minDim / maxDim) >= 0.52f && ((float)minDim / maxDim) <= 0.60f;
            // Worked case: 1440 by 2560 gives a ratio of 0.5625, inside the band, so ballSize is
            // 576 and dropHeight about 696.96. 1080 by 2400 gives 0.45, outside it, so ballSize is
            // 496.8 and dropHeight 594.
            if (isPadStyle) {
                ballSize = minDim * 0.40f;
                dropHeight = minDim * 0.484f;
            } else {
                ballSize = minDim * 0.46f;
                dropHeight = minDim * 0.55f;
            }
        }
        else if (layoutStyle == 2 || layoutStyle == 1){
            // Styles 1 and 2 use a fixed drop height and keep ballSize at 0.46 of w.
            dropHeight = 750.0f;
        }else{
            // Any remaining style, 0 included, gets a drop height of 600.
            dropHeight = 0.75f * 800;
        }
        MotionCurve[] balls = new MotionCurve[8];
        RoundRectPath ball0Path = new RoundRectPath(w * 0.5f, h * 0.5f, ballSize, (float) w, (float) h, -0.39269908169872414d, 0.0f);
        MotionCurve ball0 = new MotionCurve(dropHeight, 4, ball0Path, precomputeStates);
        RoundRectPath ball1Path = new RoundRectPath(w * 0.5f, h * 0.5f, ballSize, (float) w, (float) h, -0.3490658503988659d, 0.2f);
        MotionCurve ball1 = new MotionCurve(dropHeight, 1, ball1Path, precomputeStates);
        RoundRectPath ball2Path = new RoundRectPath(w * 0.55f, h * 0.5f, ballSize, (float) w, (float) h, -0.39269908169872414d, 0.4f);
        MotionCurve ball2 = new MotionCurve(dropHeight, 3, ball2Path, precomputeStates);
        RoundRectPath ball3Path = new RoundRectPath(w * 0.5f, h * 0.56f, ballSize, (float) w, (float) h, -0.3141592653589793d, 0.6f);
        MotionCurve ball3 = new MotionCurve(dropHeight, 2, ball3Path, precomputeStates);
        RoundRectPath ball4Path = new RoundRectPath(w * 0.46f, h * 0.46f, ballSize, (float) w, (float) h, -0.3490658503988659d, 0.8f);
        MotionCurve ball4 = new MotionCurve(dropHeight, 0, ball4Path, precomputeStates);
        RoundRectPath ball5Path = new RoundRectPath(w * 0.46f, h * 0.42f, ballSize, (float) w, (float) h, 0.3141592653589793d, 0.98f);
        MotionCurve ball5 = new MotionCurve(dropHeight, 5, ball5Path, precomputeStates);
        // The two small balls keep the full canvas centre but scale the ball size and both canvas
        // dimensions by 0.3.
        RoundRectPath ball6Path = new RoundRectPath(w * 0.5f, h * 0.5f, ballSize * 0.3f, w * 0.3f, h * 0.3f, 0.0d, 0.3f);
        MotionCurve ball6 = new MotionCurve(dropHeight * 0.75f, 0, ball6Path, precomputeStates);
        RoundRectPath ball7Path = new RoundRectPath(w * 0.5f, h * 0.5f, ballSize * 0.3f, w * 0.3f, h * 0.3f, 0.0d, 0.6f);
        MotionCurve ball7 = new MotionCurve(dropHeight * 0.75f, 5, ball7Path, precomputeStates);
        balls[0] = ball0;
        balls[1] = ball1;
        balls[2] = ball2;
        balls[3] = ball3;
        balls[4] = ball4;
        balls[5] = ball5;
        balls[6] = ball6;
        balls[7] = ball7;
        return balls;
    }

    /**
     * Looks up a filter by key. On a miss it sets key.variant to 0 and tries again, so the
     * caller's key stays changed afterwards. When neither lookup hits, the new ColorFilter2(1.0f,
     * 1.0f) is returned.
     */
    public static ColorFilter2 getPlateColorFilter(ColorFilterKey key) {
        ColorFilter2 colorFilter = new ColorFilter2(1.0f, 1.0f);
        HashMap map = colorFilterCache;
        ColorFilter2 res = (ColorFilter2) map.get(key);
        if (res == null) {
            key.variant = 0;
            res = (ColorFilter2) map.get(key);
        }
        if (res != null) {
            colorFilter = res;
        }
        RenderLog.debug("BallColorShaderManager", "getPlateColorFilter: " + key + " / " + colorFilter);
        return colorFilter;
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from each creating a manager.
     */
    public static BallColorShaderManager getInstance() {
        if (BallColorShaderManager.instance == null) {
            synchronized (BallColorShaderManager.class) {
                if (BallColorShaderManager.instance == null) {
                    BallColorShaderManager.instance = new BallColorShaderManager();
                }
            }
        }
        return BallColorShaderManager.instance;
    }

    /**
     * Unpacks the red, green and blue bytes of an ARGB int into floats from 0 to 1 and drops
     * alpha; for example, 0x00FF8000 gives {1.0, about 0.502, 0.0}.
     */
    public static float[] colorToRgbFloats(int color) {
        return new float[]{
                ((float) ((color >> 16) & 0xFF)) / 255.0F,
                ((float) ((color >> 8) & 0xFF)) / 255.0F,
                ((float) (color & 0xFF)) / 255.0F
        };
    }

    /**
     * Mixes the first three entries of a and b channel by channel: t of 0 returns a's values and t
     * of 1 returns b's. t is not clamped, so values outside 0 to 1 extrapolate; the result is
     * always a new array.
     */
    public static float[] lerpRgb(float[] a, float[] b, float t) {
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = (a[i] * (1.0f - t)) + (b[i] * t);
        }
        return result;
    }

    /**
     * Returns the cached set for the current layoutStyle and precompute mode, building it from
     * canvasWidth and canvasHeight when the slot is empty. Later changes to the canvas size do not
     * refresh slots that are already filled, except style 6, which is rebuilt on every call.
     * Callers share the returned array and its curves.
     */
    public final MotionCurve[] getBalls(boolean precomputeStates) {
        if (precomputeStates) {
            if (ballCacheB[layoutStyle] == null || layoutStyle == 6) {
                ballCacheB[layoutStyle] = createBalls(this.canvasWidth, this.canvasHeight, true);
            }
            return ballCacheB[layoutStyle];
        } else {
            if (ballCacheA[layoutStyle] == null || layoutStyle == 6) {
                ballCacheA[layoutStyle] = createBalls(this.canvasWidth, this.canvasHeight, false);
            }
            return ballCacheA[layoutStyle];
        }
    }

    /**
     * Returns the cached plate for plateId, or builds one from a seven-colour table. The first six
     * entries become palette rows in RGB floats and the seventh is passed to ColorPlate
     * separately. Ids that share a case, such as 101 and 107, get equal colours but separate plate
     * objects.
     */
    public final ColorPlate getPriveRix(int plateId) {
        int[] colorsArray;
        if (colorPlates.containsKey(plateId)) {
            return (ColorPlate) colorPlates.get(plateId);
        }
        TraceLog.log("[initPriveRix] priveRixId=", plateId, "BallColorShaderManager");

        switch (plateId) {

            case 101:
            case 107:
                colorsArray = new int[]{0XFF20A7E5, 0XFF3F92FF, 0XFF7C76F5, 0XFFE07E9F, 0XFFF1716C, 0XFFF09D29, 0XFF7979D9};
                break;
            case 102:
            {
                colorsArray = new int[]{0XFF2B72FF, 0XFF2B72FF, 0XFF5533FF, 0XFF2B72FF, 0XFF16A0DB, 0XFF16A0DB, 0XFF2389FF};
            }
            break;
            case 103:
                colorsArray = new int[]{0XFF2389FF, 0XFF23CEFF, 0XFF2389FF, 0XFFA679FF, 0XFFFC6A84, 0XFFA679FF, 0XFFB866FF};
                break;
            case 104: {
                // A six-step gradient between the two colours fills the first six slots, and the
                // fixed colour takes the seventh.
                int[] sub = interpolateColors(new int[]{0XFFF1716C, 0XFFF09D29});
                colorsArray = new int[]{sub[0], sub[1], sub[2], sub[3], sub[4], sub[5], 0XFF7979D9};
            }
            break;
            case 105:
                colorsArray = new int[]{0XFF20A7E5, 0XFF3F92FF, 0XFF767EF5, 0XFF9B80E5, 0XFFF1716C, 0XFFF09D29, 0XFF7979D9};
                break;
            case 106:
            {
                colorsArray = new int[]{0XFF20A7E5, 0XFF336FFA, 0XFF725CF0, 0XFFEE6392, 0XFFEA6863, 0XFFFF844A, 0XFF7979D9};
            }
            break;
            case 108: {
                colorsArray = new int[]{0XFF21ADED, 0XFF3F92FF, 0XFF8183FA, 0XFFE075A2, 0XFFF1716C, 0XFFF09D29, 0XFF7979D9};
            }
            break;
            case 201:
            case 209:
            case 210:
                colorsArray = new int[]{0XFF52BEE8, 0XFF4F9BF1, 0XFFD1A3FF, 0XFFFF7A92, 0XFFFF8E6B, 0XFFFEC670, 0XFFC1A2FF};
                break;
            case 202:
            case 206:
                colorsArray = new int[]{0XFF10314A, 0XFF0F213D, 0XFF3A224D, 0XFF47141D, 0XFF4C261A, 0XFF4D3614, 0XFF32244C};
                break;
            case 203: {
                int[] sub = interpolateColors(new int[]{0XFFB27F7D, 0XFFAE9573});
                colorsArray = new int[]{sub[0], sub[1], sub[2], sub[3], sub[4], sub[5], 0XFF8282A9};
            }
            break;
            case 204:
            {
                int[] sub = interpolateColors(new int[]{0XFF4C261A, 0XFF4D3614});
                colorsArray = new int[]{sub[0], sub[1], sub[2], sub[3], sub[4], sub[5], 0XFF32244C};
            }
            break;
            case 205:
                colorsArray = new int[]{0XFF5F95AE, 0XFF6B8CB8, 0XFF8381B4, 0XFFAC8492, 0XFFB27F7D, 0XFFAE9573, 0XFF8282A9};
                break;
            case 207: {
                colorsArray = new int[]{0XFFCEECFB, 0XFFCAE0F9, 0XFFDDE3FF, 0XFFE2E1F7, 0XFFFBDBDA, 0XFFFFEBD0, 0XFFDDE3FF};
            }
            break;
            case 208: {
                colorsArray = new int[]{0XFF344D59, 0XFF32405E, 0XFF413D61, 0XFF413D61, 0XFF533434, 0XFF4F4334, 0XFF413D61};
            }
            break;
            case 301:
            case 303: {
                colorsArray = new int[]{0XFFC7E9F8, 0XFFDEDCFC, 0XFFFBDBDA, 0XFFF8E9D4, 0XFFC7E9F8, 0XFFDEDCFC, 0XFFE5F6FF};
            }
            break;
            case 302:
            case 304: {
                colorsArray = new int[]{0XFF344D59, 0XFF413D61, 0XFF5E3F3B, 0XFF59472D, 0XFF5E3F3B, 0XFF413D61, 0XFF413D61};
            }
            break;
            default:
                // Unknown ids get seven zero entries, which become black rows; the plate is still
                // cached under that id.
                colorsArray = new int[7];
                break;
        }
        // Drops the last entry, which is the separate colour; every table here has seven entries,
        // so the palette has six.
        int[] palette = new int[colorsArray.length - 1];
        System.arraycopy(colorsArray, 0, palette, 0, colorsArray.length - 1);
        // palette.length - 1 + 1 equals palette.length, giving one RGB row per palette colour.
        float[][] paletteRgb = new float[palette.length - 1 + 1][3];
        for (int i = 0; i < palette.length; i++) {
            paletteRgb[i] = colorToRgbFloats(palette[i]);
        }
        ColorPlate bucket = new ColorPlate(plateId, paletteRgb, colorToRgbFloats(colorsArray[colorsArray.length - 1]));
        // Cached before returning, so later calls for this id return this same object.
        colorPlates.put(plateId, bucket);
        return bucket;
    }

    /**
     * Spreads the input colours evenly over six output colours, blending alpha, red, green and
     * blue separately and rounding each channel. Empty input logs a warning and returns an empty
     * array; a single input fills all six slots with it. With two inputs the step is 5, so output
     * i takes fraction i/5: a channel going from 0 to 100 yields 0, 20, 40, 60, 80, 100.
     */
    public static int[] interpolateColors(int[] inputColors) {
        int[] colors;
        if (inputColors.length < 1) {
            RenderLog.warn("BallColorShaderManager", "inputColors should not be null or empty");
            return new int[0];
        } else if (inputColors.length == 1) {
            colors = new int[2 + 1 + 2 + 1];
            Arrays.fill(colors, inputColors[0]);
        } else {
            int numColors = 2 + 1 + 2 + 1;
            colors = new int[numColors];
            // Output steps per input gap; three inputs give 2.5, so output 3 lands at position
            // 1.2, which is 20 percent of the way from the second colour to the third.
            float step = (float) (numColors - 1) / (inputColors.length - 1);
            for (int i = 0; i < numColors; i++) {
                float pos = i / step;
                int index = (int) pos;
                // The final output lands exactly on the last input, which has no next colour to
                // blend toward, so it is copied as is.
                if (index >= inputColors.length - 1) {
                    colors[i] = inputColors[inputColors.length - 1];
                } else {
                    float fraction = pos - index;
                    int color1 = inputColors[index];
                    int color2 = inputColors[index + 1];
                    int a1 = (color1 >> 24) & 0xFF;
                    int r1 = (color1 >> 16) & 0xFF;
                    int g1 = (color1 >> 8) & 0xFF;
                    int b1 = color1 & 0xFF;
                    int a2 = (color2 >> 24) & 0xFF;
                    int r2 = (color2 >> 16) & 0xFF;
                    int g2 = (color2 >> 8) & 0xFF;
                    int b2 = (color2) & 0xFF;
                    int a = Math.round((a2 - a1) * fraction + a1);
                    int r = Math.round((r2 - r1) * fraction + r1);
                    int g = Math.round((g2 - g1) * fraction + g1);
                    int b = Math.round(fraction * (b2 - b1) + b1);
                    // Each channel is the rounded mix of two values from 0 to 255; the clamp keeps
                    // it within one byte before packing.
                    a = Math.max(0, Math.min(255, a));
                    r = Math.max(0, Math.min(255, r));
                    g = Math.max(0, Math.min(255, g));
                    b = Math.max(0, Math.min(255, b));
                    // Alpha goes into the top byte, so an opaque result is a negative int, like
                    // the 0XFF literals in the tables.
                    colors[i] = (a << 24) | (r << 16) | (g << 8) | (b);
                }
            }
        }
        return colors;
    }

    /**
     * Fills outColors[i] and outStates[i] for each index below the shortest of referenceBalls,
     * outColors and outStates, and skips null balls. For each ball it sets currentLevel,
     * currentOffset and the path point stored in minValue and maxValue, then picks a palette
     * colour from the level. Each outStates row must already exist with at least three entries,
     * and priveRix.colors must not be empty, because the colour index is taken modulo its length.
     */
    public static void updateBallStates(MotionCurve[] referenceBalls, ColorPlate priveRix, long startMs,
                                        float[][] previousColors, float[][] previousBallStates, float blend,
                                        float[][] outColors, float[][] outStates, boolean usePrecomputedStates) {
        boolean mixing;
        // Blending needs both previous arrays and a blend of zero or more; the negated test also
        // turns blending off for a NaN blend. Both previous arrays must then have rows for every
        // index reached.
        if (previousColors == null || previousBallStates == null || !(blend >= 0.0f)) {
            mixing = false;
        } else {
            mixing = true;
        }
        int limit = Math.min(referenceBalls.length, Math.min(outColors.length, outStates.length));
        for (int i = 0; i < limit; i++) {
            long localLevelTime;
            int currentLevel;
            MotionCurve ball = referenceBalls[i];
            if (ball == null) {
                continue;
            }
            if (!usePrecomputedStates) {
                // totalDuration must not be zero, because a long modulo by zero throws
                // ArithmeticException.
                localLevelTime = startMs % ball.totalDuration;
                Keyframe kf = ball.findKeyframe(localLevelTime);
                // Without a matching keyframe the curve's base level is used; a keyframe without
                // interpolation holds its start value.
                if (kf == null) {
                    ball.currentLevel = ball.level;
                } else if (!kf.interpolate) {
                    ball.currentLevel = kf.startValue;
                } else {
                    long kfElapsed = localLevelTime - kf.startTime;
                    float kfProgress = ((float) kfElapsed) / ((kf.endTime - kf.startTime));
                    // A span of zero or less snaps to the end value; otherwise progress is clamped
                    // to 0 to 1 before the linear mix.
                    if ((kf.endTime - kf.startTime) <= 0) {
                        ball.currentLevel = kf.endValue;
                    } else {
                        ball.currentLevel = kf.startValue + (((kf.endValue - kf.startValue) * Math.max(0.0f, Math.min(1.0f, kfProgress))));
                    }
                }
            } else {
                // Precomputed mode reads sampledValues spaced 500 ms apart. For localLevelTime
                // 1250, currentLevel is 2 and lvlFrac is 250, so samples 2 and 3 are passed to
                // MathUtils2.lerp with fraction 0.5. An index at or past the last sample holds the
                // last value, and a negative index falls back to sample 0.
                localLevelTime = startMs % ball.totalDuration;
                long lvlFull = (long) 500;
                currentLevel = (int) (localLevelTime / lvlFull);
                long lvlFrac = localLevelTime % lvlFull;
                if (currentLevel >= ball.sampleCount - 1) {
                    ball.currentLevel = ball.sampledValues[ball.sampleCount - 1];
                } else if (currentLevel < 0) {
                    ball.currentLevel = ball.sampledValues[0];
                } else if (lvlFrac == 0) {
                    ball.currentLevel = ball.sampledValues[currentLevel];
                } else {
                    ball.currentLevel = MathUtils2.lerp(ball.sampledValues[currentLevel + 1], ball.sampledValues[currentLevel], ((float) lvlFrac) / 500, ball.sampledValues[currentLevel]);
                }
            }
            // Breathing offset: a 5000 ms sine cycle, shifted for each ball by levelTimes1000 and
            // mapped to progress 0 to 1, then to 0.9 to about 1.1 times phase. With offsetElapsed
            // 1250 the angle is π/2, sin is 1 and the factor is 1.10000005, which the clamp below
            // trims to 1.1.
            long offsetElapsed = (startMs + ball.levelTimes1000) % 5000;
            float offsetPhaseRad = (float) (offsetElapsed * 6.283185307179586d / 5000.0d);
            float offsetProgress = ((float) (1.0d + Math.sin((float) offsetPhaseRad))) / 2;
            ball.currentOffset = (0.9f + ((offsetProgress) * 0.20000005f)) * ball.phase;
            ball.currentOffset = Math.max(0.9f * ball.phase, Math.min(1.1f * ball.phase, ball.currentOffset));
            if (!usePrecomputedStates) {
                // The path position loops every 40000 ms; pointAt gets the loop fraction, for
                // example 0.25 at 10000 ms, and its first two values become minValue and maxValue.
                float pathProgress = ((float) (startMs % 40000)) / 40000;
                float[] point = ball.path.pointAt(pathProgress);
                ball.minValue = point[0];
                ball.maxValue = point[1];
            } else {
                // pathPoints holds x, y pairs sampled every 500 ms, so pathIdx is twice the
                // segment index. At pathElapsed 1250 the pair at indices 4 and 5 is mixed toward
                // indices 6 and 7 with fraction 0.5; from the last pair on, the last pair is held.
                long pathElapsed = startMs % 40000;
                long timeElapsed = pathElapsed % ((long) 500);
                int pathIndex = (int) (pathElapsed / ((long) 500));
                int pathIdx = pathIndex * 2;
                int nextPathIdx = (pathIndex + 1) * 2;
                if (pathIdx >= ball.pathLength - 2) {
                    ball.minValue = ball.pathPoints[ball.pathLength - 2];
                    ball.maxValue = ball.pathPoints[ball.pathLength - 1];
                } else if (pathIdx < 0) {
                    ball.minValue = ball.pathPoints[0];
                    ball.maxValue = ball.pathPoints[1];
                } else if (timeElapsed == 0) {
                    ball.minValue = ball.pathPoints[pathIdx];
                    ball.maxValue = ball.pathPoints[pathIdx + 1];
                } else {
                    float segProgress = ((float) timeElapsed) / ((long) 500);
                    ball.minValue = MathUtils2.lerp(ball.pathPoints[nextPathIdx], ball.pathPoints[pathIdx], segProgress, ball.pathPoints[pathIdx]);
                    ball.maxValue = MathUtils2.lerp(ball.pathPoints[nextPathIdx + 1], ball.pathPoints[pathIdx + 1], segProgress, ball.pathPoints[pathIdx + 1]);
                }
            }
            float lvl = ball.currentLevel;
            float[] ballColor;
            // A level within 0.001 of an integer uses that palette row object itself, so
            // outColors[i] may share it with the plate. Otherwise the rows at floor(level) and the
            // next index are mixed: level 5.25 with six rows mixes row 5 and row 0 at 0.25, since
            // the next index wraps.
            if (Math.abs(lvl - Math.round(lvl)) < 0.001f) {
                int idx = Math.round(lvl) % priveRix.colors.length;
                // Java's % keeps the sign of the dividend, so a negative level needs this shift to
                // land in range; -1 with six rows becomes 5.
                if (idx < 0) {
                    idx += priveRix.colors.length;
                }
                ballColor = priveRix.colors[idx];
            } else {
                int idx1 = ((int) Math.floor((double) lvl)) % priveRix.colors.length;
                if (idx1 < 0) {
                    idx1 += priveRix.colors.length;
                }
                int idx2 = (idx1 + 1) % priveRix.colors.length;
                float frac = lvl - ((float) Math.floor((double) lvl));
                ballColor = lerpRgb(priveRix.colors[idx1], priveRix.colors[idx2], frac);
            }
            float[] ballState = {ball.minValue, ball.maxValue, ball.currentOffset};
            // Blending moves each output from the previous frame's colour and state toward the new
            // ones by blend. It also writes the blended state back into the ball, so the curve
            // holds what was emitted. A blend of 1 reproduces the new frame, and values above 1
            // extrapolate.
            if (mixing) {
                outColors[i] = lerpRgb(previousColors[i], ballColor, blend);
                float[] target = outStates[i];
                float[] src = previousBallStates[i];
                target[0] = (src[0] * (1.0f - blend)) + (ballState[0] * blend);
                target[1] = (src[1] * (1.0f - blend)) + (ballState[1] * blend);
                target[2] = (src[2] * (1.0f - blend)) + (ballState[2] * blend);
                ball.minValue = target[0];
                ball.maxValue = target[1];
                ball.currentOffset = target[2];
            } else {
                outColors[i] = ballColor;
                // Without blending, the state values are copied into the caller's existing row
                // rather than replacing it.
                System.arraycopy(ballState, 0, outStates[i], 0, 3);
            }
        }
    }
}
