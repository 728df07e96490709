/*
 * Holds one set of layout, padding, text and animation values for a view, together with a
 * ResponsiveConfig that decides which devices this set applies to. Callers choose a set by calling
 * matches with the current DeviceInfo2; matches and hasResponsiveState both pass the question on
 * to responsiveState. Most setters return this, so several values can be set in one chained
 * expression. toString prints only the fields that pass a per-field "is set" test, which keeps log
 * output short.
 */
package responsive.attr;

import rxui.core.ResponsiveConfig;
import responsive.DeviceInfo2;
import rxui.util.RxuiLog;

/**
 * Store assign device's attributes responding to the window size
 *
 */
public class ResponseAttrs {
    /**
     * Used as the log tag in setResponsiveState.
     */
    public final String TAG = "ResponseAttrs";
    public int layoutWidth;
    public int layoutHeight;
    public float layoutWeight;
    public int numColumns;
    public int layoutMargin;
    public int layoutMarginTop;
    public int layoutMarginBottom;
    public int layoutMarginStart;
    public int layoutMarginEnd;
    public int padding;
    public int paddingTop;
    public int paddingBottom;
    public int paddingStart;
    public int paddingEnd;
    public int minWidth;
    public int minHeight;
    public int background;
    public int orientation;
    public int appearAnim;
    public int disappearAnim;
    /**
     * Starts at -1 rather than 0, so an index that was never set can be told apart from an
     * explicit 0.
     */
    public int index = -1;
    public int layoutAlign;
    /**
     * Like index, this starts at -1 until setPriority is called.
     */
    public int priority = -1;
    public int mode = 0;
    public int textColor;
    public int textSize;
    public int style;
    public int gravity;
    public boolean responsiveEnabled;

    public float scale;
    public float aspectRatio;
    /**
     * Starts as ResponsiveConfig(0, 0, 0, 0), so matches and hasResponsiveState can be called
     * before setResponsiveState without hitting a null field.
     */
    public ResponsiveConfig responsiveState = new ResponsiveConfig(0, 0, 0, 0);

    public boolean autoSize;

    public ResponseAttrs() {
    }

    public int getStyle() {
        return style;
    }

    /**
     * Returns this so calls can be chained, for example new
     * ResponseAttrs().setStyle(s).setGravity(g); most setters below follow this pattern.
     */
    public ResponseAttrs setStyle(int style) {
        this.style = style;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public ResponseAttrs setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public ResponseAttrs setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Returns void, unlike most setters, so it cannot appear in a chained call; setTextSize and
     * setLayoutWeight behave the same way.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * The result comes entirely from responsiveState; RxuiAttrs.resolve and RxuiStyle.findAttrs
     * call this to pick the set that fits the current device.
     */
    public boolean matches(DeviceInfo2 deviceInfo) {
        boolean rst = responsiveState.matches(deviceInfo);
        return rst;
    }

    /**
     * True when responsiveState has any constraint; RxuiAttrs and RxuiStyle use this to decide
     * whether responsive handling is needed at all.
     */
    public boolean hasResponsiveState() {
        return responsiveState.hasAnyConstraint();
    }

    public ResponsiveConfig getResponsiveState() {
        return responsiveState;
    }

    /**
     * The field is assigned before hasResponsiveState is checked, so the check and the log message
     * describe the new config, not the old one.
     */
    public void setResponsiveState(ResponsiveConfig responsiveState) {
        this.responsiveState = responsiveState;
        // The log string is built only when the new config has a constraint and debug logging is
        // on, so unconstrained configs add no logging cost.
        if (hasResponsiveState() && RxuiLog.isDebugEnabled()) {
            RxuiLog.debug(TAG, "setResponsiveState : " + responsiveState.toString());
        }
    }

    public ResponseAttrs setResponsiveEnabled(boolean responsive) {
        this.responsiveEnabled = responsive;
        return this;
    }

    public ResponseAttrs setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public ResponseAttrs setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public ResponseAttrs setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
        return this;
    }

