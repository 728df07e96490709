/*
 * Lets a client register the app's JavaScript bridge without depending on the view class;
 * CommonWebView implements it.
 */
package com.vivo.ic.webview;

/**
 * The page side of a web view: where the app's JavaScript bridge is registered.
 */
public interface IBridge {
    void registerJsBridge(CommonJsBridge jsBridge);
}
