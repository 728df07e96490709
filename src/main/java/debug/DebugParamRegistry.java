/*
 * Keeps a registry of live debug instances keyed by effect id, per-class sticky parameter values
 * that outlive instances, and per-class schema snapshots. Registration stores an instance,
 * snapshots its parameter table and replays any sticky values for its class. setParam and
 * setClassParam first record the value as sticky, then apply it to live instances through
 * applyParam, which parses the string by schema type and hands it to logEvent. Most changes call
 * schedulePush, which folds bursts into one PushSchemaTask on the main looper that sends the flat
 * and by-class JSON built here.
 */
package debug;

import android.os.Handler;
import android.os.Looper;

import app.diag.RenderLog;

import app.view.effect.LogUtil2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实例调试注册表。
 *
 * <p>职责：
 * <ul>
 *   <li>维护 effectId → EffectInfo 映射</li>
 *   <li>提供 setParam / setClassParam 以及 listEffects / listEffectsByClass 所需的 schema JSON</li>
 *   <li>执行参数变更
 * </ul>
 *
 * <p>getEffectParamsByClassJson() / getEffectParamsJson() 直接从本地 effectsById
 * 构建并返回。
 */
public final class DebugParamRegistry {

    private static final String TAG = "debugParamRegistry";

    /**
     * Read without a lock in getInstance; volatile makes a registry published by one thread fully
     * visible to other threads.
     */
    public static volatile DebugParamRegistry instance;

    /** effectId -> EffectInfo */
    public final ConcurrentHashMap<String, EffectInfo> effectsById = new ConcurrentHashMap<>();

    /**
     * 粘性参数存储：className → {paramKey → paramValue}。
     * 与 effectsById 解耦，按 className 索引，实例被回收后参数仍然保留；
     * 新实例注册时 applyStickyParams() 自动补填，setParam / setClassParam
     * 即使在实例不存在时也写入，实现"先发指令后创建实例 → 自动生效"。
     */
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, String>> stickyParams =
            new ConcurrentHashMap<>();

    /**
     * 按 className 聚合的 schema 缓存。
     * 每次注册都会用该实例参数表的副本覆盖对应 className 的条目。
     * 用于 getEffectParamsByClassJson() 在无存活实例时仍能返回该类的参数。
     */
    public final ConcurrentHashMap<String, LinkedHashMap<String, ParamEntry>>
            schemasByClass = new ConcurrentHashMap<>();

    /** listEffects schema 自动推送调度（合并 burst：多次 register/unregister -> 1 次 push） */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by schedulePush and cleared at the start of PushSchemaTask.run, so every change between
     * those two points is covered by the same delayed push; a change after the clear schedules a
     * new one.
     */
    public volatile boolean pushScheduled = false;
    /** schema 推送任务。 */
    public final PushSchemaTask pushTask = new PushSchemaTask(this);

    /** 获取单例。 */
    public static DebugParamRegistry getInstance() {
        // Double-checked locking: the outer test skips the lock once the registry exists, and the
        // inner test stops two threads that both saw null from each building a registry.
        if (instance == null) {
            synchronized (DebugParamRegistry.class) {
                if (instance == null) {
                    instance = new DebugParamRegistry();
                }
            }
        }
        return instance;
    }

    /** 调度 schema 自动推送（延迟 150ms 合并）；如已调度则跳过。 */
    public final void schedulePush() {
        // Example: three registrations within 150 ms post the task once; the first sets the flag,
        // and the other two return here.
        if (pushScheduled) return;
        pushScheduled = true;
        handler.postDelayed(pushTask, 150L);
    }

    // ── 注册 / 注销 ──────────────────────────────────────────────────

    /**
     * 注册实例及其参数提供者。
     *
     * @param effectId 本地唯一 ID，格式 className#后缀
     * @param view     目标实例
     */
    public void registerEffect(String effectId, DebugLogger view, ParamProvider provider) {
        // Invalid arguments are dropped silently: nothing is stored and no push is scheduled.
        if (effectId == null || effectId.isEmpty() || view == null || provider == null) return;
        EffectInfo info = new EffectInfo(effectId, view, provider);
        // A second registration with the same id replaces the earlier EffectInfo.
        effectsById.put(effectId, info);
        // schema 不随实例销毁而删除，缓存一份副本
        schemasByClass.put(info.className, new LinkedHashMap<>(info.params));
        RenderLog.debug(TAG, "registered(ParamProvider) effectId=" + effectId
                + " params=" + info.params.size());
        // 注册时把 stickyParams 补填到新实例，
        // 使"先指令后创建"的 setParam 在新实例上自动生效。
        applyStickyParams(info, view);
        schedulePush();
    }

