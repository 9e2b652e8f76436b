/*
 * Maps one user record both to a row of the userinfo table, through ORMLite annotations, and to
 * the data object filled from user responses. Every column name comes from a ConfigDB constant.
 * The id field is the primary key, so a record stored with an existing id refers to the same row.
 * Only isLogin and token have setters, so every other field is filled by the ORM or by
 * deserialization. Both setters return this, so a caller can chain them before saving.
 */
package com.selreza.www.baoxuexiapp.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selreza.www.baoxuexiapp.config.ConfigDB;

import java.io.Serializable;

/**
 * 用户信息：既是 userinfo 表的一行，也是登录/注册/查询用户信息接口返回的 data。
 * 字段名即服务器的 JSON 键，也是表的列名（见 ConfigDB）。isLogin（"1"/"0"）和 token 由本地写入。
 */
@DatabaseTable(tableName = ConfigDB.TABLE_USERINFO)
public class UserInfo implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding a field does not by itself make earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key: ORMLite looks up and updates rows by this value, so two objects with the same
     * id describe the same stored row.
     */
    @DatabaseField(id = true, columnName = ConfigDB.FILED_USERINFO_ID)
    private String id;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_ROLEID)
    private String roleId;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_NICKNAME)
    private String nickname;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_MOBILEPHONE)
    private String mobilePhone;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_PASSWORD)
    private String password;
    // "1" 男，"0" 女
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_SEX)
    private String sex;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_BIRTHDAY)
    private String birthday;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_SIGNATURE)
    private String signature;
    // "1" 老师，"2" 学生
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_IDENTITY)
    private String identity;
    // "7".."12"
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_GRADE)
    private String grade;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_SCHOOL)
    private String school;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_SCORE)
    private String score;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_BACKGROUND)
    private String background;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_AVATAR)
    private String avatar;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_USERSTATUS)
    private String userStatus;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_REMARKS)
    private String remarks;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_OPENID)
    private String openId;
    // 当前登录的用户为 "1"，其余为 "0"
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_ISLONG)
    private String isLogin;
    @DatabaseField(columnName = ConfigDB.FILED_USERINFO_TOKEN)
    private String token;

    /**
     * ORMLite 和 Gson 用无参构造
     */
    public UserInfo() {
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdentity() {
        return identity;
    }

    public String getGrade() {
        return grade;
    }

    public String getSchool() {
        return school;
    }

    public String getBackground() {
        return background;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returned as a string, so callers compare it with "1" or "0" rather than testing a boolean.
     */
    public String getIsLogin() {
        return isLogin;
    }

    /**
     * Returns this so it can chain with setToken, e.g. setIsLogin("1").setToken(t), before the
     * object is saved.
     */
    public UserInfo setIsLogin(String isLogin) {
        this.isLogin = isLogin;
        return this;
    }

    public String getToken() {
        return token;
    }

    /**
     * Also returns this, so the token and the login flag can be set in one expression.
     */
    public UserInfo setToken(String token) {
        this.token = token;
        return this;
    }
}
