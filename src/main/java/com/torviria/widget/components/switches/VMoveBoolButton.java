package com.torviria.widget.components.switches;

import android.content.res.ColorStateList;
import android.graphics.Canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** The library's switch. */
public class VMoveBoolButton extends CompoundButton {

    /** Told when the switch changes its checked state. */
    public interface n_2 {
        void b(VMoveBoolButton buttonView, boolean checked);
    }

    private n_2 mOnBBKCheckedChangeListener;

    public void setOnBBKCheckedChangeListener(n_2 listener) {
        mOnBBKCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && mOnBBKCheckedChangeListener != null) {
            mOnBBKCheckedChangeListener.b(this, checked);
        }
    }
    public VMoveBoolButton(Context context) {
        super(context);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Object mSwitchColorsObject;
    private ColorStateList[] mSwitchColors;
    private boolean mFollowSystemColor;
    public int animDuration;
    public int bgBeginColor;
    public int bgBeginColorList;
    public int bgEndColor;
    public int bgEndColorList;
    public int bgHeight;
    public int bgOffHeight;
    public int bgOffLineWidth;
    public int bgWidth;
    public int bottomPadding;
    public int checked;
    public int clampedProgress;
    public int colorCustomizable;
    public int density;
    public int interpolator;
    public int isRtl;
    public int leftPadding;
    public int paint;
    public int progress;
    public int rightPadding;
    public int ringBeginColor;
    public int ringBeginColorList;
    public int ringColor;
    public int ringEndColor;
    public int ringEndColorList;
    public int ringLineWidth;
    public int switchDrawable;
    public int switchStyle;
    public int themeBgBeginColor;
    public int themeBgEndColor;
    public int themeRingBeginColor;
    public int themeRingEndColor;
    public int themeThumbBeginColor;
    public int themeThumbEndColor;
    public int thumbBeginColor;
    public int thumbBeginColorList;
    public int thumbColor;
    public int thumbEndColor;
    public int thumbEndColorList;
    public int thumbRadius;
    public int thumbRadiusBegin;
    public int thumbRadiusEnd;
    public int topPadding;
    public int touchSlop;
    public int updateOnMeasure;
    public int useDefaultColor;
    public Context viewContext;

    public Object blendColor(int value, int value2, int value3) {
        return null;
    }

    public void drawSwitch(Canvas canvas) {
    }

    public void initView(Context context) {
    }

    public void loadDefaultColors() {
    }

    public Object onInitFinished() {
        return null;
    }

    public Object refreshColors() {
        return null;
    }

    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }

    public void setImageState(int[] values, boolean flag) {
    }

    public void setMyDynamicColor() {
    }

    public void setMyDynamicColorNightMode() {
    }

    public void setSwitchColors(Object object) {
        this.mSwitchColorsObject = object;
    }

    public void setSwitchColors(ColorStateList colors, ColorStateList colors2, ColorStateList colors3, ColorStateList colors4, ColorStateList colors5, ColorStateList colors6) {
    }

    public void setViewDefaultColor() {
    }

    public void setupColors2() {
    }

    public void updateProgress() {
    }
}
