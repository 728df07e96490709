/*
 * Routes encryption and decryption to one of two backends chosen by a static mode: 1 uses SecUtils
 * and 2 uses MaoDunSecUtils. The mode lives in a shared static field. initFromConfig loads it from
 * SecStateStore, while setMode both updates and persists it, and either path initializes
 * MaoDunSecUtils when the mode is 2. Decryption failures in mode 1 are reported as tracker events
 * through reportSecFailure, which limits reports per key and rule period.
 */
package security.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.http.NetworkException;
import com.vivo.vcodeimpl.security.MaoDunSecUtils;
import com.vivo.vcodeimpl.security.SecUtils;

import java.util.HashMap;
import java.util.Map;

import worker.CipherPayload;
import storage.SecStateStore;

public abstract class SecManager {

    public static final String TAG = RuleUtil.genTag("SecManager");
    /**
     * 安全模式，1 使用SecUtils加密，2 使用猫盾加密
     */
    public static int mode = 1;

    /**
     * FuncName：getMode
     * Description：返回当前安全模式
     * @return int 安全模式
     */
    public static int getMode() {
        return mode;
    }

    /**
     * FuncName：encryptData
     * Description：加密工作引导，根据当前模式选取安全加密模式
     * @param context string
     * @return CipherPayload 加密结果
     */
    public static CipherPayload encryptData(String context) {
        // 是否使用猫盾加密
        if (getCurrentMode() == 2) {
            // In mode 2, an empty or null result falls through to the final return null rather
            // than trying SecUtils.
            String encMsg = MaoDunSecUtils.encryptData(context);
            if (!TextUtils.isEmpty(encMsg)) {
                return new CipherPayload(encMsg);
            }
        } else if (getCurrentMode() == 1) {
            CipherPayload retData = SecUtils.encryptData(context);
            // A SecUtils payload counts only when both byte arrays are present; any mode other
            // than 1 or 2 also ends in null.
            if (retData != null && retData.getFirstBytes() != null && retData.getSecondBytes() != null) {
                return retData;
            }
        }
        // 加密失败返回null
        return null;

    }

    public static CipherPayload encryptBytes(byte[] context, String keyPair) throws NetworkException {
        // Unlike encryptData, this reads the raw mode, so any value other than 2 uses SecUtils.
        // Failures throw NetworkException code 5 instead of returning null. The mode-2 payload
        // carries no second byte array.
        if (getMode() == 2) {
            byte[] encrypt = MaoDunSecUtils.encryptData(context, keyPair);
            if (encrypt == null || encrypt.length == 0) {
                throw new NetworkException(5,"ENCRYPT ERROR!!");
            }
            return new CipherPayload(encrypt, null);
        }
        CipherPayload encrypt = SecUtils.encryptData(context, keyPair);
        // 不加密都不行
        if (encrypt == null || encrypt.getFirstBytes() == null || encrypt.getSecondBytes() == null) {
            throw new NetworkException(5, "ENCRYPT ERROR!!");
        }
        return encrypt;
    }

    /**
     * 解密失败统计上报，同一类型每个统计周期只上报一次
     */
    public static synchronized void reportSecFailure(String key, String data, String iv) {
        // Joins the failure type with the string from CacheUtil.getRuleExcludeToday; when the
        // value stored under key already equals this string, the failure is not reported again.
        String failureRule = key + "_" + CacheUtil.getRuleExcludeToday();
        if (!failureRule.equals(SecStateStore.getInstance().getString(TrackerConfigImpl.getInstance().getContext(), key))) {
            // The store is written before the module id check, so an empty module id still marks
            // the failure without sending an event.
            SecStateStore.getInstance().putString(TrackerConfigImpl.getInstance().getContext(), failureRule, key);
            Map<String, String> paramsMap = new HashMap<>();
            String moduleId = ModuleIdManager.getSelfModuleId();
            if (TextUtils.isEmpty(moduleId)){
                return;
            }
            if (!TextUtils.isEmpty(key)) {
                paramsMap.put("type", key);
            }
            if (!TextUtils.isEmpty(key)) {
                paramsMap.put("data", data);
            }
            if (!TextUtils.isEmpty(key)) {
                paramsMap.put("iv", iv);
            }

            String eventID = CommonEventUtil.getExceptionEventId(moduleId);
            // Both time arguments are zero, and the event id is this module's exception event id.
            SingleEvent singleEvent = new SingleEvent(moduleId, eventID, 0L, 0L, paramsMap);
            Tracker.onSingleEvent(singleEvent);
        }
    }

    /**
     * FuncName：decryptData
     * Description：解密主函数
     * @param dataf data
     * @param ivf   iv
     * @return String 解密结果
     */
    public static String decryptData(String dataf, String ivf) {
        // Empty data returns null in every mode, without reporting.
        if (TextUtils.isEmpty(dataf)) {
            return null;
        }

        // 如果当前是使用猫盾加密，使用猫盾解密即可
        if (getCurrentMode() == 2) {
            // Mode 2 decrypts the string directly; it needs no iv and does not report failures.
            return MaoDunSecUtils.decryptData(dataf);
        } else if (getCurrentMode() == 1) {
            if (TextUtils.isEmpty(ivf) || TextUtils.isEmpty(dataf)) {
                return null;
            }

            byte[] data = null;
            byte[] iv = null;
            String retStr = null;
            try {
                // Both strings are Base64-decoded. Invalid Base64 throws and is reported as type
                // 3, while a null SecUtils result is reported as type 1; in both cases null is
                // returned.
                data = Base64.decode(dataf, Base64.DEFAULT);
                iv = Base64.decode(ivf, Base64.DEFAULT);
                retStr = SecUtils.decryptData(new CipherPayload(data, iv));
                if (retStr == null) {
                    reportSecFailure("1", dataf, ivf);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, " base error", e);
                reportSecFailure("3", dataf, ivf);
            }

            return retStr;
        }
        // Any mode other than 1 or 2 yields null.
        return null;
    }

    /**
     * FuncName：getCurrentMode
     * Description：获取当前模式
     * @return int 当前安全模式
     */
    public static int getCurrentMode() {
        // normalizeMode returns its argument unchanged, so this equals mode.
        return normalizeMode(mode);
    }

    /**
     * FuncName：setMode
     * Description：设置模式
     * @param mode 安全模式
     */
    public static void setMode(int mode) {
        SecManager.mode = mode;
        // Persisting the mode lets initFromConfig read it back later.
        SecStateStore.getInstance().putSecMode(TrackerConfigImpl.getInstance().getContext(), mode);
        initMaoDunIfNeeded();
    }

    /**
     * FuncName：normalizeMode
     * Description：返回传入的模式
     * @param mode 安全模式
     * @return int 安全模式
     */
    public static int normalizeMode(int mode) {
        if (mode == 1) {
            return 1;
        } else {
            return mode;
        }
    }

    /**
     * FuncName：initFromConfig
     * Description：读取当前配置保存的模式
     */
    public static void initFromConfig() {
        mode = SecStateStore.getInstance().getSecMode(TrackerConfigImpl.getInstance().getContext());

        // 猫盾模式下初始化猫盾
        if (mode == 2 || getCurrentMode() == 2) {
            MaoDunSecUtils.init();
        }
    }

    /**
     * 猫盾模式下初始化猫盾
     */
    public static void initMaoDunIfNeeded() {

        if (mode == 2 || getCurrentMode() == 2) {
            MaoDunSecUtils.init();
        }
    }
}
