/*
 * Pull-to-refresh header that maps each refresh state to a title text, progress visibility and
 * accessibility setup, on top of the shared view and color handling in ClassicsAbstract. The
 * constructor inflates the layout and binds the view fields the base class works on, then reads
 * XML attributes. The binding must come first because setClassicsStyle resizes those views. The
 * refresh layout then drives the header through onPairChanged for drag states, onMoving for
 * fading, onFinish for the result text and isSupportHorizontalDrag for the no-more-data state. The
 * text setters only store strings, which appear the next time the matching state is entered.
 */
package com.torviria.widget.smartrefresh.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

import ui.refresh.RefreshContent;
import ui.refresh.RefreshHeader2;

import constant.EffectNode;
import constant.SpinnerStyle;

import refresh.RefreshSizes;

public class VClassicsHeader extends ClassicsAbstract<VClassicsHeader> implements RefreshHeader2 {

    /**
     * Fallback texts, read only in the constructor when the matching attribute is absent.
     * Assigning a new value affects only headers created afterwards, and a null default leaves the
     * instance field null.
     */
    public static String defaultPullingText = "Pull Down To Refresh";
    public static String defaultRefreshingText = "Refreshing";
    public static String defaultLoadingText = "Wait For Loading";
    public static String defaultReleaseText = "Release To Refresh";
    public static String defaultFinishText = "Refresh Success";
    public static String defaultFailedText = "Refresh Failed";
    public static String defaultNoMoreDataText = "No More Data";

    /**
     * Instance texts shown by onPairChanged, onFinish and isSupportHorizontalDrag. The constructor
     * fills them, and the setters below can replace them.
     */
    public String pullingText;
    /**
     * secondaryText has no default and stays null unless the attribute sets it; it is shown in the
     * ReleaseToTwoLevel state.
     */
    public String loadingText, secondaryText, refreshingText, finishText, failedText;
    public String releaseText;

    public String noMoreDataText;
    /**
     * Button label for the no-more-data state; when it is empty or null, that state shows only the
     * title.
     */
    public String noMoreDataButtonText;

    public VClassicsHeader(Context context) {
        this(context, null);
    }

    public VClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflate first, because every findViewById below and the later setClassicsStyle call read
        // views from this layout.
        inflate(context, R.layout.torviria_srl_classics_header, this);
        circularProgress = findViewById(circularId);
        progressBar = findViewById(progressId);
        arrowView = findViewById(arrowId);
        titleView = findViewById(titleId);
        DeviceTypeUtils.setFontWeight(titleView, 50);
        buttonView = findViewById(buttonId);
        DeviceTypeUtils.setFontWeight(buttonView, 60);
        ColorUtils2.applyButtonStyle(buttonView);

        parentLayout = findViewById(parentId);
        // Attributes are read only after all view fields are bound. setClassicsStyle casts and
        // resizes progressBar, circularProgress and arrowView, and its updateColors call sets text
        // colors on the title and button.
        final TypedArray thisAttrs = context.obtainStyledAttributes(attrs, R.styleable.VClassicsHeader);

