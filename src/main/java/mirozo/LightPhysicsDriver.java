/*
 * Drives a single touch-light render node. The TouchEventStrategy this driver creates and
 * back-links feeds it touch rounds, and updateCenter moves the node's center and target radius as
 * pointers move. updatePhysics runs once per frame: it advances the node, destroys it once it
 * marks itself for removal, and otherwise runs the terminal-stall check. A main-thread Handler
 * carries a silence timeout that pushes the node into fade-out when an active round sees no events
 * for the configured duration. destroyNode, clear and checkTerminalStall each reset the shared
 * node, round, timer and stall state together, and positional work waits until setContainerSize
 * has given positive dimensions.
 */
package mirozo;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collection;
import java.util.Iterator;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;
import app.diag.RenderLog;
import app.diag.TraceUtils;
import app.touch.PointerRecord;
import dalmevik.MiroZoConfig;

/**
 * 编排引擎 - 驱动触摸光效动画流程
 *
 * ★ 同时只允许一个 MiroZoRender 存在
 */
public final class LightPhysicsDriver {
    private static final String TAG = "MiroZo";

    public final Context context;

    // ========== 核心组件 ==========
    /** 唯一渲染节点 - 同时只允许存在一个 */
    public MiroZoRender node;
    /** 中心计算状态 */
    public final CenterState center;
    /** 半径计算器 */
    public final RadiusCalculator radiusCalculator;
    /** 触摸事件策略 - 统一协调器 */
    public final TouchEventStrategy strategy;
    /** 渲染器引用 - 用于触发帧循环检查 */
    public MiroZoEffect renderer;

    // ========== 屏幕尺寸 ==========
    public final RectF container = new RectF();
    /**
     * Stays 0 until setContainerSize runs. updateCenter and updateRadius return early while either
     * dimension is not positive.
     */
    public float containerWidth = 0;
    public float containerHeight = 0;

    // ========== 多指状态 ==========
    public int pointerCount = 1;

    // ========== 配置 ==========
    public MiroZoConfig config;

    // ========== 主线程 Handler ==========
    public final Handler handler = new Handler(Looper.getMainLooper());
    // ========== 配置联动状态 ==========
    /** 当前超时毫秒数，由 scheduleSilenceTimeout() 写入，供 onSilenceTimeout() 判断超时时读取 */
    public long timeoutDelay = 0;
    /** 当前静默定时器 Runnable，用于 removeCallbacks 取消 */
    public Runnable pendingTimeout;

    // ========== 终态卡死兜底检测 ==========
    /** 首次进入终态不可见的时间戳（-1=未进入） */
    public long stallStartTime = -1L;
    /** 卡死扫描器触发次数（用于日志） */
    public int stallCount = 0;

    /**
     * 构造函数
     */
    public LightPhysicsDriver(Context ctx, MiroZoConfig cfg) {
        // cfg is dereferenced for its mode, so it must not be null. The radius calculator starts
        // with that mode.
        this.context = ctx;
        this.config = cfg;

        this.center = new CenterState();
        this.radiusCalculator = new RadiusCalculator();
        this.radiusCalculator.setStrategy(cfg.getMode());

        TouchEventStrategy _strat = new TouchEventStrategy();
        // This back-link lets the strategy call into the driver. In the other direction, the
        // driver reads and resets strategy.round.
        _strat.driver = this;
        this.strategy = _strat;
    }

    /**
     * setContainerSize() - 设置容器尺寸
     */
    public final void setContainerSize(float width, float height) {
        this.containerWidth = width;
        this.containerHeight = height;
        // The container always starts at the origin, so for 1080x2400 its centre is (540,1200),
        // which updateCenter's edge projection uses.
        this.container.set(0, 0, width, height);
        MiroZoLog.logPress("[TL-Driver] setContainerSize: " + width + "x" + height);

        // The node's LightUnit gets this calculator and this same RectF object (not a copy) only
        // when a node exists and both sizes are positive. updateRadius then retargets the radius.
        // Otherwise the size is only stored.
        if (node != null && width > 0 && height > 0) {
            LightUnit _nu = node.state;
            RadiusCalculator _rc = this.radiusCalculator;
            RectF _ctr = this.container;
            _nu.radiusFunction = _rc;
            _nu.bounds = _ctr;
            updateRadius();
        }
    }

