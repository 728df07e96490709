/*
 * Collects an effect object's tunable parameters for a debug view and renders them as JSON. One
 * constructor reflects over the owner's class chain and reads each field annotated with
 * PropertyAnnotation into a string according to the annotation's type; the other takes a
 * ParamProvider's DebugMessage list and seeds values with the defaults. params keeps entries in
 * the order they were added, and values holds the current value text under the same keys. toJson
 * lists only schema-backed entries, using escapeJson, formatValue and appendParamJson.
 */
package debug;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.diag.RenderLog;

/**
 * EffectParams 调试信息容器
 */
public final class EffectInfo {
    public final String effectId;
    public final String className;
    /**
     * Holds owners with weak keys, so this info does not keep an owner alive; getOwner returns
     * null once every owner has been collected.
     */
    public final WeakHashMap<DebugLogger, Boolean> owners;
    public final LinkedHashMap<String, ParamEntry> params;
    /**
     * Current value per key as text, for example "1.5,2.0" for a float[]. ConcurrentHashMap
     * rejects null, so every value put here must be non-null.
     */
    public final ConcurrentHashMap<String, String> values;

    // 通过反射收集带注解字段的构造函数
    public EffectInfo(String effectId, DebugLogger owner) {
        this.effectId = effectId;
        this.className = owner.getClass().getSimpleName();
        this.owners = new WeakHashMap<>();
        this.owners.put(owner, Boolean.TRUE);
        this.params = new LinkedHashMap<>();
        this.values = new ConcurrentHashMap<>();

        // 收集类层次（从父类到子类，基类属性排在前面）
        List<Class<?>> classHierarchy = new java.util.ArrayList<>();
        // Walks up to but excluding Object and prepends each class, so for C extends B extends A
        // the list becomes A, B, C and base-class fields are registered first.
        Class<?> currentClass = owner.getClass();
        while (currentClass != null && currentClass != Object.class) {
            classHierarchy.add(0, currentClass);  // 插入到列表开头，使父类在前
            currentClass = currentClass.getSuperclass();
        }

        // 按层次顺序收集带 @PropertyAnnotation 注解的字段
        for (Class<?> clazz : classHierarchy) {
            // getDeclaredFields includes private fields but not inherited ones, which the
            // hierarchy loop covers; Java does not specify their order within one class.
            for (Field field : clazz.getDeclaredFields()) {
                app.view.effect.PropertyAnnotation ann =
                    field.getAnnotation(app.view.effect.PropertyAnnotation.class);

                if (ann != null) {
                    String key = ann.key();

                    // 检查重复 key
                    if (params.containsKey(key)) {
                        // The first registration wins, so a subclass field reusing a base-class
                        // key is skipped and the base field keeps the key.
                        RenderLog.warn("debugParamRegistry", "duplicate DebugParam key=" + key
                            + " in " + clazz.getSimpleName() + ", skipped");
                        continue;
                    }

                    params.put(key, new ParamEntry(field, ann));

                    // 初始化当前值：按注解声明的类型读取字段
                    String currentValue;
                    try {
                        // setAccessible allows private fields to be read. If it or a read throws,
                        // for example getInt on a field whose type does not match ann.type(), the
                        // catch falls back to ann.defaultValue().
                        field.setAccessible(true);
                        // ann.type() chooses the read: int, enum and color all use getInt, and
                        // arrays are joined with commas, so {1.5f, 2f} becomes "1.5,2.0". Null
                        // arrays and unknown types use ann.defaultValue().
                        switch (ann.type()) {
                            case "float[]": {
                                float[] floats = (float[]) field.get(owner);
                                if (floats == null) {
                                    currentValue = ann.defaultValue();
                                    break;
                                }
                                StringBuilder sb = new StringBuilder();
                                for (int j = 0; j < floats.length; j++) {
                                    if (j > 0) sb.append(",");
                                    sb.append(floats[j]);
                                }
                                currentValue = sb.toString();
                                break;
                            }
                            case "int":
                                currentValue = String.valueOf(field.getInt(owner));
                                break;
                            case "bool":
                                currentValue = String.valueOf(field.getBoolean(owner));
                                break;
                            case "enum":
                                currentValue = String.valueOf(field.getInt(owner));
                                break;
                            case "color":
                                currentValue = String.valueOf(field.getInt(owner));
                                break;
                            case "float":
                                currentValue = String.valueOf(field.getFloat(owner));
                                break;
                            case "int[]": {
                                int[] ints = (int[]) field.get(owner);
                                if (ints == null) {
                                    currentValue = ann.defaultValue();
                                    break;
                                }
                                StringBuilder sb = new StringBuilder();
                                for (int j = 0; j < ints.length; j++) {
                                    if (j > 0) sb.append(",");
                                    sb.append(ints[j]);
                                }
                                currentValue = sb.toString();
                                break;
                            }
                            default:
                                currentValue = ann.defaultValue();
                                break;
                        }
                    } catch (Exception e) {
                        currentValue = ann.defaultValue();
                    }
                    // Stored even when the default was used, so every key this constructor puts in
                    // params also has a values entry.
                    values.put(key, currentValue);
                }
            }
        }
    }

