/*
 * buildParamString turns a map into query text, optionally sorted, encoded and filtered, while
 * parseParams and getBaseUrl split a URL back into its base and a map. copyParams gives callers a
 * map they may change without touching the source.
 */
package crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and parses the query parameters of the requests the security SDK signs and encrypts.
 */
public final class RequestParamUtil {
    private RequestParamUtil() {
    }

    public static Map<String, String> copyParams(Map<String, String> params) {
        // Null gives a new empty map; otherwise the result is a shallow copy.
        return params == null ? new HashMap<>() : new HashMap<>(params);
    }

    /**
     * The parameters as key=value pairs joined by '&'.
     *
     * @param sortKeys  in key order, so both sides build the same text to sign
     * @param urlEncode keys and values URL-encoded in UTF-8
     * @param skipEmpty parameters with an empty or null value left out
     */
    public static String buildParamString(Map<String, String> params, boolean sortKeys, boolean urlEncode,
                                          boolean skipEmpty) throws UnsupportedEncodingException {
        List<String> keys = new ArrayList<>(params.keySet());
        if (sortKeys) {
            // Sorting uses String order on the raw keys before any encoding, and it is
            // case-sensitive: "B" comes before "a".
            Collections.sort(keys);
        }
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // With {b=2, a=1, c=""}, sorted and skipping empty values, the result is "a=1&b=2";
            // without skipping it is "a=1&b=2&c=".
            if (skipEmpty && (value == null || value.isEmpty())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(urlEncode ? encode(key) : key).append('=')
                    .append(value == null ? "" : urlEncode ? encode(value) : value);
        }
        return builder.toString();
    }

    /**
     * The URL before its query, or an empty string when the URL has no query.
     */
    public static String getBaseUrl(String url) {
        int index = url.indexOf('?');
        return index < 0 ? "" : url.substring(0, index);
    }

    /**
     * The query parameters of a URL; with urlDecode the keys and values are URL-decoded.
     */
    public static Map<String, String> parseParams(String url, boolean urlDecode) {
        Map<String, String> params = new HashMap<>();
        int index = url.indexOf('?');
        // No '?', or a '?' as the last character, gives an empty map.
        if (index < 0 || index == url.length() - 1) {
            return params;
        }
        for (String pair : url.substring(index + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Only the first '=' splits: "c=x=y" maps c to "x=y", and "b" alone maps b to an empty
            // value; a repeated key keeps its last value.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(urlDecode ? decode(key) : key, urlDecode ? decode(value) : value);
        }
        return params;
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        // URLEncoder writes a space as '+'.
        return URLEncoder.encode(text, "UTF-8");
    }

    private static String decode(String text) {
        try {
            // A malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException,
            // which is passed on.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this is never reached; it turns the
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
