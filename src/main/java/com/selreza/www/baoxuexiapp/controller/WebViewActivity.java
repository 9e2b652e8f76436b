/*
 * Loads the url from the intent extra into a WebView and keeps links inside it. Load progress is
 * shown in a bar and the page title in the title bar. The back key first walks back through the
 * page history and closes the screen only when there is none. The WebView is destroyed together
 * with the activity.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;

/**
 * 显示传入地址的网页，标题栏显示网页标题。
 */
public class WebViewActivity extends AbstractBaseActivity {

    /**
     * Package-private so subclasses in this package, such as APIWebViewActivity, can put their own
     * start url under the same key.
     */
    static final String EXTRA_URL = "url";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static void startInstance(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.wv_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web_view);
    }

    @Override
    protected void initData() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on so scripted pages can run and keep local
        // storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Together these two settings lay the page out at its viewport width and zoom out so it
        // fits the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }

    @Override
    protected void setData() {
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void setListener() {
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when the next load
                // reports less.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each page's title replaces the activity title as soon as it arrives.
                setTitleName(title);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 先在网页历史中后退
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
