/*
 * Holds editable profile values as strings and turns three of them from display labels into
 * ConfigUser IDs at set time. setSex, setIdentity and setGrade compare the argument with entries
 * of ConfigUser arrays and store the matching ID constant, while the other setters store their
 * argument unchanged. Each setter returns this for chaining. Getters return the stored form, so
 * after setSex with a known label getSex yields the ID, not the label.
 */
package com.selreza.www.baoxuexiapp.params.mine;

import android.text.TextUtils;

import com.selreza.www.baoxuexiapp.base.IBaseParams;
import com.selreza.www.baoxuexiapp.config.ConfigUser;

/**
 * 修改个人信息的参数类
 */

public class UserInfoParams extends IBaseParams {

    private String sex;

    private String nickname;

    private String signature;

    private String identity;

    private String birthday;

    private String grade;

    public String getSex() {
        return sex;
    }

    /**
     * Entry 1 of USER_SEX maps to the girl ID and entry 0 to the boy ID, with entry 1 checked
     * first; a value matching neither, such as an ID passed in directly, is kept as passed.
     */
    public UserInfoParams setSex(String sex) {
        if (TextUtils.equals(sex, ConfigUser.USER_SEX[1])) {
            this.sex = ConfigUser.USER_SEX_GIRL_ID;
        } else if (TextUtils.equals(sex, ConfigUser.USER_SEX[0])) {
            this.sex = ConfigUser.USER_SEX_BOY_ID;
        } else {
            this.sex = sex;
        }
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public UserInfoParams setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public UserInfoParams setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * Same pattern as setSex: entry 1 of USER_IDENTITY becomes the teacher ID, entry 0 the
     * students ID, and anything else is stored untouched.
     */
    public UserInfoParams setIdentity(String identity) {
        if (TextUtils.equals(identity, ConfigUser.USER_IDENTITY[1])) {
            this.identity = ConfigUser.USER_IDENTITY_TEACHER_ID;
        } else if (TextUtils.equals(identity, ConfigUser.USER_IDENTITY[0])) {
            this.identity = ConfigUser.USER_IDENTITY_STUDENTS_ID;
        } else {
            this.identity = identity;
        }
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public UserInfoParams setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public String getGrade() {
        return grade;
    }

    /**
     * Checks USER_GRADE entries 0 to 5 in order and stores the seven to twelve ID respectively, so
     * the first match wins; for example a value equal to USER_GRADE[2] is stored as
     * USER_GRADE_NINE_ID, and an unmatched value is kept as passed.
     */
    public UserInfoParams setGrade(String grade) {
        if (TextUtils.equals(grade, ConfigUser.USER_GRADE[0])) {
            this.grade = ConfigUser.USER_GRADE_SEVEN_ID;
        }else if (TextUtils.equals(grade, ConfigUser.USER_GRADE[1])) {
            this.grade = ConfigUser.USER_GRADE_EIGHT_ID;
        }else if (TextUtils.equals(grade, ConfigUser.USER_GRADE[2])) {
            this.grade = ConfigUser.USER_GRADE_NINE_ID;
        }else if (TextUtils.equals(grade, ConfigUser.USER_GRADE[3])) {
            this.grade = ConfigUser.USER_GRADE_TEN_ID;
        }else if (TextUtils.equals(grade, ConfigUser.USER_GRADE[4])) {
            this.grade = ConfigUser.USER_GRADE_ELEVEN_ID;
        }else if (TextUtils.equals(grade, ConfigUser.USER_GRADE[5])) {
            this.grade = ConfigUser.USER_GRADE_TWELVE_ID;
        }else {
            this.grade = grade;
        }
        return this;
    }
}
