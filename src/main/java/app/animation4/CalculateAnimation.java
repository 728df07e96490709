/*
 * Coordinates a chain of PropertyAnimation objects for one property. Each animation added to a
 * non-empty list takes the current tail as its parent, and removing a middle animation relinks its
 * neighbours. The list is created lazily, and only the first animation added to an empty list
 * fills the cached start, end, property and type fields. For each frame, updateAnimations advances
 * every unfinished animation, start() writes the tail's current value to its target, and
 * removeFinished restarts repeating animations and drops the rest. isInThreshold compares the
 * tail's current and end values against a limit parsed once from a string.
 */
package app.animation4;

import android.animation.TimeInterpolator;
import android.util.Property;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import animation.util2.VAnimationLog;

/**
 * 管理多个PropertyAnimation，协调动画播放
 */
public class CalculateAnimation {
    /**
     * Ordered chain, null until the first addAnimation; an animation added to a non-empty list
     * takes the then-last element as its parent.
     */
    public LinkedList<PropertyAnimation> animations;
    public PropertyAnimation lastAdded;   // 最后添加的动画
    public PropertyAnimation lastRemoved; // 最后移除的动画
    /**
     * Cached by captureStart from the first animation added to an empty list; the getters below
     * read the live list instead of these fields.
     */
    public Object startValue;
    public Object endValue;
    public Property property;
    public int count = 0;
    /**
     * Gate for start(): when false, start() writes nothing to the target.
     */
    public boolean autoStart = true;
    /**
     * Copied from the first animation's isFloatValue.
     */
    public boolean specialType;
    /**
     * First dot-separated part of the string passed to isInThreshold. It is cached on the first
     * call with non-null values and reused afterwards, even if later strings differ.
     */
    public String keyPrefix = null;
    /**
     * -1 means not yet parsed; each threshold is parsed once, on the first isInThreshold call
     * whose end value has that type.
     */
    public Float floatThreshold = -1.0f;
    public Short shortThreshold = -1;
    public Integer intThreshold = -1;
    public Double doubleThreshold = -1.0;
    public Byte byteThreshold = -1;
    public Long longThreshold = -1L;
    /**
     * Scratch list reused by removeFinished, so removals happen after the iteration rather than
     * during it.
     */
    public ArrayList<PropertyAnimation> finished;

    /**
     * Appends the animation at the tail after linking it to the current tail as parent, which
     * marks that tail dependent; captureStart runs before the add, so it still sees an empty list
     * for the first animation.
     */
    public boolean addAnimation(PropertyAnimation newAnimation) {
        boolean createdList = (this.animations == null);
        boolean result = false;
        if (createdList) {
            this.animations = new LinkedList<>();
            captureStart(newAnimation);
            result = this.animations.add(newAnimation);
        } else {
            // A list emptied by earlier removals gives -1 here, so the new animation gets no
            // parent and is captured as the first one.
            int lastIndex = this.animations.size() - 1;
            if (lastIndex >= 0) {
                newAnimation.setParent(this.animations.get(lastIndex));
            }
            captureStart(newAnimation);
            result = this.animations.add(newAnimation);
        }
        result = !result;
        this.lastAdded = newAnimation;
        return result;
    }

    /**
     * Records values only while the list is empty, that is, for the animation about to become the
     * head; later calls change nothing.
     */
    public final void captureStart(PropertyAnimation propertyAnimation) {
        if (this.animations != null && this.animations.size() == 0) {
            this.startValue = propertyAnimation.getStartValue();
            this.endValue = propertyAnimation.getEndValue();
            this.property = propertyAnimation.getProperty();
            this.specialType = propertyAnimation.isFloatValue();
        }
    }

    public boolean getSpecialType() {
        return this.specialType;
    }

    public boolean isEmpty() {
        return this.animations == null || this.animations.isEmpty();
    }

