/*
 * Holds fixed download settings, namely single and multi thread counts and a minimum gap between
 * user operations, behind a lazily created shared instance, plus a static rule that picks a
 * refresh interval from the file size.
 */
package com.selreza.www.baoxuexiapp.download;

import com.selreza.www.baoxuexiapp.util.LogUtil;

/**
 * 下载配置类
 */

public class DownloadConfig {

    private static DownloadConfig mInstance;
    private final  static String TAG = "DownloadConfig";

    private final int DOWNLOAD_SINGLE_THREAD_COUNT;
    private final int DOWNLOAD_MULTI_THREAD_COUNT;
    private final int DOWNLOAD_MIN_OPERATE_INTERVAL;
    /**
     * Nothing in this class sets it to true, so isRecoverDownloadWhenStart returns false.
     */
    private       boolean recoverDownloadWhenStart = false;

    public static DownloadConfig getInstance() {
        if (mInstance == null) {
            synchronized (DownloadConfig.class) {
                if (mInstance == null) {
                    mInstance = new DownloadConfig();
                }
            }
        }

        return mInstance;

    }

    /**
     * A fileSize up to 20971520 gives 2000 ms, up to 104857600 gives 10000 ms, and anything larger
     * gives 20000 ms; for example 52428800 falls in the middle band and gets 10000, while zero or
     * negative sizes get 2000.
     */
    public static long getSubThreadRefrashInterval(long fileSize) {
        LogUtil.e(TAG, "fileSize=" + fileSize);
        if ( fileSize <= 20 * 1024 * 1024){
            return 2000;
        }else if (fileSize > 20 * 1024 * 1024 && fileSize <= 100 * 1024 * 1024){
            return 1000 * 10;
        }else {
            return 1000 * 20;
        }
    }

    /**
     * The constructor is public, so new DownloadConfig() can build extra instances with the same
     * fixed values.
     */
    public DownloadConfig() {
        DOWNLOAD_SINGLE_THREAD_COUNT = 1;
        DOWNLOAD_MULTI_THREAD_COUNT = 3;
        DOWNLOAD_MIN_OPERATE_INTERVAL = 1000;
    }

    public int getDownloadSingleThreadCount() {
        return DOWNLOAD_SINGLE_THREAD_COUNT;
    }

    public int getDownloadMultiThreadCount() {
        return DOWNLOAD_MULTI_THREAD_COUNT;
    }

    public int geDownloadMinOperateInterval() {
        return DOWNLOAD_MIN_OPERATE_INTERVAL;
    }

    public boolean isRecoverDownloadWhenStart() {

        return recoverDownloadWhenStart;
    }
    /**
     * A static mutable flag shared by all instances, starting false.
     */
    public static boolean limitSpeed = false;
}
