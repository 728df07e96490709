/*
 * Hosts a side panel (mainSideContainer holding the mainSide fragment) beside a content container,
 * with a toggle button, a divider line and a dimming mask, and can nest a second ContentSideView
 * inside the content for a supply panel. initFromAttrs reads the XML attributes and builds the
 * views. initSide picks a show type and an initial state through a SideInitPolicy. Show and hide
 * requests become SideStateHolder values handed to handleSideMessage, which runs performShowSide
 * or performHideSide to animate or jump the panel's translationX and move the content, mask and
 * button to match. Touch drags build up offsets that SideHandler applies every frame, and on
 * release the fling velocity decides whether the panel opens or closes.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.HandlerDispatcher;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ViewUtils;
import com.vivo.libresponsive.R;
import com.vivo.rxui.view.splitview.impl.SplitView;
import com.vivo.rxui.view.splitview.impl.StatusBarSideView;

import responsive.attr.RxuiAttrsUtil;
import ui.icon.IconFontFamily;
import ui.icon.IconStyle;
import alnoza.LayoutDelegate;
import alnoza.LayoutItem;
import app.counts.FontSymbolHelper;
import navigation.BottomSideSwitcher;
import navigation.NavigationSyncer;
import layout.priority.LayoutDimens;
import layout.priority.PriorityLayout;
import layout.priority.PriorityRangeConfig;
import responsive.DeviceInfo2;
import responsive.ResponsiveListener;

import rxui.util.PrefsUtils;
import rxui.util.RxuiLog;
import app.diag.ScreenUtils;
import rxui.util.SystemProps;
import rxui.util.UiUtils;
import app.util3.ScreenUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResponsiveListener so device changes arrive in onDeviceInfoChanged, and
 * HandlerDispatcher.Callback so delayed configuration messages 100 and 101 arrive in
 * processMessage. Several setters forward to contentSideView, and a nested view points back
 * through parentSideView, so changes made on the outer view reach both levels.
 */
