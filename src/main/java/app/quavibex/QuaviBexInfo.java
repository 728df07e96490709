/*
 * Snapshot passed to listeners when the hang posture changes: whether the device is in that
 * posture, the fold that caused it and an optional display centre Y. HandModeUtil.getSplitCoords
 * reads the fold first and uses the centre Y only when no fold is present.
 */
package app.quavibex;

import androidx.window.layout.FoldingFeature;

/** 悬停模式信息 */
public class QuaviBexInfo {

    /**
     * Public and mutable, like the other fields; the listener receives the same flag as a separate
     * argument.
     */
    public boolean isQuaviBex;

    /**
     * 折叠特征信息
     */
    public FoldingFeature foldingFeature;

    /**
     * 屏幕中心点坐标，相对于屏幕顶部的坐标值
     */
    public int displayCenterYCoord;

    /**
     * 折叠屏模式及折叠线位置信息类
     *
     * @param quaviBex 是否为折叠屏模式
     * @param foldingF 折叠位置信息
     * @param displayCenterY 屏幕中心位置y坐标值，相对于屏幕顶部的坐标值
     */
    public QuaviBexInfo(boolean quaviBex, FoldingFeature foldingF, int displayCenterY) {
        this.isQuaviBex = quaviBex;
        this.foldingFeature = foldingF;
        this.displayCenterYCoord = displayCenterY;
    }

    /**
     * Callers treat only positive values as a real centre; the trackers shown pass -1.
     */
    public int getDisplayCenterYCoord() {
        return displayCenterYCoord;
    }

    public FoldingFeature getFoldingFeature() {
        return foldingFeature;
    }

    @Override
    public String toString() {
        return "QuaviBexInfo{" +
                "isQuaviBex=" + isQuaviBex +
                ", foldingFeature=" + foldingFeature +
                ", DisplayCenterYCoord=" + displayCenterYCoord +
                '}';
    }
}
