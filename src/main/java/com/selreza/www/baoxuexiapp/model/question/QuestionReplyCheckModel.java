/*
 * Response model whose data carries one QuestionReplyCheckData status; setData returns this so
 * calls can be chained.
 */
package com.selreza.www.baoxuexiapp.model.question;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

public class QuestionReplyCheckModel extends IBaseModel {
    private QuestionReplyCheckData data;

    public QuestionReplyCheckData getData() {
        return data;
    }

    public QuestionReplyCheckModel setData(QuestionReplyCheckData data) {
        this.data = data;
        return this;
    }
}
