/*
 * Wraps a single string, labelId, with a getter and a setter that stores it unchanged and returns
 * this for chaining.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 二级学科列表的参数类
 */

public class QuestionSubjectListParams extends IBaseParams {

    private String labelId;

    public String getLabelId() {
        return labelId;
    }

    public QuestionSubjectListParams setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }
}
