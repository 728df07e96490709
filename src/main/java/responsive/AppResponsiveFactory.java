/*
 * Installs itself as the Factory2 of the application context's LayoutInflater and keeps any
 * previous factory as the FactoryChain delegate. Each inflated view is offered to the custom
 * factories in list order, then to the chain. The resulting view and its attributes go to
 * RxuiLayoutInflater.initViewRxuiAttrs. Unlike the per-activity factory, it replaces no content
 * frame and does not watch hover state.
 */
package responsive;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import rxui.core.RxuiLayoutInflater;
import rxui.core.ResponseDispatcher;
import hover.listener.ResponseChecker;
import rxui.util.RxuiLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppResponsiveFactory implements LayoutInflater.Factory2 {

    public Application application;

    public List customFactories;

    public FactoryChain defaultChain = new FactoryChain();

    public ResponseDispatcher config = null;

    public AppResponsiveFactory(Application application, List customFactories,
                                ResponseChecker responseChecker) {
        this.application = application;
        // Here the dispatcher is created before the custom factories are stored and before the
        // factory is installed.
        config = ResponseDispatcher.create(responseChecker);
        addCustomFactories(customFactories);
        LayoutInflater layoutInflater =
                LayoutInflater.from(application.getApplicationContext());
        RxuiLog.debug("AppBizResponsive", "AppBizResponsive layoutInflater:" + layoutInflater);
        LayoutInflater.Factory2 newFactory2 = layoutInflater.getFactory2();
        defaultChain.setDelegate(newFactory2);
        if (newFactory2 == null) {
            layoutInflater.setFactory2(this);
        } else {
            // setFactory2 cannot replace an existing factory, so mFactory2 is set by reflection; a
            // failure is only logged and the old factory stays in place.
            try {
                Field factoryField = LayoutInflater.class.getDeclaredField("mFactory2");
                factoryField.setAccessible(true);
                factoryField.set(layoutInflater, this);
            } catch (Throwable t) {
                RxuiLog.errorWithCause("AppBizResponsive", "BizResponsive", t);
            }
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return createView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return createView(null, name, context, attrs);
    }

    /**
     * Each custom factory's parent-aware overload is tried only when a parent is given; the first
     * non-null view returns immediately.
     */
    public final View createView(View parent, String name, Context context, AttributeSet attrs) {
        View target = null;
        if (customFactories != null && customFactories.size() > 0) {
            for (int i = 0; i < customFactories.size(); i++) {
                LayoutInflater.Factory2 factory2 = (LayoutInflater.Factory2) customFactories.get(i);
                if (factory2 != null) {
                    if (parent != null) {
                        target = factory2.onCreateView(parent, name, context, attrs);
                    }
                    if (target == null) {
                        target = factory2.onCreateView(name, context, attrs);
                    }
                    if (target != null) {
                        RxuiLayoutInflater.initViewRxuiAttrs(target, attrs);
                        return target;
                    }
                }
            }
        }

        if (parent != null) {
            target = defaultChain.onCreateView(parent, name, context, attrs);
        }
        if (target == null) {
            target = defaultChain.onCreateView(name, context, attrs);
        }
        // target can still be null here when neither the delegate nor any prefix produced a view;
        // it is passed on without a check.
        RxuiLayoutInflater.initViewRxuiAttrs(target, attrs);
        return target;
    }

    /**
     * Appends to the stored list, keeping duplicates; a null list is ignored and the field then
     * stays as it was.
     */
    public final void addCustomFactories(List customFactories) {
        if (customFactories == null) {
            return;
        }
        RxuiLog.verbose("AppBizResponsive", "setFactory2List customFactory2List : " + customFactories);
        if (this.customFactories == null) {
            this.customFactories = new ArrayList();
        }
        this.customFactories.addAll(customFactories);
    }

}
