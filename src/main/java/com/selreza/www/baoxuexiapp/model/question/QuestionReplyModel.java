/*
 * Holds a list of QuestionReplyDetails along with pageIndex, count and pageSize, all kept as
 * strings, so callers must parse them before any arithmetic. As an IBaseModel subclass it can be
 * the target class that RequestImpl hands to Gson, which fills these fields from JSON keys of the
 * same names. Each setter returns this, so calls can be chained.
 */
package com.selreza.www.baoxuexiapp.model.question;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class QuestionReplyModel extends IBaseModel{

    private List<QuestionReplyDetails> data;
    private String pageIndex,count,pageSize;

    public String getPageIndex() {
        return pageIndex;
    }

    public QuestionReplyModel setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getCount() {
        return count;
    }

    public QuestionReplyModel setCount(String count) {
        this.count = count;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public QuestionReplyModel setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public List<QuestionReplyDetails> getData() {
        return data;
    }

    public QuestionReplyModel setData(List<QuestionReplyDetails> data) {
        this.data = data;
        return this;
    }
}
