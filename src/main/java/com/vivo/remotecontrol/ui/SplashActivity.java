/*
 * Shows the first-run privacy consent screen, or forwards straight to TabActivity once consent is
 * stored. With consent, onCreate starts the tracker and posts a message that opens TabActivity
 * after 400 ms, finishing this activity 250 ms later through DelayedFinish. Without consent, it
 * builds clickable consent text and shows it in a dialog on tablets and foldables or in an
 * embedded compliance view elsewhere. Agreeing in either UI stores both flags, starts the SDK and
 * tracker and opens TabActivity, while refusing closes the task. The orientation field sets the
 * link color and is updated by a settings listener.
 */
package com.vivo.remotecontrol.ui;

import app.account.privacy.AccountController;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.FtFeature;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.vivo.identifier.IdentifierManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.helper.LaunchOriginHelper;
import com.vivo.remotecontrol.ui.account.privacypolicy.PrivacyPolicyActivity;
import com.vivo.remotecontrol.ui.account.useragreement.UserAgreementActivity;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcodeimpl.identifier.IIdentifier;

import dialog.AgreementDialog;

import prefs.PreferenceStore;

import privacy.dialog.BasePrivacyDialog;
import privacy.dialog.PrivacyDialog;
import privacy.dialog.PrivacyDialogCallback;
import privacy.dialog.PrivacyDialogListener;

import sdk.SdkInitializer;

