/*
 * Keeps a checked flag that is mirrored into the view's selected state, so selector resources
 * react to it, and swaps between the two selection icons while default drawables are on.
 * setChecked is the one path that updates the flag, the selected state and the image;
 * updateChecked skips it when nothing changes, so no fade replays.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.remotecontrol.R;

/**
 * The selection mark of a list row: checked or not. With the default drawables it shows the
 * selected and unselected icons itself; otherwise the caller sets the image and the view only
 * keeps the state (as its selected state).
 */
public class SelectorImageView extends AppCompatImageView {
    /**
     * Starts false, but no icon is set by the constructors; one appears only after setChecked or
     * setUseDefaultDrawable runs.
     */
    public boolean checked = false;
    public boolean useDefaultDrawable = true;

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turning defaults off leaves whatever image is showing; turning them on applies the matching
     * icon at once.
     */
    public void setUseDefaultDrawable(boolean useDefaultDrawable) {
        this.useDefaultDrawable = useDefaultDrawable;
        refreshDrawable();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * With animate the new state fades in.
     */
    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        setSelected(checked);
        refreshDrawable();
        if (animate) {
            // Alpha is reset to 0 first, so the 150 ms fade always starts from invisible, even if
            // a previous fade was still running.
            setAlpha(0.0F);
            animate().alpha(1.0F).setDuration(150L).start();
        }
    }

    /**
     * Changes the state only when it differs from the current one.
     */
    public void updateChecked(boolean checked, boolean animate) {
        if (this.checked != checked) {
            setChecked(checked, animate);
        }
    }

    /**
     * With defaults off this does nothing, so an image the caller set is never overwritten.
     */
    public final void refreshDrawable() {
        if (useDefaultDrawable) {
            setImageResource(checked ? R.drawable.btn_icon_selected : R.drawable.btn_icon_selected_not);
        }
    }
}
