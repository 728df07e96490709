/*
 * Gathers the account module's shared string and int constants: map and bundle keys, package and
 * component names, metadata and preference keys, result codes and device types, plus a nested Aidl
 * holder for IPC keys. Every field except LEGAL_APPS is a static final primitive or string
 * literal, so javac inlines it into the code that reads it, and a changed value only reaches
 * classes that are recompiled. LEGAL_APPS is the one value built at runtime; the static block at
 * the end fills it when the class initialises. Several names hold the same string, so they work as
 * the same key.
 */
package com.evmerel.account.base.constant;

import java.util.ArrayList;

public class Constants {

    /**
     * Version thresholds kept as plain ints; the AIDL one, 24, is on a much smaller scale than the
     * rest, which run from 4020 to 6310.
     */
    public static final int ACCOUNT_VERSION_SUPPORT_AIDL = 24;
    public static final int ACCOUNT_VERSION_SUPPORT_COMMAND_AIDL = 5100;

    public static final int ACCOUNT_VERSION_SUPPORT_GLOBAL = 5000;
    public static final int ACCOUNT_VERSION_SUPPORT_CUSTOM_VERIFY_PASSWORD_DIALOG = 4020;
    public static final int ACCOUNT_VERSION_SUPPORT_JUMP_TO_STORE = 6060;
    public static final int ACCOUNT_VERSION_SUPPORT_LAUNCH_ACTIVITY_VERSION = 5300;
    public static final int ACCOUNT_VERSION_SUPPORT_FILL_NICKNAME = 6310;

    public static final int START_SERVICE_DELAY = 500;
    /**
     * Same string as KEY_AUTHTOKEN_TYPE_FOR_ONLINE_SERVICE, and it starts with the
     * KEY_ACCOUNT_TYPE value, so either constant names the same auth token type.
     */
    public static final String AUTHTOKEN_TYPE_FOR_ONLINE_SERVICE = "BBKOnLineServiceAuthToken";
    /**
     * Result codes 0 to 4 are distinct ints, so one switch can tell them apart; cancel is 0 even
     * though it is declared last.
     */
    public static final int RESPONE_SUCCESS = 1;          //成功
    public static final int RESPONE_SKIP = 2;             //跳过
    public static final int RESPONE_BACK_PRESS = 3;       //返回键
    public static final int RESPONE_OUT_TIME = 4;         //超时
    public static final int RESPONE_CANCEL = 0;         // 取消
    /**
     * These codes are Strings, so a check must use equals with a String; "106".equals(106) is
     * false because the Integer is never equal to a String.
     */
    public static final String IDENTIFY_FROM_NON_TRUST_DEV = "106";
    public static final String IDENTIFY_FROM_HEIGH_DANGER = "107";
    public static final String JUMP_FAST_LOGIN = "2";
    public static final String LOGIN_BY_MSG = "10003";
    public static final String LOGIN_JUMP_TYPE = "login_type";
    public static final int SIMPLE_PWD_DLG_CANCEL_DISABLE = 2;


    /**
     * Generic response keys; CODE, MSG and DATA hold the same strings as PARAM_KEY_CODE,
     * PARAM_KEY_MSG and PARAM_KEY_DATA in RequestParamConstants, and KEY_DATA below also equals
     * DATA.
     */
    public static final String CONTENT = "content";
    public static final String DATA = "data";
    public static final String CODE = "code";
    public static final String MSG = "msg";

    public static final String KEY_ACCOUNT_TYPE = "BBKOnLineService";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PCS_TOKEN = "pcstoken";
    /**
     * KEY_OPEN_TOKEN and KEY_OPENTOKEN are the same "opentoken", but KEY_OPENTOEN_EX is
     * "openToken"; Bundle and JSONObject keys are case-sensitive, so a value put under one
     * spelling is not found under the other.
     */
    public static final String KEY_OPEN_TOKEN = "opentoken";
    public static final String KEY_OPENTOKEN = "opentoken";
    public static final String KEY_OPENID = "openid";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_RETRIEVED_INFO = "retrievedinfo";
    public static final String KEY_UPEMAIL = "upemail";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_NAME = "name";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_AVATAR = "avatarURL";
    public static final String KEY_SK = "sk";
    public static final String KEY_VIVOID = "vivoid";
    public static final String STAT = "stat";
    public static final String KEY_PHONE_NUM = "phonenum";
    /**
     * Differs from KEY_OPENTOKEN only in the capital T, so the two are separate keys.
     */
    public static final String KEY_OPENTOEN_EX = "openToken";
    public static final String KEY_REGION_CODE = "regionCode";
    public static final String KEY_BIG_AVATAR = "biggerAvatar";
    public static final String KEY_SMALL_AVATAR = "smallAvatar";
    public static final String KEY_CP_PKGNAMW = "cpPkgName";
    /**
     * The old and new token keys differ only in case, so reading both may be needed where either
     * spelling can appear.
     */
    public static final String KEY_VIVO_TOKEN_OLD = "vivoToken";
    public static final String KEY_VIVO_TOKEN_NEW = "vivotoken";
    public static final String KEY_LOGIN_PKGNAME = "loginpkgName";
    public static final String KEY_TIP = "tip";
    public static final String KAY_USER_INFO_REALTIME = "userInfoRealTime";
    public static final String ORIGIN_FROM = "originFrom";
    public static final String RANDOM_NICKNAME = "randomNickname";
    public static final String GUIDE_CONTENT = "guideContent";
    public static final String GUIDE_TITLE = "guideTitle";
    public static final String BIZ_SWITCH = "bizSwitch";
    public static final String CHILD_VIVOID = "childVivoid";
    public static final String CHILD_NICKNAME = "childNickName";
    public static final String CHILD_AVATAR = "childAvatar";

