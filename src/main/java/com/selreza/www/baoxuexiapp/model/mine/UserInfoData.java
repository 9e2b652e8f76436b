/*
 * Holds a user's profile, including the avatar and background image addresses, entirely as plain
 * strings. No field is given a starting value or checked here, so each stays null until its setter
 * runs, and every setter returns this so calls can be chained.
 */
package com.selreza.www.baoxuexiapp.model.mine;

public class UserInfoData {
    private String identity;// 用户身份
    /**
     * Kept as a string, so any date parsing and the format it expects are up to the caller.
     */
    private String birthday;// 出生年月日
    /**
     * Holds only an address string; loading the image is left to whatever reads it.
     */
    private String avatarUrl;// 用户头像
    private String grade;// 用户年级
    private String backgroundUrl;// 主页背景
    private String signature;// 个性签名
    private String nickname;// 昵称
    private String sex;// 性别
    public String getGrade() {
        return grade;
    }

    public UserInfoData setGrade(String grade) {
        this.grade = grade;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public UserInfoData setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public UserInfoData setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getSex() {
        return sex;
    }

    public UserInfoData setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public String getIdentity() {
        return identity;
    }

    public UserInfoData setIdentity(String identity) {
        this.identity = identity;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public UserInfoData setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public UserInfoData setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public UserInfoData setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
        return this;
    }
}
