/*
 * Extends IBaseModel with a page of LearnInfoDetail items plus pageIndex, count and pageSize, all
 * kept as strings; each setter returns this for chaining.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class LearnInfoCollectionListModel extends IBaseModel {

    /**
     * The paging fields are strings, so any arithmetic needs parsing first, and Integer.parseInt
     * throws on null or non-numeric text.
     */
    private String pageIndex;
    private String count;
    private String pageSize;
    /**
     * Null until setData runs; getData returns the stored list itself, so edits through it change
     * this model.
     */
    private List<LearnInfoDetail> data;

    public String getPageIndex() {
        return pageIndex;
    }

    public LearnInfoCollectionListModel setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getCount() {
        return count;
    }

    public LearnInfoCollectionListModel setCount(String count) {
        this.count = count;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public LearnInfoCollectionListModel setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public List<LearnInfoDetail> getData() {
        return data;
    }

    public LearnInfoCollectionListModel setData(List<LearnInfoDetail> data) {
        this.data = data;
        return this;
    }
}
