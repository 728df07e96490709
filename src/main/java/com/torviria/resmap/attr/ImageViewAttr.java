/*
 * Adds the src drawable id, 0 when none was recorded, and its own active mode, starting ON, beside
 * the inherited properties.
 */
package com.torviria.resmap.attr;

/**
 * The recorded ids of an ImageView: besides the common ones, its image source.
 */
public class ImageViewAttr extends BaseViewAttr {
    private int src;
    private int srcActiveMode = ViewAttrConstant.ACTIVE_MODE_ON;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getSrcActiveMode() {
        return srcActiveMode;
    }
}
