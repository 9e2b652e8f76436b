/*
 * Holds a mobile phone number and an int code type for sending a forgotten-password validation
 * code.
 */
package com.selreza.www.baoxuexiapp.params.login;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 忘记密码发送验证码参数
 */

public class SendLoginLostPwdParams extends IBaseParams {
    /**
     * 手机号码
     */
    private String mobilePhone;
    /**
     * 验证码类型
     */
    private int codeType;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public SendLoginLostPwdParams setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public int getCodeType() {
        return codeType;
    }

    /**
     * This setter returns void, so unlike setMobilePhone it ends a chain and must be called as its
     * own statement.
     */
    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }
}
