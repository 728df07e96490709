/*
 * Detects and counts violations of six consistency rules linking a TouchEventStrategy's round, the
 * current MiroZoRender node and the frame loop, without changing any of them. Repeated calls to
 * check derive the phases, track round identity and timers in fields, and run the rules only on a
 * phase or round change or on every thirtieth call. Each hit goes through report, which bumps a
 * cumulative counter and logs only when logging is on. reset clears the tracking fields but keeps
 * the counts.
 */
package mirozo;

import android.os.SystemClock;

/**
 * 常驻不变量断言（运行期自检，只检测、不修复）。
 * <p>
 * 将"静默发散"变成可观测的违规计数。
 * <p>
 * 检查项（6 条）：
 * <ul>
 *   <li>I1 节点与策略不一致：策略无活跃轮次但仍有节点，或策略有活跃轮次但节点已销毁</li>
 *   <li>I2 僵尸节点：不可见却长期停留在 FADE_OUT——destroy 回调丢失</li>
 *   <li>I3 状态不同步：策略状态与灯光单元状态不一致</li>
 *   <li>I4 fading 停转：处于 FADE_OUT 却帧循环已停——动画推不进去</li>
 *   <li>I5 轮次异常卡死：单轮持续过久——UP/CANCEL 丢失未收敛</li>
 *   <li>I6 挂起淡出标记长期未被消费</li>
 * </ul>
 */
public final class MiroZoInvariants {

    /** 违规计数：I1..I6（累计，只增不减，便于聚合统计） */
    public final long[] violations = new long[6];

    /**
     * callCount, lastState and hadRound decide whether a call to check is a transition or a
     * sampled steady-state call.
     */
    public int callCount;
    public int lastState = 1;
    public boolean hadRound;

    /** 单轮开始时间（-1 无活跃轮次），用于 I5 持续时长判定 */
    public long roundStartTime = -1;
    /** 最近一次轮次 id（id 变化即视为一轮结束） */
    public long lastRoundId;
    /** 僵尸节点首次命中 FADE_OUT 的时间（-1 当前非疑似） */
    public long zombieSince = -1;
    /** 待消费淡出标记首次置位时间（-1 当前未置位），用于 I6 判定 */
    public long pendingFadeSince = -1;

    /**
     * Starts the tracking state over, as after an interruption; the violation counts are
     * cumulative and stay.
     */
    public void reset() {
        callCount = 0;
        lastState = 1;
        hadRound = false;
        roundStartTime = -1;
        lastRoundId = 0;
        zombieSince = -1;
        pendingFadeSince = -1;
    }

    /** 统一违规上报：总是累计；日志开启时输出关键上下文 */
    public void report(int idx, String msg, TouchEventStrategy s,
            int phase) {
        // The counter rises before the logging check, so counts accumulate even with logging off.
        violations[idx]++;
        if (!MiroZoLog.enabled) return;
        StringBuilder sb = new StringBuilder("[TL-Invariant] ").append(msg);
        if (phase != 0) {
            sb.append(" | state=").append(StateNames.toName(phase));
        }
        if (s != null) {
            sb.append(" | ").append(s);
        }
        sb.append(" | violations=").append(violations[idx]);
        // 真正的不变量违规 → error 级别
        MiroZoLog.logError(sb.toString());
    }

