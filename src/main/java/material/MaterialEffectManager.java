/*
 * Builds and drives layered visual effects for a host view: a blur stroke, a material/vibrancy
 * backdrop, an ambient glow, a touch-light overlay and, in progress mode 4, a breathing progress
 * background plus a paused progress bar. Callers first set the flags and parentView, then setSize
 * or updateSize supplies dimensions and runs initViews. initViews creates the helper child views,
 * moves them to the front of parentView and builds the effect builders. Later calls to
 * resizeViews, onVisibilityChanged, setPressedAndRefresh and the pause-progress methods reuse the
 * shared fields viewWidth, viewHeight, blurRadius and materialColor, and each draw path derives
 * its corner radius from computeCornerRadius. Material parameters live in a five-entry ColorSpec
 * list whose positions carry fixed meanings, and rendering pushes them into views through
 * reflective CanvasUtils calls, falling back to a solid background color when those calls throw.
 */
package material;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ambientlight.BreathLightDrawable;

import app.solmevik.AnimationStyle;
import app.solmevik.OverlayStyle;
import app.shader.BlurMultiFilterShader;
import app.shader.ColorSpec;
import app.shader.MaterialConfig;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.button.R;

import liquid.ChildLiquidController;

import view.lighteffect.ViewEffectBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * 材质效果统一管理类
 * 管理模糊效果（blurEffect）和材质效果（materialEffect/vibrancyEffect）
 */
public class MaterialEffectManager {
    /**
     * 尺寸监听器接口，尺寸首次初始化后通知监听者
     */
    public interface SizeChangeListener {
        /**
         * Called once, after the first successful setSize or updateSize has built the helper views
         * and set sizeInitialized.
         */
        void onSizeChanged();
    }

    public final Context context;

    /**
     * The view the effects belong to; its id keys every ambientLight call, and canShowEffect
     * passes only when it is a LinearLayout.
     */
    public final View hostView;
    /**
     * Helper child of parentView that carries the material/vibrancy rendering; created by
     * createMaterialView and kept at child index 0 by reorderViews.
     */
    public View materialView;

    /**
     * Built once by initMaterialParams; other methods read its stops by position, so stop 3 is the
     * material color layer and stop 4 the white overlay layer.
     */
    public MaterialConfig materialParams; // 材质参数集合
    /**
     * Shader used by renderToView when material2Supported is false; created together with
     * materialParams.
     */
    public BlurMultiFilterShader vibrancyEffect;

    /**
     * Separate parameter set for pauseProgressView, built lazily by renderPauseMaterialProgress so
     * edits there never touch materialParams.
     */
    public MaterialConfig pauseMaterialParams;
    public BlurMultiFilterShader pauseVibrancyEffect;

    /**
     * Built by updateMaterialEffect on hostView; setMaterialEnabled and onVisibilityChanged switch
     * it with resetPaint and resetBlend.
     */
    public ViewEffectBuilder materialEffect;
    /**
     * Built by applyBlurEffect on materialView and toggled by setBlurEffectActive.
     */
    public ViewEffectBuilder blurEffect;
    /**
     * Rebuilt by every initAmbientLight call, so each call replaces the previous builder.
     */
    public ViewEffectBuilder ambientLight;

    public SizeChangeListener listener;

    /**
     * Combined with canShowEffect in isEffectActive; false by default, so no material view is
     * created until a caller enables it.
     */
    public boolean effectEnabled = false;
    public boolean ambientLightEnabled = false;
    public boolean miroZoEnabled = false;

    /**
     * Starts true, so the progress drawable starts on the first pre-draw of progressView unless
     * pauseAnimation or setAnimating(false) runs first.
     */
    public boolean animating = true;

    public boolean vButtonMode = true; // 是否在vButton模式下启用效果
    public boolean skipEffect = false; // 跳过效果开关

    public LinearLayout layout; // 按下时调整透明度的布局
    public TextView textView; // 文本视图，用于检测文字颜色

    /** 模糊半径，同时作为圆角配置 */
    public int blurRadius = 0;

    public int blurColor = Color.parseColor("#99ffffff");
    public int defaultColor = Color.parseColor("#ffffff");
    // 混合模式
    public int blendMode = 1;

    /**
     * Glow center offset from the view center; offsetY is reset to 10dp by the constructor,
     * setSize and updateSize, overwriting an earlier setOffsetY.
     */
    public float offsetX = 0, offsetY;
    /**
     * Its initial 15dp value is reset in the same places; setLightRadius pushes a new value
     * straight to ambientLight.
     */
    public float lightRadius;

    /**
     * Set by the first setSize or updateSize with positive sizes; afterwards setSize routes to
     * resizeViews.
     */
    public boolean sizeInitialized = false;

    /**
     * Set at the end of initViews; measureViews and resetViewSizes do nothing before it.
     */
    public boolean layoutReady = false; // 布局是否已就绪
    // 视图的填充尺寸
    public int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
    /**
     * Static, so a change affects every instance; initAmbientLight multiplies the corner radius by
     * it and halves the result for the glow filter value.
     */
    public static float cornerScale = 0.754F; // 环境光扩散范围（圆角倍数）
    public BreathLightDrawable progressDrawable;
    public View progressView; // 用于progress模式的独立背景 View
    public View pauseProgressView; // 暂停时显示的进度条
    public boolean showPauseProgress = false; // 是否显示暂停进度条
    public float progressRatio = 0; // 进度条比例 0~1
    /**
     * Only values 3 and 4 have branches: 4 enables progressView, progressDrawable and
     * pauseProgressView, and 3 and 4 pick different alpha ceilings.
     */
    public int progressMode = 3; // 进度条模式
    /**
     * Opaque white by default; its alpha byte chooses between the opaque and translucent alpha
     * rules in several methods.
     */
    public int materialColor = Color.WHITE; // 材质颜色（可自定义）
    /**
     * Used in place of materialColor for stop 3 only when progressMode is 4 and useSeparateColor
     * is true.
     */
    public int pressedColor;
    public boolean useSeparateColor = false;
    public boolean lightTheme = false;

    /**
     * Last size given to setSize, updateSize or resizeViews; helper view sizes, corner radii and
     * shader sizes all read these.
     */
    public int viewWidth = 0, viewHeight = 0;
    /**
     * pressed lowers the overlay alpha and changes the material alpha path; mirrored flips the
     * pause bar clip shape.
     */
    public boolean pressed, mirrored;

    // 触摸光效相关
    public View miroZoView; // 用于触摸光效的覆盖层 View
    /**
     * Touch-light controller bound to miroZoView; created by createMiroZoEffect.
     */
    public ChildLiquidController miroZoEffect;

    /**
     * Compared with Configuration.UI_MODE_NIGHT_YES (32), so the night branches run only when it
     * holds exactly that value and darkModeOverride is false.
     */
    public int uiMode;

    /**
     * Container for the helper views; must be set before sizing, because view creation, measuring
     * and moveViewToIndex all use it.
     */
    public ViewGroup parentView;
    public boolean linearLayoutMode = false;

    /**
     * When true, the night branches are skipped even if uiMode is UI_MODE_NIGHT_YES.
     */
    public boolean darkModeOverride = false;

    /**
     * Created lazily on the first animation frame that passes the checks in applyAnimationFrame.
     */
    public ArgbEvaluator argbEvaluator; // 按压动画颜色插值器

    public boolean blurEnabled = true;
    // 材质效果是否启用
    public boolean materialEnabled = true;
    /**
     * Negative means no override, and getDefaultAlpha then chooses by text color.
     */
    public float overrideAlpha = -1;

    /**
     * Chosen once in the constructor by a ROM check; true selects the setMaterialCustomized and
     * setMaterialMaskAdd reflective path, false the BlurMultiFilterShader path, and its negation
     * is passed to enableMaterialG2Style.
     */
    public boolean material2Supported = false;

    /**
     * Precomputes the dp-based glow offset and radius; both are recomputed on the first setSize
     * and on every updateSize.
     */
    public MaterialEffectManager(Context context, View hostView) {
        this.context = context;
        this.hostView = hostView;
        this.offsetY = DensityUtils2.dp2pxBySystem(context, 10.0F);
        this.lightRadius = DensityUtils2.dp2pxBySystem(context, 15.0F);
        this.material2Supported = AiosUtils.isAiosRom(context);
    }

