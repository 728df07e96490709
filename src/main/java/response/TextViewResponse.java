/*
 * Applies text color and size to a TextView: on enter from the active attrs, on leave from the
 * default android attrs.
 */
package response;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import hover.listener.HoverTouchFilter;
import responsive.attr.RxuiAttrs;

public class TextViewResponse implements HoverTouchFilter {

    @Override
    public boolean filterTouch(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // On enter with active attrs present, positive values are applied and true is
            // returned; every other case restores the defaults and returns false.
            if (response && rxuiAttrs.getActiveAttrs() != null) {
                if (rxuiAttrs.getActiveAttrs().getTextColor() > 0) {
                    // The color is a resource id, looked up with no theme.
                    textView.setTextColor(view.getResources().getColor(rxuiAttrs.getActiveAttrs().getTextColor(), null));
                }
                if (rxuiAttrs.getActiveAttrs().getTextSize() > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolveDimen(view.getContext().getResources(), rxuiAttrs.getActiveAttrs().getTextSize()));
                }
                return true;
            } else {
                if (rxuiAttrs.getAndroidAttrs().getTextColor() > 0) {
                    textView.setTextColor(view.getResources().getColor(rxuiAttrs.getAndroidAttrs().getTextColor(), null));
                }
                if (rxuiAttrs.getAndroidAttrs().getTextSize() > 0) {
                    // The default size is used directly as pixels, without resolveDimen.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rxuiAttrs.getAndroidAttrs().getTextSize());
                }
            }
        }
        return false;
    }

    /**
     * Returns a dimension resource in pixels. If the lookup throws and the value is below 100000,
     * the value is returned as a pixel count; zero, negatives and null resources give 0.
     */
    public int resolveDimen(Resources resources, int resId) {
        if (resources != null && resId > 0) {
            try {
                return resources.getDimensionPixelSize(resId);
            } catch (Throwable t) {
                if (resId > 0 && resId < 100000) {
                    return resId;
                }
            }
        }
        return 0;
    }

}
