/*
 * A switch drawn by hand on a CompoundButton: a rounded track with a round thumb at one end. The
 * constructors call initView, which loads sizes and colours from resources and syncs the drawn
 * state. setChecked keeps the int progress at 0 or 1 through updateProgress, whose invalidate
 * leads to onDraw and drawSwitch, which read progress for colours and thumb position. onMeasure
 * sizes the view from the track alone, and a separate listener hears only real changes of the
 * checked state.
 */
package com.torviria.widget.components.switches;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.torviria.widget.components.R;

/** The library's switch. */
public class VMoveBoolButton extends CompoundButton {

    /** Told when the switch changes its checked state. */
    public interface OnBBKCheckedChangeListener {
        void onCheckedChanged(VMoveBoolButton buttonView, boolean checked);
    }

    private OnBBKCheckedChangeListener mOnBBKCheckedChangeListener;

    public void setOnBBKCheckedChangeListener(OnBBKCheckedChangeListener listener) {
        mOnBBKCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Taken before super.setChecked changes the state, so only a real change reaches the
        // listener; updateProgress runs on every call, so the drawing follows the state even when
        // nothing changed.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        updateProgress();
        if (changed && mOnBBKCheckedChangeListener != null) {
            mOnBBKCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }
    public VMoveBoolButton(Context context) {
        super(context);
        // Runs after the superclass constructor has applied any checked attribute, and its
        // updateProgress call brings progress in line with that state.
        initView(context);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
    /**
     * 0 when unchecked and 1 when checked, as written by updateProgress; drawSwitch multiplies the
     * thumb's travel by it, so the thumb sits at one end or the other.
     */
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

    public void drawSwitch(Canvas canvas) {
        // The track, then the thumb at its left (off) or right (on) end; a disabled switch is faded.
        float cy = getHeight() / 2f;
        // The corner radius is half the track height, so the ends are full semicircles, and the
        // same r insets the thumb. Example: bgWidth 100 and bgHeight 40 give r 20, so the thumb
        // centre is at left + 20 when off and at left + 20 + 1 * 60 = left + 80 when on.
        float r = bgHeight / 2f;
        float left = getPaddingLeft();
        mPaint.setColor(progress == 1 ? bgEndColor : bgBeginColor);
        // setAlpha must follow setColor, because setColor also replaces the alpha; 77 out of 255
        // is roughly 30 percent opacity for a disabled switch.
        mPaint.setAlpha(isEnabled() ? 255 : 77);
        canvas.drawRoundRect(left, cy - r, left + bgWidth, cy + r, r, r, mPaint);
        mPaint.setColor(progress == 1 ? thumbEndColor : thumbBeginColor);
        mPaint.setAlpha(isEnabled() ? 255 : 77);
        canvas.drawCircle(left + r + progress * (bgWidth - 2 * r), cy, thumbRadius, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSwitch(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is always padding plus track, so a parent's
        // exact or at-most limit never stretches or shrinks the switch. The thumb is not counted,
        // so a thumb larger than the track relies on the padding for room.
        setMeasuredDimension(getPaddingLeft() + bgWidth + getPaddingRight(), getPaddingTop() + bgHeight + getPaddingBottom());
    }

    public void initView(Context context) {
        viewContext = context;
        // Sizes in pixels from dimension resources; bgWidth and bgHeight fix both the measured
        // size and the track, while thumbRadius sizes only the thumb.
        bgWidth = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_bg_off_width);
        bgHeight = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_bg_off_height);
        thumbRadius = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_thumb_maxR);
        loadDefaultColors();
        updateProgress();
    }

    public void loadDefaultColors() {
        // Colours are read with a null theme, so they come from the resources alone; the begin
        // pair is drawn when unchecked and the end pair when checked.
        bgBeginColor = getResources().getColor(R.color.vigour_switch_bg_begin_color, null);
        bgEndColor = getResources().getColor(R.color.vigour_switch_bg_end_color, null);
        thumbBeginColor = getResources().getColor(R.color.vigour_switch_thumb_begin_color, null);
        thumbEndColor = getResources().getColor(R.color.vigour_switch_thumb_end_color, null);
    }

    public Object onInitFinished() {
        return null;
    }

    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }

    public void setSwitchColors(Object object) {
        this.mSwitchColorsObject = object;
    }

    public void setupColors2() {
    }

    public void updateProgress() {
        // invalidate schedules onDraw, which redraws with the new progress; the thumb jumps to its
        // end with no animation.
        progress = isChecked() ? 1 : 0;
        invalidate();
    }
}
