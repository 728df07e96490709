/*
 * Drives spring-based press, lift and return animations for grid items being dragged in a
 * RecyclerView, with one ItemState record per item view kept in a map. Action state 2 in
 * onStateChanged resets the view and opens a fresh record. onDraw then starts the scale and Z
 * springs on the first active frame and follows the finger with dX/dY. Action state 0 settles
 * scale in two stages, lowers Z and springs translation back to zero, and the record is dropped
 * once both translation springs end.
 */
package ui.draggrid.anim;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import app.animation7.SpringMath;

public class GridDragAnimator {

    /**
     * Mutable per-view record shared by onDraw, onStateChanged and the spring end listeners, which
     * hold this object directly rather than looking it up again.
     */
    public static class ItemState {
        public final View view;

        /**
         * touchDown and released each latch once per record, so onDraw sets up each phase only on
         * its first matching frame; dragging is true while the return-to-origin translation
         * springs run.
         */
        public boolean touchDown = false;
        public boolean released = false;
        public boolean dragging = false;
        /**
         * Counts translation springs still to end; it is set to 2 for X and Y, and cleanup happens
         * when it reaches zero.
         */
        public int pendingEndCount = 0;

        public float restElevation = 0f;
        public float flingVelocityX = 0f, flingVelocityY = 0f;

        /**
         * endAction runs once after the return springs finish; target is the view whose
         * translation is zeroed at that point, and null skips that step.
         */
        public Runnable endAction = null;
        public View target = null;

        public SpringAnimation scaleSpring = null;
        public SpringAnimation elevationSpring = null;
        public SpringAnimation translationXSpring = null;
        public SpringAnimation translationYSpring = null;

        /**
         * Kept so they can be removed before cancel(), because cancelling a DynamicAnimation
         * notifies its end listeners and would run the finish logic early.
         */
        public DynamicAnimation.OnAnimationEndListener scaleEndListener = null;
        public DynamicAnimation.OnAnimationEndListener translationEndListener = null;

        public ItemState(View view) {
            this.view = view;
        }
    }

    /**
     * An entry lives from initAnimation until both return springs end or removeViewState is
     * called.
     */
    public final Map<View, ItemState> viewStates = new HashMap<>();
    /**
     * The view last put into state 2; the state 0 branch works on this view and ignores its own
     * argument.
     */
    public View draggingView = null;

    /**
     * Scale values are held in thousandths: through SCALE_PROPERTY, 1000 means a scale of 1.0.
     */
    public final float scaleUnit = 1000f;

    /**
     * Pressed target is 1.04 × 1000 = 1040, so the item grows by 4%.
     */
    public final float pressedScale = 1.04f;
    public final float pressedPosition = pressedScale * scaleUnit;

    /**
     * On drop the scale first dips to 950 (0.95) and then springs back to 1000 (1.0).
     */
    public final float releasePosition = 1.00f * scaleUnit;
    public final float settlePosition = 0.95f * scaleUnit;
    public final float settleDamping = 0.25f;

    public final float initialOffsetX = 0f;
    public final float initialOffsetY = 0f;

    public final float releaseStiffness = 0.5f;
    public final float restingOffset = 0f;

    public final float pressStiffness = 0.5f;
    public final float pressDamping = 0.4f;
    public final float releaseOffset = 60f;
    public final float releaseDamping = 0.3f;

    public final float idleValue = 0f;
    public final float returnStiffness = 0.419f;
    public final float returnDamping = 0.333f;

    public final float moveStiffness = 0.5f;
    public final float moveDamping = 0.25f;

    // 缩放以千分之一为单位做弹簧动画，X、Y 同步缩放
    public final FloatPropertyCompat<View> SCALE_PROPERTY = new FloatPropertyCompat<View>("scale") {
        @Override
        public float getValue(View view) {
            // Reads only the Y scale, since setValue always writes both axes equal; scale 1.04
            // reads as 1040.
            return view.getScaleY() * 1000f;
        }

        @Override
        public void setValue(View view, float value) {
            // A spring value of 1040 becomes a scale of 1.04 on both axes.
            float scale = value / 1000f;
            view.setScaleY(scale);
            view.setScaleX(scale);
        }
    };

