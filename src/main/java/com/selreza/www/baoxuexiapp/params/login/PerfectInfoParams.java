/*
 * Holds the fields for completing a user profile: nickname, password, identity, grade, mobile
 * phone and validation code. Setters return this, so the whole object can be filled in one chain;
 * String fields left unset stay null.
 */
package com.selreza.www.baoxuexiapp.params.login;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 完善用户信息参数
 */

public class PerfectInfoParams extends IBaseParams {
    private String nickname;
    private String password;
    private String identity;
    /**
     * This is the only int field, so it defaults to 0, and a grade of 0 looks the same as one that
     * was never set.
     */
    private int grade;
    private String mobilePhone;
    private String validationCode;

    public String getNickname() {
        return nickname;
    }

    public PerfectInfoParams setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public PerfectInfoParams setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getIdentity() {
        return identity;
    }

    public PerfectInfoParams setIdentity(String identity) {
        this.identity = identity;
        return this;
    }

    public int getGrade() {
        return grade;
    }

    public PerfectInfoParams setGrade(int grade) {
        this.grade = grade;
        return this;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public PerfectInfoParams setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public PerfectInfoParams setValidationCode(String validationCode) {
        this.validationCode = validationCode;
        return this;
    }
}
