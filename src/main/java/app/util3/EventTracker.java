/*
 * Builds string-keyed parameter maps for usage events and hands each one to reportSingleEvent,
 * which passes it to Tracker.onSingleEvent only when the system setting
 * user_experience_improve_plan is 1. Most id-based methods put their arguments under fixed keys,
 * add pc_system ("2" for a true flag, "1" for false, or a literal "0" in a few), and pick a fixed
 * event id. The later block goes through trackNamed, which uses a name literal as the event id and
 * takes key/value pairs. Alias methods forward unchanged to earlier ones, and connect timing reads
 * a start time from MMKV.
 */
package app.util3;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import app.dragdrop.MobileNetworkUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * All members are static and no field changes after class load; every call builds its own map, so
 * nothing carries over between calls.
 */
public abstract class EventTracker {
    private static final String TAG = "VcodeTracker";

    /**
     * Sent as the first SingleEvent argument of every event, together with VERSION.
     */
    private static final String APP_NAME = "A715";

    private static final long VERSION = 1000L;

    private static final String KEY_PC_SYSTEM = "pc_system";

    /**
     * PC_SYSTEM_PC goes out when a caller's flag is true and PC_SYSTEM_MOBILE when it is false;
     * the few methods that write a literal "0" use neither constant.
     */
    private static final String PC_SYSTEM_PC = "2";

    private static final String PC_SYSTEM_MOBILE = "1";

    /**
     * Sends type as decimal text, search_id as given, and pc_system. reportTypeSearchAlt builds
     * the identical map under another id, so the two differ only in the id.
     */
    public static void reportTypeSearch(int type, String searchId, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("type", String.valueOf(type));
        params.put("search_id", searchId);

        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10048", System.currentTimeMillis(), params);
    }

    /**
     * Same map as reportTypeSearch; only the event id differs.
     */
    public static void reportTypeSearchAlt(int type, String searchId, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("type", String.valueOf(type));
        params.put("search_id", searchId);

        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10049", System.currentTimeMillis(), params);
    }

    /**
     * switch states
     */
    public static void reportSwitches(boolean isSoundSwOpen, boolean isRotateSwOpen, boolean isMatchSwOpen, boolean isPrivacySwOpen, boolean isPCSystem) {
        // Each switch becomes "1" when on and "0" when off. For example, sound on and the rest off
        // gives sound_sw=1, rotate_sw=0, match_sw=0 and privacy_sw=0.
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("sound_sw", isSoundSwOpen ? "1" : "0");
        params.put("rotate_sw", isRotateSwOpen ? "1" : "0");
        params.put("match_sw", isMatchSwOpen ? "1" : "0");
        params.put("privacy_sw", isPrivacySwOpen ? "1" : "0");

        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10035", System.currentTimeMillis(), params);
    }

    /**
     * Logs the triple first, then reports the single pair under the caller's event id, with no
     * pc_system key.
     */
    public static void reportSingleKeyValue(String eventId, String key, String value) {
        LogUtil2.logInfo(TAG, "eventId:" + eventId + ";key:" + key + ";value:" + value);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        reportSingleEvent(eventId, System.currentTimeMillis(), params);
    }

    /**
     * Same as reportSingleKeyValue plus pc_system. If key is itself "pc_system", the flag value
     * written afterwards replaces the caller's value.
     */
    public static void reportSingleKeyValueWithPc(String eventId, String key, String value, boolean isPCSystem) {
        LogUtil2.logInfo(TAG, "eventId:" + eventId + ";key:" + key + ";value:" + value);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent(eventId, System.currentTimeMillis(), params);
    }

