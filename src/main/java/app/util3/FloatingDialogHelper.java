/*
 * Builds a dialog and keeps the dialog, the owning activity, an inflated wrapper view and a saved
 * scroll height in fields, so that later calls can shrink and restore the scroll container.
 * createDialog fills these fields. When the activity is a RemoteControlActivity whose touch helper
 * reports isInQuaviBex, it also posts a height check to run after layout. adjustForFloatingMode
 * repeats that check on demand, and restoreFloatingScroll writes the saved height back. Dismissing
 * the dialog runs release, which clears every field, so the helper can then build a new dialog.
 */
package app.util3;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.sheet.VCustomRoundRectLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;
import com.vivo.remotecontrol.widget.MaxHeightScrollView;

import app.control.ViewUtils;
import common.DensityUtils;
import app.quavibex.QuaviBexHelper;
import app.scroll.SpringEffectHelper;

/**
 * 对话框悬浮模式支持辅助类：处理对话框在悬浮模式下的适配和恢复
 * 功能：监听对话框显示/消失事件，处理悬浮模式下的布局适配，管理滚动容器高度调整
 */
public class FloatingDialogHelper {
    /**
     * Uses the runtime simple class name, so a subclass logs under its own name.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Set by createDialog; null before that and again after release.
     */
    public com.torviria.widget.dialog.VDialog dialog;
    /**
     * Set only on the pad branch of createDialog; while it is null, both height adjustments do
     * nothing.
     */
    public View view = null;
    public BaseActivity activity = null;
    /**
     * Zero means nothing has been saved, and restoreFloatingScroll then leaves the container
     * alone.
     */
    public int scrollHeight = 0;//进入悬挂模式前滚动容器的原始高度

