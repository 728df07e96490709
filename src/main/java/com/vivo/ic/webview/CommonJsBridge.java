package com.vivo.ic.webview;

/**
 * What the page may ask the app for through window.AppWebClient: sign in, share, and show the
 * page full screen. Each call carries whether the task should stay and the page's own data.
 * CommonWebView exposes these to the page.
 */
public abstract class CommonJsBridge {
    public static final String NAME = "AppWebClient";

    public abstract void login(String isNoClearTask, String markPageData);

    public abstract void share(String isNoClearTask, String markPageData);

    public abstract void webViewFull(String isNoClearTask, String markPageData);
}
