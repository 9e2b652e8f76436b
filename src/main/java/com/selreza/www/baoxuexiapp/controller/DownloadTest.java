/*
 * A test screen for downloads. Its first button saves a courseware record in the per-user database
 * and hands it to DownLoadConroller. The second button fetches an APK through UpdateTool, and the
 * third opens QuestionListActivity. initView sets up the WebView, prepares the "yuwen" book
 * directory and registers mDownloadObserver, which onDestroy removes again. When the observer
 * reports a record with the done status, the WebView opens that record's play path as a local
 * file.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.controller.question.QuestionListActivity;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.Downloads;
import com.selreza.www.baoxuexiapp.download.DownLoadConroller;
import com.selreza.www.baoxuexiapp.inter.DownloadStatus;
import com.selreza.www.baoxuexiapp.observer.DownloadObserver;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.SDCardUtils;
import com.selreza.www.baoxuexiapp.util.UpdateTool;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;
import com.selreza.www.baoxuexiapp.view.MyWebViewClient;

/*下载测试*/
public class DownloadTest extends AbstractBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_download)
    Button mTextView;
    @BindView(R.id.tv_download_apk)
    Button mTextViewApk;
    @BindView(R.id.tv_question)
    Button mQuestion;
    @BindView(R.id.wv_download)
    CustomActionWebView mWebView;

    /**
     * Fixed source address that the tv_download button writes into each new Downloads record.
     */
    private String downUrl = "https://files.example/file/201708/f5a2982330494919a3e03301091324d1/4b30a8e906d14fd0adc1e03b79cc459a.zip";
    /**
     * Filled in initView, so the tv_download case depends on initView having run before any click.
     */
    private String savePath;

    private static final String TAG = "DownloadTest";
    private MyWebViewClient mMyWebViewClient;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_download_test;
    }

    @Override
    protected void initView() {

        // The client is built around this WebView and installed on it further down with
        // setWebViewClient.
        mMyWebViewClient = new MyWebViewClient(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        //设置是否支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用内置缩放，但不显示缩放按钮
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        //支持WIndow.open属性进行弹框跳转

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(mMyWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());

        // The directory is created before its path is read, so the savePath stored in records
        // names a folder made here.
        SDCardUtils.createBookDir(this, "yuwen");
        savePath = SDCardUtils.getBookDir(this, "yuwen");
        LogUtil.e(TAG, "savePath=" + savePath);

        // Registration is paired with removeObserver in onDestroy using the same field, so the
        // observer does not outlive this screen.
        DownLoadConroller.getInstance(this).addObserver(mDownloadObserver);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mTextView.setOnClickListener(this);
        mTextViewApk.setOnClickListener(this);
        mQuestion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_download:
                    //加入数据库
                    Downloads downloads = new Downloads();
                    // Each tap builds a fresh record with the same URL and file name "lpc.zip".
                    // For example, a current user id of "42" gives a courseware id of "421111".
                    downloads.setUrl(downUrl)
                            .setTotalTime("100")
                            .setName("课件1")
                            .setCoursewareId(MyApplication.getmCurrentUserId() + "1111")
                            .setSavePath(savePath)
                            .setFileName("lpc.zip");

                    DBHelperManager dbHelperManager = DBHelperManager.getInstance(this, MyApplication.getmCurrentUserId());
                    // The record is written with newOrUpdate before add passes the same object to
                    // DownLoadConroller.
                    dbHelperManager.getDownloadDBHelper().newOrUpdate(downloads);
                    DownLoadConroller.getInstance(this).add(downloads);
                    break;
                case R.id.tv_download_apk:
                    UpdateTool update = new UpdateTool(this, false);
                    // Separate from the zip flow: no database row is written and this observer is
                    // not involved.
                    update.downloadApk("http://apk.example/apk/app2.2.4.apk", "");
                    break;
                case R.id.tv_question:
                    QuestionListActivity.startInstance(this);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        DownLoadConroller.getInstance(this).removeObserver(mDownloadObserver);
        super.onDestroy();
    }


    /**
     * Initialized when the activity object is constructed, so it is already non-null when initView
     * registers it.
     */
    private DownloadObserver mDownloadObserver = new DownloadObserver() {
        @Override
        public void onDataChanged(Downloads downloads) {
            LogUtil.e(TAG, getClass().getSimpleName() + "收到下载的广播" + downloads.toString());
            LogUtil.e(TAG, "downloads.getStatus()=" + downloads.getStatus());
            LogUtil.e(TAG, "downloads.getPlayPath()=" + downloads.getPlayPath());
            // 8 表示下载完成
            if (downloads.getStatus() == DownloadStatus.DOWNLOAD_STATUS_DONE) {
                //下载成功后更新数据
                mWebView.loadUrl("file://" + downloads.getPlayPath());
            }
        }
    };
}
