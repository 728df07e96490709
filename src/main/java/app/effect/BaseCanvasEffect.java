/*
 * Abstract base for a canvas-drawn effect that routes its animation control through a single
 * AnimationController. play, playInGroup and playTogether start or restart animation groups, stop,
 * stopGroup and release cancel them, and addEffect and addEffectToGroup register configs with the
 * controller. Loop settings and view type are only stored here for callers to read. Subclasses
 * override getEffectName, isHardwareRequired, onStateChanged and onEvent. Debug log lines tag each
 * call with getName from the renderer base.
 */
package app.effect;

import android.content.Context;

import androidx.annotation.Nullable;

import app.animation3.AnimationConfig;
import app.animation3.AnimationController;
import app.animation3.AnimationDispatcher;
import app.blur2.CanvasRenderer;
import app.diag.RenderLog;

public abstract class BaseCanvasEffect extends CanvasRenderer {
    /**
     * Holds every animation group of this effect; the play, stop and registration methods below
     * all delegate to it.
     */
    public final AnimationController effectManager = new AnimationController();
    public int viewType;
    /**
     * Stays -1 until setLoop supplies a repeat count.
     */
    public int loopCount = -1;
    public boolean loopEnabled = false;

    public BaseCanvasEffect(Context context) {
        super(context);
    }

    public boolean isLoop() {
        return this.loopEnabled;
    }

    public int getLoopCount() {
        return this.loopCount;
    }

    public int getViewType() {
        return this.viewType;
    }

    public String getEffectName() {
        return "BaseCanvasEffect";
    }

    /**
     * EffectDrawable reads this: when true it draws only on hardware-accelerated canvases, so a
     * subclass returns false to draw on any canvas.
     */
    public boolean isHardwareRequired() {
        return true;
    }

    public void play() {
        RenderLog.debug("BaseCanvasEffect", "play id:" + this.getName());
        this.effectManager.startDefaultGroup();
    }

    public void playInGroup(int id) {
        RenderLog.debug("BaseCanvasEffect", "play groupId:" + id + " id:" + this.getName());
        this.effectManager.startGroup(id);
    }

    public void playTogether(int id) {
        RenderLog.debug("BaseCanvasEffect", "playTogether groupId:" + id + " id:" + this.getName());
        // Same as playInGroup except that it calls restartGroup instead of startGroup.
        this.effectManager.restartGroup(id);
    }

    public void addListenerToGroup(int id, AnimationConfig listener) {
        this.effectManager.removeAnimation(id, listener);
    }

    public void addListener(AnimationConfig listener) {
        this.effectManager.removeDefaultAnimation(listener);
    }

    public void setConfig(AnimationDispatcher config) {
        this.effectManager.setDispatcher(config);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Empty hook for subclasses that react to visibility, focus or frame-rate changes.
     */
    public void onStateChanged(boolean visible, boolean focused, int frameRateHz) {
    }

    public void setDelay(int ms) {
        this.effectManager.setFpsLimit(ms);
    }

    /**
     * Only stores the values; this class does not loop anything itself, callers read isLoop and
     * getLoopCount.
     */
    public void setLoop(boolean loop, int repeatCount) {
        this.loopEnabled = loop;
        this.loopCount = repeatCount;
    }

    /**
     * Called when the effect is taken off its view: its animations stop for good.
     */
    public void release() {
        this.effectManager.cancelAll();
    }

    public void stop() {
        RenderLog.debug("BaseCanvasEffect", "stop id:" + this.getName());
        this.effectManager.cancelAll();
    }

    public void stopGroup(int id) {
        RenderLog.debug("BaseCanvasEffect", "stop groupId:" + id + " id:" + this.getName());
        this.effectManager.cancelGroup(id);
    }

    public void onEvent(int i, Object... args) {
    }

    @Nullable
    public AnimationConfig addEffectToGroup(int id, AnimationConfig listener) {
        // Returns the config it was given, unchecked, so the result is null exactly when the
        // argument was.
        this.effectManager.addAnimation(id, listener);
        return listener;
    }

    @Nullable
    public AnimationConfig addEffect(AnimationConfig listener) {
        this.effectManager.addDefaultAnimation(listener);
        return listener;
    }

    /**
     * Hands the listener to setFrameListener; EffectUtils.attachEffect uses this to post an
     * invalidate on each frame.
     */
    public void addUpdateListener(AnimationController.FrameListener2 updateListener) {
        this.effectManager.setFrameListener(updateListener);
    }

    @Nullable
    public AnimationDispatcher getConfig() {
        return this.effectManager.getDispatcher();
    }
}
