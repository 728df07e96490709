/*
 * Keeps a circular side-control button in step with a separate material view that sits just
 * beneath it in the same parent. That material view carries the glass effect, the background
 * colour, hover motion and press-scale motion. ensureGlassEffect and initHoverHelper create the
 * material view on demand and aim GlassEffectDelegate or ChildLiquidController at it, falling back
 * to the button itself. animateVisibility runs a 0-to-1 ValueAnimator that fades and blurs the
 * button and cross-fades the material view and shadow, then settles both views on end or cancel.
 * uiMode, visible and transparentBg are shared state that feed both the glass config and the
 * background colour.
 */
package com.vivo.rxui.view.sideview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.LinearInterpolator;

import app.anim.LiquidSpringAnimationHelper;
import app.solmevik.AnimationStyle;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import liquid.ChildLiquidController;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.selsaro.materialsdk.Material;
import com.vivo.libresponsive.R;
import glass2.GlassCallback;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;
import motion2.SpringInterpolator3;
import rxui.util.BlurUtils;

/**
 * Material and animation helper for the side view button.
 *
 * 侧边栏按钮动画帮助类
 */
public class SideCtrlBtnMatHelper {
    /**
     * Speeds up the material fade during a hide: alpha is 1 - min(1.8 * fraction, 1), so at
     * fraction 0.5 it is 0.1 and it reaches 0 at about 0.556.
     */
    private static final float ALPHA_FADE_EASE = 1.8f;
    private static final String TAG = "SideCtrlBtnMatHelper";
    private final View sideView;
    private View materialView;
    private ChildLiquidController hoverHelper; //动效
    private LiquidDelegate scaleHelper; // Scale helper for side view
    private GlassEffectDelegate materialController;
    /**
     * Read once in the constructor and reused for the glass config and the hover controller.
     */
    private final int cornerRadius;
    /**
     * Direction of the latest visibility request; true fades out and ends with GONE views.
     * resumeAnimation compares against it so that a deferred start for an outdated direction is
     * dropped.
     */
    private boolean animatingIn = false;
    private ValueAnimator animator;
    /**
     * Deferred start posted when the target had zero size; applyVisibility removes it from
     * sideView.
     */
    private Runnable pendingRunnable;
    private Callback2 callback;
    private final boolean materialEnabled = true;
    /**
     * When true, translations from the scale helper are applied to both views as well as scale.
     */
    private boolean followTranslation = false;
    /**
     * 2 selects the light background colour, 1 the dark one, and any other value the default; it
     * is also passed into the glass config.
     */
    private int uiMode = 0;
    private boolean visible = true;
    /**
     * Set by the glass callback; when true the material view gets a transparent background instead
     * of a mode colour.
     */
    private boolean transparentBg = false;
    /**
     * These three listeners are created once, lazily, in ensureGlassEffect and are reused on later
     * calls.
     */
    private GlassCallback glassCallback = null;
    private Material.SceneListener sceneListener = null;
    private Material.ErrorListener errorListener = null;

    /**
     * @param sideView 侧边栏按钮视图
     */
    public SideCtrlBtnMatHelper(View sideView) {
        this.sideView = sideView;
        cornerRadius = VToolbarUtils.getCornerRadius(this.sideView.getContext());
        // Clips the button to an oval taken from its current bounds, so it stays round as its size
        // changes.
        setCircleOutline(this.sideView);
    }
    /**
     * No-op until a material view exists. transparentBg takes precedence over uiMode when choosing
     * the colour.
     */
    private void applyBackgroundColor() {
        if (materialView == null) {
            return;
        }
        if (transparentBg) {
            ColorUtils2.setBackgroundDrawable(materialView, new ColorDrawable(Color.TRANSPARENT));
        } else if (uiMode == 2) {
            ColorUtils2.setBackgroundDrawable(sideView, new ColorDrawable(ResourceUtils.getContextColor(materialView.getContext(), R.color.rxui_material_view_bg_light_color)));
        } else if (uiMode == 1) {
            ColorUtils2.setBackgroundDrawable(sideView, new ColorDrawable(ResourceUtils.getContextColor(materialView.getContext(), R.color.rxui_material_view_bg_dark_color)));
        } else {
            ColorUtils2.setBackgroundDrawable(sideView, new ColorDrawable(ResourceUtils.getContextColor(materialView.getContext(), R.color.rxui_material_view_bg_color)));
        }
    }
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setFollowTranslation(boolean followTranslation) {
        this.followTranslation = followTranslation;
    }


