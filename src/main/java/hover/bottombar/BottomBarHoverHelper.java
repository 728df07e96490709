/*
 * Registers the bottom bar container's floating action buttons as hover targets with a hover
 * manager object, calling that manager only through reflection. refresh (or setEnabled(true))
 * finds the manager, posts to the container, and scheduleUpdate queues a main-looper message 100
 * ms later, first dropping any pending one. When the message arrives, the handler collects the
 * current targets into three parallel lists (view, width, height). Only when these differ from the
 * stored lists does it unregister the old targets, store the new ones and register them.
 * clearTargets and release empty the stored lists and unregister by container, and do nothing
 * while no manager is set.
 */
package hover.bottombar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.bottombarcontainer.VBottomBarContainer;

import java.util.ArrayList;
import java.util.List;

public class BottomBarHoverHelper {

    /**
     * Message code shared by scheduleUpdate and the handler; removeMessages keys on it, so at most
     * one update stays pending.
     */
    private static final int MSG_UPDATE_HOVER_VIEW = 255;
    public final VBottomBarContainer bottomBarContainer;
    public final ViewGroup containerView;
    /**
     * Parallel to targetWidths and targetHeights: index i of each list describes the same target,
     * and the handler compares all three by equals to detect a change.
     */
    public final List targetViews = new ArrayList();
    public final List targetWidths = new ArrayList();
    public final List targetHeights = new ArrayList();
    /**
     * Stays null until ensureHoverManager finds a tagged object; while null, the handler, refresh
     * and clearTargets do nothing.
     */
    public Object hoverManager;
    public boolean enabled = true;
    /**
     * Bound to the main looper, so the targets are collected on the UI thread no matter which
     * thread queued the update.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The checks run again at delivery because the manager or the allowed state can change
            // during the 100 ms delay.
            if (MSG_UPDATE_HOVER_VIEW != message.what || getHoverManager(BottomBarHoverHelper.this) == null
                    || !canShowHover(BottomBarHoverHelper.this)) {
                return;
            }
            List views = new ArrayList();
            List widths = new ArrayList();
            List heights = new ArrayList();
            collectTargetsInto(BottomBarHoverHelper.this, views, widths, heights);
            // Only re-register the hover targets when something changed
            if (getTargetViews(BottomBarHoverHelper.this).equals(views)
                    && getTargetWidths(BottomBarHoverHelper.this).equals(widths)
                    && getTargetHeights(BottomBarHoverHelper.this).equals(heights)) {
                return;
            }
            // The previous registration is removed before the stored lists are overwritten, so the
            // manager never holds old and new targets for the container at once.
            clearTargets();
            ListUtils.replaceContents(getTargetViews(BottomBarHoverHelper.this), views);
            ListUtils.replaceContents(getTargetWidths(BottomBarHoverHelper.this), widths);
            ListUtils.replaceContents(getTargetHeights(BottomBarHoverHelper.this), heights);
            // With no visible buttons, the old targets stay unregistered, the stored lists stay
            // empty, and nothing new is added.
            if (views.isEmpty()) {
                return;
            }
            // The Scene class is needed for the parameter types of addHoverTargets; if it cannot
            // be loaded, registration is skipped.
            Class sceneClass = findClass(BottomBarHoverHelper.this, "com.vivo.widget.hover.base.Scene");
            if (sceneClass == null) {
                return;
            }
            // Argument order must match paramTypes below: views, container, a new SegmentScene,
            // widths, heights, then the int 28.
            Object[] args = {views,
                    getContainer(BottomBarHoverHelper.this),
                    CanvasUtils.instantiate("com.vivo.widget.hover.scene.SegmentScene", new Class[0], new Object[0]),
                    widths,
                    heights,
                    28};
            Object manager = getHoverManager(BottomBarHoverHelper.this);
            Class[] paramTypes = {List.class, View.class, sceneClass, List.class, List.class, int.class};
            // The hover framework is only reachable through reflection
            CanvasUtils.callMethod(manager, "addHoverTargets", paramTypes, args);
            // Once the targets are added, the manager recomputes their positions, then resets its
            // pointer with false.
            CanvasUtils.callMethod(getHoverManager(BottomBarHoverHelper.this), "updateAllTargetsPosition", new Class[0], new Object[0]);
            CanvasUtils.callMethod(getHoverManager(BottomBarHoverHelper.this), "resetPointer", new Class[]{boolean.class}, new Object[]{false});
        }
    };

    /**
     * Both fields hold the same object; containerView is its ViewGroup view, used as the parent
     * key for clearing and registering.
     */
    public BottomBarHoverHelper(VBottomBarContainer bottomBarContainer) {
        this.bottomBarContainer = bottomBarContainer;
        this.containerView = bottomBarContainer;
    }

    /**
     * These static accessors let the handler's anonymous subclass reach the helper's fields and
     * methods through BottomBarHoverHelper.this.
     */
    public static List getTargetHeights(BottomBarHoverHelper helper) {
        return helper.targetHeights;
    }

    public static List getTargetViews(BottomBarHoverHelper helper) {
        return helper.targetViews;
    }

    public static List getTargetWidths(BottomBarHoverHelper helper) {
        return helper.targetWidths;
    }

