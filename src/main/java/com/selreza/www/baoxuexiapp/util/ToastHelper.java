/*
 * Static shortcuts that show a short or long Toast through the application context. They need no
 * Activity and do nothing for a null or empty message.
 */
package com.selreza.www.baoxuexiapp.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.selreza.www.baoxuexiapp.application.MyApplication;

/**
 * //重新封装了Toast
 * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 */

public class ToastHelper {
    public static void shortshow(String str) {
        show(str, Toast.LENGTH_SHORT);
    }

    public static void longshow(String str) {
        show(str, Toast.LENGTH_LONG);
    }

    private static void show(String str, int duration) {
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(MyApplication.getMyApplicationcontext(), str, duration).show();
        }
    }
}
