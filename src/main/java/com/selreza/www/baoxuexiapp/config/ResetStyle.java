/*
 * STYLE_STYLE is the extra key, and its value 1, 2 or 3 picks the password, old-phone or new-phone
 * reset screen.
 */
package com.selreza.www.baoxuexiapp.config;

public interface ResetStyle {
    /*
    目标界面
     */
    String STYLE_STYLE="STYLE";
    /**
     * 修改密码目标界面
     */
    int STYLE_RESET_PASSWORD=1;
    /**
     * 修改手机号目标界面
     */
    int STYLE_RESET_PHONE_OLD=2;
    /**
     * 修改手机号目标界面
     */
    int STYLE_RESET_PHONE_NEW=3;
}
