/*
 * Drives one animation frame by frame through a small state machine of idle, pending, running,
 * completed and cancelled, stored as 0 to 4. The owning VAnimationBase arms the clock by marking
 * it pending when holders are added. start then moves it to running and registers it with
 * AnimationHandler, whose frame calls reach doAnimationFrame, which updates the animation and then
 * runs finish. Once the animation reports completion, finish stores the cancelled state, calls
 * onEnd and unregisters the callback, so the clock must be armed again before it can restart.
 */
package animation.core;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.List;

import animation.util2.AnimatorUtils;
import app.animation2.AnimationHandler;

public class FrameClock implements AnimationHandler.AnimationFrameCallback {
	public long startTime = 0;
	// 0 idle, 1 pending, 2 running, 3 completed, 4 canceled
	public int state = 0;
	public List mListeners;
	public VAnimationBase animation;
	public Object target;

	public FrameClock(Object target, VAnimationBase animation) {
		this.target = target;
		this.animation = animation;
	}

	/**
	 * True for idle or cancelled; VAnimationBase.addHolder re-arms a stopped clock to pending.
	 */
	public boolean isStopped() {
		return isIdle() || isCancelled();
	}

	public void markCompleted() {
		setState(3);
	}

	public boolean isIdle() {
		return state == 0;
	}

	public boolean isCompleted() {
		return state == 3;
	}

	public boolean isRunning() {
		return state == 2;
	}

	public boolean isCancelled() {
		return state == 4;
	}

	/**
	 * Idle also counts as done, so an unarmed clock reports done right away.
	 */
	public boolean isDone() {
		return isCompleted() || isCancelled() || isIdle();
	}

	public boolean hasNoListeners() {
        return mListeners==null || mListeners.size()<=0;
	}

	/**
	 * 重置状态
	 */
	public void reset() {
		setState(0);
	}

	public void markPending() {
		setState(1);
	}

	/**
	 * Values outside 0 to 100 are silently dropped; values 5 to 100 are stored but match none of
	 * the state checks.
	 */
	public void setState(int state) {
		if (state >= 0 && state <= 100) {
			this.state = state;
		}
	}

	/**
	 * Runs one update and reports whether the clock is done, which after finish means the
	 * cancelled state.
	 */
	@Override
	public boolean doAnimationFrame(long frameTime) {
		animateFrame(frameTime);
		return isDone();
	}

	public long getStartTime() {
		return startTime;
	}

	public void start() {
		// Of the five named states only pending passes these checks, so start does nothing on an
		// idle, running, completed or cancelled clock.
		if (!isRunning() && !isStopped() && !isDone()) {
			AnimatorUtils.getMaxDeltaTimeSec();
			setState(2);
			// The start time is also written to the animation's lastStartTime, from which
			// computeRemainingDuration measures elapsed time.
			startTime = SystemClock.uptimeMillis();
			animation.lastStartTime = startTime;
            AnimationHandler.getInstance().addAnimationFrameCallback(this, 0);
            if(!hasNoListeners()) {
				Iterator iter = mListeners.iterator();
				if(iter.hasNext())
				{
					iter.next();
					throw null;
				}
            }
		}
	}

	public void animateFrame(long frameTime) {
		// update may mark the clock completed through checkFinished, and finish right after
		// depends on that to end the run.
		animation.update(frameTime);
		finish();
	}

	public final void finish() {
		if(isDone() || animation.isValid())
		{
			if(!hasNoListeners())
			{
				Iterator iter = mListeners.iterator();
				if(iter.hasNext())
				{
					iter.next();
					throw null;
				}
			}
		}

		// A completed clock is moved on to the cancelled state, so after the last frame
		// isCompleted is false and isCancelled is true; removing the callback stops further
		// frames.
		if(isDone())
		{
			setState(4);
            animation.onEnd();
            AnimationHandler.getInstance().removeAnimationFrameCallback(this);
		}
	}
}
