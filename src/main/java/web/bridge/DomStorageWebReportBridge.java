/*
 * Exposes itself to page JavaScript as the report object on a system WebView, and enables
 * JavaScript and DOM storage. The page calls packPostString, which reads the current page URL on
 * the main thread and passes it to JsPostHelper.packData to build the report string.
 */
package web.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 系统WebView的js上报桥梁，同时开启DOM存储
 */
public class DomStorageWebReportBridge {
    public WebView webView = null;

    public void attach(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, "report");
        this.webView = webView;
    }


    /**
     * 供js调用，功能：回传打包后的字符串，js端拿到后实现上报
     *
     * @param dataJson 待上报的json数据
     * @param args     参数名组成的json数组
     */
    @JavascriptInterface
    public String packPostString(String dataJson, String args) {
        // With no attached WebView the URL is null, which packData treats as untrusted, so only
        // the simple ver 1 wrapper is returned.
        if (webView == null) {
            return JsPostHelper.packData(null, dataJson, args);
        } else {
            return JsPostHelper.packData(urlOnUiThread(webView), dataJson, args);
        }

    }

    /**
     * JavaScript interface calls arrive off the main thread, so the URL read is posted to the main
     * looper and the caller blocks until it finishes. Interruption restores the interrupt flag; it
     * and any other failure return null.
     */
    static String urlOnUiThread(final WebView view) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return view.getUrl();
        }
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return view.getUrl();
            }
        });
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
