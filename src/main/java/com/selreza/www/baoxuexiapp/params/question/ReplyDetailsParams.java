/*
 * Carries one string, replyId, whose setter stores the value as given and returns this so calls
 * can be chained.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 查询回复详情的参数类
 */

public class ReplyDetailsParams extends IBaseParams {

    private String replyId;

    public String getReplyId() {
        return replyId;
    }

    public ReplyDetailsParams setReplyId(String replyId) {
        this.replyId = replyId;
        return this;
    }
}
