/*
 * Stand-in for the okhttputils library (not served by any registry here): builds requests for the
 * app's net_okhttp.RequestImpl and hands them to OkHttp 3 on one shared client. Written from the
 * app's calls only.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;
    private static boolean sIsLog;
    private static String sTag = "OkHttpUtils";

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    /**
     * Turns the request/reply log lines on or off for every later call.
     */
    public static void setIsLog(boolean isLog) {
        sIsLog = isLog;
    }

    /**
     * The log tag of those lines.
     */
    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void log(String message) {
        if (sIsLog) {
            Log.d(sTag, message);
        }
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public void runOnMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    /**
     * Cancels the queued and the running calls that carry this tag. Their callbacks are not called.
     */
    public void cancelTag(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
