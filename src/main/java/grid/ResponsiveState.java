/*
 * Holds one mutable snapshot of device and window state whose public fields come in alias groups
 * that mirror one value under several names. setDeviceType, setWindowStatus and setLayoutType are
 * the only paths that keep each group in step. copyFrom reuses those setters, then overwrites
 * orientation after setConfiguration so the copied value wins over the one derived from the
 * configuration. Getters mostly read the primary field of each group, and hasFlag tests window
 * status bits.
 */
package grid;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Window;

import grid3.BreakPoint;

/**
 * A snapshot of the window a page is shown in: the kind of device, how the window is shown
 * (full screen, split, freeform), its size and the grid layout class that size falls in.
 * Made by {@link DeviceUtils}; the widgets read it to pick their responsive layout.
 * <p>
 * Device types: 1 phone, 2 pad, 8 foldable, 16 flip. Window status: 1 full screen, 2 split
 * screen, 256 freeform. Layout and width levels are the grid classes 1, 2, 4, 8 of
 * {@link GridLayoutInfo}; height levels are 2, 4, 8.
 * <p>
 * Several fields carry the same value under the names the widgets read: windowMode, mode,
 * screenType, foldableState and b hold the device type; screenMode, displayStatus and flags hold
 * the window status; windowType holds the layout type.
 */
public class ResponsiveState {
    public Context context;
    public Configuration configuration;
    /**
     * Mirrors configuration; setConfiguration writes both, so code reading either sees the same
     * object.
     */
    public Configuration config;
    public Display display;
    public Window window;

    /**
     * In the device-type group, getFoldMode, getFoldState and getStateType read deviceType and
     * getWindowMode reads windowMode, so a direct write to one field shows only through its own
     * readers; setDeviceType keeps all six equal.
     */
    public int deviceType = 1;
    public int windowMode = 1;
    public int mode = 1;
    public int screenType = 1;
    public int foldableState = 1;
    public int b = 1;

    public int windowStatus = 1;
    public int screenMode = 1;
    public int displayStatus = 1;
    public int flags = 1;
    /**
     * Also part of the window-status group, written by setWindowStatus along with the four fields
     * above.
     */
    public int displayState = 1;

    /**
     * setLayoutType keeps this group of three equal; heightLevel below is separate and changes
     * only by direct write or copyFrom.
     */
    public int layoutType = 2;
    public int windowType = 2;
    public int widthLevel = 2;
    public int heightLevel = 2;

    public int windowWidth;
    public int windowHeight;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public int navMode;
    public int navGesture;

    public GridLayoutInfo layoutInfo;
    public BreakPoint breakPoint;
    public BreakPoint deviceBreakPoint;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        this.windowMode = deviceType;
        this.mode = deviceType;
        this.screenType = deviceType;
        this.foldableState = deviceType;
        this.b = deviceType;
    }

    public void setWindowStatus(int windowStatus) {
        this.windowStatus = windowStatus;
        this.screenMode = windowStatus;
        this.displayStatus = windowStatus;
        this.flags = windowStatus;
        this.displayState = windowStatus;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        this.windowType = layoutType;
        this.widthLevel = layoutType;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        this.config = configuration;
        // A null configuration still clears both fields but leaves orientation as it was.
        if (configuration != null) {
            this.orientation = configuration.orientation;
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public int getFoldMode() {
        return deviceType;
    }

    public int getFoldState() {
        return deviceType;
    }

    public int getStateType() {
        return deviceType;
    }

    public int getWindowStatus() {
        return windowStatus;
    }

    public int getWindowState() {
        return windowStatus;
    }

    public int getStatus() {
        return windowStatus;
    }

    public int getFlags() {
        return windowStatus;
    }

    public int getSceneFlags() {
        return windowStatus;
    }

    /**
     * Bit test on windowStatus: with split screen (2), hasFlag(2) is true and hasFlag(1) false,
     * and a mask of 3 matches full or split.
     */
    public boolean hasFlag(int flag) {
        return (windowStatus & flag) != 0;
    }

    public boolean containsStatus(int status) {
        return (windowStatus & status) != 0;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getWidthLevel() {
        return widthLevel;
    }

    public int getModeValue() {
        return widthLevel;
    }

    public int getHeightLevel() {
        return heightLevel;
    }

    public int getSceneLevel() {
        return heightLevel;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getNavMode() {
        return navMode;
    }

    public int getNavGesture() {
        return navGesture;
    }

    public GridLayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    public GridLayoutInfo getGridLayoutInfo() {
        return layoutInfo;
    }

    public BreakPoint getBreakPoint() {
        return breakPoint;
    }

    public BreakPoint getDeviceBreakPoint() {
        return deviceBreakPoint;
    }

    /**
     * Copies every field of the other state; a null state leaves this one unchanged.
     */
    public void copyFrom(ResponsiveState other) {
        if (other == null) {
            return;
        }
        // Context, display, window and the layout and break-point objects below are shared with
        // other, not duplicated.
        context = other.context;
        // Must come before the orientation copy: setConfiguration takes orientation from the
        // configuration, and the later line restores other's own value, which may have come from
        // setOrientation.
        setConfiguration(other.configuration);
        display = other.display;
        window = other.window;
        // The setters refill each alias group from other's primary field, so aliases that are out
        // of step in other are not carried over.
        setDeviceType(other.deviceType);
        setWindowStatus(other.windowStatus);
        setLayoutType(other.layoutType);
        heightLevel = other.heightLevel;
        windowWidth = other.windowWidth;
        windowHeight = other.windowHeight;
        orientation = other.orientation;
        navMode = other.navMode;
        navGesture = other.navGesture;
        layoutInfo = other.layoutInfo;
        breakPoint = other.breakPoint;
        deviceBreakPoint = other.deviceBreakPoint;
    }

    @Override
    public String toString() {
        // Navigation and break-point fields are left out of the text.
        return "ResponsiveState{deviceType=" + deviceType + ", windowStatus=" + windowStatus
                + ", layoutType=" + layoutType + ", heightLevel=" + heightLevel
                + ", windowWidth=" + windowWidth + ", windowHeight=" + windowHeight
                + ", orientation=" + orientation + '}';
    }
}
