/*
 * Combines an active switch, a base enabled flag, a nullable override and a separate flag into an
 * effective enabled state.
 */
package search.style;

public class EnabledState {
    public boolean active = true;
    public boolean pinned = false;
    public boolean enabled;
    public Boolean overrideValue;
    public boolean overrideFlag;

    public EnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Boolean getOverrideValue() {
        return overrideValue;
    }

    /**
     * Order: an inactive state always gives false, then a non-null overrideValue decides, else
     * enabled and overrideFlag must both hold; e.g. active, no override, enabled true and
     * overrideFlag false gives false.
     */
    public boolean isEffectivelyEnabled() {
        if (!active) {
            return false;
        } else {
            if (overrideValue != null) {
                return overrideValue;
            } else {
                return enabled && overrideFlag;
            }
        }
    }

    /**
     * Same as isEffectivelyEnabled but ignores overrideFlag, so the example there gives true.
     */
    public boolean isEnabledWithDefault() {
        if (!active) {
            return false;
        } else {
            if (overrideValue != null) {
                return overrideValue;
            } else {
                return enabled;
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOverrideValue(Boolean overrideValue) {
        this.overrideValue = overrideValue;
    }

    public void setOverrideFlag(boolean overrideFlag) {
        this.overrideFlag = overrideFlag;
    }

    /**
     * Reports overrideFlag, the same flag isEffectivelyEnabled requires.
     */
    public boolean isVisible() {
        return overrideFlag;
    }

    /**
     * Whether the button hides while the search is active.
     */
    public boolean isActiveHide() {
        return pinned;
    }

    public void setActiveHide(boolean activeHide) {
        this.pinned = activeHide;
    }
}
