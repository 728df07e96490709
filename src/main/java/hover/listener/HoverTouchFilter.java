/*
 * Single boolean decision over a view, a flag and RxuiAttrs.
 */
package hover.listener;

import android.view.View;

import responsive.attr.RxuiAttrs;

public interface HoverTouchFilter {
    boolean filterTouch(View view, boolean flag, RxuiAttrs attrs);
}
