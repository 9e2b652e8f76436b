/*
 * Stand-in for umeng common's UMConfigure (the analytics service's set-up). The served package
 * (com.umeng.umsdk:common 9.8.9) does not run under Robolectric: its classes carry no stack map
 * frames where the JVM needs them, so loading UMConfigure stops with a VerifyError. This plain
 * stand-in takes the settings MyApplication gives and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }
}
