package com.selreza.www.baoxuexiapp.model.login;

import android.text.TextUtils;

import com.selreza.www.baoxuexiapp.config.ConfigUser;

/**
 * 完善信息页面的Model
 */

public class PerfectInfoModel {
    /**
     * getId recomputes id from name on every call and overwrites this field. A value passed to
     * setId survives only when name matches none of the listed identity or grade strings.
     */
    private String id;// 由name对应的身份或年级得出
    private String name;
    private boolean isCheck;// 身份中是已选或者未选中的状态

    /**
     * Identity strings are checked before grade strings, so if a string appears in both arrays the
     * identity id wins. A null name matches nothing and leaves id as it was. Example: a name equal
     * to USER_GRADE[2] yields "9".
     */
    public String getId() {
        if (TextUtils.equals(name, ConfigUser.USER_IDENTITY[1])) {// id为1代表身份学生
            id = "1";
        } else if (TextUtils.equals(name, ConfigUser.USER_IDENTITY[0])) {// id为2代表身份老师
            id = "2";
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[0])) {// id为7代表小学
            id = "7";
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[1])) {// 8为初中
            id = "8";
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[2])) {// 9为高中
            id = "9";
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[3])) {// 10为大学
            id = "10";
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[4])) {// 11为成人
            id = "11";
        } else if (TextUtils.equals(name, ConfigUser.USER_GRADE[5])) {// 12为其他
            id = "12";
        }
        return id;
    }

    /**
     * getId discards this value whenever name matches a known identity or grade.
     */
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
