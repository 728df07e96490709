/*
 * Runs the settings screen of the remote-control app. It stores three toggles: private screen mode
 * in MMKV, and two mobile-network flags in PreferenceStore. It also runs update queries through
 * UpgrageModleHelper and hands navigation to agreement, policy, help, license and storage screens
 * to AboutPresenter. Every setting exists twice, as a constraint row and as a VListContent card;
 * initListeners shows one layout and wires the card switches, while initData wires the row
 * listeners and registers the EventBus, broadcast and accessibility listeners that onDestroy
 * releases. An update check records lastCheckTime, shows a loading state and queries; the result
 * callback restores the views (held for at least 500 ms) and sets the red dots. With accessibility
 * on, refreshAccessibilityViews turns whole rows and cards into toggles with spoken state.
 */
package com.vivo.remotecontrol.ui.set;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import mvp.LifecycleListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;
import com.tencent.mmkv.MMKV;
import com.vivo.identifier.IdentifierManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import app.scroll.SpringEffectHelper;
import app.zalrinix.BlurCallback2;
import app.zalrinix.ScrollViewZalriNix;
import app.util3.AccessibilityUtils;
import app.util3.AppConfig;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.ShortcutUtil;
import app.util3.SystemBarInsets;
import app.util3.ThreadUtils;
import app.util3.VersionUtils;

import common.DensityUtils;
import prefs.PreferenceStore;

import app.account.privacy.AccountController;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import remotecontrol.manager.RunningActivityManager;

import about.AboutPresenter;
import about.AboutView;
import app.util3.NightModeUtil;

/**
 * Settings activity driven by AboutPresenter. As BlurCallback2 it receives the top-bar blur alpha
 * computed from the scroll position in onTopBlurChanged.
 */
