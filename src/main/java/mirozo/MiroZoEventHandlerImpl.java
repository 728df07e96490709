/*
 * Receives MotionEvents as a TouchListener and filters them through global switches, an alpha
 * check along the anchor view's parent chain, and per-pointer exclusion zones. Events that pass go
 * to the TouchEventStrategy that drives the light rendering. The constructor builds the
 * LightPhysicsDriver, reuses that driver's strategy, and wraps both in a MiroZoEffect frame loop.
 * In onTouch, each accepted event updates the PointerTrackerPool through processEvent before
 * tracker records reach the strategy; for lifts, the record is read before processEvent.
 * ignoredPointers carries each pointer's exclusion decision from its DOWN to its later MOVE and UP
 * events, and onTouch returns false on every path.
 */
package mirozo;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.diag.RenderLog;
import app.touch.ParamTable;
import app.touch.PointerRecord;
import app.touch2.GlobalConfig2;
import app.touch2.TouchListener;
import app.touch2.TouchRouter;
import com.vivo.fastrenderengine.mirozo.MiroZoEffect;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import dalmevik.MiroZoConfig;

/**
 * 触摸灯光事件处理器（内部实现）。
 * <p>
 * 事件处理为多指追踪式：追踪所有触摸指，按是否超过触摸滑动阈值切换状态；
 * 当所有指抬起后交由策略触发淡出（见 {@link #onTouch} 内部 switch）。
 */
public final class MiroZoEventHandlerImpl implements TouchListener {
    public final LightPhysicsDriver renderer;
    public final MiroZoEffect engine;
    public final TouchEventStrategy strategy;

    /**
     * ViewConfiguration 解析的标准触摸滑动阈值（像素），配置未指定时作为默认阈值。
     */
    public final float touchSlop;

    /**
     * 多指触摸追踪器池，追踪所有活跃触摸指。
     */
    public final PointerTrackerPool tracker;

    /**
     * attached starts false, so onTouch rejects every event until outside code sets it to true;
     * enabled is also checked on each event.
     */
    public boolean attached = false;
    public boolean enabled = true;

    // ==================== 互斥视图列表（支持多 View）====================
    
    /**
     * 互斥视图列表。
     * <p>
     * 触点落在任意一个互斥视图区域内时，不走灯光策略。
     * <p>
     * 使用列表存储，支持多个 View 同时设置为互斥视图。使用 WeakReference 避免内存泄漏。
     */
    public final ArrayList<WeakReference<View>> exclusionViews = new ArrayList<>();
    
    /**
     * 记录被忽略的触摸指 ID。
     * <p>
     * 记录触点在 DOWN 时是否落在互斥区域内，后续该触点的 MOVE/UP 统一跳过灯光策略。
     * <p>
     * key: pointerId, value: true(在互斥区域内，需要忽略)
     */
    public final SparseBooleanArray ignoredPointers = new SparseBooleanArray();
    
    /**
     * 锚点 View 的弱引用。
     * <p>
     * 用于把事件坐标换算到 window 坐标，以及逐级检测透明度。
     */
    public WeakReference<View> anchorView;

    /**
     * 是否检测嵌套视图完全透明。
     * <p>
     * 启用后，当视图树中任意层级的 View alpha <= minAlpha 时，
     * 不显示灯光。
     */
    public boolean checkAlpha = false;

    /**
     * 最小透明度阈值（与 checkAlpha 配合使用）。
     */
    public float minAlpha = 0.01F;
    
    /**
     * 复用的 Rect 对象（用于 View 互斥检测，避免重复创建）。
     */
    public final Rect exclusionRect = new Rect();
    
    /**
     * 复用的位置数组（用于 View 互斥检测）。
     */
    public final int[] windowLocation = new int[2];
    
    /**
     * 复用的位置数组（用于从事件坐标系换算到对应 window 坐标系）。
     */
    public final int[] windowOffset = new int[2];

