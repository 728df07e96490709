/*
 * Hosts expanded action views. Loading one hides every other visible child and records it in
 * mHiddenViews; removing it brings exactly those children back and empties the list. The menu
 * layout is created on first request and added at the end. getTitleSubtitleWidthSpace measures the
 * title and subtitle from whichever TextView children currently show them. The font-scale and size
 * fields are only stored by their setters here.
 */
package androidx.appcompat.widget;

import android.view.View;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;

import android.content.Context;

import com.torviria.widget.toolbar.VToolbar;

import grid.ResponsiveState;

/**
 * The toolbar inside a VToolbar: an AppCompat Toolbar (this package reaches its internals) that
 * knows the VToolbar holding it.
 */
public class VToolbarInternal extends Toolbar implements androidx.appcompat.widget.view.menu.IActionViewContainer {
    /**
     * The VToolbar owning this one: canUseLandStyle asks it, and the menu layout is created with
     * it.
     */
    private final VToolbar mVToolbar;
    public ResponsiveState mResponsiveState;

    public VToolbarInternal(Context context, VToolbar vToolbar) {
        super(context);
        this.mVToolbar = vToolbar;
    }

    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    /** The text view showing the subtitle, or null while none is set. */
    public android.widget.TextView getSubtitleView() {
        return getSubtitleTextView();
    }

    /**
     * Only the array reference is kept; later changes by the caller are seen here.
     */
    private int[] mMultiNavButtonViewExpandCollapseSize;
    private int mFontScaleLevel_TitleView;
    private int mFontScaleLevel_SubTitleView;
    public int Platform;

    public boolean canUseLandStyle() {
        // False when no VToolbar was given.
        return mVToolbar != null && mVToolbar.canUseLandStyle();
    }

    /**
     * Filled by loadExpandedActionView and emptied by removeExpandedActionView. Children that were
     * already GONE are never added, so they stay hidden after removal.
     */
    private final java.util.List<View> mHiddenViews = new java.util.ArrayList<>();
    private View mMenuGroupActionView;

    public View getMenuGroupActionView() {
        return mMenuGroupActionView;
    }

    /** An action view expanded in the toolbar takes its place: the other children are hidden. */
    @Override
    public void loadMenuItemExpandedActionView(androidx.appcompat.widget.view.VMenuItemImpl vMenuItem) {
        loadExpandedActionView(vMenuItem.getActionView());
    }

    @Override
    public void removeMenuItemExpandedActionView(androidx.appcompat.widget.view.VMenuItemImpl vMenuItem) {
        removeExpandedActionView(vMenuItem.getActionView());
    }

    @Override
    public void loadMenuGroupExpandedActionView(View actionView) {
        // Stored before loading, so getMenuGroupActionView returns it for as long as it is
        // expanded.
        mMenuGroupActionView = actionView;
        loadExpandedActionView(actionView);
    }

    @Override
    public void removeMenuGroupExpandedActionView(View actionView) {
        removeExpandedActionView(actionView);
        // Cleared even when the view passed in differs from the stored one.
        mMenuGroupActionView = null;
    }

    @Override
    public java.util.List<View> getHiddenViews() {
        return mHiddenViews;
    }

    private void loadExpandedActionView(View actionView) {
        // A null action view changes nothing: no children are hidden.
        if (actionView == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The action view itself is never hidden when it is already a child. Loading a second
            // view before removing the first also hides the first and adds it to the list.
            if (child != actionView && child.getVisibility() != View.GONE) {
                child.setVisibility(View.GONE);
                mHiddenViews.add(child);
            }
        }
        // Added only once: an action view already in this toolbar keeps its place and layout
        // parameters.
        if (actionView.getParent() != this) {
            addView(actionView, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER_VERTICAL));
        }
        requestLayout();
    }

    private void removeExpandedActionView(View actionView) {
        if (actionView != null && actionView.getParent() == this) {
            removeView(actionView);
        }
        // Every recorded child becomes VISIBLE, including one that was INVISIBLE before loading,
        // since those are recorded too.
        for (View hidden : mHiddenViews) {
            hidden.setVisibility(View.VISIBLE);
        }
        mHiddenViews.clear();
        requestLayout();
    }

    private VActionMenuViewInternal mMenuLayout;

    /** The menu layout at the end of this toolbar, made on first use. */
    public VActionMenuViewInternal getMenuLayout() {
        // Created and added with END gravity on the first call; later calls return the same
        // instance.
        if (mMenuLayout == null) {
            mMenuLayout = new VActionMenuViewInternal(getContext(), mVToolbar);
            addView(mMenuLayout, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL));
        }
        return mMenuLayout;
    }

    public VToolbarMenuGroupView getMultiNavViewGroup() {
        return null;
    }

    public VToolbarMenuGroupView getNavViewGroup() {
        return null;
    }

    /** The width the shown title and subtitle texts need: the wider of the two, with padding. */
    public int getTitleSubtitleWidthSpace() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are skipped, but INVISIBLE TextViews are still measured.
            if (!(child instanceof android.widget.TextView) || child.getVisibility() == View.GONE) {
                continue;
            }
            CharSequence text = ((android.widget.TextView) child).getText();
            // A TextView counts only if its text equals the current title or subtitle.
            if (text == null || (!text.equals(getTitle()) && !text.equals(getSubtitle()))) {
                continue;
            }
            float textWidth = ((android.widget.TextView) child).getPaint().measureText(text, 0, text.length());
            // Example: text measuring 120.3 px with 8 px padding on each side gives 121 + 16 =
            // 137.
            width = Math.max(width, (int) Math.ceil(textWidth) + child.getPaddingLeft() + child.getPaddingRight());
        }
        return width;
    }

    public void setFontScaleLevel_SubTitleView(int value) {
        this.mFontScaleLevel_SubTitleView = value;
    }

    public void setFontScaleLevel_TitleView(int value) {
        this.mFontScaleLevel_TitleView = value;
    }

    public void setMultiNavButtonViewExpandCollapseSize(int[] values) {
        this.mMultiNavButtonViewExpandCollapseSize = values;
    }
}
