/*
 * Registers a floating menu's item views as hover targets on a controller object that is driven
 * only by reflective calls by method name. refreshHover resolves the controller, then posts to the
 * view and queues message 255 with a 100 ms delay. The main-thread handler gathers tagged item
 * views and their sizes from the menu's content layouts and clears the old targets. It then copies
 * the new lists into viewList, widthList and heightList and calls addHoverTargets,
 * updateAllTargetsPosition and resetPointer. Nothing is registered unless canShowHover holds.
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
import android.widget.LinearLayout;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.telrirel.FloatTalraLinView;
import com.vivo.sdk.vivocastsdk.R;
import grid.ResponsiveState;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮全息
 */
public class HoverMenuController {
    public final List viewList = new ArrayList();
    /**
     * Built on the main looper so the target update runs on the UI thread; only message 255 does
     * anything.
     */
    public final Handler hoverHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // canShowHover is checked again here because the view may have detached, or hover been
            // disabled, during the delay.
            if (255 == msg.what && hoverController != null && canShowHover()) {
                ArrayList children = new ArrayList();
                ArrayList widthList = new ArrayList();
                ArrayList heightList = new ArrayList();
                Object singleScene = createHoverSceneObject(children, widthList, heightList, menuView.getContext());
                // When the Scene class cannot be loaded, the collected lists are dropped and the
                // old targets stay registered.
                Class<?> scene = loadClassOrNull("com.vivo.widget.hover.base.Scene");
                if (scene != null) {
                    // Clearing first empties the three fields and removes the controller's targets
                    // under menuContainer, so the old targets are gone before the new ones are
                    // added.
                    clearHoverTargets();
                    ListUtils.replaceContents(HoverMenuController.this.viewList, children);
                    ListUtils.replaceContents(HoverMenuController.this.widthList, widthList);
                    ListUtils.replaceContents(HoverMenuController.this.heightList, heightList);

                    // The radius is truncated to a whole number before it is passed.
                    int hoverCornerRadiusDp = (int) menuView.getHoverCornerRadiusDp();
                    // The Class array gives the parameter types of addHoverTargets in the same
                    // order as the argument array.
                    CanvasUtils.callMethod(hoverController, "addHoverTargets", new Class[]{
                            List.class, View.class, scene, List.class, List.class, int.class
                    }, new Object[]{children, menuContainer, singleScene, widthList, heightList, hoverCornerRadiusDp});
                    CanvasUtils.callMethod(hoverController, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
                    CanvasUtils.callMethod(hoverController, "resetPointer", new Class[]{boolean.class}, new Object[]{false});
                }
            }
        }
    };
    public final FloatTalraLinView menuView;
    public final ViewGroup menuContainer;
    public Object hoverController;
    /**
     * Static, so the id looked up by name is shared by all instances; 0 means it has not been
     * looked up yet. It serves as the tag key read from the decor view.
     */
    public static int shadowColorRes;
    public final List heightList = new ArrayList();
    public boolean enabled = true;

    /**
     * menuView and menuContainer refer to the same view.
     */
    public HoverMenuController(FloatTalraLinView view) {
        menuView = view;
        menuContainer = view;
    }

    public static void addViewSize(Context context, List views, List widths, List heights, View view) {
        if (view == null || context == null) {
            return;
        }
        // The view and its two sizes are added together, so index i of each list refers to the
        // same item.
        views.add(view);
        // The measured size goes through DensityUtils2.px2dip before it is stored, so the hover targets get the
        // converted values rather than raw pixels.
        widths.add(Integer.valueOf(DensityUtils2.px2dip(context, view.getMeasuredWidth())));
        heights.add(Integer.valueOf(DensityUtils2.px2dip(context, view.getMeasuredHeight())));
    }

    public static void collectMenuItems(LinearLayout linearLayout, List targets, List widths, List heights, Context context) {
        if (linearLayout == null) {
            return;
        }
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childAt = linearLayout.getChildAt(i);
            // Only direct LinearLayout children that carry a tag under the action menu item layout
            // key count; their measured sizes are 0 until they have been measured.
            if ((childAt instanceof LinearLayout) && childAt.getTag(R.layout.abc_action_menu_item_layout) != null) {
                addViewSize(context, targets, widths, heights, childAt);
            }
        }
    }

    public final boolean canShowHover() {
        ResponsiveState responsiveState = menuView.getResponsiveStateForHover();
        return responsiveState != null && responsiveState.deviceType == 2 && enabled && menuView.isAttachedToWindow();
    }

    public void cancelPendingMessages() {
        hoverHandler.removeCallbacksAndMessages(null);
    }

    public void ensureHoverController() {
        // An existing controller is kept; only setHoverController replaces it.
        if (hoverController != null || !canShowHover()) {
            return;
        }
        Context context = menuView.getContext();
        Activity activity = ColorUtils2.findActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (shadowColorRes == 0) {
            shadowColorRes = ResourceUtils.getIdentifierInPackage(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        hoverController = ColorUtils2.getTagById(decorView, shadowColorRes);
    }

    public final Class loadClassOrNull(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    public final Object createHoverSceneObject(List targets, List widths, List heights, Context context) {
        List<LinearLayout> contentLayouts = menuView.getHoverContentLayouts();
        for (LinearLayout layout : contentLayouts) {
            collectMenuItems(layout, targets, widths, heights, context);
        }
        return CanvasUtils.instantiate("com.vivo.widget.hover.scene.SingleScene", new Class[]{}, new Object[]{});
    }

    /**
     * With no controller, this returns before the lists are cleared.
     */
    public void clearHoverTargets() {
        if (hoverController == null) {
            return;
        }
        viewList.clear();
        heightList.clear();
        widthList.clear();
        CanvasUtils.callMethod(hoverController, "clearTargetsByParent", new Class[]{View.class}, new Object[]{menuContainer});
    }

    public final List widthList = new ArrayList();

    public final void postHoverMessage(Message msg, boolean clearPrevious, long delayMs) {
        if (msg == null) {
            return;
        }
        // Removing pending messages with the same what makes rapid refreshes collapse into one
        // delivery, 100 ms after the last send from refreshHover.
        if (clearPrevious) {
            hoverHandler.removeMessages(msg.what);
        }
        hoverHandler.sendMessageDelayed(msg, delayMs);
    }

    public void setHoverController(Object receiver) {
        // Old targets are cleared on the previous controller before the new one is stored; a null
        // receiver lets refreshHover look the controller up from the decor view again.
        this.clearHoverTargets();
        this.hoverController = receiver;
        this.refreshHover();
    }

    public void setHoverEnabled(boolean enable) {
        if (this.enabled == enable) {
            return;
        }
        this.enabled = enable;
        // Disabling only clears the targets; enabling looks up the controller and schedules a
        // refresh.
        if (!enable) {
            clearHoverTargets();
        } else {
            ensureHoverController();
            refreshHover();
        }
    }

    public void refreshHover() {
        ensureHoverController();
        if (!canShowHover() || hoverController == null) {
            return;
        }
        // The message is sent from a posted runnable, so it is queued only after the view's
        // pending work and then delayed another 100 ms.
        menuView.post(new Runnable() {
            @Override
            public void run() {
                 postHoverMessage(hoverHandler.obtainMessage(255), true, 100L);
            }
        });
    }
}
