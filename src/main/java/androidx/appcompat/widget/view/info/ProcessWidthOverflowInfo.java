/*
 * Holds the width and height budget of one toolbar layout pass in public fields and answers
 * whether the used width fits; reset() zeroes all five fields so one instance can be reused across
 * passes.
 */
package androidx.appcompat.widget.view.info;

import com.torviria.widget.toolbar.VToolbar;

public class ProcessWidthOverflowInfo {
    public int avaliableHeight;
    public int availableWidth;
    public int baseHeightUsed;
    public int baseWidthUsed;
    public int maxChildHeight;

    public void reset() {
        this.availableWidth = 0;
        this.baseWidthUsed = 0;
        this.avaliableHeight = 0;
        this.baseHeightUsed = 0;
        this.maxChildHeight = 0;
    }

    @Override // java.lang.Object
    public String toString() {
        return "ProcessWidthOverflowInfo{availableWidth=" + this.availableWidth + ", baseWidthUsed=" + this.baseWidthUsed + ", avaliableHeight=" + this.avaliableHeight + ", baseHeightUsed=" + this.baseHeightUsed + ", maxChildHeight=" + this.maxChildHeight + '}';
    }

    /**
     * True when used width exceeds available width, e.g. 320 used against 300 available.
     */
    public boolean checkWidthFlowHide() {
        return this.baseWidthUsed > this.availableWidth;
    }

    public boolean checkWidthFlowHide(VToolbar vToolbar) {
        // Adds the toolbar's title and subtitle width space first: 200 used plus 120 space exceeds
        // 300 available, so this returns true.
        return this.baseWidthUsed + vToolbar.getVToolbarInternal().getTitleSubtitleWidthSpace() > this.availableWidth;
    }

    /**
     * The complement of the one-argument check: true when the width fits, including the equal
     * case.
     */
    public boolean doProcessWidthOverFlow() {
        return this.availableWidth >= this.baseWidthUsed;
    }

    public boolean doProcessWidthRestore() {
        return this.availableWidth >= this.baseWidthUsed;
    }
}
