/*
 * A FrameLayout that holds at most one child and can be paired with another BindLayout so the
 * child moves between them. On attach with a bindId set, it records its first child, finds the
 * partner among its ancestors, and links both ways: the partner's parentLayout becomes this view
 * and its childView becomes this view's child. On device-info changes, a layout with a rotation
 * set pulls that child into itself when the reported rotation matches.
 */
package com.vivo.responsivecore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;

import logging.LogUtils;

import responsive.DeviceInfo2;
import responsive.ResponsiveListener;

public class BindLayout extends FrameLayout implements ResponsiveListener {
    public BindLayout parentLayout;
    /**
     * Resource id of the partner layout, read from the bindId attribute; -1 means unpaired and
     * makes onAttachedToWindow return early.
     */
    public int bindId = -1;
    public View childView;
    /**
     * Rotation value at which this layout claims the shared child; -1, the default when the
     * attribute is absent, turns off onDeviceInfoChanged.
     */
    public int rotation = -1;
    public BindLayout(Context context) {
        this(context, null);
    }

    public BindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public BindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Each addView overload runs checkNoChild first, so adding through any of them to a layout
     * that already has its child throws instead of adding a second one.
     */
    @Override
    public void addView(View child) {
        checkNoChild();
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        checkNoChild();
        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        checkNoChild();
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        checkNoChild();
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int index, int width) {
        checkNoChild();
        super.addView(child, index, width);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BindLayout);
        if (typedArray == null) {
            return;
        }

        bindId = typedArray.getResourceId(R.styleable.BindLayout_bindId, -1);
        rotation = typedArray.getInteger(R.styleable.BindLayout_rotation, -1);
        typedArray.recycle();
    }

    public final void checkNoChild() {
        if (getChildCount() == 1) {
            throw new RuntimeException("BindLayout has child");
        }
    }

    /**
     * Walks up one ancestor at a time and asks each for a descendant with bindId. Example: for
     * this view inside B inside root R, B is searched first and, with no match there, R next; the
     * walk ends with null at a parent that is not a View, or when the match is not a BindLayout.
     */
    public final BindLayout findBindLayout(View v) {
        ViewParent p = v.getParent();
        if (p == null) {
            return null;
        }
        if (!(p instanceof View)) {
            return null;
        }

        View parent = (View) p;

        View bindLayout = parent.findViewById(bindId);
        if (bindLayout == null) {
            return findBindLayout(parent);
        }
        if (!(bindLayout instanceof BindLayout)) {
            return null;
        }
        return (BindLayout) bindLayout;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("BindLayout", "onAttachedToWindow bindId:" + bindId);
        if (bindId == -1) {
            return;
        }

        int count = getChildCount();
        LogUtils.d("BindLayout", "onAttachedToWindow count:" + count);
        if (count > 0) {
            View view = getChildAt(0);
            setChildView(view);
        }

        // A partner already linked by the other side has parentLayout set and skips the search.
        if (null == parentLayout) {
            parentLayout = findBindLayout(this);
            LogUtils.d("BindLayout", "onAttachedToWindow bindLayout:" + parentLayout);
            if (null == parentLayout) {
                // Clearing bindId makes later attaches return early instead of searching again.
                bindId = -1;
                return;
            }
            parentLayout.setBindLayout(this);
            parentLayout.setChildView(childView);
        }
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        if (rotation == -1) {
            return;
        }
        if (deviceInfo == null) {
            LogUtils.d("BindLayout", "onDisplayChanged deviceInfo is null");
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("OnDisplayChannged");
        builder.append("this id:");
        builder.append(getId());
        builder.append("mBindLayout ");
        builder.append(this.parentLayout != null ? " id:"+(parentLayout.getId()) : "is null");
        builder.append("child");
        builder.append(this.childView != null ? " id:"+childView.getId() : "is null");
        LogUtils.d("BindLayout", builder.toString());
        builder.setLength(0);

        // Only when rotations match and the child sits in another parent is it moved; addView
        // passes through checkNoChild, so this layout must be empty then.
        if (deviceInfo.getRotation() == rotation) {
            if (null != childView) {
                ViewParent parent = childView.getParent();
                if ((null != parent) && (parent != this)) {
                    ((ViewGroup) parent).removeView(childView);
                    addView(childView);
                }
            }
        }
    }

    public void setBindLayout(BindLayout parent) {
        parentLayout = parent;
    }

    public void setChildView(View child) {
        childView = child;
    }
}
