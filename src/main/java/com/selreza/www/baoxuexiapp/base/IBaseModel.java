/*
 * Base type for response bodies: requestPost's result class extends it, and the request callbacks
 * receive it. It is Serializable, and each setter returns this so calls can be chained.
 */
package com.selreza.www.baoxuexiapp.base;

import java.io.Serializable;

public class IBaseModel implements Serializable {
  private String code;
  private String msg;
  private String token;

  public String getCode() {
    return code;
  }

  public IBaseModel setCode(String code) {
    this.code = code;
    return this;
  }

  public String getMsg() {
    return msg;
  }

  public IBaseModel setMsg(String msg) {
    this.msg = msg;
    return this;
  }

  public String getToken() {
    return token;
  }

  public IBaseModel setToken(String token) {
    this.token = token;
    return this;
  }
}