    /**
     * destroyNode() - 销毁节点
     */
    public final void destroyNode() {
        // A local copy is kept because the field is nulled later only if it still refers to this
        // same node.
        MiroZoRender _n = this.node;
        if (_n == null) return;
        long nodeRound = _n.roundId;
        // currentRound becomes 0 when there is no strategy or no round. The guard below treats 0
        // as no live round, so destruction goes ahead.
        long currentRound = (strategy != null && strategy.round != null) ? strategy.round.id : 0;

        // ★ 跳过当前 round 的安全检查
        // 当 node 的 roundId == currentRound 且 round 仍处于活动阶段（非 1/5），
        // 说明 node 属于当前 round，不应该销毁。
        if (nodeRound == currentRound && currentRound != 0) {
            int _phase = strategy.round != null ? strategy.round.phase : 1;
            if (_phase != 5 && _phase != 1) {
                String _msg = "[TL-Driver] destroySingleNode skipped: node belongs to live round " + nodeRound + " in active phase " + StateNames.toName(_phase);
                if (MiroZoLog.enabled && MiroZoLog.pressLogEnabled) {
                    RenderLog.warn(TAG, _msg);
                }
                return;
            }
            // round 已死但节点残留 → 确实需要清理
        }
        // The renderer is told of the removal before the field drops the reference, so it receives
        // the node being removed.
        MiroZoEffect _re = this.renderer;
        if (_re != null) {
            _re.onNodeRemoved(_n);
        }
        MiroZoLog.logPress("[TL-Driver] DESTROY: node of round " + nodeRound + " destroyed (currentRound=" + currentRound + ")");
        // The stall timer is cleared so that checkTerminalStall does not time a later node from
        // this node's start.
        stallStartTime = -1L;
        if (this.node == _n) {
            this.node = null;
        }

        // ===== 通知 strategy 销毁，验证 round ID =====
        if (strategy != null) {
            // Only a round whose id equals the destroyed node's roundId is ended. A null round or
            // a different round stays as it is, so destroying a stale node cannot end a newer
            // touch round.
            TouchRound _nr = strategy.round;
            if (_nr == null) {
                MiroZoLog.log("[TL-Strategy] notifyLightDestroyed(" + nodeRound + "): already idle, ignored");
            } else if (_nr.id != nodeRound) {
                MiroZoLog.log("[TL-Strategy] notifyLightDestroyed(" + nodeRound + "): stale, current round=" + strategy.round.id + ", ignored");
            } else {
                MiroZoLog.log("[TL-Strategy] notifyLightDestroyed(" + nodeRound + "): round ended, -> IDLE");
                strategy.round = null;
            }
        }
        // 取消定时器
        Runnable r = pendingTimeout;
        if (r != null) {
            handler.removeCallbacks(r);
            pendingTimeout = null;
        }
        timeoutDelay = 0;
    }

    /**
     * getNodeCount() - 获取节点数
     */
    public final int getNodeCount() {
        // There is at most one node, so the result is 0 or 1.
        return node != null ? 1 : 0;
    }

    /**
     * clear() - 清空所有状态
     */
    public final void clear() {
        // 取消定时器
        Runnable r = pendingTimeout;
        if (r != null) {
            handler.removeCallbacks(r);
            pendingTimeout = null;
        }
        timeoutDelay = 0;
        stallStartTime = -1L;
        // Unlike destroyNode, there is no live-round guard here: the node is removed in any phase.
        MiroZoRender render = this.node;
        if (render != null) {
            MiroZoEffect _re = this.renderer;
            if (_re != null) {
                _re.onNodeRemoved(render);
            }
            render = null;
            this.node = render;
        }

        // 重置中心状态、半径计算器状态
        CenterState _cs = this.center;
        // centerX, centerY and method go back to the values CenterState starts with.
        _cs.centerX = 0;
        _cs.centerY = 0;
        _cs.method = "none";
        RadiusCalculator _rc = this.radiusCalculator;
        // The same cache reset as setStrategy. With the cached size at 0, the next DIAGONAL call
        // on a non-empty container recomputes the diagonal instead of returning a stale
        // lastRadius.
        _rc.lastRadius = 0;
        _rc.farthestCorner = -1;
        _rc.lastContainerSize[0] = 0;
        _rc.lastContainerSize[1] = 0;
        // ===== 通知 strategy 销毁 =====
        if (strategy != null) {
            // The round is reset whatever its id, unlike the id-matching step in destroyNode.
            strategy.resetRound("driver_clear");
        }
        MiroZoLog.logPress("[TL-Driver] clear: all state reset");
    }

