/*
 * Presenter bound to a ResponsiveHost view that exposes a HashMap through getAttrCache. This class
 * never fills or clears the map, and onDestroy only defers to BasePresenter.
 */
package responsive.view;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

import java.util.HashMap;

public class ResponsiveViewHelper extends BasePresenter {
    public final HashMap attrCache = new HashMap<>();

    public ResponsiveViewHelper(ResponsiveHost responsiveHost, Context context) {
        super(responsiveHost, context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public HashMap getAttrCache() {
        return this.attrCache;
    }
}
