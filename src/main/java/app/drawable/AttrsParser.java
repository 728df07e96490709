/*
 * Builds a list popup lazily. The adapter, click listener and sizes are stored first; show creates
 * the list and frame on first use, works out the height and shows the window under the anchor,
 * which is held by a weak reference. A show while the popup is already showing only updates its
 * position and size. dismiss throws the content away, so the next show rebuilds it. Width and
 * height accept WRAP_CONTENT and MATCH_PARENT as well as pixel sizes, and the background's padding
 * is added to both.
 */
package app.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.torviria.layout.VDesignFrameLayout;
import com.torviria.widget.popup.base.VBaseListView;

import java.lang.ref.WeakReference;

import app.listpopup.ListPopupWindowCore;
import app.popup.PopupParams;

/**
 * A list shown in a PopupWindow below (or above) an anchor view: the base of the list popups.
 * The list is a VBaseListView inside a VDesignFrameLayout; the window is sized to the content
 * width and the height that is set, or to the measured items when the height is WRAP_CONTENT.
 */
public class AttrsParser {
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    public final Context popupContext;
    public final PopupWindow popup;
    public ListAdapter adapter;
    public VBaseListView listView;
    public VDesignFrameLayout rootLayout;
    public WeakReference<View> anchorRef;
    public int horizontalOffset;
    public int verticalOffset;
    /**
     * WRAP_CONTENT goes straight to the window as a width; show turns MATCH_PARENT into the
     * anchor's width.
     */
    public int popupWidth = WRAP_CONTENT;
    public int popupHeight = WRAP_CONTENT;
    /**
     * Any value of 0 or less means the rows are measured one by one.
     */
    public int itemHeight = -1;
    public boolean modal;
    public boolean dimEnabled;
    /**
     * Used only when dimming is on, as the window's dim amount from 0 to 1.
     */
    public float dimAmount = 0.3f;
    public AdapterView.OnItemClickListener itemClickListener;
    public final Rect backgroundPadding = new Rect();

    public AttrsParser(Context context) {
        this(context, null, android.R.attr.listPopupWindowStyle, 0);
    }