    public static final String KEY_ACCOUNT_ID = "accountId";
    public static final String KEY_AUTHTOKEN_TYPE_FOR_ONLINE_SERVICE = "BBKOnLineServiceAuthToken";
    public static final String KEY_DATA = "data";

    /**
     * Package names are compared by exact string match; PKG_BBKACCOUNT and PKG_COM_BBK_ACCOUNT,
     * PKG_INSTALL_NAME and PKG_PKG_INSTALLER, and PKG_IREADER and PKG_READER each hold the same
     * value.
     */
    public static final String VIVO_DEMO_SERVICE = "com.vivo.daemonService";
    public static final String VIVO_HYBRID = "com.vivo.hybrid";
    public static final String VIVO_PERMISSION_MANAGER = "com.vivo.permissionmanager";
    public static final String PKG_FIND_PHONE = "com.vivo.findphone";
    public static final String PKG_BBKACCOUNT = "com.evmerel.account";
    /**
     * Fully qualified activity class name; paired with PKG_BBKACCOUNT it can form an Android
     * ComponentName for an explicit Intent.
     */
    public static final String VERIFY_ACTIVITY = "com.evmerel.account.activity.AccountVerifyActivity";
    public static final String PKG_CLOUD = "com.evmerel.cloud";
    public static final String PKG_GAMECENTER = "com.vivo.game";
    public static final String PKG_MUSIC = "com.android.bbkmusic";
    public static final String PKG_INSTALL_NAME = "com.android.packageinstaller";
    public static final String PKG_THEME = "com.evmerel.theme";
    public static final String PKG_MINI_BROWSER = "com.vivo.minibrowser";
    public static final String PKG_VIVOREADER = "com.vivo.qreader";
    public static final String PKG_IREADER = "com.chaozh.iReader";
    public static final String PKG_BROWSER = "com.vivo.browser";
    public static final String PKG_VIVO_WALLET = "com.vivo.wallet";
    public static final String PKG_VIVOSPACE = "com.vivo.space";
    public static final String PKG_APPSTORE = "com.evmerel.appstore";
    public static final String PKG_PKG_INSTALLER = "com.android.packageinstaller";
    public static final String PKG_READER = "com.chaozh.iReader";
    public static final String PKG_COM_VIVO_SDKPLUGIN = "com.vivo.sdkplugin";
    public static final String PKG_COM_ANDROID_SETTIINGS = "com.android.settings";
    public static final String PKG_COM_VIVO_SETUPWIZARD = "com.vivo.setupwizard";
    public static final String PKG_COM_VIVO_UNIONPAY = "com.vivo.unionpay";
    public static final String PKG_COM_BBK_ACCOUNT = "com.evmerel.account";
    public static final String PKG_TLKG = "com.audiocn.kalaok";
    public static final String PKG_TLKG_PLUS = "com.audiocn.karaok";

    public static final String KEY_AUTH_RANDOM_NUM = "authRandomNum";
    /**
     * Kept as Strings: DEFAULT_IMEI is beyond int range, and DEFAULT_EMMC would overflow even a
     * long and lose its leading 0 as a number.
     */
    public static final String DEFAULT_IMEI = "123456789012345";
    public static final String DEFAULT_EMMC = "0123456789012345678901234567890123456789012345678901";
    public static final String OAUTH_LOGIN = "Oauth_login";

    //重装后禁用接口相关
    public static final String META_DATA_KEY_REINSTALL_ROM_ACTIVE_LOCK = "com.evmerel.account.activate.lock";
    /**
     * The ROM lock support flag is read from two places, this system property and the metadata key
     * above; support is shown by the int value 1 below.
     */
    public static final String SYS_PROP_SUPPORT_REINSTALL_ROM_ACTIVE_LOCK = "persist.sys.wizard.activelock";
    public static final int META_DATA_VALUE_REINSTALL_ROM_ACTIVE_LOCK_SUPPORT = 1;//value为1表示支持禁用