    /**
     * updateCenter() - 根据触点更新中心
     */
    public final void updateCenter(Collection pointers) {
        // Needs a node, at least one pointer and a positive container. Otherwise the stored center
        // and the node stay unchanged.
        if (node == null || pointers == null || pointers.isEmpty()) return;

        if ((containerWidth <= 0) || (containerHeight <= 0)) return;

        pointerCount = pointers.size();

        CenterState _cs = this.center;
        RectF _ctr = this.container;
        float[] outCenter = (pointers.isEmpty()) ? (_cs.center) : (_cs.center);
        if (pointers.isEmpty()) {
            // 兜底：无指针时保持上一次中心位置（不更新）
            outCenter[0] = _cs.centerX;
            outCenter[1] = _cs.centerY;
        } else {
            // 单指：质心 = 自身位置，但仍需检查是否在容器内
            // 多指：若质心落在容器内部，取质心
            // 多指：若质心在容器外，沿质心→容器中心方向投射到容器最近边缘
            float _sx = 0, _sy = 0;
            int _pc = 0;
            StringBuilder _ids = new StringBuilder();
            // Each element is cast to PointerRecord, so any other element type throws
            // ClassCastException.
            Iterator _itr = pointers.iterator();
            while (_itr.hasNext()) {
                PointerRecord _p = (PointerRecord) _itr.next();
                _sx += _p.currentX;
                _sy += _p.currentY;
                _pc++;
                if (_ids.length() > 0) _ids.append(", ");
                _ids.append("id=").append(_p.pointerId).append("=[").append(_p.currentX).append(",").append(_p.currentY).append("]");
            }
            // The centroid is the plain average, e.g. pointers at (100,200) and (300,400) give
            // (200,300).
            float _cx = _sx / (float) _pc;
            float _cy = _sy / (float) _pc;
            // [诊断] 质心计算（坐标系相关，仅 ring）
            MiroZoLog.logRing("[TL-Coord] CenterCalc: pointers=" + _pc + ", centroid=[" + _cx + "," + _cy + "], input=[" + _ids.toString() + "], containerRect=[" + _ctr.left + "," + _ctr.top + "," + _ctr.right + "," + _ctr.bottom + "]");
            // RectF.contains excludes the right and bottom edges, so a centroid exactly on either
            // edge counts as outside and is projected.
            if (_ctr.contains(_cx, _cy)) {
                outCenter[0] = _cx;
                outCenter[1] = _cy;
                _cs.method = (_pc == 1) ? ("single_touch") : ("centroid");
                MiroZoLog.logRing("[TL-Coord] CenterCalc: INSIDE container, method=" + _cs.method + ", center=[" + _cx + "," + _cy + "]");
            } else {
                // 质心在容器外 → 沿 中心→质心 方向投射到容器最近边缘
                float _ecx = _ctr.centerX();
                float _ecy = _ctr.centerY();
                MiroZoLog.logRing("[TL-Coord] CenterCalc: OUTSIDE container, centroid=[" + _cx + "," + _cy + "], containerCenter=[" + _ecx + "," + _ecy + "], projecting to edge...");
                // This is the direction from the container centre towards the centroid. The
                // projection walks along it from the centre until it meets the first edge.
                float _dx = _cx - _ecx;
                float _dy = _cy - _ecy;
                if ((Math.abs(_dx) < 0.001f) && (Math.abs(_dy) < 0.001f)) {
                    // 质心恰好在容器中心（极端情况），直接用中心
                    outCenter[0] = _ecx;
                    outCenter[1] = _ecy;
                } else {
                    // Step 1: 计算从容器中心到容器四条边的交点参数 t
                    float _t = Float.MAX_VALUE;
                    // 左边 x = _ctr.left
                    if ((Math.abs(_dx) > 0.001f)) {
                        // For each edge, t is the multiple of (dx,dy) that reaches that edge's
                        // line. Only a positive t whose hit point lies on the edge segment counts,
                        // and the smallest one wins. Example: a container 0..1000 x 0..2000 has
                        // centre (500,1000); a centroid at (1500,1000) gives dx=1000, dy=0. The
                        // left edge gives t=-0.5 and is rejected, the right edge gives t=0.5, and
                        // the result is (1000,1000).
                        float _tx = (_ctr.left - _ecx) / _dx;
                        if (_tx > 0) {
                            float _iy = _ecy + _tx * _dy;
                            if ((_iy >= _ctr.top) && (_iy <= _ctr.bottom)) {
                                _t = Math.min(_t, _tx);
                            }
                        }
                    }
                    // 右边 x = _ctr.right
                    if ((Math.abs(_dx) > 0.001f)) {
                        float _tx = (_ctr.right - _ecx) / _dx;
                        if (_tx > 0) {
                            float _iy = _ecy + _tx * _dy;
                            if ((_iy >= _ctr.top) && (_iy <= _ctr.bottom)) {
                                _t = Math.min(_t, _tx);
                            }
                        }
                    }
                    // 上边 y = _ctr.top
                    if ((Math.abs(_dy) > 0.001f)) {
                        // The top and bottom edges are tested only when dy is at least 0.001, so a
                        // nearly horizontal direction never divides by a vanishing dy.
                        float _ty = (_ctr.top - _ecy) / _dy;
                        if (_ty > 0) {
                            float _ix = _ecx + _ty * _dx;
                            if ((_ix >= _ctr.left) && (_ix <= _ctr.right)) {
                                _t = Math.min(_t, _ty);
                            }
                        }
                    }
                    // 下边 y = _ctr.bottom
                    if ((Math.abs(_dy) > 0.001f)) {
                        float _ty = (_ctr.bottom - _ecy) / _dy;
                        if (_ty > 0) {
                            float _ix = _ecx + _ty * _dx;
                            if ((_ix >= _ctr.left) && (_ix <= _ctr.right)) {
                                _t = Math.min(_t, _ty);
                            }
                        }
                    }
                    // Step 2: 落点 = 容器中心 + t*(质心-容器中心)
                    if (_t < Float.MAX_VALUE) {
                        outCenter[0] = _ecx + _t * _dx;
                        outCenter[1] = _ecy + _t * _dy;
                    } else {
                        // 兜底：无法投射，用质心 clamp
                        outCenter[0] = Math.max(_ctr.left, Math.min(_ctr.right, _cx));
                        outCenter[1] = Math.max(_ctr.top, Math.min(_ctr.bottom, _cy));
                    }
                }
                // The method label tells apart one pointer from several, and an inside centroid
                // from a projected one.
                _cs.method = (_pc == 1) ? ("single_projection") : ("multi_projection");
                MiroZoLog.logRing("[TL-Coord] CenterCalc: projected, method=" + _cs.method + ", center=[" + outCenter[0] + "," + outCenter[1] + "]");
            }
        }
        // The point goes into both the array and the scalar fields, so readers of either see the
        // same center.
        _cs.centerX = outCenter[0];
        _cs.centerY = outCenter[1];

        float _centerX = outCenter[0];
        float _centerY = outCenter[1];
        // 更新节点目标位置 + 重新计算目标半径（"追上"新位置）
        MiroZoRender _tn = this.node;
        // The node's LightUnit computes the radius first. Only a result of 0 or less falls back to
        // this driver's RadiusCalculator with the container.
        float _radius = _tn.state.computeRadius(_centerX, _centerY);
        if (_radius <= 0.0f) {
            _radius = this.radiusCalculator.computeRadius(_centerX, _centerY, this.container);
        }
        LightUnit _nu = this.node.state;
        // Only currentX/currentY are written here. posX/posY, which isTouchStationary and
        // updateRadius read, are not touched.
        _nu.currentX = _centerX;
        _nu.currentY = _centerY;
        _nu.setTargetRadius(_radius);
        // ★ 中心移动后，若已有静默定时器则重新调度
        if (pendingTimeout != null) {
            scheduleSilenceTimeout();
        }
    }

