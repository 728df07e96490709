/*
 * Places a list popup next to its anchor inside a container and keeps it there while either view
 * is laid out again. computePosition does the arithmetic: from window positions it picks a
 * horizontal alignment in the container and a vertical edge of the anchor for placement codes 14
 * to 19, mirrors left and right for RTL, adds the extra offsets and clamps x to the screen. attach
 * puts one layout listener on the anchor and the container. While the popup handle is showing,
 * each bounds change calls updatePosition, which reads the current settings from the
 * ListPopupWindowCore, runs computePosition and moves the window. mLayoutListener, mVerticalOffset
 * and mFallbackView are set together by attach and cleared together by removeListeners.
 */
package app.listpopup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.drawable.PopupHandle;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.uidesign.transition.i0_2;
import com.torviria.widget.popup.R;

import java.util.Locale;

/**
 * 锚点跟随逻辑组件
 *
 * 职责：
 *   1. 根据锚点和容器位置计算弹窗最终(x, y)坐标
 *   2. 监听锚点和父容器layout变化，弹窗显示时跟随锚点重新定位，否则移除监听
 *   3. 管理排版监听器的生命周期（attach/release）
 */
public class AnchorAligner {

    /**
     * Anchor, parent view, handle, placement, offsets, popup width and screen width are read again
     * from this object on every update.
     */
    public final ListPopupWindowCore popup;

    public AnchorAligner(ListPopupWindowCore popup) {
        this.popup = popup;
    }

    /**
     * 计算弹窗对齐后的最终(x, y)坐标
     * x基于容器位置计算，y基于锚点位置计算
     *
     * @param anchorView     锚点视图
     * @param parent         容器视图
     * @param popupHeight    容器高度
     * @param popupWidth     容器宽度
     * @param popupMaxWidth  弹窗宽度
     * @param anchorPos      垂直偏移量（位置策略14~16时从锚点底部扣除）
     * @param placement      位置策略（14~19）
     * @param isRtl          是否为RTL布局
     * @param extraXOffset   x轴额外偏移
     * @param extraYOffset   y轴额外偏移
     * @param screenWidth    屏幕宽度（用于边界钳制）
     * @param screenMargin   屏幕边距
     * @return int[2] {x, y} 弹窗最终坐标
     */
    public static int[] computePosition(View anchorView, View parent, int popupHeight, int popupWidth, int popupMaxWidth,
                          int anchorPos, int placement, boolean isRtl,
                          int extraXOffset, int extraYOffset, int screenWidth, int screenMargin) {
        int[] location = new int[2];
        // Window coordinates give the anchor and the container one origin, and location[1] is the
        // anchor's top edge for every vertical placement.
        anchorView.getLocationInWindow(location);
        i0_2.c(location, anchorView);

        int anchorW = anchorView.getWidth();
        int anchorH = anchorView.getHeight();

        int[] location2 = new int[2];
        parent.getLocationInWindow(location2);
        i0_2.c(location2, parent);

        int parentX = location2[0];
        int parentY = location2[1];
        // This value is subtracted in step 1 and added back in step 4, so it cancels out and y
        // ends as a window coordinate measured from the anchor.
        int parentBottomY = parentY + popupHeight;

        // --- Step 1: 根据位置策略计算相对容器的偏移 ---
        int x;
        int y;
        switch (placement) {
            case 14: {
                // 左对齐容器，位于锚点下方
                y = location[1] + anchorH - anchorPos - parentBottomY;
                x = 0;
                break;
            }
            case 15: {
                // 右对齐容器，位于锚点下方
                x = parentX + popupWidth - popupMaxWidth - parentX;
                y = location[1] + anchorH - anchorPos - parentBottomY;
                break;
            }
            case 16: {
                // 水平居中于容器，位于锚点下方
                x = popupWidth / 2 + parentX - popupMaxWidth / 2 - parentX;
                y = location[1] + anchorH - anchorPos - parentBottomY;
                break;
            }
            case 17: {
                // 左对齐容器，与锚点上边缘对齐
                y = location[1] - parentBottomY;
                x = 0;
                break;
            }
            case 18: {
                // 右对齐容器，与锚点上边缘对齐
                x = parentX + popupWidth - popupMaxWidth - parentX;
                y = location[1] - parentBottomY;
                break;
            }
            case 19: {
                // 水平居中于容器，与锚点上边缘对齐
                x = popupWidth / 2 + parentX - popupMaxWidth / 2 - parentX;
                y = location[1] - parentBottomY;
                break;
            }
            default: {
                // An unknown placement keeps both values at 0, which puts the popup at the
                // container's left edge and its top at the container's bottom plus extraYOffset.
                x = 0;
                y = 0;
                break;
            }
        }

        // --- Step 2: RTL时左右对齐方式互换 ---
        int alignedX = 0;
        if (isRtl) {
            // Placements 14 and 17 move to the container's right edge. Placements 15 and 18 fall
            // through with alignedX left at 0, the left edge. Placements 16 and 19 keep their
            // centred x.
            if (placement == 14 || placement == 17) {
                alignedX = popupWidth + parentX - popupMaxWidth - parentX;
            } else if (placement != 15 && placement != 18) {
                alignedX = x;
            }
        } else {
            alignedX = x;
        }

        // --- Step 3: 叠加X轴额外偏移，RTL时方向取反 ---
        x = parentX + (alignedX + (isRtl ? -1 : 1) * extraXOffset);

        // --- Step 4: Y轴 = 容器底部 + 偏移 ---
        y = parentY + popupHeight + (y + extraYOffset);

        // --- Step 5: X轴边界钳制 ---
        if (screenWidth > 0 && popupMaxWidth > 0) {
            // The clamp applies only when both widths are positive: screenWidth 1080, width 400
            // and margin 24 allow 24 to 656, so 700 becomes 656. If the popup is too wide for that
            // range, Math.max wins and x becomes screenMargin.
            x = Math.max(screenMargin, Math.min(x, screenWidth - popupMaxWidth - screenMargin));
        }

        return new int[]{x, y};
    }

