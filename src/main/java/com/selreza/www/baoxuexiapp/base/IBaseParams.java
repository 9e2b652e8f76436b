/*
 * Request parameters carrying an id and a token; each setter returns this so calls can be chained.
 */
package com.selreza.www.baoxuexiapp.base;

public class IBaseParams {
  private String id;
  private String token;

  public String getId() {
    return id;
  }

  public IBaseParams setId(String id) {
    this.id = id;
    return this;
  }

  public String getToken() {
    return token;
  }

  public IBaseParams setToken(String token) {
    this.token = token;
    return this;
  }

}
