/*
 * Declares the app's network calls: a GET, two form POSTs, a JSON-string POST and a file upload.
 * Each takes a URL, an int flag that tells replies apart, and either the IBaseModel subclass or,
 * for one POST, a reflected Type to parse the reply into.
 */
package com.selreza.www.baoxuexiapp.net_okhttp;

import android.content.Context;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 接口方法类
 */

public interface Request {
    void getNetGet(Context context, String url, Class<? extends IBaseModel> clazz, int mTag);//Get请求


    void getNetPost(Context context, String url, Object baseParams, Class<? extends IBaseModel> clazz, int mTag);

    void getNetPost(Context context, String url, Object baseParams, int mTag, Type type);

    void getNetJson(Context context, String url, String json, int mTag, Class<? extends IBaseModel> clazz);//传入json

    void getNetFile(Context context, String url, File file, int mTag, Class<? extends IBaseModel> clazz);//普通上传
}
