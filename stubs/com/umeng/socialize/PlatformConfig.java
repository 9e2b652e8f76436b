/*
 * Stand-in for the umeng share library (not served by any registry here): the platform keys set by
 * MyApplication. The WeChat app id is used by weixin.view.WXCallbackActivity; the share stand-in
 * needs no other key.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }

    public static void setQQZone(String id, String key) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }
}
