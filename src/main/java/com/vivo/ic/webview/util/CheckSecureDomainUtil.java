package com.vivo.ic.webview.util;

import android.text.TextUtils;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页地址安全性校验辅助类
 */
public class CheckSecureDomainUtil {
    /**
     * Matches the label before a two-part public suffix at the end of a host, e.g.
     * "a.b.example.com.cn" yields "example.com.cn"; other suffixes fall through to the
     * last-two-labels rule.
     */
    private static final String ROOT_DOMAIN = "([^.]+\\.(com\\.cn|net\\.cn|gov\\.cn|org\\.cn|co\\.uk|org\\.uk))$";
    private static final Pattern sPattern;

    static {
        sPattern = Pattern.compile(ROOT_DOMAIN);
    }

    /**
     * 默认的安全域名配置
     */
    public static final String SAFE_DOMAIN_VIVO = ".webportal.example";

    /**
     * 校验地址是否属于默认的安全域名
     *
     * @param url 网页地址
     * @return true 安全地址
     */
    public static boolean checkIsVivoUrl(String url) {
        return checkSafeUrl(SAFE_DOMAIN_VIVO, url);
    }

    /**
     * 校验网页地址的安全性
     *
     * @param safeDomainUrl 安全域名
     * @param url           网页地址
     * @return true 安全的地址
     */
    public static boolean checkSafeUrl(String safeDomainUrl, String url) {

        if (TextUtils.isEmpty(safeDomainUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        String mainUrl = extractRootDomain(url);
        // The root domain starts with a dot when it comes from the pattern or the last-two-labels
        // rule, so ".example.com.cn" ends with ".example.com.cn"; a bare host of two or fewer labels
        // has no leading dot and so cannot end with a dotted safe domain.
        if (mainUrl != null && mainUrl.endsWith(safeDomainUrl)) {
            return true;
        }

        return false;
    }

    /**
     * 从网站地址中提取域名
     *
     * @param url 网页地址
     * @return String 域名
     */
    private static String extractDomain(String url) {
        try {
            if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
                url = "http://" + url;
            }
            URL urlObj = new URL(url);
            String domain = urlObj.getHost();
            return domain;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 从网站地址中提取根域名
     *
     * @param url 网页地址
     * @return String 根域名
     */
    private static String extractRootDomain(String url) {
        try {
            String fullDomain = extractDomain(url);
            if (fullDomain == null) {
                return null;
            }

            String mOtherLongestRootDomain = getMatcherStr(fullDomain);
            if (mOtherLongestRootDomain != null) {
                if (mOtherLongestRootDomain.startsWith(".")) {
                    return mOtherLongestRootDomain;
                } else {
                    return "." + mOtherLongestRootDomain;
                }
            }

            // Fallback for ordinary suffixes: "a.b.example.com" gives ".example.com" with a
            // leading dot; a host of two or fewer labels is returned whole.
            String[] parts = fullDomain.split("\\.");
            if (parts.length > 2) {
                return "." + parts[parts.length - 2] + "." + parts[parts.length - 1];
            } else {
                return fullDomain;
            }
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * Returns group 1 of the first match or null when the host has no two-part suffix.
     */
    private static String getMatcherStr(String domain){
        Matcher matcher = sPattern.matcher(domain);
        if (matcher.find()) {
            String other = matcher.group(1);
            return other == null ? null : matcher.group(1);
        }
        return null;
    }

}