    /**
     * isTouchStationary() - 检测触摸中心是否静止不动
     *
     * 中心相对参考点的位移平方 < 0.25 连续累计 5 次即视为静止。
     *
     * @return true 表示触点已静止
     */
    public final boolean isTouchStationary() {
        // Returns false without touching the counter when there is no node, when a ring or
        // interpolation start time is set (>= 0), or when state2 is 1 or 5.
        if (node == null) return false;
        if ((node.ringStartTime >= 0)) return false;
        if ((node.interpStartTime >= 0)) return false;
        // 1 / 5 为终态，不做静止检测
        if (node.state2 == 5 || node.state2 == 1) return false;
        float _lx = node.state.posX;
        float _cx = node.state.currentX;
        float _dx = ((_lx - _cx));
        float _ly = node.state.posY;
        float _cy = node.state.currentY;
        float _dy = ((_ly - _cy));
        // First gate: if the squared distance from posX/posY to currentX/currentY reaches
        // node.spreadScale, the count restarts.
        if (((_dx * _dx + _dy * _dy)) >= node.spreadScale) {
            node.pendingState = 0;
            return false;
        }
        // Second gate: the center is compared with the reference point kept in
        // peakRadius/peakAlpha. A move of 0.5 px or more (0.25 squared) makes the current center
        // the new reference and restarts the count.
        float _ddx = ((_cx - node.peakRadius));
        float _ddy = ((_cy - node.peakAlpha));
        if (((_ddx * _ddx + _ddy * _ddy)) >= 0.25f) {
            node.peakRadius = _cx;
            node.peakAlpha = _cy;
            node.pendingState = 0;
            return false;
        }
        // Each call that passes both gates increments pendingState. With a fresh count, calls one
        // to four return false and the fifth returns true. Later calls keep returning true until a
        // gate resets the count.
        node.pendingState++;
        if (node.pendingState >= 5) return true;
        return false;
    }

