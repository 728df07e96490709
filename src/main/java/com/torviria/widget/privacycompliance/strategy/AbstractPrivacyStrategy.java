/*
 * Implements the shared parts of a privacy compliance strategy: the entrance animation, the
 * checkbox rows and a responsive layout pass. Style-specific sizes, paddings and colors come from
 * abstract and optional hook methods that subclasses supply. Every method works on fields of the
 * passed host view, and this class keeps no fields of its own. initViewParams sorts the window
 * status into a left-right split, a top-bottom split or a fallback. It runs the matching handler,
 * then always finishes with the same host update calls and post hooks, in a fixed order.
 */
package com.torviria.widget.privacycompliance.strategy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.privacycompliance.VBasePrivacyComplianceView;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.privacycompliance.R;

import app.dialog.ViewProvider;

import grid.ResponsiveState;

/**
 * 隐私合规弹窗的抽象策略基类，封装通用的视图初始化流程与动画逻辑。
 */
public abstract class AbstractPrivacyStrategy implements IPrivacyComplianceStrategy {

    /**
     * Final, so every subclass runs the same sequence; a subclass can add animators only through
     * onBuildExtraAnimators, which runs before the set starts.
     */
    @Override
    public final void startAnimation(VBasePrivacyComplianceView host) {
        // A new set is created on each call and stored on the host, replacing any set the host
        // held before.
        host.appearAnimatorSet = new AnimatorSet();

        int[] appContentPosition = new int[]{0, 0};
        int[] appCenterPosition = new int[]{0, 0};
        // Screen positions reflect the current layout, so this call belongs after both views are
        // laid out.
        host.appContent.getLocationOnScreen(appContentPosition);
        host.appCenter.getLocationOnScreen(appCenterPosition);
        // The offset is the vertical screen distance from appCenter to appContent. With appContent
        // at y=600 and appCenter at y=900 it is -300, so appCenter slides up 300 px from where it
        // is now.
        float startTranslationY = appContentPosition[1] - appCenterPosition[1];
        if (LogUtils.isDebug) {
            LogUtils.debug("vprivacycompliance_7.0.1.10", "startAnimation mAppContentPosition=" + appContentPosition[1]
                    + ",mAppCenterPosition=" + appCenterPosition[1] + ",translationY=" + startTranslationY);
            // This cast holds only if appContent's layout params are RelativeLayout ones; it runs
            // only while debug logging is on.
            LogUtils.debug("vprivacycompliance_7.0.1.10", "startAnimation mAppContent topMargin=" + ((RelativeLayout.LayoutParams) host.appContent.getLayoutParams()).topMargin);
        }
        ValueAnimator virtualAnim = ValueAnimator.ofFloat(0.0f, startTranslationY);
        // Domestic style takes both the curve and the length from the host's spring interpolator
        // so they match; otherwise a fixed 400 ms cubic curve is used.
        if (host.isDomesticStyle) {
            virtualAnim.setInterpolator(host.getSpringInterpolator());
            virtualAnim.setDuration((long) host.getSpringInterpolator().getDuration());
        } else {
            virtualAnim.setInterpolator(new PathInterpolator(0.28f, 0.4f, 0.2f, 1f));
            virtualAnim.setDuration(400);
        }
        // The animator only produces numbers; this listener writes each one to appCenter's
        // translationY.
        virtualAnim.addUpdateListener(animation -> host.appCenter.setTranslationY((Float) animation.getAnimatedValue()));
        virtualAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Reaching the end marks the animation done and moves the host to its final state.
            @Override
            public void onAnimationEnd(Animator animation) {
                host.setAnimationEnd(true);
                host.setFinalState();
            }

            // On Android a cancel is followed by onAnimationEnd, so after a cancel both handlers
            // run and setFinalState is called twice; it has to tolerate being called again.
            @Override
            public void onAnimationCancel(Animator animation) {
                host.setAnimationEnd(true);
                host.setFinalState();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // One curve is shared by the three fades and by any animator the hook adds, so they all
        // ease alike.
        PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        Animator textAppearAnim = ObjectAnimator.ofFloat(host.privacyContent, "alpha", 0.0f, 1.0f).setDuration(400);
        Animator buttonAppearAnim = ObjectAnimator.ofFloat(host.buttonArea, "alpha", 0.0f, 1.0f).setDuration(400);
        Animator operationAreaAppearAnim = ObjectAnimator.ofFloat(host.operationArea, "alpha", 0.0f, 1.0f).setDuration(400);
        textAppearAnim.setInterpolator(interpolator);
        buttonAppearAnim.setInterpolator(interpolator);
        operationAreaAppearAnim.setInterpolator(interpolator);
        // play().with() makes all four animators start together when the set starts; the builder
        // goes to the hook so extra animators join that same start.
        AnimatorSet.Builder appearBuilder = host.appearAnimatorSet.play(virtualAnim).with(textAppearAnim)
                .with(buttonAppearAnim).with(operationAreaAppearAnim);
        // 追加额外动画（可由子类覆盖）
        onBuildExtraAnimators(host, appearBuilder, interpolator);
        // The 300 ms delay applies to the whole set, including hook additions, counted from
        // start().
        host.appearAnimatorSet.setStartDelay(300);
        host.appearAnimatorSet.start();
    }

    /**
     * Empty by default; subclasses that need button styling override it.
     */
    @Override
    public void initButtonStyle(VBasePrivacyComplianceView host) {
    }

    /**
     * 构建复选框列表的通用实现。
     * 差异点（top margin / textSize / checkboxColor 等）由 hook 注入。
     */
    @Override
    public final void buildCheckboxList(VBasePrivacyComplianceView host, int checkIndex, String... text) {
        // The views and the host's checkBoxes list are both cleared first, so repeated calls
        // replace the rows instead of adding to them, and entry i of checkBoxes stays the checkbox
        // of row i.
        host.setCheckBoxVisible(View.VISIBLE);
        host.checkboxArea.removeAllViews();
        host.checkBoxes.clear();
        for (int i = 0; i < text.length; i++) {
            // Captured per iteration so each click lambda reports the label of its own row.
            final String temp = text[i];
            LinearLayout layout = new LinearLayout(host.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.START;
            // The hook runs before the top margin is set. For rows after the first,
            // getCheckboxTopMargin overwrites any topMargin the hook wrote; the first row keeps
            // the hook's value.
            onApplyCheckboxExtraMargin(host, params, i);
            if (i != 0) {
                params.topMargin = getCheckboxTopMargin(host);
            }
            // The view that ViewProvider returns for id 6 is cast to VCheckBox, so that id must
            // yield a VCheckBox.
            final VCheckBox checkBox = (VCheckBox) ViewProvider.createWithId(host.context, 6).getView();
            // Both style hooks run before the host's frame color is applied, so the host's
            // checkboxFrameColor replaces any frame color a hook set.
            onSetCheckboxTextSize(host, checkBox);
            onStyleCheckbox(host, checkBox);
            checkBox.setCheckFrameColor(host.checkboxFrameColor);
            checkBox.setText(temp);
            host.checkBoxes.add(checkBox);
            layout.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Tapping anywhere on the row toggles the box itself, then reports the new state; the
            // callback is optional and skipped when null.
            layout.setOnClickListener(v -> {
                checkBox.setChecked(!checkBox.isChecked());
                if (host.privacyCallback != null) {
                    host.privacyCallback.onCheckChanged(temp, checkBox.isChecked());
                }
            });
            layout.setFocusable(false);
            layout.setFocusableInTouchMode(false);
            // This listener does not toggle, so it relies on the checkbox's own click handling to
            // change the state it reports.
            checkBox.setOnClickListener(v -> {
                if (host.privacyCallback != null) {
                    host.privacyCallback.onCheckChanged(temp, checkBox.isChecked());
                }
            });
            // Only the row whose index equals checkIndex starts checked, and an out-of-range value
            // such as -1 checks none. This does not call privacyCallback, which is reached only
            // from the click listeners.
            if (checkIndex == i) {
                checkBox.setChecked(true);
            }
            host.checkboxArea.addView(layout, params);
        }
    }

    /** 获取内容区域 margin 的 dimension 资源 ID */
    public abstract int getContentMarginResId();

    /** 获取复选框之间的默认 topMargin */
    public abstract int getCheckboxTopMargin(VBasePrivacyComplianceView host);

    /** 可选 hook：为每个复选框施加额外边距（默认无） */
    public void onApplyCheckboxExtraMargin(VBasePrivacyComplianceView host, LinearLayout.LayoutParams params, int index) {
    }

    /** 可选 hook：追加动画 */
    public void onBuildExtraAnimators(VBasePrivacyComplianceView host, AnimatorSet.Builder builder, PathInterpolator interpolator) {
        // The app name fade is added only when CanvasUtils.shouldAnimateAppName() is true, and it
        // starts with the other fades on the shared curve.
        if (CanvasUtils.shouldAnimateAppName()) {
            Animator appNameAppearAnim = ObjectAnimator.ofFloat(host.appNameCenter, "alpha", 0.0f, 1.0f).setDuration(400);
            appNameAppearAnim.setInterpolator(interpolator);
            builder.with(appNameAppearAnim);
        }
    }

    /** 获取 scrollView 底部 margin 的 dimension 资源 ID */
    public abstract int getScrollViewBottomMarginResId();

    /** 获取 operationArea 顶部 margin 的 dimension 资源 ID */
    public abstract int getOperationAreaTopMarginResId();

    /** 获取 buttonArea 底部 margin 的 dimension 资源 ID */
    public abstract int getButtonAreaBottomMarginResId();

    // ---- 同步器 hook ----

    /** 可选：在分屏处理之前执行的校验 */
    public void onPreSplitCheck(VBasePrivacyComplianceView host, ResponsiveState state) {
    }

    /** 可选：同步分屏状态到子类字段 */
    public void onSyncSplitState(VBasePrivacyComplianceView host, boolean leftRight, boolean topBottom) {
    }

    /** 可选：在分屏处理后、初始化结束前追加副作用 */
    public void onPostSplitHandle(VBasePrivacyComplianceView host, ResponsiveState state) {
    }

    /** 可选：initViewParams 末尾的收尾 hook */
    public void onPostInitViewParams(VBasePrivacyComplianceView host) {
    }

    // ---- 分屏处理 hook ----

    /** pad 分屏且屏幕横向旋转时设置响应式状态的方向。 */
    public abstract void onSetOrientationLandscape(ResponsiveState state);

    /** pad 分屏且屏幕未横向旋转时设置响应式状态的方向。 */
    public abstract void onSetOrientationPortrait(ResponsiveState state);

    /** 设置左右分裂的 padding */
    public abstract void onSetLeftRightSplitPadding(VBasePrivacyComplianceView host, ResponsiveState state);

    /** 调整左右分裂下 scrollView 与 appContent 的参数 */
    public abstract void onAdjustScrollAndAppContentForLeftRightSplit(VBasePrivacyComplianceView host, ResponsiveState state, float scaleFactor);

    /** 适配左右分裂下 buttonArea 的参数 */
    public abstract void onAdjustButtonAreaForLeftRightSplit(VBasePrivacyComplianceView host, ResponsiveState state, RelativeLayout.LayoutParams layoutParams);

    /** 获取左右分裂下 emptyBarrier 的 marginStart/End */
    public abstract int onGetEmptyBarrierMarginForLeftRightSplit(VBasePrivacyComplianceView host);

    /** 设置上下分裂的 padding */
    public abstract void onSetTopBottomSplitPadding(VBasePrivacyComplianceView host, ResponsiveState state, int contentMargin);

    /** 适配上下分裂下 scrollView 的参数 */
    public abstract void onAdjustScrollViewForTopBottomSplit(VBasePrivacyComplianceView host, ResponsiveState state);

    /** 适配上下分裂下 buttonArea 的参数 */
    public abstract void onAdjustButtonAreaForTopBottomSplit(VBasePrivacyComplianceView host, ResponsiveState state, RelativeLayout.LayoutParams layoutParams, int contentMargin);

    /** 适配上下分裂下 emptyBarrier 的参数 */
    public abstract void onAdjustEmptyBarrierForTopBottomSplit(VBasePrivacyComplianceView host, ResponsiveState state, RelativeLayout.LayoutParams layoutParams, int contentMargin);

    /**
     * 处理复选框的颜色/drawable
     */
    public abstract void onStyleCheckbox(VBasePrivacyComplianceView host, VCheckBox checkBox);

    /**
     * 设置复选框文本字号
     */
    public abstract void onSetCheckboxTextSize(VBasePrivacyComplianceView host, VCheckBox checkBox);

    /**
     * 初始化分屏状态下窗口按照各尺寸适配逻辑。
     */
    @Override
    public final void initViewParams(VBasePrivacyComplianceView host, ResponsiveState state) {
        // Stored on the host first because the branch choice below reads it back from
        // host.isPadSplit.
        host.isPadSplit = host.isSplitScreenState(state);
        float scaleFactor;
        // Status 256 skips the configuration update and uses a scale of 0.625. Every other status
        // writes the state's orientation into the resources configuration and uses 1.0.
        if (state.windowStatus == 256) {
            scaleFactor = 0.625f;
        } else {
            Configuration configuration = host.context.getResources().getConfiguration();
            if (host.isPadSplit) {
                // Rotation is found by searching the configuration's text for ROTATION_90 or
                // ROTATION_270; any other text takes the portrait hook.
                String orientation = host.getResources().getConfiguration().toString();
                if (orientation.contains("ROTATION_90") || orientation.contains("ROTATION_270")) {
                    onSetOrientationLandscape(state);
                } else {
                    onSetOrientationPortrait(state);
                }
            }
            // This runs after the orientation hooks, so any orientation they set on state is what
            // updateConfiguration applies.
            configuration.orientation = state.orientation;
            host.getResources().updateConfiguration(configuration, host.getResources().getDisplayMetrics());
            scaleFactor = 1.0f;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("vprivacycompliance_7.0.1.10", "responsiveState.mWindowStatus=" + state.windowStatus
                    + " config:" + host.context.getResources().getConfiguration()
                    + " mIsPadSplit:" + host.isPadSplit);
        }
        int contentMargin = host.context.getResources().getDimensionPixelSize(getContentMarginResId());
        // The order is fixed: pre-check, split classification and sync, at most one layout branch,
        // the post-split hook, the host updates, and onPostInitViewParams last.
        onPreSplitCheck(host, state);
        boolean leftRightSplit = isLeftRightSplit(state);
        boolean topBottomSplit = isTopBottomSplit(state);
        onSyncSplitState(host, leftRightSplit, topBottomSplit);
        // A pad split overrides both split kinds. With windowStatus 64 and isPadSplit false,
        // handleLeftRightSplit runs; with the same status and isPadSplit true, initParams runs
        // instead. A status outside every listed value with isPadSplit false runs no layout
        // branch, but the host updates below still run.
        boolean isPadSplit = host.isPadSplit;
        if (!isPadSplit && leftRightSplit) {
            handleLeftRightSplit(host, state, contentMargin, scaleFactor);
        } else if (!isPadSplit && topBottomSplit) {
            handleTopBottomSplit(host, state, contentMargin, scaleFactor);
        } else if (state.windowStatus == 1
                || state.windowStatus == 16
                || state.windowStatus == 256 || isPadSplit) {
            initParams(host, state, scaleFactor);
        }
        onPostSplitHandle(host, state);
        // These run after whichever branch ran, so they see the margins that branch set.
        host.updateButtonAreaMargin(state);
        host.scheduleScrollLayout();
        host.updateContentLayout(state);
        onPostInitViewParams(host);
    }

    /**
     * True only for window status 128, 64 or 32.
     */
    private boolean isLeftRightSplit(ResponsiveState state) {
        int ws = state.windowStatus;
        return ws == 128 || ws == 64 || ws == 32;
    }

    /**
     * True only for 8, 4 or 2; these values do not overlap the left-right set or the 1, 16 and 256
     * checked in initViewParams.
     */
    private boolean isTopBottomSplit(ResponsiveState state) {
        int ws = state.windowStatus;
        return ws == 8 || ws == 4 || ws == 2;
    }

    private void handleLeftRightSplit(VBasePrivacyComplianceView host, ResponsiveState state, int contentMargin, float scaleFactor) {
        // The padding hook runs only when deviceType is not 2 and the host reports that grid
        // indent should be disabled.
        if (state.deviceType != 2 && host.shouldDisableGridIndent()) {
            onSetLeftRightSplitPadding(host, state);
        }
        // The hook edits these params in place. For deviceType 2 the bottomMargin is then replaced
        // by the pad-landscape dimension, overriding the hook, before setLayoutParams applies
        // them.
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) host.buttonArea.getLayoutParams();
        onAdjustButtonAreaForLeftRightSplit(host, state, buttonLayoutParams);
        if (state.deviceType == 2) {
            Resources resources = host.context.getResources();
            buttonLayoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
        }
        host.buttonArea.setLayoutParams(buttonLayoutParams);
        onAdjustScrollAndAppContentForLeftRightSplit(host, state, scaleFactor);
        if (host.emptyBarrier != null) {
            RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) host.emptyBarrier.getLayoutParams();
            // Width is the smaller of 132*2+16 dp and the screen width minus 18*2+16 dp. At
            // density 2 the first is 264*2+32 = 560 px. On a 1080 px screen the cap is 1080-72-32
            // = 976, so width is 560; on a 500 px screen it is 500-104 = 396.
            int maxEmptyWidth = DeviceUtils.getScreenWidth(host.context) - ResourceUtils.dpToPx(18) * 2 - ResourceUtils.dpToPx(16);
            int marginPx = onGetEmptyBarrierMarginForLeftRightSplit(host);
            emptyParams.width = Math.min(DensityUtils2.dp2px(132.0f) * 2 + DensityUtils2.dp2px(16.0f), maxEmptyWidth);
            // One hook value is used for both start and end, so the barrier is inset equally on
            // each side.
            emptyParams.setMarginStart(marginPx);
            emptyParams.setMarginEnd(marginPx);
            host.emptyBarrier.setLayoutParams(emptyParams);
        }
    }

