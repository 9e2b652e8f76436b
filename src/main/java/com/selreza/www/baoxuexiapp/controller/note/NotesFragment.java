/*
 * Shows the notes web page inside a CustomActionWebView, with JavaScript, DOM storage and a JS
 * bridge enabled, an action list whose clicks report the chosen label and text, and a "getPath"
 * handler that returns the current user's file path to the page. initData sets up and loads the
 * page, and setListener wires the NetworkStateView retry to onRefreshView, which reloads. A
 * main-thread Handler takes numbered messages from the timer and lifecycle code to destroy the
 * view, show the error view or hide the state view. onKeyDown steps back through web history and
 * otherwise asks for a second back press within two seconds before exiting the process. The
 * clients built in setWebViewClient and setWebViewChromeClient share the progress field, and a
 * Timer checks it after a timeout.
 */
package com.selreza.www.baoxuexiapp.controller.note;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.ProgressBar;

import butterknife.BindView;

import com.elvilio.jsbridge.WVJBWebView;
import com.elvilio.jsbridge.WVJBWebViewClient;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseFragment;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.APIWebViewActivity;
import com.selreza.www.baoxuexiapp.inter.ActionSelectListener;
import com.selreza.www.baoxuexiapp.model.note.ChoiceClass;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.SDCardUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 笔记
 */