    /**
     * Dismisses a dialog that is still showing, then resets all shared state. The dismiss listener
     * set in createDialog also calls it.
     */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        scrollHeight = 0;
        activity = null;
        view = null;
    }

    /**
     * Shrinks the scroll container when the laid-out dialog is taller than the screen height that
     * RemoteControlActivity reports, saving the old height first. For example, a 1200 px dialog on
     * a 1000 px reference with a 600 px scroll view saves 600 and sets the maximum to 400.
     */
    public void adjustForFloatingMode() {
        LogUtil2.logDebug(tag, "dialog进入悬挂模式=====");
        if (view == null) {
            return;
        }

        //内容中已有可滚动容器时不再截断高度，避免高度被截去两次
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content_container);
        if (contentLayout.getChildCount() > 1) {
            View customView = contentLayout.getChildAt(1);
            if (customView != null) {
                View scrollView = customView.findViewById(R.id.custom_content_container);
                if (scrollView != null && scrollView instanceof MaxHeightScrollView) {
                    return;
                }
            }
        }

        // The activity must be a RemoteControlActivity, because it supplies both the touch helper
        // and the reference screen height.
        if (dialog != null && activity != null && activity instanceof RemoteControlActivity && view != null) {
            QuaviBexHelper touchHelper = ((RemoteControlActivity) activity).getTouchHelper();
            if (touchHelper != null && touchHelper.isInQuaviBex()) {
                int originalScreenHeight = ((RemoteControlActivity) activity).getOriginalScreenHeight();
                // The decor view height covers the whole dialog window, but only after layout.
                // Before layout getHeight returns 0, the comparison below fails and nothing
                // changes.
                View window = dialog.getWindow().getDecorView();
                int dialogHeight = window.getHeight();
                LogUtil2.logDebug(tag, "悬挂view高度===" + originalScreenHeight + " dialog高度：" + dialogHeight);

                if (dialogHeight > originalScreenHeight) {
                    MaxHeightScrollView scrollView = view.findViewById(R.id.custom_scroll_view);
                    int height = scrollView.getHeight();
                    // Saved before shrinking so restoreFloatingScroll can return to it.
                    scrollHeight = height;
                    int differenceValue = dialogHeight - originalScreenHeight;
                    LogUtil2.logDebug(tag, "悬挂view高度===" + originalScreenHeight + " dialog高度：" + dialogHeight + " scrollView高度：" + height + " 差值：" + differenceValue);
                    // Lowers the maximum by exactly the overflow so the dialog can fit the
                    // reference height. requestLayout makes the new maximum take effect.
                    scrollView.setMaxHeight(height - differenceValue);
                    scrollView.requestLayout();
                }
            }
        }
    }

    /**
     * Undoes the shrink by applying the saved height as the maximum again. It does nothing when no
     * height was saved or the wrapper view is null. scrollHeight is not cleared, so a repeat call
     * applies the same value.
     */
    public void restoreFloatingScroll() {
        LogUtil2.logDebug(tag, "dialog退出悬挂模式=====");
        if (view != null && scrollHeight != 0) {
            MaxHeightScrollView scrollView = view.findViewById(R.id.custom_scroll_view);
            scrollView.setMaxHeight(scrollHeight);
            scrollView.requestLayout();
            LogUtil2.logDebug(tag, "dialog退出悬挂模式，需要调整高度=====");
        }
    }


    /**
     * Builds the dialog, stores it and the activity, and shows it only when needShow is true; the
     * dialog is returned in either case. Empty strings count as absent for the title, the message
     * and each button. All buttons share onClickListener, which tells them apart by the which
     * argument it receives. Both listeners are wrapped, so on dismissal release always runs before
     * onDismissListener.
     */
    public com.torviria.widget.dialog.VDialog createDialog(BaseActivity activity, String title, String msg, String strBtnOK, String strBtnNO, String strBtnCur, int theme,
                                     boolean cancelable, boolean canceledOnTouchOutside, View customView,
                                     DialogInterface.OnClickListener onClickListener,
                                     DialogInterface.OnShowListener onShowListener,
                                     DialogInterface.OnDismissListener onDismissListener,
                                     boolean isLayoutNoLimits, boolean needShow,boolean isNeedScrollView) {
        // Stored before building so the height logic can reach the activity; release sets it back
        // to null on dismiss.
        this.activity = activity;
        com.torviria.widget.dialog.VDialogBuilder builder = new com.torviria.widget.dialog.VDialogBuilder(activity, theme);

        if (!TextUtils.isEmpty(title)) {
            builder.I(title);
        }
        if (!TextUtils.isEmpty(strBtnOK)) {
            builder.setPositiveButton(strBtnOK, onClickListener);
        }
        if (!TextUtils.isEmpty(strBtnNO)) {
            builder.B(strBtnNO, onClickListener);
        }
        if (!TextUtils.isEmpty(strBtnCur)) {
            builder.z(strBtnCur, onClickListener);
        }

        // Only a RemoteControlActivity on a pad gets the wrapper layout with its
        // MaxHeightScrollView. Every other case passes the message and custom view straight to the
        // builder and leaves view unset, so the floating-height logic has nothing to change.
        if (activity instanceof RemoteControlActivity) {
            if (DeviceUtils.isPad()) {
                // A custom view takes precedence: msg is not applied in this branch, and the view
                // is appended to the wrapper's content container.
                if (customView != null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_view, null);
                    MaxHeightScrollView customScrollView = view.findViewById(R.id.custom_scroll_view);

                    SpringEffectHelper.setSpringEffectInternal(activity.getApplicationContext(), customScrollView, true);

                    LinearLayout customContentContainer = view.findViewById(R.id.dialog_content_container);

                    TextView customMsgView = view.findViewById(R.id.msg);
                    ViewUtils.applyTextStyle(activity, customMsgView);

                    customContentContainer.addView(customView);
                    builder.setView(view);
                } else if (!TextUtils.isEmpty(msg)) {
                    // With no custom view, the message goes into the wrapper's own msg TextView,
                    // which is made visible explicitly.
                    view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_view, null);
                    MaxHeightScrollView customScrollView = view.findViewById(R.id.custom_scroll_view);

                    SpringEffectHelper.setSpringEffectInternal(activity.getApplicationContext(), customScrollView, true);

                    TextView customMsgView = view.findViewById(R.id.msg);
                    ViewUtils.applyTextStyle(activity, customMsgView);
                    customMsgView.setVisibility(View.VISIBLE);
                    customMsgView.setText(msg);
                    customMsgView.setTextColor(activity.getColor(R.color.button_divider_color));
                    // Without a title, the message gets a 35 dp top margin instead.
                    if (TextUtils.isEmpty(title)) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) customMsgView.getLayoutParams();
                        layoutParams.topMargin = DensityUtils.dpToPx(35.0F);
                        customMsgView.setLayoutParams(layoutParams);
                    }
                    builder.setView(view);
                }
            } else {
                //首先显示文案
                if (!TextUtils.isEmpty(msg)) {
                    builder.x(msg);
                }
                //再显示自定义view
                if (customView != null) {
                    builder.setView(customView);
                }
            }
        } else {
            //首先显示文案
            if (!TextUtils.isEmpty(msg)) {
                builder.x(msg);
            }
            //再显示自定义view
            if (customView != null) {
                builder.setView(customView);
            }
        }
        // The result is cast to VDialog because getDialogLayout and getButton below come from that
        // type.
        dialog = (com.torviria.widget.dialog.VDialog) builder.create();

        //设置对话框外是否可消失
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The wrapper lets a null onShowListener simply be skipped.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (onShowListener != null) {
                    onShowListener.onShow(dialog);
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil2.logDebug(tag, "dialog销毁=====");
                // release runs first, so the caller's listener sees this helper already cleared:
                // dialog, activity and view are null and scrollHeight is 0.
                release();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
        //适配输入法顶起内容
        if (isNeedScrollView && ScreenUtils2.isLargeScreen()) {
            // On large screens with isNeedScrollView, the window becomes an application overlay
            // and pans for the keyboard. Otherwise the window resizes. Both modes ask for the
            // keyboard to be shown.
            dialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // FLAG_LAYOUT_NO_LIMITS allows the window to extend beyond the screen bounds.
        if (isLayoutNoLimits) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // In night mode the background dim is turned off completely.
        if (NightModeUtils.isNightMode(activity)) {
            dialog.getWindow().setDimAmount(0f);
        }
        NightModeUtil.setViewNightMode(dialog.getWindow().getDecorView(), 0);

        if (needShow) {
            dialog.show();
            View contentContainer = dialog.getDialogLayout();
            if (contentContainer != null) {
                ((VCustomRoundRectLayout) contentContainer).setDisableEditDialogCalculation(false);
            }

            //按钮文字最多两行，并限制字体大小
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setMaxLines(2);
            // The positive button's font size is limited only when its label is non-null; the
            // limit is 5 or 6 depending on CanvasUtils.isPad().
            if (strBtnOK != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setLimitFontSize(com.torviria.core.utils.CanvasUtils.isPad() ? 5 : 6);
            }
            if (strBtnCur != null) {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setLimitFontSize(com.torviria.core.utils.CanvasUtils.isPad() ? 5 : 6);
            }
            if (strBtnCur != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setLimitFontSize(com.torviria.core.utils.CanvasUtils.isPad() ? 5 : 6);
            }
        }

        //检查当前是否为悬挂模式，如果是，则需要保存下滚动容器高度
        if (activity instanceof RemoteControlActivity && view != null && needShow) {
            // Runs only for a dialog that is shown and has the wrapper layout; it is the same
            // shrink as adjustForFloatingMode, run automatically once.
            QuaviBexHelper touchHelper = ((RemoteControlActivity) activity).getTouchHelper();
            if (touchHelper != null && touchHelper.isInQuaviBex()) {
                // The reference height is read now, while the dialog height is read inside the
                // posted Runnable, after the decor view has been laid out.
                int originalScreenHeight = ((RemoteControlActivity) activity).getOriginalScreenHeight();
                //在下一帧获取对话框高度
                dialog.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        View window = dialog.getWindow().getDecorView();
                        int dialogHeight = window.getHeight();
                        LogUtil2.logDebug(tag, "悬挂view高度===" + originalScreenHeight + " dialog高度：" + dialogHeight);
                        // The overflow test comes before the nested-scroll test here, the reverse
                        // of adjustForFloatingMode. Both must pass before anything changes, so the
                        // outcome is the same.
                        if (dialogHeight > originalScreenHeight) {
                            //内容中已有可滚动容器时不再截断高度，避免高度被截去两次
                            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content_container);
                            if (contentLayout.getChildCount() > 1) {
                                View customView = contentLayout.getChildAt(1);
                                if (customView != null) {
                                    View scrollView = customView.findViewById(R.id.custom_content_container);
                                    if (scrollView != null && scrollView instanceof MaxHeightScrollView) {
                                        return;
                                    }
                                }
                            }
                            MaxHeightScrollView scrollView = view.findViewById(R.id.custom_scroll_view);
                            int height = scrollView.getHeight();
                            scrollHeight = height;
                            int differenceValue = dialogHeight - originalScreenHeight;
                            LogUtil2.logDebug(tag, "悬挂view高度===" + originalScreenHeight + " dialog高度：" + dialogHeight + " scrollView高度：" + height + " 差值：" + differenceValue);
                            // Example: a 2000 px dialog, a 1800 px reference and a 900 px scroll
                            // view save 900 and set the maximum to 700.
                            scrollView.setMaxHeight(height - differenceValue);
                            scrollView.requestLayout();
                        }
                    }
                });
            }
        }
        return dialog;
    }


}
