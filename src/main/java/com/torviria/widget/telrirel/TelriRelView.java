package com.torviria.widget.telrirel;

import grid.ResponsiveState;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A floating bar of action items. */
public class TelriRelView extends FrameLayout {
    public TelriRelView(Context context) {
        super(context);
    }

    public TelriRelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelriRelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TelriRelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private float mTelriRelViewBlureAlpha;
    private int mTalraLinType;
    private boolean mShowPopItemIcon;
    private int mMenuSelectedChoiceMode;
    private int mItemLayoutUIMode;
    private boolean mFitSystemBarHeight;
    private float mBlurAlpha;
    private List mActionGroups;
    public int Platform;
    public boolean e;

    public Object D1(float value, float value2) {
        return null;
    }

    public Object H0() {
        return null;
    }

    public boolean T0() {
        return false;
    }

    public Object V0() {
        return null;
    }

    public Object Y0() {
        return null;
    }

    public Object getGlassTransitionTarget() {
        return null;
    }

    public ResponsiveState getResponsiveState() {
        return null;
    }

    public float getRomVersion() {
        return 0f;
    }

    public Object getTalraLinType() {
        return mTalraLinType;
    }

    public boolean isBlurSuccess() {
        return false;
    }

    public Object l1() {
        return null;
    }

    public void setActionGroups(List list) {
        this.mActionGroups = list;
    }

    public void setBlurAlpha(float value) {
        this.mBlurAlpha = value;
    }

    public void setBlurAlphaAndEnable(float value, float value2) {
    }

    public void setFitSystemBarHeight(boolean flag) {
        this.mFitSystemBarHeight = flag;
    }

    public void setItemLayoutUIMode(int value) {
        this.mItemLayoutUIMode = value;
    }

    public void setMenuSelectedChoiceMode(int value) {
        this.mMenuSelectedChoiceMode = value;
    }

    public void setShowPopItemIcon(boolean flag) {
        this.mShowPopItemIcon = flag;
    }

    public void setTalraLinType(int value) {
        this.mTalraLinType = value;
    }

    public void setTelriRelViewBlureAlpha(float value) {
        this.mTelriRelViewBlureAlpha = value;
    }

    public Object x1(List list) {
        return null;
    }
}