    public ResponseAttrs setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
        return this;
    }

    public void setLayoutWeight(float layoutWeight) {
        this.layoutWeight = layoutWeight;
    }

    public ResponseAttrs setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        return this;
    }

    public ResponseAttrs setLayoutMargin(int layoutMargin) {
        this.layoutMargin = layoutMargin;
        return this;
    }

    public ResponseAttrs setLayoutMarginTop(int layoutMarginTop) {
        this.layoutMarginTop = layoutMarginTop;
        return this;
    }

    public ResponseAttrs setLayoutMarginBottom(int layoutMarginBottom) {
        this.layoutMarginBottom = layoutMarginBottom;
        return this;
    }

    public ResponseAttrs setLayoutMarginStart(int layoutMarginStart) {
        this.layoutMarginStart = layoutMarginStart;
        return this;
    }

    public ResponseAttrs setLayoutMarginEnd(int layoutMarginEnd) {
        this.layoutMarginEnd = layoutMarginEnd;
        return this;
    }

    public ResponseAttrs setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public ResponseAttrs setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public ResponseAttrs setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public ResponseAttrs setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
        return this;
    }

    public ResponseAttrs setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
        return this;
    }

    public ResponseAttrs setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public ResponseAttrs setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public ResponseAttrs setBackground(int background) {
        this.background = background;
        return this;
    }

    public ResponseAttrs setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public ResponseAttrs setAppearAnim(int appearAnim) {
        this.appearAnim = appearAnim;
        return this;
    }

    public ResponseAttrs setDisappearAnim(int disappearAnim) {
        this.disappearAnim = disappearAnim;
        return this;
    }

    public ResponseAttrs setIndex(int index) {
        this.index = index;
        return this;
    }

    public ResponseAttrs setLayoutAlign(int layoutAlign) {
        this.layoutAlign = layoutAlign;
        return this;
    }

    public ResponseAttrs setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ResponseAttrs setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public boolean isResponsiveEnabled() {
        return this.responsiveEnabled;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public float getLayoutWeight() {
        return layoutWeight;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getLayoutMargin() {
        return layoutMargin;
    }

    public int getLayoutMarginTop() {
        return layoutMarginTop;
    }

    public int getLayoutMarginBottom() {
        return layoutMarginBottom;
    }

    public int getLayoutMarginStart() {
        return layoutMarginStart;
    }

    public int getLayoutMarginEnd() {
        return layoutMarginEnd;
    }

    public int getPadding() {
        return padding;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    public int getPaddingEnd() {
        return paddingEnd;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getBackground() {
        return background;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getAppearAnim() {
        return appearAnim;
    }

    public int getDisappearAnim() {
        return disappearAnim;
    }

    public int getIndex() {
        return index;
    }

    public int getLayoutAlign() {
        return layoutAlign;
    }

    public int getPriority() {
        return priority;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        // Each field below is appended only when its value counts as set for that field; most
        // numeric fields must be greater than 0.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        // Guarded against null because setResponsiveState can replace the default config with any
        // value passed to it.
        if (responsiveState != null && responsiveState.hasAnyConstraint()) {
            buffer.append("responsiveState=" + responsiveState.toString());
        }
        if (numColumns > 0) {
            buffer.append("numColumns=" + numColumns);
        }
        // Width and height are compared with -3 rather than tested for being positive, so a
        // default-constructed object still prints layoutWidth=0 and layoutHeight=0.
        if (layoutWidth != -3) {
            buffer.append(", layoutWidth=" + layoutWidth);
        }
        if (layoutHeight != -3) {
            buffer.append(", layoutHeight=" + layoutHeight);
        }
        if (layoutWeight > 0) {
            buffer.append(", layoutWeight=" + layoutWeight);
        }
        if (minWidth > 0) {
            buffer.append(", minWidth=" + minWidth);
        }
        if (minHeight > 0) {
            buffer.append(", minHeight=" + minHeight);
        }
        if (layoutMargin > 0) {
            buffer.append(", layoutMargin=" + layoutMargin);
        }
        if (layoutMarginTop > 0) {
            buffer.append(", layoutMarginTop=" + layoutMarginTop);
        }
        if (layoutMarginBottom > 0) {
            buffer.append(", layoutMarginBottom=" + layoutMarginBottom);
        }
        if (layoutMarginStart > 0) {
            buffer.append(", layoutMarginStart=" + layoutMarginStart);
        }
        if (layoutMarginEnd > 0) {
            buffer.append(", layoutMarginEnd=" + layoutMarginEnd);
        }
        if (padding > 0) {
            buffer.append(", padding=" + padding);
        }
        if (paddingTop > 0) {
            buffer.append(", paddingTop=" + paddingTop);
        }
        if (paddingBottom > 0) {
            buffer.append(", paddingBottom=" + paddingBottom);
        }
        if (paddingStart > 0) {
            buffer.append(", paddingStart=" + paddingStart);
        }
        if (paddingEnd > 0) {
            buffer.append(", paddingEnd=" + paddingEnd);
        }
        if (this.background > 0) {
            buffer.append(", background=" + background);
        }
        // Uses >= 0, so the default orientation of 0 is always printed; a negative value is left
        // out.
        if (this.orientation >= 0) {
            buffer.append(", orientation=" + orientation);
        }
        if (this.appearAnim > 0) {
            buffer.append(", appearAnim=" + appearAnim);
        }
        if (this.disappearAnim > 0) {
            buffer.append(", disappearAnim=" + disappearAnim);
        }
        // A color int with its top bit set, such as 0xFF000000, is negative in Java, so it fails
        // this test and is not printed.
        if (this.textColor > 0) {
            buffer.append(", textColor=" + textColor);
        }
        if (this.textSize > 0) {
            buffer.append(", textSize=" + textSize);
        }
        buffer.append("}");
        String rst = buffer.toString();
        // Clearing the buffer does not affect rst, because toString has already copied the
        // characters into a new String.
        buffer.setLength(0);
        return rst;
    }
}