    // ==================== 排版监听器生命周期 ====================

    // 排版监听器实例，用于在锚点/父容器尺寸变化时更新弹窗位置
    public View.OnLayoutChangeListener mLayoutListener = null;
    /**
     * Passed to computePosition as anchorPos on every update; removeListeners resets it to 0.
     */
    public int mVerticalOffset = 0;
    /**
     * First choice of reference view for window.update in updatePosition; removeListeners clears
     * it.
     */
    public View mFallbackView = null;

    /** 释放资源，移除监听器 */
    public void release() {
        // Does nothing when no listener is attached.
        removeListeners();
    }

    /**
     * 添加排版监听（锚点/父容器尺寸变化时更新位置）
     * 每次调用前先释放旧监听，避免累积。
     * @param verticalOffset 垂直偏移量 px
     * @param fallbackView 更新位置时优先使用的参照 View，为空时自动选取
     */
    public void attach(final View parent, int verticalOffset, View fallbackView) {
        // 防止重复添加：先释放旧监听
        removeListeners();
        // Both fields must be set after removeListeners, which zeroes them.
        mVerticalOffset = verticalOffset;
        mFallbackView = fallbackView;
        addListeners(parent);
    }

    /**
     * 内部方法：添加监听
     */
    public final void addListeners(final View parent) {
        mLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layout passes that leave the view's bounds unchanged are ignored, so only real
                // moves or resizes reposition the popup.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    PopupHandle handle = popup.getPopupHandle();
                    if (handle != null && handle.isShowing()) {
                        updatePosition(parent);
                    } else {
                        // Once the popup is no longer showing, the listener detaches itself from
                        // both views on the next bounds change.
                        removeListeners();
                    }
                }
            }
        };
        // The same listener instance goes on the anchor when there is one, and always on parent,
        // which must not be null.
        View anchorView = popup.getAnchorView();
        if (anchorView != null) {
            anchorView.addOnLayoutChangeListener(mLayoutListener);
        }
        parent.addOnLayoutChangeListener(mLayoutListener);
    }

    /**
     * 内部方法：移除监听
     */
    public final void removeListeners() {
        if (mLayoutListener != null) {
            View anchorView = popup.getAnchorView();
            if (anchorView != null) {
                // Removal uses the views the popup reports now. They must still be the views the
                // listener was added to, or the listener stays on them.
                anchorView.removeOnLayoutChangeListener(mLayoutListener);
            }
            View parentView = popup.getParentView();
            if (parentView != null) {
                parentView.removeOnLayoutChangeListener(mLayoutListener);
            }
            mLayoutListener = null;
            mVerticalOffset = 0;
            mFallbackView = null;
        }
    }

    /**
     * 跟随锚点移动/刷新实现
     * 重新计算坐标并更新弹窗位置。
     */
    public final void updatePosition(View parent) {
        View anchorView = popup.getAnchorView();
        PopupHandle handle = popup.getPopupHandle();
        if (anchorView == null || handle == null || !handle.isShowing()) return;
        //==== 有效性校验：位置策略不支持时跳过 ====
        if (!ListPopupWindowCore.isPlacementSupported(popup.getPlacement())) return;
        //==== 有效性校验：宽度未初始化或未 attach 时跳过 ====
        final int currentHeight = popup.getPopupWidth();
        if(currentHeight <= 0) return;
        final int offset = mVerticalOffset;
        // A null layout listener marks the aligner as not attached, since removeListeners
        // clears it; any vertical offset value, including zero, is valid.
        if (mLayoutListener == null) return;

        // 取出 computePosition 所需的全部字段
        final int placement = popup.getPlacement();
        // Direction comes from the default locale, not from the anchor's layout direction.
        final boolean isRtl = TextUtils.getLayoutDirectionFromLocale(
                Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        int screenWidth = popup.getScreenWidth();

        // Context 用于 resources
        Context ctx = anchorView.getContext();
        // Read on each update; it only feeds the horizontal clamp.
        int screenMargin = ResourceUtils.getDimenPixelSize(ctx,
                R.dimen.torviria_vmenupopupwindow_screen_margin_hor_aios_rom17_0);

        // 重新计算最终(x,y)
        final int[] position = computePosition(anchorView, parent,
                parent.getHeight(), parent.getWidth(), currentHeight, offset, placement,
                isRtl, popup.getOffsetX(), popup.getOffsetY(),
                screenWidth, screenMargin);
        int newX = position[0];
        int newY = position[1];

        // 优先使用 attach 时传入的参照 View
        View anchor = mFallbackView;
        if (anchor == null) {
            // 1. 其次用有效 Activity 的 decorView
            Activity self = null;
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                // A finishing or destroyed Activity is skipped, so its decor view is not used.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    self = activity;
                }
            }
            if (self != null) {
                anchor = self.getWindow().getDecorView();
            }
            // 2. 再用弹窗提供的回退 View
            if (anchor == null) {
                anchor = popup.getFallbackView();
            }
            // 3. 最终兜底：用容器的 rootView
            if (anchor == null) {
                anchor = parent.getRootView();
            }
        }
        // PopupWindow.update with an anchor treats the offsets as measured from the anchor's
        // bottom-left corner, as showAsDropDown does. Taking the reference view's height off y
        // turns the value into a position from that view's top.
        newY -= anchor.getHeight();

        // 覆盖旧坐标，以便下次重算有正确的基准
        handle.setX(newX);
        handle.setY(newY);

        // 获取当前弹窗宽高(小于0时按 MATCH_PARENT 处理)
        PopupWindow window = handle.getWindow();
        int popupW = handle.getWidth();
        int popupH = handle.getHeight();
        // Any negative size, WRAP_CONTENT (-2) included, is passed as MATCH_PARENT (-1).
        int w = popupW < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : popupW;
        int h = popupH < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : popupH;

        // 按新坐标更新弹窗位置
        window.update(anchor, newX, newY, w, h);
    }
}
