/*
 * Wraps an optional hover-effect object that is built and driven only through reflection, so the
 * widget keeps working when those classes cannot be loaded. initHoverEffect must run first: it
 * stores the object in hoverEffect, and every other method returns early while that field is null.
 * The event-forwarding methods also recheck isHoverAvailable, so clearing hoverEnabled stops
 * forwarding without dropping the object. Pointer resets and position refreshes do not check
 * availability.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DeviceUtils;

import java.util.List;

/**
 * 悬停效果辅助类
 * 通过CanvasUtils反射Vivo Hover API，失败时零影响
 *
 */
public class HoverEffectHelper {

    /**
     * Reflectively created hover object, null until initHoverEffect succeeds; initHoverEffect
     * returns at once while it is non-null, so that path builds it at most once.
     */
    public Object hoverEffect;
    public boolean hoverEnabled = true;

    /**
     * Registers the given lists and view with the hover object under a scene built from a
     * no-argument constructor. The Scene class is loaded only to name a parameter type for the
     * reflective method lookup, and nothing is registered when that class cannot be loaded.
     */
    public void addSceneTargets(ViewGroup viewgroup, List list, List list1, List list2, int scene) {

        Object segmentScene = CanvasUtils.newInstance(
                "com.vivo.widget.hover.scene.SegmentScene",
                new Class[]{},
                new Object[]{}
        );

        Class<?> sceneClz = loadClassOrNull("com.vivo.widget.hover.base.Scene");
        if (sceneClz == null) {
            return;
        }

        CanvasUtils.invokeMethod(
                hoverEffect,
                "addHoverTargets",
                new Class[]{List.class, View.class,sceneClz,List.class,List.class,int.class},
                new Object[]{list,viewgroup,segmentScene,list1,list2,scene}
        );
    }

    /**
     * Both checks must pass; hoverEnabled starts true, so the device check alone decides until a
     * caller clears the flag.
     */
    public final boolean isHoverAvailable() {
        return DeviceUtils.isHoverSupported() && hoverEnabled;
    }

    public void initHoverEffect(ViewGroup viewGroup, Context ctx) {
        if (hoverEffect != null) {
            return;
        }

        if (!isHoverAvailable()) {
            return;
        }

        // If this yields null, the check below returns and the helper stays inert, with every
        // later call a no-op.
        hoverEffect = CanvasUtils.newInstance(
                "com.vivo.widget.hover.HoverEffect",
                new Class[]{ViewGroup.class},
                new Object[]{viewGroup}
        );

        if (hoverEffect == null) {
            return;
        }

        // The shadow helper is attached only after the effect exists. If the helper or its
        // interface class is missing, hoverEffect stays set but gets no event helper.
        Object helper = CanvasUtils.newInstance(
                "com.vivo.widget.hover.core.MultiShadowHelper",
                new Class[]{Context.class},
                new Object[]{ctx}
        );
        if (helper == null) {
            return;
        }

        Class<?> helperClz = loadClassOrNull("com.vivo.widget.hover.base.HoverEventHelper");
        if (helperClz == null) {
            return;
        }

        // 用多重阴影交互
        CanvasUtils.invokeMethod(
                hoverEffect,
                "setHoverEventHelper",
                new Class[]{helperClz},
                new Object[]{helper}
        );
    }

    public void forwardHoverEvent(MotionEvent event) {
        // Each event is dropped unless the object exists and hover is still available at the
        // moment the event arrives.
        if (hoverEffect == null || !isHoverAvailable()) {
            return;
        }
        CanvasUtils.invokeMethod(hoverEffect, "dispatchHoverEvent", new Class[]{MotionEvent.class}, new Object[]{event});
    }

    public void forwardTouchEvent(MotionEvent event) {
        if (hoverEffect == null || !isHoverAvailable()) {
            return;
        }
        CanvasUtils.invokeMethod(hoverEffect, "dispatchTouchEvent",
                new Class[]{MotionEvent.class}, new Object[]{event});
    }

    /**
     * Turns any Exception from Class.forName, such as ClassNotFoundException, into null, so
     * callers can read null as "feature absent".
     */
    public final Class<?> loadClassOrNull(String name) {
        try {
            return Class.forName(name);
        } catch (Exception e) {
            return null;
        }
    }

    // 重置响应
    public void resetPointerState(boolean gone) {
        // Unlike forwarding, this needs only the object to exist; the gone flag is passed through
        // unchanged.
        if (hoverEffect == null) {
            return;
        }
        CanvasUtils.invokeMethod(hoverEffect, "resetPointer", new Class[]{boolean.class}, new Object[]{gone});
    }

    public void refreshAllTargetPositions() {
        // Recomputes the positions of all registered targets; like the single-view variant below,
        // it does not depend on hoverEnabled.
        if (hoverEffect == null) {
            return;
        }
        CanvasUtils.invokeMethod(hoverEffect, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
    }

    public void refreshTargetPosition(View view) {
        if (hoverEffect == null) {
            return;
        }
        CanvasUtils.invokeMethod(hoverEffect, "updateTargetsPosition", new Class[]{View.class}, new Object[]{view});
    }

}
