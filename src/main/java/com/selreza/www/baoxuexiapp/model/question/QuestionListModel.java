/*
 * Response model for one page of questions: the QuestionDetails list plus the page index, page
 * size and total count. All three paging values are kept as strings, so callers must parse them
 * before any arithmetic, and one that was never set stays null.
 */
package com.selreza.www.baoxuexiapp.model.question;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class QuestionListModel extends IBaseModel {
    private String pageIndex;
    private String count;
    private String pageSize;
    private List<QuestionDetails> data;

    public String getPageIndex() {
        return pageIndex;
    }

    public QuestionListModel setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getCount() {
        return count;
    }

    public QuestionListModel setCount(String count) {
        this.count = count;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public QuestionListModel setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public List<QuestionDetails> getData() {
        return data;
    }

    public QuestionListModel setData(List<QuestionDetails> data) {
        this.data = data;
        return this;
    }
}
