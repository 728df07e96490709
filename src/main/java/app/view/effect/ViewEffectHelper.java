/*
 * Exports the ancestor chain of views carrying canvas effects as JSON to connected debug clients,
 * in debug-server mode only. registerCallback installs one ViewEffectCallback with EffectUtils.
 * broadcastAllViews takes every effect view from EffectUtils and posts a broadcastViewHierarchy
 * for each to the main thread. That method checks the view is attached and the transport
 * connected, has appendViewHierarchy write one JSON object per view from root to target, wraps
 * them in brackets and sends the result.
 */
package app.view.effect;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.blur2.CanvasRenderer;

import app.diag.DebugFlags;
import app.diag.RenderLog;

import app.effect.EffectUtils;

import debug.DebugTransport;
import debug.JsonMessages;

/**
 * View特效辅助工具类
 * 提供 View 层级关系查询和特效信息导出功能
 *
 */
public abstract class ViewEffectHelper {

    /**
     * Main-looper handler; broadcastAllViews posts each hierarchy export here so views are read on
     * the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 全局callback引用，用于避免重复注册和支持检查
     */
    public static volatile ViewEffectCallback callback;

    /**
     * 注册全局View特效添加/删除callback
     * 仅 Debug Server 模式生效
     */
    public static void registerCallback() {
        // Outside debug-server mode no listener is registered at all.
        if (!DebugFlags.isDebugServer()) {
            return;
        }
        // 双重检查锁定确保线程安全
        if (callback != null) {
            return;
        }
        // Re-checking under the class lock means two threads that both saw null still register
        // only one callback with EffectUtils.
        synchronized (ViewEffectHelper.class) {
            if (callback == null) {
                callback = new ViewEffectCallback();
                EffectUtils.registerGlobalEffect(callback);
            }
        }
    }

    /**
     * 遍历 root view 到指定 view 的层级，广播到所有已连接的客户端
     *
     * @param targetView 目标 View
     */
    public static void broadcastViewHierarchy(View targetView) {
        if (!DebugFlags.isDebugServer() || targetView == null) return;
        try {
            // Detached views, and below an unconnected transport, end the call without sending
            // anything.
            if (!targetView.isAttachedToWindow()) {
                return;
            }
            DebugTransport transport = DebugTransport.get();
            if (transport == null || !transport.isConnected()) return;
            // Example id: FrameLayout#1b6d3586, the simple class name plus the hex identity hash,
            // so two views of the same class stay distinct.
            String viewId = targetView.getClass().getSimpleName() + "#" +
                    Integer.toHexString(System.identityHashCode(targetView));
            StringBuilder hierarchyInfo = new StringBuilder("[");
            appendViewHierarchy(targetView, hierarchyInfo);
            hierarchyInfo.append("]");
            String visitTree = JsonMessages.viewHierarchyMessage(viewId, hierarchyInfo.toString());
            transport.send(visitTree);
        } catch (Exception e) {
            StringBuilder t = new StringBuilder();
            t.append("broadcastViewHierarchy error: ");
            t.append(e.getMessage());
            RenderLog.error("ViewEffect", t.toString());
        }
    }

