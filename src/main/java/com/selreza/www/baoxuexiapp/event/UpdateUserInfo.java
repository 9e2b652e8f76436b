/*
 * Immutable event naming which profile field changed, by flag, and its new value.
 */
package com.selreza.www.baoxuexiapp.event;

/**
 * 用户信息修改后的通知：flag 1 头像，2 背景，3 昵称；info 为新的值
 */
public class UpdateUserInfo {
    private int flag;
    private String info;

    public UpdateUserInfo(int flag, String info) {
        this.flag = flag;
        this.info = info;
    }

    public int getFlag() {
        return flag;
    }

    public String getInfo() {
        return info;
    }
}
