package com.selreza.www.baoxuexiapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.db.UserInfoDBHelper;

/**
 * 获取用户信息相关
 */

public class UserInfoUtils {

    public static UserInfo getUserInfo(Context mContext) {
        DBHelperManager dbHelperManager = DBHelperManager.getInstance(mContext, MyApplication.getmCurrentUserId());
        UserInfoDBHelper userInfoDBHelper = dbHelperManager.getUserInfoDBHelper();
        UserInfo userInfo = null;
        if (userInfoDBHelper != null) {
            userInfo = userInfoDBHelper.queryLoginUser();
        }
        return userInfo;
    }

    public static String getGradeText(String grade) {
        String result = "";
        if (TextUtils.equals(grade, "7")) {
            result = ConfigUser.USER_GRADE[0];
        } else if (TextUtils.equals(grade, "8")) {
            result = ConfigUser.USER_GRADE[1];
        } else if (TextUtils.equals(grade, "9")) {
            result = ConfigUser.USER_GRADE[2];
        } else if (TextUtils.equals(grade, "10")) {
            result = ConfigUser.USER_GRADE[3];
        } else if (TextUtils.equals(grade, "11")) {
            result = ConfigUser.USER_GRADE[4];
        } else if (TextUtils.equals(grade, "12")) {
            result = ConfigUser.USER_GRADE[5];
        }
        return result;
    }

    public static String getSexText(String sex) {
        String result = "";
        if (!TextUtils.isEmpty(sex)) {
            switch (sex) {
                case "1":
                    result = ConfigUser.USER_SEX[0];
                    break;
                case "0":
                    result = ConfigUser.USER_SEX[1];
                    break;
            }
        }
        return result;
    }

    public static String getIdentityText(String identity) {
        String result = "";
        if (!TextUtils.isEmpty(identity)) {
            switch (identity) {
                case "1":
                    result = ConfigUser.USER_IDENTITY[1];
                    break;
                case "2":
                    result = ConfigUser.USER_IDENTITY[0];
                    break;
            }
        }
        return result;
    }
}
