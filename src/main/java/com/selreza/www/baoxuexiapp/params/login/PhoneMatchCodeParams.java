/*
 * Holds a mobile phone number, a validation code and a code type for matching a code against a
 * phone. Here codeType is a String, while SendCodeParams stores its code type as an int; setters
 * return this for chaining.
 */
package com.selreza.www.baoxuexiapp.params.login;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

public class PhoneMatchCodeParams extends IBaseParams {
    private String mobilePhone;
    private String validationCode;
    private String codeType;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public PhoneMatchCodeParams setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public PhoneMatchCodeParams setValidationCode(String validationCode) {
        this.validationCode = validationCode;
        return this;
    }

    public String getCodeType() {
        return codeType;
    }

    public PhoneMatchCodeParams setCodeType(String codeType) {
        this.codeType = codeType;
        return this;
    }
}
