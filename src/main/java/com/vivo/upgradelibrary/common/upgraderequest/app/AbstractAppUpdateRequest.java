/*
 * Asks a remote endpoint whether an app has an update and builds the form parameters for that
 * query. The request method holds a time-limited partial wake lock and reports the caller flags
 * through the report listener. It then posts the parameters from combinePostParams, tries again on
 * failure, parses the reply and reports any error before releasing the lock.
 * getBaseAppUpdateParams adds package, patch, locale and network fields to the inherited
 * parameters, and may first record SIM details in system settings. addPatchProperty and
 * addPaddingProperty turn the raw patch and padding strings of a parsed result into typed
 * properties.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgradelibrary.ErrorReporter;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoUtils;
import com.vivo.upgradelibrary.common.network.IpRequestHelper;
import com.vivo.upgradelibrary.common.network.Request2;
import com.vivo.upgradelibrary.common.network.UrlConnectionHelper;
import com.vivo.upgradelibrary.common.patch.PatchStateHolder;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.FileSha256Utils;
import com.vivo.upgradelibrary.common.utils.LanguageUtils;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.SystemSettingUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.normal.NormalUrlPath;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

/**
 * Subclasses supply parsing and parameter assembly through the inherited parse and
 * combinePostParams; the flags in sFlagLocal select the report codes and several request fields.
 */
public abstract class AbstractAppUpdateRequest extends Request2 {
	private static final String TAG = "RequestApp";
	protected static final int TOP_RETURN_CODE_SUCCESS = 0;
    /**
     * Matches strings such as "v2_305_300:1024:abc:def": the version tag, two numeric codes, one
     * number and two word tokens, six groups in all.
     */
    public static final String PATCH_REGEX = "(v\\d+)_(\\d+)_(\\d+):(\\d+):(\\w+):(\\w+)";
    /**
     * Matches strings such as "v1_100:200:300: ", five groups in all; the last group needs at
     * least one whitespace character.
     */
    public static final String PADDING_REGEX = "(v\\d+)_(\\d+):(\\d+):(\\d+):(\\s+)";

    /**
     * Bridges the untyped inherited entry point to the typed overload; an argument of any other
     * type fails the cast with ClassCastException.
     */
    @Override
    public Object request(Object appUpdateInfo) {
        return request((AppUpdateInfo) appUpdateInfo);
    }

	/**
	 * Returns the parsed result, or null when no attempt got a 200 reply or the reply could not be
	 * parsed; a result with stat 300 or 303 is still returned, only reported.
	 */
	public AppUpdateInfo request(AppUpdateInfo appUpdateInfo) {
        PowerManager.WakeLock wakeLock = null;
        try {
            PowerManager pm = (PowerManager) ModuleBridgeManager.INSTANCE.getAppContext().getSystemService(
                    Context.POWER_SERVICE);
            if (pm == null) {
                Logger.logError(TAG, "PowerManager is null");
            } else {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "icupgrade:check_update_tag");
                wakeLock.setReferenceCounted(false);
                // The 10000 ms timeout lets the lock expire by itself if the release at the end is
                // never reached; with reference counting off, one release frees it.
                wakeLock.acquire(10000);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "get PowerManager error!" + e.getMessage());
            // If setup failed after the lock was created, it is dropped here so the request
            // continues without holding it.
            if (wakeLock != null) {
                try {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception releaseException) {
                    Logger.logError("PowerManager",
                            "Exception occurred when releasing wake lock: " + releaseException.getMessage());
                }
            }
        }

        // With no info object the host package is reported; otherwise the info's package name is
        // used.
        String appPkgName = appUpdateInfo == null ? PackageInfoHolder.INSTANCE.getPackageName()
                : appUpdateInfo.getPkgName();
        String postParams = "";
        String resposneText = null;
        int maxConns = 3;

