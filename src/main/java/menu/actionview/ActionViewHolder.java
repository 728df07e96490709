/*
 * Remembers where an action view sat so it can be put back later. bind tags the view with its
 * group view and records its parent, its index in that parent and its layout params, plus the
 * break-point reference for a SearchLayout. restore reattaches the view there and restores the
 * reference, then reset clears the tag and all fields.
 */
package menu.actionview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.vcoordinatorbase.R;

import ui.search.SearchLayout;

public class ActionViewHolder {
    public ViewParent originalParent;
    public View breakPointReference;
    public View itemView;
    public View groupView;
    public ViewGroup.LayoutParams originalLayoutParams;
    /**
     * Stays -1 unless the recorded parent is a ViewGroup.
     */
    public int originalIndex = -1;

    public ViewParent getOriginalParent() {
        return originalParent;
    }

    public final void reset() {
        // The tag is cleared while itemView still points at the view; after the fields are nulled,
        // the view is no longer reachable here.
        ColorUtils2.setTag(this.itemView, R.id.torviria_vcoordinatorbase_tag_menuitemview_rom16_0, null);
        this.itemView = null;
        this.originalParent = null;
        this.breakPointReference = null;
        this.originalLayoutParams = null;
        this.originalIndex = -1;
        this.groupView = null;
    }

    public void restore() {
        // Depends on a prior bind for parent, index and params; the parent is cast to ViewGroup.
        ColorUtils2.reattachViewAt((ViewGroup) this.originalParent, this.itemView, this.originalIndex, this.originalLayoutParams);
        View view = this.itemView;
        if (view instanceof SearchLayout) {
            ((SearchLayout) view).setBreakPointReferenceView(this.breakPointReference);
        }
        reset();
    }

    public void bind(View groupView, View actionView) {
        // Resetting first clears the tag on any previously bound view before the new one is
        // recorded.
        reset();
        if (actionView != null) {
            this.groupView = groupView;
            this.itemView = actionView;
            ColorUtils2.setTag(this.itemView, R.id.torviria_vcoordinatorbase_tag_menuitemview_rom16_0, groupView);
            this.originalLayoutParams = actionView.getLayoutParams();
            // The margin is set to 0 on the params object the view holds, so the view keeps no
            // bottom margin from then on, including after restore.
            if (actionView instanceof SearchLayout && this.originalLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) this.originalLayoutParams).bottomMargin = 0;
            }
            this.originalParent = actionView.getParent();
            if (this.originalParent instanceof ViewGroup) {
                this.originalIndex = ColorUtils2.findChildIndex((ViewGroup) this.originalParent, actionView);
            }
            if (actionView instanceof SearchLayout) {
                // Saved so that restore can set the same reference back on the SearchLayout.
                this.breakPointReference = ((SearchLayout) actionView).getBreakPointReferenceView();
            }
        }
    }
}