    public static Object getHoverManager(BottomBarHoverHelper helper) {
        return helper.hoverManager;
    }

    public static ViewGroup getContainer(BottomBarHoverHelper helper) {
        return helper.containerView;
    }

    public static boolean canShowHover(BottomBarHoverHelper helper) {
        return helper.isHoverAllowed();
    }

    public static void collectTargetsInto(BottomBarHoverHelper helper, List views, List widths, List heights) {
        helper.collectTargets(views, widths, heights);
    }

    public static Class findClass(BottomBarHoverHelper helper, String className) {
        return helper.loadClass(className);
    }

    /**
     * Hover needs all of these: a fusion layout (isFusionLayout), a responsive state whose b
     * equals 2, the helper enabled, and the container attached to a window.
     */
    public final boolean isHoverAllowed() {
        return this.bottomBarContainer.isFusionLayout()
                && this.bottomBarContainer.getResponsiveState() != null
                && this.bottomBarContainer.getResponsiveState().b == 2
                && this.enabled && this.bottomBarContainer.isAttachedToWindow();
    }

    /**
     * With two or more buttons, only the capsule button is added; with exactly one, that button is
     * added; with none, nothing is added. So at most one target results, and only if it is
     * VISIBLE.
     */
    public final void collectTargets(List targetViews, List widthList, List heightList) {
        if (this.bottomBarContainer.getFabCount() >= 2) {
            View view = this.bottomBarContainer.getFabCapsuleButton();
            if (view != null && view.getVisibility() == View.VISIBLE) {
                addTarget(targetViews, widthList, heightList, view);
            }
        }
        if (this.bottomBarContainer.getFabCount() == 1) {
            View view2 = this.bottomBarContainer.getFabAt(0);
            if (view2 != null && view2.getVisibility() == View.VISIBLE) {
                addTarget(targetViews, widthList, heightList, view2);
            }
        }
    }

    /**
     * The resource id is looked up by name in the app's own package; a zero id or a missing
     * activity or window leaves the manager null, so a later refresh tries again.
     */
    public void ensureHoverManager() {
        if (this.hoverManager != null || !isHoverAllowed()) {
            return;
        }
        Context context = this.bottomBarContainer.getContext();
        Activity activity = ColorUtils2.findActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int colorRes = ResourceUtils.getIdentifierInPackage(context, "vigour_shadow_light_background", "color", context.getPackageName());
        if (colorRes == 0) {
            return;
        }
        // The manager is whatever object the decor view holds as a tag under that resource id.
        this.hoverManager = ColorUtils2.getTagById(decor, colorRes);
    }

    public static void addTarget(List targetViews, List widthList, List heightList, View view) {
        if (view == null) {
            return;
        }
        // Each target gets system pointer icon 1000. Sizes are taken from the last measure pass
        // and converted by ResourceUtils.pxToDpString before being stored.
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
        targetViews.add(view);
        // Each size is stored as an Integer, parsed from the string pxToDpString returns.
        widthList.add(Integer.valueOf(ResourceUtils.pxToDpString(view.getMeasuredWidth())));
        heightList.add(Integer.valueOf(ResourceUtils.pxToDpString(view.getMeasuredHeight())));
    }

    /**
     * Any Exception from Class.forName, such as a missing class, becomes null, and callers treat
     * null as "skip registration".
     */
    public final Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    public final void scheduleUpdate() {
        // Because old messages are removed first, three calls 40 ms apart end in a single update,
        // 100 ms after the last call.
        sendDelayed(this.handler.obtainMessage(MSG_UPDATE_HOVER_VIEW), true, 100L);
    }

    /**
     * Without a manager the stored lists are kept as they are, because nothing was registered.
     */
    public void clearTargets() {
        if (this.hoverManager == null) {
            return;
        }
        this.targetViews.clear();
        this.targetWidths.clear();
        this.targetHeights.clear();
        CanvasUtils.callMethod(this.hoverManager, "clearTargetsByParent",
                new Class[]{View.class}, new Object[]{this.containerView});
    }

    public final void sendDelayed(Message message, boolean removeOld, long delayMillis) {
        if (message == null) {
            return;
        }
        if (removeOld) {
            // Removes every pending message with the same what, not just the same Message object.
            this.handler.removeMessages(message.what);
        }
        this.handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Setting the current value again does nothing. Disabling unregisters the targets but keeps
     * the manager for later. Enabling looks the manager up and schedules a refresh.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (!enabled) {
            clearTargets();
        } else {
            ensureHoverManager();
            refresh();
        }
    }

    public void refresh() {
        ensureHoverManager();
        if (!isHoverAllowed() || this.hoverManager == null) {
            return;
        }
        // Posting defers scheduling to the container's message queue, so the update comes after
        // the pending layout work plus the 100 ms delay.
        this.bottomBarContainer.post(() -> scheduleUpdate());
    }

    /**
     * Drops pending hover updates and the registered targets, for a container that leaves the
     * window.
     */
    public void release() {
        // A null token removes every callback and message on this handler, including a queued
        // hover update, before the targets are cleared.
        this.handler.removeCallbacksAndMessages(null);
        clearTargets();
    }
}
