package com.selreza.www.baoxuexiapp.util;

import android.util.Log;

/**
 * 日志工具：isDebug 为 false 时不输出任何日志
 */
public class LogUtil {

    /**
     * 是否输出日志（RequestImpl 也据此决定是否打印请求参数）
     */
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) {
            // Log 不接受 null 的 msg，例如 e.getMessage() 为空时
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
