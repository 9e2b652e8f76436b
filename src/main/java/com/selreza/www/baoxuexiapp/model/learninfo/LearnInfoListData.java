/*
 * Holds one page of LearnInfoDetail items with pageIndex, count and pageSize as strings; unlike
 * the other paged holders it does not extend IBaseModel, and it sits inside LearnInfoData.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

import java.util.List;

public class LearnInfoListData {
    /**
     * Null until setData; the getter returns the stored list, so changes through it show here.
     */
    private List<LearnInfoDetail> data;
    private String pageIndex;
    private String count;
    private String pageSize;

    public List<LearnInfoDetail> getData() {
        return data;
    }

    public LearnInfoListData setData(List<LearnInfoDetail> data) {
        this.data = data;
        return this;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public LearnInfoListData setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getCount() {
        return count;
    }

    public LearnInfoListData setCount(String count) {
        this.count = count;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public LearnInfoListData setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