    /**
     * Moves only the material view, for callers that shift it apart from the button.
     */
    public void setTranslationX2(float x) {
        if (materialView == null) {
            return;
        }
        materialView.setTranslationX(x);
    }

    /**
     * Does nothing unless AiosUtils.isAiosRom passes for the context and the SDK is 33 or higher; any earlier
     * scale helper is reset before it is replaced.
     */
    public void initScaleHelper() {
        if (sideView == null) {
            return;
        }
        if (!AiosUtils.isAiosRom(sideView.getContext())) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (scaleHelper != null){
                scaleHelper.reset();
            }
            // Any previous helper was reset above, so only one delegate drives the button's
            // transforms at a time.
            scaleHelper = new LiquidDelegate(sideView,PopupMotionConfig.createWide(sideView.getContext()));
            scaleHelper.setListener(new LiquidSpringAnimationHelper.ExternalTransformCallback() {


                // Copies pivot and scale onto both views so the material layer stays aligned with
                // the button; translation is copied only when followTranslation is set.
                @Override
                public void applyExternalTransform(float scaleX, float scaleY, float translationX, float translationY, float pivotX, float pivotY) {
                    if (sideView!=null){
                        sideView.setPivotX(pivotX);
                        sideView.setPivotY(pivotY);
                        sideView.setScaleX(scaleX);
                        sideView.setScaleY(scaleY);

                        // 同步更新平移（如果需要）
                        if (followTranslation) {
                            sideView.setTranslationX(translationX);
                            sideView.setTranslationY(translationY);
                            if (materialView!=null){
                                materialView.setTranslationX(translationX);
                                materialView.setTranslationY(translationY);
                            }
                        }

                        if (materialView!=null){
                            materialView.setPivotX(pivotX);
                            materialView.setPivotY(pivotY);
                            materialView.setScaleX(scaleX);
                            materialView.setScaleY(scaleY);
                        }
                    }
                }

                @Override
                public void applyDeformPixels(float scaleX, float scaleY, float translationX, float translationY, float pivotX, float pivotY) {

                }
                // Restores scale 1 and, when followTranslation is set, zero translation; pivots
                // are left where the last transform put them.
                @Override
                public void onExternalReset() {
                    if (sideView!=null){
                        sideView.setScaleX(1.0f);
                        sideView.setScaleY(1.0f);
                        if (followTranslation) {
                            sideView.setTranslationX(0);
                            sideView.setTranslationY(0);
                            if (materialView!=null){
                                materialView.setTranslationX(0);
                                materialView.setTranslationY(0);
                            }
                        }
                        if (materialView!=null){
                            materialView.setScaleX(1.0f);
                            materialView.setScaleY(1.0f);
                        }
                    }
                }
                // The single-axis callbacks change only that axis and the pivot, on both views.
                @Override
                public void applyExternalScaleY(float sy, float px, float py) {
                    if (sideView!=null){
                        sideView.setPivotX(px);
                        sideView.setPivotY(py);
                        sideView.setScaleY(sy);
                        if (materialView!=null){
                            materialView.setPivotX(px);
                            materialView.setPivotY(py);
                            materialView.setScaleY(sy);
                        }
                    }
                }

                @Override
                public void applyExternalScaleX(float sx, float px, float py) {
                    if (sideView!=null){
                        sideView.setPivotX(px);
                        sideView.setPivotY(py);
                        sideView.setScaleX(sx);

                        if (materialView!=null){
                            materialView.setPivotX(px);
                            materialView.setPivotY(py);
                            materialView.setScaleX(sx);
                        }
                    }
                }
            });
        }
    }
    /**
     * Sets the final state at once with no animation. GONE gives alpha 0, and any other visibility
     * gives alpha 1. It also drops a deferred start, clears blur and suppresses hover.
     */
    public void applyVisibility(int visibility) {
        if (animator != null) {
            // Listeners are removed before cancel so that onAnimationCancel cannot apply the
            // animation's end state over the visibility set here.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        if (sideView != null) {
            sideView.setVisibility(visibility);
            sideView.setAlpha(visibility == View.GONE ? 0f : 1f);
            sideView.removeCallbacks(pendingRunnable);
        }
        if (materialView != null) {
            materialView.setVisibility(visibility);
            materialView.setAlpha(visibility == View.GONE ? 0f : 1f);
        }
        if (sideView != null) {
            BlurUtils.clearBlur(sideView);
        }
        setHoverSuppressed(true);
    }
    /**
     * 确保材质视图存在，如果不存在则创建并添加到父容器
     */
    private void ensureMaterialView() {
        if (sideView == null) {
            return;
        }
        // A material view that exists but has been detached is replaced with a new one.
        if (materialView != null && materialView.getParent() != null) {
            return; // 已存在且在父容器中，无需处理
        }
        // Nothing is created while the button is GONE; a later call after it becomes visible
        // creates the view.
        if (sideView.getVisibility() == View.GONE) {
            return; // 隐藏状态，暂不创建材质视图
        }
        // 获取 sideView 的父容器
        android.view.ViewParent parent = sideView.getParent();
        if (!(parent instanceof android.view.ViewGroup)) {
            com.torviria.core.utils.LogUtils.logD(TAG, "ensureMaterialView: parent is not ViewGroup, skip");
            return;
        }
        android.view.ViewGroup parentGroup = (android.view.ViewGroup) parent;
        // 创建材质视图，与 sideView 使用相同的布局参数
        materialView = new View(sideView.getContext());
        // Uses the button's layout params so the material view is laid out at the same size and
        // position.
        materialView.setLayoutParams(sideView.getLayoutParams());
        // 将材质视图插入到 sideView 所在位置，使其位于 sideView 之下
        int sideViewIndex = parentGroup.indexOfChild(sideView);
        // Adding at the button's index shifts the button up one slot, so the material view draws
        // beneath it.
        if (sideViewIndex >= 0) {
            parentGroup.addView(materialView, sideViewIndex);
        } else {
            parentGroup.addView(materialView);
        }
        // 同步初始状态
        materialView.setTranslationX(sideView.getTranslationX());
        materialView.setTranslationY(sideView.getTranslationY());
        // During a hide the material view starts transparent so it does not flash in partway
        // through.
        materialView.setAlpha(animatingIn ? 0f : sideView.getAlpha());
        com.torviria.core.utils.LogUtils.logD(TAG, "ensureMaterialView: created and inserted at index " + sideViewIndex);
    }
    /**
     * Listeners are dropped before cancel so the old animation's end state is not applied. The
     * stored animator is null when the target is null or not yet measured.
     */
    public void animateVisibility(final boolean animatingIn, final View target) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = createVisibilityAnimator(animatingIn, target);
    }

    /**
     * hasMaterial and the material view are captured at start; a material view created later is
     * not animated by this run.
     */
    private ValueAnimator createVisibilityAnimator(final boolean animatingIn, final View target) {
        if (target == null) {
            return null;
        }
        this.animatingIn = animatingIn;
        final boolean hasMaterial = materialView != null;
        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();
        // With no size yet, the target is hidden at alpha 0 and a retry is posted. For a show it
        // is made VISIBLE so layout can measure it before the retry runs.
        if (targetWidth == 0 || targetHeight == 0) {
            target.post(pendingRunnable = () -> resumeAnimation(animatingIn, target));
            target.setAlpha(0f);
            if (!animatingIn) {
                target.setVisibility(View.VISIBLE);
            }
            if (hasMaterial) {
                materialView.setAlpha(0f);
            }
            if (materialController != null && materialController.hasShadow()) {
                materialController.setMaterialAlpha(0f);
            }
            return null;
        }
        final float alphaStart;
        // For a hide, alphaStart is the alpha the user currently sees. For a show it is 1 and goes
        // unused, because only the hide path reads it.
        if (animatingIn) {
            ColorUtils2.cancelPressAlphaAnimation(target);
            // Whatever alpha is held by ColorUtils2.getAlphaValue is moved onto the plain view alpha and the ColorUtils2
            // value is reset to 1, so the fade starts from the value the user sees.
            float current = ColorUtils2.getAlphaValue(target);
            // Example: a press leaves the ColorUtils2 alpha at 0.6, so the view alpha becomes 0.6
            // and the fade runs from 0.6 to 0.
            if (current < 1f) {
                ColorUtils2.setAlphaValue(target, 1f);
                target.setAlpha(current);
                alphaStart = current;
            } else {
                alphaStart = target.getAlpha();
            }
        } else {
            alphaStart = 1f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The spring curve is used only for a show, which keeps the animator's default duration; a
        // hide runs a 100 ms linear fade.
        SpringInterpolator3 springInterpolator = new SpringInterpolator3(0f, 1f, 0.35f, 0f, 1);
        springInterpolator.setMinVisibleChange(0.0001f);
        // Alpha animation on the image view is suppressed during a hide and re-enabled during a
        // show.
        if (target instanceof AlphaAnimImageView) {
            ((AlphaAnimImageView) target).setAlphaAnimSuppressed(animatingIn);
        }
        // Hover is enabled while the animation runs; applyAnimationState suppresses it again
        // afterwards.
        setHoverSuppressed(false);
        if (animatingIn) {
            animator.setDuration(100);
            animator.setInterpolator(new LinearInterpolator());
        } else {
            // A show makes the button fully opaque at once while the material view and shadow
            // start at 0 and fade in.
            target.setVisibility(View.VISIBLE);
            target.setAlpha(1f);
            if (hasMaterial) {
                materialView.setVisibility(View.VISIBLE);
                materialView.setAlpha(0f);
            }
            if (materialController != null && materialController.hasShadow()) {
                materialController.setMaterialAlpha(0f);
            }
            animator.setInterpolator(springInterpolator);
        }
        // These copies keep the callbacks bound to the material view that existed at start, even
        // if destroy later clears the field.
        final boolean hasMaterialCopy = hasMaterial;
        final View materialCopy = materialView;
        final float alphaStartCopy = alphaStart;
        animator.addUpdateListener(animation -> onAnimationUpdate(animatingIn, target, alphaStartCopy, hasMaterialCopy, materialCopy, animation));
        // Android calls onAnimationEnd after onAnimationCancel, so a listener-bearing cancel
        // applies the same absolute final state twice.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                applyAnimationState(animatingIn, target, materialCopy, hasMaterialCopy);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                applyAnimationState(animatingIn, target, materialCopy, hasMaterialCopy);
            }
        });
        animator.start();
        return animator;
    }
    /**
     * Runs the deferred start only if no opposite request arrived meanwhile. If the target is
     * still zero-sized, it defers again.
     */
    private void resumeAnimation(boolean animatingIn, View target) {
        pendingRunnable = null;
        if (this.animatingIn == animatingIn) {
            animator = createVisibilityAnimator(animatingIn, target);
        }
    }


    private void onAnimationUpdate(boolean animatingIn, View target, float alphaStart, boolean hasMaterial, View materialView, ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // t drives blur: a hide ramps the radius value from 0 to 1, and a show runs it from 1 to
        // 0.
        float t = animatingIn ? fraction : (1f - fraction);
        BlurUtils.setBlurRadius(t, target);
        if (animatingIn) {
            target.setAlpha(alphaStart * (1f - fraction));
            if (hasMaterial) {
                materialView.setAlpha(1f - Math.min(SideCtrlBtnMatHelper.ALPHA_FADE_EASE * fraction, 1f));
            }
        } else {
            if (hasMaterial) {
                // The material view stays hidden until fraction 0.4 and then rises linearly; at
                // 0.7 the alpha is (0.7 - 0.4) / 0.6 = 0.5.
                materialView.setAlpha(Math.max(0f, (fraction - 0.4f) / 0.6f));
            }
        }
        // The shadow alpha goes 1 to 0 on a hide and 0 to 1 on a show.
        float alpha = animatingIn ? (1f - fraction) : fraction;
        if (materialController != null && materialController.hasShadow()) {
            materialController.setMaterialAlpha(alpha);
        }
    }
    /**
     * A hide ends with the button and material view GONE at alpha 0, and a show ends VISIBLE at
     * alpha 1. Blur is cleared, the shadow alpha is matched and hover is suppressed.
     */
    private void applyAnimationState(boolean animatingIn, View target, View materialView, boolean hasMaterial) {
        int visibility = (animatingIn ? View.GONE : View.VISIBLE);
        target.setVisibility(visibility);
        target.setAlpha(animatingIn ? 0f : 1f);
        if (hasMaterial) {
            materialView.setVisibility(visibility);
            materialView.setAlpha(animatingIn ? 0f : 1f);
        }
        BlurUtils.clearBlur(target);
        if (materialController != null && materialController.hasShadow()) {
            materialController.setMaterialAlpha(animatingIn ? 0f : 1f);
        }
        setHoverSuppressed(true);
    }

    public void refreshUi() {
        applyBackgroundColor();
    }

    public void setVisibilityValue(int visibility) {
        if (materialView != null) {
            materialView.setVisibility(visibility);
        }
    }
    /**
     * The glass config is rebuilt with the new mode first, then the background is recoloured.
     */
    public void setUiMode(int mode) {
        this.uiMode = mode;
        if (com.torviria.core.utils.LogUtils.DEBUG_LOG) {
            com.torviria.core.utils.LogUtils.logD(TAG, " setSideViewButtonUiMode:" + mode);
        }
        ensureGlassEffect();
        refreshUi();
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (com.torviria.core.utils.LogUtils.DEBUG_LOG) {
            com.torviria.core.utils.LogUtils.logD(TAG, " setSideViewButtonVisible:" + visible);
        }
        // This runs before the visibility change, so a button that is still GONE gets no material
        // view on this call.
        ensureGlassEffect();
        if (sideView != null) {
            sideView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (materialView != null) {
            materialView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHoverSuppressed(boolean hoverSuppressed) {
        if (hoverHelper != null) {
            hoverHelper.setSuppressed(hoverSuppressed);
        }
    }

    /**
     * Does nothing unless AiosUtils.isAiosRom passes. The target view is fixed when the delegate
     * is first created; later calls only push a new config to it.
     */
    public void ensureGlassEffect() {
        if (sideView == null) return;
        if (!AiosUtils.isAiosRom(sideView.getContext())) return;
            if (materialEnabled) {
                ensureMaterialView();
            }
            View targetView = (materialEnabled && materialView != null) ? materialView : sideView;
            if (sceneListener == null) {
                sceneListener = new Material.SceneListener() {
                    @Override
                    public void onSceneChanged(com.selsaro.materialsdk.Scene2 curScene, com.selsaro.materialsdk.Scene2 preScene) {
                        if (com.torviria.core.utils.LogUtils.DEBUG_LOG) {
                            com.torviria.core.utils.LogUtils.logD(TAG, "onSceneChanged: curScene=" + curScene + ", preScene=" + preScene);
                        }
                        com.selsaro.materialsdk.Scene2.GlassSetting glassSetting = curScene.getGlassSetting();
                        // The glass counts as successful unless the scene's glass setting is OFF;
                        // the error listener below reports failure.
                        glassCallback.isGlassSuccess(glassSetting != com.selsaro.materialsdk.Scene2.GlassSetting.OFF);
                    }
                };
            }
            if (errorListener == null) {
                errorListener = new Material.ErrorListener() {
                    @Override
                    public void onError(View view, String message, Throwable throwable) {
                        com.torviria.core.utils.LogUtils.logD(TAG, "applyGlassEffect onError: " + throwable);
                        glassCallback.isGlassSuccess(false);
                    }
                };
            }
            // On success the background becomes transparent, and sideView's own background is also
            // cleared.
            if (glassCallback==null){
                glassCallback = new GlassCallback() {
                    @Override
                    public void isGlassSuccess(boolean isSuccess) {
                        transparentBg = isSuccess;
                        if (com.torviria.core.utils.LogUtils.DEBUG_LOG) {
                            com.torviria.core.utils.LogUtils.logD(TAG, " isGlassSuccess :" + isSuccess);
                        }
                        applyBackgroundColor();
                        if (isSuccess){
                            ColorUtils2.setBackgroundDrawable(sideView, new ColorDrawable(Color.TRANSPARENT));
                        }
                    }
                };
            }
        // The config is rebuilt on every call so that uiMode and visible changes reach the
        // existing delegate.
        GlassEffectConfig materialConfig = buildSolmeVik(uiMode);
        if (materialController != null) {
            materialController.setConfig(materialConfig);
        } else {
            materialController = new GlassEffectDelegate(targetView, materialConfig, glassCallback);
        }
    }
    private GlassEffectConfig buildSolmeVik(int modeValue) {
        // Built from the shared corner radius, the visible flag, the given mode and the two
        // listeners, then given an inner stroke, sideView as its view and a shadow level.
        GlassEffectConfig.Builder builder =GlassEffectConfig.Builder.fromConfig(GlassEffectConfig.createWithStyle(cornerRadius, 0,true,visible,1,modeValue,203,253, sceneListener, errorListener));
        return builder.withInnerStrokeStyle(4).withView(sideView).withShadowLevel(3).build();
    }
    /**
     * Replaces any previous controller. Hover motion goes to the material view when it exists,
     * using the button's corner radius.
     */
    public void initHoverHelper() {
        if (sideView == null) {
            return;
        }
        if (!AiosUtils.isAiosRom(sideView.getContext())) {
            return;
        }
        if (hoverHelper != null) {
            hoverHelper.release();
        }
        if (materialEnabled) {
            ensureMaterialView();
        }
        View targetView = (materialEnabled && materialView != null) ? materialView : sideView;
        AnimationStyle style = new AnimationStyle.AnimationStyleBuilder().setReverse(true).setFillMode(10001).setInterpolatorType(1).setLabel("V_BUTTON").build();
        hoverHelper = new ChildLiquidController(targetView, style);
        hoverHelper.setCornerRadius(cornerRadius);
    }

    /**
     * Unlike animateVisibility, the listeners are kept, so this cancel snaps the views to the
     * animation's final state.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setHoverSuppressed(true);
    }

    public void reset() {
        ensureGlassEffect();
        setHoverSuppressed(true);
    }

    public void destroy() {
        // Views are reordered while still attached, before the helpers are released and the
        // material view is removed.
        moveViewsToFront(false);
        releaseMaterial();
        releaseHoverHelper();
        releaseScaleHelper();
        if (materialView != null && materialView.getParent() instanceof ViewGroup) {
            ((ViewGroup) materialView.getParent()).removeView(materialView);
        }
        materialView = null;
        // After this, a pending deferred hide no longer matches animatingIn and is skipped by
        // resumeAnimation.
        animatingIn = false;
    }

    public void releaseScaleHelper() {
        if (scaleHelper == null) {
            return;
        }
        // The reset runs only under the same gates used at creation; the field is cleared either
        // way.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (AiosUtils.isAiosRom(sideView.getContext())) {
                scaleHelper.reset();
            }
        }
        scaleHelper = null;
    }
    public void releaseHoverHelper() {
        if (hoverHelper != null) {
            hoverHelper.release();
            hoverHelper = null;
        }
    }
    public void releaseMaterial() {
        if (materialController != null) {
            materialController.release();
            materialController = null;
        }
        // Native material is cleared from both views because the glass delegate may have been
        // hosted on either one.
        if (materialView != null) {
            Material.clearNativeMaterial(materialView);
            Material.unhostView(materialView);
        }
        if (sideView != null) {
            Material.clearNativeMaterial(sideView);
            Material.unhostView(sideView);
        }
    }

    /**
     * Forwards touches to the hover and scale helpers; both need the full event stream to track
     * presses.
     */
    public void onTouchEvent(MotionEvent ev) {
        if (sideView == null) {
            return;
        }
        if (!AiosUtils.isAiosRom(sideView.getContext())) {
            return;
        }
        if (hoverHelper != null) {
            hoverHelper.onTouch(ev);
        }
          if (scaleHelper != null){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                scaleHelper.dispatchTouch(ev);
            }
        }
    }
    private void setCircleOutline(View view) {
        if (view == null){
            return;
        }
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0,0,view.getWidth(),view.getHeight());
            }
        };
        view.setOutlineProvider(viewOutlineProvider);
        view.setClipToOutline(true);
    }

    public interface Callback2 {
        void onRelease();
    }
    /**
     * With true, only the callback is notified and nothing is reordered. With false, the material
     * view and then the button are brought to front, leaving the button on top. Requires a
     * ViewGroup parent.
     */
    public void moveViewsToFront(boolean notifyCallback) {
            if (sideView == null || !(sideView.getParent() instanceof ViewGroup)) {
                return;
            }

            if (notifyCallback) {
                Callback2 callback = this.callback;
                if (callback != null) {
                    callback.onRelease();
                }
            } else {
                if (materialView != null) {
                    materialView.bringToFront();
                }
                if (sideView != null) {
                    sideView.bringToFront();
                }
            }
    }
}
