/*
 * Extends the common holder with text color and text size ids, each with its own active mode
 * starting at ACTIVE_MODE_ON; 0 means no id was recorded.
 */
package com.torviria.resmap.attr;

/**
 * The recorded ids of a TextView: besides the common ones, its text color and text size.
 */
public class TextViewAttr extends BaseViewAttr {
    private int textColor;
    private int globalTextColor;
    /**
     * A dimension resource id, not a pixel size.
     */
    private int textSize;
    private int textColorActiveMode = ViewAttrConstant.ACTIVE_MODE_ON;
    private int textSizeActiveMode = ViewAttrConstant.ACTIVE_MODE_ON;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getGlobalTextColor() {
        return globalTextColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColorActiveMode() {
        return textColorActiveMode;
    }

    public int getTextSizeActiveMode() {
        return textSizeActiveMode;
    }
}
