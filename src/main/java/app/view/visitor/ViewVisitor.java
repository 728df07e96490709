/*
 * Walks up the view tree to the nearest view, starting with the view itself, that implements
 * ViewVisitor. It returns that view's visit result for the starting view, or 0 when there is none.
 */
package app.view.visitor;

import android.view.View;

public interface ViewVisitor {
    int visit(View view);

    abstract class ViewVisitorUtils {
        public static int visitAncestors(View view, View view2) {
            return (view instanceof ViewVisitor) ? ((ViewVisitor) view).visit(view2)
                    : (!(view.getParent() instanceof View) ? 0
                            : visitAncestors((View) view.getParent(), view2));
        }

        public static int dispatchFrom(View view) {
            return visitAncestors(view, view);
        }
    }
}
