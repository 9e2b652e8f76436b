/*
 * Holds the news ID and the reply text for publishing a comment; setters return this, so new
 * LearnInfoCommentPublishParams().setNewsId(id).setReplyContent(text) builds it in one expression.
 */
package com.selreza.www.baoxuexiapp.params.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

public class LearnInfoCommentPublishParams extends IBaseParams{
    /**
     * 新闻ID
     */
    private String newsId;
    /**
     * 评论内容
     */
    private String replyContent;

    public String getNewsId() {
        return newsId;
    }

    public LearnInfoCommentPublishParams setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public LearnInfoCommentPublishParams setReplyContent(String replyContent) {
        this.replyContent = replyContent;
        return this;
    }
}