    public MiroZoEventHandlerImpl(Context context) {
        // 查询配置表
        MiroZoConfig config = ParamTable.lookup(false, false, false);
        
        // 兜底：查表返回 null 时使用默认配置
        if (config == null) {
            config = new MiroZoConfig();
        }
        
        // 通过配置类统一管理所有组件的创建和回调绑定
        LightPhysicsDriver renderEngine = new LightPhysicsDriver(context, config);
        // The frame loop is given the same config and the driver just built, so it and this
        // handler work on one renderer.
        MiroZoEffect frameLoop = new MiroZoEffect(context, config, renderEngine);
        // The strategy is taken from the driver rather than created here, so the handler and the
        // renderer share one strategy instance.
        TouchEventStrategy coordinator = renderEngine.strategy;

        this.strategy = coordinator;
        this.renderer = renderEngine;
        this.engine = frameLoop;
        
        // 获取标准系统触摸滑动阈值（像素）
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        
        // 初始化多指追踪器
        this.tracker = new PointerTrackerPool();
        // A negative configured slop selects the system value; for example, config -1 with a
        // system slop of 8 px gives 8.
        float targetSlop = config.getTouchSlop() >= 0 ? config.getTouchSlop() : this.touchSlop;
        // The pool receives the slop squared, so a slop of 8 px is passed as 64.
        this.tracker.setSlopThreshold(targetSlop * targetSlop);
        this.tracker.setMaxCount(config.getMaxPointerCount());
    }

    /**
     * This is the hard stop: besides clearing the tracker it restarts the strategy round with
     * resetRound and makes the frame loop stop immediately. hide only cancels the round and leaves
     * the engine running.
     */
    @Override
    public void show() {
        // 软兜底（内部使用）：清理追踪器
        tracker.reset("interruptImmediate");

        // 通知协调器重置策略
        strategy.resetRound("reset");

        // 结束帧循环并清空渲染器
        engine.interruptImmediate();

        MiroZoLog.log("MiroZoEventHandlerImpl interruptImmediate");
    }

