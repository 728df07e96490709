/*
 * A container view on top of BaseView that takes its measured size straight from the measure specs
 * and passes measuring and layout of its children to its own helper methods. onMeasure reads the
 * size part of both specs, hands specs and sizes to measureAtomViewChildren, and then sets those
 * sizes as its own measured dimension. onLayout turns its bounds into a width and height for
 * layoutAtomViewChildren. initView stores the current device info in the inherited
 * currentDeviceInfo field, and onDeviceChanged clears the children by calling reset with no
 * target.
 */
package com.vivo.rxui.view.compose;

import android.content.Context;
import android.support.v4.media.CastHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import atom.ComposeTarget;
import rxui.util.RxuiLog;
import com.vivo.rxui.view.base.BaseView;

/**
 * compose容器
 */
public class ComposeView extends BaseView {

    /**
     * Log tag passed to each RxuiLog call in this class.
     */
    public final String TAG = "ComposeView";

    public ComposeView(Context context) {
        this(context, null);
    }

    public ComposeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // This overload throws for every call, whatever the params are, so no child can be added
        // through addView(View, LayoutParams).
        throw new IllegalArgumentException("ComposeView only accept AtomItemLayoutParams as layoutParams");
    }

    @Override
    public void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The base class setup runs first, and the local init runs after it.
        super.initView(context, attrs);
        init(context, attrs);
    }

    @Override
    public void onDeviceChanged() {
        super.onDeviceChanged();
        // Passing null means the reset log line reports null as the target. removeAllViews then
        // drops every child.
        reset(null);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        RxuiLog.verbose(TAG, "init");
        // Device info is read from the context the view was built with and stored in the field
        // inherited from BaseView.
        super.currentDeviceInfo = getDeviceInfo2(super.getContext());
    }

    public final void releaseChildren() {
        throw null;
    }

    public final void reset(ComposeTarget target) {
        RxuiLog.verbose(TAG, "reset" + " from :" + null + " , to : " + target);
        removeAllViews();
        releaseChildren();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Converts parent-relative bounds to this view's own size. For example, left 100 and right
        // 500 give a width of 400.
        layoutAtomViewChildren(right-left, bottom-top);
    }

    /*
     * 布局所有框架控制的子View
     */
    public final void layoutAtomViewChildren(int w, int h) {
        int count = getChildCount();
        // Collects one log line for the whole pass. It is cleared with setLength(0) after it is
        // logged.
        StringBuffer stringBuffer = new StringBuffer("layoutAtomViewChildren");
        stringBuffer.append(", w = " + w);
        stringBuffer.append(", h = " + h);
        for (int i = 0; i < count; i++) {
            View child = super.getChildAt(i);
            if (child == null) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            CastHelper.cast(child.getLayoutParams());
            throw null;
        }
        RxuiLog.verbose(TAG, stringBuffer.toString());
        stringBuffer.setLength(0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize ignores the spec mode, so an UNSPECIFIED spec whose size is 0 leaves this view
        // measured at 0.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureAtomViewChildren(widthMeasureSpec, heightMeasureSpec, widthSize, heightSize);
        // Set after the children are measured, as onMeasure must do before it returns.
        setMeasuredDimension(widthSize, heightSize);
    }

    /*
     * 用于计算当前ComposeView及其子View的大小。
     * 将会被ComposeView在onMeasure方法中触发。
     */
    public final void measureAtomViewChildren(int widthMeasureSpec, int heightMeasureSpec, int widthSize, int heightSize) {
        int count = getChildCount();
        // Only the child at index 0 is looked at. With no children, nothing is measured.
        if (count > 0) {
            View child = getChildAt(0);
            CastHelper.cast(child.getLayoutParams());
            throw null;
        }
    }
}
