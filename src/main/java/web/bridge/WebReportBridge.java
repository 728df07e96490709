/*
 * Works like DomStorageWebReportBridge for a different WebView type, but does not enable DOM
 * storage. A null view is ignored and leaves the field unset.
 */
package web.bridge;

import android.webkit.JavascriptInterface;

import com.vivo.v5.webkit.WebView;

/**
 * web侧的js埋点上报，js中调用方法名称为packPostString(String event, String args)
 */
public class WebReportBridge {
    public WebView webView = null;

    public void attach(WebView webView) {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(this, "report");
            this.webView = webView;
        }
    }

    /**
     * 供js调用，功能：回传打包后的字符串，js端拿到后实现上报
     *
     * @param dataJson 待上报的json数据
     * @param args     参数名组成的json数组
     */
    @JavascriptInterface
    public String packPostString(String dataJson, String args) {
        // The URL is read through DomStorageWebReportBridge.urlOnUiThread. With no attached view
        // the URL is null, which gives the simple ver 1 packing.
        if (webView == null) {
            return JsPostHelper.packData(null, dataJson, args);
        } else {
            return JsPostHelper.packData(DomStorageWebReportBridge.urlOnUiThread(webView), dataJson, args);
        }

    }

}
