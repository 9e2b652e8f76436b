/*
 * Hosts a web page from the note server in a custom WebView that adds its own text-selection menu
 * and a JavaScript bridge. initData configures the WebView, loads the page and registers the
 * bridge handlers. getUserInfo2 appends parsed ChoiceClass objects to mChoiceClasses, and getList
 * hands that list back as JSON and empties it, so the two handlers share state across calls. The
 * Handler runs UI work by message code: 0 tears the WebView down after onDestroy, 1 shows the
 * error view and 2 hides it. The back key walks the WebView history and, once history is empty,
 * needs two presses within two seconds to exit.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.elvilio.jsbridge.WVJBWebView;
import com.elvilio.jsbridge.WVJBWebViewClient;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.inter.ActionSelectListener;
import com.selreza.www.baoxuexiapp.model.note.ChoiceClass;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.CropUtil;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.SDCardUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the refresh callback of the network-state view and the click listener for the crop
 * button, both wired in setListener.
 */
public class WebViewCommonActivity extends AbstractBaseActivity implements NetworkStateView.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "NotesFragment";

    /**
     * Bound from the layout; message 0 later sets it to null, so onPause checks for null before
     * use.
     */
    @BindView(R.id.customActionWebView)
    CustomActionWebView mWebView;

    @BindView(R.id.loadingView)
    ProgressBar mLadingView;
    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;//断网动画
    @BindView(R.id.iv_question_ask)
    ImageView iv_question_ask;
    //声明一个集合，在后面的代码中会用到
    private List<ChoiceClass> mChoiceClasses = new ArrayList<>();


    /**
     * 启动方法
     *
     * @param context
     */
    public static void startInstance(Context context) {
        // Starts the activity only when the package manager resolves the explicit intent, and logs
        // instead of crashing if the start still fails.
        Intent starter = new Intent(context, WebViewCommonActivity.class);
        if (null != context.getPackageManager().resolveActivity(starter, PackageManager.MATCH_DEFAULT_ONLY)) {
            try {
                context.startActivity(starter);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", "NotesFragment not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view_common;
    }

    @Override
    protected void initView() {

        hideTitleInfoView();
    }

    @Override
    protected void initData() {

        LogUtil.e("Lhj", SDCardUtils.getUserFilePath(this, "59"));

        //获取一个WebSettings 控制一个WebView的设置
        WebSettings webSettings = mWebView.getSettings();
        // 设置DOM Storage
        webSettings.setDomStorageEnabled(true);
        //webView本身并不支持javascript
        // 如果您要在WebView上运行JavaScript，则必须为WebView启用JavaScript。
        // WebSettings中ＪavaScript支持默认设置为false。
        // 您可以使用 getSettings()获取WebSettings，然后使用setJavaScriptEnabled()
        // 为WebView启用JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置缩放调用
        webSettings.setDisplayZoomControls(false);
        // Built-in zoom stays on so pinch gestures work, while the on-screen zoom buttons stay
        // hidden by the line above.
        webSettings.setBuiltInZoomControls(true);
        // 设置内容缩放 设置显示的模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩小内容以适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //默认值true  是否可缩放
        webSettings.setSupportZoom(true);
        //默认值false 自适应缩放比
        webSettings.setUseWideViewPort(true);


        // This default client does not write to the progress field; only the client from
        // setWebViewChromeClient updates it.
        mWebView.setWebChromeClient(new WebChromeClient());
        //加入js监听
        mWebView.setWebViewClient(new WVJBWebViewClient(mWebView));
        //设置 windows.open 打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        // Entries for the custom selection menu; the tapped entry's title reaches the
        // ActionSelectListener below, which matches the search entry by this same string.
        List<String> list = new ArrayList<>();
        list.add("复制");
        list.add("分享");
        list.add("收藏");
        list.add("搜索");
        // 加入自定义Action列表
        mWebView.setActionList(list);

        mWebView.linkJSInterface();
        // Points at the subject page on the NetConfig.POST_NOTE host, with the client-side route
        // after the hash.
        String url = NetConfig.POST_NOTE + "/subject.html#/";

        mWebView.loadUrl(url);

        mWebView.setActionSelectListener(new ActionSelectListener() {
            @Override
            public void onClick(String title, String selectText) {
                // Only the search entry opens APIWebViewActivity, and the selected text is not
                // passed on; every other entry just shows its title and the selection in a toast.
                if (title.equals("搜索")) {
                    APIWebViewActivity.startInstance(WebViewCommonActivity.this);
                } else {
                    ToastHelper.shortshow("Click Item: " + title + "。\n\nValue: " + selectText);
                }
            }
        });

        // Each call parses the JSON payload into a ChoiceClass and appends it, sending nothing
        // back through callback; for example two calls leave two entries waiting for getList.
        mWebView.registerHandler("getUserInfo2", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                ToastHelper.shortshow(data.toString());
                LogUtil.e("getUserInfo2", data.toString());
                ChoiceClass choiceClass = new Gson().fromJson(data.toString(), ChoiceClass.class);
                mChoiceClasses.add(choiceClass);
                LogUtil.e("arr", new Gson().toJson(mChoiceClasses));
            }
        });
        // Replies with the collected list as a JSON array and then clears it, so entries added by
        // getUserInfo2 are returned once; a second call with nothing new in between gets an empty
        // array.
        mWebView.registerHandler("getList", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                ToastHelper.shortshow(data.toString());
                if (!TextUtils.isEmpty(data.toString())) {
                    LogUtil.e("getList", data.toString());
                }
                callback.callback(new Gson().toJson(mChoiceClasses));
                mChoiceClasses.clear();
            }
        });
        // Answers with the same fixed path string whatever the payload is; the payload is only
        // toasted and logged.
        mWebView.registerHandler("getPath", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                ToastHelper.shortshow(data.toString());
                if (!TextUtils.isEmpty(data.toString())) {
                    LogUtil.e("getPath", data.toString());
                }
                callback.callback("18/BXX/P/R/11/01");
                LogUtil.e("getPath-callback", "18/BXX/P/R/11/01");
            }
        });

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        // Refresh taps on the error view go to onRefreshView; taps on the crop button go to
        // onClick.
        mNetworkStateView.setOnRefreshListener(this);
        iv_question_ask.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("NotesFragment", "onPause");
        // mWebView is null once message 0 has run; pausing closes any open selection menu and
        // drops the back history, so after returning the back key no longer walks earlier pages.
        if(mWebView != null){
            mWebView.dismissAction();
            mWebView.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown is posted rather than done inline, so it runs on a later pass of the main
        // looper after onDestroy returns.
        mHandler.sendEmptyMessage(0);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With history the key goes back one page; without it, the first press sets
            // isCanFinish and a task 2000 ms later clears it, so only a second press inside that
            // window finishes all activities through ControllerUtils and ends the process.
            if (mWebView.canGoBack())
                mWebView.goBack();// 返回前一个页面
            else {
                if (isCanFinish) {
                    ControllerUtils.finishAll();
                    System.exit(0);
                } else {
                    isCanFinish = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            isCanFinish = false;
                        }
                    }, 2000);
                }
            }
            // The back key is always consumed here, so the default handling in super never sees
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Set by the first back press with no history and cleared 2000 ms later.
     */
    private boolean isCanFinish;

    /**
     * Created during construction on the main thread, so messages sent from the Timer thread are
     * handled where views may be changed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mWebView != null) {
                    // Blanks the page and detaches the view from its parent before destroy; the
                    // field is then set to null so later code can tell the WebView is gone.
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    mWebView.clearHistory();

                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                    mWebView.destroy();
                    mWebView = null;
                }
            }
            // Code 1 comes from the load timeout: the spinner is hidden and the error view is
            // shown.
            if (msg.what == 1) {
                mLadingView.setVisibility(View.GONE);
                showErrorView();
            }
            // Code 2 means progress had reached 70 when the timeout check ran, so the
            // network-state view is hidden.
            if (msg.what == 2) {
                mNetworkStateView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shared by the error callbacks and message 1 as the single way to reveal the network error
     * view.
     */
    public void showErrorView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showError();
    }

    /**
     * Latest value from onProgressChanged, from 0 to 100; read by the timeout task and by
     * onPageFinished.
     */
    private int progress;
    private Timer timer;
    /**
     * Delay in milliseconds before the load check scheduled in onPageStarted first runs.
     */
    private long timeout = 5000;

    /**
     * Replaces the bridge client installed in initData with one that shows the spinner on each
     * page start and schedules a load timeout.
     */
    private void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, final String url, Bitmap bitmap) {
                Log.d("testTimeout", "onPageStarted...........");
                super.onPageStarted(webView, url, bitmap);
                mLadingView.setVisibility(View.VISIBLE);
                // A new Timer is made on each page start and the field points at the latest one,
                // which onPageFinished cancels.
                timer = new Timer();
                TimerTask timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Example with timeout 5000: if progress is 40 when the task first runs,
                        // the page counts as failed and message 1 is sent; at 85, message 2 is
                        // sent. Either branch cancels the timer, so despite the 1 ms period the
                        // check runs once.
                        if (progress < 70) {
                            LogUtil.e("testTimeout", "timeout..........." + progress);
                            // The task runs on the Timer's own thread, so it touches no views and
                            // passes the result to mHandler instead.
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            timer.cancel();
                            timer.purge();
                        } else if (progress >= 70) {
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                            timer.cancel();
                            timer.purge();
                        }
                    }
                };
                // First run comes after timeout milliseconds, then it repeats every 1 ms until a
                // branch or onPageFinished cancels the timer.
                timer.schedule(timeoutTask, timeout, 1);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only an error code equal to 404 changes the UI; any other code leaves the
                // spinner and the page as they are.
                switch (errorCode) {
                    case 404:
                        mLadingView.setVisibility(View.GONE);
                        showErrorView();
                        break;
                }
            }

            // Applies the same 404 handling in the request-based error callback, which exists from
            // API 23.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                switch (error.getErrorCode()) {
                    case 404:
                        mLadingView.setVisibility(View.GONE);
                        showErrorView();
                        break;
                }
            }

            // Hides the spinner and shows the error view without calling super.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                mLadingView.setVisibility(View.GONE);
                showErrorView();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The spinner is hidden only if progress has reached 100, but the timer is
                // cancelled either way, so a finished page never triggers the timeout.
                if (progress == 100) {
                    mLadingView.setVisibility(View.GONE);
                }
                LogUtil.e("onPageFinished", "+++++++++++++++++++++++++" + progress);
                timer.cancel();
                timer.purge();
            }
        });
    }


    /**
     * Replaces the default chrome client with one that records load progress and offers JavaScript
     * prompts to the custom WebView.
     */
    private void setWebViewChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                LogUtil.e("progress------------", "" + progress);

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompts go to CustomActionWebView first; returning true when it reports them
                // handled stops the default prompt from running.
                if (view instanceof CustomActionWebView) {
                    if (((CustomActionWebView) view)
                            .handleJsInterface(view, url, message, defaultValue, result)) {
                        return true;
                    }
                }

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    /**
     * Hides the error view and shows the spinner before reloading; any exception from reload is
     * caught and dropped.
     */
    @Override
    public void onRefreshView() {
        mNetworkStateView.setVisibility(View.GONE);
        mLadingView.setVisibility(View.VISIBLE);
        try {

            mWebView.reload();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // Starts the crop flow through CropUtil; onActivityResult handles request code 4.
                case R.id.iv_question_ask:
                    CropUtil.cropImage(WebViewCommonActivity.this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the cropped image is decoded from screenshot_cut.png at the external
        // storage root and a success toast is shown; any other result code is only logged.
        if (4 == requestCode) {
            //读取剪切以后的图片
            if (resultCode == Activity.RESULT_OK) {
                String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                        + "screenshot_cut.png";
                BitmapFactory.decodeFile(filePath);
                ToastHelper.shortshow("截图成功");
            } else {
                LogUtil.e(TAG, "结果：" + resultCode);
            }
        }
    }
}
