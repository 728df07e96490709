/*
 * Classifies views for the hover helper by simple class names found up the inheritance chain, plus
 * a few instanceof tests for image buttons and groups. Callers combine a bar test with the
 * matching child test to find the parts inside a bar.
 */
package jd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Tells the title bars the hover helper knows apart, and their parts, by the class names of the
 * views (the bars come from other libraries, so their classes are not referenced directly).
 */
public final class IpcClient {
    private IpcClient() {
    }

    /** True when the view's class, or one of its superclasses, has this simple name. */
    public static boolean isKindOf(View view, String simpleName) {
        // A null view never matches; simpleName must not be null, since equals is called on it.
        if (view == null) {
            return false;
        }
        // The walk stops before View, so View and Object are never compared, and the package is
        // ignored, so any class with the same simple name counts.
        for (Class<?> c = view.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
            if (simpleName.equals(c.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBbkTitleView(View view) {
        return isKindOf(view, "BbkTitleView");
    }

    public static boolean isVToolbar(View view) {
        return isKindOf(view, "VToolbar");
    }

    public static boolean isNavigationTitle(View view) {
        return isKindOf(view, "VNavigationTitle") || isKindOf(view, "NavigationTitle");
    }

    public static boolean isVivoTitleView(View view) {
        return isKindOf(view, "VivoTitleView");
    }

    /** The leading (back or navigation) button of a bar: an image button or image view. */
    public static boolean isLeadingView(View view) {
        // Any ImageButton counts, clickable or not, but a plain ImageView counts only when
        // clickable.
        return view instanceof ImageButton || (view instanceof ImageView && view.isClickable());
    }

    /** The group that holds a VToolbar's menu items. */
    public static boolean isVToolbarChild(View view) {
        return isKindOf(view, "ActionMenuView") || isKindOf(view, "VToolbarMenuGroupView")
                || isKindOf(view, "MenuGroupView");
    }

    /** The centre group of a navigation title, holding its items. */
    public static boolean isNavigationChild(View view) {
        // Because no ImageView is a ViewGroup, this holds for every ViewGroup.
        return view instanceof ViewGroup && !isLeadingView(view);
    }

    /** The group of a vivo title view that holds its buttons. */
    public static boolean isVivoTitleChild(View view) {
        return view instanceof ViewGroup && !isLeadingView(view);
    }
}
