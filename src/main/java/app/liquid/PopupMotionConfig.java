/*
 * Holds one popup's animation tuning as plain public fields, plus the runtime links to the window
 * or dialog it drives. Each static factory starts from a new instance with the field defaults,
 * overwrites a chosen subset and returns it, so any field a preset does not assign keeps its
 * default. The forIsland, forFusion, forFusionCompact and forNavigation methods only delegate to
 * presets, so every call returns a separate object. setPopupWindow is the one instance method: it
 * marks the config with state 2, stores the window and returns the same object, so it can be
 * chained after a factory.
 */
package app.liquid;

import android.app.Dialog;
import android.content.Context;
import android.widget.PopupWindow;

import com.torviria.core.utils.DensityUtils2;

import app.anim.Transform;
import fusion.LiquidKey;

/**
 * 弹窗动画参数及预设配置。
 */
public final class PopupMotionConfig implements LiquidKey {

    // ==================== 开关 ====================

    public boolean enabled = true;
    /**
     * reverse stays false in every preset except createDefault, the only one that turns it on.
     */
    public boolean reverse = false;


    // ==================== Scale 形变 ====================

    /** 按下时的缩放系数 */
    public float pressScale = 1.20f;
    /** 悬停时的缩放系数 */
    public float hoverScale = 1.20f;
    /** 聚焦时的缩放系数 */
    public float focusScale = 1.20f;


    // ==================== 入场阻尼 ====================

    public float dampingFactor = 0.15f;
    /**
     * Every preset that takes a Context uses one of two damping pairs, 0.40/0.35 or 0.50/0.00;
     * createDefault alone uses 0.30/0.00.
     */
    public float dampingOffset = 0.0f;


    // ==================== 渲染模糊 ====================

    public int blurLevel = 0;


    // ==================== 投影 ====================

    /** 投影透明度 */
    public float shadowAlpha = 0.15f;
    /** 悬停时投影透明度 */
    public float shadowAlphaHover = 0.15f;
    /** 水平偏移量 */
    public float offsetX = 0;
    /** 垂直偏移量 */
    public float offsetY = 0;


    // ==================== 层级 ====================

    public int minLevel = 0;
    /**
     * Only createDefault moves minLevel and maxLevel off zero, setting both to 5.
     */
    public int maxLevel = 0;


    // ==================== 阴影 ====================

    public float elevationFactor = 0.15f;
    /**
     * Every preset sets elevationFactor to 1.00, so the 0.15 default only survives on a bare
     * constructor; elevationScale varies between presets.
     */
    public float elevationScale = 1.20f;


    // ==================== 缓动 ====================

    /** 缓动类型 */
    public int easingType = 0;


    // ==================== 变换 ====================

    /** 旋转角度 */
    public float rotationAngle = 0.15f;


    // ==================== 透明度 ====================

    public float opacity = 0.15f;


    // ==================== 弹簧 ====================

    public float springAmplitude = 1.2f;
    /**
     * Only createDefault changes the spring pair, to 2.00 and 1.80.
     */
    public float springOvershoot = 1.2f;


    // ==================== 协议 ====================

    public int shadowType = 0;
    public int shadowStyle = 0;
    public float pressedRadius = 0.22f;
    public float hoverRadius = 0.22f;
    /**
     * Six presets set useBlur to true (createSubtle, createFlat, createSubtleBlur, createHeavy,
     * createOutlined, createWide), and each of them also assigns blurRadius; no preset sets
     * blurRadius while leaving useBlur false.
     */
    public boolean useBlur = false;


    // ==================== 模糊 ====================

    /** 模糊半径 */
    public float blurRadius = 0.0f;
    /** 模糊偏移 */
    public float blurOffset = 0.0f;
    /** 聚焦时模糊半径 */
    public float focusBlur = 0.22f;


    // ==================== 几何 ====================

    /** 额外宽度 */
    public float extraWidth = 0.0f;
    /** 额外高度 */
    public float extraHeight = 0.0f;


    // ==================== 帧 ====================

    public int frameCount = 15;


    // ==================== 边界 ====================

    public boolean clipToBounds = true;


    // ==================== 弹簧阻尼 ====================

    public boolean useSpring = false;


    // ==================== 有尾巴 ====================

    /** 是否有尾巴 */
    public boolean hasTrail = false;


    // ==================== startAlpha ====================

    /** 起始透明度 */
    public float startAlpha = 0.35f;


    // ==================== 投掷 ====================

    public float flingVelocity = 1500.0f;


    // ==================== 阻尼 ====================

