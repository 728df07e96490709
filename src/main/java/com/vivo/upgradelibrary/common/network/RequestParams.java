/*
 * Builds the POST body for update queries from a map of device, system, app and SDK fields. A
 * pluggable params bridge extends the map, overseas builds add the OS name and country codes, and
 * caller params are merged on top. The map is encrypted through the module bridge's encryptor; if
 * that throws, the body falls back to a url-encoded key=value form. The isEncrypt flag records
 * which form the last call produced, so callers should read it after combinePostParams.
 */
package com.vivo.upgradelibrary.common.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.modulebridge.DefaultParamsBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.ParamEncryptor;
import com.vivo.upgradelibrary.common.modulebridge.bridge.EncryptionBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ParamsBridge;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class RequestParams {

  private final static String TAG = "RequestParams";

  /**
   * Set by each combinePostParams call: true when the encrypted form was returned, false for the
   * url-encoded fallback.
   */
  protected boolean isEncrypt = false;

  public String combinePostParams(AppUpdateInfo appUpdateInfo) {
    return combinePostParams(appUpdateInfo, null);
  }

  /**
   * @param appUpdateInfo app update info
   * @param orgParams extra params added over the base params
   * @return encrypted post params, or url-encoded ones if encryption fails
   */
  public String combinePostParams(AppUpdateInfo appUpdateInfo, Map<String, String> orgParams) {
    // Caller params are put last, so they override base keys of the same name.
    Map<String, String> customParams = getBaseAppUpdateParams(appUpdateInfo);
    if (orgParams != null && !orgParams.isEmpty()) {
      customParams.putAll(orgParams);
    }

    try {
      ModuleBridgeManager manager = ModuleBridgeManager.INSTANCE;
      EncryptionBridge encryptionBridge = manager.encryptionBridge;
      Context context = manager.getAppContext();
      // The cast needs the encryption bridge to be a ParamEncryptor; a wrong type or a null bridge
      // throws and lands in the fallback below.
      String encryptedParams = ((ParamEncryptor) encryptionBridge).encrypt(context, customParams);
      isEncrypt = true;
      return encryptedParams;
    } catch (Exception e) {
      isEncrypt = false;
      StringBuilder result = new StringBuilder();

      Set<Map.Entry<String, String>> entries = customParams.entrySet();
      for (Map.Entry<String, String> entry : entries) {
        // The separator goes before every entry except the first, giving a=1&b=2.
        if (result.length() != 0) {
          result.append('&');
        }

        String key = entry.getKey();
        String value = entry.getValue();
        try {
          result.append(URLEncoder.encode(key, "UTF-8"));
          result.append('=');
          // String.valueOf turns a null value into the text null rather than failing.
          result.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException ue) {
          Logger.logErrorWithThrowable(TAG, "not support encoding type" + "UTF-8", e);
        }
      }
      return result.toString();
    }
  }

  /**
   * Returns a mutable HashMap so combinePostParams can add caller params to it.
   */
  public Map getBaseAppUpdateParams(AppUpdateInfo appUpdateInfo) {
    HashMap<String, String> map = new HashMap<>();
    map.put("model", SystemUtils.getDeviceName());
    map.put("av", Integer.toString(Build.VERSION.SDK_INT));// android sdk version code
    map.put("an", Build.VERSION.RELEASE);// android system version name
    PackageInfoHolder packageInfoHolder = PackageInfoHolder.INSTANCE;
    PackageInfo packageInfo = packageInfoHolder.packageInfo;
    String appVersionName = "";
    // Missing package info leaves versionName as an empty string.
    if (packageInfo != null) {
      appVersionName = packageInfo.versionName;
    }
    map.put("versionName",
       appVersionName); // app version name
    ModuleBridgeManager manager = ModuleBridgeManager.INSTANCE;
    map.put("sdkVersion",
        Integer.toString(manager.versionCode)); // sdk version code
    map.put("versionCode",
        Long.toString(packageInfoHolder.getVersionCode())); // app version code
    map.put("mfr", SystemUtils.getManufacturer());

    // get other business parameters
    ParamsBridge paramsBridge;
    try {
      // A fresh params bridge is built by reflection on every call from the configured class,
      // which needs a no-argument constructor; any failure falls back to DefaultParamsBridge.
      paramsBridge = (ParamsBridge) manager.paramsBridgeClass.getDeclaredConstructor().newInstance();
    } catch (Throwable e) {
      Logger.logErrorWithThrowable("ModuleBridgeManager", "Exception:" + e, e);
      paramsBridge = new DefaultParamsBridge();
    }
    ModuleBridgeManager currentManager = ModuleBridgeManager.INSTANCE;
    currentManager.getAppContext();
    // The bridge adds its fields before the overseas and trailing keys are put, so those later
    // puts win on clashing keys.
    paramsBridge.addParams(map);
    if (ExtendUtils.isOverSea) {
      // osName
      String osName = RomVersionUtils.getOsName();
      if (TextUtils.isEmpty(osName)) {
        Logger.logInfo("k", "obtainOsName: defaultValue");
        // An empty OS name from the ROM falls back to a fixed default.
        osName = "Funtouch";
      }
      map.put("osName", osName);
      ICountryCode countryCodeProvider = currentManager.countryCodeProvider;
      // Country codes are only added when a provider is set.
      if (countryCodeProvider != null) {
        map.put("networkCountryCode", countryCodeProvider.networkCountryCode());
        map.put("simCountryCode", countryCodeProvider.simCountryCode());
        map.put("userCountryCode", countryCodeProvider.userCountryCode());
      }
    }

    // These keys are put for every region, after the overseas block.
    map.put("countrycode", ExtendUtils.countryCode);
    map.put("deviceType", SystemUtils.getDeviceType());
    map.put("osVersion", String.valueOf(RomVersionUtils.getRomVersion()));
    map.put("abiList", SystemUtils.getSupportedAbis());
    return map;
  }
}
