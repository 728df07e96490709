/*
 * Static helpers that install a BaseCanvasEffect in one of four drawable slots of a View and tie
 * the effect's redraw and frame callbacks to view invalidation. When DebugFlags.isEnabled, attach
 * and detach also maintain viewRecords, a concurrent map keyed by the view's identity hash that
 * holds weak references to each view and its effect bindings, and notify each registered global
 * listener. getEffectDrawables and getAllEffectViews read that map and prune entries whose view or
 * effect has been collected. Each record's binding list is a plain ArrayList, so every use of it
 * here synchronizes on the list itself.
 */
package app.effect;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import app.animation3.AnimationController;
import app.diag.DebugFlags;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;
import app.diag.TraceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EffectUtils {

    /**
     * Keyed by System.identityHashCode of the view; the values hold only weak references, so
     * entries do not keep views or effects alive.
     */
    public static final Map<Integer, ViewEffectRecord> viewRecords = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so attach and detach can iterate the listeners while another thread registers
     * one.
     */
    public static final List<ViewEffectCallback> globalListeners = new CopyOnWriteArrayList<>();

    public static void registerGlobalEffect(ViewEffectCallback listener) {
        // contains compares with equals, so a listener already present is not added again; null is
        // ignored.
        if (listener != null && !globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    // 将Canvas效果附加到View上
    public static BaseCanvasEffect attachEffect(View view, BaseCanvasEffect effect, int type) {
        EffectDrawable drawable = new EffectDrawable();
        drawable.setEffect(effect);
        effect.setViewType(type);
        // type picks the slot: 0 background, 1 setAfterBackground, 2 foreground, 3
        // setAfterForeground, the last two called by name through reflection; any other value
        // installs nothing but still wires the callbacks and the record.
        if (type == 0) {
            view.setBackground(drawable);
        } else if (type == 1) {
            ReflectionHelper.invokeMethod(view, "setAfterBackground", new Class[]{Drawable.class}, new Object[]{drawable});
        } else if (type == 2) {
            view.setForeground(drawable);
        } else if (type == 3) {
            ReflectionHelper.invokeMethod(view, "setAfterForeground", new Class[]{Drawable.class}, new Object[]{drawable});
        }

        // The callbacks hold the view weakly, so the effect does not pin the view; once the view
        // is collected they do nothing.
        WeakReference<View> viewRef = new WeakReference<>(view);
        // For example "FrameLayout#BaseCanvasEffect"; it names the effect and labels the trace
        // sections and log lines.
        String targetId = view.getClass().getSimpleName() + "#" + effect.getEffectName();
        effect.setName("[LightEffect]" + targetId);
        // Both this callback and the frame listener below only call postInvalidate, which may be
        // called off the UI thread; the redraw then reaches EffectDrawable.draw.
        effect.setInvalidateCallback(() -> {
            View target = viewRef.get();
            if (target != null) {
                TraceUtils.traceBegin("[LightEffect]Redraw#" + "postInvalidate#" + targetId);
                target.postInvalidate();
                if (DebugFlags.isAnimationCallbackLog()) {
                    RenderLog.debug("EffectUtils", "onRedrawCallback: targetId = " + targetId);
                }
                TraceUtils.traceEnd();
            }
        });
        effect.addUpdateListener(new AnimationController.FrameListener2() {
            @Override
            public void onFrameUpdate(long currentTime) {
                View target = viewRef.get();
                if (target != null) {
                    TraceUtils.traceBegin("[LightEffect]FrameUpdate#" + "postInvalidate#" + targetId);
                    target.postInvalidate();
                    if (DebugFlags.isAnimationCallbackLog()) {
                        RenderLog.debug("EffectUtils", "onFrameUpdate: targetId = " + targetId);
                    }
                    TraceUtils.traceEnd();
                }
            }
        });

        // Records and listener calls happen only with debugging enabled; otherwise an attach
        // leaves no trace in viewRecords.
        if (DebugFlags.isEnabled()) {
            recordEffect(view, effect, type);
            for (ViewEffectCallback listener : globalListeners) {
                listener.onEffectAttached(view, effect, type);
            }
        }
        return effect;
    }

    // 附加Effect并设置裁剪
    public static BaseCanvasEffect attachEffectClipped(View view, BaseCanvasEffect effect, int type, boolean clipped) {
        attachEffect(view, effect, type);
        // Clipping is set through a reflective setClipToBounds call after the drawable is
        // installed.
        ReflectionHelper.invokeMethod(view, "setClipToBounds", new Class[]{boolean.class}, new Object[]{clipped});
        return effect;
    }

    /**
     * Always returns a new list, empty when the view has no record, so callers can change it
     * without touching the record.
     */
    public static List<EffectBinding> getEffectDrawables(View view) {
        int id = System.identityHashCode(view);
        ViewEffectRecord viewEffectRecord = viewRecords.get(id);
        if (viewEffectRecord == null) {
            return new ArrayList<>();
        }
        List<EffectBinding> result = new ArrayList<>();
        synchronized (viewEffectRecord.bindings) {
            Iterator<EffectBinding> iterator = viewEffectRecord.bindings.iterator();
            while (iterator.hasNext()) {
                EffectBinding binding = iterator.next();
                // Bindings whose effect has been collected are dropped during the read, under the
                // list's lock.
                if (binding.getEffect() == null) {
                    iterator.remove();
                } else {
                    result.add(binding);
                }
            }
        }
        return result;
    }

    public static List<View> getAllEffectViews() {
        List<View> result = new ArrayList<>();
        // ConcurrentHashMap iterators tolerate concurrent updates and support remove, so records
        // of collected views are pruned during this scan.
        Iterator<Map.Entry<Integer, ViewEffectRecord>> iterator = viewRecords.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ViewEffectRecord> entry = iterator.next();
            ViewEffectRecord viewEffectRecord = entry.getValue();
            View view = viewEffectRecord.viewRef.get();
            if (view == null) {
                iterator.remove();
            } else {
                result.add(view);
            }
        }
        return result;
    }

    public static void recordEffect(View view, BaseCanvasEffect effect, int type) {
        int id = System.identityHashCode(view);
        ViewEffectRecord viewEffectRecord = viewRecords.get(id);
        if (viewEffectRecord == null) {
            viewEffectRecord = new ViewEffectRecord(view);
            viewRecords.put(id, viewEffectRecord);
        }

        synchronized (viewEffectRecord.bindings) {
            // A binding with the same effect instance and the same type ends the call, so
            // attaching the same effect to the same slot twice records it once.
            for (EffectBinding binding : viewEffectRecord.bindings) {
                if (binding.getEffect() == effect && binding.getType() == type) {
                    return;
                }
            }
            viewEffectRecord.bindings.add(new EffectBinding(effect, type));
        }
    }

    public static void removeRecords(View view, final int type) {
        int id = System.identityHashCode(view);
        ViewEffectRecord viewEffectRecord = viewRecords.get(id);
        if (viewEffectRecord == null) {
            return;
        }
        synchronized (viewEffectRecord.bindings) {
            Iterator<EffectBinding> iterator = viewEffectRecord.bindings.iterator();
            while (iterator.hasNext()) {
                EffectBinding binding = iterator.next();
                // Drops every binding for this slot whatever its effect, plus any whose effect was
                // collected; the record itself is removed once no bindings remain.
                if (binding.getType() == type || binding.getEffect() == null) {
                    iterator.remove();
                }
            }

            if (viewEffectRecord.bindings.isEmpty()) {
                viewRecords.remove(id);
            }
        }
    }

    public static void detachEffect(View view, int type) {
        // Clears the slot using the same type mapping as attachEffect.
        if (type == 0) {
            view.setBackground(null);
        } else if (type == 1) {
            ReflectionHelper.invokeMethod(view, "setAfterBackground", new Class[]{Drawable.class}, new Object[]{null});
        } else if (type == 2) {
            view.setForeground(null);
        } else if (type == 3) {
            ReflectionHelper.invokeMethod(view, "setAfterForeground", new Class[]{Drawable.class}, new Object[]{null});
        }

        if (DebugFlags.isEnabled()) {
            removeRecords(view, type);
            for (ViewEffectCallback listener : globalListeners) {
                listener.onEffectDetached(view, type);
            }
        }
    }

    public static class EffectBinding {
        /**
         * Weak, so a record never keeps an effect alive; getEffect returns null after collection.
         */
        public final WeakReference<BaseCanvasEffect> effectRef;
        public final int type;

        public EffectBinding(BaseCanvasEffect effect, int type) {
            this.effectRef = new WeakReference<>(effect);
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Nullable
        public BaseCanvasEffect getEffect() {
            return effectRef.get();
        }
    }

    public static class ViewEffectRecord {
        public final WeakReference<View> viewRef;
        /**
         * Every EffectUtils method that reads or writes this list synchronizes on it.
         */
        public final List<EffectBinding> bindings = new ArrayList<>();

        public ViewEffectRecord(View view) {
            this.viewRef = new WeakReference<>(view);
        }
    }

    /**
     * Called from attachEffect and detachEffect, and only when DebugFlags.isEnabled.
     */
    public interface ViewEffectCallback {
        void onEffectAttached(View view, BaseCanvasEffect effect, int type);

        void onEffectDetached(View view, int type);
    }
}
