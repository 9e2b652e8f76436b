/*
 * Callback pair for a request whose reply is a Bitmap: succeed gets the image and onFailure the
 * IOException, each together with its OkHttp Call.
 */
package com.selreza.www.baoxuexiapp.net_okhttp;

import android.graphics.Bitmap;

import java.io.IOException;

import okhttp3.Call;

public interface RequestImageListener {
    /**
     * 当成功返回时所执行的方法
     *
     * @param requestData 返回的值
     */
    public void succeed(Call call, Bitmap requestData);

    /**
     * 当出现错误时会涉及到的
     */
    public void onFailure(Call call, IOException e);
}
