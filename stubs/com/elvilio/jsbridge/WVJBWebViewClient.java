/*
 * Stand-in for the JS bridge library com.elvilio.jsbridge (not served by any registry here): the
 * WebViewClient of a WVJBWebView; once a page has loaded it defines the page's
 * WebViewJavascriptBridge object. Subclasses (the app's MyWebViewClient) call super.
 */
package com.elvilio.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVJBWebViewClient extends WebViewClient {
    private final WVJBWebView mWebView;

    public WVJBWebViewClient(WVJBWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mWebView.injectBridge();
    }
}