import app.util3.NightModeUtils;
import app.util3.SafeHandler;
import app.util3.SettingsManager;
import app.util3.SystemBarInsets;
import app.util3.SystemPropertyUtils;
import app.util3.ThreadUtils;
import app.util3.ThreeIntCallback;
import app.util3.ToastHelper;
import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import app.util3.PrefsUtil;
import app.util3.PrivacyPolicyReporter;
import app.util3.VersionUtils;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    private static final int MESSAGE_WELCOME = 0;
    /**
     * Every message goes to handleSplashMessage, which returns true for each one.
     */
    public SafeHandler handler = new SafeHandler(this::handleSplashMessage);
    public VPrivacyComplianceView privacyView;
    public ThreeIntCallback stateListener;
    public PrivacyDialog dialog;
    public AgreementDialog agreementDialog;
    public boolean darkMode = false;
    public int orientation = -1;
    /**
     * Stays empty on the fast path; on the consent path onResume also uses it as the accessibility
     * description of the consent text.
     */
    public CharSequence privacyText = "";
    /**
     * Passed to TrackerConfig.init. Only the VAID and GUID getters return values, read from
     * IdentifierManager with the application context; every other identifier getter returns null.
     */
    public IIdentifier identifier = new IIdentifier() {
        @Override
        public String getAaid() {
            return null;
        }

        @Override
        public String getDid() {
            return null;
        }

        @Override
        public String getEmmcid() {
            return null;
        }

        @Override
        public String getVaid() {
            return IdentifierManager.getVAID(getApplicationContext());
        }

        @Override
        public String getOaid() {
            return null;
        }

        @Override
        public String getSN() {
            return null;
        }

        @Override
        public String getGuid() {
            return IdentifierManager.getGUID(getApplicationContext());
        }

        @Override
        public String getAsid() {
            return null;
        }

        @Override
        public String getGaid() {
            return null;
        }
    };

    /**
     * For MESSAGE_WELCOME, TabActivity is started with a fade-out transition first, and this
     * activity is finished 250 ms later through DelayedFinish rather than right away.
     */
    private boolean handleSplashMessage(Message msg) {
        if (msg.what == MESSAGE_WELCOME) {
            openTabActivity();
            overridePendingTransition(R.anim.activity_preview_fade_out, 0);
            ThreadUtils.postToMainDelayed(new DelayedFinish(this), 250L);
        }
        return true;
    }

    /**
     * Static accessors that the anonymous callbacks and spans below use to read and write
     * orientation and to open TabActivity.
     */
    public static int getOrientation(SplashActivity splashActivity) {
        return splashActivity.orientation;
    }

    public static void setOrientation(SplashActivity activity, int orientation) {
        activity.orientation = orientation;
    }

    public static void openTabActivity(SplashActivity activity) {
        activity.openTabActivity();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * When ret is 0 the theme color is stored in orientation, otherwise the first of the two
     * values; the night value is not used. The spans read the field each time they draw, so their
     * color follows the setting.
     */
    public void registerOrientationListener() {
        stateListener = new ThreeIntCallback() {
            @Override
            public void onResult(int ret, int dayOrientation, int nightOrientation) {
                if (ret == 0) {
                    setOrientation(SplashActivity.this, VersionUtils.getThemeColor());
                } else {
                    setOrientation(SplashActivity.this, dayOrientation);
                }
            }
        };
        // Registered only on the consent path; onDestroy unregisters it.
        SettingsManager.getInstance().registerListener(stateListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean newDarkMode = NightModeUtils.isNightMode(this);
        if (darkMode != newDarkMode) {
            darkMode = newDarkMode;
            if (agreementDialog != null && agreementDialog.isShowing()) {
                agreementDialog.refresh();
            }
        }
        updateSystemBars();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil2.logInfo(TAG, "onCreate");
        // The no-limits layout flag and the null window background are applied before
        // super.onCreate and before any content view is set.
        enableFullScreenLayout();
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        SystemBarInsets.applyEdgeToEdge(this, false, SystemBarInsets.SystemBarType.SYSTEMBAR);
        initLaunchOrigin();
        // On a fresh install the defaults (splashIsActivated true, consent false) lead to the
        // consent UI. Once agreeing has stored false and true, every later start takes this fast
        // path.
        if (!PreferenceStore.getInstance().getBoolean("splashIsActivated", true)
                || PreferenceStore.getInstance().getBoolean(AccountController.PRIVACY_AGREED_KEY, false)) {
            // The tracker starts on every start once consent is given, as in the consent callbacks.
            TrackerConfig.setIdentifier("A715", 251);
            TrackerConfig.init(getApplication(), false, identifier);
            Message msgActiveWelcome = new Message();
            msgActiveWelcome.what = MESSAGE_WELCOME;
            handler.sendMessageDelayed(msgActiveWelcome, 400L);
        } else {
            privacyText = buildPrivacyText();
            if (DeviceUtils.isPhone() || DeviceUtils.isSmallScreen(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setContentView(R.layout.activity_splash);
            // Tablets and foldables get a dialog; other devices get the embedded privacy_view from
            // activity_splash.
            if (DeviceUtils.isTablet() || DeviceUtils.isFoldable()) {
                showPrivacyDialog();
            } else {
                setupPrivacyView();
            }
            registerOrientationListener();
        }
        // Runs on both paths: orientation takes the system color from SettingsManager, falling
        // back to the theme color when that reports -1.
        darkMode = NightModeUtils.isNightMode(this);
        orientation = SettingsManager.getInstance().getSystemColor();
        if (orientation == -1) {
            orientation = VersionUtils.getThemeColor();
        }
        updateSystemBars();
    }

    /**
     * Picks the app name by style and the two link phrases by the overseas flag, then formats them
     * into the message. The non-overseas message also takes the data-center phrase as a fourth
     * argument. It then finds where each phrase sits so buildClickableText can link it. When a
     * phrase is not in the message, indexOf returns -1 for it.
     */
    public CharSequence buildPrivacyText() {
        String companyNameShort;
        String companyCellPhone;
        new SpannableStringBuilder();
        String appName = CanvasUtils.isBoloStyle() ? getResources().getString(R.string.app_name_bolo) : getResources().getString(R.string.app_name);
        if (!SystemPropertyUtils.isOverseasProduct()) {
            companyNameShort = getString(R.string.app_name) + " " + getString(R.string.zhfw_cell_phone);
            companyCellPhone = getString(R.string.app_name) + " " + getString(R.string.term_of_use_cell_phone_number);
        } else {
            companyNameShort = getString(R.string.app_name_bolo) + " " + getString(R.string.bolo_cell_phone);
            companyCellPhone = getString(R.string.app_name_bolo) + " " + getString(R.string.bolo_user_cell_phone_number);
        }
        String content = getResources().getString(R.string.check_browser_the_data_center);
        String messageContent = getResources().getString(R.string.use_and_privacy_policy, appName, companyNameShort, companyCellPhone);
        if (!SystemPropertyUtils.isOverseasProduct()) {
            messageContent = getResources().getString(R.string.use_and_privacy_policy_other, appName, companyNameShort, companyCellPhone, content);
        }
        //点击文案
        int index1 = messageContent.indexOf(companyNameShort);
        int index2 = messageContent.indexOf(companyCellPhone);
        int index3 = messageContent.indexOf(content);
        //设置spannableString内容
        return buildClickableText(messageContent, index1, companyNameShort, index2, companyCellPhone, index3, content);
    }

    /**
     * Fills the embedded compliance view. In one style it gets an icon and slogan. Otherwise it
     * gets an icon loaded through ToastHelper when the cold icon-style feature is supported, with
     * the plain round launcher icon as fallback.
     */
    public void setupPrivacyView() {
        privacyView = findViewById(R.id.privacy_view);
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        if (CanvasUtils.isBoloStyle()) {
            privacyView.setAppIcon(R.drawable.ic_launcher_round);
            privacyView.setAppSlogan(getResources().getString(R.string.remote_control_slogan));
        } else {
            Drawable appIconDrawable = null;
            if (FtFeature.isFeatureSupport("vivo.cold_iconstyle_follow")) {
                appIconDrawable = ToastHelper.loadIconDrawable(this, null, true, false, R.drawable.ic_launcher_round);
            }
            if (appIconDrawable == null) {
                appIconDrawable = getDrawable(R.drawable.ic_launcher_round);
            }
            // inflateAppIcon is called twice because a View can have only one parent, so the
            // center and custom content slots each need their own instance.
            privacyView.setAppCustomContentCenterView(inflateAppIcon(appIconDrawable));
            privacyView.setAppCustomContentView(inflateAppIcon(appIconDrawable));
        }
        privacyView.setNegativeButtonText(getString(R.string.refuse));
        privacyView.getNegativeButton().setFollowColor(true);
        privacyView.setPositiveButtonText(getString(R.string.agree));
        privacyView.getPositiveButton().setFollowColor(true);
        privacyView.setPrivacyState(privacyText);
        privacyView.setAppName(CanvasUtils.isBoloStyle() ? getResources().getString(R.string.app_name_bolo) : getResources().getString(R.string.app_name));
        if (privacyView != null) {
            // Moves focus from the app name down to the consent text during keyboard or
            // accessibility navigation.
            privacyView.getAppName().setNextFocusDownId(privacyView.getPrivacyStateView().getId());
        }
        privacyView.setPrivacyCallback(new PrivacyDialogCallback() {
            @Override
            public void onCheckChanged(String privacyState, boolean isChecked) {
            }

            // Agreeing stores splashIsActivated false and consent true before opening TabActivity,
            // so every later onCreate takes the fast path; the policy report is handed to
            // ThreadUtils.execute.
            @Override
            public void onBeforePositive() {
                SdkInitializer.init(getApplication());
                TrackerConfig.setIdentifier("A715", 251);
                TrackerConfig.init(getApplication(), false, identifier);
                PreferenceStore.getInstance().putBoolean("splashIsActivated", false);
                PreferenceStore.getInstance().putBoolean(AccountController.PRIVACY_AGREED_KEY, true);
                openTabActivity(SplashActivity.this);
                overridePendingTransition(R.anim.activity_preview_fade_out, R.anim.activity_preview_fade_in);
                ThreadUtils.execute(new PrivacyPolicyReporter(1));
                PrefsUtil.setNotFirstStatus(getApplicationContext(), Boolean.TRUE);
                finish();
            }

            @Override
            public void onBeforeNegative() {
                // Refusing finishes the activity and removes its whole task.
                finishAndRemoveTask();
            }
        });
    }

    /**
     * Dialog form of the consent UI with the same agree steps. Dismissing also calls
     * finishAndRemoveTask, so any exit other than agreeing closes the task.
     */
    public final void showPrivacyDialog() {
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        dialog = new BasePrivacyDialog.Builder(this)
                .setPositiveButton(getResources().getString(R.string.agree))
                .setNegativeButton(getResources().getString(R.string.refuse))
                .setMessage2(privacyText)
                .setIconResId(R.drawable.ic_launcher)
                .create();
        dialog.setPrivacyListener(new PrivacyDialogListener() {
            @Override
            public void onBeforePositive() {
                SdkInitializer.init(getApplication());
                TrackerConfig.setIdentifier("A715", 251);
                TrackerConfig.init(getApplication(), false, identifier);
                PreferenceStore.getInstance().putBoolean("splashIsActivated", false);
                PreferenceStore.getInstance().putBoolean(AccountController.PRIVACY_AGREED_KEY, true);
                openTabActivity(SplashActivity.this);
                overridePendingTransition(R.anim.activity_preview_fade_out, R.anim.activity_preview_fade_in);
                ThreadUtils.execute(new PrivacyPolicyReporter(1));
                finish();
            }

            @Override
            public void onBeforeNegative() {
                finishAndRemoveTask();
            }

            @Override
            public void onDismiss() {
                finishAndRemoveTask();
            }
        });
        dialog.show();
    }

    /**
     * Prefers the launch_origin_package extra set by ExternalEntryActivity. When that extra is
     * null or empty, or reading it throws, this launch's referrer is looked up instead; either
     * value is then reported.
     */
    public final void initLaunchOrigin() {
        Intent intent = getIntent();
        String originPkg = null;
        try {
            if (intent != null) {
                originPkg = intent.getStringExtra("launch_origin_package");
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, e.getMessage());
        }
        if (TextUtils.isEmpty(originPkg)) {
            originPkg = LaunchOriginHelper.getReferrer(this);
        }
        LaunchOriginHelper.reportLaunchOrigin(originPkg);
    }

    /**
     * Keeps all other visibility bits. In day mode it ORs in the light status and navigation bar
     * flags, and in night mode it ANDs with their complement to clear them.
     */
    public void updateSystemBars() {
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        if (!NightModeUtils.isNightMode(this)) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            visibility &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    public final void enableFullScreenLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Does nothing while an agreement dialog is already showing, so repeated taps on the link open
     * only one.
     */
    public void showAgreementDialog(boolean z) {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            return;
        }
        agreementDialog = new AgreementDialog(this, false);
        agreementDialog.show();
    }

    /**
     * Forwards the peer device code, file search and come-from extras to TabActivity when present.
     * A failure to start is only logged, so callers still go on to finish this activity.
     */
    public final void openTabActivity() {
        try {
            Intent intent = new Intent(this, TabActivity.class);
            Intent intent2 = getIntent();
            if (intent2 != null) {
                if (intent2.hasExtra("extra_peer_device_code")) {
                    intent.putExtra("extra_peer_device_code", getIntent().getStringExtra("extra_peer_device_code"));
                }
                if (intent2.hasExtra("extra_file_search")) {
                    intent.putExtra("extra_file_search", intent2.getStringExtra("extra_file_search"));
                }
                if (intent2.hasExtra("extra_come_from")) {
                    intent.putExtra("extra_come_from", intent2.getIntExtra("extra_come_from", -1));
                }
            }
            startActivity(intent);
        } catch (Exception e) {
            LogUtil2.logError(TAG, e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The description is cleared while paused and restored from privacyText in onResume.
        if (privacyView != null && privacyView.getPrivacyStateView() != null) {
            privacyView.getPrivacyStateView().setContentDescription("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (privacyView != null && privacyView.getPrivacyStateView() != null) {
            privacyView.getPrivacyStateView().setContentDescription(privacyText);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On every focus change, gained or lost, the centered app name is made fully opaque and
        // the appear animation is started again.
        if (privacyView != null) {
            (privacyView).getAppNameCenter().setAlpha(1.0f);
            privacyView.startAppearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On the fast path stateListener was never assigned and is still null when this runs.
        SettingsManager.getInstance().unregisterListener(stateListener);
    }

    /**
     * Links up to three phrases of fullText: the first opens UserAgreementActivity, the second
     * PrivacyPolicyActivity, the third the agreement dialog. Each span runs from its start to
     * start plus the phrase length; for example, a 4-character phrase at 10 covers 10 to 14. Links
     * have no underline and take their color from orientation.
     */
    public final SpannableString buildClickableText(String fullText, int start1, String textPart1, int start2, String textPart2, int start3, String textPart3) {
        SpannableString spannableString = new SpannableString(fullText);
        ClickableSpan internalClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(SplashActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setUnderlineText(false);
                textPaint.setColor(getOrientation(SplashActivity.this));
            }
        };
        spannableString.setSpan(internalClick, start1, start1 + textPart1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setUnderlineText(false);
                textPaint.setColor(getOrientation(SplashActivity.this));
            }
        };
        spannableString.setSpan(privacyClick, start2, start2 + textPart2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The third link is added only for a positive start, so an indexOf result of -1 adds no
        // span.
        if (start3 > 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    showAgreementDialog(false);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                    textPaint.setColor(getOrientation(SplashActivity.this));
                }
            };
            spannableString.setSpan(clickableSpan, start3, start3 + textPart3.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 设置隐私协议页的logo
     *
     * @param drawable logo 的drawable
     */
    public final View inflateAppIcon(Drawable drawable) {
        // Inflated without a parent, so the root gets no layout params from XML. When the root
        // itself is the icon view, it is given explicit dp120 square params; otherwise the icon
        // view is looked up inside it.
        View view = LayoutInflater.from(this).inflate(R.layout.privacy_compliance_app_icon, null);
        if (view.getId() == R.id.privacy_compliance_app_icon_view) {
            ((ImageView) view).setImageDrawable(drawable);
            int widthAndHeight = getResources().getDimensionPixelSize(R.dimen.dp120);
            view.setLayoutParams(new ViewGroup.LayoutParams(widthAndHeight, widthAndHeight));
        } else {
            ((ImageView) view.findViewById(R.id.privacy_compliance_app_icon_view)).setImageDrawable(drawable);
        }
        return view;
    }
}
