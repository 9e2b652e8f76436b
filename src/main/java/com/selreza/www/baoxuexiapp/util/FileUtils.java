/*
 * Returns the current Unix time in whole seconds, milliseconds truncated.
 */
package com.selreza.www.baoxuexiapp.util;

/**
 * 时间戳
 */
public class FileUtils {

    /**
     * 当前时间，单位秒
     */
    public static long getCurrentUnixtimestamp() {
        return System.currentTimeMillis() / 1000;
    }
}
