/*
 * Holds the state of one bar action and, once bound, the LinearLayout with an icon and a title
 * that shows it. bind() builds that view on the first call and reuses it on every later call.
 * Every setter calls refresh(), so a shown item picks up a new icon, title or enabled state at
 * once. Before bind, the setters only store their values.
 */
package com.torviria.widget.telrirel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An action item of a TelriRelView: icon, title, id and enabled state, with its view once shown. */
public class TelriRelActionItem {
    private Drawable icon;
    private CharSequence title;
    private final int itemId;
    private boolean enabled = true;
    /**
     * Null until bind() runs; refresh() checks it to tell whether there is a view to update, and
     * iconView and titleView are set in the same step.
     */
    private LinearLayout view;
    private ImageView iconView;
    private TextView titleView;

    public TelriRelActionItem(Drawable icon, CharSequence title, int itemId) {
        this.icon = icon;
        this.title = title;
        this.itemId = itemId;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getItemId() {
        return itemId;
    }

    /** The item's id. */
    public int getId() {
        return itemId;
    }

    /** Enables or disables the item. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        refresh();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Replaces the icon. */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        refresh();
    }

    /** The icon view, once the item is shown in a TelriRelView (null before). */
    public ImageView getIconView() {
        return iconView;
    }

    /** The title view, once the item is shown in a TelriRelView (null before). */
    public TextView getTitleView() {
        return titleView;
    }

    /** Replaces the title. */
    public void setTitle(CharSequence title) {
        this.title = title;
        refresh();
    }

    /** Builds (once) the view that shows this item. */
    LinearLayout bind(Context context) {
        // Built only on the first call; later calls return the same LinearLayout with the same
        // child views, just refreshed.
        if (view == null) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            iconView = new ImageView(context);
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            view.addView(iconView);
            view.addView(titleView);
        }
        refresh();
        return view;
    }

    void refresh() {
        if (view == null) {
            return;
        }
        iconView.setImageDrawable(icon);
        titleView.setText(title);
        view.setEnabled(enabled);
        // A disabled item stays visible at 30% opacity, and setEnabled makes its view report
        // itself as disabled.
        view.setAlpha(enabled ? 1f : 0.3f);
        // The title also serves as the content description, so accessibility services read the
        // same text as the label.
        view.setContentDescription(title);
    }
}
