/*
 * Static helpers that load the logged-in user's record from the current user's database and turn
 * stored grade, sex and identity codes into display text from ConfigUser. Each text mapper returns
 * an empty string for null, empty or unrecognized codes.
 */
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

    /**
     * The database manager is picked by MyApplication's current user id. The result is null when
     * that manager has no user-info helper; otherwise it is whatever queryLoginUser returns.
     */
    public static UserInfo getUserInfo(Context mContext) {
        DBHelperManager dbHelperManager = DBHelperManager.getInstance(mContext, MyApplication.getmCurrentUserId());
        UserInfoDBHelper userInfoDBHelper = dbHelperManager.getUserInfoDBHelper();
        UserInfo userInfo = null;
        if (userInfoDBHelper != null) {
            userInfo = userInfoDBHelper.queryLoginUser();
        }
        return userInfo;
    }

    /**
     * Grade ids seven through twelve map in order to USER_GRADE indices 0 to 5. TextUtils.equals
     * tolerates null, so a null grade simply gives "".
     */
    public static String getGradeText(String grade) {
        String result = "";
        if (TextUtils.equals(grade, ConfigUser.USER_GRADE_SEVEN_ID)) {
            result = ConfigUser.USER_GRADE[0];
        } else if (TextUtils.equals(grade, ConfigUser.USER_GRADE_EIGHT_ID)) {
            result = ConfigUser.USER_GRADE[1];
        } else if (TextUtils.equals(grade, ConfigUser.USER_GRADE_NINE_ID)) {
            result = ConfigUser.USER_GRADE[2];
        } else if (TextUtils.equals(grade, ConfigUser.USER_GRADE_TEN_ID)) {
            result = ConfigUser.USER_GRADE[3];
        } else if (TextUtils.equals(grade, ConfigUser.USER_GRADE_ELEVEN_ID)) {
            result = ConfigUser.USER_GRADE[4];
        } else if (TextUtils.equals(grade, ConfigUser.USER_GRADE_TWELVE_ID)) {
            result = ConfigUser.USER_GRADE[5];
        }
        return result;
    }

    public static String getSexText(String sex) {
        String result = "";
        // The emptiness check is needed because a switch on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(sex)) {
            switch (sex) {
                case ConfigUser.USER_SEX_BOY_ID:
                    result = ConfigUser.USER_SEX[0];
                    break;
                case ConfigUser.USER_SEX_GIRL_ID:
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
                // The order is reversed here: the teacher id maps to index 1 and the student id to
                // index 0.
                case ConfigUser.USER_IDENTITY_TEACHER_ID:
                    result = ConfigUser.USER_IDENTITY[1];
                    break;
                case ConfigUser.USER_IDENTITY_STUDENTS_ID:
                    result = ConfigUser.USER_IDENTITY[0];
                    break;
            }
        }
        return result;
    }
}
