/*
 * Holds optional tab appearance values, each read only after its has-method confirms it was set.
 * Setters store a value as given, getters return it, and has-methods compare it against the unset
 * marker. A color whose int value is 0x80000000 (half-transparent black) equals Integer.MIN_VALUE,
 * so once stored it reads as unset. iconSize, textSizeSelected and textSizeNormal have no setter,
 * and segmentWidth has no accessor at all, so they can only be changed through their public
 * fields.
 */
package app.tabstyle;

// Integer.MIN_VALUE (or its float value) marks a value that has not been set.
public class TabStyle {
    public int iconSize = Integer.MIN_VALUE;
    public int segmentWidth = Integer.MIN_VALUE;
    public int selectColor = Integer.MIN_VALUE;
    public int normalColor = Integer.MIN_VALUE;
    public int textSizeSelected = Integer.MIN_VALUE;
    public int textSizeNormal = Integer.MIN_VALUE;
    public int paddingStart = Integer.MIN_VALUE;
    public int paddingEnd = Integer.MIN_VALUE;
    public int height = Integer.MIN_VALUE;
    public int segmentWhiteColor = Integer.MIN_VALUE;
    public int segmentIndicatorColor = Integer.MIN_VALUE;
    public int buttonNormalColor = Integer.MIN_VALUE;
    public int buttonSelectColor = Integer.MIN_VALUE;
    /**
     * (float) Integer.MIN_VALUE is exactly -2147483648.0f because it is a power of two, so the
     * exact != test in hasSegmentTextSize is reliable.
     */
    public float segmentTextSize = (float) Integer.MIN_VALUE;
    public int segmentMinWidth = Integer.MIN_VALUE;

    public void setPaddingEnd(int i) {
        this.paddingEnd = i;
    }

    public int getPaddingEnd() {
        return this.paddingEnd;
    }

    /**
     * A caller that reads the getter without checking this first receives Integer.MIN_VALUE as if
     * it were a real padding.
     */
    public boolean hasPaddingEnd() {
        return this.paddingEnd != Integer.MIN_VALUE;
    }

    public void setPaddingStart(int i) {
        this.paddingStart = i;
    }

    public int getPaddingStart() {
        return this.paddingStart;
    }

    public boolean hasPaddingStart() {
        return this.paddingStart != Integer.MIN_VALUE;
    }

    public int getTextSizeSelected() {
        return this.textSizeSelected;
    }

    public boolean hasTextSizeSelected() {
        return this.textSizeSelected != Integer.MIN_VALUE;
    }

    public int getIconSize() {
        return this.iconSize;
    }

    public boolean hasIconSize() {
        return this.iconSize != Integer.MIN_VALUE;
    }

    public int getTextSizeNormal() {
        return this.textSizeNormal;
    }

    public boolean hasTextSizeNormal() {
        return this.textSizeNormal != Integer.MIN_VALUE;
    }

    public void setHeight(int i) {
        this.height = i;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean hasHeight() {
        return this.height != Integer.MIN_VALUE;
    }

    public void setNormalColor(int i) {
        this.normalColor = i;
    }

    public int getNormalColor() {
        return this.normalColor;
    }

    public boolean hasNormalColor() {
        return this.normalColor != Integer.MIN_VALUE;
    }

    public void setSegmentMinWidth(int i) {
        this.segmentMinWidth = i;
    }

    public int getSegmentMinWidth() {
        return this.segmentMinWidth;
    }

    public boolean hasSegmentMinWidth() {
        return this.segmentMinWidth != Integer.MIN_VALUE;
    }

    public void setButtonNormalColor(int i) {
        this.buttonNormalColor = i;
    }

    public int getButtonNormalColor() {
        return this.buttonNormalColor;
    }

    public boolean hasButtonNormalColor() {
        return this.buttonNormalColor != Integer.MIN_VALUE;
    }

    public void setButtonSelectColor(int i) {
        this.buttonSelectColor = i;
    }

    /**
     * There is no has-method for this field, so callers must compare the value with
     * Integer.MIN_VALUE themselves.
     */
    public int getButtonSelectColor() {
        return this.buttonSelectColor;
    }

    /**
     * Values from int pixel sizes are widened to float here, as createDefault does.
     */
    public void setSegmentTextSize(float segmentTextSize) {
        this.segmentTextSize = segmentTextSize;
    }

    public float getSegmentTextSize() {
        return this.segmentTextSize;
    }

    public boolean hasSegmentTextSize() {
        return this.segmentTextSize != (float) Integer.MIN_VALUE;
    }

    public void setSelectColor(int i) {
        this.selectColor = i;
    }

    public int getSelectColor() {
        return this.selectColor;
    }

    public boolean hasSelectColor() {
        return this.selectColor != Integer.MIN_VALUE;
    }

    public void setSegmentWhiteColor(int i) {
        this.segmentWhiteColor = i;
    }

    public int getSegmentWhiteColor() {
        return this.segmentWhiteColor;
    }

    public boolean hasSegmentWhiteColor() {
        return this.segmentWhiteColor != Integer.MIN_VALUE;
    }

    public boolean hasSegmentIndicatorColor() {
        return this.segmentIndicatorColor != Integer.MIN_VALUE;
    }

    public void setSegmentIndicatorColor(int i) {
        this.segmentIndicatorColor = i;
    }

    public int getSegmentIndicatorColor() {
        return this.segmentIndicatorColor;
    }
}
