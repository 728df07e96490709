package responsive;

import android.view.Display;

import hover.HoverState;

import java.util.Objects;

/**
 * Snapshot of display size, rotation and responsive state for an activity window; hoverState and
 * computerMode stay mutable.
 */
public class DeviceInfo2 {
    public final Display display;

    /**
     * Percentage of the real display taken by the app's display size, rounded.
     */
    public final int proportion;

    /**
     * computeDeviceInfo fills this with the normalized state (1 or 2), not with Surface rotation.
     */
    public final int rotation;
    /**
     * pixel
     */
    public final int width;

    /**
     * pixel
     */
    public final int height;

    /**
     * responsive state
     */
    public final int responsiveState;
    /**
     * device type, e.g. phone, tablet or foldable
     */
    public final String deviceType;

    public HoverState hoverState;

    /**
     * PC DESKTOP Mode
     */
    public boolean computerMode;

    /**
     * @param state      responsive state
     * @param deviceType device type
     */
    public DeviceInfo2(Display display, int proportion, int rotate, int width, int height, int state,
                       String deviceType) {
        this.display = display;
        this.proportion = proportion;
        this.rotation = rotate;
        this.width = width;
        this.height = height;
        this.responsiveState = state;
        this.deviceType = deviceType;
    }

    /**
     * @param state        responsive state
     * @param deviceType   device type
     * @param computerMode whether desktop mode is running
     */
    public DeviceInfo2(Display display, int proportion, int rotate, int width, int height, int state,
                       String deviceType, boolean computerMode) {
        this(display, proportion, rotate, width, height, state, deviceType);
        this.computerMode = computerMode;
    }

    /**
     * Get responsive state
     *
     * @return responsive state
     */
    public int getResponsiveState() {
        return responsiveState;
    }

    /**
     * Get the type of device, which may be phone, tablet or foldable, etc.
     *
     * @return device type
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Get display
     *
     * @return display
     */
    public Display getDisplay() {
        return display;
    }

    /**
     * Gets the height of the app window
     *
     * @return pixel
     */
    public int getHeight() {
        return height;
    }

    /**
     * Obtains the hover status.
     *
     * @return hover status. For details, see {@link HoverState}.
     */
    public HoverState getHoverState() {
        return hoverState;
    }

    /**
     * Equality ignores display, responsiveState, hoverState and computerMode, and deviceType is
     * compared by reference.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceInfo2 that = (DeviceInfo2) obj;
        return proportion == that.proportion && rotation == that.rotation
                && width == that.width && height == that.height
                && deviceType == that.deviceType;
    }

    /**
     * Get responsive state derived from the hover state
     *
     * @return 2 while hovering, otherwise 1
     */
    public int resolveResponsiveState() {
        if (hoverState != null && hoverState.isHover()) {
            return 2;
        } else {
            return 1;
        }
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Gets the width of the app window
     *
     * @return pixel
     */
    public int getWidth() {
        return width;
    }

    /**
     * Hashes only fields that equals compares, so equal objects hash the same.
     */
    @Override
    public int hashCode() {
        return Objects.hash(proportion, rotation, width, height);
    }

    /**
     * Obtain whether PC desktop mode is running
     *
     * @return true: desktop mode
     */
    public boolean isComputerMode() {
        return computerMode;
    }

    /**
     * Set the hover state
     *
     * @param hoverState hover status. For details, see {@link HoverState}.
     */
    public void setHoverState(HoverState hoverState) {
        this.hoverState = hoverState;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" + "proportion=" + proportion + ", rotation=" + rotation + ", width="
                + width + ", height=" + height + ", responsiveState=" + responsiveState
                + ", deviceType=" + deviceType + ", hoverState=" + hoverState + ",isComputerMode=" + computerMode + '}';
    }
}
