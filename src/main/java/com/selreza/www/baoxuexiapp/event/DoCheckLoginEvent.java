/*
 * Holds one message string that only the constructor sets; the three static strings are the
 * message values the class itself defines.
 */
package com.selreza.www.baoxuexiapp.event;

public class DoCheckLoginEvent {

    public static String EVENT_LOGIN = "login";
    public static String EVENT_UNLOGIN = "unlogin";
    public static String EVENT_REFRESH = "dorefresh";//刷新首页状态

    private String mMsg;

    public DoCheckLoginEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
