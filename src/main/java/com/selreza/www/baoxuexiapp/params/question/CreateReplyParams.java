/*
 * Holds probId, replyContent and replyImg as strings; setters store values unchanged and return
 * this so calls can be chained.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 创建回复的参数类
 */

public class CreateReplyParams extends IBaseParams {

    private String probId;

    private String replyContent;

    private String replyImg;

    public String getReplyImg() {
        return replyImg;
    }

    /**
     * No field is required by this class; leaving replyImg or any other field unset just keeps it
     * null.
     */
    public CreateReplyParams setReplyImg(String replyImg) {
        this.replyImg = replyImg;
        return this;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public CreateReplyParams setReplyContent(String replyContent) {
        this.replyContent = replyContent;
        return this;
    }

    public String getProbId() {
        return probId;
    }

    public CreateReplyParams setProbId(String probId) {
        this.probId = probId;
        return this;
    }
}
