/*
 * Builds and runs property animations on one target. addAnimation resolves a duration and
 * interpolator for each request, wraps it in a PropertyAnimation and files it under its property,
 * which also arms the FrameClock; startAnimation starts the clock and every group. On each frame
 * the clock calls update, which advances all groups, drops finished holders in checkFinished,
 * marks the clock completed and notifies endListener when every group is finished, then hands over
 * to onUpdateFinished. Subclasses supply onUpdateFinished and copyInstance.
 */
package animation.core;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.os.SystemClock;
import android.util.Property;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import animation.util2.AnimatorUtils;
import animation.util2.VAnimationLog;
import app.animation4.CalculateAnimation;
import app.animation4.PropertyAnimation;

public abstract class VAnimationBase extends TargetAnimator {
    public CompletionListener endListener = null;
    public long lastStartTime = 0;
    public FrameClock frameClock;
    public long startTime = -1;
    /**
     * Time left for duration-from-remaining requests; -1 until computeRemainingDuration first
     * seeds it from duration.
     */
    public long remainingDuration = -1;
    public String targetName = null;

    public VAnimationBase(Object target) {
        super(target);
        frameClock = new FrameClock(this.target, this);
        frameClock.reset();
    }

    public VAnimationBase(Object target, CompletionListener endListener) {
        super(target);
        frameClock = new FrameClock(this.target, this);
        frameClock.reset();
        this.endListener = endListener;
    }

    /**
     * Adding a holder to an idle or cancelled clock sets it pending, so a later startAnimation can
     * run it again.
     */
    @Override
    public PropertyAnimation addHolder(Property property, PropertyAnimation holder) {
        if(frameClock.isStopped()) {
            frameClock.markPending();
        }

        return super.addHolder(property, holder);
    }

    /**
     * Duration 0 makes addAnimation fall back to the property's or the default duration, and the
     * evaluator is derived from the target value.
     */
    public final VAnimationBase animate(Property property, Object targetValue) {
        animateFrom(property, targetValue, 0, AnimatorUtils.createEvaluator(targetValue));
        return this;
    }

    /**
     * Calls start on every property group; update does this on each frame after the groups have
     * advanced.
     */
    public void finishAll() {
        Iterator<Property> iterator = propertyHolders.keySet().iterator();
        while(iterator.hasNext()) {
            final Property property = iterator.next();
            CalculateAnimation holder = (CalculateAnimation) propertyHolders.get(property);
            holder.start();
        }
    }

    public abstract void onUpdateFinished();

    public void checkFinished() {
        boolean finish = true;
        for(CalculateAnimation holder : (Collection<CalculateAnimation>) propertyHolders.values()) {
            // Uses &= rather than &&, so removeFinished runs on every group even after one reports
            // unfinished.
            finish &= holder.removeFinished();
        }

        // With no groups the loop leaves finish true, so the clock is marked completed at once.
        if(finish) {
            frameClock.markCompleted();
            if(endListener!=null) {
                endListener.onComplete(target);
            }
        }

        onUpdateFinished();
    }

    public void onEnd() {
        VAnimationLog.logInfo("BaseVAnimation", "BaseAnimation end");
    }

    public abstract VAnimationBase copyInstance();

    /**
     * Returns the first holder's duration only when it is in restart mode, otherwise 0, which
     * makes addAnimation use the default duration.
     */
    public long getPropertyDuration(Property property)
    {
        PropertyAnimation holder = getHolder(property);
        return (holder!=null && holder.isRestartMode())
                ? holder.getDuration()
                : 0;
    }

    public final VAnimationBase animateFrom(Property property, Object targetValue, long duration, TypeEvaluator evaluator) {
        VAnimationLog.logDebug("jdoe", "start="+property.get(target));
        // The start value is read from the target when this is called, not when the animation
        // starts.
        addAnimation(property, property.get(target), targetValue, duration, evaluator, null);
        return this;
    }

