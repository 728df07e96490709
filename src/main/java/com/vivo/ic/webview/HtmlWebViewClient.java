/*
 * Base web view client that the app subclasses to supply its JavaScript bridge and its account and
 * device values. The constructor registers the bridge built by buildJsInterface on the given
 * IBridge. setFontMultiple maps the system font scale onto the view's text zoom. At every page
 * start, setAccountCookies collects the non-empty values and asks getValueForCookies to sign them.
 * It then writes each value, plus the signature, as a cookie for the page's scheme and host.
 */
package com.vivo.ic.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Web view client of CommonWebView. It registers the app's JavaScript bridge, follows the system
 * font size if asked, and before each page hands the page the app's account and device values as
 * cookies of the page's host, signed by getValueForCookies. The app says what those values are.
 */
public abstract class HtmlWebViewClient extends WebViewClient {
    protected final Context mContext;
    protected final IBridge mBridge;
    protected final CommonWebView mWebView;
    private boolean fontMultiple;
    /**
     * -1 means no bound; applyFontScale clamps only to bounds greater than 0.
     */
    private float minFontScale = -1.0F;
    private float maxFontScale = -1.0F;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        this.mContext = context;
        this.mBridge = bridge;
        this.mWebView = webView;
        if (bridge != null) {
            // This runs inside the base constructor, so a subclass's buildJsInterface runs before
            // the subclass's own constructor body has assigned its fields.
            bridge.registerJsBridge(buildJsInterface());
        }
    }

    public abstract CommonJsBridge buildJsInterface();

    public abstract String getToken();

    public abstract String getOpenId();

    public abstract boolean isLogin();

    public abstract String getUfsid();

    public abstract String getOaid();

    public abstract String getAaid();

    public abstract String getVaid();

    public abstract String getImei();

    public abstract String getUserName();

    public abstract String getValueForCookies(HashMap<String, String> cookies);

    public abstract String getElapsedtime();

    /**
     * Page text follows the system font size when enabled, kept within min and max (a value of 0 or
     * less leaves that end open).
     */
    public void setFontMultiple(boolean enable, float min, float max) {
        this.fontMultiple = enable;
        this.minFontScale = min;
        this.maxFontScale = max;
        applyFontScale();
    }

    private void applyFontScale() {
        if (mWebView == null || mContext == null) {
            return;
        }
        // With fontMultiple off, the zoom is set back to 100 percent.
        float scale = 1.0F;
        if (fontMultiple) {
            // Example: a system fontScale of 1.3 with min 0.9 and max 1.15 ends at 1.15, a text
            // zoom of 115. With max 0 it stays at 1.3, a zoom of 130.
            scale = mContext.getResources().getConfiguration().fontScale;
            if (minFontScale > 0 && scale < minFontScale) {
                scale = minFontScale;
            }
            if (maxFontScale > 0 && scale > maxFontScale) {
                scale = maxFontScale;
            }
        }
        WebSettings settings = mWebView.getSettings();
        settings.setTextZoom(Math.round(scale * 100));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cookies are written when the page starts, so requests the page makes from then on carry
        // them.
        setAccountCookies(url);
    }

    private void setAccountCookies(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        HashMap<String, String> cookies = new HashMap<>();
        // Account values go only while isLogin is true, and device values go either way. putIfSet
        // leaves out null or empty values.
        putIfSet(cookies, "token", isLogin() ? getToken() : null);
        putIfSet(cookies, "openid", isLogin() ? getOpenId() : null);
        putIfSet(cookies, "username", isLogin() ? getUserName() : null);
        putIfSet(cookies, "ufsid", getUfsid());
        putIfSet(cookies, "oaid", getOaid());
        putIfSet(cookies, "aaid", getAaid());
        putIfSet(cookies, "vaid", getVaid());
        putIfSet(cookies, "imei", getImei());
        putIfSet(cookies, "elapsedtime", getElapsedtime());
        // With nothing to send, no cookie is written and getValueForCookies is never called.
        if (cookies.isEmpty()) {
            return;
        }
        // The signature is computed over the raw map, before any value is URL-encoded.
        String sign = getValueForCookies(cookies);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies are set for scheme plus host only, so the port, path and query of the page URL
        // play no part.
        String base = uri.getScheme() + "://" + host;
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // Uri.encode keeps characters such as ; and = inside a value from breaking the cookie
            // string. HashMap order decides the order in which cookies are written.
            cookieManager.setCookie(base, entry.getKey() + "=" + Uri.encode(entry.getValue()));
        }
        // An empty signature skips the s cookie, while the value cookies stay set.
        if (!TextUtils.isEmpty(sign)) {
            cookieManager.setCookie(base, "s=" + Uri.encode(sign));
        }
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
