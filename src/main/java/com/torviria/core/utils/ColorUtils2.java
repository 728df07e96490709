/*
 * Static view helpers, most of them tolerant of null: a null view does nothing or gives a neutral
 * value such as null, 0, 255 or an all-zero array. They cover tags, margins, padding, sizes,
 * adding and removing children, text sizing and colour, colour state lists, alpha packing, and
 * press and scale animations. Many methods are thin aliases that pass to one shared
 * implementation, such as setMarginTop, setLayoutSize, tintDrawable, getChildAtOrNull and the
 * alpha-packing formula. The only state these helpers share lives on the views:
 * applyPressAlphaAnimation stores its animators in view tags, cancelPressAlphaAnimation reads them
 * back, and an up-duration tag of 0 keeps a released view dimmed.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.material.VToolbarMaterialInfo;
import app.zalrinix.ZalriNix;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.recyclerview.VRecyclerView;
import java.util.List;

public class ColorUtils2 {

    public static Object setClickListener(RelativeLayout relativeLayout, OnClickListener onClickListener) {
        // Android's setOnClickListener also makes the layout clickable. The layout, possibly null,
        // is returned so the caller can keep or chain it.
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(onClickListener);
        }
        return relativeLayout;
    }

    public static void setMarginTopValue(View view, int topMargin) {
        // Acts only when the view's layout params carry margins, as setMarginTop checks.
        setMarginTop(view, topMargin);
    }

    /** Gives a TextView these auto-size steps (px) and, with more than one step, that many lines at most. */
    public static void setAutoSizeSteps(View view, float[] values, int maxLines) {
        // Views that are not TextViews, and null or empty arrays, leave the view unchanged.
        if (!(view instanceof TextView) || values == null || values.length == 0) {
            return;
        }
        // Preset sizes are whole pixels, at least 1, so {13.6f, 0.2f} becomes {14, 1}.
        int[] sizes = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            sizes[i] = Math.max(1, Math.round(values[i]));
        }
        TextView textView = (TextView) view;
        // With one size, auto-sizing is switched off so the fixed px size holds; a preset
        // auto-size would otherwise replace it.
        if (sizes.length == 1) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sizes[0]);
        } else {
            // Sorting takes the sizes in any order: {18, 12, 15} becomes {12, 15, 18}.
            java.util.Arrays.sort(sizes);
            textView.setAutoSizeTextTypeUniformWithPresetSizes(sizes, android.util.TypedValue.COMPLEX_UNIT_PX);
        }
        // The line limit applies whenever maxLines is positive, for a single size as well as
        // several. Zero or less keeps the current limit.
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        }
    }

    /** Keeps the text size but expresses it in this unit (the size is read in px). */
    public static void setTextSizeUnit(TextView textView, int unit) {
        // Only COMPLEX_UNIT_PX has an effect. getTextSize gives px, so setting it again in px
        // leaves the size the same. Any other unit leaves the view unchanged.
        if (textView != null && unit == android.util.TypedValue.COMPLEX_UNIT_PX) {
            textView.setTextSize(unit, textView.getTextSize());
        }
    }

    public static int getFontScaleLevel() {
        // Maps the scale that Platform.fontScale gives to an integer level: 0.75 gives 0, 1.0
        // gives 1, 1.25 gives 2 and 1.5 gives 3.
        return Math.round(Platform.fontScale(null) * 4f) - 3;
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static Object getTagById(View view, int key) {
        // Reads a keyed tag. Keys are resource ids, so tags set through setTag(int, Object) do not
        // collide with the view's plain tag.
        return view != null ? view.getTag(key) : null;
    }

    public static Object getTagOrDefaultInteger(View view, int key, Integer defaultValue) {
        Object tag = view != null ? view.getTag(key) : null;
        // A missing tag or null view gives the default. A stored tag that is not an Integer is
        // still returned as it is.
        return tag != null ? tag : defaultValue;
    }

    public static void setIntegerTag(View view, int key, Integer tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    /**
     * Pressing the view dims it to 0.3 (200 ms) and letting it go brings it back (250 ms). The
     * animators are kept in the view's tags, where a popup anchored to the view finds them; while
     * the popup holds the up-animator duration tag at 0, letting go leaves the view dimmed.
     */
    public static void applyPressAlphaAnimation(View view) {
        if (view == null) {
            return;
        }
        // Each call builds new animators and replaces the tags and the touch listener, so calling
        // it twice leaves only the second pair active. The start values set here are replaced on
        // every touch event.
        android.animation.ValueAnimator down = android.animation.ValueAnimator.ofFloat(1f, 0.3f).setDuration(200);
        android.animation.ValueAnimator up = android.animation.ValueAnimator.ofFloat(0.3f, 1f).setDuration(250);
        down.addUpdateListener(animation -> view.setAlpha((float) animation.getAnimatedValue()));
        up.addUpdateListener(animation -> view.setAlpha((float) animation.getAnimatedValue()));
        // The tags let cancelPressAlphaAnimation, and anything else holding the view, find and
        // stop these animators.
        view.setTag(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, down);
        view.setTag(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, up);
        // This replaces any touch listener set on the view before.
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // The opposite animator is cancelled first so two animators never write the alpha
                // at once.
                up.cancel();
                // The fade starts from the current alpha, so a press during the release fade goes
                // on from, say, 0.7 instead of jumping back to 1.
                down.setFloatValues(v.getAlpha(), 0.3f);
                down.start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                down.cancel();
                // A missing tag is null and does not equal 0, so the alpha is restored. Only an
                // Integer 0 stored under this key keeps the view dimmed after release.
                if (!Integer.valueOf(0).equals(v.getTag(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14))) {
                    up.setFloatValues(v.getAlpha(), 1f);
                    up.start();
                }
            }
            // Returning false lets the view's own onTouchEvent still handle clicks and the pressed
            // state.
            return false;
        });
    }

    /**
     * Sets the text colours of a TextView; a null list leaves them as they are.
     */
    public static void setTextColors(TextView textView, ColorStateList colors) {
        if (textView != null && colors != null) {
            textView.setTextColor(colors);
        }
    }

    /**
     * Gives a TextView's typeface the font weight (100 to 900); before API 28 a weight of 600 or
     * more makes it bold.
     */
    public static void applyTextStyle(TextView textView, int weight) {
        // A weight of 0 or less, or a null view, leaves the typeface as it is.
        if (textView == null || weight <= 0) {
            return;
        }
        android.graphics.Typeface base = textView.getTypeface();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // The three-argument Typeface.create takes weights from 1 to 1000, hence the cap.
            // Italic false makes the result upright even when the base typeface was italic.
            textView.setTypeface(android.graphics.Typeface.create(base, Math.min(weight, 1000), false));
        } else {
            // Only bold or normal can be chosen here: 500 gives NORMAL and 700 gives BOLD.
            textView.setTypeface(base, weight >= 600 ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        }
    }

    public static float getAlphaValue(View view) {
        return view != null ? view.getAlpha() : 1f;
    }

    public static void U0(VRecyclerView vRecyclerView, boolean flag) {
    }

    public static void setTextSizeRes(EditText editText, int resId) {
        // 0 and -1 both mean no resource. getDimension returns px, so the size is set in px.
        if (editText != null && resId != 0 && resId != -1) {
            editText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, editText.getResources().getDimension(resId));
        }
    }

    /** Sets the text size (px); a positive line count also limits the lines. */
    public static void setTextSizeAndLines(TextView textView, float maxLines, float size) {
        // A size of 0 or less leaves both size and lines unchanged. maxLines is truncated, so 2.9
        // allows 2 lines.
        if (textView == null || size <= 0) {
            return;
        }
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        if (maxLines > 0) {
            textView.setMaxLines((int) maxLines);
        }
    }

    public static int[] getVerticalMarginSizes(View view) {
        // Gives {top, top + bottom} as getVerticalMargins builds it, not {top, bottom}.
        return getVerticalMargins(view);
    }

    public static void setAlphaValue(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void Z0(View view, int value) {
    }

    /** Calls the listener each time the view is laid out. */
    public static void addOnLayoutChangeListener(View view, View.OnLayoutChangeListener listener) {
        if (view != null && listener != null) {
            // Listeners are added, not replaced, so calling this twice with the same listener runs
            // it twice per layout.
            view.addOnLayoutChangeListener(listener);
        }
    }

    public static void markPressed(View view) {
        if (view != null) {
            view.setPressed(true);
        }
    }

    /**
     * Once laid out, gives the view a touch area of at least width x height px centred on it,
     * through its parent's TouchDelegate. level is the caller's icon size level; a level of 0 or
     * less leaves the touch area as it is.
     */
    public static void applyTouchArea(View view, int width, int height, int level) {
        // A level of 0 or less, or a null view, changes nothing. Any positive level behaves the
        // same.
        if (view == null || level <= 0) {
            return;
        }
        // Posting waits until the pending layout pass, so getHitRect sees real bounds instead of
        // an empty rect.
        view.post(new Runnable() {
            @Override
            public void run() {
                // A detached view, or one whose parent is not a View, gets no delegate.
                if (!(view.getParent() instanceof View)) {
                    return;
                }
                Rect rect = new Rect();
                // getHitRect gives the view's frame in its parent's coordinates, which is the
                // frame TouchDelegate expects.
                view.getHitRect(rect);
                // Half the shortfall goes on each side. Wanting 48 for a 30px view adds 9 per
                // side, giving 48. A 31px view adds 8 per side, giving 47. A view already larger
                // adds 0.
                int extraX = Math.max(0, width - rect.width()) / 2;
                int extraY = Math.max(0, height - rect.height()) / 2;
                rect.inset(-extraX, -extraY);
                ((View) view.getParent()).setTouchDelegate(new android.view.TouchDelegate(rect, view));
            }
        });
    }

    public static void addChildView(ViewGroup group, View view) {
        // A view that already has a parent is skipped, because addView throws
        // IllegalStateException for such a child.
        if (group != null && view != null && view.getParent() == null) {
            group.addView(view);
        }
    }

    public static void addChildView(VCommonLayoutCoordinator vCommonLayoutCoordinator, ViewGroup group, LayoutParams layoutParams) {
        // The same check for the group: it is added to the coordinator only while it has no
        // parent.
        if (vCommonLayoutCoordinator != null && group != null && group.getParent() == null) {
            vCommonLayoutCoordinator.addView(group, layoutParams);
        }
    }

    public static void addView(ViewGroup group, View view, int index, LayoutParams layoutParams) {
        if (group != null) {
            group.addView(view, index, layoutParams);
        }
    }

    /**
     * Puts the view in the place of the child with this id (a stub or placeholder), with that
     * child's layout params; a value that is no id found is taken as a child index.
     */
    public static void addViewAt(VCommonLayoutCoordinator vCommonLayoutCoordinator, int idOrIndex, View view) {
        if (vCommonLayoutCoordinator == null || view == null) {
            return;
        }
        // The view is detached first so it can be placed again even if it already sits somewhere
        // in the tree.
        removeFromParent(view);
        // idOrIndex is first tried as an id anywhere in the coordinator's tree, not only among its
        // direct children.
        View placeholder = vCommonLayoutCoordinator.findViewById(idOrIndex);
        if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) placeholder.getParent();
            // The placeholder's slot and layout params are reused, so the view takes its position
            // and size rules.
            int index = parent.indexOfChild(placeholder);
            LayoutParams params = placeholder.getLayoutParams();
            // The placeholder is removed before adding, so the index it held is free for the new
            // view.
            parent.removeViewAt(index);
            if (params != null) {
                parent.addView(view, index, params);
            } else {
                parent.addView(view, index);
            }
            return;
        }
        // Fallback: the value is used as a child index, clamped to -1..childCount, and -1 appends.
        // With 3 children, 7 becomes 3 (append), -5 becomes -1 (append) and 1 inserts second.
        int index = Math.max(-1, Math.min(idOrIndex, vCommonLayoutCoordinator.getChildCount()));
        vCommonLayoutCoordinator.addView(view, index);
    }

    public static int applyAlpha(int color, float alpha) {
        // The alpha is clamped to 0..1, scaled to 0..255 and rounded, and it replaces the colour's
        // alpha byte: 0xFF336699 with 0.5 gives round(127.5) = 128, so 0x80336699. The colour's
        // own alpha is discarded, so a half-transparent colour with 1.0 becomes opaque.
        return ((color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) alpha)) * 255) << 24));
    }

    public static int applyAlphaToColor(int color, float alpha) {
        // Same formula as applyAlpha.
        return ((color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) alpha)) * 255) << 24));
    }

    /** The button dims while pressed (see applyPressAlphaAnimation). */
    public static void applyButtonStyle(TextView textView) {
        applyPressAlphaAnimation(textView);
    }

    /** Redraws the view with its (re-tinted) drawable. */
    public static void applyDrawable(TextView textView, Drawable drawable) {
        // Asks the drawable and the text view to redraw; the drawable is not re-tinted here.
        invalidateDrawableView(textView, drawable);
    }

    public static void applyVerticalInsets(FrameLayout frameLayout, int paddingTop, int paddingBottom) {
        if (frameLayout != null) {
            // Only top and bottom change; left and right keep their absolute values.
            frameLayout.setPadding(frameLayout.getPaddingLeft(), paddingTop, frameLayout.getPaddingRight(), paddingBottom);
        }
    }

    public static void attachChild(ViewParent viewParent, View view, View child, LayoutParams layoutParams) {
        // A null child, or one that already has a parent, is skipped.
        if (child == null || child.getParent() != null) {
            return;
        }
        // If view is a group, the child goes inside it at the end. Otherwise the child becomes
        // view's next sibling in viewParent. If view is not in that parent, indexOfChild gives -1,
        // so the child goes first.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(child, layoutParams);
        } else if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.addView(child, parent.indexOfChild(view) + 1, layoutParams);
        }
    }

    public static void clearPressed(View view) {
        if (view != null) {
            view.setPressed(false);
        }
    }

    /** Adds the view back at this index (clamped to the child count) with these layout params. */
    public static void reattachViewAt(ViewGroup group, View view, int requestedIndex, LayoutParams layoutParams) {
        if (group == null || view == null) {
            return;
        }
        // Removal comes before the clamp. A view at index 1 of 4 leaves 3 children, so a requested
        // index of 10 or 3 appends it at the end.
        removeFromParent(view);
        int index = Math.max(-1, Math.min(requestedIndex, group.getChildCount()));
        if (layoutParams != null) {
            group.addView(view, index, layoutParams);
        } else {
            group.addView(view, index);
        }
    }

    public static void setOutlineRadius(View view, float radius) {
        DensityUtils.clipToRoundRect(view, radius);
    }

    public static boolean canScrollVertically(View view, int direction, boolean flag) {
        // The flag has no effect. A negative direction checks scrolling up and a positive one
        // checks down.
        return view != null && view.canScrollVertically(direction);
    }

    /** Logs a bar view the layout expects but does not have. */
    public static void checkView(View view) {
        // Logs only when LogUtils.DEBUG is set; a present view never logs.
        if (view == null && LogUtils.DEBUG) {
            LogUtils.w("ColorUtils2", "checkView: view is null");
        }
    }

    public static ColorStateList createColorStateList(int disabledColor, int pressedColor, int defaultColor) {
        // The first matching spec wins, so a view that is disabled and pressed gets disabledColor.
        // The empty spec comes last and matches everything else. A negative attribute id means the
        // state is absent.
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}}, new int[]{disabledColor, pressedColor, defaultColor});
    }

    public static ColorStateList createColorStateList(int defaultColor, int disabledColor, int pressedColor, int selectedColor, int checkedColor) {
        // Entries are checked in the order disabled, pressed, selected, checked, then default.
        return buildColorStateList(defaultColor, disabledColor, pressedColor, selectedColor, checkedColor);
    }

    /** A hover effect over the group (a window's decor view), its shadow in the colour of this resource (0: the default). */
    public static Object createHoverEffect(View view, int colorResId) {
        // Only a ViewGroup gets an effect; any other view, or null, gives null.
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        com.vivo.widget.hover.HoverEffect effect = new com.vivo.widget.hover.HoverEffect((ViewGroup) view);
        if (colorResId != 0) {
            // getColor resolves the colour resource against the view's context theme.
            effect.setBackgroundColor(view.getContext().getColor(colorResId));
        }
        return effect;
    }

    public static int findChildIndex(ViewGroup group, View view) {
        // A null group gives -1, the same value indexOfChild gives for a view that is not a child.
        return group != null ? group.indexOfChild(view) : -1;
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static void setLayoutWidth(View view, int width) {
        setWidth(view, width);
    }

    /** The view shrinks a little while pressed and grows back when let go. */
    public static void enableTouchAnim(View view) {
        if (view == null) {
            return;
        }
        // A StateListAnimator runs the animator of the first state set that matches. The empty set
        // matches any state, so it must come after the pressed entry to act as the release.
        android.animation.StateListAnimator animator = new android.animation.StateListAnimator();
        animator.addState(new int[]{android.R.attr.state_pressed}, scaleTo(view, 0.9f));
        animator.addState(new int[0], scaleTo(view, 1f));
        view.setStateListAnimator(animator);
    }

    private static android.animation.Animator scaleTo(View view, float scale) {
        // Both axes scale together over 150 ms around the view's pivot, which is its centre unless
        // the pivot was set.
        return android.animation.ObjectAnimator.ofPropertyValuesHolder(view,
                android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, scale)).setDuration(150);
    }

    public static void setViewSize(View view, int width, int height) {
        setLayoutSize(view, width, height);
    }

    public static View findChildAt(ViewGroup group, int index) {
        return getChildAtOrNull(group, index);
    }

    public static View findChildById(View view, int id) {
        return view != null ? view.findViewById(id) : null;
    }

    /** The view with this id in the view's tree (the view itself included), or null. */
    public static View findChildView(View view, int id) {
        // View.NO_ID gives null at once instead of searching the tree.
        return view != null && id != View.NO_ID ? view.findViewById(id) : null;
    }

    /**
     * Finds the view with this id in the view's tree; a ViewStub found there is inflated with the
     * layout (when it has none of its own) and the inflated view is returned. A layout id that is
     * not valid leaves the stub as it is and gives null.
     */
    public static View findOrInflateStub(View view, int stubId, int layoutResId) {
        View found = findChildView(view, stubId);
        // Anything that is not a ViewStub, null included, is returned as found.
        if (!(found instanceof android.view.ViewStub)) {
            return found;
        }
        android.view.ViewStub stub = (android.view.ViewStub) found;
        // A given layout replaces the stub's own, with 0 and -1 meaning none given. With none
        // given, the stub's existing layout is used if it has one.
        if (layoutResId != 0 && layoutResId != -1) {
            stub.setLayoutResource(layoutResId);
        } else if (stub.getLayoutResource() == 0) {
            return null;
        }
        // inflate replaces the stub in its parent with the inflated view and returns that view. A
        // stub that no longer has a parent makes inflate throw IllegalStateException.
        return stub.inflate();
    }

    public static View findView(View view, int id) {
        return view != null ? view.findViewById(id) : null;
    }

    public static View findViewById(View view, Object id) {
        // Only an Integer id is looked up; any other object gives null.
        return view != null && id instanceof Integer ? view.findViewById((Integer) id) : null;
    }

    public static Activity getActivity(Context context) {
        Context c = context;
        // Walks down the ContextWrapper chain through getBaseContext. A context that is neither an
        // Activity nor a wrapper, such as an application's base context, ends the walk with null.
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static int getAlpha(View view) {
        // Converts the 0..1 alpha to 0..255 with rounding: 0.5 gives 128. A null view reports 255,
        // fully opaque.
        return view != null ? Math.round(view.getAlpha() * 255) : 255;
    }

    public static float getAnimatedAlpha(View view) {
        return view != null ? view.getAlpha() : 1f;
    }

    public static View getChildAt(ViewGroup group, int index) {
        // Unlike getChildAtOrNull, the index is passed to getChildAt without a range check.
        return group != null ? group.getChildAt(index) : null;
    }

    public static int getChildCount(ViewGroup group) {
        return group != null ? group.getChildCount() : 0;
    }

    public static void getChildRect(ViewGroup group, View view, Rect rect) {
        if (group == null || view == null || rect == null) {
            return;
        }
        // getDrawingRect is in the view's own coordinates, including its scroll.
        // offsetDescendantRectToMyCoords then moves the rect into the group's coordinates and
        // throws IllegalArgumentException if the view is not a descendant.
        view.getDrawingRect(rect);
        if (view != group) {
            group.offsetDescendantRectToMyCoords(view, rect);
        }
    }

    public static View getChildView(FrameLayout frameLayout, int index) {
        return getChildAtOrNull(frameLayout, index);
    }

    /** At most this many children of the view (none for a view that is no group). */
    public static List getChildViews(View view, int maxCount) {
        List<View> children = new java.util.ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are taken in index order and the loop stops at maxCount, so a maxCount of 0
            // or less gives an empty list. A view that is not a group also gives an empty list.
            for (int i = 0; i < group.getChildCount() && children.size() < maxCount; i++) {
                children.add(group.getChildAt(i));
            }
        }
        return children;
    }

    public static int getColorWithAlpha(int color, float alpha) {
        // Same formula as applyAlpha.
        return ((color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) alpha)) * 255) << 24));
    }

    public static CharSequence getContentDescription(View view) {
        return view != null ? view.getContentDescription() : null;
    }

    /** The text a view shows (or its content description), for logs; "" for anything else. */
    public static String getContentText(Object object) {
        // Tries the TextView's text first, then the content description, then the class's simple
        // name. Only null gives "".
        if (object instanceof TextView) {
            return String.valueOf(((TextView) object).getText());
        }
        if (object instanceof View && ((View) object).getContentDescription() != null) {
            return String.valueOf(((View) object).getContentDescription());
        }
        return object == null ? "" : object.getClass().getSimpleName();
    }

    public static Object getEllipsize(TextView textView) {
        return textView != null ? textView.getEllipsize() : null;
    }

    public static int getFontLevel() {
        return getFontScaleLevel();
    }

    public static Object getKeyTags(View view) {
        // String.valueOf turns a missing plain tag into the string "null", so only a null view
        // gives null.
        return view != null ? String.valueOf(view.getTag()) : null;
    }

    public static LayoutParams getLayoutParams(View view) {
        return view != null ? view.getLayoutParams() : null;
    }

    public static int[] getLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            // Window coordinates. A null view gives {0, 0}.
            view.getLocationInWindow(location);
        }
        return location;
    }

    public static int[] getLocationOnScreen(View view) {
        // A null view gives null here, while getLocation gives {0, 0}.
        return view != null ? getViewLocation(view) : null;
    }

    /** Where on screen the point (x, y) of the view is. */
    public static int[] getLocationOnScreen(View view, int x, int y) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        // The offsets are added even for a null view, so the result is then just {x, y}.
        location[0] += x;
        location[1] += y;
        return location;
    }

    /** The horizontal and vertical margins together: {left + right, top + bottom}. */
    public static int[] getMarginSize(ViewGroup group) {
        // These are the group's own margins in its parent, not its children's. Without margin
        // params the result is {0, 0}.
        Rect margins = getMargins(group);
        return new int[]{margins.left + margins.right, margins.top + margins.bottom};
    }

    public static int[] getMarginStartEnd(View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return new int[]{lp.getMarginStart(), lp.getMarginEnd()};
        }
        return new int[2];
    }

    public static Rect getMargins(View view) {
        Rect margins = new Rect();
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // Absolute left and right margins; getMarginStartEnd reads the relative ones.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            margins.set(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        }
        return margins;
    }

    public static long[] getMeasureSize(View view) {
        // The measured sizes from the last measure pass, widened to long.
        return view != null ? new long[]{view.getMeasuredWidth(), view.getMeasuredHeight()} : new long[2];
    }

    /** The horizontal and vertical padding together: {left + right, top + bottom}. */
    public static int[] getPaddingSize(ViewGroup group) {
        if (group == null) {
            return new int[2];
        }
        // Absolute left and right padding, summed per axis: left 4, right 6, top 2, bottom 2 give
        // {10, 4}.
        return new int[]{group.getPaddingLeft() + group.getPaddingRight(), group.getPaddingTop() + group.getPaddingBottom()};
    }

    public static int[] getPaddingStartEnd(ViewGroup group) {
        return group != null ? new int[]{group.getPaddingStart(), group.getPaddingEnd()} : new int[2];
    }

    public static int[] getPaddingTopBottom(ViewGroup group) {
        return group != null ? new int[]{group.getPaddingTop(), group.getPaddingBottom()} : new int[2];
    }

    public static int[] getPaddingValues(View view) {
        return view != null ? new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()} : new int[4];
    }

    public static ViewParent getParent(View view) {
        return view != null ? view.getParent() : null;
    }

    public static Object getParentOf(View view) {
        return view != null ? view.getParent() : null;
    }

    public static void getRelativeRect(ViewGroup group, View view, Rect rect) {
        getChildRect(group, view, rect);
    }

    public static VToolbarMaterialInfo getTag(View view, int key) {
        // The tag must be a VToolbarMaterialInfo or null; any other object stored under this key
        // throws ClassCastException.
        return view != null ? (VToolbarMaterialInfo) view.getTag(key) : null;
    }

    public static Object getTag(View view, int key, Object defaultValue) {
        Object tag = view != null ? view.getTag(key) : null;
        return tag != null ? tag : defaultValue;
    }

    public static Object getTagObject(View view, int key) {
        return view != null ? view.getTag(key) : null;
    }

    public static Object getTagOrDefault(View view, int key, boolean defaultValue) {
        // Boxed and passed to the Object version so every default follows the same rule.
        return getTagOrDefault(view, key, (Object) defaultValue);
    }

    public static Object getTagOrDefault(View view, int key, Boolean defaultValue) {
        return getTagOrDefault(view, key, (Object) defaultValue);
    }

    public static Object getTagOrDefault(View view, int key, float defaultValue) {
        return getTagOrDefault(view, key, (Object) defaultValue);
    }

    public static Object getTagOrDefault(View view, int key, Object defaultValue) {
        Object tag = view != null ? view.getTag(key) : null;
        // A stored tag always wins, even when its type differs from the default's.
        return tag != null ? tag : defaultValue;
    }

    public static String getText(TextView textView) {
        // toString drops any spans the text carries.
        return textView != null ? textView.getText().toString() : null;
    }

    /** {top margin, top + bottom margins} of the view. */
    public static int[] getVerticalMargins(View view) {
        Rect margins = getMargins(view);
        // The second entry is the sum, not the bottom margin: top 8 and bottom 12 give {8, 20}.
        return new int[]{margins.top, margins.top + margins.bottom};
    }

    public static int[] getVerticalPadding(View view) {
        return view != null ? new int[]{view.getPaddingTop(), view.getPaddingBottom()} : new int[2];
    }

    public static int getViewAlpha(View view) {
        return view != null ? Math.round(view.getAlpha() * 255) : 255;
    }

    public static int getViewId(View view) {
        return view != null ? view.getId() : View.NO_ID;
    }

    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public static int[] getViewSize(View view) {
        return view != null ? new int[]{view.getWidth(), view.getHeight()} : new int[2];
    }

    public static Object getViewTag(View view, int key) {
        return view != null ? view.getTag(key) : null;
    }

    public static Object getViewTagOrDefault(View view, int key, Object defaultValue) {
        Object tag = view != null ? view.getTag(key) : null;
        return tag != null ? tag : defaultValue;
    }

    public static int getViewWidth(TextView textView) {
        return textView != null ? textView.getWidth() : 0;
    }

    public static int[] getViewWidthHeight(FrameLayout frameLayout) {
        return frameLayout != null ? new int[]{frameLayout.getWidth(), frameLayout.getHeight()} : new int[2];
    }

    public static float getVisibility(View view) {
        return view != null ? view.getVisibility() : 0f;
    }

    public static String getVisibilityName(TextView textView) {
        // A null view is reported as "GONE".
        int v = textView != null ? textView.getVisibility() : View.GONE;
        return v == View.VISIBLE ? "VISIBLE" : v == View.INVISIBLE ? "INVISIBLE" : "GONE";
    }

    /** At most this many children that are not GONE. */
    public static List getVisibleChildren(ViewGroup group, int maxCount) {
        List<View> children = new java.util.ArrayList<>();
        if (group != null) {
            for (int i = 0; i < group.getChildCount() && children.size() < maxCount; i++) {
                View child = group.getChildAt(i);
                // Only GONE children are skipped; INVISIBLE ones still take space and are kept.
                // maxCount counts kept children only.
                if (child != null && child.getVisibility() != View.GONE) {
                    children.add(child);
                }
            }
        }
        return children;
    }

    /** Stops the view's press animation (see applyPressAlphaAnimation), its alpha left where it is. */
    public static void cancelPressAlphaAnimation(View view) {
        // Tags that are missing or not Animators are ignored, so a view never set up by
        // applyPressAlphaAnimation is left alone. The touch listener stays, so the next press
        // animates again.
        Object down = view != null ? view.getTag(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_down_animator_rom14) : null;
        Object up = view != null ? view.getTag(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_rom14) : null;
        if (down instanceof android.animation.Animator) {
            ((android.animation.Animator) down).cancel();
        }
        if (up instanceof android.animation.Animator) {
            ((android.animation.Animator) up).cancel();
        }
    }

    public static boolean hasOnClickListeners(View view) {
        return view != null && view.hasOnClickListeners();
    }

    public static void setDrawableTintList(Drawable drawable, ColorStateList colors) {
        if (drawable != null) {
            // A null list removes the drawable's tint.
            drawable.setTintList(colors);
        }
    }

    public static int indexOfChild(ViewGroup group, View view) {
        // A null group gives 0 here, while findChildIndex gives -1.
        return group != null ? group.indexOfChild(view) : 0;
    }

    public static void inflateViewStub(View view, int stubId, int layoutResId) {
        findOrInflateStub(view, stubId, layoutResId);
    }

    /** The icon dims while pressed (see applyPressAlphaAnimation). */
    public static void initView(ImageView imageView) {
        applyPressAlphaAnimation(imageView);
    }

    public static void invalidateDrawableView(TextView textView, Drawable drawable) {
        if (drawable != null) {
            // invalidateSelf asks the drawable's callback to redraw. Invalidating the text view
            // also covers a drawable whose callback is not that view.
            drawable.invalidateSelf();
        }
        if (textView != null) {
            textView.invalidate();
        }
    }

    public static boolean isActivityValid(Activity activity) {
        // A null, finishing or destroyed activity counts as not valid.
        return activity instanceof Activity && !((Activity) activity).isFinishing() && !((Activity) activity).isDestroyed();
    }

    public static boolean isAnimatedDrawable(Drawable drawable) {
        return drawable instanceof android.graphics.drawable.Animatable;
    }

    public static boolean isAnimationRunning(TextView textView, Drawable drawable, boolean flag) {
        // Only an Animatable drawable can be reported as running; the text view and flag play no
        // part.
        return drawable instanceof android.graphics.drawable.Animatable && ((android.graphics.drawable.Animatable) drawable).isRunning();
    }

    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }

    public static boolean isEnabled(View view) {
        return view != null && view.isEnabled();
    }

    public static boolean isGone(View view) {
        return view != null && view.getVisibility() == View.GONE;
    }

    public static boolean isLandscape(Context context) {
        return Platform.isLandscape(context);
    }

    public static boolean isSelected(View view) {
        return view != null && view.isSelected();
    }

    public static boolean isTouchInView(EditText editText, MotionEvent motionEvent) {
        if (editText == null || motionEvent == null) {
            return false;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Event coordinates are relative to the view, and the right and bottom edges are excluded:
        // with width 200, x 199.5 is inside and 200 is outside.
        return x >= 0 && y >= 0 && x < editText.getWidth() && y < editText.getHeight();
    }

    public static boolean isValidView(View view) {
        return view != null;
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setLayoutTopMargin(LinearLayout linearLayout, int topMargin) {
        setMarginTop(linearLayout, topMargin);
    }

    public static Drawable getTintedDrawable(Drawable drawable, ColorStateList colors, Mode mode) {
        return tintDrawable(drawable, colors, mode);
    }

    public static int applyColorAlpha(int color, float alpha) {
        return ((color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) alpha)) * 255) << 24));
    }

    public static int getAlphaColor(int color, float alpha) {
        return ((color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) alpha)) * 255) << 24));
    }

    public static int[] measureView(View view) {
        if (view == null) {
            return new int[2];
        }
        // UNSPECIFIED on both axes lets the view take its content size without limits. The view's
        // measured size is overwritten until its next layout.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static boolean callOnTouchEvent(View view, MotionEvent motionEvent) {
        // Calls onTouchEvent directly, skipping touch listeners and normal dispatch.
        return view != null && motionEvent != null && view.onTouchEvent(motionEvent);
    }

    public static View findChildViewById(View view, int id) {
        return findChildView(view, id);
    }

    /** The view dims while pressed (see applyPressAlphaAnimation); popups anchored to it use its press animators. */
    public static void prepareView(View view) {
        applyPressAlphaAnimation(view);
    }

    public static ColorStateList buildColorStateList(int defaultColor, int disabledColor, int pressedColor, int selectedColor, int checkedColor) {
        // The first match wins, so a view that is both pressed and selected gets pressedColor.
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {android.R.attr.state_selected}, {android.R.attr.state_checked}, {}},
                new int[]{disabledColor, pressedColor, selectedColor, checkedColor, defaultColor});
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    /** The button dims while pressed (see applyPressAlphaAnimation). */
    public static void refreshViewColor(TextView textView) {
        applyPressAlphaAnimation(textView);
    }

    public static void removeChildView(ViewGroup group, View view) {
        if (group != null && view != null) {
            group.removeView(view);
        }
    }

    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove the view; any other parent is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Takes the entries that need this state out of the colour list, in place (a ColorStateList
     * has no setter for them), so the state no longer changes the colour.
     */
    public static void removeStateColor(ColorStateList colors, int removedState) {
        if (colors == null) {
            return;
        }
        try {
            // Reflection reaches ColorStateList's private fields. The list is changed in place, so
            // every holder of this same list sees the change.
            java.lang.reflect.Field specsField = ColorStateList.class.getDeclaredField("mStateSpecs");
            java.lang.reflect.Field colorsField = ColorStateList.class.getDeclaredField("mColors");
            specsField.setAccessible(true);
            colorsField.setAccessible(true);
            int[][] specs = (int[][]) specsField.get(colors);
            int[] values = (int[]) colorsField.get(colors);
            java.util.List<int[]> keptSpecs = new java.util.ArrayList<>();
            java.util.List<Integer> keptColors = new java.util.ArrayList<>();
            for (int i = 0; i < specs.length; i++) {
                boolean needsState = false;
                // A spec needs the state only when it holds the exact id. A negated id (-state) is
                // a different value, so entries for "state absent" are kept. Removing pressed from
                // {{-enabled}, {pressed}, {}} leaves {{-enabled}, {}}.
                for (int state : specs[i]) {
                    needsState |= state == removedState;
                }
                if (!needsState) {
                    keptSpecs.add(specs[i]);
                    keptColors.add(values[i]);
                }
            }
            int[] kept = new int[keptColors.size()];
            for (int i = 0; i < kept.length; i++) {
                kept[i] = keptColors.get(i);
            }
            // The kept entries keep their order, so first-match lookup works as before for the
            // other states.
            specsField.set(colors, keptSpecs.toArray(new int[0][]));
            colorsField.set(colors, kept);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A list of another make keeps its entries.
        }
    }

    public static void removeView(Object parent, View view) {
        // Removes only when the view's parent is this exact group.
        if (parent instanceof ViewGroup && view != null && view.getParent() == parent) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void removeViewAt(ViewGroup group, int index) {
        if (group != null) {
            group.removeViewAt(index);
        }
    }

    public static void requestLayoutCompat(View view, boolean alsoInvalidate) {
        if (view != null) {
            // requestLayout covers size and position changes; invalidate, when asked for, also
            // forces a redraw.
            view.requestLayout();
            if (alsoInvalidate) {
                view.invalidate();
            }
        }
    }

    public static void setAlpha(Object object, float alpha) {
        if (object instanceof View) {
            ((View) object).setAlpha(alpha);
        } else if (object instanceof Drawable) {
            ((Drawable) object).setAlpha((int) (alpha * 255));
        }
    }

    /** Lets the text auto-size between these sizes, given in this unit. */
    public static void setAutoSizePresetSizes(TextView textView, float[] values, int unit) {
        if (textView == null || values == null || values.length == 0) {
            return;
        }
        // Sizes are rounded to at least 1 and sorted, as in setAutoSizeSteps; unit applies to
        // every value.
        int[] sizes = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            sizes[i] = Math.max(1, Math.round(values[i]));
        }
        java.util.Arrays.sort(sizes);
        textView.setAutoSizeTextTypeUniformWithPresetSizes(sizes, unit);
    }

    public static void setBackground(View view, Object background) {
        if (view == null) {
            return;
        }
        // Null clears the background, an Integer is used as a colour, and any other type is
        // ignored.
        if (background instanceof Drawable || background == null) {
            view.setBackground((Drawable) background);
        } else if (background instanceof Integer) {
            view.setBackgroundColor((Integer) background);
        }
    }

    public static void setBackgroundAlpha(Drawable drawable, float alpha) {
        if (drawable != null) {
            drawable.setAlpha((int) (alpha * 255));
        }
    }

    public static void setBackgroundTint(View view, ColorStateList colors) {
        if (view != null) {
            view.setBackgroundTintList(colors);
        }
    }

    public static void setBackgroundTintList(View view, Object tint) {
        // Null clears the tint; an Integer becomes a single-colour list.
        if (view != null && (tint == null || tint instanceof ColorStateList)) {
            view.setBackgroundTintList((ColorStateList) tint);
        } else if (view != null && tint instanceof Integer) {
            view.setBackgroundTintList(ColorStateList.valueOf((Integer) tint));
        }
    }

    /** Puts a gap (px, an Integer) between the children of a linear group, along its orientation. */
    public static void setChildGap(ViewGroup group, Object object) {
        if (!(group instanceof android.widget.LinearLayout) || !(object instanceof Integer)) {
            return;
        }
        boolean horizontal = ((android.widget.LinearLayout) group).getOrientation() == android.widget.LinearLayout.HORIZONTAL;
        int gap = (Integer) object;
        // The loop starts at 1, so the first child gets no gap: with 3 children and gap 8,
        // children 1 and 2 get 8. GONE children are counted too. Children without margin params
        // are skipped.
        for (int i = 1; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                // Each orientation also zeroes the other axis's margin, so a gap set under the
                // other orientation is cleared.
                if (horizontal) {
                    params.setMarginStart(gap);
                    params.topMargin = 0;
                } else {
                    params.topMargin = gap;
                    params.setMarginStart(0);
                }
                // setLayoutParams requests a layout so the new margins take effect.
                child.setLayoutParams(params);
            }
        }
    }

    /** Like setClipChildren(ViewGroup, clipChildren) for a view that may be a group; other views are left alone. */
    public static void setClipChildren(View view, boolean clipChildren) {
        if (view instanceof ViewGroup) {
            setClipChildren((ViewGroup) view, clipChildren);
        }
    }

    public static void setClipChildren(ViewGroup group, boolean clipChildren) {
        if (group != null) {
            group.setClipChildren(clipChildren);
        }
    }

    public static void setContentDescription(View view, Object contentDescription) {
        if (view != null) {
            // A CharSequence is used as it is, null clears the description, and any other object
            // becomes its String.valueOf.
            view.setContentDescription(contentDescription instanceof CharSequence || contentDescription == null ? (CharSequence) contentDescription : String.valueOf(contentDescription));
        }
    }

    public static void setDrawableAlpha(Drawable drawable, float alpha) {
        if (drawable != null) {
            drawable.setAlpha((int) (alpha * 255));
        }
    }

    public static void setDrawableTint(Drawable drawable, ColorStateList colors, Mode mode) {
        tintDrawable(drawable, colors, mode);
    }

    public static void setEllipsize(View view, TruncateAt truncateAt) {
        if (view instanceof TextView) {
            ((TextView) view).setEllipsize(truncateAt);
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setEnabledState(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setFocusable(View view, boolean focusable) {
        if (view != null) {
            view.setFocusable(focusable);
        }
    }

    public static void setGravity(TextView textView, int gravity) {
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    public static void setHeight(View view, int height) {
        // A view without layout params, such as one never added to a parent, is skipped.
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public static void setHorizontalPadding(View view, int paddingStart, int paddingEnd) {
        if (view != null) {
            // Relative padding, so start and end follow the layout direction.
            view.setPaddingRelative(paddingStart, view.getPaddingTop(), paddingEnd, view.getPaddingBottom());
        }
    }

    public static void setId(ViewGroup group, int id) {
        if (group != null) {
            group.setId(id);
        }
    }

    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public static void setImageTint(ImageView imageView, ColorStateList colors) {
        if (imageView != null) {
            imageView.setImageTintList(colors);
        }
    }

    public static void setImageTintList(ImageView imageView, ColorStateList colors) {
        if (imageView != null) {
            imageView.setImageTintList(colors);
        }
    }

    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }

    public static void setLayerType(View view, int layerType) {
        if (view != null) {
            // The null paint means the layer uses no paint of its own.
            view.setLayerType(layerType, null);
        }
    }

    public static void setLayoutSize(View view, int width, int height) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public static void setMarginEnd(View view, int marginEnd) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMarginEnd(marginEnd);
            view.requestLayout();
        }
    }

    public static void setMarginHorizontal(View view, int marginStart, int marginEnd) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMarginStart(marginStart);
            lp.setMarginEnd(marginEnd);
            view.requestLayout();
        }
    }

    public static void setMarginStart(View view, int marginStart) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMarginStart(marginStart);
            view.requestLayout();
        }
    }

    public static void setMarginTop(View view, int topMargin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = topMargin;
            view.requestLayout();
        }
    }

    public static void setMarqueeRepeatLimit(View view, int limit) {
        if (view instanceof TextView) {
            ((TextView) view).setMarqueeRepeatLimit(limit);
        }
    }

    public static void setMaxLines(View view, int maxLines) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxLines(maxLines);
        }
    }

    public static void setMaxWidth(View view, int maxWidth) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(maxWidth);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(maxWidth);
        }
    }

    public static void setMinSize(CheckBox checkBox, int minWidth, int minHeight) {
        setMinWidthHeight(checkBox, minWidth, minHeight);
    }

    public static void setMinWidthHeight(View view, int minWidth, int minHeight) {
        if (view != null) {
            view.setMinimumWidth(minWidth);
            view.setMinimumHeight(minHeight);
        }
    }

    /** The app bar lifts as this nested-scroll view scrolls (other top bars have no such target). */
    public static void setNestedScrollingTarget(View view, Object scrollingView) {
        // The app bar finds its lift target by id; only a VAppBarLayout and a View target are
        // used, anything else is ignored.
        if (view instanceof com.torviria.widget.vcoordinatorlayout.VAppBarLayout && scrollingView instanceof View) {
            ((com.torviria.widget.vcoordinatorlayout.VAppBarLayout) view).setLiftOnScrollTargetViewId(((View) scrollingView).getId());
        }
    }

    public static void setOnClickListener(View view, OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public static void setPadding(TextView textView, int left, int top, int right, int bottom) {
        if (textView != null) {
            textView.setPadding(left, top, right, bottom);
        }
    }

    public static void setPaddingBottom(View view, int paddingBottom) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), paddingBottom);
        }
    }

    public static void setPaddingBottomValue(View view, int paddingBottom) {
        setPaddingBottom(view, paddingBottom);
    }

    public static void setPaddingHorizontal(View view, int padding) {
        if (view != null) {
            view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
    }

    public static void setPaddingStartEnd(ViewGroup group, int paddingStart, int paddingEnd) {
        if (group != null) {
            group.setPaddingRelative(paddingStart, group.getPaddingTop(), paddingEnd, group.getPaddingBottom());
        }
    }

    public static void setPaddingTop(View view, int paddingTop) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), paddingTop, view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    public static void setPaddingTopValue(View view, int paddingTop) {
        setPaddingTop(view, paddingTop);
    }

    public static void setScaleType(ImageView imageView, ScaleType scaleType) {
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    public static void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public static void setSingleLine(View view, boolean singleLine) {
        if (view instanceof TextView) {
            ((TextView) view).setSingleLine(singleLine);
        }
    }

    public static void setSize(View view, Object width, Object height) {
        // Any Number is taken and truncated by intValue: 12.7 becomes 12. Non-numbers change
        // nothing.
        if (width instanceof Number && height instanceof Number) {
            setLayoutSize(view, ((Number) width).intValue(), ((Number) height).intValue());
        }
    }

    public static void setSymbolIconSize(ImageView imageView, int width, int height, int value3) {
        setLayoutSize(imageView, width, height);
    }

    public static void setSymbolSize(ImageView imageView, int width, int height, int value3) {
        setLayoutSize(imageView, width, height);
    }

    public static void setTag(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void setTagSafe(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void setTagSafe(VCommonLayoutCoordinator vCommonLayoutCoordinator, int key, boolean tag) {
        if (vCommonLayoutCoordinator != null) {
            vCommonLayoutCoordinator.setTag(key, tag);
        }
    }

    public static void setTagValue(VCommonLayoutCoordinator vCommonLayoutCoordinator, int key, int tag) {
        setViewTag(vCommonLayoutCoordinator, key, tag);
    }

    public static void setText(TextView textView, Object text) {
        if (textView != null) {
            // Same conversion as setContentDescription: a non-CharSequence becomes its
            // String.valueOf, and null clears the text.
            textView.setText(text instanceof CharSequence || text == null ? (CharSequence) text : String.valueOf(text));
        }
    }

    public static void setTextColor(TextView textView, Object color) {
        if (textView == null) {
            return;
        }
        // Any other type, null included, leaves the colour unchanged.
        if (color instanceof ColorStateList) {
            textView.setTextColor((ColorStateList) color);
        } else if (color instanceof Integer) {
            textView.setTextColor((Integer) color);
        }
    }

    public static void setTextColorInt(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public static void setTextColorList(TextView textView, ColorStateList colors) {
        if (textView != null && colors != null) {
            textView.setTextColor(colors);
        }
    }

    public static void setTextColorResId(TextView textView, int resId) {
        if (textView != null && resId != 0) {
            // getColorStateList resolves the resource against the view's context theme; 0 is
            // skipped.
            textView.setTextColor(textView.getContext().getColorStateList(resId));
        }
    }

    public static void setTextSize(TextView textView, int unit, float size) {
        if (textView != null) {
            textView.setTextSize(unit, size);
        }
    }

    public static void setTint(Drawable drawable, ColorStateList colors, Mode mode) {
        tintDrawable(drawable, colors, mode);
    }

    public static void setTopMargin(RelativeLayout relativeLayout, int topMargin) {
        setMarginTop(relativeLayout, topMargin);
    }

    public static void setTranslationX(View view, float translationX) {
        if (view != null) {
            view.setTranslationX(translationX);
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setViewBackground(TextView textView, Object background) {
        setBackground(textView, background);
    }

    public static void setViewId(View view, int id) {
        if (view != null) {
            view.setId(id);
        }
    }

    public static void setViewMaxWidth(TextView textView, int maxWidth) {
        if (textView != null) {
            textView.setMaxWidth(maxWidth);
        }
    }

    public static void setViewPadding(TextView textView, int left, int top, int right, int bottom) {
        if (textView != null) {
            textView.setPadding(left, top, right, bottom);
        }
    }

    public static void setViewTag(View view, int key, int tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void setViewTag(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void setViewTag(VCommonLayoutCoordinator vCommonLayoutCoordinator, int key, int tag) {
        if (vCommonLayoutCoordinator != null) {
            vCommonLayoutCoordinator.setTag(key, tag);
        }
    }

    public static void setViewTag(View view, int key, ZalriNix zalriNix) {
        if (view != null) {
            view.setTag(key, zalriNix);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibilityOf(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setWidth(View view, int width) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }

    public static void setWidthHeight(ImageView imageView, int width, int height) {
        setLayoutSize(imageView, width, height);
    }

    /** Starts an animated drawable shown by the view; with restart set it starts over from the first frame. */
    public static void startAnimatedDrawable(TextView textView, Drawable drawable, boolean restart) {
        if (!(drawable instanceof android.graphics.drawable.Animatable)) {
            return;
        }
        android.graphics.drawable.Animatable animatable = (android.graphics.drawable.Animatable) drawable;
        // With restart set, a running animation is stopped first, so start begins it anew.
        if (restart && animatable.isRunning()) {
            animatable.stop();
        }
        animatable.start();
        // The view is invalidated so its next draw shows the animation's new state.
        if (textView != null) {
            textView.invalidate();
        }
    }

    public static void stopAnimatedDrawable(TextView textView, Drawable drawable) {
        if (drawable instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) drawable).stop();
        }
        if (textView != null) {
            textView.invalidate();
        }
    }

    /** The app bar follows the content: expanded while the content is at its top, else collapsed. */
    public static void syncAppBarState(View view, LinearLayout linearLayout) {
        if (view != null && linearLayout instanceof com.torviria.widget.vcoordinatorlayout.VAppBarLayout) {
            ((com.torviria.widget.vcoordinatorlayout.VAppBarLayout) linearLayout).setExpanded(!view.canScrollVertically(-1), false);
        }
    }

    public static View getChildAtOrNull(ViewGroup group, int index) {
        // An out-of-range index, or a null group, gives null.
        return group != null && index >= 0 && index < group.getChildCount() ? group.getChildAt(index) : null;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors, Mode mode) {
        if (drawable == null) {
            return null;
        }
        // mutate keeps the tint from reaching other drawables that share the same constant state.
        Drawable tinted = drawable.mutate();
        tinted.setTintList(colors);
        // A null mode keeps the drawable's current tint mode.
        if (mode != null) {
            tinted.setTintMode(mode);
        }
        return tinted;
    }

    public static int countChildren(View view) {
        return view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() : 0;
    }

    /** Sets the start margin; true when it changed. */
    public static boolean updateMarginStart(View view, int marginStart) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // An unchanged margin returns false and requests no layout.
        if (lp.getMarginStart() == marginStart) {
            return false;
        }
        lp.setMarginStart(marginStart);
        // setLayoutParams requests a layout for the new margin.
        view.setLayoutParams(lp);
        return true;
    }

    /** Sets the start and end padding; true when either changed. */
    public static boolean updatePaddingStartEnd(ViewGroup group, int paddingStart, int paddingEnd) {
        // A null group, or unchanged start and end padding, returns false without touching the
        // padding.
        if (group == null || (group.getPaddingStart() == paddingStart && group.getPaddingEnd() == paddingEnd)) {
            return false;
        }
        group.setPaddingRelative(paddingStart, group.getPaddingTop(), paddingEnd, group.getPaddingBottom());
        return true;
    }

    public static boolean isVisibleAndAttached(View view) {
        // Checks only this view's own visibility; a hidden ancestor still passes.
        return view != null && view.getVisibility() == View.VISIBLE && view.isAttachedToWindow();
    }

    public static boolean isChildVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static int withAlpha(int color, float alpha) {
        // Same formula as applyAlpha.
        return ((color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) alpha)) * 255) << 24));
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