    private void handleTopBottomSplit(VBasePrivacyComplianceView host, ResponsiveState state, int contentMargin, float scaleFactor) {
        // The padding and scroll view hooks run first. The scrollView bottomMargin is then set
        // from the subclass resource, replacing any bottomMargin the scroll view hook wrote.
        onSetTopBottomSplitPadding(host, state, contentMargin);
        onAdjustScrollViewForTopBottomSplit(host, state);
        RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) host.scrollView.getLayoutParams();
        Resources resources = host.context.getResources();
        scrollViewLayoutParams.bottomMargin = resources.getDimensionPixelSize(getScrollViewBottomMarginResId());
        host.scrollView.setLayoutParams(scrollViewLayoutParams);
        RelativeLayout.LayoutParams operationLayoutParams = (RelativeLayout.LayoutParams) host.operationArea.getLayoutParams();
        operationLayoutParams.topMargin = host.context.getResources().getDimensionPixelSize(getOperationAreaTopMarginResId());
        host.operationArea.setLayoutParams(operationLayoutParams);
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) host.buttonArea.getLayoutParams();
        // deviceType 2 takes the pad-portrait dimension instead of the subclass resource. The
        // button area hook runs after this, so it can still change bottomMargin before the params
        // are applied.
        bottomLayoutParams.bottomMargin = host.context.getResources().getDimensionPixelSize(
                state.deviceType == 2
                        ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait
                        : getButtonAreaBottomMarginResId());
        onAdjustButtonAreaForTopBottomSplit(host, state, bottomLayoutParams, contentMargin);
        host.buttonArea.setLayoutParams(bottomLayoutParams);
        // Skipped when the barrier is null or deviceType is 2; the hook receives the button area's
        // params, not the barrier's own.
        if (host.emptyBarrier != null && state.deviceType != 2) {
            onAdjustEmptyBarrierForTopBottomSplit(host, state, bottomLayoutParams, contentMargin);
        }
    }
}
