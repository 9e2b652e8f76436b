/*
 * Hosts a web page inside a bridged web view. startInstance packs a grade and a subject into the
 * launch intent, and initData reads them back, configures the web view, loads NetConfig.POST_NOTE
 * and registers two JavaScript handlers by name. The web view client reports page start, finish
 * and error through the ClientCallBack methods, which show or hide the progress bar. setListener
 * relies on initData having already created that client. Back presses step through web history
 * before leaving, and onDestroy detaches and destroys the web view.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.elvilio.jsbridge.WVJBWebView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;
import com.selreza.www.baoxuexiapp.view.MyWebViewClient;

/**
 * 首页web界面
 */
public class HomePageWebActivity extends AbstractBaseActivity implements MyWebViewClient.ClientCallBack {
    private static final String TAG = "HomePageWebActivity";
    @BindView(R.id.customActionWebView)
    CustomActionWebView mWebView;
    @BindView(R.id.loadingView)
    ProgressBar mLadingView;

    private MyWebViewClient mMyWebViewClient;

    private String mCurrentGradeIndex;//当前年级
    private String mCurrentSubjcetName;//当前学科

    private boolean isCanFinish;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_page_web;
    }

    /**
     * Launches the page only if some activity resolves for the intent; otherwise it returns
     * silently. An ActivityNotFoundException that still occurs is logged instead of propagating to
     * the caller.
     */
    public static void startInstance(Context context,String currentGradeIndex,String currentSubjcetName){
        Intent intent = new Intent(context, HomePageWebActivity.class);
        // These extra keys must match the ones read in initData. The "subjectIndex" key carries
        // the subject name passed in.
        intent.putExtra("grade",currentGradeIndex);
        intent.putExtra("subjectIndex",currentSubjcetName);
        // MATCH_DEFAULT_ONLY limits resolution to activities that accept the default category, as
        // startActivity requires.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException","HomePageWebActivity not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected void initView() {
        hideTitleInfoView();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both extras are null when the activity is started without startInstance. Here they are
        // only logged.
        mCurrentGradeIndex = intent.getStringExtra("grade");
        mCurrentSubjcetName = intent.getStringExtra("subjectIndex");
        LogUtil.e(TAG,"mCurrentGradeIndex="+mCurrentGradeIndex);
        LogUtil.e(TAG,"mCurrentSubjcetName="+mCurrentSubjcetName);
        // The client is bound to this web view now, but its start, finish and error callbacks
        // reach this activity only after setListener registers it.
        mMyWebViewClient = new MyWebViewClient(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);// 开启DOM storage API功能
        webSettings.setJavaScriptEnabled(true);// 设置与js交互的权限
        webSettings.setDefaultTextEncodingName("UTF-8");//设置字符编码
        // With no cache, every load of the page goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Built-in zoom stays on while its on-screen buttons are hidden, so the page zooms by
        // pinch only.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);//页面自适应
        webSettings.setSupportZoom(true);//页面是否可以缩放
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()
        mWebView.setWebViewClient(mMyWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The same handler names must be the ones the page calls through the bridge; a name that
        // does not match is never invoked.
        mWebView.loadUrl(NetConfig.POST_NOTE);

        //注册handler,名称要与web端的名称一一对应 (由h5主动调)
        mWebView.registerHandler("getUserInfo2", new WVJBWebView.WVJBHandler() {

            //data是web端传过来的参数；callback用于向web端回调数据
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {


            }
        });
        mWebView.registerHandler("getList", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
            }
        });

    }

    @Override
    protected void setData() {
    }

    @Override
    protected void setListener() {
        // Needs mMyWebViewClient from initData; if initData has not run, this call hits a null
        // field.
        mMyWebViewClient.setClientListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where binding never assigned the view.
        if (mWebView != null) {
            mWebView.dismissAction();
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // The Android WebView contract asks for removal from the view hierarchy before
            // destroy(), which is why the previous line detaches it first.
            mWebView.destroy();
        }
    }

    @Override
    public void onStrat(String url) {
        // Shows the loading bar while a page loads. onFinish and onError both hide it, so a failed
        // load does not leave it spinning.
        mLadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(String url) {
        mLadingView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        mLadingView.setVisibility(View.GONE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates inside the page history while there is any. Only when canGoBack is false
        // does the key fall through and close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
