package com.torviria.widget.navigation;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import grid.ResponsiveState;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The bottom navigation bar of a screen's main tabs. */
public class VBottomNavigationView extends FrameLayout {
    public VBottomNavigationView(Context context) {
        super(context);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private PopupMotionConfig mVNavLiquidConfig;
    private int mNightMode;
    private int mItemSelected;
    private boolean mGlassEffectHiddenForFusion;
    private boolean mFollowSystemColor;
    private int mFabInlineWidth;
    private boolean mDividerLineVisibility;
    private float mDividerLineAlpha;
    private float mBarDragMaxOffsetDp;
    public int Platform;
    public static boolean isBlurEnabled;
    public Context themeContext;

    public Object A2(int value, String text, int value2, int value3, Drawable drawable, Drawable drawable2) {
        return null;
    }

    public Object B2(int value, String text, int value2, int value3, Object object) {
        return null;
    }

    public int D1(Object object) {
        return 0;
    }

    public int E1(Object object) {
        return 0;
    }

    public Object G(int value) {
        return null;
    }

    public Object I() {
        return null;
    }

    public Object I1() {
        return null;
    }

    public Object J1() {
        return null;
    }

    public Object L1() {
        return null;
    }

    public Object Q0(boolean flag) {
        return null;
    }

    public Object R0(String text, Object object, Object object2, Object object3) {
        return null;
    }

    public Object S0(String text, String text2, int value, int value2, Drawable drawable, Drawable drawable2) {
        return null;
    }

    public void applyItemStyle(Context context) {
    }

    public Object getActualTranslationX() {
        return null;
    }

    public Object getCurrentSelectedItem() {
        return null;
    }

    public LiquidDelegate getLiquidDelegate() {
        return null;
    }

    public View getMenuLayout() {
        return null;
    }

    public int getNavigationBottomPadding() {
        return 0;
    }

    public ResponsiveState getResponsiveState() {
        return null;
    }

    public float getRomVersion() {
        return 0f;
    }

    public float getRomversion() {
        return 0f;
    }

    public Object getmPropertyMap() {
        return null;
    }

    public boolean isCompatMode() {
        return false;
    }

    public boolean isFloatingStyle() {
        return false;
    }

    public boolean isFusionBackgroundActive() {
        return false;
    }

    public boolean isGlassEffectEnabled() {
        return false;
    }

    public void setBarDragMaxOffsetDp(float value) {
        this.mBarDragMaxOffsetDp = value;
    }

    public void setCustomItemTextColor(ColorStateList colors, boolean flag, boolean flag2) {
    }

    public void setDividerLineAlpha(float value) {
        this.mDividerLineAlpha = value;
    }

    public void setDividerLineVisibility(boolean flag) {
        this.mDividerLineVisibility = flag;
    }

    public void setFabInlineWidth(int value) {
        this.mFabInlineWidth = value;
    }

    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }

    public void setGlassEffectHiddenForFusion(boolean flag) {
        this.mGlassEffectHiddenForFusion = flag;
    }

    public void setItemSelected(int value) {
        this.mItemSelected = value;
    }

    public void setItemSelected(int value, boolean flag) {
    }

    public void setNightMode(int value) {
        this.mNightMode = value;
    }

    public void setVNavLiquidConfig(PopupMotionConfig popupMotionConfig) {
        this.mVNavLiquidConfig = popupMotionConfig;
    }

    public ColorStateList y1(int value, int value2) {
        return null;
    }
}
