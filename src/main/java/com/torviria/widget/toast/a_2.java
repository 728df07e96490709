package com.torviria.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** The library's toast: a message, optionally with an icon, shown through the platform Toast. */
public class a_2 {
    private final Toast toast;
    private boolean onlyActivity;
    private TextView textView;

    private a_2(Context context, Drawable icon, CharSequence text, int duration) {
        if (icon == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast = new Toast(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            textView = new TextView(context);
            textView.setText(text);
            layout.addView(iconView);
            layout.addView(textView);
            toast.setView(layout);
            toast.setDuration(duration);
        }
    }

    /** A text toast. */
    public static a_2 l(Context context, CharSequence text, int duration) {
        return new a_2(context, null, text, duration);
    }

    /** A toast with an icon drawable (the resource id is used when the drawable is null). */
    public static a_2 i(Context context, int iconRes, Drawable icon, CharSequence text, int duration) {
        return new a_2(context, icon != null ? icon : iconRes != 0 ? context.getDrawable(iconRes) : null, text, duration);
    }

    /** A toast with an icon resource. */
    public static a_2 k(Context context, int iconRes, CharSequence text, int duration) {
        return i(context, iconRes, null, text, duration);
    }

    /** Dismisses the toast. */
    public void b() {
        toast.cancel();
    }

    /** Limits the toast to the current activity. */
    public void p(boolean onlyActivity) {
        this.onlyActivity = onlyActivity;
    }

    public boolean isOnlyActivity() {
        return onlyActivity;
    }

    /** Replaces the message with a string resource. */
    public void q(int resId) {
        if (textView != null) {
            textView.setText(resId);
        } else {
            toast.setText(resId);
        }
    }

    /** Shows the toast. */
    public void t() {
        toast.show();
    }
}
