/*
 * Runs the forward and reverse phases of a shared-element transition on a ShareTransitionManager
 * host, and leaves the actual animation to subclasses through the abstract hooks. Two flags carry
 * the state: forwardDone is set when the forward animation ends and reversing once a reverse
 * begins, and resetFlags clears both for the next run. setupForward attaches the host's transition
 * target to the layer helper, or hides the snapshots when there is none. Both end paths report to
 * the optional TransitionCallback.
 */
package com.torviria.uidesign.transition;

import com.torviria.core.utils.LogUtils;

/**
 * 转场控制器 — 前向 + 反向动画及其结束回调。
 */
public abstract class ShareTransitionController {
 public interface TransitionCallback {
  void onForward(ShareTransitionController controller);
  void onReverse(ShareTransitionController controller);
 }
 protected final ShareTransitionManager host;
 protected final TransitionCallback callback;
 protected TransitionMarker config;
 private boolean reversing;
 private boolean forwardDone;
 public ShareTransitionController(ShareTransitionManager host, TransitionCallback callback) {
  this.host = host;
  this.callback = callback;
 }
 public abstract void cancelAnimation();
 public abstract float getFromValue();
 public abstract float getToValue();
 public abstract void finishForward();
 public abstract boolean isAnimating();
 public boolean isRtl() {
  return host.getContext().getResources().getConfiguration().getLayoutDirection()
   == android.view.View.LAYOUT_DIRECTION_RTL;
 }
 public abstract void prepareForward();
 /**
  * 入场结束 — 标记完成并分发回调。
  */
 public final void onForwardEnded() {
  forwardDone = true;
  LogUtils.debug("ShareTransitionController", "forward animation ended → callback");
  if (callback != null) callback.onForward(this);
 }
 /**
  * 返回结束 — 通知宿主并分发回调。
  */
 public final void onReverseEnded() {
  host.onTransitionEnd();
  LogUtils.debug("ShareTransitionController", "reverse animation ended → callback");
  if (callback != null) callback.onReverse(this);
 }
 public void resetFlags() {
  reversing = false;
  forwardDone = false;
 }
 public abstract void startForward();
 public void setupForward() {
  NorsaNia target = host.getTransitionTarget();
  if (target == null) {
   host.hideSnapshots();
   return;
  }
  host.getLayerHelper().attachTarget(target);
  host.onTransitionEnd();
 }
 public abstract void animateForward();
 public final void finishIfIdle() {
  // The anchor hands over to the snapshots and the forward animation starts, only when nothing
  // is animating and no reverse has started.
  if (!isAnimating() && !reversing) {
   finishForward();
   host.getLayerHelper().prepareView(null);
   animateForward();
  }
 }
 public final void startReverse() {
  // A call made while a reverse is already under way is ignored.
  if (reversing) return;
  // If the active target or either snapshot view is missing, there is nothing to animate back, so
  // the host is restored at once through onReverseEnded.
  if (host.getLayerHelper().getActiveTarget() == null
   || host.getAnchorSnapshotView() == null
   || host.getTargetSnapshotView() == null) {
   LogUtils.warn("ShareTransitionController", "startReverse: overlay not ready, fallback to direct restore");
   reversing = true;
   onReverseEnded();
   return;
  }
  // When the forward phase has not finished, a running forward animation is turned around after
  // the anchor bitmap is refreshed; otherwise it is cancelled and restored directly.
  if (!forwardDone) {
   if (isAnimating()) {
    LogUtils.debug("ShareTransitionController", "startReverse: forward not completed but animating, interrupt to reverse");
    host.refreshAnchorBitmap();
    reversing = true;
    interruptAndReverse();
   } else {
    LogUtils.debug("ShareTransitionController", "startReverse: forward not completed, cancel + direct restore");
    cancelAnimation();
    reversing = true;
    onReverseEnded();
   }
   return;
  }
  reversing = true;
  host.refreshTransitionBitmap();
  NorsaNia target = host.getTransitionTarget();
  if (target != null) {
   host.getLayerHelper().detachTarget(target);
  } else {
   host.getLayerHelper().clearTarget();
  }
  animateReverse();
 }
 public abstract void animateReverse();
 public abstract void interruptAndReverse();
 /**
  * 快速入场 — 正在入场时立即结束动画并触发完成。
  */
 public final void completeForward() {
  // Acts only while the forward animation runs and no reverse has begun; it cancels it and reports
  // the forward end at once.
  if (isAnimating() && !reversing) {
   cancelAnimation();
   onForwardEnded();
  }
 }
 /**
  * 快速返回 — 中断当前返回动画并直接触发。
  */
 public final void cancelReverse() {
  if (!reversing) return;
  cancelAnimation();
  onReverseEnded();
 }
 public void setConfig(TransitionMarker config) {
  this.config = config;
 }
}
