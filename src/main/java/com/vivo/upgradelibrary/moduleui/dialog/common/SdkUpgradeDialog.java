/*
 * Builds and drives an upgrade dialog around a CompatDialog whose content is the inflated
 * rootView. initViews2 binds the layout's views and wraps the real button and progress widgets,
 * refreshViews hides every part, then setViewContent and setButtonText reveal parts by numeric id
 * while updateProgressViews renders the download percentage. adjustDialogHeight measures the
 * content and shrinks the description area or the window so the dialog fits about two thirds of
 * the screen. State is shared through fields inherited from BaseDialog and the static
 * VivoUpgradeActivityDialog.getActivity(), so initViews2 has to run before the other methods,
 * which read the fields it fills.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.log.Logger;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.CheckBoxLayout;
import com.vivo.upgradelibrary.upmode.appdialog.MyScrollView;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.ButtonWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.ProgressBarAdapter;
import com.vivo.upgradelibrary.vivostyledialog.widget.ProgressBarWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.TextButtonAdapter;

import java.util.HashMap;

// 版本更新或者提示更新
public abstract class SdkUpgradeDialog extends BaseDialog {

    private static final String TAG = "SdkDialog";
    public static String sLastMessage;
    public static boolean sSupportsTalkback;
    /**
     * Owns the platform dialog; showDialog, dismissDialog and getDialogWindow check it for null,
     * but setWindowHeight, halveParentMargins and getContentPaddingHeight expect it and its inner
     * dialog to exist.
     */
    public CompatDialog compatDialog;
    public LinearLayout subtitleVersionLayout;
    public LinearLayout subtitleSizeLayout;
    public MyScrollView subtitleScrollView;
    public TextView subtitleSize;
    public TextView subtitleSlash;
    public TextView subtitlePatchSize;

    // 描述
    public LinearLayout descLayout;
    // 下载进度条
    public ViewGroup downloadProgressLayout;

    public ViewGroup buttonLayout;
    public ViewGroup positiveButtonLayout, negativeButtonLayout, singleButtonLayout;
    // 弹窗按钮区域
    public ViewGroup buttonPanel;
    public CheckBoxLayout checkBoxLayout = null;

    /**
     * Shows the dialog only when the hosting activity is alive, and sets autoDismissEnabled only
     * on that path, so the flag stays in step with what was actually shown.
     */
    @Override
    public final void showDialog() {
        Logger.logInfo(TAG, "showDialog");
        if (compatDialog != null && VivoUpgradeActivityDialog.getActivity() != null) {
            autoDismissEnabled = true;
            compatDialog.show();
        }
    }

    /**
     * Clears autoDismissEnabled before dismissing, mirroring showDialog; nothing happens when
     * compatDialog is null.
     */
    @Override
    public final void dismissDialog() {
        Logger.logInfo(TAG, "dismissDialog");
        if (compatDialog != null) {
            autoDismissEnabled = false;
            compatDialog.dismiss();
        }
    }


    /**
     * Fills the version and size subtitle from the resource ids in the map under keys 2, 21 and
     * optionally 22. It stops early if the subtitle is not bound or either the version or the size
     * text is empty.
     */
    @Override
    public final void updateViewInfo(HashMap resourcesId) {

        if (subtitleVersionLayout == null || versionInfo == null) {
            return;
        }
        String to = getSwitchKeyValue(2, (Integer) resourcesId.get(2));
        String size = getSwitchKeyValue(21, (Integer) resourcesId.get(21));
        String patch = resourcesId.containsKey(22) ? getSwitchKeyValue(
                22, (Integer) resourcesId.get(22)) : "";
        if (TextUtils.isEmpty(to) || TextUtils.isEmpty(size)) {
            return;
        }

        // A horizontal subtitle puts everything on one line through setSizeInfoText, so the
        // separate slash and size row are hidden to avoid showing the size twice.
        if (subtitleVersionLayout.getOrientation() == LinearLayout.HORIZONTAL) {
            // 横向的布局
            setSizeInfoText(resourcesId, to, size, patch, true);
            if (subtitleSlash != null) {
                subtitleSlash.setVisibility(View.GONE);
            }

            if (subtitleSizeLayout != null) {
                subtitleSizeLayout.setVisibility(View.GONE);
            }
        } else {
            // 上下2行布局
            if (subtitleSize != null && resourcesId.containsKey(22)) {
                String sizeText = ResourceUtils.formatString(6, size);
                SpannableString spanUpdateSize = new SpannableString(sizeText);
                // 删除线
                int strikethroughBegin = sizeText.length() - size.length();
                int strikethroughEnd = sizeText.length();
                if (strikethroughBegin >= 0 && strikethroughBegin < sizeText.length()) {
                    spanUpdateSize.setSpan(new StrikethroughSpan(), strikethroughBegin,
                            strikethroughEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                subtitleSize.setText(spanUpdateSize);
            }

        }
    }

    /**
     * 设置控件文字
     *
     * @param id
     * @param value
     */
    @Override
    public void setButtonText(Integer id, String value) {
        super.setButtonText(id, value);
        switch (id) {
            case 11:
                setViewVisibility(positiveButtonLayout, View.VISIBLE);
                break;
            case 12:
                setViewVisibility(singleButtonLayout, View.VISIBLE);
                break;
            case 13:
                setViewVisibility(negativeButtonLayout, View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Overwrites only the window height in its layout attributes, leaving width and the other
     * attributes as they are.
     */
    public void setWindowHeight(int height) {
        Window window = compatDialog.getDialog().getWindow();
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = height;
            window.setAttributes(attributes);
        }
    }

    @Override
    public final String getSwitchKeyText(Integer id) {
        String value;
        View downloadVersionLayout;
        boolean showView = true;

        // Catching Throwable also covers a null rootView; the lookup then yields null and the
        // visibility toggle is skipped.
        try {
            downloadVersionLayout = rootView.findViewById(
                    R.id.vivo_upgrade_subtitle_version_layout);
        } catch (Throwable throwable) {
            Logger.logError(TAG, "has no R.id.version_size_layout");
            downloadVersionLayout = null;
        }
        if (5 == id) {
            AppUpdateInfoHolder appUpdateInfoHolder = ModuleBridgeManager.INSTANCE.upgradeMode;
            if (appUpdateInfoHolder != null && appUpdateInfoHolder.getAppupdateInfo() != null) {
                value = appUpdateInfoHolder.getAppupdateInfo().description;
            } else {
                value = "";
            }

        } else {
            value = ResourceUtils.getString(id);
            if (52 == id) {
                showView = false;
            }
        }

        if (downloadVersionLayout != null) {
            downloadVersionLayout.setVisibility(showView ? View.VISIBLE : View.GONE);
        }

        return value;
    }

    @Override
    public final void setViewContent(Integer id, String value) {
        super.setViewContent(id, value);
        Logger.logInfo(TAG, id + "--" + value);
        switch (id) {
            case 7:
                setTextSafe(checkBox, value);
                setViewVisibility(checkBoxLayout, View.VISIBLE);
                break;

            case 71:
                setViewVisibility(checkBoxLayout, View.VISIBLE);
                break;

            case 21:
                setTextSafe(subtitleSize, ResourceUtils.formatString(6, value));
                setViewVisibility(subtitleSize, View.VISIBLE);
                break;

            case 22:
                setTextSafe(subtitlePatchSize, value);
                setViewVisibility(subtitlePatchSize, View.VISIBLE);
                break;

            case 6:
                setViewVisibility(downloadProgressLayout, View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * 设置进度条
     *
     * @param progressBar 需要更新进度的ProgressBar
     * @param progressTxt 需要更新的ProgressBar的文本显示
     * @param progress 进度值
     */
    @Override
    public final void updateProgressViews(ProgressBar progressBar, TextView progressTxt, String progress) {
        // Both views are required; with either one missing nothing is updated, not even the bar.
        if (progressBar == null) {
            Logger.logError(TAG, "ProgressBar " + progress + " is null");
            return;
        }
        if (progressTxt == null) {
            Logger.logError(TAG, "textView " + progress + " is null");
            return;
        }
        // An empty or null progress counts as 0, while a non-numeric string makes Integer.parseInt
        // throw NumberFormatException.
        int percentage = 0;
        if (!TextUtils.isEmpty(progress)) {
            percentage = Integer.parseInt(progress);
        }
        String progressTxtStr = percentage + "%";
        // Keeps the last percentage and its spoken text for the talkback announcer: with progress
        // "40", activityCount becomes 40 and versionText becomes string 75 followed by "40%".
        if (downloadProgressLayout != null) {
            activityCount = percentage;
            versionText = ResourceUtils.getString(75) + activityCount
                    + "%";
        }

        if (TextUtils.isEmpty(progressTxtStr)) {
            progressTxt.setText(progressTxtStr);
        } else if (RomVersionUtils.isFuntouch13() || RomVersionUtils.isFuntouch15()) {
            // 手机端UI修改
            SpannableString spa = new SpannableString(progressTxtStr);

            // 设置“%” 或“　% ” 的字体大小
            boolean reduceSize15 = RomVersionUtils.isFuntouch15();
            int percentFontSize = reduceSize15 ? 12 : 11;
            spa.setSpan(new AbsoluteSizeSpan(percentFontSize, true),
                    progressTxtStr.length() - 1, progressTxtStr.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // 设置百分比数值的字体粗细
            spa.setSpan(new StyleSpan(Typeface.BOLD), 0, progressTxtStr.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressTxt.setText(spa);
        } else {
            progressTxt.setText(progressTxtStr);
        }

        progressBar.setProgress(percentage);
    }

    /**
     * 调整弹窗高度 desc的height
     */
    public final void adjustDialogHeight(int screenWidth, int titleLineCount) {
        Logger.logDebug(TAG, "adjustDialogHeight ");
        VivoUpgradeActivityDialog dialogActivity = VivoUpgradeActivityDialog.getActivity();
        if (dialogActivity == null || summaryView == null || rootView == null) {
            return;
        }
        // 最大高度
        int maxHeight =
                dialogActivity.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // On a tablet held in portrait the cap uses the width, e.g. a 1600 px wide screen gives
        // 1066 px, so the dialog stays as short as in landscape.
        if ("tablet".equalsIgnoreCase(SystemUtils.getDeviceType())) {
            int screenHeight = dialogActivity.getResources().getDisplayMetrics().heightPixels;
            int screenWidth2 = dialogActivity.getResources().getDisplayMetrics().widthPixels;
            if (screenHeight > screenWidth2) {
                maxHeight = screenWidth2 * 2 / 3;
            }
        }

        // Resets the description and scroll view to wrap their content and re-sizes the window, so
        // a previous adjustment does not affect this measurement.
        ViewGroup.LayoutParams params = summaryView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (subtitleScrollView != null) {
            ViewGroup.LayoutParams subtitleParams = subtitleScrollView.getLayoutParams();
            subtitleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setWindowHeight(RomVersionUtils.isFuntouch13() ? ViewGroup.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST here measures the
        // natural content height.
        int heighSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                View.MeasureSpec.AT_MOST);

        rootView.measure(widthSpec, heighSpec);
        int contentHeight = rootView.getMeasuredHeight();
        // 对于双行按钮，按钮的高度会比实际要大
        if (titleLineCount > 1 && (titleLineCount >= 3 || isTextEllipsized(firstButton.getTextView())
                || isTextEllipsized(thirdButton.getTextView()) || isTextEllipsized(secondButton.getTextView()))) {
            if (buttonLayout.getMeasuredHeight() < firstButton.getView().getMeasuredHeight()
                    * titleLineCount) {
                contentHeight = rootView.getMeasuredHeight() - buttonLayout.getMeasuredHeight()
                        + buttonLayout.getMeasuredHeight() * titleLineCount;
            }
        }
        if (contentHeight > maxHeight) {
            // 超出 最大高度，需要调整desc或者dialog高度
            Logger.logDebug(TAG, "the desc height is higher than available height ");
            // Measuring with the single character "A" gives the height of one description line at
            // this width; the real text is restored right after, so only the measured value
            // survives.
            String originalValue = summaryView.getText() == null ? ""
                    : summaryView.getText().toString();
            int originalDescHeight = summaryView.getMeasuredHeight();
            // 只设置文字A测量可以展示一行时desc的高度
            summaryView.setText("A");
            int widthSpec2 =
                    View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
            int heighSpec2 = View.MeasureSpec.makeMeasureSpec(dialogActivity.getResources()
                            .getDisplayMetrics().heightPixels,
                    View.MeasureSpec.AT_MOST);

            summaryView.measure(widthSpec2, heighSpec2);
            int oneLineHeight = summaryView.getMeasuredHeight();

            // 超出可用高度的部分
            int remainingHeight = contentHeight - maxHeight;

            // 恢复原来的内容
            summaryView.setText(originalValue);
            // 没有伸缩的scrollview，直接修改desc高度
            if (subtitleScrollView == null) {
                int canMeasureSpecvailableHeight = originalDescHeight - remainingHeight;
                if (canMeasureSpecvailableHeight >= oneLineHeight) {
                    summaryView.setHeight(canMeasureSpecvailableHeight);
                } else {
                    // 不够一行高度，调整弹窗高度
                    halveParentMargins();
                    summaryView.setHeight(oneLineHeight);
                    int afterAtMostHeight =
                            getContentPaddingHeight() + (contentHeight - originalDescHeight
                                    + oneLineHeight);
                    afterAtMostHeight = Math.min(afterAtMostHeight, dialogActivity.getResources()
                            .getDisplayMetrics().heightPixels);
                    setWindowHeight(afterAtMostHeight);
                }
                return;
            }

            // 使用了伸缩的scrollview
            int descHeightAll = subtitleScrollView.getMeasuredHeight();

            int scrollHeight = 0;

            View customView = null;
            // When the library's own button row is hidden, the platform's android:id/buttonPanel
            // may hold the buttons, and its height must be reserved as well.
            if (buttonLayout.getVisibility() != View.VISIBLE) {
                VivoUpgradeActivityDialog panelActivity = VivoUpgradeActivityDialog.getActivity();
                Window window = compatDialog.getDialog().getWindow();
                if (panelActivity != null && window != null) {
                    int customViewId = panelActivity.getResources().getIdentifier("buttonPanel",
                            "id", "android");
                    customView = window.findViewById(customViewId);
                }
            }

            if (customView != null && customView.getVisibility() == View.VISIBLE) {
                int widthSpec3 =
                        View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
                int heighSpec3 = View.MeasureSpec.makeMeasureSpec(
                        dialogActivity.getResources().getDisplayMetrics().heightPixels,
                        View.MeasureSpec.AT_MOST);

                customView.measure(widthSpec3, heighSpec3);
                scrollHeight = customView.getMeasuredHeight();
            }

            // Room left for the block is the cap minus the platform buttons minus everything else:
            // cap 1600, no platform buttons, content 2000, block 1200 leaves 800.
            int canMeasureSpecvailableHeight =
                    maxHeight - scrollHeight - (contentHeight - descHeightAll);
            int lowestHeight = descHeightAll - originalDescHeight + oneLineHeight;
            if (canMeasureSpecvailableHeight >= lowestHeight) {
                Logger.logDebug(TAG, "the dialog height can show least one line desc");
                // 可以容纳desc部分至少显示一行
                ViewGroup.LayoutParams subtitleParam = subtitleScrollView.getLayoutParams();
                subtitleParam.height = canMeasureSpecvailableHeight;
                subtitleScrollView.setLayoutParams(subtitleParam);
            } else {
                Logger.logDebug(TAG, "modify the dialog height");
                // 调整弹窗高度
                halveParentMargins();
                int afterAtMostHeight = getContentPaddingHeight() + (contentHeight - descHeightAll
                        + lowestHeight);
                // 伸缩布局修改最低高度,至少显示一行
                ViewGroup.LayoutParams subtitleParam = subtitleScrollView.getLayoutParams();
                subtitleParam.height = lowestHeight;

                afterAtMostHeight = Math.min(afterAtMostHeight, dialogActivity.getResources()
                        .getDisplayMetrics().heightPixels);

                setWindowHeight(afterAtMostHeight);
            }
        } else {
            Logger.logDebug(TAG, "the desc height is less than available height, do nothing!");
        }
    }

    /**
     * Reports whether the last laid-out line was cut by ellipsis. Hidden views, null text or a
     * view not yet laid out count as not ellipsized.
     */
    public static boolean isTextEllipsized(TextView textView) {
        if (textView == null || textView.getVisibility() != View.VISIBLE
                || textView.getText() == null) {
            return false;
        }

        int ellipsizedLineNum = textView.getLineCount();
        return textView.getLayout() != null
                && textView.getLayout().getEllipsisCount(ellipsizedLineNum - 1) != 0;
    }

    @Override
    public final void setupTalkback() {
        super.setupTalkback();
        if (SystemUtils.talkBackEnabled) {
            Logger.logDebug(TAG, "support talkback!!!!");
            StringBuilder descriptionText = new StringBuilder();
            String title =
                    titleInfo.getVisibility() == View.VISIBLE ? titleInfo.getText().toString()
                            : "";
            descriptionText.append(title);
            descriptionText.append(summaryView.getText().toString());
            descLayout.setContentDescription(descriptionText);
            descLayout.setAccessibilityPaneTitle(" ");

            subtitleVersionLayout.setContentDescription(summaryText);

            downloadProgressLayout.setAccessibilityDelegate(new SdkProgressAccessibilityDelegate(this));
        } else {
            Logger.logDebug(TAG, "not support talkback!!!!");
        }
    }

    @Override
    public final Window getDialogWindow() {
        return compatDialog == null || compatDialog.getDialog() == null ? null
                : compatDialog.getDialog().getWindow();
    }

    @Override
    public final void initViews() {
        if (downloadProgressLayout == null) {
            return;
        }
        downloadProgressLayout
                .postDelayed(new ProgressLayoutRefresher(this), 100L);
    }

    @Override
    public final void bindViewListeners() {
        Logger.logDebug(TAG, "recycleAnnounceDownload：" + activityCount);
        if (RomVersionUtils.isFuntouch13() && SystemUtils.talkBackEnabled) {
            // When nightModeEnabled is set, the progress row's description is set first (string 73
            // while progress is still 0) and the time is recorded. The flag is then cleared, so
            // this runs once until it is set again.
            if (nightModeEnabled) {
                if (activityCount == 0) {
                    versionText = ResourceUtils.getString(73);
                }
                downloadProgressLayout.setContentDescription(versionText);
                lastClickTime = SystemClock.elapsedRealtime();
                nightModeEnabled = false;
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (delayedTask == null) {
                delayedTask = new DownloadAnnounceRunnable(this);
            }

            handler.post(delayedTask);
        }
    }

    /**
     * 显示dialog时，隐藏不需要显示的view
     */
    @Override
    public void refreshViews() {
        setViewVisibility(titleView, View.GONE);
        setViewVisibility(versionInfo, View.GONE);

        setViewVisibility(subtitleSize, View.GONE);
        setViewVisibility(subtitlePatchSize, View.GONE);
        setViewVisibility(titleInfo, View.GONE);
        setViewVisibility(summaryView, View.GONE);
        setViewVisibility(downloadProgressLayout, View.GONE);

        setViewVisibility(checkBoxLayout, View.GONE);

        setViewVisibility(messageView, View.GONE);
        setViewVisibility(extraView, View.GONE);

        setViewVisibility(firstButton.getView(), View.GONE);
        setViewVisibility(secondButton.getView(), View.GONE);
        setViewVisibility(thirdButton.getView(), View.GONE);

        setViewVisibility(positiveButtonLayout, View.GONE);
        setViewVisibility(negativeButtonLayout, View.GONE);
        setViewVisibility(singleButtonLayout, View.GONE);
    }

    /**
     * Applies theme colours to the three buttons, the checkbox and the progress bar.
     */
    public void initThemeColor() {
        // Buttons, checkbox and progress bar follow the system color only on Funtouch 13, when
        // theme mapping is off and VThemeIconUtils.isSystemColorModeEnabled() is true.
        boolean isFollowThemeColor =
                RomVersionUtils.isFuntouch13() && !UpgradeModleBuilder.isUseThemeMapping()
                        && VThemeIconUtils.isSystemColorModeEnabled();
        secondButton.setFollowSystemColor(isFollowThemeColor);
        firstButton.setFollowSystemColor(isFollowThemeColor);
        thirdButton.setFollowSystemColor(isFollowThemeColor);
        if (this.checkBox instanceof VCheckBox) {
            ((VCheckBox) this.checkBox).setFollowSystemColor(isFollowThemeColor);
            ((VCheckBox) this.checkBox).setCheckBackgroundColor(
                    BaseDialog.getThemeColor());
            // In the listed night modes the checkbox frame takes the theme's unselected colour,
            // falling back to the library's day-night colour resource. If the activity is gone,
            // the method returns from here and the progress bar is not themed.
            switch (UpgradeModleBuilder.getNightMode()) {
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                case NIGHT_MODE: {
                    final VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                    if (activity == null) {
                        return;
                    }
                    TypedArray typedArray = activity.getTheme()
                            .obtainStyledAttributes(R.styleable.upgrade_color);
                    int defaultCheckboxColor = activity.getResources().getColor(
                            R.color.vivo_upgrade_os20_checkbox_unselect_color_day_night);
                    int customFrameColor = typedArray.getColor(
                            R.styleable.upgrade_color_vivo_upgrade_checkbox_unselect_color,
                            defaultCheckboxColor);
                    typedArray.recycle();
                    ((VCheckBox) this.checkBox).setCheckFrameColor(customFrameColor);
                    break;
                }
                default:
                    break;
            }
        }

        VivoUpgradeActivityDialog context = VivoUpgradeActivityDialog.getActivity();
        progressWidget
                .setFollowSystemColor(isFollowThemeColor);
        progressWidget.applyThemeColor(context, BaseDialog.getThemeColor());

    }

    /**
     * Binds every view from rootView and must run before the other methods use those fields. It
     * ends with setupTalkback, so talkback sees the bound views.
     */
    public void initViews2() {
        if (rootView == null) {
            return;
        }
        titleView = (TextView) rootView.findViewById(R.id.vivo_upgrade_title);
        subtitleScrollView = (MyScrollView) rootView.findViewById(R.id.vivo_upgrade_subtitle_scrollview);
        subtitleVersionLayout = (LinearLayout) rootView.findViewById(R.id.vivo_upgrade_subtitle_version_layout);
        subtitleSizeLayout = (LinearLayout) rootView.findViewById(R.id.vivo_upgrade_subtitle_size_layout);
        versionInfo = (TextView) rootView.findViewById(R.id.vivo_upgrade_subtitle_version);
        subtitleSlash = (TextView) rootView.findViewById(R.id.vivo_upgrade_subtitle_slash);
        subtitleSize = (TextView) rootView.findViewById(R.id.vivo_upgrade_subtitle_size);
        subtitlePatchSize = (TextView) rootView.findViewById(R.id.vivo_upgrade_subtitle_patch_size);
        descLayout = (LinearLayout) rootView.findViewById(R.id.vivo_upgrade_desc_layout);
        titleInfo = (TextView) rootView.findViewById(R.id.vivo_upgrade_desc_title);
        summaryView = (TextView) rootView.findViewById(R.id.vivo_upgrade_desc);
        downloadProgressLayout =
                (ViewGroup) rootView.findViewById(R.id.vivo_upgrade_download_progress_layout);
        View progressView = rootView.findViewById(R.id.vivo_upgrade_download_progress);
        // The progress bar and the buttons are wrapped by their real widget type, so the rest of
        // the code can use one interface for both the TorviRia widgets and plain widgets.
        if (progressView instanceof VProgressBar) {
            progressWidget = new ProgressBarWrapper((VProgressBar) progressView);
        } else {
            progressWidget = new ProgressBarAdapter((ProgressBar) progressView);
        }
        progressTextView = (TextView) rootView.findViewById(R.id.vivo_upgrade_download_progress_text);
        messageView = (TextView) rootView.findViewById(R.id.vivo_upgrade_install_message);
        extraView = (TextView) rootView.findViewById(R.id.vivo_upgrade_error_message);

        checkBoxLayout =
                (CheckBoxLayout) rootView.findViewById(R.id.checkbox_layout);
        checkBox = (CheckBox) rootView.findViewById(R.id.vivo_upgrade_checkbox);


        View positiveButton = rootView.findViewById(R.id.vivo_upgrade_positive_btn);
        View negativeButton = rootView.findViewById(R.id.vivo_upgrade_negative_btn);
        View singleButton = rootView.findViewById(R.id.vivo_upgrade_single_btn);
        // The TorviRia check on the positive button decides the wrapper for all three buttons:
        // positive becomes firstButton, single becomes secondButton and negative becomes
        // thirdButton.
        if (positiveButton instanceof VButton) {
            firstButton = new ButtonWrapper((VButton) positiveButton);
            thirdButton = new ButtonWrapper((VButton) negativeButton);
            secondButton = new ButtonWrapper((VButton) singleButton);
        } else {
            firstButton = new TextButtonAdapter((TextView) positiveButton);
            thirdButton = new TextButtonAdapter((TextView) negativeButton);
            secondButton = new TextButtonAdapter((TextView) singleButton);
        }
        // button layout
        positiveButtonLayout =
                (ViewGroup) rootView.findViewById(R.id.vivo_upgrade_positive_btn_layout);
        negativeButtonLayout =
                (ViewGroup) rootView.findViewById(R.id.vivo_upgrade_negative_btn_layout);
        singleButtonLayout =
                (ViewGroup) rootView.findViewById(R.id.vivo_upgrade_single_btn_layout);


        buttonLayout = (ViewGroup) rootView.findViewById(R.id.ly_btn);
        // The button panel is looked up inside descLayout, so that layout must be present in every
        // layout a subclass supplies.
        buttonPanel = (ViewGroup) descLayout.findViewById(R.id.vivo_upgrade_button_panel);

        if (summaryView != null) {
            summaryView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // Gives the host app's dialog listener, if one is registered, a chance to change the bound
        // views before they are used.
        dialogListener = UpgradeModleBuilder.getsDialogListener();
        if (dialogListener != null) {
            dialogListener.initDialog(rootView);
        }

        // 初始化talkback
        setupTalkback();
    }

    /**
     * 主题中未自定义主题色时返回true
     */
    public final boolean useDefaultThemeColor() {
        boolean support = true;
        Context context = VivoUpgradeActivityDialog.getActivity();
        if (context == null) {
            return true;
        }
        TypedArray typedArray = null;
        try {
            typedArray = context.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
            int defaultThemeColor = -1;
            int themeColor =
                    typedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color, defaultThemeColor);

            support = (themeColor == defaultThemeColor);
        } catch (Exception e) {
            Logger.logDebug(TAG, "getCustomThemeColor fail");
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return support;
    }

    @Override
    public final void updateDialog() {
        Logger.logInfo(TAG, "updateDialog");
        ModuleBridgeRegistry3 infoStore = ModuleBridgeRegistry3.INSTANCE;
        DialogUpgradeInfo upgradeInfo = infoStore.upgradeInfo;
        if (upgradeInfo != null) {
            infoStore.upgradeInfo = null;
        }

        dialogInfo = upgradeInfo;
        if (upgradeInfo != null && this.compatDialog != null
                && this.compatDialog.isShowing()) {
            finishedFlag = dialogInfo.cancelable;

            // The cancelable flag reaches the platform dialog only on Funtouch 12 devices that
            // support it; elsewhere it is only stored in finishedFlag.
            if (DeviceUtils.isSupportCancelable() && RomVersionUtils.isFuntouch12()
                    && compatDialog != null) {
                Logger.logInfo(TAG, "setCancelable");
                compatDialog.setCancelable(finishedFlag);
            }

            refreshDialogContent();

            setupTalkback();
        }
    }

    /**
     * Halves the top and bottom margins of the dialog's parent panel with integer division (25
     * becomes 12). Each call halves them again, and nothing happens if the panel is not a
     * LinearLayout.
     */
    public void halveParentMargins() {
        Context dialogActivity = VivoUpgradeActivityDialog.getActivity();
        Window window = compatDialog.getDialog().getWindow();
        if (dialogActivity != null && window != null) {
            View contentPanel = null;
            if (RomVersionUtils.isFuntouch13()) {
                // Funtouch 13 dialogs use the TorviRia parentPanel id, while older systems use the
                // platform's android:id/parentPanel.
                contentPanel = window.findViewById(com.torviria.widget.dialog.R.id.parentPanel);
            } else {
                int customViewId = dialogActivity.getResources().getIdentifier("parentPanel", "id",
                        "android");
                contentPanel = window.findViewById(customViewId);
            }
            if (contentPanel != null && contentPanel instanceof LinearLayout) {
                LinearLayout contentPanel2 = (LinearLayout) contentPanel;
                ViewGroup.MarginLayoutParams viewMargins = (ViewGroup.MarginLayoutParams) contentPanel2
                        .getLayoutParams();
                viewMargins.topMargin /= 2;
                viewMargins.bottomMargin /= 2;
                contentPanel2.setLayoutParams(viewMargins);
            }
        }
    }

    /**
     * Sums the parent panel's vertical margins and padding, which adjustDialogHeight adds when it
     * sizes the window. It returns 0 if the activity, window or panel is missing.
     */
    public final int getContentPaddingHeight() {
        VivoUpgradeActivityDialog dialogActivity = VivoUpgradeActivityDialog.getActivity();
        Window window = compatDialog.getDialog().getWindow();
        int totalHeight = 0;
        if (dialogActivity != null && window != null) {
            View contentPanel;
            // This lookup uses the TorviRia panel on ROM version 5 or later as well, unlike
            // halveParentMargins.
            if (RomVersionUtils.isFuntouch13() || RomVersionUtils.isRomVersionAtLeast5()) {
                contentPanel = window.findViewById(com.torviria.widget.dialog.R.id.parentPanel);
            } else {
                int customViewId = dialogActivity.getResources().getIdentifier("parentPanel", "id",
                        "android");
                contentPanel = window.findViewById(customViewId);
            }
            if (contentPanel != null && contentPanel instanceof LinearLayout) {
                LinearLayout contentPanel2 = (LinearLayout) contentPanel;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentPanel2
                        .getLayoutParams();
                totalHeight = params.bottomMargin + params.topMargin;
                totalHeight += contentPanel2.getPaddingBottom();
                totalHeight += contentPanel2.getPaddingTop();
            }
        }
        return totalHeight;
    }

    public abstract int getStyleResId();

    public abstract int getLayoutResId();

    public abstract int getDialogType();

    public abstract int getDefaultHeight();
}
