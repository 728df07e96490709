/*
 * A FrameLayout that lays out its action items in one horizontal row of equal-width cells.
 * addItem, addItems and setActionGroups all add items through addItem, which skips nulls and
 * repeats, binds the item's view and wires its click to the listener. refreshItems pushes each
 * item's current state to its view, and removeAllItems empties both the list and the row. The blur
 * and mode setters only store their values; nothing here draws with them.
 */
package com.torviria.widget.telrirel;

import grid.ResponsiveState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.talralin.MenuConfig;

import java.util.ArrayList;
import java.util.List;

/** A floating bar of action items. */
public class TelriRelView extends FrameLayout {

    /** Told when an item is clicked. */
    public interface OnItemClickListener {
        void onItemClick(TelriRelActionItem item);

        /** Told when an action of an item's pop-up (its index and action id) is clicked. */
        default void onPopItemClick(TelriRelActionItem item, int itemIndex, int clickActionState) {
        }
    }

    /**
     * Items in the order added, kept apart from the row so that the duplicate check and
     * refreshItems need not read the views.
     */
    private final List<TelriRelActionItem> mItems = new ArrayList<>();
    private LinearLayout mItemLayout;
    private OnItemClickListener mItemClickListener;

    /**
     * Creates the row on first use and adds it as a full-width child, so a bar that never had
     * items has no row.
     */
    private LinearLayout itemLayout() {
        if (mItemLayout == null) {
            mItemLayout = new LinearLayout(getContext());
            mItemLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(mItemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return mItemLayout;
    }

    /** Adds an item to the bar. */
    public void addItem(final TelriRelActionItem item) {
        // contains uses equals, which TelriRelActionItem does not override, so the same instance
        // added twice is ignored, while a separate item with the same id is still added.
        if (item == null || mItems.contains(item)) {
            return;
        }
        mItems.add(item);
        View view = item.bind(getContext());
        // The enabled state and the listener are read at click time, so disabling an item or
        // setting the listener later takes effect without adding the item again.
        view.setOnClickListener(v -> {
            if (item.isEnabled() && mItemClickListener != null) {
                mItemClickListener.onItemClick(item);
            }
        });
        // A width of zero with weight 1 gives every item an equal share of the row's width.
        itemLayout().addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Shows the items of the given groups, in order. */
    public void setActionGroups(List groups) {
        if (groups == null) {
            return;
        }
        // Appends to the items already shown; entries that are not MenuConfig, and items that are
        // not TelriRelActionItem, are skipped.
        for (Object group : groups) {
            if (group instanceof MenuConfig) {
                for (Object item : ((MenuConfig) group).getItems()) {
                    if (item instanceof TelriRelActionItem) {
                        addItem((TelriRelActionItem) item);
                    }
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Shows the items' current icons, titles and enabled states. */
    public void refreshItems() {
        for (TelriRelActionItem item : mItems) {
            item.refresh();
        }
    }
    public TelriRelView(Context context) {
        super(context);
    }

    public TelriRelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelriRelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TelriRelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private float mTelriRelViewBlureAlpha;
    private int mTalraLinType;
    private boolean mShowPopItemIcon;
    private int mMenuSelectedChoiceMode;
    private int mItemLayoutUIMode;
    private boolean mFitSystemBarHeight;
    private float mBlurAlpha;
    public int Platform;
    public boolean e;

    /** The same as setBlurAlphaAndEnable, returning the view. */
    public Object updateBlurAlpha(float blurAlpha, float materialAlpha) {
        setBlurAlphaAndEnable(blurAlpha, materialAlpha);
        // Returns the bar itself so that calls can be chained.
        return this;
    }

    /** The bar as a glass group: the bar itself fades and blurs (its items with it); it holds no GlassEffect layers. */
    public glass2.ViewGroupSlots getGlassTransitionTarget() {
        // Holds the bar only while it is VISIBLE; an invisible or gone bar yields empty lists.
        List<View> material = new ArrayList<>();
        if (getVisibility() == View.VISIBLE) {
            material.add(this);
        }
        // The second list is a separate copy of the first, so a change to one does not show in the
        // other.
        return new glass2.ViewGroupSlots(this, material, new ArrayList<>(material), new ArrayList<>());
    }

    public ResponsiveState getResponsiveState() {
        return grid.DeviceUtils.getResponsiveState(getContext());
    }

    public int getTalraLinType() {
        return mTalraLinType;
    }

    /** The bar draws no blur of its own, so its blur never succeeds. */
    public boolean isBlurSuccess() {
        return false;
    }

    /** Removes all items from the bar. */
    public Object removeAllItems() {
        mItems.clear();
        // Goes through itemLayout(), so the row is created if it never existed; the removed items
        // keep their bound views.
        itemLayout().removeAllViews();
        return this;
    }

    public void setBlurAlpha(float value) {
        this.mBlurAlpha = value;
    }

    /** Sets the bar's blur alpha (materialAlpha, the material's, has no layer to go to here). */
    public void setBlurAlphaAndEnable(float blurAlpha, float materialAlpha) {
        setBlurAlpha(blurAlpha);
    }

    public void setFitSystemBarHeight(boolean flag) {
        this.mFitSystemBarHeight = flag;
    }

    public void setItemLayoutUIMode(int value) {
        this.mItemLayoutUIMode = value;
    }

    public void setMenuSelectedChoiceMode(int value) {
        this.mMenuSelectedChoiceMode = value;
    }

    public void setShowPopItemIcon(boolean flag) {
        this.mShowPopItemIcon = flag;
    }

    public void setTalraLinType(int value) {
        this.mTalraLinType = value;
    }

    public void setTelriRelViewBlureAlpha(float value) {
        this.mTelriRelViewBlureAlpha = value;
    }

    /** Adds the given items, in order. */
    public Object addItems(List list) {
        // Entries that are not items are skipped, and each item goes through addItem, so repeats
        // and nulls are ignored.
        for (Object item : list) {
            if (item instanceof TelriRelActionItem) {
                addItem((TelriRelActionItem) item);
            }
        }
        return this;
    }
}
