/*
 * Chains animations so that, when one completes, the next in its chain starts from where the first
 * left off. On each update VAnimationBase calls onUpdateFinished. Once the frame clock is done and
 * a next animation is linked, the current values of the last removed holders become start values
 * of the next animation's groups for the same properties, and the next animation is started.
 */
package animation.core;

import android.util.Property;

import java.util.Iterator;

import animation.util2.VAnimationLog;
import app.animation4.CalculateAnimation;
import app.animation4.PropertyAnimation;

public abstract class SequenceAnimation extends VAnimationBase {
    /**
     * Next animation in the chain, or null for the last one.
     */
    public SequenceAnimation next = null;

    public SequenceAnimation(Object target) {
        super(target);
    }

    public SequenceAnimation(Object target, CompletionListener endListener) {
        super(target, endListener);
    }

    /**
     * Only properties animated by both this and the next animation are carried over; a group with
     * no removed holder leaves the next start value unchanged.
     */
    public final void propagateToNext()
    {
        if(next!=null)
        {
            Iterator<Property> iterator = propertyHolders.keySet().iterator();
            while(iterator.hasNext())
            {
                final Property property = iterator.next();
                CalculateAnimation calculateAnimation = (CalculateAnimation) propertyHolders.get(property);
                CalculateAnimation nextAnimation = (CalculateAnimation) next.propertyHolders.get(property);
                if(nextAnimation!=null)
                {
                    PropertyAnimation tail = calculateAnimation.getLastRemoved();
                    if(tail!=null)
                    {
                        VAnimationLog.logDebug("SequenceAnimation", "setValue ="+tail.getCurrentValue());
                        nextAnimation.setStartValue(tail.getCurrentValue());
                    }
                }
            }
        }
    }
    /**
     * Called from checkFinished after the completion check, so isDone is already true for a
     * finished clock; an idle clock also counts as done here.
     */
    @Override
    public void onUpdateFinished() {
        if(frameClock.isDone() && next!=null)
        {
            VAnimationLog.logDebug("SequenceAnimation", "Finish = true");
            propagateToNext();
            next.startAnimation();
        }
    }

    /**
     * Returns a new instance from copyInstance with the settings that copy carries; property
     * groups and the next link are not copied.
     */
    @Override
    public SequenceAnimation clone() {
        return (SequenceAnimation)super.copy();
    }
}
