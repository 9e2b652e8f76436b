/*
 * Extends IBaseModel with a flat list of LearnInfoDetail items and no paging fields, unlike
 * LearnInfoCollectionListModel; setData returns this.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class LearnInfoDetailModel extends IBaseModel{
    private List<LearnInfoDetail> data;

    public List<LearnInfoDetail> getData() {
        return data;
    }

    public LearnInfoDetailModel setData(List<LearnInfoDetail> data) {
        this.data = data;
        return this;
    }
}
