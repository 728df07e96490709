/*
 * Handles two requests from the page: file inputs, which open the system picker from the hosting
 * activity, and full-screen changes, through the static fullScreen helper. The picker opens only
 * when the client was built with an Activity and the view is a CommonWebView, because the result
 * has to come back through that activity's onActivityResult into CommonWebView.
 */
package com.vivo.ic.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of CommonWebView: opens the file picker for the page's file inputs and shows the
 * page full screen when it asks.
 */
public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context mContext;

    public HtmlWebChromeClient(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the activity full screen (hiding the status bar) or normal again; a given view is
     * shown or hidden with it.
     */
    public static void fullScreen(Activity activity, boolean full, View view) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (view != null) {
            // The view follows the flag: VISIBLE while full screen and GONE afterwards, so it
            // takes no layout space once full screen ends.
            view.setVisibility(full ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning false here means this client keeps no callback and the picker is never
        // started.
        if (!(mContext instanceof Activity) || !(webView instanceof CommonWebView)) {
            return false;
        }
        CommonWebView commonWebView = (CommonWebView) webView;
        // The callback is stored before the activity starts, so the result that arrives later
        // through onActivityResult finds it.
        commonWebView.setFilePathCallback(filePathCallback);
        try {
            ((Activity) mContext).startActivityForResult(fileChooserParams.createIntent(),
                    CommonWebView.REQUEST_CODE_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            // When no app can pick files, passing null makes setFilePathCallback answer the stored
            // callback with null before dropping it, so the input is not left waiting.
            commonWebView.setFilePathCallback(null);
            return false;
        }
    }
}