public class NotesFragment extends AbstractBaseFragment implements NetworkStateView.OnRefreshListener {
    private static final String TAG = "NotesFragment";
    @BindView(R.id.customActionWebView)
    CustomActionWebView mWebView;
    @BindView(R.id.loadingView)
    ProgressBar mLadingView;
    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;
    private List<ChoiceClass> mChoiceClasses = new ArrayList<ChoiceClass>();
    /**
     * Set by the first back press when the web view has no history and cleared 2000 ms later; a
     * back press while it is true exits the app.
     */
    private boolean isCanFinish;
    /**
     * Latest load percentage (0 to 100) from onProgressChanged, written on the UI thread and read
     * by the timeout TimerTask on the timer's own thread.
     */
    private int progress;
    /**
     * Created anew on each onPageStarted and cancelled either by the timeout task or by
     * onPageFinished.
     */
    private Timer timer;
    /**
     * Bound to the thread that creates the fragment, so timer callbacks can reach views through
     * it. Message 0 destroys the web view if it is still bound, 1 hides the loader and shows the
     * error view, and 2 hides the network state view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0 && mWebView != null) {
                mWebView.destroy();
            }
            if (msg.what == 1) {
                mLadingView.setVisibility(View.GONE);
                showErrorView();
            }
            if (msg.what == 2) {
                mNetworkStateView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 加载页面超时时间，5秒
     */
    private long timeout = 5000;

    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e(TAG,"NotesFragment");
        return View.inflate(mActivity, R.layout.fragment_notes, null);
    }

    @Override
    protected void initView(View view) {
        hideTitleInfoView();
    }

    @Override
    protected void initData() {
        //启用DOM storage API功能
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached
        // responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pinch zoom stays on through setBuiltInZoomControls, while setDisplayZoomControls(false)
        // hides the on-screen zoom buttons.
        webSettings.setDisplayZoomControls(false);
        //设置内置的缩放控件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新排列
        //支持自动适应指定的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        //将图片调整到适合webView的大小
        webSettings.setUseWideViewPort(true);
        //setWebChromeClient() 方法用于处理各种弹窗信息
        mWebView.setWebChromeClient(new WebChromeClient());
        //setWebViewClient() 方法用于处理各种通知 & 请求事件
        mWebView.setWebViewClient(new WVJBWebViewClient(mWebView));
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //用户自定义数据
        List<String> list = new ArrayList<>();
        list.add("复制");
        list.add("分享");
        list.add("收藏");
        list.add("搜索");
        mWebView.setActionList(list);
        //联通JS
        mWebView.linkJSInterface();
        // The page sits under NetConfig.POST_NOTE, and the "#/" fragment opens the root route of
        // subject.html.
        mWebView.loadUrl(NetConfig.POST_NOTE + "/subject.html#/");
        mWebView.setActionSelectListener(new ActionSelectListener() {
            @Override
            public void onClick(String title, String selectText) {
                // Only the search label opens APIWebViewActivity; the other three labels just
                // toast the label and the selected text.
                if (title.equals("搜索")) {
                    APIWebViewActivity.startInstance(getActivity());
                } else {
                    ToastHelper.shortshow("Click Item: " + title + "。\n\nValue: " + selectText);
                }
            }
        });
        //注册JS调用的getPath处理
        mWebView.registerHandler("getPath", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                ToastHelper.shortshow(data.toString());
                // The data is logged only when it is non-empty, but the toast above shows it
                // regardless.
                if (!TextUtils.isEmpty(data.toString())) {
                    LogUtil.e("getPath", data.toString());
                }
                callback.callback(SDCardUtils.getUserFilePath(getActivity(), MyApplication.getmCurrentUserId()));       //把路径返回给JS
            }
        });
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        // The retry action of the state view calls onRefreshView.
        mNetworkStateView.setOnRefreshListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG,"onPause");
        // Clearing history here means that after the fragment resumes, canGoBack is false, so the
        // next back press goes straight to the exit prompt.
        if (mWebView != null) {
            mWebView.dismissAction();
            mWebView.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The page is blanked and its history cleared before teardown, then the view is
            // removed from its parent and destroyed. The field is nulled so the null checks in
            // onPause and the handler skip it later.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 监听键盘，判断是否返回上一页
     *
     * @param keyCode
     */
    public void onKeyDown(int keyCode) {
        // With no history, the first back press shows the main_exit toast and sets isCanFinish. A
        // second press within 2000 ms calls ControllerUtils.finishAll and System.exit(0), while a
        // press after 2000 ms shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回前一个页面
            } else {
                if (isCanFinish) {
                    ControllerUtils.finishAll();
                    System.exit(0);// 退出程序
                } else {
                    ToastHelper.shortshow(mActivity.getResources().getString(R.string.main_exit));
                    isCanFinish = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCanFinish = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Called from handler message 1 and from the load-error callbacks; makes the state view
     * visible before switching it to its error state.
     */
    public void showErrorView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showError();
    }

    /**
     * Installs a client that shows the loader on page start, shows the error view on a 404 or on
     * any SSL error, and runs a one-shot timeout check. Setting it replaces any client set
     * earlier, including the WVJBWebViewClient from initData.
     */
    private void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            //当页面开始加载时回调
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("testTimeout", "onPageStarted...........");
                super.onPageStarted(view, url, favicon);
                mLadingView.setVisibility(View.VISIBLE);
                timer = new Timer();
                TimerTask timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Worked case: with timeout at 5000 ms, the task reads progress 5 s after
                        // page start. At 45 it sends message 1 to show the error view; at 80 it
                        // sends message 2 to hide the state view.
                        if (progress < 70) {
                            LogUtil.e("testTimeout", "timeout..........." + progress);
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
                // The 1 ms period never repeats, because each branch of the task cancels the timer
                // on its first run.
                timer.schedule(timeoutTask, timeout, 1);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a code equal to 404 switches to the error view; any other code is ignored.
                switch (errorCode) {
                    case 404:
                        mLadingView.setVisibility(View.GONE);
                        showErrorView();
                        break;
                    default:
                        break;
                }
            }

            //加载页面的服务器出现错误时（如404）调用
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The same 404 rule applies to this request-based callback, which @TargetApi marks
                // for Android M and later.
                switch (error.getErrorCode()) {

                    case 404:
                        mLadingView.setVisibility(View.GONE);
                        showErrorView();
                        break;
                    default:
                        break;
                }
            }

            //接收到Https错误时显示错误页
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error hides the loader and shows the error view.
                mLadingView.setVisibility(View.GONE);
                showErrorView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loader is hidden only when progress has reached 100. The timer is cancelled
                // either way, so a page that finishes before the timeout never runs the progress
                // check.
                if (progress == 100) {
                    mLadingView.setVisibility(View.GONE);
                }
                LogUtil.e("onPageFinished", "+++++++++++++++++++++++++" + progress);
                timer.cancel();
                timer.purge();
            }
        });
    }

    private void setWebViewChromeClient() {
        // Installs a chrome client that stores each progress value and lets CustomActionWebView
        // intercept JS prompts; the remaining overrides only call the superclass.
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

            //拦截JS提示框
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The custom web view gets the first look at each prompt. If handleJsInterface
                // returns true, the prompt is consumed and no dialog appears; otherwise default
                // handling runs.
                if (view instanceof CustomActionWebView) {
                    if (((CustomActionWebView) view).handleJsInterface(view, url, message, defaultValue, result)) {
                        return true;
                    }
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    /**
     * 重试
     **/
    @Override
    public void onRefreshView() {
        // Hides the state view and shows the loader before reloading. An exception from reload is
        // caught and dropped, which leaves the loader shown.
        mNetworkStateView.setVisibility(View.GONE);
        mLadingView.setVisibility(View.VISIBLE);
        try {
            mWebView.reload();
        } catch (Exception e) {
        }
    }
}
