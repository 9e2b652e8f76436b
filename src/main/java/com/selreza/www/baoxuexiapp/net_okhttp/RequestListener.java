package com.selreza.www.baoxuexiapp.net_okhttp;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import okhttp3.Call;

/**
 * At most one method runs per request. flag is the value passed when the request was made.
 */
public interface RequestListener {
    /**
     * 当成功返回时所执行的方法
     *
     * @param requestData 返回的值
     * @param flag        区别是哪个接口
     */
    void onSucceed(IBaseModel requestData, int flag);

    /**
     * 返回码不为1或3时调用
     *
     * @param requestData
     * @param flag
     */
    void onFailured(IBaseModel requestData, int flag);

    /**
     * 当网络出现错误时会涉及到的；回复为空或无法解析时也会调用，此时call为null
     *
     * @param call
     * @param e
     * @param flag
     */
    void onNetFailured(Call call, Exception e, int flag);

    /**
     * 重新登陆
     */
    void onAgainLogin(int flag);
}
