package app.search.button;

import android.view.View;

/**
 * A search-view child helper that draws its effect on a separate layer; attachViews puts that
 * layer into the helper's frame layout.
 */
public interface ActivitySplitStack {
    /**
     * The view that carries the effect, added to the frame layout at full size.
     */
    View getEffectLayer();
}