        setClassicsStyle(thisAttrs.getInt(R.styleable.VClassicsHeader_vsrlClassicsStyle, this.classicsStyle));
        finishDuration = thisAttrs.getInt(R.styleable.VClassicsHeader_vsrlFinishDuration, finishDuration);
        // The attribute is an ordinal index into SpinnerStyle.values and must be a valid index.
        // Without the attribute, the DEFAULT set by the base constructor is kept.
        super.cachedSpinnerStyle = SpinnerStyle.values[thisAttrs.getInt(R.styleable.VClassicsHeader_vsrlClassicsSpinnerStyle, super.cachedSpinnerStyle.ordinal)];
        // Colors are applied only when the attribute is present, because 0 is itself a valid
        // color. setPrimaryColor also marks the color explicit, so a later setPrimaryColors leaves
        // it alone.
        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlPrimaryColor)) {
            super.setPrimaryColor(thisAttrs.getColor(R.styleable.VClassicsHeader_vsrlPrimaryColor, 0));
        }
        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlAccentColor)) {
            setTitleTextColor(thisAttrs.getColor(R.styleable.VClassicsHeader_vsrlAccentColor, 0));
        }
        // Each text below takes the attribute value if present, otherwise the static default if
        // that is non-null.
        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlTextPulling)) {
            pullingText = thisAttrs.getString(R.styleable.VClassicsHeader_vsrlTextPulling);
        } else if (defaultPullingText != null) {
            pullingText = defaultPullingText;
        }
        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlTextLoading)) {
            loadingText = thisAttrs.getString(R.styleable.VClassicsHeader_vsrlTextLoading);
        } else if (defaultLoadingText != null) {
            loadingText = defaultLoadingText;
        }

        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlTextRelease)) {
            releaseText = thisAttrs.getString(R.styleable.VClassicsHeader_vsrlTextRelease);
        } else if (defaultReleaseText != null) {
            releaseText = defaultReleaseText;
        }

        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlTextFinish)) {
            finishText = thisAttrs.getString(R.styleable.VClassicsHeader_vsrlTextFinish);
        } else if (defaultFinishText != null) {
            finishText = defaultFinishText;
        }
        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlTextFailed)) {
            failedText = thisAttrs.getString(R.styleable.VClassicsHeader_vsrlTextFailed);
        } else if (defaultFailedText != null) {
            failedText = defaultFailedText;
        }
        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlTextSecondary)) {
            secondaryText = thisAttrs.getString(R.styleable.VClassicsHeader_vsrlTextSecondary);
        }
        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlTextRefreshing)) {
            refreshingText = thisAttrs.getString(R.styleable.VClassicsHeader_vsrlTextRefreshing);
        } else if (defaultRefreshingText != null) {
            refreshingText = defaultRefreshingText;
        }
        if (thisAttrs.hasValue(R.styleable.VClassicsHeader_vsrlTextNothing)) {
            noMoreDataText = thisAttrs.getString(R.styleable.VClassicsHeader_vsrlTextNothing);
        } else if(defaultNoMoreDataText != null){
            noMoreDataText = defaultNoMoreDataText;
        }

        // Recycle once every attribute has been read; thisAttrs must not be used after this.
        thisAttrs.recycle();
    }

    /**
     * 辅助功能恢复成默认值
     */
    public final void resetAccessibility() {
        // Undoes everything the button branch of isSupportHorizontalDrag sets up: the parent stops
        // acting as one clickable node, and the title and button return to automatic
        // accessibility. It runs at the start of every state change and when leaving the
        // no-more-data state.
        parentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        parentLayout.setContentDescription(null);
        parentLayout.setAccessibilityDelegate(null);
        parentLayout.setOnClickListener(null);
        parentLayout.setClickable(false);
        if (titleView != null) {
            titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
        if (buttonView != null) {
            buttonView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    /**
     * 设置标题文字颜色
     *
     * @param color 文字颜色
     */
    @Override
    public VClassicsHeader setTitleTextColor(int color) {
        return (VClassicsHeader) super.setTitleTextColor(color);
    }

    @Override
    public int onFinish(RefreshContent refreshLayout, boolean success, boolean needHandleLoadMore) {
        // The result text is set before the base call, which may then make the title visible,
        // announce it and return finishDuration as the delay.
        if (success) {
            titleView.setText(finishText);
        } else {
            titleView.setText(failedText);
        }
       return super.onFinish(refreshLayout, success, needHandleLoadMore);
    }

    /**
     * 提供无更多数据功能
     */
    @Override
    public boolean isSupportHorizontalDrag(boolean noMoreData) {
        // Returns true after applying the no-more-data look and false after restoring default
        // accessibility. The text and button label come from setNoMoreDataText or
        // setNoMoreDataTextAndButton.
        LogUtils.debug("vsmartrefresh_7.0.1.10", "setNoMoreData : " + noMoreData + " , : " + titleView.getVisibility());
        if (noMoreData) {
            titleView.setText(noMoreDataText);
            titleView.setVisibility(VISIBLE);
            // With a button label, the parent layout becomes a single accessibility node. It is
            // read as text plus label and reported as a Button, so a screen reader announces one
            // control.
            if (!TextUtils.isEmpty(noMoreDataButtonText)) {
                buttonView.setText(noMoreDataButtonText);
                buttonView.setVisibility(VISIBLE);
                //设置辅助功能
                parentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                parentLayout.setContentDescription(noMoreDataText + " " + noMoreDataButtonText);
                parentLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(Button.class.getName());
                    }
                });
                // Clicking the parent forwards to the button, which runs the listener given to
                // setNoMoreDataTextAndButton.
                parentLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VClassicsHeader.this.buttonView != null) {
                            VClassicsHeader.this.buttonView.performClick();
                        }
                    }
                });
                // Both children are hidden from accessibility so their text is not read a second
                // time after the parent's description.
                titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                buttonView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            } else {
                // Without a label, the title alone is the accessibility target, and the parent is
                // taken out of the tree and made non-clickable.
                buttonView.setVisibility(GONE);
                parentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                parentLayout.setContentDescription(null);
                parentLayout.setAccessibilityDelegate(null);
                parentLayout.setOnClickListener(null);
                parentLayout.setClickable(false);
                titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            // Arrow and circular progress are both hidden while no more data is shown.
            setArrowViewVisibility(GONE);
            return true;
        } else {
            resetAccessibility();
            return false;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Only when AiosUtils.isAiosStyle is true does the whole layout fade in as the header is
        // pulled from refreshHeight toward the full height. For example, with refreshHeight 40 and
        // height 100, offset 70 gives alpha 30 / 60 = 0.5; below 40 the alpha is 0, and beyond 100
        // it is 1.
        if (AiosUtils.isAiosStyle(parentLayout.getContext())) {
            int refreshHeight = RefreshSizes.getOffsetHeight(parentLayout.getContext(), height);
            float alpha = 0;
            if (offset < refreshHeight) {
                alpha = 0;
            } else if (offset > height) {
                alpha = 1;
            } else {
                alpha = (offset - refreshHeight) * 1f / (height - refreshHeight);
            }
            parentLayout.setAlpha(alpha);
        }
    }

    @Override
    public void onPairChanged(RefreshContent refreshLayout, EffectNode oldState, EffectNode newState) {
        //1,辅助功能恢复成默认值.
        resetAccessibility();
        switch (newState) {
            case None:
                progressBar.setVisibility(View.GONE);
                titleView.setText(pullingText);
                setArrowViewVisibility(VISIBLE);
                setArrowViewRotation(0);
                // When getSpinner returns 0, the header views are taken out of accessibility. Any
                // other value leaves what resetAccessibility and earlier states set.
                if (refreshLayout.getSpinner() == 0) {
                    setViewsImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                break;
            case PullDownToRefresh:
                resetTextViews();
                titleView.setText(pullingText);
                setArrowViewVisibility(VISIBLE);
                setArrowViewRotation(0);
                // The header views become reachable by screen readers as soon as a pull-down
                // starts.
                setViewsImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                progressBar.setVisibility(GONE);
                break;
            case Refreshing:
            case RefreshReleased:
                resetTextViews();
                titleView.setText(refreshingText);
                setArrowViewVisibility(GONE);
                break;
            case ReleaseToRefresh:
                // Vibrates only on the step from PullDownToRefresh, so crossing the release
                // threshold gives one pulse, and arriving from any other state gives none.
                if (oldState == EffectNode.PullDownToRefresh) {
                    vibrate();
                }
                resetTextViews();
                titleView.setText(releaseText);
                // Rotation is animated only while the arrow is visible; 180 flips it, and 0 in the
                // pulling states turns it back.
                setArrowViewRotation(180);
                break;
            case ReleaseToTwoLevel:
                resetTextViews();
                titleView.setText(secondaryText);
                setArrowViewRotation(0);
                break;
            case Loading:
                resetTextViews();
                setArrowViewVisibility(GONE);
                titleView.setText(loadingText);
                break;
            default:
                break;
        }
    }

    /**
     * 设置没有更多数据的文字显示
     * @param label label
     */
    @Override
    public void setNoMoreDataText(String label) {
        // Clearing the button label makes the next isSupportHorizontalDrag(true) take the
        // title-only branch.
        noMoreDataText = label;
        noMoreDataButtonText = "";
    }

    /**
     * 设置没有更多数据的文字显示和按钮
     * @param text 没有更多数据提示
     * @param buttonText 按钮文字
     * @param listener 按钮的监听事件
     */
    @Override
    public void setNoMoreDataTextAndButton(String text, String buttonText, View.OnClickListener listener) {
        // The texts take effect on the next isSupportHorizontalDrag(true). A null listener keeps
        // whatever listener the button already has.
        noMoreDataText = text;
        noMoreDataButtonText = buttonText;
        if(this.buttonView != null && listener != null) {
            this.buttonView.setOnClickListener(listener);
        }
    }

    @Override
    public void setTextFailed(String text) {
        // Like the other text setters below, this only stores the string; the title changes the
        // next time the matching state or result is shown.
        failedText = text;
    }

    @Override
    public void setTextFinish(String text) {
        finishText = text;
    }

    @Override
    public void setTextLoading(String text) {
        loadingText = text;
    }

    @Override
    public void setTextPulling(String text) {
        pullingText = text;
    }

    @Override
    public void setTextRefreshing(String text) {
        refreshingText = text;
    }

    @Override
    public void setTextRelease(String text) {
        releaseText = text;
    }
}