    /**
     * checkTerminalStall() - 兜底检测：终态不可见即强制销毁
     *
     * 不可见条件：无动画在运行、处于终态，且 alpha<=0.01 或 半径<=0.1px。
     * 如果不可见状态持续 >=3秒 → 确认残留 → 强制销毁。
     */
    public final void checkTerminalStall(MiroZoRender node) {
        // A node counts as stalled only when neither start time is set, state2 is 1 or 5, and it
        // is invisible by the alpha and radius test below.
        boolean _stalled = false;
        if (!(node.ringStartTime >= 0)) {
            if (!(node.interpStartTime >= 0)) {
                // 1 / 5 为终态
                if (node.state2 == 1 || node.state2 == 5) {
                    float _a = node.animAlpha;
                    // A negative animAlpha is replaced by the LightUnit's targetAlpha. Otherwise
                    // animAlpha is clamped to 0..1, e.g. 1.4 becomes 1.
                    float _ta = (_a >= 0 ? (Math.max(0, Math.min(1, _a))) : (node.state.targetAlpha));
                    // 可见条件：alpha>0.01 且 currentRadius>0.1，两者都满足才算可见
                    boolean _vis = _ta > 0.01f && node.currentRadius() > 0.1f;
                    // 不可见 = alpha<=0.01 或 半径<=0.1
                    _stalled = !_vis;
                }
            }
        }

        if (!_stalled) {
            // 可见或仍在动画中 → 重置计时
            stallStartTime = -1L;
            return;
        }
        long _now = SystemClock.uptimeMillis();

        // The first stalled call only records the time, and any visible or animating call in
        // between restarts the clock. For example, stalled from uptime 10000 ms, a check at 12999
        // ms returns and one at 13000 ms destroys.
        if (stallStartTime < 0) {
            stallStartTime = _now;
            return;
        }
        long _duration = ((_now - stallStartTime));

        if (_duration < 3000L) {
            return;
        }
        // 确认卡死 → 强制销毁
        stallCount++;
        StringBuilder _sb = new StringBuilder();
        _sb.append("[TL-Driver] terminal stall sweep #").append(stallCount)
                .append(": node invisible with no animation for ").append(_duration)
                .append("ms, state=").append(StateNames.toName(node.state.state))
                .append(", nodeRound=").append(node.roundId).append(", currentRound=");
        long _cr = (strategy != null ? (((strategy.round == null ? 0L : strategy.round.id))) : (-1L));
        String _msg = _sb.append(_cr).append(" → forcing destruction").toString();
        if (MiroZoLog.enabled && MiroZoLog.pressLogEnabled) {
            RenderLog.warn(TAG, _msg);
        }
        // The animation flags are cleared and the unit's state is forced to 1 before the renderer
        // learns of the removal.
        stallStartTime = -1L;
        node.interpStartTime = -1L;
        node.fadingOut = false;
        node.radiusAnimating = false;
        node.state.state = 1;
        node.state.removalMarked = true;
        node.state.clearRemovalMark();
        // 触发移除回调
        MiroZoEffect _re = this.renderer;
        if (_re != null) {
            _re.onNodeRemoved(node);
        }
        // 清除节点引用
        if (this.node == node) {
            this.node = null;
        }
        // 重置调度器
        if (strategy != null) {
            strategy.resetRound("terminal_stall_sweep");
        }
        // 取消定时器
        Runnable r = pendingTimeout;
        if (r != null) {
            handler.removeCallbacks(r);
            pendingTimeout = null;
        }
        timeoutDelay = 0;
    }

