/*
 * A progress bar that sits in a toolbar menu group as a group item. It takes its minimum size from
 * the group's layout params in updateLandStyle, and onMeasure enforces that size. Clicks are
 * chained in the same order as the other group items. Colour, reset and max-width callbacks do
 * nothing.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.menu.IVToolbarGroupViewItem;

import com.torviria.core.utils.ColorUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;

public class VToolbarProgressbar extends VProgressBar implements IVToolbarGroupViewItem, View.OnClickListener {
    private VToolbar mVToolbar;

    public VToolbarProgressbar(VToolbar vToolbar, Context context) {
        super(context);
        mVToolbar = vToolbar;
    }

    @Override
    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    @Override
    public void loadVToolbarColorFromAttrs(TypedArray a, boolean refresh) {

    }

    @Override
    public void onClick(View v) {
        // The stored listener runs first, then the group item listener, which receives this view.
        View.OnClickListener l = mergeGetViewClickListener(mOnClickListener);
        if (l != null) {
            l.onClick(v);
        }
        View.OnClickListener localOnClickListener = getGroupItemViewClickListenenr();
        if (localOnClickListener != null) {
            localOnClickListener.onClick(this);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Raises the measured size to at least the suggested minimum that updateLandStyle sets; a
        // 20x20 measure with a 48x48 minimum becomes 48x48. mw holds the measured height.
        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();
        int mw = getMeasuredHeight();
        setMeasuredDimension(Math.max(minw, getMeasuredWidth()), Math.max(minh, mw));
    }

    @Override
    public void resetDefColor() {

    }

    @Override
    public void setButtonViewMaxWidth(int maxWidth) {

    }

    private View.OnClickListener mOnClickListener;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is merged and stored rather than passed to super; onClick invokes it.
        mOnClickListener = mergeSetViewClickListener(l);
    }

    public void setOnClickListenerInternal(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void updateLandStyle(boolean landStyle) {
        // Without group-item layout params the view is not in a menu group, so no minimum size is
        // set.
        VToolbarMenuGroupView.LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return;
        }
        ColorUtils.setMinWidthHeight(this, landStyle ? layoutParams.mDefaultMinWidthLandstyle : layoutParams.mDefaultMinWidth, landStyle ? layoutParams.mDefaultMinHeightLandstyle : layoutParams.mDefaultMinHeight);
    }
}
