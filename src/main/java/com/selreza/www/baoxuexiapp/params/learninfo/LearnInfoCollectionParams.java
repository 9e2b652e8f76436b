/*
 * Holds a news ID and a status string for a news-collection request; each setter returns this, so
 * both values can be set in one chained expression.
 */
package com.selreza.www.baoxuexiapp.params.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 新闻收藏参数
 */

public class LearnInfoCollectionParams extends IBaseParams {
    /**
     * 新闻ID
     */
    private String newsId;
    /**
     * 状态
     */
    private String status;

    public String getNewsId() {
        return newsId;
    }

    public LearnInfoCollectionParams setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public LearnInfoCollectionParams setStatus(String status) {
        this.status = status;
        return this;
    }
}
