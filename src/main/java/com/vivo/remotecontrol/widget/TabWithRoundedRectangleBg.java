/*
 * Builds a vertical, centred title and subtitle pair in code and backs it with one
 * GradientDrawable whose corner radius is twice the 8 dp padding and whose fill updateBackground
 * switches. The subtitle takes no space until it has text. The view does not track its own
 * selection, so the owner calls updateBackground whenever the current tab changes.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.remotecontrol.R;

/**
 * Tab indicator of the photo and media pages: a title with an optional subtitle under it, on a
 * rounded rectangle that is filled while the tab is the current one.
 */
public class TabWithRoundedRectangleBg extends LinearLayout {
    public final TextView titleView;
    public final TextView subtitleView;
    public final GradientDrawable background = new GradientDrawable();

    public TabWithRoundedRectangleBg(Context context) {
        this(context, null);
    }

    public TabWithRoundedRectangleBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 8 dp in pixels, used in full at the sides and halved at top and bottom; at density 3
        // that is 24 px and 12 px, with a 48 px corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        subtitleView = new TextView(context);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setVisibility(View.GONE);
        addView(titleView);
        addView(subtitleView);
        background.setCornerRadius(padding * 2);
        setBackground(background);
        // Tabs start unfilled.
        updateBackground(false);
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        // Null or empty text hides the subtitle with GONE, so the title stays centred alone.
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void updateBackground(boolean selected) {
        // Colour 0 is fully transparent, so an unselected tab shows no background at all.
        background.setColor(selected ? getContext().getColor(R.color.tab_rounded_rectangle_selected_bg) : 0);
    }
}
