/*
 * Builds a privacy-consent page as an abstract FrameLayout. The page has an app header (icon, name
 * and slogan, or an image), a scrolling privacy statement with optional checkboxes, an operation
 * area and a negative/positive button pair. The constructor reads styled attributes and picks an
 * IPrivacyComplianceStrategy, which supplies the layout, theme, button styles, animation, checkbox
 * building and per-state view parameters. It then inflates the layout and binds a
 * ResponsiveController to this view. Responsive callbacks, inset changes and window focus store
 * the current ResponsiveState and route it through applyResponsiveLayout into the strategy. The
 * static isFirstStart and isAnimationEnded flags are shared by every instance and decide whether
 * the appear animation runs and when accessibility is restored.
 */
package com.torviria.widget.privacycompliance;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.FlagUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.SplitUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.WindowUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.GestureUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.privacycompliance.strategy.IPrivacyComplianceStrategy;
import com.torviria.widget.privacycompliance.strategy.PrivacyStrategyFactory;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.privacycompliance.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import motion2.SpringInterpolator3;

import privacy.dialog.PrivacyDialogCallback;
import privacy.dialog.PrivacyDialogDimens;

import grid.ResponsiveController;
import grid.GridContainer;
import grid.GridLayoutInfo;
import grid.GridSystemFactory;
import grid.ResponsiveListener;
import grid.ResponsiveState;

import app.scroll.SpringEffectHelper;

public abstract class VBasePrivacyComplianceView extends FrameLayout implements ResponsiveListener {
    private static final String TAG = "vprivacycompliance_" + "7.0.1.10";
    /**
     * Static, so one value covers every instance in the process. setFinalState clears it unless
     * alwaysStartAnimation is set, and onDetachedFromWindow sets it back to true when
     * forceStartAnimation is set. startAppearAnimation and onAttachedToWindow prepare or run the
     * appear animation only while it is true, unless alwaysStartAnimation overrides the repeat
     * check.
     */
    public static boolean isFirstStart = true; // 是否第一次启动
    /**
     * Static flag written through setAnimationEnd. onWindowFocusChanged restores accessibility
     * only once it is true, and updateScrollLayout switches the buttons' ambient light layer on
     * directly only when it is true. Detaching clears it when forceStartAnimation or
     * alwaysStartAnimation is set.
     */
    public static boolean isAnimationEnded; // 是否动画播放结束
    public static Method cachedReflectMethod;
    public ImageView appImgCenter;
    public LinearLayout appCustomContent;
    /**
     * Navigation bar height in px. setContent seeds it from GestureUtils, and onApplyInsets raises
     * it to the bottom navigation inset when that is larger. getLauncherTaskbarHeight and the
     * bottom-margin code read it, and zero selects the fixed-dimen branches in
     * updateButtonAreaMargin.
     */
    public int mRealNavigationBarHeight;
    public LinearLayout appCustomContentCenter;
    public int mRealStatusBarHeight;
    /**
     * Filled in onApplyInsets from a dimen looked up by name, so it stays 0 until the first insets
     * arrive.
     */
    public int mSplitScreenDragBtnHeight;
    public int mDisplayCutOutHeight;
    public View bottomSpaceNavigationBar;
    public int mTempState;
    public PrivacyDialogCallback privacyCallback;
    public AnimatorSet appearAnimatorSet;
    public Resources mResources;
    public String appCustomContentDescription;
    public View lastPrivacyStateView;  // 最后一个获得无障碍TalkBack焦点的View
    /**
     * Null until the controller delivers a state through onBindResponsive or onResponsiveLayout.
     * isTaskbarMode, shouldDisableGridIndent and applyResponsiveLayout treat null as no state, but
     * computeButtonBottomMargin and updateButtonAreaMargin dereference it and so need it set.
     */
    public ResponsiveState responsiveState;
    public SpringInterpolator3 springInterpolator;
    public RelativeLayout rootLayout;
    public RelativeLayout contentLayout;
    public ScrollView scrollView;
    public LinearLayout appContent;
    public ImageView appIcon;
    public TextView appName;
    public TextView appSlogan;
    public ViewGroup operationArea;
    public boolean needCheckBottom; // 是否需要判断底部，默认为 false
    public ClickableSpanTextView privacyState;
    public ViewGroup privacyContent;
    public LinearLayout checkboxArea;
    public View buttonGradientMask;
    public LinearLayout buttonArea;
    public VButton negativeButton;
    public VButton positiveButton;
    public LinearLayout appCenter;
    public ImageView appIconCenter;
    public boolean isPadSplit;
    public TextView appNameCenter;
    public boolean isLandscapeSplit;
    public TextView appSloganCenter;
    public boolean isTopDocked;
    public LinearLayout privacyStateContent;
    public LinearLayout accessibilityAppContent;
    public TextView emptyBarrier;
    public ImageView appImg;
    public boolean isLargeScreen = false;
    public boolean followSystemColor = true;
    public boolean fitImmersion = false; // 是否需要适配全面屏沉浸模式, false不需要(默认), true需要
    public boolean isFullScreen = false;
    public boolean notImmersion = false;  // 是否为非沉浸式，true为非沉浸式，false为沉浸式，默认为false
    public boolean countStatusBarHeight = true;
    public boolean autoLayout = true;
    public boolean forceStartAnimation = false; // 是否强制运行启动动画
    public boolean alwaysStartAnimation = false;  // 是否每次打开应用都执行启动动画，默认为false
    public boolean noAnimation = false;  // 是否没有启动动画，默认有
    public boolean followEdgeToEdge = true; // 是否跟随系统 edgeToEdge 状态调整底部按钮区域
    public boolean layoutNoLimits = false; // 是否忽略页边距，默认为 false
    public boolean isMultiWindowSupported = false;
    public boolean isNavigationBarAtBottom = true;
    public boolean mIsNightMode = false;
    public boolean ambientLightLayerEnabled = false; // 是否启用环境光层（由内容是否超出滚动区域决定）
    /**
     * Fallback scale factor for getDefaultDisplayDensity, kept when the grid factory reports 0 dpi
     * or throws; the constructor then writes the result back here.
     */
    public float defaultDisplayDensity = 3.0F;
    /**
     * Bottom padding in px given to appCenter while the first-launch animation is pending. It
     * defaults to 40dp unless the start_anim_bottom attribute or setStartAnimBottom supplies
     * another value.
     */
    public int startAnimBottom = 0;
    /**
     * Side margin in px set through setCustomPageMargin; -1 means none. Any other value replaces
     * the computed paddings and widths in setPaddingStartEnd and updateContentLayout, and makes
     * shouldDisableGridIndent return true.
     */
    public int customPageMargin = -1;
    /**
     * Bound to this view at the end of the constructor and fed new configurations from
     * onConfigurationChanged; responsive states reach this view through the ResponsiveListener
     * callbacks.
     */
    public ResponsiveController baseStateManager = new ResponsiveController();
    public float animationScale = 1.0f;
    /**
     * Nothing in this class adds to the list; setCheckboxChecked indexes it directly, so an index
     * outside its size throws IndexOutOfBoundsException.
     */
    public ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();
    /**
     * Collects the name and slogan text, newline-separated, from setAppName and setAppSlogan.
     * announceContentDescription uses it as the accessibility description when no custom header
     * content is shown. Only the constructor clears it, so repeated setter calls append the text
     * again.
     */
    public StringBuilder accessibilityText = new StringBuilder();
    /**
     * One-shot layout listener from setupButtonAreaMaxWidth, kept so a repeat call or
     * onDetachedFromWindow can remove a pending one before it runs.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mButtonAreaMaxWidthListener = null;
    public Context context;
    public AttributeSet attributeSet;
    /**
     * Window width in dp that separates the 4-column grid from the 8-column grid in
     * computeHorizontalPadding.
     */
    public int contentWidthBreakpoint;
    /**
     * Chosen once in the constructor from isLargeScreen and never replaced. Layout resource,
     * theme, button style, animation, checkbox building, colors and per-state view parameters all
     * come from it.
     */
    public IPrivacyComplianceStrategy strategy;
    public boolean isMultiWindowSupportedPlatform;
    public float romVersion;
    public boolean isDomesticStyle;
    public boolean mObserverNavigationBar;
    public boolean mObserverTaskBar;
    public boolean adapterTextSize;
    public float density;
    /**
     * Real display height in px, filled in the constructor from the real metrics. It and
     * smallScreenWidth stay 0 if reading the display fails.
     */
    public int screenHeight;
    public int smallScreenWidth;
    public int checkboxFrameColor;
    // State that the privacy strategies set and read while laying the page out.
    public final List<View> checkBoxes = new ArrayList<>();
    public int mCheckboxTextColor;
    public boolean mFontScaleEnabled = true;
    public boolean mIsDialogStyle;
    public boolean mAdjustContentTopMargin;
    public boolean mIsVRport;
    public boolean mIsSmallWindow;
    public boolean mIsTopBottomSplit;
    public int mWindowHeight;
    public float mSavedFontScale = 1f;
    public ScreenStateHelper mScreenStateHelper;

    public VBasePrivacyComplianceView(Context context) {
        this(context, null);
    }