    /**
     * 无参数提供者的注册路径：注册实例并补填 stickyParams。
     */
    public void registerLiteEffect(String effectId, DebugLogger view) {
        // Same flow as registerEffect without a provider; this instance's params still overwrite
        // the class snapshot in schemasByClass, replacing any table cached by an earlier
        // registration of that class.
        if (effectId == null || effectId.isEmpty() || view == null) return;
        EffectInfo info = new EffectInfo(effectId, view);
        effectsById.put(effectId, info);
        schemasByClass.put(info.className, new LinkedHashMap<>(info.params));
        RenderLog.debug(TAG, "registeredLite(no-params) effectId=" + effectId);
        applyStickyParams(info, view);
        schedulePush();
    }

    /**
     * 将 stickyParams 中该实例类名的参数补填到新注册实例。
     *
     * <p>有 schema 时走 applyParam，否则走 applyFieldParam；
     * 成功后回调 {@link DebugLogger#logMessage}。
     */
    public final void applyStickyParams(EffectInfo info, DebugLogger view) {
        // Keyed by the view's runtime simple class name rather than info.className; a missing or
        // empty map means there is nothing to replay.
        Map<String, String> sticky = stickyParams.get(view.getClass().getSimpleName());
        if (sticky == null || sticky.isEmpty()) return;
        int applied = 0;
        for (Map.Entry<String, String> se : sticky.entrySet()) {
            String sk = se.getKey();
            String sv = se.getValue();
            ParamEntry p = info.params.get(sk);
            // Sticky keys this instance does not declare are skipped but stay stored for other
            // instances of the class.
            if (p == null) continue;
            boolean ok = (p.schema != null)
                    ? applyParam(view, p.schema, sv)
                    : applyFieldParam(view, p, sv);
            if (ok) {
                // Only a successful apply updates the recorded value, so a value that fails to
                // parse leaves the previous one in info.values.
                info.values.put(sk, sv);
                // A throwing logMessage callback is logged and swallowed, so the remaining sticky
                // keys are still replayed and this key still counts as applied.
                try {
                    view.logMessage(sk, sv);
                } catch (Exception e) {
                    RenderLog.error(TAG, "applyStickyToEntry onDebugParamChanged error: key=" + sk + " " + e.getMessage());
                }
                applied++;
            }
        }
        // Logs only when at least one sticky value landed.
        if (applied > 0) {
            LogUtil2.appendAndLog(new StringBuilder("sticky applied ").append(applied)
                    .append(" param(s) to new instance: "), info.effectId, TAG);
        }
    }

    /**
     * 按 className 批量设置参数：
     * <ul>
     *   <li>先写入 stickyParams，后续注册的实例由 applyStickyParams 自动补填</li>
     *   <li>对每个存活且含该参数的实例：有 schema 走 applyParam，否则走 applyFieldParam；
     *       成功后回调 {@link DebugLogger#logMessage(String, String)}</li>
     * </ul>
     *
     * @param className  目标实例类的 simpleName
     * @param key        参数名
     * @param value      参数值字符串
     * @return true 表示没有含该参数的存活实例，或至少一个实例设置成功
     */
    public boolean setClassParam(String className, String key, String value) {
        // A null key is rejected before reaching the ConcurrentHashMaps, which throw on null keys;
        // value has to be non-null for the same reason.
        if (className == null || className.isEmpty() || key == null) return false;
        // Stored before looking for instances, so with no live instance the value is kept and
        // replayed on the next registration of the class.
        stickyParams.computeIfAbsent(className, k -> new ConcurrentHashMap<>()).put(key, value);

        int total = 0;
        int success = 0;
        for (EffectInfo info : effectsById.values()) {
            // Exact string match against the class name stored in each EffectInfo.
            if (!className.equals(info.className)) continue;
            DebugLogger view = info.getOwner();
            // Instances whose owner is gone are skipped here but left in effectsById for
            // removeStaleEffects to drop.
            if (view == null) continue;
            ParamEntry entry = info.params.get(key);
            if (entry == null) continue;
            // total counts only live instances that declare this key; instances lacking the key
            // neither count nor fail.
            total++;
            boolean ok = (entry.schema != null)
                    ? applyParam(view, entry.schema, value)
                    : applyFieldParam(view, entry, value);
            if (ok) {
                info.values.put(key, value);
                try {
                    view.logMessage(key, value);
                } catch (Exception e) {
                    RenderLog.error(TAG, "setClassParam onDebugParamChanged error: key=" + key + " " + e.getMessage());
                }
                success++;
            }
        }
        RenderLog.debug(TAG, "setClassParam className=" + className
                + " key=" + key + " value=" + value
                + " live=" + total + " ok=" + success);
        // Scheduled even when no live instance changed, because the by-class listing also shows
        // the new sticky value.
        schedulePush();
        // Examples: with no matching live instance, total is 0 and the result is true. Three tried
        // with one success gives true. Two tried with both failing gives false.
        return total == 0 || success > 0;
    }

