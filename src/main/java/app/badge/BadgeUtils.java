/*
 * Attaches, moves, shows, hides and detaches BadgeDrawable instances on anchor views. Each anchor
 * records one badge per gravity in a view tag keyed by that gravity, and one layout-change
 * listener under a tag of its own. Attaching sets these tags and removing clears them.
 * attachBadgeDrawable defers its work with View.post, then removes any previous badge, adds the
 * new one as a foreground or to the anchor's overlay, and runs the show animation. Show and hide
 * reuse one ValueAnimator each, stored on the badge, animating alpha and scale between 0 and 1,
 * and each cancels the other if it is running.
 */
package app.badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.torviria.core.utils.InterpolatorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;
import com.torviria.widget.vbadgedrawable.R;

public abstract class BadgeUtils {
    public static final boolean DEBUG_ENABLED = false;
    /**
     * Cubic Bézier with control points (0.33, 0) and (0.67, 1); used for alpha-flagged runs and
     * for instant runs.
     */
    public static final Interpolator EASE_IN_OUT_INTERPOLATOR = InterpolatorUtils.createCubicBezier(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Used for scale-flagged runs unless an alpha or instant flag in the same call replaces it.
     */
    public static final Interpolator EASE_INTERPOLATOR = InterpolatorUtils.createCubicBezier(0.25f, 0.1f, 0.25f, 1.0f);

    /**
     * Does nothing for a null anchor or badge. The work is queued with View.post and runs later on
     * the UI thread, so the anchor's drawing rect and tags are read then, not at the call.
     * animListener receives the show animation's callbacks.
     */
    public static void attachBadgeDrawable(final BadgeDrawable previous, final BadgeDrawable badgeDrawable, final View anchor, final ViewGroup overlay, final int animationFlag, final AnimatorListenerAdapter animListener) {
        if (anchor != null && badgeDrawable != null) {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    // Removing previous first also drops the anchor's tagged layout listener,
                    // whichever badge set it; addAnchorListeners below registers again.
                    BadgeUtils.removeBadgeDrawable(previous, anchor);
                    // Looks up only the new badge's gravity, so badges tagged under other
                    // gravities are left alone.
                    BadgeDrawable existing = BadgeUtils.getBadgeDrawable(badgeDrawable.getGravity(), anchor);
                    if (existing != null) {
                        if (LogUtils.DEBUG) {
                            LogUtils.log("VBadgeUtils", "attachBadgeDrawable: forbidden add more than one at same gravity; animType = " + animationFlag);
                        }
                        // Without the 1024 flag the badge already at this gravity is removed and nothing is added.
                        if (!AnimTypes.isRemoveOnEnd(animationFlag)) {
                            BadgeUtils.removeBadgeDrawable(existing, anchor);
                            return;
                        }
                    }
                    // With flag 1024 the existing badge stays attached and this one is added too;
                    // setBadgeTag below overwrites the gravity tag, so later lookups find only the
                    // new badge. Bounds are set before adding so the badge is placed from the
                    // anchor's rect when first drawn.
                    BadgeUtils.updateBadgeBounds(badgeDrawable, anchor, overlay);
                    // A badge with a foreground view replaces that view's foreground; otherwise it
                    // joins the anchor's overlay.
                    if (badgeDrawable.getForegroundView() != null) {
                        badgeDrawable.getForegroundView().setForeground(badgeDrawable);
                    } else {
                        anchor.getOverlay().add(badgeDrawable);
                    }
                    // The badge itself is registered as the anchor's layout and window-focus
                    // listener.
                    BadgeUtils.addAnchorListeners(badgeDrawable, anchor, overlay);
                    BadgeUtils.setBadgeTag(badgeDrawable, anchor);
                    BadgeUtils.startShowAnimation(anchor, badgeDrawable, animListener, animationFlag);
                    // This replaces any accessibility delegate the anchor already had.
                    if (badgeDrawable.isAccessibilityEnabled()) {
                        anchor.setAccessibilityDelegate(new BadgeAccessibilityDelegate(badgeDrawable));
                    }
                }
            });
        }
    }

    /**
     * Undoes attach step by step; no-op for a null badge or anchor. The tag must be cleared before
     * resetBadge, since the key comes from the current gravity: reversed, gravity would already be
     * NO_GRAVITY and the fallback key would be cleared instead.
     */
    public static void removeBadgeDrawable(BadgeDrawable badgeDrawable, View anchor) {
        if (badgeDrawable != null && anchor != null) {
            anchor.getViewTreeObserver().removeOnWindowFocusChangeListener(badgeDrawable);
            // Removes the anchor's single tagged layout listener even if another badge on the same
            // anchor registered it.
            removeAnchorListeners(anchor);
            clearBadgeTag(badgeDrawable, anchor);
            if (badgeDrawable.getForegroundView() != null) {
                badgeDrawable.getForegroundView().setForeground(null);
            } else {
                anchor.getOverlay().remove(badgeDrawable);
            }
            badgeDrawable.resetAnchorState();
            resetBadge(badgeDrawable);
        }
    }

    /**
     * Afterwards getAttachGravityKey maps this badge to the fallback key, so it is no longer found
     * under its old gravity.
     */
    public static void resetBadge(BadgeDrawable badgeDrawable) {
        badgeDrawable.setGravity(Gravity.NO_GRAVITY);
        badgeDrawable.setAttachOffset(0);
    }

    public static void clearBadgeTag(BadgeDrawable badgeDrawable, View anchor) {
        ViewUtils.setTag(anchor, getAttachGravityKey(badgeDrawable.getGravity()), null);
    }

    /**
     * The instanceof check also covers an absent tag, in which case nothing is removed.
     */
    public static void removeAnchorListeners(View child) {
        int layoutChangedKey = R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14;
        Object listener = ViewUtils.getTag(child, layoutChangedKey);
        if (listener instanceof View.OnLayoutChangeListener) {
            ViewUtils.setTag(child, layoutChangedKey, null);
            child.removeOnLayoutChangeListener((View.OnLayoutChangeListener) listener);
        }
    }

    /**
     * Maps a gravity to the view-tag id where the badge for that position is stored. Only exact
     * matches count: any other value, including NO_GRAVITY after resetBadge, shares the one
     * fallback id, so such badges overwrite each other's tag.
     */
    public static int getAttachGravityKey(int gravity) {
        if (gravity == Gravity.CENTER) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_key_rom14;
        }
        if (gravity == 8388691) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14;
        }
        if (gravity == 8388693) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14;
        }
        if (gravity == 8388627) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14;
        }
        if (gravity == 8388629) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14;
        }
        if (gravity == 8388659) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14;
        }
        if (gravity == 8388661) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14;
        }
        return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14;
    }

    /**
     * Overwrites whatever badge was stored under this gravity's key.
     */
    public static void setBadgeTag(BadgeDrawable badgeDrawable, View view) {
        ViewUtils.setTag(view, getAttachGravityKey(badgeDrawable.getGravity()), badgeDrawable);
    }

    /**
     * Returns null when nothing, or something other than a BadgeDrawable, is stored under the key
     * for gravity.
     */
    public static BadgeDrawable getBadgeDrawable(int gravity, View child) {
        BadgeDrawable oldBadge;
        Object tag = ViewUtils.getTag(child, getAttachGravityKey(gravity));
        if (!(tag instanceof BadgeDrawable) || (oldBadge = (BadgeDrawable) tag) == null) {
            return null;
        }
        return oldBadge;
    }

    /**
     * Chooses the XML resource by badgeType: 10 gives the 16dp icon-number layout, 11 the 18dp
     * one, 1 important, 0 normal, and any other value, say 5, the default layout.
     */
    public static BadgeDrawable createBadgeDrawable(Context context, int badgeType) {
        int resId;
        if (badgeType == 10) {
            resId = R.xml.torviria_vbadage_drawable_type_icon_num_16dp_rom13_5;
        } else if (badgeType == 11) {
            resId = R.xml.torviria_vbadage_drawable_type_icon_num_18dp_rom13_5;
        } else if (badgeType == 1) {
            resId = R.xml.torviria_vbadage_drawable_type_important_rom13_5;
        } else if (badgeType == 0) {
            resId = R.xml.torviria_vbadage_drawable_type_normal_rom13_5;
        } else {
            resId = R.xml.torviria_vbadage_drawable_default_rom13_5;
        }
        BadgeDrawable badgeDrawable = BadgeDrawable.create(context, resId);
        // The badge keeps the caller's badgeType number, not the chosen resource id.
        badgeDrawable.setBadgeType(badgeType);
        return badgeDrawable;
    }

    /**
     * Returns early when the anchor already has a tagged layout listener, so only that badge stays
     * registered; e.g. with badge A attached, attaching B with no previous badge leaves A as the
     * listener and B unregistered.
     */
    public static void addAnchorListeners(final BadgeDrawable badgeDrawable, final View anchor, final ViewGroup overlay) {
        int layoutListenerKey = R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14;
        if (ViewUtils.getTag(anchor, layoutListenerKey) instanceof View.OnLayoutChangeListener) {
            return;
        }
        // The tag records the listener so removeAnchorListeners can find and detach it later.
        ViewUtils.setTag(anchor, layoutListenerKey, badgeDrawable);
        anchor.addOnLayoutChangeListener(badgeDrawable);
        anchor.getViewTreeObserver().addOnWindowFocusChangeListener(badgeDrawable);
    }

    /**
     * The anchor's drawing rect is in its own coordinates and includes its scroll offset; the
     * badge then positions itself against anchor and overlay, which may be null.
     */
    public static void updateBadgeBounds(BadgeDrawable badgeDrawable, View anchor, ViewGroup overlay) {
        Rect frame = new Rect();
        anchor.getDrawingRect(frame);
        badgeDrawable.setBounds(frame);
        badgeDrawable.updateAnchorPosition(anchor, overlay);
    }

    /**
     * Moves an attached badge between hosts. With needAnchor true it becomes overlay's foreground
     * after leaving its old overlay or foreground host; nothing happens when overlay is null or
     * already its foreground view. With needAnchor false it goes back to the anchor's own overlay.
     */
    public static void updateBadgeAnchor(BadgeDrawable badgeDrawable, View anchor, ViewGroup overlay, boolean needAnchor) {
        if (badgeDrawable != null && anchor != null) {
            if (needAnchor) {
                if (overlay != null) {
                    View oldOverlayView = badgeDrawable.getOverlayView();
                    View oldForegroundView = badgeDrawable.getForegroundView();
                    if (oldForegroundView != overlay) {
                        if (oldOverlayView != null) {
                            oldOverlayView.getOverlay().remove(badgeDrawable);
                        }
                        if (oldForegroundView != null) {
                            oldForegroundView.setForeground(null);
                        }
                        updateBadgeBounds(badgeDrawable, anchor, overlay);
                        overlay.setForeground(badgeDrawable);
                    }
                }
            } else {
                View oldOverlayView2 = badgeDrawable.getOverlayView();
                // Skips removal when the old overlay host is the anchor itself, since the badge is
                // added back there below.
                if (!(oldOverlayView2 == null || oldOverlayView2 == anchor)) {
                    oldOverlayView2.getOverlay().remove(badgeDrawable);
                }
                View oldForegroundView2 = badgeDrawable.getForegroundView();
                if (oldForegroundView2 != null) {
                    // Clearing a view's foreground can change the drawable's visibility, so the
                    // old value is restored to keep a shown badge shown.
                    boolean isVisible = badgeDrawable.isVisible();
                    oldForegroundView2.setForeground(null);
                    badgeDrawable.setVisible(isVisible, true);
                }
                updateBadgeBounds(badgeDrawable, anchor, null);
                anchor.getOverlay().add(badgeDrawable);
            }
        }
    }

    /**
     * Flag 1 makes the hide instant; no listener is passed.
     */
    public static void hideBadge(BadgeDrawable badgeDrawable, View anchor) {
        hideBadge(badgeDrawable, anchor, 1, null);
    }

    public static void hideBadge(BadgeDrawable badgeDrawable, View anchor, int animationFlag) {
        hideBadge(badgeDrawable, anchor, animationFlag, null);
    }

    /**
     * Wraps animListener: on end or cancel, flag 1024 keeps the badge attached with alpha 0,
     * otherwise the badge is fully detached, and the caller's callback runs after that. A null
     * badge does nothing; a null anchor skips the animation, so no callback fires.
     */
    public static void hideBadge(final BadgeDrawable badgeDrawable, final View anchor, final int animationFlag, final AnimatorListenerAdapter animListener) {
        if (badgeDrawable != null) {
            startHideAnimation(anchor, badgeDrawable, animationFlag, new AnimatorListenerAdapter() {

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animation) {
                    AnimatorListenerAdapter animatorListenerAdapter = animListener;
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationStart(animation);
                    }
                }

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animation) {
                    if (AnimTypes.isRemoveOnEnd(animationFlag)) {
                        badgeDrawable.setBadgeAlpha(0.0f);
                    } else {
                        BadgeUtils.removeBadgeDrawable(badgeDrawable, anchor);
                    }
                    AnimatorListenerAdapter animatorListenerAdapter = animListener;
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationCancel(animation);
                    }
                }

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animation) {
                    if (AnimTypes.isRemoveOnEnd(animationFlag)) {
                        badgeDrawable.setBadgeAlpha(0.0f);
                    } else {
                        BadgeUtils.removeBadgeDrawable(badgeDrawable, anchor);
                    }
                    AnimatorListenerAdapter animatorListenerAdapter = animListener;
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationEnd(animation);
                    }
                    if (badgeDrawable != null && badgeDrawable.isAccessibilityEnabled()) {
                        anchor.setAccessibilityDelegate(new BadgeAccessibilityDelegate(badgeDrawable));
                    }
                }
            });
        }
    }

    /**
     * Reuses the badge's stored hide animator, creating one on first use. Flags are checked in the
     * order scale, alpha, instant, and the last set bit wins: flag 2 gives 250 ms, 6 gives 200 ms,
     * 7 gives 0 ms. With none of these bits the animator keeps its earlier settings, or
     * ValueAnimator's defaults when new.
     */
    public static void startHideAnimation(final View anchor, final BadgeDrawable badgeDrawable, final int animationFlag, final AnimatorListenerAdapter animListener) {
        if (badgeDrawable != null && anchor != null) {
            ValueAnimator hideAnimator = badgeDrawable.getHideAnimator();
            ValueAnimator showAnimator = badgeDrawable.getShowAnimator();
            if (hideAnimator == null) {
                hideAnimator = new ValueAnimator();
                badgeDrawable.setHideAnimator(hideAnimator);
            }
            badgeDrawable.setAnimating(true);
            if (AnimTypes.hasScaleAnim(animationFlag)) {
                hideAnimator.setDuration(250L);
                hideAnimator.setInterpolator(EASE_INTERPOLATOR);
            }
            if (AnimTypes.hasAlphaAnim(animationFlag)) {
                hideAnimator.setDuration(200L);
                hideAnimator.setInterpolator(EASE_IN_OUT_INTERPOLATOR);
            }
            if (AnimTypes.isInstant(animationFlag)) {
                hideAnimator.setDuration(0L);
                hideAnimator.setInterpolator(EASE_IN_OUT_INTERPOLATOR);
            }
            // Clears the previous run's callbacks; without this each reuse would stack another set
            // of listeners.
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
            // Instant hides never start the animator: the listener's start and end run at once on
            // this thread, and alpha and scale are not touched here. animListener is called
            // unchecked, so callers using flag 1 must pass one; hideBadge always does.
            if (AnimTypes.isInstant(animationFlag)) {
                if (showAnimator != null && showAnimator.isRunning()) {
                    showAnimator.cancel();
                }
                animListener.onAnimationStart(hideAnimator);
                animListener.onAnimationEnd(hideAnimator);
            } else {
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Both names match the holders set just before start; only flagged
                        // properties reach the badge.
                        float alpha = ((Float) animation.getAnimatedValue("alpha")).floatValue();
                        float scale = ((Float) animation.getAnimatedValue("scale")).floatValue();
                        if (AnimTypes.hasScaleAnim(animationFlag)) {
                            badgeDrawable.setBadgeScale(scale);
                        }
                        if (AnimTypes.hasAlphaAnim(animationFlag)) {
                            badgeDrawable.setBadgeAlpha(alpha);
                        }
                    }
                });
                hideAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Snaps the flagged properties to their final 0.
                        if (AnimTypes.hasScaleAnim(animationFlag)) {
                            badgeDrawable.setBadgeScale(0.0f);
                        }
                        if (AnimTypes.hasAlphaAnim(animationFlag)) {
                            badgeDrawable.setBadgeAlpha(0.0f);
                        }
                        AnimatorListenerAdapter animatorListenerAdapter = animListener;
                        if (animatorListenerAdapter != null) {
                            animatorListenerAdapter.onAnimationEnd(animation);
                        }
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationCancel(Animator animation) {
                        AnimatorListenerAdapter animatorListenerAdapter = animListener;
                        if (animatorListenerAdapter != null) {
                            animatorListenerAdapter.onAnimationCancel(animation);
                        }
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationStart(Animator animation) {
                        float alpha;
                        float scale;
                        // Applies start values before the first frame; an unflagged property is
                        // pinned to 1, so a scale-only hide starts fully opaque and an alpha-only
                        // hide at full size.
                        if (animation instanceof ValueAnimator) {
                            ValueAnimator anim = (ValueAnimator) animation;
                            alpha = ((Float) anim.getAnimatedValue("alpha")).floatValue();
                            scale = ((Float) anim.getAnimatedValue("scale")).floatValue();
                        } else {
                            scale = 0.0f;
                            alpha = 0.0f;
                        }
                        if (AnimTypes.hasScaleAnim(animationFlag)) {
                            badgeDrawable.setBadgeScale(scale);
                            if (!AnimTypes.hasAlphaAnim(animationFlag)) {
                                badgeDrawable.setBadgeAlpha(1.0f);
                            }
                        }
                        if (AnimTypes.hasAlphaAnim(animationFlag)) {
                            badgeDrawable.setBadgeAlpha(alpha);
                            if (!AnimTypes.hasScaleAnim(animationFlag)) {
                                badgeDrawable.setBadgeScale(1.0f);
                            }
                        }
                        AnimatorListenerAdapter animatorListenerAdapter = animListener;
                        if (animatorListenerAdapter != null) {
                            animatorListenerAdapter.onAnimationStart(animation);
                        }
                    }
                });
                // ValueAnimator.cancel also fires the show animator's end callback, which sets
                // scale and alpha to 1 just before this hide starts.
                if (showAnimator != null && showAnimator.isRunning()) {
                    showAnimator.cancel();
                }
                // Both properties always run from 1 to 0; the flags only choose which of them are
                // applied.
                hideAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f), PropertyValuesHolder.ofFloat("scale", 1.0f, 0.0f));
                hideAnimator.start();
            }
        }
    }

    /**
     * Shows instantly with flag 1, no overlay and no listener.
     */
    public static void showBadge(BadgeDrawable badgeDrawable, View anchor) {
        showBadge(badgeDrawable, anchor, null, 1, null);
    }

    /**
     * Passes no previous badge, so only a badge clashing at the same gravity can be removed.
     */
    public static void showBadge(BadgeDrawable badgeDrawable, View anchor, ViewGroup overlay, int animationFlag, AnimatorListenerAdapter animListener) {
        attachBadgeDrawable(null, badgeDrawable, anchor, overlay, animationFlag, animListener);
    }

    /**
     * Mirrors startHideAnimation with the show animator, values 0 to 1 and the same flag order.
     * Unlike the hide, an instant show still starts the animator with 0 ms duration, so its
     * callbacks run through the animator.
     */
    public static void startShowAnimation(final View anchor, final BadgeDrawable badgeDrawable, final AnimatorListenerAdapter animListener, final int animationFlag) {
        if (badgeDrawable != null && anchor != null) {
            ValueAnimator hideAnimator = badgeDrawable.getHideAnimator();
            ValueAnimator showAnimator = badgeDrawable.getShowAnimator();
            if (showAnimator == null) {
                showAnimator = new ValueAnimator();
                badgeDrawable.setShowAnimator(showAnimator);
            }
            badgeDrawable.setAnimating(true);
            if (AnimTypes.hasScaleAnim(animationFlag)) {
                showAnimator.setDuration(250L);
                showAnimator.setInterpolator(EASE_INTERPOLATOR);
            }
            if (AnimTypes.hasAlphaAnim(animationFlag)) {
                showAnimator.setDuration(200L);
                showAnimator.setInterpolator(EASE_IN_OUT_INTERPOLATOR);
            }
            if (AnimTypes.isInstant(animationFlag)) {
                showAnimator.setDuration(0L);
                showAnimator.setInterpolator(EASE_IN_OUT_INTERPOLATOR);
            }
            showAnimator.removeAllUpdateListeners();
            showAnimator.removeAllListeners();
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = ((Float) animation.getAnimatedValue("alpha")).floatValue();
                    float scale = ((Float) animation.getAnimatedValue("scale")).floatValue();
                    if (AnimTypes.hasScaleAnim(animationFlag)) {
                        badgeDrawable.setBadgeScale(scale);
                    }
                    if (AnimTypes.hasAlphaAnim(animationFlag)) {
                        badgeDrawable.setBadgeAlpha(alpha);
                    }
                }
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Ends at full size and opacity whatever the flags, so even flag 0 or 1024
                    // alone ends visible.
                    badgeDrawable.setBadgeScale(1.0f);
                    badgeDrawable.setBadgeAlpha(1.0f);
                    AnimatorListenerAdapter animatorListenerAdapter = animListener;
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationEnd(animation);
                    }
                }

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animation) {
                    AnimatorListenerAdapter animatorListenerAdapter = animListener;
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationCancel(animation);
                    }
                }

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animation) {
                    float alpha;
                    float scale;
                    if (animation instanceof ValueAnimator) {
                        ValueAnimator anim = (ValueAnimator) animation;
                        alpha = ((Float) anim.getAnimatedValue("alpha")).floatValue();
                        scale = ((Float) anim.getAnimatedValue("scale")).floatValue();
                    } else {
                        scale = 0.0f;
                        alpha = 0.0f;
                    }
                    // As in the hide, an unflagged property is pinned to 1 while the flagged one
                    // starts from its first value.
                    if (AnimTypes.hasScaleAnim(animationFlag)) {
                        badgeDrawable.setBadgeScale(scale);
                        if (!AnimTypes.hasAlphaAnim(animationFlag)) {
                            badgeDrawable.setBadgeAlpha(1.0f);
                        }
                    }
                    if (AnimTypes.hasAlphaAnim(animationFlag)) {
                        badgeDrawable.setBadgeAlpha(alpha);
                        if (!AnimTypes.hasScaleAnim(animationFlag)) {
                            badgeDrawable.setBadgeScale(1.0f);
                        }
                    }
                    AnimatorListenerAdapter animatorListenerAdapter = animListener;
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationStart(animation);
                    }
                }
            });
            // Cancelling fires the hide animator's cancel and end callbacks, so whatever hideBadge
            // attached to them, detaching or zero alpha, runs before this show starts.
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            // Both properties always run 0 to 1; with flag 0 nothing changes until the end
            // callback.
            showAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scale", 0.0f, 1.0f));
            showAnimator.start();
        }
    }
}
