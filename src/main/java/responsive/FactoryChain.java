/*
 * Factory2 that first asks a delegate factory, trying the parent-aware overload when a parent
 * exists, and creates the view itself through LayoutInflater.createView when the delegate yields
 * nothing.
 */
package responsive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class FactoryChain implements LayoutInflater.Factory2 {

    public LayoutInflater.Factory2 delegate;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View result = null;
        // First use the original Factory
        if (null != delegate) {
            if (null != parent) {
                result = delegate.onCreateView(parent, name, context, attrs);
            }
            if (null == result) {
                result = delegate.onCreateView(name, context, attrs);
            }
        }
        if (result != null) {
            return result;
        }

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Bare tag names are tried with the android.view., android.widget. and android.webkit.
        // prefixes in order; for example, TextView fails the first and resolves as
        // android.widget.TextView. Dotted names are used as full class names.
        if (-1 == name.indexOf('.')) {
            result = createViewByPrefix(layoutInflater, name, "android.view.", attrs);
            if (result == null) {
                result = createViewByPrefix(layoutInflater, name, "android.widget.", attrs);
            }
            if (result == null) {
                result = createViewByPrefix(layoutInflater, name, "android.webkit.", attrs);
            }
        } else {
            result = createViewByPrefix(layoutInflater, name, null, attrs);
        }
        return result;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /**
     * Any Exception from creation, such as an unknown class, becomes null so that the next prefix
     * can be tried.
     */
    public View createViewByPrefix(LayoutInflater layoutInflater, String name, String prefix,
                                   AttributeSet attrs) {
        try {
           return layoutInflater.createView(name, prefix, attrs);
        } catch (Exception e) {
        }
        return null;
    }

    public void setDelegate(LayoutInflater.Factory2 factory) {
        delegate = factory;
    }
}
