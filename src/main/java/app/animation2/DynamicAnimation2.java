/*
 * Drives spring animations on a single target, either one per Property or, when the property is
 * null, a single spring on a FloatValueHolder2 target, and reports one combined end event. The
 * animateWith methods and animateSpringWithType create or reconfigure a ConnectionInfoHolder per
 * property, store its target value and attach the internal end listener. start then applies the
 * shared delay plus any per-property offset and calls animateTo on every holder. Each finished
 * property animation is removed from the map, and when the map is empty the OnAnimationEndListener
 * receives the target. The shared delay is cleared after each start; offsets are cleared only by
 * reset.
 */
package app.animation2;

import android.util.AndroidRuntimeException;
import android.util.Property;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

public class DynamicAnimation2 {
    public static final String TAG = "e";

    public HashMap mTargetValues = new HashMap<>(); //最后一次传入的目标值
    /**
     * Per-property amount added to the stored target in startAnimation; the animate methods reset
     * an existing entry to 0 and setCurrentValue drops it, and nothing here creates a new entry.
     */
    public HashMap mStartedFlags = new HashMap<>();
    /**
     * Property-keyed holders in a ConcurrentHashMap, so removals by the end listener while start,
     * cancel or reset iterate do not throw ConcurrentModificationException.
     */
    public ConcurrentHashMap mPropertyAnimations = new ConcurrentHashMap<>();
    /**
     * Spring used when calls pass a null property; it animates the FloatValueHolder2 target
     * directly.
     */
    public ConnectionInfoHolder mFloatSpring;

    public OnAnimationEndListener mEndListener;
    /**
     * Held weakly by the internal end listener, so holders that keep that listener do not keep
     * this object reachable.
     */
    public final WeakReference mSelfRef = new WeakReference<>(this);

    public InternalEndListener mInternalEndListener;
    public long mStartDelay = 0;

    /**
     * End value for the float spring, set by the animate methods and used at start.
     */
    public float mStartValue;
    /**
     * Added to mStartValue at start; the animate methods, setCurrentValue and reset set it to 0,
     * and setVelocity does not touch it.
     */
    public float mStartVelocity;
    public Object mTarget;

    /**
     * Extra per-property delay in milliseconds added to mStartDelay at start; it survives start
     * and is cleared only by reset.
     */
    public HashMap mStartOffsets = new HashMap<>();

    public DynamicAnimation2(Object targetInstance, OnAnimationEndListener endListener) {
        mTarget = targetInstance;
        mEndListener = endListener;
        mInternalEndListener = new InternalEndListener(mSelfRef);
    }

    /**
     * Bridges each holder's end event to the outer listener through the weak reference.
     */
    public static class InternalEndListener implements DynamicAnimation.OnAnimationEndListener {
        public WeakReference mWeakRef;

        public InternalEndListener(WeakReference mSelfRef) {
            mWeakRef = mSelfRef;
        }

