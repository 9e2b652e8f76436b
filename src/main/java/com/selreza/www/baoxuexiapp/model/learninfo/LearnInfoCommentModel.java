/*
 * Extends IBaseModel with one page of LearnInfoCommentData replies plus pageIndex, count and
 * pageSize as strings; same paging shape as LearnInfoCollectionListModel but a different item
 * type.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class LearnInfoCommentModel extends IBaseModel {

    private String pageIndex;
    private String count;
    private String pageSize;
    /**
     * Null until setData is called; getData hands back the stored list, so edits through it change
     * this model.
     */
    private List<LearnInfoCommentData> data;

    public String getPageIndex() {
        return pageIndex;
    }

    public LearnInfoCommentModel setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getCount() {
        return count;
    }

    public LearnInfoCommentModel setCount(String count) {
        this.count = count;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public LearnInfoCommentModel setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public List<LearnInfoCommentData> getData() {
        return data;
    }

    public LearnInfoCommentModel setData(List<LearnInfoCommentData> data) {
        this.data = data;
        return this;
    }
}