public class SideView extends FrameLayout implements ResponsiveListener, HandlerDispatcher.Callback {
    /**
     * Static reflection handles shared by every instance and filled lazily by getAppBounds the
     * first time it succeeds, so later calls skip the lookup.
     */
    public static Field windowConfigField;
    public static Method appBoundsMethod;
    /**
     * Read together with the content container's child count; isInit, initSide and
     * handleSideMessage treat content as present when either this is non-null or the container has
     * children.
     */
    public Fragment contentFragment;
    /**
     * Each *StateSet flag records whether the matching XML attribute was actually given;
     * getExplicitContentStateByOrientation returns -1 when the flag for the selected case is
     * false, so size-based sizing takes over.
     */
    public boolean unfoldPortraitContentStateSet;
    public boolean landscapeContentStateSet;
    public boolean unfoldLandscapeContentStateSet;
    /**
     * Horizontal distance already travelled past touchDownX at the moment a drag is recognised;
     * onTouchEvent re-feeds it in 2 or 4 portions so the panel does not jump by the whole slop
     * distance at once.
     */
    public float touchOffsetX;
    public boolean phoneContentStateSet;
    /**
     * Reference point of the gesture; it is overwritten when a drag starts, so later distance
     * checks are measured from the point where dragging began rather than from ACTION_DOWN.
     */
    public float touchDownX;
    public Drawable maskColorDrawable;
    public float touchDownY;
    public Drawable switchSrcDrawable;
    /**
     * Last raw X seen by onTouchEvent; the difference to the current X gives the per-move delta.
     */
    public float lastTouchX;
    /**
     * Snapshots of the panel and content translations taken at ACTION_DOWN; updateDragOffset adds
     * accumulatedDragX to these rather than to live values, so the result does not drift across
     * frames.
     */
    public float startMainSideTranslationX;
    public SideSizeDimensionConfig sideSizeConfig;
    public float startContentTranslationX;
    /**
     * Responsive state copied from deviceInfo in initSide; the values 256, 32, 64 and 128 choose
     * between the phone, portrait and landscape attribute sets.
     */
    public int responsiveState;
    public float moveDeltaX;
    public int lineVisibility;
    /**
     * Panel translation after clamping into 0..container width and with the RTL sign removed, so
     * it is never negative; on release it is compared with half the width to choose show or hide.
     */
    public float clampedTransX;
    public boolean statusBarLine;
    /**
     * Content translation clamped in the same step as clampedTransX; it is only limited when the
     * panel translation itself is out of range.
     */
    public float clampedContentTransX;
    /**
     * Obtained lazily on the first touch and fed every event; read once on ACTION_UP or
     * ACTION_CANCEL of a drag to compute the fling velocity.
     */
    public VelocityTracker velocityTracker;
    public int touchSlop;
    public int maxFlingVelocity;
    public SplitView splitView;
    /**
     * Signed fling velocity passed to the spring animator; computeFling resets it to 0 for slow
     * releases, and its sign chooses open or close.
     */
    public int flingVelocity;
    public View.OnClickListener maskViewOnClickListener;
    public OnSideViewListener sideViewListener;
    public boolean sideBtnAnchored;
    public ContentSideView contentSideView;
    public boolean disableLayout;
    /**
     * Set on the nested instance so it can consult the outer view's state (mask clicks, parent
     * offset, shared toggle button).
     */
    public SideView parentSideView;
    public Context context;
    /**
     * State code read by the is* predicates: 1 dragging, 2 or 3 opened, 4 or 5 supply opened, 6 or
     * 7 fully hidden, 8 or 9 supply hidden; 3 and 7 are set when show and hide animations start,
     * and isInAnimMove treats 3, 5, 7 and 9 as in flight.
     */
    public int curState;
    /**
     * How far the toggle button shifts when the panel is fully open; the sign is applied by the
     * callers (negative target in LTR, positive in RTL).
     */
    public float sideOpenToggleBtnOffsetX;
    /**
     * Lets toggleSide alternate between opening the outer panel and closing the nested one when
     * the nested panel is already open.
     */
    public boolean navigationBackPending;
    public LinearLayout mainSideContainer;
    /**
     * Last state recorded for show type 1; read from preferences in initSide (default 1) and
     * handed to the strategy as the compress state.
     */
    public int savedOpenState;
    public StatusBarSideView statusBarSideView;
    public FrameLayout mainSide;
    public FrameLayout contentContainer;
    public AlphaAnimImageView sideBtn;
    public int landscapeSideWidth;
    public SideCtrlBtnMatHelper toggleBtnHelper;
    public InitSideParam initSideParam;
    public int uiMode;
    public int portraitSideWidth;
    public boolean sizeBaseEnabled;
    public View maskView;
    public int supplySideWidth;
    public boolean isTabletLayout;
    public int unfoldSupplySideWidth;
    public boolean autoSwitchNavigation;
    public float supplySideWidthProp;
    public LayoutDelegate recentPriorityDelegate;
    public Drawable lineColorDrawable;
    public int lineWidth;
    public int unfoldLineWidth;
    public CoordinateToolbarHelper coordinateToolbarHelper;
    /**
     * Visibility preferred by the attribute or setSwitchBtnVisibility; -1 means not configured,
     * and handleSideMessage only applies it when it is 0 or greater.
     */
    public int preferSwitchBtnVisibility;
    public NavigationSyncer navigationController;
    /**
     * Recomputed as a side effect of getSideShowType; 1 pushes content aside by a margin, 2 gives
     * the panel full width, 0 overlays, and any other value moves the content by translation.
     */
    public int showType;
    public int slideModel;
    public BottomSideSwitcher aiosNavigationController;
    /**
     * Show type saved before a device or configuration change so callers can compare the old type
     * with the new one.
     */
    public int lastShowType;
    public int unfoldSlideModel;
    public boolean coordinateToolbar;
    public View mainSideLine;
    public int portraitContentState;
    public AccessibilityManager accessibilityManager;
    public View supplySideLine;
    public int unfoldPortraitContentState;
    public SideDraggableView sideDraggableView;
    public int landscapeContentState;
    public boolean isMainSideResizeable;
    public int unfoldLandscapeContentState;
    public FragmentManager fragmentManager;
    public int phoneContentState;
    public View movingView;
    public Fragment sideFragment;
    public boolean portraitContentStateSet;
    public final String tag = getClass().getSimpleName();
    public SideViewHelper sideViewHelper = new SideViewHelper();
    /**
     * -1 means setSideBtnImmersive computes the margin from device type and ROM version; any other
     * value is used directly.
     */
    public int sideBtnTopMargin = -1;
    /**
     * Chosen together with showType by getSideShowType; 1 makes the mask fade with the panel, 2 is
     * handled by the outer view for a nested panel, and other values keep it hidden during drags.
     */
    public int maskViewType = 0;
    public int portraitMaskViewType = 0;
    public int unfoldPortraitMaskViewType = 0;
    public int landscapeMaskViewType = 0;
    public int unfoldLandscapeMaskViewType = 0;
    public int phoneMaskViewType = 0;
    public AnimateAdapter slideAnimator = new AnimateAdapter();
    public SideInitPolicy initSideStrategy = null;
    public SideViewWidthConfig sideStateManager = null;
    /**
     * Stays -1 unless size-based sizing is enabled; 1 copies the split view's priorities and 2
     * copies the nested panel's priorities in applyPriorityConfig.
     */
    public int priorityTemplateMode = -1;
    /**
     * -1 until initSide copies the rotation from deviceInfo; the value 2 selects the landscape
     * width and landscape content state, and 1 enables the multi-state-change check.
     */
    public int orientation = -1;
    /**
     * 为 false 时不持久化展开闭合状态
     */
    public boolean initialized = true;
    /**
     * Persistence also requires sizeBaseEnabled for reading in initSide, and requires initialized
     * for writing in setCurState.
     */
    public boolean recordOpenState = false; //记录展开闭合状态
    /**
     * When true, resizeDragListener.clearValue saves the dragged width through sideStateManager.
     */
    public boolean recordAdjustSideWidth = false;
    public DeviceInfo2 deviceInfo = null;
    public boolean enableSlide = true;
    public boolean enableSlideOut = true;
    public boolean enableSlipping = true;
    public boolean isRtl = false;
    public boolean enableBack = true;
    public boolean maskViewClickable = true;
    /**
     * Filled once in onLayout with a 50 px strip over the top quarter of the leading edge,
     * matching the zone isCanSideDrag accepts, so system back gestures do not take those touches.
     */
    public List<Rect> gestureExclusionRects = new ArrayList<>();
    /**
     * When true, a SplitView is built and added as the only extra child of the content container
     * during initFromAttrs.
     */
    public boolean contentSplitView = false;
    public boolean modalSplitFollow = false;
    /**
     * Marks an outer view that owns a nested ContentSideView for the supply panel; changes
     * fragment routing, toggle order and touch handling.
     */
    public boolean isContentSideView = false;
    /**
     * View异步回调消息处理
     */
    public SideHandler mainHandler = new SideHandler(Looper.getMainLooper());
    /**
     * Total drag since ACTION_DOWN, added to the start translations; lastDragDeltaX is the latest
     * per-move delta, and cumulativeDragX is the amount not yet applied, which SideHandler
     * consumes and zeroes each tick.
     */
    public float accumulatedDragX = 0.0F;
    public float lastDragDeltaX = 0.0F;
    public float cumulativeDragX = 0.0F;
    public boolean unfoldTranslation = false;
    /**
     * Returned by getCurrentDockedSide when the app bounds cannot be read or the window is centred
     * on both axes; the four constants after it are the possible results.
     */
    public int defaultDockedSide = -1;
    public int dockedLeft = 1;
    public int dockedTop = 2;
    public int dockedRight = 3;
    public int dockedBottom = 4;
    /**
     * Set by a resize drag and cleared by the next size-based onLayout, which then re-pins the
     * panel translation to its new width.
     */
    public boolean layoutChangedPending = false;
    /**
     * True from a configuration change until message 101 arrives about 210 ms later; meanwhile
     * onInterceptTouchEvent swallows touches within the status bar height.
     */
    public boolean configChanged = false;
    /**
     * Delivers delayed messages to processMessage on this view.
     */
    public HandlerDispatcher messageDispatcher = HandlerDispatcher.create(true, true, this);
    /**
     * Registered in updateSideBtnSize only when coordinateToolbar stays true, and unregistered in
     * onDetachedFromWindow; each override only calls super.
     */
    public FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                    super.onFragmentResumed(fm, f);
                }

                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                }

                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentViewDestroyed(fm, f);
                }
            };
    /**
     * Handed to StatusBarSideView so a tap on its mask follows the same onMaskClick path as a tap
     * on maskView.
     */
    public View.OnClickListener statusBarMaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RxuiLog.verbose(SideView.this.tag,
                    "StatusBar MaskView click:" + SideView.this.maskViewClickable
                            + "," + SideView.this.isSideLocked
                            + ", maskViewOnClickListener : " + SideView.this.maskViewOnClickListener);
            SideView.this.onMaskClick(v);
        }
    };
    /**
     * Gates every content margin change for show type 1; when false the content keeps its margin
     * while the panel moves.
     */
    public boolean shouldResizeMainSide = true;
    /**
     * Controls whether setCurState records the open state; setEnableSlide stores the caller's
     * choice here.
     */
    public boolean needSaveCompressStatus = true;
    /**
     * Passed to the strategy as the edit flag and blocks mask taps from closing the panel.
     */
    public boolean isSideLocked = false;
    /**
     * Armed at ACTION_DOWN so updateDragOffset sends one open-start or close-start callback per
     * gesture, the first time the drag direction matches.
     */
    public boolean hasSideStateChanged = false;
    public boolean isTouchOpening = false;
    public boolean isBeingDragged = false;
    /**
     * Counts moves since the drag began; only moves 1 to steps carry the re-spread touchOffsetX.
     */
    public int touchMoveCount = 0;
    /**
     * Spring defaults used when a release is not a fling; computeFling and updateSpringParams
     * overwrite them per release.
     */
    public float springStiffness = 300.0F;
    public float springDamping = 0.95F;
    /**
     * Callback for the resize handle: computeValue gives the starting width, onDragMoved resizes
     * from it, and clearValue persists the final width.
     */
    public final SideDraggableView.DragCallback resizeDragListener = new SideDraggableView.DragCallback() {
        @Override
        public void clearValue() {
            super.clearValue();
            // Only persisted when width recording is on; otherwise the dragged width lasts only
            // while sideStateManager lives.
            if (SideView.this.recordAdjustSideWidth) {
                SideView.this.sideStateManager.saveMainWidth(SideView.this.context, SideView.this.deviceInfo);
            }
        }

        @Override
        public void onDragMoved(Object baseWidth, float offsetX, float offsetY) {
            // Clamps the requested width into the configured range, e.g. min 200, max 400, base
            // 300 and offset +150 gives 450, which becomes 400.
            int minWidth = SideView.this.sideSizeConfig.getMinDragWidthByWidth(SideView.this.deviceInfo);
            int newWidth = Math.min(SideView.this.sideSizeConfig.getMaxDragWidthByWidth(SideView.this.deviceInfo),
                    Math.max(minWidth, (int) (((Float) baseWidth).floatValue() + offsetX)));
            // Skips all work when the clamped width equals the stored one, so dragging past a
            // limit causes no relayout.
            if (SideView.this.sideStateManager.getMainWidth(SideView.this.deviceInfo) != newWidth) {
                SideView.this.sideStateManager.setMainWidth(SideView.this.deviceInfo, newWidth);
                if (LogUtils.DEBUG) {
                    LogUtils.debug(SideView.this.tag, "#Test drag onStateChanged: " + newWidth);
                }
                // Re-applies the width through the strategy, which reads the width just stored,
                // then marks onLayout to re-pin the translation to it.
                SideView.this.refreshSideWidth(SideView.this.orientation, SideView.this.getShowType());
                SideView.this.layoutChangedPending = true;
                // With a fading mask the mask edge follows the new panel width.
                if (SideView.this.maskViewType == 1) {
                    SideView.this.updateMainSideTrans(newWidth);
                }
                int currentShowType = SideView.this.showType;
                // Show type 1 keeps content beside the panel, so the content margin becomes the
                // new width, e.g. screen 1600 and width 400 gives content width 1200.
                if (currentShowType == 1) {
                    ViewGroup.MarginLayoutParams params =
                            (ViewGroup.MarginLayoutParams) SideView.this.contentContainer.getLayoutParams();
                    params.setMarginStart(SideView.this.mainSide.getLayoutParams().width);
                    SideView.this.contentContainer.setLayoutParams(params);
                    SideView.this.updateMainContentWidth(SideView.this.deviceInfo.getWidth() - params.getMarginStart());
                    return;
                }
                // For show type 3 the content slides by the panel width instead of being resized.
                if (currentShowType == 3) {
                    SideView.this.contentContainer.setTranslationX(SideView.this.mainSide.getLayoutParams().width);
                }
            }
        }

        @Override
        public Float computeValue() {
            // Boxed as Float because the drag helper passes it back as the Object baseWidth of
            // onDragMoved.
            return (float) SideView.this.mainSide.getMeasuredWidth();
        }
    };

    public SideView(Context context) {
        // Each shorter constructor delegates down to the four-argument one, which runs
        // initFromAttrs.
        this(context, null);
    }

    /**
     * 滑动侧边栏
     *
     * @param flag true允许滑动,false禁止滑动
     */
    public void setEnableSlide(boolean flag) {
        setEnableSlide(flag, true);
        SideView view = contentSideView;
        if (view != null) {
            view.setEnableSlide(flag, true);
        }
    }

    public void setSideBtnAnchorView(View view) {
    }

    public SideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setSideBtnAnchorView(boolean anchored) {
        // Stored before the helper exists so initFromAttrs can pass it to a helper created later;
        // anchored mode keeps the button still while the panel moves.
        sideBtnAnchored = anchored;
        SideCtrlBtnMatHelper helper = toggleBtnHelper;
        if (helper != null) {
            helper.setFollowTranslation(anchored);
        }
    }

    public SideView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public SideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflation and all view lookups happen here, so every field read by later methods is
        // filled once construction ends.
        initFromAttrs(context, attrs);
    }

    public void setEnableSlide(boolean isEnable, boolean saveCompressStatus) {
        // Acts only on a real change; disabling hides the panel at once, and enabling
        // re-initialises unless the panel is fully hidden.
        if (enableSlide != isEnable) {
            enableSlide = isEnable;
            needSaveCompressStatus = saveCompressStatus;
            RxuiLog.debug(tag, "setEnableSlide:" + isEnable + ",needSaveCompressStatus:" + saveCompressStatus);
            if (!enableSlide) {
                // Passes slideEnabled true explicitly, because performHideSide returns early when
                // its flag is false and enableSlide was just set to false.
                hideSideWithSlideFlag(false, true);
            } else if (!isSideFullyHidden()) {
                initSide(null);
            }
        }
        SideView view = contentSideView;
        if (view != null) {
            // Forwarded even when nothing changed here, so the nested view can still catch up.
            view.setEnableSlide(isEnable, saveCompressStatus);
        }
    }

    private int getCurrentDockedSide() {
        // Returns defaultDockedSide when the reflective bounds lookup fails.
        Rect appBounds = getAppBounds(context.getResources().getConfiguration());
        int dockSide = this.defaultDockedSide;
        if (appBounds == null) {
            return dockSide;
        }
        // Real metrics include system bars, so the comparison is against the whole physical
        // display.
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        Rect displayBounds = new Rect(0, 0, widthPixels, heightPixels);
        int left = appBounds.left;
        int displayLeft = displayBounds.left;
        int displayRight = displayBounds.right;
        int right = appBounds.right;
        // Compares the gaps on each side; e.g. display width 2000 and app bounds 0..1000 give gap
        // 0 on the left and 1000 on the right, so the result is dockedLeft.
        if (left - displayLeft < displayRight - right) {
            dockSide = dockedLeft;
        } else if (left - displayLeft > displayRight - right) {
            dockSide = dockedRight;
        } else {
            // Only reached when the horizontal gaps are equal; the vertical gaps decide, and equal
            // gaps on both axes keep defaultDockedSide.
            int top = appBounds.top;
            int displayTop = displayBounds.top;
            int displayBottom = displayBounds.bottom;
            int bottom = appBounds.bottom;
            if (top - displayTop < displayBottom - bottom) {
                dockSide = dockedTop;
            } else if (top - displayTop > displayBottom - bottom) {
                dockSide = dockedBottom;
            }
        }
        RxuiLog.debug(tag, "getCurrentDockedSide displayBounds = " + displayBounds + " ,mAppBounds = " + appBounds
                + " ,dockSide = " + dockSide);
        return dockSide;
    }

    private int getExplicitContentStateByOrientation() {
        // Same selection table as getSideShowType's non-size-based branch, but returns -1 whenever
        // the chosen attribute was not set, so callers can fall back to width-based sizing.
        int state = responsiveState;
        if (state == 256) {
            if (phoneContentStateSet) {
                return phoneContentState;
            }
            return -1;
        }
        // In orientation 2, state 32 uses the portrait set, states 64 and 128 the phone set, and
        // any other state the landscape set.
        if (orientation == 2) {
            if (state == 32) {
                if (portraitContentStateSet) {
                    return getPortraitContentState();
                }
                return -1;
            }
            if (state != 64 && state != 128) {
                if (landscapeContentStateSet) {
                    return getLandscapeContentState();
                }
                return -1;
            }
            if (phoneContentStateSet) {
                return phoneContentState;
            }
            return -1;
        }
        // Any orientation other than 2 uses the portrait set.
        if (portraitContentStateSet) {
            return getPortraitContentState();
        }
        return -1;
    }

    private int getExplicitMaskViewTypeByOrientation() {
        // Mirrors the content-state table, but a content state of 0 forces mask type 1 regardless
        // of the configured mask type.
        int state = responsiveState;
        if (state == 256) {
            // Unlike the content state, the phone mask type is chosen without checking
            // phoneContentStateSet.
            if (phoneContentState == 0) {
                return 1;
            }
            return phoneMaskViewType;
        }
        if (orientation == 2) {
            if (state == 32) {
                if (getPortraitContentState() == 0) {
                    return 1;
                }
                return getPortraitMaskViewType();
            }
            if (state != 64 && state != 128) {
                if (getLandscapeContentState() == 0) {
                    return 1;
                }
                return getLandscapeMaskViewType();
            }
            if (phoneContentState == 0) {
                return 1;
            }
            return phoneMaskViewType;
        }
        if (getPortraitContentState() == 0) {
            return 1;
        }
        return getPortraitMaskViewType();
    }

    private int getLandscapeContentState() {
        DeviceInfo2 info = deviceInfo;
        // The unfolded foldable device type selects the unfold_* attribute, which defaults to the
        // normal attribute when it is absent.
        if (info != null && TextUtils.equals(info.getDeviceType(), "foldable_unfold")) {
            return unfoldLandscapeContentState;
        }
        return landscapeContentState;
    }

    private int getLandscapeMaskViewType() {
        DeviceInfo2 info = deviceInfo;
        if (info != null && TextUtils.equals(info.getDeviceType(), "foldable_unfold")) {
            return unfoldLandscapeMaskViewType;
        }
        return landscapeMaskViewType;
    }

    private int getLandscapeSideWidth() {
        // After initSide has built an InitSideParam the strategy decides the width; before that,
        // or without deviceInfo, the landscapeSideWidth attribute is used.
        if (getInitSideParam() != null) {
            SideInitPolicy strategy = initSideStrategy;
            if (strategy != null) {
                DeviceInfo2 info = deviceInfo;
                if (info != null) {
                    return strategy.getSideWidthByDefault(this, info, getInitSideParam());
                }
            }
        }
        return landscapeSideWidth;
    }

    private int getPortraitContentState() {
        DeviceInfo2 info = deviceInfo;
        if (info != null && TextUtils.equals(info.getDeviceType(), "foldable_unfold")) {
            return unfoldPortraitContentState;
        }
        return portraitContentState;
    }

    private int getPortraitMaskViewType() {
        DeviceInfo2 info = deviceInfo;
        if (info != null && TextUtils.equals(info.getDeviceType(), "foldable_unfold")) {
            return unfoldPortraitMaskViewType;
        }
        return portraitMaskViewType;
    }

    private int getPortraitSideWidth() {
        // Same precedence as getLandscapeSideWidth but without a deviceInfo check, so the strategy
        // is called even when deviceInfo is null.
        if (getInitSideParam() != null) {
            SideInitPolicy strategy = initSideStrategy;
            if (strategy != null) {
                return strategy.getSideWidthByDefault(this, deviceInfo, getInitSideParam());
            }
        }
        return portraitSideWidth;
    }

    private int getSlideModel() {
        // Selects the unfold slide model on unfolded foldables; 0 lets a drag start anywhere along
        // the leading 50 px strip, other values also require the top quarter.
        DeviceInfo2 info = deviceInfo;
        if (info != null && TextUtils.equals(info.getDeviceType(), "foldable_unfold")) {
            return unfoldSlideModel;
        }
        return slideModel;
    }

    private void scheduleSideUpdate() {
        // Removing first keeps at most one pending tick, so repeated calls do not start several
        // overlapping update loops.
        mainHandler.removeMessages(0);
        mainHandler.sendEmptyMessage(0);
    }

    private void cancelSideUpdate() {
        // Clears every message and callback, which stops SideHandler's self-rescheduling loop.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 通过反射读取 WindowConfiguration 的 appBounds
     */
    public static Rect getAppBounds(Configuration configuration) {
        // Any reflection failure is caught and logged, and the method returns null, so callers
        // must handle a null result.
        try {
            Class<?> configClass = configuration.getClass();
            if (windowConfigField == null) {
                windowConfigField = configClass.getField("windowConfiguration");
            }
            // setAccessible is called on every use, though only the first call pays for the field
            // lookup.
            windowConfigField.setAccessible(true);
            Object windowConfig = windowConfigField.get(configuration);
            if (windowConfig != null) {
                Class<?> windowConfigClass = windowConfig.getClass();
                // Resolved from the runtime class of the first window configuration seen and then
                // reused for all later calls.
                if (SideView.appBoundsMethod == null) {
                    SideView.appBoundsMethod = windowConfigClass.getMethod("getAppBounds");
                }
                Method method = SideView.appBoundsMethod;
                if (method != null) {
                    Rect rect = (Rect) method.invoke(windowConfig);
                    if (rect != null) {
                        return rect;
                    }
                    return null;
                }
            }
        } catch (Exception e) {
            RxuiLog.error("TAG", "getWindowBoundsWidth Reflect failed : " + e.getMessage());
        }
        return null;
    }

    /**
     * 关闭侧边栏
     */
    public void sendHideSideMsg(boolean isAnimate, boolean slideEnabled, boolean springAnimate) {
        RxuiLog.debug(tag, "hideSide");
        SideStateHolder holder = new SideStateHolder();
        holder.enabled = isAnimate;
        holder.expanded = slideEnabled;
        holder.ready = springAnimate;
        holder.mode = 6;
        handleSideMessage(holder);
    }

    public void setInitSideStrategy(SideInitPolicy strategy) {
        RxuiLog.verbose(tag, "updateInitSideStrategy : " + strategy);
        // A null strategy is ignored, so the current one stays in place.
        if (strategy != null) {
            SideInitPolicy current = initSideStrategy;
            // Carries the existing priority range config into a new PriorityLayout strategy so
            // replacing the strategy keeps the computed ranges.
            if (current != null && current instanceof PriorityLayout && strategy instanceof PriorityLayout) {
                PriorityRangeConfig priorityLayoutConfig = ((PriorityLayout) current).getPriorityLayoutConfig();
                ((PriorityLayout) strategy).setPriorityLayoutConfig(priorityLayoutConfig);
            }
            initSideStrategy = strategy;
            SideView view = contentSideView;
            if (view != null) {
                // Keeps the nested panel on the same sizing strategy instance.
                view.setInitSideStrategy(strategy);
            }
        }
    }

    public void performHideSide(boolean animate, boolean slideEnabled, boolean springAnimate) {
        // A false slide flag makes the hide a no-op; callers that must hide while sliding is off
        // pass true.
        if (!slideEnabled) {
            return;
        }
        // A nested view in show type 1 drops its cached priority result, because content no longer
        // shares width with the closed panel.
        if (isContentSideView && getSideShowType() == 1) {
            recentPriorityDelegate = null;
        }
        // Read before the animation starts because the listener closures capture these values.
        final int mainSideWidth = getMainSideWidth();
        final int sideShowType = getSideShowType();
        // Stops any running slide so two animations never drive the same translation.
        cancelSlideAnim();
        float startTransX = this.mainSideContainer.getTranslationX();
        boolean needAnimate;
        // A panel within 1 px of 0 counts as already closed, which takes the immediate path below
        // even when animation was requested.
        if (Math.abs(0.0F - startTransX) > 1.0F) {
            needAnimate = true;
        } else {
            needAnimate = false;
        }
        RxuiLog.verbose(this.tag, "hideSideStart start! animate is " + animate + " isAnimate:" + needAnimate
                + ",translationX:" + startTransX);
        // With a status bar line the line rests lineWidth past the leading edge, e.g. lineWidth 2
        // gives -2 in LTR and +2 in RTL; otherwise 0.
        float maskTargetX = statusBarLine ? isRtl ? lineWidth : -lineWidth : 0.0F;
        if (animate && needAnimate) {
            final ViewGroup.MarginLayoutParams contentParams =
                    (ViewGroup.MarginLayoutParams) this.contentContainer.getLayoutParams();
            // Starting values let the animation continue smoothly from a half-dragged position
            // instead of snapping to fully open.
            final int startMarginStart = contentParams.getMarginStart();
            final float startMaskAlpha = statusBarSideView.getSideAlpha();
            final float startContentTransX = this.contentContainer.getTranslationX();
            final float startToggleTransX = getToggleBtnTransX();
            slideAnimator.setParams(flingVelocity, springStiffness, springDamping);
            // One-element array used as a mutable flag from the anonymous listener, so the button
            // fade runs once, at 85 % or at the end.
            final boolean[] btnHidden = {false};
            final float fromX = startTransX;
            slideAnimator.startAnimation(springAnimate, fromX, 0.0F, new AnimateListener() {
                @Override
                public void onStart() {
                    // Show type 0 shows the mask first; type 1 hides it; other types hide it and
                    // reset the content margin, since those types move the content by translation.
                    if (sideShowType == 0) {
                        SideView.this.showMaskView();
                    } else if (sideShowType == 1) {
                        SideView.this.hideMaskView();
                    } else {
                        SideView.this.hideMaskView();
                        ViewGroup.MarginLayoutParams params =
                                (ViewGroup.MarginLayoutParams) SideView.this.contentContainer.getLayoutParams();
                        params.setMarginStart(0);
                        SideView.this.contentContainer.setLayoutParams(params);
                    }
                    SideView contentSide = SideView.this.contentSideView;
                    // A nested panel's mask whose panel is still out is hidden so only one mask
                    // dims the screen.
                    if (contentSide != null && contentSide.maskViewType == 2
                            && contentSide.mainSideContainer.getTranslationX() > 0.0F) {
                        SideView.this.contentSideView.hideMaskView();
                    }
                    // Runs after the show-type branch, so mask type 1 wins and the mask stays
                    // visible for its fade-out.
                    if (SideView.this.maskViewType == 1) {
                        SideView.this.showMaskView();
                    } else {
                        SideView.this.hideMaskView();
                    }
                    // State 7 counts as fully hidden and as in flight, so new show or hide
                    // requests are ignored until the animation ends.
                    SideView.this.setCurState(7);
                    OnSideViewListener listener = SideView.this.sideViewListener;
                    if (listener != null) {
                        if (SideView.this.contentSideView != null) {
                            // With a nested panel, callbacks report the supply panel rather than
                            // the side.
                            listener.onSupplyCloseStart();
                        } else {
                            listener.onSideCloseStart();
                        }
                    }
                    if (SideView.this.coordinateToolbar && SideView.this.coordinateToolbarHelper != null) {
                        SideView.this.coordinateToolbarHelper.onAnimStart();
                        SideView.this.coordinateToolbarHelper.onHideStart();
                    }
                }

                @Override
                public void onProgress(float value) {
                    SideView.this.setMainSideContainerTranslateX(value);
                    // The mask or line edge trails the panel by lineWidth, mirrored for RTL.
                    SideView.this.updateMainSideTrans(SideView.this.isRtl
                            ? SideView.this.lineWidth + value : value - SideView.this.lineWidth);
                    float from = fromX;
                    // Fraction closed so far, e.g. fromX 400 and value 100 give 0.75; fromX cannot
                    // be 0 here, because this path needs more than 1 px of movement.
                    float fraction = (from - value) / from;
                    if (sideShowType == 0) {
                        SideView.this.statusBarSideView.setSideAlpha(startMaskAlpha * (1.0F - fraction));
                    } else if (sideShowType == 1) {
                        if (SideView.this.shouldResizeMainSide) {
                            // The margin shrinks in step with the panel, e.g. start margin 400 at
                            // fraction 0.75 gives 100.
                            float margin = (1.0F - fraction) * startMarginStart;
                            contentParams.setMarginStart((int) margin);
                            SideView.this.contentContainer.setLayoutParams(contentParams);
                            SideView.this.updateMainContentWidth(
                                    SideView.this.deviceInfo.getWidth() - contentParams.getMarginStart());
                        }
                    } else {
                        // Other show types slide the content back toward 0 in proportion.
                        SideView.this.contentContainer.setTranslationX(startContentTransX * (1.0F - fraction));
                    }
                    if (SideView.this.maskViewType == 1) {
                        // Mask type 1 fades out from its starting alpha.
                        SideView.this.statusBarSideView.setSideAlpha(startMaskAlpha * (1.0F - fraction));
                    }
                    SideView contentSide = SideView.this.contentSideView;
                    if (contentSide != null && contentSide.maskViewType == 2
                            && (contentSide.mainSideContainer.getTranslationX() > 0.0F || SideView.this.sizeBaseEnabled)) {
                        SideView.this.contentSideView.getStatusBarSideView().setSideAlpha(startMaskAlpha * (1.0F - fraction));
                    }
                    // (from - fraction*from) equals the current value, so progress is the open
                    // share of the width, e.g. 100/400 gives 0.25.
                    SideView.this.updateAnimProgress(Math.abs((from - fraction * from) / mainSideWidth));
                    float toggleTransX = startToggleTransX * (1.0F - fraction);
                    if (SideView.this.coordinateToolbar && SideView.this.coordinateToolbarHelper != null) {
                        // The toolbar helper drives the button when present; otherwise the button
                        // moves only when it is not anchored on a tablet layout.
                        SideView.this.coordinateToolbarHelper.onHideProgress(startToggleTransX, fraction);
                    } else if (!SideView.this.isTabletLayout || !SideView.this.sideBtnAnchored) {
                        SideView.this.setToggleBtnTransX(toggleTransX);
                    }
                    // 收起到 85% 时提前隐藏切换按钮
                    if (!btnHidden[0] && fraction >= 0.85F && SideView.this.preferSwitchBtnVisibility != View.GONE) {
                        btnHidden[0] = true;
                        // Anchored tablet buttons are also re-layered before fading.
                        if (SideView.this.toggleBtnHelper != null && SideView.this.sideBtnAnchored) {
                            SideView.this.toggleBtnHelper.moveViewsToFront(false);
                        }
                        SideView.this.updateSwitchBtnAlpha(false);
                    }
                }

                @Override
                public void onAnimationEnd() {
                    // Clears the mask at the end whatever the start branch did.
                    SideView.this.hideMaskView();
                    if (SideView.this.sizeBaseEnabled) {
                        SideView contentSide = SideView.this.contentSideView;
                        if (contentSide != null && SideView.this.maskViewType == 2) {
                            contentSide.hideMaskView();
                        }
                    }
                    // State 6 ends the in-flight phase so the next request can run.
                    SideView.this.setCurState(6);
                    OnSideViewListener listener = SideView.this.sideViewListener;
                    if (listener != null) {
                        // Close codes: 2 for spring, 1 for a plain animation; the immediate path
                        // reports 0 when not animated and 2 when animation was asked for but no
                        // motion was needed.
                        if (SideView.this.contentSideView != null) {
                            listener.onSupplyClosed();
                        } else if (springAnimate) {
                            listener.onSideClosed(2);
                        } else {
                            listener.onSideClosed(1);
                        }
                    }
                    SideView.this.updateAnimProgress(0.0F);
                    if (SideView.this.coordinateToolbar && SideView.this.coordinateToolbarHelper != null) {
                        SideView.this.coordinateToolbarHelper.onHideEnd();
                        SideView.this.coordinateToolbarHelper.restoreToolbar();
                    }
                    // Runs the button fade if the 85 % mark was never reached, e.g. when the
                    // animation ended early.
                    if (!btnHidden[0] && SideView.this.preferSwitchBtnVisibility != View.GONE) {
                        btnHidden[0] = true;
                        if (SideView.this.toggleBtnHelper != null && SideView.this.sideBtnAnchored) {
                            SideView.this.toggleBtnHelper.moveViewsToFront(false);
                        }
                        SideView.this.updateSwitchBtnAlpha(false);
                    }
                }
            });
            return;
        }
        // Immediate path: every element jumps to its closed position in one step.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.contentContainer.getLayoutParams();
        layoutParams.setMarginStart(0);
        this.contentContainer.setLayoutParams(layoutParams);
        updateMainContentWidth(deviceInfo.getWidth() - layoutParams.getMarginStart());
        hideMaskView();
        if (sizeBaseEnabled) {
            SideView view = contentSideView;
            // In size-based mode a nested mask of type 2 closes with the outer panel.
            if (view != null && maskViewType == 2) {
                view.hideMaskView();
            }
        }
        this.contentContainer.setTranslationX(0.0F);
        setMainSideContainerTranslateX(0.0F);
        // Moves the mask or line to its resting offset computed above.
        updateMainSideTrans(maskTargetX);
        setCurState(6);
        OnSideViewListener listener = sideViewListener;
        if (listener != null) {
            if (contentSideView != null) {
                listener.onSupplyClosed();
            } else if (!animate) {
                listener.onSideClosed(0);
            } else {
                listener.onSideClosed(2);
            }
        }
        updateAnimProgress(0.0F);
        if (coordinateToolbar) {
            CoordinateToolbarHelper helper = this.coordinateToolbarHelper;
            // Only finishes the toolbar helper if it has not already closed, so its end callbacks
            // are not repeated.
            if (helper != null && !helper.isClosed()) {
                this.coordinateToolbarHelper.onHideEnd();
                this.coordinateToolbarHelper.restoreToolbar();
            }
        }
        SideCtrlBtnMatHelper btnHelper = this.toggleBtnHelper;
        if (btnHelper != null && sideBtnAnchored) {
            btnHelper.moveViewsToFront(false);
        }
        // Anchored tablet buttons keep their translation; all others return to 0.
        if (!isTabletLayout || !sideBtnAnchored) {
            setToggleBtnTransX(0.0F);
        }
        if (this.toggleBtnHelper != null && sideBtnAnchored) {
            BottomSideSwitcher switcher = this.aiosNavigationController;
            // The anchored button fades in only in switcher mode 1 and when the preferred
            // visibility is not GONE.
            if (switcher != null && switcher.getMode() == 1 && preferSwitchBtnVisibility != View.GONE) {
                updateSwitchBtnAlpha(false);
            }
        }
        RxuiLog.debug(this.tag, "hideSideStart end!");
    }

    public final void applySideBtnImmersive() {
        // The immersive flag adds the status bar height to the button's top margin unless freeform
        // tasks are present.
        setSideBtnImmersive(true);
    }

    /**
     * 隐藏辅佐面板
     */
    public void hideSupplySide(boolean isAnimate) {
        // Uses the current enableSlide, so the call does nothing while sliding is disabled.
        hideSupplySide(isAnimate, enableSlide, false);
    }

    public final void updateSideBtnSize() {
        int sizeRes;
        // The compound assignment clears coordinateToolbar for good when neither ROM check passes,
        // which also disables later toolbar coordination; the single | runs both checks.
        if (!(coordinateToolbar &= isPadNewRom() | isNewRomVersion()) && !isPadNewRom()) {
            // Without coordination and outside new pad ROMs, only tablet layouts resize the
            // button.
            if (!isTabletLayout) {
                return;
            }
            sizeRes = R.dimen.torviria_rxui_sidecontrolbutton_collapsed_width_pad_os7_0;
        } else {
            sizeRes = isTabletLayout
                    ? R.dimen.torviria_rxui_sidecontrolbutton_collapsed_width_pad_os7_0
                    : R.dimen.torviria_rxui_sidecontrolbutton_collapsed_width_pad_os6_0;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sideBtn.getLayoutParams();
        // Keeps the button square by using one dimension for width and height.
        layoutParams.width = layoutParams.height = context.getResources().getDimensionPixelSize(sizeRes);
        sideBtn.setLayoutParams(layoutParams);
        if (coordinateToolbar) {
            // Only registered when coordination survived the check above.
            fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
        }
    }

    public void hideSupplySide(boolean isAnimate, boolean slideEnabled) {
        hideSupplySide(isAnimate, slideEnabled, false);
    }

    /**
     * 更新侧边展示Fragment内容
     *
     * @param fragment       侧边
     * @param supplyFragment 辅面板
     * @param isTriad        开启辅面板
     */
    public final void updateSideFragment(Fragment fragment, Fragment supplyFragment, boolean isTriad) {
        // With a nested panel, fragment goes to the nested view and supplyFragment fills this
        // view's main_side; otherwise fragment fills main_side under the tag SideFragmentTAG.
        if (isContentSideView) {
            updateFragmentContent(fragment, isTriad);
            // Assigned before the null checks, so a null argument clears the stored fragment, and
            // isInit then reports false.
            this.sideFragment = supplyFragment;
            if (fragmentManager == null) {
                RxuiLog.warn(tag, "updateSideFragment mFragmentManager is null!");
                return;
            }
            if (supplyFragment == null) {
                RxuiLog.warn(tag, "updateSideFragment mSideFragment is null!");
                return;
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_side, this.sideFragment);
            // State-loss commits let the replace run even after the activity has saved its state.
            ft.commitAllowingStateLoss();
        } else {
            this.sideFragment = fragment;
            if (fragmentManager == null) {
                RxuiLog.warn(tag, "updateSideFragment mFragmentManager is null!");
                return;
            }
            if (fragment == null) {
                RxuiLog.warn(tag, "updateSideFragment mSideFragment is null!");
                return;
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_side, this.sideFragment, "SideFragmentTAG");
            ft.commitAllowingStateLoss();
        }
        RxuiLog.verbose(tag,
                "updateSideFragment mIsTriad is false , mIsContentSideView : " + isContentSideView + " , fragment : "
                        + fragment + " , supplyFragment : " + supplyFragment);
    }

    public void hideSupplySide(boolean isAnimate, boolean slideEnabled, boolean springAnimate) {
        RxuiLog.debug(tag, "hideSupplySide");
        SideStateHolder holder = new SideStateHolder();
        holder.enabled = isAnimate;
        holder.expanded = slideEnabled;
        holder.ready = springAnimate;
        // Mode 8 is only acted on by handleSideMessage when a nested panel exists.
        holder.mode = 8;
        handleSideMessage(holder);
    }

    public void refreshSideWidth(int orientation, int showType) {
        // Uses the stored InitSideParam, so the strategy sees the options from the last initSide.
        applySideWidth(orientation, showType, getInitSideParam());
    }

    public void initFromAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        // The context must be a FragmentActivity, since the cast here fails for any other context.
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // Only the night-mode bits are kept, so onConfigurationChanged can tell a theme flip from
        // other uiMode changes.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SideViewAttr, 0, 0);
        isContentSideView = array.getBoolean(R.styleable.SideViewAttr_is_supply_suspended, false);
        maskColorDrawable = array.getDrawable(R.styleable.SideViewAttr_maskColor);
        switchSrcDrawable = array.getDrawable(R.styleable.SideViewAttr_switchSrc);
        // Panel widths default to 320 dp and the supply width to 128 dp when the attributes are
        // absent.
        portraitSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_portraitSideWidth,
                ScreenUtils.dpToPx(this.context, 320.0F));
        landscapeSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_landscapeSideWidth,
                ScreenUtils.dpToPx(this.context, 320.0F));
        // The chained assignment makes the regular supply width the default for the unfold
        // variant.
        int defaultSupplyWidth = supplySideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_supplySideWidth,
                ScreenUtils.dpToPx(this.context, 128.0F));
        unfoldSupplySideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_supplySideWidth,
                defaultSupplyWidth);
        supplySideWidthProp = array.getFloat(R.styleable.SideViewAttr_phone_supplySideWidth_prop, 1.0F);
        preferSwitchBtnVisibility = array.getInt(R.styleable.SideViewAttr_switchVisibility, -1);
        int phoneStateAttr = R.styleable.SideViewAttr_phone_contentState;
        // Reads the value and separately whether it was given, because the default 2 cannot be
        // told apart from an explicit 2.
        phoneContentState = array.getInt(phoneStateAttr, 2);
        phoneContentStateSet = array.hasValue(phoneStateAttr);
        phoneMaskViewType = array.getInt(R.styleable.SideViewAttr_phone_maskViewType, 0);
        int portraitStateAttr = R.styleable.SideViewAttr_portrait_contentState;
        portraitContentState = array.getInt(portraitStateAttr, 0);
        portraitContentStateSet = array.hasValue(portraitStateAttr);
        int unfoldPortraitStateAttr = R.styleable.SideViewAttr_unfold_portrait_contentState;
        unfoldPortraitContentState = array.getInt(unfoldPortraitStateAttr, portraitContentState);
        unfoldPortraitContentStateSet = array.hasValue(unfoldPortraitStateAttr);
        // The mask default depends on the state: content state 0 defaults to mask type 1, any
        // other state to 0.
        if (portraitContentState == 0) {
            portraitMaskViewType = array.getInt(R.styleable.SideViewAttr_portrait_maskViewType, 1);
        } else {
            portraitMaskViewType = array.getInt(R.styleable.SideViewAttr_portrait_maskViewType, 0);
        }
        unfoldPortraitMaskViewType = array.getInt(R.styleable.SideViewAttr_unfold_portrait_maskViewType,
                portraitMaskViewType);
        int landscapeStateAttr = R.styleable.SideViewAttr_landscape_contentState;
        landscapeContentState = array.getInt(landscapeStateAttr, 1);
        landscapeContentStateSet = array.hasValue(landscapeStateAttr);
        int unfoldLandscapeStateAttr = R.styleable.SideViewAttr_unfold_landscape_contentState;
        unfoldLandscapeContentState = array.getInt(unfoldLandscapeStateAttr, landscapeContentState);
        unfoldLandscapeContentStateSet = array.hasValue(unfoldLandscapeStateAttr);
        if (landscapeContentState == 0) {
            landscapeMaskViewType = array.getInt(R.styleable.SideViewAttr_landscape_maskViewType, 1);
        } else {
            landscapeMaskViewType = array.getInt(R.styleable.SideViewAttr_landscape_maskViewType, 0);
        }
        unfoldLandscapeMaskViewType = array.getInt(R.styleable.SideViewAttr_unfold_landscape_maskViewType,
                landscapeMaskViewType);
        this.lineColorDrawable = array.getDrawable(R.styleable.SideViewAttr_lineColor);
        // The fallback is 2 raw pixels rather than 2 dp, because getDimensionPixelSize returns the
        // default unchanged.
        int defaultLineWidth = lineWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_lineWidth, 2);
        unfoldLineWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_lineWidth, defaultLineWidth);
        lineVisibility = array.getInt(R.styleable.SideViewAttr_lineVisibility, View.VISIBLE);
        int defaultSlideModel = slideModel = array.getInt(R.styleable.SideViewAttr_slideModel, 1);
        unfoldSlideModel = array.getInt(R.styleable.SideViewAttr_unfold_slideModel, defaultSlideModel);
        contentSplitView = array.getBoolean(R.styleable.SideViewAttr_contentSplitView, false);
        modalSplitFollow = array.getBoolean(R.styleable.SideViewAttr_modal_split_follow, false);
        statusBarLine = array.getBoolean(R.styleable.SideViewAttr_statusBarLine, false);
        unfoldTranslation = array.getBoolean(R.styleable.SideViewAttr_unfold_translation, false);
        coordinateToolbar = array.getBoolean(R.styleable.SideViewAttr_coordinateToolbar, false);
        // Size-based sizing needs both the attribute and FeatureUtils support.
        sizeBaseEnabled = array.getBoolean(R.styleable.SideViewAttr_isSizeBaseEnabled, false)
                && FeatureUtils.isSizeBaseSupported();
        if (LogUtils.DEBUG) {
            LogUtils.info(tag, "SideView 6o feature is " + sizeBaseEnabled);
        }
        isTabletLayout = RomUtils.isNewRomStyle(this.context);
        // The resize handle needs size-based sizing even when the attribute is true.
        isMainSideResizeable = array.getBoolean(R.styleable.SideViewAttr_isMainSideResizeable, sizeBaseEnabled)
                && sizeBaseEnabled;
        autoSwitchNavigation = array.getBoolean(R.styleable.SideViewAttr_enableAutoSwitchNavigation, sizeBaseEnabled);
        // deviceInfo must exist before initSizeConfig, which passes it to the config constructor.
        if (deviceInfo == null) {
            deviceInfo = getDeviceInfo2(getContext());
        }
        if (sizeBaseEnabled) {
            LayoutDimens.init(context);
            priorityTemplateMode = array.getInt(R.styleable.SideViewAttr_sidePriorityTemplateMode, 0);
            String strategyClass = array.getString(R.styleable.SideViewAttr_sizeBaseStrategyConfig);
            // A configured class name is instantiated reflectively; otherwise the default config
            // is built.
            initSizeConfig(deviceInfo, priorityTemplateMode, strategyClass);
        }
        // Recycled before inflation, so no attribute may be read from the array after this point.
        array.recycle();
        LayoutInflater.from(context).inflate(R.layout.side_view, this, true);
        mainSideContainer = (LinearLayout) findViewById(R.id.main_side_container);
        mainSide = (FrameLayout) findViewById(R.id.main_side);
        contentContainer = (FrameLayout) findViewById(R.id.container_content);
        sideBtn = (AlphaAnimImageView) findViewById(R.id.btn_toggle_side);
        // The handle is only looked up and wired when resizing is allowed; otherwise
        // sideDraggableView stays null and every handle check skips it.
        if (isMainSideResizeable) {
            sideDraggableView = (SideDraggableView) findViewById(R.id.main_side_resize_handle_view);
            sideDraggableView.setDragCallback(resizeDragListener);
        }
        DeviceInfo2 info = deviceInfo;
        // On unfolded foldables without unfold_translation the button gets a fixed start margin,
        // 20 dp on tablet layouts and 13 dp otherwise.
        if (info != null && TextUtils.equals(info.getDeviceType(), "foldable_unfold") && !unfoldTranslation) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sideBtn.getLayoutParams();
            if (isTabletLayout) {
                layoutParams.setMarginStart(ScreenUtils.dpToPx(context, 20.0F));
            } else {
                layoutParams.setMarginStart(ScreenUtils.dpToPx(context, 13.0F));
            }
            sideBtn.setLayoutParams(layoutParams);
        }
        updateSideBtnSize();
        Drawable switchDrawable = switchSrcDrawable;
        // A custom drawable gets 10 dp padding; without one the icon comes from updateSideBtnIcon.
        if (switchDrawable != null) {
            sideBtn.setImageDrawable(switchDrawable);
            sideBtn.setPadding(ScreenUtils.dpToPx(this.context, 10.0F), ScreenUtils.dpToPx(this.context, 10.0F),
                    ScreenUtils.dpToPx(this.context, 10.0F), ScreenUtils.dpToPx(this.context, 10.0F));
        } else {
            updateSideBtnIcon();
        }
        maskView = findViewById(R.id.view_portrait_mask);
        this.mainSideLine = findViewById(R.id.main_side_line);
        supplySideLine = findViewById(R.id.supply_side_line);
        // The status bar view takes the line, the mask and the click listener, and decides through
        // isSideMode whether the line and mask are drawn by it.
        statusBarSideView = new StatusBarSideView(this.context, this.mainSideLine, maskView, statusBarLine,
                statusBarMaskClickListener);
        Drawable lineDrawable = this.lineColorDrawable;
        if (lineDrawable != null) {
            this.mainSideLine.setBackground(lineDrawable);
            supplySideLine.setBackground(this.lineColorDrawable);
        } else {
            UiUtils.disableNightMode(this.mainSideLine);
            this.mainSideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
            UiUtils.disableNightMode(supplySideLine);
            supplySideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
        }
        // One LayoutParams object is shared by both lines, so they always have the same width.
        if (lineVisibility != View.GONE) {
            ViewGroup.LayoutParams layoutParams = this.mainSideLine.getLayoutParams();
            layoutParams.width = getLineWidth();
            this.mainSideLine.setLayoutParams(layoutParams);
            supplySideLine.setLayoutParams(layoutParams);
        }
        // Start offset for the toggle button; performShowSide replaces it only when it is exactly
        // 0.
        sideOpenToggleBtnOffsetX = getDefaultPadMarginDiff();
        setupAccessibility();
        sideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The announcement reads isSideOpened right after toggling; the values 2 and 3
                // both count as opened.
                SideView.this.toggleSide(true);
                SideView.this.announceSideState(SideView.this.isSideOpened());
            }
        });
        applySideBtnImmersive();
        // Only tablet layouts get the button helper; without it, anchored-button calls have no
        // effect.
        if (isTabletLayout) {
            toggleBtnHelper = new SideCtrlBtnMatHelper(sideBtn);
            toggleBtnHelper.setFollowTranslation(sideBtnAnchored);
            toggleBtnHelper.setCallback(() -> bringSideToFront());
            sideBtn.setOnDispatchTouchListener(new AlphaAnimImageView.OnDispatchTouchListener() {
                @Override
                public void onDispatchTouch(MotionEvent event) {
                    if (SideView.this.toggleBtnHelper != null) {
                        SideView.this.toggleBtnHelper.onTouchEvent(event);
                    }
                }
            });
        }
        ViewUtils.applyHoverEffect(sideBtn);
        Drawable maskDrawable = maskColorDrawable;
        if (maskDrawable != null) {
            maskView.setBackground(maskDrawable);
        } else {
            maskView.setBackgroundColor(getResources().getColor(R.color.default_side_mask));
        }
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxuiLog.verbose(SideView.this.tag,
                        "MaskView click:" + SideView.this.maskViewClickable + "," + SideView.this.isSideLocked
                                + ", maskViewOnClickListener : " + SideView.this.maskViewOnClickListener);
                SideView.this.onMaskClick(view);
            }
        });
        // The view asks for focus so onKeyDown receives Back presses.
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        requestFocusFromTouch();
        isRtl = UiUtils.isRtlLayout();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        if (contentSplitView) {
            // The split view fills the content container so split drags can follow the modal
            // panel.
            splitView = new SplitView(context, attrs, this);
            ViewGroup.LayoutParams layoutParams = splitView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            splitView.setLayoutParams(layoutParams);
            contentContainer.addView(splitView);
        }
        // A strategy is installed here, so later strategy-null checks only matter if the field is
        // cleared from outside.
        if (sizeBaseEnabled) {
            setInitSideStrategy(new SizeBasedSideStrategy());
        } else {
            setInitSideStrategy(new DefaultSideInitPolicy());
        }
        // Builds the nested supply panel inside the content, links it back, and marks both helpers
        // as nested.
        if (isContentSideView) {
            contentSideView = new ContentSideView(context, attrs);
            ViewGroup.LayoutParams layoutParams = contentSideView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentSideView.setLayoutParams(layoutParams);
            contentContainer.addView(contentSideView);
            contentSideView.setParentSideView(this);
            contentSideView.getSideViewHelper().setNested(true);
            getSideViewHelper().setNested(true);
        }
        // applyPriorityConfig returns null when sideSizeConfig is null, so the strategy's config
        // is left alone in that case.
        if (initSideStrategy instanceof PriorityLayout) {
            PriorityRangeConfig config = applyPriorityConfig(sideSizeConfig);
            if (config != null) {
                ((PriorityLayout) initSideStrategy).setPriorityLayoutConfig(config);
            }
        }
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // In side mode the status bar view takes over line colour, width, visibility and mask
        // background.
        if (statusBarSideView.isSideMode()) {
            statusBarSideView.setSideBackground(this.lineColorDrawable);
            statusBarSideView.setSideWidth(lineWidth);
            statusBarSideView.setSideViewVisibility(lineVisibility);
            statusBarSideView.setMaskBackground(maskColorDrawable);
        }
        // The toolbar helper is only created outside tablet layouts.
        if (coordinateToolbar && !isTabletLayout) {
            coordinateToolbarHelper = new CoordinateToolbarHelper(this, context, deviceInfo);
        }
        RxuiLog.verbose(tag,
                "init mTouchSlop : " + touchSlop + " , mMaximumVelocity : " + maxFlingVelocity
                        + " , mContentSplitView : " + contentSplitView + " , mIsContentSideView : " + isContentSideView);
    }

    /**
     * 刷新侧边栏宽度及分割线
     */
    public void applySideWidth(int orientation, int showType, InitSideParam param) {
        // Line widths are skipped when the line is GONE; otherwise they go to the status bar view
        // or to both line views.
        if (lineVisibility != View.GONE) {
            int lineWidth = getLineWidth();
            RxuiLog.debug(tag, "updateSideWidth statusBarLine=" + statusBarLine + ",linWidth=" + lineWidth);
            if (statusBarLine) {
                statusBarSideView.setSideWidth(lineWidth);
            } else {
                ViewGroup.LayoutParams params = mainSideLine.getLayoutParams();
                params.width = lineWidth;
                mainSideLine.setLayoutParams(params);
                supplySideLine.setLayoutParams(params);
            }
        }
        ViewGroup.LayoutParams params = mainSide.getLayoutParams();
        SideInitPolicy strategy = initSideStrategy;
        if (strategy != null) {
            // The strategy's width takes priority; MATCH_PARENT for show type 2 and the
            // orientation attributes only apply when no strategy is set.
            params.width = strategy.getSideWidthByDefault(this, deviceInfo, param);
        } else if (showType == 2) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = orientation == 2 ? getLandscapeSideWidth() : getPortraitSideWidth();
        }
        // Show type 2 hides the dividers because the panel covers the whole width.
        if (showType == 2) {
            if (statusBarLine) {
                statusBarSideView.setSideViewVisibility(View.GONE);
            } else {
                mainSideLine.setVisibility(View.GONE);
                supplySideLine.setVisibility(View.GONE);
            }
        } else if (statusBarLine) {
            statusBarSideView.setSideViewVisibility(lineVisibility);
        } else {
            mainSideLine.setVisibility(lineVisibility);
            supplySideLine.setVisibility(lineVisibility);
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug(tag, "#Test update width is " + params.width);
        }
        // The width applied here is what getMainSideWidth and performShowSide later read back.
        mainSide.setLayoutParams(params);
    }

    public void initSide(DeviceInfo2 info) {
        // Does nothing until content exists and a side fragment is set, so calling it early is
        // harmless.
        if ((contentFragment != null || contentContainer.getChildCount() > 0) && this.sideFragment != null) {
            // A null argument re-reads the device info from the context.
            if (info == null) {
                deviceInfo = getDeviceInfo2(getContext());
            } else {
                deviceInfo = info;
            }
            //显示模式变化
            boolean isMultiStateChange;
            // Counts as a multi-state change only when orientation stays 1 and the responsive
            // state moves from one non-zero value to another, e.g. 32 to 64.
            if (orientation == 1 && deviceInfo.getRotation() == orientation) {
                int newState = deviceInfo.getResponsiveState();
                int oldState = responsiveState;
                if (newState != oldState && oldState != 0) {
                    isMultiStateChange = true;
                } else {
                    isMultiStateChange = false;
                }
            } else {
                isMultiStateChange = false;
            }
            // orientation and responsiveState are overwritten only after that comparison, which
            // needs the old values.
            orientation = deviceInfo.getRotation();
            responsiveState = deviceInfo.getResponsiveState();
            // The previous show type is captured before getSideShowType overwrites showType.
            int previousShowType = showType;
            int sideShowType = getSideShowType();
            RxuiLog.verbose(tag,
                    "initSide deviceInfo:" + deviceInfo.toString() + ",stateChanged:" + isMultiStateChange + ","
                            + enableSlide + "," + isSideLocked + "," + sideShowType + "ORIENTATION=" + orientation);
            // Created lazily and rebuilt after onDeviceInfoChanged clears it for a new compute
            // mode.
            if (sideStateManager == null) {
                SideViewWidthConfig widthConfig = sideStateManager =
                        new SideViewWidthConfig(context, getClass().getSimpleName(), recordAdjustSideWidth);
                SideInitPolicy strategy = initSideStrategy;
                if (strategy != null && strategy instanceof PriorityLayout) {
                    widthConfig.setPriorityLayout((PriorityLayout) strategy);
                }
            }
            if (recordOpenState && sizeBaseEnabled) {
                // Reads the saved open state with a default of 1.
                savedOpenState = (Integer) PrefsUtils.readDefaultPreference("key_rxui_sideview_open_state", 1, context);
            }
            if (initSideStrategy != null) {
                // Bundles the inputs the strategy needs; the previous show type is passed through
                // setSecondarySideWidth.
                InitSideParam param = initSideParam = new InitSideParam()
                        .setShowType(sideShowType)
                        .setSecondarySideWidth(previousShowType)
                        .setEnableSlide(enableSlide)
                        .setEdit(isSideLocked)
                        .setMultStateChanged(isMultiStateChange)
                        .setCompressState(savedOpenState)
                        .setLastState(curState)
                        .setPhoneSupplySideWidthProp(supplySideWidthProp)
                        .setPortraitSideWidth(portraitSideWidth)
                        .setLandscapeSideWidth(landscapeSideWidth)
                        .setForceMode(autoSwitchNavigation)
                        .setSizeConfig(sideSizeConfig)
                        .setSideCallback(sideStateManager);
                // A nested setup tells the strategy to size for three panes with a supply panel.
                if (isContentSideView && contentSideView != null) {
                    param.setTriad(true);
                    initSideParam.setSupply(true);
                }
                int initState;
                // Without size-based sizing the width is applied before onInit; with it, onInit
                // runs first so the priority result can shape the width.
                if (!sizeBaseEnabled) {
                    applySideWidth(orientation, sideShowType, initSideParam);
                    initState = initSideStrategy.onInit(this, deviceInfo, initSideParam);
                } else {
                    initState = initSideStrategy.onInit(this, deviceInfo, initSideParam);
                    // Template mode 2 keeps a priority result only when the panel will open (state
                    // 1).
                    if (priorityTemplateMode == 2 && initState != 1) {
                        recentPriorityDelegate = null;
                    } else {
                        recentPriorityDelegate = calcPriorityWidth(getAvailableWidth());
                    }
                    applySideWidth(orientation, sideShowType, initSideParam);
                    // disableLayout stops onLayout from hiding the container while the navigation
                    // mode updates; switcher mode 2 forces state 0.
                    if (isTabletLayout && this.aiosNavigationController != null) {
                        disableLayout = true;
                        updateNavigationState();
                        if (this.aiosNavigationController.getMode() == 2) {
                            initState = 0;
                        }
                        disableLayout = false;
                    } else {
                        updateNavigationControl();
                    }
                }
                RxuiLog.verbose(tag, "initSide initState:" + initState + ",initSideParam:" + initSideParam.toString());
                // Suspends persistence during the initial dispatch, except when the show type
                // moves from 0 to 1 with an open state.
                initialized = false;
                if (previousShowType == 0 && sideShowType == 1 && initState == 1) {
                    initialized = true;
                }
                // Each state is applied without animation and with the slide flag forced true;
                // unknown values fall back to hide.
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
                initialized = true;
            }
        }
    }

    public boolean isTouchDragging() {
        return isBeingDragged;
    }

    public boolean isCanSideDrag() {
        // A drag can only start from a fully hidden, dragging or supply-hidden state.
        if (!isSideFullyHidden() && curState != 1 && !isSupplyHidden()) {
            return false;
        }
        boolean isCanSideDrag;
        // The leading 50 px strip is accepted; slide models other than 0 also require the top
        // quarter, e.g. LTR width 1000 with x 30 qualifies for model 0.
        if (getSlideModel() == 0 ? isRtl ? touchDownX > getWidth() - 50 : touchDownX < 50.0F
                : (isRtl ? touchDownX > getWidth() - 50 : touchDownX < 50.0F)
                && touchDownY < mainSideContainer.getHeight() / 4) {
            isCanSideDrag = true;
        } else {
            isCanSideDrag = false;
        }
        if (RxuiLog.isDebugEnabled()) {
            RxuiLog.debug(tag, "isCanSideDrag:" + isCanSideDrag + ",mEnableSlideOut:" + enableSlideOut);
        }
        // Also blocked when slide-out is disabled.
        return isCanSideDrag && enableSlideOut;
    }

    public boolean isDragAble(MotionEvent event) {
        // Requires sliding and slipping enabled and some horizontal movement.
        if (enableSlide && enableSlipping && event.getX() != touchDownX) {
            boolean rtl = isRtl;
            float x = event.getX();
            boolean openSideFlag;
            // Moving right in LTR, or left in RTL, means opening.
            if (rtl ? x < touchDownX : x > touchDownX) {
                openSideFlag = true;
            } else {
                openSideFlag = false;
            }
            if (RxuiLog.isDebugEnabled()) {
                RxuiLog.debug(tag, "isDragAble: openSideFlag:" + openSideFlag);
            }
            // Rejects opening an open panel and closing a hidden one.
            if (openSideFlag && isSideOpened()) {
                return false;
            }
            if (!openSideFlag && isSideFullyHidden()) {
                return false;
            }
            if (RxuiLog.isDebugEnabled()) {
                RxuiLog.debug(tag, "isInSideTitleView()=" + isInSideTitleView() + ",isCanSideDrag()=" + isCanSideDrag());
            }
            // A touch inside the visible panel or on the edge strip may start a drag.
            if (isInSideTitleView()) {
                return true;
            }
            if (isCanSideDrag()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isNewRomVersion() {
        float romVersion = RomUtils.getRomVersion(context);
        // Unfolded foldables pass from ROM 7.0 upward, all other devices from 16.0; deviceInfo
        // must be set.
        if (TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold") && CanvasUtils.isFoldable()) {
            return romVersion >= 7.0;
        }
        return romVersion >= 16.0F;
    }

    /**
     * 判断用户拖动侧边栏动作必须是水平方向上的
     */
    public boolean isHorizontalMove(MotionEvent event) {
        // Ties count as horizontal, e.g. dx 10 and dy 10 return true.
        if (Math.abs(touchDownX - event.getX()) >= Math.abs(touchDownY - event.getY())) {
            return true;
        }
        if (RxuiLog.isDebugEnabled()) {
            RxuiLog.debug(tag, "isHorizontalMove false");
        }
        return false;
    }

    /**
     * 动画正在执行中不响应拖动
     *
     * @return true-正在执行中
     */
    public boolean isInAnimMove() {
        int state = this.curState;
        // States 3 and 7 are set when show and hide animations start and cleared at their ends.
        if (state != 3 && state != 5 && state != 7 && state != 9) {
            return false;
        }
        RxuiLog.debug(tag, "isInAnimMove true");
        return true;
    }

    /**
     * 侧边栏已展现可以拖动区域
     */
    public boolean isInSideTitleView() {
        // Only meaningful while the panel is at least partly shown.
        if (!isSideFullyHidden()) {
            if (orientation == 1) {
                // Content state 3 makes the whole shown panel draggable.
                if (getPortraitContentState() == 3) {
                    return true;
                }
            } else if (getLandscapeContentState() == 3) {
                return true;
            }
            // With a nested panel, both panels being out lets the drag start anywhere.
            if (isContentSideView && contentSideView != null && Math.abs(mainSideContainer.getTranslationX()) > 0.0F
                    && Math.abs(contentSideView.mainSideContainer.getTranslationX()) > 0.0F) {
                return true;
            }
            if (RxuiLog.isDebugEnabled()) {
                RxuiLog.debug(tag,
                        "touchDownX=" + touchDownX + ",startMainSideTranslationX=" + startMainSideTranslationX
                                + ",touchDownY=" + touchDownY + ",mMainSideContainer.getHeight()="
                                + mainSideContainer.getHeight());
            }
            // The touch must fall inside the panel's visible span, e.g. LTR translation 320 with
            // touch x 200 qualifies; RTL uses width plus a negative translation.
            if ((isRtl ? touchDownX >= getWidth() + startMainSideTranslationX : touchDownX <= startMainSideTranslationX)
                    && touchDownY <= mainSideContainer.getHeight()) {
                return true;
            }
        }
        return false;
    }

    public boolean isInit() {
        // && binds tighter than ||, so this is false when there is no content, or when no side
        // fragment is set.
        if (contentFragment == null && contentContainer.getChildCount() <= 0 || sideFragment == null) {
            RxuiLog.debug(tag, "isInit:false");
            return false;
        }
        return true;
    }

    public final boolean isPadNewRom() {
        return SystemProps.isPad() && RomUtils.getRomVersion(context) >= 16.0F;
    }

    public boolean isSideFullyHidden() {
        int state = this.curState;
        return state == 6 || state == 7;
    }

    public boolean isSideOpened() {
        int state = this.curState;
        return state == 2 || state == 3;
    }

    public boolean isSupplyHidden() {
        int state = this.curState;
        if (state != 8 && state != 9) {
            RxuiLog.debug(tag, "isSupplyHidden false!");
            return false;
        }
        RxuiLog.debug(tag, "isSupplyHidden true!");
        return true;
    }

    public boolean isSupplyOpened() {
        int state = this.curState;
        return state == 4 || state == 5;
    }

    public final void bringSideToFront() {
        View container = mainSideContainer;
        if (container != null) {
            // The line is raised after the container so it stays above it.
            container.bringToFront();
            View line = this.mainSideLine;
            if (line != null) {
                line.bringToFront();
            }
        }
    }

    public void onMaskClick(View view) {
        // A custom listener replaces all default mask behaviour.
        View.OnClickListener listener = maskViewOnClickListener;
        if (listener != null) {
            listener.onClick(view);
            return;
        }
        if (maskViewClickable && !isSideLocked) {
            // The outer view closes its own panel first, then the nested one.
            if (contentSideView != null) {
                if (isSideOpened()) {
                    hideMainSide(true);
                    return;
                }
                if (contentSideView.isSideOpened()) {
                    contentSideView.hideMainSide(true);
                    return;
                }
            } else {
                // A nested view closes the parent first, and its own panel only once the parent is
                // fully hidden.
                SideView parent = parentSideView;
                if (parent != null) {
                    if (parent.isSideOpened()) {
                        parentSideView.hideMainSide(true);
                        return;
                    }
                    if (parentSideView.isSideFullyHidden() && isSideOpened()) {
                        hideMainSide(true);
                        return;
                    }
                } else if (isSideOpened()) {
                    hideMainSide(true);
                }
            }
        }
    }

    public void updateContentSideOffset(float progress) {
        // In overlay mode the nested panel is placed just past this panel by the given progress.
        if (isContentSideView && getSideShowType() == 0 && getContentSideView() != null
                && getContentSideView().getSideShowType() == 0
                && Math.abs(getContentSideView().mainSideContainer.getTranslationX()) > 0.0F) {
            getContentSideView().setMainSideContainerTranslateX(getContentSideOffset(progress));
        }
        if (getContentSideView() != null && Math.abs(getContentSideView().mainSideContainer.getTranslationX()) > 0.0F) {
            // The line width counts while dragging open or once opened.
            int sideMarginStart = mainSideContainer.getTranslationX() > 0.0F && isTouchDragging() || isSideOpened()
                    ? getLineWidth() : 0;
            // Widths exclude lines, e.g. nested 300-2 and main 320-2 at progress 0.5 give 298 +
            // 159 = 457.
            int mainSideWidth = getMainSideWidth() - getLineWidth();
            int contentSideMainWidth = contentSideView.getMainSideWidth() - contentSideView.getLineWidth();
            // Applies only with a status bar line, or in size-based mode outside show type 3.
            if (statusBarLine || sizeBaseEnabled && getSideShowType() != 3) {
                if (isRtl) {
                    getContentSideView().updateMainSideTrans(-contentSideMainWidth - mainSideWidth * progress);
                    return;
                }
                getContentSideView().updateMainSideTrans(contentSideMainWidth + mainSideWidth * progress + sideMarginStart);
            }
        }
    }

    /**
     * 根据累计的拖动偏移更新侧边、内容及遮罩位置
     */
    public void updateDragOffset(float offsetX) {
        // Ignored unless a drag is active and the offset is non-zero.
        if (isBeingDragged && offsetX != 0.0F) {
            float totalDrag = this.accumulatedDragX + offsetX;
            this.accumulatedDragX = totalDrag;
            if (sideViewListener != null) {
                boolean openSideFlag;
                // Direction comes from the total drag, not the latest delta, so small jitter does
                // not flip it.
                if (isRtl ? totalDrag < 0.0F : totalDrag > 0.0F) {
                    openSideFlag = true;
                } else {
                    openSideFlag = false;
                }
                if (isTouchOpening) {
                    // Touch-open callbacks for the supply panel fire once, either on open or on
                    // close.
                    if (!isSideOpened() && !isSupplyHidden() || !openSideFlag) {
                        if (isSupplyOpened() && !openSideFlag) {
                            hasSideStateChanged = false;
                            sideViewListener.onSupplyCloseStart();
                        }
                    } else {
                        isTouchOpening = false;
                        sideViewListener.onSupplyOpenStart();
                    }
                }
                // One open or close start callback per gesture.
                if (hasSideStateChanged) {
                    if (isSideFullyHidden() && openSideFlag) {
                        hasSideStateChanged = false;
                        if (contentSideView != null) {
                            sideViewListener.onSupplyOpenStart();
                        } else {
                            sideViewListener.onSideOpenStart();
                        }
                    } else if (isSideOpened() && !openSideFlag) {
                        hasSideStateChanged = false;
                        if (contentSideView != null) {
                            sideViewListener.onSupplyCloseStart();
                        } else {
                            sideViewListener.onSideCloseStart();
                        }
                    }
                }
            }
            float startTrans = startMainSideTranslationX;
            float drag = this.accumulatedDragX;
            // Chained assignments store the raw sums; RTL negates them so clamping works in a
            // positive range.
            float mainTrans = clampedTransX = startTrans + drag;
            float contentTrans = clampedContentTransX = startContentTranslationX + drag;
            if (isRtl) {
                clampedTransX = -mainTrans;
                clampedContentTransX = -contentTrans;
            }
            // E.g. width 320 with start 300 and drag +50 gives 350, clamped to 320; content is
            // clamped only within the same branch.
            if (clampedTransX > mainSideContainer.getWidth()) {
                float maxTrans = mainSideContainer.getWidth();
                clampedTransX = maxTrans;
                if (clampedContentTransX > maxTrans) {
                    clampedContentTransX = maxTrans;
                }
            } else if (clampedTransX < 0.0F) {
                clampedTransX = 0.0F;
                if (clampedContentTransX < 0.0F) {
                    clampedContentTransX = 0.0F;
                }
            }
            // Re-applies the RTL sign removed for clamping.
            if (isRtl) {
                setMainSideContainerTranslateX(-clampedTransX);
            } else {
                setMainSideContainerTranslateX(clampedTransX);
            }
            // Progress is the open share of the container width.
            updateAnimProgress(Math.abs(clampedTransX / mainSideContainer.getWidth()));
            if (!isTabletLayout || !sideBtnAnchored) {
                if (isRtl) {
                    // The button moves opposite to the panel, e.g. offset 15 at half open gives
                    // -7.5 in LTR.
                    setToggleBtnTransX(sideOpenToggleBtnOffsetX * Math.abs(clampedTransX / mainSideContainer.getWidth()));
                } else {
                    setToggleBtnTransX(-sideOpenToggleBtnOffsetX * Math.abs(clampedTransX / mainSideContainer.getWidth()));
                }
            }
            // Show type 0 moves only the mask; type 1 widens the content margin; other types also
            // slide the content.
            if (getShowType() == 0) {
                if (isRtl) {
                    updateMainSideTrans(-clampedTransX);
                } else {
                    updateMainSideTrans(clampedTransX);
                }
            } else if (getShowType() == 1) {
                if (shouldResizeMainSide) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                    layoutParams.setMarginStart((int) clampedTransX);
                    contentContainer.setLayoutParams(layoutParams);
                    updateMainSideTrans(mainSideContainer.getTranslationX());
                }
            } else {
                if (isRtl) {
                    contentContainer.setTranslationX(-clampedContentTransX);
                    updateMainSideTrans(-clampedTransX);
                } else {
                    contentContainer.setTranslationX(clampedContentTransX);
                    updateMainSideTrans(clampedTransX);
                }
                SideView view = contentSideView;
                // With a status bar line the nested panel sits beyond its own width plus
                // lineWidth.
                if (view != null && statusBarLine) {
                    if (isRtl) {
                        view.setMainSideContainerTranslateX(-view.mainSideContainer.getWidth() - lineWidth);
                    } else {
                        view.setMainSideContainerTranslateX(view.mainSideContainer.getWidth() + lineWidth);
                    }
                }
            }
            int maskType = maskViewType;
            // Mask type 1 fades with progress and becomes visible on the first frame.
            if (maskType == 1) {
                if (clampedTransX <= mainSideContainer.getWidth()) {
                    statusBarSideView.setSideAlpha(clampedTransX / mainSideContainer.getWidth());
                    if (!statusBarSideView.isSideVisible()) {
                        if (statusBarLine) {
                            statusBarSideView.setSideVisibility(View.VISIBLE);
                        } else {
                            maskView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (maskType != 2 && statusBarSideView.isSideVisible()) {
                if (statusBarLine) {
                    statusBarSideView.setSideVisibility(View.GONE);
                } else {
                    maskView.setVisibility(View.GONE);
                }
            }
            SideView view = contentSideView;
            // The nested mask fades with this drag while the nested panel is out.
            if (view != null && view.maskViewType == 2 && view.mainSideContainer.getTranslationX() > 0.0F
                    && clampedTransX <= mainSideContainer.getWidth()) {
                contentSideView.statusBarSideView.setSideAlpha(clampedTransX / mainSideContainer.getWidth());
                if (!contentSideView.statusBarSideView.isSideVisible()) {
                    if (statusBarLine) {
                        contentSideView.statusBarSideView.setSideVisibility(View.VISIBLE);
                        return;
                    }
                    contentSideView.maskView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void updateAnimProgress(float progress) {
        // Passes progress to the listener, the moving view's alpha, the split view and the nested
        // offset, in that order.
        OnSideViewListener listener = sideViewListener;
        if (listener != null) {
            listener.onSlideProgress(progress);
        }
        View moving = this.movingView;
        if (moving != null) {
            moving.setAlpha(progress);
        }
        // The split view follows only in show type 0; other types reset its movement.
        if (splitView != null && modalSplitFollow) {
            if (getShowType() == 0) {
                splitView.onDragMove(progress, mainSideContainer.getTranslationX(), mainSideContainer.getWidth());
            } else {
                splitView.resetMainMove();
            }
        }
        updateContentSideOffset(progress);
    }

    public final void cancelSlideAnim() {
        AnimateAdapter animator = slideAnimator;
        if (animator != null) {
            animator.cancelAnimation();
        }
    }

    public final void setupAccessibility() {
        if (context != null) {
            AlphaAnimImageView button = sideBtn;
            if (button != null) {
                // The button is announced as text with its open or closed description, and its
                // click action is removed from the accessibility node.
                ViewCompat.setAccessibilityDelegate(button, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClickable(false);
                        info.setClassName(TextView.class.getName());
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        if (SideView.this.isSideOpened()) {
                            info.setContentDescription(
                                    SideView.this.context.getString(R.string.side_button_content_description_unfold));
                            return;
                        }
                        info.setContentDescription(
                                SideView.this.context.getString(R.string.side_button_content_description_pack));
                    }
                });
            }
        }
    }

    public final void updateSideBtnIcon() {
        if (sideBtn != null) {
            Object result = FontSymbolHelper.getInstance()
                    .createAndBindDrawable(sideBtn,
                            new FontSymbolHelper.Params().setFontVariation(IconStyle.VTOOLBAR_ICON_SLIDE).setSymbolCode(1060979)
                                    .setRenderType(4).setColorRef(IconFontFamily.ICON_G2)
                                    .setDefaultResId(R.drawable.ic_side_switch));
            // Falls back to padding when the font drawable is invalid: 6 dp in the new style, 10
            // dp otherwise.
            if (!FontSymbolHelper.getInstance().isValidDrawable(result)) {
                Context ctx = context;
                int padding = ScreenUtils.dpToPx(ctx, RomUtils.isNewRomStyle(ctx) ? 6.0F : 10.0F);
                ViewUtils.setPadding(sideBtn, padding);
            }
            // Anchored new-style buttons are hidden while the panel is open.
            if (sideBtnAnchored && isSideOpened() && RomUtils.isNewRomStyle(context)) {
                sideBtn.setVisibility(View.GONE);
            }
        }
    }

    public void updateNavigationState() {
        if (isTabletLayout) {
            BottomSideSwitcher switcher = this.aiosNavigationController;
            if (switcher != null) {
                // Mode 2 hides the button and closes the panel; mode 1 shows the button and
                // re-shows a visible panel unless the preference is GONE.
                int mode = switcher.updateMode(deviceInfo);
                if (mode == 2) {
                    setSideControlButtonVisibility(View.GONE);
                    hideMainSide(false);
                    return;
                }
                if (mode == 1) {
                    if (preferSwitchBtnVisibility == View.GONE) {
                        setSideControlButtonVisibility(View.GONE);
                        hideMainSide(false);
                        return;
                    }
                    setSideControlButtonVisibility(View.VISIBLE);
                    if (!isSideFullyHidden()) {
                        showSideWithSlide(false);
                    }
                }
            }
        }
    }

    public void updateNavigationControl() {
        NavigationSyncer syncer = this.navigationController;
        if (syncer != null) {
            // Switcher modes 1 and 2 return early; any other result falls through to the column
            // rule.
            int mode = syncer.updateMode(deviceInfo);
            if (mode == 2) {
                setSideControlButtonVisibility(View.GONE);
                return;
            }
            if (mode == 1) {
                if (preferSwitchBtnVisibility == View.GONE) {
                    setSideControlButtonVisibility(View.GONE);
                    return;
                }
                setSideControlButtonVisibility(View.VISIBLE);
                return;
            }
        }
        // Two layout columns hide the button.
        if (LayoutDimens.columnsFor(deviceInfo.getWidth()) == 2) {
            setSideControlButtonVisibility(View.GONE);
            return;
        }
        if (preferSwitchBtnVisibility == View.GONE) {
            setSideControlButtonVisibility(View.GONE);
            return;
        }
        setSideControlButtonVisibility(View.VISIBLE);
    }

    public PriorityRangeConfig applyPriorityConfig(PriorityRangeConfig config) {
        if (config != null) {
            int mode = priorityTemplateMode;
            // Mode 1 copies the split view's group 8 priorities and needs splitView; mode 2 copies
            // the nested panel's and needs contentSideView.
            if (mode == 1) {
                LayoutItem contentItem = splitView.getLayoutPriorities(8);
                if (config.getPriorityConfig(8) != null) {
                    LayoutDelegate delegate = config.getPriorityConfig(8);
                    // A scroll behaviour takes the priorities as its target state instead of
                    // copying them.
                    if (delegate instanceof SideScrollBehavior) {
                        ((SideScrollBehavior) delegate).setTargetState(contentItem);
                        return config;
                    }
                    delegate.getSecondItem().copyFrom(contentItem);
                    return config;
                }
            } else if (mode == 2) {
                LayoutItem sideItem = contentSideView.getSidePriorities(8);
                if (config.getPriorityConfig(8) != null) {
                    config.getPriorityConfig(8).getSecondItem().copyFrom(sideItem);
                    return config;
                }
            } else if (mode != 0) {
                return null;
            }
            return config;
        }
        return null;
    }

    public void initSizeConfig(DeviceInfo2 info, int templateMode, String strategyClass) {
        if (strategyClass != null) {
            // Reflectively calls a (View, DeviceInfo2, int) constructor of the named class.
            Object config = CanvasUtils.newInstance(strategyClass, new Class[]{View.class, DeviceInfo2.class, int.class},
                    new Object[]{this, info, templateMode});
            if (config != null) {
                sideSizeConfig = (SideSizeDimensionConfig) config;
            }
        }
        // Falls back to the default config whenever no class name is given or instantiation fails.
        if (sideSizeConfig == null) {
            sideSizeConfig = new SideSizeDimensionConfig(this, info, templateMode);
        }
    }

    public void showMaskView() {
        // The status bar line view handles the mask when present.
        if (statusBarLine) {
            statusBarSideView.setSideVisibility(View.VISIBLE);
            statusBarSideView.setSideAlpha(1.0F);
            return;
        }
        maskView.setAlpha(1.0F);
        maskView.setVisibility(View.VISIBLE);
    }

    public BottomSideSwitcher getAiosNavigationController() {
        // Created on first request; tablet navigation branches run only once it exists.
        if (aiosNavigationController == null) {
            aiosNavigationController = new BottomSideSwitcher(this);
        }
        return aiosNavigationController;
    }

    public int getAvailableWidth() {
        return deviceInfo.getWidth();
    }

    public ContentSideView getContentSideView() {
        return contentSideView;
    }

    public Fragment getCurrentContentFragment() {
        return contentFragment;
    }

    public int getCurrentState() {
        return curState;
    }

    public float getDefaultPadMarginDiff() {
        // 6 dp plus half a pixel, kept as a float, e.g. density 3 gives 18.5.
        return (float) (getResources().getDisplayMetrics().density * 6.0F + 0.5);
    }

    public SplitView getISplitView() {
        SplitView view = splitView;
        if (view != null) {
            return view;
        }
        return null;
    }

    public InitSideParam getInitSideParam() {
        return initSideParam;
    }

    public int getLastShowType() {
        return lastShowType;
    }

    public int getLineWidth() {
        DeviceInfo2 info = deviceInfo;
        if (info != null && TextUtils.equals(info.getDeviceType(), "foldable_unfold")) {
            return unfoldLineWidth;
        }
        return lineWidth;
    }

    public View getMainSideLine() {
        return mainSideLine;
    }

    public int getMainSideWidth() {
        int width;
        // Show type 2 uses the view width and resizes mainSide when the container differs by more
        // than 1 px.
        if (getSideShowType() == 2) {
            width = getWidth();
            int containerWidth = mainSideContainer.getWidth();
            if (containerWidth > 0 && width > 0 && Math.abs(width - containerWidth) > 1) {
                RxuiLog.verbose(tag, "getMainSideWidth main: " + containerWidth + ",viewWidth:" + width);
                ViewGroup.LayoutParams layoutParams = mainSide.getLayoutParams();
                layoutParams.width = width;
                mainSide.setLayoutParams(layoutParams);
            }
        } else {
            // Other types add the line width, when the line is visible, to the orientation width.
            width = (mainSideLine.getVisibility() == View.VISIBLE ? getLineWidth() : 0)
                    + (orientation == 2 ? getLandscapeSideWidth() : getPortraitSideWidth());
        }
        int containerWidth = mainSideContainer.getWidth();
        RxuiLog.verbose(tag, "getMainSideWidth viewWidth: " + width + ",mainWidth:" + containerWidth);
        // E.g. computed 322 with container 321 returns 321; otherwise the result is width - 1,
        // also 321.
        if (containerWidth > 0 && Math.abs(width - containerWidth) == 1) {
            return containerWidth;
        }
        return width - 1;
    }

    public View getMaskView() {
        return maskView;
    }

    public NavigationSyncer getNavigationController() {
        if (navigationController == null) {
            navigationController = new NavigationSyncer(this);
        }
        return navigationController;
    }

    public int getParentSideCurrentTrans() {
        SideView parent = parentSideView;
        // Only an open overlay parent offsets this panel.
        if (parent != null && parent.isSideOpened() && parentSideView.getShowType() == 0) {
            return parentSideView.getMainSideWidth();
        }
        return 0;
    }

    public int getPreferSwitchBtnVisibility() {
        return preferSwitchBtnVisibility;
    }

    public LayoutDelegate getRecentPriorityDelegate() {
        return recentPriorityDelegate;
    }

    public int getShowType() {
        return showType;
    }

    public ImageView getSideBtn() {
        return sideBtn;
    }

    public Fragment getSideFragment() {
        // The outer view reports the nested panel's side fragment.
        SideView view = contentSideView;
        if (view != null) {
            return view.getSideFragment();
        }
        return sideFragment;
    }

    public int getSideShowType() {
        // Besides returning the type, this call overwrites showType and maskViewType.
        if (sizeBaseEnabled) {
            int contentState = getExplicitContentStateByOrientation();
            //Pad模式下不支持手动配置显示
            if (contentState != -1 && !SystemProps.isPad()) {
                // Explicit attributes are honoured only off pads; otherwise the width-based config
                // decides.
                showType = contentState;
                maskViewType = getExplicitMaskViewTypeByOrientation();
                return showType;
            }
            showType = sideSizeConfig.getSideShowTypeByWidth(deviceInfo);
            maskViewType = sideSizeConfig.getMaskViewTypeByWidth(deviceInfo);
            return showType;
        }
        int previousShowType = getShowType();
        int previousMaskViewType = maskViewType;
        int state = responsiveState;
        // Same table as the explicit lookup, but uses defaults when the attributes are absent.
        if (state == 256) {
            showType = phoneContentState;
            maskViewType = phoneMaskViewType;
        } else if (orientation == 2) {
            if (state == 32) {
                showType = getPortraitContentState();
                maskViewType = getPortraitMaskViewType();
            } else if (state != 64 && state != 128) {
                showType = getLandscapeContentState();
                maskViewType = getLandscapeMaskViewType();
            } else {
                showType = phoneContentState;
                maskViewType = phoneMaskViewType;
            }
        } else {
            showType = getPortraitContentState();
            maskViewType = getPortraitMaskViewType();
        }
        SideView view = contentSideView;
        // A full-width nested panel with this overlay panel forces mask type 1.
        if (view != null && view.getShowType() == 2 && getShowType() == 0) {
            maskViewType = 1;
        }
        // Logs only when the type or mask changed.
        if (previousShowType != getShowType() || previousMaskViewType != maskViewType) {
            RxuiLog.verbose(tag,
                    "getSideShowType change mShowType : " + getShowType() + " , ResponsiveState : " + responsiveState
                            + " , mMaskViewType : " + maskViewType + " , lastShowType : " + previousShowType
                            + " , lastMaskViewType : " + previousMaskViewType);
        }
        return showType;
    }

    public SideViewHelper getSideViewHelper() {
        return sideViewHelper;
    }

    public StatusBarSideView getStatusBarSideView() {
        return statusBarSideView;
    }

    public Fragment getSupplyFragment() {
        if (contentSideView != null) {
            return sideFragment;
        }
        return null;
    }

    public View getSupplySideLine() {
        return supplySideLine;
    }

    public float getToggleBtnTransX() {
        boolean contentSide = isContentSideView;
        // A nested view reads the parent's button, which is the one it moves.
        if (!contentSide && contentSideView == null) {
            SideView parent = parentSideView;
            if (parent == null) {
                return sideBtn.getTranslationX();
            }
            return parent.sideBtn.getTranslationX();
        }
        if (contentSide && contentSideView != null) {
            return sideBtn.getTranslationX();
        }
        return sideBtn.getTranslationX();
    }

    public float getToggleBtnTransY() {
        boolean contentSide = isContentSideView;
        if (!contentSide && contentSideView == null) {
            SideView parent = parentSideView;
            if (parent == null) {
                return sideBtn.getTranslationY();
            }
            return parent.sideBtn.getTranslationY();
        }
        if (contentSide && contentSideView != null) {
            return sideBtn.getTranslationY();
        }
        return sideBtn.getTranslationY();
    }

    /**
     * 展现侧边栏
     *
     * @param isAnimate animate or not
     */
    public void showSideWithSlide(boolean isAnimate) {
        RxuiLog.debug(tag, "showSide animate=" + isAnimate + ",mEnableSlide=" + enableSlide);
        // Uses the current enableSlide, so nothing happens while sliding is disabled.
        sendShowSideMsg(isAnimate, enableSlide, false);
    }

    public void showSideAnimated(boolean isAnimate, boolean slideEnabled) {
        RxuiLog.debug(tag, "showSide animate=" + isAnimate + ",enableSlide=" + slideEnabled);
        sendShowSideMsg(isAnimate, slideEnabled, false);
    }

    /**
     * 开启侧边栏
     */
    public void sendShowSideMsg(boolean isAnimate, boolean slideEnabled, boolean springAnimate) {
        RxuiLog.debug(tag, "showSide");
        SideStateHolder holder = new SideStateHolder();
        holder.enabled = isAnimate;
        holder.expanded = slideEnabled;
        holder.ready = springAnimate;
        // Mode 2 always reaches performShowSide.
        holder.mode = 2;
        handleSideMessage(holder);
    }

    public void performShowSide(boolean animate, boolean slideEnabled, final boolean springAnimate) {
        if (!slideEnabled) {
            return;
        }
        // A nested panel in show type 1 re-computes its priority width before measuring.
        if (isContentSideView && getSideShowType() == 1) {
            recentPriorityDelegate = calcPriorityWidth(deviceInfo.getWidth());
            refreshSideWidth(orientation, getShowType());
        }
        final int mainSideWidth = getMainSideWidth();
        final int sideShowType = getSideShowType();
        // Filled lazily: the coordinated toolbar uses a dimension, otherwise the 6 dp default.
        if (this.sideOpenToggleBtnOffsetX == 0.0F) {
            if (coordinateToolbar) {
                this.sideOpenToggleBtnOffsetX = ResourceUtils.getDimension(this.context,
                        R.dimen.torviria_rxui_sidecontrolbutton_translationX_pad_os6_0);
            } else {
                this.sideOpenToggleBtnOffsetX = getDefaultPadMarginDiff();
            }
        }
        // A nested panel opens past the open parent's width.
        int parentSideCurrentTrans = getParentSideCurrentTrans();
        int width = mainSide.getLayoutParams().width;
        // A negative layout width uses the computed width; 0 or wider than the screen uses the
        // screen width; e.g. 320 with container 0 keeps 320.
        if (width != this.mainSideContainer.getWidth()) {
            if (width > deviceInfo.getWidth() || width <= 0) {
                if (width < 0) {
                    width = mainSideWidth;
                } else {
                    width = deviceInfo.getWidth();
                }
            }
        } else {
            width = this.mainSideContainer.getWidth();
        }
        float targetTransX;
        final float toggleTargetTransX;
        // The target sign follows layout direction.
        if (!isRtl) {
            targetTransX = width + parentSideCurrentTrans;
            toggleTargetTransX = -this.sideOpenToggleBtnOffsetX;
        } else {
            targetTransX = -(width + parentSideCurrentTrans);
            toggleTargetTransX = this.sideOpenToggleBtnOffsetX;
        }
        cancelSlideAnim();
        final ViewGroup.MarginLayoutParams contentParams =
                (ViewGroup.MarginLayoutParams) this.contentContainer.getLayoutParams();
        final int startMarginStart = contentParams.getMarginStart();
        float startTransX = this.mainSideContainer.getTranslationX();
        // Within 1 px the immediate path runs.
        boolean needAnimate = Math.abs(targetTransX - startTransX) > 1.0F;
        if (animate && needAnimate) {
            final float startMaskAlpha = statusBarSideView.getSideAlpha();
            final float startContentTransX = this.contentContainer.getTranslationX();
            final float startToggleTransX = getToggleBtnTransX();
            slideAnimator.setParams(flingVelocity, springStiffness, springDamping);
            if (coordinateToolbar) {
                CoordinateToolbarHelper helper = this.coordinateToolbarHelper;
                if (helper != null) {
                    helper.prepareShow();
                }
            }
            AnimateAdapter animator = slideAnimator;
            final float toX = targetTransX;
            final float fromX = startTransX;
            animator.startAnimation(springAnimate, fromX, toX, new AnimateListener() {
                @Override
                public void onStart() {
                    if (SideView.this.coordinateToolbar && SideView.this.coordinateToolbarHelper != null) {
                        SideView.this.coordinateToolbarHelper.onAnimStart();
                        SideView.this.coordinateToolbarHelper.onShowStart();
                    }
                    // Types other than 1 reset the margin; type 1 grows it during progress.
                    if (sideShowType == 0) {
                        contentParams.setMarginStart(0);
                        SideView.this.contentContainer.setLayoutParams(contentParams);
                    } else if (sideShowType != 1) {
                        contentParams.setMarginStart(0);
                        SideView.this.contentContainer.setLayoutParams(contentParams);
                    }
                    if (SideView.this.maskViewType == 1) {
                        SideView.this.showMaskView();
                    } else {
                        SideView contentSide = SideView.this.contentSideView;
                        // The nested mask is shown at alpha 0 and fades in during progress.
                        if (contentSide != null && contentSide.maskViewType == 2
                                && (Math.abs(contentSide.mainSideContainer.getTranslationX()) > 0.0F
                                || SideView.this.sizeBaseEnabled)) {
                            SideView.this.contentSideView.showMaskView();
                            SideView.this.contentSideView.statusBarSideView.setSideAlpha(0.0F);
                        } else {
                            SideView.this.hideMaskView();
                        }
                    }
                    SideView.this.contentContainer.setTranslationX(0.0F);
                    // State 3 blocks new requests until the end.
                    SideView.this.setCurState(3);
                    if (SideView.this.toggleBtnHelper != null && SideView.this.sideBtnAnchored) {
                        SideView.this.toggleBtnHelper.moveViewsToFront(true);
                    }
                    SideView.this.updateSwitchBtnAlpha(true);
                    OnSideViewListener listener = SideView.this.sideViewListener;
                    if (listener != null) {
                        if (SideView.this.contentSideView != null) {
                            listener.onSupplyOpenStart();
                            return;
                        }
                        listener.onSideOpenStart();
                    }
                }

                @Override
                public void onProgress(float value) {
                    SideView.this.setMainSideContainerTranslateX(value);
                    SideView.this.updateMainSideTrans(value);
                    float range = toX - fromX;
                    // E.g. fromX 0, toX 320 and value 80 give 0.25.
                    float fraction = (value - fromX) / range;
                    if (sideShowType != 0) {
                        if (sideShowType == 1) {
                            if (SideView.this.shouldResizeMainSide) {
                                // E.g. start margin 0 with width 320 at 0.25 gives 80.
                                float margin = startMarginStart + (mainSideWidth - startMarginStart) * fraction;
                                contentParams.setMarginStart((int) margin);
                                SideView.this.contentContainer.setLayoutParams(contentParams);
                                SideView.this.updateMainContentWidth(
                                        SideView.this.deviceInfo.getWidth() - contentParams.getMarginStart());
                            }
                        } else {
                            SideView.this.contentContainer.setTranslationX(
                                    startContentTransX + (toX - startContentTransX) * fraction);
                        }
                    }
                    SideView contentSide = SideView.this.contentSideView;
                    if (contentSide != null && contentSide.maskViewType == 2
                            && (Math.abs(contentSide.mainSideContainer.getTranslationX()) > 0.0F
                            || SideView.this.sizeBaseEnabled)) {
                        SideView.this.contentSideView.getStatusBarSideView().setSideAlpha(
                                SideView.this.contentSideView.getStatusBarSideView().getSideAlpha()
                                        + (1.0F - startMaskAlpha) * fraction);
                    }
                    if (SideView.this.maskViewType == 1) {
                        // E.g. start alpha 0.2 at 0.5 gives 0.6.
                        SideView.this.statusBarSideView.setSideAlpha(startMaskAlpha + (1.0F - startMaskAlpha) * fraction);
                    }
                    // Progress is value divided by the target.
                    SideView.this.updateAnimProgress(Math.abs((fromX + range * fraction) / toX));
                    float toggleTransX = startToggleTransX + (toggleTargetTransX - startToggleTransX) * fraction;
                    if (SideView.this.coordinateToolbar && SideView.this.coordinateToolbarHelper != null) {
                        SideView.this.coordinateToolbarHelper.onShowProgress(fraction);
                    }
                    // Anchored tablet buttons stay put.
                    if (SideView.this.isTabletLayout && SideView.this.sideBtnAnchored) {
                        return;
                    }
                    SideView.this.setToggleBtnTransX(toggleTransX);
                }

                @Override
                public void onAnimationEnd() {
                    // State 2 marks fully open.
                    SideView.this.setCurState(2);
                    OnSideViewListener listener = SideView.this.sideViewListener;
                    if (listener != null) {
                        // Open codes: 2 spring, 1 plain; the immediate path reports 0 or 2.
                        if (SideView.this.contentSideView != null) {
                            listener.onSupplyOpened();
                        } else if (springAnimate) {
                            listener.onSideOpened(2);
                        } else {
                            listener.onSideOpened(1);
                        }
                    }
                    if (SideView.this.toggleBtnHelper != null && SideView.this.sideBtnAnchored) {
                        SideView.this.toggleBtnHelper.moveViewsToFront(false);
                    }
                    SideView.this.updateAnimProgress(1.0F);
                    if (SideView.this.coordinateToolbar && SideView.this.coordinateToolbarHelper != null) {
                        SideView.this.coordinateToolbarHelper.onShowEnd();
                    }
                }
            });
            return;
        }
        // Immediate path per show type.
        if (sideShowType == 0) {
            if (this.shouldResizeMainSide) {
                contentParams.setMarginStart(0);
            }
            this.contentContainer.setTranslationX(0.0F);
        } else if (sideShowType == 1) {
            if (this.shouldResizeMainSide) {
                // Type 1 reserves the panel width for the margin.
                contentParams.setMarginStart(mainSideWidth);
                updateMainContentWidth(deviceInfo.getWidth() - mainSideWidth);
            }
            this.contentContainer.setTranslationX(0.0F);
        } else {
            if (this.shouldResizeMainSide) {
                contentParams.setMarginStart(0);
            }
            // Other types slide the content to the target.
            this.contentContainer.setTranslationX(targetTransX);
            if (contentSideView != null && statusBarLine) {
                if (isRtl) {
                    getContentSideView().setMainSideContainerTranslateX(
                            -contentSideView.mainSideContainer.getWidth() - lineWidth - contentSideView.getLineWidth());
                } else {
                    getContentSideView().setMainSideContainerTranslateX(
                            contentSideView.mainSideContainer.getWidth() + lineWidth + contentSideView.getLineWidth());
                }
            }
        }
        // Margin changes only apply when resizing is enabled.
        if (this.shouldResizeMainSide) {
            this.contentContainer.setLayoutParams(contentParams);
        }
        if (maskViewType == 1) {
            showMaskView();
        } else {
            SideView parent = parentSideView;
            // The mask stays when the parent is in type 3.
            if (parent == null || parent.getSideShowType() != 3) {
                hideMaskView();
            }
        }
        SideView view = contentSideView;
        // The nested mask shows when its panel is out or in size-based mode.
        if (view != null && view.maskViewType == 2 && (view.mainSideContainer.getTranslationX() > 0.0F || sizeBaseEnabled)) {
            contentSideView.showMaskView();
        }
        setMainSideContainerTranslateX(targetTransX);
        updateMainSideTrans(targetTransX);
        setCurState(2);
        OnSideViewListener listener = sideViewListener;
        if (listener != null) {
            if (contentSideView != null) {
                listener.onSupplyOpened();
            } else if (!animate) {
                listener.onSideOpened(0);
            } else {
                listener.onSideOpened(2);
            }
        }
        // Anchored tablet buttons keep their place.
        if (!isTabletLayout || !sideBtnAnchored) {
            setToggleBtnTransX(toggleTargetTransX);
        }
        updateAnimProgress(1.0F);
        SideCtrlBtnMatHelper btnHelper = this.toggleBtnHelper;
        if (btnHelper != null && sideBtnAnchored) {
            btnHelper.moveViewsToFront(true);
            updateSwitchBtnAlpha(true);
        }
        RxuiLog.debug(this.tag, "showSideStart end!");
    }

    public void updateFragmentContent(Fragment content, boolean isContentSideFragment) {
        ContentSideView view = contentSideView;
        if (view != null) {
            // true calls setFragments on the nested view; false calls setSideFragment.
            if (isContentSideFragment) {
                view.setFragments(content, null);
                return;
            }
            view.setSideFragment(content, null);
        }
    }

    public void showSupplySide(boolean isAnimate, boolean slideEnabled) {
        showSupplySide(isAnimate, slideEnabled, false);
    }

    public void setSideFragment(Fragment fragment) {
        // Re-initialises with no supply fragment.
        setFragments(fragment, null);
    }

    public void showSupplySide(boolean isAnimate, boolean slideEnabled, boolean springAnimate) {
        RxuiLog.debug(tag, "showSupplySide");
        SideStateHolder holder = new SideStateHolder();
        holder.enabled = isAnimate;
        holder.expanded = slideEnabled;
        holder.ready = springAnimate;
        holder.mode = 4;
        handleSideMessage(holder);
    }

    public void setFragments(Fragment fragment, Fragment supplyFragment) {
        setFragments(fragment, supplyFragment, true);
    }

    public final void updateSpringParams(float velocity) {
        flingVelocity = (int) velocity;
        // E.g. max 8000 and velocity 3975 give factor 0.5, stiffness 260 and damping 0.925.
        float factor = velocity / (maxFlingVelocity - 50);
        springStiffness = 200.0F + 120.0F * factor;
        springDamping = 0.9F + factor * 0.050000012F;
        RxuiLog.verbose(tag, "springForceByFactor mStiffness=" + springStiffness + " , mDampingRadio=" + springDamping);
    }

    public void setFragments(Fragment fragment, Fragment supplyFragment, boolean init) {
        // init true re-runs initSide after the replace.
        updateSideFragment(fragment, supplyFragment, init);
        if (init) {
            initSide(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SideCtrlBtnMatHelper helper = toggleBtnHelper;
        if (helper != null) {
            // Helper effects are prepared once attached.
            helper.initHoverHelper();
            toggleBtnHelper.initScaleHelper();
            toggleBtnHelper.ensureGlassEffect();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marks the change and defers the work by 10 ms through message 100.
        configChanged = true;
        messageDispatcher.sendMessageDelayed(100, 10L, true);
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night-mode flips refresh the icon and the helper.
        if (nightMode != uiMode) {
            uiMode = nightMode;
            updateSideBtnIcon();
            SideCtrlBtnMatHelper helper = toggleBtnHelper;
            if (helper != null) {
                helper.refreshUi();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxuiLog.verbose(tag, "onDetachedFromWindow");
        SideCtrlBtnMatHelper helper = toggleBtnHelper;
        if (helper != null) {
            // Releases the helper, stops animation and clears the helper state.
            helper.destroy();
        }
        cancelSlideAnim();
        sideViewHelper.clearNow();
        FragmentManager manager = this.fragmentManager;
        if (manager != null) {
            manager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
            // After detach the fragment manager is gone, so fragment updates return early.
            this.fragmentManager = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Re-applies the exclusion rects on each draw, catching any throwable.
            setSystemGestureExclusionRects(gestureExclusionRects);
        } catch (Throwable e) {
            RxuiLog.errorWithCause(tag, "onDraw", e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While configChanged is set, touches in the status bar height are swallowed.
        if (configChanged) {
            int statusBarHeight = RxuiAttrsUtil.getSystemDimen(context, "status_bar_height");
            if (event.getY() <= statusBarHeight) {
                return true;
            }
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            View handle = this.sideDraggableView;
            // Touches on a visible resize handle pass through.
            if (handle != null && handle.getVisibility() == View.VISIBLE && this.sideDraggableView.isTouchInside(this, event)) {
                return false;
            }
        }
        SideView view = contentSideView;
        if (view != null && action == MotionEvent.ACTION_DOWN) {
            View handle = view.sideDraggableView;
            if (handle != null && handle.getVisibility() == View.VISIBLE && contentSideView.sideDraggableView.isTouchInside(this, event)) {
                return false;
            }
        }
        SideDraggableView handle = this.sideDraggableView;
        // An active handle drag is never intercepted.
        if (handle != null && handle.isDragging()) {
            return false;
        }
        // Ongoing drags keep being intercepted.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                float xDiff = Math.abs(touchDownX - event.getX());
                // Drag needs slop, idle state, horizontal motion and a draggable position.
                if (!isBeingDragged && isInit() && xDiff >= touchSlop && !isInAnimMove() && isHorizontalMove(event)
                        && isDragAble(event)) {
                    SideView contentSide = contentSideView;
                    // With a nested panel, only an outer panel already out is draggable here.
                    if (contentSide == null
                            || contentSide != null && Math.abs(contentSide.mainSideContainer.getTranslationX()) > 0.0F) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            //阻止滑动事件，避免多层嵌套滑动冲突。
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        // Records the offset and re-bases touchDown, so the jump is re-spread
                        // later.
                        touchOffsetX = event.getX() - touchDownX;
                        touchMoveCount = 0;
                        cumulativeDragX = 0.0F;
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        RxuiLog.verbose(tag, "ACTION_MOVE: touchDownX:" + touchDownX + " touchDownOffsetX:" + touchOffsetX);
                        setBeingDragged(true);
                        setCurState(1);
                        return true;
                    }
                }
            }
        } else {
            // Down snapshot for later drag math.
            float mainSideTransX = mainSideContainer.getTranslationX();
            startMainSideTranslationX = mainSideContainer.getTranslationX();
            startContentTranslationX = contentContainer.getTranslationX();
            touchDownX = event.getX();
            if (contentSideView != null) {
                RxuiLog.debug(tag,
                        "mContentSideView.isContentSideShow()=" + contentSideView.isSideOpen()
                                + ",mContentSideView.isInSideTitleView()=" + contentSideView.isInSideTitleView()
                                + ",Math.abs(mainSideTransX)=" + Math.abs(mainSideTransX));
            }
            if (isContentSideView) {
                ContentSideView contentSide = contentSideView;
                // A closed nested panel with this panel closed leaves the touch to children.
                if (contentSide != null && !contentSide.isSideOpen() && Math.abs(mainSideTransX) <= 0.0F) {
                    RxuiLog.debug(tag, "ContentSideView touch event");
                    return false;
                }
            }
            touchDownY = event.getY();
            touchMoveCount = 0;
            touchOffsetX = 0.0F;
            cumulativeDragX = 0.0F;
            // Arms the one-shot callback and zeroes drag sums.
            hasSideStateChanged = true;
            lastTouchX = event.getX();
            this.accumulatedDragX = 0.0F;
            setBeingDragged(false);
            RxuiLog.debug(tag, "ACTION_DOWN: touchDownX:" + touchDownX);
        }
        return isBeingDragged;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        RxuiLog.debug(tag, "onKeyDown:" + keyCode + ",mEnableBack:" + enableBack);
        // Back is handled only when enabled; unhandled presses record the time.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && enableBack) {
            if (handleSideKeyEvent(keyCode, event)) {
                return true;
            }
            sideViewHelper.setLastBackTime(System.currentTimeMillis());
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The helper lays out children first.
        SideViewLayoutHelper.layoutChildren(this, changed, left, top, right, bottom);
        boolean sizeBased = this.sizeBaseEnabled;
        // A pending resize re-pins the translation to the new width plus parent offset.
        if (sizeBased && sideDraggableView != null && layoutChangedPending) {
            layoutChangedPending = false;
            setMainSideContainerTranslateX((mainSideContainer.getWidth() + getParentSideCurrentTrans()) * (isRtl ? -1 : 1));
            SideView view = contentSideView;
            if (view != null && view.curState == 2) {
                updateContentSideOffset(1.0F);
                return;
            }
        } else {
            try {
                boolean isPhoneMainShowChange;
                // A full-width type whose main side lags the view width is resized to match.
                if (getShowType() == 2 && mainSide != null && getWidth() != mainSide.getWidth()) {
                    RxuiLog.verbose(tag,
                            "onLayout changed:" + changed + ", Width : " + getWidth() + " ,mShowType : " + getShowType()
                                    + " , mMainSide.getWidth():" + mainSide.getWidth());
                    ViewGroup.LayoutParams layoutParams = mainSide.getLayoutParams();
                    if (curState == 2) {
                        setMainSideContainerTranslateX(isRtl ? -getWidth() : getWidth());
                        updateMainSideTrans(isRtl ? -getWidth() : getWidth());
                        isPhoneMainShowChange = true;
                    } else {
                        isPhoneMainShowChange = false;
                    }
                    layoutParams.width = getWidth();
                    mainSideLine.setVisibility(View.GONE);
                    supplySideLine.setVisibility(View.GONE);
                    mainSide.setLayoutParams(layoutParams);
                } else {
                    isPhoneMainShowChange = false;
                }
                boolean disableNavigation;
                // Two columns on tablet hide the container unless dragging or disabled.
                if (isTabletLayout && aiosNavigationController != null && LayoutDimens.columnsFor(getWidth()) == 2) {
                    disableNavigation = true;
                } else {
                    disableNavigation = false;
                }
                if (disableNavigation && !isBeingDragged && !disableLayout && mainSideContainer.getVisibility() != View.INVISIBLE) {
                    mainSideContainer.setVisibility(View.INVISIBLE);
                }
                // Re-pins an open panel when layout moved it.
                if (changed && curState == 2 && !disableNavigation
                        && Math.abs(mainSideContainer.getLeft()) - Math.abs(mainSideContainer.getTranslationX()) != 0.0F
                        && !isBeingDragged && !disableLayout) {
                    SideView parent;
                    // A nested overlay fixes the parent's offset instead.
                    if (getSideShowType() == 0 && (parent = parentSideView) != null && parent.getShowType() == 0
                            && parentSideView.curState == 2) {
                        if (parentSideView.mainSideContainer.getTranslationX() != parentSideView.getContentSideOffset(1.0F)) {
                            RxuiLog.verbose(tag,
                                    "onLayout mSideView.mMainSideContainer.getTranslationX() = "
                                            + parentSideView.mainSideContainer.getTranslationX()
                                            + " , ContentSideModalMoveX : " + parentSideView.getContentSideOffset(1.0F));
                            parentSideView.updateContentSideOffset(1.0F);
                        }
                    } else {
                        RxuiLog.verbose(tag,
                                "onLayout mMainSideContainer getTranslationX=" + mainSideContainer.getTranslationX()
                                        + ",getX=" + mainSideContainer.getX() + ",getLeft=" + mainSideContainer.getLeft()
                                        + ",getWidth=" + mainSideContainer.getWidth()
                                        + ",isPhoneMainShowChange=" + isPhoneMainShowChange);
                        if (!isPhoneMainShowChange) {
                            setMainSideContainerTranslateX(isRtl ? -mainSideContainer.getWidth() : mainSideContainer.getWidth());
                            updateContentSideOffset(1.0F);
                        }
                    }
                }
                // An overlay with a full-width nested panel keeps its own width.
                if (contentSideView != null && getSideShowType() == 0 && contentSideView.getSideShowType() == 2) {
                    int lineWidth = mainSideLine.getVisibility() == View.VISIBLE ? getLineWidth() : 0;
                    int viewWidth = (orientation == 2 ? getLandscapeSideWidth() : getPortraitSideWidth()) + lineWidth;
                    if (Math.abs(viewWidth - mainSide.getWidth()) > 1) {
                        RxuiLog.verbose(tag, "onLayout supply modal : " + mainSide.getWidth() + " , viewWidth:" + viewWidth);
                        if (curState == 2) {
                            setMainSideContainerTranslateX(isRtl ? (float) -viewWidth : viewWidth);
                            updateMainSideTrans(isRtl ? (float) -viewWidth : viewWidth);
                        }
                        ViewGroup.LayoutParams layoutParams = mainSide.getLayoutParams();
                        layoutParams.width = viewWidth;
                        mainSide.setLayoutParams(layoutParams);
                        if (contentSideView.curState == 2) {
                            updateContentSideOffset(1.0F);
                        }
                    }
                }
                // Added once, matching the drag edge zone.
                if (gestureExclusionRects.size() == 0) {
                    if (!isRtl) {
                        gestureExclusionRects.add(new Rect(0, 0, 50, mainSideContainer.getHeight() / 4));
                    } else {
                        gestureExclusionRects.add(new Rect(getWidth() - 50, 0, getWidth(), mainSideContainer.getHeight() / 4));
                    }
                    setSystemGestureExclusionRects(gestureExclusionRects);
                }
                if (statusBarLine) {
                    StatusBarSideView sideLineView = this.statusBarSideView;
                    SideView parent = parentSideView;
                    // Syncs with the outer view when nested.
                    sideLineView.syncWithView(parent == null ? this : parent);
                }
            } catch (Throwable e) {
                RxuiLog.errorWithCause(tag, "onLayout", e);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Always returns true so the gesture stays here.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        if (action == MotionEvent.ACTION_DOWN) {
            startMainSideTranslationX = mainSideContainer.getTranslationX();
            startContentTranslationX = contentContainer.getTranslationX();
            touchDownX = event.getX();
            touchDownY = event.getY();
            touchMoveCount = 0;
            touchOffsetX = 0.0F;
            cumulativeDragX = 0.0F;
            hasSideStateChanged = true;
            // Called for its side effect of refreshing the show and mask types.
            getSideShowType();
            lastTouchX = event.getX();
            accumulatedDragX = 0.0F;
            setBeingDragged(false);
        } else {
            // Re-spreads the offset over 2 moves, or 4 above 50 px.
            int steps = 2;
            if (action == MotionEvent.ACTION_MOVE) {
                if (!isBeingDragged && Math.abs(moveDeltaX = event.getX() - touchDownX) > touchSlop && !isInAnimMove()
                        && isHorizontalMove(event) && isDragAble(event)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        //阻止滑动事件，避免多层嵌套滑动冲突。
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    touchOffsetX = event.getX() - touchDownX;
                    touchMoveCount = 0;
                    cumulativeDragX = 0.0F;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    RxuiLog.verbose(tag, "ACTION_MOVE: touchDownX:" + touchDownX + " touchDownOffsetX:" + touchOffsetX);
                    setBeingDragged(true);
                    setCurState(1);
                }
                float x = event.getX();
                float delta = x - lastTouchX;
                lastTouchX = x;
                lastDragDeltaX = delta;
                // 拖动刚开始时把触发阈值前的偏移分摊到前几次移动中
                if (Math.abs(touchOffsetX) >= 20.0F) {
                    if (Math.abs(touchOffsetX) > 50.0F) {
                        steps = 4;
                    }
                    // E.g. offset 30 over 2 steps: move 1 delta 32 gives 17, move 2 delta 5 gives
                    // 20; the total is unchanged.
                    int count = touchMoveCount + 1;
                    touchMoveCount = count;
                    float offset = touchOffsetX;
                    float stepOffset = offset / steps;
                    if (count > 0 && count <= steps) {
                        if (count == 1) {
                            lastDragDeltaX -= offset;
                        }
                        lastDragDeltaX += stepOffset;
                    }
                }
                // Queued for SideHandler.
                cumulativeDragX += lastDragDeltaX;
                // Dragging in type 1, or any type 3, schedules a tick.
                if (isBeingDragged && getShowType() == 1 || getShowType() == 3) {
                    scheduleSideUpdate();
                }
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isBeingDragged) {
                int left = (int) mainSideContainer.getX();
                int right = mainSideContainer.getWidth() + left;
                int top = (int) mainSideContainer.getY();
                int bottom = mainSideContainer.getWidth() + top;
                if (event.getX() > left && event.getY() < right && event.getX() > top && event.getY() < bottom) {
                    springStiffness = 300.0F;
                    springDamping = 0.95F;
                }
                // Pixels per second, capped at the maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                computeFling(velocityTracker.getXVelocity());
                setBeingDragged(false);
                int velocity = flingVelocity;
                // Fling above 50 opens in LTR, below -50 closes; otherwise half the width decides,
                // e.g. 150 of 320 closes.
                if (velocity > 50) {
                    if (!isRtl) {
                        sendShowSideMsg(true, enableSlide, true);
                    } else {
                        sendHideSideMsg(true, enableSlide, true);
                    }
                } else if (velocity < -50) {
                    if (!isRtl) {
                        sendHideSideMsg(true, enableSlide, true);
                    } else {
                        sendShowSideMsg(true, enableSlide, true);
                    }
                } else if ((int) clampedTransX < mainSideContainer.getWidth() / 2) {
                    sendHideSideMsg(true, enableSlide, true);
                } else {
                    sendShowSideMsg(true, enableSlide, true);
                }
            }
        }
        return true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resets the helper when the view becomes visible.
        if (changedView.getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
            SideCtrlBtnMatHelper helper = toggleBtnHelper;
            if (helper != null) {
                helper.reset();
            }
        }
    }

    public final void onDelayedConfigurationChanged() {
        DeviceInfo2 info = getDeviceInfo2(getContext());
        // Re-initialises only if the device info really changed.
        if (!info.equals(deviceInfo)) {
            onDeviceInfoChanged(info);
        }
        applySideBtnImmersive();
        if (coordinateToolbar) {
            CoordinateToolbarHelper helper = this.coordinateToolbarHelper;
            if (helper != null) {
                helper.onConfigChanged();
            }
        }
        lastShowType = showType;
        // Clears configChanged 200 ms later.
        messageDispatcher.sendMessageDelayed(101, 200L);
    }

    public void updateSwitchBtnAlpha(boolean isHidden) {
        if (sideBtn != null) {
            SideCtrlBtnMatHelper helper = toggleBtnHelper;
            if (helper != null) {
                helper.cancelAnimation();
            }
            // Only anchored tablet buttons fade; true hides, false shows.
            if (isTabletLayout && sideBtnAnchored) {
                SideCtrlBtnMatHelper anchoredHelper = toggleBtnHelper;
                if (anchoredHelper != null) {
                    anchoredHelper.animateVisibility(isHidden, sideBtn);
                    return;
                }
                sideBtn.setAlpha(isHidden ? 0.0F : 1.0F);
            }
        }
    }

    @Override
    public void processMessage(Message message) {
        int what = message.what;
        // 100 runs the deferred change; 101 clears the flag.
        if (what == 100) {
            onDelayedConfigurationChanged();
            return;
        }
        if (what == 101) {
            configChanged = false;
        }
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 info) {
        // Saves the type, then swaps the info; null re-reads it.
        lastShowType = showType;
        DeviceInfo2 current = deviceInfo;
        if (current != null) {
            current.getDeviceType();
        }
        DeviceInfo2 oldInfo = deviceInfo;
        deviceInfo = info;
        if (info == null) {
            deviceInfo = getDeviceInfo2(getContext());
        }
        RxuiLog.debug(tag, "onDisplayChanged! deviceInfo:" + deviceInfo.toString());
        // Equal info returns early.
        if (deviceInfo.equals(oldInfo)) {
            RxuiLog.warn(tag, "onDisplayChanged is not changed!");
            return;
        }
        LayoutDimens.init(getContext());
        boolean initedEarly = true;
        if (oldInfo != null) {
            boolean sameDevice = PriorityRangeConfig.describeComputeMode(deviceInfo).equals(PriorityRangeConfig.describeComputeMode(oldInfo));
            boolean columnsChanged;
            // A column or compute-mode change re-applies the priority config.
            if (LayoutDimens.columnsFor(oldInfo.getWidth()) != LayoutDimens.columnsFor(deviceInfo.getWidth())) {
                columnsChanged = true;
            } else {
                columnsChanged = false;
            }
            if (sizeBaseEnabled) {
                SideInitPolicy strategy = initSideStrategy;
                if (strategy instanceof PriorityLayout && (!sameDevice || columnsChanged)) {
                    PriorityRangeConfig priorityLayoutConfig = ((PriorityLayout) strategy).getPriorityLayoutConfig();
                    if (priorityLayoutConfig != null) {
                        boolean applied;
                        if (!sameDevice && priorityLayoutConfig.setupTargetDevice(deviceInfo)) {
                            applyPriorityConfig(priorityLayoutConfig);
                            applied = true;
                        } else {
                            applied = false;
                        }
                        if (columnsChanged && !applied) {
                            applyPriorityConfig(priorityLayoutConfig);
                        }
                    }
                    // A new compute mode drops the width manager.
                    if (!sameDevice) {
                        sideStateManager = null;
                    }
                }
            }
        }
        // Nested size-based views init first; others init after the nested view updates.
        if (sizeBaseEnabled && isContentSideView) {
            initSide(deviceInfo);
        } else {
            initedEarly = false;
        }
        if (splitView != null && modalSplitFollow) {
            RxuiLog.verbose(tag, "pre init mSplitState");
            splitView.onDeviceInfoChanged(deviceInfo);
        }
        SideView view = contentSideView;
        if (view != null) {
            view.onDeviceInfoChanged(deviceInfo);
        }
        // Clears disable flags before initSide.
        disableLayout = false;
        SideView contentSide = contentSideView;
        if (contentSide != null) {
            contentSide.disableLayout = false;
        }
        if (!initedEarly) {
            initSide(deviceInfo);
        }
        // Navigation updates last.
        updateNavigationState();
    }

    public void updateMainSideTrans(float transX) {
        // The status bar line moves the line and the view; otherwise the mask X moves.
        if (statusBarLine) {
            StatusBarSideView sideLineView = this.statusBarSideView;
            sideLineView.setSideViewX(isRtl ? sideLineView.sideView.getLeft() + transX : (int) transX);
            this.statusBarSideView.setSideX((int) transX);
            return;
        }
        maskView.setX(transX);
    }

    /**
     * 返回操作
     *
     * @return false 未处理 orElse true 已处理
     */
    public boolean handleSideKeyEvent(int keyCode, KeyEvent event) {
        RxuiLog.debug(tag, "doSideKeyEvent");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Type 1 pops the back stack first; others close supply, then main.
            if (getSideShowType() == 1) {
                FragmentManager manager = this.fragmentManager;
                if ((manager != null ? manager.getBackStackEntryCount() : 0) > 0) {
                    sideViewHelper.popTopBackStack(this.fragmentManager);
                    return true;
                }
            } else {
                if (isSupplyOpened()) {
                    hideSupplySide(true);
                    return true;
                }
                if (isSideOpened() || isSupplyHidden()) {
                    hideMainSide(true);
                    return true;
                }
            }
            // Falls back to popping sub content.
            if (sideViewHelper.hasSubContent(this.fragmentManager)) {
                sideViewHelper.popTopBackStack(this.fragmentManager);
                return true;
            }
        }
        RxuiLog.debug(tag, "doSideKeyEvent false");
        return false;
    }

    public void setEnableBack(boolean enable) {
        enableBack = enable;
        SplitView view = splitView;
        // Forwards to the split and nested views.
        if (view != null) {
            view.setSupportBackContent(enable);
        }
        SideView contentSide = contentSideView;
        if (contentSide != null) {
            contentSide.setEnableBack(enable);
        }
    }

    public final void syncToggleHelperTransX(float transX) {
        SideCtrlBtnMatHelper helper = toggleBtnHelper;
        if (helper != null) {
            helper.setTranslationX2(transX);
        }
    }

    public void setBeingDragged(boolean dragged) {
        // Starts or stops the tick loop only on change.
        if (isBeingDragged != dragged) {
            RxuiLog.verbose(tag, "setBeingDragged: from : " + isBeingDragged + " , to :" + dragged);
            isBeingDragged = dragged;
            if (dragged) {
                scheduleSideUpdate();
                return;
            }
            cancelSideUpdate();
        }
    }

    public void setCurState(int state) {
        if (this.curState != state) {
            RxuiLog.verbose(tag, "setCurState from : " + this.curState + " , to :" + state);
            this.curState = state;
        }
        // Only type 1 records the state; it is written only when initialized.
        if (getSideShowType() == 1 && needSaveCompressStatus && savedOpenState != state) {
            RxuiLog.debug(tag, "setCurState " + this.curState + ",needSaveCompressStatus " + needSaveCompressStatus);
            savedOpenState = state;
            if (recordOpenState && initialized) {
                PrefsUtils.writeDefaultPreference("key_rxui_sideview_open_state", state, context);
            }
        }
    }

    public void setDisableLayout(boolean disable) {
        // Mirrors to the nested view.
        disableLayout = disable;
        SideView view = contentSideView;
        if (view != null) {
            view.disableLayout = disable;
        }
    }

    public void setEnableSlideOut(boolean enable) {
        RxuiLog.debug(tag, "setEnableSlideOut:" + enableSlideOut + ",to:" + enable);
        enableSlideOut = enable;
        SideView view = contentSideView;
        if (view != null) {
            view.setEnableSlideOut(enable);
        }
    }

    public void setEnableSlipping(boolean enable) {
        RxuiLog.debug(tag, "setEnableSlipping:" + enable);
        enableSlipping = enable;
        SideView view = contentSideView;
        if (view != null) {
            view.setEnableSlipping(enable);
        }
    }

    public void setIsNeedRecordAdjustSideWidth(boolean recordAdjustSideWidth) {
        this.recordAdjustSideWidth = recordAdjustSideWidth;
    }

    public void setIsNeedRecordOpenState(boolean recordOpenState) {
        this.recordOpenState = recordOpenState;
    }

    public void setMainSideContainerTranslateX(float transX) {
        // Skips equal values; the handle is hidden at 0 or below and centred on the edge, e.g. 320
        // - 24/2 = 308.
        if (transX != mainSideContainer.getTranslationX()) {
            mainSideContainer.setTranslationX(transX);
            boolean debug = LogUtils.DEBUG;
            View handle = this.sideDraggableView;
            if (handle != null && isMainSideResizeable) {
                if (transX <= 0.0F) {
                    handle.setVisibility(View.GONE);
                    return;
                }
                handle.setVisibility(View.VISIBLE);
                View resizeHandle = this.sideDraggableView;
                resizeHandle.setTranslationX(transX - resizeHandle.getLayoutParams().width / 2.0F);
            }
        }
    }

    public void setMaskViewClickable(boolean clickable) {
        RxuiLog.debug(tag, "setMaskViewClickable:" + clickable);
        maskViewClickable = clickable;
    }

    public void setMaskViewOnClickListener(View.OnClickListener listener) {
        if (maskViewOnClickListener != listener) {
            maskViewOnClickListener = listener;
            SideView view = contentSideView;
            if (view != null) {
                view.setMaskViewOnClickListener(listener);
            }
            RxuiLog.verbose(tag, "setMaskViewOnClickListener : " + maskViewOnClickListener + ", to " + listener);
        }
    }

    public void setMovingView(View movingView) {
        this.movingView = movingView;
    }

    public void setOnSideViewListener(OnSideViewListener listener) {
        sideViewListener = listener;
        SideView view = contentSideView;
        if (view != null) {
            view.setOnSideViewListener(listener);
        }
    }

    public void setSideBtnImmersive(boolean immersive) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sideBtn.getLayoutParams();
        int topMargin = sideBtnTopMargin;
        if (topMargin != -1) {
            layoutParams.topMargin = topMargin;
        } else {
            // Tablets on pads, foldables or freeform tasks use 13 dp.
            if (isTabletLayout && (SystemProps.isPad() || TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")
                    || ScreenUtils2.hasVivoFreeformTasks(context))) {
                layoutParams.topMargin = ScreenUtils.dpToPx(context, 13.0F);
            } else {
                boolean pad = SystemProps.isPad();
                float marginDp = 6.0F;
                // Phones use 19 dp before ROM 16, otherwise 6 dp.
                if (!pad && !CanvasUtils.isFoldable()) {
                    if (RomUtils.getRomVersion(context) < 16.0F) {
                        marginDp = 19.0F;
                    }
                    layoutParams.topMargin = ScreenUtils.dpToPx(context, marginDp);
                } else {
                    int margin;
                    // Pads use the dimension on new ROMs, otherwise 12 dp.
                    if (SystemProps.isPad()) {
                        if (isPadNewRom() | isNewRomVersion()) {
                            margin = context.getResources()
                                    .getDimensionPixelSize(R.dimen.torviria_rxui_sidecontrolbutton_top_margin_pad_os6_0);
                        } else {
                            margin = ScreenUtils.dpToPx(context, 12.0F);
                        }
                    } else {
                        margin = ScreenUtils.dpToPx(context, RomUtils.getRomVersion(context) >= 6.0F ? 6.5F : 12.5F);
                    }
                    layoutParams.topMargin = margin;
                }
            }
            // Immersive adds the status bar height.
            if (immersive && !ScreenUtils2.hasVivoFreeformTasks(context)) {
                layoutParams.topMargin += RxuiAttrsUtil.getSystemDimen(context, "status_bar_height");
            }
        }
        sideBtn.setLayoutParams(layoutParams);
    }

    public void setSideBtnTopMargin(int topMargin) {
        sideBtnTopMargin = topMargin;
    }

    public void setSideControlButtonVisibility(int visibility) {
        View button = sideBtn;
        if (button != null) {
            button.setVisibility(visibility);
            SideCtrlBtnMatHelper helper = toggleBtnHelper;
            if (helper != null) {
                helper.setVisibilityValue(visibility);
            }
        }
    }

    public void setSideOpenToggleBtnOffsetX(float offsetX) {
        // Negated here and again at show, so 10 gives +10 in LTR.
        sideOpenToggleBtnOffsetX = -offsetX;
    }

    public void setSidePosition(int marginStart, int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sideBtn.getLayoutParams();
        layoutParams.setMarginStart(marginStart);
        layoutParams.topMargin = topMargin;
        sideBtn.setLayoutParams(layoutParams);
    }

    public void setSideViewButtonUiMode(int mode) {
        SideCtrlBtnMatHelper helper = toggleBtnHelper;
        if (helper != null) {
            helper.setUiMode(mode);
        }
    }

    public void setSideViewButtonVisible(boolean visible) {
        SideCtrlBtnMatHelper helper = toggleBtnHelper;
        if (helper != null) {
            helper.setVisible(visible);
        }
    }

    public void setSwitchBtnVisibility(int visibility) {
        View button = sideBtn;
        if (button != null) {
            this.preferSwitchBtnVisibility = visibility;
            button.setVisibility(visibility);
            // GONE uses applyVisibility; others set the value.
            if (visibility == View.GONE) {
                SideCtrlBtnMatHelper helper = toggleBtnHelper;
                if (helper != null) {
                    helper.applyVisibility(visibility);
                    return;
                }
            }
            SideCtrlBtnMatHelper helper = toggleBtnHelper;
            if (helper != null) {
                helper.setVisibilityValue(visibility);
            }
        }
    }

    public void setUpdateTimePeriod(int period) {
        SideDraggableView handle = this.sideDraggableView;
        if (handle != null) {
            handle.setUpdateTimePeriod(period);
        }
    }

    public float getContentSideOffset(float progress) {
        int sideMarginStart;
        // Line width counts while dragging open or opened.
        if (mainSideContainer.getTranslationX() > 0.0F && isTouchDragging() || isSideOpened()) {
            sideMarginStart = getLineWidth();
        } else {
            sideMarginStart = 0;
        }
        int mainSideWidth = getMainSideWidth() - getLineWidth();
        int contentSideMainWidth = contentSideView.getMainSideWidth() - contentSideView.getLineWidth();
        // Same formula as the nested offset, adding the margin with a status bar line.
        if (isRtl) {
            if (statusBarLine) {
                return -contentSideMainWidth - mainSideWidth * progress - sideMarginStart;
            }
            return -contentSideMainWidth - mainSideWidth * progress;
        }
        if (statusBarLine) {
            return contentSideMainWidth + mainSideWidth * progress + sideMarginStart;
        }
        return contentSideMainWidth + mainSideWidth * progress;
    }

    public void setToggleBtnTransX(float transX) {
        boolean contentSide = isContentSideView;
        // A nested view also moves the parent's button; the outer view moves only when the nested
        // panel is hidden.
        if (!contentSide && contentSideView == null) {
            if (parentSideView == null) {
                sideBtn.setTranslationX(transX);
                syncToggleHelperTransX(transX);
                return;
            }
            sideBtn.setTranslationX(transX);
            syncToggleHelperTransX(transX);
            parentSideView.sideBtn.setTranslationX(transX);
            parentSideView.syncToggleHelperTransX(transX);
            return;
        }
        if (contentSide) {
            SideView view = contentSideView;
            if (view != null && view.isSideFullyHidden()) {
                sideBtn.setTranslationX(transX);
                syncToggleHelperTransX(transX);
            }
        }
    }

    public LayoutItem getSidePriorities(int group) {
        SideInitPolicy strategy = initSideStrategy;
        // Null unless the strategy is a PriorityLayout.
        if (strategy != null && strategy instanceof PriorityLayout) {
            return ((PriorityLayout) strategy).getCombinedLayoutPriorities(group);
        }
        return null;
    }

    public void setToggleBtnTransY(float transY) {
        boolean contentSide = isContentSideView;
        if (!contentSide && contentSideView == null) {
            if (parentSideView == null) {
                sideBtn.setTranslationY(transY);
                return;
            }
            sideBtn.setTranslationY(transY);
            parentSideView.sideBtn.setTranslationY(transY);
            return;
        }
        if (contentSide) {
            SideView view = contentSideView;
            if (view != null && view.isSideFullyHidden()) {
                sideBtn.setTranslationY(transY);
            }
        }
    }

    /**
     * 开关侧边
     */
    public void toggleSide(boolean isAnimate) {
        RxuiLog.debug(tag, "toggleSide mEnableSlide " + enableSlide + ",mIsContentSideView=" + isContentSideView);
        if (enableSlide) {
            RxuiLog.debug(tag, "toggleSide animate is " + isAnimate);
            // Outer toggle closes the supply panel, then the main panel, otherwise opens.
            if (!isContentSideView) {
                if (isSupplyOpened()) {
                    hideSupplySide(isAnimate);
                    return;
                }
                if (isSupplyHidden()) {
                    hideMainSide(isAnimate);
                    return;
                }
                if (isSideOpened()) {
                    hideMainSide(isAnimate);
                    return;
                }
                showSideWithSlide(isAnimate);
                return;
            }
            SideView view = contentSideView;
            // The nested cycle opens the nested panel, closes its own, re-opens the outer once,
            // then closes the nested.
            if (view != null && view.isSideFullyHidden()) {
                contentSideView.showSideWithSlide(isAnimate);
                return;
            }
            if (isSideOpened()) {
                hideMainSide(isAnimate);
                return;
            }
            SideView contentSide = contentSideView;
            if (contentSide != null && contentSide.isSideOpened() && isSideFullyHidden() && !navigationBackPending) {
                showSideWithSlide(isAnimate);
                navigationBackPending = true;
                return;
            }
            SideView nested = contentSideView;
            if (nested != null) {
                nested.hideMainSide(isAnimate);
                navigationBackPending = false;
            }
        }
    }

    public void handleSideMessage(SideStateHolder holder) {
        // Ignored mid-animation or before content.
        if (!isInAnimMove() && (contentFragment != null || contentContainer.getChildCount() != 0) && sideFragment != null) {
            mainSideContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.VISIBLE);
            int visibility = this.preferSwitchBtnVisibility;
            // A preferred visibility of -1 is skipped.
            if (visibility >= 0) {
                sideBtn.setVisibility(visibility);
                SideCtrlBtnMatHelper helper = toggleBtnHelper;
                if (helper != null) {
                    helper.setVisibilityValue(this.preferSwitchBtnVisibility);
                }
            }
            boolean slideEnabled = holder.expanded;
            boolean animate = holder.enabled;
            boolean springAnimate = holder.ready;
            RxuiLog.verbose(tag,
                    "handleMessage enableSlide:" + slideEnabled + ",animate:" + animate + ",msgCode:" + holder.mode
                            + ",isSpringAnimate:" + springAnimate);
            int mode = holder.mode;
            // 2 shows, 6 hides; 4 and 8 need a nested panel.
            if (mode == 2) {
                performShowSide(animate, slideEnabled, springAnimate);
                return;
            }
            if (mode != 4) {
                if (mode == 6) {
                    performHideSide(animate, slideEnabled, springAnimate);
                    return;
                }
                if (mode == 8 && contentSideView != null) {
                    performHideSide(animate, slideEnabled, springAnimate);
                    return;
                }
            } else if (contentSideView != null) {
                performShowSide(animate, slideEnabled, springAnimate);
            }
        }
    }

    public final void computeFling(float velocity) {
        RxuiLog.verbose(tag, "touchManager : velocity=" + velocity);
        flingVelocity = 0;
        // Below -50 the velocity is capped at 18000 in size, e.g. -20000 gives -18000.
        if (velocity < -50.0F) {
            springStiffness = 300.0F;
            springDamping = 0.95F;
            flingVelocity = (int) (Math.signum(velocity) * Math.min(18000.0F, Math.abs(velocity)));
            return;
        }
        if (velocity < 50.0F) {
            // Slow releases beyond half open use a softer spring.
            if (mainSideContainer.getTranslationX() > mainSideContainer.getWidth() / 2.0F) {
                springStiffness = 200.0F;
                springDamping = 0.9F;
                return;
            }
            springStiffness = 300.0F;
            springDamping = 0.95F;
            return;
        }
        updateSpringParams(velocity);
    }

    public void hideMaskView() {
        // Resets alpha too.
        if (statusBarLine) {
            statusBarSideView.setSideVisibility(View.GONE);
            statusBarSideView.setSideAlpha(0.0F);
            return;
        }
        maskView.setAlpha(0.0F);
        maskView.setVisibility(View.GONE);
    }

    public final void announceSideState(boolean opened) {
        if (this.accessibilityManager == null) {
            // Created lazily; announces only when enabled.
            this.accessibilityManager = (AccessibilityManager) getContext().getSystemService("accessibility");
        }
        AccessibilityManager manager = this.accessibilityManager;
        if (manager != null && manager.isEnabled()) {
            sideBtn.announceForAccessibility(context.getString(opened ? R.string.side_button_state_unfold
                    : R.string.side_button_state_pack));
        }
    }

    /**
     * 隐藏主面板侧边栏
     */
    public void hideMainSide(boolean isAnimate) {
        // Uses enableSlide.
        sendHideSideMsg(isAnimate, enableSlide, false);
    }

    public final void updateMainContentWidth(int width) {
        if (isContentSideView) {
            SideView view = contentSideView;
            // Re-sizes the nested panel when the content width changes.
            if (view != null && sizeBaseEnabled && view.isSideOpened() && contentContainer.getMeasuredWidth() != width) {
                LayoutDelegate result = contentSideView.calcPriorityWidth(width);
                if (result != null) {
                    LogUtils.debug("ContentSide",
                            "Calc priority result: side width is " + result.getFirstItem().getValue() + " content width is "
                                    + result.getSecondItem().getValue());
                    SideView contentSide = contentSideView;
                    contentSide.refreshSideWidth(contentSide.orientation, contentSide.showType);
                    contentSideView.showSideAnimated(false, true);
                }
            }
        }
    }

    public void hideSideWithSlideFlag(boolean isAnimate, boolean slideEnabled) {
        sendHideSideMsg(isAnimate, slideEnabled, false);
    }

    //动态计算面板宽度
    public LayoutDelegate calcPriorityWidth(int availableWidth) {
        // Null without size-based sizing.
        if (sizeBaseEnabled) {
            SideInitPolicy strategy = initSideStrategy;
            if (strategy != null && strategy instanceof PriorityLayout) {
                return ((PriorityLayout) strategy).tryUpdatePriorityWidth(deviceInfo, availableWidth);
            }
        }
        return null;
    }

    /**
     * 拖动期间约每 16ms 将累计偏移应用到侧边
     */
    public class SideHandler extends Handler {
        public SideHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what != 0) {
                return;
            }
            SideView.this.mainHandler.removeMessages(0);
            SideView.this.mainHandler.sendEmptyMessageDelayed(0, 16L);
            SideView.this.updateDragOffset(SideView.this.cumulativeDragX);
            SideView.this.lastDragDeltaX = 0.0F;
            SideView.this.cumulativeDragX = 0.0F;
        }
    }
}
