/*
 * Holds the views of one tip and its index, so code filling in the tip can reach them through
 * getters. Only the close icon, divider, title and index have setters; the other public fields are
 * assigned directly, and any field never assigned stays null.
 */
package app.lorvovio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipsViewHolder {
    public TextView subtitleView;
    public TextView titleView;
    public TextView summaryView;
    public LinearLayout contentLayout;
    public ImageView closeIconView;
    public ImageView iconView;
    public View divider;
    /**
     * Stays 0 until setIndex is called.
     */
    public int index;
    /** The action buttons of a help tip; a text tip has none. */
    public View primaryButton;
    public View secondaryButton;

    public View getPrimaryButton() {
        return primaryButton;
    }

    public View getSecondaryButton() {
        return secondaryButton;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public ImageView getCloseIconView() {
        return closeIconView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public View getDivider() {
        return divider;
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public int getIndex() {
        return index;
    }

    public void setCloseIconView(ImageView closeIconView) {
        this.closeIconView = closeIconView;
    }

    public void setDivider(View divider) {
        this.divider = divider;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
