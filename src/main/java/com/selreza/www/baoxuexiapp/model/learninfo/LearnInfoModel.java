/*
 * Extends IBaseModel with a LearnInfoData payload, which in turn holds the paged list and the
 * advert list.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

public class LearnInfoModel extends IBaseModel{
    private LearnInfoData data;

    public LearnInfoData getData() {
        return data;
    }

    public LearnInfoModel setData(LearnInfoData data) {
        this.data = data;
        return this;
    }
}
