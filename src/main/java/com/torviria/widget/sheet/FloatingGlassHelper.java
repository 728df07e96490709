/*
 * Keeps an on/off flag for the floating glass effect on a sheet's content view. allowsState is
 * true only while the flag is on and only for states 3, 4 and 6. disable also cancels the layout's
 * float animator, and applyGlassMaterial sets the material from the behaviour's visibility check.
 */
package com.torviria.widget.sheet;

public final class FloatingGlassHelper {
    public boolean enabled;

    public void enable() {
        this.enabled = true;
    }

    public void disable(VCustomRoundRectLayout contentView) {
        this.enabled = false;
        if (contentView != null) {
            contentView.cancelFloatAnimator();
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean allowsState(int state) {
        if (!this.enabled) {
            return false;
        }
        return state == 3 || state == 6 || state == 4;
    }

    public void applyGlassMaterial(VCustomRoundRectLayout contentView, VBottomSheetBehavior behavior) {
        if (contentView == null || behavior == null) {
            return;
        }
        boolean visible = behavior.isViewVisible(contentView);
        contentView.setFloatingGlassMaterial(visible, false);
    }
}