    /**
     * report event
     */
    public static void reportSingleEvent(String eventID, long happenTime, HashMap<String, String> params) {
        // Read with 0 as the default, so a device that never stored the setting counts as opted
        // out; only the exact value 1 enables reporting, and 2 disables it too. The setting is
        // read on every call, so a change takes effect at the next event.
        boolean isOpenUserExperience = android.provider.Settings.System.getInt(
                RemoteControlApplication.getInstance().getContentResolver(), "user_experience_improve_plan", 0) == 1;

        if (isOpenUserExperience) {
            // happenTime is the caller's value and is not read again here; every event carries the
            // fixed APP_NAME and VERSION.
            SingleEvent event = new SingleEvent(APP_NAME, eventID, happenTime, VERSION, params);
            Tracker.onSingleEvent(event);
            StringBuilder sb = new StringBuilder();
            sb.append("eventId:" + eventID);
            // The log line is built after the event is handed over. A null or empty map logs only
            // the id, and since HashMap order is unspecified the pairs may print in any order.
            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, String>> entrys = params.entrySet();
                for (Map.Entry<String, String> entry: entrys) {
                    sb.append("," + entry.getKey() + " : " + entry.getValue());
                }
            }
            LogUtil2.logInfo(TAG, "reportSingleEvent:" + sb.toString());
        } else {
            // When opted out the event is dropped, not queued; this log line is all that remains.
            LogUtil2.logInfo(TAG, "reportSingleEvent failed; userExperienceImprovePlan is false");
        }
    }

    /**
     * report agree event
     */
    public static void reportUserAgreement(String packageName, String versionCode, String timestamp, String userExperienceImprovePlan, String isChecked,
            String timezone, String openId, String language, String country, String androidVersion) {
        // Each argument goes under its own key and state is fixed at "1". This is the one id in
        // the class that does not start with A715, and no pc_system key is added.
        HashMap<String, String> params = new HashMap<String, String>(11);
        params.put("pkg", packageName);
        params.put("version", versionCode);
        params.put("timestamp", timestamp);
        params.put("type", userExperienceImprovePlan);
        params.put("agree", isChecked);
        params.put("timezone", timezone);
        params.put("openid", openId);
        params.put("state", "1");
        params.put("lang", language);
        params.put("country", country);
        params.put("account", androidVersion);
        reportSingleEvent("A76|10008", System.currentTimeMillis(), params);
    }

    /**
     * create_time carries the caller's value as decimal text, while the event's own time is the
     * current clock.
     */
    public static void reportCreateTime(long createTime, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("create_time", String.valueOf(createTime));

        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10002", System.currentTimeMillis(), params);

    }

    /**
     * Shares its event id with reportConnectCaseUnknownSystem; the two differ only in pc_system,
     * which is "1" or "2" here and "0" there.
     */
    public static void reportConnectCaseWithPc(String connectCase, boolean hasSystem, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("connect_case", connectCase);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10004", System.currentTimeMillis(), params);
    }

    public static void reportConnectCaseUnknownSystem(String connectCase) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("connect_case", connectCase);
        // The literal "0" matches neither PC_SYSTEM_PC nor PC_SYSTEM_MOBILE, so receivers can tell
        // this call apart from the flagged one.
        params.put(KEY_PC_SYSTEM, "0");
        reportSingleEvent("A715|10004", System.currentTimeMillis(), params);
    }

    /**
     * click channel
     */
    public static void reportClickFrom(String clickFrom, boolean isPCSystem) {
        // Same click_from plus pc_system map as reportEntryClickFrom; only the event id differs.
        HashMap<String, String> hashMap = new HashMap<String, String>(1);
        hashMap.put("click_from", clickFrom);

        if (isPCSystem) {
            hashMap.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            hashMap.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10003", System.currentTimeMillis(), hashMap);
    }

    public static void reportEntryClickFrom(String clickFrom, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click_from", clickFrom);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10021", System.currentTimeMillis(), params);
    }

    /**
     * isOpen is passed through as given under sw_st; unlike reportSwitches, no boolean is
     * converted here.
     */
    public static void reportClickWithSwitch(String idName, String isOpen, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click", idName);
        params.put("sw_st", isOpen);

        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10011", System.currentTimeMillis(), params);
    }

    /**
     * click event
     */
    public static void reportClickEvent(String idName, boolean isPCSystem) {
        // One of several methods that send only click plus pc_system, along with
        // reportClickTarget, reportClickDetail, reportClickTap and reportClickEntry. The event id
        // alone tells them apart, so a caller must pick the right method, not just the right
        // label.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click", idName);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10010", System.currentTimeMillis(), params);
    }

    /**
     * default click event
     */
    public static void reportClickDefault() {
        // click is fixed at "1" and no pc_system is sent; reportClickOne sends the same click
        // value with pc_system under another id.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click", "1");
        reportSingleEvent("A715|10008", System.currentTimeMillis(), params);
    }

    public static void reportClickOne(boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click", "1");
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10023", System.currentTimeMillis(), params);
    }

    /**
     * Numbers go out as decimal text. For example, result 0, transTime 1500 and errorType 3 give
     * result=0, durations=1500 and type=3.
     */
    public static void reportTransferResult(int result, boolean isPCSystem, long transTime, int errorType) {
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("result", String.valueOf(result));
        params.put("durations", String.valueOf(transTime));
        params.put("type", String.valueOf(errorType));
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10045", System.currentTimeMillis(), params);
    }

    public static void reportTransferStats(int clicks, int duration, int instances, int inexNum, int timeoutNum, boolean isPCSystem,
            String searchId) {
        // The first five ints go, in argument order, under succeed_num, inex_num, permission_num,
        // timeout_num and else_num, each as decimal text.
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("succeed_num", String.valueOf(clicks));
        params.put("inex_num", String.valueOf(duration));
        params.put("permission_num", String.valueOf(instances));
        params.put("timeout_num", String.valueOf(inexNum));
        params.put("else_num", String.valueOf(timeoutNum));
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one leaves out search_id.
        if (!TextUtils.isEmpty(searchId)) {
            params.put("search_id", searchId);
        }
        reportSingleEvent("A715|10024", System.currentTimeMillis(), params);
    }

    /**
     * file transfer summary events
     */
    public static void reportTransferSummary(long duration, String mType, int waitDownNum, int type, int clicks, long longTime, int instances, int inexNum,
            int timeoutNum, long xten, String pageOne, boolean isPCSystem) {
        // The third to tenth arguments go, in order, under wait_down_num, down_num,
        // failure_down_num, down_size, wait_upload_num, upload_num, failure_upload_num and
        // upload_size; concatenating with "" keeps a negative number as text such as "-5". The 10
        // is only the initial capacity, and the map grows to hold all twelve entries.
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("durations", "" + duration);
        params.put("over_type", mType);
        params.put("wait_down_num", "" + waitDownNum);
        params.put("down_num", "" + type);
        params.put("failure_down_num", "" + clicks);
        params.put("down_size", "" + longTime);
        params.put("wait_upload_num", "" + instances);
        params.put("upload_num", "" + inexNum);
        params.put("failure_upload_num", "" + timeoutNum);
        params.put("upload_size", "" + xten);
        params.put("screen", pageOne);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10016", System.currentTimeMillis(), params);
    }

    /**
     * In argument order, power goes under operation_model, type under input_pkg and clicks under
     * screen. durations is sent as given, without the ms-to-seconds conversion that
     * reportFileResult performs.
     */
    public static void reportOperation(String mType, String duration, String power, boolean isPCSystem, String type, String clicks) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("over_type", mType);
        params.put("durations", duration);
        params.put("operation_model", power);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        params.put("input_pkg", type);
        params.put("screen", clicks);
        reportSingleEvent("A715|10005", System.currentTimeMillis(), params);
    }

    /**
     * Like reportClickSimple and reportClickItem, sends only click with no pc_system; the three
     * are told apart by event id.
     */
    public static void reportClickText(String idName) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click", idName);
        reportSingleEvent("A715|10012", System.currentTimeMillis(), params);
    }

    public static void reportClickTarget(String idName, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click", idName);

        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10007", System.currentTimeMillis(), params);

    }

    public static void reportClickDetail(String idName, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click", idName);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10029", System.currentTimeMillis(), params);
    }

    public static void reportClickSimple(String idName) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click", idName);
        reportSingleEvent("A715|10013", System.currentTimeMillis(), params);
    }

    public static void reportClickItem(String idName) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("click", idName);
        reportSingleEvent("A715|10006", System.currentTimeMillis(), params);
    }

    public static void reportClickTap(String idName, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("click", idName);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10034", System.currentTimeMillis(), params);

    }

    /**
     * is_side is "1" for true and "0" for false.
     */
    public static void reportClickSide(String idName, boolean isSide, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("click", idName);
        params.put("is_side", isSide ? "1" : "0");
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10030", System.currentTimeMillis(), params);
    }

    /**
     * Shares its event id with reportClickTypeNoPc, which fixes pc_system at "0" instead of
     * reading a flag.
     */
    public static void reportClickType(String clickEvent, String clickType, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("click_from", clickEvent);
        params.put("type", clickType);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10042", System.currentTimeMillis(), params);
    }

    public static void reportClickTypeNoPc(String clickEvent, String clickType) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("click_from", clickEvent);
        params.put("type", clickType);
        params.put(KEY_PC_SYSTEM, "0");
        reportSingleEvent("A715|10042", System.currentTimeMillis(), params);
    }

    /**
     * user_num is the count as decimal text.
     */
    public static void reportUserNum(int outNum, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("user_num", "" + outNum);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10039", System.currentTimeMillis(), params);
    }

    public static void reportClickEntry(String entry, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("click", entry);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10040", System.currentTimeMillis(), params);
    }

    /**
     * This method and reportPcSystemSignal, reportPcSystemFlagUnused, reportPcSystemStatus,
     * reportPcSystemFlag and reportPcSystemFlagEvent each send a map holding only pc_system, each
     * under its own event id.
     */
    public static void reportPcSystemEvent(boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10043", System.currentTimeMillis(), params);
    }

    public static void reportPcSystemSignal(boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10033", System.currentTimeMillis(), params);
    }

    public static void reportPcSystemFlagUnused(boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10044", System.currentTimeMillis(), params);
    }

    public static void reportPcSystemStatus(boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10046", System.currentTimeMillis(), params);
    }

    public static void reportPcSystemFlag(boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10041", System.currentTimeMillis(), params);
    }

    /**
     * durations is sent as decimal text in whatever unit the caller passes.
     */
    public static void reportDurations(long durations, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("durations", "" + durations);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10037", System.currentTimeMillis(), params);
    }

    /**
     * report xtms time
     */
    public static void reportXtmsTime(String xtmsTime, boolean isScreen) {
        // xtms_time is passed through as given, is_screen becomes "1" or "0", and no pc_system is
        // added.
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("xtms_time", xtmsTime);
        params.put("is_screen", isScreen ? "1" : "0");
        reportSingleEvent("A715|10018", System.currentTimeMillis(), params);
    }

    public static void reportPcSystemFlagEvent(boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10036", System.currentTimeMillis(), params);
    }

    /**
     * first_level carries idName as given.
     */
    public static void reportFirstLevel(String idName, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("first_level", idName);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10032", System.currentTimeMillis(), params);
    }

    /**
     * screen type and split-screen state
     */
    public static void reportScreenState(int outNum) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        // screen_type is "1" when DeviceUtils.isFoldableUnfolded(null) returns true and "2"
        // otherwise.
        params.put("screen_type", DeviceUtils.isFoldableUnfolded(null) ? "1" : "2");
        // split_screen is "1" only when outNum equals ScreenUtils2.SIDE_LEFT or SIDE_RIGHT; any
        // other value gives "2".
        params.put("split_screen", ScreenUtils2.SIDE_LEFT == outNum || ScreenUtils2.SIDE_RIGHT == outNum ? "1" : "2");
        reportSingleEvent("A715|10056", System.currentTimeMillis(), params);
    }

    /**
     * pc lock state
     */
    public static void reportPcLock(boolean clickFrom, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        // pc_lock is "1" or "0" from the first flag; the second flag only picks pc_system.
        params.put("pc_lock", clickFrom ? "1" : "0");

        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10055", System.currentTimeMillis(), params);
    }

    /**
     * search id
     */
    public static void reportSearchId(String searchId, boolean isPylonSystem) {
        // Same shape as reportSearchResult(String, boolean): search_id plus pc_system under a
        // different id.
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("search_id", searchId);

        if (isPylonSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10051", System.currentTimeMillis(), params);
    }

    /**
     * from is the int as decimal text.
     */
    public static void reportFrom(int from, boolean isPylonSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("from", String.valueOf(from));
        if (isPylonSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10047", System.currentTimeMillis(), params);
    }

    /**
     * Unrelated to the three-argument reportSearchResult further down, which reports a named event
     * through trackNamed.
     */
    public static void reportSearchResult(String searchResult, boolean isPylonSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("search_id", searchResult);
        if (isPylonSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10052", System.currentTimeMillis(), params);
    }

    public static void reportClickCount(int clickCount, boolean isPylonSystem) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("click", String.valueOf(clickCount));

        if (isPylonSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10050", System.currentTimeMillis(), params);
    }

    /**
     * Adds search_id to the same click count that reportClickCount sends, under another id; a null
     * searchId is stored as a null value.
     */
    public static void reportClickSearch(int clickCount, String searchId, boolean isPylonSystem) {
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("click", String.valueOf(clickCount));
        params.put("search_id", searchId);
        if (isPylonSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10053", System.currentTimeMillis(), params);
    }

    /**
     * from is "1" for true and "2" for false, and result passes itemType as given.
     */
    public static void reportSourceResult(boolean isTrue, String itemType) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("from", isTrue ? "1" : "2");
        params.put("result", itemType);
        reportSingleEvent("A715|10019", System.currentTimeMillis(), params);
    }

    /**
     * Sends error_type and result as decimal text, up_down as given and pc_system, plus an
     * optional search_id, an optional type and a from value chosen below.
     */
    public static void reportErrorType(int errorType, String currentStatus, boolean isPylonSystem, String searchId, int result, String filePath) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("error_type", "" + errorType);
        params.put("up_down", currentStatus);
        String from = "1";
        if (isPylonSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        if (!TextUtils.isEmpty(searchId)) {
            params.put("search_id", searchId);
        }

        params.put("result", "" + result);
        // add file suffix
        if (!TextUtils.isEmpty(filePath)) {
            // Strips at most one leading dot: ".pdf" gives "pdf", "..pdf" gives ".pdf" and "pdf"
            // stays as it is. A null or empty path adds no type key.
            params.put("type", filePath.startsWith(".") ? filePath.substring(1) : filePath);
        }

        // from starts at "1", becomes "2" in multi-window mode, and becomes "3" only when not in
        // multi-window and a mobile network is connected. Multi-window is checked first, so a
        // split-screen session on mobile data still reports "2".
        if (ScreenUtils2.isInMultiWindowMode()) {
            from = "2";
        } else if (MobileNetworkUtils.isMobileNetworkConnected(RemoteControlApplication.getInstance())) {
            from = "3";
        }
        params.put("from", from);

        reportSingleEvent("A715|10022", System.currentTimeMillis(), params);
    }

    /**
     * result passes through as given, without pc_system.
     */
    public static void reportResult(String connectionResult) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("result", connectionResult);
        reportSingleEvent("A715|10020", System.currentTimeMillis(), params);
    }

    /**
     * file transfer events
     */
    public static void reportFileResult(String result, long durations, String type, long size, String error_msg, boolean isPCSystem,
            String callPackage, String getMyPreferenceString) {
        // processing file transmission time
        NumberFormat decimalsFormat = new DecimalFormat("0.00");
        // Stays empty unless durations is positive; 1234 ms gives "1.23" and 0 gives "". The
        // pattern keeps two decimals, and DecimalFormat(String) takes its separator from the
        // default locale.
        String millisecondsToSecondsStr = "";
        if (durations > 0) {
            millisecondsToSecondsStr = decimalsFormat.format(durations / 1000.0);
        }

        // processing file size
        String kilobytesStr = "";
        // Same rule for size divided by 1024: 2048 gives "2.00", and 0 or a negative size gives
        // "".
        if (size > 0) {
            kilobytesStr = decimalsFormat.format((float) size / 1024.0);
        }

        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("result", result);
        params.put("time", millisecondsToSecondsStr);

        // replace removes every dot, not only a leading one, so "tar.gz" becomes "targz". A null
        // type falls back to the text of R.string.unknow, read from the application instance.
        if (type != null) {
            // remove file suffix '.'
            params.put("file_type", type.replace(".", ""));
        } else {
            params.put("file_type", RemoteControlApplication.getInstance().getString(R.string.unknow));
        }
        params.put("file_size", kilobytesStr);
        params.put("cause_error", error_msg);
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        // A non-empty getMyPreferenceString forces first_level to "8" and is also sent as
        // search_id; otherwise first_level is callPackage as given. For example, ("abc",
        // callPackage "3") gives first_level=8 and search_id=abc.
        String finalCallPackage = "";
        if (!TextUtils.isEmpty(getMyPreferenceString)) {
            finalCallPackage = "8";
            params.put("search_id", getMyPreferenceString);
        } else {
            finalCallPackage = callPackage;
        }
        params.put("first_level", finalCallPackage);
        reportSingleEvent("A715|10031", System.currentTimeMillis(), params);

    }

    /**
     * type and call_pkg pass through as given, with no pc_system.
     */
    public static void reportCallPackage(String type, String callPackage) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("call_pkg", callPackage);
        reportSingleEvent("A715|10001", System.currentTimeMillis(), params);
    }

    /**
     * Shares its event id with reportConnectTime, but sends create_time as an empty string and
     * pc_system as "0".
     */
    public static void reportConnectStart(String isTrue) {
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("connect_case", isTrue);
        params.put("create_time", "");
        params.put(KEY_PC_SYSTEM, "0");
        reportSingleEvent("A715|10015", System.currentTimeMillis(), params);
    }

    public static void reportConnectTime(String isTrue, long durations, boolean isTrue2, boolean isPCSystem) {
        // This single clock read serves as both the create_time base and the event time, so the
        // two agree.
        long curTime = System.currentTimeMillis();
        long startTime = curTime;

        // If MMKV.defaultMMKV() is null, startTime stays curTime and create_time is "0". Otherwise
        // create_time is curTime minus the value read for START_CONNECT_TIME, with 0L passed as
        // the default. For example, a start of 1000 and a current time of 4500 give "3500".
        if (MMKV.defaultMMKV() != null) {
            startTime = MMKV.defaultMMKV().decodeLong("START_CONNECT_TIME", 0L);
        }
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("connect_case", isTrue);
        params.put("create_time", (curTime - startTime) + "");
        // pc_lock is "1" or "0" from the second flag.
        params.put("pc_lock", isTrue2 ? "1" : "0");

        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10015", curTime, params);
    }

    /**
     * error_code is the int as decimal text.
     */
    public static void reportErrorCode(int errorCode, boolean isPCSystem) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("error_code", String.valueOf(errorCode));
        if (isPCSystem) {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_PC);
        } else {
            params.put(KEY_PC_SYSTEM, PC_SYSTEM_MOBILE);
        }
        reportSingleEvent("A715|10058", System.currentTimeMillis(), params);
    }

    /**
     * drag and drop functions
     */
    public static void reportDragAndDrop(String type, String result, String time, String fileType, String fileSize, String firstWholeLevel, String searchId,
            String pcSystem) {
        // pc_system is taken verbatim from the caller rather than from a boolean, so any string,
        // "0" included, can be sent.
        HashMap<String, String> params = new HashMap<String, String>(8);
        params.put("drag_type", type);
        params.put("result", result);
        params.put("durations", time);
        params.put("file_type", fileType);
        params.put("file_size", fileSize);
        params.put("first_level", firstWholeLevel);
        if (!TextUtils.isEmpty(searchId)) {
            params.put("search_id", searchId);
        }
        params.put(KEY_PC_SYSTEM, pcSystem);
        // from is "2" in multi-window mode and "1" otherwise; unlike reportErrorType, there is no
        // mobile-network case.
        String from = ScreenUtils2.isInMultiWindowMode() ? "2" : "1";
        params.put("from", from);
        // The map is logged before the opt-in check in reportSingleEvent, so this line appears
        // even when the event is dropped.
        LogUtil2.logDebug(TAG, "reportDragAndDropFunction: " + params);
        reportSingleEvent("A715|10054", System.currentTimeMillis(), params);
    }

    // The same events under the names other screens report them by.

    public static void trackEvent(String eventId, String key, String value, boolean isPCSystem) {
        // Forwards to reportSingleKeyValueWithPc, the same as the four-argument trackClick; the
        // one-argument trackEvent is a different, named event.
        reportSingleKeyValueWithPc(eventId, key, value, isPCSystem);
    }

    /**
     * Differs from the one- and two-argument trackClick overloads, which report under the name
     * "trackClick" with a click_type key, so the argument count decides which event is sent.
     */
    public static void trackClick(String eventId, String key, String value, boolean isPCSystem) {
        reportSingleKeyValueWithPc(eventId, key, value, isPCSystem);
    }

    /**
     * Three strings go to reportSingleKeyValue under the caller's id; the two-string reportEvent
     * overload reports a named event instead.
     */
    public static void reportEvent(String eventId, String key, String value) {
        reportSingleKeyValue(eventId, key, value);
    }

    public static void reportConnectResult(String isTrue, long durations, boolean isTrue2, boolean isPCSystem) {
        // Both this and trackConnectTime forward to reportConnectTime unchanged, so they read the
        // same MMKV start time.
        reportConnectTime(isTrue, durations, isTrue2, isPCSystem);
    }

    public static void trackConnectTime(String isTrue, long durations, boolean isTrue2, boolean isPCSystem) {
        reportConnectTime(isTrue, durations, isTrue2, isPCSystem);
    }

    /** An upload's outcome: the same event as a download's, told apart by its up_down value. */
    public static void reportUpload(int errorType, String upDown, boolean isPCSystem, String connectionId, int result,
                                    String fileType) {
        reportErrorType(errorType, upDown, isPCSystem, connectionId, result, fileType);
    }

    public static void reportFileTransfer(long duration, String mType, int waitDownNum, int type, int clicks, long longTime,
                                          int instances, int inexNum, int timeoutNum, long xten, String pageOne,
                                          boolean isPCSystem) {
        // Arguments pass in the same order, so the positional key mapping of reportTransferSummary
        // applies.
        reportTransferSummary(duration, mType, waitDownNum, type, clicks, longTime, instances, inexNum, timeoutNum, xten,
                pageOne, isPCSystem);
    }

    // Events that the tree gives no id for: each is recorded under its method's name.

    private static void trackNamed(String eventName, Boolean isPCSystem, String... keyValues) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Reads the arguments as key, value pairs and drops an odd trailing key: ("a", "1", "b")
        // stores only a=1, because at i=2 the test 3 < 3 fails. A repeated key keeps its last
        // value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // A null flag adds no pc_system. Otherwise pc_system is written after the pairs and
        // overwrites any pair that used the same key.
        if (isPCSystem != null) {
            params.put(KEY_PC_SYSTEM, isPCSystem ? PC_SYSTEM_PC : PC_SYSTEM_MOBILE);
        }
        // The event id is the eventName literal, such as "reportSearchResultV3", so renaming a
        // method does not change its id but editing the literal does.
        reportSingleEvent(eventName, System.currentTimeMillis(), params);
    }

    /** A search finished: its result kind, how long it took (ms) and the tab it ran in. */
    public static void reportSearchResultV3(int result, boolean isPCSystem, long duration, int tab) {
        // result, duration and tab are each sent as decimal text.
        trackNamed("reportSearchResultV3", isPCSystem, "result", String.valueOf(result),
                "duration", String.valueOf(duration), "tab", String.valueOf(tab));
    }

    /** An action (0 open, 1 save) on the computer's files under the given root. */
    public static void reportFileAction(int action, String rootPath, boolean isPCSystem) {
        trackNamed("reportFileAction", isPCSystem, "action", String.valueOf(action), "path", rootPath);
    }

    /** The computer's file list was shown for a computer of the given model. */
    public static void reportFileListShow(String deviceModel, boolean isPCSystem) {
        trackNamed("reportFileListShow", isPCSystem, "device_model", deviceModel);
    }

    /**
     * Sends no pc_system; the two-argument form below adds it under the same name.
     */
    public static void trackClick(String clickType) {
        trackNamed("trackClick", null, "click_type", clickType);
    }

    public static void trackClick(String clickType, boolean isPCSystem) {
        trackNamed("trackClick", isPCSystem, "click_type", clickType);
    }

    public static void trackEvent(String eventType) {
        trackNamed("trackEvent", null, "event_type", eventType);
    }

    /**
     * Named "reportEvent" with event_type and value; not the same event as the three-string
     * overload.
     */
    public static void reportEvent(String eventType, String value) {
        trackNamed("reportEvent", null, "event_type", eventType, "value", value);
    }

    /**
     * Reports a named event with tab as decimal text and path as given.
     */
    public static void reportSearchResult(int tabNum, String path, boolean isPCSystem) {
        trackNamed("reportSearchResult", isPCSystem, "tab", String.valueOf(tabNum), "path", path);
    }

    public static void report(String type, boolean isPCSystem) {
        trackNamed("report", isPCSystem, "type", type);
    }

    /**
     * Shares the name "report" with the one-string overload and adds value.
     */
    public static void report(String type, String value, boolean isPCSystem) {
        trackNamed("report", isPCSystem, "type", type, "value", value);
    }

    /**
     * The three tab methods differ only in their event names.
     */
    public static void reportRemoteControlTab(String clickType) {
        trackNamed("reportRemoteControlTab", null, "click_type", clickType);
    }

    public static void reportDeviceTab(String clickType) {
        trackNamed("reportDeviceTab", null, "click_type", clickType);
    }

    public static void reportAccountTab(String clickType) {
        trackNamed("reportAccountTab", null, "click_type", clickType);
    }

    public static void reportButtonClick(String button, boolean isSelected, boolean isPCSystem) {
        // selected is "1" or "0".
        trackNamed("reportButtonClick", isPCSystem, "button", button, "selected", isSelected ? "1" : "0");
    }

    public static void reportClick(String clickType) {
        trackNamed("reportClick", null, "click_type", clickType);
    }

    public static void reportDeleteClick(boolean isPCSystem) {
        // Sends only pc_system, as do reportFileAuthFail, reportRecentShow, reportSearchCleared,
        // reportSearchClick, reportSearchStart and reportToolbarClick.
        trackNamed("reportDeleteClick", isPCSystem);
    }

    public static void reportDeleteResult(int duplicateNum, int notFound, int protectedNum, int deleteSuccess,
                                          int deleteFailed, boolean isPCSystem, String rootPath) {
        // The five counts go, in argument order, under duplicate_num, not_found, protected_num,
        // success_num and fail_num as decimal text; root_path is given as passed.
        trackNamed("reportDeleteResult", isPCSystem, "duplicate_num", String.valueOf(duplicateNum),
                "not_found", String.valueOf(notFound), "protected_num", String.valueOf(protectedNum),
                "success_num", String.valueOf(deleteSuccess), "fail_num", String.valueOf(deleteFailed),
                "root_path", rootPath);
    }

    public static void reportEnterRoot(String rootName, boolean fromBreadcrumb, boolean isPCSystem) {
        // from_breadcrumb is "1" or "0".
        trackNamed("reportEnterRoot", isPCSystem, "root", rootName, "from_breadcrumb", fromBreadcrumb ? "1" : "0");
    }

    public static void reportEventWithFlag(String eventType, String value, boolean isPCSystem) {
        trackNamed("reportEventWithFlag", isPCSystem, "event_type", eventType, "value", value);
    }

    public static void reportFileAuthFail(boolean isPCSystem) {
        trackNamed("reportFileAuthFail", isPCSystem);
    }

    public static void reportFileAuthLock(String fileMode, String lockType, boolean isPCSystem) {
        // Both strings pass through as given.
        trackNamed("reportFileAuthLock", isPCSystem, "file_mode", fileMode, "lock_type", lockType);
    }

    public static void reportFileCount(int count, boolean isPCSystem) {
        trackNamed("reportFileCount", isPCSystem, "count", String.valueOf(count));
    }

    public static void reportFileTransferAction(String action, boolean isPCSystem) {
        trackNamed("reportFileTransferAction", isPCSystem, "action", action);
    }

    public static void reportFileTransferStart(String from, boolean isPCSystem) {
        trackNamed("reportFileTransferStart", isPCSystem, "from", from);
    }

    public static void reportRemoteControlStart(String from, boolean isPCSystem) {
        trackNamed("reportRemoteControlStart", isPCSystem, "from", from);
    }

    public static void reportFullScreenRemind(boolean shown, String choice) {
        // No pc_system is sent; shown becomes "1" or "0".
        trackNamed("reportFullScreenRemind", null, "shown", shown ? "1" : "0", "choice", choice);
    }

    public static void reportHangDuration(String duration, boolean isFullScreenAdapt) {
        // duration passes as the caller's string, and full_screen_adapt is "1" or "0".
        trackNamed("reportHangDuration", null, "duration", duration, "full_screen_adapt", isFullScreenAdapt ? "1" : "0");
    }

    public static void reportKeyboardAction(String action, boolean isPCSystem) {
        trackNamed("reportKeyboardAction", isPCSystem, "action", action);
    }

    public static void reportMouseKey(String key, boolean isPCSystem) {
        trackNamed("reportMouseKey", isPCSystem, "key", key);
    }

    public static void reportOpen(String type, String packageName) {
        trackNamed("reportOpen", null, "type", type, "package", packageName);
    }

    public static void reportRecentShow(boolean isPCSystem) {
        trackNamed("reportRecentShow", isPCSystem);
    }

    public static void reportSearchAction(String path, boolean isPCSystem) {
        trackNamed("reportSearchAction", isPCSystem, "path", path);
    }

    public static void reportSearchCleared(boolean isPCSystem) {
        trackNamed("reportSearchCleared", isPCSystem);
    }

    public static void reportSearchClick(boolean isPCSystem) {
        trackNamed("reportSearchClick", isPCSystem);
    }

    public static void reportSearchSource(int from, boolean isPCSystem) {
        // from is the int as decimal text.
        trackNamed("reportSearchSource", isPCSystem, "from", String.valueOf(from));
    }

    public static void reportSearchStart(boolean isPCSystem) {
        trackNamed("reportSearchStart", isPCSystem);
    }

    public static void reportSelfAdaptionDuration(long duration, boolean isPCSystem) {
        // duration is sent as decimal text in whatever unit the caller passes.
        trackNamed("reportSelfAdaptionDuration", isPCSystem, "duration", String.valueOf(duration));
    }

    public static void reportSetClick(String clickType) {
        trackNamed("reportSetClick", null, "click_type", clickType);
    }

    public static void reportSortChange(int sortType, boolean isPCSystem) {
        // Takes an int, while reportSortType takes a string under the same sort_type key but a
        // different name.
        trackNamed("reportSortChange", isPCSystem, "sort_type", String.valueOf(sortType));
    }

    public static void reportSortType(String sortType, boolean isPCSystem) {
        trackNamed("reportSortType", isPCSystem, "sort_type", sortType);
    }

    public static void reportTabSwitch(int tabIndex, String path, boolean isPCSystem) {
        // tab is decimal text and path is given as passed.
        trackNamed("reportTabSwitch", isPCSystem, "tab", String.valueOf(tabIndex), "path", path);
    }

    public static void reportToolbarClick(boolean isPCSystem) {
        trackNamed("reportToolbarClick", isPCSystem);
    }

    public static void reportTransferEvent(String caller, String name, String spend, String path, String size,
                                           String totalCount, String flag, String result) {
        // All eight strings pass through under caller, name, spend, path, size, total_count, flag
        // and result, with no pc_system.
        trackNamed("reportTransferEvent", null, "caller", caller, "name", name, "spend", spend, "path", path,
                "size", size, "total_count", totalCount, "flag", flag, "result", result);
    }

    public static void track(String type) {
        trackNamed("track", null, "type", type);
    }

    public static void trackAction(String action, String value, boolean isPCSystem) {
        trackNamed("trackAction", isPCSystem, "action", action, "value", value);
    }

    public static void trackAuthError(String connectType, String value) {
        trackNamed("trackAuthError", null, "connect_type", connectType, "value", value);
    }

    public static void trackConnect(String comeFrom, boolean isFileTransfer) {
        // file_transfer is "1" or "0"; trackConnectResult sends the same pairs under its own name.
        trackNamed("trackConnect", null, "come_from", comeFrom, "file_transfer", isFileTransfer ? "1" : "0");
    }

    public static void trackConnectFailure(String connectMode, String value, boolean isPCSystem) {
        trackNamed("trackConnectFailure", isPCSystem, "connect_mode", connectMode, "value", value);
    }

    public static void trackConnectResult(String comeFrom, boolean isFileTransfer) {
        trackNamed("trackConnectResult", null, "come_from", comeFrom, "file_transfer", isFileTransfer ? "1" : "0");
    }

    public static void trackDisconnectType(String type) {
        trackNamed("trackDisconnectType", null, "type", type);
    }

    public static void trackEditDevice() {
        // With no pairs and a null flag the map is empty, so the log shows only the name.
        trackNamed("trackEditDevice", null);
    }

    public static void trackFileTransfer(String type, boolean isPCSystem) {
        trackNamed("trackFileTransfer", isPCSystem, "type", type);
    }

    public static void trackFileTransferClick(String from, boolean isPCSystem) {
        trackNamed("trackFileTransferClick", isPCSystem, "from", from);
    }

    public static void trackExitRemoteControl(String type, String duration, String pushType, boolean isPCSystem,
                                              String sources, String keys) {
        // The five strings go under type, duration, push_type, sources and keys as given.
        trackNamed("trackExitRemoteControl", isPCSystem, "type", type, "duration", duration, "push_type", pushType,
                "sources", sources, "keys", keys);
    }

    public static void trackFunctionClick(String function, String value, boolean isPCSystem) {
        trackNamed("trackFunctionClick", isPCSystem, "function", function, "value", value);
    }

    public static void trackLock(String type, String value, boolean isPCSystem) {
        trackNamed("trackLock", isPCSystem, "type", type, "value", value);
    }

    public static void trackMode(String mode) {
        trackNamed("trackMode", null, "mode", mode);
    }

    public static void trackMouseClick(String key, boolean isPCSystem) {
        trackNamed("trackMouseClick", isPCSystem, "key", key);
    }

    public static void trackMousePadClick(String key, boolean isPCSystem) {
        trackNamed("trackMousePadClick", isPCSystem, "key", key);
    }

    public static void trackPasswordError(String type) {
        trackNamed("trackPasswordError", null, "type", type);
    }

    public static void trackPasswordFailed(String type) {
        trackNamed("trackPasswordFailed", null, "type", type);
    }

    public static void trackRegister(String code, boolean success, boolean isFileTransfer) {
        // success and file_transfer are each "1" or "0", with no pc_system.
        trackNamed("trackRegister", null, "code", code, "success", success ? "1" : "0",
                "file_transfer", isFileTransfer ? "1" : "0");
    }

    public static void trackRegisterResult(String code, long duration, boolean success, boolean isPCSystem) {
        // duration is decimal text and success is "1" or "0".
        trackNamed("trackRegisterResult", isPCSystem, "code", code, "duration", String.valueOf(duration),
                "success", success ? "1" : "0");
    }

    public static void trackRemoteControlClick(String from, boolean isPCSystem) {
        trackNamed("trackRemoteControlClick", isPCSystem, "from", from);
    }

    public static void trackResult(boolean success, String code) {
        // success is "1" or "0"; code passes as given.
        trackNamed("trackResult", null, "success", success ? "1" : "0", "code", code);
    }

    public static void trackSessionEvent(String type, boolean flag, boolean isPCSystem) {
        // flag is "1" or "0".
        trackNamed("trackSessionEvent", isPCSystem, "type", type, "flag", flag ? "1" : "0");
    }

    public static void trackSmartDisplayEvent(String type, String value, boolean isPCSystem) {
        trackNamed("trackSmartDisplayEvent", isPCSystem, "type", type, "value", value);
    }

    public static void trackSmartDisplayStatusEvent(String type, boolean status, boolean isPCSystem) {
        // status is "1" or "0".
        trackNamed("trackSmartDisplayStatusEvent", isPCSystem, "type", type, "status", status ? "1" : "0");
    }
}