        @Override
        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            DynamicAnimation2 instance = (DynamicAnimation2) mWeakRef.get();
            // The owner may already have been collected, in which case the event is dropped.
            if (instance == null || getPropertyAnimations(instance) == null) {
                return;
            }
            // ConcurrentHashMap.contains looks among the map's values, so the finished holder is
            // matched itself and then removed by its property key.
            if (getPropertyAnimations(instance).contains(animation)) {
                getPropertyAnimations(instance).remove(animation.property);
            }
            // Fires once no property animations remain, with canceled taken from the animation
            // that just ended; when there are no property holders, the float spring's end fires it
            // directly.
            if (getPropertyAnimations(instance).isEmpty()) {
                OnAnimationEndListener endListener = getEndListener(instance);
                if (endListener != null) {
                    endListener.onAnimationEnd(getTarget(instance), instance, canceled);
                }
            }
        }

    } //End of InternalEndListener

    public DynamicAnimation2 setStartValue(float startValue) {
        for (ConnectionInfoHolder value : (Collection<ConnectionInfoHolder>) mPropertyAnimations.values()) {
            if (value != null) {
                value.setStartValue(startValue);
            }
        }
        if (mFloatSpring != null) {
            mFloatSpring.setStartValue(startValue);
        }
        return this;
    }

    public DynamicAnimation2 animateToFinalPosition(float finalPosition) {
        return animateToFinalPosition(finalPosition, true);
    }

    public DynamicAnimation2 animateToFinalPosition(float finalPosition, boolean sensitive) {
        for (ConnectionInfoHolder info : (Collection<ConnectionInfoHolder>) mPropertyAnimations.values()) {
            if (info != null) {
                info.animateToFinalPosition(finalPosition, sensitive);
            }
        }

        if (mFloatSpring != null) {
            mFloatSpring.animateToFinalPosition(finalPosition, sensitive);
            return this;
        }
        return this;
    }

    /**
     * A null property addresses the float spring; a property without a holder is ignored.
     */
    public DynamicAnimation2 animateToFinalPosition(Property property, float finalPosition, boolean sensitive) {
        if (property == null) {
            if (mFloatSpring != null) {
                mFloatSpring.animateToFinalPosition(finalPosition, sensitive);
            }
        } else {
            ConnectionInfoHolder propertyAnim = (ConnectionInfoHolder) mPropertyAnimations.get(property);
            if (propertyAnim != null) {
                propertyAnim.animateToFinalPosition(finalPosition, sensitive);
            }
        }
        return this;
    }

    public void start() {
        startAnimation();
    }

    public final void startAnimation() {
        Iterator<Map.Entry> iterator = mPropertyAnimations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = iterator.next();
            Property type = (Property) next.getKey();
            Float startValue = (Float) mStartedFlags.get(type);
            Float targetValue = (Float) mTargetValues.get(type);
            ConnectionInfoHolder propertyAnim = (ConnectionInfoHolder) next.getValue();

            // With setStartDelay(100) and setStartOffset(p, 50), p's holder is delayed 150 ms
            // while the float spring is delayed 100 ms.
            long startOffset = getStartOffset(type);
            propertyAnim.setStartDelay((mStartDelay + startOffset));

            // A started-flag amount shifts the end value, e.g. target 40 with flag 5 animates to
            // 45; without a flag it goes to 40.
            if (startValue != null) {
                propertyAnim.animateTo(targetValue + startValue);
                continue;
            }
            propertyAnim.animateTo(targetValue);
        }
        if (mFloatSpring != null) {
            mFloatSpring.setStartDelay(mStartDelay);
            // mStartVelocity is 0 after every animate call, so animateWithType1(null, 100, …)
            // followed by start animates the float spring to 100.
            mFloatSpring.animateTo(mStartValue + mStartVelocity);
        }
        // The shared delay applies to one start only; offsets stay.
        mStartDelay = 0;
    }

    public DynamicAnimation2 addEndListener(Property property, DynamicAnimation.OnAnimationEndListener endListener) {
        checkTarget(property);
        if (property == null) {
            // The float spring accepts the listener only while idle; a property holder takes it in
            // any state.
            if (mFloatSpring != null
                    && !mFloatSpring.isRunning()) {
                mFloatSpring.addEndListener(endListener);
            }
        } else {
            ConnectionInfoHolder propertyAnim = (ConnectionInfoHolder) mPropertyAnimations.get(property);
            if (propertyAnim != null) {
                propertyAnim.addEndListener(endListener);
            }
        }
        return this;
    }

    public DynamicAnimation2 addUpdateListener(Property property, DynamicAnimation.OnAnimationUpdateListener updateListener) {
        checkTarget(property);
        if (property == null) {
            if (mFloatSpring != null
                    && !mFloatSpring.isRunning()) {
                mFloatSpring.addUpdateListener(updateListener);
            }
        } else {
            ConnectionInfoHolder propertyAnim = (ConnectionInfoHolder) mPropertyAnimations.get(property);
            // Update listeners are attached only while the holder is not running; otherwise the
            // call has no effect.
            if (propertyAnim != null
                    && !propertyAnim.isRunning()) {
                propertyAnim.addUpdateListener(updateListener);
            }
        }
        return this;
    }

    /**
     * Type 1 sends param1 and param2 to setDurationAndBounce, both for new forces and when an
     * existing one is reconfigured.
     */
    public DynamicAnimation2 animateWithType1(Property property,
                                              float targetValue,
                                              float param1,
                                              float param2) {
        return animateWithTypeParams(property, targetValue, param1, param2, 1);
    }

    /**
     * Type 2 sends param1 and param2 to setTensionAndFriction.
     */
    public DynamicAnimation2 animateWithType2(Property property,
                                              float targetValue,
                                              float param1,
                                              float param2) {
        return animateWithTypeParams(property, targetValue, param1, param2, 2);
    }

    /**
     * Passes type 1, so stiffness, damping, visibleSettleThreshold and value reach
     * setTwoStageDurationAndBounce in that order.
     */
    public DynamicAnimation2 animateWithSpring(Property property,
                                               float targetValue,
                                               float stiffness,
                                               float damping,
                                               float visibleSettleThreshold,
                                               float value) {
        return animateSpringWithType(property, targetValue,
                stiffness, damping, visibleSettleThreshold, value, 1);
    }

    public final DynamicAnimation2 animateWithTypeParams(Property property,
                                                         float targetValue,
                                                         float param1,
                                                         float param2,
                                                         int type) {
        Logger.log(TAG, "animWithType() called with: property = [" + property + "], targetValue = [" + targetValue + "], param1 = [" + param1 + "], param2 = [" + param2 + "], type = [" + type + "]");
        checkTarget(property);
        if (property == null) {
            if (mFloatSpring == null) {
                // The cast holds because checkTarget rejected any non-FloatValueHolder2 target for
                // a null property.
                mFloatSpring = new ConnectionInfoHolder((FloatValueHolder2) mTarget);
                SpringForce force = createFlingForce(param1, param2, type);
                mFloatSpring.setForce(force);
                mFloatSpring.addEndListener(mInternalEndListener);
            } else {
                SpringForce spring = mFloatSpring.getForce();
                // An existing force is reconfigured only when the type differs or it reports
                // running; otherwise the new parameters are not applied.
                if (spring.getSpringType() != type || spring.isRunning()) {
                    updateFlingForce(spring, param1, param2, type);
                }
            }
            // Only the end value is recorded here; the float spring moves when start is called.
            mStartValue = targetValue;
            mStartVelocity = 0;
        } else {
            ConnectionInfoHolder propertyAnim = (ConnectionInfoHolder) mPropertyAnimations.get(property);
            // The latest target replaces any earlier one and is what the next start uses.
            mTargetValues.put(property, targetValue);
            Float startedFlags = (Float) mStartedFlags.get(property);
            // An existing started-flag amount is zeroed so the next start goes to the plain
            // target.
            if (startedFlags != null) {
                mStartedFlags.put(property, 0f);
            }

            if (propertyAnim == null) {
                // New holders carry the internal end listener so their completion counts toward
                // the combined end event.
                propertyAnim = new ConnectionInfoHolder(mTarget, (property));
                SpringForce force = createFlingForce(param1, param2, type);
                propertyAnim.setForce(force);
                mPropertyAnimations.put((property), propertyAnim);
                propertyAnim.addEndListener(mInternalEndListener);
            } else {
                SpringForce spring = propertyAnim.getForce();
                if (spring.getSpringType() != type || spring.isRunning()) {
                    updateFlingForce(spring, param1, param2, type);
                }
            }
        }
        return this;
    }

    public final DynamicAnimation2 animateSpringWithType(Property property,
                                                         float targetValue,
                                                         float stiffness,
                                                         float damping,
                                                         float visibleSettleThreshold,
                                                         float value,
                                                         int type) {
        Logger.log(TAG, "animWithType() called with: property = [" + property + "], targetValue = [" + targetValue + "], param1 = [" + stiffness + "], param2 = [" + damping + "], param3 = [" + visibleSettleThreshold + "], param4 = [" + value + "], type = [" + type + "]");
        checkTarget(property);
        if (property == null) {
            if (mFloatSpring == null) {
                mFloatSpring = new ConnectionInfoHolder((FloatValueHolder2) mTarget);
                SpringForce force = createSpringForce(stiffness, damping, visibleSettleThreshold, value, type);
                mFloatSpring.setForce(force);
                mFloatSpring.addEndListener(mInternalEndListener);
            } else {
                SpringForce spring = mFloatSpring.getForce();
                // An existing force is reconfigured when the type differs or it is not running; a
                // running spring of the same type keeps its parameters.
                if (spring.getSpringType() != type || !spring.isRunning()) {
                    updateSpringForce(spring, stiffness, damping, visibleSettleThreshold, value, type);
                }
            }
            mStartValue = targetValue;
            mStartVelocity = 0;
        } else {
            ConnectionInfoHolder propertyAnim = (ConnectionInfoHolder) mPropertyAnimations.get(property);
            mTargetValues.put(property, targetValue);
            Float startedFlags = (Float) mStartedFlags.get(property);
            if (startedFlags != null) {
                mStartedFlags.put(property, 0f);
            }

            if (propertyAnim == null) {
                propertyAnim = new ConnectionInfoHolder(mTarget, (property));
                SpringForce force = createSpringForce(stiffness, damping, visibleSettleThreshold, value, type);
                propertyAnim.setForce(force);
                mPropertyAnimations.put((property), propertyAnim);
                propertyAnim.addEndListener(mInternalEndListener);
            } else {
                SpringForce spring = propertyAnim.getForce();
                if (spring.getSpringType() != type || !spring.isRunning()) {
                    updateSpringForce(spring, stiffness, damping, visibleSettleThreshold, value, type);
                }
            }
        }
        return this;
    }

    /**
     * Sends every holder straight to currentValue, records it as the new target and drops started
     * flags, so a later start returns to this value.
     */
    public DynamicAnimation2 setCurrentValue(float currentValue) {
        Iterator<Map.Entry> iterator = mPropertyAnimations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = iterator.next();
            Object type = next.getKey();
            ConnectionInfoHolder propertyAnim = (ConnectionInfoHolder) next.getValue();
            propertyAnim.animateTo(currentValue);
            mTargetValues.put(type, currentValue);
            mStartedFlags.remove(type);
        }

        if (mFloatSpring != null) {
            // mStartValue is left unchanged, so a later start sends the float spring back to the
            // last animate target rather than to currentValue.
            mFloatSpring.animateTo(currentValue);
            mStartVelocity = 0;
        }
        return this;
    }

    /**
     * Holders are cancelled but kept, so a later start reuses them with their forces and
     * listeners.
     */
    public DynamicAnimation2 cancel() {
        for (ConnectionInfoHolder info : (Collection<ConnectionInfoHolder>) mPropertyAnimations.values()) {
            if (info != null) {
                info.cancel();
            }
        }
        if (mFloatSpring != null) {
            mFloatSpring.cancel();
        }
        return this;
    }

    /**
     * These static accessors let the static nested listener read the instance it resolved from the
     * weak reference.
     */
    public static Object getTarget(DynamicAnimation2 instance) {
        return instance.mTarget;
    }

    public static OnAnimationEndListener getEndListener(DynamicAnimation2 instance) {
        return instance.mEndListener;
    }

    public static ConcurrentHashMap getPropertyAnimations(DynamicAnimation2 instance) {
        return instance.mPropertyAnimations;
    }

    /**
     * Every animate and listener call runs this check: a target is required, and the float path
     * needs a FloatValueHolder2 target.
     */
    public final void checkTarget(Property property) {
        if (mTarget == null) {
            throw new IllegalArgumentException("DynamicAnimation must have a target");
        }
        if (property == null && !(mTarget instanceof FloatValueHolder2)) {
            throw new IllegalArgumentException("Target here must be FloatValueHolder");
        }
    }

    /**
     * Clears holders, offsets, started flags, velocity and delay; target values and mStartValue
     * are kept.
     */
    public void reset() {
        if (mFloatSpring != null) {
            mFloatSpring.cancel();
            mFloatSpring = null;
        }

        // Holders are cancelled before the map is cleared, since afterwards they are no longer
        // reachable from here.
        Iterator<Map.Entry> iterator = mPropertyAnimations.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            ConnectionInfoHolder next = (ConnectionInfoHolder) entry.getValue();
            if (next != null) {
                next.cancel();
            }
        }
        mPropertyAnimations.clear();
        mStartedFlags.clear();
        mStartVelocity = 0;
        mStartDelay = 0;
        mStartOffsets.clear();
    }

    /**
     * Builds a force configured for the given type; any type other than 1 or 2 uses the type 0 setup.
     */
    public final SpringForce createSpringForce(float param1, float param2, float param3, float param4, int type) {
        SpringForce force = new SpringForce();
        // Type 1 selects duration and bounce, type 2 tension and friction; the four values pass
        // through in order.
        if (type == 1) {
            force.setTwoStageDurationAndBounce(param1, param2, param3, param4);
        } else if (type == 2) {
            force.setTwoStageTensionAndFriction(param1, param2, param3, param4);
        } else {
            force.setTwoStageStiffnessAndDamping(param1, param2, param3, param4);
        }
        return force;
    }

    /**
     * Builds a force configured for the given type; any type other than 1 or 2 uses the type 0 setup.
     */
    public final SpringForce createFlingForce(float param1, float param2, int type) {
        SpringForce force = new SpringForce();
        if (type == 1) {
            force.setDurationAndBounce(param1, param2);
        } else if (type == 2) {
            force.setTensionAndFriction(param1, param2);
        } else {
            force.setStiffnessAndDamping(param1, param2);
        }
        return force;
    }

    /**
     * A null property and a property without a stored offset both give 0.
     */
    public final long getStartOffset(Property type) {
        if (type == null) {
            return 0;
        }
        Long offset = (Long) mStartOffsets.get(type);
        if (offset != null) {
            return offset;
        }
        return 0;
    }

    /**
     * The non-short-circuit OR queries every holder; the result is true if any holder or the float
     * spring is running.
     */
    public boolean isRunning() {
        boolean isRunning = false;
        for (ConnectionInfoHolder value : (Collection<ConnectionInfoHolder>) mPropertyAnimations.values()) {
            isRunning |= value.isRunning();
        }
        if (mFloatSpring != null) {
            return isRunning | mFloatSpring.isRunning();
        }
        return isRunning;
    }

    /**
     * Needs a holder from an earlier animate call, else it throws; it always uses type 1, passing
     * finalPosition and endVelocity to setDurationAndBounce on that holder's force.
     */
    public DynamicAnimation2 setSpring(Property property, float finalPosition, float endVelocity) {
        if (property != null) {
            ConnectionInfoHolder propertyAnim = (ConnectionInfoHolder) mPropertyAnimations.get(property);
            if (propertyAnim == null) {
                throw new AndroidRuntimeException("Unable setSpring before anim()");
            }
            setSpringParams(propertyAnim, finalPosition, endVelocity, 1);
        } else {
            if (mFloatSpring == null) {
                throw new AndroidRuntimeException("Unable setSpring before anim()");
            }
            setSpringParams(mFloatSpring, finalPosition, endVelocity, 1);
        }
        return this;
    }

    public DynamicAnimation2 setVelocity(float velocity) {
        for (ConnectionInfoHolder info : (Collection<ConnectionInfoHolder>) mPropertyAnimations.values()) {
            if (info != null) {
                info.setVelocity(velocity);
            }
        }
        if (mFloatSpring != null) {
            mFloatSpring.setVelocity(velocity);
        }
        return this;
    }

    /**
     * A null property targets the float spring; properties without a holder are ignored.
     */
    public DynamicAnimation2 setVelocity(Property property, float velocity) {
        if (property == null) {
            if (mFloatSpring != null) {
                mFloatSpring.setVelocity(velocity);
            }
        } else {
            ConnectionInfoHolder propertyAnim = (ConnectionInfoHolder) mPropertyAnimations.get(property);
            if (propertyAnim != null) {
                propertyAnim.setVelocity(velocity);
            }
        }
        return this;
    }

    public final void setSpringParams(ConnectionInfoHolder propertyAnim, float param1, float param2, int type) {
        SpringForce spring = propertyAnim.getForce();
        if (spring == null) {
            spring = new SpringForce();
        }
        if (type == 1) {
            spring.setDurationAndBounce(param1, param2);
        } else if (type == 2) {
            spring.setTensionAndFriction(param1, param2);
        } else {
            spring.setStiffnessAndDamping(param1, param2);
        }
    }

    public final void updateSpringForce(SpringForce spring,
                                        float param1,
                                        float param2,
                                        float param3,
                                        float param4,
                                        int type) {
        // A type outside 0 to 2 matches no case and leaves the force as it was, unlike
        // createSpringForce, which falls back to stiffness and damping.
        switch (type) {
            case 0:
                spring.setTwoStageStiffnessAndDamping(param1, param2, param3, param4);
                break;
            case 1:
                spring.setTwoStageDurationAndBounce(param1, param2, param3, param4);
                break;
            case 2:
                spring.setTwoStageTensionAndFriction(param1, param2, param3, param4);
                break;
        }
    }

    public final void updateFlingForce(SpringForce spring, float param1, float param2, int type) {
        // As in updateSpringForce, an unknown type leaves the force unchanged.
        switch (type) {
            case 0:
                spring.setStiffnessAndDamping(param1, param2);
                break;
            case 1:
                spring.setDurationAndBounce(param1, param2);
                break;
            case 2:
                spring.setTensionAndFriction(param1, param2);
                break;

        }
    }

    public DynamicAnimation2 setStartDelay(long startDelay) {
        // Negative delays are rejected; the value is used by the next start only.
        if (startDelay < 0) {
            throw new IllegalArgumentException("startDelay must be >= 0, but got: " + startDelay);
        }
        mStartDelay = startDelay;
        return this;
    }

    public DynamicAnimation2 setStartOffset(Property property, long startOffset) {
        // Offsets exist only for properties; the float spring uses mStartDelay alone.
        if (property == null) {
            throw new IllegalArgumentException("property cannot be null for setStartOffset");
        }
        if (startOffset < 0) {
            throw new IllegalArgumentException("startOffset must be >= 0, but got: " + startOffset);
        }
        mStartOffsets.put(property, startOffset);
        return this;
    }
}