    /**
     * 更新指定实例的参数值。
     *
     * <p>先按 effectId 中 '#' 之前的类名写入 stickyParams；
     * 实例存活且存在该参数时，有 schema 走 applyParam，否则走 applyFieldParam，
     * 成功后回调 {@link DebugLogger#logMessage(String, String)}。
     * 实例不存在或已被回收时只保留 sticky 记录，由下一次同类注册补填。
     *
     * @return true 表示参数已在存活实例上成功应用；仅写入 stickyParams 或失败时为 false
     */
    public boolean setParam(String effectId, String key, String value) {
        // sticky-only 路径：解析 className 后写入 stickyParams
        String className = (effectId != null && !effectId.isEmpty())
                ? effectId.indexOf('#') > 0
                        ? effectId.substring(0, effectId.indexOf('#'))
                        : effectId
                : null;
        // The class name is the text before the first '#' when that '#' is past index 0: Glow#3
        // gives Glow, while Glow and #3 are used whole. A null or empty id stores no sticky value.
        if (className != null) {
            stickyParams.computeIfAbsent(className, k -> new ConcurrentHashMap<>()).put(key, value);
        }

        // 定位 EffectInfo：存在且实例可访问时拿到 receiver；否则走 sticky-only
        EffectInfo info = effectsById.get(effectId);
        // An unknown id returns false even though the sticky value was stored above.
        if (info == null) {
            RenderLog.warn(TAG, "setParam: live instance gone, sticky-only effectId=" + effectId
                    + " (will apply to next instance via sticky)");
            return false;
        }

        DebugLogger view = info.getOwner();
        // The owner has been reclaimed, so the stale entry is removed now instead of waiting for
        // removeStaleEffects.
        if (view == null) {
            // 实例已被回收，剔除并走 sticky-only
            effectsById.remove(effectId);
            RenderLog.warn(TAG, "setParam: receiver GC'd, sticky-only effectId=" + effectId);
            return false;
        }

        ParamEntry entry = info.params.get(key);
        // An unknown key returns false; the sticky value written above remains for the class.
        if (entry == null) {
            RenderLog.warn(TAG, "setParam: key not found=" + key + " in effectId=" + effectId);
            return false;
        }

        boolean ok = entry.schema != null
                ? applyParam(view, entry.schema, value)
                : applyFieldParam(view, entry, value);
        // A failing logMessage callback is logged but does not turn a successful apply into false.
        if (ok) {
            info.values.put(key, value);
            try {
                view.logMessage(key, value);
            } catch (Exception e) {
                RenderLog.error(TAG, "onDebugParamChanged error: key=" + key + " " + e.getMessage());
            }
        }
        return ok;
    }

    /** 清空全部粘性参数。 */
    public void clearStickyParams() {
        // The count is taken before clearing so the log can report how many classes were dropped.
        int n = stickyParams.size();
        stickyParams.clear();
        RenderLog.debug(TAG, "sticky cleared all classes=" + n);
    }

    /**
     * 清理指定 className（及可选 key）的粘性参数。
     * key==null 时按 className 清（委托 clearClassStickies）；否则只删指定 key。
     */
    public void clearClassParam(String className, String key) {
        if (className == null || className.isEmpty()) return;
        // A null key drops the whole class, which also removes it from the by-class listing when
        // it has no live instances.
        if (key == null) {
            clearClassStickies(className);
            schedulePush();
        } else {
            Map<String, String> map = stickyParams.get(className);
            // Removing a key leaves the class's map in place, even when it becomes empty, so the
            // class stays in the by-class listing. A missing map means no change and no push.
            if (map != null) {
                map.remove(key);
                RenderLog.debug(TAG, "clearClassParam className=" + className + " key=" + key);
                schedulePush();
            }
        }
    }

    /** 清理指定 className 的粘性参数。 */
    public void clearClassStickies(String className) {
        // Does not schedule a push itself; clearClassParam does that after calling it.
        if (className == null) return;
        ConcurrentHashMap<String, String> removed = stickyParams.remove(className);
        if (removed != null) {
            RenderLog.debug(TAG, "sticky cleared for class=" + className + " keys=" + removed.size());
        }
    }