public class SetActivity extends BaseActivity<AboutPresenter> implements AboutView, BlurCallback2 {
    /**
     * Log tag passed to every LogUtil2 call in this class, including those made from the anonymous
     * listeners.
     */
    public String TAG = SetActivity.class.getSimpleName();

    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.title)
    VToolbar mTitleView;
    @BindView(R.id.top_blur_View_container)
    VBlurLinearLayout mTopBlurViewContainer;
    @BindView(R.id.set_help_check_update_l)
    ConstraintLayout mCheckUpdateCl;
    @BindView(R.id.mUserAgreement_cl)
    ConstraintLayout mUserAgreementCl;
    @BindView(R.id.mPrivacy_policy__cl)
    ConstraintLayout mPrivacyPolicyCl;
    @BindView(R.id.set_help_cl)
    ConstraintLayout mHelpCl;
    @BindView(R.id.set_help_feedback1_cl)
    ConstraintLayout mFeedbackCl;
    @BindView(R.id.source_license_cl)
    ConstraintLayout mSourceLicenseCl;
    @BindView(R.id.set_help_check_right_arrows)
    ImageView mCheckUpdateArrowsIv;
    @BindView(R.id.set_help_use_mobile_network)
    ConstraintLayout mUseMobileNetworkControlC;
    @BindView(R.id.set_help_tips_progress)
    VProgressBar mCheckUpdateProgressPB;
    @BindView(R.id.set_help_check_update_version_tv)
    TextView mCheckUpdateVersionTv;
    @BindView(R.id.iv_set_user_agreement_arrows)
    ImageView ivSetUserAgreementArrows;
    @BindView(R.id.iv_set_privacy_policy_arrows)
    ImageView ivSetPrivacyPolicyArrows;
    /**
     * Red dot on the update row; updateCheckUpdateRedDot toggles it, and its visibility also
     * decides whether the help dot may appear.
     */
    @BindView(R.id.set_help_tips_red_dot)
    ImageView mCheckUpdateRedDotIv;
    /**
     * First-visit dot on the help row, cleared by onHelpClick together with the
     * FIRST_HELP_AND_FEEDBACK_DOT flag.
     */
    @BindView(R.id.set_help_tips_red_dot1)
    ImageView mHelpTipRedDotIv;
    @BindView(R.id.iv_set_feedback_arrows)
    ImageView ivSetFeedbackArrows;
    /**
     * Desktop-shortcut switch, wired in initTitleAndShortcut; its row is hidden by device checks
     * and again on every onResume.
     */
    @BindView(R.id.tb_screen_shortcut)
    VMoveBoolButton tbScreenShortcut;
    @BindView(R.id.screen_shortcut)
    ConstraintLayout screenShortcut;
    @BindView(R.id.tb_private_mode)
    VMoveBoolButton tbPrivateMode;
    @BindView(R.id.cl_private_mode)
    ConstraintLayout clPrivateMode;
    @BindView(R.id.set_help_check_update)
    VMoveBoolButton mUseMobileNetworkControlBtn;
    @BindView(R.id.set_help_use_mobile_network_tv)
    TextView mUseMobileNetworkTv;
    @BindView(R.id.set_help_check_mobile_)
    VMoveBoolButton mUseMobileNetworkBtn;
    @BindView(R.id.mUse_mobile_network_control_cl)
    ConstraintLayout museMobileNetworkCl;
    @BindView(R.id.root_layout)
    ConstraintLayout rooView;
    @BindView(R.id.iv_file_storage_directory)
    ImageView ivFileStorageDirectory;
    @BindView(R.id.set_help_file_position)
    TextView mfileStorageDirectory;
    @BindView(R.id.set_help_file_position1_cl)
    ConstraintLayout clFileStorageDirectory;
    @BindView(R.id.tv_filing)
    TextView tvFiling;
    @BindView(R.id.set_line)
    View vSetLine;
    @BindView(R.id.tv_private_mode_tip)
    TextView tvPrivateModeTip;
    @BindView(R.id.tv_set_user_agreement_text)
    TextView tvSetUserAgreementText;
    @BindView(R.id.tv_set_privacy_policy_text)
    TextView tvSetPrivacyPolicyText;
    @BindView(R.id.tv_set_feedback_text)
    TextView tvSetFeedbackText;
    @BindView(R.id.cl_filing)
    ConstraintLayout clFiling;
    @BindView(R.id.cl_container)
    ConstraintLayout clContainer;
    @BindView(R.id.tv_set_check_update_text)
    TextView tvSetCheckUpdateText;
    @BindView(R.id.cl_set_contents)
    LinearLayout clSetContents;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    /**
     * Card counterparts of the rows above: vPrivacy, vContorl and vAccessFile carry the three
     * toggles, the rest open screens or start an update check.
     */
    @BindView(R.id.v_privacy)
    VListContent vPrivacy;
    @BindView(R.id.v_contorl)
    VListContent vContorl;
    @BindView(R.id.v_access_file)
    VListContent vAccessFile;
    @BindView(R.id.v_sava_position)
    VListContent vSavaPosition;
    @BindView(R.id.v_help_feed_back)
    VListContent vHelpFeedBack;
    @BindView(R.id.v_privacy_policy)
    VListContent vPrivacyPolicy;
    @BindView(R.id.v_user_agreement)
    VListContent vUserAgreement;
    @BindView(R.id.v_cancel_service)
    VListContent vCancelService;
    @BindView(R.id.v_source_license)
    VListContent vSourceLicense;
    @BindView(R.id.v_check_update)
    VListContent vCheckUpdate;
    @BindView(R.id.tv_use_mobile_network_tip)
    TextView tvUseMobileNetworkTip;
    @BindView(R.id.tv_private_mode)
    TextView tvPrivateMode;
    @BindView(R.id.tv_screen_shortcut)
    TextView tvScreenShortcut;
    @BindView(R.id.set_help_file_try)
    TextView mfileStorageDirectoryTag;
    /**
     * Wall-clock time in milliseconds of the latest user-started update check. It stays 0 until
     * one happens, so a silent check's result resets the update views without waiting.
     */
    public long lastCheckTime = 0;
    /**
     * Current accessibility state as seen by this screen. It is written by initData, by the
     * AccessibilityStateChangeListener and by the base lifecycle callback, and it chooses the
     * branch in refreshAccessibilityViews.
     */
    public boolean mAccessibilityServiceEnable = false;
    public AccessibilityManager mAccessibilityManager;
    /**
     * Kept in a field so onDestroy can remove exactly the listener that initData added.
     */
    public AccessibilityManager.AccessibilityStateChangeListener mAccessibilityStateListener;
    /**
     * Dialog created by showCancelServiceDialog. onCancelDialogDismiss dereferences it, so it must
     * have been shown first.
     */
    public Dialog cancelServiceDialog;
    /**
     * Switch views taken from the cards with getSwitchView in initListeners, assigned only when
     * VListBase.checkNewDesign(this) is true. The accessibility click handlers call setChecked on
     * them to mirror a toggle.
     */
    public VLoadingMoveBoolButton privateModeSwitch;
    public VLoadingMoveBoolButton controSwitch;
    public VLoadingMoveBoolButton accessFileSwitch;

    /**
     * Receives the shortcut-install broadcast registered in initData and only logs it. A null
     * intent or an empty action returns at once, and missing extras log a null back value.
     */
    public BroadcastReceiver shortcutAddRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (intent.getAction()
                    .equals("com.vivo.remotecontrol.ACTION_SHORTCUT_INSTALL_ACTION")) {
                LogUtil2.i(TAG, "快捷方式创建成功");
                Bundle bundle = intent.getExtras();
                String back = bundle != null ? bundle.getString("vivo远控PC2") : null;
                LogUtil2.i(TAG, "快捷方式回调，back：" + back);
            }
        }
    };

    /**
     * Asks the system to erase this app's own user data through
     * ActivityManager.clearApplicationUserData and returns whether the request was accepted. It
     * uses the application instance, so it needs no live activity; the cancel-service flow calls
     * it last.
     */
    public static boolean clearAppData() {
        ActivityManager activityManager = (ActivityManager) RemoteControlApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.clearApplicationUserData();
    }

    /**
     * Sets up the toolbar and the desktop-shortcut switch. Bringing the blur container to the
     * front keeps it drawn above the scrolling content that slides under it.
     */
    private void initTitleAndShortcut() {
        mTopBlurViewContainer.bringToFront();
        mTitleView.setTitle(getString(R.string.device_set));
        // On ROM versions at or above thresholdVersion14 with variable fonts available, the title
        // gets a variable-weight typeface. If that typeface cannot be built, it falls back to
        // Typeface.DEFAULT_BOLD.
        if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14) {
            if (FontUtils.isVariableFontSupported()) {
                Typeface sTypeface = FontUtils.getVariationTypeface("'wght' 600,'opsz' 16");
                mTitleView.getTitleTextView().setTypeface(sTypeface == null ? Typeface.DEFAULT_BOLD : sTypeface);
            }
        }
        mTitleView.showInCenter(false);
        mTitleView.setNavigationIcon(3859);
        AccessibilityUtils.setAccessibilityDescription(tbScreenShortcut, getResources().getString(R.string.desktop_shortcut_btn));
        // Turning the switch on creates the shortcut immediately. The switch position is then
        // corrected 300 ms later to the creation result, so a failed creation moves it back to
        // off. Turning it off deletes the shortcut only if ShortcutUtil reports one exists.
        tbScreenShortcut.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnBBKCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton buttonView, boolean checked) {
                if (checked) {
                    boolean createShortcutResult = ShortcutUtil.createShortcut();
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbScreenShortcut.setChecked(createShortcutResult);
                            AccessibilityUtils.setAccessibilityDescription(tbScreenShortcut, getResources().getString(R.string.desktop_shortcut_btn_tip_off));
                        }
                    }, 300L);
                } else {
                    if (ShortcutUtil.hasShortcut()) {
                        ShortcutUtil.deleteShortcut();
                        AccessibilityUtils.setAccessibilityDescription(tbScreenShortcut, getResources().getString(R.string.desktop_shortcut_btn));
                    }
                }
            }
        });

    }

    /**
     * Returns result code 1002 with an empty intent to the caller and closes the screen; the
     * toolbar navigation icon is wired here in initData.
     */
    private void onNavigationClick(View view) {
        setResult(1002, new Intent());
        finish();
    }

    /**
     * Row-layout update check. Without a network it only shows a toast and leaves lastCheckTime
     * untouched. Otherwise it swaps the version text and arrow for the progress bar, records the
     * start time that scheduleUpdateViewsReset measures against, and runs a check that may start a
     * download.
     */
    private void onCheckUpdateClick(View view) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showShortToast(getString(R.string.network_unavailable));
            return;
        }
        if (mCheckUpdateProgressPB != null) {
            mCheckUpdateProgressPB.setVisibility(View.VISIBLE);
        }
        lastCheckTime = System.currentTimeMillis();
        if (mCheckUpdateVersionTv != null) {
            mCheckUpdateVersionTv.setVisibility(View.GONE);
        }
        if (mCheckUpdateArrowsIv != null) {
            mCheckUpdateArrowsIv.setVisibility(View.GONE);
        }
        checkForUpdates(true);
        EventTracker.reportSetClick("7");
    }

    /**
     * Opens the user agreement through the presenter and reports the click with tracking code "5";
     * the card version in initListeners does the same.
     */
    private void onUserAgreementClick(View view) {
        presenter.openUserAgreement();
        EventTracker.reportSetClick("5");
    }

    /**
     * Opens the privacy policy through the presenter and reports tracking code "6", matching the
     * card handler.
     */
    private void onPrivacyPolicyClick(View view) {
        presenter.openPrivacyPolicy();
        EventTracker.reportSetClick("6");
    }

    private void onFeedbackClick(View view) {
        presenter.openFeedback();
    }

    private void onSourceLicenseClick(View view) {
        presenter.openLicense();
    }

    private void onStorageDirectoryClick(View view) {
        presenter.openStorageDirectory();
    }

    /**
     * Wired to taps on the toolbar title; jumps the settings list back to its first item.
     */
    private void scrollToTop() {
        if (mScrollView != null) {
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    private void refreshLayout() {
    }

    /**
     * Tells the base activity which system bar handling this screen uses.
     */
    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    @Override
    public int getLayoutId() {
        return R.layout.remote_activity_set;
    }

    /**
     * Starts a silent update check (needRemind false) when the views are created. Its result only
     * sets the red dots and never starts a download.
     */
    @Override
    public void initViews() {
        checkForUpdates(false);
    }

    /**
     * With accessibility on, each of the three toggles gets a description built as has_/no_ prefix
     * + title + "-" + summary, and a click handler on both row and card that flips the stored
     * value. With it off, those handlers are removed so only the switches themselves toggle. Every
     * handler re-reads storage after saving, so descriptions follow the persisted value.
     */
    public final void refreshAccessibilityViews() {
        LogUtil2.i(TAG, "mAccessibilityServiceEnable=" + mAccessibilityServiceEnable);
        if (mAccessibilityServiceEnable) {
            if (getPrivateScreenMode()) {
                // Row and card descriptions are set together here, but each click handler later
                // refreshes only the description of the view it is attached to.
                clPrivateMode.setContentDescription(getString(R.string.has_) + getString(R.string.private_mode) + "-" + getString(R.string.private_mode_tip));
                vPrivacy.setContentDescription(getString(R.string.has_) + getString(R.string.private_mode) + "-" + getString(R.string.private_mode_tip));
            } else {
                clPrivateMode.setContentDescription(getString(R.string.no_) + getString(R.string.private_mode) + "-" + getString(R.string.private_mode_tip));
                vPrivacy.setContentDescription(getString(R.string.no_) + getString(R.string.private_mode) + "-" + getString(R.string.private_mode_tip));
            }
            clPrivateMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles by negating the stored value, not the switch state. If MMKV is
                    // unavailable the save is only logged and getPrivateScreenMode keeps returning
                    // false.
                    savePrivateScreenMode(!getPrivateScreenMode());
                    // If setChecked notifies the switch listener, onPrivateModeChecked sees
                    // isChecked equal to the stored value and saves nothing, so the mode is not
                    // flipped twice.
                    tbPrivateMode.setChecked(getPrivateScreenMode());
                    if (getPrivateScreenMode()) {
                        EventTracker.reportEvent("A715|10025", "click_st", "1");
                    } else {
                        EventTracker.reportEvent("A715|10025", "click_st", "0");
                    }
                    if (getPrivateScreenMode()) {
                        clPrivateMode.setContentDescription(getString(R.string.has_) + getString(R.string.private_mode) + "-" + getString(R.string.private_mode_tip));
                    } else {
                        clPrivateMode.setContentDescription(getString(R.string.no_) + getString(R.string.private_mode) + "-" + getString(R.string.private_mode_tip));
                    }
                }
            });
            vPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the card-list twin of the row handler above. privateModeSwitch is
                    // only assigned in initListeners when VListBase.checkNewDesign(this) is true. The listener
                    // is also installed from initData, which calls refreshAccessibilityViews.
                    savePrivateScreenMode(!getPrivateScreenMode());
                    privateModeSwitch.setChecked(getPrivateScreenMode());
                    if (getPrivateScreenMode()) {
                        EventTracker.reportEvent("A715|10025", "click_st", "1");
                    } else {
                        EventTracker.reportEvent("A715|10025", "click_st", "0");
                    }
                    if (getPrivateScreenMode()) {
                        vPrivacy.setContentDescription(getString(R.string.has_) + getString(R.string.private_mode) + "-" + getString(R.string.private_mode_tip));
                    } else {
                        vPrivacy.setContentDescription(getString(R.string.no_) + getString(R.string.private_mode) + "-" + getString(R.string.private_mode_tip));
                    }
                }
            });
            // Same pattern for the mobile-network-control flag, whose default is true when never
            // saved.
            if (isMobileNetworkControlEnabled()) {
                mUseMobileNetworkControlC.setContentDescription(getString(R.string.has_) + getString(R.string.use_mobile_network_control_key) + "-" + getString(R.string.use_mobile_network_control_summary));
                vContorl.setContentDescription(getString(R.string.has_) + getString(R.string.use_mobile_network_control_key) + "-" + getString(R.string.use_mobile_network_control_summary));
            } else {
                mUseMobileNetworkControlC.setContentDescription(getString(R.string.no_) + getString(R.string.use_mobile_network_control_key) + "-" + getString(R.string.use_mobile_network_control_summary));
                vContorl.setContentDescription(getString(R.string.no_) + getString(R.string.use_mobile_network_control_key) + "-" + getString(R.string.use_mobile_network_control_summary));
            }
            mUseMobileNetworkControlC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own listener saves isChecked directly, so a notification from
                    // the following setChecked rewrites the same value.
                    saveMobileNetworkControl(!isMobileNetworkControlEnabled());
                    mUseMobileNetworkControlBtn.setChecked(isMobileNetworkControlEnabled());
                    if (isMobileNetworkControlEnabled()) {
                        mUseMobileNetworkControlC.setContentDescription(getString(R.string.has_) + getString(R.string.use_mobile_network_control_key) + "-" + getString(R.string.use_mobile_network_control_summary));
                    } else {
                        mUseMobileNetworkControlC.setContentDescription(getString(R.string.no_) + getString(R.string.use_mobile_network_control_key) + "-" + getString(R.string.use_mobile_network_control_summary));
                    }
                }
            });
            vContorl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveMobileNetworkControl(!isMobileNetworkControlEnabled());
                    controSwitch.setChecked(isMobileNetworkControlEnabled());
                    if (isMobileNetworkControlEnabled()) {
                        vContorl.setContentDescription(getString(R.string.has_) + getString(R.string.use_mobile_network_control_key) + "-" + getString(R.string.use_mobile_network_control_summary));
                    } else {
                        vContorl.setContentDescription(getString(R.string.no_) + getString(R.string.use_mobile_network_control_key) + "-" + getString(R.string.use_mobile_network_control_summary));
                    }
                }
            });
            // Same pattern for the USE_MOBILE_NETWORK flag (default false), shown on
            // museMobileNetworkCl and the vAccessFile card.
            if (isMobileNetworkEnabled()) {
                museMobileNetworkCl.setContentDescription(getString(R.string.has_) + getString(R.string.use_mobile_network_key) + "-" + getString(R.string.use_mobile_network_summary));
                vAccessFile.setContentDescription(getString(R.string.has_) + getString(R.string.use_mobile_network_key) + "-" + getString(R.string.use_mobile_network_summary));
            } else {
                museMobileNetworkCl.setContentDescription(getString(R.string.no_) + getString(R.string.use_mobile_network_key) + "-" + getString(R.string.use_mobile_network_summary));
                vAccessFile.setContentDescription(getString(R.string.no_) + getString(R.string.use_mobile_network_key) + "-" + getString(R.string.use_mobile_network_summary));
            }
            museMobileNetworkCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveMobileNetwork(!isMobileNetworkEnabled());
                    mUseMobileNetworkBtn.setChecked(isMobileNetworkEnabled());
                    if (isMobileNetworkEnabled()) {
                        museMobileNetworkCl.setContentDescription(getString(R.string.has_) + getString(R.string.use_mobile_network_key) + "-" + getString(R.string.use_mobile_network_summary));
                    } else {
                        museMobileNetworkCl.setContentDescription(getString(R.string.no_) + getString(R.string.use_mobile_network_key) + "-" + getString(R.string.use_mobile_network_summary));
                    }
                }
            });
            vAccessFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveMobileNetwork(!isMobileNetworkEnabled());
                    accessFileSwitch.setChecked(isMobileNetworkEnabled());
                    if (isMobileNetworkEnabled()) {
                        vAccessFile.setContentDescription(getString(R.string.has_) + getString(R.string.use_mobile_network_key) + "-" + getString(R.string.use_mobile_network_summary));
                    } else {
                        vAccessFile.setContentDescription(getString(R.string.no_) + getString(R.string.use_mobile_network_key) + "-" + getString(R.string.use_mobile_network_summary));
                    }
                }
            });
        } else {
            clPrivateMode.setOnClickListener(null);
            mUseMobileNetworkControlC.setOnClickListener(null);
            museMobileNetworkCl.setOnClickListener(null);
            vPrivacy.setOnClickListener(null);
            vContorl.setOnClickListener(null);
            vAccessFile.setOnClickListener(null);
        }
    }

    /**
     * Queries the upgrade service. It first lazily initializes UpgrageModleHelper with an
     * Identifier that supplies the VAID. The configure flag depends on needRemind, and only a
     * reminded check hands a found update to presenter.startUpdateDownload. Both layouts' loading
     * states are cleared from the result callback.
     */
    public void checkForUpdates(boolean needRemind) {
        if (!UpgrageModleHelper.getInstance().isInited()) {
            LogUtil2.e(TAG, " isInited()    false    check");
            // getVaid is resolved on each call from the application context, so the identifier
            // does not hold this activity.
            Identifier identifier = new Identifier() {
                @Override
                public String getVaid() {
                    return IdentifierManager.getVAID(SetActivity.this.getApplicationContext());
                }
            };
            UpgrageModleHelper.getInstance().initialize(this.getApplication(), identifier);
        }
        LogUtil2.d(TAG, " checkForUpdates:needRemind=" + needRemind);
        UpgradeConfigure configure;
        if (needRemind) {
            configure = UpgradeConfigure.getConfigure(67108864);
        } else {
            configure = UpgradeConfigure.getConfigure(8);
        }
        // The toast icon is chosen by the same CanvasUtils.isPad() switch that elsewhere picks the computer or
        // phone directory and hides the filing row.
        if (CanvasUtils.isPad()) {
            UpgrageModleHelper.getInstance().setToastIcon(R.drawable.warn_icon);
        } else {
            UpgrageModleHelper.getInstance().setToastIcon(R.drawable.info_icon);

        }

        // Every result, including a null info, first goes through scheduleUpdateViewsReset so the
        // loading state ends whether or not an update exists.
        UpgrageModleHelper.getInstance().doQueryProgress(configure, new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo info) {
                scheduleUpdateViewsReset();
                if (info != null && info.needUpdate) {
                    LogUtil2.i(TAG, " There is a new version!! level=" + info.level);
                    updateCheckUpdateRedDot(true);
                    if (needRemind) {
                        presenter.startUpdateDownload(info);
                    }
                } else {
                    updateCheckUpdateRedDot(false);
                    LogUtil2.i(TAG, " No new version!!");
                }
            }
        }, new OnExitApplicationCallback() {
            @Override
            public void onExitApplication() {
                LogUtil2.e(TAG, "Force update app, OnExitApplication");
                exitApp();
            }
        });
    }

    /**
     * Closes running activities through RunningActivityManager. The forced-update exit callback in
     * checkForUpdates lands here.
     */
    @Override
    public void exitApp() {
        RunningActivityManager.getInstance().finishAllExcept("");
    }

    /**
     * Wires the row-layout click listeners and registers everything onDestroy releases: this
     * EventBus subscriber, the shortcut broadcast receiver and the accessibility state listener.
     * It also reads the initial accessibility state and applies it through
     * refreshAccessibilityViews.
     */
    @Override
    public void initData() {
        // This pairs with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        mTitleView.setNavigationOnClickListener((view) -> {
            onNavigationClick(view);
        });
        mTitleView.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vivo.remotecontrol.ACTION_SHORTCUT_INSTALL_ACTION");
        // The receiver is registered with an explicit RECEIVER_EXPORTED flag for the
        // shortcut-install action.
        registerReceiver(shortcutAddRecevier, filter, Context.RECEIVER_EXPORTED);
        mCheckUpdateCl.setOnClickListener((view) -> {
            onCheckUpdateClick(view);
        });
        mUserAgreementCl.setOnClickListener((view) -> {
            onUserAgreementClick(view);
        });
        mPrivacyPolicyCl.setOnClickListener((view) -> {
            onPrivacyPolicyClick(view);
        });
        mFeedbackCl.setOnClickListener((view) -> {
            onFeedbackClick(view);
        });
        mSourceLicenseCl.setOnClickListener((view) -> {
            onSourceLicenseClick(view);
        });
        clFileStorageDirectory.setOnClickListener((view) -> {
            onStorageDirectoryClick(view);
        });
        // Row switch changes go through onPrivateModeChecked, which writes only when the new state
        // differs from storage and reports the change.
        tbPrivateMode.setOnBBKCheckedChangeListener((buttonView, isChecked) -> {
            onPrivateModeChecked(buttonView, isChecked);
        });
        // Network switches write their new state straight to PreferenceStore; the values are read
        // back by isMobileNetworkControlEnabled and isMobileNetworkEnabled.
        mUseMobileNetworkControlBtn.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnBBKCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked) {
                saveMobileNetworkControl(isChecked);
            }
        });
        mUseMobileNetworkBtn.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnBBKCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked) {
                saveMobileNetwork(isChecked);
            }
        });
        mHelpCl.setOnClickListener((view) -> {
            onHelpClick(view);
        });

        // The initial refresh uses the current state. The listener added below re-runs it whenever
        // the system state changes while the screen exists.
        mAccessibilityServiceEnable = AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance());
        refreshAccessibilityViews();
        mAccessibilityManager  = (AccessibilityManager) RemoteControlApplication.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        mAccessibilityStateListener = new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled) {
                mAccessibilityServiceEnable = enabled;
                LogUtil2.i(TAG, "onAccessibilityStateChanged() enabled=" + enabled);
                refreshAccessibilityViews();
            }
        };
        mAccessibilityManager.addAccessibilityStateChangeListener(mAccessibilityStateListener);

        // The base-class lifecycle callback also feeds its isOpen value into
        // mAccessibilityServiceEnable and re-applies the accessibility handlers.
        setLifecycleCallback(new LifecycleListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                LogUtil2.i(TAG, "open : " + isOpen);
                mAccessibilityServiceEnable = isOpen;
                refreshAccessibilityViews();
            }
        });
    }

    /**
     * Clearing FIRST_HELP_AND_FEEDBACK_DOT keeps initListeners from showing the help dot again on
     * later visits.
     */
    public final void onHelpClick(View view){
        mHelpTipRedDotIv.setVisibility(View.GONE);
        PreferenceStore.getInstance().putBoolean("FIRST_HELP_AND_FEEDBACK_DOT", false);
        presenter.openUserHelp();
    }

    public final void onCancelDialogDismiss(View view) {
        cancelServiceDialog.dismiss();
    }

    /**
     * Ends the loading state in both layouts: hides the row progress bar, restores the version
     * text and arrow, and restores the card widget and the summary that the card click hid. Null
     * checks let it run for either layout.
     */
    public final void resetUpdateViews() {
        if (mCheckUpdateProgressPB != null) {
            mCheckUpdateProgressPB.setVisibility(View.GONE);
        }
        if (mCheckUpdateVersionTv != null) {
            mCheckUpdateVersionTv.setVisibility(View.VISIBLE);
        }
        if (mCheckUpdateArrowsIv != null) {
            mCheckUpdateArrowsIv.setVisibility(View.VISIBLE);
        }
        if (vCheckUpdate != null) {
            vCheckUpdate.setWidgetType(2);
            vCheckUpdate.getSummaryView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up whichever layout is visible: switch colors, initial switch states from storage,
     * version text, storage path, device-dependent visibility, font weights, the card-layout
     * switches and listeners, the filing link, toolbar padding and the scroll-driven blur.
     */
    @Override
    public void initListeners() {
        SpringEffectHelper.setSpringEffectInternal(getApplicationContext(), mScrollView, true);
        // Only one of the two layouts is ever visible. VListBase.checkNewDesign(this) picks the card list
        // (llContainer) over the constraint rows (clContainer). Both sets of views are still bound
        // and configured.
        if(VListBase.checkNewDesign(this)){
            clContainer.setVisibility(View.GONE);
            llContainer.setVisibility(View.VISIBLE);
        }else {
            clContainer.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
        }

        // Each switch follows the system accent color and opts out of forced dark so its colors
        // stay as styled.
        if(tbPrivateMode!=null) {
            tbPrivateMode.setFollowSystemColor(true);
            tbPrivateMode.setForceDarkAllowed(false);
        }
        if(mUseMobileNetworkControlBtn!=null) {
            mUseMobileNetworkControlBtn.setFollowSystemColor(true);
            mUseMobileNetworkControlBtn.setForceDarkAllowed(false);
        }
        if(mUseMobileNetworkBtn!=null) {
            mUseMobileNetworkBtn.setFollowSystemColor(true);
            mUseMobileNetworkBtn.setForceDarkAllowed(false);
        }
        if (tbScreenShortcut!=null) {
            tbScreenShortcut.setFollowSystemColor(true);
            tbScreenShortcut.setForceDarkAllowed(false);
        }
        setTransparentStatusBar(false);
        initTitleAndShortcut();
        // Initial switch positions come from storage, so the listeners wired in initData see
        // matching values on any later notification.
        tbPrivateMode.setChecked(getPrivateScreenMode());
        mUseMobileNetworkControlBtn.setChecked(isMobileNetworkControlEnabled());
        mUseMobileNetworkBtn.setChecked(isMobileNetworkEnabled());
        // The version string comes from the presenter; its spoken form prefixes the version_tip
        // text.
        mCheckUpdateVersionTv.setText("V" + presenter.getAppVersion());
        mCheckUpdateVersionTv.setContentDescription(getResources().getString(R.string.version_tip) + "V" + presenter.getAppVersion());
        // Posted so it runs after layout, when getLeft and getRight hold measured positions.
        mUseMobileNetworkTv.post(new Runnable() {
            @Override
            public void run() {
                if(mUseMobileNetworkControlBtn != null && (mUseMobileNetworkControlBtn.getRight() > mUseMobileNetworkControlBtn.getLeft())) {
                    mUseMobileNetworkControlBtn.setMaxWidth(mUseMobileNetworkControlBtn.getLeft() - DensityUtils.dp2px((float) 50));
                }
                // Keeps the label clear of its switch. For example, with the switch's left edge at
                // 900 px and a density of 3, 50 dp is 150 px, so the label is capped at 750 px.
                if(mUseMobileNetworkTv.getRight() > mUseMobileNetworkBtn.getLeft()) {
                    mUseMobileNetworkTv.setMaxWidth(mUseMobileNetworkBtn.getLeft() - DensityUtils.dp2px((float) 50));
                }
            }
        });
        // The first path segment names the device type through DeviceUtils.isPad, while the last
        // folder name is chosen by CanvasUtils.isPad, a separate check.
        int deviceNameRes;
        if (DeviceUtils.isPad()){
            deviceNameRes = R.string.pad;
        }else {
            deviceNameRes = R.string.phone;
        }
        mfileStorageDirectory.setText("storageDirectory");
        String dirStr;
        // Builds the displayed save path, such as "<phone>/Download/<local_dir_phone>", from the
        // device name, Environment.DIRECTORY_DOWNLOADS and the local folder name, joined with
        // File.separator.
        if (!CanvasUtils.isPad()) {
            dirStr = getString(deviceNameRes);
            dirStr += File.separator + Environment.DIRECTORY_DOWNLOADS;
            dirStr += File.separator + getString(R.string.local_dir_phone);
        } else {
            dirStr = getString(deviceNameRes);
            dirStr += File.separator + Environment.DIRECTORY_DOWNLOADS;
            dirStr += File.separator + getString(R.string.local_dir_computer);
        }
        mfileStorageDirectory.setText(dirStr);
        // On pads both mobile-network rows are hidden; the card layout hides its matching cards
        // further down.
        if (DeviceUtils.isPad()) {
            if (museMobileNetworkCl != null) {
                museMobileNetworkCl.setVisibility(View.GONE);
            }
            if (mUseMobileNetworkControlC != null) {
                mUseMobileNetworkControlC.setVisibility(View.GONE);
            }
        }
        // The shortcut row is hidden when either the device or the system check says so; onResume
        // hides it again in any case.
        if (DeviceUtils.shouldHideShortcutByDevice() || DeviceUtils.shouldHideShortcutBySystem()){
            if (screenShortcut!=null) {
                screenShortcut.setVisibility(View.GONE);
            }
        }
        // Below thresholdVersion14 the row titles get weight 60 through FontUtils. At or above it
        // they use sans-serif-medium, and the tips use variable font settings instead.
        if (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14) {
            FontUtils.setFontWeight(mfileStorageDirectoryTag, 60);
            FontUtils.setFontWeight(mUseMobileNetworkTv, 60);
            FontUtils.setFontWeight(tvPrivateMode, 60);
            FontUtils.setFontWeight(tvScreenShortcut, 60);
            FontUtils.setFontWeight(tvSetUserAgreementText, 60);
            FontUtils.setFontWeight(tvSetPrivacyPolicyText, 60);
            FontUtils.setFontWeight(tvSetFeedbackText, 60);
            FontUtils.setFontWeight(tvSetCheckUpdateText, 60);
        }
        if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14) {
            tvPrivateMode.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mUseMobileNetworkTv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mfileStorageDirectoryTag.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            tvSetUserAgreementText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            tvSetPrivacyPolicyText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            tvSetCheckUpdateText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            tvPrivateModeTip.setFontVariationSettings("'wght' 400,'opsz' 11");
            tvUseMobileNetworkTip.setFontVariationSettings("'wght' 400,'opsz' 11");
            mfileStorageDirectory.setFontVariationSettings("'wght' 400,'opsz' 11");
        }

        // Foldables and landscape screens cap the update title at 150 dp; other configurations
        // allow 400 dp.
        if (DeviceUtils.isFoldable()||DeviceUtils.isLandscape(this)){
            tvSetCheckUpdateText.setMaxWidth(DensityUtils.dp2px(150));
        }else {
            tvSetCheckUpdateText.setMaxWidth(DensityUtils.dp2px(400));
        }
        NightModeUtil.setViewNightMode(vSetLine, 0);

        // The help dot appears only while the first-visit flag is still true and the update red
        // dot is currently hidden, so the two dots are not both shown by this check.
        if (PreferenceStore.getInstance().getBoolean("FIRST_HELP_AND_FEEDBACK_DOT", true)) {
            if (mCheckUpdateRedDotIv.getVisibility() == View.GONE) {
                mHelpTipRedDotIv.setVisibility(View.VISIBLE);
            }
        }

        // Card-layout setup. It paints the root and window with the settings background color and
        // takes the switch of each toggle card into the fields used by the accessibility handlers.
        if (VListBase.checkNewDesign(this)) {
            rooView.setBackgroundColor(getResources().getColor(R.color.vigour_set_background_color));
            Drawable drawable = new ColorDrawable(ResourceUtils.getContextColor(this,R.color.vigour_set_background_color));
            getWindow().setBackgroundDrawable(drawable);
            ViewGroup.MarginLayoutParams margainLayout = (ViewGroup.MarginLayoutParams)llContainer.getLayoutParams();
            llContainer.setLayoutParams(margainLayout);

            privateModeSwitch = (VLoadingMoveBoolButton) vPrivacy.getSwitchView();
            privateModeSwitch.setFollowSystemColor(true);
            privateModeSwitch.setForceDarkAllowed(false);
            privateModeSwitch.setChecked(getPrivateScreenMode());
            // Like onPrivateModeChecked, it writes only when the switch differs from storage, so a
            // programmatic setChecked that matches storage changes nothing.
            privateModeSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedListener() {
                @Override
                public void onCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                    if (isChecked != getPrivateScreenMode()) {
                        savePrivateScreenMode(!getPrivateScreenMode());
                        if (getPrivateScreenMode()) {
                            EventTracker.reportEvent("A715|10025", "click_st", "1");
                        } else {
                            EventTracker.reportEvent("A715|10025", "click_st", "0");
                        }
                    }
                }
            });
            controSwitch = (VLoadingMoveBoolButton) vContorl.getSwitchView();
            controSwitch.setFollowSystemColor(true);
            controSwitch.setForceDarkAllowed(false);
            controSwitch.setChecked(isMobileNetworkControlEnabled());
            // Network card switches persist their state directly, mirroring the row buttons wired
            // in initData.
            controSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedListener() {
                @Override
                public void onCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                    saveMobileNetworkControl(isChecked);
                }
            });
            accessFileSwitch = (VLoadingMoveBoolButton) vAccessFile.getSwitchView();
            accessFileSwitch.setFollowSystemColor(true);
            accessFileSwitch.setForceDarkAllowed(false);
            accessFileSwitch.setChecked(isMobileNetworkEnabled());
            accessFileSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedListener() {
                @Override
                public void onCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                   saveMobileNetwork(isChecked);
                }
            });
            vPrivacy.setCardStyle(2);
            vContorl.setCardStyle(4);
            vAccessFile.setCardStyle(4);
            vSavaPosition.setCardStyle(3);
            // The storage card shows the same dirStr path built for the row layout.
            vSavaPosition.setSubtitle(dirStr);
            vSavaPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openStorageDirectory();
                }
            });
            // Under CanvasUtils.isPad() the help card is hidden, so user agreement becomes the top card (style
            // 2) with a 16 dp gap above it.
            if (!CanvasUtils.isPad()){
                vHelpFeedBack.setCardStyle(2);
                vUserAgreement.setCardStyle(4);
            }else {
                vUserAgreement.setCardStyle(2);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)vUserAgreement.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px((float)16);
                vUserAgreement.setLayoutParams(layoutParams);
            }
            vPrivacyPolicy.setCardStyle(4);
            // The cancel-service entry appears only under CanvasUtils.isPad().
            if (!CanvasUtils.isPad()){
                 vCancelService.setVisibility(View.GONE);
            }else {
                vCancelService.setCardStyle(4);
                vCancelService.setVisibility(View.VISIBLE);
            }
            vSourceLicense.setCardStyle(4);
            vCheckUpdate.setCardStyle(3);
            vCheckUpdate.setSummary("V" + presenter.getAppVersion());
            vCheckUpdate.getSummaryView().setContentDescription(getResources().getString(R.string.version_tip) + "V" + presenter.getAppVersion());
            // Pads hide the help card, so it gets no click listener there.
            if (CanvasUtils.isPad()){
                vHelpFeedBack.setVisibility(View.GONE);
            }else {
                // Card counterpart of onHelpClick: it hides the badge instead of the row dot and
                // clears the same first-visit flag.
                vHelpFeedBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vHelpFeedBack.setBadgeVisible(false);
                        PreferenceStore.getInstance().putBoolean("FIRST_HELP_AND_FEEDBACK_DOT", false);
                        presenter.openUserHelp();
                    }
                });
            }
            vUserAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openUserAgreement();
                    EventTracker.reportSetClick("5");
                }
            });
            vPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openPrivacyPolicy();
                    EventTracker.reportSetClick("6");
                }
            });
            vCancelService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelServiceDialog();
                }
            });
            vSourceLicense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openLicense();
                }
            });
            // Card-layout update check. It mirrors onCheckUpdateClick but shows loading by
            // swapping in a custom loading widget and hiding the summary; resetUpdateViews undoes
            // both when the result arrives.
            vCheckUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        showShortToast(getString(R.string.network_unavailable));
                        return;
                    }
                    vCheckUpdate.setDisableHeightAdjust(true);
                    vCheckUpdate.setDisableMinHeight(true);
                    vCheckUpdate.setCustomWidgetView(R.layout.base_loading_button_more_layout);
                    lastCheckTime = System.currentTimeMillis();
                    vCheckUpdate.getSummaryView().setVisibility(View.GONE);
                    checkForUpdates(true);
                    EventTracker.reportSetClick("7");
                }
            });
            if (DeviceUtils.isPad()) {
                vContorl.setVisibility(View.GONE);
                vAccessFile.setVisibility(View.GONE);
            }
            // Same first-visit rule as the row layout, using the card badges: the help badge
            // appears only while the update badge is gone.
            if (PreferenceStore.getInstance().getBoolean("FIRST_HELP_AND_FEEDBACK_DOT", true)) {
                if (vCheckUpdate.getBadgeView().getVisibility() == View.GONE){
                    vHelpFeedBack.setBadgeVisible(true);
                }
            }
        }
        // The filing link opens the record-lookup site in a browser, preferring one specific
        // browser package when it is installed. Any exception, for example when no app can handle
        // the intent, is caught, so the tap then does nothing.
        tvFiling.setText(getString(R.string.set_filing,getString(R.string.record_text)));
        tvFiling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.getHttpsPrefix() + "beian.miit.gov.cn/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (isPackageInstalled("com.vivo.browser")){
                        intent.setPackage("com.vivo.browser");
                    }
                    startActivity(intent);
                }catch (Exception e){
                }
            }
        });

        refreshLayout();

        // Posted to the decor view so the toolbar height is already measured. The top padding
        // becomes toolbar height + 12 dp: for example, 168 px + 36 px at density 3 = 204 px, so
        // the first item starts below the overlaid toolbar.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                clSetContents.setPadding(clSetContents.getPaddingStart(), mTitleView.getVToolbarMeasureHeight() + DensityUtils2.dip2px(12.0F), clSetContents.getPaddingEnd(), clSetContents.getPaddingBottom());
                mScrollView.scrollTo(0, 0);
            }
        });

        // Blur must be enabled on the container before the scroll listener starts feeding alpha
        // values back through onTopBlurChanged.
        mTopBlurViewContainer.setBlurEnabled(true);
        ScrollViewZalriNix zalriNix = new ScrollViewZalriNix();
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The blur alpha of the top bar is recomputed on every scroll. Results come back
                // through onTopBlurChanged.
                zalriNix.calculateScroll(mScrollView, DensityUtils2.dip2px(12.0F), DensityUtils2.dip2px(12.0F), mTopBlurViewContainer,null,SetActivity.this);
            }
        });
        // The filing row is shown only when CanvasUtils.isPad() is false.
        if (!CanvasUtils.isPad()){
            clFiling.setVisibility(View.VISIBLE);
        }else {
            clFiling.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter receives this activity both as context and as its AboutView.
     */
    @Override
    public AboutPresenter createPresenter() {
        return new AboutPresenter(this, this);
    }

    /**
     * Called from the update result. If the result arrives 200 ms after the click, 200 < 500, so
     * the reset is posted 500 ms from now, about 700 ms after the click. Silent checks leave
     * lastCheckTime at 0 and reset at once.
     */
    public void scheduleUpdateViewsReset() {
        // keep the loading state visible for at least 500 ms
        if (System.currentTimeMillis() - lastCheckTime < 500) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetUpdateViews();
                }
            }, 500);
        } else {
            resetUpdateViews();
        }
    }

    /**
     * Reads private screen mode from the default MMKV instance; an unavailable instance is logged
     * and treated as off.
     */
    public boolean getPrivateScreenMode() {
        MMKV mmkv = MMKV.defaultMMKV();
        if (mmkv != null) {
            return mmkv.decodeBool("PRIVATE_SCREEN_MODE", false);
        } else {
            LogUtil2.e(TAG, "getPrivateScreenModeFromLocal , mmkv is null.");
            return false;
        }
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public final boolean isMobileNetworkControlEnabled() {
        return PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK_CONTROL", true);
    }

    /**
     * Defaults to false when the key has never been written.
     */
    public final boolean isMobileNetworkEnabled() {
        return PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false);
    }

    /**
     * Reports whether getPackageInfo can find the package; NameNotFoundException means not
     * installed. It is used to choose the browser for the filing link.
     */
    public final boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = this.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Handler for the row switch. It saves and reports "1" for on or "0" for off only when the
     * switch differs from storage.
     */
    public final void onPrivateModeChecked(VMoveBoolButton buttonView, boolean isChecked) {
        if (isChecked != getPrivateScreenMode()) {
            savePrivateScreenMode(!getPrivateScreenMode());
            if (getPrivateScreenMode()) {
                EventTracker.reportEvent("A715|10025", "click_st", "1");
            } else {
                EventTracker.reportEvent("A715|10025", "click_st", "0");
            }
        }
    }

    /**
     * Writes to the default MMKV instance; when that instance is null the new value is dropped and
     * only logged.
     */
    public void savePrivateScreenMode(boolean isOn) {
        if (MMKV.defaultMMKV() != null) {
            MMKV.defaultMMKV().encode("PRIVATE_SCREEN_MODE", isOn);
        } else {
            LogUtil2.e(TAG, "savePrivateScreenMode , mmkv is null.");
        }
    }

    public final void saveMobileNetworkControl(boolean isOn) {
        PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK_CONTROL", isOn);
    }

    public final void saveMobileNetwork(boolean isOn) {
        PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", isOn);
    }

    /**
     * Confirms cancelling the service. The message is formatted with the computer or phone folder
     * name. The positive button shows a waiting dialog, then 600 ms later resets the splash and
     * privacy-agreement flags, closes the task, exits the app and clears app data. The negative
     * button only dismisses. Both buttons are rewired only when showDialog returns a dialog.
     */
    public void showCancelServiceDialog() {
        cancelServiceDialog = showDialog(true,
                getString(R.string.cancel_service),
                getString(R.string.tip_cancel_message,
                        getString(CanvasUtils.isPad() ? R.string.local_dir_computer : R.string.local_dir_phone)
                ),
                getString(R.string.privacy_finish_btn),
                "",
                getString(R.string.cancel_btn),
                Dialog.BUTTON_NEUTRAL, true, false, null, null);
        if (cancelServiceDialog != null) {
            ((com.torviria.widget.dialog.VDialog) cancelServiceDialog)
                    .getButton(Dialog.BUTTON_POSITIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil2.i(TAG, "user click finish");
                            cancelServiceDialog.dismiss();
                            showLoadingDialog(getString(R.string.dialog_waiting));
                            rooView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The flags are written before clearAppData runs, so the order
                                    // of these calls decides which writes happen before the data
                                    // is erased.
                                    PreferenceStore.getInstance().putBoolean("splashIsActivated", true);
                                    PreferenceStore.getInstance().putBoolean(AccountController.PRIVACY_AGREED_KEY,false);
                                    finishAndRemoveTask();
                                    TabActivity.exitApp();
                                    clearAppData();
                                }
                            }, 600);
                        }
                    });
            ((com.torviria.widget.dialog.VDialog) cancelServiceDialog)
                    .getButton(Dialog.BUTTON_NEGATIVE)
                    .setOnClickListener((view) -> {
                        onCancelDialogDismiss(view);
                    });

        }
    }

    /**
     * Sets the update red dot in both layouts; each view is checked for null separately.
     */
    public void updateCheckUpdateRedDot(boolean isNeedShowRedDot) {
        if (vCheckUpdate != null) {
            if (isNeedShowRedDot) {
                vCheckUpdate.setBadgeVisible(true);
            } else {
                vCheckUpdate.setBadgeVisible(false);
            }
        }
        if (mCheckUpdateRedDotIv != null) {
            if (isNeedShowRedDot) {
                mCheckUpdateRedDotIv.setVisibility(View.VISIBLE);
            } else {
                mCheckUpdateRedDotIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the scroll-derived alpha to the top blur container both through BlurUtils and the
     * container's own setter.
     */
    @Override
    public void onTopBlurChanged(float blurAlpha) {
        if (mTopBlurViewContainer != null) {
            BlurUtils.applyBlurAlpha(mTopBlurViewContainer, blurAlpha);
            mTopBlurViewContainer.setBlurAlpha(blurAlpha);
        }
    }

    /**
     * Only the top bar is blurred, so bottom blur values are ignored.
     */
    @Override
    public void onBottomBlurChanged(float value) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Releases the receiver, EventBus subscription and accessibility listener that initData
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(shortcutAddRecevier);
        EventBus.getDefault().unregister(this);
        mAccessibilityManager.removeAccessibilityStateChangeListener(mAccessibilityStateListener);
    }

    /**
     * Hides the desktop-shortcut row on every resume, whatever initListeners decided.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (screenShortcut!=null) {
            screenShortcut.setVisibility(View.GONE);
        }
    }
}