    // 基于 schema 的构造函数
    public EffectInfo(String effectId, DebugLogger owner, ParamProvider schema) {
        this.effectId = effectId;
        this.className = owner.getClass().getSimpleName();
        this.owners = new WeakHashMap<>();
        this.owners.put(owner, Boolean.TRUE);
        this.params = new LinkedHashMap<>();
        this.values = new ConcurrentHashMap<>();

        // 从 schema 获取参数列表
        List<DebugMessage> paramList = schema.getParams();
        // A null list leaves no params. A duplicate key overwrites the earlier entry in both maps,
        // and the LinkedHashMap keeps the key's first position.
        if (paramList != null) {
            for (DebugMessage ps : paramList) {
                // ps.defaultValue must be non-null here, because values rejects null.
                params.put(ps.key, new ParamEntry(ps));
                // 用默认值初始化
                values.put(ps.key, ps.defaultValue);
            }
        }
    }

    /** 获取 owner（取第一个） */
    public final DebugLogger getOwner() {
        // WeakHashMap has no defined order, so with several owners the one returned is whichever
        // the iterator yields first.
        return owners.isEmpty() ? null : owners.keySet().iterator().next();
    }

    /** 生成 JSON 字符串 */
    public final String toJson() {
        // Produces, for example, {"effectId":"e1","className":"Glow","params":[{...},{...}]}.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"effectId\":\"").append(escapeJson(effectId)).append("\"");
        sb.append(",\"className\":\"").append(escapeJson(className)).append("\"");
        sb.append(",\"params\":[");

        // i counts only emitted entries, so commas go between listed params even when field-based
        // entries are skipped.
        int i = 0;
        for (ParamEntry entry : params.values()) {
            // Field-based entries have no schema and are left out of the listing.
            if (entry.schema == null) continue;
            if (i++ > 0) sb.append(",");
            DebugMessage ps = entry.schema;
            // Falls back to the schema default when values lacks the key.
            String currentValue = values.getOrDefault(ps.key, ps.defaultValue);
            appendParamJson(sb, ps, currentValue);
        }

        sb.append("]");
        sb.append("}");
        return sb.toString();
    }

    /** 转义 JSON 字符串中的特殊字符 */
    public static String escapeJson(String str) {
        // null becomes "". Backslashes are escaped first so the backslashes added for quotes and
        // control characters are not doubled; for example, a"b becomes a\"b.
        if (str == null) return "";
        return str
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t");
    }

    /** 格式化值为合适的 JSON 类型 */
    public static String formatValue(String type, String value) {
        // Array text becomes a JSON array of trimmed parts, so "1, 2.5" becomes [1,2.5] and ""
        // becomes []. Any other type except bool and color, including int and float, is emitted
        // bare, so the value must already be valid JSON.
        if ("float[]".equals(type) || "int[]".equals(type)) {
            // 解析逗号分隔的值
            String[] parts = value.split(",");
            StringBuilder arr = new StringBuilder("[");
            for (int j = 0; j < parts.length; j++) {
                if (j > 0) arr.append(",");
                arr.append(parts[j].trim());
            }
            arr.append("]");
            return arr.toString();
        } else if ("bool".equals(type)) {
            // True for "true" in any letter case or for "1"; everything else becomes false.
            return Boolean.toString(Boolean.parseBoolean(value) || "1".equals(value));
        } else if ("color".equals(type)) {
            return "\"" + value + "\"";
        }
        return value;
    }

    /** 添加单个参数的 JSON */
    public static void appendParamJson(StringBuilder sb, DebugMessage ps, String currentValue) {
        // Writes one object in which key, label, type and group are escaped strings, and value and
        // defaultValue go through formatValue.
        sb.append("{");
        sb.append("\"key\":\"").append(escapeJson(ps.key)).append("\"");
        sb.append(",\"label\":\"").append(escapeJson(ps.label)).append("\"");
        sb.append(",\"type\":\"").append(escapeJson(ps.type)).append("\"");
        sb.append(",\"value\":").append(formatValue(ps.type, currentValue));
        sb.append(",\"defaultValue\":").append(formatValue(ps.type, ps.defaultValue));
        sb.append(",\"group\":\"").append(escapeJson(ps.group)).append("\"");

        // min, max and step are appended unquoted and only when non-empty, so they must be
        // non-null numeric text.
        if (!ps.min.isEmpty()) {
            sb.append(",\"min\":").append(ps.min);
        }
        if (!ps.max.isEmpty()) {
            sb.append(",\"max\":").append(ps.max);
        }
        if (!ps.step.isEmpty()) {
            sb.append(",\"step\":").append(ps.step);
        }

        // options are written as a string array only when present and non-empty.
        if (ps.options != null && ps.options.length > 0) {
            sb.append(",\"options\":[");
            for (int j = 0; j < ps.options.length; j++) {
                if (j > 0) sb.append(",");
                sb.append("\"").append(escapeJson(ps.options[j])).append("\"");
            }
            sb.append("]");
        }

        // 对于数组类型，额外输出长度信息
        if ("float[]".equals(ps.type) || "int[]".equals(ps.type)) {
            // length comes from the default value, not the current one: "0,0,0" gives 3, and an
            // empty default still gives 1 because split returns one empty part.
            String[] parts = ps.defaultValue.split(",");
            sb.append(",\"length\":").append(parts.length);
        }

        sb.append("}");
    }
}
