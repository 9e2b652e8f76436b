/*
 * Holds a news ID, a page index and a page size for fetching one page of comments. The paging
 * values are stored as strings, not numbers, so callers convert them first, for example
 * String.valueOf(1) and String.valueOf(20); setters return this for chaining.
 */
package com.selreza.www.baoxuexiapp.params.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

public class LearnInfoCommentsParams extends IBaseParams {
    /**
     * 新闻ID
     */
    private String newsId;
    /**
     * 页码
     */
    private String pageIndex;
    /**
     * 每页条数
     */
    private String pageSize;

    public String getNewsId() {
        return newsId;
    }

    public LearnInfoCommentsParams setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public LearnInfoCommentsParams setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public LearnInfoCommentsParams setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
