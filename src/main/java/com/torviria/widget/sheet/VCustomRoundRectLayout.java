/*
 * A rounded-rectangle LinearLayout that serves as a sheet container and paints its backdrop in one
 * of three ways: a glass material through GlassEffectDelegate, an SDK blur through BlurUtils, or a
 * solid color taken from system theme callbacks. refreshBlurOrGlass is the central switch between
 * these three. animateFloatingGlass fades the solid color against the glass while reporting
 * glassProgress to the registered ProgressListeners. The corner radius comes from an explicit
 * override or from SheetUtils, and it feeds the outline, the blur corners, the glass config and
 * the hit test that rejects a touch-down in a clipped corner. Grid breakpoint changes reach a
 * GridRuleListener through the GridDelegate, and detaching from the window releases the glass, the
 * blur and the touch-light controller. Several setters only store a value, so a refresh call must
 * follow them.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.uidesign.transition.GlassParams;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialBuilder;
import com.selsaro.materialsdk.Scene2;
import glass2.GlassCallback;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;
import app.solmevik.AnimationStyle;
import grid.DeviceUtils;
import grid.GridContainer;
import grid.GridDelegate;
import grid.ResponsiveState;
import grid3.BreakPointListener;
import grid3.GridOperation;
import app.grid.GridRule;
import app.grid.GridRuleDelegate;
import motion2.SpringInterpolator3;
import app.zalrinix.BlurCallback;
import app.zalrinix.BlurParams2;
import app.zalrinix.BlurRadii;
import liquid.ChildLiquidController;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class VCustomRoundRectLayout extends LinearLayout implements VThemeIconUtils.ISystemColorRom14, GridRuleDelegate, BreakPointListener {
    /**
     * Stroke parameter arrays that buildSolmeVik attaches per scene combination and that
     * resolveMaterialTheme passes as dynamic color parameters; the left array goes with light
     * scenes and the right array with dark scenes or forced night mode.
     */
    public static final float[] edgePaddingLeft = {0.1f, 0.16f, 0.32f, 0.0f, 64.0f, 0.0f};
    public static final float[] edgePaddingRight = {0.1f, 0.0f, 0.2f, 0.0f, 40.0f, 240.0f};
    /**
     * Static and therefore shared by every instance; onAttachedToWindow applies it only when blur
     * is enabled, so a change affects layouts attached afterwards.
     */
    public static int defaultBlurRadius = 30;

    public Context context;
    public boolean showBeforeShadow = false;
    /**
     * Passed to SheetUtils.getCornerRadius when no override is set; updateCornerRadius and
     * setFollowSystemRadius are what make a change take effect.
     */
    public boolean followSystemRadius = true;
    public boolean followSystemColor = true;
    /**
     * With auto-clip enabled, true rounds all four blur corners and false leaves the bottom two
     * square; updateShadowRadius also reads it.
     */
    public boolean floatBottomCorner = true;
    //是否设置shadow
    public boolean shadowEffect = true;
    public boolean enableHdr = false;
    public boolean blurEnable = false;
    public boolean blurWindow = false;
    public boolean blurAutoClipToOutline = false;
    public boolean blurNightModeSet = false;
    public boolean blurNightMode = false;
    public boolean blurContentTypeSet = false;
    public int blurContentType = 0;
    /**
     * The three -1 values below are sentinels: blurType -1 keeps the SDK default, blurRadius -1
     * lets the corner radius decide the blur corners, and cornerRadiusOverride -1 means the radius
     * follows SheetUtils.
     */
    public int blurType = -1;
    public int blurRadius = -1;
    public int cornerRadius;
    public int cornerRadiusOverride = -1;
    /**
     * When non-null, getBlurParams returns this object as is and skips every derived setting,
     * though refreshBlurOrGlass still sets its content type in place when window blur or an
     * explicit content type applies.
     */
    public BlurParams2 customBlurParams;
    public ChildLiquidController miroZoHelper;
    public boolean statusBarColorEnabled = false;
    public boolean windowImmersive = false; //true表示当前页面显示为沉浸式
    public GridRuleListener gridRuleListener;
    public DynamicColorListener dynamicColorListener;
    public GridDelegate gridContainer;

    /**
     * 最小高度
     **/
    public int minHeight;
    //档位
    public ResponsiveState gridConfig;

    /**
     * Theme-derived background color, with -1 meaning unset; while it is set and followSystemColor
     * is on, setBackgroundColor paints this color instead of the one passed in.
     */
    public int fabMorphBackgroundColor = -1;
    public int[] systemColorList = null;

    //卡片样式
    public boolean cardStyle = false;
    //手指划过亮效
    public boolean miroZoEnabled = true;
    //缓存背景颜色值
    public int backgroundColor = 0;
    /**
     * Compared in onLayout so that elevation and the FAB morph are rebuilt only when the size
     * actually changes.
     */
    public int lastWidth = 0, lastHeight = 0;
    public int miroZoScene = -1;
    /**
     * When true, dispatchTouchEvent no longer feeds the touch light, and touches must arrive
     * through dispatchMiroZo instead.
     */
    public boolean miroZoOfferEvents = false;

    public boolean darkWidget = false;
    //材质参数
    public GlassEffectDelegate glassEffect;
    public boolean needGlass;
    public int morphStrength = 1;
    public boolean floatingGlassEnabled;
    /**
     * Runs from 0 to 1; refreshBlurOrGlass snaps it to the enabled state, the animator writes
     * intermediate values, and listeners always receive this field.
     */
    public float glassProgress;//1_玻璃 0_背景
    public boolean fabMorphEnabled;//FAB morph glass transform enabled
    public boolean fabMorphFilled;
    /**
     * A value of -1 means no explicit bottom radius, so updateMorphCorners falls back to the
     * fabMorphFilled flag.
     */
    public float morphCornerRadius = -1f;
    /**
     * Set to true only by a non-empty setBlurRegion call and cleared by an empty one; the rect and
     * the four corner radii below are kept alongside it.
     */
    public boolean blurRegionSet;
    public final RectF blurRegion = new RectF();
    public float blurCornerTopLeft;
    public float blurCornerTopRight;
    public float blurCornerBottomRight;
    public float blurCornerBottomLeft;
    //材质动画
    public ValueAnimator floatAnimator;
    /**
     * While true, refreshBlurOrGlass leaves glassProgress and its listeners untouched, so an
     * animation can build the glass without jumping the progress to its end value.
     */
    public boolean skipBackgroundUpdate;
    public float shadowRadius = -1;
    public int lastAnimationSource = -1;
    //记录用于渐变模糊/玻璃的真实目标背景
    public Drawable currentBackground;
    //动画监听器
    public final CopyOnWriteArrayList<ProgressListener>
            floatingListeners = new CopyOnWriteArrayList<>();
    /**
     * These buffers are reused on every touch by dispatchMiroZo and isTouchInsideRoundRect, so no
     * allocation happens per event.
     */
    public int[] locationOnScreen = new int[2];
    public boolean inSetBackgroundColor = false;
    public final Outline outline = new Outline();
    public final Rect outlineRect = new Rect();

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The radius is resolved before anything else so that the outline provider and the grid setup
     * see a real value; a grid rule is bound only when the grid feature is on.
     */
    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        gridConfig = DeviceUtils.getResponsiveState(context);
        statusBarColorEnabled = ContextUtils.isStatusBarColorMode(context);
        minHeight = DensityUtils2.dp2px(this.context, 150f);
        updateCornerRadius();

        // setWillNotDraw(false) follows so that onDraw is invoked even when the layout has no
        // background or dividers.
        setMinimumHeight(minHeight); // 设置默认值

        //开启onDraw回调
        setWillNotDraw(false);
        ViewUtils.setVersionTag(this, "7.0.1.21");
        ViewUtils.setViewTypeTag(this, true, "GridView");

        // 初始化GridDelegate
        gridContainer = new GridDelegate(this, true, context, attrs, defStyleAttr, 0);

        // 设置默认档位规则
        if (FeatureUtils.isGridEnabled()) {
            bindGridRule(new GridRule.GridRuleBuilder().build());
        }

        //按缩放后的宽度裁切圆角
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The clip width follows scaleX while the height stays unscaled; for example,
                // width 1000 at scale 0.9 gives a scaled width of 900, an offset of 50 and an
                // outline from 50 to 950. setScaleForShadow invalidates the outline so that this
                // runs again.
                float scale = view.getScaleX();
                int w = view.getWidth();
                int h = view.getHeight();
                // view在scale后的实际宽度
                float scaledWidth = scale * w;
                // view因scale变小后,w在x方向的偏移
                float offset = (w - scaledWidth) / 2f;
                outline.setRoundRect(Math.round(offset), 0, Math.round(offset + scaledWidth), h, cornerRadius);
            }
        });
    }


    /**
     * 设置模糊属性
     */
    public void setBlur(boolean blurEnable, boolean isWindowBlur) {
        // Each setBlur overload applies the change immediately through refreshBlurOrGlass; the
        // overloads that take nightModeOpen also mark night mode as explicitly set, so the SDK
        // blur receives it.
        this.blurEnable = blurEnable;
        this.blurWindow = isWindowBlur;
        refreshBlurOrGlass();
    }

    /**
     * 设置模糊属性
     */
    public void setBlur(boolean blurEnable, boolean isWindowBlur, boolean nightModeOpen) {
        this.blurEnable = blurEnable;
        this.blurWindow = isWindowBlur;
        this.blurNightModeSet = true;
        this.blurNightMode = nightModeOpen;
        refreshBlurOrGlass();
    }

    /**
     * 设置模糊属性
     */
    public void setBlur(boolean blurEnable, boolean isWindowBlur, int blurType) {
        this.blurEnable = blurEnable;
        this.blurWindow = isWindowBlur;
        this.blurType = blurType;
        refreshBlurOrGlass();
    }

    /**
     * 设置模糊属性
     */
    public void setBlur(boolean blurEnable, boolean isWindowBlur, boolean nightModeOpen, int blurType) {
        this.blurEnable = blurEnable;
        this.blurWindow = isWindowBlur;
        this.blurNightModeSet = true;
        this.blurNightMode = nightModeOpen;
        this.blurType = blurType;
        refreshBlurOrGlass();
    }

    @NonNull
    private BlurParams2 getBlurParams() {
        // Later steps override earlier ones. For example, with auto-clip off, window blur on,
        // blurRadius -1 and cornerRadius 24, the corners end up as (24,24,0,0); turning window
        // blur off makes them all 0, and a blurRadius other than -1 wins over both.
        BlurParams2 blurParams = customBlurParams;
        if (blurParams == null) {
            //模糊参数配置
            blurParams = new BlurParams2();
            BlurRadii blurRadii = null;
            if (blurAutoClipToOutline) {
                blurParams.setClipOutline(true);
                if (floatBottomCorner) {
                    blurRadii = new BlurRadii(cornerRadius);
                } else {
                    blurRadii = new BlurRadii(cornerRadius, cornerRadius, 0f, 0f);
                }
            } else {
                blurParams.setClipOutline(false);
                blurRadii = new BlurRadii(cornerRadius, cornerRadius, 0f, 0f);
            }
            if (!blurWindow) {
                blurRadii = new BlurRadii(0f);
            }
            if (blurRadius != -1) {
                blurRadii = new BlurRadii(blurRadius);
            }
            blurParams.setCornerRadius(blurRadii);
            if (blurType != -1) {
                blurParams.setBlurType(blurType);
            }
            if (blurContentTypeSet) {
                blurParams.setContentType(blurContentType);
            }
            blurParams.setPadding(0);
        }
        return blurParams;
    }

    /**
     * 设置圆角大小，设置-1恢复系统默认值
     */
    /** Whether the dialog's layout skips its own sizing for an edit dialog (off by default). */
    public boolean disableEditDialogCalculation;

    public void setDisableEditDialogCalculation(boolean disable) {
        this.disableEditDialogCalculation = disable;
    }

    /** A cap on the measured height in pixels; 0 leaves the height free. */
    public int customHeightLimit;

    public void setCustomHeightLimit(int limit) {
        customHeightLimit = limit;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (customHeightLimit > 0) {
            int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? customHeightLimit : Math.min(MeasureSpec.getSize(heightMeasureSpec), customHeightLimit);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Passing -1 returns the radius to the SheetUtils value; invalidateOutline reruns the outline
     * provider with the new radius.
     */
    public void setCornerRadius(int radius) {
        cornerRadiusOverride = radius;
        updateCornerRadius();
        invalidateOutline();
    }

    /**
     * Falls back to LIGHT_OR_DARK and STRONG_OR_MEDIUM when no scene is current. The corner radius
     * and the G2 flag come from the current size, so a call made before layout sees a width and
     * height of 0. The result is null whenever GlassParams.create returns null.
     */
    private GlassParams getFloatingGlassMaterialParams() {
        // 使用材质配置系统获取配置
        Scene2 scene = Material.getCurrentScene();
        Scene2.UiMode themeMode = scene != null ? scene.getUiMode() : Scene2.UiMode.LIGHT_OR_DARK;
        GlassParams glassParams = GlassParams.create(
                405,
                themeMode,
                scene != null ? scene.getGlassSetting() : Scene2.GlassSetting.STRONG_OR_MEDIUM
        );

        if (glassParams != null) {
            resolveMaterialTheme(glassParams, themeMode);
            // 设置请求的圆角值
            glassParams.cornerRadius = cornerRadius;
            glassParams.algorithmG2Support = DensityUtils.isG2Supported(
                    getWidth(),
                    getHeight(),
                    cornerRadius
            );
        }
        return glassParams;
    }

    /**
     * Uses the weak glass setting, with light or dark chosen from the configuration's night-mode
     * bits, and carries only the corner radius on top.
     */
    private GlassParams getNormalSheetMaterialParams() {
        int nightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        boolean isNightMode = nightMode == Configuration.UI_MODE_NIGHT_YES;
        GlassParams glassParams = GlassParams.create(
                isNightMode ? 254 : 204,
                isNightMode ? Scene2.UiMode.DARK : Scene2.UiMode.LIGHT,
                Scene2.GlassSetting.WEAK
        );
        if (glassParams != null) {
            glassParams.cornerRadius = cornerRadius;
        }
        return glassParams;
    }

    /**
     * An explicit content type wins; otherwise the type is 2 with window blur and 1 without. The
     * scene listener refreshes the shadow only when the new scene is off or weak, and the result
     * is passed through buildSolmeVik so that the stroke arrays are attached.
     */
    private GlassEffectConfig getSheetGlassEffectConfig() {
        boolean algorithmG2Support = DensityUtils.isG2Supported(getWidth(), getHeight(), cornerRadius);
        int defaultContentType = blurWindow ? 2 : 1;
        int contentType = blurContentTypeSet ? blurContentType : defaultContentType;
        GlassEffectConfig config = GlassEffectConfig.createShadow(
                cornerRadius,
                algorithmG2Support,
                blurNightMode,
                contentType,
                new Material.SceneListener() {
                    @Override
                    public void onSceneChanged(Scene2 scene, Scene2 previousScene) {
                        if (LogUtils.isDebug)
                            LogUtils.info("VCustomRoundRectLayout", " onSceneChanged scene:" + scene.toString() + " scene1:" + previousScene.toString());
                        if (GlassEffectDelegate.isOffOrWeak(scene)) {
                            if (glassEffect != null)
                                glassEffect.refreshShadow();
                        }
                    }
                }, new Material.ErrorListener() {
                    @Override
                    public void onError(View view, String msg, Throwable throwable) {
                        if (LogUtils.isDebug)
                            LogUtils.error("VCustomRoundRectLayout", " onError s:" + msg);
                    }
                });
        return buildSolmeVik(config);
    }

    //优先使用设置的圆角，否则按是否跟随系统取圆角
    public final void updateCornerRadius() {
        // Nothing runs unless the resolved radius actually changes, so repeated calls are cheap.
        // The BlurUtils calls follow the same precedence as getBlurParams, where later calls
        // overwrite earlier ones: no window blur forces 0, and a custom blurRadius wins last. A
        // live glass effect receives a config rebuilt with the new radius.
        int radius = cornerRadiusOverride == -1
                ? SheetUtils.getCornerRadius(followSystemRadius, context)
                : cornerRadiusOverride;
        if (cornerRadius != radius) {
            cornerRadius = radius;
            if (blurAutoClipToOutline) {
                if (floatBottomCorner) {
                    BlurUtils.setBlurCornerRadius(this, radius);
                } else {
                    BlurUtils.setBlurCornerRadii(this, radius, radius, 0.0f, 0.0f);
                }
            } else {
                BlurUtils.setBlurCornerRadii(this, radius, radius, 0.0f, 0.0f);
            }

            if (!blurWindow) {
                BlurUtils.setBlurCornerRadius(this, 0.0f);
            }
            if (blurRadius != -1) {
                BlurUtils.setBlurCornerRadius(this, this.blurRadius);
            }
            if (glassEffect != null) {
                glassEffect.setConfig(getSheetGlassEffectConfig());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch-light controller is created lazily on the first touch while it is enabled.
        if (miroZoHelper == null && miroZoEnabled) {
            createMiroZo();
        }
        // When offerEvents is set, the touch light is expected to be fed through
        // dispatchMiroZo instead.
        if (miroZoHelper != null && miroZoOfferEvents == false &&
                miroZoEnabled) {
            miroZoHelper.onTouch(event);
        }
        // Refusing ACTION_DOWN in a clipped corner means the rest of that gesture is not delivered
        // here, so views beneath can take it instead; the check runs only when clip-to-outline is
        // on.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN &&
                getClipToOutline() &&
                !isTouchInsideRoundRect(event)) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless the touch-light controller asks for normal handling, every event that reaches
        // this view is consumed and does not pass to views beneath the sheet.
        if (miroZoHelper != null && miroZoHelper.shouldHandleTouch()) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 设置开启亮效区域
     */
    public void setMiroZoRequestOfferEvents(boolean offerEvents) {
        miroZoOfferEvents = offerEvents;
    }

    public void dispatchMiroZo(MotionEvent event) {
        if (miroZoHelper != null) {
            getLocationOnScreen(locationOnScreen);
            // Raw screen coordinates are converted into this view's local space; for example, raw
            // (500,900) with the view at (100,600) becomes (400,300).
            MotionEvent mvEvent = MotionEvent.obtain(event);
            mvEvent.setLocation(
                    event.getRawX() - locationOnScreen[0],
                    event.getRawY() - locationOnScreen[1]
            );
            // 直接调用亮效处理
            miroZoHelper.onTouch(mvEvent);
        }
    }

    /**
     * 设置亮效高亮对应的动画形态
     */
    public void setMiroZoScene(int scene) {
        miroZoScene = scene;
    }

    public void createMiroZo() {
        AnimationStyle style;
        // A scene value of -1 selects the built-in fill mode, and any other value is used
        // directly. The dark-widget and HDR flags are copied at creation, so a later setEnableHdr
        // call reaches only a controller created after it.
        if (miroZoScene != -1) {

            style = new AnimationStyle.AnimationStyleBuilder()
                    .setLoop(false) // 设置是否循环
                    .setFillMode(miroZoScene) // 设置动画ID
                    .setLabel("V_PANEL") // 设置标签
                    .build(); // 构建动画样式

            miroZoHelper = new ChildLiquidController(this, style);
        }else{
            style = new AnimationStyle.AnimationStyleBuilder()
                    .setLoop(false) // 设置是否循环
                    .setFillMode(10000) // 设置动画ID
                    .setLabel("V_PANEL") // 设置标签
                    .build(); // 构建动画样式

            miroZoHelper = new ChildLiquidController(this, style);
        }
        miroZoHelper.setDarkWidget(darkWidget);
        miroZoHelper.setHdrEnabled(enableHdr);
    }

    /**
     * 设置是否开启亮效
     */
    public void setTounchLightEnable(boolean enable) {
        // The controller is created before the flag is stored, so enabling the light works even
        // when no touch has happened yet.
        if (miroZoHelper == null && enable) {
            createMiroZo();
        }
        miroZoEnabled = enable;
        if (miroZoHelper != null) {
            miroZoHelper.setMiroZoEnabled(enable);
        }
    }

    /**
     * 设置SDK模糊使用参数
     * 注意：设置之后，之前API的设置模糊的参数，不再生效
     */
    public void setUseCustomBlurParams(BlurParams2 blurParams) {
        this.customBlurParams = blurParams;
    }

    /**
     * 设置模糊跟随圆角自动裁切
     */
    public void setBlurAutoClipToOutline(boolean blurAutoClipToOutline) {
        // This setter and the blur setters below, up to setBlurWindow, only store their value; a
        // setBlur, setBlurEnable or refreshBlurOrGlass call is needed before the change is
        // visible.
        this.blurAutoClipToOutline = blurAutoClipToOutline;
    }

    /**
     * 设置模糊类型
     */
    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    /**
     * 设置模糊圆角
     */
    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    /**
     * 强制设置窗口模糊
     */
    public void setBlurWindow(boolean windowBlur) {
        this.blurWindow = windowBlur;
    }

    public void setBlurEnable(boolean blurEnable) {
        this.blurEnable = blurEnable;
        refreshBlurOrGlass();
    }

    /**
     * Only stored; the next glass config build and the next SDK blur call read it.
     */
    public void setBlurNightMode(boolean nightMode) {
        this.blurNightModeSet = true;
        this.blurNightMode = nightMode;
    }

    /**
     * Duration scales with distance: 0 to 1 takes 500 ms and 0.4 to 1 takes 300 ms. On entry the
     * glass is built with progress frozen, then the solid background is restored at alpha 1 -
     * progress, so the solid layer covers the glass and fades out as the progress rises.
     */
    public final void animateFloatingGlass(float targetProgress) {
        // 取消旧动画
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }

        // 如果目标已接近当前值，直接设置
        if (Math.abs(targetProgress - glassProgress) < 0.001f) {
            // When the progress is already at its target, a plain refresh snaps it to the enabled
            // state.
            refreshBlurOrGlass();
            return;
        }

        if (targetProgress > 0) {
            // 入场：先应用玻璃，不更新progress
            skipBackgroundUpdate = true;
            refreshBlurOrGlass();
            skipBackgroundUpdate = false;
        }
        applyBackground();
        setSolidMaterialBackgroundAlpha(1f - glassProgress);

        lastAnimationSource = -1; // 清除来源记录
        float xFrom = glassProgress;
        float xTo = targetProgress;
        floatAnimator = ValueAnimator.ofFloat(xFrom, xTo);
        floatAnimator.setDuration((long) (500 * Math.abs(xTo - xFrom)));
        floatAnimator.setInterpolator(new SpringInterpolator3(0.5f, 0f, 1));

        floatAnimator.addUpdateListener(animation -> {
            onFloatAnimationUpdate(animation);
        });

        floatAnimator.addListener(new AnimatorListenerAdapter() {
            // Recorded by the cancel callback so that the end callback, which also fires on
            // cancel, does not finalize a cancelled run.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animator reference is cleared only if it still points to this animation,
                // because a newer animation may already have replaced it.
                if (floatAnimator == animation) {
                    floatAnimator = null;
                }
                // 恢复正常更新
                skipBackgroundUpdate = false;
                if (!cancelled) {
                    glassProgress = xTo;
                    // An exit ends with a refresh that removes the glass, while an entry ends by
                    // clearing the faded solid layer.
                    if (targetProgress <= 0) {
                        refreshBlurOrGlass();
                    } else {
                        clearBackgroundAfterAnim();
                    }
                }
            }
        });
        floatAnimator.start();
    }

    /**
     * 动画结束后清除纯色背景
     */
    public final void clearBackgroundAfterAnim() {
        // Uses the same condition as refreshBlurOrGlass: the solid background is kept only when
        // window blur is requested without aios style and window-blur support.
        if (!blurWindow || (AiosUtils.isAiosStyle(this.context)
                && BlurUtils.isWindowBlurSupported(this.context)
        )) {
            super.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 清理所有背景效果
     */
    public final void clearGlassAndShadow() {
        // Runs before every new GlassEffectDelegate is created, so at most one delegate is alive;
        // unlike releaseGlassEffect, it also clears the SDK blur.
        BlurUtils.clearBlur(this);
        if (glassEffect != null) {
            glassEffect.release();
            glassEffect = null;
        }
    }

    /**
     * 更新悬浮窗阴影半径
     */
    public void updateShadowRadius(boolean apply) {
        // The shadow radius equals the corner radius only when apply is true and bottom corners
        // float; in every other case it is 0.
        if (apply && floatBottomCorner) {
            this.shadowRadius = cornerRadius;
        } else {
            this.shadowRadius = 0.0f;
        }
    }

    /**
     * 设置是否使用浮层玻璃材质
     *
     * @param enable  是否开启浮层材质
     * @param animate 是否使用动画切换
     */
    public void setFloatingGlassMaterial(boolean enable, boolean animate) {
        // Ignored entirely in status-bar color mode. A change with animation and usable glass
        // animates; any other change cancels and refreshes; an unchanged state with animation does
        // nothing, while an unchanged state without animation still refreshes.
        if (statusBarColorEnabled) {
            return;
        } else {
            if (floatingGlassEnabled != enable) {
                floatingGlassEnabled = enable;

                // 使用动画切换
                if (animate) {
                    // 检查是否需要动画
                    if (canUseGlass()) {
                        float target = enable ? 1f : 0f;
                        animateFloatingGlass(target);
                    } else {
                        // 不需要动画，直接切换
                        cancelFloatAnimator();
                        refreshBlurOrGlass();
                    }
                } else {
                    cancelFloatAnimator();
                    refreshBlurOrGlass();
                }
            } else if (!animate) {
                // 即使状态相同，如果not animate，也需要刷新
                cancelFloatAnimator();
                refreshBlurOrGlass();
            }
        }
    }

    /**
     * 状态变化或动画进行中时，无动画切换浮层材质
     */
    public void updateFloatingGlassMaterial(boolean enable) {
        // Returns early when the state is unchanged and no animation runs; otherwise it jumps
        // without animation, which also cancels a running animation.
        boolean stateChanged = floatingGlassEnabled != enable;
        boolean animating = floatAnimator != null;
        if (!stateChanged && !animating) {
            return;
        }
        setFloatingGlassMaterial(enable, false);
    }

    /**
     * 添加浮层材质进度监听。新监听者会立即收到当前值。
     */
    public void addFloatingListener(ProgressListener listener) {
        // addIfAbsent rejects duplicates, so only a newly added listener receives the immediate
        // notification.
        if (listener != null && floatingListeners.addIfAbsent(listener)) {
            // 立即通知当前值
            notifyFloatingListener(listener);
        }
    }


    /**
     * 设置浮层材质进度监听。传null清除所有监听。
     */
    public void setFloatingMaterialProgressListener(FloatingMaterialProgressListener listener) {
        // Replaces every listener, including any added through addFloatingListener.
        floatingListeners.clear();
        if (listener != null) {
            floatingListeners.add(listener);
            // 立即通知当前值
            notifyFloatingListener(listener);
        }
    }

    /**
     * 移除浮层材质进度监听。
     */
    public void removeFloatingListener(ProgressListener listener) {
        if (listener != null) {
            floatingListeners.remove(listener);
        }
    }


    /**
     * Requires the view to be attached, so an animated toggle made before attachment falls back to
     * a direct refresh.
     */
    public final boolean canUseGlass() {
        return blurEnable && isAttachedToWindow() && Material.isGlassSupported()
                && AiosUtils.isAiosStyle(context) && !GlassEffectDelegate.isMaterialOff(null);
    }

    /**
     * 取消浮层材质进度动画
     */
    public void cancelFloatAnimator() {
        // cancel() fires the listener's cancel and end callbacks before the reference is nulled,
        // so the end callback sees the cancel flag and skips finalizing; the refresh afterwards
        // restores the snapped state.
        boolean hadAnimation = floatAnimator != null;
        if (floatAnimator != null) {
            floatAnimator.cancel();
            floatAnimator = null;
        }
        skipBackgroundUpdate = false;

        // 如果有动画在运行，需要重新应用背景
        if (hadAnimation && isAttachedToWindow()) {
            refreshBlurOrGlass();
        }
    }


    /**
     * 刷新模糊或玻璃效果
     */
    public void refreshBlurOrGlass() {
        // Glass is used when blur is on, floating or needGlass is set, the style is aios and the
        // material is not off; each call then builds a fresh delegate, and a failed glass result
        // falls back to the solid background. Otherwise aios style gets the solid background and
        // other styles get the SDK blur.
        if (!skipBackgroundUpdate) {
            glassProgress = floatingGlassEnabled ? 1f : 0f;
            notifyFloatingListeners();
        }

        boolean aiosStyle = AiosUtils.isAiosStyle(context);
        if (blurEnable && (floatingGlassEnabled || needGlass) &&
                aiosStyle &&
                !GlassEffectDelegate.isMaterialOff(null)) {
            if (!blurWindow || (aiosStyle &&
                    BlurUtils.isWindowBlurSupported(context))) {
                super.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
            // 使用材质
            clearGlassAndShadow();
            GlassEffectConfig config = getSheetGlassEffectConfig();
            glassEffect = new GlassEffectDelegate(this, config, new GlassCallback() {
                @Override
                public void isGlassSuccess(boolean success) {
                    if (LogUtils.isDebug)
                        LogUtils.debug("VCustomRoundRectLayout", "isGlassSuccess:" + success);
                    if (!success) {
                        applyBackground();
                    }
                }

            });
            glassEffect.setGlassEnabled(true);
            glassEffect.setMaterialForceUpdateBg(false);
        } else {
            clearGlassAndShadow();
            if (aiosStyle) {
                applyBackground();
            } else {
                if (!blurWindow) {
                    super.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
                //模糊参数配置
                BlurParams2 blurParams = getBlurParams();
                // Window blur forces content type 2 without downscale, and an explicit content
                // type then overrides it.
                if (blurWindow) {
                    blurParams.setContentType(2);
                    blurParams.setNeedDownScale(false);
                }
                if (blurContentTypeSet) {
                    blurParams.setContentType(blurContentType);
                }
                if (blurNightModeSet) {
                    // Night mode is passed as 1 or 0 only when it was set explicitly; the other
                    // branch always passes 0. A failed blur restores the solid background when
                    // window blur is off or the style is aios at callback time.
                    BlurUtils.setBlurBackground(this, 4, blurParams, blurWindow, blurEnable, statusBarColorEnabled, false, blurNightMode ? 1 : 0, 1, 12, new BlurCallback() {
                                @Override
                                public void onBlurResult(boolean success) {
                                    if (LogUtils.isDebug)
                                        LogUtils.debug("VCustomRoundRectLayout", "isBlurSuccess:" + success);
                                    if (!success) {
                                        if (!blurWindow || (AiosUtils.isAiosStyle(context))) {
                                            applyBackground();
                                        }
                                    }
                                }
                            }
                    );
                } else {
                    BlurUtils.setBlurBackground(this, 4, blurParams, blurWindow, blurEnable, statusBarColorEnabled, false, 0, 1, 12, new BlurCallback() {
                                @Override
                                public void onBlurResult(boolean success) {
                                    if (LogUtils.isDebug)
                                        LogUtils.debug("VCustomRoundRectLayout", "isBlurSuccess:" + success);
                                    if (!success) {
                                        if (!blurWindow || (AiosUtils.isAiosStyle(context))) {
                                            applyBackground();
                                        }
                                    }
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * 释放玻璃效果资源
     */
    public void releaseGlassEffect() {
        // Unlike clearGlassAndShadow, this leaves the SDK blur in place.
        if (glassEffect != null) {
            glassEffect.release();
            glassEffect = null;
        }
    }

    /**
     * 恢复纯色背景：跟随系统色时重新取色，否则使用记录的背景
     */
    public void applyBackground() {
        // When following system color, this layout is handed to VThemeIconUtils as the
        // ISystemColorRom14 target; otherwise the recorded drawable is reapplied through this
        // class's setBackground, which records it again.
        if (followSystemColor) {
            VThemeIconUtils.applySystemColor(getContext(), followSystemColor, this);
            return;
        }
        setBackground(currentBackground);
    }

    /**
     * 设置是否使用卡片样式背景色
     */
    public void setBackgroundCardStyle(boolean isCardStyle) {
        cardStyle = isCardStyle;
    }


    /**
     * 配置浮层材质进度变化监听。
     * <p>
     * 监听器会在材质进度为0（普通模式）到1（浮窗模式）之间的每个值回调一次，
     * 方便业务侧跟随进行自定义动画。
     */
    public interface FloatingMaterialProgressListener extends ProgressListener {
    }

    public void setFabMorphCompatBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Precedence: the theme override, then the last recorded solid color, then the status-bar
     * color resource, then a resource chosen by card style and aios style.
     */
    public int getFabMorphCompatBackgroundColor() {
        if (fabMorphBackgroundColor != -1 && followSystemColor) {
            return fabMorphBackgroundColor;
        }
        if (Color.alpha(backgroundColor) != 0) {
            return backgroundColor;
        }
        if (statusBarColorEnabled) {
            int slideSystemColor = ContextUtils.getIdentifier(getContext(), "vivo_window_statusbar_bg_color", "color", "vivo");
            if (slideSystemColor != 0) {
                return getContext().getResources().getColor(slideSystemColor);
            }
        }
        return cardStyle
                ? getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0)
                : AiosUtils.isAiosStyle(context)
                ? getContext().getResources().getColor(R.color.torviria_sheet_layout_aios_color_rom14_0)
                : getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0);
    }

    public void setFabMorphSolidBackgroundAlpha(float alpha) {
        setSolidMaterialBackgroundAlpha(alpha);
    }

    /**
     * 向单个监听通知当前材质进度
     */
    public final void notifyFloatingListener(ProgressListener listener) {
        if (listener != null) {
            listener.onProgress(glassProgress);
        }
    }

    /**
     * Each listener receives the same current glassProgress value.
     */
    public final void notifyFloatingListeners() {
        for (ProgressListener listener : floatingListeners) {
            notifyFloatingListener(listener);
        }
    }

    /**
     * FAB morph: 按当前材质参数构建并应用 morph 材质，随后同步圆角
     */
    public final void updateFabMorph() {
        // Requires morph to be enabled and the view to be attached. Refraction and stroke light
        // are added only for non-weak settings, the secondary mask is used when any mask opacity
        // is positive, and the bottom corners are rounded only when filled. updateMorphCorners
        // then syncs the blur region, and a material change reposts this method.
        if (!fabMorphEnabled || !isAttachedToWindow()) {
            return;
        }
        GlassParams glassParams = getMaterialParams(floatingGlassEnabled);
        if (glassParams == null) {
            return;
        }

        MaterialBuilder builder = Material.getOrCreateHost(this, (view, msg, throwable) -> {
                    LogUtils.error("VCustomRoundRectLayout", "FAB morph material error: " + msg);
                },
                (scene, previousScene) -> {
                    onMaterialChanged(scene, previousScene);
                })
                .setMaterial(0, morphStrength)
                // ===== Glass Params =====
                .setMaterialCustomized(glassParams.buildMaterial());
        if (glassParams.glassSetting != Scene2.GlassSetting.WEAK) {
            // ===== Refraction / Inner Stroke Light =====
            builder.setGlassEffectCustomized(glassParams.refractionIntensity, glassParams.refractionRange)
                    .setGlassEffectInnerStrokeLight(
                            glassParams.innerStrokeLightColor,
                            glassParams.innerStrokeLightIntensity,
                            glassParams.innerStrokeLightRotation,
                            glassParams.innerStrokeLightLengthL,
                            glassParams.innerStrokeLightLengthR,
                            Math.round(glassParams.innerStrokeLightStrokeWidth),
                            glassParams.innerStrokeLightSaturation
                    );
        }

        boolean hasMaskOpacity = glassParams.maskOpacity4 > 0
                || glassParams.maskOpacity5 > 0
                || glassParams.maskOpacity6 > 0;
        if (hasMaskOpacity) {
            builder.setMaterialMaskAdd(glassParams.buildMaterialSecondary());
        } else {
            builder.setMaterialMaskAdd(GlassParams.getDefaultMaterial());
        }

        // ===== HDR =====
        builder.enableMaterialG2Style(glassParams.algorithmG2Support);

        if (floatingGlassEnabled) {
            applyFabMaterialShape(builder, glassParams, 1f);
        }

        if (glassParams.cornerRadius > 0) {
            float morphRadius = fabMorphFilled ? glassParams.cornerRadius : 0f;
            builder.setMaterialCornerRadius(glassParams.cornerRadius, glassParams.cornerRadius, morphRadius, morphRadius);
        }
        builder.apply();
        updateMorphCorners();
    }

    public void applyFabMaterialShape(MaterialBuilder builder, GlassParams glassParams, float targetProgress) {
        if (glassParams == null) return;
        builder.setBlurDynamicColorParams(glassParams.blurDynamicColor1, glassParams.blurDynamicColor2, glassParams.blurDynamicColor3, glassParams.blurDynamicColor4, glassParams.blurDynamicColor5, glassParams.blurDynamicColor6);
    }

    /**
     * With forced night mode, the light-or-dark key gets the right array for both strong and
     * medium; otherwise light keys get the left array and dark keys get the right array.
     */
    public final GlassEffectConfig buildSolmeVik(GlassEffectConfig baseConfig) {
        GlassEffectConfig.Builder builder = GlassEffectConfig.Builder.fromConfig(baseConfig);
        if (blurNightMode) {
            builder.withComboKey(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.STRONG)
                    .withStrokeParamsArray(edgePaddingRight)
                    .withComboKey(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.MEDIUM)
                    .withStrokeParamsArray(edgePaddingRight);
        } else {
            builder.withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG)
                    .withStrokeParamsArray(edgePaddingLeft)
                    .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG)
                    .withStrokeParamsArray(edgePaddingRight)
                    .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM)
                    .withStrokeParamsArray(edgePaddingLeft)
                    .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM)
                    .withStrokeParamsArray(edgePaddingRight);
        }
        return builder.build();
    }

    public void resolveMaterialTheme(GlassParams glassParams, Scene2.UiMode themeMode) {
        if (glassParams == null) return;
        Scene2.UiMode uiMode = themeMode;
        // LIGHT_OR_DARK is resolved from the configuration; for example, night-mode bits set to
        // YES select DARK.
        if (uiMode == Scene2.UiMode.LIGHT_OR_DARK) {
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            uiMode = nightMode == Configuration.UI_MODE_NIGHT_YES ? Scene2.UiMode.DARK : Scene2.UiMode.LIGHT;
        }
        glassParams.setBlurDynamicColorParams(uiMode, edgePaddingLeft, edgePaddingRight);
    }

    public void setFloatBottomCorner(boolean enable) {
        floatBottomCorner = enable;
    }

    /**
     * 根据配置状态返回材质参数。
     *
     * @param floating 是否返回浮层配置；false 返回普通态配置
     * @return 材质参数，可能为 null
     */
    public GlassParams getMaterialParams(boolean floating) {
        if (floating) {
            return getFloatingGlassMaterialParams();
        } else {
            return getNormalSheetMaterialParams();
        }
    }

    /**
     * Posted so the rebuild runs on the UI thread after the material callback returns.
     */
    public final void onMaterialChanged(Scene2 scene, Scene2 previousScene) {
        post(this::updateFabMorph);
    }

    /**
     * 设置FAB morph 底部是否使用圆角
     *
     * @param fabMorphFilled true开启，false关闭
     */
    public void setMorphFilled(boolean fabMorphFilled) {
        // Resetting the explicit radius to -1 lets the filled flag decide the bottom corners; a
        // change made while morph is disabled is dropped.
        if (fabMorphEnabled && this.fabMorphFilled != fabMorphFilled) {
            this.fabMorphFilled = fabMorphFilled;
            morphCornerRadius = -1f;
            updateMorphCorners();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (blurEnable) {
            // Applied on each attach, so a change to the static default reaches a layout that is
            // reattached.
            BlurUtils.setDefaultBlurRadius(this, defaultBlurRadius);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 停止动画
        cancelFloatAnimator();

        // 清理玻璃效果
        releaseGlassEffect();

        // 重置状态
        floatingGlassEnabled = false;
        glassProgress = 0f;
        fabMorphEnabled = false;
        fabMorphFilled = false;
        morphCornerRadius = -1f;

        //清理背景
        BlurUtils.clearBlur(this);

        // 释放触摸灯光
        if (miroZoHelper != null) {
            miroZoHelper.release();
            miroZoHelper = null;
        }
    }

    @Override
    public void onBreakPointChange(GridOperation gridOp) {
        // Forwards the grid operation to the listener registered through setGridRuleListener, if
        // there is one.
        LogUtils.info("VCustomRoundRectLayout", "onBreakPointChange v GridOp" + gridOp.getBreakPoint().getReferenceName());
        if (gridRuleListener != null) {
            gridRuleListener.onGridRuleChanged(gridOp);
        }
    }

    /**
     * 设置GridRule变化回调
     */
    public void setGridRuleListener(GridRuleListener listener) {
        this.gridRuleListener = listener;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        if (getGridContainer() != null && gridRule != null) {
            // This layout registers as the breakpoint listener before the rule is bound, so the
            // rule's changes reach onBreakPointChange.
            gridRule.addBreakPointListener(getBreakPointChangeListener());
            getGridContainer().bindGridRule(gridRule);
        }
    }

    @Override
    public boolean filterBreakPoint(int source, Configuration configuration, ResponsiveState state, Object extra) {
        // Returns false when no grid container exists and otherwise returns the container's own
        // answer.
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(source, configuration, state, extra);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The grid container is updated first, then the responsive state is reread, and finally
        // the radius is recomputed, since the system radius may change with the configuration.
        gridContainer.onConfigChanged(newConfig);
        gridConfig = DeviceUtils.getResponsiveState(getContext());
        if (miroZoHelper != null)
            miroZoHelper.onConfigurationChanged(newConfig);
        updateCornerRadius();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The grid filter runs on every layout pass; elevation and FAB morph run only when the
        // size changes, since the G2 flag and the blur region depend on the size.
        if (FeatureUtils.isGridEnabled()) {
            filterBreakPoint(-2, null, null, null);
        }
        if (lastHeight != (bottom - top) || lastWidth != (right - left)) {
            lastHeight = (bottom - top);
            lastWidth = (right - left);
            if (shadowEffect) {
                updateElevation();
            } else {
                setElevation(0);
            }
            if (fabMorphEnabled) {
                post(this::updateFabMorph);
            }
        }
    }

    /**
     * Order of checks: outside the bounds returns false, no provider returns true, an empty
     * outline returns false, a non-rect outline returns true, and outside the rect returns false.
     * A point inside the rect is then rejected only when it lies in a corner square beyond the
     * radius.
     */
    public final boolean isTouchInsideRoundRect(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
            return false;
        }
        ViewOutlineProvider provider = getOutlineProvider();
        if (provider == null) {
            return true;
        }
        provider.getOutline(this, outline);
        if (outline.isEmpty()) {
            return false;
        }
        if (!outline.getRect(outlineRect)) {
            return true;
        }
        if (!outlineRect.contains(x, y)) {
            return false;
        }
        float radius = outline.getRadius();
        // 圆角判断使用未取整的触点坐标
        float touchX = event.getX();
        float touchY = event.getY();
        if (radius <= 0 ||
                ((touchX >= outlineRect.left + radius || touchY >= outlineRect.top + radius) &&
                        (touchX <= outlineRect.right - radius || touchY >= outlineRect.top + radius) &&
                        (touchX >= outlineRect.left + radius || touchY <= outlineRect.bottom - radius) &&
                        (touchX <= outlineRect.right - radius || touchY <= outlineRect.bottom - radius))) {
            return true;
        }
        // The nearest corner's circle center is chosen. With a rect of 0..1000 by 0..800 and
        // radius 40, a touch at (10,10) uses center (40,40) and gives 1800 > 1600, so it is
        // outside; a touch at (20,20) gives 800, so it is inside.
        float centerX = touchX < outlineRect.left + radius
                ? outlineRect.left + radius
                : outlineRect.right - radius;
        float centerY = touchY < outlineRect.top + radius
                ? outlineRect.top + radius
                : outlineRect.bottom - radius;
        float deltaX = touchX - centerX;
        float deltaY = touchY - centerY;
        return deltaX * deltaX + deltaY * deltaY <= radius * radius;
    }

    /**
     * 设置背景并记录背景颜色
     */
    @Override
    public void setBackground(Drawable background) {
        // A transparent color or a non-color drawable leaves backgroundColor unchanged, while
        // currentBackground always records the drawable.
        super.setBackground(background);
        currentBackground = background;
        if (background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();
            if (Color.alpha(color) != 0)
                backgroundColor = color;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Calls are ignored while the flag is set; otherwise a set theme override replaces the
        // requested color.
        if (inSetBackgroundColor) {
            return;
        }
        if (fabMorphBackgroundColor != -1 && followSystemColor) {
            super.setBackgroundColor(fabMorphBackgroundColor);
            currentBackground = new ColorDrawable(fabMorphBackgroundColor);
            if (Color.alpha(fabMorphBackgroundColor) != 0)
                backgroundColor = fabMorphBackgroundColor;
        } else {
            super.setBackgroundColor(color);
            currentBackground = new ColorDrawable(color);
            if (Color.alpha(color) != 0)
                backgroundColor = color;
        }
    }

    /**
     * Setting the skip flag keeps any refresh during the animation from snapping the progress; for
     * example, progress 0.25 gives a solid alpha of 0.75, which is 191 out of 255.
     */
    public final void onFloatAnimationUpdate(ValueAnimator animation) {
        final float progress = (float) animation.getAnimatedValue();
        glassProgress = progress;
        skipBackgroundUpdate = true;
        notifyFloatingListeners();
        float backgroundAlpha = 1f - glassProgress;
        setSolidMaterialBackgroundAlpha(backgroundAlpha);
    }

    /**
     * Going through super.setBackground keeps the faded drawable out of currentBackground and
     * backgroundColor. For example, alpha 0.5 becomes round(127.5) = 128, and values outside 0 to
     * 1 are clamped first.
     */
    private void setSolidMaterialBackgroundAlpha(float alpha) {
        float clampedAlpha = Math.max(0f, Math.min(1f, alpha));
        int color = backgroundColor;
        if (Color.alpha(color) == 0) {
            int colorId = cardStyle
                    ? R.color.torviria_sheet_layout_card_color_rom14_0
                    : AiosUtils.isAiosStyle(context)
                    ? R.color.torviria_sheet_layout_aios_color_rom14_0
                    : R.color.torviria_sheet_layout_color_rom14_0;
            color = getContext().getResources().getColor(colorId);
        }
        ColorDrawable glassBg = new ColorDrawable(color);
        glassBg.setAlpha(Math.round(clampedAlpha * 255f));
        super.setBackground(glassBg);
    }

    /**
     * 更新FAB morph 底部圆角半径，不超过顶部圆角。
     *
     * @param morphCornerRadius 底部圆角半径
     */
    public void setMorphCornerRadius(float morphCornerRadius) {
        // The radius is clamped to [0, requested]: with a requested 24, an input of 30 gives 24
        // and -5 gives 0. Changes under half a pixel are skipped, and only the corner radii are
        // updated, not the blur region.
        if (!fabMorphEnabled) {
            return;
        }
        GlassParams glassParams = getMaterialParams(floatingGlassEnabled);
        float requestedRadius = glassParams != null && glassParams.cornerRadius > 0f
                ? glassParams.cornerRadius
                : getSystemRadius();
        float nextRadius = Math.max(0f, Math.min(requestedRadius, morphCornerRadius));
        if (Math.abs(this.morphCornerRadius - nextRadius) < 0.5f) {
            return;
        }

        this.morphCornerRadius = nextRadius;

        BlurUtils.setBlurCornerRadii(this, requestedRadius, requestedRadius, nextRadius, nextRadius);

    }

    public void updateElevation() {
        // Before-shadow mode and ROM versions below 14 use 12dp. On 14 and above, hidden View
        // light-source methods are called by reflection, and any exception falls back to 12dp,
        // overwriting the elevation set just before.
        if (showBeforeShadow){
            setElevation(DensityUtils2.dp2px(context, 12f));
            return;
        }
        try {
            if (AiosUtils.getRomVersion() >= 14) {
                //设置阴影
                Class<?>[] beforeparams = new Class[4];
                beforeparams[0] = float.class;
                beforeparams[1] = float.class;
                beforeparams[2] = float.class;
                beforeparams[3] = float.class;
                Class<?>[] afterparams = new Class[2];
                afterparams[0] = float.class;
                afterparams[1] = float.class;

                Method mBeforeMethod = View.class.getMethod("setLightSourceGeometry", beforeparams);
                Method mAfterMethod = View.class.getMethod("setLightSourceAlpha", afterparams);
                setElevation(138);
                mBeforeMethod.setAccessible(true);
                mBeforeMethod.invoke(this, 0f, 1200f, 10000f, 5650f);
                mAfterMethod.setAccessible(true);
                mAfterMethod.invoke(this, 0f, 0.28f);
                invalidate();
            } else {
                setElevation(DensityUtils2.dp2px(context, 12f));
            }
        } catch (Exception e) {
            setElevation(DensityUtils2.dp2px(context, 12f));
        }
    }

    /**
     * 设置是否开启显示前置阴影/后置阴影
     */
    public void setShowBeforeShadow(boolean showBeforeShadow) {
        // This setter and setShadowEffect below only store their flag; onLayout applies it on the
        // next size change.
        this.showBeforeShadow = showBeforeShadow;
    }

    public void setShadowEffect(boolean shadowEffect) {
        this.shadowEffect = shadowEffect;
    }

    public void setFollowSystemRadius(boolean followSystemRadius) {
        // A change applies at once through updateCornerRadius, and a live FAB morph is rebuilt on
        // the next frame.
        this.followSystemRadius = followSystemRadius;
        updateCornerRadius();
        if (fabMorphEnabled) {
            post(this::updateFabMorph);
        }
    }

    public int getSystemRadius() {
        // A set override is written back into cornerRadius without the BlurUtils sync that
        // updateCornerRadius performs.
        if (cornerRadiusOverride != -1) {
            this.cornerRadius = this.cornerRadiusOverride;
        }
        return this.cornerRadius;
    }


    /**
     * 设置模糊区域，传空区域时清除
     *
     * @param rect  局部模糊窗口
     * @param leftTop 左上角弧度
     * @param rightTop 右上角弧度
     * @param rightBottom 右下角弧度
     * @param leftBottom 左下角弧度
     */
    public void setBlurRegion(RectF rect, float leftTop, float rightTop, float rightBottom, float leftBottom) {
        // Negative corners clamp to 0, and the region uses the largest corner; for example, 8, 16,
        // 0 and -4 give 8, 16, 0 and 0 with a region radius of 16. BlurUtils is called only when
        // blur is enabled, and a null or empty rect resets only the stored fields.
        if (rect != null && !rect.isEmpty()) {
            blurRegion.set(rect);
            blurCornerTopLeft = Math.max(0f, leftTop);
            blurCornerTopRight = Math.max(0f, rightTop);
            blurCornerBottomRight = Math.max(0f, rightBottom);
            blurCornerBottomLeft = Math.max(0f, leftBottom);
            blurRegionSet = true;
            if (blurEnable) {
                float blurRadius = Math.max(Math.max(blurCornerTopLeft, blurCornerTopRight), Math.max(blurCornerBottomRight, blurCornerBottomLeft));
                BlurUtils.setBlurRegion(this, new RectF(blurRegion), blurRadius);
                BlurUtils.setBlurCornerRadii(this, blurCornerTopLeft, blurCornerTopRight, blurCornerBottomRight, blurCornerBottomLeft);
            }
            if (LogUtils.isDebug) {
                LogUtils.debug("VCustomRoundRectLayout", "updateBlurRegion region=" + this.blurRegion + ", corners=[" + this.blurCornerTopLeft + ", " + this.blurCornerTopRight + ", " + this.blurCornerBottomRight + ", " + this.blurCornerBottomLeft + "]");
            }
        } else {
            blurRegion.setEmpty();
            blurRegionSet = false;
        }
    }

    public final void updateMorphCorners() {
        // Runs only when morph is enabled and the view has a size. The region covers the whole
        // view; an explicit bottom radius is clamped to the requested radius, and otherwise the
        // filled flag picks the full radius or 0. For example, requested 24 with morph -1 and not
        // filled gives 0.
        if (!fabMorphEnabled || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        GlassParams glassParams = getMaterialParams(floatingGlassEnabled);
        float requestedRadius = glassParams != null && glassParams.cornerRadius > 0f
                ? glassParams.cornerRadius
                : getSystemRadius();
        BlurUtils.setBlurRegion(this, new RectF(0f, 0f, getWidth(), getHeight()), requestedRadius);

        float appliedRadius = morphCornerRadius >= 0f
                ? Math.min(requestedRadius, morphCornerRadius)
                : (fabMorphFilled ? requestedRadius : 0f);
        BlurUtils.setBlurCornerRadii(this, requestedRadius, requestedRadius, appliedRadius, appliedRadius);
    }

    /**
     * 设置亮效是否开启HDR
     */
    public void setEnableHdr(boolean enable) {
        // Only stored; an existing touch-light controller keeps its old HDR setting.
        enableHdr = enable;
    }

    /**
     * 设置亮效是否使用深色控件样式
     */
    public void setDarkWidget(boolean darkWidget) {
        this.darkWidget = darkWidget;
        if (miroZoHelper != null) {
            miroZoHelper.setDarkWidget(this.darkWidget);
        }
    }

    /**
     * 设置是否开启系统动态颜色，默认开启
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Only stored; the next theme callback or applyBackground call uses it.
        this.followSystemColor = followSystemColor;
    }

    @Override
    public void setMyDynamicColor() {
        // The status-bar color resource wins when it exists. Otherwise the theme color is chosen
        // by card style, with the stored list entries as a fallback for 0, and aios style
        // overrides the result and notifies the listener. The final setBackgroundColor then paints
        // the override.
        if (followSystemColor) {
            if (statusBarColorEnabled) {
                String statusBarColorId = "vivo_window_statusbar_bg_color";
                int slideSystemColor = ContextUtils.getIdentifier(getContext(), statusBarColorId, "color", "vivo");
                if (slideSystemColor != 0) {
                    fabMorphBackgroundColor = getContext().getResources().getColor(slideSystemColor);
                    setBackgroundColor(fabMorphBackgroundColor);
                    return;
                }
            }
            fabMorphBackgroundColor = cardStyle
                    ? VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.KEY_DRAWER_AND_WINDOW, VThemeIconUtils.SCHEMES_BG_COLOR_MEDIUM)
                    : VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.KEY_DRAWER_AND_WINDOW, VThemeIconUtils.SCHEMES_BG_COLOR_MAX);
            if (fabMorphBackgroundColor == 0) {
                if (VThemeIconUtils.isSystemColorValid(systemColorList)) {
                    fabMorphBackgroundColor = cardStyle ? systemColorList[13] : systemColorList[14];
                }
            }
            if (AiosUtils.isAiosStyle(context)) {
                fabMorphBackgroundColor = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.KEY_DRAWER_AND_WINDOW, VThemeIconUtils.SCHEMES_BG_COLOR_AIOS);
                notifyDynamicColor(false, VThemeIconUtils.getSystemColor(context, VThemeIconUtils.KEY_DRAWER_AND_WINDOW, VThemeIconUtils.SCHEMES_THEME_COLOR));
            }
            setBackgroundColor(fabMorphBackgroundColor);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Resets to the default color, then notifies the listener with night mode on and the
        // medium background color.
        setViewDefaultColor();
        notifyDynamicColor(true, VThemeIconUtils.getSystemColor(context, VThemeIconUtils.KEY_DRAWER_AND_WINDOW, VThemeIconUtils.SCHEMES_BG_COLOR_MEDIUM));
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colorList) {
        // A valid list with follow-system on picks the status-bar resource or a list entry chosen
        // by card style; any other case falls back to the default color.
        this.systemColorList = colorList;
        if (followSystemColor && VThemeIconUtils.isSystemColorValid(systemColorList)) {
            if (statusBarColorEnabled) {
                String statusBarColorId = "vivo_window_statusbar_bg_color";
                int slideSystemColor = ContextUtils.getIdentifier(getContext(), statusBarColorId, "color", "vivo");
                if (slideSystemColor != 0) {
                    fabMorphBackgroundColor = getContext().getResources().getColor(slideSystemColor);
                    setBackgroundColor(fabMorphBackgroundColor);
                    return;
                }
            }
            fabMorphBackgroundColor = cardStyle ? systemColorList[13] : systemColorList[14];
            setBackgroundColor(fabMorphBackgroundColor);
            return;
        }
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorRom13AndLess(float v) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colorList) {
        this.systemColorList = colorList;
        // Clearing the override first lets setBackgroundColor paint the resource color instead of
        // redirecting it.
        fabMorphBackgroundColor = -1;
        if (cardStyle) {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0));
        }
    }

    @Override
    public void setViewDefaultColor() {
        // Clearing the override and the list keeps setBackgroundColor from redirecting, and later
        // dynamic-color fallbacks from reading stale entries.
        fabMorphBackgroundColor = -1;
        systemColorList = null;
        if (statusBarColorEnabled) {
            String statusBarColorId = "vivo_window_statusbar_bg_color";
            int slideSystemColor = ContextUtils.getIdentifier(getContext(), statusBarColorId, "color", "vivo");
            if (slideSystemColor != 0) {
                setBackgroundColor(getContext().getResources().getColor(slideSystemColor));
                return;
            }
        }
        setBackgroundColor(cardStyle
                ? getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0)
                : AiosUtils.isAiosStyle(context)
                ? getContext().getResources().getColor(R.color.torviria_sheet_layout_aios_color_rom14_0)
                : getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0)
        );
    }

    public int[] getSystemColorList() {
        return systemColorList;
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    /**
     * Callers pass a color value from getSystemColor as the second argument.
     */
    public final void notifyDynamicColor(boolean nightModeEnabled, int themeNormalColorId) {
        if (dynamicColorListener != null) {
            dynamicColorListener.onDynamicColorChanged(nightModeEnabled, themeNormalColorId);
        }
    }

    public void setWindowImmersive() {
        // Only sets the flag; nothing in this class clears it.
        windowImmersive = true;
    }

    public void setBlurContentType(int contentType) {
        // Marks the content type as explicit, so it wins over the derived defaults in
        // getBlurParams, in refreshBlurOrGlass and in the glass config.
        this.blurContentTypeSet = true;
        this.blurContentType = contentType;
    }

    public void setNeedGlass(boolean needGlass) {
        // A second trigger for the glass branch besides floating glass; it takes effect on the
        // next refresh.
        this.needGlass = needGlass;
    }

    public void setOnBlurResultListener(BlurResultListener blurResultListener) {
    }

    public interface GridRuleListener {
        void onGridRuleChanged(GridOperation gridOp);
    }

    /**
     *  动态颜色回调
     */
    public interface DynamicColorListener {
        /**
         * 动态颜色回调
         *
         * @param nightModeEnabled 是否夜间模式
         * @param themeNormalColorId 当前模式下系统色
         */
        public void onDynamicColorChanged(boolean nightModeEnabled, int themeNormalColorId);
    }

    public void setOnDynamicColorChangeListener(DynamicColorListener listener) {
        this.dynamicColorListener = listener;
    }

    public interface BlurResultListener {
    }

    /**
     * 设置缩放并刷新圆角裁切
     */
    public void setScaleForShadow(float scaleX, float scaleY) {
        // Invalidating the outline makes the provider recompute the clip from the new scaleX.
        setScaleX(scaleX);
        setScaleY(scaleY);
        invalidateOutline();
    }
}