    /**
     * onSilenceTimeout() - 事件静默超时回调
     *
     * 当引擎应处于活动状态但超过 duration ms 无任何新事件时触发，
     * 强制走 CANCEL → FADE_OUT 流程释放光效。
     */
    public final void onSilenceTimeout() {
        // pendingTimeout is cleared first, so updateCenter and scheduleSilenceTimeout see no
        // pending timer from here on, even when this call returns early.
        pendingTimeout = null;
        if (node == null || strategy == null || timeoutDelay <= 0) return;
        long _now = SystemClock.uptimeMillis();
        // Acts only on a round outside phases 1 and 5 whose last event (lastEventTime >= 0) is at
        // least timeoutDelay ms old. For example, with a 5000 ms delay and the last event 4000 ms
        // ago, nothing happens, and this call posts no further check.
        if (strategy.round != null && (strategy.round.phase != 1) && (strategy.round.phase != 5) && strategy.round.lastEventTime >= 0 && (((_now - strategy.round.lastEventTime)) >= timeoutDelay)) {
            // 引擎应处于活动状态但超过 timeout ms 无新事件 → 静默取消
            long _elapsed = SystemClock.uptimeMillis() - (strategy.round == null ? -1L : strategy.round.lastEventTime);
            StringBuilder sb = new StringBuilder();
            sb.append("[TL-Driver] event silence timeout (").append(timeoutDelay).append("ms), force CANCEL: state=");
            int _rn = ((strategy.round != null ? strategy.round.phase : 1));
            sb.append(StateNames.toName(_rn));
            sb.append(", lastEventAge=").append(_elapsed).append("ms");
            String _msg = sb.toString();
            if (MiroZoLog.enabled && MiroZoLog.pressLogEnabled) {
                RenderLog.warn(TAG, _msg);
            }
            // 重置调度器状态
            strategy.resetRound("event_silence_timeout");
            // 直接将节点推入终态 5
            if (node != null) {
                if (MiroZoLog.enabled && MiroZoLog.traceEnabled) {
                    RenderLog.verbose(TAG, String.format("[TL-State] id:%d, INTERRUPTED, reason=%s", (long) 0, "event_silence_timeout"));
                }
                LightUnit _su = node.state;
                int _old = _su.state;
                // The unit's state is set to 5 before transitionTo(5) runs. The change is logged
                // only when the old state was not already 5.
                _su.state = 5;
                if (_old != 5) {
                    String _f = StateNames.toName(_old);
                    String _t = StateNames.toName(5);
                    if (MiroZoLog.enabled && MiroZoLog.traceEnabled) {
                        RenderLog.verbose(TAG, String.format("[TL-State] id:%d, %s -> %s", (long) 0, _f, _t));
                    }
                }
                if (_old != 5) {
                    MiroZoLog.log("[TL-State] CHANGE: " + StateNames.toName(_old) + " -> " + StateNames.toName(5));
                }
                node.transitionTo(5);
                // 设置为渐变消失目标：半径 + alpha=0
                LightUnit _nu = this.node.state;
                // Fade-out keeps the radius the unit computes at its posX/posY and sets the target
                // alpha to 0.
                float _radius = ((_nu.computeRadius(_nu.posX, _nu.posY)));
                MiroZoLog.logNode("[RADIUS-DIAG] LightUnit.setFadeOutTarget: fadeRadius=" + _radius + ", pointerId=0");
                _nu.setTargetRadius(_radius);
                _nu.setTargetAlpha(0.0f);
                MiroZoLog.logPress("[TL-Driver] CANCEL → FADE_OUT: event_silence_timeout");
            }
            // 唤醒帧循环以执行渐隐动画
            if (renderer != null && node != null) {
                renderer.resumeFrameLoop("silence_timeout");
            }
        }
    }

