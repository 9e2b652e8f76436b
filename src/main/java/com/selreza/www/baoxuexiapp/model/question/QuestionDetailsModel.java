/*
 * Response model whose data holds a QuestionDetailsData, the question plus its replies; setData
 * returns this for chaining.
 */
package com.selreza.www.baoxuexiapp.model.question;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

public class QuestionDetailsModel extends IBaseModel {
    private QuestionDetailsData data;

    public QuestionDetailsData getData() {
        return data;
    }

    public QuestionDetailsModel setData(QuestionDetailsData data) {
        this.data = data;
        return this;
    }
}
