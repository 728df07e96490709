/*
 * Builds the outgoing JSON event strings by concatenation and reads single values from incoming
 * command JSON without a parser. String fields go through escapeJson, while schema lists, view
 * trees and command arrays are inserted raw, so callers must pass valid JSON there. Most events
 * stamp the current time in milliseconds; result and error messages do not.
 */
package debug;

/**
 * JSON 消息构建 + 协议解析纯函数类。
 *
 * <p>出站事件：paramChanged / classParamChanged / effectParams / effectParamsByClass /
 * result / error / viewHierarchy / canvasCommands。
 * {@link #canvasCommandsMessage} 承载画布指令回传。
 */
public abstract class JsonMessages {

    /** 简单 JSON 转义：仅处理引号、反斜杠、\n、\r、\t。 */
    public static String escapeJson(String s) {
        // Null becomes an empty string, so the builders accept null arguments. Backslashes are
        // doubled first so that the backslashes added by later replacements are not doubled again:
        // a"b becomes a\"b.
        if (s == null) return "";
        return s.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }

    /** 构建 paramChanged 事件的 JSON 字符串（单实例粒度）。 */
    public static String paramChangedMessage(String effectId, String key, String value, boolean success) {
        return "{\"type\":\"paramChanged\",\"effectId\":\"" + escapeJson(effectId)
                + "\",\"key\":\"" + escapeJson(key)
                + "\",\"value\":\"" + escapeJson(value)
                + "\",\"success\":" + success
                + ",\"time\":" + System.currentTimeMillis() + "}";
    }

    /** 构建 classParamChanged 事件的 JSON 字符串（按类粒度）。 */
    public static String classParamChangedMessage(String className, String key, String value, boolean success) {
        return "{\"type\":\"classParamChanged\",\"className\":\"" + escapeJson(className)
                + "\",\"key\":\"" + escapeJson(key)
                + "\",\"value\":\"" + escapeJson(value)
                + "\",\"success\":" + success
                + ",\"time\":" + System.currentTimeMillis() + "}";
    }

    /** 构建 effectParams（按 effectId 平铺列表）事件的 JSON 字符串。 */
    public static String effectParamsMessage(String effectParamsJson) {
        return "{\"type\":\"effectParams\",\"schemas\":"
                + effectParamsJson + ",\"time\":" + System.currentTimeMillis() + "}";
    }

    /** 构建 effectParamsByClass（按类聚合列表）事件的 JSON 字符串。 */
    public static String effectParamsByClassMessage(String effectParamsByClassJson) {
        return "{\"type\":\"effectParamsByClass\",\"schemas\":"
                + effectParamsByClassJson + ",\"time\":" + System.currentTimeMillis() + "}";
    }

    /**
     * 构建 result 结果 JSON（成功/失败共用）。
     */
    public static String resultMessage(String cmd, boolean success, String errorMsg) {
        // errorMsg may be null on success, which gives an empty msg.
        return "{\"type\":\"result\",\"cmd\":\"" + escapeJson(cmd)
                + "\",\"success\":" + success
                + ",\"msg\":\"" + escapeJson(errorMsg) + "\"}";
    }

    /** 构建 error 事件 JSON。 */
    public static String errorMessage(String errorMsg) {
        return "{\"type\":\"error\",\"msg\":\"" + escapeJson(errorMsg) + "\"}";
    }

    /**
     * 快速从 JSON 字符串中提取指定 key 的 string 值。
     * 轻量实现，假定 value 为简单字符串或原始值。
     */
    public static String extractJsonString(String json, String key) {
        if (json == null || key == null) return null;
        String search = "\"" + key + "\"";
        // Takes the first occurrence of the quoted name anywhere in the text, including inside
        // values or nested objects.
        int idx = json.indexOf(search);
        if (idx < 0) return null;
        idx += search.length();
        // find colon, then skip spaces
        int colon = json.indexOf(':', idx);
        if (colon < 0) return null;
        int start = colon + 1;
        while (start < json.length() && json.charAt(start) == ' ') start++;
        if (start >= json.length()) return null;
        char c = json.charAt(start);
        if (c == '"') {
            // string value
            int end = start + 1;
            StringBuilder sb = new StringBuilder();
            while (end < json.length()) {
                char ch = json.charAt(end);
                // Escape pairs are decoded; a backslash before any other character keeps just that
                // character.
                if (ch == '\\' && end + 1 < json.length()) {
                    char next = json.charAt(end + 1);
                    switch (next) {
                        case '"': sb.append('"'); break;
                        case '\\': sb.append('\\'); break;
                        case 'n': sb.append('\n'); break;
                        case 'r': sb.append('\r'); break;
                        case 't': sb.append('\t'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case '/': sb.append('/'); break;
                        default:  sb.append(next); break;
                    }
                    end += 2;
                    continue;
                }
                // An unescaped quote ends the value, so the JSON text "a\"b" yields a"b.
                if (ch == '"') {
                    return sb.toString();
                }
                sb.append(ch);
                end++;
            }
        } else {
            // primitive value (number, true, false, null)
            int end = start;
            // A primitive value runs to the next ',' or '}' and is trimmed: in {"v": 0.5} the
            // result is 0.5, and a JSON null comes back as the text null.
            while (end < json.length() && json.charAt(end) != ',' && json.charAt(end) != '}') {
                end++;
            }
            return json.substring(start, end).trim();
        }
        // Reached only when a string value has no closing quote.
        return null;
    }

    /**
     * 构建 viewHierarchy 事件 JSON。
     *
     * @param targetId 请求标识
     * @param viewsJson 视图层级 JSON 字符串
     */
    public static String viewHierarchyMessage(String targetId, String viewsJson) {
        // viewsJson is inserted unescaped as the views value.
        return "{\"type\":\"viewHierarchy\",\"targetId\":\""
                + escapeJson(targetId)
                + "\",\"views\":" + viewsJson
                + ",\"time\":" + System.currentTimeMillis() + "}";
    }

    /**
     * 构建 canvasCommands（画布指令）事件 JSON。
     *
     * @param effectId      关联的 effectId
     * @param canvasW       logical 画布宽
     * @param canvasH       logical 画布高
     * @param commandsJson  指令 JSON 数组字面量
     */
    public static String canvasCommandsMessage(String effectId, int canvasW, int canvasH,
                                               String commandsJson) {
        // commandsJson is inserted as-is and must already be a JSON array.
        return "{\"type\":\"canvasCommands\",\"effectId\":\""
                + escapeJson(effectId)
                + "\",\"canvasW\":" + canvasW
                + ",\"canvasH\":" + canvasH
                + ",\"commands\":" + commandsJson
                + ",\"time\":" + System.currentTimeMillis() + "}";
    }
}
