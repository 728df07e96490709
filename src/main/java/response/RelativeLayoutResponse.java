/*
 * Resizes two child views of a container when hover response is entered or left with auto-size on;
 * the views are found by ids carried in the response attrs. On enter it records each view's
 * current height once, then either starts the layout state's animators or sets explicit heights.
 * On leave it reverses those animators or writes the recorded heights back. The recorded heights
 * live in rxuiAttrs, with -1 meaning none yet, so they outlast any one filter instance and must be
 * captured on an enter before a leave can restore them. It always returns false, so the tree walk
 * continues into the children.
 */
package response;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import hover.listener.HoverTouchFilter;
import responsive.attr.RxuiAttrs;
import responsive.attr.RxuiAttrsUtil;
import rxui.util.RxuiLog;

/**
 * 悬停响应时调整内容区与控制区的高度<br>
 */
public class RelativeLayoutResponse implements HoverTouchFilter {

    public final String logTag = "RelativeLayoutResponse";

    @Override
    public boolean filterTouch(View parent, boolean isResponsive, RxuiAttrs rxuiAttrs) {
        // Nothing is done unless auto-size is set, since both branches below require it.
        boolean isHoverAsyncResponse = rxuiAttrs.getResponseAttrs().isAutoSize();
        RxuiLog.debug(logTag, "parent=" + parent + ",isHoverAsyncResponse=" + isHoverAsyncResponse + ",response=" + isResponsive);
        // The content and controller view ids are read from the gravity and layout-align fields of
        // the response attrs. findViewById also matches the parent itself, and it returns null
        // when no view has the id.
        View contentView = parent.findViewById(rxuiAttrs.getResponseAttrs().getGravity());
        View controllerView = parent.findViewById(rxuiAttrs.getResponseAttrs().getLayoutAlign());
        // Default heights are stored in the index and priority fields, where -1 means not yet
        // captured.
        int contentDefaultHeight = rxuiAttrs.getAndroidAttrs().getIndex();
        int controllerDefaultHeight = rxuiAttrs.getAndroidAttrs().getPriority();
        if (isResponsive && isHoverAsyncResponse) {
            if (contentDefaultHeight == -1 && contentView != null) {
                // A height of 0, as before the first layout pass, is not recorded, so -1 stays and
                // the next enter tries again.
                if (contentView.getHeight() > 0) {
                    contentDefaultHeight = contentView.getHeight();
                    rxuiAttrs.getAndroidAttrs().setIndex(contentDefaultHeight);
                    RxuiLog.debug(logTag, "contentDefaultHeight =" + contentDefaultHeight);
                }
            }
            if (controllerDefaultHeight == -1 && controllerView != null) {
                if (controllerView.getHeight() > 0) {
                    controllerDefaultHeight = controllerView.getHeight();
                    rxuiAttrs.getAndroidAttrs().setPriority(controllerDefaultHeight);
                    RxuiLog.debug(logTag, "controllerDefaultHeight =" + controllerDefaultHeight);
                }
            }
            //更新contentView 高度
            int contentNewHeight = -1;
            if (contentView != null) {
                // When the layout state supplies primary animators, they drive the content view
                // instead of a direct height change.
                if (rxuiAttrs.getLayoutState() != null && rxuiAttrs.getLayoutState().getPrimaryList() != null) {
                    ArrayList<ObjectAnimator> animators = rxuiAttrs.getLayoutState().getPrimaryList();
                    for (ObjectAnimator animator : animators) {
                        animator.start();
                    }
                } else {
                    contentNewHeight = RxuiAttrsUtil.getViewCenterCoord(contentView);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.height = contentNewHeight;
                    contentView.setLayoutParams(layoutParams);
                }
            } else {
                RxuiLog.debug(logTag, "contentView cannot find");
            }
            int controllerNewHeight = -1;
            //更新controllerView 高度
            if (controllerView != null) {
                if (rxuiAttrs.getLayoutState() != null && rxuiAttrs.getLayoutState().getSecondaryList() != null) {
                    ArrayList<ObjectAnimator> animators = rxuiAttrs.getLayoutState().getSecondaryList();
                    for (ObjectAnimator animator : animators) {
                        animator.start();
                    }
                } else {
                    controllerNewHeight = RxuiAttrsUtil.getViewCenterCoord(controllerView);
                    ViewGroup.LayoutParams layoutParams = controllerView.getLayoutParams();
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);
                    // The controller height is the parent's window y, plus the controller's
                    // current height, minus the center value and the status bar height. Example: a
                    // parent at y 100, a controller 800 tall, a center value of 500 and a status
                    // bar of 80 give 100 + 800 - 500 - 80 = 320.
                    int enableHeight = location[1] + (controllerView.getBottom() - controllerView.getTop()) - controllerNewHeight - RxuiAttrsUtil.getSystemDimen(parent.getContext(), "status_bar_height");
                    layoutParams.height = enableHeight;
                    controllerView.setLayoutParams(layoutParams);
                }
            } else {
                RxuiLog.debug(logTag, "controllerView cannot find");
            }
        } else if (!isResponsive && isHoverAsyncResponse) {
            // On leave, the animators run in reverse, or the recorded heights are restored; a view
            // that was never measured on enter keeps its current height.
            RxuiLog.debug(logTag, "contentDefaultHeight =" + contentDefaultHeight + ",controllerDefaultHeight=" + controllerDefaultHeight);
            if (contentView != null) {
                if (rxuiAttrs.getLayoutState() != null && rxuiAttrs.getLayoutState().getPrimaryList() != null) {
                    reverseAnimators(rxuiAttrs.getLayoutState().getPrimaryList());
                } else if (contentDefaultHeight != -1) {
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.height = contentDefaultHeight;
                    contentView.setLayoutParams(layoutParams);
                }
            } else {
                RxuiLog.debug(logTag, "contentView cannot find");
            }
            if (controllerView != null) {
                if (rxuiAttrs.getLayoutState() != null && rxuiAttrs.getLayoutState().getSecondaryList() != null) {
                    reverseAnimators(rxuiAttrs.getLayoutState().getSecondaryList());
                } else if (controllerDefaultHeight != -1) {
                    ViewGroup.LayoutParams layoutParams = controllerView.getLayoutParams();
                    layoutParams.height = controllerDefaultHeight;
                    controllerView.setLayoutParams(layoutParams);
                }
            } else {
                RxuiLog.debug(logTag, "controllerView cannot find");
            }
        }
        return false;
    }

    /**
     * Reverses each animator in the list; a null or empty list does nothing.
     */
    public void reverseAnimators(ArrayList<ObjectAnimator> animators) {
        if (animators != null && animators.size() > 0) {
            for (ObjectAnimator animator : animators) {
                animator.reverse();
            }
        }
    }


}
