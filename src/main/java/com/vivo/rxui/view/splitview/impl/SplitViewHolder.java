/*
 * Lays out two panes, a main pane and a content pane, with a split line between them, and switches
 * them between side-by-side (split) and one-pane-at-a-time display. Widths come from a WidthParam
 * built from an available width, the split line width and the proportion the split strategy
 * reports. layoutPanes applies that WidthParam, and split-line drags, full-mode changes, focus
 * switches and device changes all feed back into it. Most line, mask and bottom-content changes go
 * through the StatusBarSplitView layoutController, which readAttributes creates, so the holder
 * needs a non-null AttributeSet before those methods run. Four AnimateAdapter instances drive mask
 * fades, full-mode slides and focus slides, and each is cancelled before it restarts.
 */
package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils;
import com.vivo.libresponsive.R;

import animation2.AnimateAdapter;
import animation2.SplitConfig;
import ui.fragment.ContentCallback;
import ui.fragment.OffsetListener;
import ui.fragment.SplitProportion;
import ui.fragment.ViewStateListener;
import alnoza.LayoutDelegate;
import layout.priority.AnimationCallback;
import layout.priority.LayoutDimens;
import layout.priority.PriorityLayout;
import layout.priority.PriorityRangeConfig;
import layout.priority.SplitViewApi;
import responsive.DeviceInfo2;
import responsive.DisplayManager2;
import rxui.util.PrefsUtils;
import rxui.util.RxuiLog;
import app.diag.ScreenUtils;
import rxui.util.UiUtils;
import response.BaseViewHolder;

