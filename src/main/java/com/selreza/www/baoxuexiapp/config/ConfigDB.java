/*
 * Names of the local userinfo table and its columns, plus two collection field names, kept in one
 * place so queries and schema use identical strings. FILED_USERINFO_ISLONG holds "isLogin", the
 * same string as ConfigUser.USER_SP_KEY_ISLOGIN.
 */
package com.selreza.www.baoxuexiapp.config;

public interface ConfigDB {
    String TABLE_USERINFO = "userinfo";
//    id
    String FILED_USERINFO_ID = "id";
//    roleId
    String FILED_USERINFO_ROLEID = "roleId";
//    nickname
    String FILED_USERINFO_NICKNAME = "nickname";

//    mobilePhone
    String FILED_USERINFO_MOBILEPHONE = "mobilePhone";

//    password
    String FILED_USERINFO_PASSWORD = "password";

//    sex
    String FILED_USERINFO_SEX = "sex";

//    birthday
    String FILED_USERINFO_BIRTHDAY = "birthday";

    //    signature
    String FILED_USERINFO_SIGNATURE = "signature";
//    identity
    String FILED_USERINFO_IDENTITY = "identity";

//    grade
    String FILED_USERINFO_GRADE = "grade";

//    school
    String FILED_USERINFO_SCHOOL = "school";

//    score
    String FILED_USERINFO_SCORE = "score";

//    background
    String FILED_USERINFO_BACKGROUND = "background";

//    avatar
    String FILED_USERINFO_AVATAR = "avatar";

//    userStatus
    String FILED_USERINFO_USERSTATUS = "userStatus";

//    remarks
    String FILED_USERINFO_REMARKS = "remarks";

//    openId
    String FILED_USERINFO_OPENID = "openId";

//    isLogin
    String FILED_USERINFO_ISLONG = "isLogin";

    //    token
    String FILED_USERINFO_TOKEN = "token";

    /**
     * These two field names sit outside the userinfo group, and FILED_COLLECTION_BOOKID maps to
     * the string "book".
     */
    String FILED_COLLECTION_CHOICE = "choice";
    String FILED_COLLECTION_BOOKID = "book";
}
