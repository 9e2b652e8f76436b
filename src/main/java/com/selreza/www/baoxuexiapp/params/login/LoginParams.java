/*
 * Login fields: getParam sends them as mobilePhone and password with the inherited fields, leaving
 * out any that are null; the setters chain.
 */
package com.selreza.www.baoxuexiapp.params.login;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 登录参数
 */

public class LoginParams extends IBaseParams {

    /**
     * 手机号码
     */
    private String mobilePhone;
    /**
     * 密码
     */
    private String password;

    public LoginParams setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public LoginParams setPassword(String password) {
        this.password = password;
        return this;
    }
}
