/*
 * Builds a dialog whose whole view tree is made in code by the constructor: a vertical card
 * holding a title, a scroll view, and a row of negative, neutral and positive buttons. The scroll
 * view's body holds the message and then any custom views. Title, message and buttons start
 * hidden, and setTitle, setMessage and setButton show them when given text. show calls applyLayout
 * first, so the button row is hidden when no button is visible.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.widget.button.VButton;

/**
 * The base dialog of the dialog package: a rounded card with a title, a scrolling body (message,
 * custom content) and a row of up to three buttons (negative, neutral, positive).
 */
public class OriginDialog extends Dialog {
    private final LinearLayout mDialogLayout;
    private final TextView mTitleView;
    private final VCustomScrollView mScrollView;
    private final LinearLayout mBody;
    private final VDialogContentMessageTextView mMessageView;
    private final LinearLayout mButtonBar;
    private final VButton mPositiveButton;
    private final VButton mNegativeButton;
    private final VButton mNeutralButton;
    private boolean mSystemThemeEnabled = true;

    public OriginDialog(Context context) {
        this(context, 0);
    }

    public OriginDialog(Context context, int themeResId) {
        super(context, themeResId);
        Context c = getContext();
        float density = c.getResources().getDisplayMetrics().density;
        // 24 dp in pixels: with density 2.0 that is 48 px on the left, top and right, and half of
        // it, 24 px, at the bottom above nothing but the button row.
        int pad = Math.round(24 * density);
        mDialogLayout = new com.torviria.widget.sheet.VCustomRoundRectLayout(c);
        mDialogLayout.setOrientation(LinearLayout.VERTICAL);
        mDialogLayout.setPadding(pad, pad, pad, pad / 2);
        CircleShapeDrawable card = new CircleShapeDrawable(16 * density, Color.WHITE);
        mDialogLayout.setBackground(card);
        // 280 dp, which is 560 px at density 2.0.
        mDialogLayout.setMinimumWidth(Math.round(280 * density));
        mTitleView = new TextView(c);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleView.setVisibility(View.GONE);
        mDialogLayout.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mScrollView = new VCustomScrollView(c);
        mBody = new LinearLayout(c);
        mBody.setOrientation(LinearLayout.VERTICAL);
        mMessageView = new VDialogContentMessageTextView(c);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setTextColor(Color.DKGRAY);
        mMessageView.setPadding(0, pad / 2, 0, pad / 2);
        mMessageView.setVisibility(View.GONE);
        mBody.addView(mMessageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mScrollView.addView(mBody, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scroll view the height left after the title and button
        // row, so a tall body scrolls while the buttons stay in view.
        mDialogLayout.addView(mScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mButtonBar = new LinearLayout(c);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        // Creation order is placement order: negative, neutral, then positive from left to right.
        mNegativeButton = newButton(c, DialogInterface.BUTTON_NEGATIVE);
        mNeutralButton = newButton(c, DialogInterface.BUTTON_NEUTRAL);
        mPositiveButton = newButton(c, DialogInterface.BUTTON_POSITIVE);
        mDialogLayout.addView(mButtonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mDialogLayout);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the card's own background visible around
            // the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private VButton newButton(Context context, int which) {
        VButton button = new VButton(context);
        // The positive button gets its own text colour, and the other two are black.
        button.setTextColor(which == DialogInterface.BUTTON_POSITIVE ? 0xFF456FFF : Color.BLACK);
        button.setVisibility(View.GONE);
        // Width 0 and weight 1 make the visible buttons share the row equally (for example, two
        // visible buttons take half each), while gone buttons take no space.
        mButtonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /** The button for DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    public VButton getButton(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return mPositiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return mNegativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return mNeutralButton;
            default:
                return null;
        }
    }

    /** Shows a button with its text; a click calls the listener with this dialog, then dismisses it. */
    public void setButton(final int which, CharSequence text, final DialogInterface.OnClickListener listener) {
        VButton button = getButton(which);
        if (button == null) {
            return;
        }
        // A null text hides the button, but an empty text shows an empty one. Each call replaces
        // the click listener, and the listener runs before any dismiss.
        button.setText(text);
        button.setVisibility(text != null ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(OriginDialog.this, which);
            }
            // A plain OriginDialog always dismisses after a click; a VDialog dismisses only while
            // isDismissOnButton returns true.
            if (!(OriginDialog.this instanceof VDialog) || ((VDialog) OriginDialog.this).isDismissOnButton()) {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle also sets the window title; the visible title view shows only for
        // non-empty text, so null and empty text both hide it.
        super.setTitle(title);
        mTitleView.setText(title);
        mTitleView.setVisibility(title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(message != null && message.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Adds a custom view under the message. */
    public void setCustomView(View view) {
        if (view == null) {
            return;
        }
        // A view can have only one parent, so addView would throw for a view still attached
        // elsewhere, such as a custom view reused by a second create; it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Appended below the message and any earlier views, so the order of calls is the order on
        // screen.
        mBody.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getBody() {
        return mBody;
    }

    public View getDialogLayout() {
        return mDialogLayout;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public VDialogContentMessageTextView getMessageView() {
        return mMessageView;
    }

    public VCustomScrollView getScrollView() {
        return mScrollView;
    }

    /** Lays the buttons out again after their texts or visibility changed. */
    public void applyLayout() {
        // Hides the whole row when no button is visible, so an empty row takes no space. setButton
        // does not call this, so after show it must be called again for the row to follow button
        // changes.
        mButtonBar.setVisibility(mPositiveButton.getVisibility() == View.VISIBLE || mNegativeButton.getVisibility() == View.VISIBLE
                || mNeutralButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mDialogLayout.requestLayout();
    }

    public void setSystemThemeEnabled(boolean enabled) {
        mSystemThemeEnabled = enabled;
    }

    public boolean isSystemThemeEnabled() {
        return mSystemThemeEnabled;
    }

    @Override
    public void show() {
        // Runs before super.show so that the first layout already has the right button row.
        applyLayout();
        super.show();
    }
}
