/*
 * Holds a mobile phone number and an int code type for requesting a validation code; codeType is 0
 * if it is never set, and setters return this.
 */
package com.selreza.www.baoxuexiapp.params.login;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 发送验证码参数
 */

public class SendCodeParams extends IBaseParams {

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

    public SendCodeParams setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public int getCodeType() {
        return codeType;
    }

    public SendCodeParams setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }
}
