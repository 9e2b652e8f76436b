package com.selreza.www.baoxuexiapp.model.login;

import android.text.TextUtils;

import com.selreza.www.baoxuexiapp.config.ConfigUser;

/**
 * 完善信息页面的Model
 */

public class PerfectInfoModel {
    private String id;// 由name对应的身份或年级得出
    private String name;
    private boolean isCheck;// 身份中是已选或者未选中的状态

    /**
     * Recomputes id on every call. Name is compared with each ConfigUser entry in turn, and the
     * first equal one picks the id and overwrites the field. A value given to setId therefore
     * survives only when name matches none of them. TextUtils.equals accepts null, so a null name
     * throws nothing and simply falls through.
     */
    public String getId() {
        if (TextUtils.equals(name, ConfigUser.USER_IDENTITY[1])) {// id为1代表身份学生
            id = ConfigUser.USER_IDENTITY_TEACHER_ID;
        } else if (TextUtils.equals(name, ConfigUser.USER_IDENTITY[0])) {// id为2代表身份老师
            id = ConfigUser.USER_IDENTITY_STUDENTS_ID;
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[0])) {// id为7代表小学
            id = ConfigUser.USER_GRADE_SEVEN_ID;
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[1])) {// 8为初中
            id = ConfigUser.USER_GRADE_EIGHT_ID;
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[2])) {// 9为高中
            id = ConfigUser.USER_GRADE_NINE_ID;
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[3])) {// 10为大学
            id = ConfigUser.USER_GRADE_TEN_ID;
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[4])) {// 11为成人
            id = ConfigUser.USER_GRADE_ELEVEN_ID;
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[5])) {// 12为其他
            id = ConfigUser.USER_GRADE_TWELVE_ID;
        }
        return id;
    }

    public PerfectInfoModel setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public PerfectInfoModel setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public PerfectInfoModel setCheck(boolean check) {
        isCheck = check;
        return this;
    }
}
