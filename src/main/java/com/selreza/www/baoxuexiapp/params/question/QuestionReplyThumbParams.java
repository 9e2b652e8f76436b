/*
 * Holds replyId and thumbUp as strings; each setter stores its argument unchanged and returns this
 * for chaining.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 回复点赞的参数类
 */

public class QuestionReplyThumbParams extends IBaseParams {

    private String replyId;

    private String thumbUp;

    public String getReplyId() {
        return replyId;
    }

    public QuestionReplyThumbParams setReplyId(String replyId) {
        this.replyId = replyId;
        return this;
    }

    public String getThumbUp() {
        return thumbUp;
    }

    /**
     * thumbUp is a String, not a boolean, so whatever text the caller passes is kept as is.
     */
    public QuestionReplyThumbParams setThumbUp(String thumbUp) {
        this.thumbUp = thumbUp;
        return this;
    }
}