    public static void forgetViewState(GridDragAnimator animator, View view) {
        animator.removeViewState(view);
    }

    /**
     * Stops a running return animation and puts the view back at its start offset, leaving the
     * scale and Z springs and the record itself in place.
     */
    public final void resetState(ItemState item, View view) {
        // End listeners come off before cancel() because cancelling fires them, which would
        // decrement pendingEndCount, run endAction and drop the record from the map.
        if (item.translationEndListener != null) {
            if (item.translationXSpring != null) {
                item.translationXSpring.removeEndListener(item.translationEndListener);
            }
            if (item.translationYSpring != null) {
                item.translationYSpring.removeEndListener(item.translationEndListener);
            }
        }
        if (item.translationXSpring != null) item.translationXSpring.cancel();
        if (item.translationYSpring != null) item.translationYSpring.cancel();

        view.setTranslationX(initialOffsetX);
        view.setTranslationY(initialOffsetY);
        item.dragging = false;
        item.pendingEndCount = 0;
        item.endAction = null;
        item.target = null;
    }

    /**
     * If the return springs are still running, only target is set, so the end listener zeroes
     * translation later; otherwise translation is reset at once.
     */
    public void clearView(View view) {
        ItemState item = viewStates.get(view);
        if (item != null && item.dragging) {
            item.target = view;
        } else if (view != null) {
            view.setTranslationX(initialOffsetX);
            view.setTranslationY(initialOffsetY);
        }
        // Restores a Float elevation stored under the RecyclerView previous-elevation tag, then
        // clears the tag so a later pass cannot restore a stale value.
        final int tag = R.id.item_touch_helper_previous_elevation;
        final Object elevation = view.getTag(tag);
        if (elevation instanceof Float) {
            ViewCompat.setElevation(view, (float) elevation);
        }
        view.setTag(tag, null);
    }

    /**
     * Repeated calls for the same view return the same object until its entry is removed.
     */
    public final ItemState obtainState(View view) {
        ItemState item = viewStates.get(view);
        if (item == null) {
            item = new ItemState(view);
            viewStates.put(view, item);
        }
        return item;
    }

    /**
     * Stops all four springs of any previous record, restores scale 1, translationZ 0 and the
     * start offsets, then registers a fresh record with every flag and counter cleared.
     */
    public final void initAnimation(View view) {
        if (LogUtils.DEBUG_LOG) {
            Log.d("VDragGridAnim", "initAnimation view=" + view);
        }
        ItemState item = viewStates.get(view);
        if (item != null) {
            // Listeners are detached first so the cancel() calls below do not trigger the return
            // cleanup or the second scale stage.
            if (item.translationEndListener != null) {
                if (item.translationXSpring != null) {
                    item.translationXSpring.removeEndListener(item.translationEndListener);
                }
                if (item.translationYSpring != null) {
                    item.translationYSpring.removeEndListener(item.translationEndListener);
                }
            }
            if (item.scaleEndListener != null) {
                if (item.scaleSpring != null) {
                    item.scaleSpring.removeEndListener(item.scaleEndListener);
                }
            }
            if (item.translationXSpring != null) item.translationXSpring.cancel();
            if (item.translationYSpring != null) item.translationYSpring.cancel();
            if (item.scaleSpring != null) item.scaleSpring.cancel();
            if (item.elevationSpring != null) item.elevationSpring.cancel();

            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationZ(0f);
            view.setTranslationX(initialOffsetX);
            view.setTranslationY(initialOffsetY);

            // Removing the entry makes obtainState below create a new ItemState instead of reusing
            // the old one.
            viewStates.remove(view);
        }
        item = obtainState(view);
        item.touchDown = false;
        item.released = false;
        item.dragging = false;

        item.pendingEndCount = 0;
        item.flingVelocityX = 0f;
        item.flingVelocityY = 0f;
        // restElevation starts at 0 here; onStateChanged overwrites it with the view's current
        // elevation.
        float restElevation = 0f;
        item.restElevation = restElevation;
        item.target = null;
        item.endAction = null;
        item.scaleEndListener = null;
        item.translationEndListener = null;
    }

