/*
 * A ProgressBar that keeps style values (track thickness, indicator size, night mode and two
 * colour flags) through plain setters. It also exposes the drawable shown now and can colour its
 * progress, track and secondary progress by tinting. Of these, only the tinting changes what the
 * bar draws.
 */
package com.torviria.widget.components.progress;

import android.graphics.drawable.Drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The library's progress bar. */
public class VProgressBar extends ProgressBar {
    public VProgressBar(Context context) {
        super(context);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int mTrackThickness;
    private int mNightMode;
    private int mIndicatorSize;
    private boolean mFollowSystemColor;
    private boolean mAdaptNightMode;
    /** The drawable the bar shows now (the indeterminate one while indeterminate). */
    public Drawable getDrawable() {
        return getCurrentDrawable();
    }

    public void setAdaptNightMode(boolean flag) {
        this.mAdaptNightMode = flag;
    }

    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }

    public void setIndicatorSize(int value) {
        this.mIndicatorSize = value;
    }

    public void setLoadingColor(int value, int value2) {
    }

    public void setNightMode(int value) {
        this.mNightMode = value;
    }

    /** Colours the progress, its track and the secondary progress. */
    public void setProgressDrawableAlternative(int progressColor, int trackColor, int secondaryColor) {
        // ColorStateList.valueOf gives one colour for every state, so the tint stays the same when
        // the bar is disabled or pressed. Each tint goes to its own layer of the progress
        // drawable, and the three calls don't depend on each other, so their order does not
        // matter.
        setProgressTintList(ColorStateList.valueOf(progressColor));
        setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
        setSecondaryProgressTintList(ColorStateList.valueOf(secondaryColor));
    }

    public void setTrackThickness(int value) {
        this.mTrackThickness = value;
    }
}
