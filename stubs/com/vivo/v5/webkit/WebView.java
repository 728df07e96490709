/*
 * Stand-in for com.vivo.v5.webkit.WebView, the web view of the phone maker's browser kernel (not
 * shipped with apps). The platform's WebView serves here: settings, JavaScript interfaces and the
 * page URL are its own.
 */
package com.vivo.v5.webkit;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
