/*
 * Lazily creates one shared instance and makes sure Fresco is initialized before any view gets an
 * image. disPlay turns a path or URL string into the Uri the view loads.
 */
package com.selreza.www.baoxuexiapp.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 用 Fresco 显示图片
 */
public class FrecoFactory {

    private static FrecoFactory mInstance;

    private FrecoFactory() {
    }

    /**
     * Fresco 若还没初始化（MyApplication 中初始化），在此用 context 初始化
     */
    public static synchronized FrecoFactory getInstance(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            // Uses the application context, so the library does not keep the calling activity.
            Fresco.initialize(context.getApplicationContext());
        }
        if (mInstance == null) {
            mInstance = new FrecoFactory();
        }
        return mInstance;
    }

    /**
     * url 为网络地址或带 scheme 的 Uri 串，或本地文件路径；为空时清除图片（显示占位图）
     */
    public void disPlay(SimpleDraweeView view, String url) {
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        }
        view.setImageURI(uri);
    }
}
