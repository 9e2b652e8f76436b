/*
 * Stand-in for the umeng share library (not served by any registry here): its switches set by
 * MyApplication.
 */
package com.umeng.socialize;

public class Config {
    /** Debug switch of the share service; this stand-in has no extra output for it. */
    public static boolean DEBUG;
    /** When a platform's app is missing, ShareAction.share() opens its page in the app store. */
    public static boolean isJumptoAppStore;
}
