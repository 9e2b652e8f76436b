/*
 * Runs the Request calls through OkHttpUtils and turns each reply into a RequestListener callback.
 * Every method builds its request with the flag as both tag and id, so the flag comes back as the
 * callback id and cancel(flag) can stop the call. All but the file upload apply the current
 * timeOut. The body is read as a string and parsed with Gson into the requested IBaseModel type.
 * getOnResponse then routes the model by its code to onSucceed, onAgainLogin or onFailured, or to
 * onNetFailured when parsing gave nothing, and transport errors reach onNetFailured through
 * getOnError.
 */
package com.selreza.www.baoxuexiapp.net_okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ReponseCode;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 接口方法
 */

public class RequestImpl implements Request {
    /**
     * Also set as OkHttpUtils' log tag in setIsLog.
     */
    private static final String TAG = "RequestImpl";
    /**
     * 超时时间
     */
    private int timeOut;
    /**
     * Must be non-null: every outcome is passed to it without a null check.
     */
    private RequestListener mRequestListener;
    private Context mContext;

    /**
     * The timeout starts at 15000, which connTimeOut takes as milliseconds, so 15 seconds until
     * setTimeOut changes it.
     */
    public RequestImpl(RequestListener requestListener, Context context) {
        this.timeOut = 15000;
        this.mRequestListener = requestListener;
        mContext = context;
    }