    public float dampingMin = 0.25f;
    /**
     * Only createDefault assigns dampingMin and dampingMax, to 0.22 and 0.20.
     */
    public float dampingMax = 0.15f;


    // ==================== 滑动距离 ====================

    public float maxDistance = 600.0f;


    // ==================== 激活 ====================

    /** 最小缩放 */
    public float minScale = 0.8f;
    /** 最大缩放 */
    public float maxScale = 0.6f;
    /** 倾斜角度 */
    public float tiltAngle = -6.0f;


    // ==================== 扰动 ====================

    public float jitterRatio = 0.02f;


    // ==================== 超时 ====================

    public long timeoutMs = 46;


    /**
     * Only createDefault assigns maxRadius, and it writes 50f, the same as this default.
     */
    public float maxRadius = 50.0f;

    /**
     * keepAlive, and the four ratio fields below it, are never assigned by any method here, so
     * they hold their defaults unless a caller writes them.
     */
    public boolean keepAlive = false;

    public float velocityRatio = 0.35f;

    public float frictionRatio = 0.3f;

    public float slopeRatio = 0.35f;

    public float offsetRatio = 0.6f;

    public int maxAlpha = 100;

    public boolean isRound = false;

    /**
     * Every preset that assigns alphaStart uses 1.00; alphaEnd is 1.20, 1.60 or 2.00 depending on
     * the preset.
     */
    public float alphaStart = 1.0f;

    public float alphaEnd = 1.2f;

    /**
     * createSlim is the only preset that leaves iterations alone, so it keeps 16; the other
     * presets set 0, 5, 6 or 10.
     */
    public int iterations = 16;

    // ==================== 实时变量 ====================

    public int state = 0;
    /**
     * running has no initializer, so it starts false, and nothing in this class sets it.
     */
    public boolean running;
    /** 通过 {@link #setPopupWindow(PopupWindow)} 设置。 */
    public PopupWindow popupWindow;
    /**
     * dialog is never assigned in this class; unlike popupWindow, it has no setter here and stays
     * null unless a caller sets it.
     */
    public Dialog dialog;

    // ==================== 变换 ====================

    public Transform scaleSpringIn;
    /**
     * These eight Transform fields stay null unless a preset fills them: createFloating sets all
     * eight, createSoftElastic sets only the alpha and move pairs.
     */
    public Transform scaleSpringOut;
    public Transform alphaSpringIn;
    public Transform alphaSpringOut;
    public Transform rotateSpringIn;
    public Transform rotateSpringOut;
    public Transform moveSpringIn;
    public Transform moveSpringOut;


    // ==================== 预设 ====================

