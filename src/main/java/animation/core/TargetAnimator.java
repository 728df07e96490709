/*
 * Holds the animation settings for one target and its per-property groups of animations. Each
 * Property maps to a CalculateAnimation that collects the PropertyAnimation holders added for it.
 * setDuration and setDefaultInterpolator push the new value into existing holders, skipping those
 * that carry their own setting, and keep it for holders built later.
 */
package animation.core;

import android.animation.TimeInterpolator;
import android.util.Property;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import app.animation4.CalculateAnimation;
import app.animation4.PropertyAnimation;

public abstract class TargetAnimator {
	
	public Object target = null;
	/**
	 * Maps each Property to its CalculateAnimation group; being a ConcurrentHashMap, it rejects a
	 * null property key.
	 */
	public ConcurrentHashMap propertyHolders = new ConcurrentHashMap();
	public ConcurrentHashMap pendingHolders = new ConcurrentHashMap();
	public long startDelay = 0;
	public long duration = 0;
	public int repeatMode = 0;
	public long repeatCount = 1;
    public boolean started = false;
    public boolean autoCancel = true;
    public TimeInterpolator defaultInterpolator;
    
    public Property lastProperty = null;
	
	public TargetAnimator(Object target) {
		this.target = target;
	}

	/**
	 * Creates the group on the first holder for a property and appends later holders to it; the
	 * property is remembered as lastProperty.
	 */
	public PropertyAnimation addHolder(Property property, PropertyAnimation holder) {
		CalculateAnimation calculate = (CalculateAnimation) propertyHolders.get(property);
		if(calculate==null) {
			calculate = new CalculateAnimation();
			propertyHolders.put(property, calculate);
		}
		calculate.addAnimation(holder);
		lastProperty = property;
		return holder;
	}

	public void cancel(Property property) {
		if(property==null) {
			return;
		}
		
		Object value = pendingHolders.get(property);
	}

	public void cancelHolder(Property property) {
		Object value = pendingHolders.get(property);
	}

	public TargetAnimator setDuration(long duration) {
		// Negative durations are clamped to 0.
		this.duration = Math.max(0, duration);
		for (CalculateAnimation calculateAnimation : (Collection<CalculateAnimation>) propertyHolders.values()) {
			for (int i = 0; i < calculateAnimation.size(); i++) {
				PropertyAnimation holder = (PropertyAnimation) calculateAnimation.getAnimation(i);
				// Holders in restart mode keep their own duration.
				if (holder != null && !holder.isRestartMode()) {
					holder.setDuration(this.duration);
				}
			}
		}
		return this;
	}

	public TargetAnimator setDefaultInterpolator(TimeInterpolator interpolator) {
		this.defaultInterpolator = interpolator;
		for(CalculateAnimation calculateAnimation : (Collection<CalculateAnimation>) propertyHolders.values())
		{
			for(int i = 0;i<calculateAnimation.size();i++)
			{
				PropertyAnimation holder = (PropertyAnimation) calculateAnimation.getAnimation(i);
				// Holders flagged auto-start got a custom interpolator in
				// VAnimationBase.addAnimation and keep it.
				if(holder!=null && !holder.isAutoStart())
				{
					holder.setInterpolator(defaultInterpolator);
				}
			}
		}
		return this;
	}
}
