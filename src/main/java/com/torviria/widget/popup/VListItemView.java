/*
 * List item row for the popup that picks its theme by region, lowers the list's selection
 * highlight so it starts below a visible divider, and reports configuration changes as delayed
 * messages to a handler set from outside. The divider is found once inflation finishes. The
 * handler stays null until setHandler is called, and while it is null, sending a message does
 * nothing.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ViewUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {
    public Handler handler;
    public View itemDivider;
    public VListItemView(Context context) {
        this(context, null);
    }

    public VListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The context is wrapped before it reaches the superclass, so attributes resolve against
        // the chosen item style.
        super(wrapContext(context), attrs, defStyleAttr, defStyleRes);
        ViewUtils.setComponentVersion(this, "7.0.1.17");
    }

    /**
     * Uses the common item style unless AiosUtils reports an overseas context, and returns a new
     * theme wrapper on every call.
     */
    public static Context wrapContext(Context context) {
        int style = R.style.VListPopupWindowItemStyleCommon;
        if (AiosUtils.isOverseas(context)) {
            style = R.style.VListPopupWindowItemStyleOverSeas_Vos7_0;
        }
        return new ContextThemeWrapper(context, style);
    }

    @Override
    public void adjustListItemSelectionBounds(Rect bounds) {
        // The list calls this when it sizes the selector, and only a visible divider moves the top
        // edge down. For example, a divider of height 1 with margins 4 and 4 moves the top down by
        // 9 pixels.
        if (itemDivider != null && itemDivider.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) itemDivider.getLayoutParams();
            bounds.top += itemDivider.getHeight() + dividerLayoutParams.topMargin + dividerLayoutParams.bottomMargin;
        }
    }

    public void sendDelayedMessage(int message, boolean cancelPrevious, long duration) {
        // The field is read once, so the null check and the later calls use the same handler.
        final Handler handler = this.handler;
        if (handler == null) return;
        final Message msg = handler.obtainMessage(message);
        // Removing by code drops every pending message with that code, so repeated calls collapse
        // into one delivery after the last delay.
        if (cancelPrevious) {
            // cancel previous message
            handler.removeMessages(msg.what);
        }
        handler.sendMessageDelayed(msg, duration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Posts message code 100 after 100 ms and replaces any that is still pending, so a burst
        // of configuration changes produces a single message.
        sendDelayedMessage(100, true, 100);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This is null if the inflated layout has no item_divider, and then the selection bounds
        // stay unchanged.
        itemDivider = findViewById(R.id.item_divider);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
