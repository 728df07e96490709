/*
 * Groups static helpers for joining and splitting text on commas, filtering hosts and IPs against
 * exclusion patterns, set-like array and list operations, cache-key building, IPv4 and host-name
 * checks, and SHA-256 hex hashing. Exclusion patterns are handled the same way in matchesPattern,
 * filterHostList and isAllowedHost. An entry starting with "*" gets a "." prepended so it becomes
 * a regular expression, and the host or IP is then tested with String.matches against the whole
 * string. The only shared state is the precompiled IPv4 pattern and the hex digit table.
 */
package com.vivo.httpdns.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.httpdns.cache.HostRecord;
import com.vivo.httpdns.core.IpType;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Used by joinWithComma and splitToList; splitCsv splits on a literal comma instead.
     */
    public static final String separator = ",";

    private static final String tag = "CommonUtil";

    /**
     * Each of the four octets accepts 0-255 without leading zeros: the alternatives cover 100-199,
     * 200-249, 250-255, 10-99 and 0-9, so "01" or "256" in any position fails.
     */
    private static final String ipv4Regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

    /**
     * Compiled once at class load so isIpv4Address does not recompile the expression on every
     * call.
     */
    private static Pattern ipv4Pattern = Pattern.compile(ipv4Regex);

    /**
     * Upper-case digits, so sha256Hex output uses A-F rather than a-f.
     */
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public static String joinWithComma(String[] arr) {
        if (arr == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i != 0) {
                sb.append(separator);
            }
            String ip = arr[i];
            sb.append(ip);
        }
        return sb.toString();
    }

    public static boolean isAsciiString(String str) {
        // \A and \z anchor the whole input, so any single character outside 0-127 makes it false;
        // null or empty is also false.
        return !TextUtils.isEmpty(str) && str.matches("\\A\\p{ASCII}*\\z");
    }

    /**
     * Always returns a new list, never null, keeping each host that isAllowedHost accepts in its
     * original order.
     */
    public static List<String> filterAllowed(List<String> hosts, String[] excludedDN) {
        List<String> filteredHosts = new ArrayList<>();
        if (hosts == null || hosts.isEmpty()) {
            return filteredHosts;
        }

        for (String host : hosts) {
            if (isAllowedHost(host, excludedDN)) {
                filteredHosts.add(host);
            }
        }

        return filteredHosts;
    }

    /**
     * 构建key
     *
     * @param host 请求的域名
     * @return 拼接之后的key
     */
    public static String buildKey(String IMEI, String host) {
        // Each non-empty part gets a leading underscore, so ("123", "a.com") gives "_123_a.com",
        // ("", "a.com") gives "_a.com", and two empty parts give "".
        return (TextUtils.isEmpty(IMEI) ? "" : "_" + IMEI) + (TextUtils.isEmpty(host) ? "" : "_" + host);
    }

    public static boolean matchesPattern(String host, String pattern) {
        if (host == null || TextUtils.isEmpty(pattern)) {
            return false;
        } else {
            // Turns a leading wildcard into a regex: "*.example.com" becomes ".*.example.com",
            // where the unescaped dots match any character.
            if (pattern.startsWith("*")) {
                pattern = "." + pattern;
            }
            // The trimmed pattern is compared for exact equality first; the regex test uses the
            // untrimmed pattern and must match the whole host.
            return pattern.trim().equals(host) || host.matches(pattern);
        }
    }

    /**
     * 构建key
     *
     * @param host 请求的域名
     * @param type 请求的IP类型
     * @return 拼接的key
     */
    public static String buildCacheKey(String host, IpType type) {
        // Keys are per single address family, so callers must ask for v4 and v6 separately.
        if (type == IpType.both) {
            throw new IllegalArgumentException("type can not be both");
        }

        StringBuilder sb = new StringBuilder();
        sb.append(host);
        switch (type) {
            case v4:
                sb.append(":");
                sb.append("v4");
                break;
            case v6:
                sb.append(":");
                sb.append("v6");
                break;
            default:
                sb.append(":");
                sb.append("both");
                break;
        }
        // Example: host "a.com" with v6 gives the AppIdentity prefix, then "-a.com:v6", so the
        // same host gets distinct keys per family and per prefix.
        return AppIdentity.getPrefix() + "-" + sb.toString();
    }

    /**
     * The result lists arr2's items first, then the items of arr1 not already in arr2; duplicates
     * inside arr1 are kept. When one side is null or empty the other array itself is returned, or
     * an empty array if both are.
     */
    public static String[] mergeArrays(String[] arr1, String[] arr2) {
        if (arr1 == null || arr1.length == 0) {
            return arr2 == null ? new String[0] : arr2;
        }
        if (arr2 == null || arr2.length == 0) {
            return arr1;
        }
        List<String> list1 = Arrays.asList(arr2);
        List<String> mergedList = new ArrayList<String>(list1);
        for (String item : arr1) {
            if (!list1.contains(item)) {
                mergedList.add(item);
            }
        }

        return mergedList.toArray(new String[0]);
    }

    public static boolean isValidHostName(String host) {
        try {
            if (!TextUtils.isEmpty(host)) {
                char[] charArray = host.toCharArray();
                if (charArray.length > 0 && charArray.length <= 255) {
                    for (char c : charArray) {
                        if (!(c >= 'A' && c <= 'Z' ||
                                c >= 'a' && c <= 'z' ||
                                c >= '0' && c <= '9' ||
                                c == '.' || c == '-')) {
                            return false;
                        }
                    }

                    return true;
                }
            }
        } catch (Exception e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.warn(tag, "isAHost Exception: " + e);
            }
            return false;
        }

        return false;
    }

    /**
     * Each byte becomes two characters, high nibble first; the & 0xFF stops sign extension, so
     * byte -81 (0xAF) yields 'A' then 'F'.
     */
    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            chars[i * 2] = hexDigits[(b & 0xFF) >>> 4];
            chars[i * 2 + 1] = hexDigits[b & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Rewrites hostRecord's IP list in place, dropping each IP that equals or regex-matches an
     * exclusion entry. Returns false and leaves the record unchanged when it is null, its IPs are
     * invalid, or no IP survives; empty IPs are always dropped.
     */
    public static boolean filterHostList(HostRecord hostRecord, String[] excludedDN) {
        if (hostRecord == null || hostRecord.isIpsInvalid()) {
            return false;
        }

        // With no exclusions the record is accepted untouched.
        if (excludedDN == null || excludedDN.length == 0) {
            return true;
        }

        List<String> accessList = new ArrayList<>();
        for (String ip : hostRecord.getIps()) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }

            boolean allowed = true;
            for (String ban : excludedDN) {
                if (TextUtils.isEmpty(ban)) {
                    continue;
                }

                // The wildcard rewrite happens before the exact comparison here, so "*.x.com" is
                // compared as ".*.x.com".
                if (ban.startsWith("*")) {
                    ban = "." + ban;
                }
                if (ban.equals(ip) || ip.matches(ban)) {
                    allowed = false;
                    break;
                }
            }

            if (allowed) {
                accessList.add(ip);
            }
        }

        if (accessList.isEmpty()) {
            return false;
        } else {
            String[] ips = new String[accessList.size()];
            for (int i = 0; i < ips.length; i++) {
                ips[i] = accessList.get(i);
            }
            hostRecord.setIps(ips);
            return true;
        }
    }

    /**
     * An empty host is rejected, a null exclusion array accepts everything, and empty entries are
     * skipped. The exact comparison runs before the wildcard rewrite. Example: "*.x.com" becomes
     * ".*.x.com", which rejects "cdn.x.com" but not "x.com", because the pattern needs at least
     * one character before ".x.com".
     */
    public static boolean isAllowedHost(String host, String[] excludedDN) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (excludedDN == null) {
            return true;
        }

        for (String ban : excludedDN) {
            if (TextUtils.isEmpty(ban)) {
                continue;
            }

            if (ban.equals(host)) {
                return false;
            }
            if (ban.startsWith("*")) {
                ban = "." + ban;
            }
            if (host.matches(ban)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as one pattern matches through matchesPattern; a null or empty list
     * gives false, as does a null host.
     */
    public static boolean matchesAnyPattern(String host, List<String> patterns) {
        if (patterns == null || patterns.isEmpty()) {
            return false;
        }
        for (String pattern : patterns) {
            if (matchesPattern(host, pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从arr1中剔除arr2中的元素
     */
    public static String[] subtractArrays(String[] arr1, String[] arr2) {
        // Keeps arr1's order and any duplicates in it. A null or empty arr1 gives an empty array,
        // and a null or empty arr2 returns arr1 itself. Example: {a,b,c} minus {b} gives {a,c}.
        if (arr1 == null || arr1.length == 0) {
            return new String[0];
        }
        if (arr2 == null || arr2.length == 0) {
            return arr1;
        }
        List<String> list2 = Arrays.asList(arr2);
        List<String> result = new ArrayList<String>();
        for (String item : arr1) {
            if (!list2.contains(item)) {
                result.add(item);
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * Works like subtractArrays for lists: when arr is null or empty the caller's list itself is
     * returned, otherwise a new list.
     */
    public static List<String> subtractList(List<String> list, String[] arr) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        if (arr == null || arr.length == 0) {
            return list;
        }
        List<String> excludeList = Arrays.asList(arr);
        List<String> result = new ArrayList<>();
        for (String item : list) {
            if (!excludeList.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Uses the same ordering as mergeArrays, list2's items first and then list1's items missing
     * from list2, and always returns a fresh array.
     */
    public static String[] unionLists(List<String> list1, List<String> list2) {
        if (list1 == null || list1.isEmpty()) {
            return list2 == null ? new String[0] : list2.toArray(new String[0]);
        }
        if (list2 == null || list2.isEmpty()) {
            return list1.toArray(new String[0]);
        }
        List<String> unionList = new ArrayList<>(list2);
        for (String item : list1) {
            boolean exist = list2.contains(item);
            if (!exist) {
                unionList.add(item);
            }
        }
        return unionList.toArray(new String[0]);
    }

    public static boolean isIpv4Address(String ip) {
        if (ip == null || ip.length() < 7 || ip.length() > 15 || ip.equals("")) {
            return false;
        }

        return ipv4Pattern.matcher(ip).matches();
    }

    private boolean pingHost(String remoteInetAddress) {
        boolean pingResult = false;

        try {
            long startTime = System.currentTimeMillis();
            InetAddress currentAddress = InetAddress.getByName(remoteInetAddress);
            currentAddress.isReachable(1000);

            long endTime = System.currentTimeMillis();
            long requestTime = endTime - startTime;
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.debug(tag, "check ip user time:" + requestTime);
            }

            pingResult = true;
        } catch (IOException e) {
            pingResult = false;
        }

        return pingResult;
    }

    /**
     * True only for hosts ending in one of the two suffixes, each of which starts with a dot, so
     * the bare domain without a leading label does not match.
     */
    public static boolean isVivoDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return host.endsWith(".vivo.com") || host.endsWith(".vivo.com.cn");
    }

    /**
     * 按逗号拆分字符串
     */
    public static String[] splitCsv(String input) {
        // Null or empty gives an empty array; String.split drops trailing empty parts, so "a,,b,"
        // gives {"a", "", "b"}.
        if (TextUtils.isEmpty(input)) {
            return new String[]{};
        }

        return input.split(",");
    }

    /**
     * Returns 64 upper-case hex characters, or "" when SHA-256 is unavailable; the input is
     * encoded with the platform default charset.
     */
    public static String sha256Hex(String data) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.error(tag, "Cannot find digest algorithm", e);
            }
            messageDigest = null;
        }
        if (messageDigest == null) {
            return "";
        }
        byte[] bytes = data.getBytes();
        messageDigest.update(bytes, 0, bytes.length);
        return toHex(messageDigest.digest());
    }

    @NonNull
    public static List<String> splitToList(String input) {
        // The list from Arrays.asList is fixed-size, so callers cannot add or remove items; input
        // such as ",,," splits into zero parts and falls through to the resizable empty ArrayList.
        if (!TextUtils.isEmpty(input)) {
            String[] split = input.split(com.vivo.httpdns.util.CommonUtil.separator);
            if (split.length > 0) {
                List<String> blackList = Arrays.asList(split);
                return blackList;
            }
        }

        return new ArrayList<>();
    }

    /**
     * Null or empty returns ""; anything else is trimmed, so "  a " gives "a".
     */
    public static String trimOrEmpty(String input) {
        return TextUtils.isEmpty(input) ? "" : input.trim();
    }
}
