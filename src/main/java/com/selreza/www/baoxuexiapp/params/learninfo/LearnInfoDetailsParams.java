/*
 * Holds a news ID and a feature string that picks the content display style for a details request;
 * setters return this, so both can be set in one chain.
 */
package com.selreza.www.baoxuexiapp.params.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

public class LearnInfoDetailsParams extends IBaseParams {
    /**
     * 新闻ID
     */
    private String newsId;
    /**
     * 内容显示样式
     */
    private String feature;

    public String getNewsId() {
        return newsId;
    }

    public LearnInfoDetailsParams setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }

    public String getFeature() {
        return feature;
    }

    public LearnInfoDetailsParams setFeature(String feature) {
        this.feature = feature;
        return this;
    }
}
