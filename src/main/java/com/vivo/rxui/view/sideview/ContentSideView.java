/*
 * A side view nested under a parent SideView. It inflates a layout holding a main side container,
 * a content container, a toggle button, a mask and two divider lines, and reads its widths, states
 * and mask types from SideViewAttr. setFragments puts the side fragment into the main side
 * container and then calls initSide. initSide builds an InitSideParam, lets the chosen strategy
 * pick an initial state, and applies that state. The parent's priority result supplies this view's
 * available width. Mask clicks and the back key close the parent's side first, and close this side
 * only once the parent's side is fully hidden.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.torviria.core.utils.FeatureUtils;
import com.vivo.libresponsive.R;
import layout.priority.PriorityLayout;
import layout.priority.PriorityRangeConfig;
import alnoza.LayoutDelegate;
import responsive.DeviceInfo2;
import rxui.util.RxuiLog;
import app.diag.ScreenUtils;
import rxui.util.UiUtils;
import com.vivo.rxui.view.splitview.impl.SplitView;
import com.vivo.rxui.view.splitview.impl.StatusBarSideView;

public class ContentSideView extends SideView {
    public final String TAG = "ContentSideView";

    public ContentSideView(@NonNull Context context) {
        this(context, null);
    }

    public ContentSideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentSideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ContentSideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initFromAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // The context must be a FragmentActivity. Any other context fails this cast.
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideViewAttr, 0, 0);

        maskColorDrawable = typedArray.getDrawable(R.styleable.SideViewAttr_maskColor_content_side);
        // Both side widths default to 320 dp, converted to pixels.
        portraitSideWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_portraitSideWidth_content_side, ScreenUtils.dpToPx(this.context, 320f));
        landscapeSideWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_landscapeSideWidth_content_side, ScreenUtils.dpToPx(this.context, 320f));
        phoneContentState = typedArray.getInt(R.styleable.SideViewAttr_phone_contentState_content_side, 2);
        phoneMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_phone_maskViewType_content_side, 0);
        portraitContentState = typedArray.getInt(R.styleable.SideViewAttr_portrait_contentState_content_side, 0);
        // Each unfold value falls back to its regular counterpart, so setting only the regular
        // attribute covers both cases.
        unfoldPortraitContentState = typedArray.getInt(R.styleable.SideViewAttr_unfold_portrait_contentState_content_side, portraitContentState);
        // The default mask type depends on the content state: state 0 defaults to mask type 1, and
        // any other state defaults to 0.
        if (portraitContentState == 0) { //mode :0
            portraitMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_portrait_maskViewType_content_side, 1);
        } else {
            portraitMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_portrait_maskViewType_content_side, 0);
        }
        unfoldPortraitMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_unfold_portrait_maskViewType_content_side, portraitMaskViewType);

        landscapeContentState = typedArray.getInt(R.styleable.SideViewAttr_landscape_contentState_content_side, 1);
        unfoldLandscapeContentState = typedArray.getInt(R.styleable.SideViewAttr_unfold_landscape_contentState_content_side, landscapeContentState);
        if (landscapeContentState == 0) { //mode :0
            landscapeMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_landscape_maskViewType_content_side, 1);
        } else {
            landscapeMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_landscape_maskViewType_content_side, 0);
        }
        unfoldLandscapeMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_unfold_landscape_maskViewType_content_side, landscapeMaskViewType);

        lineColorDrawable = typedArray.getDrawable(R.styleable.SideViewAttr_lineColor_content_side);
        // The line width defaults to 2 px, and the unfold width defaults to this value.
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_lineWidth_content_side, 2);
        unfoldLineWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_lineWidth_content_side, lineWidth);

        lineVisibility = typedArray.getInt(R.styleable.SideViewAttr_lineVisibility_content_side, View.VISIBLE);
        slideModel = typedArray.getInt(R.styleable.SideViewAttr_slideModel_content_side, 1);
        unfoldSlideModel = typedArray.getInt(R.styleable.SideViewAttr_unfold_slideModel_content_side, slideModel);
        statusBarLine = typedArray.getBoolean(R.styleable.SideViewAttr_statusBarLine_content_side, false);
        // Size-based behaviour needs both the attribute and platform support. Either one being
        // false disables it.
        sizeBaseEnabled = typedArray.getBoolean(R.styleable.SideViewAttr_isSizeBaseEnabled,
                false) && FeatureUtils.isSizeBaseSupported();
        // Automatic navigation switching defaults to whatever sizeBaseEnabled resolved to.
        autoSwitchNavigation = typedArray.getBoolean(R.styleable.SideViewAttr_enableAutoSwitchNavigation, sizeBaseEnabled);
        // Only filled when it is still null, and it must be set before initSizeConfig uses it.
        if (deviceInfo == null) {
            deviceInfo = getDeviceInfo2(super.getContext());
        }
        if (sizeBaseEnabled) {
            // Read only in size-based mode. Otherwise isMainSideResizeable keeps its earlier
            // value, and that value decides below whether the drag handle is wired.
            isMainSideResizeable = typedArray.getBoolean(R.styleable.SideViewAttr_isMainSideResizeable, true);
            priorityTemplateMode = typedArray.getInt(R.styleable.SideViewAttr_sidePriorityTemplateMode, 0);
            String forceOverride = typedArray.getString(R.styleable.SideViewAttr_contentSizeBaseStrategyConfig);
            initSizeConfig(deviceInfo, priorityTemplateMode, forceOverride);
        }
        typedArray.recycle();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the returned root is this view, so the lookups below
        // search this view's own subtree.
        View root = layoutInflater.inflate(R.layout.content_side_view, this, true);

        mainSideContainer = (LinearLayout) root.findViewById(R.id.main_side_container_side);
        mainSide = (FrameLayout) root.findViewById(R.id.main_side_content);
        contentContainer = (FrameLayout) root.findViewById(R.id.container_side_content);
        sideBtn = (AlphaAnimImageView) root.findViewById(R.id.btn_toggle_side);
        maskView = root.findViewById(R.id.view_portrait_mask);
        mainSideLine = root.findViewById(R.id.main_side_line);
        supplySideLine = root.findViewById(R.id.supply_side_line);
        // The status bar side view shares the main line and mask views and receives the mask click
        // listener.
        statusBarSideView = new StatusBarSideView(context, mainSideLine, maskView, statusBarLine, statusBarMaskClickListener);
        if (isMainSideResizeable) {
            sideDraggableView = root.findViewById(R.id.content_side_resize_handle_view);
            sideDraggableView.setDragCallback(resizeDragListener);
        }
        // A custom drawable is used on both lines. Without one, both get the default colour with
        // dark-mode recolouring turned off.
        if (lineColorDrawable != null) {
            mainSideLine.setBackground(lineColorDrawable);
            supplySideLine.setBackground(lineColorDrawable);
        } else {
            UiUtils.disableDarkModes(mainSideLine);
            mainSideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
            UiUtils.disableDarkModes(supplySideLine);
            supplySideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
        }
        // One LayoutParams object, with its width set, is given to both lines, so the two lines
        // share it.
        if (lineVisibility != View.GONE) {
            ViewGroup.LayoutParams layoutParams = mainSideLine.getLayoutParams();
            layoutParams.width = getLineWidth();
            mainSideLine.setLayoutParams(layoutParams);
            supplySideLine.setLayoutParams(layoutParams);
        }
        sideBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RxuiLog.debug(TAG, "ContentSideView mSideControlButton click");
                // The button toggles the side with animation requested.
                toggleSide(true);
            }
        });

        if (maskColorDrawable != null) {
            maskView.setBackground(maskColorDrawable);
        } else {
            maskView.setBackgroundColor(getResources().getColor(R.color.default_side_mask));
        }
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RxuiLog.verbose(TAG, "MaskView click:" + maskViewClickable + "," + isSideLocked
                        + ", maskViewOnClickListener : " + maskViewOnClickListener);
                // A custom mask listener replaces the built-in handling entirely. Without one, a
                // click acts only when the mask is clickable and the side is unlocked. An open
                // parent side is closed first. Otherwise this side is hidden only when it is open
                // and the parent's side is fully hidden. With no parent, nothing happens.
                if (maskViewOnClickListener != null) {
                    maskViewOnClickListener.onClick(v);
                } else if (maskViewClickable && !isSideLocked) {
                    if (parentSideView != null && parentSideView.isSideOpened()) {
                        // 收起主侧栏
                        parentSideView.hideMainSide(true);
                    } else if (isSideOpened() && parentSideView != null) {
                        if (parentSideView.isSideFullyHidden()) {
                            hideMainSide(true);
                        }
                    }
                }
            }
        });
        // Makes the view focusable and requests focus, including in touch mode.
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        requestFocusFromTouch();
        isRtl = UiUtils.isRtlLayout();
        // Half the platform touch slop. For example, a slop of 16 px becomes 8.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
        RxuiLog.verbose(TAG, "mTouchSlop : " + touchSlop);
        // When contentSplitView is set, a SplitView is added that fills the content container.
        if (contentSplitView) { // 初始化二分屏
            splitView = new SplitView(context,attrs,this);
            ViewGroup.LayoutParams layoutParams = splitView.getLayoutParams();
            // A freshly built SplitView may have no params, so new MATCH_PARENT params are made.
            // Otherwise the existing params are set to MATCH_PARENT in both directions.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            splitView.setLayoutParams(layoutParams);
            contentContainer.addView(splitView);
        }

        // The choice of strategy follows the resolved size-based flag.
        if (sizeBaseEnabled) {
            setInitSideStrategy(new SizeBasedSideStrategy());
        } else {
            setInitSideStrategy(new DefaultSideInitPolicy());
        }
        // The size config is passed on only when it exists and the strategy is a PriorityLayout.
        if( sideSizeConfig != null && initSideStrategy != null && initSideStrategy instanceof PriorityLayout) {
            ((PriorityLayout)initSideStrategy).setPriorityLayoutConfig(sideSizeConfig);
        }

        // In side mode, the status bar side view gets the same line and mask styling as this view.
        if (statusBarSideView.isSideMode()) {
            statusBarSideView.setSideBackground(lineColorDrawable);
            statusBarSideView.setSideWidth(lineWidth);
            statusBarSideView.setSideViewVisibility(lineVisibility);
            statusBarSideView.setMaskBackground(maskColorDrawable);
        }
    }

    @Override
    public void initSide(DeviceInfo2 deviceInfo) {
        // Returns without doing anything until a side fragment is set. setFragments sets the
        // fragment before it calls this method.
        if (sideFragment == null) { // 若Fragment未加载，则初始化失败
            return;
        }
        if (deviceInfo == null) {
            deviceInfo = getDeviceInfo2(super.getContext());
        }
        this.deviceInfo = deviceInfo;
        // Computed before orientation and responsiveState are overwritten. For example, if the
        // previous orientation is 1, the new rotation is 1 and the responsive state goes from 2 to
        // 3, the result is true. When the previous state is 0, as on the first run, the result is
        // false.
        boolean multStateChanged = orientation == 1 && this.deviceInfo.getRotation() == orientation
                && deviceInfo.getResponsiveState() != responsiveState && responsiveState != 0;
        orientation = deviceInfo.getRotation();
        responsiveState = deviceInfo.getResponsiveState();
        int showType = getSideShowType();
        RxuiLog.verbose(TAG, "initSide deviceInfo:" + deviceInfo.toString() + ",stateChanged:" + multStateChanged + "," + enableSlide
                + "," + isSideLocked + "," + showType + ",ORIENTATION=" + orientation
                + ",mContentSideView=" + contentSideView);
        // The width manager is created once and reused on later calls.
        if( sideStateManager == null ){
            sideStateManager = new SideViewWidthConfig(context , getClass().getSimpleName(), recordAdjustSideWidth);
            if( initSideStrategy != null && initSideStrategy instanceof PriorityLayout) {
                sideStateManager.setPriorityLayout((PriorityLayout) initSideStrategy);
            }
        }
        if (initSideStrategy != null) {
            initSideParam = new InitSideParam()
                    .setShowType(showType)
                    .setEnableSlide(enableSlide)
                    .setEdit(isSideLocked)
                    .setMultStateChanged(multStateChanged)
                    .setCompressState(savedOpenState).setTriad(true)
                    .setSideView(parentSideView)
                    .setLastState(curState)
                    .setForceMode(autoSwitchNavigation)
                    .setPhoneSupplySideWidthProp(supplySideWidthProp)
                    .setPortraitSideWidth(portraitSideWidth)
                    .setLandscapeSideWidth(landscapeSideWidth)
                    .setForceMode(autoSwitchNavigation)
                    .setSizeConfig(sideSizeConfig)
                    .setSideCallback(sideStateManager);
            int initState;
            // In size-based mode the strategy runs first, the priority width is then computed from
            // the available width, and the side width is applied last. Otherwise the width is
            // applied before the strategy runs.
            if( sizeBaseEnabled ) {
                initState = initSideStrategy.onInit(this, deviceInfo, initSideParam);
                recentPriorityDelegate = calcPriorityWidth(getAvailableWidth());
                applySideWidth(orientation, showType, initSideParam);
                if( autoSwitchNavigation ) {
                    // Only happens in size-based mode with automatic navigation switching on.
                    this.updateNavigationControl();
                }
            } else {
                applySideWidth(orientation, showType, initSideParam);
                initState = initSideStrategy.onInit(this, deviceInfo, initSideParam);
            }
            RxuiLog.verbose(TAG, "initSide initState:" + initState + ",initSideParam:" + initSideParam.toString());
            // State 1 shows the side, 2 shows the supply side and 3 hides the supply side. 0 or
            // any other value hides the side. Each is called with the arguments false and true.
            switch (initState) {
                case 1:
                    showSideAnimated(false, true);
                    break;
                case 2:
                    showSupplySide(false, true);
                    break;
                case 3:
                    hideSupplySide(false, true);
                    break;
                case 0:
                default:
                    hideSideWithSlideFlag(false, true);
                    break;
            }
        }
    }

    public boolean isSideOpen() {
        // A translationX of 0 or less is read as closed.
        return mainSideContainer.getTranslationX() > 0;
    }

    public void setSideFragment(Fragment mSideFragment, Fragment mContentFragment) {
        // Stored before the checks below, so isInit reports true even when the transaction is
        // skipped because there is no fragment manager.
        this.sideFragment = mSideFragment;
        if (fragmentManager == null) {
            RxuiLog.warn(TAG, "addSideFragment mFragmentManager is null!");
            return;
        }
        if (sideFragment == null) {
            RxuiLog.warn(TAG, "addSideFragment mSideFragment is null!");
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_side_content, this.sideFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the change may be lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isInit() {
        if (sideFragment != null) {
            RxuiLog.debug(TAG, "isInit:true");
            return true;
        }
        RxuiLog.debug(TAG, "isInit:false");
        return false;
    }

    @Override
    public PriorityRangeConfig applyPriorityConfig(PriorityRangeConfig configuration) {
        // 直接利用上级Priority的结果
        return configuration;
    }


    @Override
    public int getAvailableWidth() {
        // Requires parentSideView to be set. The second item's value is rounded, so 719.6 becomes
        // 720. Without a delegate, the full device width is used.
        LayoutDelegate delegate = parentSideView.getRecentPriorityDelegate();
        if( delegate != null) {
            return Math.round(delegate.getSecondItem().getValue());
        }
        return deviceInfo.getWidth();
    }

    @Override
    public void setFragments(Fragment mainSideFragment, Fragment contentSideFragment) {
        // The fragment must be set before initSide runs, or initSide returns early.
        setSideFragment(mainSideFragment, contentSideFragment);
        initSide(null);
    }


    @Override
    public void updateMainSideTrans(float transX) {
        // In size-based mode the side changes width instead of moving, so the translation is
        // skipped.
        if( sizeBaseEnabled) {
            // 宽度不做位移处理
            return ;
        }
        super.updateMainSideTrans(transX);
    }

    @Override
    public boolean handleSideKeyEvent(int keyCode, KeyEvent event) {
        RxuiLog.debug(TAG, "doSideKeyEvent");
        // Back closes an open parent side first. Otherwise it closes this side when that side is
        // open and the parent's side is fully hidden. The method returns true only when it acted,
        // and false for every other key or state.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isSideOpened() && parentSideView != null && parentSideView.isSideOpened()) {
                parentSideView.hideMainSide(true);
                return true;
            } else if (isSideOpened() && parentSideView != null && parentSideView.isSideFullyHidden()) {
                hideMainSide(true);
                return true;
            }
        }
        RxuiLog.debug(TAG, "doSideKeyEvent false");
        return false;
    }


    public void setParentSideView(SideView parentSideView) {
        this.parentSideView = parentSideView;
    }

    @Override
    public void handleSideMessage(SideStateHolder message) {
        // Messages are dropped while an animation runs or before a side fragment is set.
        if (isInAnimMove()) {
            RxuiLog.warn(TAG, "handleMsg is inAnim!");
            return;
        }
        if (sideFragment == null) {
            RxuiLog.warn(TAG, "is not initSide!");
            return;
        }
        // Both containers are made visible and the toggle button is hidden before any mode is
        // handled, including modes that do nothing further.
        mainSideContainer.setVisibility(VISIBLE);
        contentContainer.setVisibility(VISIBLE);
        setSideControlButtonVisibility(View.GONE);
        // Message fields map as follows: expanded gives enableSlide, enabled gives animate and
        // ready gives spring animation.
        boolean enableSlide = message.expanded;
        boolean animate = message.enabled;
        boolean isSpringAnimate = message.ready;
        RxuiLog.verbose(TAG, "handleMessage enableSlide:" + enableSlide + ",animate:" + animate + ",msgCode:" + message.mode + ",isSpringAnimate:" + isSpringAnimate);
        RxuiLog.debug(TAG, "mContentSideView=" + contentSideView);
        // Mode 2 shows the side and mode 6 hides it. Other modes do nothing beyond the visibility
        // changes above.
        switch (message.mode) {
            case 2:
                performShowSide(animate, enableSlide, isSpringAnimate);
                break;
            case 6:
                performHideSide(animate, enableSlide, isSpringAnimate);
                break;
        }
    }
}
