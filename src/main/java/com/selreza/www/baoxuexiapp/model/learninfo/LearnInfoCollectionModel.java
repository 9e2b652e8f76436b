/*
 * Extends IBaseModel with a single LearnInfoCollectionData payload, null until setData is called;
 * setData returns this for chaining.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

public class LearnInfoCollectionModel extends IBaseModel {

    private LearnInfoCollectionData data;

    public LearnInfoCollectionData getData() {
        return data;
    }

    public LearnInfoCollectionModel setData(LearnInfoCollectionData data) {
        this.data = data;
        return this;
    }
}