        boolean retry = true;
        int numConnects = 0;
        String errorMsg = "";
        String reportPatchState = "0";
        int responseCode = -1;
        String reportSdkType = "0";
        // The first matching flag wins: 0x4000000 gives "1", 0x10 gives "2" or "3", 8 gives "4", 4
        // gives "5", and no flag gives "0".
        if ((sFlagLocal.get() & 0x4000000) == 0x4000000) {
            reportSdkType = "1";
        } else if ((sFlagLocal.get() & 0x10) == 0x10) {
            // Under flag 0x10, "2" is used when there is no info object or it carries push update
            // info, and "3" otherwise.
            if(appUpdateInfo == null || appUpdateInfo.mPushUpdateInfo != null) {
                reportSdkType = "2";
            } else {
                reportSdkType = "3";
            }
        } else if ((sFlagLocal.get() & 8) == 8) {
            reportSdkType = "4";
        } else if ((sFlagLocal.get() & 0x10) == 0x10) {
            reportSdkType = "2";
        } else if ((sFlagLocal.get() & 4) == 4) {
            reportSdkType = "5";
        }
        // Flag 2 replaces the default "0" with the patch types from the shared patch state.
        if((sFlagLocal.get() & 2) == 2) {
            reportPatchState = PatchStateHolder.sPatchState.getPatchTypes();
        }
        ModuleBridgeManager.INSTANCE.getReportListener().onShortFlagEvent(appPkgName, reportPatchState, reportSdkType, (sFlagLocal.get() & 0x10) == 0x10);
        
        HttpURLConnection connection = null;
        // Built once, so every attempt posts the same body.
        postParams = combinePostParams(appUpdateInfo);

        // Runs at most three attempts and stops on the first body read, or when a 4xx or 5xx code
        // clears retry. For example, an IOException on the first try followed by a 503 ends after
        // two attempts with errorMsg "503".
        while (retry && numConnects < maxConns && resposneText == null) {
            numConnects++;
            try {
                try {
                    // With no bridge provider the URL is empty, so the URL constructor throws
                    // MalformedURLException; the outer catch records it and the attempt still
                    // counts.
                    connection = UrlConnectionHelper.openPostConnection(new URL(ModuleBridgeManager.INSTANCE.bridgeProvider == null ? "" : ((NormalUrlPath) ModuleBridgeManager.INSTANCE.bridgeProvider).getUrl()),
                            postParams, 10000,
                            10000, "",
                            "application/x-www-form-urlencoded");
                } catch (UnknownHostException ue) {
                    // Fall back to the addresses resolved through HTTP DNS
                    Logger.logDebug(TAG, "unknown host and try request http dns!");
                    ModuleBridgeManager moduleBridge = ModuleBridgeManager.INSTANCE;
                    // A missing provider or an empty address list rethrows the original
                    // UnknownHostException, which the outer catch records like any other failure.
                    ArrayList ipList = moduleBridge.bridgeProvider == null ? null : ((NormalUrlPath) moduleBridge.bridgeProvider).fetchHttpDnsIps();
                    if(ipList == null || ipList.isEmpty()) {
                        throw ue;
                    }
                    if(connection != null) {
                        connection.disconnect();
                    }
                    // A null connection from the address-based attempt is treated the same as
                    // having no addresses.
                    connection = IpRequestHelper.requestByIp(ipList, moduleBridge.bridgeProvider == null ? "" : ((NormalUrlPath) moduleBridge.bridgeProvider).getUrl(), postParams);
                    if (connection == null) {
                        throw ue;
                    }
                }
                responseCode = connection.getResponseCode();
                Logger.logInfo(TAG, "doHttpRequest responseCode = "
                        + responseCode + " thread id:"
                        + Thread.currentThread().getId());
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    resposneText = UrlConnectionHelper.readResponseBody(connection);
                } else {
                    // Client and server errors are not retried; other non-200 codes such as 3xx
                    // leave retry set, so the loop tries again.
                    if (responseCode >= 400 && responseCode <= 499 || responseCode >= 500 && responseCode <= 599) {
                        retry = false;
                    }
                    Logger.logInfo(TAG, "doHttpRequest response code not ok, return null");
                    resposneText = null;
                    errorMsg = String.valueOf(responseCode);
                }
            } catch (Exception e) {
                Logger.logError(TAG, "request error " + e);
                // Exceptions leave retry unchanged, so network failures use up the remaining
                // attempts.
                errorMsg = e.getMessage();
            } finally {
                // Each attempt's connection is closed here, whether it succeeded or failed.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        AppUpdateInfo app = null;
        if (resposneText != null) {
            // The original info is passed through so the parser can fill it or build a new result.
            app = (AppUpdateInfo)parse(resposneText, appUpdateInfo);
            if (app == null) {
                errorMsg = "parse error " + resposneText;
            } else if (app.stat == 300) {
                errorMsg = "SERVER_FAILED " + resposneText;
            } else if (app.stat == 303) {
                errorMsg = "QUERY_FAILED " + resposneText;
            }
        }

        // Any recorded error is reported with the last response code, or -1 if no response came,
        // along with the URL and post body.
        if (!TextUtils.isEmpty(errorMsg)) {
            reportPatchState = "0";
            if ((sFlagLocal.get() & 2) == 2) {
                reportPatchState = PatchStateHolder.sPatchState.getPatchTypes();
            }
            ModuleBridgeManager moduleBridge = ModuleBridgeManager.INSTANCE;
            moduleBridge.getReportListener().onFlagEvent(Integer.toString(responseCode), errorMsg, (moduleBridge.bridgeProvider == null ? "" : ((NormalUrlPath) moduleBridge.bridgeProvider).getUrl()) + " " + postParams, reportPatchState,
                    (sFlagLocal.get() & 0x10) == 0x10);
        }

        // Released on both success and failure paths; the isHeld check avoids releasing a lock
        // that has already timed out.
        if(wakeLock != null) {
            try {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Exception e) {
                Logger.logError("PowerManager", "Exception occurred when releasing wake lock: " + e.getMessage());
            }
        }

        return app;
	
	}
	
