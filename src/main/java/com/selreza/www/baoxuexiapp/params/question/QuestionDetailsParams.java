/*
 * Holds probId and replyId as strings; each setter stores its argument without checks and returns
 * this, and either field may be left null.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 问题详情的参数类
 */

public class QuestionDetailsParams extends IBaseParams {

    private String probId;

    private String replyId;

    public String getReplyId() {
        return replyId;
    }

    public QuestionDetailsParams setReplyId(String replyId) {
        this.replyId = replyId;
        return this;
    }

    public String getProbId() {
        return probId;
    }

    public QuestionDetailsParams setProbId(String probId) {
        this.probId = probId;
        return this;
    }
}
