/*
 * Response model that wraps one UserInfoData profile in data; setData returns this for chaining.
 */
package com.selreza.www.baoxuexiapp.model.mine;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

public class UserInfoModel extends IBaseModel{
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public UserInfoModel setData(UserInfoData data) {
        this.data = data;
        return this;
    }
}
