/*
 * Response model whose data field carries a single db UserInfo record; setData returns this so
 * calls can be chained.
 */
package com.selreza.www.baoxuexiapp.model.login;

import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.db.UserInfo;

public class UserInfomationModel extends IBaseModel {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public UserInfomationModel setData(UserInfo data) {
        this.data = data;
        return this;
    }
}