    public static PopupMotionConfig createSubtle(Context context) {
        // Assigns the same fields to the same values as createSubtleBlur, so the two presets
        // produce equal tuning for the same Context.
        PopupMotionConfig c = new PopupMotionConfig();
        c.useBlur = true;
        // Values passed through DensityUtils2.dp2pxBySystem with the context depend on that context, so a preset built
        // from two contexts can differ. Literal values such as extraWidth = 0.10f in createCompact
        // skip this step and are stored unchanged.
        c.blurRadius = DensityUtils2.dp2pxBySystem(context, 12.0f);
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.60f;
        c.easingType = 0;
        c.hoverRadius = 0.06f;
        c.focusBlur = 0.2f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 16.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 8.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.60f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createCompact(Context context) {
        // Never reads context, so the result is the same whatever Context is passed.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.03f;
        c.dampingFactor = 0.4f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.60f;
        c.easingType = 0;
        c.pressedRadius = 0.10f;
        c.hoverRadius = 0.01f;
        c.focusBlur = 0.15f;
        // extraWidth and extraHeight are plain literals here, while most presets pass them through
        // DensityUtils2.dp2pxBySystem; the two kinds of value are not on the same footing.
        c.extraWidth = 0.10f;
        c.extraHeight = 20.0f;
        // 12 frames, a count no other preset uses.
        c.frameCount = 12;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.60f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createFlat(Context context) {
        // clipToBounds = true and useSpring = false below repeat the field defaults, so dropping
        // them would not change the result.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressedRadius = 0.08f;
        c.hoverRadius = 0.08f;
        c.focusBlur = 0.08f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 20.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 20.0f);
        c.frameCount = 15;
        c.clipToBounds = true;
        c.useSpring = false;
        c.useBlur = true;
        // blurRadius and blurOffset are raw literals here, while createSubtle and createOutlined
        // pass them through DensityUtils2.dp2pxBySystem.
        c.blurRadius = 7.0f;
        c.blurOffset = 7.0f;
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.20f;
        c.easingType = 0;
        c.alphaStart = 1.0f;
        c.alphaEnd = 1.20f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createBouncy(Context context) {
        // Sets easingType 6, a value no other preset uses; forFusion returns this preset.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.07f;
        c.dampingFactor = 0.50f;
        c.dampingOffset = 0.00f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.20f;
        c.easingType = 6;
        c.pressedRadius = 0.15f;
        c.hoverRadius = 0.15f;
        c.focusBlur = 0.15f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 20.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 18.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.20f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createPop(Context context) {
        // Matches createRipple except for pressedRadius (0.10 against 0.11) and the extra size,
        // which is 12 here against 20 there, both passed through dp2pxBySystem.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.20f;
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 2.00f;
        c.easingType = 0;
        c.pressedRadius = 0.10f;
        c.hoverRadius = 0.20f;
        c.focusBlur = 0.20f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 12.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 12.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 2.00f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createRipple(Context context) {
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.20f;
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 2.00f;
        c.easingType = 0;
        c.pressedRadius = 0.11f;
        c.hoverRadius = 0.20f;
        c.focusBlur = 0.20f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 20.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 20.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 2.00f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createLarge(Context context) {
        // easingType 10 and iterations 10; forIsland returns this preset.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.22f;
        c.dampingFactor = 0.50f;
        c.dampingOffset = 0.00f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.20f;
        c.easingType = 10;
        c.pressedRadius = 0.22f;
        c.hoverRadius = 0.22f;
        c.focusBlur = 0.22f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 28.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 28.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.20f;
        c.iterations = 10;
        return c;
    }

    public static PopupMotionConfig createFade(Context context) {
        // Leaves easingType unassigned, so it stays 0, and sets blurLevel to 0 where every other
        // Context preset sets 10. extraWidth still goes through dp2pxBySystem with 0 rather than
        // being written directly.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressedRadius = 0.02f;
        c.hoverRadius = 0.00f;
        c.focusBlur = 0.06f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 0.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 32.0f);
        c.frameCount = 4;
        c.clipToBounds = true;
        c.useSpring = false;
        c.pressScale = 1.00f;
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.20f;
        c.blurLevel = 0;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.20f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createMinimal(Context context) {
        // Never reads context; frameCount 0 is the lowest of any preset, and extraWidth 0 and
        // extraHeight 10 are stored as literals.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.04f;
        c.dampingFactor = 0.4f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.60f;
        c.easingType = 0;
        c.pressedRadius = 0;
        c.hoverRadius = 0.01f;
        c.focusBlur = 0.15f;
        c.extraWidth = 0;
        c.extraHeight = 10.0f;
        c.frameCount = 0;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.60f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createSubtleBlur(Context context) {
        // Assigns the same fields to the same values as createSubtle.
        PopupMotionConfig c = new PopupMotionConfig();
        c.useBlur = true;
        c.blurRadius = DensityUtils2.dp2pxBySystem(context, 12.0f);
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.60f;
        c.easingType = 0;
        c.hoverRadius = 0.06f;
        c.focusBlur = 0.2f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 16.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 8.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.60f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createFloating(Context context) {
        // The only preset that sets hasTrail and fills all eight Transform fields.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.01f;
        c.dampingFactor = 0.50f;
        c.dampingOffset = 0.00f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.20f;
        c.easingType = 0;
        c.pressedRadius = 0.08f;
        c.hoverRadius = 0.08f;
        c.focusBlur = 0.08f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 20.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 20.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.20f;
        c.iterations = 0;
        // Each in/out pair shares its first two arguments: (0, 0) for scale and rotate, (0.1f, 1)
        // for alpha, (1, 0.05f) for move. The later arguments differ between the in and out
        // variants.
        c.scaleSpringIn = Transform.createWithPivot(0, 0,
                0.44f, 0.24f, 0.47f, 0.01f, 0);
        c.scaleSpringOut = Transform.createWithPivot(0, 0,
                0.32f, 0.55f, 0.54f, 0.01f, 8);
        c.alphaSpringIn = Transform.createWithPivot(0.1f, 1, 0.36f, 0.28f, 0.28f, 0.01f, 0);
        c.alphaSpringOut = Transform.createWithPivot(0.1f, 1, 0.29f, 0.60f, 0.71f, 0.01f, 5);
        c.rotateSpringIn = Transform.createWithoutPivot(0, 0,
                0.26f, 0, 8);
        c.rotateSpringOut = Transform.createWithoutPivot(0, 0,
                0.41f, 0, 0);
        c.moveSpringIn = Transform.createWithoutPivot(1, 0.05f,
                0.32f, 0.01f, 8);
        c.moveSpringOut = Transform.createWithoutPivot(1, 0.05f,
                0.39f, 0.10f, 8);
        c.hasTrail = true;
        return c;
    }

    public static PopupMotionConfig createSlim(Context context) {
        // Returns after frameCount, so alphaStart, alphaEnd and iterations keep their defaults of
        // 1.0, 1.2 and 16. Compared with createBouncy, the differences are pressScale 1.06 against
        // 1.07, easingType 0 against 6, extraHeight 10 against 18 and iterations 16 against 0.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.06f;
        c.dampingFactor = 0.50f;
        c.dampingOffset = 0.00f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.20f;
        c.easingType = 0;
        c.pressedRadius = 0.15f;
        c.hoverRadius = 0.15f;
        c.focusBlur = 0.15f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 20.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 10.0f);
        c.frameCount = 15;
        return c;
    }

    /**
     * frameCount is not set here, so it stays at the default of 15. extraWidth and extraHeight are
     * the literals 52 and 40, not DensityUtils2.dp2pxBySystem results.
     */
    public static PopupMotionConfig createHeavy(Context context) {
        // Never reads context; blurOffset = 0 repeats the default.
        PopupMotionConfig c = new PopupMotionConfig();
        c.useBlur = true;
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.blurRadius = 50.0f;
        c.blurOffset = 0;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.60f;
        c.easingType = 0;
        c.hoverRadius = 0.08f;
        c.focusBlur = 0.2f;
        c.extraWidth = 52f;
        c.extraHeight = 40f;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.60f;
        c.iterations = 0;
        return c;
    }

    public static PopupMotionConfig createDeep(Context context) {
        // Never reads context; the extra size is the literal 60. pressScale 1.32 is the largest
        // press scale of any preset, and pressedRadius and frameCount keep their defaults of 0.22
        // and 15.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.32f;
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 2.00f;
        c.easingType = 0;
        c.hoverRadius = 0.30f;
        c.focusBlur = 0.30f;
        c.extraWidth = 60f;
        c.extraHeight = 60f;
        c.alphaStart = 1.00f;
        c.alphaEnd = 2.00f;
        c.iterations = 10;
        return c;
    }

    /**
     * This is the only preset without a Context, so none of its values go through DensityUtils2.dp2pxBySystem. It is
     * also the only one that sets reverse and useSpring to true.
     */
    public static PopupMotionConfig createDefault() {
        // The only preset that assigns hoverScale, focusScale, the shadow alphas, the levels, the
        // spring pair, the damping range and timeoutMs. Several lines only restate defaults
        // (enabled, offsetX, offsetY, shadowType, shadowStyle, clipToBounds, maxRadius,
        // alphaStart, alphaEnd, dampingOffset), so removing them would not change the result.
        PopupMotionConfig c = new PopupMotionConfig();
        c.enabled = true;
        c.reverse = true;
        c.pressScale = 1.22f;
        c.hoverScale = 1.32f;
        c.focusScale = 1.35f;
        c.dampingFactor = 0.30f;
        c.dampingOffset = 0.00f;
        c.blurLevel = 5;
        c.shadowAlpha = 0.30f;
        c.shadowAlphaHover = 0.30f;
        c.offsetX = 0;
        c.offsetY = 0;
        c.minLevel = 5;
        c.maxLevel = 5;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.80f;
        c.easingType = 5;
        c.rotationAngle = 1.00f;
        c.opacity = 1.00f;
        c.springAmplitude = 2.00f;
        c.springOvershoot = 1.80f;
        c.shadowType = 0;
        c.shadowStyle = 0;
        c.pressedRadius = 0.20f;
        // 3 frames, against 15 in most Context presets.
        c.frameCount = 3;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.20f;
        c.iterations = 5;
        c.clipToBounds = true;
        c.useSpring = true;
        c.startAlpha = 0.15f;
        c.flingVelocity = 500.0f;
        c.dampingMin = 0.22f;
        c.dampingMax = 0.20f;
        c.maxDistance = 300.0f;
        c.minScale = 1.0f;
        c.maxScale = 2.0f;
        c.tiltAngle = -4.0f;
        c.jitterRatio = 0.06f;
        c.timeoutMs = 60;
        c.maxRadius = 50f;
        return c;
    }

    public static PopupMotionConfig createSoftElastic(Context context) {
        // Uses createWithoutPivot for both alpha and move pairs, unlike createFloating, which
        // builds alpha with createWithPivot; the scale and rotate Transforms stay null.
        PopupMotionConfig c = new PopupMotionConfig();
        c.pressScale = 1.03f;
        c.dampingFactor = 0.4f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.60f;
        c.easingType = 0;
        c.pressedRadius = 0.10f;
        c.hoverRadius = 0.10f;
        c.focusBlur = 0.10f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context, 2.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context, 2.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 1.60f;
        c.iterations = 0;
        c.alphaSpringIn = Transform.createWithoutPivot(0.3f, 1, 0.70f, 0.40f, 0);
        c.alphaSpringOut = Transform.createWithoutPivot(0.1f, 1, 0.60f, 0.66f, 10);
        c.moveSpringIn = Transform.createWithoutPivot(1, 0.20f,
                0.30f, 0.00f, 10);
        c.moveSpringOut = Transform.createWithoutPivot(1, 0.20f,
                0.40f, 0.00f, 0);
        return c;
    }

    public static PopupMotionConfig createOutlined(Context context) {
        // Converts through context.getApplicationContext(), as createWide does. The two differ
        // only in blurRadius (6 here, 15 there, both converted) and iterations (6 here, 0 there).
        PopupMotionConfig c = new PopupMotionConfig();
        c.blurRadius = DensityUtils2.dp2pxBySystem(context.getApplicationContext(), 6.0f);
        c.blurOffset = DensityUtils2.dp2pxBySystem(context.getApplicationContext(), 2.0f);
        c.useBlur = true;
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.20f;
        c.easingType = 0;
        c.pressedRadius = 0.15f;
        c.hoverRadius = 0.30f;
        c.focusBlur = 0.30f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context.getApplicationContext(), 26.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context.getApplicationContext(), 26.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 2.00f;
        c.iterations = 6;
        return c;
    }

    public static PopupMotionConfig createWide(Context context) {
        // forNavigation returns this preset.
        PopupMotionConfig c = new PopupMotionConfig();
        c.blurRadius = DensityUtils2.dp2pxBySystem(context.getApplicationContext(), 15.0f);
        c.blurOffset = DensityUtils2.dp2pxBySystem(context.getApplicationContext(), 2.0f);
        c.useBlur = true;
        c.dampingFactor = 0.40f;
        c.dampingOffset = 0.35f;
        c.blurLevel = 10;
        c.elevationFactor = 1.00f;
        c.elevationScale = 1.20f;
        c.easingType = 0;
        c.pressedRadius = 0.15f;
        c.hoverRadius = 0.30f;
        c.focusBlur = 0.30f;
        c.extraWidth = DensityUtils2.dp2pxBySystem(context.getApplicationContext(), 26.0f);
        c.extraHeight = DensityUtils2.dp2pxBySystem(context.getApplicationContext(), 26.0f);
        c.frameCount = 15;
        c.alphaStart = 1.00f;
        c.alphaEnd = 2.00f;
        c.iterations = 0;
        return c;
    }

    // ==================== 底栏容器 (VBottomBarContainer) ====================

    /** FAB standing apart from the nav bar: the FAB's own preset (FabAnimator uses createLarge). */
    public static PopupMotionConfig forIsland(Context context) {
        // Each call builds a new object through createLarge, so two callers never share state or
        // popupWindow.
        return createLarge(context);
    }

    /** FAB fused with the nav bar: a smaller press scale than the island FAB. */
    public static PopupMotionConfig forFusion(Context context) {
        // createBouncy's pressScale of 1.07 sits below createLarge's 1.22, which forIsland uses.
        return createBouncy(context);
    }

    /** FAB fused with the nav bar on a compact grid: as forFusion with less extra height. */
    public static PopupMotionConfig forFusionCompact(Context context) {
        // Besides the smaller extraHeight, createSlim keeps iterations at 16 and uses easingType 0
        // and pressScale 1.06, so the result differs from forFusion in those fields too.
        return createSlim(context);
    }

    /** The nav bar itself: the preset the tree's other bars use (toolbar menu group, side bar). */
    public static PopupMotionConfig forNavigation(Context context) {
        // A new createWide instance on every call.
        return createWide(context);
    }

    public PopupMotionConfig setPopupWindow(PopupWindow popupWindow) {
        // Sets state to 2 even when popupWindow is null; it is the only place in this class that
        // writes state or popupWindow.
        this.state = 2;
        this.popupWindow = popupWindow;
        return this;
    }
}
