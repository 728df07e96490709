package com.torviria.widget.button;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A button: its text and icon over a filled, stroked rounded background. */
public class VButton extends FrameLayout {
    public VButton(Context context) {
        super(context);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int mTextColorInt;
    private Object mTextColorObject;
    private ColorStateList mTextColor;
    private String mTextString;
    private Object mTextObject;
    private CharSequence mText;
    private boolean mTabStyle;
    private int mTabLayoutArea;
    private int mStrokeColor;
    private int mNightMode;
    private int mMinWidth;
    private int mMinHeight;
    private int mMaxWidth;
    private int mMaxLines;
    private boolean mMarqueeIsCoverCN;
    private boolean mIsInterceptStateColorComp;
    private int mIndicatorOffsetY;
    private int mIndicatorHeight;
    private int mIndicatorColor;
    private Drawable mIconDrawable;
    private int mIcon;
    private int mFontWeight;
    private boolean mFollowSystemColor;
    private boolean mFollowNightSystemColor;
    private boolean mFollowFillet;
    private boolean mFollowColor;
    private int mFillColor;
    private int mDrawType;
    private Object mCustomIconViewObject;
    private View mCustomIconView;
    private ColorStateList mColors;
    private boolean mAmbientLightLayerEnabled;
    public void applyNormalTextColor() {
    }

    public void applySelectedTextColor() {
    }

    public TextView getButtonTextView() {
        return null;
    }

    public Object getDrawType() {
        return mDrawType;
    }

    public ImageView getIconView() {
        return null;
    }

    public TextView getTextView() {
        return null;
    }

    public Object m(boolean flag) {
        return null;
    }

    public void onTabStateChanged(boolean flag) {
    }

    public Object prepareSelectedState() {
        return null;
    }

    public Object refreshFillColor() {
        return null;
    }

    public void setAmbientLightLayerEnabled(boolean flag) {
        this.mAmbientLightLayerEnabled = flag;
    }

    public void setButtonPaddingTopAndBottom(int value, int value2) {
    }

    public void setButtonStyleColors(int value, int value2, int value3, int value4) {
    }

    public void setColors(ColorStateList colors) {
        this.mColors = colors;
    }

    public void setCustomIconView(Object object) {
        this.mCustomIconViewObject = object;
    }

    public void setCustomIconView(View view) {
        this.mCustomIconView = view;
    }

    public void setDrawType(int value) {
        this.mDrawType = value;
    }

    public void setFillColor(int value) {
        this.mFillColor = value;
    }

    public void setFillet(int value, int value2) {
    }

    public void setFollowColor(boolean flag) {
        this.mFollowColor = flag;
    }

    public void setFollowFillet(boolean flag) {
        this.mFollowFillet = flag;
    }

    public void setFollowNightSystemColor(boolean flag) {
        this.mFollowNightSystemColor = flag;
    }

    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }

    public void setFontWeight(int value) {
        this.mFontWeight = value;
    }

    public void setIcon(int value) {
        this.mIcon = value;
    }

    public void setIcon(Drawable drawable) {
        this.mIconDrawable = drawable;
    }

    public void setIndicatorColor(int value) {
        this.mIndicatorColor = value;
    }

    public void setIndicatorHeight(int value) {
        this.mIndicatorHeight = value;
    }

    public void setIndicatorOffsetY(int value) {
        this.mIndicatorOffsetY = value;
    }

    public void setIsInterceptStateColorComp(boolean flag) {
        this.mIsInterceptStateColorComp = flag;
    }

    public void setMarquee() {
    }

    public void setMarqueeIsCoverCN(boolean flag) {
        this.mMarqueeIsCoverCN = flag;
    }

    public void setMaxLines(int value) {
        this.mMaxLines = value;
    }

    public void setMaxWidth(int value) {
        this.mMaxWidth = value;
    }

    public void setMinHeight(int value) {
        this.mMinHeight = value;
    }

    public void setMinWidth(int value) {
        this.mMinWidth = value;
    }

    public void setNightMode(int value) {
        this.mNightMode = value;
    }

    public void setSize(float value, float value2) {
    }

    public void setStateButtonColor(int value, int value2, int value3, int value4) {
    }

    public void setStrokeColor(int value) {
        this.mStrokeColor = value;
    }

    public void setTabLayoutArea(int value) {
        this.mTabLayoutArea = value;
    }

    public void setTabStyle(boolean flag) {
        this.mTabStyle = flag;
    }

    public void setText(Object object) {
        this.mTextObject = object;
    }

    public void setText(CharSequence text) {
        this.mText = text;
    }

    public void setText(String text) {
        this.mTextString = text;
    }

    public int setTextColor(Object object) {
        this.mTextColorObject = object;
        return 0;
    }

    public int setTextColor(ColorStateList colors) {
        this.mTextColor = colors;
        return 0;
    }

    public int setTextColor(int value) {
        this.mTextColorInt = value;
        return 0;
    }

    public void setTextSize(int value, float value2) {
    }

    public void setTextSize(int value, int value2) {
    }
}