    public VAnimationBase setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public VAnimationBase setPropertyDuration(Property property, long duration) {
        // Zero or negative durations are ignored.
        if (duration <= 0) {
            return this;
        }

        // For a property with no group yet this only logs, so a custom duration reaches a new
        // property through the PropertyAnimation constructor in addAnimation instead.
        if (getHolder(property) == null) {
            VAnimationLog.logError("BaseVAnimation", "No animation right now!");
            return this;
        }

        CalculateAnimation holder = (CalculateAnimation)propertyHolders.get(property);
        holder.setDuration(duration);

        return this;
    }

    public VAnimationBase setInterpolator(TimeInterpolator interpolator) {
        return (VAnimationBase)super.setDefaultInterpolator(interpolator);
    }

    /**
     * Gives the first holder's interpolator only when that holder was given its own, otherwise
     * null so the caller uses the default.
     */
    public TimeInterpolator getPropertyInterpolator(Property property)
    {
        PropertyAnimation holder = getHolder(property);
        if(holder!=null && holder.isAutoStart())
        {
            return holder.getInterpolator();
        }
        else
        {
            return null;
        }
    }

    public VAnimationBase setPropertyInterpolator(Property property, TimeInterpolator interpolator) {
        if (interpolator != null) {
            PropertyAnimation holder = getHolder(property);
            if (holder == null) {
                VAnimationLog.logError("BaseVAnimation", "No animation right now!");
                return this;
            }

            // The group is changed only when the interpolator differs by reference from the first
            // holder's.
            if(holder.getInterpolator()!=interpolator) {

                        CalculateAnimation calculateAnimation = (CalculateAnimation) propertyHolders.get(property);
                        calculateAnimation.setInterpolator(interpolator);
                    }
                }

        return this;
    }

    /**
     * Resolves duration and interpolator, then appends one PropertyAnimation for the property. For
     * example, with duration 0, no existing group and a default duration of 300, the holder gets
     * 300 ms and play mode 0.
     */
    public final VAnimationBase addAnimation(Property property, Object start, Object targetValue, long duration, TypeEvaluator evaluator, TimeInterpolator interpolator) {
        // play mode: 0 default duration, 1 custom duration, 2 duration from the time left
        int playMode = 0;
        // Integer.MAX_VALUE asks for the duration left of the running animation
        if(duration==2147483647L)
        {
            duration = computeRemainingDuration();
            // A remainder below one frame interval comes back as 0, and then nothing is added.
            if(0 == duration)
            {
                VAnimationLog.logInfo("BaseVAnimation", "Dynamic duration is 0! Failed to add animation.");
                return this;
            }
            else if(duration>0)
            {
                playMode = 2;
            }
        }

        if (duration > 0) {
            VAnimationLog.logDebug("BaseVAnimation", "Set custom duration:" + duration);
            setPropertyDuration(property, duration);

            if(playMode!=2)
            {
                playMode = 1;
            }
        } else {
            // A restart-mode first holder lends its duration; otherwise the animator's default is
            // used.
            duration = getPropertyDuration(property);
            if(duration<=0) {
                duration = this.duration;
            }
        }

        boolean autoStart;
        if(interpolator!=null)
        {
            // autoStart records that this holder has its own interpolator, which shields it from
            // setDefaultInterpolator.
            autoStart = true;
            VAnimationLog.logDebug("BaseVAnimation", "Set custom interpolator:" + interpolator);
            setPropertyInterpolator(property, interpolator);
        }
        else
        {
            interpolator = getPropertyInterpolator(property);
            if(interpolator == null)
            {
                interpolator = defaultInterpolator;
            }

            autoStart = false;
        }

        final PropertyAnimation animator = new PropertyAnimation(target, property, start, targetValue, duration, evaluator, interpolator);
        animator.setPlayMode(playMode);
        animator.setAutoStart(autoStart);
        addHolder(property, animator);

        VAnimationLog.logDebug("BaseVAnimation", property.getName() + " : startValue=" + start + " , targetValue=" + targetValue);
        return this;
    }

