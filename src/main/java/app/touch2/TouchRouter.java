/*
 * Routes Android touch events to registered handlers, each tied to a container view, the source
 * views that are hit-tested for it, and the view whose coordinates the incoming events use. On a
 * down or pointer-down, onTouchEvent hit-tests every live binding and remembers the bindings that
 * received the event under that pointer id in trackedPointers. Later moves, ups and cancels go
 * only to those bindings, and tracking for a pointer ends on its up. Before each handler sees an
 * event, dispatch hands it a copy mapped into the container's local coordinates. Scratch matrices
 * and arrays are shared by all calls on one instance, so the calls must not interleave.
 */
package app.touch2;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.diag.RenderLog;
import mirozo.MiroZoLog;

public class TouchRouter {

    /**
     * A process-wide switch shared by every router; onTouchEvent drops all events while it is
     * false.
     */
    public static volatile boolean enabled = true;

    public static boolean isGlobalEnabled() { return enabled; }

    /**
     * Orders bindings by ascending priority first, then by higher elevation (getZ), then by later
     * child index within each container's own parent. For example, indices 2 and 5 give
     * Integer.compare(5, 2) = 1, so the binding at index 5 sorts first. A container with no
     * ViewGroup parent gets index -1 and sorts last. If either container has been collected, the
     * pair compares as equal.
     */
    public static final Comparator<Binding> hitOrder = (a, b) -> {
        int r = Integer.compare(a.priority, b.priority);
        if (r != 0) return r;
        View ca = a.containerRef.get();
        View cb = b.containerRef.get();
        if (ca == null || cb == null) return 0;
        float za = ca.getZ();
        float zb = cb.getZ();
        if (Float.compare(za, zb) != 0) return Float.compare(zb, za);
        int ia = -1;
        ViewParent pa = ca.getParent();
        if (pa instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) pa;
            for (int i = 0, n = vg.getChildCount(); i < n; i++) if (vg.getChildAt(i) == ca) { ia = i; break; }
        }
        int ib = -1;
        ViewParent pb = cb.getParent();
        if (pb instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) pb;
            for (int i = 0, n = vg.getChildCount(); i < n; i++) if (vg.getChildAt(i) == cb) { ib = i; break; }
        }
        return Integer.compare(ib, ia);
    };

    /**
     * Builds a router with one binding at priority 0 whose only hit-test source is the container
     * itself.
     */
    public static TouchRouter create(View containerView, TouchListener handler, View eventSourceView) {
        TouchRouter r = new TouchRouter();
        r.registerWithSources(containerView, handler, eventSourceView, 0);
        return r;
    }

    /**
     * Holds every view and the handler only weakly, so a binding never keeps them alive. Dead
     * bindings are dropped by removeStale or on the next register call.
     */
    public static class Binding {
        public final WeakReference<View> containerRef;
        public final WeakReference<TouchListener> handlerRef;
        public final ArrayList<WeakReference<View>> sourceRefs;
        public final int priority;
        public WeakReference<View> eventSourceRef;

        /**
         * Null entries in sourceViews are skipped here; registerWithSources already makes sure at
         * least one source is present.
         */
        public Binding(View containerView, TouchListener handler, ArrayList<View> sourceViews, int priority, View currentEventSourceView) {
            this.containerRef = new WeakReference<>(containerView);
            this.handlerRef = new WeakReference<>(handler);
            this.sourceRefs = new ArrayList<>();
            for (View sv : sourceViews) {
                if (sv != null) this.sourceRefs.add(new WeakReference<>(sv));
            }
            this.priority = priority;
            this.eventSourceRef = new WeakReference<>(currentEventSourceView);
        }
    }

    /**
     * Kept sorted by ascending priority by sortBindings after each registration. The down hit test
     * walks it in this order.
     */
    public final ArrayList<Binding> bindings = new ArrayList<>();
    /**
     * Maps a pointer id to the bindings that received that pointer's down. Each list is the
     * winners list created in onTouchEvent, and registerWithSources may shrink it in place.
     */
    public final HashMap<Integer, List<Binding>> trackedPointers = new HashMap<>();

    public enum DispatchMode { EXCLUSIVE, BROADCAST }
    public DispatchMode mode = DispatchMode.EXCLUSIVE;
    public boolean checkAlpha = false;
    public float alphaThreshold = 0.01f;
    public boolean sortHits = false;

    /**
     * Scratch arrays filled by getLocationInWindow or getLocationOnScreen. Their contents are
     * valid only until the next call that fills them.
     */
    public final int[] containerLocation = new int[2];
    public final int[] eventSourceLocation = new int[2];

    /**
     * dispatchMatrix maps root coordinates into a target's local space, and localMatrix maps
     * event-source coordinates up to the root. tempMatrix receives each view's inverse inside
     * buildMatrix.
     */
    public final Matrix dispatchMatrix = new Matrix();
    public final Matrix localMatrix = new Matrix();
    public final Matrix tempMatrix = new Matrix();

    public final float[] touchPoint = new float[2];

    public final ArrayList<View> parentChain = new ArrayList<>(8);

    public final SparseArray<Object> pendingPointers = new SparseArray<>();

    public boolean claimOnly = false;

    /**
     * Runs at the start of every down, so a binding whose container or handler was collected is
     * dropped before hit testing.
     */
    public final void removeStale() {
        bindings.removeIf(b -> b.containerRef.get() == null || b.handlerRef.get() == null);
    }

    /**
     * Produces a matrix that maps a point in the root view's coordinates into targetView's local
     * coordinates. It walks from the root down, and for each view shifts by the parent's scroll
     * minus the view's left/top, then applies the inverse of the view's own transform. Example: a
     * view at left 100 whose parent has scrollX 20 maps parent x 150 to 150 + 20 - 100 = 70. A
     * view matrix that cannot be inverted is left out of the result.
     */
    public final void buildMatrix(View targetView, Matrix out) {
        out.reset();

        // parentChain is shared scratch; it holds targetView first and the root last, which is why
        // the loop below runs backwards.
        parentChain.clear();
        View cur = targetView;
        while (cur != null) {
            parentChain.add(cur);
            ViewParent p = cur.getParent();
            cur = (p instanceof View) ? (View) p : null;
        }

        for (int i = parentChain.size() - 1; i >= 0; i--) {
            View view = parentChain.get(i);
            ViewParent vp = view.getParent();
            if (vp instanceof View) {
                View parent = (View) vp;
                out.postTranslate(parent.getScrollX() - view.getLeft(),
                                    parent.getScrollY() - view.getTop());
            }
            Matrix viewMatrix = view.getMatrix();
            if (!viewMatrix.isIdentity() && viewMatrix.invert(tempMatrix)) {
                out.postConcat(tempMatrix);
            }
        }
        parentChain.clear();
    }

    /**
     * Delivers a copy of event to handler in containerView's coordinates. The copy is recycled as
     * soon as onTouch returns, so the handler must not keep a reference to it.
     */
    public final void dispatch(View containerView, TouchListener handler,
                          MotionEvent event, View eventSourceView) {
        // Only a transform on the container or one of its ancestors switches to the matrix path.
        // Plain offsets cannot express rotation or scale, so a rect offset would place the touch
        // wrongly.
        if (eventSourceView != null) {
            View cur = containerView;
            while (cur != null) {
                Matrix selfMatrix = cur.getMatrix();
                if (!selfMatrix.isIdentity()) {
                    localMatrix.reset();
                    View v = eventSourceView;
                    // Builds a mapping from event-source local coordinates up to the root: apply
                    // each view's own transform, then add its left/top minus the parent's scroll.
                    // The root's transform is applied here and inverted again by buildMatrix.
                    while (true) {
                        Matrix vm = v.getMatrix();
                        if (!vm.isIdentity()) localMatrix.postConcat(vm);
                        ViewParent p = v.getParent();
                        if (!(p instanceof View)) break;
                        View parent = (View) p;
                        localMatrix.postTranslate(v.getLeft() - parent.getScrollX(),
                                                  v.getTop() - parent.getScrollY());
                        v = parent;
                    }

                    buildMatrix(containerView, dispatchMatrix);
                    // preConcat makes localMatrix run first: source to root, then root to
                    // container.
                    dispatchMatrix.preConcat(localMatrix);

                    MotionEvent local = MotionEvent.obtain(event);
                    local.transform(dispatchMatrix);
                    MiroZoLog.logRing("[TL-Coord] dispatchToCore[matrix]: container=" + containerView.getClass().getSimpleName()
                            + ", rotation=" + containerView.getRotation()
                            + ", eventPos=[" + event.getX() + "," + event.getY() + "]"
                            + " -> localPos=[" + local.getX() + "," + local.getY() + "]");
                    handler.onTouch(local);
                    local.recycle();
                    return;
                }
                cur = cur.getParent() instanceof View ? (View) cur.getParent() : null;
            }
        }

        float dx, dy;
        String mode;
        // Without transforms, the shift is the difference of window positions. Example: source at
        // window y 50 and container at y 200 give dy = -150, so an event at y 300 arrives at y
        // 150.
        if (eventSourceView != null) {
            containerView.getLocationInWindow(containerLocation);
            eventSourceView.getLocationInWindow(eventSourceLocation);
            dx = eventSourceLocation[0] - containerLocation[0];
            dy = eventSourceLocation[1] - containerLocation[1];
            mode = "window";
        } else {
            containerView.getLocationOnScreen(containerLocation);
            // rawX minus getX gives the screen position of the event's coordinate origin, taken
            // from the primary pointer; subtracting the container's screen position then gives the
            // offset.
            dx = event.getRawX() - event.getX() - containerLocation[0];
            dy = event.getRawY() - event.getY() - containerLocation[1];
            mode = "screen(fallback)";
        }

        MiroZoLog.logRing("[TL-Coord] dispatchToCore[" + mode + "]: container=" + containerView.getClass().getSimpleName()
                + ", eventSource=" + (eventSourceView != null ? eventSourceView.getClass().getSimpleName() : "null")
                + ", containerLoc=[" + containerLocation[0] + "," + containerLocation[1] + "]"
                + (eventSourceView != null ? ", evSrcLoc=[" + eventSourceLocation[0] + "," + eventSourceLocation[1] + "]" : "")
                + ", rawPos=[" + event.getRawX() + "," + event.getRawY() + "]"
                + ", eventPos=[" + event.getX() + "," + event.getY() + "]"
                + " -> localPos=[" + (event.getX() + dx) + "," + (event.getY() + dy) + "]");

        MotionEvent local = MotionEvent.obtain(event);
        local.offsetLocation(dx, dy);
        handler.onTouch(local);
        local.recycle();
    }

    /**
     * Checks only the view's own attachment and visibility flag, not its ancestors' visibility.
     * With checkAlpha on, the view and every ancestor must have alpha above alphaThreshold; an
     * alpha equal to the threshold, for example 0.01 against 0.01, counts as invisible.
     */
    public final boolean isViewVisible(View view) {
        if (!view.isAttachedToWindow()) {
            MiroZoLog.logSpawn("[TL-Dispatch] isViewEffectivelyVisible: not attached, return false " + view.getClass().getSimpleName());
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            MiroZoLog.logSpawn("[TL-Dispatch] isViewEffectivelyVisible: visibility=" + view.getVisibility() + ", return false " + view.getClass().getSimpleName());
            return false;
        }
        if (checkAlpha) {
            View cur = view;
            while (cur != null) {
                if (cur.getAlpha() <= alphaThreshold) {
                    MiroZoLog.log("[CoreRouter] alpha invisible: " + cur.getClass().getSimpleName() + " alpha=" + cur.getAlpha());
                    MiroZoLog.logSpawn("[TL-Dispatch] isViewEffectivelyVisible: alpha invisible, return false " + view.getClass().getSimpleName());
                    return false;
                }
                ViewParent p = cur.getParent();
                cur = (p instanceof View) ? (View) p : null;
            }
        }
        return true;
    }

    /**
     * List.sort is stable, so bindings with equal priority keep their registration order, and that
     * order decides the exclusive winner when sortHits is off.
     */
    public final void sortBindings() {
        bindings.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    /**
     * Calls show() once per distinct live handler, even when several bindings share a handler. It
     * then forgets all tracked pointers, so later moves and ups reach no one until a new down.
     */
    public void interruptAll() {
        HashSet<TouchListener> interrupted = new HashSet<>();
        for (Binding b : bindings) {
            TouchListener h = b.handlerRef.get();
            if (h != null && interrupted.add(h)) {
                h.show();
            }
        }
        trackedPointers.clear();
        pendingPointers.clear();
        MiroZoLog.log("[CoreRouter] interruptAllImmediate: interrupted " + interrupted.size() + " handler(s)");
    }

    /**
     * Entry point for raw events. Down and pointer-down start tracking through hit testing; every
     * other action goes to bindings that are already tracked. The early gates below return without
     * touching tracking state.
     */
    public void onTouchEvent(MotionEvent ev) {
        if (ev == null) { MiroZoLog.logSpawn("[TL-Dispatch] Router.onTouchEvent: event=null, return"); return; }
        if (!enabled) { MiroZoLog.logSpawn("[TL-Dispatch] Router.onTouchEvent: globalDisabled, return"); return; }
        if (!GlobalConfig2.isRenderEnabled()) { MiroZoLog.logSpawn("[TL-Dispatch] Router.onTouchEvent: configRenderDisabled, return"); return; }
        if (GlobalConfig2.isAvailable()) { MiroZoLog.logSpawn("[TL-Dispatch] Router.onTouchEvent: deskMode, return"); return; }
        if (GlobalConfig2.isPowerSaveMode()) { MiroZoLog.logSpawn("[TL-Dispatch] Router.onTouchEvent: powerSaveMode, return"); return; }

        int action = ev.getActionMasked();
        int actionIndex = ev.getActionIndex();
        // For MOVE the action index is 0, so pointerId is the first pointer's id; the MOVE branch
        // below does not rely on it.
        int pointerId = ev.getPointerId(actionIndex);

        MiroZoLog.logSpawn("[TL-Dispatch] Router.onTouchEvent: action=" + actionName(action)
                + ", pointerId=" + pointerId
                + ", bindings=" + bindings.size()
                + ", isRenderEnabled=" + GlobalConfig2.isRenderEnabled());

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            removeStale();

            if (pendingPointers.size() != 0) {
                SystemClock.uptimeMillis();
                int last = pendingPointers.size() - 1;
                if (last >= 0) {
                    // claim entries are never created, so any stored entry is treated as an error
                    pendingPointers.valueAt(last);
                    throw new NullPointerException();
                }
            }

            // A down for a pointer id that is still tracked means its earlier up never arrived.
            // The handlers that held it get hide() before the new hit test replaces the entry.
            List<Binding> staleList = trackedPointers.remove(pointerId);
            if (staleList != null) {
                MiroZoLog.logError("[CoreRouter] handleDown: stale tracking for pointerId=" + pointerId
                        + " (previous UP lost?), interrupting " + staleList.size() + " handler(s)");
                for (Binding sb : staleList) {
                    TouchListener h = sb.handlerRef.get();
                    if (h != null) h.hide();
                }
            }

            pendingPointers.get(pointerId);
            // In claim-only mode a down never reaches hit testing, so no pointer becomes tracked
            // and later events for it are dropped.
            if (claimOnly) {
                MiroZoLog.logSpawn("[TL-Dispatch] handleDown: claim-only mode, no valid claim, skip hitTest, pointerId=" + pointerId);
                return;
            }

            ArrayList<Binding> winners = new ArrayList<>();
            ArrayList<Binding> candidates = new ArrayList<>();

            // A binding becomes a candidate only if its container is visible, its handler is live
            // and enabled, and at least one of its source views contains the touch.
            for (Binding b : bindings) {
                View cv = b.containerRef.get();
                if (cv == null) { MiroZoLog.logSpawn("[TL-Dispatch] handleDown: container GC'd, skip binding"); continue; }
                if (!isViewVisible(cv)) { MiroZoLog.logSpawn("[TL-Dispatch] handleDown: container not visible, skip " + cv.getClass().getSimpleName()); continue; }
                TouchListener h = b.handlerRef.get();
                if (h == null) { MiroZoLog.logSpawn("[TL-Dispatch] handleDown: handler GC'd, skip binding for " + cv.getClass().getSimpleName()); continue; }
                if (!h.isEnabled()) { MiroZoLog.logSpawn("[TL-Dispatch] handleDown: handler disabled, skip " + cv.getClass().getSimpleName()); continue; }

                ArrayList<WeakReference<View>> srcRefs = b.sourceRefs;
                // registerWithSources refuses a null event source, but the weak referent can be
                // collected, and then the screen-coordinate fallback is used.
                View ev2 = b.eventSourceRef != null ? b.eventSourceRef.get() : null;
                boolean inAny = false;
                for (WeakReference<View> sr : srcRefs) {
                    View sv = sr.get();
                    if (sv == null) continue;
                    boolean hit;
                    hitTest: {
                        if (!isViewVisible(sv)) {
                            MiroZoLog.logSpawn("[TL-Dispatch] isTouchInView: not visible, return false " + sv.getClass().getSimpleName());
                            hit = false;
                            break hitTest;
                        }
                        // a transformed ancestor needs full matrix mapping instead of a rect test
                        if (ev2 != null) {
                            View cur = sv;
                            while (cur != null) {
                                Matrix selfMatrix = cur.getMatrix();
                                if (!selfMatrix.isIdentity()) {
                                    localMatrix.reset();
                                    View v2 = ev2;
                                    while (true) {
                                        Matrix vm = v2.getMatrix();
                                        if (!vm.isIdentity()) localMatrix.postConcat(vm);
                                        ViewParent p = v2.getParent();
                                        if (!(p instanceof View)) break;
                                        View parent = (View) p;
                                        localMatrix.postTranslate(v2.getLeft() - parent.getScrollX(),
                                                                  v2.getTop() - parent.getScrollY());
                                        v2 = parent;
                                    }

                                    // The pointer at actionIndex goes through localMatrix (event
                                    // source to root) and then through dispatchMatrix (root to
                                    // sv). The hit is inclusive on all edges, from 0 to width and
                                    // from 0 to height.
                                    buildMatrix(sv, dispatchMatrix);
                                    touchPoint[0] = ev.getX(actionIndex);
                                    touchPoint[1] = ev.getY(actionIndex);
                                    localMatrix.mapPoints(touchPoint);
                                    dispatchMatrix.mapPoints(touchPoint);

                                    hit = touchPoint[0] >= 0 && touchPoint[0] <= sv.getWidth()
                                               && touchPoint[1] >= 0 && touchPoint[1] <= sv.getHeight();
                                    String msg = "[TL-HitTest] isTouchInView[matrix]: " + sv.getClass().getSimpleName()
                                            + ", pointerIndex=" + actionIndex
                                            + ", localPos=[" + touchPoint[0] + "," + touchPoint[1] + "]"
                                            + ", size=" + sv.getWidth() + "x" + sv.getHeight()
                                            + ", rotation=" + sv.getRotation()
                                            + ", hit=" + hit;
                                    if (MiroZoLog.enabled && MiroZoLog.frameLogEnabled) {
                                        RenderLog.debug("MiroZo", msg);
                                    }
                                    break hitTest;
                                }
                                ViewParent parent = cur.getParent();
                                cur = (parent instanceof View) ? (View) parent : null;
                            }
                        }
                        float touchX, touchY;
                        String coordSpace;
                        if (ev2 != null) {
                            sv.getLocationInWindow(containerLocation);
                            ev2.getLocationInWindow(eventSourceLocation);
                            // Converts the touch to window coordinates by adding the event
                            // source's window position, then compares it to sv's window rectangle
                            // with inclusive bounds.
                            touchX = ev.getX(actionIndex) + eventSourceLocation[0];
                            touchY = ev.getY(actionIndex) + eventSourceLocation[1];
                            coordSpace = "window";
                        } else {
                            sv.getLocationOnScreen(containerLocation);
                            // The primary pointer's raw offset is applied to the pointer at
                            // actionIndex to estimate its screen position.
                            touchX = ev.getRawX() - ev.getX() + ev.getX(actionIndex);
                            touchY = ev.getRawY() - ev.getY() + ev.getY(actionIndex);
                            coordSpace = "screen(fallback)";
                        }
                        float left = containerLocation[0], top = containerLocation[1];
                        float right = left + sv.getWidth(), bottom = top + sv.getHeight();
                        hit = touchX >= left && touchX <= right
                                   && touchY >= top && touchY <= bottom;
                        String msg = "[TL-HitTest] isTouchInView[" + coordSpace + "]: " + sv.getClass().getSimpleName()
                                + ", pointerIndex=" + actionIndex
                                + ", touch=[" + touchX + "," + touchY + "]"
                                + ", viewRect=[" + left + "," + top + "," + right + "," + bottom + "]"
                                + ", size=" + sv.getWidth() + "x" + sv.getHeight()
                                + ", eventSource=" + (ev2 != null ? ev2.getClass().getSimpleName() : "null")
                                + ", containerLoc=[" + containerLocation[0] + "," + containerLocation[1] + "]"
                                + (ev2 != null ? ", evSrcLoc=[" + eventSourceLocation[0] + "," + eventSourceLocation[1] + "]" : "")
                                + ", rawPos=[" + ev.getRawX() + "," + ev.getRawY() + "]"
                                + ", eventPos=[" + ev.getX() + "," + ev.getY() + "]"
                                + ", hit=" + hit;
                        if (MiroZoLog.enabled && MiroZoLog.frameLogEnabled) {
                            RenderLog.debug("MiroZo", msg);
                        }
                    }
                    if (hit) { inAny = true; break; }
                }
                if (!inAny) {
                    MiroZoLog.logSpawn("[TL-Dispatch] isTouchInAnySource: no source hit, return false");
                }
                boolean containerHit = inAny;
                if (containerHit) {
                    candidates.add(b);
                } else {
                    MiroZoLog.logSpawn("[TL-Dispatch] handleDown: hitTest miss, skip " + cv.getClass().getSimpleName());
                }
            }

            if (candidates.isEmpty()) { MiroZoLog.logSpawn("[TL-Dispatch] handleDown: no hit candidates, return"); return; }

            // Candidates keep bindings order, so without sortHits the lowest priority value
            // registered earliest wins. hitOrder keeps priority first and uses elevation and child
            // order only to break ties.
            if (mode == DispatchMode.EXCLUSIVE) {
                if (sortHits && candidates.size() > 1) {
                    candidates.sort(hitOrder);
                }
                Binding w = candidates.get(0);
                View wv = w.containerRef.get();
                TouchListener wh = w.handlerRef.get();
                if (wv != null && wh != null) {
                    View ev2 = w.eventSourceRef != null ? w.eventSourceRef.get() : null;
                    dispatch(wv, wh, ev, ev2);
                    winners.add(w);
                    MiroZoLog.log("[CoreRouter] EXCLUSIVE hit: " + wv.getClass().getSimpleName() + " pointerId=" + pointerId);
                } else {
                    MiroZoLog.logSpawn("[TL-Dispatch] handleDown: EXCLUSIVE winner container/handler GC'd, skip");
                }
            } else {
                // Every candidate gets the down, and each one still alive is recorded as tracking
                // this pointer.
                for (Binding b : candidates) {
                    View cv = b.containerRef.get();
                    TouchListener h = b.handlerRef.get();
                    if (cv != null && h != null) {
                        View ev2 = b.eventSourceRef != null ? b.eventSourceRef.get() : null;
                        dispatch(cv, h, ev, ev2);
                        winners.add(b);
                    }
                }
                MiroZoLog.log("[CoreRouter] BROADCAST hit: " + winners.size() + " containers, pointerId=" + pointerId);
            }

            // An empty winners list is never stored, so a missed down leaves the pointer untracked
            // and its later events are ignored.
            if (!winners.isEmpty()) {
                trackedPointers.put(pointerId, winners);
            }

        } else {
            // Up and pointer-up go only to the bindings that received this pointer's down.
            List<Binding> tracked = trackedPointers.get(pointerId);
            if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
                // MOVE and CANCEL carry every pointer, so each binding tracking any pointer gets the event once.
                ArrayList<Binding> all = new ArrayList<>();
                // contains compares Binding by identity, so a binding tracking two pointers gets a
                // MOVE once, not twice.
                for (List<Binding> l : trackedPointers.values()) for (Binding b : l) if (!all.contains(b)) all.add(b);
                tracked = all.isEmpty() ? null : all;
            }
            if (tracked != null) {
                MiroZoLog.logSpawn("[TL-Dispatch] handleContinuation: pointerId=" + pointerId + ", action=" + actionName(action) + ", trackedContainers=" + tracked.size());
                for (Binding b : tracked) {
                    View cv = b.containerRef.get();
                    if (cv == null) { MiroZoLog.logSpawn("[TL-Dispatch] handleContinuation: container GC'd, skip dispatch"); continue; }
                    TouchListener h = b.handlerRef.get();
                    if (h == null) { MiroZoLog.logSpawn("[TL-Dispatch] handleContinuation: handler GC'd, skip dispatch for " + cv.getClass().getSimpleName()); continue; }
                    // A container that turns invisible has its handler's hide() called instead of
                    // dispatch. The binding stays in the tracked list, so every later event
                    // repeats this check.
                    if (!isViewVisible(cv)) {
                        MiroZoLog.logSpawn("[TL-Dispatch] handleContinuation: container became invisible during tracking, interrupt " + cv.getClass().getSimpleName());
                        h.hide();
                        continue;
                    }
                    View ev2 = b.eventSourceRef != null ? b.eventSourceRef.get() : null;
                    dispatch(cv, h, ev, ev2);
                }

                if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_POINTER_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    // A cancel ends every pointer at once; an up or pointer-up ends only its own
                    // pointer, and the removal happens after the handlers have seen the event.
                    if (action == MotionEvent.ACTION_CANCEL) trackedPointers.clear(); else trackedPointers.remove(pointerId);
                    MiroZoLog.logSpawn("[TL-Dispatch] handleContinuation: pointerId=" + pointerId + " tracking removed (action=" + actionName(action) + ")");
                }
            } else {
                MiroZoLog.logSpawn("[TL-Dispatch] handleContinuation: no tracking for pointerId=" + pointerId + ", action=" + actionName(action) + ", return");
            }
        }
    }

    /**
     * Same as registerWithSources with priority 0 and the container as its only source.
     */
    public void register(View containerView, TouchListener handler, View eventSourceView) {
        registerWithSources(containerView, handler, eventSourceView, 0);
    }

    /**
     * Any argument that is null rejects the whole registration. With no usable sourceViews, the
     * container itself becomes the only hit-test source.
     */
    public void registerWithSources(View containerView, TouchListener handler, View eventSourceView, int priority,
                                   View... sourceViews) {
        if (containerView == null || handler == null || eventSourceView == null) {
            MiroZoLog.logError("[CoreRouter] register: rejected null arg, containerView="
                    + (containerView == null ? "null" : containerView.getClass().getSimpleName())
                    + ", handler=" + (handler == null ? "null" : handler.getClass().getSimpleName())
                    + ", eventSourceView=" + (eventSourceView == null ? "null" : eventSourceView.getClass().getSimpleName()));
            return;
        }

        ArrayList<View> sourceViewsList = new ArrayList<>();
        if (sourceViews == null || sourceViews.length == 0) {
            sourceViewsList.add(containerView);
        } else {
            for (View sv : sourceViews) if (sv != null) sourceViewsList.add(sv);
            if (sourceViewsList.isEmpty()) {
                sourceViewsList.add(containerView);
            }
        }

        int removedStale = 0;
        // Walks backwards so removing by index does not skip entries. This drops bindings whose
        // container was collected and any earlier binding for the same container, so each
        // container has at most one binding.
        for (int i = bindings.size() - 1; i >= 0; i--) {
            View existing = bindings.get(i).containerRef.get();
            if (existing == null || existing == containerView) {
                bindings.remove(i);
                removedStale++;
            }
        }
        if (removedStale > 0) {
            // Purges the removed bindings from in-flight tracking too, so a pointer held by the
            // old binding sends no more events to its handler. Lists left empty stay in the map
            // until that pointer's up or a cancel.
            for (List<Binding> tracked : trackedPointers.values()) {
                tracked.removeIf(b -> {
                    View cv = b.containerRef.get();
                    return cv == null || cv == containerView;
                });
            }
            MiroZoLog.log("[CoreRouter] register: removed " + removedStale + " stale binding(s) for same container before re-add");
        }

        bindings.add(new Binding(containerView, handler, sourceViewsList, priority, eventSourceView));
        // Re-sorting after each add keeps the priority order that hit testing and the exclusive
        // choice depend on.
        sortBindings();
        MiroZoLog.log("[CoreRouter] register container=" + containerView.getClass().getSimpleName()
                + "@" + Integer.toHexString(System.identityHashCode(containerView))
                + " eventSource=" + eventSourceView.getClass().getSimpleName()
                + "@" + Integer.toHexString(System.identityHashCode(eventSourceView))
                + " handler=" + Integer.toHexString(System.identityHashCode(handler))
                + " priority=" + priority
                + " sources=" + sourceViewsList.size());
    }

    /**
     * Drops all bindings and tracking without calling any handler, unlike interruptAll.
     */
    public void release() {
        bindings.clear();
        trackedPointers.clear();
        pendingPointers.clear();
        MiroZoLog.log("[CoreRouter] released");
    }

    /**
     * Gives readable names for the six actions the router handles; any other value is printed in
     * hex, for example ACTION_HOVER_MOVE (7) as "0x7".
     */
    public static String actionName(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:            return "DOWN";
            case MotionEvent.ACTION_UP:              return "UP";
            case MotionEvent.ACTION_POINTER_DOWN:    return "POINTER_DOWN";
            case MotionEvent.ACTION_POINTER_UP:      return "POINTER_UP";
            case MotionEvent.ACTION_MOVE:            return "MOVE";
            case MotionEvent.ACTION_CANCEL:          return "CANCEL";
            default:                                 return "0x" + Integer.toHexString(action);
        }
    }
}
