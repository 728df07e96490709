/*
 * Sets up a WebView for the app's pages and ties it to the app. All three constructors run init,
 * which turns on JavaScript and DOM storage and turns off file access and mixed content.
 * registerJsBridge exposes a JsEntry wrapper under CommonJsBridge.NAME, so the page reaches only
 * the three forwarded methods. File picking spans two calls: HtmlWebChromeClient stores the page's
 * callback with setFilePathCallback, and the hosting activity passes its results to
 * onActivityResult, which answers that callback once and clears it.
 */
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: JavaScript and DOM storage on, the app's JavaScript bridge registered,
 * files chosen for the page handed back from the picker, and back navigation that skips pages.
 */
public class CommonWebView extends WebView implements IBridge {
    /** Request code of the file picker started for the page. */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x6e5;

    /**
     * Told when the navigation bar of the window changes, so the page can lay out again.
     */
    public interface NavigationBarChangeListener {
        void onAttributeChange();
    }

    /**
     * Callback of the file input that is waiting on the picker, or null when none is open.
     * setFilePathCallback sets it and onActivityResult clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages cannot load file URLs, and an https page may not pull in http content.
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void registerJsBridge(CommonJsBridge jsBridge) {
        // Removing first lets a second registration replace the earlier bridge. Passing null
        // leaves the page with no bridge at all.
        removeJavascriptInterface(CommonJsBridge.NAME);
        if (jsBridge != null) {
            addJavascriptInterface(new JsEntry(jsBridge), CommonJsBridge.NAME);
        }
    }

    /**
     * Keeps the page's callback for the files the picker returns.
     */
    void setFilePathCallback(ValueCallback<Uri[]> callback) {
        // A different callback that is still waiting is answered with null first, so that file
        // input ends with no files instead of waiting forever. Passing the same callback again
        // leaves it alone.
        if (filePathCallback != null && filePathCallback != callback) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
    }

    /**
     * Hands the picker's result to the page; other results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // The field is cleared before the callback runs, so a repeated result with the same
        // request code finds null and returns early.
        ValueCallback<Uri[]> callback = filePathCallback;
        filePathCallback = null;
        // parseResult gives null when the picker was cancelled or returned nothing, which the page
        // reads as no file chosen.
        callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
    }

    /**
     * Goes the given number of pages back (negative) or forward; false when the history is too short.
     */
    public boolean goBackToCorrectPage(int steps) {
        // Example: with steps -2 and at least two entries before the current one, it goes back two
        // pages and returns true. With steps 0 it always returns false and leaves the history
        // alone.
        if (steps != 0 && canGoBackOrForward(steps)) {
            goBackOrForward(steps);
            return true;
        }
        return false;
    }

    /**
     * The object the page sees: each call goes to the app's bridge.
     */
    private static final class JsEntry {
        private final CommonJsBridge bridge;

        JsEntry(CommonJsBridge bridge) {
            this.bridge = bridge;
        }

        @JavascriptInterface
        public void login(String isNoClearTask, String markPageData) {
            bridge.login(isNoClearTask, markPageData);
        }

        @JavascriptInterface
        public void share(String isNoClearTask, String markPageData) {
            bridge.share(isNoClearTask, markPageData);
        }

        @JavascriptInterface
        public void webViewFull(String isNoClearTask, String markPageData) {
            bridge.webViewFull(isNoClearTask, markPageData);
        }
    }
}