    /**
     * 逐项核对不变量（跳帧安全：只检查跨多帧的稳定性质）。
     *
     * @param s 触摸事件处理策略引用
     * @param node      当前灯光节点，可为 null
     * @param loopActive 帧循环是否活跃
     */
    public void check(TouchEventStrategy s, MiroZoRender node,
            boolean loopActive) {
        if (s == null) return; // 非法输入，保守跳过
        boolean hasNode = node != null;
        int lightUnitPhase = 0;
        boolean visible = false;
        boolean pendingFade = false;
        if (hasNode) {
            LightUnit ls = node.state;
            lightUnitPhase = ls != null ? ls.state : 0;
            visible = node.visible;
            pendingFade = node.pendingFadeOut;
        }
        long now = SystemClock.uptimeMillis();
        int strategyPhase = s.round == null ? 0 : s.round.phase;
        boolean hasRound = s.round != null;
        long roundId = s.round == null ? 0 : s.round.id;
        // A new round id restarts the I5 timer. An id of 0, meaning no round, sets the timer to -1
        // so I5 stays quiet.
        if (roundId != lastRoundId) {
            lastRoundId = roundId;
            roundStartTime = roundId != 0 ? now : -1;
        }

        boolean transition = strategyPhase != lastState || hasRound != hadRound;
        // n counts skipped calls too, so in a steady state the rules run on calls 30, 60, 90 and
        // so on; a change of phase or round forces a check on that call.
        int n = ++callCount;
        lastState = strategyPhase;
        hadRound = hasRound;
        // 状态转换时必查；稳态每 30 次采样一次
        if (!transition && (n % 30) != 0) return;

        // I1：策略是否有活跃轮次与节点是否存在必须一致
        if (hasRound != hasNode) {
            if (hasNode) {
                // A node whose light unit is already in phase 5 is allowed to outlive the round
                // while it fades out.
                if (lightUnitPhase != 5) {
                    report(0, "I1-A node leaked: strategy has no active light but node still exists, frame loop cannot stop", s, strategyPhase);
                }
            } else {
                report(0, "I1-B strategy stuck: strategy holds active light but node destroyed, subsequent DOWN will not CREATE, light never appears", s, strategyPhase);
            }
        }

        // I2：僵尸节点——不可见却长期停留在 FADE_OUT（状态 5，> 2s 疑似回收回调丢失）
        if (hasNode && strategyPhase == 5 && !visible) {
            // The first sighting only starts the timer. Because of sampling, the report comes at
            // the first checked call at least 2000 ms later, and then at most once per 2 s.
            if (zombieSince < 0) {
                zombieSince = now;
            } else if (now - zombieSince >= 2000) {
                report(1, "I2 zombie node: invisible but still in FADE_OUT for " + (now - zombieSince) + "ms, destroy callback likely lost", null, strategyPhase);
                zombieSince = now; // 节流：避免同一事件每采样都重报
            }
        } else {
            zombieSince = -1;
        }

        // I3：策略状态与灯光单元状态必须一致；
        // 策略无轮次且灯光单元已在 FADE_OUT 时属正常过渡，不视为不同步。
        if (hasNode && lightUnitPhase != 0 && strategyPhase != lightUnitPhase
                && !(s.round == null
                        && lightUnitPhase == 5)) {
            // Reported only when the light unit has a nonzero phase; a node with a null state
            // yields 0 and is skipped.
            report(2, "I3 state desync: strategy=" + StateNames.toName(strategyPhase)
                            + ", lightUnit=" + StateNames.toName(lightUnitPhase),
                    s, strategyPhase);
        }

        // I4：处于 FADE_OUT 却帧循环已停——动画推不进去
        if (hasNode && strategyPhase == 5 && !loopActive) {
            report(3, "I4 fading stalled: in FADE_OUT but frame loop stopped, animation cannot progress", null, strategyPhase);
        }

        // I5：轮次异常卡死（单轮 > 5s 疑似 UP/CANCEL 丢失未收敛）
        if (roundStartTime >= 0 && now - roundStartTime >= 5000) {
            // The duration runs from the first call that saw this round id, and restarting the
            // timer limits reports to one per 5 s.
            report(4, "I5 round too long: lasted " + (now - roundStartTime)
                            + "ms, UP/CANCEL likely lost", s, strategyPhase);
            roundStartTime = now; // 节流：重新计时
        }

        // I6：挂起淡出标记未被消费（> 2s 疑似淡出动画回调丢失）
        if (!hasNode || !pendingFade) {
            // A missing node or a cleared flag resets the timer, so only an uninterrupted stretch
            // of at least 2000 ms counts.
            pendingFadeSince = -1;
        } else if (pendingFadeSince < 0) {
            pendingFadeSince = now;
        } else if (now - pendingFadeSince >= 2000) {
            report(5, "I6 pending fade-out stuck: mPendingFadeOut set for "
                            + (now - pendingFadeSince) + "ms unconsumed, dim animation callback likely lost",
                    null, 0);
            pendingFadeSince = now; // 节流：避免同一事件每采样都重报
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MiroZoInvariants{");
        // Counters print with 1-based names, for example MiroZoInvariants{I1=0, I2=3, …, I6=0}.
        for (int i = 0; i < violations.length; i++) {
            sb.append('I').append(i + 1).append('=').append(violations[i]);
            if (i < violations.length - 1) sb.append(", ");
        }
        return sb.append('}').toString();
    }
}
