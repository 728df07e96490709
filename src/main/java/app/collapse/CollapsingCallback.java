/*
 * Implemented by collapsing views: hands out their CollapseItem and hooks that run before and
 * after it is applied.
 */
package app.collapse;

import android.view.View;

public interface CollapsingCallback {
    void collapsingPrepare(View view);

    void collapsingOthers(float collapsingPercent, int index);

    boolean isUseVCollapseTextViewLayout();

    CollapseItem getCollapsingItem(float collapsingPercent, int index);
}
