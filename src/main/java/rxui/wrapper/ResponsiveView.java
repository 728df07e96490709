/*
 * Presenter bound to a ResponsiveHost view; it adds nothing beyond BasePresenter's construction.
 */
package rxui.wrapper;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

public class ResponsiveView extends BasePresenter  {

    public ResponsiveView(ResponsiveHost view, Context context) {
        super(view, context);
    }
}