    public VBasePrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is accepted but the superclass is called with the attributes only. The order of
     * steps matters: the strategy must exist before setContent, and setContent must run before
     * isFullScreenMode, because the overridden getRootView returns the rootLayout that setContent
     * finds.
     */
    public VBasePrivacyComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        this.attributeSet = attrs;
        this.mScreenStateHelper = new ScreenStateHelper(context);
        this.contentWidthBreakpoint = FeatureUtils.useWideBreakpoint() ? 637 : 480;
        // 非 vos7 或系统版本不低于 7.0 时使用新样式策略
        this.isLargeScreen = !CanvasUtils.isVos7() || AiosUtils.getOsVersion(this.context) >= 7.0F;
        // Created before the layout is inflated, because getPrivacyComplianceLayout and
        // getThemedContext both delegate to it.
        this.strategy = PrivacyStrategyFactory.create(this.isLargeScreen);
        // Queries a system feature flag by reflection through CanvasUtils. false is passed to
        // FlagUtils.toBoolean as the default for the result.
        this.isMultiWindowSupportedPlatform = FlagUtils.toBoolean(
            CanvasUtils.invokeStaticMethod("android.util.FtFeature", "isFeatureSupport", new Class[]{String.class},
                new Object[]{"vivo.software.multiwindow.newadvanced"}), false);
        ViewUtils.setComponentVersion(this, "7.0.1.10");
        this.accessibilityText.setLength(0);
        // Runs while the field still holds its initial 3.0, so that value is the fallback when the
        // grid factory gives nothing.
        this.defaultDisplayDensity = this.getDefaultDisplayDensity();
        this.romVersion = AiosUtils.getOsVersion(context);
        this.isDomesticStyle = AiosUtils.isDomesticStyle(this.context);
        // Each attribute falls back to the default shown when it is absent, and the typed array is
        // recycled right after the reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.privacy_compliance_view);
        this.startAnimBottom = typedArray.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom,
            DensityUtils2.dp2px(40.0F));
        this.mObserverNavigationBar = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar, true);
        this.mObserverTaskBar = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_observer_taskBar, false);
        this.adapterTextSize = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size, true);
        this.layoutNoLimits = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_layout_no_limits, false);
        typedArray.recycle();
        // Runs after the attributes are read and before the layout is inflated.
        this.strategy.parseVersionAttr(this);
        this.setContent();
        this.density = this.getResources().getDisplayMetrics().density;
        // Real metrics include the system bars. For example, a 1080×2400 panel at density 3.0
        // gives screenHeight 2400 and smallScreenWidth min(2400, 1080) / 3 = 360 dp. A null
        // activity from getResponsiveSubject throws here and is only logged, leaving both values
        // at 0.
        try {
            Display defaultDisplay = this.getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(metrics);
            this.screenHeight = metrics.heightPixels;
            this.smallScreenWidth = (int)(Math.min(this.screenHeight, metrics.widthPixels) / this.density);
        } catch (Exception e) {
            LogUtils.e(TAG, "get DisplayMetrics error:", e);
        }
        // From here the controller can deliver responsive states. Those states reach
        // applyResponsiveLayout, which returns early while responsiveState is still null.
        this.baseStateManager.bind(this);
        CanvasUtils.setAutoNightModeValue(this.appIcon, 0);
        CanvasUtils.setAutoNightModeValue(this.appIconCenter, 0);
        // Needs rootLayout from setContent, since getRootView is overridden to return it.
        this.isFullScreen = this.isFullScreenMode();
        this.checkboxFrameColor = this.getResources().getColor(R.color.origin_privacy_view_checkbox_frame_color_os_6_0);
        // Grid indent is switched on only when AiosUtils.isDomesticStyle15 reports true; otherwise
        // setGridIndent(false) refreshes the grids of contentLayout and appCenter.
        this.setGridIndent(AiosUtils.isDomesticStyle15(this.context));
    }

    public void setContent() {
        LogUtils.d(TAG, "init");
        VBasePrivacyComplianceView myView = this;
        // Inflated with the strategy's themed context and the strategy's layout resource, then
        // attached so it fills this frame.
        View layout =
            LayoutInflater.from(this.getThemedContext(this.context)).inflate(this.getPrivacyComplianceLayout(), null);
        this.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootLayout = layout.findViewById(R.id.privacy_compliance_root);
        // The descendants stay hidden from accessibility during the appear phase. setFinalState,
        // or window focus after the animation has ended, switches the root to
        // IMPORTANT_FOR_ACCESSIBILITY_YES.
        this.rootLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        this.buttonGradientMask = layout.findViewById(R.id.button_gradient_mask);
        this.buttonArea = layout.findViewById(R.id.buttonArea);
        this.contentLayout = layout.findViewById(R.id.privacy_compliance_content);
        this.scrollView = layout.findViewById(R.id.scrollerContent);
        this.appContent = layout.findViewById(R.id.appContent);
        this.appIcon = layout.findViewById(R.id.appIcon);
        this.appName = layout.findViewById(R.id.appName);
        this.appSlogan = layout.findViewById(R.id.appSlogan);
        this.operationArea = layout.findViewById(R.id.operationArea);
        this.privacyContent = layout.findViewById(R.id.privacyContent);
        this.privacyState = layout.findViewById(R.id.privacyState);
        this.checkboxArea = layout.findViewById(R.id.checkboxArea);
        this.negativeButton = layout.findViewById(R.id.negativeButton);
        this.positiveButton = layout.findViewById(R.id.positiveButton);
        this.appCenter = layout.findViewById(R.id.appCenter);
        this.appIconCenter = layout.findViewById(R.id.appIconCenter);
        this.appNameCenter = layout.findViewById(R.id.appNameCenter);
        this.appSloganCenter = layout.findViewById(R.id.appSloganCenter);
        this.privacyStateContent = layout.findViewById(R.id.privacyStateContent);
        this.accessibilityAppContent = layout.findViewById(R.id.accessibility_app_content);
        this.emptyBarrier = layout.findViewById(R.id.empty_barrier);
        this.appImg = layout.findViewById(R.id.appImag);
        this.appImgCenter = layout.findViewById(R.id.appImagCenter);
        this.appCustomContent = layout.findViewById(R.id.appCustomContent);
        this.appCustomContentCenter = layout.findViewById(R.id.appCustomContentCenter);
        this.bottomSpaceNavigationBar = layout.findViewById(R.id.bottom_space_navigationbar);
        // Color and corner following use followSystemColor as it stands during construction, which
        // is true by default. setFollowSystemColor updates the button colors later but not the
        // corner setting.
        this.positiveButton.setFollowColor(this.followSystemColor);
        this.positiveButton.setFollowFillet(this.followSystemColor);
        this.negativeButton.setFollowFillet(this.followSystemColor);
        // The negative button follows system color only on Vos7 or domestic style, and only while
        // followSystemColor is true.
        this.negativeButton.setFollowColor((CanvasUtils.isVos7() || this.isDomesticStyle) && this.followSystemColor);
        // On a pad with Vos7, both header icons get a fixed square size. The same LayoutParams
        // object is assigned to the two icons, so a later change to one icon's params also affects
        // the other.
        if (DeviceUtils.isPad() && CanvasUtils.isVos7()) {
            int appIconSize = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_app_icon_size_oversea_pad_rom13_5);
            ViewGroup.LayoutParams lp = this.appIcon.getLayoutParams();
            lp.width = (appIconSize);
            lp.height = (appIconSize);
            this.appIcon.setLayoutParams(lp);
            this.appIconCenter.setLayoutParams(lp);
        }
        // Called after the follow flags are set, so the strategy's styling is applied on top of
        // them.
        this.strategy.initButtonStyle(this);
        // The lambdas capture myView, which is this; each click only notifies privacyCallback.
        this.negativeButton.setOnClickListener(t -> myView.onNegativeClick(t));
        this.positiveButton.setOnClickListener(t -> myView.onPositiveClick(t));
        SpringEffectHelper.setSpringEffectInternal(this.context, this.scrollView, true);
        this.scrollView.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
        // Only a VFastScrollView gets the fast scroll bar. Showing it is posted, so it runs later
        // on the UI thread rather than during construction.
        if (this.scrollView instanceof VFastScrollView) {
            ((VFastScrollView)this.scrollView).setScrollBarEnabled(true);
            ((VFastScrollView)this.scrollView).post(() -> myView.showScrollBar());
        }

        // Seeds the height before any insets arrive, because onApplyInsets uses the stored value
        // to decide whether the bar sits at the bottom.
        this.mRealNavigationBarHeight = GestureUtils.getNavigationBarHeight(this.context);
        // Insets go to onApplyInsets, which refreshes the bar and cutout sizes and re-applies the
        // strategy's view params once a state exists.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> myView.onApplyInsets(v, insets));

        if (this.isDomesticStyle) {
            // Tells the framework the button area has no overlapping content, so alpha changes on
            // it can be drawn without an offscreen layer.
            this.buttonArea.forceHasOverlappingRendering(false);
        }

    }

    /**
     * Inflates the layout twice so that each of the two containers gets its own instance, since
     * one view can have only one parent.
     */
    @Deprecated
    public void setAppCustomContentView(int layoutResId) {
        this.setAppCustomContentVisibility(true);
        this.appCustomContent.addView(LayoutInflater.from(this.context).inflate(layoutResId, null));
        this.appCustomContentCenter.addView(LayoutInflater.from(this.context).inflate(layoutResId, null));
    }

    /**
     * Adds the view only to appCustomContent; the centered container is filled separately through
     * setAppCustomContentCenterView.
     */
    @Deprecated
    public void setAppCustomContentView(View view) {
        this.setAppCustomContentVisibility(true);
        this.appCustomContent.addView(view);
    }

    /**
     * Each setAppIcon overload puts the same image on both the normal and the centered header
     * icon. The first-launch state shows the centered header, and setFinalState shows the normal
     * one.
     */
    public void setAppIcon(int resId) {
        this.appIcon.setImageResource(resId);
        this.appIconCenter.setImageResource(resId);
    }

    public void setAppIcon(Bitmap bitmap) {
        this.appIcon.setImageBitmap(bitmap);
        this.appIconCenter.setImageBitmap(bitmap);
    }

    public void setAppIcon(Drawable drawable) {
        this.appIcon.setImageDrawable(drawable);
        this.appIconCenter.setImageDrawable(drawable);
    }

    /**
     * Full screen means both the LAYOUT_FULLSCREEN and LAYOUT_STABLE flags are set. The flags are
     * read from the activity's decor view, or, without an activity, from the window visibility
     * seen through rootLayout.
     */
    private boolean isFullScreenMode() {
        Activity activity = ColorUtils2.getActivity(this.context);
        int systemUiVisibility;
        if (activity == null) {
            systemUiVisibility = this.getRootView().getWindowSystemUiVisibility();
        } else {
            systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        }
        return FlagUtils.hasFlag(systemUiVisibility, SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            && FlagUtils.hasFlag(systemUiVisibility, SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Looks the field up on the object's direct superclass only, not on its own class or on
     * further ancestors. Any failure, including a null object or a missing field, is logged and
     * gives null.
     */
    public static Object getSuperclassFieldValue(Object obj, String fieldName) {
        try {
            Field declaredField = obj.getClass().getSuperclass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField.get(obj);
        } catch (Exception e) {
            LogUtils.e(TAG, "Reflect failed, " + e);
            return null;
        }
    }

    /**
     * Converts the grid factory's density dpi to a scale factor by dividing by 160, so 480 dpi
     * gives 3.0. A result of 0 or an exception keeps the current field value.
     */
    private float getDefaultDisplayDensity() {
        int densityDpi;
        try {
            densityDpi = GridSystemFactory.getDefaultDisplayDensity();
            if (densityDpi == 0) {
                return this.defaultDisplayDensity;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getDefaultDisplayDensity," + e);
            return this.defaultDisplayDensity;
        }
        return densityDpi / 160.0F;
    }

    /**
     * Reads the gravity field from the task info's superclass; a missing or non-Integer value
     * gives 0.
     */
    private static int getMultiWindowGravity(Object taskInfo) {
        Object gravity = getSuperclassFieldValue(taskInfo, "vivoMultiWindowGravity");
        if (gravity instanceof Integer) {
            return (Integer)gravity;
        }
        return 0;
    }

    /**
     * Returns the inflated root layout rather than the window's root view, so callers such as
     * isFullScreenMode get rootLayout.
     */
    @Override
    public RelativeLayout getRootView() {
        return this.rootLayout;
    }

    public LinearLayout getAppContent() {
        return this.appContent;
    }

    @Deprecated
    public LinearLayout getAppCustomContent() {
        return this.appCustomContent;
    }

    @Deprecated
    public LinearLayout getAppCustomContentCenter() {
        return this.appCustomContentCenter;
    }

    public ImageView getAppImg() {
        return this.appImg;
    }

    public ImageView getAppImgCenter() {
        return this.appImgCenter;
    }

    public TextView getAppName() {
        return this.appName;
    }

    public TextView getAppNameCenter() {
        return this.appNameCenter;
    }

    public TextView getAppSlogan() {
        return this.appSlogan;
    }

    public TextView getAppSloganCenter() {
        return this.appSloganCenter;
    }

    public ResponsiveController getBaseStateManager() {
        return this.baseStateManager;
    }

    public LinearLayout getButtonArea() {
        return this.buttonArea;
    }

    public int getCurrentDockedSide() {
        return SplitUtils.getDockedSide(this.context);
    }

    /**
     * Gets the activity task service by reflection, calls getTasks with fixed arguments, and
     * returns the multi-window gravity of the RunningTaskInfo whose taskId matches this activity's
     * task. No activity, no service, a non-list or empty result, no match, or any exception gives
     * -1. A matching task without the gravity field gives 0.
     */
    public int getCurrentTaskVMWGravity() {
        Activity activity = ColorUtils2.getActivity(this.context);
        if (activity == null) {
            return -1;
        } else {
            try {
                int taskId = activity.getTaskId();
                Object iAtmsObject = CanvasUtils.invokeStaticMethod("android.app.ActivityTaskManager", "getService", (Class[])null, (Object[])null);
                if (iAtmsObject == null) {
                    return -1;
                } else {
                    Object obj = CanvasUtils.invokeMethod(iAtmsObject, "getTasks", new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, new Object[]{10, true, false, 0});
                    if (!(obj instanceof List)) {
                        return -1;
                    } else {
                        List<?> taskInfoList = (List<?>)obj;
                        if (taskInfoList.isEmpty()) {
                            return -1;
                        } else {
                            for (Object taskInfo : taskInfoList) {
                                if (taskInfo != null) {
                                    Object fieldObject = CanvasUtils.getFieldValue(taskInfo, "taskId");
                                    if (fieldObject != null && (Integer)fieldObject == taskId && taskInfo instanceof ActivityManager.RunningTaskInfo) {
                                        return getMultiWindowGravity((ActivityManager.RunningTaskInfo)taskInfo);
                                    }
                                }
                            }

                            return -1;
                        }
                    }
                }
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public VButton getNegativeButton() {
        return this.negativeButton;
    }

    public VButton getPositiveButton() {
        return this.positiveButton;
    }

    /** True when the page shares the screen: a pad split, a landscape split or a docked window. */
    public boolean isSplitScreen() {
        return isPadSplit || isLandscapeSplit || isTopDocked;
    }

    /** A dimension of the platform ("status_bar_height"), 0 when it has none. */
    public int getSystemDimensionPixelSize(String name) {
        int id = getResources().getIdentifier(name, "dimen", "android");
        return id != 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Restores the full-screen top margin of the operation area, which the top/bottom split
     * handling changes.
     */
    public void adjustDefaultLayout() {
        ViewGroup.MarginLayoutParams operationLp = (ViewGroup.MarginLayoutParams) this.operationArea.getLayoutParams();
        operationLp.topMargin = PrivacyDialogDimens.getOperationTopMargin(this.context);
        this.operationArea.setLayoutParams(operationLp);
    }

    /**
     * The layout resource comes from the strategy, so each strategy inflates its own view tree
     * with the ids setContent looks up.
     */
    public int getPrivacyComplianceLayout() {
        return this.strategy.getLayoutResId();
    }

    public TextView getPrivacyStateView() {
        return this.privacyState;
    }

    @Override
    public Activity getResponsiveSubject() {
        return ColorUtils2.getActivity(this.context);
    }

    public ScrollView getScrollView() {
        return this.scrollView;
    }

    /**
     * Built on first use and reused afterwards, so every caller of this view shares one
     * interpolator instance with the fixed parameters shown.
     */
    public SpringInterpolator3 getSpringInterpolator() {
        if (null == springInterpolator) {
            springInterpolator = new SpringInterpolator3(0, 1, 0.5f, 0, 1);
            springInterpolator.setIntegerStartVelocity(0);
            springInterpolator.setMinVisibleChange(1.0E-6f);
        }
        return springInterpolator;
    }

    /**
     * Caps the button area's content width at 652dp by centering it with equal left and right
     * padding once layout gives it a width. At density 3.0 the cap is 1956 px: a 2000 px area gets
     * (2000 - 1956) / 2 = 22 px on each side, while a 1500 px area has its side padding cleared.
     * Top and bottom padding are kept.
     */
    public void setupButtonAreaMaxWidth() {
        if (this.buttonArea == null) {
            return;
        }

        final int maxContentWidth = DensityUtils2.dp2px(this.context, 652.0F);
        final View buttonAreaView = this.buttonArea;

        // A pending listener from an earlier call is removed first, so at most one is registered
        // at a time.
        ViewTreeObserver ob = buttonAreaView.getViewTreeObserver();
        if (this.mButtonAreaMaxWidthListener != null && ob.isAlive()) {
            ob.removeOnGlobalLayoutListener(this.mButtonAreaMaxWidthListener);
            this.mButtonAreaMaxWidthListener = null;
        }
        this.mButtonAreaMaxWidthListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The listener removes itself on its first run, so the padding is applied once per
                // call; a later width change needs another call.
                ViewTreeObserver vto = VBasePrivacyComplianceView.this.buttonArea.getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.removeOnGlobalLayoutListener(this);
                }
                VBasePrivacyComplianceView.this.mButtonAreaMaxWidthListener = null;

                // Skips when the area is detached or not yet sized, because a zero width would
                // clear or mis-size the padding.
                if (!VBasePrivacyComplianceView.this.buttonArea.isAttachedToWindow()) {
                    LogUtils.d(VBasePrivacyComplianceView.TAG, "applyButtonAreaMaxWidth: buttonArea is not attached, skip");
                    return;
                }
                int availableWidth = VBasePrivacyComplianceView.this.buttonArea.getWidth();
                if (availableWidth <= 0) {
                    LogUtils.d(VBasePrivacyComplianceView.TAG, "applyButtonAreaMaxWidth: availableWidth <= 0, skip");
                    return;
                }
                LogUtils.d(VBasePrivacyComplianceView.TAG, "applyButtonAreaMaxWidth availableWidth=" + availableWidth + ", maxContentWidth=" + maxContentWidth);
                int paddingTop = VBasePrivacyComplianceView.this.buttonArea.getPaddingTop();
                int paddingBottom = VBasePrivacyComplianceView.this.buttonArea.getPaddingBottom();
                if (availableWidth > maxContentWidth) {
                    int padding = (availableWidth - maxContentWidth) / 2;
                    LogUtils.d(VBasePrivacyComplianceView.TAG, "applyButtonAreaMaxWidth: set padding lr=" + padding);
                    VBasePrivacyComplianceView.this.buttonArea.setPadding(padding, paddingTop, padding, paddingBottom);
                } else {
                    LogUtils.d(VBasePrivacyComplianceView.TAG, "applyButtonAreaMaxWidth: clear padding lr");
                    VBasePrivacyComplianceView.this.buttonArea.setPadding(0, paddingTop, 0, paddingBottom);
                }
            }
        };

        if (ob.isAlive()) {
            ob.addOnGlobalLayoutListener(this.mButtonAreaMaxWidthListener);
        }
    }

    /**
     * Invokes the Activity method canBeBreak by reflection on getContext(). A missing method, a
     * context that is not an Activity, or any other failure is logged and gives false.
     */
    public final boolean isActivityBreakable() {
        try {
            if (cachedReflectMethod == null) {
                cachedReflectMethod = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak");
                cachedReflectMethod.setAccessible(true);
            }
            return (Boolean)cachedReflectMethod.invoke(this.getContext());
        } catch (Exception e) {
            LogUtils.d(TAG, "method canBeBreak exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * Sets the column count and span on gridLayoutInfo from the window width, changing the passed
     * object in place, then returns a side padding in px. Widths up to 200dp use 2 columns
     * spanning 1, up to contentWidthBreakpoint 4 spanning 2, up to 920dp 8 spanning 4, and wider
     * windows 12 spanning 8. For example, a 700dp window with the 480dp breakpoint takes the
     * 8-column branch.
     */
    public final int computeHorizontalPadding(GridLayoutInfo gridLayoutInfo, int winWidth) {
        int PADDING_THRESHOLD = DensityUtils2.dp2px(this.context, 30);
        if (winWidth <= DensityUtils2.dp2px(this.context, 200.0f)) {
            gridLayoutInfo.setSum(2);
            gridLayoutInfo.setLayout(1);
        } else if (winWidth <= DensityUtils2.dp2px(this.context, this.contentWidthBreakpoint)) {
            gridLayoutInfo.setSum(4);
            gridLayoutInfo.setLayout(2);
        } else if (winWidth <= DensityUtils2.dp2px(this.context, 920.0f)) {
            gridLayoutInfo.setSum(8);
            gridLayoutInfo.setLayout(4);
        } else {
            gridLayoutInfo.setSum(12);
            gridLayoutInfo.setLayout(8);
        }
        int singleColumnWidth = gridLayoutInfo.calculateResponsiveGridWidth(winWidth);
        int space = DensityUtils2.dp2px(this.context, gridLayoutInfo.getSpace());
        // Span 4 returns 30dp plus one column and one gutter, and span 8 returns 30dp plus two
        // columns and two gutters. Spans 1 and 2 return the grid's effective margins converted
        // from dp.
        if (gridLayoutInfo.getLayout() == 4) {
            return PADDING_THRESHOLD + singleColumnWidth + space;
        } else if (gridLayoutInfo.getLayout() == 8) {
            return PADDING_THRESHOLD + singleColumnWidth * 2 + space * 2;
        } else {
            return DensityUtils2.dp2px(this.context, gridLayoutInfo.getEffectiveMargins());
        }
    }

    /**
     * Same platform dimen lookup as getSystemDimensionPixelSize, but it returns 0 when context is
     * null or the name is unknown.
     */
    public int getDimenByName(String name) {
        if (this.context == null) {
            return 0;
        }
        int defValue = 0;
        int resId = this.context.getResources().getIdentifier(name, "dimen", "android");
        if (resId > 0) {
            defValue = this.context.getResources().getDimensionPixelSize(resId);
        }

        return defValue;
    }

    /**
     * Returns the bottom margin in px for the button area, and responsiveState must already be
     * set. Fold state 16 on a secondary display gets a fixed dimen. Taskbar mode (screen type 8,
     * per isTaskbarMode) builds the margin from the taskbar height. Otherwise the given margin is
     * reduced by the navigation bar or gesture height when the page is not immersive or does not
     * follow edge-to-edge, and is never returned below 0.
     */
    public final int computeButtonBottomMargin(int initMargin) {
        // 副屏使用固定的底部边距
        if (this.responsiveState.getFoldState() == 16 && PrivacyDialogDimens.isSecondaryDisplay(this.context)) {
            return this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottom_margin_xflip_rom13_5);
        }

        if (this.isTaskbarMode(this.context)) {
            // 多任务栏模式
            if (AiosUtils.isFoldUnfoldDevice(this.context)) {
                // A fold/unfold device in taskbar mode uses a fixed dimen and ignores the taskbar
                // height.
                return this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_fold_unfold_vos6);
            }

            // getLauncherTaskbarHeight prefers mRealNavigationBarHeight and otherwise reads a
            // system setting, falling back to 52dp.
            int mLauncherTaskbarHeight = this.getLauncherTaskbarHeight(this.context);
            LogUtils.d(TAG, "launcherTaskbarHeight: " + mLauncherTaskbarHeight);

            // When docked on top with the navigation bar not at the bottom, the result is just the
            // taskbar height, with no offset added.
            boolean shouldSkipTaskbarMargin = this.isTopDocked && !this.isNavigationBarAtBottom;
            LogUtils.d(TAG, "isTopDocked: " + shouldSkipTaskbarMargin);

            int newMarginLength = mLauncherTaskbarHeight;
            if (!shouldSkipTaskbarMargin) {
                LogUtils.d(TAG, "ROM version check: mRomVersion=" + this.romVersion + ", isGreaterThanVos6_0=" + AiosUtils.isGreaterThanVos6_0(this.context));

                // 根据 ROM 版本在 taskbar 高度上加偏移量
                int taskbarTopOffset = this.context.getResources().getDimensionPixelSize(CanvasUtils.isVos7()
                    ? R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_vos7_0
                    : R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_os6_0);
                // For example, a 60 px taskbar plus a 24 px offset gives 84 px.
                newMarginLength += taskbarTopOffset;
                LogUtils.d(TAG, "add taskbar top offset: " + taskbarTopOffset + ", new baseMargin: " + newMarginLength);

                // The taskbar height is subtracted again here, so in this case the result is only
                // the offset: with the numbers above, 84 - 60 = 24 px. This path has no clamp.
                if (this.notImmersion || !this.followEdgeToEdge) {
                    // 非沉浸式：减去底部 taskbar 高度
                    newMarginLength -= this.getLauncherTaskbarHeight(this.context);
                    LogUtils.d(TAG, "mNotImmersion is true, subtract taskbarHeight, new baseMargin: " + newMarginLength);
                }
            }

            LogUtils.d(TAG, "---- RETURN [taskbar path]: " + newMarginLength);
            return newMarginLength;
        }

        LogUtils.d(TAG, "not in taskbar mode, initial margin: " + initMargin);
        int newMargin = initMargin;

        // Screen type 1 on a non-phone device with button navigation returns the given margin
        // untouched, skipping both the subtraction and the clamp below.
        if (this.responsiveState.screenType == 1
            && !SplitUtils.isPhone(this.context)
            && !this.hasNavigationGesture()) {
            LogUtils.d(TAG, "Phone in landscape mode, return unmodified margin: " + initMargin);
            return initMargin;
        }

        if (LogUtils.debugEnabled) {
            LogUtils.d(TAG, "mNotImmersion = " + this.notImmersion + ", mFollowEdgeToEdge = " + this.followEdgeToEdge);
        }

        // The margin is reduced only when the page is not immersive or does not follow
        // edge-to-edge, and only when the bar is at the bottom; a side bar leaves the margin as
        // given.
        if ((this.notImmersion || !this.followEdgeToEdge) && this.isNavigationBarAtBottom) {
            if (!this.hasNavigationGesture()) {
                // 导航栏，减去导航栏高度
                int navBarHeight = Math.max(GestureUtils.getNavigationBarHeight(this.context), this.mRealNavigationBarHeight);
                newMargin -= navBarHeight;
                LogUtils.d(TAG, "nav bar mode, subtract navHeight: " + navBarHeight + ", new margin: " + newMargin);
            } else {
                // 手势导航模式
                int immersiveHeight = GestureUtils.getImmersiveHeight();
                // In gesture mode the immersive gesture height is subtracted instead of the bar
                // height.
                newMargin -= immersiveHeight;
                LogUtils.d(TAG, "gesture nav mode, subtract immersiveHeight: " + immersiveHeight + ", new margin: " + newMargin);
            }
        }

        int finalResult = Math.max(newMargin, 0);
        LogUtils.d(TAG, "---- RETURN [non-taskbar path]: " + finalResult);
        return finalResult;
    }

    public Context getThemedContext(Context context) {
        return this.strategy.getContextThemeWrapper(context);
    }

    /**
     * True only when the configuration's text mentions multi-window and the system setting equals
     * 1; a missing setting gives false.
     */
    public boolean isInMultiWindow(Context context) {
        String configStr = context.getResources().getConfiguration().toString();
        try {
            return configStr.contains("multi-window") && Settings.System.getInt(context.getContentResolver(), "in_multi_window") == 1;
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.e(TAG, "getIsMutiWindow Exception:" + e);
            return false;
        }
    }

    /**
     * From API 33 it asks the window extensions SplitController by reflection whether this view's
     * context is an embedded activity. Any failure is logged and leaves false. Older releases use
     * isActivityBreakable instead.
     */
    public final boolean isActivityEmbedded() {
        boolean isEmbedded = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                Class<?> splitCompatClazz = Class.forName("androidx.window.extensions.embedding.SplitController");
                Method splitCompatMethod = splitCompatClazz.getDeclaredMethod("getInstance");
                Object splitCompatInstance = splitCompatMethod.invoke(null);
                if (null != splitCompatInstance) {
                    if (cachedReflectMethod == null) {
                        cachedReflectMethod = splitCompatInstance.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        cachedReflectMethod.setAccessible(true);
                    }
                    isEmbedded = (Boolean)cachedReflectMethod.invoke(splitCompatInstance, this.getContext());
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "isSplitCompatException:" + e.getMessage());
            }
        } else {
            isEmbedded = isActivityBreakable();
        }
        return isEmbedded;
    }

    /**
     * Defaults to true when the setting cannot be read; otherwise any non-zero value means gesture
     * navigation.
     */
    public boolean hasNavigationGesture() {
        boolean hasNavGesture = true;
        try {
            hasNavGesture = Settings.Secure.getInt(this.context.getContentResolver(), "navigation_gesture_on") != 0;
        } catch (Exception e) {
            LogUtils.e("isNavGesture error=" + e);
        }

        LogUtils.d(TAG, "isNavGesture hasNavGesture=" + hasNavGesture);
        return hasNavGesture;
    }

    /**
     * True only when the bar has height and its inset has no left or right part, so a bar on a
     * side returns false. A zero height returns false before the inset is read.
     */
    public final boolean isNavigationBarAtBottom(int navigationBarHeight, Insets navigationBarInset) {
        boolean hasNavigationBar = navigationBarHeight > 0;
        boolean navigationBarAtBottom = hasNavigationBar && navigationBarInset.left == 0 && navigationBarInset.right == 0;
        return navigationBarAtBottom;
    }

    /**
     * Screen type 2 alone is not enough; the activity must also be embedded.
     */
    public boolean isSplitScreenState(ResponsiveState state) {
        return state.screenType == 2 && this.isActivityEmbedded();
    }

    /**
     * False unless contentLayout is a GridContainer whose grid is enabled.
     */
    public final boolean isSystemSupportIndent() {
        boolean isSystemSupportIndent = false;
        if (this.contentLayout instanceof GridContainer) {
            GridContainer gridContainer = (GridContainer)this.contentLayout;
            isSystemSupportIndent = gridContainer.isGridEnabled();
        }

        LogUtils.d(TAG, "isSystemSupportIndent=" + isSystemSupportIndent);
        return isSystemSupportIndent;
    }

    /**
     * Only notifies the callback's onBeforeNegative; with no callback the click does nothing.
     */
    private void onNegativeClick(View view) {
        if (this.privacyCallback != null) {
            this.privacyCallback.onBeforeNegative();
        }

    }

    /**
     * Only notifies the callback's onBeforePositive; with no callback the click does nothing.
     */
    private void onPositiveClick(View view) {
        if (this.privacyCallback != null) {
            this.privacyCallback.onBeforePositive();
        }

    }

    /**
     * Only reached through the post in setContent, which first checks that scrollView is a
     * VFastScrollView.
     */
    private void showScrollBar() {
        ((VFastScrollView)this.scrollView).setScrollBarShow(true);
    }

    /**
     * Records the bar and cutout sizes from the insets. isNavigationBarAtBottom is computed with
     * the height stored before this call, and only afterwards is the height raised to the larger
     * of the GestureUtils value and the bottom inset. The insets are returned unchanged, so child
     * views still receive them.
     */
    private WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets navigationBarInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
        this.isNavigationBarAtBottom = this.isNavigationBarAtBottom(this.mRealNavigationBarHeight, navigationBarInset);
        int realNavigationBarHeight = GestureUtils.getNavigationBarHeight(this.context);
        this.mRealNavigationBarHeight = Math.max(realNavigationBarHeight, navigationBarInset.bottom);
        Insets statusBarInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
        this.mRealStatusBarHeight = statusBarInset.top;
        Insets displayCutoutInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout());
        this.mDisplayCutOutHeight = displayCutoutInset.top;
        int splitScreenDragBtnHeight = ContextUtils.getIdentifier(this.context, "vigour_split_screen_drag_button_height", "dimen", "vivo");
        this.mSplitScreenDragBtnHeight = ResourceUtils.getDimensionPixelSize(this.context, splitScreenDragBtnHeight);
        LogUtils.i(TAG, "Insets info -> \n navigationBarInset = " + navigationBarInset + "\n statusBarInset = " + statusBarInset + "\n displayCutoutInset = " + displayCutoutInset + "\n mRealNavigationBarHeight = " + this.mRealNavigationBarHeight + "\n mRealStatusBarHeight = " + this.mRealStatusBarHeight + "\n mDisplayCutOutHeight = " + this.mDisplayCutOutHeight + "\n mSplitScreenDragBtnHeight = " + this.mSplitScreenDragBtnHeight + "\n isNavigationBarAtBottom = " + this.isNavigationBarAtBottom);

        // insets 变化后重新布局
        if (this.responsiveState != null) {
            this.applyViewParams(this.responsiveState);
        }

        return windowInsetsCompat;
    }

    /**
     * Decides overflow by comparing the scroll child's height with the scroll view's height. With
     * overflow, domestic style and window mode, clipping is turned off and the gradient mask is
     * sized to cover the button area. Otherwise the scroll view clips to its own bounds and the
     * mask collapses to 0 height. Nothing happens while the scroll view is null or has no child.
     */
    private void updateScrollLayout() {
        if (this.scrollView != null && this.scrollView.getChildCount() != 0) {
            int realContentHeightFix = this.scrollView.getChildAt(0).getHeight();
            int contentViewHeight = this.scrollView.getHeight();
            boolean isContentFilledView = realContentHeightFix > contentViewHeight;
            // 小窗模式下内容超出时，露出按钮区域的渐变遮罩
            if (this.isDomesticStyle && WindowUtils.isWindowMode(this.context) && isContentFilledView) {
                // Clipping is dropped so the content can be drawn under the mask over the button
                // area.
                this.scrollView.setClipBounds(null);
                this.scrollView.setClipChildren(false);
                if (this.buttonGradientMask != null) {
                    // Falls back to the minimum height when the button area has not been measured
                    // yet.
                    int buttonMeasuredHeight = this.buttonArea.getMeasuredHeight();
                    if (buttonMeasuredHeight <= 0) {
                        buttonMeasuredHeight = this.buttonArea.getMinimumHeight();
                    }
                    int buttonBottomMargin = ((RelativeLayout.LayoutParams)this.buttonArea.getLayoutParams()).bottomMargin;
                    int defaultExtraHeight = this.isTopDocked ? this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5)
                        : PrivacyDialogDimens.getButtonTopMargin(this.context);
                    RelativeLayout.LayoutParams buttonParams =
                        (RelativeLayout.LayoutParams)this.buttonGradientMask.getLayoutParams();
                    // For example, 24 px of extra height, a 48 px button area and a 16 px bottom
                    // margin give an 88 px mask.
                    buttonParams.height = defaultExtraHeight + buttonMeasuredHeight + buttonBottomMargin;
                    this.buttonGradientMask.setLayoutParams(buttonParams);
                    this.ambientLightLayerEnabled = true; // 内容超出滚动：启用环境光层
                    // Before the animation ends, only the flag is set; setFinalState later turns
                    // the buttons' layer on from that flag.
                    if (isAnimationEnded) {
                        this.negativeButton.setAmbientLightLayerEnabled(true);
                        this.positiveButton.setAmbientLightLayerEnabled(true);
                    }
                }
            } else {
                this.scrollView.setClipBounds(new Rect(0, 0, this.scrollView.getWidth(), this.scrollView.getHeight()));
                this.scrollView.setClipChildren(true);
                if (this.buttonGradientMask != null) {
                    RelativeLayout.LayoutParams buttonParams =
                        (RelativeLayout.LayoutParams)this.buttonGradientMask.getLayoutParams();
                    buttonParams.height = 0;
                    this.buttonGradientMask.setLayoutParams(buttonParams);
                }
                // The flag is cleared only for domestic style without overflow. An overflowing
                // page outside window mode keeps whatever flag it had.
                if (this.isDomesticStyle && !isContentFilledView) {
                    this.ambientLightLayerEnabled = false; // 内容未超出滚动：关闭环境光层
                    this.negativeButton.setAmbientLightLayerEnabled(false);
                    this.positiveButton.setAmbientLightLayerEnabled(false);
                }
            }
        }
    }

    private void refreshResponsiveLayout() {
        this.applyResponsiveLayout(this.responsiveState);
    }

    // 判断 grid 折叠 是否禁用
    public boolean shouldDisableGridIndent() {
        // A true result makes onAttachedToWindow and setStartAnimBottom give appCenter an explicit
        // content margin, and makes updateContentLayout use fixed widths and paddings. A false
        // result leaves side spacing to the grid. The landscape check needs a stored state with
        // screen type 4 or 1.
        boolean isVersion15 = AiosUtils.isDomesticStyle15(this.context);
        boolean isPadSplitScreenOrLandscapeForAI = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
            && this.responsiveState != null
            && (this.responsiveState.screenType == 4
            || this.responsiveState.screenType == 1);
        // not flip open
        boolean isFlipOpen = this.responsiveState != null && this.responsiveState.screenType != 8;
        // support grid indent
        boolean isGridIndent = this.isSystemSupportIndent();
        // not design custom page grid layout
        boolean isCustomPageMargin = this.customPageMargin == -1;

        // A landscape window with screen type 4 or 1 on a non-Vos7 system at OS version 15 always
        // returns true.
        if (isPadSplitScreenOrLandscapeForAI && !CanvasUtils.isVos7() && AiosUtils.getOsVersion(this.context) == 15f) {
            return true;
        }

        // The method returns the negation of this. So it returns false only on domestic style 15
        // with no custom page margin, and with either the system grid enabled or a stored state
        // whose screen type is not 8.
        boolean disableGridIndent = isVersion15 && (isGridIndent || isFlipOpen) && isCustomPageMargin;

        if (LogUtils.debugEnabled) {
            LogUtils.d(TAG, "notGridIndent=" + !disableGridIndent + " [isDomesticStyle15=" + isVersion15
                + ", systemSupportsIndent=" + isGridIndent
                + ", isNotUnfolded=" + isFlipOpen
                + ", noCustomMargin=" + isCustomPageMargin + "]");
        }

        return !disableGridIndent;
    }

    public void setPrivacyCallback(PrivacyDialogCallback callback) {
        this.privacyCallback = callback;
    }

    /**
     * end() jumps the running animators to their end values.
     */
    public void endAnimation() {
        if (this.appearAnimatorSet != null) {
            this.appearAnimatorSet.end();
        }

    }


    /**
     * With custom header content visible, it announces that content, using the custom description
     * when one is set and not blank. Otherwise it announces accessibilityAppContent with the
     * collected name and slogan text, keeping any earlier description when the text is empty. Both
     * paths announce through a hover-enter event.
     */
    public final void announceContentDescription() {
        if (this.appCustomContent.getVisibility() == VISIBLE) {
            if (!FlagUtils.isBlank(appCustomContentDescription)) {
                this.appCustomContent.setContentDescription(appCustomContentDescription);
            }
            this.appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        } else {
            // 无障碍焦点的View播报隐私弹窗内容
            if (this.accessibilityText.length() > 0) {
                accessibilityAppContent.setContentDescription(this.accessibilityText.toString());
            }
            accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    /**
     * 开启动画操作
     */
    public void startAppearAnimation() {
        // Checks run in order: an unsized view, an animation already running, noAnimation, a
        // refusal from the strategy, a smaller screen side of exactly 225dp, and a repeat launch
        // without alwaysStartAnimation. The first two just return; each later refusal goes
        // straight to setFinalState.
        if (this.getWidth() == 0 || this.getHeight() == 0) {
            return;
        }
        // 动画播放中，返回
        if (this.appearAnimatorSet != null && this.appearAnimatorSet.isStarted()) {
            return;
        }
        if (this.noAnimation) {
            this.setFinalState();
            return;
        }

        // 策略不需要启动动画时直接设置最终状态
        if (!this.strategy.shouldStartAnimation(this.context)) {
            this.setFinalState();
            return;
        }

        if (this.smallScreenWidth == 225) {
            this.setFinalState();
            return;
        }
        // 非第一次启动且不需要每次执行动画，直接设置最终状态
        if (!VBasePrivacyComplianceView.isFirstStart && !this.alwaysStartAnimation) {
            this.setFinalState();
            return;
        }
        LogUtils.d(TAG, "startAnimation-isFirstStart:" + VBasePrivacyComplianceView.isFirstStart + " mRealSmallWidth:"
            + this.smallScreenWidth, new Exception());
        // The strategy runs the animation. isAnimationEnded is not set here; it arrives through
        // setAnimationEnd.
        this.strategy.startAnimation(this);
    }

    public void setAlwaysStartAnimation(boolean alwaysStartAnimation) {
        this.alwaysStartAnimation = alwaysStartAnimation;
    }

    /**
     * Writes the static flag, so the value applies to every instance.
     */
    public void setAnimationEnd(boolean animationEnd) {
        VBasePrivacyComplianceView.isAnimationEnded = animationEnd;
    }

    /**
     * Adds the view only to the centered container; the normal header is filled through
     * setAppCustomContentView.
     */
    @Deprecated
    public void setAppCustomContentCenterView(View view) {
        this.setAppCustomContentVisibility(true);
        this.appCustomContentCenter.addView(view);
    }

    public void setAppCustomContentDescription(String description) {
        this.appCustomContentDescription = description;
    }

    /**
     * Showing custom content hides both icons and both names; hiding it shows them again. The
     * slogans are left alone on Vos7 special devices, where setAppSlogan also does nothing.
     */
    @Deprecated
    public void setAppCustomContentVisibility(boolean show) {
        this.appCustomContent.setVisibility(show ? VISIBLE : GONE);
        this.appCustomContentCenter.setVisibility(show ? VISIBLE : GONE);
        this.appIcon.setVisibility(show ? GONE : VISIBLE);
        this.appIconCenter.setVisibility(show ? GONE : VISIBLE);
        this.appName.setVisibility(show ? GONE : VISIBLE);
        this.appNameCenter.setVisibility(show ? GONE : VISIBLE);
        if (CanvasUtils.isVos7() && AiosUtils.isSpecialDevice(this.context)) {
            return;
        }
        this.appSlogan.setVisibility(show ? GONE : VISIBLE);
        this.appSloganCenter.setVisibility(show ? GONE : VISIBLE);
    }

    /**
     * Accepts a resource id, a Drawable or a Bitmap. Any other type leaves the images unchanged
     * but still shows the image views and hides the icon, name and slogan in both headers.
     */
    public void setAppImg(Object source) {
        if (source instanceof Integer) {
            this.appImg.setImageResource((Integer)source);
            this.appImgCenter.setImageResource((Integer)source);
        } else if (source instanceof Drawable) {
            this.appImg.setImageDrawable((Drawable)source);
            this.appImgCenter.setImageDrawable((Drawable)source);
        } else if (source instanceof Bitmap) {
            this.appImg.setImageBitmap((Bitmap)source);
            this.appImgCenter.setImageBitmap((Bitmap)source);
        }
        this.appImg.setVisibility(VISIBLE);
        this.appImgCenter.setVisibility(VISIBLE);
        this.appIcon.setVisibility(GONE);
        this.appIconCenter.setVisibility(GONE);
        this.appName.setVisibility(GONE);
        this.appNameCenter.setVisibility(GONE);
        this.appSlogan.setVisibility(GONE);
        this.appSloganCenter.setVisibility(GONE);
    }

    /**
     * Each call also appends the name to accessibilityText, after a newline when earlier text
     * exists, so setting the name twice announces it twice.
     */
    public void setAppName(CharSequence name) {
        this.appName.setText(name);
        if (this.accessibilityText.length() > 0) {
            this.accessibilityText.append('\n');
        }
        this.accessibilityText.append(name);
        this.appNameCenter.setText(name);
    }

    public void setAppNameSize(int unit, float size) {
        this.appName.setTextSize(unit, size);
        this.appNameCenter.setTextSize(unit, size);
    }

    /**
     * -2 is WRAP_CONTENT for both width and height, and each call adds another child after the
     * earlier ones.
     */
    public void setAppOperate(View view) {
        this.operationArea.setVisibility(VISIBLE);
        this.operationArea.addView(view, -2, -2);
    }

    public void setAppOperateVis(int visibility) {
        this.operationArea.setVisibility(visibility);
    }

    /**
     * On Vos7 special devices the call is ignored entirely, including the accessibility text.
     * Elsewhere both slogans become visible, and the text is appended to accessibilityText the
     * same way as in setAppName.
     */
    public void setAppSlogan(CharSequence slogan) {
        if (CanvasUtils.isVos7() && AiosUtils.isSpecialDevice(this.context)) {
            return;
        }
        this.appSlogan.setText(slogan);
        this.appSlogan.setVisibility(VISIBLE);
        if (this.accessibilityText.length() > 0) {
            this.accessibilityText.append('\n');
        }
        this.accessibilityText.append(slogan);
        this.appSloganCenter.setText(slogan);
        this.appSloganCenter.setVisibility(VISIBLE);
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    /**
     * Any positive mode counts as night mode for mIsNightMode.
     */
    public void setAutoNightMode(int mode) {
        CanvasUtils.setAutoNightModeValue(this, mode);
        this.mIsNightMode = mode > 0;
    }

    public void setCanTouchBlankArea(boolean canTouch) {
        if (this.privacyState != null) {
            this.privacyState.setCanTouchBlankArea(canTouch);
        }
    }

    public void setCheckBoxVisible(int visibility) {
        this.checkboxArea.setVisibility(visibility);
    }

    /**
     * The overload without a position passes -1; how the checkboxes are built and stored is left
     * to the strategy.
     */
    public void setCheckbox(int position, String... content) {
        this.strategy.buildCheckboxList(this, position, content);
    }

    public void setCheckbox(String... content) {
        this.setCheckbox(-1, content);
    }

    public void setCheckboxChecked(int checkboxIndex, boolean isChecked) {
        this.mCheckBoxes.get(checkboxIndex).setChecked(isChecked);
    }

    /**
     * Re-applies the layout at once; before a state exists, applyResponsiveLayout returns without
     * effect.
     */
    public void setCountStatusBarHeight(boolean countStatusBar) {
        this.countStatusBarHeight = countStatusBar;
        this.applyResponsiveLayout(this.responsiveState);
    }

    /**
     * Re-applies the layout at once so the custom margin replaces the computed side spacing;
     * before a state exists the value only takes effect on the next responsive callback.
     */
    public void setCustomPageMargin(int sideMarginPx) {
        LogUtils.d(TAG, "setCustomPageMargin: margin = " + sideMarginPx);
        this.customPageMargin = sideMarginPx;
        this.applyResponsiveLayout(this.responsiveState);
    }

    /**
     * 设置控件最终状态
     */
    public void setFinalState() {
        // isFirstStart is cleared only when alwaysStartAnimation is off, so views created later in
        // the process skip the animation.
        if (!this.alwaysStartAnimation) {
            VBasePrivacyComplianceView.isFirstStart = false;
        }
        this.appContent.setVisibility(VISIBLE);
        this.appCenter.setVisibility(GONE);
        // Accessibility is restored, then the statement view that last took accessibility focus is
        // re-announced, or the header text when none has been focused.
        this.rootLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        // 向获得焦点的View发出无障碍事件
        if (this.lastPrivacyStateView != null) {
            this.lastPrivacyStateView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        } else {
            this.announceContentDescription();
        }
        // Undoes the zero alpha that onAttachedToWindow gave these areas before the animation;
        // values already at 1 are left untouched.
        if (this.privacyContent.getAlpha() != 1) {
            this.privacyContent.setAlpha(1);
        }
        if (this.buttonArea.getAlpha() != 1) {
            this.buttonArea.setAlpha(1);
        }
        if (this.operationArea.getAlpha() != 1) {
            this.operationArea.setAlpha(1);
        }
        // appNameCenter is faded only on Vos7 in onAttachedToWindow, so only there is it restored.
        if (CanvasUtils.isVos7() && this.appNameCenter.getAlpha() != 1) {
            this.appNameCenter.setAlpha(1);
        }
        // Applies the ambient light decision that updateScrollLayout deferred while the animation
        // was running.
        if (this.isDomesticStyle && this.ambientLightLayerEnabled) {
            this.negativeButton.setAmbientLightLayerEnabled(true);
            this.positiveButton.setAmbientLightLayerEnabled(true);
        }
    }

    // 设置是否需要适配全面屏沉浸模式
    @Deprecated
    public void setFitImmersion(boolean fitImmersion) {
        this.fitImmersion = fitImmersion;
    }

    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        this.followEdgeToEdge = followEdgeToEdge;
    }

    /**
     * followSystemColor also sets the statement's night mode, and then the strategy re-applies its
     * colors.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        LogUtils.d("vprivacycompliance_7.0.1.10", "setFollowSystemColor: " + followSystemColor);
        this.followSystemColor = followSystemColor;
        if (this.positiveButton != null) {
            this.positiveButton.setFollowColor(followSystemColor);
        }

        if (this.negativeButton != null) {
            this.negativeButton.setFollowColor(followSystemColor);
        }

        if (this.privacyState != null) {
            this.privacyState.setNightMode(followSystemColor);
        }

        this.strategy.applySystemColor(this);
    }

    public void setForceStartAnimation(boolean forceStartAnimation) {
        this.forceStartAnimation = forceStartAnimation;
    }

    /**
     * contentLayout and appCenter follow the enable flag and refresh their grids when it is turned
     * off. The button area is only ever switched on here, with indent type 1, and only when
     * enabling on a non-pad device; disabling leaves its earlier setting.
     */
    public void setGridIndent(boolean enable) {
        if (this.contentLayout instanceof GridContainer) {
            GridContainer gridContainer = (GridContainer)this.contentLayout;
            gridContainer.setGridIndent(enable);
            if (!enable) {
                gridContainer.refreshGrid();
            }
        }
        // 非 pad 设备时按钮区域使用grid折叠
        if (enable && !DeviceUtils.isPad() && this.buttonArea instanceof GridContainer) {
            GridContainer gridContainer = (GridContainer)this.buttonArea;
            gridContainer.setGridIndent(true);
            gridContainer.setIndentType(1);
        }
        if (this.appCenter instanceof GridContainer) {
            GridContainer gridContainer = (GridContainer)this.appCenter;
            gridContainer.setGridIndent(enable);
            if (!enable) {
                gridContainer.refreshGrid();
            }
        }
    }

    /**
     * 设置当前隐私界面的布局是否忽略页边距
     *
     * @param isLayoutNoLimits 是否忽略页边距
     */
    public void setLayoutNoLimits(boolean isLayoutNoLimits) {
        this.layoutNoLimits = isLayoutNoLimits;
    }

    public void setNeedCheckBottom(boolean needCheckBottom) {
        this.needCheckBottom = needCheckBottom;
    }

    public void setNegativeButtonColor(int color) {
        this.negativeButton.setTextColor(color);
        this.negativeButton.setStrokeColor(color);
    }

    public void setNegativeButtonFillColor(int color) {
        if (this.negativeButton != null) {
            this.negativeButton.setFillColor(color);
            this.negativeButton.refreshFillColor();
        }

    }

    public void setNegativeButtonText(String text) {
        this.negativeButton.setText(text);
    }

    /**
     * Whether or not the superclass call succeeds, mIsNightMode is set from whether the mode is
     * positive.
     */
    public void setNightMode(int mode) {
        try {
            // The call can throw on platforms where this method is missing; the error is logged
            // and the night flag is still recorded.
            // The host framework's View.setNightMode is absent from the compile SDK; it is called as
            // super would call it.
            java.lang.invoke.MethodHandles.lookup().findSpecial(FrameLayout.class, "setNightMode",
                    java.lang.invoke.MethodType.methodType(void.class, int.class),
                    VBasePrivacyComplianceView.class).invoke(this, mode);
        } catch (Throwable e) {
            LogUtils.e(TAG, "setNightMode error:" + e);
        }
        this.mIsNightMode = mode > 0;
    }

    // 设置是否为非沉浸式，仅作为布局兼容
    public void setNotImmersion(boolean notImmersion) {
        LogUtils.i(TAG, "setNotImmersion: notImmersion = " + notImmersion);
        this.notImmersion = notImmersion;
    }

    public void setObserverNavigationBar(boolean observerNavigationBar) {
        this.mObserverNavigationBar = observerNavigationBar;
    }

    public void setObserverTaskBar(boolean observerTaskBar) {
        this.mObserverTaskBar = observerTaskBar;
    }

    /**
     * A custom page margin, when set, replaces the given padding for every area, and top and
     * bottom padding become 0 on each area. Below OS version 6.0 the checkbox area gets 3dp less,
     * never below 0; for example, 48 px at density 3 becomes 48 - 9 = 39 px. That reduction comes
     * last, so the other areas keep the full value.
     */
    public void setPaddingStartEnd(int padding) {
        int resetPadding = this.customPageMargin != -1 ? this.customPageMargin : padding;
        LogUtils.d(TAG, "setPaddingStartEnd-value=" + resetPadding);
        if (this.appContent != null) {
            this.appContent.setPadding(resetPadding, 0, resetPadding, 0);
        }

        if (this.operationArea != null) {
            this.operationArea.setPadding(resetPadding, 0, resetPadding, 0);
        }

        if (this.privacyStateContent != null) {
            this.privacyStateContent.setPadding(resetPadding, 0, resetPadding, 0);
        }

        if (this.privacyState != null) {
            this.privacyState.setPadding(resetPadding, 0, resetPadding, 0);
        }

        if (this.checkboxArea != null) {
            if (AiosUtils.getOsVersion(this.context) < 6.0f) {
                resetPadding = Math.max(0, resetPadding - ResourceUtils.dpToPx(3));
            }
            this.checkboxArea.setPadding(resetPadding, 0, resetPadding, 0);
        }

    }

    public void setPositiveButtonColor(int color) {
        this.positiveButton.setTextColor(color);
        this.positiveButton.setStrokeColor(color);
    }

    public void setPositiveButtonText(String text) {
        this.positiveButton.setText(text);
    }

    /**
     * content must not be null, since toString is called on it. LinkMovementMethod makes the spans
     * clickable. The delegate records the view that last took accessibility focus, so
     * setFinalState and window focus can re-announce it.
     */
    public void setPrivacyState(CharSequence content) {
        this.privacyState.setText(content);
        this.privacyState.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyState.setContentDescription(content.toString());
        this.privacyState.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                    VBasePrivacyComplianceView.this.lastPrivacyStateView = host;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        this.privacyState.setVisibility(VISIBLE);
    }

    /**
     * Each call adds its view after the earlier ones and shows the container; nothing happens when
     * the layout has no such container.
     */
    public void setPrivacyStateView(View view) {
        if (this.privacyStateContent != null) {
            this.privacyStateContent.addView(view);
            this.privacyStateContent.setVisibility(VISIBLE);
        }
    }

    public void setSloganSize(int unit, float size) {
        if (CanvasUtils.isVos7() && AiosUtils.isSpecialDevice(this.context)) {
            return;
        }
        this.appSlogan.setTextSize(unit, size);
        this.appSloganCenter.setTextSize(unit, size);
    }

    /**
     * Uses the same appCenter padding rule as onAttachedToWindow: an explicit content margin on
     * both sides when shouldDisableGridIndent is true, none otherwise. startAnimBottom always goes
     * to the bottom.
     */
    public void setStartAnimBottom(int startAnimBottom) {
        this.startAnimBottom = startAnimBottom;
        if (this.shouldDisableGridIndent()) {
            int createPadding =
                this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            this.appCenter.setPadding(createPadding, 0, createPadding, this.startAnimBottom);
        } else {
            this.appCenter.setPadding(0, 0, 0, this.startAnimBottom);
        }
    }

    public void scheduleScrollLayout() {
        if (this.scrollView == null) {
            return;
        }
        // Posted to the scroll view's message queue, so the heights are read later rather than
        // during this call.
        this.scrollView.post(() -> this.updateScrollLayout());
    }

    /**
     * Flags 256 leaves the margin as it is. A pad split uses a per-orientation dimen minus the
     * navigation height, clamped at 0: a 120 px base with a 40 px bar gives 80 px. Other cases
     * start from PrivacyDialogDimens, switch to fixed dimens when no navigation height is known,
     * and otherwise pass through computeButtonBottomMargin.
     */
    public void updateButtonAreaMargin(ResponsiveState responsiveState) {
        if (responsiveState.flags == 256) {
            return;
        }
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams)this.buttonArea.getLayoutParams();
        int bottomMargin;
        if (this.isPadSplit) {
            boolean isPortrait = responsiveState.orientation == Configuration.ORIENTATION_PORTRAIT;
            int baseMargin = this.getResources().getDimensionPixelOffset(
                    isPortrait ? R.dimen.origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5
                    : R.dimen.origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5);
            // A gesture device with no recorded bar height subtracts nothing.
            int effectiveNavBarHeight = hasNavigationGesture() && mRealNavigationBarHeight <= 0 ? 0 : mRealNavigationBarHeight;
            bottomMargin = Math.max(baseMargin - effectiveNavBarHeight, 0);
            LogUtils.d(TAG, "[PadSplit] isPortrait=" + isPortrait + ", baseMargin=" + baseMargin + ", navBarHeight=" + effectiveNavBarHeight + ", final bottomMargin=" + bottomMargin);
        } else {
            bottomMargin = PrivacyDialogDimens.getButtonAreaMarginBottom(this.context, responsiveState);
            LogUtils.d(TAG, "[Not PadSplit] bottomMargin after VPrivacyComplianceViewUtils.getButtonAreaMarginBottom=" + bottomMargin);
            // This check reads the stored responsiveState field rather than the parameter, so the
            // field must already be set.
            if (this.responsiveState.screenType == 2) {
                // pad横屏上下分屏、左右分屏
                if ((this.mRealNavigationBarHeight == 0)
                        && (this.isTopDocked || this.isLandscapeSplit)) {
                    // Screen type 2 with no navigation height, in a top-docked or landscape split
                    // window, uses a fixed dimen instead of computing one.
                    bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_pad_landscape);
                } else {
                    bottomMargin = computeButtonBottomMargin(bottomMargin);
                }
            } else {
                // Other screen types with no navigation height use a fixed dimen.
                if (this.mRealNavigationBarHeight == 0) {
                    // 无导航栏高度的场景
                    bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_is_topBottomSplit);
                } else {
                    bottomMargin = computeButtonBottomMargin(bottomMargin);
                }
            }
            LogUtils.d(TAG, "[Not PadSplit] bottomMargin after getButtonMarginBottomNew=" + bottomMargin);
        }
        buttonLayoutParams.bottomMargin = bottomMargin;
        this.buttonArea.setLayoutParams(buttonLayoutParams);
        LogUtils.d(TAG, ">>> setLayoutParams completed. final bottomMargin=" + bottomMargin);
    }

    /**
     * Acts only for screen type 2. It centers contentLayout horizontally and sets its width, fixes
     * the negative button's end spacing, and sizes the button area for one of three cases: a
     * landscape split without grid, grid or left-right docking, or the remaining split.
     */
    public void updateContentLayout(ResponsiveState responsiveState) {
        if (responsiveState.screenType == 2) {
            boolean disableGridIndent = this.shouldDisableGridIndent();
            // True when the window is a landscape split or top docked.
            boolean isLeftRightDocked = !isLandscapeSplit && !isTopDocked ? false : true;
            // PAD 分屏时隐私界面居中
            int contentWidth = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_width_pad_rom13_5);
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams)this.contentLayout.getLayoutParams();
            // Full width when grid indent is active (shouldDisableGridIndent returns false) or a
            // custom margin is set; otherwise the fixed pad width.
            if (!disableGridIndent || this.customPageMargin != -1) {
                contentLayoutParams.width = LayoutParams.MATCH_PARENT;
            } else {
                contentLayoutParams.width = contentWidth;
            }
            contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.contentLayout.setLayoutParams(contentLayoutParams);

            // Without grid, the content padding is the custom margin, or 0 when none is set.
            if (disableGridIndent) {
                this.contentLayout.setPadding(this.customPageMargin != -1 ? this.customPageMargin : 0, 0, this.customPageMargin != -1 ? this.customPageMargin : 0, 0);
            }

            LinearLayout.LayoutParams negativeBtnParams = (LinearLayout.LayoutParams)this.negativeButton.getLayoutParams();
            negativeBtnParams.setMarginEnd(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.origin_privacy_view_button_space_pad_rom13_5));
            this.negativeButton.setLayoutParams(negativeBtnParams);

            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams)this.buttonArea.getLayoutParams();

            // For a landscape split without grid, the page margin comes from a dimen or the custom
            // margin. It is applied to the content padding and the empty barrier's margins, with a
            // different button spacing.
            if (this.isLandscapeSplit && disableGridIndent) {
                contentLayoutParams.width = LayoutParams.MATCH_PARENT;
                int paddingSize = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
                paddingSize = this.customPageMargin != -1 ? this.customPageMargin : paddingSize;
                this.contentLayout.setPadding(paddingSize, 0, paddingSize, 0);

                negativeBtnParams.setMarginEnd(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.origin_privacy_view_button_space_pad_landscape_one_third_rom13_5));
                this.negativeButton.setLayoutParams(negativeBtnParams);

                if (this.emptyBarrier != null) {
                    RelativeLayout.LayoutParams emptyBarrierParam = (RelativeLayout.LayoutParams)this.emptyBarrier.getLayoutParams();
                    emptyBarrierParam.width = LayoutParams.MATCH_PARENT;
                    emptyBarrierParam.setMarginStart(paddingSize);
                    emptyBarrierParam.setMarginEnd(paddingSize);
                    this.emptyBarrier.setLayoutParams(emptyBarrierParam);
                }

            } else {
                if (disableGridIndent || isLeftRightDocked) {
                    // 左右分屏，按钮宽度为 MATCH_PARENT
                    if (buttonParams.width != LayoutParams.MATCH_PARENT) {
                        buttonParams.width = LayoutParams.MATCH_PARENT;
                        this.buttonArea.setLayoutParams(buttonParams);
                    }
                    // With grid, the button margins equal computeHorizontalPadding for the current
                    // grid info, and the side padding is cleared. LayoutParams are set only when a
                    // value changes, which avoids extra layout requests.
                    if (!disableGridIndent) {
                        GridLayoutInfo gridLayoutInfo = this.responsiveState.getGridLayoutInfo();
                        int winWidth = this.responsiveState.getGridLayoutInfo().getWindowWidth();
                        int padding = computeHorizontalPadding(gridLayoutInfo, winWidth);
                        if (buttonParams.getMarginStart() != padding || buttonParams.getMarginEnd() != padding) {
                            buttonParams.setMarginStart(padding);
                            buttonParams.setMarginEnd(padding);
                            this.buttonArea.setLayoutParams(buttonParams);
                        }
                        if (this.buttonArea.getPaddingLeft() != 0 || this.buttonArea.getPaddingRight() != 0) {
                            this.buttonArea.setPadding(0, this.buttonArea.getPaddingTop(), 0,
                                this.buttonArea.getPaddingBottom());
                        }
                    } else {
                        // Without grid, the button area's side margins are cleared.
                        if (buttonParams.getMarginStart() != 0 || buttonParams.getMarginEnd() != 0) {
                            buttonParams.setMarginStart(0);
                            buttonParams.setMarginEnd(0);
                            this.buttonArea.setLayoutParams(buttonParams);
                        }
                    }
                } else {
                    // 上下分屏
                    if (this.buttonArea.getPaddingLeft() != 0 || this.buttonArea.getPaddingRight() != 0) {
                        this.buttonArea.setPadding(0, this.buttonArea.getPaddingTop(), 0,
                            this.buttonArea.getPaddingBottom());
                    }
                    // The button width is the smaller display side minus the grid padding on both
                    // sides, never negative: 1600 px minus 2 × 300 px gives 1000 px. Margins are
                    // reset only together with a width change.
                    DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
                    int winWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    int buttonWidth = Math.max(0, winWidth - computeHorizontalPadding(this.responsiveState.getGridLayoutInfo(), winWidth) * 2);
                    if (buttonParams.width != buttonWidth) {
                        buttonParams.width = buttonWidth;
                        buttonParams.setMarginStart(0);
                        buttonParams.setMarginEnd(0);
                        this.buttonArea.setLayoutParams(buttonParams);
                    }
                }
            }

            // A landscape pad split centers the button area horizontally, and without grid it also
            // clears the side margins.
            if (this.isPadSplit && responsiveState.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams buttonLayoutParams =
                    (RelativeLayout.LayoutParams)this.buttonArea.getLayoutParams();
                if (disableGridIndent) {
                    buttonLayoutParams.setMarginStart(0);
                    buttonLayoutParams.setMarginEnd(0);
                }
                buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.buttonArea.setLayoutParams(buttonLayoutParams);
            }

            // Skipped for a landscape split without grid, which the branch above already handled.
            // The barrier spans the full width with a custom margin and otherwise the fixed pad
            // width.
            if (this.emptyBarrier != null && !(this.isLandscapeSplit && disableGridIndent)) {
                RelativeLayout.LayoutParams emptyBarrierParam =
                    (RelativeLayout.LayoutParams)this.emptyBarrier.getLayoutParams();
                if (disableGridIndent) {
                    int paddingSize = this.customPageMargin != -1 ? this.customPageMargin : 0;
                    emptyBarrierParam.setMarginStart(paddingSize);
                    emptyBarrierParam.setMarginEnd(paddingSize);
                }
                emptyBarrierParam.width =
                    this.customPageMargin != -1 ? LayoutParams.MATCH_PARENT : contentWidth;
                this.emptyBarrier.setLayoutParams(emptyBarrierParam);
            }
        }

    }

    /**
     * All per-state view parameters come from the strategy; onApplyInsets and
     * applyResponsiveLayout both go through here.
     */
    public void applyViewParams(ResponsiveState responsiveState) {
        this.strategy.initViewParams(this, responsiveState);
    }

    /**
     * True only for screen type 8, and false while no state is stored.
     */
    public boolean isTaskbarMode(Context context) {
        if (this.responsiveState == null) {
            LogUtils.d(TAG, "mResponsiveState is null, return false");
            return false;
        } else {
            return this.responsiveState.screenType == 8;
        }
    }

    /**
     * Prefers the stored navigation bar height when it is positive. Otherwise it reads a system
     * setting, falling back to 52dp when reading fails.
     */
    public int getLauncherTaskbarHeight(Context context) {
        if (this.mRealNavigationBarHeight > 0) {
            return this.mRealNavigationBarHeight;
        }
        int fallbackHeight = ResourceUtils.dpToPx(52);
        try {
            int taskbarHeight = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
            LogUtils.d(TAG, "getLauncherTaskbarHeight: read from system settings = " + taskbarHeight);
            return taskbarHeight;
        } catch (Exception e) {
            LogUtils.w(TAG, "getLauncherTaskbarHeight: failed to read system setting, use fallback = " + fallbackHeight, e);
            return fallbackHeight;
        }
    }

    /**
     * On a first start with an animation due, it fades the statement, buttons and operation area
     * to 0. It then shows the centered header in place of the normal one and pads it as
     * setStartAnimBottom does. setFinalState, or the strategy's animation, reveals them again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (LogUtils.debugEnabled) {
            LogUtils.d(TAG, "onAttachToWindow-isFirstStart:" + VBasePrivacyComplianceView.isFirstStart);
        }
        // 首次展示且需要启动动画时，先隐藏内容
        if (VBasePrivacyComplianceView.isFirstStart && this.strategy.shouldStartAnimation(this.context) && !this.noAnimation) {
            this.privacyContent.setAlpha(0.0f);
            this.buttonArea.setAlpha(0.0f);
            this.operationArea.setAlpha(0.0f);
            this.appContent.setVisibility(INVISIBLE);
            this.appCenter.setVisibility(VISIBLE);
            if (this.shouldDisableGridIndent()) {
                int padding = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                this.appCenter.setPadding(padding, 0, padding, this.startAnimBottom);
            } else {
                this.appCenter.setPadding(0, 0, 0, this.startAnimBottom);
            }
            if (CanvasUtils.isVos7()) {
                this.appNameCenter.setAlpha(0.0F);
            }
        }
    }

    /**
     * Stores the state first, since later helpers read the field rather than the parameter, then
     * re-applies the layout.
     */
    @Override
    public void onBindResponsive(ResponsiveState state) {
        this.responsiveState = state;
        applyResponsiveLayout(state);
    }

    /**
     * Passes the new configuration to the controller, then lets the strategy refresh the colors.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.baseStateManager.onConfigurationChanged(newConfig);
        this.strategy.onConfigurationChangedUpdateColor(this);
    }

    /**
     * forceStartAnimation makes the next attached view animate again, while alwaysStartAnimation
     * only clears the ended flag. A pending button-width listener is removed so it cannot run
     * after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (LogUtils.debugEnabled) {
            LogUtils.d(TAG, "onDetachedFromWindow-mForceStartAnimation:" + this.forceStartAnimation);
        }
        if (this.forceStartAnimation) {
            VBasePrivacyComplianceView.isFirstStart = true;
            VBasePrivacyComplianceView.isAnimationEnded = false;
        }
        if (this.alwaysStartAnimation) {
            VBasePrivacyComplianceView.isAnimationEnded = false;
        }
        if (this.mButtonAreaMaxWidthListener != null && this.buttonArea != null) {
            ViewTreeObserver vto = this.buttonArea.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.removeOnGlobalLayoutListener(this.mButtonAreaMaxWidthListener);
            }
            this.mButtonAreaMaxWidthListener = null;
            LogUtils.d(TAG, "onDetachedFromWindow: removed mButtonAreaMaxWidthListener");
        }
    }

    /**
     * Same order as onBindResponsive: store the state, then re-apply the layout; isSizeChanged is
     * not consulted.
     */
    @Override
    public void onResponsiveLayout(Configuration newConfig, ResponsiveState currentState, boolean isSizeChanged) {
        this.responsiveState = currentState;
        applyResponsiveLayout(currentState);
    }

    /**
     * Hiding this view, or an ancestor, finishes a running appear animation at its end values.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE && this.appearAnimatorSet != null && this.appearAnimatorSet.isStarted()) {
            this.endAnimation();
        }

    }

    /**
     * After the animation has ended, regaining focus re-enables accessibility and re-announces the
     * content. Every focus gain also re-applies the layout 100 ms later through
     * refreshResponsiveLayout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // 隐私界面获得焦点后，恢复其孩子节点的无障碍播报功能
        if (hasWindowFocus && isAnimationEnded) {
            this.rootLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            // 向获得焦点的View发出无障碍事件
            if (this.lastPrivacyStateView != null) {
                this.lastPrivacyStateView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            } else {
                this.announceContentDescription();
            }
        }
        if (hasWindowFocus) {
            this.postDelayed(() -> this.refreshResponsiveLayout(), 100);
        }
    }

    /**
     * A null state does nothing. The orientation is saved before the strategy applies its view
     * params, written back into the shared Resources configuration afterwards, and pushed with
     * updateConfiguration. Any orientation change made during applyViewParams therefore does not
     * persist.
     */
    public final void applyResponsiveLayout(ResponsiveState responsiveState) {
        if (responsiveState == null) {
            return;
        }

        int tempOrientation = this.getResources().getConfiguration().orientation;
        this.applyViewParams(responsiveState);

        if (LogUtils.debugEnabled) {
            LogUtils.d(TAG, "restore orientation:" + tempOrientation);
        }

        this.getResources().getConfiguration().orientation = tempOrientation;
        this.getResources()
            .updateConfiguration(this.getResources().getConfiguration(), this.getResources().getDisplayMetrics());
    }
}