    /**
     * Per-frame listener for a press animation whose animator must define float properties named
     * blurAnimator and argbEvaluatorOffset, since both are read and unboxed. It runs only for a
     * non-Button host in progressMode 3 or 4 with the effect active and materialParams built. The
     * fraction blends white to black when pressed, or black to white when released, into stop 4,
     * and the blur value replaces strength before renderToView. A later refreshMaterial resets
     * stop 4 to white through updateMaterialColors.
     */
    public void applyAnimationFrame(ValueAnimator animation, boolean pressed) {
        if (!((hostView instanceof Button) || (progressMode != 3 && progressMode != 4) || !isEffectActive() || materialParams == null)) {
            List<ColorSpec> sp = materialParams.stops;
            float blurValue = (float) animation.getAnimatedValue("blurAnimator");
            float saturationValue = (float) animation.getAnimatedValue("argbEvaluatorOffset");

            if (argbEvaluator == null) {
                argbEvaluator = new ArgbEvaluator();
            }

            int midColor = 0;
            if (pressed) {
                midColor = (int) argbEvaluator.evaluate(saturationValue, Color.WHITE, Color.BLACK);
            } else {
                midColor = (int) argbEvaluator.evaluate(saturationValue, Color.BLACK, Color.WHITE);
            }

            // The interpolated color's alpha is dropped; only its RGB goes into stop 4.
            int[] rgb = toRgbArray(midColor);
            sp.get(4).setRgb(rgb);

            materialParams.strength = blurValue;
            renderToView();
        }

    }

    /**
     * Sets a two-stop opacity curve on the ambient light, keyed by buttonView's id, with both
     * color stops equal to minSpotlightColor. In day mode with an opaque color in mode 3, both
     * stops are 0.3 * 0.4 = 0.12, so the glow is flat; in night mode it ramps from a lower to a
     * higher opacity.
     */
    public void applyAmbientLightGradient(View buttonView, int minSpotlightColor) {
        if (getAmbientLight() == null || buttonView == null) {
            return;
        }

        // The ceiling is 0.3 for an opaque color in mode 3 and 0.2 for a translucent color in mode
        // 3 or any color in mode 4. Example: in mode 4 with the first branch of NightModeUtils.isNightMode, the curve
        // runs from 0.04 to 0.12.
        float ceilAlpha = 0.3f;
        if (progressMode == 3) {
            if (Color.alpha(materialColor) != 255) {
                ceilAlpha = 0.2f;
            }
        } else if (progressMode == 4) {
            ceilAlpha = 0.2f;
        }


        // 源颜色渐变
        int[] colors = new int[]{minSpotlightColor, minSpotlightColor};
        float[] opacityValues;

        if (NightModeUtils.isNightMode(context)) {
            opacityValues = new float[]{ceilAlpha * 0.2f, ceilAlpha * 0.6f};
        } else {
            opacityValues = new float[]{ceilAlpha * 0.4f, ceilAlpha * 0.4f};
        }

        getAmbientLight().setFilterCurve(buttonView.getId(), colors, opacityValues, new float[]{0.0f, 1.0f});
    }

    /**
     * Builds blurEffect on the given view, normally materialView from initMaterialView, and
     * replaces any earlier builder. The blur radius doubles as the stroke width, and the final
     * resetPaint leaves the effect on, matching setBlurEffectActive(true).
     */
    public final void applyBlurEffect(View buttonView) {
        if (buttonView == null) {
            return;
        }
        // BlurMaskFilter rejects a radius that is not positive, so a zero blurRadius yields no
        // mask filter rather than a failing constructor.
        BlurMaskFilter blurFilter = blurRadius > 0 ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) : null;
        blurEffect = ViewEffectBuilder.create(buttonView)
                .clearTransform()
                .resetShader()
                .setBounds(2, 0, 1, 0)
                .setPaintMode(240)               // 设置绘制模式为240
                .setMaskFilter(blurFilter)        // 设置模糊遮罩过滤器
                .setPaintStrokeWidth(blurRadius) // 设置画笔笔触宽度
                .setPaintColor(blurColor)         // 设置画笔颜色
                .setPaintAntiAlias(true)          // 开启抗锯齿
                .setOverlay(lightTheme, blendMode);

