/*
 * User profile option lists with their server IDs, SharedPreferences file and key names, upload
 * field keys and input length limits.
 */
package com.selreza.www.baoxuexiapp.config;

public interface ConfigUser {
    String[] USER_IDENTITY = {"学生", "老师"};
    /**
     * USER_GRADE and USER_GRADE_ID are parallel, with six entries each: index 3 gives 高一 and ID
     * "10".
     */
    String[] USER_GRADE = {"七年级", "八年级", "九年级", "高一", "高二", "高三"};
    String[] USER_GRADE_ID = {"7", "8", "9", "10", "11", "12"};
    String[] SUBJECT_NAME = {"数学包", "语文包", "英语包", "物理包", "化学包", "生物包", "政治包", "历史包", "地理包", "地理包", "地理包", "地理包"};
    String[] SUBJECT_NAME_ID = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",};
    String[] USER_SEX = {"男", "女"};
    String USER_GRADE_SEVEN_ID = "7";
    String USER_GRADE_EIGHT_ID = "8";
    String USER_GRADE_NINE_ID = "9";
    String USER_GRADE_TEN_ID = "10";
    String USER_GRADE_ELEVEN_ID = "11";
    String USER_GRADE_TWELVE_ID = "12";
    /**
     * IDs do not follow array position: USER_IDENTITY lists student first but teacher is "1", and
     * USER_SEX lists 男 first with ID "1" while 女 is "0".
     */
    String USER_IDENTITY_TEACHER_ID = "1";
    String USER_IDENTITY_STUDENTS_ID = "2";
    String USER_SEX_BOY_ID = "1";
    String USER_SEX_GIRL_ID = "0";
    int USER_IDENTITY_FLAG = 1;
    int USER_JUNIOR_HIGH_FLAG = 2;

    /*
        用户SP名
        */
    String USER_SP_NAME = "userPersional";
    /*
    是否已经登录
     */
    String USER_SP_KEY_ISLOGIN = "isLogin";
    /*
    当前用户id
     */
    String USER_SP_KEY_CURRENT_USER_ID = "currentUserId";
    /*
    更新头像
     */
    String UPLOAD_FILE_KEY_AVATER="avatar";
//    更新背景
    String UPLOAD_FILE_KEY_BACKGROUND_URL="background";
//    是否已经加载过欢迎界面了
    String USER_SP_KEY_ISLOAD_GUIDE="isLoadGuide";
//    用户修改昵称最短的长度
    int USER_NICKNAME_MIN_LENGTH=3;
//    用户修改昵称最长的长度
    int USER_NICKNAME_MAX_LENGTH=16;
//    密码长度
    int USER_PASSWORD_MIN_LENGTH=6;
    /**
     * Length bounds for input checks: nickname 3 to 16, password 6 to 30, phone number 11
     * characters.
     */
    int USER_PASSWORD_MAX_LENGTH=30;
//    验证手机号长度
    int USER_PHONE_LENGTH=11;
//    意见反馈图片串
    String UPLOAD_FILE_KEY_FEED_BACK_PIC="feedbackPic";
}
