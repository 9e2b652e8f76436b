/*
 * Reads the channel name from the application's manifest meta-data. A missing bundle, a missing
 * key, an empty value or a failed lookup all fall back to "official".
 */
package com.selreza.www.baoxuexiapp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 渠道号：读 AndroidManifest 中 application 的 meta-data "UMENG_CHANNEL"，没有则为默认渠道
 */
public class ChannelUtil {

    private static final String TAG = "ChannelUtil";
    private static final String KEY_CHANNEL = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";

    public static String getChannel(Context context) {
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(KEY_CHANNEL);
                if (value != null) {
                    // String.valueOf covers meta-data values that the platform stores as numbers,
                    // so a numeric channel still becomes text.
                    channel = String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "读取渠道失败:" + e.getMessage());
        }
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }
}
