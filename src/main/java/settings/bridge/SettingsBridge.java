/*
 * Pushes debug parameter overrides from Settings.Secure to a weakly held DebugLogger. attach
 * checks a cached debug switch, registers a SettingsObserver on all of Settings.Secure, then runs
 * a forced sync. Each sync reads the setting named "se_tl_" plus a definition's key, parses the
 * text by the definition's type, and passes it to logEvent with the definition's effectOpId.
 * Observer callbacks run non-forced syncs that skip values equal to the last one delivered.
 */
package settings.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

import app.diag.RenderLog;

import app.render.params.EffectParams;

import debug.DebugLogger;
import debug.DebugMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * SettingsBridge
 *
 * 功能：
 * - attach() 同步 push 默认参数 + 注册 ContentObserver（debug 开启时）
 * - detach() 注销 ContentObserver + 释放引用
 * - Observer 回调分发到主线程，同值去重，自治检查 detach
 * - syncSettings 合并默认推送与增量同步
 */
public final class SettingsBridge {

    private static final String TAG = "TL-SettingsBridge";

    // ── 字段 ──────────────────────────────────────────────────

    public final Context appContext;
    /**
     * Held weakly so the bridge does not keep the effect alive; once it is cleared, both
     * syncSettings and the observer call detach.
     */
    public final WeakReference<DebugLogger> listenerRef;  // attach：弱持 Effect
    public final List<DebugMessage> definitions;    // attach：参数定义表
    /**
     * This main-thread handler is handed to the observer, so change callbacks and the syncs they
     * trigger run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps the full settings key, that is "se_tl_" plus the definition key, to the raw string last
     * delivered without error.
     */
    public final HashMap<String, String> appliedValues = new HashMap<>();  // syncSettings：去重缓存
    public SettingsObserver observer;                                     // attach：ContentObserver
    /**
     * Null means not read yet; once isDebugEnabled sets it, the value holds for the process, while
     * syncSettings rereads the setting on every call.
     */
    public static volatile Boolean debugEnabled;     // 进程级缓存：总开关，不随析构清零
    public boolean detached = false;                 // detach：阻断回调

    public SettingsBridge(Context context,
                           MiroZoEffect effect,
                           List<DebugMessage> definitions) {
        // 优先使用 ApplicationContext
        Context appCtx = context.getApplicationContext();
        appContext = (appCtx != null) ? appCtx : context;
        listenerRef = new WeakReference<>(effect);
        this.definitions = definitions;
    }

    /**
     * Hex strings go to Color.parseColor, with a "0x" or "0X" prefix rewritten to "#", so
     * "0xFF00FF00" parses as "#FF00FF00". Anything else is read as a decimal long and narrowed to
     * int, so "4294901760" gives -65536, the same bits as 0xFFFF0000.
     */
    public static int parseColorOrLong(String s) {
        if (s.startsWith("#") || s.startsWith("0x") || s.startsWith("0X")) {
            String hex = s.startsWith("0x") || s.startsWith("0X") ? "#" + s.substring(2) : s;
            return Color.parseColor(hex);
        }
        return (int) Long.parseLong(s);
    }

    /**
     * Returns null when the context is null or the debug switch is off; the forced sync delivers
     * every stored non-empty value even if it is already cached.
     */
    public static SettingsBridge attach(Context context,
                                        MiroZoEffect effect,
                                        EffectParams params) {
        if (context == null) return null;
        if (!isDebugEnabled(context)) return null;

        SettingsBridge bridge = new SettingsBridge(context, effect, params.getParams());

        // 注册 ContentObserver 监听 se_tl_* 的变化
        bridge.registerObserver();

        // 用 syncSettings 合并默认推送与增量同步，同值去重
        bridge.syncSettings(true);
        RenderLog.debug(TAG, "attached, defCount=" + bridge.definitions.size());
        return bridge;
    }

    /**
     * The flag is set before unregistering so that queued callbacks stop at once; repeated calls
     * only log again, since the observer is already null.
     */
    public void detach() {
        detached = true;
        unregisterObserver();
        RenderLog.debug(TAG, "detached");
    }

    /**
     * Any failure while reading is cached as false, which keeps the bridge off for the whole
     * process.
     */
    private static boolean isDebugEnabled(Context context) {
        if (debugEnabled != null) return debugEnabled;
        try {
            Context appCtx = context.getApplicationContext();
            if (appCtx == null) appCtx = context;
            ContentResolver resolver = appCtx.getContentResolver();
            String val = Settings.Secure.getString(resolver, "se_tl_debug_enable");
            debugEnabled = "1".equals(val) || "true".equalsIgnoreCase(val);
        } catch (Throwable e) {
            debugEnabled = false;
        }
        RenderLog.debug(TAG, "isDebugEnabled (process-level): " + debugEnabled);
        return debugEnabled;
    }

