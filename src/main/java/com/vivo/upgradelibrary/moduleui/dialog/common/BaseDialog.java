/*
 * Builds and refreshes the shared content of the upgrade dialogs from a map of integer view keys
 * to integer values held in DialogUpgradeInfo. refreshDialogContent walks that map and turns each
 * entry into display text through getSwitchKeyValue. It passes that text to setViewContent and
 * setButtonText, which each act only on the keys they know. It then attaches click and
 * checked-change listeners from the info's listener maps. saveDialogState writes live progress and
 * check-box state back into the same map and publishes it to ModuleBridgeRegistry3, so a later
 * refresh can restore them. Subclasses supply the concrete views, window and progress handling
 * through the abstract hooks, and static helpers cover sizes, theme colour, night mode and
 * accessibility.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.upgradelibrary.ErrorReporter;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.FontUtils;
import com.vivo.upgradelibrary.moduleui.dialog.DialogUI;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.DialogButton;
import com.vivo.upgradelibrary.vivostyledialog.widget.DialogContentView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseDialog implements DialogUI {

    private static final String TAG = "BaseDialog";

    /**
     * Two spaces: the padding unit repeated in setSizeInfoText and the separator before the net
     * info. The strike-through arithmetic there subtracts 2 for this separator, so its length must
     * stay 2.
     */
    protected static final String SIZE_DIALOG_SPLIT_STR = "  ";

    /**
     * Activity-count threshold: a non-async destroy clicks the positive button only when at most
     * this many activities remain.
     */
    protected static final int KEEP_ONE = 1;

    public View rootView;

    public TextView titleView;

    public TextView messageView;

    public TextView versionInfo;

    public TextView summaryView;

    public TextView progressTextView;

    public TextView titleInfo;

    public TextView extraView;

    public DialogContentView progressWidget;

    public DialogButton firstButton;

    public DialogButton thirdButton;

    public DialogButton secondButton;

    /**
     * Source of truth for refreshDialogContent and saveDialogState; its viewInfoMap drives which
     * views get content.
     */
    public DialogUpgradeInfo dialogInfo;

    /**
     * Number of button keys (11, 12, 13) seen in the last refresh; passed to setProgress.
     */
    public int updateCount;

    /**
     * Plain-text form of the size line, built beside the styled text in setSizeInfoText.
     */
    public String summaryText;

    public boolean checkedState;

    public String versionText;

    public int activityCount;

    public Handler handler;

    public Runnable delayedTask;

    public boolean finishedFlag = false;

    public CheckBox checkBox = null;

    /**
     * Notified at the end of every refreshDialogContent when set.
     */
    public DialogListener dialogListener = null;

    public boolean autoDismissEnabled = true;

    public boolean nightModeEnabled = true;

    public long lastClickTime = 0L;

    /**
     * Formats the download size of the current update, or returns "" when there is no upgrade mode
     * or update info. For patch text it uses paddingSize when the padding string is non-empty and
     * patchSize otherwise. Non-patch text always uses the full size. getSwitchKeyValue uses this
     * for keys 21 and 22, and the 23 value of key 11.
     */
    public static String getSizeText(boolean isPatchText) {
        AppUpdateInfoHolder holder = ModuleBridgeManager.INSTANCE.upgradeMode;
        if (holder != null && holder.getAppupdateInfo() != null) {
            if (isPatchText) {
                if (!TextUtils.isEmpty(holder.getAppupdateInfo().padding)) {
                    return ResourceUtils.formatSize(holder
                            .getAppupdateInfo().paddingSize);
                } else {
                    return ResourceUtils.formatSize(holder.getAppupdateInfo().patchSize);
                }
            } else {
                return ResourceUtils.formatSize(holder.getAppupdateInfo().size);
            }

        } else {
            return "";
        }
    }

    /**
     * The activity goes away: its dialog is dismissed so that no window is left behind.
     */
    @Override
    public void release() {
        // Delegates to dismissDialog from the DialogUI contract.
        dismissDialog();
    }

    @Override
    public void onDestroy(boolean isAsyncreportClick) {
        Logger.logInfo(TAG, "onDestroy");
        performPositiveClickIfNeeded(firstButton.getView(), isAsyncreportClick);
    }

    /**
     * Programmatically clicks the given button when downloads are still queued, so that the action
     * behind it runs as the dialog goes away. Async callers always click. Others click only when
     * the process has at most KEEP_ONE activity. For example, two live activities and
     * isAsyncreportClick false means no click, while with true it clicks. Without pending tasks
     * nothing happens.
     */
    public static void performPositiveClickIfNeeded(
            View button, boolean isAsyncreportClick) {
        if (button == null) {
            Logger.logInfo(TAG,
                    "button is null !");
            return;
        }

        // number of activities currently held by this process
        int activityNum = 0;
        // Counts activities by reading the size of ActivityThread's private mActivities map
        // through reflection. Any failure leaves the count at 0, which lets a non-async call
        // click.
        try {
            Class activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod(
                    "currentActivityThread", new Class[0]);
            Object mCurrentActivityThread = method.invoke(null, new Object[0]);
            Field mActivitiesField = activityThreadClass
                    .getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            activityNum = ((Map) mActivitiesField
                    .get(mCurrentActivityThread)).size();
        } catch (Exception e) {
            ErrorReporter.logException("Exception:", e, "getApplicationActivityNum", e);
            activityNum = 0;
        }
        Logger.logInfo(TAG, "onDestroy activityNum " + activityNum);

        DownloadManager downloadManager = DownloadManager.INSTANCE;
        // The click depends only on whether tasks are pending, not on how many there are.
        if (downloadManager.hasTasks()) {
            Logger.logInfo(TAG,
                    "onDestroy hasDownloadingTask " + downloadManager.hasTasks());
            if (!isAsyncreportClick) {
                if (activityNum <= KEEP_ONE) {
                    Logger.logInfo(TAG,
                            "onDestroy  mPositiveBtn.performClick()");
                    button.performClick();
                }
            } else {
                Logger.logInfo(TAG, "onDestroy mPositiveBtn.performClick() ");
                button.performClick();
            }
        }
    }

    /**
     * 设置按钮文本
     * @param key 按钮
     * @param resource 文本值
     */
    public void setButtonText(Integer key, String resource) {
        // Keys 11, 12 and 13 map to the first, second and third button. Any other key is ignored,
        // which lets refreshDialogContent pass every map key here. A set text also makes the
        // button visible.
        switch (key) {
        case 11:
            setTextSafe(firstButton.getTextView(), resource);
            setViewVisibility(firstButton.getView(), View.VISIBLE);
            break;
        case 12:
            setTextSafe(secondButton.getTextView(), resource);
            setViewVisibility(secondButton.getView(), View.VISIBLE);
            break;
        case 13:
            setTextSafe(thirdButton.getTextView(), resource);
            setViewVisibility(thirdButton.getView(), View.VISIBLE);
            break;
        default:
            break;
        }

    }

    /**
     * 设置当前视图的visibility
     * @param view View
     * @param visibility 可见标志
     */
    public static void setViewVisibility(View view, int visibility) {
        // Only VISIBLE and GONE are applied; any other value, such as INVISIBLE, leaves the view
        // unchanged.
        if(view == null) {
            return;
        }

        if(visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }else if(visibility == View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the size line in messageView as key, padding, formatted size, two spaces, then net
     * info. Padding is spaces derived from the theme margin on older ROMs, or "  /  " on Funtouch
     * 13 or Vos 2. On those ROMs the slash is tinted with the theme colour. When the map holds key
     * 22, the size is struck through. isResource turns the line into an endlessly repeating
     * single-line marquee.
     */
    public final void setSizeInfoText(HashMap<Integer, Integer> mapViewInfo, String key, String size,
                                        String netInfo, boolean isResource) {
        setNightModeSafe(messageView, 0);
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(key);
        if (!RomVersionUtils.isFuntouch13() && !RomVersionUtils.isVos2()) {
            // Older ROMs only: the gap after the key is sized to the subtitle margin, using the
            // dimension resource as fallback when the theme attribute is absent.
            VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
            if (dialog != null) {
                final TypedArray titleStyle =  dialog.getTheme().obtainStyledAttributes(
                        new int[] { R.attr.vivo_upgrade_subtitle_size_layout_margin_horizontal });
                int marginLeft = titleStyle.getDimensionPixelSize(0, dialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_size_marginleft));
                // The integer quotient of margin over space size sets the repeat count. For
                // example, a 24 px margin and an 8 px space give 3, appending three copies of the
                // two-space unit.
                BigDecimal num = new BigDecimal(marginLeft
                        / dialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_space_size));
                BigDecimal bg = num.setScale(0, BigDecimal.ROUND_HALF_UP);
                for (int i = 0; i < bg.intValue(); i++) {
                    keyBuilder.append(SIZE_DIALOG_SPLIT_STR);
                }
                // The TypedArray must be recycled after use; it is only obtained inside this
                // branch, so it is only recycled here.
                titleStyle.recycle();
            }
        } else {
            keyBuilder.append("  /  ");
        }
        String str = keyBuilder.append(ResourceUtils.formatString(6, size)).append(SIZE_DIALOG_SPLIT_STR)
                .append(netInfo).toString();
        SpannableString spanString = new SpannableString(str);
        // getThemeColor returns -1 when no dialog activity exists, which skips the tint.
        int textColor = getThemeColor();
        if (-1 != textColor && (RomVersionUtils.isFuntouch13() || RomVersionUtils.isVos2())) {
            // Only the first "/" is tinted, which is the one from "  /  " unless the key itself
            // contains a slash.
            int index = str.indexOf("/");
            if (index >= 0) {
                spanString.setSpan(new ForegroundColorSpan(textColor), index, index + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        boolean bVerpatch = mapViewInfo.containsKey(22);
        if (bVerpatch) {
            // strike through the full size that precedes the trailing net info
            int indexFirst = str.length() - netInfo.length() - 2 - size.length();
            int indexLast = str.length() - netInfo.length() - 2;
            if (indexFirst >= 0 && indexFirst < str.length()) {
                spanString.setSpan(new StrikethroughSpan(), indexFirst, indexLast,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }

        // The plain summary keeps the net info in place of the size when net info is present;
        // otherwise it shows the formatted size.
        summaryText = key + "  /  " + ResourceUtils.formatString(6, !TextUtils.isEmpty(netInfo) ? netInfo : size);
        messageView.setText(spanString);
        if (isResource) {
            // Marquee scrolling needs ellipsize MARQUEE, focus, selection and single-line mode
            // together; a repeat limit of -1 repeats forever.
            messageView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            messageView.setFocusable(true);
            messageView.setSelected(true);
            messageView.setSingleLine();
            messageView.setMarqueeRepeatLimit(-1);
        }
    }

    /**
     * Turns one map entry into the text that setViewContent and setButtonText display. By default
     * the value is treated as a string resource id. Key 71 yields "true" or "false", which
     * setViewContent parses back with Boolean.parseBoolean. Key 6 yields the value as a decimal
     * string for updateProgressViews. Key 5 is delegated to the subclass through getSwitchKeyText.
     * Empty results are only logged and still returned.
     */
    public final String getSwitchKeyValue(Integer key, Integer value) {
        String switchKeyRecValue;
        switch (key) {
        case 2:
            AppUpdateInfoHolder appUpdateInfoHolder = ModuleBridgeManager.INSTANCE.upgradeMode;
            if (appUpdateInfoHolder != null
                    && appUpdateInfoHolder.getAppupdateInfo() != null) {
                // Version label: the version name with a "V" prefix, formatted with string 5;
                // empty when no update info exists.
                switchKeyRecValue = ""
                        + ResourceUtils.formatString(
                                5,
                                "V"
                                        + appUpdateInfoHolder
                                                .getAppupdateInfo().vername);
            } else {
                switchKeyRecValue = "";
            }
            break;
        case 9:
            switchKeyRecValue = ResourceUtils.getString(62);
            break;
        case 11:
            // Value 23 appends the full download size in parentheses to string 11; for example, a
            // size text of "12MB" gives string 11 followed by "(12MB)".
            if (value.intValue() == 23) {
                switchKeyRecValue = ResourceUtils.getString(11) + "(" + getSizeText(false) + ")";
            } else {
                switchKeyRecValue = ResourceUtils.getString(value.intValue());
            }
            break;
        case 71:
            if (value.intValue() == 1) {
                switchKeyRecValue = "true";
            } else {
                switchKeyRecValue = "false";
            }
            break;
        case 5:
            switchKeyRecValue = getSwitchKeyText(value);
            break;
        case 6:
            switchKeyRecValue = Integer.toString(value.intValue());
            break;
        case 7:
            // Value 9 formats string 9 with the configured ignore days; other values are resource
            // ids.
            if (9 == value.intValue()) {
                switchKeyRecValue = ResourceUtils
                        .formatString(9, Integer.toString(UpgradeModleBuilder.getsIgnoreDays()));
            } else {
                switchKeyRecValue = ResourceUtils.getString(value.intValue());
            }
            break;
        case 21:
            switchKeyRecValue = getSizeText(false);
            break;
        case 22:
            switchKeyRecValue = getSizeText(true);
            break;
        default:
            switchKeyRecValue = ResourceUtils.getString(value.intValue());
            break;
        }
        if(TextUtils.isEmpty(switchKeyRecValue)) {
            Logger.logInfo(TAG, "switchKeyReturnValue content null");
        }
        return switchKeyRecValue;
    }

    /**
     * Applies one entry's text to the matching view and makes it visible. Null views are skipped
     * by the safe setters rather than throwing. Keys it does not handle, including the button
     * keys, fall to default, so each entry can be sent to both this method and setButtonText.
     */
    public void setViewContent(Integer key, String content) {
        Logger.logInfo(TAG, key + "--" + content);

        switch (key) {
        case 1:
            setTextSafe(titleView, content);
            setViewVisibility(titleView, View.VISIBLE);
            break;
        case 2:
            setTextSafe(messageView, content);
            setViewVisibility(messageView, View.VISIBLE);
            break;
        case 4:
            setTextSafe(versionInfo, content);
            setViewVisibility(versionInfo, View.VISIBLE);
            break;
        case 5:
            // content may be HTML; fall back to empty text when it can't be parsed
            CharSequence summary = "";
            if (!TextUtils.isEmpty(content)) {
                CharSequence parsed;
                try {
                    parsed = Html.fromHtml(content);
                } catch (Exception e) {
                    ErrorReporter.logException("Exception:", e, "DialogUtils", e);
                    parsed = null;
                }
                if (!TextUtils.isEmpty(parsed)) {
                    summary = parsed;
                }
            }
            setTextSafe(summaryView, summary.toString());
            setViewVisibility(summaryView, View.VISIBLE);
            break;
        case 6:
            // Without a progress widget (CommonVDialog's bottom view may be no progress bar) the
            // progress bar steps are skipped.
            if (progressWidget != null) {
                // content is the progress value text produced for key 6 in getSwitchKeyValue.
                updateProgressViews(progressWidget.getView(), progressTextView, content);
            }
            // Listeners are bound here on each progress update, whether or not a progress widget
            // exists.
            bindViewListeners();
            setViewVisibility(progressTextView, View.VISIBLE);
            if (progressWidget != null) {
                setViewVisibility(progressWidget.getView(), View.VISIBLE);
            }
            break;
        case 7:
            setTextSafe(checkBox, content);
            setViewVisibility(checkBox, View.VISIBLE);
            break;
        case 9:
            setTextSafe(titleInfo, content);
            setViewVisibility(titleInfo, View.VISIBLE);
            break;
        case 10:
            setTextSafe(extraView, content);
            setViewVisibility(extraView, View.VISIBLE);
            break;
        case 71:
            // checked state of the check box
            if (checkBox == null) {
                Logger.logError(TAG, "CheckBox " + content + " is null");
            } else {
                // Empty text unchecks the box. Boolean.parseBoolean treats any text other than
                // "true" (case-insensitive) as false.
                if (TextUtils.isEmpty(content)) {
                    checkBox.setChecked(false);
                } else {
                    try {
                        checkBox.setChecked(Boolean.parseBoolean(content));
                    } catch (Exception e) {
                        Logger.logError(TAG, "CheckBox_value" + content);
                    }
                }
            }
            setViewVisibility(checkBox, View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Same 11, 12 and 13 button mapping as setButtonText; other flags are ignored.
     */
    public void setButtonClickListener(Integer btnFlag,  View.OnClickListener listener) {

        switch (btnFlag) {
        case 11:
            setOnClickListenerSafe(firstButton.getView(), listener);
            break;
        case 12:
            setOnClickListenerSafe(secondButton.getView(), listener);
            break;
        case 13:
            setOnClickListenerSafe(thirdButton.getView(), listener);
            break;
        default:
            break;
        }
    }

    public static void setOnClickListenerSafe(View view,  View.OnClickListener onClickListener) {
        if (view == null) {
            Logger.logInfo(TAG, "viewSetOnClickListener :view is null");
            return;
        }
        view.setOnClickListener(onClickListener);
    }

    public static void setTextSafe(TextView textView, String text) {
        if (textView == null) {
            Logger.logError(TAG, "textView " + text + " is null");
            return;
        }
        textView.setText(text);
    }

    /**
     * The typeface is chosen by FontUtils from count; a failure is logged and the current typeface
     * is kept.
     */
    public static void setTypefaceSafe(TextView tv, int count) {
        if (tv == null) {
            return;
        }
        try {
            tv.setTypeface(FontUtils.getTypefaceBySize(count));
        } catch (Exception e) {
            Logger.logError(TAG, "setTextViewTypeFace " + e.getMessage());
        }
    }

    /**
     * Does nothing unless TalkBack is on. Id 6 re-runs initViews. Id 10 sets a non-empty
     * description on extraView and posts an AnimationBase task 100 ms later. Other ids are
     * ignored.
     */
    public final void setAccessibilityContent(int id, final String talkBackText) {
        if (!SystemUtils.talkBackEnabled) {
            return;
        }
        if (id == 6) {
            initViews();
        } else if (id == 10){
            if (extraView != null) {
                if(!TextUtils.isEmpty(talkBackText)) {
                    extraView.setContentDescription(talkBackText);
                }
                long delay = 100;
                extraView.postDelayed(new AnimationBase(this), delay);
            }
        }
    }

    /**
     * Calls a public setNightMode(int) on the view through reflection when its class declares one.
     * Views without it only produce a logged exception.
     */
    public static void setNightModeSafe(View view, int mode) {

        Logger.logInfo(TAG,"setNightMode mode:0");

        if (view == null) {
            return;
        }
        try {
            Class className = view.getClass();
            Class params[] = new Class[1];
            params[0] = int.class;
            Method setNightMode = className.getMethod("setNightMode", params);
            setNightMode.invoke(view, mode);
        } catch (Exception e) {
            Logger.logInfo(TAG,"setNightMode exception:" + e);
        }
    }

    /**
     * Speaks the text only when TalkBack is on, the view exists and the text is non-empty.
     */
    public final void announceText(View contentView, String talkBackText) {
        if (contentView == null || TextUtils.isEmpty(talkBackText) || !SystemUtils.talkBackEnabled) {
            return;
        }
        contentView.announceForAccessibility(talkBackText);
    }

    /**
     * Resolves the accent colour, or -1 when no dialog activity is open. The themed attribute,
     * with the library colour as fallback, is the default. On Funtouch 13 with system colour mode
     * and no theme mapping, Funtouch 14 reads the system colour wheel. Index 1 is used in day
     * contexts and index 2 in night contexts, following the configured night mode. Without a valid
     * wheel it returns the system colour or its default.
     */
    public static int getThemeColor() {
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        if (vivoUpgradeActivityDialog == null) {
            return -1;
        }
        final TypedArray arrayColor = vivoUpgradeActivityDialog.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        int defaultColor = vivoUpgradeActivityDialog.getResources().getColor(R.color.vivo_upgrade_theme_color);
        int themeColor = arrayColor.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color, defaultColor);
        arrayColor.recycle();
        if (RomVersionUtils.isFuntouch13()) {
            if (UpgradeModleBuilder.isUseThemeMapping()) {
                //客户指定了主题色映射 使用了动态取色 用xml指定的
                return themeColor;
            }
            if (VThemeIconUtils.isSystemColorModeEnabled()) {
                int[] dynamicColors;
                if (RomVersionUtils.isFuntouch14()) {
                    dynamicColors = VThemeIconUtils.getSystemColorWheel();
                } else {
                    dynamicColors = null;
                }
                if (null == dynamicColors || !VThemeIconUtils.isSystemColorArrayValid(dynamicColors)) {
                    //动态色无法获取 用主题色
                    return VThemeIconUtils.getSystemColorOrDefault();
                } else {
                    //动态色可以获取 根据客户配置的深浅色模式来使用
                    switch (UpgradeModleBuilder.getNightMode()) {
                        case CUSTOM_NIGHT_MODE:
                        case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                            // Both automatic modes follow the device's current night setting.
                            if (SystemUtils.isNightMode(vivoUpgradeActivityDialog)) {
                                return dynamicColors[1];
                            } else {
                                return dynamicColors[2];
                            }
                        case NOT_SUPPORT_NIGHT_MODE:
                        case DAY_MODE:
                            //日间返回日间色
                            return dynamicColors[1];
                        case NIGHT_MODE:
                            return dynamicColors[2];
                        // Any other mode falls through to the themed colour below.
                        default:
                            break;
                    }
                }
            }
        }
        return themeColor;
    }

    /**
     * @param value 值
     * @return 关联值
     */
    public abstract String getSwitchKeyText(Integer value);

    public abstract void setProgress(int count);

    /**
     * 更新进度值
     * @param mProgressWidget view
     * @param mProgressTextView 进度文本
     * @param progressValue 进度值
     */
    public abstract void updateProgressViews(ProgressBar mProgressWidget,
                                                    TextView mProgressTextView,
                                                    String progressValue);

    public abstract void updateViewInfo(HashMap mMapViewInfo);

    @Override
    public void onConfigurationChanged() {
        // On Funtouch 13 with TalkBack, a configuration change interrupts ongoing speech; any
        // failure to reach the accessibility service is ignored.
        if (RomVersionUtils.isFuntouch13() && SystemUtils.talkBackEnabled) {
            Logger.logDebug(TAG, "onConfigureChanged and interrupt talkback!!!");
            try {
                AccessibilityManager akm = (AccessibilityManager)ModuleBridgeManager.INSTANCE.getAppContext()
                        .getSystemService(Context.ACCESSIBILITY_SERVICE);
                akm.interrupt();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With TalkBack on, installs one shared TalkBackDelegate on all three buttons and sets the
     * window title from string 90. It gives the title, buttons and check box a single-space pane
     * title and puts a SwitchAccessibilityDelegate on the check box. It dereferences all of these
     * views directly, so they must exist before this is called.
     */
    public void setupTalkback() {
        if (SystemUtils.talkBackEnabled) {
            Logger.logDebug(TAG, "support talkback!!!!");
            TalkBackDelegate talkBackDelegate = new TalkBackDelegate();
            firstButton.getView().setAccessibilityDelegate(talkBackDelegate);
            secondButton.getView().setAccessibilityDelegate(talkBackDelegate);
            thirdButton.getView().setAccessibilityDelegate(talkBackDelegate);
            Window window = getDialogWindow();
            if (window != null) {
                window.setTitle(ResourceUtils.getString(90));
            }
            titleView.setAccessibilityPaneTitle(" ");
            firstButton.getView().setAccessibilityPaneTitle(" ");
            thirdButton.getView().setAccessibilityPaneTitle(" ");
            secondButton.getView().setAccessibilityPaneTitle(" ");
            checkBox.setAccessibilityPaneTitle(" ");
            checkBox.setAccessibilityDelegate(new SwitchAccessibilityDelegate(this));
        } else {
            Logger.logDebug(TAG, "not support talkback!!!!");
        }
    }

    /**
     * May return null; setupTalkback then skips the title.
     */
    public abstract Window getDialogWindow();

    /**
     * Also re-run by setAccessibilityContent for id 6.
     */
    public abstract void initViews();

    /**
     * Called from setViewContent each time a progress value (key 6) is applied.
     */
    public abstract void bindViewListeners();

    /**
     * First step of refreshDialogContent, before any map entry is applied.
     */
    public abstract void refreshViews();

    /**
     * Writes live view state back into viewInfoMap and publishes dialogInfo to
     * ModuleBridgeRegistry3, even when it is null. The progress is stored under key 6 only if that
     * key is already present. The check-box state goes under key 71 as 1 or 0, only when key 7 is
     * present. A later refreshDialogContent can then restore both.
     */
    public final void saveDialogState() {
        DialogUpgradeInfo dialogUpgradeInfo = dialogInfo;
        if (dialogUpgradeInfo == null) {
            ModuleBridgeRegistry3.INSTANCE.upgradeInfo = dialogInfo;
            return;
        }
        HashMap<Integer, Integer> mapViewInfo = dialogUpgradeInfo.viewInfoMap;
        if (mapViewInfo != null) {
            if (progressWidget != null) {
                if (mapViewInfo.containsKey(6)) {
                        mapViewInfo.put(6,
                                progressWidget.getView().getProgress());
                    }
            }
            if (checkBox != null) {
                if (mapViewInfo.containsKey(7)) {
                    mapViewInfo.put(71, checkBox.isChecked() ? 1 : 0);
                }
            }
        }
        ModuleBridgeRegistry3.INSTANCE.upgradeInfo = dialogInfo;
    }

    /**
     * Order matters. It runs refreshViews, then applies every map entry through getSwitchKeyValue
     * to both setViewContent and setButtonText. Next it calls updateViewInfo with the whole map
     * and removes key 71. It then calls setProgress with the button count, attaches click
     * listeners and the key-7 check listener, and finally notifies dialogListener. HashMap
     * iteration gives no fixed order among entries.
     */
    public final void refreshDialogContent() {
        Logger.logInfo(TAG, "updateDialog");
        refreshViews();
        if (this.dialogInfo == null) {
            Logger.logInfo(TAG, "dialogInfo is null");
        } else {
            // Reset before counting so repeated refreshes do not accumulate; for example, a map
            // with keys 11 and 12 gives setProgress(2).
            updateCount = 0;
            HashMap<Integer, Integer> mapViewInfo = this.dialogInfo.viewInfoMap;
            if (mapViewInfo == null) {
                Logger.logInfo(TAG, "dialogInfo.getViewInfoMap() is null");
            } else {
                Iterator<Map.Entry<Integer, Integer>> itea = mapViewInfo
                        .entrySet().iterator();
                Map.Entry<Integer, Integer> entry = null;
                while (itea.hasNext()) {
                    entry = itea.next();
                    setViewContent(entry.getKey(), getSwitchKeyValue(
                            entry.getKey(), entry.getValue()));
                    setButtonText(entry.getKey(), getSwitchKeyValue(
                            entry.getKey(), entry.getValue()));
                    switch (entry.getKey().intValue()) {
                    case 11:
                    case 12:
                    case 13:
                        ++updateCount;
                        break;
                    default:
                        break;
                    }
                }
                updateViewInfo(mapViewInfo);
                // Key 71 holds a one-time checked state from saveDialogState; removing it after
                // this pass stops a later refresh from reapplying a stale value.
                mapViewInfo.remove(71);
                setProgress(updateCount);
            }
        }
        if (this.dialogInfo == null) {
            Logger.logInfo(TAG, "dialogInfo is null");
        } else {
            HashMap<Integer, View.OnClickListener> mapOnclickListener = this.dialogInfo
                    .viewListenerMap;
            if (mapOnclickListener == null) {
                Logger.logInfo(TAG, "dialogInfo.getViewListenerMap is null");
            } else {
                Iterator<Map.Entry<Integer, View.OnClickListener>> item = mapOnclickListener
                        .entrySet().iterator();
                Map.Entry<Integer, View.OnClickListener> entry;
                while (item.hasNext()) {
                    entry = item.next();
                    Logger.logDebug(TAG, "mapOnclickListener key :"
                            + entry.getKey());
                    // Only keys 11, 12 and 13 attach a listener; other keys in the listener map
                    // are ignored.
                    setButtonClickListener(entry.getKey(), entry.getValue());
                }
                HashMap<Integer, CompoundButton.OnCheckedChangeListener> mapOnCheckedChangedListener = this.dialogInfo
                        .checkedChangeListenerMap;
                if (mapOnCheckedChangedListener == null) {
                    Logger.logInfo(TAG, "dialogInfo.getCheckedChangeListenerMap is null");
                } else {
                    // The checked-change map is read only when the click-listener map exists.
                    Iterator<Map.Entry<Integer, CompoundButton.OnCheckedChangeListener>> Switch = mapOnCheckedChangedListener
                            .entrySet().iterator();
                    Map.Entry<Integer, CompoundButton.OnCheckedChangeListener> entrys;
                    while (Switch.hasNext()) {
                        entrys = Switch.next();
                        Logger.logDebug(TAG, "mapOnCheckedChangedListener key :"
                                + entrys.getKey());
                        Integer btnFlag = entrys.getKey();
                        CompoundButton.OnCheckedChangeListener listener = entrys.getValue();

                        switch (btnFlag.intValue()) {
                        // Only key 7 targets the check box; other keys are ignored.
                        case 7:
                            if (checkBox == null) {
                                Logger.logInfo(TAG,
                                        "chackbox is null ");
                            } else {
                                checkBox.setOnCheckedChangeListener(listener);
                            }
                            break;
                        default:
                            break;

                        }
                    }
                }

            }
        }
        if (dialogListener != null) {
            // Runs after views, texts and listeners are all in place.
            dialogListener.updateDialog();
        }

    }

}