    /**
     * 从根 View 到目标 View 逐层遍历，将路径上每个 View 的信息追加到 StringBuilder
     *
     * @param targetView 目标 View
     * @param out StringBuilder
     */
    public static void appendViewHierarchy(View targetView, StringBuilder out) {
        // 从目标根节点组装路径
        List<View> path = new ArrayList<>();
        // Walks parents upward, inserting at the front, so path starts at the topmost View
        // ancestor and ends at targetView; it stops at the first parent that is not a View. A null
        // target leaves path empty and appends nothing.
        View node = targetView;
        while (node != null) {
            path.add(0, node);
            android.view.ViewParent p = node.getParent();
            node = (p instanceof View) ? (View) p : null;
        }
        // 计算根 View 在屏幕上的坐标
        int[] rootLoc = new int[2];
        if (!path.isEmpty()) {
            // All x and y values below are relative to this root's screen position.
            path.get(0).getLocationOnScreen(rootLoc);
        }
        int depth = 0;
        for (View child : path) {
            // A comma goes before every object but the first, so the caller only has to add the
            // brackets.
            if (depth > 0) out.append(",");
            // Location on screen
            int[] screenLoc = new int[2];
            child.getLocationOnScreen(screenLoc);
            // Example: root at screen (0, 72) and child at (40, 200) give x 40 and y 128.
            int relX = screenLoc[0] - rootLoc[0];
            int relY = screenLoc[1] - rootLoc[1];
            int layerType = child.getLayerType();
            // Layer types other than software and hardware are reported as NONE.
            String layerStr = "NONE";
            if (layerType == View.LAYER_TYPE_SOFTWARE) layerStr = "SOFTWARE";
            else if (layerType == View.LAYER_TYPE_HARDWARE) layerStr = "HARDWARE";
            // Views that are not ViewGroups report clipChildren as true.
            boolean clipChildren = true;
            if (child instanceof ViewGroup) {
                clipChildren = ((ViewGroup) child).getClipChildren();
            }
            boolean hasBackground = child.getBackground() != null;
            // View 基本信息
            out.append("{\"name\":\"").append(child.getClass().getName());
            out.append("\"");
            int viewId = child.getId();
            out.append(",\"id\":\"").append(viewId == View.NO_ID ? "NO_ID" : String.valueOf(viewId));
            out.append("\"");
            out.append(",\"width\":").append(child.getWidth());
            out.append(",\"height\":").append(child.getHeight());
            out.append(",\"x\":").append(relX);
            out.append(",\"y\":").append(relY);
            // Depth is 0 for the root and grows by one per step toward the target, whose depth is
            // the path size minus one.
            out.append(",\"depth\":").append(depth);
            // Stays 0 when the parent is not a ViewGroup, as for the root.
            int childIndex = 0;
            android.view.ViewParent parent = child.getParent();
            if (parent instanceof android.view.ViewGroup) {
                childIndex = ((android.view.ViewGroup) parent).indexOfChild(child);
            }
            out.append(",\"childIndex\":").append(childIndex);
            // Unlike the id in the message, this is the view's own hashCode, written in decimal.
            out.append(",\"hashCode\":").append(child.hashCode());
            out.append(",\"layerType\":\"").append(layerStr).append("\"");
            out.append(",\"clipChildren\":").append(clipChildren);
            out.append(",\"hasBackground\":").append(hasBackground);
            int childCount = 0;
            childCount = child instanceof android.view.ViewGroup ? ((android.view.ViewGroup) child).getChildCount() : 0;
            out.append(",\"childCount\":").append(childCount);
            // Only the target's object carries isTarget and the effects array.
            if (child == targetView) {
                out.append(",\"isTarget\":true");
                out.append(",\"effects\":[");
                List<EffectUtils.EffectBinding> bindings = EffectUtils.getEffectDrawables(targetView);
                for (int i = 0; i < bindings.size(); i++) {
                    if (i > 0) out.append(",");
                    EffectUtils.EffectBinding binding = bindings.get(i);
                    CanvasRenderer effect = binding.getEffect();
                    if (effect == null) continue;
                    String effName = effect.getClass().getSimpleName() + "#" +
                            Integer.toHexString(System.identityHashCode(effect));
                    out.append("{\"effectClass\":\"").append(effName).append("\"");
                    out.append(",\"visible\":").append(effect.isVisible());

                    // The binding type is written both as a number and as a name; values outside 0
                    // to 3 become UNKNOWN(n), for example UNKNOWN(7).
                    int drawOrder = binding.getType();
                    out.append(",\"drawOrder\":").append(drawOrder);
                    out.append(",\"drawOrderName\":\"");

                    switch (drawOrder) {
                        case 0:
                            out.append("BACKGROUND");
                            break;
                        case 1:
                            out.append("AFTER_BACKGROUND");
                            break;
                        case 2:
                            out.append("FOREGROUND");
                            break;
                        case 3:
                            out.append("AFTER_FOREGROUND");
                            break;
                        default:
                            out.append("UNKNOWN(").append(drawOrder).append(")");
                            break;
                    }
                    out.append("\"");
                    out.append("}");
                }
                out.append("]");
            }
            out.append("}");
            depth++;
        }
    }

    /**
     * 遍历当前添加了特效的所有view，并逐个广播其层级信息
     * 仅 Debug Server 模式生效
     */
    public static void broadcastAllViews() {
        // Same gates as broadcastViewHierarchy, checked up front so no views are collected when
        // nothing could be sent.
        if (!DebugFlags.isDebugServer()) return;
        DebugTransport transport = DebugTransport.get();
        if (transport == null || !transport.isConnected()) return;

        List<View> viewList = EffectUtils.getAllEffectViews();
        for (final View view : viewList) {
            if (view != null) {
                // Each export is posted to the main thread rather than run here, and re-checks
                // attachment and connection when it runs; null entries are skipped.
                mainHandler.post(() -> broadcastViewHierarchy(view));
            }
        }
    }
}
