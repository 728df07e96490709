package com.torviria.widget.smartrefresh;

import app.effect.callback.FrameListener2;
import app.effect.callback.RenderEventListener;
import refreshlistener.OnRefreshListener;
import ui.refresh.listener.RefreshDragListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout that refreshes its content when pulled down. */
public class VSmartRefreshLayout extends FrameLayout {
    public VSmartRefreshLayout(Context context) {
        super(context);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Object D0(boolean flag) {
        return null;
    }

    public boolean K0() {
        return false;
    }

    public Object T0(double value, double value2) {
        return null;
    }

    public Object U0(boolean flag) {
        return null;
    }

    public Object V0(boolean flag) {
        return null;
    }

    public Object W0(boolean flag) {
        return null;
    }

    public Object X0(float value) {
        return null;
    }

    public Object Z0(RenderEventListener renderEventListener) {
        return null;
    }

    public Object a1(RefreshDragListener refreshDragListener) {
        return null;
    }

    public Object b1(Object object) {
        return null;
    }

    public Object b1(FrameListener2 frameListener2) {
        return null;
    }

    public Object b1(OnRefreshListener onRefreshListener) {
        return null;
    }

    public Object getLayout() {
        return null;
    }

    public Object getRefreshHeader() {
        return null;
    }

    public Object getState() {
        return null;
    }

    public Object r0() {
        return null;
    }

    public Object u0() {
        return null;
    }

    public Object z0() {
        return null;
    }
}
