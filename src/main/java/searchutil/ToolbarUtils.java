/*
 * Wraps the view calls the search animation needs on its toolbar and containers, each guarded by a
 * null or type check that yields 0 or null or does nothing. VToolbar parts (menu, title) are
 * reached through instanceof, other ViewGroups only through their children, and any other view
 * only through padding and size. The alpha helpers clamp and convert between the 0 to 1 range
 * callers use and the 0 to 255 range drawables use.
 */
package searchutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;

/**
 * What the search view reads from and writes to the toolbar above it (a VToolbar kept as a tag on
 * the search view) and the containers that move with it. Every method accepts a null view.
 */
public final class ToolbarUtils {

    private ToolbarUtils() {
    }

    public static boolean isToolbar(View toolbar) {
        return toolbar instanceof VToolbar;
    }

    /**
     * Width of the toolbar's visible menu, 0 without one.
     */
    public static int getMenuWidth(View toolbar) {
        if (!(toolbar instanceof VToolbar)) {
            return 0;
        }
        View menu = ((VToolbar) toolbar).getMenuLayout();
        // A menu that is missing or not VISIBLE, INVISIBLE included, gives 0.
        return menu != null && menu.getVisibility() == View.VISIBLE ? menu.getWidth() : 0;
    }

    public static int getEndOffset(View toolbar) {
        return toolbar == null ? 0 : toolbar.getPaddingEnd();
    }

    public static int getHeight(View toolbar) {
        return toolbar == null ? 0 : toolbar.getHeight();
    }

    /**
     * How far content under the toolbar moves up to take its place: the toolbar's height.
     */
    public static int getCollapseDistance(View toolbar) {
        return getHeight(toolbar);
    }

    public static TextView getTitleView(View toolbar) {
        return toolbar instanceof VToolbar ? ((VToolbar) toolbar).getTitleTextView() : null;
    }

    /**
     * Start of the toolbar title in the toolbar, or the toolbar's start padding without a title.
     */
    public static int getTitleStart(View toolbar) {
        if (toolbar == null) {
            return 0;
        }
        TextView title = getTitleView(toolbar);
        if (title == null) {
            return toolbar.getPaddingStart();
        }
        // In RTL the start is measured from the toolbar's right edge; e.g. width 1080 and title
        // right 1000 give 80.
        return toolbar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? toolbar.getWidth() - title.getRight() : title.getLeft();
    }

    public static int getTitleBottom(View titleView) {
        return titleView == null ? 0 : titleView.getBottom();
    }

    /**
     * Where the search icon starts its move from: the toolbar's start padding, in px of the
     * given context.
     */
    public static int getNavigationOffset(Context context, View toolbar) {
        return toolbar == null ? 0 : toolbar.getPaddingStart();
    }

    /**
     * Width of the navigation button, the first child of a toolbar that has one.
     */
    public static int getNavigationWidth(View toolbar) {
        // The first child is taken as the navigation button without checking its type; a first
        // child that is not VISIBLE gives 0.
        if (toolbar instanceof ViewGroup && ((ViewGroup) toolbar).getChildCount() > 0) {
            View first = ((ViewGroup) toolbar).getChildAt(0);
            return first.getVisibility() == View.VISIBLE ? first.getWidth() : 0;
        }
        return 0;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setTitleAlpha(View toolbar, float alpha) {
        TextView title = getTitleView(toolbar);
        // Without a VToolbar title the alpha falls on the whole toolbar, or on nothing when it is
        // null.
        setAlpha(title != null ? title : toolbar, alpha);
    }

    /**
     * Shows or hides the toolbar's children while the toolbar itself (its background) stays.
     */
    public static void setContentVisibility(View toolbar, int visibility) {
        if (toolbar instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) toolbar;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Every direct child, title and menu included, gets the same visibility; earlier
                // per-child visibility is not kept, so showing again makes all children visible.
                group.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    public static void setContentAlpha(View toolbar, float alpha) {
        if (toolbar instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) toolbar;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Same reach as setContentVisibility: every direct child gets the same alpha, and
                // earlier per-child alpha is overwritten.
                group.getChildAt(i).setAlpha(alpha);
            }
        }
    }

    /**
     * A toolbar being animated keeps its children where they are instead of laying them out.
     */
    public static void setAnimating(View toolbar, boolean animating) {
        if (toolbar instanceof ViewGroup) {
            ((ViewGroup) toolbar).suppressLayout(animating);
        }
    }

    public static void refreshLayout(View toolbar) {
        if (toolbar != null) {
            toolbar.requestLayout();
        }
    }

    /**
     * The blur behind the toolbar is the background of its container.
     */
    public static void setBlurAlpha(View container, float alpha) {
        setMaterialAlpha(container, alpha);
    }

    public static void setMaterialAlpha(View container, float alpha) {
        Drawable background = container == null ? null : container.getBackground();
        if (background != null) {
            // mutate() keeps the new alpha from reaching other users of the same drawable state;
            // alpha is clamped to 0 to 1 and scaled, e.g. 0.5 becomes 128.
            background.mutate().setAlpha(Math.round(255.0F * Math.max(0.0F, Math.min(1.0F, alpha))));
        }
    }

    /**
     * The background alpha of the container as 0 to 1; 1 without a background.
     */
    public static float getMaterialAlpha(View container) {
        Drawable background = container == null ? null : container.getBackground();
        // The 0 to 255 value is read back as a fraction, e.g. 128 gives about 0.502, so a set then
        // get round trip is not exact.
        return background == null ? 1.0F : background.getAlpha() / 255.0F;
    }

    /**
     * Puts the moving container at its end position: moved up by the distance in search, back at
     * rest otherwise.
     */
    public static void setMovingState(View container, boolean toSearch, int distance) {
        if (container != null) {
            // Sets the translation instead of adding to it, so repeated calls leave the container
            // in the same place.
            container.setTranslationY(toSearch ? -distance : 0);
        }
    }

    /**
     * The toolbar part of the moving container fades as it moves up.
     */
    public static void setMovingAlpha(View container, float progress) {
        if (container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0) {
            ((ViewGroup) container).getChildAt(0).setAlpha(1.0F - progress);
        }
    }
}