    public AttrsParser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.popupContext = context;
        // The attribute array is read by index, so index 0 is the horizontal offset and 1 the
        // vertical; the TypedArray is recycled once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset},
                defStyleAttr, defStyleRes);
        horizontalOffset = a.getDimensionPixelOffset(0, 0);
        verticalOffset = a.getDimensionPixelOffset(1, 0);
        a.recycle();
        popup = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public View getAnchorView() {
        return anchorRef != null ? anchorRef.get() : null;
    }

    public void attachAnchor(View anchor) {
        // Only a weak reference is kept, so the popup does not keep the anchor's view tree alive;
        // once the anchor is collected, show returns without doing anything.
        anchorRef = anchor != null ? new WeakReference<>(anchor) : null;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // There is no list before the first show; ensureContent applies the stored adapter when it
        // builds one.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public VBaseListView getListView() {
        return listView;
    }

    public VDesignFrameLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * The root view of the shown popup window, or null while it is not shown.
     */
    public View getPopupRootView() {
        View content = popup.getContentView();
        // Returns the window's root rather than the frame layout; applyDim edits this root's
        // layout params.
        return content != null && popup.isShowing() ? content.getRootView() : null;
    }

    /**
     * This list popup is not built on a menu core popup, so it has none to return.
     */
    public ListPopupWindowCore getConfig() {
        return null;
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    public int getPopupHeight() {
        return popupHeight;
    }

    public void setHeight(int height) {
        popupHeight = height;
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    /**
     * Sets the width from the content width, adding the background's horizontal padding.
     */
    public void setContentWidth(int width) {
        Drawable background = popup.getBackground();
        if (background != null) {
            // The padding is read from the background at call time, so the background must be set
            // first. With padding 8 left and 8 right, width 200 gives 216.
            background.getPadding(backgroundPadding);
            popupWidth = backgroundPadding.left + backgroundPadding.right + width;
        } else {
            popupWidth = width;
        }
    }

    /**
     * A fixed row height used to size a WRAP_CONTENT popup without measuring each row.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setBackgroundDrawable(Drawable background) {
        popup.setBackgroundDrawable(background);
    }

    public Drawable getBackground() {
        return popup.getBackground();
    }

    public void setAnimationStyle(int animationStyle) {
        popup.setAnimationStyle(animationStyle);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    public void setDimEnabled(boolean enabled) {
        dimEnabled = enabled;
    }

    public boolean isDimEnabled() {
        return dimEnabled;
    }

    public void setInputMethodMode(int mode) {
        popup.setInputMethodMode(mode);
    }

    /**
     * A modal popup takes focus, so touches outside it and the back key dismiss it.
     */
    public void setModal(boolean modal) {
        this.modal = modal;
        // The flag also changes what ensureContent builds, since the list is created with the
        // opposite of this flag; this takes effect when the list is rebuilt after a dismiss.
        popup.setFocusable(modal);
    }

    public boolean isModal() {
        return modal;
    }

    /**
     * Whether a touch outside the popup dismisses it.
     */
    public void setOutsideTouchDismissEnabled(boolean enabled) {
        popup.setOutsideTouchable(enabled);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        View anchor = getAnchorView();
        if (anchor == null) {
            return;
        }
        ensureContent();
        // The height is worked out on every show, so adapter changes are picked up; a fixed height
        // is used as given.
        int height = popupHeight == WRAP_CONTENT ? measureContentHeight(anchor) : popupHeight;
        popup.setWidth(popupWidth == MATCH_PARENT ? anchor.getWidth() : popupWidth);
        popup.setHeight(height);
        // When the popup is already showing, position and size are updated in place and dimming is
        // not applied again.
        if (popup.isShowing()) {
            popup.update(anchor, horizontalOffset, verticalOffset, popup.getWidth(), height);
            return;
        }
        popup.setClippingEnabled(true);
        popup.showAsDropDown(anchor, horizontalOffset, verticalOffset, Gravity.NO_GRAVITY);
        // Dimming needs the window to exist, so it runs after showAsDropDown.
        applyDim();
    }

    /**
     * A dismiss asked for by the user or a transition; this popup dismisses at once.
     */
    public void requestDismiss() {
        dismiss();
    }

    /**
     * The view set as the popup window's content, or null before the first show.
     */
    public View getContentView() {
        return popup.getContentView();
    }

    /**
     * The parameters this popup hands to a transition; the type carries none yet.
     */
    public PopupParams getPopupParams() {
        return new PopupParams();
    }

    public void dismiss() {
        popup.dismiss();
        // Clearing the content and both view fields makes the next show build a new list and frame
        // with the current adapter, listener and modal flag.
        popup.setContentView(null);
        listView = null;
        rootLayout = null;
    }

    public final void ensureContent() {
        if (listView != null) {
            return;
        }
        listView = new VBaseListView(popupContext, !modal);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        rootLayout = new VDesignFrameLayout(popupContext);
        rootLayout.addView(listView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        popup.setContentView(rootLayout);
    }

    /**
     * The rows' total height plus the background's vertical padding, capped by the space below
     * the anchor or above it, whichever is larger.
     */
    public final int measureContentHeight(View anchor) {
        Drawable background = popup.getBackground();
        int padding = 0;
        if (background != null) {
            background.getPadding(backgroundPadding);
            padding = backgroundPadding.top + backgroundPadding.bottom;
        }
        int available = popup.getMaxAvailableHeight(anchor, verticalOffset);
        int total = 0;
        if (adapter != null) {
            int count = adapter.getCount();
            // A positive fixed row height skips measuring: 5 rows of 48 with 16 of padding give
            // 256, and with 200 available the result is 200.
            if (itemHeight > 0) {
                total = itemHeight * count;
            } else {
                // Rows are measured against the set width when it is a positive pixel value;
                // WRAP_CONTENT and MATCH_PARENT are negative and fall back to the anchor's width.
                int contentWidth = popupWidth > 0 ? popupWidth - padding : anchor.getWidth();
                int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(contentWidth, 0), View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                View row = null;
                // Measuring stops once the total reaches the available space, so a long adapter
                // only creates the rows that can fit.
                for (int i = 0; i < count && total < available; i++) {
                    // Each row is a fresh view from the adapter, with no recycled view passed in;
                    // a row without layout params gets MATCH_PARENT by WRAP_CONTENT.
                    row = adapter.getView(i, null, listView);
                    if (row.getLayoutParams() == null) {
                        row.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                    }
                    row.measure(widthSpec, heightSpec);
                    total += row.getMeasuredHeight();
                }
            }
        }
        // With no adapter the height is just the padding, still capped by the available space.
        return Math.min(total + padding, available);
    }

    /**
     * Dims what is behind the shown popup window when dimming is on.
     */
    public final void applyDim() {
        if (!dimEnabled || popup.getContentView() == null) {
            return;
        }
        View root = popup.getContentView().getRootView();
        // Only a root whose params are window params can be updated through the window manager;
        // any other root is left as it is.
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        // The dim flag is added to the existing flags, and updateViewLayout pushes the new params
        // to the shown window.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = dimAmount;
        WindowManager windowManager = (WindowManager) popupContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(root, params);
    }
}