    /**
     * Same string as KEY_ACCOUNT_NAME_TYPE further down, so both name one entry.
     */
    public static final String KEY_TAG_ACCOUNT_NAME_TYPE = "accountNameType";

    /**
     * Interface fields are implicitly public static final; this KEY_OPENID equals the outer
     * KEY_OPENID and is reached as Constants.AccountInfoField.KEY_OPENID.
     */
    public interface AccountInfoField {
        public static final String KEY_OPENID = "openid";
    }

    /**
     * Account type codes are Strings "1" and "2", so they must be compared with equals, not as
     * ints.
     */
    public static final String TYPE_VIVO = "1";
    public static final String TYPE_OTHER_PHONE = "2";
    public static final String TAG_OPEN_ID = "openid";
    public static final String TAG_NAME = "name";
    public static final String TAG_UUID = "uuid";
    public static final String TAG_VIVO_TOKEN_NEW = "vivotoken";
    /**
     * Marked deprecated, so each use gets a compiler warning; it differs from TAG_VIVO_TOKEN_NEW
     * only in the capital T.
     */
    @Deprecated
    public static final String TAG_VIVO_TOKEN_OLD = "vivoToken";


    /**
     * META_DATA_KEY_ holds the same string, so both read the same metadata entry; its expected
     * values are the two strings that follow.
     */
    public static final String META_DATA_KEY_SYSTEM_SIGNATURE = "com.evmerel.account.base.signature";
    public static final String META_DATA_KEY_ = "com.evmerel.account.base.signature";

    public static final String META_DATA_VALUE_SYSTEM_SIGNATURE = "system";
    public static final String META_DATA_VALUE_NON_SYSTEM_SIGNATURE = "non-system";
    public static final String FILL_NICKNAME_ACTIVITY = "com.evmerel.account.activity.NicknameDialogActivity";

    /**
     * Metadata key for recovery support, with "1st" as the only version value defined here.
     */
    public static final String META_DATA_KEY_NEW_RECOVERY = "com.evmerel.account.recovery";
    public static final String META_DATA_KEY_NEW_RECOVERY_VERSION_1st = "1st";

    public static final String SP_ALLOW_USE_NETWORK = "sp_allow_use_network";


    /**
     * Separator string, not a char, so it suits String.split and concatenation alike.
     */
    public static final String STRING_SPLIT_CHARACTERS = "_";
    public static final String ACTION_COMMAND_SERVICE = "com.evmerel.account.commandService";

    public static final String KEY_PARTNER_OPENID = "partnerOpenid";


    /**
     * Preference key; a stored flag under it is kept apart from the network and auth switch keys
     * by name only.
     */
    public static final String SP_KEY_PERMISSIONS_SHOWED = "sp_accountsdk_permission_dialog_showed";

    /**
     * Three distinct keys: encryptPhone and encryptPhonenum differ only by the suffix, so a reader
     * must use the one the data was written with.
     */
    public static final String KEY_PHONE_NUM_ENCPYT = "encryptPhone";
    public static final String KEY_EMAIL_ENCRYPT = "encryptEmail";
    public static final String KEY_NEW_PHONE_NUM_ENCPYT = "encryptPhonenum";

    public static final String SP_AUTH_CONFIG_SWITCH = "sp_auth_config_switch";

    /**
     * Timestamp key prefixes end with an underscore, so appending an id such as 42 gives
     * time_baseInfo_42, one key per id.
     */
    public static final String SP_BASE_INFO_TIMESTAMP = "time_baseInfo_";
    public static final String SP_EXTEND_INFO_TIMESTAMP = "time_extendInfo_";

    /**
     * AIDL IPC
     */
    public static class Aidl {
        /**
         * Nested holder reached as Constants.Aidl.X; its KEY_PKG_NAME is "PackageName" while
         * KEY_VERIFY_PWD_PKG_NAME is "pkgName", so the two are not interchangeable.
         */
        public static final String ACCOUNT_INFO_REMOTE = "accountinforemote";//用户信息请求
        /**
         * Action string for an Intent that binds the AIDL service.
         */
        public static final String ACTION_AIDLSERVICE = "com.evmerel.account.aidlService";
        public static final String KEY_AIDL_SERVICE = "aidlService";
        public static final String KEY_FROM_CONTEXT = "fromcontext";
        public static final String KEY_JUM_TO_STORE_PARAMS = "jumpToStoreParams";
        public static final String KEY_PKG_NAME = "PackageName";
        public static final String KEY_SIGN_KEY = "signKey";
        public static final String KEY_VERIFY_CONTENT = "verifyContent";
        public static final String KEY_VERIFY_HINT = "verifyHint";
        public static final String KEY_VERIFY_PWD_PKG_NAME = "pkgName";
        public static final String KEY_VERIFY_TIPS = "verifytips";
        public static final String KEY_VERIFY_TYPE = "verifyType";
    }

