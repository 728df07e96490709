/*
 * Talks to the app store through its content provider at APP_STATUS_URI, both to decide whether to
 * offer the app store guide dialog and to switch on its WLAN update. isNeedShowDialog runs a chain
 * of local checks before the queryWlanTip call, and doAppStoreGuide calls openWlanUpdate. Both
 * parse a resultJson string with code and message fields, then report the outcome under the same
 * event id together with the app store version. Both also write appStoreVersion on the guide as a
 * side effect.
 */
package com.vivo.upgradelibrary.appstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;

import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.AppStoreUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.JsonUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class NormalAppStoreGuide {
    public final Context context;
    public final AppUpdateInfoHolder appUpdateHolder;
    public final UpgradeModeController dialogHolder;
    /**
     * Stays -1 until one of the static methods reads the installed app store version.
     */
    public int appStoreVersion = -1;
    public static final Uri APP_STATUS_URI = Uri.parse("content://com.evmerel.appstore.provider.appstatus");

    public NormalAppStoreGuide(Context context, AppUpdateInfoHolder appUpdateInfoHolder, UpgradeModeController dialogHolder) {
        this.context = context;
        this.appUpdateHolder = appUpdateInfoHolder;
        this.dialogHolder = dialogHolder;
    }

    /**
     * Returns true only when every check passes and the provider answers with code 0 and needShow
     * true. Each earlier false return logs why, and the local checks return before any report is
     * made.
     */
    public static boolean isNeedShowDialog(NormalAppStoreGuide guide) {
        AppUpdateInfoHolder appUpdateInfoHolder = guide.appUpdateHolder;
        if (appUpdateInfoHolder == null) {
            return false;
        }
        AppUpdateInfo appUpdateInfo = appUpdateInfoHolder.getAppupdateInfo();
        if (appUpdateInfo == null) {
            Logger.logDebug("NormalAppStoreGuideImpl", "appStore appUpdateInfo null");
            return false;
        } else if (ExtendUtils.isOverSea) {
            return false;
        } else {
            if (appUpdateInfo.showAppstoreGuide == 0) {
                Logger.logDebug("NormalAppStoreGuideImpl", "appStore server no dialog");
                return false;
            }
            PreferenceStore preferenceStore = PreferenceStore.instance;
            SharedPreferences sharedPreferences = preferenceStore.preferences;
            // A missing preferences object counts as no no-remind choice, so the check continues.
            if (sharedPreferences != null && sharedPreferences.getBoolean("vivo_upgrade_pref_normal_mode_no_remind", false)) {
                Logger.logDebug("NormalAppStoreGuideImpl", "appStore no select noRemind dialog ");
                return false;
            }
            boolean selectCheckBoxActiveDownload = UpgradeModleBuilder.getIsDisableLaunchAppStore();
            String str = "";
            if (guide.context == null) {
                Logger.logDebug("NormalAppStoreGuideImpl", "appStore isNeedShowNormalAppStoreDialog mContext: null");
            } else {
                guide.appStoreVersion = AppStoreUtils.getAppStoreVersion(guide.context);
                // Versions up to and including 13420 skip the provider call and fall through to
                // the final false without a report.
                if (guide.appStoreVersion <= 13420) {
                    Logger.logDebug("NormalAppStoreGuideImpl", "appStore appStoreVersion low:" + guide.appStoreVersion);
                } else {
                    String resultJson = str;
                    int code = -1;
                    try {
                        Bundle extras = new Bundle();
                        // The disable-launch builder setting is sent to the provider as the
                        // disableLaunch extra.
                        extras.putBoolean("disableLaunch", selectCheckBoxActiveDownload);
                        Bundle resultBundle = guide.context.getContentResolver().call(APP_STATUS_URI, "queryWlanTip", null, extras);
                        if (resultBundle == null) {
                            resultJson = "Null outputBundle";
                        } else {
                            str = resultBundle.getString("resultJson");
                            Logger.logDebug("NormalAppStoreGuideImpl", "appStore resultJson:" + str);
                            if (TextUtils.isEmpty(str)) {
                                resultJson = "Empty Result";
                            } else {
                                JSONObject json = new JSONObject(str);
                                code = JsonUtils.getIntOrDefault("code", json);
                                resultJson = JsonUtils.getStringOrNull("message", json);
                                // Example: {"code":0,"needShow":true} reports success and returns
                                // true. {"code":0} reports success but returns false, since a
                                // missing or null needShow reads as false.
                                if (code == 0) {
                                    ExtendUtils.reportWithParams("00025|165", guide.appUpdateHolder, true, resultJson, guide.appStoreVersion);
                                    Boolean valueOf = null;
                                    // A needShow that is not a boolean throws here and is caught
                                    // locally as false, so it never reaches the outer
                                    // JSONException handler.
                                    try {
                                        valueOf = json.isNull("needShow") ? Boolean.FALSE : Boolean.valueOf(json.getBoolean("needShow"));
                                    } catch (Exception e) {
                                        valueOf = Boolean.FALSE;
                                    }
                                    if (valueOf) {
                                        return true;
                                    }
                                    Logger.logDebug("NormalAppStoreGuideImpl", "appStore no agree dialog");
                                    return false;
                                }
                            }
                        }
                    } catch (JSONException e2) {
                        // JSONException must be caught before Exception because it is a subclass.
                        resultJson = "json Exception";
                    } catch (Exception e3) {
                        resultJson = "call Exception";
                    }
                    // Reached for a null bundle, empty text, a nonzero code or an exception.
                    // resultJson then holds the reason or the provider message, and code stays -1
                    // unless it was read. Example: {"code":3,"message":"busy"} reports false with
                    // busy and logs code=3.
                    ExtendUtils.reportWithParams("00025|165", guide.appUpdateHolder, false, resultJson, guide.appStoreVersion);
                    Logger.logDebug("NormalAppStoreGuideImpl", "appStore message=" + resultJson + ",code=" + code);
                }
            }
            Logger.logDebug("NormalAppStoreGuideImpl", "appStore no agree dialog");
            return false;
        }
    }

    /**
     * Asks the app store to open its WLAN update with no extras, and reports success only when the
     * reply code is 0. A null context returns before any call or report.
     */
    public static void doAppStoreGuide(NormalAppStoreGuide guide) {
        if (guide.context == null) {
            Logger.logDebug("NormalAppStoreGuideImpl", "appStore doAppStoreGuide mContext: null");
            return;
        }
        String str = "";
        // Starts as the reason for a generic exception, because the Exception handler below leaves
        // it unchanged.
        String resultJson = "call Exception";
        int code = -1;
        try {
            Bundle resultBundle = guide.context.getContentResolver().call(APP_STATUS_URI, "openWlanUpdate", null, null);
            if (resultBundle == null) {
                resultJson = "Null outputBundle";
            } else {
                str = resultBundle.getString("resultJson");
                Logger.logDebug("NormalAppStoreGuideImpl", "appStore resultJson:" + str);
                if (TextUtils.isEmpty(str)) {
                    resultJson = "Empty Result";
                } else {
                    JSONObject json = new JSONObject(str);
                    code = JsonUtils.getIntOrDefault("code", json);
                    resultJson = JsonUtils.getStringOrNull("message", json);
                }
            }
        } catch (JSONException e) {
            resultJson = "json Exception";
        } catch (Exception e2) {
        }
        // The version is read after the call, unlike isNeedShowDialog, which reads it before its
        // query.
        guide.appStoreVersion = AppStoreUtils.getAppStoreVersion(guide.context);
        ExtendUtils.reportWithParams("00025|165", guide.appUpdateHolder, code == 0, resultJson, guide.appStoreVersion);
        Logger.logDebug("NormalAppStoreGuideImpl", "appStore message=" + resultJson + ",code=" + code);
    }
}
