/*
 * Presenter that passes a ResponsiveHost view and a Context to BasePresenter's constructor and
 * adds nothing more.
 */
package responsive.api;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

public class ResponsiveContainer extends BasePresenter {

    public ResponsiveContainer(ResponsiveHost view, Context context) {
        super(view, context);
    }

}