    /** 注销实例；确有移除时调度推送。 */
    public void unregisterEffect(String effectId) {
        if (effectId == null) return;
        EffectInfo removed = effectsById.remove(effectId);
        RenderLog.debug(TAG, "unregistered effectId=" + effectId);
        // The log line is written for every call, but a push is scheduled only when an entry was
        // actually removed.
        if (removed != null) schedulePush();
    }

    /**
     * 删除实例已被回收（getOwner() == null）的 EffectInfo；有删除时调度推送。
     */
    public void removeStaleEffects() {
        int removed = 0;
        // ConcurrentHashMap iteration is weakly consistent, so removing entries inside this loop
        // does not throw ConcurrentModificationException.
        for (Map.Entry<String, EffectInfo> e : effectsById.entrySet()) {
            if (e.getValue().getOwner() == null) {
                effectsById.remove(e.getKey());
                LogUtil2.appendAndLog(new StringBuilder("cleaned stale effectId="), e.getKey(), TAG);
                removed++;
            }
        }
        if (removed > 0) schedulePush();
    }

    /** 返回当前存活 EffectInfo 列表的 JSON，供 listEffects 推送。 */
    public String getEffectParamsJson() {
        // Sweeping first drops reclaimed instances; the sweep schedules a push if it removed any.
        removeStaleEffects();
        if (effectsById.isEmpty()) return "[]";
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (EffectInfo info : effectsById.values()) {
            // Checked again because an owner can be reclaimed between the sweep and this loop.
            if (info.getOwner() == null) continue;
            if (!first) sb.append(",");
            sb.append(info.toJson());
            first = false;
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 返回按 className 聚合的 schema + 当前值 JSON，供 listEffectsByClass 推送。
     * 即便某个类已无存活实例，只要 stickyParams 中有该类的记录，
     * 也会在响应中列出该 className，参数 schema 回退到 schemasByClass。
     */
    public String getEffectParamsByClassJson() {
        removeStaleEffects();
        // 收集按类聚合的数据：className → 存活 EffectInfo 列表
        LinkedHashMap<String, List<EffectInfo>> byClass = new LinkedHashMap<>();
        for (EffectInfo info : effectsById.values()) {
            if (info.getOwner() == null) continue;
            // Groups live instances by class in the order they are first met while iterating
            // effectsById; ConcurrentHashMap does not define that order.
            byClass.computeIfAbsent(info.className, k -> new ArrayList<>()).add(info);
        }
        // 合并 stickyParams 中没有存活实例的 className
        for (String cn : stickyParams.keySet()) {
            if (!byClass.containsKey(cn)) {
                byClass.put(cn, new ArrayList<>());
            }
        }
        if (byClass.isEmpty()) return "[]";
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (Map.Entry<String, List<EffectInfo>> e : byClass.entrySet()) {
            if (!first) sb.append(",");
            String className = e.getKey();
            List<EffectInfo> instances = e.getValue();
            sb.append("{\"className\":\"");
            sb.append(JsonMessages.escapeJson(className));
            sb.append("\"");
            // instances is the number of live instances, which is 0 for sticky-only classes.
            sb.append(",\"instances\":").append(instances.size());
            // 列出参数 schema（用第一个存活 EffectInfo 作代表，或回退用 schemasByClass）
            Map<String, String> sticky = stickyParams.get(className);
            // The schema comes from the first live instance, or else from the cached snapshot. A
            // class known only through sticky values and never snapshotted yields null and an
            // empty params array.
            LinkedHashMap<String, ParamEntry> schema = instances.isEmpty()
                    ? schemasByClass.get(className)
                    : instances.get(0).params;
            if (schema != null && !schema.isEmpty()) {
                sb.append(",\"params\":[");
                boolean pf = true;
                for (Map.Entry<String, ParamEntry> pe : schema.entrySet()) {
                    // Field-based entries have no schema and are left out of the listing.
                    if (pe.getValue().schema == null) continue;
                    if (!pf) sb.append(",");
                    // Lookups use the schema's own key, not the map key of the entry.
                    String pk = pe.getValue().schema.key;
                    String defaultValue;
                    // Value precedence is sticky value, then the first live instance's recorded
                    // value, then the schema default. Example: sticky speed=2 with recorded
                    // speed=1.5 gives 2; without the sticky value it gives 1.5; with neither it
                    // gives the default.
                    if (sticky != null && sticky.containsKey(pk)) {
                        defaultValue = sticky.get(pk);
                    } else if (!instances.isEmpty()) {
                        defaultValue = instances.get(0).values.getOrDefault(pk,
                                pe.getValue().schema.defaultValue);
                    } else {
                        defaultValue = pe.getValue().schema.defaultValue;
                    }
                    EffectInfo.appendParamJson(sb, pe.getValue().schema, defaultValue);
                    pf = false;
                }
                sb.append("]");
            } else {
                sb.append(",\"params\":[]");
            }
            sb.append("}");
            first = false;
        }
        sb.append("]");
        return sb.toString();
    }

    /** 按 schema 类型解析字符串值，并通过 effectOpId 应用到实例。 */
    public static boolean applyParam(DebugLogger view, DebugMessage s, String value) {
        // A negative op id writes nothing to the view yet reports success, so callers still record
        // the value and call logMessage.
        if (s.effectOpId < 0) {
            // 无 effectOpId 时不做任何写入，视为成功
            LogUtil2.appendAndLog(new StringBuilder("applyParamViaOnDebug: no effectOpId for key="), s.key, TAG);
            return true;
        }
        try {
            switch (s.type) {
                // true in any letter case, or 1, gives true; anything else, such as yes or 0,
                // gives false without throwing.
                case "bool":
                    view.logEvent(s.effectOpId, Boolean.parseBoolean(value.trim())
                            || "1".equals(value.trim()));
                    break;
                case "int":
                    // A non-integer string such as 1.5 throws NumberFormatException, which is
                    // caught below as a failed apply.
                    view.logEvent(s.effectOpId, Integer.parseInt(value.trim()));
                    break;
                case "float":
                    view.logEvent(s.effectOpId, Float.parseFloat(value.trim()));
                    break;
                case "color":
                    // 支持 int 或 hex 字符串
                    String cv = value.trim();
                    // Hex goes through Long so that eight-digit values above Integer.MAX_VALUE
                    // parse before the cast: #80FF0000 is 2164195328, which becomes -2130771968 as
                    // an int. Without '#', the string is read as a decimal int.
                    if (cv.startsWith("#")) {
                        view.logEvent(s.effectOpId, (int) Long.parseLong(cv.substring(1), 16));
                    } else {
                        view.logEvent(s.effectOpId, Integer.parseInt(cv));
                    }
                    break;
                case "enum":
                    view.logEvent(s.effectOpId, Integer.parseInt(value.trim()));
                    break;
                case "int[]":
                    // Array strings accept optional surrounding brackets and comma-separated
                    // items; see parseIntArray.
                    view.logEvent(s.effectOpId, parseIntArray(value));
                    break;
                case "float[]":
                    view.logEvent(s.effectOpId, parseFloatArray(value));
                    break;
                default:
                    // An unknown type fails without throwing.
                    RenderLog.warn(TAG, "applyParamViaOnDebug: unknown type=" + s.type);
                    return false;
            }
            return true;
        } catch (Exception e) {
            RenderLog.error(TAG, "applyParamViaOnDebug error: key=" + s.key
                    + " value=" + value + " " + e.getMessage());
            return false;
        }
    }

    /** 反射字段写入路径：不受支持，总是抛出 NullPointerException。 */
    public static boolean applyFieldParam(DebugLogger view, ParamEntry entry, String value) {
        try {
            entry.field.setAccessible(true);
            throw new NullPointerException();
        } catch (Exception e) {
            throw new NullPointerException();
        }
    }

    /**
     * Strips one leading '[' and one trailing ']' if present, then splits on commas: [1.5, 2]
     * gives {1.5f, 2f}. [] leaves an empty string whose single part makes Float.parseFloat throw
     * NumberFormatException.
     */
    public static float[] parseFloatArray(String value) {
        String s = value.trim();
        if (s.startsWith("[")) s = s.substring(1);
        if (s.endsWith("]")) s = s.substring(0, s.length() - 1);
        String[] parts = s.split(",");
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Float.parseFloat(parts[i].trim());
        }
        return result;
    }

    /**
     * Works the same way as parseFloatArray: [1,2,3] gives {1,2,3}. A trailing comma, as in 1,2,
     * is dropped by String.split and gives {1,2}, while an empty list throws
     * NumberFormatException.
     */
    public static int[] parseIntArray(String value) {
        String s = value.trim();
        if (s.startsWith("[")) s = s.substring(1);
        if (s.endsWith("]")) s = s.substring(0, s.length() - 1);
        String[] parts = s.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }
}
