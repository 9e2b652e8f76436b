/*
 * Holds a news category code, a page index and a page size for listing news. All three are
 * strings, so numeric paging values are converted before they are set; each setter returns this,
 * and fields left unset stay null.
 */
package com.selreza.www.baoxuexiapp.params.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

public class LearnInfoParams extends IBaseParams {
    /**
     * 新闻分类代码
     */
    private String typeCode;
    /**
     * 页码
     */
    private String pageIndex;
    /**
     * 每页条数
     */
    private String pageSize;

    public String getTypeCode() {
        return typeCode;
    }

    public LearnInfoParams setTypeCode(String typeCode) {
        this.typeCode = typeCode;
        return this;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public LearnInfoParams setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public LearnInfoParams setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
