/*
 * Lays out hand-added child views side by side, each sized by a priority layout fed the views'
 * LayoutItems. setView tags each item with a key built from its view, hands the items to
 * autoLayout and adds the views. During measurement the container takes its full given size and
 * asks autoLayout to split the width. It then finds each child's item by that same key and gives
 * the child that width and the full height. Layout places the children left to right from x 0 in
 * child order, and configuration changes go on to the grid delegate.
 */
package com.torviria.widget.responsive.priority;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import grid.GridContainer;
import grid.GridContainerDelegate;
import grid.GridDelegate;

import grid3.BreakPointListener;
import grid3.ViewBreakPointListener;

import alnoza.LayoutItem;
import alnoza.AlnoZaList;
import alnoza.PriorityLayout;

/**
 * 自适应布局容器，只支持手动添加控件。
 */
public class VLayoutConstraint extends FrameLayout implements GridContainerDelegate {

    /**
     * Receives the items from setView; after calculate(width) each item's value is read back as
     * its child's width.
     */
    public PriorityLayout autoLayout = new AlnoZaList();
    /**
     * Built with this container; it receives configuration changes and is handed out by
     * getGridContainer.
     */
    public GridDelegate gridContainer = new GridDelegate(this);

    public VLayoutConstraint(@NonNull Context context) {
        this(context, null);
    }

    public VLayoutConstraint(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLayoutConstraint(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VLayoutConstraint(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 手动添加
     */
    public void setView(View first, LayoutItem itemF, View second, LayoutItem itemS) {
        // Items get the same key measureChildren later looks up, so each view must be paired with
        // its own item. The views are added only after autoLayout has the items, so the measure
        // pass that addView requests can find them.
        itemF.setTag(viewKey(first));
        itemS.setTag(viewKey(second));
        ArrayList<LayoutItem> layoutItems = new ArrayList<LayoutItem>(2);
        layoutItems.add(itemF);
        layoutItems.add(itemS);
        autoLayout.setItems(layoutItems);
        addView(first);
        addView(second);
    }

    /**
     * Works like the two-view form, but the whole step is posted to the UI thread's queue, so the
     * views are not yet children when this method returns.
     */
    public void setView(View first, LayoutItem itemF, View second, LayoutItem itemS, View third, LayoutItem itemT) {
        post(new Runnable() {
            @Override
            public void run() {
                itemF.setTag(viewKey(first));
                itemS.setTag(viewKey(second));
                itemT.setTag(viewKey(third));
                ArrayList<LayoutItem> layoutItems = new ArrayList<>(3);
                layoutItems.add(itemF);
                layoutItems.add(itemS);
                layoutItems.add(itemT);
                autoLayout.setItems(layoutItems);
                addView(first);
                addView(second);
                addView(third);
            }
        });
    }

    /**
     * 布局项的标识
     */
    public String viewKey(View view){
        // Items and views are matched only through this string: a view whose hashCode is 42 yields
        // k_42, and null yields the prefix alone.
        return "k_" + (view == null ? "" : view.hashCode());
    }

    /**
     * Uses the size part of both specs whatever their mode, so the container reports exactly the
     * space offered, even under a wrap_content spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec, widthSize, heightSize);
        filterBreakPoint(-2, null, null, null);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren(right - left, bottom - top);
    }

    /**
     * Does nothing with fewer than two children. Otherwise every child needs an item under its
     * viewKey, since getValue is read without a null check. Each child's LayoutParams are
     * overwritten with the computed width and the container height. getChildMeasureSpec turns a
     * non-negative size into an exact spec, with padding passed as 0, so children are measured to
     * exactly those sizes.
     */
    public final void measureChildren(int pWidthSpec, int pHeightSpec, int width, int height) {
        int count = getChildCount();
        if (count >= 2) {
            autoLayout.calculate(width);
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                LayoutItem item = autoLayout.findItemByTag(viewKey(view));
                lp.width = (int) item.getValue();
                lp.height = height;
                int widthSpec = ViewGroup.getChildMeasureSpec(pWidthSpec, 0, lp.width);
                int heightSpec = ViewGroup.getChildMeasureSpec(pHeightSpec, 0, lp.height);
                view.measure(widthSpec, heightSpec);
            }
        }
    }

    /**
     * Places children in child order on one row: measured widths 300 and 500 span x 0–300 and
     * 300–800, each from y 0 down to its measured height. Nothing is placed with fewer than two
     * children.
     */
    public final void layoutChildren(int width, int height) {
        int count = getChildCount();
        if (count >= 2) {
            int left = 0;
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                view.layout(left, 0, left + w, h);
                left += w;
            }
        }
    }

    /**
     * Returns a new listener bound to this view on every call.
     */
    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return new ViewBreakPointListener(this);
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    public PriorityLayout getIAutoLayout(){
        return autoLayout;
    }

    /**
     * The superclass handles the change first, then the grid delegate receives the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainer.onConfigChanged(newConfig);
    }
}