public class SplitViewHolder implements SplitViewApi, BaseViewHolder {
    public final String logTag = "SplitViewHolder";
    public Context context;
    public View rootView;
    public SplitLineView splitLine;
    public FrameLayout contentLayout;
    public FrameLayout contentContainer;
    public LinearLayout emptyContainer;
    public View contentMask;
    public Drawable contentMaskBackground;
    /**
     * Read from the maskContentVisibility attribute, default VISIBLE. enterEditMain, exitEditMain
     * and isEditContentMaskShown act only when this equals View.VISIBLE and maskVisible is true.
     */
    public int maskContentVisibility;
    public FrameLayout mainLayout;
    public FrameLayout mainContainer;
    public View mainLayoutMask;
    public View mainMask;
    public Drawable mainMaskBackground;
    /**
     * Read from the maskMainVisibility attribute, default VISIBLE. It gates enterEditContent,
     * exitEditContent and isMaskMainVisible, which drive the right-hand content of
     * layoutController.
     */
    public int maskMainVisibility;
    /**
     * Used for the full-mode and main-full-mode slides, which default to 450 ms.
     */
    public PathInterpolator defaultInterpolator;
    public PathInterpolator decelerateInterpolator;
    /**
     * Shapes the 300 ms edit-mask fades in the enter/exit edit methods.
     */
    public PathInterpolator maskFadeInterpolator;
    /**
     * These four come from SplitConfig. The focus slide uses B when opening the content pane and C
     * and D when closing it. A appears only in the startUrAnimationSet call.
     */
    public PathInterpolator slideInterpolatorA;
    public PathInterpolator slideInterpolatorB;
    public PathInterpolator slideInterpolatorC;
    public PathInterpolator slideInterpolatorD;
    /**
     * Maps focus-slide progress to the alpha of layoutController's bottom content.
     */
    public PathInterpolator contentFadeInterpolator;
    /**
     * Drives the focus ValueAnimator linearly from 0 to 1. Each view then reshapes that progress
     * with its own slide interpolator in onProgress.
     */
    public LinearInterpolator linearInterpolator;
    /**
     * contentMaskAnimator fades the right-hand edit mask and mainMaskAnimator the left-hand one.
     * fullModeAnimator is shared by full mode and main-full mode, so starting either cancels the
     * other. focusAnimator runs single-pane focus switches.
     */
    public AnimateAdapter contentMaskAnimator = new AnimateAdapter();
    public AnimateAdapter mainMaskAnimator = new AnimateAdapter();
    public AnimateAdapter fullModeAnimator = new AnimateAdapter();
    public AnimateAdapter focusAnimator = new AnimateAdapter();
    /**
     * True from onAnimationStart to onAnimationEnd of any fullModeAnimator run. While true,
     * isPointInSplitLine rejects touches, and layoutPanes may skip layout, see
     * layoutNotifyEnabled.
     */
    public boolean fullModeAnimating = false;
    public OffsetListener focusListener;
    public SizeListener sizeListener;
    public MaskAlphaListener maskListener;
    public View.OnClickListener maskClickListener;
    /**
     * Set to the sizeAnimate argument while a main-full-mode animation runs and cleared at its
     * end. Together with fullModeAnimating it makes layoutPanes only report sizes, so the
     * animation keeps control of pane geometry.
     */
    public boolean layoutNotifyEnabled = false;
    /**
     * Guards the focus onProgress callback so it moves views only between onAnimationStart and
     * onAnimationEnd.
     */
    public boolean focusAnimating = false;
    public boolean splitState = false;
    /**
     * Which pane shows when not split. It starts true and changes only through updateFocus, which
     * also notifies focusListener.
     */
    public boolean focusMain = true;
    /**
     * fullMode widens the content pane to the whole width and moves main off screen. mainFullMode
     * does the opposite. Each changes only through its update method, so repeated enter/exit calls
     * are ignored.
     */
    public boolean fullMode = false;
    public boolean mainFullMode = false;
    public boolean maskClickable = true;
    /**
     * Both are set by setEditMaskParam. maskVisible gates every edit-mask fade; maskClickable
     * gates only forwarding of mask clicks.
     */
    public boolean maskVisible = true;
    public int contentContainerId = R.id.content_container;
    public View emptyContentView;
    public DeviceInfo2 deviceInfo;
    /**
     * The WidthParam last applied by layoutPanes. It stays null until layoutPanes first gets a
     * positive width. showFocusMain, the non-animated full-mode paths and the drag code rely on
     * it.
     */
    public WidthParam layoutWidthParam;
    public int splitLineVisibility;
    public Drawable splitLineBackground;
    /**
     * Defaults to 1 px from the attributes and is forced to 0 when the line is GONE. It is fed
     * into every WidthParam built here.
     */
    public int splitLineWidth;
    /**
     * Progress last passed to onMainMove. resetMainMove acts only while it is above 0.
     */
    public float mainMoveProgress = 0f;
    public FragmentMaskView fragmentMaskView;
    /**
     * Read once in createView. computeDragProportion and onSplitDrag instead query
     * UiUtils.isRtlLayout() on each call.
     */
    public boolean isRtl = false;
    /**
     * Must be true for isPointInSplitLine to report a hit.
     */
    public boolean touchEnabled = true;
    /**
     * When this and splitLineDragEnabled are both true, readAttributes loads a saved proportion
     * and drag offset from default preferences.
     */
    public boolean recordDragEnabled;
    public float enterDragSplitLineX = 0f;
    /**
     * Snapshots taken by enterDrag. enterDragMainWidth is the baseline width that computeRatio
     * measures drag offsets against; getDragWidthOffset refreshes it from the current main width.
     */
    public int enterDragMainWidth = 0;
    public float minSplitProportion = 0f;
    /**
     * Fixed proportion bounds used when priorityConfig is null. Only initSplitProportionRange sets
     * them, so they stay 0 unless readAttributes found splitLineDrag enabled.
     */
    public float maxSplitProportion = 0f;
    /**
     * Layout delegate for the current column count, chosen in onDeviceInfoChanged. When non-null,
     * range checks go through computeProportionRange instead of the fixed min/max bounds.
     */
    public LayoutDelegate priorityConfig;
    /**
     * Built in readAttributes. It supplies the proportion through getSplitProportion2 and receives
     * drag updates through updateSplitProportion.
     */
    public SplitProportion splitStrategy;
    public boolean splitLineDragEnabled;
    /**
     * True only when the isSizeBaseEnabled attribute is set and FeatureUtils.isFeatureSupported()
     * returns true.
     */
    public boolean sizeBasedEnabled = false;
    public StatusBarSplitView layoutController;
    public int focusViewId = R.id.main_container;
    /**
     * Set by tryAssignWidth from deviceInfo's width, not from that method's argument.
     * getAvailableWidth falls back to deviceInfo when this is 0 or less.
     */
    public int availableWidth = 0;
    /**
     * Attached to both edit masks and handed to StatusBarSplitView. It swallows clicks unless
     * maskClickable is true and a listener has been set.
     */
    public View.OnClickListener defaultMaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RxuiLog.debug(logTag, "maskClick v :" + v);
            if (maskClickable) {
                if (maskClickListener != null) {
                    maskClickListener.onClick(v);
                }
            }
        }
    };
    //当前宽度记录值
    public int lastAvailableWidth = -1;
    /**
     * Set once tryUpdatePriorityWidth has returned a delegate. tryAssignWidth recomputes widths
     * while this is false even if the width has not changed.
     */
    public boolean hasAssignedSplitWidth = false;


    /**
     * With attachToRoot true and a non-null container, LayoutInflater returns the container, so
     * rootView is the container and lookups search its whole subtree. createView must run before
     * readAttributes, because readAttributes styles the splitLine, masks and fragmentMaskView that
     * createView looks up or creates.
     */
    public SplitViewHolder(Context context, ViewGroup container, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.split_view, container, true);
        this.context = context;
        createView();
        readAttributes(attrs);
    }

    public void setSplitCallback(SplitCallback callback) {

    }

    /**
     * Does nothing when createView never ran. Otherwise it hides the mask and asks it to reset.
     */
    public void hideFragmentMask() {
        if (fragmentMaskView != null) {
            RxuiLog.verbose(logTag, "hideFragmentMask");
            fragmentMaskView.setVisibility(View.GONE);
            fragmentMaskView.setReset(true);
        }
    }

    /**
     * Makes the mask VISIBLE at alpha 0, so it is in place but not yet seen. It is reset the same
     * way hideFragmentMask resets it.
     */
    public void showFragmentMask() {
        if (fragmentMaskView != null) {
            RxuiLog.verbose(logTag, "showFragmentMask");
            fragmentMaskView.setVisibility(View.VISIBLE);
            fragmentMaskView.setAlpha(0f);
            fragmentMaskView.setReset(true);
        }
    }

    /**
     * Fades layoutController's right-hand content from 0 to 1 over 300 ms and hides mainLayout's
     * subtree from accessibility. Without animation it jumps to the end state. When maskVisible is
     * false or maskMainVisibility is not VISIBLE, nothing happens at all.
     */
    public void enterEditContent(boolean isAnimate) {
        RxuiLog.verbose(logTag, "enterEditContent maskMainVisibility : " + maskMainVisibility + " ,isAnimate : " + isAnimate + ", mMaskVisibility:" + maskVisible);
        if (maskVisible && maskMainVisibility == View.VISIBLE) {
            if (!isAnimate) {
                layoutController.setRightContentAlpha(1f);
                layoutController.setRightContentVisibility(View.VISIBLE);
                mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                return;
            }
            // Cancelling first keeps an exit fade still running from writing alpha alongside this
            // one.
            contentMaskAnimator.cancel2();
            contentMaskAnimator.startValueAnimator(0f, 1f, maskFadeInterpolator, 300, new AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    // Alpha is reset to 0 at start, so an interrupted earlier fade cannot make
                    // this one begin part-way.
                    layoutController.setRightContentAlpha(0f);
                    layoutController.setRightContentVisibility(View.VISIBLE);
                    mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }

                @Override
                public void onProgress(float value) {
                    layoutController.setRightContentAlpha(value);
                }

                @Override
                public void onAnimationEnd() {
                    // Final values are applied again at the end, so the resting state does not
                    // depend on the last progress frame landing exactly on 1.
                    layoutController.setRightContentAlpha(1f);
                    layoutController.setRightContentVisibility(View.VISIBLE);
                    mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            });
        }
    }

    /**
     * Mirror of enterEditContent for the left-hand content, gated by maskContentVisibility, with
     * contentLayout hidden from accessibility instead of mainLayout.
     */
    public void enterEditMain(boolean isAnimate) {
        RxuiLog.verbose(logTag, "enterEditMain maskContentVisibility : " + maskContentVisibility + " ,isAnimate : " + isAnimate + ", mMaskVisibility:" + maskVisible);
        if (maskVisible && maskContentVisibility == View.VISIBLE) {
            if (!isAnimate) {
                layoutController.setLeftContentAlpha(1f);
                layoutController.setLeftContentVisibility(View.VISIBLE);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                return;
            }
            mainMaskAnimator.cancel2();
            mainMaskAnimator.startValueAnimator(0f, 1f, maskFadeInterpolator, 300, new AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    layoutController.setLeftContentAlpha(0f);
                    layoutController.setLeftContentVisibility(View.VISIBLE);
                    contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }

                @Override
                public void onProgress(float value) {
                    layoutController.setLeftContentAlpha(value);
                }

                @Override
                public void onAnimationEnd() {
                    layoutController.setLeftContentAlpha(1f);
                    layoutController.setLeftContentVisibility(View.VISIBLE);
                    contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            });
        }
    }


    /**
     * Records where the split line and the main pane stood when the drag began. Later drag offsets
     * are measured against these values.
     */
    public void enterDrag() {
        enterDragSplitLineX = layoutController.getSplitLineRealX();
        enterDragMainWidth = mainLayout.getWidth();
        RxuiLog.verbose(logTag, "enterDrag enterDragSplitLineX : " + enterDragSplitLineX + " , enterDragMainWidth : " + enterDragMainWidth);
        layoutController.getSplitLine().enterDrag();
    }

    /**
     * Reverse of enterEditContent. mainLayout becomes important for accessibility again only at
     * the end, so it stays hidden for the whole 1-to-0 fade.
     */
    public void exitEditContent(boolean isAnimate) {
        RxuiLog.verbose(logTag, "exitEditContent maskMainVisibility : " + maskMainVisibility + " ,isAnimate : " + isAnimate + ", mMaskVisibility:" + maskVisible);
        if (maskVisible && maskMainVisibility == View.VISIBLE) {
            if (!isAnimate) {
                layoutController.setRightContentAlpha(0f);
                layoutController.setRightContentVisibility(View.GONE);
                mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                return;
            }
            contentMaskAnimator.cancel2();
            contentMaskAnimator.startValueAnimator(1f, 0f, maskFadeInterpolator, 300, new AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    layoutController.setRightContentAlpha(1f);
                    layoutController.setRightContentVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(float value) {
                    layoutController.setRightContentAlpha(value);
                }

                @Override
                public void onAnimationEnd() {
                    layoutController.setRightContentAlpha(0f);
                    layoutController.setRightContentVisibility(View.GONE);
                    mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            });
        }
    }

    /**
     * Reverse of enterEditMain. Unlike exitEditContent, it restores contentLayout's accessibility
     * already at animation start as well as at the end.
     */
    public void exitEditMain(boolean isAnimate) {
        RxuiLog.verbose(logTag, "exitEditMain maskContentVisibility : " + maskContentVisibility + " ,isAnimate : " + isAnimate + ", mMaskVisibility:" + maskVisible);
        if (maskVisible && maskContentVisibility == View.VISIBLE) {
            if (!isAnimate) {
                layoutController.setLeftContentAlpha(0f);
                layoutController.setLeftContentVisibility(View.GONE);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                return;
            }
            mainMaskAnimator.cancel2();
            mainMaskAnimator.startValueAnimator(1f, 0f, maskFadeInterpolator, 300, new AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    layoutController.setLeftContentAlpha(1f);
                    layoutController.setLeftContentVisibility(View.VISIBLE);
                    contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }

                @Override
                public void onProgress(float value) {
                    layoutController.setLeftContentAlpha(value);
                }

                @Override
                public void onAnimationEnd() {
                    layoutController.setLeftContentAlpha(0f);
                    layoutController.setLeftContentVisibility(View.GONE);
                    contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            });
        }
    }

    /**
     * Animated focus switch with default durations of 250 ms toward main and 350 ms toward
     * content.
     */
    public void showFocus(boolean focusMain, ViewStateListener listener) {
        showFocusMain(focusMain, listener, focusMain ? 250 : 350, true);
    }

    /**
     * Does two jobs. When not split, it slides between the single visible panes. When split, it
     * re-applies split geometry for the current mode without animation. The listener is always
     * told onEnter, either at once or at the end of the slide.
     */
    public void showFocusMain(boolean focusMain, ViewStateListener listener, int duration, boolean animate) {
        RxuiLog.verbose(logTag, "showFocusMain mSplitState :" + splitState + " , mWidth : " + layoutWidthParam + " ,isMain:" + focusMain + " , mFocusAnimationing:" + focusAnimating + " , duration:" + duration + " , animate:" + animate + " , mFullMode:" + fullMode + " , mMainFullMode:" + mainFullMode);
        // 内容栏作为焦点容器时，主/副两栏的含义互换
        boolean targetFocusMain = isFocusContent() ? !focusMain : focusMain;
        // updateFocus runs before the null check, so focusMain changes and focusListener is
        // notified even while layoutWidthParam is still null. Only the layout work is skipped, and
        // an unchanged focus returns early too.
        if (!updateFocus(targetFocusMain) || layoutWidthParam == null) {
            if (listener != null) {
                listener.onEnter();
            }
            return;
        }
        ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
        ViewGroup.LayoutParams mainParam = mainLayout.getLayoutParams();
        if (!splitState) {
            // Non-animated single-pane switch: stop any running slide, notify, hide the bottom
            // content and snap the chosen pane to x = 0.
            if (!animate) {
                focusAnimator.cancel2();
                if (listener != null) {
                    listener.onEnter();
                }
                layoutController.setBottomContentVisibility(View.GONE);
                layoutController.setBottomContentLeft(0);
                layoutController.setBottomContentX(0);

                // A visible empty container forces the main pane to show even when content was
                // requested.
                boolean emptyContainerState = false;
                if (emptyContainer != null) {
                    emptyContainerState = emptyContainer.getVisibility() == View.VISIBLE;
                }
                if (targetFocusMain || emptyContainerState) {
                    contentLayout.setVisibility(View.GONE);
                    contentLayout.setX(0);
                    mainLayout.setVisibility(View.VISIBLE);
                    mainLayout.setX(0);
                    return;
                }
                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.setX(0);
                mainLayout.setVisibility(View.GONE);
                mainLayout.setX(0);
                return;
            }
            // Checked before cancel2 so the startUrAnimationSet path can tell whether it
            // interrupted a running slide.
            boolean before = focusAnimator.isRunning();
            focusAnimator.cancel2();
            int duration1 = duration;
            // Durations of 0 or less, or above 1000, fall back to the defaults. For example,
            // duration 0 with targetFocusMain false gives 350.
            if (duration <= 0 || duration > 1000) {
                if (targetFocusMain) {
                    duration1 = 250;
                } else {
                    duration1 = 350;
                }
            }

            // One callback serves both the ValueAnimator path and startUrAnimationSet. Both panes
            // stay visible while sliding, and the bottom content starts at alpha 0.
            AnimationCallback callback = new AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    setFocusAnimating(true);
                    contentLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                    if (layoutController != null) {
                        layoutController.setBottomContentVisibility(View.VISIBLE);
                        layoutController.setBottomContentAlpha(0);
                    }
                }

                @Override
                public void onProgress(float value) {
                    // isFocusContent is read on every frame. The two branches swap which pane gets
                    // the 30% parallax offset.
                    boolean isFocusContent = isFocusContent();
                    if (focusAnimating) {
                        if (targetFocusMain) {
                            float mainCloseX;
                            float contentCloseX;
                            if (!isFocusContent) {
                                // Closing, with total width 1000 and interpolators that map 0 to 0
                                // and 1 to 1 (as PathInterpolator does): main moves from -300 to 0
                                // while content moves from 0 to 1000.
                                mainCloseX = (1 - slideInterpolatorC.getInterpolation(value)) * layoutWidthParam.getTotalWidth() * -0.3f;
                                contentCloseX = slideInterpolatorD.getInterpolation(value) * layoutWidthParam.getTotalWidth();
                            } else {
                                mainCloseX = (1 - slideInterpolatorC.getInterpolation(value)) * layoutWidthParam.getTotalWidth();
                                contentCloseX = slideInterpolatorD.getInterpolation(value) * layoutWidthParam.getTotalWidth() * -0.3f;
                            }
                            if (RxuiLog.isDebugEnabled()) {
                                RxuiLog.debug(logTag, "onAnimationUpdate value :" + value + " , mainCloseX : " + mainCloseX + " ,contentCloseX:" + contentCloseX);
                            }
                            mainLayout.setX(mainCloseX);
                            contentLayout.setX(contentCloseX);

                            if (layoutController != null) {
                                if (layoutController.getMainViewVisibility() == View.VISIBLE) {
                                    layoutController.setBottomContentAlpha(1 - contentFadeInterpolator.getInterpolation(value));
                                }
                            }
                            // The bottom content trails the content pane by one total width, so it
                            // sits directly to its left.
                            layoutController.setBottomContentX(contentCloseX - layoutWidthParam.getTotalWidth());
                        } else {
                            if (layoutController != null) {
                                if (layoutController.getMainViewVisibility() == View.VISIBLE) {
                                    layoutController.setBottomContentAlpha(contentFadeInterpolator.getInterpolation(value));
                                }
                            }
                            float mainOpenX;
                            float contentOpenX;
                            if (!isFocusContent) {
                                // Opening, the reverse, with total width 1000: main moves from 0
                                // to -300 while content moves from 1000 to 0.
                                mainOpenX = slideInterpolatorB.getInterpolation(value) * layoutWidthParam.getTotalWidth() * -0.3F;
                                contentOpenX = (1 - slideInterpolatorB.getInterpolation(value)) * layoutWidthParam.getTotalWidth();
                            } else {
                                mainOpenX = slideInterpolatorB.getInterpolation(value) * layoutWidthParam.getTotalWidth();
                                contentOpenX = (1 - slideInterpolatorB.getInterpolation(value)) * layoutWidthParam.getTotalWidth() * -0.3F;
                            }
                            if (RxuiLog.isDebugEnabled()) {
                                RxuiLog.debug(logTag, "onAnimationUpdate value :" + value + " , mainCloseX : " + mainOpenX + " ,contentCloseX:" + contentOpenX);
                            }
                            mainLayout.setX(mainOpenX);
                            contentLayout.setX(contentOpenX);
                            layoutController.setBottomContentX(contentOpenX - layoutWidthParam.getTotalWidth());
                        }
                    }
                }

                // setLeft, translationX and x are all zeroed, so no offset from the slide is left
                // on either pane.
                @Override
                public void onAnimationEnd() {
                    if (listener != null) {
                        listener.onEnter();
                    }
                    setFocusAnimating(false);
                    layoutController.setBottomContentVisibility(View.GONE);
                    layoutController.setBottomContentLeft(0);
                    layoutController.setBottomContentX(0);
                    if (targetFocusMain) {
                        contentLayout.setVisibility(View.GONE);
                        contentLayout.setLeft(0);
                        contentLayout.setTranslationX(0);
                        contentLayout.setX(0);
                        mainLayout.setVisibility(View.VISIBLE);
                        mainLayout.setLeft(0);
                        mainLayout.setTranslationX(0);
                        mainLayout.setX(0);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        contentLayout.setLeft(0);
                        contentLayout.setTranslationX(0);
                        contentLayout.setX(0);
                        mainLayout.setVisibility(View.GONE);
                        mainLayout.setLeft(0);
                        mainLayout.setTranslationX(0);
                        mainLayout.setX(0);
                    }
                }
            };
            // When SplitConfig.useUnirender is set, the slide is handed to startUrAnimationSet: B
            // and A when opening, C and D when closing. If a slide was interrupted, the start
            // waits 33 ms via postOnAnimationDelayed, and isFocusContent is then read at run time.
            if (SplitConfig.useUnirender) {
                final int animDuration = duration1;
                if (before) {
                    mainLayout.postOnAnimationDelayed(new Runnable() {
                        @Override
                        public void run() {
                            focusAnimator.startUrAnimationSet(mainLayout, contentLayout,
                                    layoutController, targetFocusMain, isFocusContent(),
                                    targetFocusMain ? slideInterpolatorC : slideInterpolatorB,
                                    targetFocusMain ? slideInterpolatorD : slideInterpolatorA,
                                    animDuration, callback, layoutWidthParam.getTotalWidth());
                        }
                    }, 33);
                    return;
                }
                focusAnimator.startUrAnimationSet(mainLayout, contentLayout,
                        layoutController, targetFocusMain, isFocusContent(),
                        targetFocusMain ? slideInterpolatorC : slideInterpolatorB,
                        targetFocusMain ? slideInterpolatorD : slideInterpolatorA,
                        animDuration, callback, layoutWidthParam.getTotalWidth());
                return;
            }
            // Otherwise a linear 0-to-1 ValueAnimator drives the callback above.
            focusAnimator.startValueAnimator(0f, 1f, linearInterpolator, duration1, callback);
            return;
        }

        // Split branch: both panes show with main at its middle width. fullMode pushes main left
        // of x = 0 in LTR, mainFullMode pushes content past the total width, and otherwise the
        // split line sits at the pane boundary.
        contentLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        mainParam.width = layoutWidthParam.getMiddleWidth();
        mainLayout.setLayoutParams(mainParam);
        if (fullMode) {
            layoutController.setSplitLineVisibility(View.GONE);
            contentParam.width = layoutWidthParam.getTotalWidth();
            contentLayout.setLayoutParams(contentParam);
            if (isRtl) {
                layoutController.setSplitLineX(layoutWidthParam.getTotalWidth());
                mainLayout.setX(layoutWidthParam.getTotalWidth() + layoutWidthParam.getLeftWidth());
            } else {
                layoutController.setSplitLineX(0 - layoutWidthParam.getLeftWidth());
                mainLayout.setX(0 - layoutWidthParam.getMiddleWidth() - layoutWidthParam.getLeftWidth());
            }
        } else if (mainFullMode) {
            layoutController.setSplitLineVisibility(View.GONE);
            mainParam.width = layoutWidthParam.getTotalWidth();
            mainLayout.setLayoutParams(mainParam);
            if (isRtl) {
                layoutController.setSplitLineX(0 - layoutWidthParam.getLeftWidth());
                contentLayout.setX(0 - layoutWidthParam.getContentWidth() - layoutWidthParam.getLeftWidth());
            } else {
                layoutController.setSplitLineX(layoutWidthParam.getTotalWidth());
                contentLayout.setX(layoutWidthParam.getTotalWidth() + layoutWidthParam.getLeftWidth());
            }
        } else {
            layoutController.setSplitLineVisibility(View.VISIBLE);
            contentParam.width = layoutWidthParam.getContentWidth();
            contentLayout.setLayoutParams(contentParam);
            if (isRtl) {
                layoutController.setSplitLineX(layoutWidthParam.getContentWidth());
            } else {
                layoutController.setSplitLineX(layoutWidthParam.getMiddleWidth());
            }
        }
        if (listener != null) {
            listener.onEnter();
        }
    }

    /**
     * The content pane acts as the focus container whenever setContainerIds was given any id other
     * than main_container.
     */
    public boolean isFocusContent() {
        return getFocusViewId() != R.id.main_container;
    }

    /**
     * Does nothing when rootView is null, and then later field use fails. The view ids must exist
     * in the split layout.
     */
    public final void createView() {
        RxuiLog.debug(logTag, "SplitViewHolder createView root:" + rootView);
        if (rootView != null) {
            mainLayout = rootView.findViewById(R.id.main_layout);
            mainLayoutMask = rootView.findViewById(R.id.main_layout_mask);
            mainContainer = rootView.findViewById(R.id.main_container);
            mainMask = rootView.findViewById(R.id.main_mask);
            splitLine = rootView.findViewById(R.id.split_line);
            contentLayout = rootView.findViewById(R.id.content_layout);
            contentContainer = rootView.findViewById(R.id.content_container);
            emptyContainer = rootView.findViewById(R.id.empty_container);
            contentMask = rootView.findViewById(R.id.content_mask);
            mainLayout.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            mainMask.setOnClickListener(defaultMaskClickListener);
            contentMask.setOnClickListener(defaultMaskClickListener);
            // Fixed cubic curves for full mode, mask fades and bottom-content alpha.
            defaultInterpolator = new PathInterpolator(0.36f, 0.3f, 0.1f, 1f);
            decelerateInterpolator = new PathInterpolator(0f, 0f, 0.2f, 1f);
            maskFadeInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
            slideInterpolatorA = SplitConfig.emphasizedDecelerate;
            slideInterpolatorB = SplitConfig.standardEasing;
            slideInterpolatorC = SplitConfig.emphasizedEasing;
            slideInterpolatorD = SplitConfig.emphasizedAccelerate;
            contentFadeInterpolator = new PathInterpolator(0.3f, 0f, 0.3f, 1f);
            linearInterpolator = new LinearInterpolator();
            // Created in code and added as the last child of contentLayout, so it draws above the
            // content. setContainerIds may move it to mainLayout.
            fragmentMaskView = new FragmentMaskView(rootView.getContext());
            fragmentMaskView.setId(R.id.tag_rxui_fragment_mask_view);
            fragmentMaskView.setBackgroundResource(R.color.default_fragment_mask);
            fragmentMaskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fragmentMaskView.setFocusableInTouchMode(false);
            fragmentMaskView.setFocusable(false);
            contentLayout.addView(fragmentMaskView);
            fragmentMaskView.setCurVisibility(View.GONE);
            // RTL is sampled only here. A later direction change is not seen by code that uses
            // isRtl.
            isRtl = UiUtils.isRtlLayout();
        }
    }

    public void setMaskListener(MaskAlphaListener listener) {
        this.maskListener = listener;
    }

    public void setFocusListener(OffsetListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Sets splitState directly, with none of updateSplitState's change check. The z-order changes
     * matter: when split, main is raised, then the split line if it can be dragged, so its handle
     * stays on top. When not split, the mask and then content are raised.
     */
    public void applySplitState(boolean splitState) {
        this.splitState = splitState;
        if (splitState) {
            mainLayout.bringToFront();
            if (splitLineDragEnabled) {
                splitLine.bringToFront();
            }
            mainLayout.setVisibility(View.VISIBLE);
            layoutController.setSplitLineVisibility(View.VISIBLE);
        } else {
            mainLayoutMask.bringToFront();
            contentLayout.bringToFront();
            mainLayout.setVisibility(View.GONE);
            layoutController.setSplitLineVisibility(View.GONE);
        }
    }

    public boolean isFullModeAnimating() {
        return fullModeAnimating;
    }

    public void setSizeListener(SizeListener listener) {
        this.sizeListener = listener;
    }

    public boolean isSplitLineDragging() {
        return layoutController.getSplitLine().isDragging();
    }

    public boolean isRecordDragEnabled() {
        return recordDragEnabled;
    }

    /**
     * Hits count only while split, draggable, not in either full mode, not full-mode animating and
     * with touch enabled. Coordinates are rounded and tested against the split line's drag
     * rectangle, which may be wider than the line.
     */
    public boolean isPointInSplitLine(float x, float y) {
        if (isSplitOn() && splitLineDragEnabled && !isFullModeAnimating() && !mainFullMode && !fullMode && touchEnabled) {
            int touchX = Math.round(x);
            int touchY = Math.round(y);
            if (layoutController.getSplitLine().getDragViewRect(context).contains(touchX, touchY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the state changed. doSplitShow and doSplitHide rely on this to act only on a
     * real transition.
     */
    public final boolean updateSplitState(boolean splitState) {
        if (this.splitState != splitState) {
            RxuiLog.debug(logTag, "updateSplitState from :" + this.splitState + ", to " + splitState);
            this.splitState = splitState;
            return true;
        }
        return false;
    }

    /**
     * Returns whether focus changed, and sends focus type 1 for main or 2 for content to
     * focusListener only on a change.
     */
    public final boolean updateFocus(boolean focusMain) {
        if (this.focusMain != focusMain) {
            RxuiLog.debug(logTag, "updateFocus mFocusMain :" + this.focusMain + ", to " + focusMain);
            this.focusMain = focusMain;
            if (focusMain) {
                dispatchFocusTypeChange(1);
            } else {
                dispatchFocusTypeChange(2);
            }
            return true;
        }
        return false;
    }

    public final void setFocusAnimating(boolean animating) {
        if (focusAnimating != animating) {
            RxuiLog.verbose(logTag, "setFocusAnimationing from :" + focusAnimating + ", to " + animating);
            focusAnimating = animating;
        }
    }

    public final void setFullModeAnimating(boolean animating) {
        if (fullModeAnimating != animating) {
            RxuiLog.verbose(logTag, "setFullModeAnimationing from :" + fullModeAnimating + ", to " + animating);
            fullModeAnimating = animating;
        }
    }

    /**
     * Returns false when the mode already matches, which turns enterFullMode and exitFullMode into
     * no-ops.
     */
    public final boolean updateFullMode(boolean fullMode) {
        if (this.fullMode != fullMode) {
            RxuiLog.verbose(logTag, "updateFullMode mFullMode :" + this.fullMode + ", to " + fullMode);
            this.fullMode = fullMode;
            return true;
        }
        return false;
    }

    /**
     * Same change check for mainFullMode. enter/exitMainFullMode set the flag through here before
     * checking splitState.
     */
    public final boolean updateMainFullMode(boolean mainFullMode) {
        if (this.mainFullMode != mainFullMode) {
            RxuiLog.verbose(logTag, "updateMainFullMode mMainFullMode :" + this.mainFullMode + ", to " + mainFullMode);
            this.mainFullMode = mainFullMode;
            return true;
        }
        return false;
    }

    /**
     * Returns the pixel change in main-pane width needed to bring the current proportion back into
     * range, or 0 when it is already in range. Both branches compute target middle width minus
     * current middle width at the same total width. The sign gives the direction, and
     * enterDragMainWidth is refreshed from the live main width.
     */
    public int getDragWidthOffset() {
        float proportion = getSplitProportion2();
        boolean mainEnlarge = false;
        float targetProportion = 0f;
        if (priorityConfig != null) {
            // A null result covers both a missing delegate and an in-range proportion, and both
            // give 0.
            float[] result = computeProportionRange(proportion);
            if (result == null) {
                return 0;
            }
            targetProportion = result[1];
            mainEnlarge = result[0] > 0f;
        } else {
            if (proportion > maxSplitProportion) {
                // 需要吸附到maxSplitProportion
                mainEnlarge = true;
                targetProportion = maxSplitProportion;
            } else if (proportion < minSplitProportion) {
                // 需要吸附到minSplitProportion
                mainEnlarge = false;
                targetProportion = minSplitProportion;
            } else {
                return 0;
            }
        }

        if (mainEnlarge) {
            WidthParam currentParam = new WidthParam(layoutWidthParam.getTotalWidth(), splitLineWidth, proportion);
            WidthParam targetParam = new WidthParam(layoutWidthParam.getTotalWidth(), splitLineWidth, targetProportion);
            int returnValue = targetParam.getMiddleWidth() - currentParam.getMiddleWidth();
            enterDragMainWidth = mainLayout.getWidth();
            return returnValue;
        } else {
            WidthParam currentParam = new WidthParam(layoutWidthParam.getTotalWidth(), splitLineWidth, proportion);
            WidthParam targetParam = new WidthParam(layoutWidthParam.getTotalWidth(), splitLineWidth, targetProportion);
            int returnValue = targetParam.getMiddleWidth() - currentParam.getMiddleWidth();
            enterDragMainWidth = mainLayout.getWidth();
            return returnValue;
        }
    }

    public interface SplitCallback {

    }

    public interface SizeListener {
        void onSizeChanged(int currentWidth, int totalWidth);
    }

    public interface MaskAlphaListener {
        void onFullModeProgress(float progress);

        void onMainFullModeProgress(float progress);
    }

    /**
     * A positive drag proportion wins when dragging is enabled. Otherwise the strategy computes
     * one from deviceInfo. With no strategy the panes are treated as 1:1.
     */
    public float getSplitProportion2() {
        if (splitStrategy != null) {
            if (splitLineDragEnabled && splitStrategy.getDragProportion() > 0) {
                return splitStrategy.getDragProportion();
            }
            return splitStrategy.getSplitProportion(deviceInfo);
        }
        return 1f;
    }

    public PriorityLayout getPriorityLayout() {
        if (splitStrategy instanceof PriorityLayout) {
            return (PriorityLayout) splitStrategy;
        }
        return null;
    }

    /**
     * 根据当前的priorityConfig，计算吸附后的realProportion值
     * 返回 {1 主栏放大 / -1 主栏缩小, 吸附后的比例}；比例在范围内时返回null
     */
    public final float[] computeProportionRange(float proportion) {
        // Splits totalWidth into totalWidth/(p+1), compared with the first item's [min, max], and
        // the remainder, compared with the second item's range. Needs a non-null layoutWidthParam
        // and a splitStrategy that is a PriorityLayout, since the cast below is unchecked.
        float totalWidth = layoutWidthParam.getTotalWidth();
        float minRightWidth = totalWidth / (proportion + 1.0f);
        float minLeftWidth = totalWidth - minRightWidth;

        int columns = LayoutDimens.columnsFor(getAvailableWidth());
        PriorityRangeConfig configStrategy = ((PriorityLayout) splitStrategy).getPriorityLayoutConfig();
        LayoutDelegate delegate = configStrategy.getPriorityConfig(columns);
        if (delegate == null) {
            return null;
        }
        float[] dimensFirst = configStrategy.getInitialFirstRange(columns);
        float[] dimensSecond = configStrategy.getInitialSecondRange(columns);
        float maxProportion;
        float minProportion;
        // When both parts are at or below their minimums, the range collapses to one proportion:
        // the item the delegate names for compression is held at its minimum width.
        if (minRightWidth <= dimensFirst[0] && minLeftWidth <= dimensSecond[0]) {
            if (delegate.getMaxCompressItem(delegate.getFirstItem(), delegate.getSecondItem()) != delegate.getSecondItem()) {
                float unitSize = dimensSecond[0];
                maxProportion = unitSize / (totalWidth - unitSize);
            } else {
                float unitSize = dimensFirst[0];
                maxProportion = (totalWidth - unitSize) / unitSize;
            }
            minProportion = maxProportion;
        } else if (minRightWidth >= dimensFirst[1] && minLeftWidth >= dimensSecond[1]) {
            if (delegate.getMaxHugItem(delegate.getFirstItem(), delegate.getSecondItem()) != delegate.getSecondItem()) {
                float sub = dimensSecond[1];
                maxProportion = sub / (totalWidth - sub);
            } else {
                float main = dimensFirst[1];
                maxProportion = (totalWidth - main) / main;
            }
            minProportion = maxProportion;
        } else {
            // Otherwise the range runs between the widest and narrowest allowed first width. With
            // T = 1000 and both ranges [300, 600]: prefMain = min(600, 700) = 600 and prefSecond =
            // max(300, 400) = 400, giving the range 0.667 to 1.5.
            float prefMainWidth = Math.min(dimensFirst[1], totalWidth - dimensSecond[0]);
            float prefSecondWidth = Math.max(dimensFirst[0], totalWidth - dimensSecond[1]);
            minProportion = (totalWidth - prefMainWidth) / prefMainWidth;
            maxProportion = (totalWidth - prefSecondWidth) / prefSecondWidth;
        }
        boolean mainEnlarge;
        float targetProportion;
        // Continuing that example, proportion 2.0 is above 1.5, so this returns {1, 1.5}. A
        // proportion of 1.2 returns null.
        if (proportion > maxProportion) {
            mainEnlarge = true;
            targetProportion = maxProportion;
        } else if (proportion < minProportion) {
            mainEnlarge = false;
            targetProportion = minProportion;
        } else {
            return null;
        }
        return new float[]{mainEnlarge ? 1.0f : -1.0f, targetProportion};
    }

    /**
     * With no priorityConfig, the fixed bounds apply, and a proportion exactly on a bound counts
     * as in range.
     */
    public boolean isProportionOutOfRange(float proportion) {
        if (priorityConfig != null) {
            float[] proportionRange = computeProportionRange(proportion);
            return proportionRange != null;
        } else {
            if (proportion > maxSplitProportion || proportion < minSplitProportion) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the current proportion moved onto the nearest range bound, or unchanged when in
     * range or when no delegate exists.
     */
    public float getClampedProportion() {
        float proportion = getSplitProportion2();
        float targetProportion = proportion;
        if (priorityConfig != null) {
            float[] result = computeProportionRange(proportion);
            if (result == null) {
                return targetProportion;
            }
            targetProportion = result[1];
        } else {
            if (proportion > maxSplitProportion) {
                // 需要吸附到固定maxProportion
                targetProportion = maxSplitProportion;
            } else if (proportion < minSplitProportion) {
                // 需要吸附到固定minProportion
                targetProportion = minSplitProportion;
            }
        }
        return targetProportion;
    }


    /**
     * Rubber-bands a drag that goes past the range limit: only a tenth of the overshoot is kept.
     * Example in LTR with mainEnlarge: enterDragMainWidth 500 and target middle width 400 allow
     * 100 px. A dragOffset of -150 overshoots by 50, overOffset is 45 and the fixed offset becomes
     * -105.
     */
    public float computeDragProportion(float dragOffset, float proportion) {
        float absDragOffset = Math.abs(dragOffset);
        boolean mainEnlarge = false;
        float targetProportion = 0f;
        if (priorityConfig != null) {
            float[] result = computeProportionRange(proportion);
            if (result == null) {
                return 0f;
            }
            targetProportion = result[1];
            mainEnlarge = result[0] > 0f;
        } else {
            // This branch assumes the proportion is out of range. Anything not above max is
            // snapped toward min, so callers check isProportionOutOfRange first.
            if (proportion > maxSplitProportion) {
                // 需要吸附到maxSplitProportion
                mainEnlarge = true;
                targetProportion = maxSplitProportion;
            } else {
                // 需要吸附到minSplitProportion
                mainEnlarge = false;
                targetProportion = minSplitProportion;
            }
        }

        if (mainEnlarge) {
            WidthParam mainPriorityParam = new WidthParam(layoutWidthParam.getTotalWidth(), splitLineWidth, targetProportion);
            float middleOverWidth = absDragOffset - (enterDragMainWidth - mainPriorityParam.getMiddleWidth());
            float overOffset = middleOverWidth * 0.9f;
            float fixedDragOffset;
            if (UiUtils.isRtlLayout()) {
                fixedDragOffset = dragOffset - overOffset;
            } else {
                fixedDragOffset = dragOffset + overOffset;
            }
            // The ratio is taken from the drag-start width, with the offset negated in RTL exactly
            // as onSplitDrag does.
            return layoutWidthParam.computeRatio(enterDragMainWidth, UiUtils.isRtlLayout() ? -fixedDragOffset : fixedDragOffset);
        } else {
            WidthParam secondlPriorityParam = new WidthParam(layoutWidthParam.getTotalWidth(), splitLineWidth, targetProportion);
            float middleOverWidth = absDragOffset - (secondlPriorityParam.getMiddleWidth() - enterDragMainWidth);
            float overOffset = middleOverWidth * 0.9f;
            float fixedDragOffset;
            if (UiUtils.isRtlLayout()) {
                fixedDragOffset = dragOffset + overOffset;
            } else {
                fixedDragOffset = dragOffset -  overOffset;
            }
            return layoutWidthParam.computeRatio(enterDragMainWidth, UiUtils.isRtlLayout() ? -fixedDragOffset : fixedDragOffset);
        }
    }

    public void exitDrag() {
        RxuiLog.verbose(logTag, "exitDrag getSplitProportion() : " + getSplitProportion2());
        layoutController.getSplitLine().exitDrag();
    }

    /**
     * Choosing the content container as focus moves the fragment mask from contentLayout to
     * mainLayout and raises mainLayout. Calling it again with the same id would add the same mask
     * view to mainLayout a second time.
     */
    public void setContainerIds(int focusViewId, int contentViewId) {
        this.focusViewId = focusViewId;
        contentContainerId = contentViewId;
        if (focusViewId == R.id.content_container) {
            contentLayout.removeView(fragmentMaskView);
            mainLayout.addView(fragmentMaskView);
            mainLayout.bringToFront();
        }
    }

    public int getContentContainerId() {
        return contentContainerId;
    }

    public int getFocusViewId() {
        return focusViewId;
    }

    public void dispatchFocusTypeChange(int type) {
        RxuiLog.verbose(logTag, "dispatchFocusTypeChange type :" + type);
        if (focusListener != null) {
            focusListener.onOffset(type);
        }
    }

    /**
     * Without a layout yet, the width is taken from the configuration's screenWidthDp converted to
     * px. The proportion is re-read here, so the result reflects a proportion change before
     * layoutPanes applies it.
     */
    public int getMainWidth() {
        int totalWidth = 0;
        if (layoutWidthParam != null) {
            totalWidth = layoutWidthParam.getTotalWidth();
        }
        if (totalWidth == 0) {
            Configuration oldConf = rootView.getContext().getResources().getConfiguration();
            int curWidth = oldConf.screenWidthDp;
            totalWidth = ScreenUtils.dpToPx(rootView.getContext(), curWidth);
        }
        WidthParam widthParam = new WidthParam(totalWidth, splitLineWidth, getSplitProportion2());
        totalWidth = widthParam.getTotalWidth();
        if (splitState) {
            totalWidth = widthParam.getMiddleWidth();
        }
        RxuiLog.debug(logTag, "getMainWidth widthParam :" + widthParam.toString() + ",mSplitState:" + splitState);
        return totalWidth;
    }

    /**
     * Returns window coordinates of contentLayout, or null when the view is missing. The -1 start
     * values are all overwritten.
     */
    public Rect getSplitContentRectInWindow() {
        Rect rect = null;
        int[] layoutPos = new int[]{0, 0};
        if (contentLayout != null) {
            rect = new Rect(-1, -1, -1, -1);
            contentLayout.getLocationInWindow(layoutPos);
            rect.left = layoutPos[0];
            rect.top = layoutPos[1];
            rect.right = rect.left + contentLayout.getWidth();
            rect.bottom = layoutPos[1] + contentLayout.getHeight();
            RxuiLog.verbose(logTag, " RXUI_ISplitLongScreenShots getSplitContentRectInWindow : " + rect);
        }

        return rect;
    }

    public Rect getSplitLayoutRect() {
        if (layoutController != null) {
            return layoutController.getSplitLineRectInWindow();
        }
        return null;
    }

    /**
     * Same as the content rectangle, but for mainLayout.
     */
    public Rect getSplitMainRectInWindow() {
        Rect rect = null;
        int[] layoutPos = new int[]{0, 0};
        if (mainLayout != null) {
            rect = new Rect(-1, -1, -1, -1);
            mainLayout.getLocationInWindow(layoutPos);
            rect.left = layoutPos[0];
            rect.top = layoutPos[1];
            rect.right = rect.left + mainLayout.getWidth();
            rect.bottom = layoutPos[1] + mainLayout.getHeight();
            RxuiLog.verbose(logTag, " RXUI_ISplitLongScreenShots getSplitMainRectInWindow : " + rect);
        }

        return rect;
    }

    public boolean isMaskMainVisible() {
        return maskVisible && maskMainVisibility == View.VISIBLE;
    }

    public boolean isEditContentMaskShown() {
        return maskVisible && maskContentVisibility == View.VISIBLE;
    }

    /**
     * Only stores the flags. They take effect on the next enter/exit edit call, and a fade already
     * running is not changed.
     */
    public void setEditMaskParam(boolean visibility, boolean maskClickable) {
        RxuiLog.verbose(logTag, "setEditMaskParam visibility :" + visibility + ", clickable " + maskClickable);
        this.maskClickable = maskClickable;
        this.maskVisible = visibility;
    }

    /**
     * Returns at once when attrs or context is null, leaving layoutController, splitStrategy and
     * the drag settings unset. The TypedArray is recycled before the strategy is built, so every
     * attribute needed later is copied into locals first.
     */
    public final void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        if (context == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SplitViewAttr, 0, 0);

        // With no splitLineColor attribute, the line gets one of two resource colours, chosen by
        // FeatureUtils.isFeatureSupported.
        splitLineBackground = a.getDrawable(R.styleable.SplitViewAttr_splitLineColor);
        if (splitLineBackground != null) {
            splitLine.setLineBackground(splitLineBackground);
        } else {
            if (FeatureUtils.isFeatureSupported()) {
                splitLine.setLineBackground(new ColorDrawable(context.getResources().getColor(R.color.default_sideview_line)));
            } else {
                splitLine.setLineBackground(new ColorDrawable(context.getResources().getColor(R.color.D9D9D9)));
            }
        }
        splitLineWidth = a.getDimensionPixelSize(R.styleable.SplitViewAttr_splitLineWidth, 1);
        splitLine.setLineWidth(splitLineWidth);
        splitLineVisibility = a.getInt(R.styleable.SplitViewAttr_splitLineVisibility, View.VISIBLE);
        // A GONE line is given zero width and splitLineWidth becomes 0, so no WidthParam leaves a
        // gap for it.
        if (splitLineVisibility == View.GONE) {
            ViewGroup.LayoutParams param = splitLine.getLayoutParams();
            param.width = 0;
            splitLineWidth = 0;
            splitLine.setLayoutParams(param);
            splitLine.setVisibility(View.GONE);
        } else {
            splitLine.setVisibility(splitLineVisibility);
        }
        mainMaskBackground = a.getDrawable(R.styleable.SplitViewAttr_maskMainColor);
        if (mainMaskBackground != null) {
            mainMask.setBackground(mainMaskBackground);
        } else {
            mainMask.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
        }
        maskMainVisibility = a.getInt(R.styleable.SplitViewAttr_maskMainVisibility, View.VISIBLE);

        contentMaskBackground = a.getDrawable(R.styleable.SplitViewAttr_maskContentColor);
        if (contentMaskBackground != null) {
            contentMask.setBackground(contentMaskBackground);
        } else {
            contentMask.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
        }
        maskContentVisibility = a.getInt(R.styleable.SplitViewAttr_maskContentVisibility, View.VISIBLE);
        sizeBasedEnabled = a.getBoolean(R.styleable.SplitViewAttr_isSizeBaseEnabled, false);
        sizeBasedEnabled = sizeBasedEnabled && FeatureUtils.isFeatureSupported();
        if (LogUtils.debugEnabled) {
            LogUtils.info(logTag, "SplitView 6o feature is " + sizeBasedEnabled);
        }
        boolean landscapeSplit = a.getBoolean(R.styleable.SplitViewAttr_landscapeSplit, false);
        boolean padSplit = a.getBoolean(R.styleable.SplitViewAttr_padSplit, false);
        float portraitProportion = a.getFloat(R.styleable.SplitViewAttr_portraitSplitProportion, 1f);
        float landscapeProportion = a.getFloat(R.styleable.SplitViewAttr_landscapeSplitProportion, 1f);
        String splitStrategy = null;
        // Size-based mode initialises LayoutDimens and defaults the strategy class to
        // SizeBasedSplitStrategy when no class name is given. Otherwise the splitStrategy
        // attribute is used, possibly null.
        if (sizeBasedEnabled) {
            LayoutDimens.init(context);
            splitStrategy = a.getString(R.styleable.SplitViewAttr_splitSizeBasedStrategy);
            if (TextUtils.isEmpty(splitStrategy)) {
                splitStrategy = SizeBasedSplitStrategy.class.getCanonicalName();
            }
        } else {
            splitStrategy = a.getString(R.styleable.SplitViewAttr_splitStrategy);
        }
        boolean statusBarEnabled = a.getBoolean(R.styleable.SplitViewAttr_statusBarSplitView, false);
        // The controller is created here, after the masks exist, and fragmentMaskView is bound to
        // it right away.
        layoutController = new StatusBarSplitView(context, splitLine, contentMask, mainMask, mainLayoutMask, statusBarEnabled, defaultMaskClickListener);
        fragmentMaskView.setStatusBarSplitView(layoutController, this);
        splitLineDragEnabled = a.getBoolean(R.styleable.SplitViewAttr_splitLineDrag, false);
        boolean padSplitLineDrag = a.getBoolean(R.styleable.SplitViewAttr_padSplitLineDrag, splitLineDragEnabled);

        // When the display reports the "tablet" feature type, dragging also needs
        // padSplitLineDrag, which defaults to the splitLineDrag value. initSplitProportionRange
        // runs whenever the attribute enabled dragging, even if that check then turns it off.
        if (splitLineDragEnabled) {
            if (TextUtils.equals("tablet", DisplayManager2.getInstance().getFeatureType())) {
                //是否在Pad设备上可拖动
                splitLineDragEnabled = splitLineDragEnabled && padSplitLineDrag;
            }
            initSplitProportionRange();
        }
        layoutController.getSplitLine().setCanDragLine(splitLineDragEnabled);
        recordDragEnabled = a.getBoolean(R.styleable.SplitViewAttr_recordDrag, false);
        String splitAlnoZaConfig = a.getString(R.styleable.SplitViewAttr_splitAlnoZaConfig);
        a.recycle();
        RxuiLog.verbose(logTag, "initViewArray" +
                " lineVisible : " + splitLineVisibility +
                " ,lineWidth : " + splitLineWidth +
                ",  ,lineVisible : " + splitLineVisibility +
                ", maskMainVisibility : " + maskMainVisibility +
                ", maskContentVisibility : " + maskContentVisibility +
                " , mLandscapeSplit:" + landscapeSplit +
                " , mPadSplit:" + padSplit +
                " , portraitSplitProportion:" + portraitProportion +
                " , landscapeSplitProportion:" + landscapeProportion +
                ",splitStrategy:" + splitStrategy +
                ",statusBar:" + statusBarEnabled +
                ",canDragLine:" + splitLineDragEnabled);


        // Saved values are read only when dragging and recording are both enabled. Otherwise the
        // proportion and offset stay 0.
        float proportion = loadSplitProportion(splitLineDragEnabled, recordDragEnabled, context);

        float dragOffset = 0;
        if (splitLineDragEnabled && recordDragEnabled) {
            dragOffset = (Float) PrefsUtils.readDefaultPreference("key_rxui_split_main_width", 0f, context);
        }
        // Builder mapping: landscapeSplit to setAutoRotate, padSplit to setStrictMode, landscape
        // proportion to setHeightScale, portrait proportion to setWidthScale, drag flag to
        // setLandscape, saved proportion to setTopMargin and saved offset to setBottomMargin.
        this.splitStrategy = new StrategyParams()
                .setAutoRotate(landscapeSplit).setStrictMode(padSplit)
                .setHeightScale(landscapeProportion).setWidthScale(portraitProportion)
                .setStrategyClassName(splitStrategy).setLandscape(splitLineDragEnabled)
                .setTopMargin(proportion).setBottomMargin(dragOffset)
                .buildSplitStrategy();
        // Builds the named class through its (View, DeviceInfo2) constructor. A null result leaves
        // the strategy's existing priority config as it was, and a non-PriorityRangeConfig result
        // fails the cast.
        if (splitAlnoZaConfig != null && this.splitStrategy instanceof PriorityLayout) {
            Object object = CanvasUtils.createInstance(splitAlnoZaConfig, new Class[]{View.class, DeviceInfo2.class}, new Object[]{rootView, DisplayManager2.getInstance().getDeviceInfo(context)});
            LogUtils.debug(logTag, "Reflect priority config is " + object);
            if (object != null) {
                PriorityRangeConfig config = (PriorityRangeConfig) object;
                ((PriorityLayout) this.splitStrategy).setPriorityLayoutConfig(config);
            }
        }
        // In status-bar mode the controller owns its own line and masks, so the same colours and
        // width are applied to them too.
        if (layoutController.isStatusBarMode()) {
            if (splitLineBackground != null) {
                layoutController.getSplitLine().setLineBackground(splitLineBackground);
            } else {
                layoutController.getSplitLine().setLineBackground(new ColorDrawable(context.getResources().getColor(R.color.default_sideview_line)));
            }
            layoutController.getSplitLine().setLineWidth(splitLineWidth);
            layoutController.getSplitLine().setVisibility(splitLineVisibility);

            if (mainMaskBackground != null) {
                layoutController.getMainEditMask().setBackground(mainMaskBackground);
            } else {
                layoutController.getMainEditMask().setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
            }
            if (contentMaskBackground != null) {
                layoutController.getContentEditMask().setBackground(contentMaskBackground);
            } else {
                layoutController.getContentEditMask().setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
            }
        }
    }

    /**
     * Returns 0 unless both flags are true. A stored value is cast to Float.
     */
    public float loadSplitProportion(boolean mLandscapeSplitEnable, boolean mRecordDragEnable, Context context) {
        float proportion = 0;
        if (mLandscapeSplitEnable && mRecordDragEnable) {
            proportion = (Float) PrefsUtils.readDefaultPreference("key_rxui_splitview_proportion", 0f, context);
        }
        return proportion;
    }

    public boolean isSplitOn() {

        return splitState;
    }

    public final void onEmptyContainerVisibilityChanged(boolean visibility) {
    }

    public void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
            onEmptyContainerVisibilityChanged(false);
        }
    }

    public void showEmptyContainer() {

        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
            onEmptyContainerVisibilityChanged(true);
        }
    }

    /**
     * Forwards the view to the controller's syncStatusBarView. emptyContainer itself is not
     * touched.
     */
    public void setEmptyContainerView(View contansv) {
        layoutController.syncStatusBarView(contansv);
    }

    public void setMaskClickListener(View.OnClickListener listener) {
        maskClickListener = listener;
    }

    /**
     * Recomputes pane widths only for a SizeBasedSplitStrategy, while split, and when the width
     * changed or no valid assignment exists yet. Returns true only when it recomputed. The
     * argument drives change detection and the fallback split, while the strategy gets
     * deviceInfo's width.
     */
    public boolean tryAssignWidth(int availableWidth) {
        this.availableWidth = deviceInfo.getWidth();
        boolean isWidthChanged = lastAvailableWidth != availableWidth;
        lastAvailableWidth = availableWidth;
        if (LogUtils.debugEnabled) {
            LogUtils.debug(logTag, " on tryAssignWidthFor parts with mSplitState = " + splitState
                    + " mSplitStrategy = " + splitStrategy.getClass() + " availableWidth is " + availableWidth
                    + " isWidthChanged is " + isWidthChanged + " mHasAssignedSplitWidth is " + hasAssignedSplitWidth);
        }
        if (!(splitStrategy instanceof SizeBasedSplitStrategy)) {
            return false;
        }
        ((SizeBasedSplitStrategy) splitStrategy).setWindowClassRefsWidth(this.availableWidth);
        PriorityRangeConfig configStrategy = ((SizeBasedSplitStrategy) splitStrategy).getPriorityLayoutConfig();
        if (configStrategy == null) {
            LogUtils.warn(logTag, "Try assign width for parts with priority config is null!");
            return false;
        }
        int currentColumns = LayoutDimens.columnsFor(this.availableWidth);
        LayoutDelegate delegate = configStrategy.getPriorityConfig(currentColumns);
        if (delegate == null) {
            LogUtils.warn(logTag, "Try assign width for parts with layout delegate is null!");
            return false;
        }
        // A record counts as valid only after an assignment and while both delegate items hold
        // positive widths.
        boolean widthRecordValid = hasAssignedSplitWidth && delegate.getFirstItem().getValue() > 0f && delegate.getSecondItem().getValue() > 0f;
        if (splitState && splitStrategy instanceof SizeBasedSplitStrategy
                && (isWidthChanged || !widthRecordValid)) {
            LayoutDelegate assignedDelegate = ((SizeBasedSplitStrategy) splitStrategy).tryUpdatePriorityWidth(deviceInfo, availableWidth);
            if (assignedDelegate != null) {
                hasAssignedSplitWidth = true;
            }
            // In either full mode the layout params are left alone, but the call still returns
            // true.
            if (!fullMode && !mainFullMode) {
                ViewGroup.LayoutParams bukletLayoutParams = mainLayout.getLayoutParams();
                ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
                if (assignedDelegate != null) {
                    bukletLayoutParams.width = Math.round(assignedDelegate.getFirstItem().getValue());
                    contentLayoutParams.width = Math.round(assignedDelegate.getSecondItem().getValue());
                } else {
                    // Fallback split: main gets W/(1+p) and content the rest. Example: W = 1200
                    // and p = 2 give main 400 and content 800.
                    float proportion = splitStrategy.getSplitProportion(deviceInfo);
                    float first = availableWidth / (1 + proportion);
                    bukletLayoutParams.width = Math.round(first);
                    contentLayoutParams.width = Math.round(first * proportion);
                }
            }
            return true;
        }
        return false;
    }


    public boolean layoutPanes(int widthAvailable) {
        return layoutPanes(widthAvailable, false);
    }

    /**
     * Builds and stores a new WidthParam, then sizes and places both panes for the current mode.
     * Returns whether it did anything.
     */
    public boolean layoutPanes(int widthAvailable, boolean force) {
        // 宽度有效且未变化时，仅在force时重新布局
        if ((widthAvailable > 0 && (layoutWidthParam == null || layoutWidthParam.getTotalWidth() != widthAvailable)) || force) {
            WidthParam totalWidth = new WidthParam(widthAvailable, splitLineWidth, getSplitProportion2());
            if (!force) {
                RxuiLog.verbose(logTag, "layoutContnent from:" + layoutWidthParam
                        + ",to:" + totalWidth.toString() + ",mSplitState:" + splitState + ", mFocusMain:" + focusMain
                        + ", mFullMode:" + fullMode + ", mMainFullMode:" + mainFullMode
                        + ",mainX:" + mainLayout.getX() + ",contentX:" + contentLayout.getX()
                        + ",contentContainer=" + contentContainer.getX()
                        + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft());
            }
            layoutWidthParam = totalWidth;
            // While a full-mode animation owns the geometry and asked for notifications, only the
            // listener is told. The new WidthParam is still stored for the animation's end.
            if (fullModeAnimating && layoutNotifyEnabled) {
                if (sizeListener != null) {
                    sizeListener.onSizeChanged(totalWidth.getMiddleWidth(), totalWidth.getContentWidth());
                }
                return true;
            }
            ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
            ViewGroup.LayoutParams mainParam = mainLayout.getLayoutParams();
            // Split layout: main gets the middle width and both edit masks are sized. fullMode and
            // mainFullMode then push one pane off screen exactly as showFocusMain does.
            if (splitState) {
                mainParam.width = totalWidth.getMiddleWidth();
                layoutController.setMainEditMaskWidth(totalWidth.getMiddleWidth());
                layoutController.setContentEditMaskWidth(totalWidth.getContentWidth());
                mainLayout.setLayoutParams(mainParam);
                if (fullMode) {
                    contentLayout.setVisibility(View.VISIBLE);
                    contentParam.width = totalWidth.getTotalWidth();
                    contentLayout.setLayoutParams(contentParam);
                    if (isRtl) {
                        layoutController.setSplitLineX(totalWidth.getTotalWidth());
                        mainLayout.setX(totalWidth.getTotalWidth() + totalWidth.getLeftWidth());
                    } else {
                        layoutController.setSplitLineX(0 - totalWidth.getLeftWidth());
                        mainLayout.setX(0 - totalWidth.getMiddleWidth() - totalWidth.getLeftWidth());
                    }

                } else if (mainFullMode) {
                    mainLayout.setVisibility(View.VISIBLE);
                    contentParam.width = totalWidth.getContentWidth();
                    contentLayout.setLayoutParams(contentParam);
                    mainParam.width = totalWidth.getTotalWidth();
                    mainLayout.setLayoutParams(mainParam);
                    contentLayout.setLeft(0);
                    if (isRtl) {
                        layoutController.setSplitLineX(0 - totalWidth.getLeftWidth());
                        contentLayout.setX(0 - totalWidth.getContentWidth() - totalWidth.getLeftWidth());
                    } else {
                        layoutController.setSplitLineX(totalWidth.getTotalWidth());
                        contentLayout.setX(totalWidth.getTotalWidth() + totalWidth.getLeftWidth());
                    }

                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                    layoutController.setSplitLineVisibility(View.VISIBLE);
                    contentParam.width = totalWidth.getContentWidth();
                    contentLayout.setLayoutParams(contentParam);

                    if (isRtl) {
                        layoutController.setSplitLineXLogged(totalWidth.getContentWidth(), false);
                    } else {
                        layoutController.setSplitLineXLogged(totalWidth.getMiddleWidth(), false);
                    }
                }
            } else {
                // Single pane: main shows when it has focus or the empty container is visible.
                // Both panes take the full width, so switching focus needs no relayout.
                if (focusMain || emptyContainer != null && emptyContainer.getVisibility() == View.VISIBLE) {
                    contentLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                }
                layoutController.setSplitLineVisibility(View.GONE);
                contentParam.width = totalWidth.getTotalWidth();
                mainParam.width = totalWidth.getTotalWidth();
                contentLayout.setLayoutParams(contentParam);
                mainLayout.setLayoutParams(mainParam);

                layoutController.setSplitLineX(0f);
            }
            if (sizeListener != null) {
                sizeListener.onSizeChanged(totalWidth.getMiddleWidth(), totalWidth.getContentWidth());
            }
            return true;
        }
        return false;
    }

    /**
     * Turns a drag offset into a proportion relative to the drag-start width, rubber-banding it
     * when out of range. A value of 0 or less is dropped. Layout is forced only when the
     * strategy's proportion then differs from the laid-out one.
     */
    public void onSplitDrag(float offset) {
        if (splitStrategy == null) {
            return;
        }
        if (layoutWidthParam != null && layoutWidthParam.getTotalWidth() > 0) {
            // 根据滑动距离计算当前比例
            float proportion = layoutWidthParam.computeRatio(enterDragMainWidth, UiUtils.isRtlLayout() ? -offset : offset);
            if (isProportionOutOfRange(proportion)) {
                proportion = computeDragProportion(offset, proportion);
            }

            if (proportion > 0) {
                splitStrategy.updateSplitProportion(proportion);
                if (layoutWidthParam.getProportion() != getSplitProportion2()) {
                    layoutPanes(layoutWidthParam.getTotalWidth(), true);
                }
            }
        }
    }

    /**
     * Applies resetWidth as an offset from the drag-start width and relays out if the proportion
     * changed. Needs layoutWidthParam and splitStrategy to be non-null.
     */
    public void resetProportionRange(float resetWidth) {
        float proportion = layoutWidthParam.computeRatio(enterDragMainWidth, resetWidth);
        splitStrategy.updateSplitProportion(proportion);
        RxuiLog.verbose("ResetProportion", "resetProportionRange value : " + resetWidth + " , p : " + proportion);
        if (layoutWidthParam.getProportion() != getSplitProportion2()) {
            layoutPanes(layoutWidthParam.getTotalWidth(), true);
        }
    }

    /**
     * Relays out at the same total width when the strategy's proportion has drifted from the one
     * last laid out.
     */
    public void checkLayoutWidth() {
        if (layoutWidthParam != null && layoutWidthParam.getTotalWidth() > 0 && layoutWidthParam.getProportion() != getSplitProportion2()) {
            WidthParam totalWidth = new WidthParam(layoutWidthParam.getTotalWidth(), splitLineWidth, getSplitProportion2());
            RxuiLog.verbose(logTag, "checkLayoutWidthParam from:" + layoutWidthParam
                    + ",to:" + totalWidth.toString() + ",mSplitState:" + splitState + ", mFocusMain:" + focusMain
                    + ", mFullMode:" + fullMode + ", mMainFullMode:" + mainFullMode
                    + ",mainX:" + mainLayout.getX() + ",contentX:" + contentLayout.getX()
                    + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft() + ",getSplitProportion():" + getSplitProportion2());
            layoutPanes(layoutWidthParam.getTotalWidth(), true);
        }
    }

    /**
     * Puts main back at its resting x: 0 in LTR, or after the content and left widths in RTL. setX
     * overwrites the translation that onMainMove set.
     */
    public void resetMainMove() {
        if (mainMoveProgress > 0) {
            RxuiLog.verbose(logTag, "resetMainMove:" + mainMoveProgress + ",mWidthParam:" + layoutWidthParam);
            if (isRtl) {
                mainLayout.setX(layoutWidthParam.getContentWidth() + layoutWidthParam.getLeftWidth());
            } else {
                mainLayout.setX(0);
            }
            mainMoveProgress = 0;
        }
    }

    /**
     * Applies only while split. It shifts main by translation and keeps z-order right when the
     * line is draggable outside status-bar mode. At progress 0 the line goes above main; otherwise
     * main is raised above the line if below it. Returns whether it applied.
     */
    public boolean onMainMove(float progress, float offset, int direction) {

        if (mainLayout != null && splitState) {
            mainMoveProgress = progress;
            if (progress == 0f || progress == 1f) {
                RxuiLog.verbose(logTag, "onMainMove:" + mainMoveProgress);
            }
            if (splitLineDragEnabled && !layoutController.isStatusBarMode()) {
                if (mainMoveProgress == 0) {
                    //  otherwise main layout maybe on top of the split line
                    splitLine.bringToFront();
                } else {
                    if (mainLayout.getParent() instanceof ViewGroup) {
                        ViewGroup container = (ViewGroup) mainLayout.getParent();
                        if (container.indexOfChild(mainLayout) < container.indexOfChild(splitLine)) {
                            RxuiLog.verbose(logTag, "onMainMove mainIndex : " + container.indexOfChild(mainLayout) + " , " + container.indexOfChild(splitLine));
                            mainLayout.bringToFront();
                        }
                    }
                }
            }
            mainLayout.setTranslationX(offset);
            return true;
        }
        return false;
    }

    /**
     * Stores the new device and asks the strategy whether it responds. When the compute mode
     * described for the new device differs from the old one, the current config is passed back to
     * setPriorityLayoutConfig. priorityConfig is refreshed only on a response with a delegate;
     * otherwise it keeps its previous value.
     */
    public boolean onDeviceInfoChanged(DeviceInfo2 curDevice) {
        DeviceInfo2 lastDevice = deviceInfo;
        deviceInfo = curDevice;
        RxuiLog.verbose(logTag, "checkResponseStrategy mDeviceInfo :" + deviceInfo.toString());
        if(splitStrategy != null){
            boolean response = splitStrategy.checkResponse(deviceInfo);
            if(sizeBasedEnabled
                    && splitStrategy instanceof PriorityLayout
                    && curDevice !=null
                    && lastDevice != null
                    && !PriorityRangeConfig.describeComputeMode(curDevice)
                    .equals(PriorityRangeConfig.describeComputeMode(lastDevice))){
                ((PriorityLayout) splitStrategy).setPriorityLayoutConfig(((PriorityLayout) splitStrategy).getPriorityLayoutConfig());
            }
            if (response && (splitStrategy instanceof PriorityLayout)) {
                PriorityRangeConfig configStrategy = ((PriorityLayout) splitStrategy).getPriorityLayoutConfig();
                int currentColumns = LayoutDimens.columnsFor(getAvailableWidth());
                LayoutDelegate delegate = configStrategy.getPriorityConfig(currentColumns);
                if (delegate != null) {
                    priorityConfig = delegate;
                }
            }
            return response;
        }
        return false;
    }

    /**
     * Needs deviceInfo to be set whenever no width has been recorded.
     */
    public final int getAvailableWidth() {
        if (availableWidth > 0) {
            return availableWidth;
        }
        LogUtils.debug(logTag, "no available width record, return device width");
        return deviceInfo.getWidth();
    }

    /**
     * Bounds are reciprocal pairs, 0.5 and 2.0 on tablets and 0.6666 and 1.5 elsewhere, so each
     * side gets the same leeway.
     */
    public final void initSplitProportionRange() {
        if (TextUtils.equals("tablet", DisplayManager2.getInstance().getFeatureType())) {
            minSplitProportion = 0.5f;
            maxSplitProportion = 2.0f;
        } else {
            minSplitProportion = 0.6666f;
            maxSplitProportion = 1.5f;
        }
        RxuiLog.verbose(logTag, "initSplitProportionRange minSplitProportion : " + minSplitProportion + " , maxSplitProportion : " + maxSplitProportion);
    }

    /**
     * Acts only on a split-to-single transition. Widths come from the configuration's screen width
     * rather than layoutWidthParam. Main shows when focused, when the empty container is visible,
     * or in mainFullMode. All drag and slide offsets are cleared, and the focus container or
     * content is raised.
     */
    public void doSplitHide() {
        if (updateSplitState(false)) {
            Configuration oldConf = rootView.getContext().getResources().getConfiguration();
            int curWidth = oldConf.screenWidthDp;
            int dimen = ScreenUtils.dpToPx(rootView.getContext(), curWidth);

            WidthParam totalWidth = new WidthParam(dimen, splitLineWidth, getSplitProportion2());
            ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
            contentParam.width = totalWidth.getTotalWidth();
            contentLayout.setLayoutParams(contentParam);

            ViewGroup.LayoutParams mainParam = mainLayout.getLayoutParams();
            mainParam.width = totalWidth.getTotalWidth();
            mainLayout.setLayoutParams(mainParam);

            //判断emptyContainer显示情况，决定split消失时应该显示哪一栏
            boolean emptyContainerState = false;
            if (emptyContainer != null){
                emptyContainerState = emptyContainer.getVisibility() == View.VISIBLE;
            }
            if (focusMain || emptyContainerState || mainFullMode) {
                contentLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
            layoutController.setSplitLineVisibility(View.GONE);
            RxuiLog.verbose(logTag, "doSplitHide :" + totalWidth + ",mainX:" + mainLayout.getX() + ",contentX:" + contentLayout.getX()
                    + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft());
            contentLayout.setTranslationX(0f);
            contentLayout.setLeft(0);
            mainLayout.setTranslationX(0f);
            mainLayout.setLeft(0);
            layoutController.setSplitLineTranslationX(0f);
            layoutController.setSplitLineLeft(0);
            layoutController.setStatusBarContentLeft(0);
            layoutController.setMainEditMaskLeft(0);
            layoutController.setMainLayoutVisibility(View.GONE);
            fragmentMaskView.setCurVisibility(View.GONE);
            if (isFocusContent()) {
                mainLayoutMask.bringToFront();
                mainLayout.bringToFront();
            } else {
                mainLayoutMask.bringToFront();
                contentLayout.bringToFront();
            }
        }
    }

    /**
     * Acts only on a single-to-split transition. A running focus slide is cancelled first, so its
     * callbacks cannot move the panes afterwards. Widths come from the screen width, offsets are
     * cleared, and main is raised, then the line when draggable.
     */
    public void doSplitShow() {
        if (updateSplitState(true)) {
            if (focusAnimating) {
                RxuiLog.verbose(logTag, "doSplitShow cancel focus Animationing ! ");
                focusAnimator.cancel2();
            }
            Configuration oldConf = rootView.getContext().getResources().getConfiguration();
            int curWidth = oldConf.screenWidthDp;
           int dimen = ScreenUtils.dpToPx(rootView.getContext(), curWidth);

            WidthParam totalWidth = new WidthParam(dimen, splitLineWidth, getSplitProportion2());
            ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
            ViewGroup.LayoutParams mainParam = mainLayout.getLayoutParams();

            contentLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            layoutController.setSplitLineVisibility(View.VISIBLE);
            contentParam.width = totalWidth.getContentWidth();
            mainParam.width = totalWidth.getMiddleWidth();
            contentLayout.setLayoutParams(contentParam);
            mainLayout.setLayoutParams(mainParam);
            RxuiLog.verbose(logTag, "doSplitShow :" + totalWidth + ",mainX:" + mainLayout.getX() + ",contentX:" + contentLayout.getX()
                    + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft());
            contentLayout.setTranslationX(0f);
            contentLayout.setLeft(0);
            mainLayout.setTranslationX(0f);
            mainLayout.setLeft(0);
            layoutController.setSplitLineTranslationX(0f);
            layoutController.setSplitLineLeft(0);
            layoutController.setStatusBarContentLeft(0);
            layoutController.setMainEditMaskLeft(0);
            layoutController.setMainLayoutVisibility(View.GONE);
            fragmentMaskView.setCurVisibility(View.GONE);
            mainLayout.bringToFront();
            if (splitLineDragEnabled) {
                splitLine.bringToFront();
            }
        }
    }

    /**
     * The view is stored even when it is not attached. Any previous custom content is removed and
     * the new view is forced to match_parent in both directions.
     */
    public void setCustomContent(View view, ContentCallback callback) {
        emptyContentView = view;
        if (emptyContainer != null && view != null){
            emptyContainer.removeAllViews();
            ViewGroup.LayoutParams lp = emptyContentView.getLayoutParams();
            if (lp == null){
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }else{
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            emptyContentView.setLayoutParams(lp);
            emptyContainer.addView(emptyContentView);
        }
    }

    /**
     * Cancels all four animators. Any end-state work then depends on how AnimateAdapter.cancel2
     * treats callbacks.
     */
    public void cancelAnimations() {
        contentMaskAnimator.cancel2();
        mainMaskAnimator.cancel2();
        fullModeAnimator.cancel2();
        focusAnimator.cancel2();
    }

    /**
     * The flag is set even when no layout exists yet. The non-animated path then changes nothing
     * visible. The animated path uses rootView's current width, not layoutWidthParam.
     */
    public void enterFullMode(boolean isAnimate) {
        if (updateFullMode(true)) {
            if (!isAnimate) {
                if (layoutWidthParam != null) {
                    RxuiLog.verbose(logTag, "enterFullMode,no animatem, WidthParam :" + layoutWidthParam);
                    ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
                    contentParam.width = layoutWidthParam.getTotalWidth();
                    contentLayout.setLayoutParams(contentParam);
                    if (isRtl) {
                        layoutController.setSplitLineX(layoutWidthParam.getTotalWidth());
                        mainLayout.setX(layoutWidthParam.getTotalWidth() + layoutWidthParam.getLeftWidth());
                    } else {
                        layoutController.setSplitLineX(0 - layoutWidthParam.getLeftWidth());
                        mainLayout.setX(0 - layoutWidthParam.getMiddleWidth() - layoutWidthParam.getLeftWidth());
                    }
                    mainLayout.setVisibility(View.INVISIBLE);
                    layoutController.setSplitLineVisibility(View.INVISIBLE);
                    notifyFullModeProgress(0f);
                }
                return;
            }
            WidthParam totalWidth = new WidthParam(rootView.getWidth(), splitLineWidth, getSplitProportion2());
            fullModeAnimator.cancel2();
            fullModeAnimator.startValueAnimator(totalWidth.getMiddleWidth() + splitLineWidth, 0f, defaultInterpolator, 450, new AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    setFullModeAnimating(true);
                    notifyFullModeProgress(1f);
                }

                @Override
                public void onProgress(float value) {
                    ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
                    contentParam.width = totalWidth.getTotalWidth() - (int) value;
                    contentLayout.setLayoutParams(contentParam);
                    if (isRtl) {
                        layoutController.setSplitLineXLogged(totalWidth.getTotalWidth() - (int) value, false);
                        mainLayout.setX(totalWidth.getTotalWidth() + splitLineWidth - (int) value);
                    } else {
                        layoutController.setSplitLineXLogged((int) value - splitLineWidth, false);
                        mainLayout.setX((int) value - totalWidth.getMiddleWidth() - splitLineWidth);
                    }

                    float width = (totalWidth.getMiddleWidth() + splitLineWidth);
                    float progress = value / width;
                    // Only in-between progress is forwarded. The end values 1 and 0 are sent by
                    // onAnimationStart and onAnimationEnd.
                    if (progress > 0 && progress < 1) {
                        notifyFullModeProgress(progress);
                    }
                }

                @Override
                public void onAnimationEnd() {
                    // INVISIBLE rather than GONE keeps main measured while it is off screen.
                    mainLayout.setVisibility(View.INVISIBLE);
                    layoutController.setSplitLineVisibility(View.INVISIBLE);
                    setFullModeAnimating(false);
                    notifyFullModeProgress(0f);
                }
            });
        }
    }

    /**
     * Reverse of enterFullMode, with value going from 0 to middle plus line. At the end the
     * geometry is re-applied from layoutWidthParam, since the animation worked from rootView's
     * width and truncated values.
     */
    public void exitFullMode(boolean isAnimate) {
        if (updateFullMode(false)) {
            if (!isAnimate) {
                if (layoutWidthParam != null) {
                    RxuiLog.verbose(logTag, "exitFullMode,no animatem, WidthParam :" + layoutWidthParam);
                    ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
                    contentParam.width = layoutWidthParam.getContentWidth();
                    contentLayout.setLayoutParams(contentParam);
                    if (isRtl) {
                        layoutController.setSplitLineX(layoutWidthParam.getContentWidth());
                        mainLayout.setX(layoutWidthParam.getContentWidth() + layoutWidthParam.getLeftWidth());
                    } else {
                        layoutController.setSplitLineX(layoutWidthParam.getMiddleWidth());
                        mainLayout.setX(0f);
                    }
                    mainLayout.setVisibility(View.VISIBLE);
                    layoutController.setSplitLineVisibility(View.VISIBLE);
                    notifyFullModeProgress(1f);
                }
                return;
            }
            WidthParam totalWidth = new WidthParam(rootView.getWidth(), splitLineWidth, getSplitProportion2());
            fullModeAnimator.cancel2();
            fullModeAnimator.startValueAnimator(0f, totalWidth.getMiddleWidth() + splitLineWidth, defaultInterpolator, 450, new AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    setFullModeAnimating(true);
                    mainLayout.setVisibility(View.VISIBLE);
                    layoutController.setSplitLineVisibility(View.VISIBLE);
                    notifyFullModeProgress(0f);
                }

                @Override
                public void onProgress(float value) {
                    ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
                    contentParam.width = totalWidth.getTotalWidth() - (int) value;
                    contentLayout.setLayoutParams(contentParam);
                    if (isRtl) {
                        layoutController.setSplitLineXLogged(totalWidth.getTotalWidth() - (int) value, false);
                        mainLayout.setX(totalWidth.getTotalWidth() + splitLineWidth - (int) value);
                    } else {
                        layoutController.setSplitLineXLogged((int) value - splitLineWidth, false);
                        mainLayout.setX((int) value - totalWidth.getMiddleWidth() - splitLineWidth);
                    }

                    float width = (totalWidth.getMiddleWidth() + splitLineWidth);
                    float progress = value / width;
                    if (progress > 0 && progress < 1) {
                        notifyFullModeProgress(progress);
                    }
                }

                @Override
                public void onAnimationEnd() {
                    setFullModeAnimating(false);
                    notifyFullModeProgress(1f);
                    if (layoutWidthParam != null) {
                        ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
                        contentParam.width = layoutWidthParam.getContentWidth();
                        contentLayout.setLayoutParams(contentParam);
                        if (isRtl) {
                            layoutController.setSplitLineX(layoutWidthParam.getContentWidth());
                            mainLayout.setX(layoutWidthParam.getContentWidth() + layoutWidthParam.getLeftWidth());
                        } else {
                            layoutController.setSplitLineX(layoutWidthParam.getMiddleWidth());
                            mainLayout.setX(0f);
                        }
                        mainLayout.setVisibility(View.VISIBLE);
                        layoutController.setSplitLineVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public final void notifyFullModeProgress(float progress) {

        if (maskListener != null) {
            maskListener.onFullModeProgress(progress);
        }
    }

    public final void notifyMainFullModeProgress(float progress) {

        if (maskListener != null) {
            maskListener.onMainFullModeProgress(progress);
        }
    }

    /**
     * Recomputes the total each frame as device width minus the start margin of the window's
     * container_content view. The given param is returned when that view is absent or the width
     * matches.
     */
    public final WidthParam getAdjustedWidthParam(WidthParam totalWidth) {
        View containerContentView = mainContainer.getRootView().findViewById(R.id.container_content);
        if (containerContentView == null) {
            return totalWidth;
        }
        float containerContentWidth = deviceInfo.getWidth() - ((ViewGroup.MarginLayoutParams) containerContentView.getLayoutParams()).getMarginStart();
        //没有发生变化进行返回
        if (containerContentWidth == totalWidth.getTotalWidth()) {
            return totalWidth;
        }
        return new WidthParam(Math.round(containerContentWidth), splitLineWidth, getSplitProportion2());
    }

    /**
     * The flag changes even when not split, but then nothing moves. The animated path runs 1 to 0
     * for the given duration, 450 ms when 0 or less. Example: total 1000, content 600, main grows
     * from 400 at value 1 to 1000 at value 0.
     */
    public void enterMainFullMode(boolean isAnimate, Interpolator interpolator, int duration, boolean sizeAnimate) {
        if (updateMainFullMode(true)) {
            if (!splitState) {
                RxuiLog.verbose(logTag, "enterMainFullMode,noThing, WidthParam :" + layoutWidthParam);
                return;
            }
            if (!isAnimate) {
                if (layoutWidthParam != null) {
                    RxuiLog.verbose(logTag, "enterMainFullMode,no animatem, WidthParam :" + layoutWidthParam);
                    ViewGroup.LayoutParams mainParam = mainLayout.getLayoutParams();
                    mainParam.width = layoutWidthParam.getTotalWidth();
                    mainLayout.setLayoutParams(mainParam);
                    if (isRtl) {
                        layoutController.setSplitLineX(0 - layoutWidthParam.getLeftWidth());
                        contentLayout.setX(0 - layoutWidthParam.getContentWidth() - layoutWidthParam.getLeftWidth());
                    } else {
                        layoutController.setSplitLineX(layoutWidthParam.getTotalWidth());
                        contentLayout.setX(layoutWidthParam.getTotalWidth() + layoutWidthParam.getLeftWidth());
                    }

                    contentLayout.setVisibility(View.INVISIBLE);
                    layoutController.setSplitLineVisibility(View.INVISIBLE);
                    notifyMainFullModeProgress(0f);
                }
                return;
            }

            WidthParam totalWidth = new WidthParam(rootView.getWidth(), splitLineWidth, getSplitProportion2());
            fullModeAnimator.cancel2();
            fullModeAnimator.startValueAnimator(1f, 0f, interpolator == null ? defaultInterpolator : interpolator, duration <= 0 ? 450 : duration, new AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    setFullModeAnimating(true);
                    layoutNotifyEnabled = sizeAnimate;
                    notifyMainFullModeProgress(1f);
                }

                @Override
                public void onProgress(float value) {
                    ViewGroup.LayoutParams mainParam = mainLayout.getLayoutParams();
                    WidthParam currentWidthParam;
                    if (sizeAnimate) {
                        currentWidthParam = getAdjustedWidthParam(totalWidth);
                    } else {
                        currentWidthParam = totalWidth;
                    }
                    float width = currentWidthParam.getContentWidth() * value;
                    int currentWidth = currentWidthParam.getTotalWidth() - (int) width;
                    mainParam.width = currentWidth;
                    mainLayout.setLayoutParams(mainParam);
                    if (isRtl) {
                        layoutController.setSplitLineXLogged(currentWidthParam.getTotalWidth() - currentWidth, false);
                        // Content is shifted by translation rather than re-laid out, measured from
                        // its current measured width. In LTR with a measured width of 600 and a 1
                        // px line, it moves from 1 to 601.
                        contentLayout.setTranslationX(width - contentLayout.getMeasuredWidth());
                    } else {
                        layoutController.setSplitLineXLogged(currentWidth, false);
                        contentLayout.setTranslationX(currentWidth - (currentWidthParam.getTotalWidth() - contentLayout.getMeasuredWidth()) + splitLineWidth);
                    }

                    if (value > 0 && value < 1) {

                        notifyMainFullModeProgress(value);
                    }
                }

                @Override
                public void onAnimationEnd() {
                    contentLayout.setVisibility(View.INVISIBLE);
                    layoutController.setSplitLineVisibility(View.INVISIBLE);
                    setFullModeAnimating(false);
                    layoutNotifyEnabled = false;
                    notifyMainFullModeProgress(0f);
                }
            });
        }
    }

    /**
     * Reverse of enterMainFullMode. Main shrinks from total minus line toward its middle width.
     * The content layout width is written straight into its params whenever it differs. The
     * translation is cleared at the end.
     */
    public void exitMainFullMode(boolean isAnimate, Interpolator interpolator, int duration, boolean sizeAnimate) {
        if (updateMainFullMode(false)) {
            if (!splitState) {
                RxuiLog.verbose(logTag, "exitMainFullMode,noThing, WidthParam :" + layoutWidthParam);
                return;
            }
            if (!isAnimate) {
                if (layoutWidthParam != null) {
                    RxuiLog.verbose(logTag, "exitMainFullMode,no animatem, WidthParam :" + layoutWidthParam);
                    ViewGroup.LayoutParams mainParam = mainLayout.getLayoutParams();
                    mainParam.width = layoutWidthParam.getMiddleWidth();
                    mainLayout.setLayoutParams(mainParam);
                    if (isRtl) {
                        layoutController.setSplitLineX(layoutWidthParam.getContentWidth());
                        contentLayout.setX(0f);
                    } else {
                        layoutController.setSplitLineX(layoutWidthParam.getMiddleWidth());
                        contentLayout.setX(layoutWidthParam.getMiddleWidth() + layoutWidthParam.getLeftWidth());
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    layoutController.setSplitLineVisibility(View.VISIBLE);
                    notifyMainFullModeProgress(1f);
                }
                return;
            }

            WidthParam totalWidth = new WidthParam(rootView.getWidth(), splitLineWidth, getSplitProportion2());
            fullModeAnimator.cancel2();
            fullModeAnimator.startValueAnimator(0f, 1f, interpolator == null ? defaultInterpolator : interpolator, duration <= 0 ? 450 : duration, new AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    setFullModeAnimating(true);
                    layoutNotifyEnabled = sizeAnimate;
                    contentLayout.setVisibility(View.VISIBLE);
                    layoutController.setSplitLineVisibility(View.VISIBLE);
                    notifyMainFullModeProgress(0f);
                }

                @Override
                public void onProgress(float value) {
                    ViewGroup.LayoutParams mainParam = mainLayout.getLayoutParams();
                    WidthParam currentWidthParam;
                    if (sizeAnimate) {
                        currentWidthParam = getAdjustedWidthParam(totalWidth);
                    } else {
                        currentWidthParam = totalWidth;
                    }
                    float width = currentWidthParam.getContentWidth() * value;
                    int currentWidth = currentWidthParam.getTotalWidth() - (int) width - splitLineWidth;
                    mainParam.width = currentWidth;
                    mainLayout.setLayoutParams(mainParam);
                    if (contentLayout.getLayoutParams().width != currentWidthParam.getContentWidth()) {
                        contentLayout.getLayoutParams().width = currentWidthParam.getContentWidth();
                    }
                    int contentWidth = contentLayout.getLayoutParams().width;
                    if (isRtl) {
                        layoutController.setSplitLineXLogged(currentWidthParam.getTotalWidth() - currentWidth, false);
                        contentLayout.setTranslationX(width - contentWidth);
                    } else {
                        layoutController.setSplitLineXLogged(currentWidth, false);
                        contentLayout.setTranslationX(currentWidth - (currentWidthParam.getTotalWidth() - contentWidth) + splitLineWidth);
                    }

                    if (value > 0 && value < 1) {
                        notifyMainFullModeProgress(value);
                    }
                }

                @Override
                public void onAnimationEnd() {
                    contentLayout.setTranslationX(0f);
                    setFullModeAnimating(false);
                    layoutNotifyEnabled = false;
                    notifyMainFullModeProgress(1f);
                }
            });
        }
    }


}
