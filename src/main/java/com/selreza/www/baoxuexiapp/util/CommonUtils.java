/*
 * The network checks read the active network from ConnectivityManager through the application
 * context. The input checks test string length bounds and mainland mobile numbers, and the mobile
 * check shows its own toast.
 */
package com.selreza.www.baoxuexiapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 网络状态与输入校验
 */
public class CommonUtils {

    /**
     * 大陆手机号：11 位，1 开头，第二位 3-9
     */
    private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // True only when connected and the type is Wi-Fi; a connected mobile network returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 长度在 [minLength, maxLength] 内为 true，null 为 false。注意参数顺序：先最大，后最小，
     * 如 isRightLength(password, 30, 6)。
     */
    public static boolean isRightLength(String s, int maxLength, int minLength) {
        // Both bounds are inclusive: isRightLength("abcde", 30, 6) is false, and "abcdef" is true.
        return s != null && s.length() >= minLength && s.length() <= maxLength;
    }

    /**
     * 校验手机号，不合格时弹出提示（调用方不再提示）
     */
    public static boolean isRightMobileNo(String mobileNo, Context context) {
        if (TextUtils.isEmpty(mobileNo)) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The empty case is caught above with its own message; here an 11-digit number starting
        // with 12 fails on the second digit.
        if (!MOBILE_NO.matcher(mobileNo).matches()) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
