/*
 * Keeps the JS bridge's own page handling and then reports page start and finish, each with its
 * URL, and load errors to one optional ClientCallBack. Each override calls super first, so the
 * bridge's handling runs before the callback.
 */
package com.selreza.www.baoxuexiapp.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.elvilio.jsbridge.WVJBWebView;
import com.elvilio.jsbridge.WVJBWebViewClient;

/**
 * 保留JS桥功能的WebViewClient，并把页面开始、结束、出错告诉ClientCallBack。
 */
public class MyWebViewClient extends WVJBWebViewClient {

    public interface ClientCallBack {
        void onStrat(String url);

        void onFinish(String url);

        void onError();
    }

    /**
     * When no callback is set, events go only to the bridge's handling.
     */
    private ClientCallBack mClientCallBack;

    public MyWebViewClient(WVJBWebView webView) {
        super(webView);
    }

    public void setClientListener(ClientCallBack callBack) {
        mClientCallBack = callBack;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mClientCallBack != null) {
            mClientCallBack.onStrat(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mClientCallBack != null) {
            mClientCallBack.onFinish(url);
        }
    }

    // 新版系统的onReceivedError(WebView, WebResourceRequest, WebResourceError)对主页面出错也会调到这里
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only this older signature is overridden here. errorCode, description and failingUrl are
        // not passed on, so onError cannot tell a missing network from a failed address.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mClientCallBack != null) {
            mClientCallBack.onError();
        }
    }
}