    /**
     * True only while the return-to-origin translation springs are running.
     */
    public boolean isDragging(View view) {
        ItemState item = viewStates.get(view);
        return item != null && item.dragging;
    }

    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ItemState item = obtainState(view);

        if (isCurrentlyActive && !item.touchDown) {
            if (LogUtils.DEBUG_LOG) {
                Log.d("VDragGridAnim", "onDraw: touch_down view=" + view);
            }
            item.touchDown = true;

            // Scale spring toward pressedPosition (1040), stored so the state 0 branch can
            // retarget it.
            SpringAnimation scale = new SpringAnimation(view, SCALE_PROPERTY);
            float damping = SpringMath.reciprocalPlusOne(idleValue);
            SpringForce force = new SpringForce();
            force.setStiffness(SpringMath.stiffnessFromDuration(pressStiffness, damping));
            force.setDampingRatio(damping);
            force.setFinalPosition(pressedPosition);
            scale.setSpring(force);
            scale.start();
            item.scaleSpring = scale;

            // Z spring lifts the item to 60 while it is held.
            SpringAnimation elevation = new SpringAnimation(view, DynamicAnimation.Z);
            damping = SpringMath.reciprocalPlusOne(idleValue);
            force = new SpringForce();
            force.setStiffness(SpringMath.stiffnessFromDuration(releaseDamping, damping));
            force.setDampingRatio(damping);
            force.setFinalPosition(releaseOffset);
            elevation.setSpring(force);
            elevation.start();
            item.elevationSpring = elevation;

        } else if (!isCurrentlyActive && !item.released) {
            if (LogUtils.DEBUG_LOG) {
                Log.d("VDragGridAnim", "onDraw: release view=" + view);
            }
            item.released = true;

            if (item.elevationSpring != null) {
                item.elevationSpring.animateToFinalPosition(item.restElevation);
            }
        }

