/*
 * Holds a reply ID and a status string for a thumb action on a comment; setters return this for
 * chaining, and fields left unset stay null.
 */
package com.selreza.www.baoxuexiapp.params.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

public class LearnInfoCommentThumbParams extends IBaseParams {
    /**
     * 评论ID
     */
    private String replyId;
    /**
     * 状态
     */
    private String status;

    public String getReplyId() {
        return replyId;
    }

    public LearnInfoCommentThumbParams setReplyId(String replyId) {
        this.replyId = replyId;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public LearnInfoCommentThumbParams setStatus(String status) {
        this.status = status;
        return this;
    }
}
