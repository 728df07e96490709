/*
 * Every method has an empty or neutral default, so an implementer overrides only the notifications
 * it needs. The two non-void defaults answer false for the background and null for the blur
 * parent.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import grid3.GridOperation;

/**
 * What a VToolbar tells the layouts around it: title and colour changes, its height, its
 * background, the split state and the breakpoint. Every callback is optional.
 */
public interface VToolBarTitleCallBack {
    default void callbackUpdateTitle(CharSequence title) {
    }

    default void callbackUpdateSubTitle(CharSequence subTitle) {
    }

    default void callbackUpdateCenterTitle(CharSequence centerTitle) {
    }

    default void callbackUpdateTitleColor(ColorStateList titleColor) {
    }

    default void callbackUpdateCenterTitleColor(ColorStateList centerTitleColor) {
    }

    default void callbackUpdateTitleTextViewAplha(float alpha) {
    }

    default void callbackUpdateCenterTitleViewAplha(float alpha) {
    }

    /**
     * The visibility value arrives as a float.
     */
    default void callbackUpdateTitleTextViewVisibility(float visibility) {
    }

    default void callbackUpdateVToolbarBackgroundAlpha(float alpha) {
    }

    /** Returns true when the callback applied the background itself. */
    default boolean callbackUpdateVToolbarBackground(Drawable background) {
        return false;
    }

    /**
     * Both heights are passed, so an implementation can react to the change itself rather than
     * only the new value.
     */
    default void callbackVToolbarHeightChange(int oldHeight, int newHeight) {
    }

    /**
     * The activity and the fragment split states are reported as separate flags.
     */
    default void callbackVToolbarSpliteUI(boolean isSplitActivity, boolean isSplitFragment) {
    }

    default void callbacksetBlurParentView(View view, float value) {
    }

    /**
     * The defaults store nothing, so this returns null even after callbacksetBlurParentView was
     * called.
     */
    default View callbackGetBlurParentView() {
        return null;
    }

    default void callbackBreakPointChange(GridOperation gridOperation) {
    }

    /** The toolbar entered (true) or left (false) its edit mode. */
    default void callSetEditMode(boolean editMode) {
    }
}