    /**
     * scheduleSilenceTimeout() - 调度静默超时任务
     *
     * 在 handler 上发送一个 Runnable，duration ms 后执行 onSilenceTimeout()。
     */
    public final void scheduleSilenceTimeout() {
        // Does nothing without a config or with a duration of 0 or less. In that case a timer that
        // is already pending stays in place.
        if (config == null) {
            return;
        }
        long duration = config.getDuration();
        if (duration <= 0) return;
        // Any earlier callback is removed before posting, so this method leaves at most one
        // onSilenceTimeout queued, and each call restarts the full wait.
        Runnable r = pendingTimeout;
        if (r != null) {
            handler.removeCallbacks(r);
            pendingTimeout = null;
        }
        // timeoutDelay is the threshold the callback measures event silence against. It is 0
        // whenever no timer has been set up.
        timeoutDelay = duration;
        r = this::onSilenceTimeout;
        pendingTimeout = r;
        handler.postDelayed(r, duration);
    }

    /**
     * updateRadius() - 根据策略更新半径
     */
    public final void updateRadius() {
        // The radius is computed at posX/posY, not at the currentX/currentY that updateCenter
        // writes, and it is set only as the target. The method returns early without a node or a
        // positive container.
        if (node == null) return;
        if ((containerWidth <= 0) || (containerHeight <= 0)) return;
        LightUnit _nu = this.node.state;
        float _nuX = _nu.posX;
        float _nuY = _nu.posY;
        RadiusCalculator _rc = this.radiusCalculator;
        RectF _ctr = this.container;
        float _fR = ((_rc.computeRadius(_nuX, _nuY, _ctr)));
        // 设置目标半径（位置由 updateCenter 负责）
        this.node.state.setTargetRadius(_fR);
    }

    /**
     * updatePhysics() - 引擎每帧编排入口
     *
     * 每帧执行：
     * 1. 节点动画更新
     * 2. 销毁检查 → destroyNode()
     * 3. 终态卡死兜底检测
     */
    public final void updatePhysics() {
        TraceUtils.traceBegin("[LightEffect]TL#updatePhysics");
        try {
            MiroZoRender _tn = this.node;
            // The node is copied before update() runs. Afterwards nothing more happens unless the
            // field still holds that same node.
            if (_tn == null) return;
            _tn.update();
            // ===== 节点已被替换则跳过 =====
            if (this.node != _tn) return;
            // ===== 销毁检查 =====
            if (_tn.state.removalMarked) {
                MiroZoLog.logPress("[TL-Driver] destroy triggered: nodeRound=" + _tn.roundId + ", currentRound=" + (strategy != null ? (((strategy.round == null ? 0L : strategy.round.id))) : (-1L)));
                _tn.state.clearRemovalMark();
                // 统一调用 destroyNode()
                destroyNode();
                return;
            }
            // 防御性兜底：终态且不可见时强制销毁
            checkTerminalStall(_tn);
        } finally {
            // Being in finally, traceEnd pairs with traceBegin on every exit, including the early
            // returns.
            TraceUtils.traceEnd();
        }
    }

    @Override
    public final String toString() {
        return "LightPhysicsDriver{" + "hasNode=" + (node != null) + ", container=" + containerWidth + "x" + containerHeight + '}';
    }
}
