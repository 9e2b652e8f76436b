/*
 * Holds nine string values, including the paging fields pageIndex and pageSize, with a getter and
 * a chaining setter for each. No setter checks or converts its input, and unset fields remain
 * null.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 问题列表的参数类
 */

public class QuestionListParams extends IBaseParams {

    private String subjectFrom;

    private String sectionFrom;

    private String isReply;

    private String probId;

    private String orderBy;

    /**
     * pageIndex and pageSize are Strings, not numbers: nothing here parses them, so "0", "-1" or
     * "abc" are stored alike and any numeric check must happen where they are read.
     */
    private String pageIndex;

    private String pageSize;

    private String probGrade;

    private String probSubject;

    public String getSubjectFrom() {
        return subjectFrom;
    }

    public QuestionListParams setSubjectFrom(String subjectFrom) {
        this.subjectFrom = subjectFrom;
        return this;
    }

    public String getSectionFrom() {
        return sectionFrom;
    }

    public QuestionListParams setSectionFrom(String sectionFrom) {
        this.sectionFrom = sectionFrom;
        return this;
    }

    public String getIsReply() {
        return isReply;
    }

    /**
     * isReply is a String rather than a boolean, so the caller chooses its textual form; the
     * setter does not normalise it.
     */
    public QuestionListParams setIsReply(String isReply) {
        this.isReply = isReply;
        return this;
    }

    public String getProbId() {
        return probId;
    }

    public QuestionListParams setProbId(String probId) {
        this.probId = probId;
        return this;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public QuestionListParams setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public QuestionListParams setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public QuestionListParams setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public String getProbGrade() {
        return probGrade;
    }

    /**
     * probGrade and probSubject are stored as passed, with none of the ConfigUser label mapping
     * that UserInfoParams.setGrade performs.
     */
    public QuestionListParams setProbGrade(String probGrade) {
        this.probGrade = probGrade;
        return this;
    }

    public String getProbSubject() {
        return probSubject;
    }

    public QuestionListParams setProbSubject(String probSubject) {
        this.probSubject = probSubject;
        return this;
    }
}