    /**
     * A null or empty list counts as idle; only the started flag is checked, and resetIfFinished
     * clears it on finished animations.
     */
    public boolean allIdle() {
        if (isEmpty()) {
            return true;
        }
        for (PropertyAnimation animation : this.animations) {
            if (animation.isStarted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the first occurrence and, if it had neighbours on both sides, makes the following
     * animation a child of the preceding one. Example: removing B (index 1) from [A, B, C] leaves
     * [A, C] and calls C.setParent(A). Removing the head or the tail touches no parent link, and
     * an absent animation returns false.
     */
    public boolean removeAnimation(PropertyAnimation removeAnimation) {
        if (isEmpty()) {
            return false;
        }
        int removeIndex = this.animations.indexOf(removeAnimation);
        boolean result = false;
        int afterRemIndex = removeIndex - 1;
        if (this.animations.remove(removeAnimation)) {
            result = true;
            // After the removal, removeIndex addresses the element that followed the removed one;
            // the size check ensures such an element exists.
            if (afterRemIndex >= 0 && this.animations.size() > removeIndex) {
                PropertyAnimation afterRem = this.animations.get(removeIndex);
                PropertyAnimation preRem = this.animations.get(afterRemIndex);
                if (!(afterRem == null || preRem == null)) {
                    afterRem.setParent(preRem);
                }
            }
        }
        return result;
    }

    /**
     * Only animations that have not started get the new duration and play mode 1, the restart
     * mode; running animations keep their timing and are only logged.
     */
    public void setDuration(long parts) {
        if (!isEmpty()) {
            for (PropertyAnimation animation : this.animations) {
                if (!animation.isStarted()) {
                    VAnimationLog.logDebug("CalculateAnimation", "Set duration for parents:" + animation);
                    animation.setDuration(parts);
                    animation.setPlayMode(1);
                } else {
                    VAnimationLog.logDebug("CalculateAnimation", "Running parents:" + animation);
                }
            }
        }
    }

    /**
     * Only unstarted animations take the interpolator, and each one also gets autoStart set to
     * true. A LinearInterpolator here stops a chained animation from taking its parent's value in
     * evaluateValue.
     */
    public void setInterpolator(TimeInterpolator timeInterpolator) {
        if (!isEmpty()) {
            for (PropertyAnimation animation : this.animations) {
                if (!animation.isStarted()) {
                    animation.setInterpolator(timeInterpolator);
                    animation.setAutoStart(true);
                }
            }
        }
    }

    /**
     * Only the head animation changes; the cached startValue field stays as it was.
     */
    public void setStartValue(Object startValue) {
        if (!isEmpty()) {
            this.animations.get(0).setStartValue(startValue);
        }
    }

    /**
     * Pushes the tail's currentValue onto its target through Property.set, so updateAnimations has
     * to run first for the written value to be this frame's.
     */
    public void start() {
        if (!isEmpty() && this.autoStart) {
            VAnimationLog.logDebug("CalculateAnimation", getProperty().getName() + " : " + getStartValue());
            this.animations.getLast().applyValue();
        }
    }

    public int size() {
        if (isEmpty()) {
            return 0;
        }
        return this.animations.size();
    }

    /**
     * The non-short-circuit &= calls start() on every animation even after one returns false. The
     * result is true only if each call returned true; an animation that was already started makes
     * it false, and a negative delay counts as true.
     */
    public boolean startAll() {
        if (isEmpty()) {
            return false;
        }
        boolean result = true;
        Iterator<PropertyAnimation> animationIterator = this.animations.iterator();
        while (animationIterator.hasNext()) {
            PropertyAnimation animation = animationIterator.next();
            boolean isStarted = animation.start();
            result &= isStarted;
            VAnimationLog.logDebug("CalculateAnimation", "start:" + animation);
        }
        return result;
    }

    /**
     * Out-of-range indexes return null instead of throwing.
     */
    public PropertyAnimation getAnimation(int index) {
        if (isEmpty()) {
            return null;
        }
        if (index >= 0 && index < this.animations.size()) {
            return this.animations.get(index);
        }
        return null;
    }

    /**
     * The end value comes from the tail, not from the cached endValue field.
     */
    public Object getEndValue() {
        if (!isEmpty()) {
            return this.animations.getLast().getEndValue();
        }
        return null;
    }

    public PropertyAnimation getLastRemoved() {
        return this.lastRemoved;
    }

    /**
     * The property comes from the head, while the start and end values come from the tail.
     */
    public Property getProperty() {
        if (!isEmpty()) {
            return this.animations.get(0).getProperty();
        }
        return null;
    }

    /**
     * Returns the tail's current animated value, not its configured start value.
     */
    public Object getStartValue() {
        if (!isEmpty()) {
            return this.animations.getLast().getCurrentValue();
        }
        return null;
    }

    @Override
    public String toString() {
        return this.animations.toString();
    }

    /**
     * Animations are advanced head-first, so a child reading its parent's currentValue in
     * evaluateValue sees the parent's value for this same time. Finished animations are skipped
     * and keep their last value.
     */
    public void updateAnimations(long animationEndTime) {
        if (!isEmpty()) {
            for (PropertyAnimation animation : this.animations) {
                if (!animation.isFinished()) {
                    animation.getAnimatedValue(animationEndTime);
                }
            }
        }
    }

    /**
     * Finished animations that repeat are restarted in place, and the rest are collected and
     * removed with removeAnimation after the loop, because removing inside the for-each would
     * throw ConcurrentModificationException. Returns true when nothing is left, including when the
     * list was already null or empty.
     */
    public boolean removeFinished() {
        if (isEmpty()) {
            return true;
        }
        if (this.finished == null) {
            this.finished = new ArrayList<>();
        }
        for (PropertyAnimation animation : this.animations) {
            VAnimationLog.logDebug("CalculateAnimation", "clear mLinkList=" + this.animations.size());
            if (animation.isFinished()) {
                VAnimationLog.logDebug("CalculateAnimation", "Recycle=" + animation.isFinished());
                if (animation.isRepeating()) {
                    animation.playRepeat();
                } else {
                    // lastRemoved records only animations that no other animation has taken as its
                    // parent.
                    if (!animation.isDependent()) {
                        this.lastRemoved = animation;
                    }
                    this.finished.add(animation);
                    VAnimationLog.logError("CalculateAnimation", "remove:" + animation + " ?" + animation.isReversed());
                }
            }
        }
        for (PropertyAnimation removeTarget : this.finished) {
            removeAnimation(removeTarget);
        }
        this.finished.clear();
        return isEmpty();
    }

    // 阈值在首次调用时由参数解析并缓存
    public boolean isInThreshold(String str) {
        // Returns true when the tail's current value lies within the threshold of its end value,
        // |end - current| <= threshold. A null value or string, or an end value that is not Float,
        // Double, Short, Long, Byte or Integer, gives false.
        Object startVal = getStartValue();
        Object endVal = getEndValue();
        if (startVal == null || endVal == null || str == null) {
            return false;
        }
        if (this.keyPrefix == null) {
            String[] split = str.split("\\.");
            if (split.length > 0) {
                this.keyPrefix = split[0];
            } else {
                this.keyPrefix = str;
            }
        }
        // Float and Double thresholds parse the whole string, while the integral types parse only
        // keyPrefix. For "12.5" the float threshold is 12.5 and the int threshold is 12, so a
        // Float end of 100 with a current value of 90 is within it (10 <= 12.5).
        if (endVal instanceof Float) {
            if (this.floatThreshold == -1.0f) {
                this.floatThreshold = Float.valueOf(str);
            }
            if (Math.abs(((Float) endVal).floatValue() - ((Float) startVal).floatValue()) > this.floatThreshold) {
                return false;
            }
        } else if (endVal instanceof Double) {
            if (this.doubleThreshold == -1.0d) {
                this.doubleThreshold = Double.valueOf(str);
            }
            if (Math.abs(((Double) endVal).doubleValue() - ((Double) startVal).doubleValue()) > this.doubleThreshold) {
                return false;
            }
        } else if (endVal instanceof Short) {
            if (this.shortThreshold == -1) {
                this.shortThreshold = Short.valueOf(this.keyPrefix);
            }
            if (((long) Math.abs(((Short) endVal).shortValue() - ((Short) startVal).shortValue())) > ((long) this.shortThreshold.shortValue())) {
                return false;
            }
        } else if (endVal instanceof Long) {
            if (this.longThreshold == -1) {
                this.longThreshold = Long.valueOf(this.keyPrefix);
            }
            if (Math.abs(((Long) endVal).longValue() - ((Long) startVal).longValue()) > this.longThreshold) {
                return false;
            }
        } else if (endVal instanceof Byte) {
            if (this.byteThreshold == -1) {
                this.byteThreshold = Byte.valueOf(this.keyPrefix);
            }
            if (((long) Math.abs(((Byte) endVal).byteValue() - ((Byte) startVal).byteValue())) > ((long) this.byteThreshold.byteValue())) {
                return false;
            }
        } else if (!(endVal instanceof Integer)) {
            return false;
        } else {
            if (this.intThreshold == -1) {
                this.intThreshold = Integer.valueOf(this.keyPrefix);
            }
            if (((long) Math.abs(((Integer) endVal).intValue() - ((Integer) startVal).intValue())) > ((long) this.intThreshold.intValue())) {
                return false;
            }
        }
        VAnimationLog.logDebug("CalculateAnimation", "CalculateAnimation inThreshold.");
        return true;
    }
}
