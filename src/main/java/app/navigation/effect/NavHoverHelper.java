/*
 * Keeps a hover-effect scene in sync with the menu items of a bottom navigation bar. The scene
 * object is created lazily from the activity's decor view and is driven only through reflection,
 * so it is held as Object. Each refreshHover posts message 255 to a main-looper handler with a 100
 * ms delay. The handler collects every menu child with its measured size in dp and re-registers
 * the targets with the scene. setNavBarView must run before that message is handled, because
 * collection reads the menu layout from navBarView.
 */
package app.navigation.effect;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.navigation.VNavigationBarViewInternal;

import java.util.ArrayList;
import java.util.List;

public class NavHoverHelper {
    public VNavigationBarViewInternal navBarView;

    /**
     * Static, so one value is shared by every helper; setHoverRadius changes it for all of them
     * but refreshes only the calling instance. It is passed as the last argument of
     * addHoverTargets.
     */
    public static int hoverRadius = 8;
    public Object hoverScene;
    public ViewGroup targetParent;
    public VBottomNavigationView navView;
    /**
     * Targets last registered with the scene, kept as parallel lists in which index i of each list
     * describes the same view. The handler compares freshly collected lists with these to decide
     * whether to re-register.
     */
    public List viewTargets = new ArrayList();
    public List widthTargets = new ArrayList();
    public List heightTargets = new ArrayList();
    public boolean enabled = true;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored. A message is also dropped if no scene exists, or
            // if hovering became unavailable during the delay.
            if (255 == msg.what && hoverScene != null && canHover()) {
                List tempViewTargets = new ArrayList();
                List tempWidthTargets = new ArrayList();
                List tempHeightTargets = new ArrayList();
                Object segmentScene = collectHoverTargets(tempViewTargets, tempWidthTargets, tempHeightTargets);
                // Only re-register the hover targets when the menu items changed
                if (!viewTargets.equals(tempViewTargets) || !widthTargets.equals(tempWidthTargets) || !heightTargets.equals(tempHeightTargets)) {
                    // The Scene type is needed only to build the parameter signature of
                    // addHoverTargets. If it cannot be loaded, nothing is registered and the
                    // stored lists keep their old contents, so a later message tries again.
                    Class cls = loadClass("com.vivo.widget.hover.base.Scene");
                    if (cls != null) {
                        // clearTargets must run before the addAll calls. It empties the stored
                        // lists and detaches the old targets from the scene, so running it
                        // afterward would wipe the fresh copies.
                        clearTargets();
                        ListUtils.addAll(viewTargets, tempViewTargets);
                        ListUtils.addAll(widthTargets, tempWidthTargets);
                        ListUtils.addAll(heightTargets, tempHeightTargets);
                        CanvasUtils.invokeMethod(hoverScene, "addHoverTargets", new Class[]{List.class, View.class, cls, List.class, List.class, Integer.TYPE}, new Object[]{tempViewTargets, targetParent, segmentScene, tempWidthTargets, tempHeightTargets, Integer.valueOf(hoverRadius)});
                        CanvasUtils.invokeMethod(hoverScene, "updateAllTargetsPosition", new Class[0], new Object[0]);
                        CanvasUtils.invokeMethod(hoverScene, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{false});
                    }
                }
            }
        }
    };
    public static int shadowColorId;

    /**
     * Only stores the view; targetParent and navBarView stay null until setNavBarView runs.
     */
    public NavHoverHelper(VBottomNavigationView vBottomNavigationView) {
        this.navView = vBottomNavigationView;
    }

    public void setNavBarView(VNavigationBarViewInternal vNavigationBarViewInternal) {
        this.navBarView = vNavigationBarViewInternal;
        this.targetParent = this.navView;
    }

    public void setHoverRadius(int radius) {
        // An unchanged radius returns early, so repeated calls post no refresh messages.
        if (hoverRadius == radius) {
            return;
        }
        hoverRadius = radius;
        refreshHover();
    }

    public void refreshHover() {
        ensureShadowScene();
        if (!canHover()) {
            return;
        }
        if (hoverScene != null) {
            // Posted to the view first, then sent through postHoverMessage with removePrevious
            // true. Several refreshes within 100 ms therefore collapse into one pending message
            // and one collection pass.
            this.navView.post(new Runnable() {
                @Override
                public void run() {
                    NavHoverHelper navHoverHelper = NavHoverHelper.this;
                    navHoverHelper.postHoverMessage(navHoverHelper.handler.obtainMessage(255), true, 100L);
                }
            });
        }
    }

    public static void addTargetView(List views, List widths, List heights, View view) {
        if (view == null) {
            return;
        }
        // Each target view also gets the system arrow pointer icon.
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
        views.add(view);
        // Sizes come from the view's last measure pass and are stored in dp. They are read when
        // the handler runs, not when refreshHover was called.
        widths.add(Integer.valueOf(ResourceUtils.pxToDp(view.getMeasuredWidth())));
        heights.add(Integer.valueOf(ResourceUtils.pxToDp(view.getMeasuredHeight())));
    }

    public final boolean canHover() {
        // All four conditions must hold: a responsive state exists, its deviceType is 2, the
        // helper is enabled, and the bar is attached to a window.
        return this.navView.getResponsiveState() != null && this.navView.getResponsiveState().deviceType == 2 && this.enabled && this.navView.isAttachedToWindow();
    }

    public void ensureShadowScene() {
        // Creates the scene at most once per helper, and only while hovering is possible. Without
        // an activity or window, hoverScene stays null and refreshHover posts nothing.
        if (this.hoverScene != null || !canHover()) {
            return;
        }
        Context context = this.navView.getContext();
        Activity activity = ColorUtils2.getActivity(context);
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // Static cache shared by every helper. The colour identifier is looked up when the
                // field is still 0 and reused after that.
                if (shadowColorId == 0) {
                    shadowColorId = ResourceUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
                }
                this.hoverScene = ColorUtils2.createHoverEffect(decorView, shadowColorId);
            }
        }
    }

    public final Class loadClass(String className) {
        // Any exception from the lookup yields null, which the handler treats as the scene type
        // being unavailable.
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    public final Object collectHoverTargets(List views, List widths, List heights) {
        // Requires setNavBarView to have run. Every child of the menu layout becomes a target in
        // child order, and addTargetView skips null children.
        ViewGroup menuLayout = this.navBarView.getMenuLayout();
        int childCount = menuLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            addTargetView(views, widths, heights, menuLayout.getChildAt(i));
        }
        // A new segment scene is created by class name on each call and passed to addHoverTargets
        // along with the targets.
        return CanvasUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[0], new Object[0]);
    }

    public void clearTargets() {
        // Without a scene this does nothing, so the stored lists are left untouched.
        if (this.hoverScene == null) {
            return;
        }
        // Emptying the stored lists makes the next handler pass see a change and re-register.
        // setHoverScene and re-enabling both rely on this.
        this.viewTargets.clear();
        this.heightTargets.clear();
        this.widthTargets.clear();
        CanvasUtils.invokeMethod(this.hoverScene, "clearTargetsByParent", new Class[]{View.class}, new Object[]{this.targetParent});
    }

    public void setHoverScene(Object scene) {
        // Targets are detached from the old scene before it is replaced, and the refresh then
        // registers them with the new one.
        clearTargets();
        this.hoverScene = scene;
        refreshHover();
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        // Disabling detaches the targets right away. Any message already queued is then dropped by
        // the canHover check in the handler.
        if (!enabled) {
            clearTargets();
        } else {
            ensureShadowScene();
            refreshHover();
        }
    }

    public final void postHoverMessage(Message message, boolean removePrevious, long delayMillis) {
        if (message == null) {
            return;
        }
        // Removing earlier messages with the same what leaves only the latest request pending.
        if (removePrevious) {
            this.handler.removeMessages(message.what);
        }
        this.handler.sendMessageDelayed(message, delayMillis);
    }
}