    /**
     * Subtracts the time elapsed since the previous reference point from the stored remainder. For
     * example, with duration 500, a clock started at 1000 and calls at 1200 and 1250, the
     * remainder becomes 300 and then 250, each returned if it is at least FRAME_INTERVAL_MS.
     */
    public long computeRemainingDuration() {
        if(remainingDuration == -1)
        {
            remainingDuration = duration;
        }

        long currentTime = SystemClock.uptimeMillis();
        // While the clock is not running no time is charged, because the reference point is moved
        // to now.
        if(!frameClock.isRunning()) {
            lastStartTime = currentTime;
        }
		else
		{
            long time = frameClock.getStartTime();
            // If the clock was restarted after the last call, the reference moves up to the new
            // start time.
            if(lastStartTime < time) {
                lastStartTime = time;
            }
        }
        
        VAnimationLog.logDebug("BaseVAnimation", "start(" + lastStartTime+ ") - current(" + currentTime + ") = " + (currentTime - lastStartTime));
        remainingDuration -= (currentTime - lastStartTime);
        lastStartTime = currentTime;

        // Below FRAME_INTERVAL_MS the result is 0, while the field keeps the exact remainder.
        return remainingDuration>=AnimatorUtils.FRAME_INTERVAL_MS
                ? remainingDuration
                : 0;
    }

    /**
     * Copies target, start delay, default duration, default interpolator and end listener;
     * property groups are not copied.
     */
    public VAnimationBase copy() {
        VAnimationBase clone = copyInstance();
        clone.target = target;
        clone.startDelay = startDelay;
        clone.duration = duration;
        clone.defaultInterpolator = defaultInterpolator;
        clone.endListener = endListener;

        return clone;
    }
    
    public void startAnimation() {
        VAnimationLog.logInfo("BaseVAnimation", "BaseAnimation start");
        // frameClock.start has an effect only on a pending clock, but the groups below are started
        // regardless.
        frameClock.start();
        startTime = SystemClock.uptimeMillis();
        Iterator<Map.Entry<Property, CalculateAnimation>> iter = ((Set<Map.Entry<Property, CalculateAnimation>>) propertyHolders.entrySet()).iterator();
        while(iter.hasNext()) {
            Map.Entry<Property, CalculateAnimation> entry = iter.next();
            // A group whose startAll returns false is handed to cancelHolder.
            if(!entry.getValue().startAll()) {
                super.cancelHolder(entry.getKey());
            }
        }
    }

    /**
     * True only with a targetName and when every group is either all idle, or of the special type
     * and within threshold for that name; FrameClock.finish checks it.
     */
    public boolean isValid() {
        if(targetName==null)
        {
            return false;
        }

        for(CalculateAnimation holder:(Collection<CalculateAnimation>) propertyHolders.values())
        {
            if(!holder.allIdle() && (!holder.getSpecialType() || !holder.isInThreshold(targetName)))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first holder of the property's group, or null if there is no group or it is
     * empty.
     */
    public PropertyAnimation getHolder(Property property) {
        CalculateAnimation holder = (CalculateAnimation) propertyHolders.get(property);
        return (holder!=null && holder.size()>=1)
                ? holder.getAnimation(0)
                : null;
    }

    /**
     * Called from FrameClock on each frame: advance all groups to the frame time, start them, pass
     * each property to cancel, then check for completion.
     */
    public void update(long currentTime) {
        for(CalculateAnimation holder:(Collection<CalculateAnimation>) propertyHolders.values()) {
            holder.updateAnimations(currentTime);
        }

        finishAll();
        for(CalculateAnimation holder : (Collection<CalculateAnimation>) propertyHolders.values()) {
            cancel(holder.getProperty());
        }

        checkFinished();
    }
}
