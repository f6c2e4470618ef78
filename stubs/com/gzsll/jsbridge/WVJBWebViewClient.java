// Stand-in for the WebView JavaScript bridge (com.gzsll.jsbridge), which no registry serves: only the
// names and members the program calls.
package com.gzsll.jsbridge;

import android.webkit.WebViewClient;

public class WVJBWebViewClient extends WebViewClient {
    protected final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }
}