    // 监听整个 Settings.Secure，所有 se_tl_* 的变化都会触发
    private void registerObserver() {
        if (appContext == null) {
            RenderLog.warn(TAG, "registerObserver skipped: mAppCtx null");
            return;
        }
        ContentResolver resolver = appContext.getContentResolver();
        if (resolver == null) {
            RenderLog.warn(TAG, "registerObserver skipped: ContentResolver null");
            return;
        }
        observer = new SettingsObserver(this, handler);
        try {
            resolver.registerContentObserver(Settings.Secure.CONTENT_URI, true, observer);
        } catch (Throwable e) {
            RenderLog.warn(TAG, "register observer failed: " + e.getMessage());
        }
    }

    private void unregisterObserver() {
        if (observer != null) {
            try {
                if (appContext != null) {
                    ContentResolver resolver = appContext.getContentResolver();
                    if (resolver != null) resolver.unregisterContentObserver(observer);
                }
            } catch (Throwable e) {
                RenderLog.warn(TAG, "unregister observer failed: " + e.getMessage());
            }
            observer = null;
        }
    }

    /**
     * When the switch is off, a non-forced sync clears the cache so that turning the switch back
     * on delivers every value again; a forced sync returns without touching the cache.
     */
    public void syncSettings(boolean forcePush) {
        // 先检查调试开关，未开启时（非强制推送则清空缓存）直接返回
        String dbg;
        try {
            dbg = Settings.Secure.getString(appContext.getContentResolver(), "se_tl_debug_enable");
        } catch (Throwable t) {
            dbg = null;
        }
        if ("1".equals(dbg) || "true".equalsIgnoreCase(dbg)) {

        } else {
            if (!forcePush) appliedValues.clear();
            return;
        }
        if (appContext == null) return;
        ContentResolver resolver = appContext.getContentResolver();
        if (resolver == null) return;

        // 遍历定义表
        for (DebugMessage def : definitions) {
            // A negative effectOpId has no callback slot.
            if (def.effectOpId < 0) continue;            // 未分配 seq 的项无法回调，跳过
            final String key = "se_tl_" + def.key;
            final String raw;
            try {
                raw = Settings.Secure.getString(resolver, key);
            } catch (Throwable t) {
                continue;                        // 读取失败，跳过
            }
            if (TextUtils.isEmpty(raw)) continue; // null 或空串，跳过

            // 同值去重：非强制推送时，若与上次已下发值相同则跳过
            String prev = appliedValues.get(key);
            // A forced sync delivers unchanged values too, which is how attach pushes the initial
            // state.
            if (!forcePush && raw.equals(prev)) continue;

            // 解析原始字符串为目标类型
            final Object value;
            // Every branch trims the raw text; "bool" accepts "1" or "true" in any case and turns
            // any other text into false without error, and "enum" is parsed as a plain int.
            try {
                switch (def.type) {
                    case "float":
                        value = Float.parseFloat(raw.trim());
                        break;
                    case "int":
                    case "enum":
                        value = Integer.parseInt(raw.trim());
                        break;
                    case "bool":
                        value = "1".equals(raw.trim()) || "true".equalsIgnoreCase(raw.trim());
                        break;
                    case "color":
                        value = parseColorOrLong(raw.trim());
                        break;
                    // Splitting drops trailing empty pieces, so "1,2," gives two values, but an
                    // inner empty piece as in "1,,2" throws and skips the whole parameter.
                    case "float[]": {
                        // 数组参数存为 "a,b,c,d"，解析时按逗号拆分恢复
                        String[] parts = raw.split(",");
                        float[] arr = new float[parts.length];
                        for (int i = 0; i < parts.length; i++)
                            arr[i] = Float.parseFloat(parts[i].trim());
                        value = arr;
                        break;
                    }
                    case "int[]": {
                        // 数组参数存为 "a,b,c"，解析时按逗号拆分恢复
                        String[] parts = raw.split(",");
                        int[] arr = new int[parts.length];
                        for (int i = 0; i < parts.length; i++)
                            arr[i] = Integer.parseInt(parts[i].trim());
                        value = arr;
                        break;
                    }
                    default:
                        RenderLog.warn(TAG, "unsupported type: " + def.type + " key=" + def.key);
                        continue; // 未知类型，跳过该参数
                }
            } catch (Throwable t) {
                RenderLog.warn(TAG, "parse failed key=" + def.key + " raw=" + raw
                        + " err=" + t.getMessage());
                continue; // 解析失败，跳过该参数
            }

            // 安全调用 DebugLogger::logEvent
            // 检查 WeakReference 存活，失效即自毁
            try {
                DebugLogger eff = listenerRef.get();
                if (eff == null) {
                    detach(); // Effect 已 GC，主动清理自身
                    continue;
                }
                eff.logEvent(def.effectOpId, value);
                RenderLog.debug(TAG, "apply " + def.key + " = " + raw);
            } catch (Throwable t) {
                RenderLog.warn(TAG, "onDebug failed key=" + def.key + " err=" + t.getMessage());
                // Skipping the cache update means a value whose callback threw is delivered again
                // on the next sync even if it has not changed.
                continue;
            }

            // 回调成功后记录已生效值，供后续去重
            appliedValues.put(key, raw);
        }
    }
}
