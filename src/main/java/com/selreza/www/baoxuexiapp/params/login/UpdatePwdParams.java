/*
 * Holds a mobile phone number, a validation code and two password fields, the new password and its
 * confirmation, for resetting a password. Every setter returns this, so all four values can be set
 * in one chain, and any field left unset stays null.
 */
package com.selreza.www.baoxuexiapp.params.login;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 重置密码参数
 */

public class UpdatePwdParams extends IBaseParams {

    /**
     * 手机号码
     */
    private String mobilePhone;
    /**
     * 密码
     */
    private String password1;
    /**
     * 验证码
     */
    private String validationCode;
    /**
     * 确认密码
     */
    private String password2;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public UpdatePwdParams setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public String getPassword1() {
        return password1;
    }

    public UpdatePwdParams setPassword1(String password1) {
        this.password1 = password1;
        return this;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public UpdatePwdParams setValidationCode(String validationCode) {
        this.validationCode = validationCode;
        return this;
    }

    public String getPassword2() {
        return password2;
    }

    /**
     * The value is stored exactly as given, and this class never compares it with password1.
     */
    public UpdatePwdParams setPassword2(String password2) {
        this.password2 = password2;
        return this;
    }
}
