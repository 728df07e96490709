/*
 * Hosts a draggable bottom panel inside a full-size FrameLayout that starts GONE. ensureContainer
 * inflates a CoordinatorLayout, whose background is the dim drawable, and a rounded panel driven
 * by VBottomSheetBehavior. Setters mostly record titles, buttons, content and styling in
 * contentConfig and fields; addContent then rebuilds the panel's children from them, so setters
 * called after it do not show until it runs again. Behavior callbacks and dispatchTouchEvent feed
 * slide offsets, states and touches into the dim, hover, glow and liquid-deform helpers, which
 * share the flags sheetDragging, dragEnded, slideOffset and scaleBase. cancel() closes the panel
 * through behavior state 5 or a center exit animation, and onConfigurationChanged replays theme,
 * blur and liquid settings.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import anim.MotionTarget;
import hint.HintHelper;
import ui.icon.IconFontFamily;
import ui.icon.IconStyle;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import spring.SpringTransformer;
import app.counts.FontSymbolHelper;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DisplayModeUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RefreshRateUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCleanUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dividerline.VDivider;
import grid.GridLayoutInfo;
import grid.ResponsiveController;
import grid.ResponsiveListener;
import grid.ResponsiveState;
import grid3.GridOperation;

public class VBottomSheet extends FrameLayout implements ResponsiveListener {

    private final static String TAG = "VBottomSheetDialog";
    // 节流间隔（ms）
    protected static final long UPDATE_INTERVAL_MS = 50;

    /**
     * When true, dispatchTouchEvent passes every event straight to the framework, and the spring
     * listeners stop forwarding transforms to liquidEffect.
     */
    public boolean touchPassThrough;
    /**
     * When non-null, addContent takes the scroll-under-title wrapper path even if the content
     * itself is not scrollable; it is handed to SheetLayout together with zalriNixSecondView.
     */
    public View zalriNixView;
    public View zalriNixSecondView;
    public boolean dismissWithAnimation;
    /**
     * Stored by setZalriNixAlpha and replayed into every newly built header by
     * createHeaderContainer, but only while zalriNixAutoUpdate is off.
     */
    public float zalriNixAlpha;
    public boolean zalriNixAlphaSet;
    /**
     * Non-null only while addContent has wrapped the content in a SheetLayout;
     * refreshContentLayout does nothing while it is set, and addContent releases it before
     * rebuilding.
     */
    public SheetLayout zalriNixHelper;
    // Behavior 跟踪的被拖动 view
    public View behaviorContentView;
    /**
     * Only takes effect when the system uiMode changes while followSystemDarkMode is on;
     * setCustomBackgroundColor itself only clears the panel to a transparent color.
     */
    public int customBackgroundColor;
    /**
     * Shown or hidden by onBottomDividerChanged, unless visibilityLocked is set; each
     * bottom-button setter replaces it with the divider from its freshly inflated layout.
     */
    public View bottomDividerView;
    /**
     * attachBottomButton adds bottomButtonView only when this is true; every bottom-button setter
     * sets it.
     */
    public boolean bottomButtonVisible;
    public VButton leftButton;
    public VButton rightButton;
    /**
     * Written by the behavior's clip listener; updateLiquidVariant and onConfigurationChanged read
     * it to decide between bouncy and standard liquid motion.
     */
    public boolean pendingLiquidState;
    /**
     * Created once by ensureContainer; getBehavior builds it on demand, while many other methods
     * check it for null and skip their work when it is missing.
     */
    public VBottomSheetBehavior sheetBehavior;
    public LiquidDelegate liquidEffect;
    /**
     * Latest state from the responsive controller; ensureContainer replays it into a behavior
     * created later, and checkSlideBeyondThreshold reads its layoutInfo.
     */
    public ResponsiveState responsiveState;
    /**
     * Records that setCanceledOnTouchOutside has been called at least once, whatever value it was
     * given.
     */
    public boolean canceledOnTouchOutsideSet;
    /**
     * When set, addContent builds a header around it, and getTitleTouchRoot returns it ahead of
     * the toolbar and subtitle.
     */
    public View titleLayout;
    // Bottom Sheet 标题栏背景模糊
    public TitleBlurLayout headerContainer;
    // 标题栏渐变叠层颜色
    public Integer titleGradientOverlayColor;
    public int handleBarHeightDp;
    /**
     * Registered on the panel when ensureContainer first builds it, or immediately by
     * setOnFloatingMaterialProgressListener if the panel already exists.
     */
    public FloatingMaterialProgressListener floatingMaterialListener;
    /**
     * onSlide moves this view vertically by the panel's distance from the expanded offset, capped
     * at the collapsed offset, so it keeps its place on screen while the panel slides down.
     */
    public View contentTranslationView;
    /**
     * Either a view supplied by setBottomButtonView or a layout inflated by one of the button
     * setters; attachBottomButton adds it last to the panel.
     */
    public View bottomButtonView;
    // 主按钮
    public VHotspotButton mainButton;
    /**
     * Inflated once by ensureContainer and attached to this view; null means the panel has not
     * been built yet.
     */
    public FrameLayout container;
    // 次按钮
    public VHotspotButton secondaryButton;
    /**
     * Gates every hoverManager call in touch and hover dispatch, in the state callback, in dismiss
     * and in the center-mode cancel.
     */
    public boolean hoverEnabled;
    // 最外层的外部view
    public View touchOutsideView;
    public VHotspotButton closeButton;
    /**
     * Its background is dimDrawable, so every alpha change on that drawable shows as the backdrop
     * behind the panel.
     */
    public CoordinatorLayout coordinator;
    // 顶部拖动区
    public VSheetHandleBar dragHandleBar;
    // Bottom Sheet 内容容器
    public VCustomRoundRectLayout bottomSheet;
    /**
     * Set VISIBLE or INVISIBLE by onTitleDividerChanged, so the space it takes is kept when it is
     * hidden.
     */
    public VDivider titleDividerView;
    public TextView titleTextView;
    /**
     * At most one dim animation runs: starting a new entrance or exit cancels any running
     * entrance, and setDimProgress cancels both.
     */
    public ValueAnimator dimInAnimator;
    public TextView descriptionTextView;
    public ValueAnimator dimExitAnimator;
    public ImageView titleImageView;
    /**
     * Dismissed by onDismissRequested if it is showing.
     */
    public HintHelper hintHelper;
    /**
     * Last value pushed to liquidEffect.setDeformSuppressed, so repeated values skip the call;
     * while true it also turns off the 50 ms throttle in driveSettle.
     */
    public boolean liquidDeformSuppressed = false;
    // 是否在拖动
    public boolean sheetDragging = false;
    // 拖动是否结束
    public boolean dragEnded = false;
    // 触点按下去时的Y值
    public float touchStartY = Float.NaN;
    /**
     * Computed on ACTION_DOWN from touchRect and cleared on UP or CANCEL; the liquid delegate
     * receives events only while this is true and touchBlocked is false.
     */
    public boolean touchInside = false;
    /**
     * True when outsideTouchHelper claims the point of ACTION_DOWN; it blocks liquid deformation
     * for the rest of that gesture.
     */
    public boolean touchBlocked = false;
    public final int DEFAULT_RADIUS_DP = 40;
    // 面板滑动时的百分比
    public float slideOffset = 0;
    /**
     * Uptime in milliseconds of the last spring transform forwarded to liquidEffect; driveSettle
     * skips frames that come within UPDATE_INTERVAL_MS of it.
     */
    public long lastUpdateTime = 0L;
    // 开始弹簧收回液态形变的scale基准
    public float scaleBase = 1.0f;
    // 是否设置标题
    public boolean titleViewSet = false;
    // 液态动画是否需要中间变大动画
    public boolean pressBigEnabled = true;
    /**
     * Only onCancel acts: clearing dragEnded lets isLiquidDeformActiveNow stop forcing a flat
     * horizontal scale once the spring is cancelled.
     */
    public final SpringTransformer.StateListener springStateListener = new SpringTransformer.StateListener() {
        @Override
        public void onCancel() {
            dragEnded = false;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd(MotionTarget target, boolean canceled, float value, float velocity) {
        }

        @Override
        public void onUpdate(MotionTarget target, float value, float velocity) {
        }
    };
    /**
     * Relays spring-driven scale and translation to liquidEffect, remembering the uniform scale in
     * scaleBase so driveSettle can later ease it back toward 1 as the panel slides.
     */
    public final SpringTransformer.TransformListener springTransformListener = new SpringTransformer.TransformListener() {
        @Override
        public void onTransformUpdate(float scaleX, float scaleY, float translateX, float translateY,
                float pivotX, float pivotY) {
            if (liquidEffect != null && !touchPassThrough) {
                lastUpdateTime = SystemClock.uptimeMillis();
                // The square root of the scale area gives one uniform scale with the same area,
                // e.g. scaleX 1.2 and scaleY 1.05 give area 1.26 and scaleBase about 1.122; a
                // non-positive area keeps the previous base.
                float area = scaleX * scaleY;
                if (area > 0.0f) {
                    scaleBase = (float) Math.sqrt(area);
                }
                float appliedScaleX;
                // Past the drag threshold the deformation fades with normalized progress p: target
                // = (u - 1)(1 - p) + 1 and both axes are multiplied by target/u; e.g. u = 1.1 and
                // p = 0.5 give target 1.05, ratio about 0.955, and scaleX 1.2 becomes about 1.145.
                if (checkSlideBeyondThreshold()) {
                    float progress = normalizeSlideOffset(slideOffset);
                    if (!Float.isNaN(progress) && !Float.isInfinite(progress) && area > 0.0f) {
                        float uniformScale = (float) Math.sqrt(area);
                        float targetScale = (uniformScale - 1.0f) * (1.0f - progress) + 1.0f;
                        float ratio;
                        if (uniformScale > 0.0f) {
                            ratio = targetScale / uniformScale;
                        } else {
                            ratio = 1.0f;
                        }
                        if (!Float.isNaN(ratio) && !Float.isInfinite(ratio)) {
                            appliedScaleX = scaleX * ratio;
                            // scaleY is overwritten in place, while X goes through appliedScaleX
                            // so the flat-X override below can still replace it.
                            scaleY = ratio * scaleY;
                        } else {
                            appliedScaleX = scaleX;
                        }
                    } else {
                        appliedScaleX = scaleX;
                    }
                } else {
                    appliedScaleX = scaleX;
                }
                // While a drag at the top is active or has just ended, horizontal stretch and
                // shift are cancelled (X scale 1, translateX 0) and only the vertical deformation
                // is kept.
                if (isLiquidDeformActiveNow()) {
                    translateX = 0.0f;
                    appliedScaleX = 1.0f;
                }
                if (LogUtils.isDebug) {
                    LogUtils.info(TAG, "[LiquidCancel] onTransformUpdate slideOffset=" + slideOffset
                            + " rawScaleX=" + scaleX + " appliedScaleX=" + appliedScaleX);
                }
                liquidEffect.applyTransform(appliedScaleX, scaleY, translateX, translateY, pivotX, pivotY);
            }
        }

        @Override
        public void onTransformStart() {
        }

        @Override
        public void onScaleYUpdate(float scaleY, float pivot, float velocity) {
            // Forwards the Y scale and then rebuilds scaleBase from the panel's current X scale,
            // so driveSettle starts from the latest combined size.
            if (liquidEffect != null && !touchPassThrough) {
                lastUpdateTime = SystemClock.uptimeMillis();
                liquidEffect.applyScaleY(scaleY, pivot, velocity);
                if (bottomSheet != null) {
                    float area = bottomSheet.getScaleX() * scaleY;
                    if (area > 0.0f) {
                        scaleBase = (float) Math.sqrt(area);
                    }
                }
            }
        }

        @Override
        public void onScaleXUpdate(float scaleX, float pivot, float velocity) {
            // The X scale is forced to 1 while isLiquidDeformActiveNow holds, matching the
            // override in onTransformUpdate; scaleBase is rebuilt from the panel's current Y
            // scale.
            if (liquidEffect != null && !touchPassThrough) {
                lastUpdateTime = SystemClock.uptimeMillis();
                liquidEffect.applyScaleX(isLiquidDeformActiveNow() ? 1.0f : scaleX, pivot, velocity);
                if (bottomSheet != null) {
                    float area = scaleX * bottomSheet.getScaleY();
                    if (area > 0.0f) {
                        scaleBase = (float) Math.sqrt(area);
                    }
                }
            }
        }

        @Override
        public void onTransformEnd(float scaleX, float scaleY, float translateX, float translateY,
                float pivotX, float pivotY) {
        }
    };
    /**
     * Screen bounds of the panel captured on ACTION_DOWN: the full on-screen rectangle when hover
     * is enabled, otherwise the visible part.
     */
    public final Rect touchRect = new Rect();
    // 是否展现dim
    public boolean dimEnabled = false;
    // 统一触控光效
    public final FloatingGlassHelper miroZoHelper = new FloatingGlassHelper();
    // 控制dim入场动画
    public boolean enterAnimEnabled = true;
    /**
     * Dim strength used only when both followSystemDarkMode and forceDarkStyle are off; otherwise
     * dark mode uses 0.6 and light mode 0.3.
     */
    public float dimAlphaFactor = 0.3f;
    /**
     * Set as the coordinator background by ensureContainer; every dim method changes only its
     * alpha.
     */
    public Drawable dimDrawable = new ColorDrawable(Color.BLACK);
    // 当前dim alpha
    public int dimAlpha = 0;
    /**
     * When true, onConfigurationChanged reapplies backgrounds, blur and text colors on each uiMode
     * change; forcing dark style turns it off.
     */
    public boolean followSystemDarkMode = true;
    // 强制应用黑夜模式控件颜色等
    public boolean forceDarkStyle = false;
    // 控制是否支持分屏处理
    public boolean supportSplit = false;
    /**
     * Mirrored into the behavior's hideable flag by ensureContainer and setCancelable.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean titleLayoutHidden = false;
    /**
     * Decides touchBlocked on ACTION_DOWN and is handed UP and CANCEL events after the normal
     * dispatch has run.
     */
    public final LiquidHotspotController outsideTouchHelper = new LiquidHotspotController();
    /**
     * Decided once in the constructor; it selects how themeContext is built and switches icon and
     * text colors to the "text_menu_color" lookups instead of the system color list.
     */
    public boolean useIsolateResources = false;
    // true 时触摸事件交给父类处理
    public boolean outsideTouchable = false;
    /**
     * Flags read elsewhere in the sheet package; cancelInProgress makes cancel() return after
     * resetting glow and dragging, but before any closing work.
     */
    public boolean dismissPending = false;
    public boolean cancelInProgress = false;
    /**
     * While true, the divider callbacks leave the title and bottom dividers as they are.
     */
    public boolean visibilityLocked = false;
    /**
     * While true, onHandleBarChanged hides the handle bar even when asked to show it, and moves
     * accessibility focus to the title instead.
     */
    public boolean focusSuppressed = false;
    /**
     * Defaults to the liquid style of the constructing context; when on, scrollable content is
     * wrapped so it can scroll under a blurred header.
     */
    public boolean contentScrollUnderTitle = false;
    /**
     * When on, the wrapper path is also taken for any content SheetLayout reports as scrollable,
     * and header alpha is left to SheetLayout.
     */
    public boolean zalriNixAutoUpdate = true;
    /**
     * Posted on the panel after a configuration change so the glow flag is recomputed once layout
     * has settled.
     */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateMiroZoEnable();
        }
    };
    /**
     * Runs only while the panel is attached; it may rebuild the content wrapper and then refreshes
     * header blur and wrapper scroll state.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (bottomSheet != null && bottomSheet.isAttachedToWindow()) {
                refreshContentLayout();
                if (headerContainer != null) {
                    headerContainer.updateBlur();
                }
                if (zalriNixHelper != null) {
                    zalriNixHelper.updateScrollState();
                }
            }
        }
    };
    /**
     * Plain options stored for callers: cancelReturn, titleType and customBackground, whose color
     * is applied on uiMode change.
     */
    public boolean cancelReturn = false;
    public int titleType = 0;
    public boolean customBackground = false;
    /**
     * effectEnabled gates liquid touch forwarding; miroZoEnabled is the caller's glow choice,
     * combined with the behavior's own conditions in updateMiroZoEnable.
     */
    public boolean effectEnabled = true;
    public boolean miroZoEnabled = true;
    /**
     * dragMode is copied into the behavior by setDragMode; a non-zero mode makes onStateChanged
     * refresh the liquid variant on expand.
     */
    public int dragMode = 0;
    /**
     * Kept here only until the behavior exists; ensureContainer passes it on, and -1 is passed
     * unchanged when no height was set.
     */
    public int maxHeight = -1;
    /**
     * Set by onStateChanged when the panel moves into expanded or half-expanded from a different
     * state; read by callers through getHasChange.
     */
    public boolean hasChange = false;
    // 上次状态
    public int lastState = 0;
    // 记录上一次的状态，用于判断是否改变
    public int previousState = 0;
    /**
     * Receives the old previousState each time updatePreviousState is called with the change flag
     * set.
     */
    public int lastChangeState = 0;
    /**
     * Copied into the behavior's legacy padding and into the panel by setFollowSystemRadius.
     */
    public boolean followSystemRadius = true;
    public boolean backgroundCardStyle = false;
    /**
     * Set by setCloseButtonColor, so applyThemeColors reapplies the same tint instead of choosing
     * an icon.
     */
    public boolean closeButtonTinted = false;
    public int closeButtonColor = 0;
    // dim 退出动画进行中
    public boolean keepVisible = false;
    /**
     * Tracks pointer hover and touch for the handle bar; refreshed on every state change except
     * dragging.
     */
    public HoverEffectHelper hoverManager = new HoverEffectHelper();
    /**
     * Replayed into the panel after every configuration change and into each header by
     * createHeaderContainer.
     */
    public boolean blurEnabled = true;
    // 夜间模式模糊
    public boolean nightModeBlurSet = false;
    public boolean nightModeBlur = false;
    // 模糊的类型
    public int blurType = -1;
    // 模糊的view内容
    public boolean blurContentTypeSet = false;
    /**
     * Like blurRadius, blurType and blurWindow, this is only stored by its setter and pushed to
     * the panel when the uiMode changes with blur enabled.
     */
    public int blurContentType = 0;
    // 模糊半径
    public int blurRadius = -1;
    public boolean blurWindow = false;
    /**
     * Created with no explicit Looper, so it posts to the constructing thread; used to release
     * refresh-rate requests after a delay.
     */
    public final Handler handler = new Handler();
    /**
     * Bridges behavior events to the views and effects owned here; the behavior calls it as the
     * panel slides, changes state or asks to be dismissed.
     */
    public VBottomSheetBehavior.BottomSheetCallback behaviorCallback = new VBottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onBottomDividerChanged(boolean showVBar) {
            // Shows the bottom divider only when the behavior asks for it, and leaves it alone
            // while visibilityLocked is set.
            super.onBottomDividerChanged(showVBar);
            if (bottomDividerView != null && !visibilityLocked) {
                bottomDividerView.setVisibility(showVBar ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onTitleDividerChanged(boolean showVBar) {
            // The divider is shown only when requested and the title is not a blurred liquid
            // header; otherwise INVISIBLE keeps its space so the layout does not jump.
            if (titleDividerView != null && !visibilityLocked) {
                if (showVBar && (headerContainer == null || !blurEnabled || !AiosUtils.isLiquidStyle(themeContext))) {
                    titleDividerView.setVisibility(View.VISIBLE);
                    return;
                }
                titleDividerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onHandleBarChanged(View view, boolean show) {
            if (dragHandleBar != null) {
                if (show && !focusSuppressed) {
                    dragHandleBar.setVisibility(View.VISIBLE);
                    dragHandleBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!talkbackFocusRequested) {
                                return;
                            }
                            dragHandleBar.requestFocus();
                            dragHandleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        }
                    }, 600L);
                    return;
                }
                dragHandleBar.setVisibility(View.INVISIBLE);
                if (titleTextView != null) {
                    titleTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!talkbackFocusRequested) {
                                return;
                            }
                            titleTextView.requestFocus();
                            titleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        }
                    }, 500L);
                }
            }
        }

        @Override
        public void onSlide(View bottomSheetView, float slideOffset, int top, int rtop) {
            if (miroZoHelper.isSlideEffectEnabled() && bottomSheetView instanceof VCustomRoundRectLayout
                    && sheetBehavior != null) {
                ((VCustomRoundRectLayout) bottomSheetView)
                        .setFloatingGlassMaterial(sheetBehavior.getFloatingRadius(top), true);
            }
            updateMiroZoEnable();
            VBottomSheet.this.slideOffset = slideOffset;
            // 回弹阶段也需要使用弹簧更新缩放
            driveSettle(slideOffset);
            if (contentTranslationView != null) {
                // Example with expanded offset 100 and collapsed offset 600: top 300 gives
                // translation -200, any top past 600 is held at -500, and any top at or above 100
                // gives 0.
                if (top > VBottomSheet.this.getBehavior().getExpandedOffset() && top <= VBottomSheet.this.getBehavior().collapsedOffset) {
                    contentTranslationView.setTranslationY(VBottomSheet.this.getBehavior().getExpandedOffset() - top);
                } else if (top > VBottomSheet.this.getBehavior().collapsedOffset) {
                    contentTranslationView.setTranslationY(VBottomSheet.this.getBehavior().getExpandedOffset() - VBottomSheet.this.getBehavior().collapsedOffset);
                } else {
                    contentTranslationView.setTranslationY(0);
                }
            }
        }

        @Override
        public void onDismissRequested() {
            resetMiroZo();
            if (hintHelper != null && hintHelper.isShowing()) {
                hintHelper.dismiss();
            }
            VBottomSheet.this.getBehavior().setDragging(false);
            if (hoverEnabled) {
                hoverManager.setHoverEnabled(false);
            }
            VBottomSheet.this.animateDimOut();
        }

        @Override
        public void onStateChange(View bottomSheetView, int newState) {
            // 1 为拖动状态
            setLiquidDeformSuppressedBySheetDrag(newState == 1);
            if (miroZoHelper.isStateEffectEnabled(newState) && bottomSheetView instanceof VCustomRoundRectLayout
                    && sheetBehavior != null) {
                ((VCustomRoundRectLayout) bottomSheetView)
                        .updateFloatingGlassMaterial(sheetBehavior.isViewVisible(bottomSheetView));
            }
            // cancel() asks the behavior for state 5, so reaching it here calls cancel() again,
            // which then hides the views unless keepVisible holds them for a running dim exit.
            if (newState == 5) {
                VBottomSheet.this.cancel();
            }
            VBottomSheet.this.onStateChanged(newState);
            updateMiroZoEnable();
            if (dragHandleBar != null) {
                dragHandleBar.setState(newState);
            }
            if (hoverEnabled && hoverManager != null) {
                // A drag turns hover off and returns early, so hover is pointed back at the handle
                // bar and refreshed only after the drag ends.
                if (newState == 1) {
                    hoverManager.setHoverEnabled(false);
                    return;
                }
                if (dragHandleBar != null) {
                    hoverManager.setTarget(dragHandleBar);
                }
                hoverManager.refresh();
            }
        }
    };
    /**
     * Read when the delayed focus tasks in onHandleBarChanged run, not when they are posted.
     */
    public boolean talkbackFocusRequested = true;
    /**
     * baseContext is the context passed in; themeContext is the one used for inflation, strings
     * and colors, and may be a resource-mapped wrapper of it.
     */
    public Context baseContext;
    public Context themeContext;
    /**
     * Collects content, title, icons and listeners from the setters until addContent and
     * applyThemeColors consume them.
     */
    public SheetItemConfig contentConfig;
    /**
     * Bound to this view in the constructor; it reports through onBindResponsive and
     * onResponsiveLayout and receives each configuration change first.
     */
    public ResponsiveController configurationHelper;
    // 记录上一次的UIMode
    public int lastUiMode;

    /**
     * Each shorter constructor passes defaults to the next, ending in the four-argument one.
     */
    public VBottomSheet(@NonNull Context context) {
        this(context, null);
    }

    public VBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The sheet starts GONE; the isolate-resource check picks between loading the isolate map into
     * the given context and using a mapped wrapper as themeContext; lastUiMode is seeded so the
     * first configuration change is compared against the starting uiMode.
     */
    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LogUtils.debug(TAG, "new instance");
        baseContext = context;
        useIsolateResources = ContextUtils.shouldUseIsolateResources(context);
        if (useIsolateResources) {
            themeContext = context;
            ResMapManager.byRomVer(themeContext).loadIsolateResourceXml(R.xml.resmap_isolate_sheet);
        } else {
            themeContext = ResMapManager.byRomVer(context);
        }
        contentScrollUnderTitle = AiosUtils.isLiquidStyle(context);
        contentConfig = new SheetItemConfig();
        setVisibility(View.GONE);
        configurationHelper = new ResponsiveController();
        configurationHelper.bind(this);
        lastUiMode = context.getResources().getConfiguration().uiMode;
    }

    /**
     * Inflating through themeContext makes inflated layouts resolve mapped resources.
     */
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(themeContext);
    }

    /**
     * Only when dark style is forced on a light system does this build a fresh night-mode
     * configuration context on each call, by clearing the night bits and setting
     * UI_MODE_NIGHT_YES, and map it the same way as the constructor; otherwise the theme resources
     * are returned.
     */
    private Resources getPanelResources() {
        if (forceDarkStyle && !VThemeIconUtils.isNightMode(themeContext)) {
            Configuration nightConfig = new Configuration(themeContext.getResources().getConfiguration());
            nightConfig.uiMode = (nightConfig.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
            Context nightContext = baseContext.createConfigurationContext(nightConfig);
            if (useIsolateResources) {
                ResMapManager.byRomVer(nightContext).loadIsolateResourceXml(R.xml.resmap_isolate_sheet);
            } else {
                nightContext = ResMapManager.byRomVer(nightContext);
            }
            return nightContext.getResources();
        }
        return themeContext.getResources();
    }

    /**
     * Falls back from the title layout to the toolbar and then to the subtitle view, which may
     * itself be null.
     */
    private View getTitleTouchRoot() {
        if (titleLayout != null) {
            return titleLayout;
        }
        if (contentConfig != null && contentConfig.toolBar != null) {
            return contentConfig.toolBar;
        }
        if (contentConfig != null) {
            return contentConfig.subTitleView;
        }
        return null;
    }

    /**
     * Applied immediately only if the title layout already exists; otherwise the flag is just
     * stored.
     */
    public void setHideTitleLayout(boolean hide) {
        titleLayoutHidden = hide;
        if (titleLayout != null) {
            titleLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 是否支持分屏处理
     */
    public void setSupportSplit() {
        supportSplit = true;
    }

    /**
     * 设置触屏响应动画，是否具有弹性效果
     */
    public void setNeedEffect(boolean needeffect) {
        effectEnabled = needeffect;
    }

    /**
     * 设置关闭按钮的样式
     *
     * @param icon 指定符号编码
     */
    public void setCloseSympolBtn(
            int icon, IconStyle style, IconFontFamily fontFamily) {
        contentConfig.closeSymbol = icon;
        contentConfig.closeSymbolStyle = style;
        contentConfig.closeSymbolFont = fontFamily;
    }

    /**
     * 设置触屏形变动画，是否需要中间变大动画
     */
    public void setNeedPressBig(boolean needPressBig) {
        pressBigEnabled = needPressBig;
    }

    public void setOutsideTouchable() {
        outsideTouchable = true;
    }

    /**
     * 设置点击外部是否dismiss.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (cancel && !cancelable) {
            setCancelable(true);
        }
        canceledOnTouchOutside = cancel;
        canceledOnTouchOutsideSet = true;
    }

    /**
     * Does nothing before the behavior exists, since it does not call getBehavior.
     */
    public void setPadCenterMode(boolean isCenterMode) {
        if (sheetBehavior != null) {
            sheetBehavior.setFullscreenEnabled(isCenterMode);
        }
    }

    /**
     * 设置是否需要请求talkback焦点
     */
    public void setRequestTalkbackFirstFocuse(boolean setViewRequestFocus) {
        talkbackFocusRequested = setViewRequestFocus;
    }

    public void setCancelReturnListener(VBottomSheetDialog.SheetStateListener onReturnListener) {
    }

    public void setCancelReturn(boolean isReturn) {
        cancelReturn = isReturn;
    }

    public void setImage(int imageRes) {
        contentConfig.imageRes = imageRes;
    }

    public void setImage(Drawable imageDrawable) {
        contentConfig.imageDrawable = imageDrawable;
    }

    // 使用布局
    public void setContentView(@LayoutRes int layoutId) {
        // A layout id of 0 is ignored; the coordinator is passed only for layout parameters and is
        // still null if the container has not been built.
        if (layoutId != 0) {
            contentConfig.contentView = getLayoutInflater().inflate(layoutId,
                    coordinator, false);
        }
    }

    public void setContentView(View contentView) {
        contentConfig.contentView = contentView;
    }

    public void setContentView(View contentView, ViewGroup.LayoutParams layoutParams) {
        contentConfig.contentView = contentView;
        contentConfig.contentLayoutParams = layoutParams;
    }

    public void setVToolBar(View toolBar) {
        contentConfig.toolBar = toolBar;
    }

    public void setTitleView(View titleView) {
        titleViewSet = true;
        contentConfig.titleView = titleView;
    }

    public void setSubTitleView(View subTitleView) {
        titleViewSet = true;
        contentConfig.subTitleView = subTitleView;
    }

    public void setTitle(int title) {
        contentConfig.title = themeContext.getString(title);
    }

    public void setTitle(String title) {
        contentConfig.title = title;
    }

    public void setTitle(int title, int titleAlign) {
        contentConfig.title = themeContext.getString(title);
        contentConfig.titleAlign = titleAlign;
    }

    public void setTitle(String title, int titleAlign) {
        contentConfig.title = title;
        contentConfig.titleAlign = titleAlign;
    }

    public void setTitleType(int type) {
        titleType = type;
    }

    /**
     * 描述
     */
    public void setDescription(int description) {
        contentConfig.description = themeContext.getString(description);
    }

    public void setDescription(String description) {
        contentConfig.description = description;
    }

    public void setMainBtn(int icon, View.OnClickListener listener) {
        contentConfig.mainIcon = icon;
        contentConfig.mainListener = listener;
    }

    public void setMainBtn(Drawable background, View.OnClickListener listener) {
        contentConfig.mainDrawable = background;
        contentConfig.mainListener = listener;
    }

    public void setMainBtn(int symbol, IconStyle style, IconFontFamily fontFamily, int fallbackRes,
                           View.OnClickListener listener) {
        contentConfig.mainSymbol = symbol;
        contentConfig.mainSymbolStyle = style;
        contentConfig.mainSymbolFont = fontFamily;
        contentConfig.mainSymbolRes = fallbackRes;
        contentConfig.mainListener = listener;
    }

    public void setSecondaryBtn(int icon, View.OnClickListener listener) {
        contentConfig.secondaryIcon = icon;
        contentConfig.secondaryListener = listener;
    }

    public void setSecondaryBtn(Drawable background, View.OnClickListener listener) {
        contentConfig.secondaryDrawable = background;
        contentConfig.secondaryListener = listener;
    }

    public void setSecondaryBtn(int symbol, IconStyle style, IconFontFamily fontFamily, int fallbackRes,
                                View.OnClickListener listener) {
        contentConfig.secondarySymbol = symbol;
        contentConfig.secondarySymbolStyle = style;
        contentConfig.secondarySymbolFont = fontFamily;
        contentConfig.secondarySymbolRes = fallbackRes;
        contentConfig.secondaryListener = listener;
    }

    public void setSheetActionButton(CharSequence leftText, CharSequence rightText, View.OnClickListener leftListener,
                                     View.OnClickListener rightListener) {
        // Each call inflates a fresh button layout and replaces any earlier one; with bold text
        // the labels use 16 sp at weight 700, otherwise 17 sp at weight 500.
        bottomButtonView = getLayoutInflater().inflate(
                R.layout.torviria_sheet_bottom_button_rom16_0, null);
        leftButton = bottomButtonView.findViewById(R.id.sheet_dialog_button_left);
        rightButton = bottomButtonView.findViewById(R.id.sheet_dialog_button_right);
        bottomDividerView = bottomButtonView.findViewById(R.id.vsheet_divider);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, SheetUtils.isBoldText() ? 16 : 17);
        DeviceTypeUtils.setTextWeight(leftButton.getButtonTextView(), SheetUtils.isBoldText() ? 700 : 500);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, SheetUtils.isBoldText() ? 16 : 17);
        DeviceTypeUtils.setTextWeight(rightButton.getButtonTextView(), SheetUtils.isBoldText() ? 700 : 500);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(leftListener);
        rightButton.setOnClickListener(rightListener);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        bottomButtonVisible = true;
    }

    /**
     * Only the left button is set up; setBottomButtonWidth(-1) then sizes it from the screen
     * width.
     */
    public void setSheetActionButton(CharSequence buttonText, View.OnClickListener leftListener) {
        bottomButtonView = getLayoutInflater().inflate(
                R.layout.torviria_sheet_bottom_button_rom16_0, null);
        leftButton = bottomButtonView.findViewById(R.id.sheet_dialog_button_left);
        bottomDividerView = bottomButtonView.findViewById(R.id.vsheet_divider);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, SheetUtils.isBoldText() ? 16 : 17);
        DeviceTypeUtils.setTextWeight(leftButton.getButtonTextView(), SheetUtils.isBoldText() ? 700 : 500);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(leftListener);
        leftButton.setText(buttonText);
        setBottomButtonWidth(-1);
        bottomButtonVisible = true;
    }

    public void setBottomButtonView(View bottomButtonView) {
        this.bottomButtonView = bottomButtonView;
        bottomButtonVisible = true;
    }

    /**
     * The right button is set up only when rightListener is non-null; an icon id of 0 leaves a
     * button without an icon, and the left label may wrap to two lines.
     */
    public void setSheetIconButton(CharSequence leftText, int leftIcon, View.OnClickListener leftListener,
                                   CharSequence rightText, int rightIcon, View.OnClickListener rightListener) {
        bottomButtonView = getLayoutInflater().inflate(
                R.layout.torviria_sheeticon_bottom_button_rom16_0, null);
        leftButton = bottomButtonView.findViewById(R.id.sheet_dialog_button_left);
        rightButton = bottomButtonView.findViewById(R.id.sheet_dialog_button_right);
        bottomDividerView = bottomButtonView.findViewById(R.id.vsheet_divider);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, SheetUtils.isBoldText() ? 16 : 17);
        DeviceTypeUtils.setTextWeight(leftButton.getButtonTextView(), SheetUtils.isBoldText() ? 700 : 500);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(leftListener);
        leftButton.setText(leftText);
        if (leftIcon != 0) {
            leftButton.setIcon(leftIcon);
        }
        leftButton.setMaxLines(2);
        bottomButtonVisible = true;

        if (rightListener != null) {
            rightButton.setText(rightText);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(rightListener);
            if (rightIcon != 0) {
                rightButton.setIcon(rightIcon);
            }
        }
    }

    /**
     * Same rules as the horizontal icon buttons, but with the vertical layout and the left button
     * sized from the screen width.
     */
    public void setSheetVertivalIconButton(CharSequence leftText, int leftIcon, View.OnClickListener leftListener,
                                           CharSequence rightText, int rightIcon, View.OnClickListener rightListener) {

        bottomButtonView = getLayoutInflater().inflate(
                R.layout.torviria_sheeticon_vertical_bottom_button_rom16_0, null);

        leftButton = bottomButtonView.findViewById(R.id.sheet_dialog_button_left);
        rightButton = bottomButtonView.findViewById(R.id.sheet_dialog_button_right);
        bottomDividerView = bottomButtonView.findViewById(R.id.vsheet_divider);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, SheetUtils.isBoldText() ? 16 : 17);
        DeviceTypeUtils.setTextWeight(leftButton.getButtonTextView(), SheetUtils.isBoldText() ? 700 : 500);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(leftListener);
        leftButton.setText(leftText);
        setBottomButtonWidth(-1);
        if (leftIcon != 0) {
            leftButton.setIcon(leftIcon);
        }
        leftButton.setMaxLines(2);
        bottomButtonVisible = true;

        if (rightListener != null) {
            rightButton.setText(rightText);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(rightListener);
            if (rightIcon != 0) {
                rightButton.setIcon(rightIcon);
            }
        }

    }

    /**
     * Single icon button sized from the screen width; an icon id of 0 leaves the text only.
     */
    public void setSheetIconOneButton(CharSequence leftText, int leftIcon, View.OnClickListener leftListener) {
        bottomButtonView = getLayoutInflater().inflate(
                R.layout.torviria_sheeticon_bottom_single_button_rom16_0, null);
        leftButton = bottomButtonView.findViewById(R.id.sheet_dialog_button_left);
        bottomDividerView = bottomButtonView.findViewById(R.id.vsheet_divider);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, SheetUtils.isBoldText() ? 16 : 17);
        DeviceTypeUtils.setTextWeight(leftButton.getButtonTextView(), SheetUtils.isBoldText() ? 700 : 500);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(leftListener);
        setBottomButtonWidth(-1);
        leftButton.setText(leftText);
        if (leftIcon != 0) {
            leftButton.setIcon(leftIcon);
        }
        leftButton.setMaxLines(2);
        bottomButtonVisible = true;
    }

    /**
     * Input -1 means the screen width, anything else is in dp; the button's parent must use
     * LinearLayout params or the cast throws.
     */
    private void setBottomButtonWidth(int max) {
        if (max == -1) {
            max = DeviceUtils.getScreenWidth(themeContext);
        } else {
            max = DensityUtils2.dp2Px(themeContext, max);
        }
        if (leftButton != null) {
            int maxW = max - ResourceUtils.getDimensionPixelSize(themeContext, R.dimen.torviria_sheet_button_maxwidth_Land_rom14_0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
            // With max the available width and D the landscape max-width dimension: if max - D is
            // over 96 dp the width is D, if it is over 24 dp the width is max - 96 dp, otherwise
            // max - 48 dp; the right button copies the width and weight.
            if (maxW > DensityUtils2.dp2Px(themeContext, 96f)) {
                layoutParams.width = ResourceUtils.getDimensionPixelSize(themeContext, R.dimen.torviria_sheet_button_maxwidth_Land_rom14_0);
            } else if (maxW > DensityUtils2.dp2Px(themeContext, 24f)) {
                layoutParams.width = max - DensityUtils2.dp2Px(themeContext, 96f);
            } else {
                layoutParams.width = max - DensityUtils2.dp2Px(themeContext, 48f);
            }
            leftButton.setLayoutParams(layoutParams);

            if (rightButton != null) {
                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
                rightParams.width = layoutParams.width;
                rightParams.weight = layoutParams.weight;
                rightButton.setLayoutParams(rightParams);
            }
        }
    }

    /**
     * Builds the panel if needed and clears its night-mode override before the background goes on
     * the panel, not on this outer view.
     */
    public void setBackgroundDrawable(BitmapDrawable drawable) {
        if (bottomSheet == null) {
            ensureContainer();
        }
        applyNightMode(bottomSheet, 0);
        bottomSheet.setBackground(drawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (bottomSheet == null) {
            ensureContainer();
        }
        applyNightMode(bottomSheet, 0);
        bottomSheet.setBackground(drawable);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (bottomSheet == null) {
            ensureContainer();
        }
        applyNightMode(bottomSheet, 0);
        bottomSheet.setBackgroundColor(color);
    }

    public void setBackgroundCardStyle(boolean cardStyle) {
        backgroundCardStyle = cardStyle;
    }

    /**
     * 设置半透明背景
     */
    public void setDimEnabled() {
        dimEnabled = true;
    }

    /**
     * 设置dim的进度，0表示全透明，1表示正常dim
     */
    public void setDimProgress(float progress) {
        // Alpha = min(255, base * 256 * clamp(progress, 0, 1)); e.g. dark base 0.6 at progress 0.5
        // gives 76, and light base 0.3 at progress 1 gives 76; any progress of 0 or less also
        // clears dimEnabled.
        if(dimDrawable == null||coordinator == null){
            return;
        }
        if (dimInAnimator != null && dimInAnimator.isRunning()) {
            dimInAnimator.cancel();
        }
        if (dimExitAnimator != null && dimExitAnimator.isRunning()) {
            dimExitAnimator.cancel();
        }
        dimEnabled = progress > 0f;
        float baseAlpha = followSystemDarkMode || forceDarkStyle ? (isDarkMode() ? 0.6f : 0.3f) : dimAlphaFactor;
        dimAlpha = Math.min(255, (int) (baseAlpha * 256f * Math.max(0f, Math.min(1f, progress))));
        dimDrawable.setAlpha(dimAlpha);
        coordinator.invalidate();
    }

    /**
     * Animates from the current alpha to factor * 256 over 300 ms, e.g. 0.6 gives 153, so an
     * interrupted exit resumes from where it stopped.
     */
    public final void animateDimIn() {
        if (dimInAnimator != null && dimInAnimator.isRunning()) {
            dimInAnimator.cancel();
        }
        float targetFactor = followSystemDarkMode || forceDarkStyle ? (isDarkMode() ? 0.6f : 0.3f) : dimAlphaFactor;
        dimInAnimator = ValueAnimator.ofInt(dimAlpha, (int) (targetFactor * 256f));
        dimInAnimator.setDuration(300);
        dimInAnimator
                .setInterpolator(
                        new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        dimInAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        dimAlpha = (Integer) animation.getAnimatedValue();
                        dimDrawable.setAlpha(
                                dimAlpha);
                    }
                });
        dimInAnimator.start();
    }

    /**
     * Only a dim that is enabled fades out; keepVisible holds off cancel() from hiding the sheet
     * until the fade ends, and the end handler then runs cancel() if the sheet is still visible.
     */
    public void animateDimOut() {
        // 如果正在退出动画中，则跳过
        if (dimExitAnimator != null && dimExitAnimator.isRunning()) {
            return;
        }
        // 取消正在运行的入场动画
        if (dimInAnimator != null && dimInAnimator.isRunning()) {
            dimInAnimator.cancel();
        }

        if (dimEnabled) {
            dimExitAnimator = ValueAnimator.ofInt(dimAlpha, 0);
            dimExitAnimator.setDuration(300);
            dimExitAnimator
                    .setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
            dimExitAnimator
                    .addUpdateListener(
                            new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    dimAlpha = (Integer) dimExitAnimator.getAnimatedValue();
                                    dimDrawable.setAlpha(dimAlpha);
                                }
                            });
            dimExitAnimator.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 标志dim的动画正在进行
                            keepVisible = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            keepVisible = false;
                            // 动画结束时，如果VSheet仍在显示，则收起
                            if (isShowing()) {
                                VBottomSheet.this.cancel();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    });
            dimExitAnimator.start();
        }
    }

    /**
     * Stops the behavior from tracking the previous header before addContent replaces it.
     */
    public final void clearBehaviorContent() {
        if (behaviorContentView == null) {
            return;
        }
        getBehavior().untrackView(behaviorContentView);
        behaviorContentView = null;
    }

    /**
     * 设置是否需要按钮点按发光效果,默认是使用此效果
     */
    public void setTounchLightEnable(boolean needtouchlight){
        if(bottomSheet == null){
            ensureContainer();
        }
        // The choice is stored before being pushed, so updateMiroZoEnable keeps it when it
        // recomputes the glow later.
        miroZoEnabled = needtouchlight;
        bottomSheet.setTounchLightEnable(needtouchlight);
    }

    public void setMiroZoEnableCallback(@Nullable MiroZoEnableCallback callback) {
        // Recomputes the glow state right away.
        updateMiroZoEnable();
    }

    public void setShadowEffect(boolean showShadow) {
        if (bottomSheet == null) {
            ensureContainer();
        }
        bottomSheet.setShadowEffect(showShadow);
    }

    /**
     * 设置VSheet是否跟随系统配置的圆角
     */
    public void setFollowSystemRadius(boolean follow) {
        // getBehavior builds the container if needed, so the panel exists by the time the radius
        // flag reaches it.
        followSystemRadius = follow;
        getBehavior().setUseLegacyPadding(follow);
        if (bottomSheet == null) {
            ensureContainer();
        }
        bottomSheet.setFollowSystemRadius(follow);
    }

    /**
     * 高度设置
     */
    public void setMaxHeight(@Px int maxheight) {
        // Goes straight to the behavior if it exists; otherwise it waits in maxHeight until
        // ensureContainer creates the behavior.
        if (sheetBehavior != null) {
            sheetBehavior.setMaxHeight(maxheight);
        } else {
            maxHeight = maxheight;
        }
    }

    /**
     * 设置关闭按钮的点击事件.
     */
    public void setCloseButtonClickListener(final View.OnClickListener closeButtonListener) {
        // Wires the listener only if the close button already exists; after the caller's listener
        // runs, the sheet is cancelled if it is still visible.
        if (closeButton != null) {
            closeButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeButtonListener.onClick(v);
                            if (VBottomSheet.this.getVisibility() == View.VISIBLE) {
                                VBottomSheet.this.cancel();
                            }
                        }
                    });
        }
    }

    /**
     * The cast means the resource must be a VectorDrawable; the color is remembered so later theme
     * passes reapply it.
     */
    public void setCloseButtonColor(int color) {
        if (closeButton != null) {
            Drawable drawable = (VectorDrawable) themeContext.getResources()
                    .getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0);
            if (drawable != null) {
                drawable.setTint(color);
                closeButton.setBackground(drawable);
                closeButtonTinted = true;
                closeButtonColor = color;
            }
        }
    }

    public void setContentScrollUnderTitleEnabled(boolean enabled) {
        contentScrollUnderTitle = enabled;
    }

    /**
     * If the panel exists, blur is turned off and the background cleared at once; the color itself
     * is painted only when the uiMode next changes.
     */
    public void setCustomBackgroundColor(int color) {
        customBackground = true;
        customBackgroundColor = color;
        if (bottomSheet != null) {
            bottomSheet.setBlurEnable(false);
            bottomSheet.setBackground(new ColorDrawable(0));
        }
    }

    @NonNull
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        // Never returns null while inflation works, because it builds the container on first use.
        if (sheetBehavior == null) {
            ensureContainer();
        }
        return sheetBehavior;
    }

    public VCustomRoundRectLayout getBottomSheet() {
        return bottomSheet;
    }

    public VHotspotButton getCloseBtn() {
        return closeButton;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public VSheetHandleBar getDragHandleBar() {
        return dragHandleBar;
    }

    public int getHandleBarHeightDp() {
        return handleBarHeightDp;
    }

    public HoverEffectHelper getHoverManager() {
        return hoverManager;
    }

    public VHotspotButton getMainBtn() {
        return mainButton;
    }

    public VHotspotButton getSecondaryBtn() {
        return secondaryButton;
    }

    public VDivider getTitleDividerView() {
        return titleDividerView;
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public View getTouchOutSide() {
        return touchOutsideView;
    }

    public void setScaleForShadow(float scaleX, float scaleY) {
        if (bottomSheet != null) {
            bottomSheet.setScaleForShadow(scaleX, scaleY);
        }
    }

    /**
     * Follows the visibility of this outer view, not of the panel.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * True whenever dark style is forced, whatever the system mode.
     */
    public final boolean isDarkMode() {
        return forceDarkStyle || VThemeIconUtils.isNightMode(themeContext);
    }

    /**
     * Requires the split option, flag 1 present and a flag set equal to exactly 128; any null
     * state returns false.
     */
    public final boolean isSplitLayout(ResponsiveState state) {
        if (!supportSplit) {
            return false;
        }
        return state != null && state.hasFlag(1) && state.getFlags() == 128;
    }

    /**
     * Pushes the value only when it differs from the last one pushed, and only when a liquid
     * delegate exists.
     */
    private void setLiquidDeformSuppressedBySheetDrag(boolean suppressed) {
        LiquidDelegate controller = liquidEffect;
        if (controller != null && liquidDeformSuppressed !=
                suppressed) {
            liquidDeformSuppressed =
                    suppressed;
            controller.setDeformSuppressed(suppressed);
        }
    }

    /**
     * True right after a drag ended, or during state-1 dragging with a non-zero layout type while
     * the panel top is at or above the expanded offset.
     */
    public final boolean isLiquidDeformActiveNow() {
        boolean ended = dragEnded;
        boolean active = false;
        if (sheetDragging &&
                sheetBehavior != null && bottomSheet !=
                null && sheetBehavior.getState() == 1 &&
                sheetBehavior.getLayoutType() != 0 &&
                bottomSheet.getTop() <= sheetBehavior.getExpandedOffset()) {

            active = true;
        }
        return ended ||
                active;
    }

    /**
     * Clears pressed state on all three header buttons when a gesture finishes, after the event
     * has gone through the normal dispatch.
     */
    public final void updateHotspotButtons(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (closeButton != null) {
                closeButton.resetPressed();
            }
            if (mainButton != null) {
                mainButton.resetPressed();
            }
            if (secondaryButton != null) {
                secondaryButton.resetPressed();
            }
        }
    }

    /**
     * getBehavior builds the container if needed before the view is tracked.
     */
    public final void setBehaviorContent(View view) {
        behaviorContentView = view;
        getBehavior().trackView(view);
    }

    /**
     * Rebuilds content only when no wrapper exists yet, scroll-under-title is on, a title and
     * content are set, and the wrapper is asked for or the content has become scrollable.
     */
    public final void refreshContentLayout() {
        if (zalriNixHelper != null || !contentScrollUnderTitle || titleLayout == null
                || contentConfig.contentView == null) {
            return;
        }
        if (zalriNixView != null || (zalriNixAutoUpdate && SheetLayout
                .isScrollable(contentConfig.contentView))) {
            addContent(contentConfig.contentView, contentConfig.contentLayoutParams);
        }
    }

    /**
     * Moves the title layout and toolbar from their current parents into a new RelativeLayout
     * inside a fresh TitleBlurLayout; the field is replaced on every call, and the minimum title
     * height is used when there is neither a custom title nor a toolbar.
     */
    public final TitleBlurLayout createHeaderContainer() {
        RelativeLayout titleContainer = new RelativeLayout(getContext());
        titleContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (titleLayout != null) {
            RelativeLayout.LayoutParams params = TitleBlurLayout.toRelativeLayoutParams(titleLayout);
            if (titleLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) titleLayout.getParent()).removeView(titleLayout);
            }
            titleContainer.addView(titleLayout, params);
        }
        if (contentConfig.toolBar != null) {
            RelativeLayout.LayoutParams params = TitleBlurLayout.toRelativeLayoutParams(contentConfig.toolBar);
            if (contentConfig.toolBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentConfig.toolBar.getParent()).removeView(contentConfig.toolBar);
            }
            titleContainer.addView(contentConfig.toolBar, params);
        }
        headerContainer = new TitleBlurLayout(getContext());
        if (titleGradientOverlayColor != null) {
            headerContainer.setBlurColor(titleGradientOverlayColor);
        }
        headerContainer.setTitleMinimumHeight(!titleViewSet && contentConfig.toolBar == null);
        headerContainer.setBlurEnabled(blurEnabled);
        if (zalriNixAlphaSet && !zalriNixAutoUpdate) {
            headerContainer.onDrag(zalriNixAlpha);
        }
        headerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerContainer.addView(titleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerContainer;
    }

    /**
     * Rebuilds the panel from scratch: untracks the old header, releases any wrapper and removes
     * all children; it needs the container to exist already.
     */
    public final void addContent(View content, ViewGroup.LayoutParams params) {
        clearBehaviorContent();
        if (zalriNixHelper != null) {
            zalriNixHelper.release();
            zalriNixHelper = null;
        }
        bottomSheet.removeAllViews();
        // 内容可滚动时，内容滚动到标题栏下方
        if(contentScrollUnderTitle&&titleLayout!=null&&(zalriNixView!=null||zalriNixAutoUpdate&&SheetLayout.isScrollable(content))){
            TitleBlurLayout headerContainer = createHeaderContainer();
            zalriNixHelper = new SheetLayout(getContext());
            zalriNixHelper.setContent(content,params,zalriNixView, zalriNixSecondView, zalriNixAutoUpdate);
            zalriNixHelper.setHeader(headerContainer);
            setBehaviorContent(headerContainer);
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            bottomSheet.addView(zalriNixHelper, scrollParams);
            attachBottomButton();
            return;
        }
        if (titleLayout != null || contentConfig.toolBar != null) {
            TitleBlurLayout headerContainer = createHeaderContainer();
            bottomSheet.addView(headerContainer);
        }
        // Without params the content fills the remaining height by weight; LinearLayout params are
        // forced to full width, and a zero height with zero weight gets weight 1 so the content
        // does not collapse to nothing.
        if(params == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            bottomSheet.addView(content, layoutParams);
        } else {
            if(params instanceof LinearLayout.LayoutParams){
                ((LinearLayout.LayoutParams) params).width = LinearLayout.LayoutParams.MATCH_PARENT;
                if(((LinearLayout.LayoutParams) params).height == 0 && ((LinearLayout.LayoutParams) params).weight == 0){
                    ((LinearLayout.LayoutParams) params).weight = 1.0f;
                }
            }
            bottomSheet.addView(content, params);
        }
        attachBottomButton();
    }

    /**
     * The button view is taken off its old parent first, since adding a view that still has a
     * parent throws IllegalStateException.
     */
    public final void attachBottomButton() {
        if (bottomButtonView != null && bottomButtonVisible) {
                    if (bottomButtonView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) bottomButtonView.getParent()).removeView(bottomButtonView);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    bottomSheet.addView(bottomButtonView, layoutParams);
        }
    }

    @Override
    public void onBindResponsive(ResponsiveState state) {
        responsiveState = state;
        if (sheetBehavior != null) {
            sheetBehavior.bindResponsiveState(state);
        }
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState state, boolean layoutChanged) {
        responsiveState = state;
        if (sheetBehavior != null) {
            sheetBehavior.bindResponsiveState(state);
        }
        if (titleLayout == null) {
            return;
        }
        if (isSplitLayout(state)) {
            if (titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
            }
            if (descriptionTextView != null) {
                descriptionTextView.setVisibility(View.GONE);
            }
        } else {
            if (titleTextView != null) {
                titleTextView.setVisibility(View.VISIBLE);
            }
            if (descriptionTextView != null) {
                descriptionTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface ReleaseAnimListener {
    }

    public interface DividerVisibilityListener {
    }

    public void setDividerVisibilityListener(DividerVisibilityListener listener) {
    }

    public void setOnReleaseAnimListener(@Nullable ReleaseAnimListener listener) {
    }

    /**
     * Inflation and behavior setup run once, but every later call still resets the dim alpha to 0
     * and installs the grid, color and clip listeners again.
     */
    public final FrameLayout ensureContainer() {
        if (container == null) {
            container = (FrameLayout) View.inflate(getContext(),
                    R.layout.torviria_sheet_container_rom14_0, this);
            coordinator = (CoordinatorLayout) container.findViewById(R.id.coordinator);
            bottomSheet = (VCustomRoundRectLayout) container
                    .findViewById(R.id.design_bottom_sheet);
            if (floatingMaterialListener != null) {
                bottomSheet.addFloatingListener(floatingMaterialListener);
            }
            bottomSheet.setMiroZoRequestOfferEvents(true);
            bottomSheet.setClipToOutline(true);
            bottomSheet.setOutlineSpotShadowColor(getPanelResources().getColor(
                    R.color.torviria_sheet_shadow_color_rom14_0));
            sheetBehavior = VBottomSheetBehavior.getBehavior2(
                    bottomSheet);
            sheetBehavior.addCallback(behaviorCallback);
            sheetBehavior.setHideable(cancelable);
            sheetBehavior.setMaxHeight(maxHeight);
            // A peek height of -1 is the same value setDragMode uses for modes other than 1 and 2.
            sheetBehavior.setPeekHeight(-1);
            if (responsiveState != null) {
                sheetBehavior.bindResponsiveState(responsiveState);
            }
            sheetBehavior.setSaveFlags(0);
        }
        dimDrawable.setAlpha(0);
        coordinator.setBackground(dimDrawable);
        bottomSheet.setGridRuleListener(new VCustomRoundRectLayout.GridRuleListener() {
            @Override
            public void onGridRuleChanged(GridOperation operation) {
                VBottomSheet.this.getBehavior().setWindowState(operation);
            }
        });
        bottomSheet.setOnDynamicColorChangeListener(new VCustomRoundRectLayout.DynamicColorListener() {
            @Override
            public void onDynamicColorChanged(boolean isAutoDarkMode, int color) {
                if (titleTextView != null) {
                    VBottomSheet.this.applyThemeColors(themeContext.getResources(), color);
                }
            }
        });
        sheetBehavior.setClipListener(
                new VBottomSheetBehavior.OnClipChangeListener() {
                    @Override
                    public void onClipChanged(boolean clip) {
                        pendingLiquidState = clip;
                    }
                });
        return container;
    }

    /**
     * Glow stays on only if the caller allows it, the behavior is not in wide-screen mode and the
     * panel counts as visible.
     */
    public final void updateMiroZoEnable() {
        if (bottomSheet != null && sheetBehavior != null) {
            boolean enableTouch = miroZoEnabled && !sheetBehavior.isWideScreen() && sheetBehavior.isViewVisible(bottomSheet);
            bottomSheet.setTounchLightEnable(enableTouch);
        }
    }

    public final void resetMiroZo() {
        miroZoHelper.reset(bottomSheet);
    }

    /**
     * Applies only without layout info or when the grid layout is 2; the threshold sits 15 dp
     * above the minimum peek offset.
     */
    public final boolean checkSlideBeyondThreshold() {
        if (sheetBehavior == null) {
            return false;
        }
        ResponsiveState state = responsiveState;
        if (state != null) {
            GridLayoutInfo gridLayoutInfo = state.layoutInfo;
            if (gridLayoutInfo != null && gridLayoutInfo.getLayout() != 2) {
                return false;
            }
        }
        int collapsedOffset = sheetBehavior.collapsedOffset;
        int dragThreshold =
                sheetBehavior.getMinPeekOffset() - DensityUtils2.dp2Px(themeContext, 15f);
        // 可拖动总距离
        int collapsedToExpandedDistance =
                collapsedOffset - sheetBehavior.getExpandedOffset();
        if (collapsedToExpandedDistance == 0) return false;

        // 阈值对应的进度（0=collapsed, 1=expanded）
        float thresholdProgress =
                (float) (collapsedOffset - dragThreshold) / (collapsedToExpandedDistance);
        if (Float.isNaN(thresholdProgress)) return false;

        return slideOffset > thresholdProgress;
    }

    public void cancel() {
        // Glow and dragging are reset before the re-entrancy check, so even a blocked call stops
        // the drag.
        resetMiroZo();
        if (sheetBehavior != null) {
            sheetBehavior.setDragging(false);
        }
        if (cancelInProgress) return;
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "vsheet cancel");
        }
        VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
        // In center mode the panel plays an exit animation and the dim fades over 250 ms; only
        // when the animation ends is the panel hidden, state 4 sent and this view set GONE.
        if ((behavior != null && behavior.isCenterMode()) && bottomSheet != null && bottomSheet.getVisibility() == View.VISIBLE) {
            if (AiosUtils.getRomVersion() >= 15.0F && Build.VERSION.SDK_INT >= 35) {
                final long requestId = RefreshRateUtils.requestRefreshRate("Animation", "VSheetExit for SystemAnimation", -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG, "RefreshRateRequester result =" + requestId);
                }
                // A result of -1 means nothing was granted, so no release is scheduled; otherwise
                // the request is released 650 ms later.
                if (requestId != -1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RefreshRateUtils.releaseRefreshRate(requestId);
                        }
                    }, 650);
                }
            }
            if (hoverEnabled && hoverManager != null) {
                hoverManager.setHoverEnabled(false);
            }
            Animation animation1 = AnimationUtils.loadAnimation(themeContext, R.anim.torviria_vsheet_center_exit);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    VBottomSheet.this.bottomSheet.setVisibility(View.INVISIBLE);
                    VBottomSheet.this.getBehavior().dispatchOnStateSync(4);
                    VBottomSheet.this.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            bottomSheet.startAnimation(animation1);
            if (dimEnabled && dimDrawable != null) {
                dimExitAnimator = ValueAnimator.ofInt(dimAlpha, 0);
                dimExitAnimator.setDuration(250);
                dimExitAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
                dimExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        dimAlpha = (Integer) dimExitAnimator.getAnimatedValue();
                        dimDrawable.setAlpha(dimAlpha);
                    }
                });
                dimExitAnimator.start();
            }
            refreshBehavior();
            return;
        }
        if (AiosUtils.getRomVersion() >= 15.0F && Build.VERSION.SDK_INT >= 35) {
            final long requestId = RefreshRateUtils.requestRefreshRate("Animation", "VSheetExit for SystemAnimation", -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "RefreshRateRequester result =" + requestId);
            }
            if (requestId != -1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRateUtils.releaseRefreshRate(requestId);
                    }
                }, 650);
            }
        }
        // Outside center mode, the first call asks the behavior to hide; a later call when the
        // state is already 5 hides the views at once unless a dim exit is still running.
        if (behavior.state != 5) {
            behavior.setState(5);
        } else if(!keepVisible){
            bottomSheet.setVisibility(View.INVISIBLE);
            getBehavior().dispatchOnStateSync(4);
            setVisibility(View.GONE);
        }
        refreshBehavior();
    }

    public final void refreshBehavior(){
        if(sheetBehavior != null){
            sheetBehavior.refreshLayoutMetrics();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_SCROLL) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (outsideTouchable) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        configurationHelper.onConfigurationChanged(newConfig);
        LiquidDelegate controller = liquidEffect;
        if (controller != null && controller.getDeformer() != null) {
            liquidEffect.getDeformer().setOverrideCenter(Float.NaN, Float.NaN);
        }
        if(DisplayModeUtils.isSupported()){
            getBehavior().setDisplayMode(newConfig.screenWidthDp);
        }
        // Bouncy liquid motion is considered only outside wide screen and when clipping is pending
        // or the layout type is 0; otherwise the standard variant is applied.
        if(!getBehavior().isWideScreen() && (pendingLiquidState || getBehavior().getLayoutType() == 0)){
            updateLiquidVariant(true);
        }else{
            updateLiquidVariant(false);
        }

        if(bottomSheet!=null){
            bottomSheet.post(updateRunnable);
            postRefresh();
        }

        int newuimode = newConfig.uiMode;
        // Only a real uiMode change with follow mode on replays the panel background, stored blur
        // settings, custom color and text colors.
        if(followSystemDarkMode && lastUiMode != newuimode){
            lastUiMode = newuimode;
            Resources themeResource = themeContext.getResources();
            if(bottomSheet != null){
                bottomSheet.applyBackground();
                if(blurEnabled){
                    if(nightModeBlurSet){
                        bottomSheet.setBlurNightMode(nightModeBlur);
                    }
                    if(blurContentTypeSet){
                        bottomSheet.setBlurContentType(blurContentType);
                    }
                    bottomSheet.setBlurWindow(blurWindow);
                    bottomSheet.setBlurType(blurType);
                    bottomSheet.setBlurRadius(blurRadius);
                }
                if(customBackground){
                    bottomSheet.setBackground(new ColorDrawable(customBackgroundColor));
                }
            }
            applyThemeColors(themeResource, -1);
        }
        if (bottomSheet != null) {
            bottomSheet.setBlurEnable(blurEnabled);
        }
        getBehavior().applyTextStyle(titleTextView, descriptionTextView);
    }

    @Override
    public void onDetachedFromWindow() {
        if (sheetBehavior != null) {
            sheetBehavior.setDragging(false);
        }
        super.onDetachedFromWindow();
        if (bottomSheet != null) {
            bottomSheet.removeCallbacks(refreshRunnable);
        }
        refreshBehavior();
        if (bottomSheet != null) {
            ViewCleanUtils.release(bottomSheet);
        }
    }

    /**
     * Needs API 33 or higher; the anchor is the panel's center across and half of the height for
     * the state, e.g. a peek height of 300 in state 4 puts it at y 150.
     */
    public final void updateLiquidShape(int newState) {
        LiquidDelegate controller = liquidEffect;
        if (controller != null && bottomSheet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final float pivotX = bottomSheet.getWidth() / 2f;
            // 3 展开，4 收起，6 半展开
            float height;
            if (newState == 3) {
                height = bottomSheet.getHeight();
            } else if (newState == 4) {
                height = getBehavior().getPeekHeight();
            } else if (newState == 6) {
                height = getBehavior().getMediumHeight();
            } else {
                height = bottomSheet.getHeight();
            }
            final float pivotY = height / 2f;
            controller.setAnchorProvider(new LiquidDelegate.AnchorProvider() {
                @Override
                public float getAnchorX() {
                    return pivotX;
                }

                @Override
                public float getAnchorY() {
                    return pivotY;
                }
            });
        }
    }

    /**
     * Bottom insets force bouncy motion with the caller's press-big choice; any call with a panel,
     * other than a configuration-change call outside wide screen, gets standard motion without
     * press-big; the rest depend on pending clip and panel visibility.
     */
    public void updateLiquidVariant(boolean isConfigurationChangedCall) {
        LiquidDelegate controller = liquidEffect;
        updateMiroZoEnable();
        if (controller != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if(getBehavior().shouldUseBottomInsets()) {
                controller.setPressBigEnabled(pressBigEnabled);
                controller.setMotionConfig(PopupMotionConfig.bouncy(themeContext));
                return;
            }
            if(bottomSheet!= null && !(isConfigurationChangedCall && !getBehavior().isWideScreen())){
                controller.setPressBigEnabled(false);
                controller.setMotionConfig(PopupMotionConfig.standard(themeContext));
                return;
            }
            controller.setPressBigEnabled(pendingLiquidState&&pressBigEnabled&&sheetBehavior.isViewVisible(bottomSheet));
            if(pendingLiquidState&&sheetBehavior.isViewVisible(bottomSheet)){
                controller.setMotionConfig(PopupMotionConfig.bouncy(themeContext));
            }else {
                controller.setMotionConfig(PopupMotionConfig.standard(themeContext));
            }
        }
    }

    /**
     * Example: previousState 6 and a change to 3 gives lastChangeState 6 and previousState 3;
     * without the change flag only previousState moves.
     */
    public final void updatePreviousState(int state, boolean isChangeState) {
        if (isChangeState) {
            lastChangeState = previousState;
        }
        previousState = state;
    }

    /**
     * Tracks expand (3), half-expand (6) and collapse (4) to set hasChange and retune the liquid
     * effect.
     */
    public final void onStateChanged(int state) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "isChangeState" + state);
        }
        // 判断状态的变化，当前状态是否与上一次的状态一致（3 展开，6 半展开，4 收起）
        if (state == 3) {
            if(dragMode != 0){
                updateLiquidVariant(false);
            }
            updateLiquidShape(state);
            // An expand right after a collapse counts only if the state seen before was 2;
            // otherwise it returns early, leaving previousState and lastState unchanged.
            if (previousState == 4 && lastState != 2) {
                return;
            }
            if (state != previousState && previousState != 0) {
                setHasChange(true);
                updatePreviousState(state, true);
            } else {
                updatePreviousState(state, false);
            }
        } else if (state == 6) {
            updateLiquidVariant(true);
            updateLiquidShape(state);
            // Only a move from collapsed to half-expanded counts as a change; a move from any
            // other state clears the flag but still records the change.
            if (state != previousState && previousState == 4 && previousState != 0) {
                setHasChange(true);
                updatePreviousState(state, true);
            } else if (state != previousState) {
                setHasChange(false);
                updatePreviousState(state, true);
            } else {
                updatePreviousState(state, false);
            }
        } else if (state == 4) {
            updateLiquidVariant(true);
            updateLiquidShape(state);
            setHasChange(false);
            updatePreviousState(state, true);
        }
        lastState = state;
    }

    public boolean getHasChange() {
        return hasChange;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    public int getLastChangeState() {
        return lastChangeState;
    }

    public void setFooterView(View view) {
        contentConfig.footerView = view;
    }

    /**
     * Pushes the value to the behavior only when it actually changes.
     */
    public void setCancelable(boolean cancelable) {
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (sheetBehavior != null) {
                sheetBehavior.setHideable(cancelable);
            }
        }
    }

    public void setState(int state) {
        getBehavior().setState(state);
    }

    public ImageView getTitleImageView() {
        return titleImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getDescriptionTextView() {
        return descriptionTextView;
    }

    public VButton getLeftButton(){
        if(leftButton !=  null){
            return leftButton;
        }else {
            return null;
        }
    }

    public VButton getRightButton(){
        if(rightButton !=  null){
            return rightButton;
        }else {
            return null;
        }
    }

    /**
     * 设置dim状态，true表示展示dim，false表示不展示
     * @param canShow true:展示dim;false:不展示dim
     */
    public void setDimStatus(boolean canShow){
        // The flag is stored even when the views are missing; the dim animates in at once if
        // entrance animation is off or the panel is already visible, otherwise it is left at 0 for
        // the entrance to raise.
        dimEnabled = canShow;
        if(dimDrawable == null || coordinator == null){
            return;
        }
        if(canShow){
            boolean isShow = bottomSheet != null && bottomSheet.getVisibility() == View.VISIBLE;
            if(!enterAnimEnabled||isShow){
                // 启动dim进入动画
                animateDimIn();
            }else {
                dimDrawable.setAlpha(0);
            }
        }else {
            dimDrawable.setAlpha(0);
        }
    }

    /**
     * Mode 1 sets a 150 dp peek, mode 2 sets the same peek and turns fitToContents off, and any
     * other mode resets the peek to -1.
     */
    public void setDragMode(int mode) {
        dragMode = mode;
        getBehavior().setDragMode(mode);
        if (mode != 1) {
            if (mode != 2) {
                getBehavior().setPeekHeight(-1);
                return;
            }
            getBehavior().setPeekHeight(DensityUtils2.dp2Px(themeContext, 150.0F));
            getBehavior().setFitToContents(false);
            return;
        }
        getBehavior().setPeekHeight(DensityUtils2.dp2Px(themeContext, 150.0F));
    }

    /**
     * VSheet是否支持拖动
     */
    public void setDraggable(boolean draggable) {
        getBehavior().setDraggable(draggable);
    }

    public void setFullStyle(boolean fullStyle) {
        getBehavior().setAnimationsDisabled(fullStyle);
    }

    public void setEnterAnimEnabled(boolean enterAnimEnabled) {
        this.enterAnimEnabled = enterAnimEnabled;
    }

    public void setFollowSystemDarkMode(boolean follow) {
        followSystemDarkMode = follow;
    }

    /**
     * Returns early on the same value; forcing dark turns off system following, forces night blur
     * and sets the night bits in lastUiMode, then recolors each existing view.
     */
    public void setForceDarkStyle(boolean forceDark) {
        if (forceDarkStyle == forceDark) {
            return;
        }
        forceDarkStyle = forceDark;
        if (forceDark) {
            followSystemDarkMode = false;
            nightModeBlurSet = true;
            nightModeBlur = true;
            lastUiMode = (lastUiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
            if (bottomSheet != null) {
                bottomSheet.setDarkWidget(true);
                bottomSheet.setBlurNightMode(true);
                bottomSheet.applyBackground();
                bottomSheet.setOutlineSpotShadowColor(getPanelResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            }
            if (closeButton != null) {
                applyNightMode(closeButton, 1);
            }
            if (mainButton != null) {
                applyNightMode(mainButton, 1);
            }
            if (secondaryButton != null) {
                applyNightMode(secondaryButton, 1);
            }
            if (titleTextView != null) {
                applyNightMode(titleTextView, 1);
            }
            if (titleImageView != null) {
                applyNightMode(titleImageView, 1);
            }
            if (descriptionTextView != null) {
                applyNightMode(descriptionTextView, 1);
            }
            applyThemeColors(themeContext.getResources(), -1);
            return;
        }
        // Turning it off restores system following and reseeds lastUiMode from the current theme
        // configuration.
        followSystemDarkMode = true;
        nightModeBlurSet = false;
        nightModeBlur = false;
        lastUiMode = themeContext.getResources().getConfiguration().uiMode;
        if (bottomSheet != null) {
            bottomSheet.setDarkWidget(false);
            bottomSheet.setBlurNightMode(false);
            bottomSheet.applyBackground();
            bottomSheet.setOutlineSpotShadowColor(themeContext.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
        }
        if (closeButton != null) {
            applyNightMode(closeButton, 0);
        }
        if (mainButton != null) {
            applyNightMode(mainButton, 0);
        }
        if (secondaryButton != null) {
            applyNightMode(secondaryButton, 0);
        }
        if (titleTextView != null) {
            applyNightMode(titleTextView, 0);
        }
        if (titleImageView != null) {
            applyNightMode(titleImageView, 0);
        }
        if (descriptionTextView != null) {
            applyNightMode(descriptionTextView, 0);
        }
        applyThemeColors(themeContext.getResources(), -1);
    }

    /**
     * Stored only; the panel receives it on the next uiMode change.
     */
    public void setNightModeBlur(boolean nightBlur) {
        nightModeBlurSet = true;
        nightModeBlur = nightBlur;
    }

    public void setBlurContentType(int contentType) {
        blurContentTypeSet = true;
        blurContentType = contentType;
    }

    /**
     * Unlike the other blur options, this is applied to the header and panel immediately.
     */
    public void setBlurEnable(boolean enable) {
        blurEnabled = enable;
        if (headerContainer != null) {
            headerContainer.setBlurEnabled(enable);
        }
        if (bottomSheet != null) {
            bottomSheet.setBlurEnable(blurEnabled);
        }
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    public void setBlurType(int type) {
        blurType = type;
    }

    public void setBlurWindow(boolean window) {
        blurWindow = window;
    }

    /**
     * The old listener is removed from the panel before it is replaced, so at most one stays
     * registered from this setter.
     */
    public void setOnFloatingMaterialProgressListener(@Nullable FloatingMaterialProgressListener listener) {
        if (bottomSheet != null && floatingMaterialListener != null) {
            bottomSheet.removeFloatingListener(floatingMaterialListener);
        }
        floatingMaterialListener = listener;
        if (bottomSheet != null && listener != null) {
            bottomSheet.addFloatingListener(listener);
        }
    }

    /**
     * A fixed alpha turns off automatic updates, so SheetLayout no longer overrides it.
     */
    public void setZalriNixAlpha(float alpha) {
        zalriNixAlpha = alpha;
        zalriNixAlphaSet = true;
        setZalriNixAutoUpdateEnabled(false);
        if (headerContainer != null) {
            headerContainer.onDrag(alpha);
        }
    }

    public void setZalriNixAutoUpdateEnabled(boolean enabled) {
        zalriNixAutoUpdate = enabled;
        if (zalriNixHelper != null) {
            zalriNixHelper.setAutoUpdateEnabled(enabled);
        }
    }

    public void setZalriNixViews(@Nullable View view, @Nullable View secondView) {
        zalriNixView = view;
        zalriNixSecondView = secondView;
        if (zalriNixHelper != null) {
            zalriNixHelper.setZalriNixViews(view, secondView);
        }
    }

    public void setTitleGradientOverlayColor(int color) {
        titleGradientOverlayColor = color;
        if (headerContainer != null) {
            headerContainer.setBlurColor(color);
        }
    }

    public final void applyNightMode(View view, int mode) {
        ViewUtils.setNightMode(view, mode);
    }

    /**
     * Liquid style uses a fixed 38 dp icon; otherwise the larger side plus 6 dp, e.g. a 24 by 20
     * symbol gives 30 dp; no size means the icon is left as it is.
     */
    public final void applySymbolIconSize(VHotspotButton button, int symbol, IconStyle style) {
        SizeF size = FontSymbolHelper.getSymbolSize(symbol, style.getSize(), style.getWght());
        if (size != null) {
            ViewGroup.LayoutParams layoutParams = button.getButtonIcon().getLayoutParams();
            if (AiosUtils.isLiquidStyle(themeContext)) {
                layoutParams.width = DensityUtils2.dp2Px(themeContext, 38.0F);
                layoutParams.height = DensityUtils2.dp2Px(themeContext, 38.0F);
            } else {
                float iconSize = Math.max(size.getWidth(), size.getHeight()) + 6.0F;
                layoutParams.width = DensityUtils2.dp2Px(themeContext, iconSize);
                layoutParams.height = DensityUtils2.dp2Px(themeContext, iconSize);
            }
            button.getButtonIcon().setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses a font symbol when the helper is available, has the symbol and reports a version above
     * 1, otherwise a fallback drawable; a color of 0 applies the symbol without a tint.
     */
    public void setSymbolIcon(VHotspotButton button, int symbol, IconStyle style, IconFontFamily fontFamily,
                              int fallbackRes, int color, Resources resources) {
        try {
            if (FontSymbolHelper.isAvailable() && FontSymbolHelper.hasSymbol(symbol) && FontSymbolHelper.getVersion() > 1) {
                applySymbolIconSize(button, symbol, style);
                if (color != 0) {
                    FontSymbolHelper.getInstance().apply(button, new FontSymbolHelper.Builder().setSymbol(symbol)
                            .setStyle(style).setFontFamily(fontFamily).setEnabled(true).setColor(0, color)
                            .setGravity(0).setFallbackRes(fallbackRes).setEnabled(true));
                    return;
                }
                FontSymbolHelper.getInstance().apply(button, new FontSymbolHelper.Builder().setSymbol(symbol)
                        .setStyle(style).setFontFamily(fontFamily).setEnabled(true).setGravity(0)
                        .setFallbackRes(fallbackRes));
                return;
            }
            if (ContextUtils.shouldUseIsolateResources(themeContext)) {
                Drawable drawable = resources.getDrawable(fallbackRes);
                int colorId = ContextUtils.getIdentifier(themeContext, "text_menu_color", "color", "vivo");
                if (colorId != 0 && drawable != null) {
                    drawable.setTint(themeContext.getResources().getColor(colorId));
                }
                button.setBackground(drawable);
                return;
            }
            button.setBackground(resources.getDrawable(fallbackRes));
        } catch (NoClassDefFoundError e) {
        }
    }

    /**
     * A color of -1 means no override, so per-view theme or system colors are used; in the system
     * color list, entry 5 colors the title and icons and entry 11 the description.
     */
    public final void applyThemeColors(Resources resources, int color) {
        Resources panelResources = getPanelResources();
        int closeIconColor;
        // The close icon color stays 0 in light mode, which makes setSymbolIcon apply symbols
        // without a tint.
        if (isDarkMode()) {
            closeIconColor = panelResources.getColor(R.color.torviria_sheet_close_icon_color_rom15_0);
        } else {
            closeIconColor = 0;
        }
        int[] systemColors = bottomSheet != null ? bottomSheet.getSystemColorList() : null;
        boolean useSystemColor = !useIsolateResources && VThemeIconUtils.isSystemColorListValid(systemColors);
        if (titleTextView != null) {
            if (useSystemColor && systemColors[5] != 0) {
                titleTextView.setTextColor(color != -1 ? color : systemColors[5]);
            } else {
                int colorId = ContextUtils.getThemeColorId(themeContext, R.color.torviria_sheet_text_title_color_rom14_0,
                        useIsolateResources, "text_menu_color");
                titleTextView.setTextColor(color != -1 ? color : panelResources.getColor(colorId));
            }
        }
        if (descriptionTextView != null) {
            if (useSystemColor && systemColors[11] != 0) {
                descriptionTextView.setTextColor(color != -1 ? color : systemColors[11]);
            } else if (!useIsolateResources && (SheetUtils.useFos15Style(themeContext) || SheetUtils.useRom15Style(themeContext))) {
                descriptionTextView.setTextColor(color != -1 ? color
                        : panelResources.getColor(R.color.torviria_sheet_text_description_talkback_color_rom15_0));
            } else {
                int colorId = ContextUtils.getThemeColorId(themeContext, R.color.torviria_sheet_text_description_color_rom14_0,
                        useIsolateResources, "text_menu_color");
                descriptionTextView.setTextColor(color != -1 ? color : panelResources.getColor(colorId));
            }
        }
        if (dragHandleBar != null) {
            if (SheetUtils.isRomStyle(themeContext)) {
                dragHandleBar.setBackground(panelResources.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
            } else {
                dragHandleBar.setBackground(panelResources.getDrawable(R.drawable.torviria_sheet_handle_bar_fos15_0));
            }
        }
        if (closeButton != null) {
            // A stored close tint wins over an override color, and both win over the style-based
            // choice of icon.
            if (closeButtonTinted) {
                setCloseButtonColor(closeButtonColor);
            } else if (color != -1) {
                setCloseButtonColor(color);
            } else if (SheetUtils.isRomStyle(themeContext)) {
                int exitIcon;
                if (SheetUtils.isBoldText() && AiosUtils.getSystemRomVersion(themeContext) <= 14.0F && DeviceUtils.isPhone()) {
                    exitIcon = R.drawable.torviria_sheet_exit_rom14_0;
                } else if (SheetUtils.useRom15Style(themeContext)) {
                    exitIcon = R.drawable.torviria_sheet_exit_rom15_0;
                    ViewGroup.LayoutParams layoutParams = closeButton.getButtonIcon().getLayoutParams();
                    if (DeviceUtils.isPad()) {
                        layoutParams.width = DensityUtils2.dp2Px(themeContext, 22.0F);
                        layoutParams.height = DensityUtils2.dp2Px(themeContext, 22.0F);
                    } else {
                        layoutParams.width = DensityUtils2.dp2Px(themeContext, 30.0F);
                        layoutParams.height = DensityUtils2.dp2Px(themeContext, 30.0F);
                    }
                    closeButton.getButtonIcon().setLayoutParams(layoutParams);
                } else {
                    exitIcon = R.drawable.torviria_sheet_exit_rom15_0;
                }
                if (useIsolateResources) {
                    Drawable drawable = panelResources.getDrawable(exitIcon);
                    int colorId = ContextUtils.getThemeColorId(themeContext, 0, useIsolateResources, "text_menu_color");
                    if (colorId != 0 && drawable != null) {
                        drawable.setTint(resources.getColor(colorId));
                    }
                    closeButton.setBackground(drawable);
                } else if (useSystemColor && systemColors[5] != 0) {
                    Drawable drawable = panelResources.getDrawable(exitIcon);
                    drawable.setTint(systemColors[5]);
                    closeButton.setBackground(drawable);
                } else if (AiosUtils.isSymbolIconSupported(themeContext) && !DeviceUtils.isPad()) {
                    if (contentConfig.closeSymbol != 0) {
                        setSymbolIcon(closeButton, contentConfig.closeSymbol, contentConfig.closeSymbolStyle,
                                contentConfig.closeSymbolFont, exitIcon, closeIconColor, panelResources);
                    } else {
                        setSymbolIcon(closeButton, 1060978, IconStyle.VTOOLBAR_ICON_SLIDE, IconFontFamily.ICON_G2,
                                exitIcon, closeIconColor, panelResources);
                    }
                } else {
                    closeButton.setBackground(panelResources.getDrawable(exitIcon));
                }
            } else {
                Drawable drawable = panelResources.getDrawable(SheetUtils.useFos15Style(themeContext)
                        ? R.drawable.torviria_sheet_exit_fos15_0 : R.drawable.torviria_sheet_exit_fos14_0);
                if (useSystemColor && systemColors[5] != 0) {
                    drawable.setTint(systemColors[5]);
                }
                closeButton.setBackground(drawable);
            }
        }
        if (mainButton != null) {
            if (contentConfig.mainIcon != 0) {
                mainButton.setBackground(panelResources.getDrawable(contentConfig.mainIcon));
            } else if (contentConfig.mainSymbol != 0 && contentConfig.mainSymbolRes != 0) {
                if (useIsolateResources) {
                    mainButton.setBackground(panelResources.getDrawable(contentConfig.mainSymbolRes));
                } else if (color != -1) {
                    Drawable drawable = panelResources.getDrawable(contentConfig.mainSymbolRes);
                    drawable.setTint(color);
                    mainButton.setBackground(drawable);
                } else if (useSystemColor && systemColors[5] != 0) {
                    Drawable drawable = panelResources.getDrawable(contentConfig.mainSymbolRes);
                    drawable.setTint(systemColors[5]);
                    mainButton.setBackground(drawable);
                } else if (AiosUtils.isSymbolIconSupported(themeContext)) {
                    setSymbolIcon(mainButton, contentConfig.mainSymbol, contentConfig.mainSymbolStyle,
                            contentConfig.mainSymbolFont, contentConfig.mainSymbolRes, closeIconColor, panelResources);
                } else {
                    mainButton.setBackground(panelResources.getDrawable(contentConfig.mainSymbolRes));
                }
            }
        }
        if (secondaryButton != null) {
            // The secondary button is handled last, so its early returns skip nothing else.
            if (contentConfig.secondaryIcon != 0) {
                secondaryButton.setBackground(panelResources.getDrawable(contentConfig.secondaryIcon));
                return;
            }
            if (contentConfig.secondarySymbol != 0 && contentConfig.secondarySymbolRes != 0) {
                if (useIsolateResources) {
                    secondaryButton.setBackground(panelResources.getDrawable(contentConfig.secondarySymbolRes));
                    return;
                }
                if (color != -1) {
                    Drawable drawable = panelResources.getDrawable(contentConfig.secondarySymbolRes);
                    drawable.setTint(color);
                    secondaryButton.setBackground(drawable);
                    return;
                }
                if (useSystemColor && systemColors[5] != 0) {
                    Drawable drawable = panelResources.getDrawable(contentConfig.secondarySymbolRes);
                    drawable.setTint(systemColors[5]);
                    secondaryButton.setBackground(drawable);
                    return;
                }
                if (AiosUtils.isSymbolIconSupported(themeContext)) {
                    setSymbolIcon(secondaryButton, contentConfig.secondarySymbol, contentConfig.secondarySymbolStyle,
                            contentConfig.secondarySymbolFont, contentConfig.secondarySymbolRes, closeIconColor,
                            panelResources);
                    return;
                }
                secondaryButton.setBackground(panelResources.getDrawable(contentConfig.secondarySymbolRes));
            }
        }
    }

    // BottomSheet 触摸事件分发，处理液态效果与交互
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, motion splitting is turned off for the title area before any other
        // handling.
        if (ev != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            MotionSplitUtils.disableMotionSplitting(getTitleTouchRoot());
        }
        if(touchPassThrough){
            return super.dispatchTouchEvent(ev);
        }
        if(sheetBehavior != null && sheetBehavior.shouldPassTouchEvent()){
            return super.dispatchTouchEvent(ev);
        }
        // Only pointer-class sources reach the hover helper, and only while the behavior does not
        // suppress hover.
        if(hoverEnabled &&!getBehavior().isHoverSuppressed()&&(ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0){
            switch(ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hoverManager.onTouchEvent(ev);
                    break;
            }
        }

        LiquidDelegate controller = liquidEffect;
        if (controller != null && bottomSheet != null) {
            int action = ev.getActionMasked();
            // A new gesture clears the drag flags and suppresses deformation until a move shows
            // the panel itself being dragged.
            if (action == MotionEvent.ACTION_DOWN) {
                sheetDragging = false;
                dragEnded = false;
                touchStartY = ev.getRawY();
                setLiquidDeformSuppressedBySheetDrag(true);
            } else if (action == MotionEvent.ACTION_MOVE && sheetBehavior != null && sheetBehavior.getState() == 1) {
                boolean isExpandTop = bottomSheet.getTop() <= sheetBehavior.getExpandedOffset();
                boolean dragUp = !Float.isNaN(touchStartY) && ev.getRawY() < touchStartY;
                // The panel counts as dragged when its top is above the expanded offset, or at the
                // top while the finger moves up; a zero layout type never sets sheetDragging.
                boolean shouldDragBS = bottomSheet.getTop() < sheetBehavior.getExpandedOffset() || (isExpandTop && dragUp);
                if (shouldDragBS && sheetBehavior.getLayoutType() != 0) {
                    sheetDragging = true;
                }
                setLiquidDeformSuppressedBySheetDrag(!shouldDragBS);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragEnded = sheetDragging;
            }
            // touchStartY holds the previous move's position, so dragUp compares against the last
            // event rather than the first touch.
            if (action == MotionEvent.ACTION_MOVE) {
                touchStartY = ev.getRawY();
            }
            if (action == MotionEvent.ACTION_DOWN) {
                if(hoverEnabled){
                    int[] location = new int[2];
                    bottomSheet.getLocationOnScreen(location);
                    touchRect.set(location[0], location[1],
                            location[0] + bottomSheet.getWidth(),
                            location[1] + bottomSheet.getHeight());
                }else {
                    bottomSheet.getGlobalVisibleRect(touchRect);
                }
                touchInside = touchRect.contains(
                        (int) ev.getRawX(), (int) ev.getRawY());
                touchBlocked =
                        outsideTouchHelper.containsPoint(ev.getRawX(), ev.getRawY());
            }
            if (touchInside && effectEnabled && !touchBlocked) {
                controller.onTouchEvent(ev);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchInside = false;
                touchBlocked = false;
            }
        }
        if (bottomSheet != null) {
            bottomSheet.dispatchMiroZo(ev);
        }
        // Framework dispatch runs after the liquid and glow handling, and its result is returned
        // unchanged.
        boolean result = super.dispatchTouchEvent(ev);
        updateHotspotButtons(ev);
        // Finishing a gesture lifts the suppression and clears the drag state; dragEnded keeps its
        // value until the next ACTION_DOWN.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            outsideTouchHelper.dispatchEvent(ev);
            setLiquidDeformSuppressedBySheetDrag(false);
            sheetDragging = false;
            touchStartY = Float.NaN;
        }
        return result;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Hover enter, move and exit go to the hover helper before the normal dispatch.
        if(hoverEnabled&&!getBehavior().isHoverSuppressed()&&(ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0){
            switch(ev.getAction()){
                case MotionEvent.ACTION_HOVER_ENTER:
                case MotionEvent.ACTION_HOVER_MOVE:
                case MotionEvent.ACTION_HOVER_EXIT:
                    hoverManager.onHoverEvent(ev);
                    break;
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    /**
     * Maps slideOffset from the half-expanded to expanded range onto 0 to 1; e.g. collapsed 1000,
     * half 600, expanded 200 give first 0.5, and slideOffset 0.75 gives 0.5.
     */
    public final float normalizeSlideOffset(float slideOffset) {
        if (sheetBehavior == null) {
            return slideOffset;
        }
        int peekOffset = sheetBehavior.collapsedOffset;
        int midPeekOffset = sheetBehavior.halfExpandedOffset;

        int length = peekOffset - sheetBehavior.getExpandedOffset();
        if (length == 0) {
            return 0;
        }
        float mFirstOffset = (float) (peekOffset - midPeekOffset) / length;
        float mSecondOffset = 1- mFirstOffset;
        if (mSecondOffset == 0 || Float.isNaN(mFirstOffset)) {
            return 0;
        }
        float newSlideOffset = (slideOffset - mFirstOffset) / mSecondOffset;
        // Offsets below the half-expanded point, and NaN, clamp to 0, and anything past expanded
        // clamps to 1.
        if (Float.isNaN(newSlideOffset) || newSlideOffset < 0) {
            return 0;
        } else if (newSlideOffset > 1) {
            return 1;
        }
        return newSlideOffset;
    }

    /**
     * Eases the liquid scale back toward 1 as the panel slides past the threshold; e.g. base 1.1
     * at progress 0.4 applies a uniform scale of 1.06.
     */
    public final void driveSettle(float slideOffset) {
        if (liquidEffect == null || bottomSheet == null) {
            return;
        }
        // While the user is not dragging the panel, frames within 50 ms of a spring update are
        // skipped so the spring and the slide do not fight.
        if (!liquidDeformSuppressed &&
                SystemClock.uptimeMillis() - lastUpdateTime < UPDATE_INTERVAL_MS) {
            return;                // 节流
        }
        if (!checkSlideBeyondThreshold()) {
            return;
        }
        float startScale = scaleBase;
        // A base of 1 or less means there is nothing to ease back.
        if (startScale <= 1.0f || Float.isNaN(startScale)
                || Float.isInfinite(startScale)) {
            return;
        }
        float progress = normalizeSlideOffset(slideOffset);
        if (Float.isNaN(progress) || Float.isInfinite(progress)) {
            return;
        }
        float uniformScale = 1.0f + (startScale - 1.0f) * (1.0f - progress);
        if (LogUtils.isDebug) {
            LogUtils.info(TAG, "[LiquidCancel] driveSettle slideOffset=" + slideOffset
                    + " base=" + startScale + " target=" + uniformScale);
        }
        liquidEffect.applyTransform(uniformScale, uniformScale, 0f, 0f,
                bottomSheet.getPivotX(),
                bottomSheet.getPivotY());
    }

    /**
     * Removing before posting keeps at most one refresh queued on the panel.
     */
    public final void postRefresh(){
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.removeCallbacks(refreshRunnable);
        bottomSheet.post(refreshRunnable);
    }

    public boolean getDismissWithAnimation() {
        return dismissWithAnimation;
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    /**
     * The activity is resolved from themeContext.
     */
    @Override
    public Activity getResponsiveSubject() {
        return ColorUtils2.getActivity(themeContext);
    }
}
