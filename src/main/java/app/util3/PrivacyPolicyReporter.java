/*
 * Reports the user's consent for the user agreement and the privacy policy as a Runnable. run()
 * sends each report whose state is not -1, and both states start from the one constructor value.
 * When SystemPropertyUtils.isVivoBrand accepts the manufacturer, a report is a row inserted into
 * the provider at providerUri; otherwise it goes to EventTracker.reportUserAgreement with the
 * timestamp formatted as text. The two report methods follow the same steps and differ only in
 * their version values, type code and state field.
 */
package app.util3;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;

import com.evmerel.account.base.BBKAccountManager;
import com.torviria.core.utils.CanvasUtils;
import com.vivo.remotecontrol.RemoteControlApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class PrivacyPolicyReporter implements Runnable {
    public static final Uri providerUri = Uri.parse("content://com.vivo.abe.user.conset.record.provider");
    /**
     * SimpleDateFormat is not thread-safe; each reporter owns its formatter. The fixed locale
     * keeps the pattern's output from varying with the device language.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * A value of -1 makes run skip the matching report.
     */
    public int userAgreementState;
    public int privacyPolicyState;

    /**
     * Both states take the same value: new PrivacyPolicyReporter(1) sends both reports with
     * agree=1, while -1 sends neither.
     */
    public PrivacyPolicyReporter(int state) {
        this.userAgreementState = state;
        this.privacyPolicyState = state;
    }

    /**
     * Every exception is caught and logged, so this never throws out of run.
     */
    public final void reportPrivacyPolicy() {
        long j;
        try {
            CanvasUtils.isPad();
            // The version sent depends on whether CanvasUtils.isPad reports a pad.
            if (CanvasUtils.isPad()) {
                j = 20250620L;
            } else {
                j = 20230925L;
            }
            String timeZoneName = getTimeZoneName();
            String language = Locale.getDefault().getLanguage();
            // The account manager is initialised before isLogin and getOpenid are queried below.
            BBKAccountManager.getInstance().init(RemoteControlApplication.getInstance());
            if (SystemPropertyUtils.isVivoBrand(Build.MANUFACTURER)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("package_name", RemoteControlApplication.getInstance().getPackageName());
                contentValues.put("version", Long.valueOf(j));
                contentValues.put("timestamp", Long.valueOf(System.currentTimeMillis()));
                contentValues.put("type", Long.valueOf(33900L));
                contentValues.put("timezone", timeZoneName);
                contentValues.put("agree", Integer.valueOf(this.privacyPolicyState));
                // When the user is logged out, openid is sent as "" rather than left out.
                if (BBKAccountManager.getInstance().isLogin()) {
                    contentValues.put("openid", BBKAccountManager.getInstance().getOpenid());
                } else {
                    contentValues.put("openid", "");
                }
                contentValues.put("state", (Integer) 1);
                try {
                    // The inner catch keeps an insert failure from skipping the values log line
                    // below.
                    Uri insert = RemoteControlApplication.getInstance().getContentResolver().insert(providerUri, contentValues);
                    if (insert == null) {
                        // These removals change only what the values log line prints; the insert
                        // has already been made.
                        contentValues.remove("state");
                        contentValues.remove("openid");
                    }
                    LogUtil2.logDebug("ReportPrivacyPolicy", "reportPrivacyPolicyToABE, agree=" + this.privacyPolicyState + ", result=" + insert);
                } catch (Exception e) {
                    LogUtil2.logErrorWithThrowable("ReportPrivacyPolicy", "Exception", e);
                }
                LogUtil2.logDebug("ReportPrivacyPolicy", "values:" + contentValues);
                return;
            }
            // Here the current time is sent as text formatted by dateFormat, not as milliseconds.
            String displayCountry = Locale.getDefault().getDisplayCountry();
            String packageName = RemoteControlApplication.getInstance().getPackageName();
            String version = String.valueOf(j);
            String format = this.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
            String type = String.valueOf(33900L);
            String agree = String.valueOf(this.privacyPolicyState);
            // str and openid hold the same value and fill two argument positions; both are "" when
            // the user is logged out.
            String str = BBKAccountManager.getInstance().isLogin() ? BBKAccountManager.getInstance().getOpenid() : "";
            String openid = BBKAccountManager.getInstance().isLogin() ? BBKAccountManager.getInstance().getOpenid() : "";
            EventTracker.reportUserAgreement(packageName, version, format, type, agree, timeZoneName, str, language, displayCountry, openid);
            LogUtil2.logDebug("ReportPrivacyPolicy", "reportPrivacyTermsActionToVCode, agree=" + this.privacyPolicyState);
        } catch (Exception e2) {
            LogUtil2.logErrorWithThrowable("ReportPrivacyPolicy", "Exception", e2);
        }
    }

    /**
     * Mirrors reportPrivacyPolicy step for step, with the agreement's own version values, type
     * code and userAgreementState as the agree value.
     */
    public final void reportUserAgreement() {
        long j;
        try {
            CanvasUtils.isPad();
            if (CanvasUtils.isPad()) {
                j = 20250703L;
            } else {
                j = 20220622L;
            }
            String timeZoneName = getTimeZoneName();
            String language = Locale.getDefault().getLanguage();
            BBKAccountManager.getInstance().init(RemoteControlApplication.getInstance());
            if (SystemPropertyUtils.isVivoBrand(Build.MANUFACTURER)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("package_name", RemoteControlApplication.getInstance().getPackageName());
                contentValues.put("version", Long.valueOf(j));
                contentValues.put("timestamp", Long.valueOf(System.currentTimeMillis()));
                contentValues.put("type", Long.valueOf(33980L));
                contentValues.put("timezone", timeZoneName);
                contentValues.put("agree", Integer.valueOf(this.userAgreementState));
                if (BBKAccountManager.getInstance().isLogin()) {
                    contentValues.put("openid", BBKAccountManager.getInstance().getOpenid());
                } else {
                    contentValues.put("openid", "");
                }
                contentValues.put("state", (Integer) 1);
                try {
                    Uri insert = RemoteControlApplication.getInstance().getContentResolver().insert(providerUri, contentValues);
                    if (insert == null) {
                        contentValues.remove("state");
                        contentValues.remove("openid");
                    }
                    LogUtil2.logDebug("ReportPrivacyPolicy", "reportUserAgreementToABE, agree=" + this.userAgreementState + ", result=" + insert);
                } catch (Exception e) {
                    LogUtil2.logErrorWithThrowable("ReportPrivacyPolicy", "Exception", e);
                }
                LogUtil2.logDebug("ReportPrivacyPolicy", "values:" + contentValues);
                return;
            }
            String displayCountry = Locale.getDefault().getDisplayCountry();
            String packageName = RemoteControlApplication.getInstance().getPackageName();
            String version = String.valueOf(j);
            String format = this.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
            String type = String.valueOf(33980L);
            String agree = String.valueOf(this.userAgreementState);
            String str = BBKAccountManager.getInstance().isLogin() ? BBKAccountManager.getInstance().getOpenid() : "";
            String openid = BBKAccountManager.getInstance().isLogin() ? BBKAccountManager.getInstance().getOpenid() : "";
            EventTracker.reportUserAgreement(packageName, version, format, type, agree, timeZoneName, str, language, displayCountry, openid);
            LogUtil2.logDebug("ReportPrivacyPolicy", "reportUserAgreementToVCode, agree=" + this.userAgreementState);
        } catch (Exception e2) {
            LogUtil2.logErrorWithThrowable("ReportPrivacyPolicy", "Exception", e2);
        }
    }

    public static String getTimeZoneName() {
        // Standard-time name, never the daylight one, in the short style (0 is TimeZone.SHORT) and
        // the default locale.
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    @Override
    public void run() {
        // The user agreement is reported before the privacy policy, and each is gated on its own
        // -1 check.
        int state = this.userAgreementState;
        if (state != -1) {
            reportUserAgreement();
        }
        if (this.privacyPolicyState != -1) {
            reportPrivacyPolicy();
        }
    }
}
