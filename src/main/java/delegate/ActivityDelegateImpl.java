/*
 * Adds nothing to BasePresenter: the constructor passes the view provider and context on
 * unchanged, so all behaviour comes from the base class.
 */
package delegate;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

/**
 * Presenter of a page that keeps all its work in the page itself.
 */
public class ActivityDelegateImpl extends BasePresenter<ActivityDelegateProvider> {

    public ActivityDelegateImpl(ActivityDelegateProvider view, Context context) {
        super(view, context);
    }
}
