/*
 * Registers the menu's visible list items as hover targets with a scene object that it reaches
 * only through reflection. The scene is read as a tag on the activity's decor view, keyed by a
 * color resource id that is resolved by name. refreshHover posts to the RecyclerView, which then
 * posts message 255 to a main-looper handler with a 100 ms delay, replacing any still pending. The
 * handler gathers anchor views and their dp sizes from the list's children and the extra view,
 * clears the old targets, and hands the new lists to the scene. setRecyclerView must run first,
 * because refreshHover returns early while recyclerView is null.
 */
package app.talralin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.telrirel.R;
import com.torviria.widget.telrirel.TelriRelView;

import java.util.ArrayList;
import java.util.List;

public class HoverMenuController2 {
    public View extraView;
    public ViewGroup listParent;
    public RecyclerView recyclerView;
    public TelriRelView menuView;
    /**
     * targetViews, targetWidths and targetHeights are parallel lists, where index i in each
     * describes the same anchor view; only the handler refills them, and clearTargets empties
     * them.
     */
    public List targetViews = new ArrayList<>();
    public List targetHeights = new ArrayList<>();
    public List targetWidths = new ArrayList<>();
    public Object scene;
    /**
     * Static, so the identifier lookup runs once and is shared by every controller; 0 means it is
     * not resolved yet.
     */
    public static int shadowColorRes;
    public boolean enabled = true;
    public ViewGroup rootView;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Eligibility is checked again at delivery, because the view may have detached or been
            // disabled during the 100 ms delay.
            if (255 == message.what && scene != null && isHoverEligible()) {
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                // The new targets are collected into local lists before the old ones are cleared,
                // so a missing Scene class leaves the previous registration intact.
                Object obj = buildScene(arrayList, arrayList2, arrayList3, menuView.getContext());
                Class safelyClass = loadClassSafely("com.vivo.widget.hover.base.Scene");
                if (safelyClass != null) {
                    clearTargets();
                    ListUtils.replaceContents(targetViews, arrayList);
                    ListUtils.replaceContents(targetWidths, arrayList2);
                    ListUtils.replaceContents(targetHeights, arrayList3);
                    // The order is clear by parent, register, update positions, then reset the
                    // pointer with false; listParent must match the parent later given to
                    // clearTargetsByParent.
                    CanvasUtils.callMethod(scene, "addHoverTargets", new Class[]{List.class, View.class, safelyClass, List.class, List.class, Integer.TYPE}, new Object[]{arrayList, listParent, obj, arrayList2, arrayList3, 8});
                    CanvasUtils.callMethod(scene, "updateAllTargetsPosition", new Class[0], new Object[0]);
                    CanvasUtils.callMethod(scene, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE});
                }
            }
        }
    };

    public HoverMenuController2(TelriRelView menuView) {
        this.menuView = menuView;
    }

    public final boolean isHoverEligible() {
        // Returns true only when a responsive state exists, its deviceType is 2, the controller is
        // enabled and the menu is attached; a null state gives false.
        return (menuView.getResponsiveState() == null || menuView.getResponsiveState().deviceType != 2 || !enabled || !menuView.isAttachedToWindow()) ? false : true;
    }

    /**
     * If replacePending is true, pending messages with the same what are dropped first, so only the newest one
     * is delivered. A null message is ignored.
     */
    public final void postMessage(Message message, boolean replacePending, long delayMillis) {
        if (message == null) {
            return;
        }
        if (replacePending) {
            handler.removeMessages(message.what);
        }
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Targets are cleared on the old scene before it is replaced, so nothing registered under
     * listParent is left on it.
     */
    public void setScene(Object obj) {
        clearTargets();
        scene = obj;
        refreshHover();
    }

    /**
     * With no scene the lists are left as they are.
     */
    public void clearTargets() {
        if (scene == null) {
            return;
        }
        targetViews.clear();
        targetHeights.clear();
        targetWidths.clear();
        CanvasUtils.callMethod(scene, "clearTargetsByParent", new Class[]{View.class}, new Object[]{listParent});
    }

    /**
     * Runs the lookup only while no scene is held; with no activity or window the scene stays
     * null, and refreshHover then stops early.
     */
    public void ensureScene() {
        if (scene == null && isHoverEligible()) {
            Context context = menuView.getContext();
            Activity activity = ColorUtils2.findActivity(context);
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (shadowColorRes == 0) {
                        shadowColorRes = ResourceUtils.getIdentifierInPackage(context, "vigour_shadow_light_background", "color", context.getPackageName());
                    }
                    scene = ColorUtils2.getTagById(decorView, shadowColorRes);
                }
            }
        }
    }

    /**
     * Setting the value it already has does nothing.
     */
    public void setEnabled(boolean z) {
        if (enabled == z) {
            return;
        }
        enabled = z;
        if (!z) {
            clearTargets();
        } else {
            ensureScene();
            refreshHover();
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        rootView = (ViewGroup) menuView.getRootView();
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null && recyclerView2.getParent() != null) {
            // The list's grandparent becomes the parent view for registering and clearing targets;
            // if the RecyclerView is null or has no parent, the previous value is kept.
            listParent = (ViewGroup) recyclerView.getParent().getParent();
        }
    }

    public void setExtraView(View view) {
        extraView = view;
        refreshHover();
    }

    public void refreshHover() {
        if (recyclerView == null) {
            return;
        }
        ensureScene();
        if (!isHoverEligible() || scene == null) {
            return;
        }
        // replacePending with a 100 ms delay merges bursts, so three refreshes within 100 ms
        // produce a single rebuild.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                postMessage(handler.obtainMessage(255), true, 100L);
            }
        });
    }

    public void cancelPendingUpdates() {
        // This drops only this handler's messages; a Runnable already posted to the RecyclerView
        // can still queue a new message afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    public static void collectTargets(Context context, List targetViews, List widths, List heights, View anchorView, View itemRoot) {
        // itemRoot is not null-checked. An anchor found without an item_root would throw here.
        if (anchorView == null || context == null) {
            return;
        }
        targetViews.add(anchorView);
        // With an anchor of 40 dp by 60 dp and an item root of 48 dp by 100 dp, the width is
        // min(60+22, 100) = 82 and the height is min(40+10, 48) = 48.
        int measuredHeight = DensityUtils2.px2dip(context, anchorView.getMeasuredHeight());
        int measuredWidth2 = DensityUtils2.px2dip(context, anchorView.getMeasuredWidth()) + 22;
        int i = measuredHeight + 10;
        int measuredHeight2 = DensityUtils2.px2dip(context, itemRoot.getMeasuredHeight());
        int measuredWidth = DensityUtils2.px2dip(context, itemRoot.getMeasuredWidth());
        widths.add(Integer.valueOf(Math.min(measuredWidth2, measuredWidth)));
        heights.add(Integer.valueOf(Math.min(i, measuredHeight2)));
    }

    public final Object buildScene(List targetViews, List widths, List heights, Context context) {
        // Only the children currently laid out are visited; a child without item_anchorview adds
        // nothing.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            collectTargets(context, targetViews, widths, heights, childAt.findViewById(R.id.item_anchorview), childAt.findViewById(R.id.item_root));
        }
        View view = extraView;
        if (view != null) {
            collectTargets(context, targetViews, widths, heights, view.findViewById(R.id.item_anchorview), extraView.findViewById(R.id.item_root));
        }
        // A fresh scene object from a no-argument constructor, passed as the third argument of
        // addHoverTargets.
        return CanvasUtils.instantiate("com.vivo.widget.hover.scene.SingleScene", new Class[0], new Object[0]);
    }

    public final Class loadClassSafely(String str) {
        // Any Exception from the lookup yields null, which makes the handler skip the whole
        // update.
        try {
            return Class.forName(str);
        } catch (Exception unused) {
            return null;
        }
    }
}