        // While the return springs own translation, the drag offsets are not applied, so the two
        // writers do not fight.
        if (!item.dragging) {
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }
    }

    /**
     * actionState 2 and 0 are the values ItemTouchHelper uses for drag and idle; any other value
     * does nothing here.
     */
    public void onStateChanged(View view, int actionState) {
        if (actionState == 2 && view != null) {
            draggingView = view;

            final ItemState item = obtainState(view);
            // A drag that starts while the previous return is still running stops that return
            // first.
            if (item.dragging) resetState(item, view);

            initAnimation(view);
            // initAnimation 会替换状态对象，需写入新的状态
            obtainState(view).restElevation = ViewCompat.getElevation(view);

        } else if (actionState == 0 && draggingView != null) {

            final View idleView = draggingView;
            ItemState item = viewStates.get(idleView);
            // Without a record there are no springs to drive, and draggingView stays set.
            if (item == null) {
                return;
            }
            draggingView = null;

            // Two-stage settle: scale springs from its current value down to 950, and the end
            // listener then retargets it to 1000 with other spring parameters. A start velocity of
            // 0 discards the motion left over from the press.
            if (item.scaleSpring != null) {
                float damping = SpringMath.reciprocalPlusOne(idleValue);
                item.scaleSpring.getSpring().setDampingRatio(damping);
                item.scaleSpring.getSpring().setStiffness(SpringMath.stiffnessFromDuration(settleDamping, damping));
                item.scaleSpring.setStartVelocity(0f);

                item.scaleEndListener = new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(DynamicAnimation anim, boolean canceled, float value, float velocity) {
                        if (item.scaleSpring != null && item.scaleSpring.getSpring() != null) {
                            float damping = SpringMath.reciprocalPlusOne(pressDamping);
                            item.scaleSpring.getSpring().setDampingRatio(damping);
                            item.scaleSpring.getSpring().setStiffness(SpringMath.stiffnessFromDuration(releaseStiffness, damping));
                            item.scaleSpring.animateToFinalPosition(releasePosition);
                        }
                        // The listener removes itself so the later end of the move to 1000 does
                        // not run it again.
                        if (item.scaleSpring != null && item.scaleEndListener != null) {
                            item.scaleSpring.removeEndListener(item.scaleEndListener);
                        }
                        item.scaleEndListener = null;
                    }
                };
                item.scaleSpring.addEndListener(item.scaleEndListener);

                item.scaleSpring.animateToFinalPosition(settlePosition);
            }

            if (item.elevationSpring != null) {
                float damping = SpringMath.reciprocalPlusOne(returnDamping);
                item.elevationSpring.getSpring().setDampingRatio(damping);
                item.elevationSpring.getSpring().setStiffness(SpringMath.stiffnessFromDuration(returnStiffness, damping));
                // Z returns to one unit above the resting elevation; a rest of 4 gives a target of
                // 5.
                item.elevationSpring.animateToFinalPosition(item.restElevation + 1f);
            }

            // Setting dragging makes onDraw stop writing dX/dY and makes clearView defer its reset
            // to the end listener.
            item.dragging = true;
            // One end notification is expected from each of the X and Y springs.
            item.pendingEndCount = 2;
            item.target = idleView;

            float damping = SpringMath.reciprocalPlusOne(moveDamping);
            SpringAnimation animX = new SpringAnimation(idleView, DynamicAnimation.TRANSLATION_X);
            animX.setSpring(new SpringForce(0f)
                    .setStiffness(SpringMath.stiffnessFromDuration(moveStiffness, damping))
                    .setDampingRatio(damping));
            // Both translation springs head to 0 from the stored fling velocity, which
            // initAnimation sets to 0.
            animX.setStartVelocity(item.flingVelocityX);

            SpringAnimation animY = new SpringAnimation(idleView, DynamicAnimation.TRANSLATION_Y);
            animY.setSpring(new SpringForce(0f)
                    .setStiffness(SpringMath.stiffnessFromDuration(moveStiffness, damping))
                    .setDampingRatio(damping));
            animY.setStartVelocity(item.flingVelocityY);

            // X、Y 两个回位动画都结束后才清理状态
            DynamicAnimation.OnAnimationEndListener onEnd = new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation anim, boolean canceled, float value, float velocity) {
                    // Cancelled ends also decrement the count, so cancelling either spring still
                    // leads to cleanup unless the listener was removed first.
                    item.pendingEndCount--;
                    if (item.pendingEndCount <= 0) {
                        item.dragging = false;
                        if (item.target != null) {
                            item.target.setTranslationX(0f);
                            item.target.setTranslationY(0f);
                        }
                        // endAction is read at the end rather than at drop time, so a callback
                        // registered through setEndAction during the return still runs once.
                        Runnable action = item.endAction;
                        if (action != null) {
                            action.run();
                        }
                        item.target = null;
                        item.endAction = null;
                        // Dropping the record means the next drag of this view starts from a new
                        // ItemState.
                        forgetViewState(GridDragAnimator.this, idleView);
                    }
                }
            };
            // Stored so resetState and initAnimation can detach it before cancelling.
            item.translationEndListener = onEnd;
            animX.addEndListener(onEnd);
            animY.addEndListener(onEnd);

            animX.start();
            animY.start();

            item.translationXSpring = animX;
            item.translationYSpring = animY;
        }
    }

    /**
     * Removes only the map entry and leaves any springs running; their listeners still hold the
     * record.
     */
    public final void removeViewState(View view) {
        viewStates.remove(view);
    }

    /**
     * The callback is ignored when the view has no record, and resetState or initAnimation clears
     * it.
     */
    public void setEndAction(View view, Runnable action) {
        ItemState item = viewStates.get(view);
        if (item != null) {
            item.endAction = action;
        }
    }
}