    /**
     * get请求
     *
     * @param context
     * @param url
     * @param clazz   传入Class对象
     */
    @Override
    public void getNetGet(Context context, final String url, final Class<? extends IBaseModel> clazz, final int flag) {
        // timeOut is read here, when the request is built, so a later setTimeOut does not affect
        // this call.
        OkHttpUtils.get().url(url).tag(flag).id(flag).build().connTimeOut(timeOut).execute(new Callback<IBaseModel>() {
            @Override
            public IBaseModel parseNetworkResponse(Response response, int id) throws Exception {
                // string() reads the whole body and consumes it, so it can be read only once per
                // response.
                String okHttpJson = response.body().string();
                if (okHttpJson != null) {
                    return getParseNetworkResponse(okHttpJson, clazz);
                } else {
                    return null;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getOnError(call, e, id);
            }

            @Override
            public void onResponse(IBaseModel response, int id) {
                // response is whatever parseNetworkResponse returned, null included; getOnResponse
                // handles the null case.
                getOnResponse(response, id, url);
            }
        });
    }

    /**
     * post请求
     *
     * @param context
     * @param url
     * @param baseParams 请求参数
     * @param clazz      可以传具体的java对象
     */
    @Override
    public void getNetPost(Context context, final String url, final Object baseParams, Class<? extends IBaseModel> clazz, final int flag) {
        // Parameters are turned into a string map before the request is built and are printed only
        // in debug builds.
        Map<String, String> map = requestPre(url, baseParams);
        // params(map) sends the values as form fields, not as a JSON body.
        OkHttpUtils.post().url(url).tag(flag).id(flag).params(map).build().connTimeOut(timeOut).execute(new Callback<IBaseModel>() {

            @Override
            public IBaseModel parseNetworkResponse(Response response, int id) throws Exception {
                String okHttpJson = response.body().string();
                // An empty body yields null, which getOnResponse reports as a failed request.
                if (!TextUtils.isEmpty(okHttpJson)) {
                    return getParseNetworkResponse(okHttpJson, clazz);
                } else {
                    return null;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getOnError(call, e, id);
            }

            @Override
            public void onResponse(IBaseModel response, int id) {
                getOnResponse(response, id, url);
            }
        });
    }

    /**
     * post请求
     *
     * @param context
     * @param url
     * @param baseParams 请求参数
     * @param flag       用于区分接口
     */
    @Override
    public void getNetPost(Context context, final String url, final Object baseParams, final int flag, final Type type) {
        Map<String, String> map = requestPre(url, baseParams);
        // A raw Callback is used because the target is a Type rather than a Class, so the result
        // arrives as Object.
        OkHttpUtils.post().url(url).tag(flag).id(flag).params(map).build().connTimeOut(timeOut).execute(new Callback() {

            @Override
            public IBaseModel parseNetworkResponse(Response response, int id) throws Exception {
                String okHttpJson = response.body().string();
                if (!TextUtils.isEmpty(okHttpJson)) {
                    // With the raw Callback, type must describe an IBaseModel subclass: the parsed
                    // result is cast to it in getParseNetworkResponse.
                    return getParseNetworkResponse(okHttpJson, type);
                } else {
                    return null;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getOnError(call, e, id);
            }

            @Override
            public void onResponse(Object response, int id) {
                // parseNetworkResponse returns only an IBaseModel or null, so this cast holds, and
                // null goes on to the null branch of getOnResponse.
                getOnResponse((IBaseModel) response, id, url);
            }
        });
    }

    @Override
    public void getNetJson(Context context, final String url, String json, final int flag, final Class<? extends IBaseModel> clazz) {
        // The JSON text is posted as the request body via postString, unlike getNetPost, which
        // sends form fields.
        OkHttpUtils.postString().url(url).content(json).id(flag).tag(flag).build().connTimeOut(timeOut).execute(new Callback<IBaseModel>() {

            @Override
            public IBaseModel parseNetworkResponse(Response response, int id) throws Exception {
                String okHttpJson = response.body().string();
                // Logs when the reply for this flag arrived, to help time requests.
                LogUtil.e(TAG, flag + "请求返回时间===" + System.currentTimeMillis());
                if (okHttpJson != null) {
                    return getParseNetworkResponse(okHttpJson, clazz);
                } else {
                    return null;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getOnError(call, e, id);
            }

            @Override
            public void onResponse(IBaseModel response, int id) {
                getOnResponse(response, id, url);
            }
        });
    }

    @Override
    public void getNetFile(Context context, String url, File file, final int flag, final Class<? extends IBaseModel> clazz) {
        // No connTimeOut is applied here, unlike the other request methods.
        OkHttpUtils.postFile().url(url).file(file).id(flag).tag(flag).build().execute(new Callback<IBaseModel>() {

            @Override
            public IBaseModel parseNetworkResponse(Response response, int id) throws Exception {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(IBaseModel s, int id) {
            }
        });
    }

    /**
     * The same map is returned whether or not it was logged, so logging never changes what is
     * sent.
     */
    private Map<String, String> requestPre(String url, Object baseParams) {
        Map<String, String> map = RequestUtis.getParam(baseParams);
        if (LogUtil.isDebug) {
            RequestUtis.printRequestParams(map, url);
        }
        return map;
    }

    /**
     * Returns this so it can be chained after the constructor; it affects only requests started
     * after the call.
     */
    public RequestImpl setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    /**
     * Static and applied to OkHttpUtils itself, so it changes logging for every instance, not just
     * one.
     */
    public static void setIsLog(boolean isDebug) {
        OkHttpUtils.setIsLog(isDebug);
        OkHttpUtils.setTag(TAG);
    }

    /**
     * Because the flag is the tag, this cancels every pending call started with that flag through
     * the shared OkHttpUtils client, whichever RequestImpl started it.
     */
    public void cancel(int tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * 解析传回来的数据
     *
     * @param okHttpJson
     * @param clazz
     * @return
     */
    private IBaseModel getParseNetworkResponse(String okHttpJson, Class<? extends IBaseModel> clazz) {
        // Any parse error leaves base null. That null then reaches getOnResponse, which reports
        // it as a failed request.
        IBaseModel base = null;
        // A default Gson maps JSON keys to fields of the same name, so model field names must
        // match the reply keys exactly.
        Gson gson = new Gson();
        try {
            base = gson.fromJson(okHttpJson, clazz);
        } catch (Exception e) {
            LogUtil.e(TAG, "解析数据格式错误:" + e.getMessage());
        }
        return base;
    }

    /**
     * 解析传回来的数据
     *
     * @param okHttpJson
     * @param type
     * @return
     */
    private IBaseModel getParseNetworkResponse(String okHttpJson, Type type) {
        IBaseModel base = null;
        Gson gson = new Gson();
        try {
            // The cast is inside the try, so a Type that is not an IBaseModel subclass throws
            // ClassCastException, is logged, and gives null.
            base = (IBaseModel) gson.fromJson(okHttpJson, type);
        } catch (Exception e) {
            LogUtil.e(TAG, "解析数据格式错误:" + e.getMessage());
        }
        return base;
    }

    /**
     * 接口返回数据方法
     *
     * @param response
     * @param id
     */
    private void getOnResponse(IBaseModel response, int id, String url) {
        // Code "1" means success and "3" means the session is no longer valid. Any other code is a
        // failure. A null model, from an empty or unparseable body, goes to onNetFailured.
        if (response != null) {
            // Codes are compared as strings. For example, a reply whose code is "2" skips both
            // branches and reaches onFailured with the parsed model, so the listener can still
            // read its msg.
            if (TextUtils.equals(ReponseCode.POST_SUCCESS, response.getCode())) {
                mRequestListener.onSucceed(response, id);
            } else if (TextUtils.equals(ReponseCode.POST_AGAINLOGIN, response.getCode())) {
                //获取SharedPreferences对象
                SharedPreferences sharedPreferences = MyApplication.getSharedPreferences();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isLogin", false);
                // commit writes synchronously, so isLogin is already stored as false when
                // onAgainLogin runs.
                editor.commit();
                // Clears the current user id, so code reading it after this sees no signed-in
                // user.
                MyApplication.setmCurrentUserId("");
                // Shows the server's message to the user before the listener is told.
                ToastHelper.shortshow(response.getMsg());
                mRequestListener.onAgainLogin(id);
            } else {
                // Logs the URL so a failing endpoint can be found from the log.
                LogUtil.e(TAG,"走通，返回码不为1 3:"+url);
                mRequestListener.onFailured(response, id);
            }
        } else {
            LogUtil.e(TAG, "我是null");
            // Call is null here because no transport error happened; listeners must handle a null
            // call in onNetFailured.
            mRequestListener.onNetFailured(null, new IllegalStateException("empty or unparseable reply"), id);
        }
    }

    /**
     * 接口请求失败方法
     *
     * @param call
     * @param e
     * @param id
     */
    private void getOnError(Call call, Exception e, int id) {
        // Transport errors are passed on unchanged with their call, unlike the null-model case,
        // which has no call.
        mRequestListener.onNetFailured(call, e, id);
    }
}
