/*
 * Holds the same three string values as CreateReplyParams except that replyId takes the place of
 * probId; setters store values unchanged and return this for chaining.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 修改回复的参数类
 */

public class UpdataReplyParams extends IBaseParams {

    private String replyId;
    private String replyContent;
    private String replyImg;

    public String getReplyImg() {
        return replyImg;
    }

    public UpdataReplyParams setReplyImg(String replyImg) {
        this.replyImg = replyImg;
        return this;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public UpdataReplyParams setReplyContent(String replyContent) {
        this.replyContent = replyContent;
        return this;
    }

    public String getReplyId() {
        return replyId;
    }

    /**
     * Nothing here requires replyId to be set; if it is never set it stays null.
     */
    public UpdataReplyParams setReplyId(String replyId) {
        this.replyId = replyId;
        return this;
    }
}
