/*
 * Response model whose data field carries the list of SystemMessage entries; setData returns this
 * for chaining.
 */
package com.selreza.www.baoxuexiapp.model.mine;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class SystemMessageModel extends IBaseModel {
    private List<SystemMessage> data;

    public List<SystemMessage> getData() {
        return data;
    }

    public SystemMessageModel setData(List<SystemMessage> data) {
        this.data = data;
        return this;
    }
}
