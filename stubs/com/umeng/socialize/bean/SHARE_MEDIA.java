/*
 * Stand-in for the umeng share library (not served by any registry here): the share platforms the
 * app names, each with the package of its Android app and a name to show.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq", "QQ"),
    QZONE("com.qzone", "QQ空间"),
    SINA("com.sina.weibo", "新浪微博"),
    TENCENT("com.tencent.WBlog", "腾讯微博"),
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "微信朋友圈");

    private final String packageName;
    private final String showName;

    SHARE_MEDIA(String packageName, String showName) {
        this.packageName = packageName;
        this.showName = showName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getShowName() {
        return showName;
    }
}