    /**
     * onTouch calls this whenever one of its gates rejects an event while a light node is visible.
     */
    @Override
    public void hide() {
        // 清理追踪器
        tracker.reset("interrupt");
        
        // 外部兜底打断（外部调用）：通知协调器取消当前轮次
        strategy.cancel("external_interrupt");

        MiroZoLog.log("MiroZoEventHandlerImpl interrupted");
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        if (ev == null) {
            MiroZoLog.logSpawn("[TL-Dispatch] Impl.onTouchEvent: event=null, return false");
            return false;
        }
        if (!attached) {
            MiroZoLog.logSpawn("[TL-Dispatch] Impl.onTouchEvent: not attached, return false");
            return false;
        }
        if (!enabled) {
            MiroZoLog.logSpawn("[TL-Dispatch] Impl.onTouchEvent: disabled, return false");
            return false;
        }
        
        // Each gate below returns false, and it hides the light only if a node exists and is
        // visible, so a rejected event with nothing on screen changes no state.
        if (!enabled || !TouchRouter.isGlobalEnabled()) {
            MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: enabled=" + enabled + ", globalEnabled=" + TouchRouter.isGlobalEnabled() + ", return false");
            
            MiroZoRender node = renderer.node;
            if (node != null && node.visible) {
                hide();
            }
            return false;
        }

        if (!GlobalConfig2.isRenderEnabled()) {
            MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: configRenderDisabled, return false");
            
            MiroZoRender node = renderer.node;
            if (node != null && node.visible) {
                hide();
            }
            return false;
        }

        // A true result from isAvailable rejects the event, as logged under deskMode.
        if (GlobalConfig2.isAvailable()) {
            MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: deskMode, return false");
            
            MiroZoRender node = renderer.node;
            if (node != null && node.visible) {
                hide();
            }
            return false;
        }

        if (GlobalConfig2.isPowerSaveMode()) {
            MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: powerSaveMode, return false");
            
            MiroZoRender node = renderer.node;
            if (node != null && node.visible) {
                hide();
            }
            return false;
        }

        // 透明度检测：启用且有锚点 View 时，沿父链逐级检查 alpha
        if (checkAlpha && anchorView != null) {
            View view = anchorView.get();
            // A cleared weak reference skips the alpha check entirely, and the event continues.
            if (view != null) {
                // 沿父链遍历 View 层级
                while (view != null) {
                    // 检测 alpha
                    if (view.getAlpha() <= minAlpha) {
                        MiroZoLog.log("MiroZoEventHandlerImpl alpha invisible: " + view.getClass().getSimpleName() + " alpha=" + view.getAlpha());
                        
                        MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: alpha invisible, return false");
                        
                        MiroZoRender node = renderer.node;
                        if (node != null && node.visible) {
                            hide();
                        }
                        return false;
                    }
                    
                    // 检查父节点
                    android.view.ViewParent parent = view.getParent();
                    if (parent instanceof View) {
                        view = (View) parent;
                    } else {
                        // The walk ends at the first non-View parent, which is the root of the
                        // window.
                        break;  // 到达窗口根节点，退出循环
                    }
                }
            }
        }

        // 获取触摸指索引和动作
        int action = ev.getActionMasked();
        int actionIndex = ev.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 第一根手指按下：触发互斥视图检测，检测触点是否在互斥区域内
                // 如果触点在互斥区域内，记录到 ignoredPointers 中，后续该触点的 MOVE/UP 都会跳过
                int pointerId = ev.getPointerId(0);
                // At ACTION_DOWN the only pointer is at index 0. An excluded first finger skips
                // both processEvent and the strategy.
                boolean inExclusion = isTouchInExclusionZone(ev, 0);

                if (inExclusion) {
                    // 触点在互斥视图区域内，记录并跳过该触点
                    ignoredPointers.put(pointerId, true);

                    MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: DOWN pointerId=" + pointerId + " in exclusion zone, skip strategy");
                } else {
                    // 触点不在互斥区域内，正常处理
                    MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: DOWN pointerId=" + pointerId);

                    tracker.processEvent(ev);
                    handlePointerDown(ev.getX(0), ev.getY(0), pointerId);
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // 第二根及后续手指按下：同样检测互斥区域
                int pointerId = ev.getPointerId(actionIndex);
                boolean inExclusion = isTouchInExclusionZone(ev, actionIndex);

                if (inExclusion) {
                    // 触点在互斥视图区域内，记录并跳过该触点
                    ignoredPointers.put(pointerId, true);

                    MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: POINTER_DOWN pointerId=" + pointerId + " in exclusion zone, skip strategy");
                } else {
                    // 触点不在互斥区域内，正常处理
                    MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: POINTER_DOWN pointerId=" + pointerId);

                    tracker.processEvent(ev);
                    handlePointerDown(ev.getX(actionIndex), ev.getY(actionIndex), pointerId);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A MOVE is dropped while the pool reports no active pointers.
                if (tracker.getActivePointerCount() == 0) {
                    MiroZoLog.logWarning("[TL-Dispatch] Impl.internal: MOVE without prior DOWN, ignore");
                    break;
                }

                // 更新追踪指状态
                tracker.processEvent(ev);

                // 对 MOVE 中的每一个触点，独立检测互斥区域
                int pointerCount = ev.getPointerCount();
                // Each pointer is judged on its own. Once a pointer is in ignoredPointers it stays
                // skipped until its UP or POINTER_UP removes it, or a CANCEL clears the set.
                for (int i = 0; i < pointerCount; i++) {
                    int pointerId = ev.getPointerId(i);

                    // 检查该触点是否在忽略列表中（在互斥区域内）
                    if (ignoredPointers.get(pointerId)) {
                        // 触点在互斥区域内，跳过该触点的移动处理
                        MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: MOVE pointerId=" + pointerId + " ignored (exclusion zone), skip");
                        continue; // 跳过该触点，处理下一个触点
                    }

                    // A finger that slides into an exclusion view mid-gesture is handed to
                    // handlePointerUp, so its light fades as on a real lift. It is then marked
                    // ignored, so its later MOVEs are skipped.
                    boolean inExclusion = isTouchInExclusionZone(ev, i);
                    if (inExclusion) {
                        MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: MOVE pointerId=" + pointerId + " entered exclusion zone, fade out");

                        // 调用 UP 以走正常淡出动画流，而不是 CANCEL
                        PointerRecord tracker = this.tracker.getTrackers().get(pointerId);
                        if (tracker != null) {
                            strategy.handlePointerUp(Collections.unmodifiableMap(this.tracker.getTrackers()), pointerId, tracker);
                        }
                        
                        ignoredPointers.put(pointerId, true);
                        continue;
                    }
                    
                    // 触点不在互斥区域内，进行策略分发
                    PointerRecord tracker = this.tracker.getTrackers().get(pointerId);

                    if (tracker != null) {
                        // 输出追踪器记录的坐标，便于与事件坐标对照
                        MiroZoLog.logRing("[TL-Coord] MOVE pointerId=" + pointerId + ", pos=[" + tracker.currentX + "," + tracker.currentY + "], slopExceeded=" + tracker.isSlopExceeded);

                        // The strategy gets a read-only view of the pool's map, which blocks
                        // writes through this reference.
                        Map<Integer, PointerRecord> allTrackers = Collections.unmodifiableMap(this.tracker.getTrackers());

                        // 检查当前轮次是否在 FADE_OUT 阶段（状态 5），如果是则跳过移动事件
                        TouchRound currentRound = strategy.round;
                        if (currentRound == null) {
                            MiroZoLog.logSpawn("[TL-Dispatch] Strategy.handlePointerMove: noRound, return");
                            continue;
                        }
                        
                        // Phase 5 is FADE_OUT; moves arriving while the light fades are not
                        // applied.
                        if (currentRound.phase == 5) {
                            MiroZoLog.logSpawn("[TL-Dispatch] Strategy.handlePointerMove: in FADE_OUT, skip move, return");
                            continue;
                        }

                        // 更新轮次活跃时间
                        currentRound.lastEventTime = SystemClock.uptimeMillis();

                        // 已超过触摸滑动阈值：状态 2/3 切换到状态 4
                        if (tracker.isSlopExceeded) {
                            int currentState = strategy.round.phase;
                            if (currentState == 2 || currentState == 3) {
                                strategy.changeState(4);
                            }
                        } else {
                            // 未超过触摸滑动阈值：状态 2 切换到状态 3
                            if (strategy.round.phase == 2) {
                                strategy.changeState(3);
                            }
                        }

                        // 统一更新所有活跃触摸指的位置坐标到当前轮次
                        if (allTrackers != null) {
                            // The command carries every tracked pointer, and it is sent once per
                            // non-ignored pointer in the event, so a MOVE with two such fingers
                            // dispatches twice.
                            strategy.dispatch(new LightCommand(
                                strategy.round.id,
                                2, 0.0F, 0.0F, 0,
                                allTrackers.values(),
                                null
                            ));
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // 最后一根手指抬起：
                // 如果触点在忽略列表中，只清除记录，不调用策略
                // 否则正常调用策略的 UP 处理逻辑（触发淡出）
                int pointerId = ev.getPointerId(0);

                // With no tracked pointers, the UP only clears leftover ignore entries so they
                // cannot leak into the next gesture.
                if (tracker.getActivePointerCount() == 0) {
                    MiroZoLog.logWarning("[TL-Dispatch] Impl.internal: UP without prior DOWN, ignore");
                    ignoredPointers.clear();
                    break;
                }

                // 检查该触点是否在忽略列表中（在互斥区域内）
                boolean wasIgnored = ignoredPointers.get(pointerId);

                // SparseBooleanArray.get yields false for absent ids, so only pointers recorded as
                // excluded take this branch. That branch also skips processEvent.
                if (wasIgnored) {
                    // 触点在互斥区域内，UP 时清除忽略记录，但不调用策略处理
                    ignoredPointers.delete(pointerId);

                    MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: UP pointerId=" + pointerId + " was ignored, skip strategy");
                } else {
                    // 触点不在忽略列表中，正常处理：记录原始的tracker，然后更新状态，最后使用原始tracker调用策略
                    PointerRecord originalTracker = tracker.getTrackers().get(pointerId);

                    // 更新追踪指状态
                    tracker.processEvent(ev);

                    // 使用原始的tracker调用策略处理UP
                    if (originalTracker != null) {
                        strategy.handlePointerUp(Collections
                            .unmodifiableMap(tracker.getTrackers()), pointerId, originalTracker);
                    } else {
                        MiroZoLog.logWarning("[TL-Dispatch] Impl.internal: UP no record for pointerId=" + pointerId + ", skip strategy");
                    }

                    // 清除所有忽略记录（因为所有手指都抬起了）
                    ignoredPointers.clear();
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // 非最后一根手指抬起：
                // 如果触点在忽略列表中，只清除记录，不做其他处理
                // 如果触点不在忽略列表中，正常调用策略的 POINTER_UP 处理逻辑
                int pointerId = ev.getPointerId(actionIndex);

                // 检查该触点是否在忽略列表中（在互斥区域内）
                boolean wasIgnored = ignoredPointers.get(pointerId);

                // The lift of an excluded finger leaves the light and the pool untouched.
                if (wasIgnored) {
                    // 触点在互斥区域内，移除忽略列表中的记录
                    // 不调用策略处理，保持当前灯光状态
                    ignoredPointers.delete(pointerId);

                    MiroZoLog.logSpawn("[TL-Dispatch] Impl.internal: POINTER_UP pointerId=" + pointerId + " was ignored, skip strategy");
                } else {
                    // 触点不在忽略列表中，正常处理
                    // 先记录原始的tracker，再更新追踪指状态
                    PointerRecord originalTracker = tracker.getTrackers().get(pointerId);

                    // 更新追踪指状态
                    tracker.processEvent(ev);

                    // 调用 handlePointerUp 处理非最后一指抬起
                    if (originalTracker != null) {
                        strategy.handlePointerUp(Collections
                            .unmodifiableMap(tracker.getTrackers()), pointerId, originalTracker);
                    } else {
                        MiroZoLog.logWarning("[TL-Dispatch] Impl.internal: POINTER_UP no record for pointerId=" + pointerId + ", skip strategy");
                    }
                }
                break;
            }

            // The pool still sees the CANCEL before the round is cancelled and every ignore entry
            // is dropped.
            case MotionEvent.ACTION_CANCEL: {
                tracker.processEvent(ev);
                
                // 通知协调器取消当前轮次
                strategy.cancel("MotionEvent.CANCEL");
                
                ignoredPointers.clear();
                break;
            }

            // Any other action only updates the pool and never reaches the strategy.
            default:
                tracker.processEvent(ev);
                break;
        }
        
        return false;
    }

    /**
     * 处理指针按下事件。
     * <p>
     * 交由策略处理：已有未淡出的轮次时更新活跃指集合并重新计算中心点，
     * 否则启动新的轮次。
     *
     * @param x 触摸X坐标
     * @param y 触摸Y坐标
     * @param pointerId 指针id（用于日志）
     */
    public void handlePointerDown(float x, float y, int pointerId) {
        // The uptime clock is the same one used for the round's lastEventTime in the MOVE
        // handling.
        long currentTime = SystemClock.uptimeMillis();

        MiroZoLog.logRing("[TL-Coord] handlePointerDown: pointerId=" + pointerId +  ", pos=[" + x + "," + y + "], activePointers=" + tracker.getActivePointerCount());
        
        // The pool already contains the new finger, because onTouch calls processEvent before this
        // method.
        Map<Integer, PointerRecord> trackers = Collections.unmodifiableMap(tracker.getTrackers());

        // 调用策略的handlePointerDown处理按下
        // 策略内部会根据当前状态决定追加到当前轮次或启动新的轮次
        strategy.handlePointerDown(currentTime, x, y, pointerId, trackers);
    }
    
    /**
     * 检测触摸事件是否在任意一个互斥视图（exclusionViews 列表中的任意一个）区域内。
     * <p>
     * 只要触摸点在任意一个互斥视图区域内，就返回 true。
     *
     * @param ev 触摸事件
     * @param pointerIndex 触摸指索引
     * @return 如果触点在互斥视图区域内，返回 true；否则返回 false
     */
    public boolean isTouchInExclusionZone(MotionEvent ev, int pointerIndex) {
        // 如果列表为空，直接返回
        if (exclusionViews.isEmpty()) {
            // Without exclusion views, no pointer can be excluded.
            return false;
        }
        
        // 锚点 View 已附着到窗口时，用它把事件坐标转为 window 坐标，再和互斥 View 的 window 坐标比较；
        // 否则退回到屏幕坐标比较。
        View anchor = anchorView != null ? anchorView.get() : null;
        float eventX;
        float eventY;
        String coordSource;
        // The event coordinates are treated as relative to the anchor. For example, an anchor at
        // window (0,200) and a touch at (50,30) give window point (50,230).
        if (anchor != null && anchor.isAttachedToWindow()) {
            anchor.getLocationInWindow(windowOffset);
            eventX = ev.getX(pointerIndex) + windowOffset[0];
            eventY = ev.getY(pointerIndex) + windowOffset[1];
            coordSource = "window";
        } else {
            // The offset comes from pointer 0 and is applied to the requested pointer. For
            // example, rawX 150 with x 50 gives an offset of 100.
            float eventOffsetX = ev.getRawX() - ev.getX();
            float eventOffsetY = ev.getRawY() - ev.getY();
            eventX = ev.getX(pointerIndex) + eventOffsetX;
            eventY = ev.getY(pointerIndex) + eventOffsetY;
            coordSource = "screen(fallback)";
        }
        
        // 遍历列表中的每个互斥视图，只要触摸点命中任意一个就返回 true
        for (WeakReference<View> ref : exclusionViews) {
            View exclusionView = ref.get();
            
            // 跳过已被回收或不可见的 View
            if (exclusionView == null || !exclusionView.isShown()) {
                continue;
            }

            // The exclusion view is located in the same space as the touch point: window space
            // when the anchor is attached, screen space otherwise.
            if (anchor != null && anchor.isAttachedToWindow()) {
                exclusionView.getLocationInWindow(windowLocation);
            } else {
                exclusionView.getLocationOnScreen(windowLocation);
            }
            exclusionRect.set(windowLocation[0], windowLocation[1], windowLocation[0] + exclusionView.getWidth(), windowLocation[1] + exclusionView.getHeight());
            
            // 检查触摸坐标是否在互斥视图区域内
            boolean inZone = exclusionRect.contains((int) eventX, (int) eventY);
            
            // 输出命中测试日志
            String logMsg = "[TL-HitTest] isTouchInExclusionZone[" + coordSource + "]: " + exclusionView.getClass().getSimpleName() + ", touch=[" + eventX + "," + eventY + "], exclusionRect=[" + exclusionRect.left + "," + exclusionRect.top + "," + exclusionRect.right + "," + exclusionRect.bottom + "], hit=" + inZone;
            if (MiroZoLog.enabled && MiroZoLog.frameLogEnabled) {
                RenderLog.debug("MiroZo", logMsg);
            }
            
            // 如果命中任意一个互斥视图，立即返回 true，无需继续遍历
            if (inZone) {
                // The first hit ends the scan, so later views are not logged.
                return true;
            }
        }
        
        // 遍历完所有互斥视图，均未命中
        return false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // activeLights reports the renderer's node count.
        return "MiroZoEventHandlerImpl{"
                + "attached=" + attached
                + ", enabled=" + enabled
                + ", activeLights=" + renderer.getNodeCount()
                + '}';
    }
}
