/*
 * Server status codes, as strings: "1" success, "2" failure, "3" log in again.
 */
package com.selreza.www.baoxuexiapp.config;

public interface ReponseCode {
    //返回数据成功
    String POST_SUCCESS="1";
    String POST_FAILURED="2";
    String POST_AGAINLOGIN="3";
}