    /**
     * Leaves paddingProperty unchanged when the string does not match, and sets it to null when
     * the padding string is empty or a number fails to parse.
     */
    public void addPaddingProperty(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(appUpdateInfo.padding)) {
            appUpdateInfo.paddingProperty = null;
            return;
        }

        String str = appUpdateInfo.padding;
        if (TextUtils.isEmpty(str)){
            return;
        }
        // find searches anywhere in the string, so leading or trailing text around a match is
        // accepted.
        Pattern pattern = Pattern.compile(PADDING_REGEX);
        Matcher matcher = pattern.matcher(str);
        if (!matcher.find()) {
            return;
        }
        // The pattern always has five groups, so this branch runs for every match.
        if(matcher.groupCount() < 6) {
            appUpdateInfo.paddingProperty = new AppUpdateInfo.PaddingProperty();
            try {
                // For "v1_100:200:300: " the fields get 100, 200 and 300; the version tag and the
                // whitespace group are not stored.
                appUpdateInfo.paddingProperty.paddingSize = Long.parseLong(matcher.group(2));
                appUpdateInfo.paddingProperty.paddingSha256 = Long.parseLong(matcher.group(3));
                appUpdateInfo.paddingProperty.patchSha256 = Long.parseLong(matcher.group(4));
            } catch (Exception e) {
                Logger.logDebug(TAG, e.getMessage());
                // A digit run too long for a long throws NumberFormatException and discards the
                // whole property.
                appUpdateInfo.paddingProperty = null;
            }
        }
    }

	
    /**
     * Follows the same rules as addPaddingProperty: unchanged on no match, null on an empty string
     * or a parse failure.
     */
    public void addPatchProperty(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(appUpdateInfo.patch)) {
            appUpdateInfo.patchProperties = null;
            return;
        }
        
        String str = appUpdateInfo.patch;
        if (TextUtils.isEmpty(str)){
            return;
        }
        
        Pattern pattern = Pattern.compile(PATCH_REGEX);
        Matcher matcher = pattern.matcher(str);
        if (!matcher.find()) {
            return;
        }
        // The pattern always has six groups, so this branch runs for every match; groups 4 to 6
        // are not read here.
        if(matcher.groupCount() < 7) {
            appUpdateInfo.patchProperties = new AppUpdateInfo.PatchProperty();
            try {
                String patchVersion = matcher.group(1);
                // The leading "v" is removed, so "v2" becomes "2".
                appUpdateInfo.patchProperties.patchVersion = TextUtils.isEmpty(patchVersion) ? 
                        null : patchVersion.substring(1);
                appUpdateInfo.patchProperties.newVersionCode = Long.parseLong(matcher.group(2));
                appUpdateInfo.patchProperties.oldVersionCode = Long.parseLong(matcher.group(3));
            } catch (Exception e) {
                Logger.logDebug(TAG, e.getMessage());
                appUpdateInfo.patchProperties = null;
            }
        }

    }

	/**
	 * Starts from the inherited parameters and adds or overwrites keys; when both SIM keys are
	 * missing from system settings it also writes SIM state there as a side effect.
	 */
	@Override
	public Map<String, String> getBaseAppUpdateParams(AppUpdateInfo appUpdateInfo) {
		Map<String, String> params = super.getBaseAppUpdateParams(appUpdateInfo);
		
        ModuleBridgeManager moduleBridge = ModuleBridgeManager.INSTANCE;
        ContentResolver contentResolver = moduleBridge.getAppContext().getContentResolver();
        String sn1 = null;
        if (contentResolver != null) {
            try {
                // A failed read is logged and treated as absent, which makes the SIM detection
                // below run.
                sn1 = Settings.System.getString(contentResolver, "sn1");
            } catch (Exception e) {
                ErrorReporter.logException("Exception:", e, "SystemSettingUtils", e);
                sn1 = null;
            }
        }
        String sn2 = null;
        if (contentResolver != null) {
            try {
                sn2 = Settings.System.getString(contentResolver, "sn2");
            } catch (Exception e) {
                ErrorReporter.logException("Exception:", e, "SystemSettingUtils", e);
                sn2 = null;
            }
        }

        if (sn1 == null && sn2 == null) {
            // Store the SIM card state and the default data slot in the system settings
            ContentResolver resolver = moduleBridge.getAppContext().getContentResolver();
            String hardware = DeviceUtils.getSystemProperty("ro.boot.hardware");
            int simCount = 0;
            // On "qcom" hardware both operators come from one comma-separated property; elsewhere
            // there is one property per slot.
            if (hardware != null && hardware.equals("qcom")) {
                String operators = DeviceUtils.getSystemProperty("gsm.sim.operator.numeric");
                String[] operatorArray = null;
                if (operators != null && operators.length() > 0) {
                    // split drops trailing empty strings, so "46000," yields one element and
                    // counts one SIM, while ",46001" yields two elements with an empty first one
                    // and also counts one.
                    operatorArray = operators.split(",");
                }
                if (operatorArray != null && operatorArray.length > 0) {
                    // Any element count other than two, including one, counts one SIM; two
                    // non-empty operators count two.
                    if (operatorArray.length == 1 || operatorArray.length != 2) {
                        simCount = 1;
                    } else {
                        String firstOperator = operatorArray[0];
                        String secondOperator = operatorArray[1];
                        if (firstOperator == null || firstOperator.equals("") || secondOperator == null || secondOperator.equals("")) {
                            simCount = 1;
                        } else {
                            simCount = 2;
                        }
                    }
                }
            } else {
                String firstOperator = DeviceUtils.getSystemProperty("gsm.sim.operator.numeric");
                String secondOperator = DeviceUtils.getSystemProperty("gsm.sim.operator.numeric.2");
                // Any non-null value counts, even an empty string; with neither property set,
                // simCount stays 0 and no SIM keys are written.
                if (firstOperator != null || secondOperator != null) {
                    if (firstOperator == null || secondOperator == null) {
                        simCount = 1;
                    } else {
                        simCount = 2;
                    }
                }
            }
            if (simCount == 1) {
                String firstSerial = DeviceUtils.getSimOperator();
                // With one SIM, slot 1 is recorded with sim_state 1 when its operator is known;
                // otherwise slot 2 is recorded with sim_state 2.
                if (firstSerial != null) {
                    SystemSettingUtils.putSystemLong(resolver, "st1", SystemClock.elapsedRealtime());
                    SystemSettingUtils.putSystemString(resolver, "sn1", firstSerial);
                    SystemSettingUtils.putSystemInt(resolver, "sf", simCount);
                    SystemSettingUtils.putSystemInt(resolver, "sim_state", 1);
                } else {
                    SystemSettingUtils.putSystemLong(resolver, "st2", SystemClock.elapsedRealtime());
                    SystemSettingUtils.putSystemString(resolver, "sn2", DeviceUtils.getSecondSimOperator());
                    SystemSettingUtils.putSystemInt(resolver, "sf", simCount);
                    SystemSettingUtils.putSystemInt(resolver, "sim_state", 2);
                }
            } else if (simCount == 2) {
                // Two SIMs record both slots with the same elapsed time and sim_state 3.
                SystemSettingUtils.putSystemLong(resolver, "st1", SystemClock.elapsedRealtime());
                SystemSettingUtils.putSystemString(resolver, "sn1", DeviceUtils.getSimOperator());
                SystemSettingUtils.putSystemLong(resolver, "st2", SystemClock.elapsedRealtime());
                SystemSettingUtils.putSystemString(resolver, "sn2", DeviceUtils.getSecondSimOperator());
                SystemSettingUtils.putSystemInt(resolver, "sf", simCount);
                SystemSettingUtils.putSystemInt(resolver, "sim_state", 3);
            }
            int defaultDataSlot;
            try {
                // The data slot is looked up by reflection; any exception stores -99 under "ms".
                Class<?> subscriptionManagerClass = Class.forName("SubscriptionManager");
                Integer defaultDataSubId = (Integer) subscriptionManagerClass.getMethod("getDefaultDataSubId").invoke(null);
                defaultDataSlot = (Integer) subscriptionManagerClass.getMethod("getSlotId", Integer.class).invoke(null, defaultDataSubId);
            } catch (Exception e) {
                Logger.logError("Device", "getDefaultDataPhoneId , " + e);
                defaultDataSlot = -99;
            }
            SystemSettingUtils.putSystemString(resolver, "ms", String.valueOf(defaultDataSlot));
        }
        
        PackageInfoHolder packageInfoHolder = PackageInfoHolder.INSTANCE;
        String currentPkgName = packageInfoHolder.getPackageName();
        // The host package is the default; a package name in the info object overrides it just
        // below.
        params.put("pkgName", currentPkgName);
        
        PackageInfoUtils packageInfoUtils;
        if (appUpdateInfo != null && !TextUtils.isEmpty(appUpdateInfo.getPkgName())) {
            params.put("pkgName", appUpdateInfo.getPkgName());

            if (appUpdateInfo.getPkgName().equals(packageInfoHolder.getPackageName())) {
                // The host APK hash is computed once and cached in sCurrentApkSha256 for later
                // calls; "000000" stands in when no source path is known.
                if (TextUtils.isEmpty(sCurrentApkSha256)) {
                    PackageInfo packageInfo = packageInfoHolder.packageInfo;
                    String sourceApk = null;
                    if (packageInfo != null) {
                        sourceApk = packageInfo.applicationInfo.sourceDir;
                    }
                    String sha256 = "";
                    if (TextUtils.isEmpty(sourceApk)) {
                        sha256 = "000000";
                    } else if (!TextUtils.isEmpty(sourceApk)){
                        sha256 = FileSha256Utils.computeSha256(new File(sourceApk));
                    }
                    sCurrentApkSha256 = sha256;
                }
                params.put("appSha256", sCurrentApkSha256);
            } else {
                // Another package reports its own version and a hash computed on every call, with
                // an empty versionName when its package info is missing.
                packageInfoUtils = new PackageInfoUtils(appUpdateInfo.getPkgName());
                params.put("versionName",
                        packageInfoUtils.packageInfo == null ? ""
                                : packageInfoUtils.packageInfo.versionName);
                params.put("versionCode", Long.toString(packageInfoUtils.getVersionCode()));
                PackageInfo packageInfo = packageInfoUtils.packageInfo;
                String sourceApk = null;
                if (packageInfo != null) {
                    sourceApk = packageInfo.applicationInfo.sourceDir;
                }
                String sha256 = "";
                if (TextUtils.isEmpty(sourceApk)) {
                    sha256 = "000000";
                } else if (!TextUtils.isEmpty(sourceApk)){
                    sha256 = FileSha256Utils.computeSha256(new File(sourceApk));
                }
                params.put("appSha256", sha256);
            }
        }
        
        params.put("origin", Integer.toString(1));
        String supPatchFlag = "0";
        // supPatch sends the patch types under flag 2 and "0" otherwise.
        if ((sFlagLocal.get() & 2) == 2) {
            supPatchFlag = PatchStateHolder.sPatchState.getPatchTypes();
        }
        params.put("supPatch", supPatchFlag);

        String manual = "0";
        String sdkType;
        // Flag 4 selects sdkType "2" and keeps manual at "0"; otherwise flag 0x4000000 sets manual
        // to "1" with sdkType "1".
        if((sFlagLocal.get() & 4) == 4) {
            sdkType = "2";
        } else {
            if((sFlagLocal.get() & 0x4000000) == 0x4000000) {
                manual = "1";
            }
            sdkType = "1";
        }
        params.put("manual", manual);
        params.put("sdkType", sdkType);
        
        // locale and country come from the default Locale, and language from LanguageUtils.
        params.put("locale", Locale.getDefault().getLanguage());
        params.put("language", LanguageUtils.getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        // elapsedtime is read at build time, not when the request is sent.
        params.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        params.put("nt", String.valueOf(NetworkUtils2.getNetworkType(ModuleBridgeManager.INSTANCE.getAppContext())));
        params.put("build_number", SystemUtils.getBuildNumber());
        
        // supPadding shares flag 2 with supPatch but sends only "1" or "0".
        String supPatchFlag2 = "0";
        if((sFlagLocal.get() & 2) == 2) {
            supPatchFlag2 = "1";
        }
        params.put("supPadding", supPatchFlag2);

        return params;
	}

}
