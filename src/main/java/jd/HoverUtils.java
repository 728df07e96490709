/*
 * Static helpers that compute hover regions for target views relative to a root and manage a
 * caller-owned map from each bar view to its targets, changed in place. place does the geometry,
 * layoutRegions and refreshView apply it over a list, and refreshAll applies it over the whole
 * map. detachView, clearState and unbindView all call clearTarget and differ in what they drop
 * from the map.
 */
package jd;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widget.hover.view.TargetView;

import java.util.List;
import java.util.Map;

/**
 * Places hover targets: works out each target's rects in the coordinates of a root view, and
 * keeps the registered targets of each bar up to date.
 */
public final class HoverUtils {
    /**
     * Scratch arrays overwritten by every place call before they are read.
     */
    private static final int[] ROOT_LOCATION = new int[2];
    private static final int[] VIEW_LOCATION = new int[2];

    private HoverUtils() {
    }

    /**
     * Sets the inner rect of each target to its view's bounds in the root, and the outer rect and
     * hot spot to a region of the given size centred on it (the view's own size where a size is 0
     * or less).
     */
    public static void layoutRegions(ViewGroup root, List<TargetView> targets, int regionWidth, int regionHeight) {
        if (root == null || targets == null) {
            return;
        }
        for (TargetView target : targets) {
            place(root, target, regionWidth, regionHeight);
        }
    }

    public static void place(View root, TargetView target, int regionWidth, int regionHeight) {
        View view = target.getTargetView();
        if (view == null || root == null) {
            return;
        }
        // Both positions are window coordinates, so their difference is the view's offset inside
        // root; for example, a root at (0,100) and a 40x40 view at (20,150) give the inner rect
        // (20,50,60,90).
        root.getLocationInWindow(ROOT_LOCATION);
        view.getLocationInWindow(VIEW_LOCATION);
        int left = VIEW_LOCATION[0] - ROOT_LOCATION[0];
        int top = VIEW_LOCATION[1] - ROOT_LOCATION[1];
        Rect inner = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        target.setInnerRect(inner.left, inner.top, inner.right, inner.bottom);
        // A size of 0 or less falls back to the view's own size, which makes the outer rect equal
        // to the inner one.
        int width = regionWidth > 0 ? regionWidth : inner.width();
        int height = regionHeight > 0 ? regionHeight : inner.height();
        // Centring uses integer halves: a 48x48 region around that inner rect, with centre
        // (40,70), gives outer (16,46,64,94), and an odd width puts the extra pixel on the right.
        int outerLeft = inner.centerX() - width / 2;
        int outerTop = inner.centerY() - height / 2;
        target.setOuterRect(outerLeft, outerTop, outerLeft + width, outerTop + height);
        target.setHotSpot(outerLeft, outerTop, outerLeft + width, outerTop + height);
    }

    /**
     * Re-places the targets registered under the view, each at its own size. When the hover is not to stay shown, their
     * views are put back to rest as well.
     */
    public static void refreshView(View decorView, View associatedView, Map<View, List<TargetView>> targetMap, boolean keepShown) {
        if (associatedView == null || targetMap == null) {
            return;
        }
        // Only the list under this exact key is touched; an unregistered view does nothing.
        List<TargetView> list = targetMap.get(associatedView);
        if (list == null) {
            return;
        }
        for (TargetView target : list) {
            place(decorView, target, target.getWidth(), target.getHeight());
            if (!keepShown) {
                target.clearTarget();
            }
        }
    }

    /** Re-places every registered target, keeping the hover shown. */
    public static void refreshAll(View decorView, Map<View, List<TargetView>> targetMap) {
        if (targetMap == null) {
            return;
        }
        for (View key : targetMap.keySet()) {
            refreshView(decorView, key, targetMap, true);
        }
    }

    /** Takes the view out of every bar's targets, back at rest. */
    public static void detachView(View view, Map<View, List<TargetView>> targetMap) {
        if (view == null || targetMap == null) {
            return;
        }
        for (List<TargetView> list : targetMap.values()) {
            if (list == null) {
                continue;
            }
            // Walks backwards so remove(i) does not shift an unvisited element into the current
            // index; matching is by identity and covers every list, and keys stay even when their
            // list empties.
            for (int i = list.size() - 1; i >= 0; i--) {
                TargetView target = list.get(i);
                if (target.getTargetView() == view) {
                    target.clearTarget();
                    list.remove(i);
                }
            }
        }
    }

    /** Puts the targets registered under the view back at rest; they stay registered. */
    public static void clearState(View view, Map<View, List<TargetView>> targetMap) {
        if (view == null || targetMap == null) {
            return;
        }
        List<TargetView> list = targetMap.get(view);
        if (list != null) {
            for (TargetView target : list) {
                target.clearTarget();
            }
        }
    }

    /** Puts the view's targets back at rest and drops its registration. */
    public static void unbindView(View view, Map<View, List<TargetView>> targetMap) {
        // Clears before removing, because once the key is gone its list can no longer be found.
        clearState(view, targetMap);
        if (view != null && targetMap != null) {
            targetMap.remove(view);
        }
    }
}