    //Intent tags
    public static final String TAG_ACCOUNT_NAME_KEY = "account_name";
    public static final String TAG_ACCOUNT_ID = "id";
    /**
     * TAG_ACCOUNT_AUTHTOKEN and TAG_AUTHTOKEN below are both "authtoken", and TAG_SK equals
     * KEY_SK.
     */
    public static final String TAG_ACCOUNT_AUTHTOKEN = "authtoken";
    public static final String KEY_ACCOUNT_NAME_TYPE = "accountNameType";

    public static final String KEY_IS_VERIFIED = "isVerified";
    public static final String KEY_USERNAME_NEW = "userName";
    public static final String TAG_SK = "sk";
    public static final String TAG_AUTHTOKEN = "authtoken";

    /**
     * Device type strings, matched by exact lower-case text.
     */
    public static final String DEVICE_TYPE_TABLET = "tablet";
    public static final String DEVICE_TYPE_FOLDABLE = "foldable";
    public static final String DEVICE_TYPE_PHONE = "phone";

    /**
     * Remote result values -1 and 0 equal Android's Activity.RESULT_OK and RESULT_CANCELED, so
     * they line up with setResult codes; -3 is outside both.
     */
    public static final int REMOTE_TYPE_SKIP = -3;//验密方式跳过的返回值
    public static final int REMOTE_LOGIN_SUC = -1;//登录成功设置返回参数的value
    public static final int REMOTE_CANCEL_LOGIN = 0;//取消登录设置返回参数的value

    //for android p
    public static final int ANDROID_VERSION_13 = 32;//todo 真正是13需要改！！
    /**
     * Equals Build.VERSION_CODES.P, so Build.VERSION.SDK_INT >= ANDROID_VERSION_P is true on
     * Android 9 and later.
     */
    public static final int ANDROID_VERSION_P = 28;

    /**
     * Filled once by the static block below when Constants initialises; contains() checks by
     * equals, so a match must be exact and case-sensitive across the 32 entries.
     */
    public static final ArrayList<String> LEGAL_APPS = new ArrayList<>();
    static {
        LEGAL_APPS.add(Constants.PKG_COM_ANDROID_SETTIINGS);
        LEGAL_APPS.add(Constants.PKG_CLOUD);
        LEGAL_APPS.add("com.vivo.symmetry");
        LEGAL_APPS.add(Constants.PKG_COM_VIVO_SETUPWIZARD);
        LEGAL_APPS.add(Constants.PKG_INSTALL_NAME);
        LEGAL_APPS.add(Constants.PKG_GAMECENTER);
        LEGAL_APPS.add(Constants.PKG_VIVO_WALLET);
        LEGAL_APPS.add(Constants.PKG_VIVOREADER);
        LEGAL_APPS.add(Constants.PKG_IREADER);
        LEGAL_APPS.add(Constants.PKG_BROWSER);
        LEGAL_APPS.add(Constants.PKG_MINI_BROWSER);
        LEGAL_APPS.add("com.vivo.videoeditor");
        LEGAL_APPS.add("com.vivo.gallery");
        LEGAL_APPS.add(Constants.PKG_VIVOSPACE);
        LEGAL_APPS.add(Constants.PKG_COM_VIVO_SDKPLUGIN);
        LEGAL_APPS.add(Constants.PKG_APPSTORE);
        LEGAL_APPS.add(Constants.VIVO_HYBRID);
        LEGAL_APPS.add(Constants.PKG_THEME);
        LEGAL_APPS.add(Constants.PKG_MUSIC);
        LEGAL_APPS.add(Constants.PKG_FIND_PHONE);
        LEGAL_APPS.add("com.sohu.inputmethod.sogou.vivo"); //搜狗输入法
        LEGAL_APPS.add("com.android.VideoPlayer");
        LEGAL_APPS.add("com.vivo.vhome");
        LEGAL_APPS.add(Constants.PKG_BBKACCOUNT);
        LEGAL_APPS.add("com.vivo.daemonService");
        LEGAL_APPS.add("com.vivo.permissionmanager");
        LEGAL_APPS.add("com.vivo.assistant");
        LEGAL_APPS.add("com.vivo.vs");
        LEGAL_APPS.add("com.vivo.gamenetworkspeed");
        LEGAL_APPS.add(Constants.PKG_TLKG);
        LEGAL_APPS.add(Constants.PKG_TLKG_PLUS);
        LEGAL_APPS.add(Constants.PKG_COM_VIVO_UNIONPAY);
    }

}