        blurEffect.resetPaint();
    }

    /**
     * Builds a fresh ambientLight builder on each call, so resizeViews and onVisibilityChanged can
     * recompute geometry from the current size. The effect is registered disabled, and
     * setAmbientLightVisible switches its visibility later. Any exception is swallowed and logged
     * only when LogUtils.DEBUG_LOG is on.
     */
    public void initAmbientLight() {
        if (!ambientLightEnabled || hostView == null) {
            return;
        }

        try {
            ambientLight = ViewEffectBuilder.create(hostView)
                    .unmute().setEffectDrawOrder(4, 0);

            // The glow center is the view center shifted by offsetX and offsetY. offsetY defaults
            // to 10dp converted by DensityUtils2.dp2pxBySystem, so the light sits below center by default.
            float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);
            float finalRadCenterX = viewWidth / 2f + offsetX;
            float finalRadCenterY = viewHeight / 2f + offsetY;
            // Example: blurRadius 40 on a 200x60 view gives cornerRadius 30, and 30 * 0.754 / 2 =
            // 11.31 for the filter value.
            float finalRefCenterRadius = cornerRadius * cornerScale / 2;
            ambientLight.setTransform(hostView.getId(), viewWidth, viewHeight, finalRadCenterX, finalRadCenterY, finalRadCenterX, finalRadCenterY, cornerRadius, cornerRadius);

            // 初始化效果（默认不启用）
            ambientLight.setFilterValue(hostView.getId(), finalRefCenterRadius);
            ambientLight.setEffectEnabled(hostView.getId(), false);
            ambientLight.setFilterMode(hostView.getId(), 300);
            // Uses materialColor itself as the spotlight color, with the ceiling chosen by
            // progressMode and the color's alpha.
            applyAmbientLightGradient(hostView, materialColor);
            ambientLight.setEffectScene(hostView.getId());
        } catch (Exception e) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logE("MaterialEffectManager", "initAmbientLight error", e);
            }
        }
    }

    /**
     * Builds materialParams and vibrancyEffect once; the early return keeps later calls from
     * refreshMaterial and renderPauseMaterialProgress cheap and preserves stop edits made since.
     * Every evaluate call returns its default argument, so the resolver objects have no effect on
     * the values. The five stops are added in a fixed order that other methods index by position 0
     * to 4, with blend types 0, 13, 6, 11 and 4.
     */
    public final void initMaterialParams(Context context) {
        if (vibrancyEffect != null && materialParams != null) return;

        materialParams = new MaterialConfig();
        List<ColorSpec> sp = new ArrayList<>();

        float alpha = 0.25f;
        // Stop 3 alpha is 0.99 only for an opaque color outside mode 4; mode 4, or a color with
        // alpha 0x80, keeps 0.25.
        if (progressMode != 4 && Color.alpha(materialColor) == 255) {
            alpha = 0.99f;
        }
        float alphaStart = evaluateFloat(null, new AlphaStartResolver(), 0.5f);
        float alphaMid = evaluateFloat(null, new AlphaMidResolver(), 0.99f);
        float alphaEnd = evaluateFloat(null, new AnimationBase(), 0.99f);
        int[] colorStop0 = evaluateIntArray(null, new IpcClient(), new int[]{255, 255, 255});
        int[] colorStop1 = evaluateIntArray(null, new MaterialColorMapper(), new int[]{255, 255, 255});
        int[] colorStop2 = evaluateIntArray(null, new PrefsReader(), new int[]{153, 153, 153});

        sp.add(new ColorSpec(0, colorStop0, alphaStart));
        sp.add(new ColorSpec(13, colorStop1, alphaMid));
        sp.add(new ColorSpec(6, colorStop2, alphaEnd));
        sp.add(new ColorSpec(11, new int[]{0, 122, 255}, alpha));
        sp.add(new ColorSpec(4, new int[]{255, 255, 255}, 0.10f));
        materialParams.stops = sp;
        materialParams.strength = evaluateFloat(null, new DelayedCallbackQueue(), 0.6f);
        materialParams.radius = evaluateFloat(null, new ConnectionInfoHolder(), 80.0f);

        vibrancyEffect = new BlurMultiFilterShader(context);
    }

    /**
     * Creates the breathing progress background once, only in mode 4 and only after progressView
     * exists. It is called from progressView's first pre-draw, so viewWidth and viewHeight are
     * already set; the corner radius becomes the style elevation and progressRatio the initial
     * scale.
     */
    public void initProgressDrawable() {
        if (progressMode != 4) {
            return;
        }

        if (progressView == null) {
            return;
        }
        if (progressDrawable != null) {
            return;
        }


        float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);

        OverlayStyle dashStyle = new OverlayStyle
                .OverlayStyleBuilder()
                .setColor(materialColor)
                .setElevation(cornerRadius)
                .setVisible(true)
                .setDismissible(true)
                .setScale(progressRatio)
                .build();

        progressDrawable = BreathLightDrawable.create(progressView).applyConfig(dashStyle);
        progressView.setBackground(progressDrawable);
    }

    // ==================== 功能初始化方法 ====================

    public final void initViews() {
        // 首先确保 materialView 已创建
        if (isEffectActive() && materialView == null) {
            // materialView is created before initMaterialView because the blur builder and the
            // pre-draw listener attach to that view.
            createMaterialView();
            initMaterialView();
        }
        // progressView exists only in mode 4; its drawable is created later, on its first
        // pre-draw.
        if (progressMode == 4 && progressView == null) {
            createProgressView();
        }
        // 确保 miroZoView 已创建
        if (miroZoEnabled && miroZoView == null) {
            createMiroZoView();
        }

        // The null check stops repeated initViews calls from updateSize from rebuilding the glow;
        // resizeViews and onVisibilityChanged rebuild it directly.
        if (ambientLightEnabled && ambientLight == null) {
            initAmbientLight();
        }

        if (isEffectActive()) {
            // updateMaterialEffect creates materialEffect on the first pass and reapplies its
            // settings on later passes.
            updateMaterialEffect();
        }

        // ==================== 覆盖层 View 管理 ====================
        reorderViews();

        // Enables measureViews and resetViewSizes; it is set even when no helper view was created.
        layoutReady = true;
    }

    /**
     * Attaches the blur builder, then defers the first material render to the next pre-draw, when
     * the view has its laid-out size. The listener removes itself and returns true, so that frame
     * still draws.
     */
    public void initMaterialView() {
        if (materialView == null) {
            return;
        }
        applyBlurEffect(materialView);
        // 首次绘制前刷新材质
        materialView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (materialView.getViewTreeObserver().isAlive()) {
                    materialView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                refreshMaterial();
                return true;
            }
        });
    }

    /**
     * Gives the same result as canShowEffect; unlike isEffectActive it ignores effectEnabled, so
     * resumeAnimation can start the progress drawable even when effectEnabled is false.
     */
    public boolean isEffectAllowed() {
        if (!canShowEffect()) {
            return false;
        }
        return true;
    }

    /**
     * Near-white means each RGB channel is at least 240: 0xFFF5F5F5 passes, while 0xFFEFFFFF fails
     * on red (0xEF = 239). Alpha is ignored, and a null textView counts as not white.
     */
    public final boolean isTextWhite() {
        if (textView == null) return false;

        int textColor = textView.getCurrentTextColor();
        // 检查文字颜色是否接近白色
        return Color.red(textColor) >= 240 &&
                Color.green(textColor) >= 240 &&
                Color.blue(textColor) >= 240;
    }

    /**
     * Forces an exact measurement of the parent and each helper view to w by h, except
     * pauseProgressView, which gets w * progressRatio, for example 300 * 0.4 = 120 px. Does
     * nothing before initViews has run or for non-positive sizes.
     */
    public void measureViews(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }

        // 默认的视图测量
        if (layoutReady) {
            if (parentView != null) {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
                parentView.measure(widthSpec, heightSpec);
            }
            // 材质效果 View
            measureView(materialView, w, h);

            // 触摸光效 View
            measureView(miroZoView, w, h);

            // 进度动画 View
            measureView(progressView, w, h);

            // 暂停进度条 View（使用进度比例计算宽度）
            if (pauseProgressView != null) {
                measureView(pauseProgressView, (int) (w * progressRatio), h);
            }
        }
    }

    /**
     * Moves a child only when it is not already at the index, so reorderViews does no view removal
     * when the order is already correct. parentView must be non-null.
     */
    public final void moveViewToIndex(View view, int index) {
        if (view == null) return;

        int currentIndex = parentView.indexOfChild(view);
        if (currentIndex != index) {
            parentView.removeView(view);
            parentView.addView(view, index);
        }
    }

    /**
     * Ignores attrs and only reapplies the material effect builder settings.
     */
    public void onMaterialStateChanged(AttrsParser attrs) {
        updateMaterialEffect();
    }

    /**
     * Refreshes the corner radii and the effect builder first, so both branches act on current
     * geometry. Hiding clears the vibrancy, glow, material and blur effects, stops the breathing
     * animation and deactivates the touch light. Showing rebuilds the glow, reapplies
     * materialEnabled, turns blur on, restarts the breathing drawable if animating, reactivates
     * the touch light and re-renders. Returns at once unless materialView exists.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (materialView == null || hostView == null) return;
        float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);
        if (progressDrawable != null) {
            progressDrawable.setSpeed(cornerRadius);
        }
        if (miroZoEffect != null) {
            miroZoEffect.setCornerRadius(cornerRadius);
        }
        // 先更新效果数据
        updateMaterialEffect();


        if (!isVisible) {
            // 清除材质效果
            clearVibrancy();

            // 关闭环境光
            setAmbientLightVisible(false);

            // 关闭材质效果
            if (materialEffect != null) {
                materialEffect.resetBlend();
            }

            // 关闭模糊效果
            setBlurEffectActive(false);

            // 动画模式：暂停动画
            if (progressDrawable != null && progressMode == 4) {
                progressDrawable.setDefaultMode();
            }

            // 触摸光效：隐藏
            if (miroZoEnabled && miroZoEffect != null) {
                miroZoEffect.setActive(false);
            }
        } else {
            // 启用环境光
            initAmbientLight();


            // Reapplies the stored flag, so materialEffect is switched back on with resetPaint or
            // kept off with resetBlend.
            setMaterialEnabled(materialEnabled);
            setBlurEffectActive(true);
            if (animating && progressDrawable != null && progressMode == 4) {
                progressDrawable.start();
            }

            // 触摸光效：激活
            if (miroZoEnabled && miroZoEffect != null) {
                miroZoEffect.setActive(true);
            }
            // 还原材质效果
            refreshMaterial();

            // The pause bar is re-rendered only when it is already visible, that is, when the
            // paused state was showing before it was hidden.
            if (progressMode == 4 && showPauseProgress && this.pauseProgressView != null && this.pauseProgressView.getVisibility() == View.VISIBLE) {
                renderPauseMaterialProgress();
            }
        }
    }

    /**
     * Full material render: make sure the params exist, recompute stops 3 and 4 from the current
     * color, theme and pressed state, then push everything to materialView. Nothing happens before
     * createMaterialView.
     */
    public void refreshMaterial() {
        if (materialView == null) return;

        // 确保材质参数已初始化
        initMaterialParams(context);

        // 更新材质颜色
        updateMaterialColors();

        // 应用材质效果
        renderToView();
    }

    /**
     * Renders the paused progress bar from its own parameter copy. The first call builds
     * pauseMaterialParams with fixed stops, plus pauseVibrancyEffect; strength, radius, opacity
     * and blendMode are not assigned here. Any exception, including a missing reflective method,
     * falls back to a plain materialColor background.
     */
    public void renderPauseMaterialProgress() {

        if (pauseProgressView == null) return;

        try {
            if (pauseVibrancyEffect == null) {
                pauseMaterialParams = new MaterialConfig();
                List<ColorSpec> sp = new ArrayList<>();
                sp.add(new ColorSpec(0, new int[]{255, 255, 255}, 0.5f));
                sp.add(new ColorSpec(13, new int[]{255, 255, 255}, 0.99f));
                sp.add(new ColorSpec(6, new int[]{153, 153, 153}, 0.99f));
                sp.add(new ColorSpec(11, new int[]{0, 122, 255}, 0.99f));
                sp.add(new ColorSpec(4, new int[]{255, 255, 255}, 0.10f));
                pauseMaterialParams.stops = sp;
                pauseVibrancyEffect = new BlurMultiFilterShader(context);
            }

            initMaterialParams(context);

            float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);
            List<ColorSpec> colorSpecs = pauseMaterialParams.stops;

            CanvasUtils.callViewMethod(pauseProgressView, "setMaterial", 0, 1);
            CanvasUtils.callViewMethod(pauseProgressView, "setMaterialCornerRadius", Float.valueOf(cornerRadius));
            CanvasUtils.callMethod(pauseProgressView, "enableMaterialG2Style", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(!material2Supported)});


            // Positions match renderToView: stops 2, 1 and 0 feed setMaterialCustomized in that
            // order, while stop 3, a type-9 copy of it, and stop 4 feed setMaterialMaskAdd.
            if (this.material2Supported) {
                colorSpecs.get(3).setRgb(toRgbArray(materialColor));
                ColorSpec colorSpec1 = colorSpecs.get(2);
                ColorSpec colorSpec2 = colorSpecs.get(1);
                ColorSpec colorSpec3 = colorSpecs.get(0);
                ColorSpec colorSpec4 = colorSpecs.get(3);
                ColorSpec colorSpec5 = new ColorSpec(9, colorSpecs.get(3).getRgb(), colorSpecs.get(3).getAlpha());
                ColorSpec colorSpec6 = colorSpecs.get(4);
                // 32 is Configuration.UI_MODE_NIGHT_YES, so by day stop 3 shows at 0.99 and the
                // copy is hidden, and at night the two swap.
                if (this.darkModeOverride || this.uiMode != 32) {
                    colorSpec4.setAlpha(0.99f);
                    colorSpec5.setAlpha(0.0f);
                } else {
                    colorSpec4.setAlpha(0.0f);
                    colorSpec5.setAlpha(0.99f);
                }
                // The released bar uses a stronger overlay (0.4) than the pressed bar (0.1).
                if (!this.pressed) {
                    colorSpec6.setAlpha(0.4f);
                } else {
                    colorSpec6.setAlpha(0.1f);
                }
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD("MaterialEffectManager", "renderPauseMaterialProgress params: blurValue=" + this.pauseMaterialParams.strength + ", saturation=" + this.pauseMaterialParams.radius + ", finalOpacity=" + this.pauseMaterialParams.opacity + ", finalFusion=" + this.pauseMaterialParams.blendMode + ", mCurrentUiMode=" + this.uiMode + "\n, maskParam1=[color={" + colorSpec1.getRgb()[0] + "," + colorSpec1.getRgb()[1] + "," + colorSpec1.getRgb()[2] + "}" + ", opacity=" + colorSpec1.getAlpha() + ", filterType=" + colorSpec1.getBlendType() + ']' + "\n, maskParam2=[color={" + colorSpec2.getRgb()[0] + "," + colorSpec2.getRgb()[1] + "," + colorSpec2.getRgb()[2] + "}" + ", opacity=" + colorSpec2.getAlpha() + ", filterType=" + colorSpec2.getBlendType() + ']' + "\n, maskParam3=[color={" + colorSpec3.getRgb()[0] + "," + colorSpec3.getRgb()[1] + "," + colorSpec3.getRgb()[2] + "}" + ", opacity=" + colorSpec3.getAlpha() + ", filterType=" + colorSpec3.getBlendType() + ']' + "\n, maskParam4=[color={" + colorSpec4.getRgb()[0] + "," + colorSpec4.getRgb()[1] + "," + colorSpec4.getRgb()[2] + "}" + ", opacity=" + colorSpec4.getAlpha() + ", filterType=" + colorSpec4.getBlendType() + ']' + "\n, maskParam5=[color={" + colorSpec5.getRgb()[0] + "," + colorSpec5.getRgb()[1] + "," + colorSpec5.getRgb()[2] + "}" + ", opacity=" + colorSpec5.getAlpha() + ", filterType=" + colorSpec5.getBlendType() + ']' + "\n, maskParam6=[color={" + colorSpec6.getRgb()[0] + "," + colorSpec6.getRgb()[1] + "," + colorSpec6.getRgb()[2] + "}" + ", opacity=" + colorSpec6.getAlpha() + ", filterType=" + colorSpec6.getBlendType() + ']');
                }
                CanvasUtils.callViewMethod(this.pauseProgressView, "setMaterialCustomized", Float.valueOf(this.pauseMaterialParams.strength), Float.valueOf(this.pauseMaterialParams.radius), Integer.valueOf(Color.rgb(colorSpec1.getRgb()[0], colorSpec1.getRgb()[1], colorSpec1.getRgb()[2])), Float.valueOf(colorSpec1.getAlpha()), Integer.valueOf(colorSpec1.getBlendType()), Integer.valueOf(Color.rgb(colorSpec2.getRgb()[0], colorSpec2.getRgb()[1], colorSpec2.getRgb()[2])), Float.valueOf(colorSpec2.getAlpha()), Integer.valueOf(colorSpec2.getBlendType()), Integer.valueOf(Color.rgb(colorSpec3.getRgb()[0], colorSpec3.getRgb()[1], colorSpec3.getRgb()[2])), Float.valueOf(colorSpec3.getAlpha()), Integer.valueOf(colorSpec3.getBlendType()), Float.valueOf(this.pauseMaterialParams.opacity), Integer.valueOf(this.pauseMaterialParams.blendMode));
                CanvasUtils.callMethod(this.pauseProgressView, "setMaterialMaskAdd", new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE}, new Object[]{Integer.valueOf(Color.rgb(colorSpec4.getRgb()[0], colorSpec4.getRgb()[1], colorSpec4.getRgb()[2])), Float.valueOf(colorSpec4.getAlpha()), Integer.valueOf(colorSpec4.getBlendType()), Integer.valueOf(Color.rgb(colorSpec5.getRgb()[0], colorSpec5.getRgb()[1], colorSpec5.getRgb()[2])), Float.valueOf(colorSpec5.getAlpha()), Integer.valueOf(colorSpec5.getBlendType()), Integer.valueOf(Color.rgb(colorSpec6.getRgb()[0], colorSpec6.getRgb()[1], colorSpec6.getRgb()[2])), Float.valueOf(colorSpec6.getAlpha()), Integer.valueOf(colorSpec6.getBlendType())});
            } else {


                // Without the mask path, the day/night difference is carried by stop 3's blend
                // type, 11 by day and 9 at night, at a fixed 0.99 alpha.
                if (darkModeOverride || uiMode != Configuration.UI_MODE_NIGHT_YES) {
                    colorSpecs.get(3).setBlendType(11);
                } else {
                    colorSpecs.get(3).setBlendType(9);
                }
                colorSpecs.get(3).setAlpha(0.99f);
                colorSpecs.get(3).setRgb(toRgbArray(materialColor));

                if (!pressed) {
                    colorSpecs.get(4).setAlpha(0.40f);
                } else {
                    colorSpecs.get(4).setAlpha(0.10f);
                }
                pauseVibrancyEffect.applyMaterialParams(pauseProgressView, pauseMaterialParams);
                pauseVibrancyEffect.setFilterParams(colorSpecs);

                // 设置shader參數
                int progressWidth = (int) (viewWidth * progressRatio);
                // The shader covers only the filled part: viewWidth 300 with progressRatio 0.5
                // gives a 150 px wide area.
                pauseVibrancyEffect.setRadiusSize(cornerRadius, progressWidth, viewHeight);
                // 设置 CanvasShaderRenderEffect
                CanvasUtils.callViewMethod(pauseProgressView, "setVibrancyEffect", pauseVibrancyEffect.getShader2(), 1);
            }
            CanvasUtils.callMethod(pauseProgressView, "setMaterialDrawOnHwUnderlay", new Class[]{Boolean.TYPE}, new Object[]{Boolean.TRUE});

        } catch (Exception e) {
            // 如果材质API不可用，使用普通背景
            pauseProgressView.setBackgroundColor(materialColor);
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logE("MaterialEffectManager", "renderPauseMaterialProgress fallback to solid color", e);
            }
        }
    }

    /**
     * Pushes materialParams into materialView through reflective view methods, so it needs
     * materialView, materialParams and vibrancyEffect and returns silently without them. All four
     * corners use the clamped corner radius. Any exception switches the view to a solid
     * materialColor background.
     */
    public final void renderToView() {
        if (materialView == null || materialParams == null || vibrancyEffect == null) {
            return;
        }
        try {
            float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);
            List<ColorSpec> colorSpecs = materialParams.stops;

            CanvasUtils.callViewMethod(materialView, "setMaterial", 0, 1);
            CanvasUtils.callViewMethod(materialView, "setMaterialCornerRadius", cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            CanvasUtils.callMethod(materialView, "enableMaterialG2Style", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(!material2Supported)});

            if (this.material2Supported) {
                ColorSpec colorSpec1 = colorSpecs.get(2);
                ColorSpec colorSpec2 = colorSpecs.get(1);
                ColorSpec colorSpec3 = colorSpecs.get(0);
                ColorSpec colorSpec4 = colorSpecs.get(3);
                ColorSpec colorSpec5 = new ColorSpec(9, colorSpecs.get(3).getRgb(), colorSpecs.get(3).getAlpha());
                ColorSpec colorSpec6 = colorSpecs.get(4);
                // computeMaterialAlpha also rewrites stop 3's blend type and RGB; colorSpec4 is
                // the same object, so it carries those values into the calls below.
                float alpha = computeMaterialAlpha(colorSpecs);
                // Day shows stop 3 with the computed alpha and hides the type-9 copy; night
                // inverts this.
                if (this.darkModeOverride || this.uiMode != 32) {
                    colorSpec4.setAlpha(alpha);
                    colorSpec5.setAlpha(0.0f);
                } else {
                    colorSpec4.setAlpha(0.0f);
                    colorSpec5.setAlpha(alpha);
                }

                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD("MaterialEffectManager", "renderToView params: blurValue=" + this.materialParams.strength + ", saturation=" + this.materialParams.radius + ", finalOpacity=" + this.materialParams.opacity + ", finalFusion=" + this.materialParams.blendMode + ", mCurrentUiMode=" + this.uiMode + "\n, maskParam1=[color={" + colorSpec1.getRgb()[0] + "," + colorSpec1.getRgb()[1] + "," + colorSpec1.getRgb()[2] + "}" + ", opacity=" + colorSpec1.getAlpha() + ", filterType=" + colorSpec1.getBlendType() + ']' + "\n, maskParam2=[color={" + colorSpec2.getRgb()[0] + "," + colorSpec2.getRgb()[1] + "," + colorSpec2.getRgb()[2] + "}" + ", opacity=" + colorSpec2.getAlpha() + ", filterType=" + colorSpec2.getBlendType() + ']' + "\n, maskParam3=[color={" + colorSpec3.getRgb()[0] + "," + colorSpec3.getRgb()[1] + "," + colorSpec3.getRgb()[2] + "}" + ", opacity=" + colorSpec3.getAlpha() + ", filterType=" + colorSpec3.getBlendType() + ']' + "\n, maskParam4=[color={" + colorSpec4.getRgb()[0] + "," + colorSpec4.getRgb()[1] + "," + colorSpec4.getRgb()[2] + "}" + ", opacity=" + colorSpec4.getAlpha() + ", filterType=" + colorSpec4.getBlendType() + ']' + "\n, maskParam5=[color={" + colorSpec5.getRgb()[0] + "," + colorSpec5.getRgb()[1] + "," + colorSpec5.getRgb()[2] + "}" + ", opacity=" + colorSpec5.getAlpha() + ", filterType=" + colorSpec5.getBlendType() + ']' + "\n, maskParam6=[color={" + colorSpec6.getRgb()[0] + "," + colorSpec6.getRgb()[1] + "," + colorSpec6.getRgb()[2] + "}" + ", opacity=" + colorSpec6.getAlpha() + ", filterType=" + colorSpec6.getBlendType() + ']');
                }
                CanvasUtils.callViewMethod(this.materialView, "setMaterialCustomized", Float.valueOf(this.materialParams.strength), Float.valueOf(this.materialParams.radius), Integer.valueOf(Color.rgb(colorSpec1.getRgb()[0], colorSpec1.getRgb()[1], colorSpec1.getRgb()[2])), Float.valueOf(colorSpec1.getAlpha()), Integer.valueOf(colorSpec1.getBlendType()), Integer.valueOf(Color.rgb(colorSpec2.getRgb()[0], colorSpec2.getRgb()[1], colorSpec2.getRgb()[2])), Float.valueOf(colorSpec2.getAlpha()), Integer.valueOf(colorSpec2.getBlendType()), Integer.valueOf(Color.rgb(colorSpec3.getRgb()[0], colorSpec3.getRgb()[1], colorSpec3.getRgb()[2])), Float.valueOf(colorSpec3.getAlpha()), Integer.valueOf(colorSpec3.getBlendType()), Float.valueOf(this.materialParams.opacity), Integer.valueOf(this.materialParams.blendMode));
                CanvasUtils.callMethod(this.materialView, "setMaterialMaskAdd", new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE}, new Object[]{Integer.valueOf(Color.rgb(colorSpec4.getRgb()[0], colorSpec4.getRgb()[1], colorSpec4.getRgb()[2])), Float.valueOf(colorSpec4.getAlpha()), Integer.valueOf(colorSpec4.getBlendType()), Integer.valueOf(Color.rgb(colorSpec5.getRgb()[0], colorSpec5.getRgb()[1], colorSpec5.getRgb()[2])), Float.valueOf(colorSpec5.getAlpha()), Integer.valueOf(colorSpec5.getBlendType()), Integer.valueOf(Color.rgb(colorSpec6.getRgb()[0], colorSpec6.getRgb()[1], colorSpec6.getRgb()[2])), Float.valueOf(colorSpec6.getAlpha()), Integer.valueOf(colorSpec6.getBlendType())});
            } else {
                // Shader path: copy the params and stops into the shader, size it to the whole
                // view, then install its shader on materialView.
                vibrancyEffect.applyMaterialParams(materialView, materialParams);
                vibrancyEffect.setFilterParams(colorSpecs);

                // 设置shader參數
                vibrancyEffect.setRadiusSize(cornerRadius, viewWidth, viewHeight);
                // 设置 CanvasShaderRenderEffect
                CanvasUtils.callViewMethod(materialView, "setVibrancyEffect", vibrancyEffect.getShader2(), 1);
            }

            // These settings run after either path completes without an exception.
            CanvasUtils.callMethod(materialView, "setMaterialDrawOnHwUnderlay", new Class[]{Boolean.TYPE}, new Object[]{Boolean.TRUE});
            CanvasUtils.callMethod(materialView, "setMaterialDrawFullContentOnHwUnderlay", new Class[]{Boolean.TYPE}, new Object[]{Boolean.TRUE});

            CanvasUtils.callMethod(materialView, "chooseMaterialBlurIteration", new Class[]{Integer.TYPE}, new Object[]{4});
            CanvasUtils.callMethod(materialView, "setImageAlphaInBlurAlgorithm", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE});
        } catch (Exception e) {
            // 如果材质API不可用，使用普通背景
            materialView.setBackgroundColor(materialColor);
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logE("MaterialEffectManager", "renderToView fallback to solid color", e);
            }
        }
    }

    /**
     * Places the helper views at consecutive indices from 0, in the order material, progress,
     * pause bar, touch light, skipping missing ones. Without progressView, for example, the pause
     * bar lands at 1 and miroZoView at 2. Other children of parentView therefore come after them.
     */
    public void reorderViews() {
        int index = 0;

        if (materialView != null) {
            moveViewToIndex(materialView, index);
            index++;
        }
        if (progressView != null) {
            moveViewToIndex(progressView, index);
            index++;
        }
        if (pauseProgressView != null) {
            moveViewToIndex(pauseProgressView, index);
            index++;
        }
        if (miroZoView != null) {
            moveViewToIndex(miroZoView, index);
        }
    }

    /**
     * computeMaterialAlpha sets stop 3's blend type and RGB and returns its alpha. Stop 4 is then
     * reset to blend type 4, white and 0.1, which discards any color written by
     * applyAnimationFrame.
     */
    public final void updateMaterialColors() {
        if (materialParams == null) return;

        List<ColorSpec> sp = materialParams.stops;

        // 材质颜色透明度
        float legacy = computeMaterialAlpha(sp);
        sp.get(3).setAlpha(legacy);

        sp.get(4).setBlendType(4);
        int[] rgb = evaluateIntArray(null, new ColorResolver(), new int[]{255, 255, 255});
        sp.get(4).setRgb(rgb);
        sp.get(4).setAlpha(0.1f);
    }

    /**
     * Creates materialEffect on first use and afterwards reapplies the same bounds, paint,
     * night-mode and draw-order settings, so the stroke width follows the current corner radius.
     * Does nothing when materialEnabled is false.
     */
    public void updateMaterialEffect() {
        if (hostView == null || !materialEnabled) return;
        float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);
        if (materialEffect == null) {
            materialEffect = ViewEffectBuilder.create(hostView)
                    .setRadius(1)
                    .setEffectDrawOrder(2, 3)
                    .setEffectDrawOrder(3, 3)
                    .clearTransform()
                    .resetShader()
                    .setBounds(2, 2, 2, 0)
                    .setPaintAntiAlias(true)          // 开启抗锯齿
                    .setPaintStrokeWidth(cornerRadius) // 设置画笔笔触宽度
                    .setPaintFlag(0x1A, 0x00)
                    .setNightMode(true);
        } else {
            materialEffect.setBounds(2, 2, 2, 0);
            materialEffect.setPaintAntiAlias(true);          // 开启抗锯齿
            materialEffect.setPaintStrokeWidth(cornerRadius); // 设置画笔笔触宽度
            materialEffect.setPaintFlag(0x1A, 0x00);
            materialEffect.setNightMode(true);
            materialEffect.setEffectDrawOrder(2, 3);
            materialEffect.setEffectDrawOrder(3, 3);
        }
        materialEffect.setOverlay(lightTheme, blendMode);
        materialEffect.resetShadow();
    }

    /**
     * Returns the alpha for stop 3 and, as side effects, sets stop 3's blend type (9 at night, 11
     * otherwise) and its RGB. The base is 0.99, or 0.15 at night and 0.25 by day in mode 4. A
     * translucent color gives alpha/255 at night, and that plus 0.05 capped at 1 by day, so alpha
     * 0x80 gives 0.502 or 0.552. Since the evaluate calls return their defaults, a released result
     * is base * 0.40 (0.99 gives 0.396), and a pressed result is the base itself.
     */
    public final float computeMaterialAlpha(List<ColorSpec> colorSpecs) {
        float alpha;
        // True only when darkModeOverride is false and uiMode equals UI_MODE_NIGHT_YES.
        if ((this.darkModeOverride || this.uiMode != Configuration.UI_MODE_NIGHT_YES) ? false : true) {
            colorSpecs.get(3).setBlendType(9);

            float baseAlpha = 0.99f;
            if (progressMode == 4) {
                baseAlpha = 0.15f;
            } else if (Color.alpha(materialColor) != 255) {
                baseAlpha = Color.alpha(materialColor) / 255f;
            }
            alpha = evaluateFloat(null, new ActivitySplitStack(this), baseAlpha);
        } else {
            colorSpecs.get(3).setBlendType(11);

            float baseAlpha = 0.99f;
            if (progressMode == 4) {
                baseAlpha = 0.25f;
            } else if (Color.alpha(materialColor) != 255) {
                baseAlpha = Math.min(0.05f + (Color.alpha(materialColor) / 255f), 1.0f);
            }

            alpha = evaluateFloat(null, new NonDarkAlphaResolver(this), baseAlpha);
        }


        int colorToApply = materialColor;
        if (progressMode == 4 && useSeparateColor) {
            colorToApply = pressedColor;
        }

        // 获取真正颜色后，应用设置
        int[] rgb = toRgbArray(colorToApply);
        rgb = evaluateIntArray(null, new WidthParam(), rgb);
        colorSpecs.get(3).setRgb(rgb);

        if (!pressed) {
            float alphaReleased = evaluateFloat(null, new OsVersion(), 0.40f);
            return evaluateFloat(null, new VibrancyAlphaResolver(alphaReleased), alpha * alphaReleased);
        }
        return evaluateFloat(null, new FullAlphaResolver(), alpha);
    }

    public final Float nonDarkAlpha(RtlUtils rtlUtils) {
        Color.alpha(materialColor);
        throw null;
    }

    public final Float darkAlpha(RtlUtils rtlUtils) {
        Color.alpha(materialColor);
        throw null;
    }

    public static Float releasedAlpha(float alpha, RtlUtils rtlUtils) {
        throw null;
    }

    /**
     * Adds a transparent, full-size view at index 0 of parentView, sized from the current
     * viewWidth and viewHeight, so it must run after sizing. Returns if parentView is null or the
     * view already exists. setWillNotDraw(false) lets the view draw even without content of its
     * own.
     */
    public void createMaterialView() {
        if (parentView == null || materialView != null) return;

        materialView = new View(context);
        materialView.setId(R.id.vbutton_material);
        // 设置为非重要可访问性，避免干扰屏幕阅读器
        materialView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // 尺寸与Button完全一致，铺满整个Button
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        materialView.setLayoutParams(params);

        // 放在最底层（第一个子View）
        parentView.addView(materialView, 0);
        materialView.setWillNotDraw(false);
        materialView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Creates the pause bar only in mode 4, sizes it to viewWidth * progressRatio and appends it
     * to parentView. It stays GONE until showPauseProgressView, which also calls reorderViews to
     * move it into place.
     */
    public void createPauseProgressView() {
        if (parentView == null || pauseProgressView != null || progressMode != 4) return;

        pauseProgressView = new View(context);
        pauseProgressView.setId(R.id.vbutton_pause_material_progress);
        pauseProgressView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        int calculatedWidth = (int) (viewWidth * progressRatio);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(calculatedWidth, viewHeight);
        pauseProgressView.setLayoutParams(params);

        parentView.addView(pauseProgressView);
        pauseProgressView.setWillNotDraw(false);
        pauseProgressView.setBackgroundColor(Color.TRANSPARENT);

        pauseProgressView.setVisibility(View.GONE);
        pauseProgressView.setClipToOutline(true);
    }

    /**
     * Appends the breathing background in mode 4, then defers drawable creation to its first
     * pre-draw. The listener removes itself, builds the drawable and starts it when animating is
     * true.
     */
    public void createProgressView() {
        if (parentView == null || progressView != null) return;
        if (progressMode != 4) return;

        // 创建 progressView
        progressView = new View(context);
        progressView.setId(R.id.vbutton_progress);
        progressView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        progressView.setLayoutParams(params);

        // 添加到 parentView 中（在 materialView 之上）
        parentView.addView(progressView);
        progressView.setWillNotDraw(false);

        progressView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (progressView.getViewTreeObserver().isAlive()) {
                    progressView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                initProgressDrawable();
                if (animating) {
                    resumeAnimation();
                }
                return true;
            }
        });

    }

    /**
     * Appends a full-size overlay for the touch light and builds its controller at once; it
     * requires miroZoEnabled and parentView.
     */
    public void createMiroZoView() {
        if (miroZoView != null || !miroZoEnabled || parentView == null) return;

        // 创建覆盖层View，与材质效果View分离
        miroZoView = new View(context);
        miroZoView.setId(R.id.vbutton_touch_light); // 为触摸光效View设置ID
        miroZoView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // 触摸光效View尺寸与Button完全一致，铺满整个Button
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        miroZoView.setLayoutParams(params);

        // 添加到父容器
        parentView.addView(miroZoView);

        miroZoView.setWillNotDraw(false);
        // 初始化touchLightEffect
        createMiroZoEffect();
    }

    /**
     * Builds the controller once, with a non-looping, reversing animation style and the current
     * clamped corner radius.
     */
    public void createMiroZoEffect() {
        if (miroZoView == null || miroZoEffect != null) return;

        AnimationStyle effectVector = new AnimationStyle.AnimationStyleBuilder()
                .setInterpolatorType(2)
                .setLoop(false)
                .setFillMode(10003)
                .setReverse(true)
                .build();

        miroZoEffect = new ChildLiquidController(miroZoView, effectVector);
        miroZoEffect.setEnabled(true);
        float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);
        miroZoEffect.setCornerRadius(cornerRadius);
    }

    /**
     * Removes both the vibrancy effect and the material from materialView through reflection;
     * failures are logged only when debug logging is on.
     */
    public void clearVibrancy() {
        try {
            if (materialView != null) {
                CanvasUtils.callViewMethod(materialView, "clearVibrancyEffect");
                CanvasUtils.callViewMethod(materialView, "clearMaterial");
            }
        } catch (Exception e) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("MaterialEffectManager", "clearVButtonVibrancyEffect Error" + e.getMessage());
            }
        }
    }

    /**
     * Returns defaultValue unchanged and reads neither other argument, so each call site's literal
     * default is the value used.
     */
    public final float evaluateFloat(RtlUtils rtlImpl, Function customFunction, float defaultValue) {
        return defaultValue;
    }

    /**
     * Returns defaultValue unchanged, so callers get their literal arrays back.
     */
    public final int[] evaluateIntArray(RtlUtils rtlImpl, Function customFunction, int[] defaultValue) {
        return defaultValue;
    }

    // ==================== 触摸事件传递 ====================

    public void onTouchEvent(MotionEvent event) {
        // Touch events reach the controller only while the effect is active and the touch light is
        // enabled.
        if (miroZoEffect != null && isEffectActive() && miroZoEnabled) {
            miroZoEffect.dispatchTouchEvent(event);
        }
    }

    /**
     * Clears animating first, so a pending progressView pre-draw will not start the drawable.
     */
    public void pauseAnimation() {
        animating = false;
        if (progressDrawable != null && progressMode == 4) {
            progressDrawable.setDefaultMode();
        }
    }

    /**
     * Writes zero sizes into the helper views' existing layout params objects, and only after
     * initViews has run.
     */
    public void resetViewSizes() {
        if (!layoutReady) return;

        hideView(materialView);
        hideView(miroZoView);
        hideView(progressView);
        hideView(pauseProgressView);
    }

    public void setAmbientLightEnabled(boolean enabled) {
        this.ambientLightEnabled = enabled;
    }

    /**
     * Showing may build the glow lazily; hiding calls setOpacity on the host id. Both return
     * quietly when no builder exists.
     */
    public void setAmbientLightVisible(boolean visible) {
        if (visible && ambientLightEnabled && ambientLight == null && hostView != null) {
            initAmbientLight();
        }

        if (ambientLight == null) return;

        if (visible) {
            ambientLight.setEffectScene(hostView.getId());
        } else {
            ambientLight.setOpacity(hostView.getId());
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    /**
     * Does nothing until applyBlurEffect has built blurEffect.
     */
    public void setBlurEffectActive(boolean active) {
        if (blurEffect != null) {
            if (active) {
                blurEffect.resetPaint();
            } else {
                blurEffect.resetBlend();
            }
        }
    }

    public void setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
    }

    public void setDarkModeOverride(boolean overrideConfig) {
        this.darkModeOverride = overrideConfig;
    }

    public void setEffectEnabled(boolean enabled) {
        this.effectEnabled = enabled;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    /**
     * Replaces the filter value set by initAmbientLight; a later initAmbientLight call resets it
     * to the corner-based value.
     */
    public void setLightRadius(float radius) {
        this.lightRadius = radius;
        if (ambientLight != null && hostView != null) {
            ambientLight.setFilterValue(hostView.getId(), lightRadius);
            hostView.invalidate();
        }
    }

    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    public void setLinearLayoutMode(boolean enabled) {
        this.linearLayoutMode = enabled;
    }

    /**
     * Acts only on a real change, updating the progress drawable at once; materialView picks up
     * the color on the next refreshMaterial.
     */
    public void setMaterialColor(int color) {
        if (this.materialColor != color) {
            this.materialColor = color;
            if (progressDrawable != null) {
                progressDrawable.setColor(color);
            }
        }
    }

    /**
     * Stores the flag first because updateMaterialEffect returns early when it is false; lazy
     * creation also needs parentView and a positive size.
     */
    public void setMaterialEnabled(boolean enabled) {
        materialEnabled = enabled;
        if (materialEffect == null && enabled && parentView != null && viewWidth > 0 && viewHeight > 0) {
            updateMaterialEffect();
        }

        if (materialEffect != null) {
            if (enabled) {
                materialEffect.resetPaint();
            } else {
                materialEffect.resetBlend();
            }
        }
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * Must be set before setSize; every view-creating method checks it.
     */
    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    /**
     * Stores the state without re-rendering; setPressedAndRefresh also redraws.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * refreshMaterial re-renders with the new pressed state, which changes the stop 4 overlay and
     * the alpha path. The layout gets full alpha while pressed and getDefaultAlpha otherwise.
     */
    public void setPressedAndRefresh(boolean pressed) {
        this.pressed = pressed;
        refreshMaterial();

        if (layout != null) {
            float alpha = pressed ? 1.0f : getDefaultAlpha();
            layout.setAlpha(alpha);
        }

        if (miroZoEffect != null) {
            miroZoEffect.setActive(pressed);
        }
    }

    public void setPressedColor(int color) {
        this.pressedColor = color;
    }

    public void setProgressMode(int progressMode) {
        this.progressMode = progressMode;
    }

    /**
     * With a breathing drawable, the progress view redraws at the new scale; otherwise only the
     * host is invalidated. The pauseProgressView size is not changed here.
     */
    public void setProgressRatio(float progressRatio) {
        this.progressRatio = progressRatio;
        // 更新动画比例并重绘
        if (progressDrawable != null && progressView != null) {
            progressDrawable.setBreathScale(progressRatio);
            progressView.invalidate();
            return;
        }
        hostView.invalidate();
    }

    public void setShowPauseProgress(boolean show) {
        this.showPauseProgress = show;
    }

    /**
     * The first valid call stores the size, resets the glow offset and radius, runs initViews and
     * notifies the listener once; later calls go to resizeViews. Non-positive sizes or a missing
     * parentView are ignored, and sizeInitialized then stays false.
     */
    public void setSize(int width, int height) {
        if (width <= 0 || height <= 0 || parentView == null) {
            return;
        }

        // 如果已经初始化，改为调用 resizeViews() 进行动态尺寸调整
        if (sizeInitialized) {
            resizeViews(width, height);
            return;
        }

        // 首次初始化
        viewWidth = width;
        viewHeight = height;


        offsetY = DensityUtils2.dp2pxBySystem(context, 10.0F);
        lightRadius = DensityUtils2.dp2pxBySystem(context, 15.0F);

        // 初始化视图
        initViews();
        sizeInitialized = true;

        // 通知监听器
        if (listener != null) {
            listener.onSizeChanged();
        }
    }

    public void setSkipEffect(boolean skipEffect) {
        this.skipEffect = skipEffect;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setMiroZoEnabled(boolean enabled) {
        this.miroZoEnabled = enabled;
    }

    public void setUiMode(int uiMode) {
        this.uiMode = uiMode;
    }

    public void setUseSeparateColor(boolean useSeparate) {
        this.useSeparateColor = useSeparate;
    }

    public void setVButtonMode(boolean enabled) {
        this.vButtonMode = enabled;
    }

    /**
     * Sets animating even when nothing starts, so a later progressView pre-draw can still start
     * the drawable.
     */
    public void resumeAnimation() {
        animating = true;

        if (progressDrawable != null && progressMode == 4 && isEffectAllowed()) {
            progressDrawable.start();
        }
    }

    /**
     * Clamps the configured radius to half the shorter side: 40 on a 200x60 view gives min(40, 30)
     * = 30. With a zero configuration or an unknown size, the configured value passes through
     * unchanged, so 24 with width 0 stays 24.
     */
    public final float computeCornerRadius(int cornerConfig, float width, float height) {
        if (cornerConfig > 0 && width > 0 && height > 0) {
            return Math.min(cornerConfig, Math.min(width, height) / 2.0f);
        }
        return cornerConfig;
    }

    /**
     * White text gives 0.5 and other text 0.2; an overrideAlpha of 0 is honoured, since only
     * negative values are ignored.
     */
    public final float getDefaultAlpha() {
        if (overrideAlpha >= 0) return overrideAlpha;
        return isTextWhite() ? 0.5f : 0.2f;
    }

    /**
     * Requires both canShowEffect and effectEnabled.
     */
    public boolean isEffectActive() {
        return canShowEffect() && effectEnabled;
    }

    public void setListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    public View getMaterialView() {
        return materialView;
    }

    public ViewEffectBuilder getAmbientLight() {
        return ambientLight;
    }

    public AttrsParser getMaterialState() {
        return null;
    }

    public BreathLightDrawable getProgressDrawable() {
        return progressDrawable;
    }

    public ChildLiquidController getMiroZoEffect() {
        return miroZoEffect;
    }

    /**
     * Writes w and h into the existing layout params and measures exactly, so the next layout
     * keeps the forced size.
     */
    public final void measureView(View view, int w, int h) {
        if (view == null) return;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = w;
            params.height = h;
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Unlike setSize, every call overwrites the size and reruns initViews, whose null checks limit
     * reruns to creating missing pieces; the listener fires only on the first success.
     */
    public void updateSize(int w, int h) {
        if (w <= 0 || h <= 0 || parentView == null) {
            return;
        }

        viewWidth = w;
        viewHeight = h;


        offsetY = DensityUtils2.dp2pxBySystem(context, 10.0F);
        lightRadius = DensityUtils2.dp2pxBySystem(context, 15.0F);

        initViews();
        if (!sizeInitialized) {
            sizeInitialized = true;
            if (listener != null) {
                listener.onSizeChanged();
            }
        }
    }

    /**
     * Drops the alpha byte: 0x80FF8000 gives {255, 128, 0}.
     */
    public final int[] toRgbArray(int colorArgb) {
        return new int[]{
                (colorArgb >> 16) & 0xFF,
                (colorArgb >> 8) & 0xFF,
                colorArgb & 0xFF
        };
    }

    /**
     * 检查材质效果是否可以显示
     * 需要vButton模式开启、效果未跳过、lightTheme开启、LinearLayout模式开启且hostView为LinearLayout
     */
    public final boolean canShowEffect() {
        // lightTheme and linearLayoutMode default to false and vButtonMode to true, so effects
        // stay off until a caller sets both of the first two.
        if (vButtonMode && !skipEffect && lightTheme && linearLayoutMode) {
            if (hostView != null && hostView instanceof LinearLayout) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将View尺寸置零
     */
    public final void hideView(View view) {
        // Only the params object is changed; if width is already 0, height is left as it is.
        if (view == null) return;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;

        if (params.width != 0) {
            params.width = 0;
            params.height = 0;
        }
    }

    /**
     * Stores the new size, then resizes each helper view and refreshes its effect. materialView
     * re-renders on its next pre-draw, the glow is rebuilt, the stroke width follows the new
     * corner radius, and the breathing drawable receives both the new and the old sizes. The old
     * size is kept only for that resize call.
     */
    public void resizeViews(int w, int h) {
        int oldWidth = viewWidth;
        int oldHeight = viewHeight;

        viewWidth = w;
        viewHeight = h;

        if (materialView != null) {
            ViewGroup.LayoutParams params = materialView.getLayoutParams();
            params.width = w;
            params.height = h;
            materialView.setLayoutParams(params);

            if (isEffectActive()) {
                materialView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (materialView.getViewTreeObserver().isAlive()) {
                            materialView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        refreshMaterial();
                        return true;
                    }
                });
            }
        }

        if (ambientLightEnabled) {
            initAmbientLight();
        }

        // 更新材质效果
        if (materialEffect != null) {
            float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);
            materialEffect.setPaintStrokeWidth(cornerRadius); // 设置画笔笔触宽度
        } else if (isEffectActive()) {
            updateMaterialEffect();
        }

        // 触摸光效View同步更新尺寸
        if (miroZoView != null) {
            ViewGroup.LayoutParams params = miroZoView.getLayoutParams();
            params.width = w;
            params.height = h;
            miroZoView.setLayoutParams(params);
        }

        if (progressView != null && progressDrawable != null) {
            ViewGroup.LayoutParams params = progressView.getLayoutParams();
            params.width = viewWidth;
            params.height = viewHeight;
            progressView.setLayoutParams(params);
            float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);
            progressDrawable.setSpeed(cornerRadius);
            progressDrawable.resize(viewWidth, viewHeight, oldWidth, oldHeight);
        }

        if (pauseProgressView != null) {
            ViewGroup.LayoutParams params = pauseProgressView.getLayoutParams();
            params.width = (int) (viewWidth * progressRatio);
            params.height = viewHeight;
            pauseProgressView.setLayoutParams(params);

            if (isEffectActive() && progressMode == 4) {
                // This listener removes itself after its first run. It returns true, so drawing is
                // not cancelled.
                pauseProgressView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (pauseProgressView.getViewTreeObserver().isAlive()) {
                            pauseProgressView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return refreshPauseState();
                    }
                });
            }
        }
    }

    /**
     * Returns true so that the pre-draw calling it still draws.
     */
    public final boolean refreshPauseState() {
        if (showPauseProgress) {
            showPauseProgressView();
        } else {
            hidePauseProgress();
        }
        return true;
    }

    /**
     * Creates the pause bar on demand and reorders the helper views so it sits above progressView.
     * The bar is then widened to viewWidth * progressRatio, progressView is hidden and the bar is
     * rendered.
     */
    public void showPauseProgressView() {
        if (pauseProgressView == null) {
            createPauseProgressView();
            reorderViews();
        }
        if (pauseProgressView != null) {
            int progressWidth = (int) (viewWidth * progressRatio);
            ViewGroup.LayoutParams params = pauseProgressView.getLayoutParams();
            params.width = progressWidth;
            pauseProgressView.setLayoutParams(params);

            float cornerRadius = computeCornerRadius(blurRadius, viewWidth, viewHeight);

            // Example: viewWidth 300, ratio 0.1 and corner 30 give 30 < 60, so the bar is clipped
            // to a path; a wider bar, or material2Supported false, turns outline clipping off.
            float effectiveRadius = viewWidth * progressRatio;

            // 进度宽度小于两倍圆角时用轮廓裁剪
            if (this.material2Supported && effectiveRadius < 2.0f * cornerRadius) {
                final float shapeRadius = cornerRadius;

                // geometry is the full rounded button shape; intersecting it with geometry2 keeps
                // only the filled slice, with the button's rounded ends.
                Path geometry = new Path();
                geometry.addRoundRect(new RectF(0, 0, viewWidth, viewHeight), shapeRadius, shapeRadius, Path.Direction.CW);

                Path geometry2 = new Path();
                float geoLeft;
                float geoRight;
                // Unmirrored, geometry2 spans -270 to 30 in the example, so the slice is x 0..30.
                // Mirrored, it spans 270 to 570, the slice is x 270..300, and it is shifted left
                // by 270 to start at 0.
                if (!mirrored) {
                    geoLeft = -(viewWidth - effectiveRadius);

                } else {
                    geoLeft = viewWidth - effectiveRadius;

                }
                if (mirrored) {
                    geoRight = viewWidth * 2 - effectiveRadius;
                } else {
                    geoRight = effectiveRadius;
                }
                float geoHeight = viewHeight;
                geometry2.addRoundRect(new RectF(geoLeft, 0.0f, geoRight, geoHeight), shapeRadius, shapeRadius, Path.Direction.CW);

                Path geometry3 = new Path();
                geometry3.op(geometry, geometry2, Path.Op.INTERSECT);
                if (mirrored) {
                    geometry3.offset(-(viewWidth - effectiveRadius), 0.0f);
                }
                pauseProgressView.setClipToOutline(true);
                // The outline provider captures geometry3, so the clip changes only when this
                // method runs again.
                pauseProgressView.setOutlineProvider(new ViewOutlineProvider() {

                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setConvexPath(geometry3);
                    }
                });
            } else {
                pauseProgressView.setClipToOutline(false);
            }

            if (progressView != null) {
                progressView.setVisibility(View.INVISIBLE);
            }

            pauseProgressView.setVisibility(View.VISIBLE);
            renderPauseMaterialProgress();

        }
    }

    /**
     * Restores progressView only in mode 4, the only mode in which it is created.
     */
    public void hidePauseProgress() {
        if (pauseProgressView != null) {
            pauseProgressView.setVisibility(View.GONE);
        }

        if (progressView != null && progressMode == 4) {

            progressView.setVisibility(View.VISIBLE);
        }
    }
}
