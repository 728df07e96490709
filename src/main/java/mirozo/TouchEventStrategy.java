/*
 * Turns finger downs and ups into touch rounds and LightCommands, and applies each command to the
 * single light node held by the LightPhysicsDriver. Commands built here use types 1 to 4, and
 * dispatch switches on IndexUtil.toZeroBased of the type, with cases marked CREATE,
 * UPDATE_POINTER, STATE and CANCEL. A down starts a round (a create, then changeState(2)) or joins
 * one (a recentre). An up either recentres or fades out. cancel fades out and forgets the round.
 * After applying a command, dispatch resumes the renderer's frame loop.
 */
package mirozo;

import android.os.SystemClock;

import app.color.IndexUtil;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;
import app.touch.PointerRecord;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class TouchEventStrategy {
    /**
     * Id for the next round. It starts at 1 and rises by one per new round, so ids do not repeat
     * within one instance.
     */
    public long roundCounter = 1L;
    /**
     * The current round. It is null after cancel or resetRound and before the next down.
     */
    public TouchRound round;
    /**
     * Target of every command; while it is null, dispatch drops all commands.
     */
    public LightPhysicsDriver driver;
    /**
     * When true, a late non-first finger lifting while others stay down also fades the light
     * instead of only recentring it.
     */
    public boolean fadeOutOnAsyncUp = false;
    /** Follows the config's switch; while off, no new light is started. */
    public boolean enabled = true;

    public final void changeState(int newState) {
        // Without a round there is nothing to attach the state to, so the change is logged and
        // dropped.
        if (this.round == null) {
            MiroZoLog.logWarning("[TL-Dispatch] Strategy.changeState: noRound, dropped state=" + StateNames.toName(newState));
            return;
        }
        int oldState = this.round.phase;
        // An equal state sends no command, so the node is not re-targeted.
        if (oldState == newState) {
            MiroZoLog.logSpawn("[TL-Dispatch] Strategy.changeState: same state=" + StateNames.toName(newState) + ", skip");
            return;
        }

        // The phase is stored before dispatch, so it changes even if dispatch then drops the
        // command.
        this.round.phase = newState;

        long rid = this.round.id;
        // Type 3 carries newState in the command's state field; position, pointers and reason are
        // left empty.
        int cmdType = 3;
        dispatch(new LightCommand(rid, cmdType, 0f, 0f, newState, null, null));

        MiroZoLog.log("[TL-Strategy] STATE: " + StateNames.toName(oldState) + " -> " + StateNames.toName(newState) + " (round=" + this.round.id + ")");
    }

    public final void dispatch(LightCommand command) {
        if (this.driver == null) {
            MiroZoLog.logWarning("[TL-Dispatch] Strategy.dispatch: callback=null, command dropped: " + command);
            return;
        }
        // While switched off no new light is created; a round already running still ends.
        if (!this.enabled && IndexUtil.toZeroBased(command.type) == 0) {
            // Only the create type is blocked here; updates, state changes and cancels still go
            // through.
            return;
        }
        MiroZoLog.logPress("[TL-Driver] onCommand: " + command);
        switch (IndexUtil.toZeroBased(command.type)) {
            case 0: { // CREATE
                long roundId = command.round;
                float x = command.x;
                float y = command.y;
                // Only one node exists. A create while it is alive rebinds it to the new round
                // instead of adding a second node.
                if (this.driver.node != null) {
                    long oldRound = this.driver.node.roundId;
                    // The same round id means this create was already applied. It is skipped, but
                    // the frame loop is still resumed at the end.
                    if (oldRound == roundId) {
                        String msg = "[TL-Driver] CREATE ignored: duplicate CREATE within round " + roundId;
                        if (MiroZoLog.enabled) {
                            if (MiroZoLog.visibilityLogEnabled) RenderLog.warn("MiroZo", msg);
                        }
                        break;
                    }
                    // 旧 node 还在（可能正在 fade out），直接复用重置为目标状态
                    MiroZoLog.logPress("[TL-Driver] CREATE reuses live node: round " + oldRound + " -> " + roundId + " (previous round still fading out)");
                    // Every fade and animation flag is cleared, and both anchor and current
                    // position jump to the touch point, so nothing from the fading round carries
                    // over. Smoothing time and radii go back to -1.
                    this.driver.node.roundId = roundId;
                    this.driver.node.smoothTime = -1L;
                    this.driver.node.fadingOut = false;
                    this.driver.node.radiusAnimating = false;
                    this.driver.node.pendingFadeOut = false;
                    this.driver.node.animRadius = -1f;
                    this.driver.node.state.clearRemovalMark();
                    this.driver.node.smoothedRadius = -1f;
                    this.driver.node.state.posX = x;
                    this.driver.node.state.posY = y;
                    this.driver.node.state.currentX = x;
                    this.driver.node.state.currentY = y;
                    this.driver.node.state2 = 1;
                    int oldState = this.driver.node.state.state;
                    this.driver.node.state.state = 1;
                    if (oldState != 1) {
                        String s = StateNames.toName(oldState);
                        String d = StateNames.toName(1);
                        if (MiroZoLog.enabled) {
                            if (MiroZoLog.stateLogEnabled) RenderLog.verbose("MiroZo", String.format("[TL-State] id:%d, %s -> %s", 0, s, d));
                        }
                    }
                    MiroZoLog.logVisibility("[TL-Node] REBIND: round " + oldRound + " -> " + roundId + ", reset to (" + x + ", " + y + ")");
                    // Without a measured container, no calculator or bounds are attached here, and
                    // the target radius keeps whatever value it had.
                    if (this.driver.containerWidth > 0 && this.driver.containerHeight > 0) {
                        RadiusCalculator rc = this.driver.radiusCalculator;
                        android.graphics.RectF bounds = this.driver.container;
                        MiroZoRender node = this.driver.node;
                        node.state.radiusFunction = rc;
                        node.state.bounds = bounds;
                        float radius = node.state.computeRadius(x, y);
                        this.driver.node.state.setTargetRadius(radius);
                    }
                    // Alpha goes back to the full glow level, for example 0.8 when there was no
                    // config.
                    this.driver.node.state.setTargetAlpha(this.driver.node.state.glowRatio);
                    this.driver.stallStartTime = -1L;
                    // Both create paths arm the silence timeout.
                    this.driver.scheduleSilenceTimeout();
                } else {
                    // The new node reaches the screen only through the renderer. Without a
                    // renderer it is kept on the driver, but it is never added to the tree and no
                    // frame loop starts.
                    this.driver.node = new MiroZoRender(this.driver.context, roundId, x, y, this.driver.config);

                    if (this.driver.containerWidth > 0 && this.driver.containerHeight > 0) {
                        RadiusCalculator rc = this.driver.radiusCalculator;
                        android.graphics.RectF bounds = this.driver.container;
                        LightUnit state = this.driver.node.state;
                        state.radiusFunction = rc;
                        state.bounds = bounds;
                        float radius = state.computeRadius(x, y);
                        this.driver.node.state.setTargetRadius(radius);
                    }

                    // 初始设置 targetAlpha
                    {
                        LightUnit state = this.driver.node.state;
                        state.setTargetAlpha(state.glowRatio);

                    }

                    MiroZoEffect haloEngine = this.driver.renderer;
                    if (haloEngine != null) {
                        haloEngine.addNode(this.driver.node.shape);
                        this.driver.node.inNodeTree = true;
                        MiroZoLog.logVisibility("[TL-Node] ADD: single light node added to tree");

                        // 启动帧循环
                        haloEngine.startFrameLoop();

                        // 如果开启了裁切到 View 边界，为光圈 Paint 开启 HDR 允许。
                        if (haloEngine.lightConfig != null && haloEngine.lightConfig.isClipToBounds()) {
                            ViewHdrUtils.setPaintHdrInfo(this.driver.node.paint, true, haloEngine.lightConfig.getSpeedLimit());
                            MiroZoLog.log("[TL-Renderer] onNodeCreated: HDR enabled, ratio=" + haloEngine.lightConfig.getSpeedLimit());
                        }
                        if (haloEngine.lightConfig != null && haloEngine.lightConfig.isAutoHide()) {
                            boolean fluoro = haloEngine.lightConfig.isAutoHide();
                            haloEngine.updateVibrancy(haloEngine.lightConfig.getLayerCount(), fluoro);
                        }
                        // A positive circleRadius is copied into the node's dimAmount and the
                        // gradient is rebuilt. A value of 0 or below leaves the node as created.
                        float cr = haloEngine.circleRadius;

                        MiroZoRender node = this.driver.node;
                        if (cr > 0f) {
                            node.dimAmount = cr;
                            node.applyGradient();
                        }

                        MiroZoLog.log("[TL-Renderer] onNodeCreated: CircleNode added, frame loop started");
                    }

                    MiroZoLog.logPress("[TL-Driver] CREATE: single light node at (" + x + ", " + y + ")");
                    this.driver.scheduleSilenceTimeout();
                }
                break;
            }
            case 1: { // UPDATE_POINTER
                // Passes the pointer records straight to the driver, which recomputes the centre.
                Collection collection = command.pointers;
                driver.updateCenter(collection);
                break;
            }
            case 2: { // STATE
                int newState = command.state;

                // A state of 0 or a missing node skips every node change, but any pointers in the
                // command still update the centre below.
                if (this.driver.node != null && newState != 0) {
                    LightUnit state = this.driver.node.state;
                    int oldState = state.state;
                    state.state = newState;
                    if (oldState != newState) {
                        String s1 = StateNames.toName(oldState);
                        String s2 = StateNames.toName(newState);
                        if (MiroZoLog.enabled) {
                            if (MiroZoLog.stateLogEnabled) RenderLog.verbose("MiroZo", String.format("[TL-State] id:%d, %s -> %s", 0, s1, s2));
                        }
                    }
                    if (oldState != newState) {
                        MiroZoLog.log("[TL-State] CHANGE: " + StateNames.toName(oldState) + " -> " + StateNames.toName(newState));
                    }

                    // 单指 DIM 时，标记是否需要添加透明蒙层（非全屏覆盖）
                    if (newState == 4) { // DIM
                        // dimRequested is true only when the driver sees more than one pointer.
                        // Any other state leaves it as it was.
                        this.driver.node.dimRequested = this.driver.pointerCount > 1;
                    }

                    // The node switches state before its targets are set below.
                    this.driver.node.transitionTo(newState);

                    LightUnit st = this.driver.node.state;
                    // State codes go through the same IndexUtil.toZeroBased as command types. Each
                    // handled case takes the radius from the anchor point and sets alpha to
                    // glowRatio for the first two cases, glowRatio times dimAlphaRatio for the
                    // third (0.8 × 0.5 = 0.4 with defaults), and 0 for fade out. Any other code
                    // leaves the targets unchanged.
                    switch (IndexUtil.toZeroBased(newState)) {
                        case 1:  // glowUp
                            // The three visible cases clear a pending removal mark; fade out
                            // leaves the mark as it is.
                            st.clearRemovalMark();
                            float glowUpR = st.computeRadius(st.posX, st.posY);
                            MiroZoLog.logNode("[RADIUS-DIAG] LightUnit.setGlowUpTarget: coverRadius=" + glowUpR + ", pointerId=" + 0);
                            st.setTargetRadius(glowUpR);
                            st.setTargetAlpha(st.glowRatio);
                            break;
                        case 2:  // follow
                            st.clearRemovalMark();
                            float followR = st.computeRadius(st.posX, st.posY);
                            MiroZoLog.logNode("[RADIUS-DIAG] LightUnit.setFollowTarget: coverRadius=" + followR + ", pointerId=" + 0);
                            st.setTargetRadius(followR);
                            st.setTargetAlpha(st.glowRatio);
                            break;
                        case 3:  // dim_follow
                            st.clearRemovalMark();
                            float dimFollowR = st.computeRadius(st.posX, st.posY);
                            MiroZoLog.logNode("[RADIUS-DIAG] LightUnit.setDimFollowTarget: coverRadius=" + dimFollowR + ", pointerId=" + 0);
                            st.setTargetRadius(dimFollowR);
                            st.setTargetAlpha(st.glowRatio * st.dimAlphaRatio);
                            break;
                        case 4:  // fade_out
                            float fadeR = st.computeRadius(st.posX, st.posY);
                            MiroZoLog.logNode("[RADIUS-DIAG] LightUnit.setFadeOutTarget: fadeRadius=" + fadeR + ", pointerId=" + 0);
                            st.setTargetRadius(fadeR);
                            st.setTargetAlpha(0f);
                            break;
                    }
                    MiroZoLog.logPress("[TL-Driver] STATE applied: " + StateNames.toName(newState));
                }
                // Runs even when the node part above was skipped.
                if (command.pointers != null) {
                    driver.updateCenter(command.pointers);
                }
                break;
            }
            case 3: { // CANCEL
                String reason = command.reason;
                // With no node there is nothing to fade. The command ends here, and the frame loop
                // is not resumed either, because the final step needs a node.
                MiroZoRender node = this.driver.node;
                if (node == null) {
                    break;
                }
                if (MiroZoLog.enabled) {
                    if (MiroZoLog.stateLogEnabled) RenderLog.verbose("MiroZo", String.format("[TL-State] id:%d, INTERRUPTED, reason=%s", 0, reason));
                }

                LightUnit state = node.state;
                int oldState = state.state;
                // Forced to state 5 whatever the old state was. The node then gets fade-out
                // targets: a radius from the anchor point and alpha 0.
                state.state = 5;
                if (oldState != 5) {
                    String s1 = StateNames.toName(oldState);
                    String s2 = StateNames.toName(6 - 1);
                    if (MiroZoLog.enabled) {
                        if (MiroZoLog.stateLogEnabled) RenderLog.verbose("MiroZo", String.format("[TL-State] id:%d, %s -> %s", 0, s1, s2));
                    }
                }
                if (oldState != 5) {
                    MiroZoLog.log("[TL-State] CHANGE: " + StateNames.toName(oldState) + " -> " + StateNames.toName(5));
                }
                this.driver.node.transitionTo(5);
                LightUnit st = this.driver.node.state;
                float fadeR = st.computeRadius(st.posX, st.posY);
                MiroZoLog.logNode("[RADIUS-DIAG] LightUnit.setFadeOutTarget: fadeRadius=" + fadeR + ", pointerId=" + 0);
                st.setTargetRadius(fadeR);
                st.setTargetAlpha(0f);
                MiroZoLog.logPress("[TL-Driver] CANCEL → FADE_OUT: " + reason);
                break;
            }
            default: {
                String msg = "[TL-Driver] Unknown command type: " + CommandNames.toName(command.type);
                if (MiroZoLog.enabled) {
                    if (MiroZoLog.visibilityLogEnabled) RenderLog.warn("MiroZo", msg);
                }
                break;
            }
        }
        // Every command that reaches this point with a node present wakes the frame loop,
        // including duplicate creates and unknown types. Commands dropped at the top return before
        // this.
        if (this.driver.renderer != null && this.driver.node != null) {
            this.driver.renderer.resumeFrameLoop("event");
        }
    }

    public final void cancel(String reason) {
        if (this.round == null) {
            MiroZoLog.logSpawn("[TL-Dispatch] Strategy.handleCancel: noRound, return");
            return;
        }
        if (MiroZoLog.enabled) {
            if (MiroZoLog.stateLogEnabled) RenderLog.verbose("MiroZo", String.format("[TL-State] id:%d, INTERRUPTED, reason=%s", 0, reason));
        }
        long rid = this.round.id;
        int cmdType = 4;
        // The round is forgotten after this dispatch even if the dispatch was dropped, so the next
        // down starts a new round.
        dispatch(new LightCommand(rid, cmdType, 0f, 0f, 0, null, reason));

        MiroZoLog.log("[TL-Strategy] CANCEL: round " + this.round.id + " discarded, reason=" + reason);
        this.round = null;
    }

    /**
     * A finger goes down. Without a running round (none, or one that has begun to fade out) a new
     * round starts: its light is created at the point and glows up. Otherwise the finger joins the
     * round and the light recentres on all fingers in the map.
     */
    public final void handlePointerDown(long eventTime, float x, float y, int pointerId, Map map) {
        // handlePointerUp sets lastEventTime to -1 just before it fades out. Either that or phase
        // 5 makes this down start a new round instead of joining.
        if (this.round == null || this.round.lastEventTime == -1L || this.round.phase == 5) {
            // The round starts at the event time. For example, roundCounter 3 gives round id 3 and
            // leaves the counter at 4.
            this.round = new TouchRound(this.roundCounter++, eventTime);
            this.round.pointerIds.add(pointerId);
            MiroZoLog.log("[TL-Strategy] DOWN: new round=" + this.round.id + ", pointerId=" + pointerId + ", pos=[" + x + "," + y + "]");
            // The create goes first so that a node exists when changeState(2) dispatches; the
            // state case changes nothing without a node.
            dispatch(new LightCommand(this.round.id, 1, x, y, 0, null, null));
            changeState(2);
            return;
        }
        this.round.pointerIds.add(pointerId);
        // Joining refreshes lastEventTime, which keeps it off -1.
        this.round.lastEventTime = eventTime;
        MiroZoLog.log("[TL-Strategy] DOWN: round=" + this.round.id + ", pointerId=" + pointerId + " joins, pointers=" + this.round.pointerIds.size());
        // Recentres on every record in the map as the caller passes it.
        dispatch(new LightCommand(this.round.id, 2, 0f, 0f, 0, map.values(), null));
    }

    public final void handlePointerUp(Map map, int pointerId, PointerRecord tracker) {
        if (this.round == null) {
            MiroZoLog.logSpawn("[TL-Dispatch] Strategy.handlePointerUp: noRound, return");
            return;
        }

        Set _pidKeys;
        _pidKeys = map.keySet();
        // The round's pointer set is rebuilt from the map keys, so it reflects the fingers the
        // caller still tracks, not the ids added by handlePointerDown.
        if (_pidKeys != null) {
            this.round.pointerIds.clear();
            this.round.pointerIds.addAll(_pidKeys);
        }
        // Counts the map as given, so 0 here means the caller tracks no fingers and the light
        // fades.
        int remainingPointers = this.round.pointerIds.size();

        MiroZoLog.log("[TL-Strategy] UP: round=" + this.round.id + ", pointerId=" + pointerId + ", remainingPointers=" + remainingPointers);

        if (remainingPointers != 0) {
            // With fingers still down, the lifted finger fades the light if it was the gesture's
            // first (prevId below 0) or went down within 80 ms of the first. For example,
            // relativeTime 50 fades, while 120 only recentres unless fadeOutOnAsyncUp is set.
            if (tracker.prevId < 0 || tracker.relativeTime <= 80L) {
                MiroZoLog.log("[TL-Strategy] UP: sync/first pointer, triggering FADE_OUT");
            } else {
                if (!this.fadeOutOnAsyncUp) {
                    long rid2 = this.round.id;
                    int cmdType2 = 2;
                    java.util.Collection collection = map.values();
                    dispatch(new LightCommand(rid2, cmdType2, 0f, 0f, 0, collection, null));

                    MiroZoLog.log("[TL-Strategy] UP: async non-first pointer, skip FADE_OUT, recalc center");

                    // lastEventTime moves to the current uptime, so the round stays open for
                    // further downs to join.
                    this.round.lastEventTime = SystemClock.uptimeMillis();
                    return;
                }
                MiroZoLog.log("[TL-Strategy] UP: async non-first pointer, fadeOutOnAsyncUp=true, triggering FADE_OUT");
            }
        }

        // Marks the round as ended so that the next down starts a new one, then fades with state
        // 5.
        this.round.lastEventTime = -1L;
        changeState(5);
    }

    public final void resetRound(String reason) {
        if (this.round != null) {
            MiroZoLog.log("[TL-Strategy] resetRound: round " + this.round.id + " force-discarded, reason=" + reason);
        }
        // Sends no command, so the node keeps its current state; only the next down's round
        // handling changes.
        this.round = null;
    }

    @Override
    public final String toString() {
        return "TouchEventStrategy{round=" + (this.round == null ? "none" : this.round) + '}';
    }
}
