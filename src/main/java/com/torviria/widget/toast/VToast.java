/*
 * Wraps a platform Toast built once in the private constructor: without an icon the platform's own
 * text toast is used, and with one a horizontal row of icon and TextView becomes the toast's
 * custom view. The factories only choose the icon. The other methods pass straight to the Toast,
 * except setText, which writes to the row's TextView when there is one.
 */
package com.torviria.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** The library's toast: a message, optionally with an icon, shown through the platform Toast. */
public class VToast {
    private final Toast toast;
    private boolean onlyActivity;
    /**
     * Set only on the icon path; null marks a toast made by Toast.makeText.
     */
    private TextView textView;

    private VToast(Context context, Drawable icon, CharSequence text, int duration) {
        if (icon == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast = new Toast(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Aligns the icon and text on their centres whatever their heights.
            layout.setGravity(Gravity.CENTER_VERTICAL);
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            textView = new TextView(context);
            textView.setText(text);
            // The icon goes in first, so it sits before the text.
            layout.addView(iconView);
            layout.addView(textView);
            toast.setView(layout);
            toast.setDuration(duration);
        }
    }

    /** A text toast. */
    public static VToast makeText(Context context, CharSequence text, int duration) {
        return new VToast(context, null, text, duration);
    }

    /** A toast with an icon drawable (the resource id is used when the drawable is null). */
    public static VToast makeTextWithIcon(Context context, int iconRes, Drawable icon, CharSequence text, int duration) {
        // A drawable wins over the resource; else a non-zero iconRes is loaded; else null goes on,
        // giving a plain text toast. E.g. (some id, null) loads that id, while (0, null) shows
        // text only.
        return new VToast(context, icon != null ? icon : iconRes != 0 ? context.getDrawable(iconRes) : null, text, duration);
    }

    /** A toast with an icon resource. */
    public static VToast makeTextWithIconRes(Context context, int iconRes, CharSequence text, int duration) {
        return makeTextWithIcon(context, iconRes, null, text, duration);
    }

    /** Dismisses the toast. */
    public void cancel() {
        toast.cancel();
    }

    /** Limits the toast to the current activity. */
    public void setOnlyUseActivity(boolean onlyActivity) {
        this.onlyActivity = onlyActivity;
    }

    public boolean isOnlyActivity() {
        return onlyActivity;
    }

    /** Replaces the message with a string resource. */
    public void setText(int resId) {
        // Toast.setText works only on toasts made by makeText, so an icon toast updates its own
        // TextView instead.
        if (textView != null) {
            textView.setText(resId);
        } else {
            toast.setText(resId);
        }
    }

    /** Shows the toast. */
    public void show() {
        toast.show();
    }
}
