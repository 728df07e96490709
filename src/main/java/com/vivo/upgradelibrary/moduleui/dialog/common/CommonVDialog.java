/*
 * Builds, shows and refreshes an upgrade dialog on the host activity from
 * VivoUpgradeActivityDialog.getActivity(). It fills the base class's view fields from a
 * DialogBuilder. initDialog must run first: it applies the theme, creates and shows the
 * OriginDialog, and captures its buttons, text views, check box and scroll view. Until then dialog
 * is null, and showDialog, updateDialog and getDialogWindow do nothing useful. updateDialog takes
 * the pending DialogUpgradeInfo from the shared bridge and calls refreshDialogContent.
 * setViewContent, refreshViews and updateProgressViews then act on views chosen by integer keys,
 * and talkback code announces download progress through a main-thread handler.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.OriginDialog;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.moduleui.res.ResourceMapper;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.ButtonWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.ProgressBarWrapper;
import app.dialog.DialogBuilder;

import java.util.HashMap;

public abstract class CommonVDialog extends BaseDialog {
    private static final String TAG = "CommonVDialog";
    /**
     * Null until initDialog finds a host activity; every method that touches the dialog checks it
     * first.
     */
    public OriginDialog dialog;
    /**
     * Guards the one-time lookup of messageView for key 2; once cleared, later key 2 calls reuse
     * the cached view.
     */
    public boolean needsTextSetup = true;
    /**
     * Guards the one-time resetContent and progress-view capture for key 6; the scroll and update
     * posts still run on every key 6 call.
     */
    public boolean needsViewSetup = true;
    public TextView percentText;
    public VCustomScrollView scrollView;
    public TextView positiveView;
    public TextView negativeView;

    public DialogBuilder dialogBuilder;

    /**
     * Puts the dialog's theme on the activity before the dialog is built.
     */
    public abstract void applyTheme();

    @Override
    public final void showDialog() {
        Logger.logInfo(TAG, "showDialog");
        // Shows only when the dialog was built and the host activity still exists.
        if (this.dialog == null || VivoUpgradeActivityDialog.getActivity() == null) {
            return;
        }
        // dismissDialog sets this back to false before dismissing.
        this.autoDismissEnabled = true;
        this.dialog.show();
    }

    @Override
    public final void dismissDialog() {
        Logger.logInfo(TAG, "dismissDialog");
        OriginDialog originDialog = this.dialog;
        if (originDialog == null) {
            return;
        }
        this.autoDismissEnabled = false;
        originDialog.dismiss();
    }

    @Override
    public final void initDialog() {
        Logger.logInfo(TAG, "initDialog");
        // applyTheme runs even when there is no host activity. In that case the dialog stays
        // null and showDialog and updateDialog return early.
        applyTheme();
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        if (activityDialog == null) {
            Logger.logError(TAG, "activityDialog is null!");
            return;
        }
        // The views read below all come from this builder, and the field keeps it for later calls
        // such as setProgressText and resetContent.
        DialogBuilder dialogBuilder = new DialogBuilder(activityDialog, -2);
        this.dialogBuilder = dialogBuilder;
        // Each text slot is set empty and each button gets a listener that does nothing; cancel is
        // off and key events go to BackKeyListener.
        dialogBuilder.setIconRes(((ResourceMapper) ModuleBridgeManager.INSTANCE.resourceProvider).getIcon(3)).setSubtitle("").setMessage("").setBottomText("").setTipText("").setFooter("").setCancelable(false).setOnKeyListener(new BackKeyListener(this)).setPositiveButtonText("\u786e\u5b9a", (dialog, which) -> {
        }).setNegativeButtonText("\u53d6\u6d88", (dialog, which) -> {

        }).setNeutralButtonText("\u5ffd\u7565", (dialog, which) -> {

        });
        this.dialog = (OriginDialog) this.dialogBuilder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnDismissListener(new DialogDismissListener(this));
        // The dialog is shown here, before the title view and buttons are read from the live
        // dialog; showDialog shows it again later.
        this.dialog.show();
        this.titleView = this.dialog.getTitleView();

        VButton firstBtn = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        VButton secondBtn = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        VButton thirdBtn = this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // Only the positive button is checked, and then all three wrappers are built, so the
        // second and third wrappers may hold null views.
        if (firstBtn != null) {
            this.firstButton = new ButtonWrapper(firstBtn);
            this.secondButton = new ButtonWrapper(secondBtn);
            this.thirdButton = new ButtonWrapper(thirdBtn);
        }
        // positiveView holds the builder's message text view and negativeView its subtitle view;
        // setViewContent keys 4 and 9 show their parents.
        this.positiveView = this.dialogBuilder.getMessageTextView();
        this.summaryView = this.dialogBuilder.getContentMessageTextView();
        this.negativeView = this.dialogBuilder.getSubtitleView();
        this.extraView = this.dialogBuilder.getFooterView();
        //复选框
        this.checkBox = (VCheckBox) this.dialogBuilder.getCustomView();
        //滚动控件
        this.scrollView = this.dialog.getScrollView();
        if (this.scrollView != null) {
            this.scrollView.setSpringEffectEnable(false);
        }
        this.dialog.applyLayout();
        this.dialogListener = UpgradeModleBuilder.getsDialogListener();
        if (this.dialogListener != null) {
            this.dialogListener.initDialog(this.rootView);
        }

        // From here on, the work runs only when talkback is on. percentText is assigned only by
        // setViewContent key 6, so the delegate is attached only if that key has run.
        super.setupTalkback();
        if(!SystemUtils.talkBackEnabled) {
            Logger.logDebug(TAG, "not support talkback!!!!");
            return;
        }

        View view = this.messageView;
        if(view != null){
            view.setContentDescription(summaryText);
        }
        if (this.percentText != null) {
            this.percentText.setAccessibilityDelegate(new ProgressAccessibilityDelegate(this));
        }
    }

    @Override
    public final void updateDialog() {
        Logger.logInfo(TAG, "updateDialog");
        // The info is taken and cleared from the shared bridge in one step, so each
        // DialogUpgradeInfo is used once. It is cleared even when the method then returns because
        // the dialog is not showing.
        ModuleBridgeRegistry3 uiBridge = ModuleBridgeRegistry3.INSTANCE;
        DialogUpgradeInfo dialogInfo = uiBridge.upgradeInfo;
        if (dialogInfo != null) {
            uiBridge.upgradeInfo = null;
        }
        this.dialogInfo = dialogInfo;
        if (this.dialogInfo == null) {
            return;
        }
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }
        // finishedFlag always follows dialogInfo.cancelable, but it is pushed to the dialog only
        // when both the device check and the ROM version check pass.
        this.finishedFlag = this.dialogInfo.cancelable;
        if (DeviceUtils.isSupportCancelable() && RomVersionUtils.isFuntouch12()) {
            if (this.dialog != null) {
                Logger.logInfo(TAG, "setCancelable");
                this.dialog.setCancelable(this.finishedFlag);
            }
        }
        refreshDialogContent();
        super.setupTalkback();
        if(!SystemUtils.talkBackEnabled) {
            Logger.logDebug(TAG, "not support talkback!!!!");
            return;
        }
        View view = this.messageView;
        if(view != null){
            view.setContentDescription(summaryText);
        }
        if (this.percentText != null) {
            this.percentText.setAccessibilityDelegate(new ProgressAccessibilityDelegate(this));
        }
    }

    @Override
    public final void updateViewInfo(HashMap map) {
        if (this.messageView == null) {
            return;
        }
        // The map is keyed by Integer type codes. Keys 2 and 21 are needed; if either resolves to
        // empty text, nothing is set. Key 22 is optional: with only 2 and 21 in the map, typeSold
        // is "".
        String typeMessage = getSwitchKeyValue(2, (Integer) map.get(2));
        String typeDate = getSwitchKeyValue(21, (Integer) map.get(21));
        String typeSold = map.containsKey(22) ? getSwitchKeyValue(22, (Integer) map.get(22)) : "";
        if (TextUtils.isEmpty(typeMessage) || TextUtils.isEmpty(typeDate)) {
            return;
        }

        setSizeInfoText(map, typeMessage, typeDate, typeSold, false);
    }

    @Override
    public final String getSwitchKeyText(Integer key) {
        // Key is unboxed for the == tests, so a null key throws. Key 5 returns the update
        // description, or "" when there is no holder or info. Any other key returns a string
        // resource. Key 52 also hides messageView; every other key makes it visible.
        boolean visible = true;
        String message = "";
        if (5 == key) {
            AppUpdateInfoHolder appUpdateInfoHolder = ModuleBridgeManager.INSTANCE.upgradeMode;
            if (!(appUpdateInfoHolder == null || appUpdateInfoHolder.getAppupdateInfo() == null)) {
                message = appUpdateInfoHolder.getAppupdateInfo().description;
            }
        } else {
            message = ResourceUtils.getString(key);
            if (52 == key) {
                visible = false;
            }
        }
        View textView = this.messageView;
        if (textView != null) {
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        return message;
    }

    @Override
    public final void setViewContent(Integer key, String message) {
        // Listed keys first prepare or reveal their views here. Every key, listed or not, then
        // goes to super.setViewContent with the same message.
        switch (key) {
            case 2:
                if (this.needsTextSetup) {
                    // The builder's progress text is cleared before messageView is cached from the
                    // dialog.
                    this.dialogBuilder.setProgressText("");
                    this.messageView = this.dialog.getMessageView();
                    this.needsTextSetup = false;
                }
                break;
            case 4:
                if (this.positiveView != null && this.positiveView.getParent() != null) {
                    setViewVisibility((View) this.positiveView.getParent(), View.VISIBLE);
                }
                break;
            case 6:
                if (this.needsViewSetup) {
                    this.dialogBuilder.resetContent();
                    // progressWidget is set only when the custom bottom view is a VProgressBar.
                    // progressTextView takes the neutral button view and percentText the negative
                    // button view.
                    View customBottomView = this.dialogBuilder.getCustomBottomView();
                    if (customBottomView instanceof VProgressBar) {
                        this.progressWidget = new ProgressBarWrapper((VProgressBar) customBottomView);
                    }
                    this.progressTextView = this.dialogBuilder.getNeutralButton();
                    this.percentText = this.dialogBuilder.getNegativeButton();
                    this.needsViewSetup = false;
                }
                if (this.scrollView == null) {
                    Logger.logDebug(TAG, "mVCustomScrollView==null");
                } else {
                    this.scrollView.post(new ScrollRunnable(this));
                    // The handler is created lazily on the main looper, so every post from this
                    // class shares one queue.
                    if (this.handler == null) this.handler = new Handler(Looper.getMainLooper());
                    this.handler.post(new UpdateRunnable(this));
                }

                // progressWidget stays null if the custom bottom view is not a VProgressBar, and
                // then this step is skipped.
                if (this.progressWidget != null) {
                    setGrandParentVisibility(this.progressWidget.getView(), View.VISIBLE);
                }
                break;
            case 7:
                // Keys 7 and 71 do the same thing: they reveal the check box's container.
                setGrandParentVisibility(this.checkBox, View.VISIBLE);
                break;
            case 71:
                setGrandParentVisibility(this.checkBox, View.VISIBLE);
                break;
            case 9:
                if (this.negativeView != null && this.negativeView.getParent() != null) {
                    setViewVisibility((View) this.negativeView.getParent(), View.VISIBLE);
                }
                break;
            case 10:
                // Same scroll and update posts as key 6, without the one-time view capture.
                if (this.scrollView == null) {
                    Logger.logDebug(TAG, "mVCustomScrollView==null");
                } else {
                    this.scrollView.post(new ScrollRunnable(this));
                    if (this.handler == null) this.handler = new Handler(Looper.getMainLooper());
                    this.handler.post(new UpdateRunnable(this));
                }
                break;
        }
        super.setViewContent(key, message);
        Logger.logInfo(TAG, key + "--" + message);
    }

    /**
     * Sets visibility on the target's parent's parent; it does nothing when the target or either
     * ancestor is missing.
     */
    public static void setGrandParentVisibility(View target, int visibility) {
        if (target == null || target.getParent() == null || target.getParent().getParent() == null)
            return;
        setViewVisibility((View) target.getParent().getParent(), visibility);
    }

    @Override
    public final void updateProgressViews(ProgressBar progressBar, TextView textView, String message) {
        // Message is a decimal percent. An empty or null message counts as 0, and non-numeric text
        // throws NumberFormatException. For "42", activityCount becomes 42, versionText becomes
        // resource 75 plus "42%", and both the text view and the bar show 42. The announce
        // runnables read activityCount and versionText.
        if (progressBar == null) {
            Logger.logError(TAG, "ProgressBar " + message + " is null");
            return;
        }

        if (textView == null) {
            Logger.logError(TAG, "textView " + message + " is null");
            return;
        }
        int progress = 0;
        if (!TextUtils.isEmpty(message)) {
            progress = Integer.parseInt(message);
        }
        String progressStr = "" + progress;
        this.activityCount = progress;
        this.versionText = ResourceUtils.getString(75) + this.activityCount + "%";
        textView.setText(progressStr);
        progressBar.setProgress(progress);
        if (this.percentText != null) {
            this.percentText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final Window getDialogWindow() {
        // Null before initDialog has built the dialog.
        if (dialog == null) return null;
        return dialog.getWindow();
    }

    @Override
    public final void initViews() {
        // Does nothing until key 6 has assigned percentText; otherwise the announce runnable runs
        // 100 ms later on that view's queue.
        if (this.percentText == null) return;

        this.percentText.postDelayed(new DelayedAnnounceRunnable(this), 100L);
    }

    @Override
    public final void bindViewListeners() {
        Logger.logDebug(TAG, "recycleAnnounceDownload：" + activityCount);
        // Runs only on the checked ROM version with talkback on. nightModeEnabled marks a fresh
        // accessibility focus. At 0 percent, resource 73 replaces the percent text. The
        // description is set, lastClickTime is stamped and the flag is cleared, so this happens
        // once per focus.
        if (RomVersionUtils.isFuntouch13() && SystemUtils.talkBackEnabled) {
            if (this.nightModeEnabled) {
                if (this.activityCount == 0) {
                    this.versionText = ResourceUtils.getString(73);
                }
                this.percentText.setContentDescription(this.versionText);
                this.lastClickTime = SystemClock.elapsedRealtime();
                this.nightModeEnabled = false;
            }
            if (this.handler == null) this.handler = new Handler(Looper.getMainLooper());
            // One ProgressAnnounceRunnable is created and reused, so repeated calls post the same
            // instance.
            if (this.delayedTask == null) this.delayedTask = new ProgressAnnounceRunnable(this);
            this.handler.post(this.delayedTask);
        }
    }

    @Override
    public final void refreshViews() {
        // Hides every captured view and, where setViewContent reveals a parent or grandparent,
        // hides that container too. Keys 4, 6, 7, 71 and 9 have to show those containers again.
        setViewVisibility(this.titleView, View.GONE);

        setViewVisibility(this.messageView, View.GONE);

        setViewVisibility(this.positiveView, View.GONE);
        if (this.positiveView != null && this.positiveView.getParent() != null) {
            setViewVisibility((View) this.positiveView.getParent(), View.GONE);
        }

        setViewVisibility(this.summaryView, View.GONE);

        if (this.progressWidget != null) {
            setViewVisibility(this.progressWidget.getView(), View.GONE);
            setGrandParentVisibility(this.progressWidget.getView(), View.GONE);
        }
        setViewVisibility(this.percentText, View.GONE);

        setViewVisibility(this.checkBox, View.GONE);
        setGrandParentVisibility(this.checkBox, View.GONE);

        setViewVisibility(this.negativeView, View.GONE);
        if (this.negativeView != null && this.negativeView.getParent() != null) {
            setViewVisibility((View) this.negativeView.getParent(), View.GONE);
        }

        setViewVisibility(this.extraView, View.GONE);

        setViewVisibility(this.firstButton.getView(), View.GONE);
        setViewVisibility(this.thirdButton.getView(), View.GONE);
        setViewVisibility(this.secondButton.getView(), View.GONE);
        setViewVisibility(this.progressTextView, View.GONE);
    }

    public final boolean isUseDefaultTheme2() {
        // -1 is the default when the attribute is unset. The method returns true when there is no
        // host activity, when the read throws, or when the theme color is unset or is exactly -1.
        int customThemeColor = -1;
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        if (activityDialog == null) return true;
        TypedArray ta = null;
        try {
            ta = activityDialog.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
            customThemeColor = ta.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color, -1);
        } catch (Exception e) {
            Logger.logDebug(TAG, "getCustomThemeColor fail");
        } finally {
            // The TypedArray is recycled in finally, so it is released even when reading the color
            // fails.
            if (ta != null) {
                ta.recycle();
            }
        }
        Logger.logDebug(TAG, "isUseDefaultTheme() customThemeColor=" + customThemeColor);
        return customThemeColor == -1;
    }

}
