/*
 * Works out where a view is split into an upper and a lower part on a folding screen.
 * getSplitCoords picks the split line from a QuaviBexInfo: the fold's bounds mapped into the view
 * when a FoldingFeature is present, else a recorded display centre Y, else half the real display
 * height. getSplitCoordsAt turns such a Y into {upper height, lower height} for the view, and
 * getFeatureBoundsInView does the fold-to-view mapping. For a non-null view with no usable split,
 * the whole view height goes to the upper part.
 */
package app.quavibex;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.window.layout.FoldingFeature;

import app.util3.LogUtil2;

/** 双屏折叠帮助类 */
public abstract class HandModeUtil {

    /**
     * Returns half the display height in pixels, or -1 when there is no context or WindowManager;
     * for example, a height of 2400 gives 1200.
     */
    public static int getDisplayCenterY(Context activityContext, boolean is3DAssist) {
        int displayCenterYCoord = -1;
        if (activityContext == null) {
            return displayCenterYCoord;
        }
        WindowManager windowManager = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return displayCenterYCoord;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics counts the full display, including system bars, while getMetrics gives
        // only the area available to the app, so the two centres can differ.
        if (is3DAssist) {
            // 获取的是实际屏幕尺寸
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        LogUtil2.logInfo("HandModeUtil", "getDisplayCenterCoord displayMetrics.heightPixels = " + displayMetrics.heightPixels);
        displayCenterYCoord = displayMetrics.heightPixels / 2;
        return displayCenterYCoord;
    }

    /**
     * 计算 FoldingFeature 相对于 View 坐标系的位置
     * @param feature 需要被转换到 view 坐标系中的 DisplayFeature
     * @param view 目标 view
     * @param excludePadding 计算 feature 的位置时，是否排除 view 本身的 padding
     * @return feature 与 view 重叠部分相对于 view 左上角的 Rect，无重叠时返回 null
     * 注意：在此过程中，feature 的宽和高会发生改变
     */
    public static Rect getFeatureBoundsInView(
            FoldingFeature feature,
            View view,
            boolean excludePadding
    ) {
        if (feature == null || view == null) {
            return null;
        }
        // 1. 获取 view 在窗口中的位置
        int[] location = new int[2];
        // The view's origin in window coordinates, which is the same space that
        // feature.getBounds() is compared against.
        view.getLocationInWindow(location);
        int itemWindowLeft = location[0];
        int itemWindowTop = location[1];
        Rect viewRect = new Rect(
                itemWindowLeft,
                itemWindowTop,
                view.getWidth() + itemWindowLeft,
                view.getHeight() + itemWindowTop
        );
        // 2. 当计算 feature 在 view 中占用的宽度和高度时，应该排除 view 本身的 padding
        if (excludePadding) {
            // Shrinking the rect by the padding limits the overlap to the content area, but the
            // final offset still uses the unpadded origin, so the result stays relative to the
            // view's outer top-left.
            viewRect.left += view.getPaddingLeft();
            viewRect.top += view.getPaddingTop();
            viewRect.right -= view.getPaddingRight();
            viewRect.bottom -= view.getPaddingBottom();
        }
        // 3. 获取 feature 和 view 重叠的部分
        Rect featureRectInWindow = new Rect(feature.getBounds());
        // intersect() overwrites the copy with the overlap only when the two rects meet; the copy
        // keeps feature.getBounds() untouched.
        boolean intersects = featureRectInWindow.intersect(viewRect);
        // 没有重叠或重叠区域为空时返回 null
        if ((featureRectInWindow.width() == 0 && featureRectInWindow.height() == 0) || !intersects) {
            return null;
        }
        // 4. 转换为相对于 view 的坐标
        featureRectInWindow.offset(-location[0], -location[1]);
        return featureRectInWindow;
    }

    /**
     * A null view yields {0,0}; otherwise the view is split at the real display centre.
     */
    public static int[] getDefaultSplitCoords(View view) {
        int[] splitCoords = new int[2];
        if (view == null) {
            return splitCoords;
        }
        int splitHeightCoord = getDisplayCenterY(view.getContext(), true);
        splitCoords = getSplitCoordsAt(view, splitHeightCoord);
        return splitCoords;
    }

    /**
     * splitHeightCoord is a window Y; the result is {height above it, height below it} within the
     * view.
     */
    public static int[] getSplitCoordsAt(View view, int splitHeightCoord) {
        int[] splitCoords = new int[2];
        if (view == null) {
            return splitCoords;
        }
        if (splitHeightCoord > 0) {
            int[] coords = new int[2];
            view.getLocationInWindow(coords);
            // Converts to the view's own Y. Example: split 1200, view top 200, height 1600 gives
            // {1000, 600}.
            splitCoords[0] = splitHeightCoord - coords[1];
            // A split at or above the view's top, or below its bottom, gives {height, 0}, so the
            // whole view is the upper part.
            if (splitCoords[0] <= 0 || splitCoords[0] > view.getHeight()) {
                splitCoords[0] = view.getHeight();
            }
            splitCoords[1] = view.getHeight() - splitCoords[0];
        } else {
            // 无有效分割位置时整个 view 作为上半部分
            splitCoords[0] = splitCoords[0] = view.getHeight();
        }
        return splitCoords;
    }

    /**
     * Falls back in order: no info, then the recorded centre Y when it is positive, then the
     * default display centre; a present fold always wins over the recorded centre.
     */
    public static int[] getSplitCoords(QuaviBexInfo quaviBexInfo, View view) {
        // 无折叠屏信息，默认屏幕中心是折叠屏的中心
        if (quaviBexInfo == null) {
            return getDefaultSplitCoords(view);
        }
        // 获取不到折叠特征，使用记录的屏幕中心Y坐标
        FoldingFeature foldingFeature = quaviBexInfo.getFoldingFeature();
        if (foldingFeature == null) {
            // Trackers build QuaviBexInfo with -1 here, so their infos go to the default centre
            // unless a fold is present.
            if (quaviBexInfo.getDisplayCenterYCoord() > 0) {
                return getSplitCoordsAt(view, quaviBexInfo.getDisplayCenterYCoord());
            }
            return getDefaultSplitCoords(view);
        }

        int[] splitCoords = new int[2];
        // 折叠线位置
        Rect featureBound = HandModeUtil.getFeatureBoundsInView(foldingFeature, view, false);
        // A fold touching the view's very top (top == 0) is treated like no overlap. A non-null
        // featureBound implies a non-null view, so the else branch can read its height.
        if (featureBound == null || featureBound.top == 0) {
            // 无有效折叠线位置时整个 view 作为上半部分
            if (view != null) {
                splitCoords[0] = view.getHeight();
            }
        } else {
            // The fold's top edge relative to the view becomes the upper height; the fold's own
            // thickness is counted in the lower part.
            splitCoords[0] = featureBound.top;
            splitCoords[1] = view.getHeight() - splitCoords[0];
        }
        return splitCoords;
    }
}
