/*
 * Holds ten string fields, sectionFrom, subjectFrom and eight prob-prefixed values, each with a
 * getter and a setter. Every setter assigns its argument with no check or conversion and returns
 * this, so callers can build the object in one chained expression. Fields left unset stay null,
 * and fields inherited from IBaseParams are not touched here.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 添加问题的参数类
 */

public class AddQuestionParams extends IBaseParams {

    private String sectionFrom;

    private String subjectFrom;

    /**
     * probImg and probUrl are plain strings; no format or emptiness check is enforced when they
     * are set.
     */
    private String probImg;

    /**
     * probGrade is stored as given; unlike UserInfoParams.setGrade, no label-to-ID mapping through
     * ConfigUser happens here.
     */
    private String probGrade;

    private String probSubject;

    private String probFrom;

    private String probUrl;

    private String probTitle;

    private String probContent;

    /**
     * probReward is kept as a String, so no parsing or range check is done here and any numeric
     * meaning is left to whoever reads it.
     */
    private String probReward;

    public String getSubjectFrom() {
        return subjectFrom;
    }

    public AddQuestionParams setSubjectFrom(String subjectFrom) {
        this.subjectFrom = subjectFrom;
        return this;
    }

    public String getSectionFrom() {
        return sectionFrom;
    }

    public AddQuestionParams setSectionFrom(String sectionFrom) {
        this.sectionFrom = sectionFrom;
        return this;
    }

    public String getProbImg() {
        return probImg;
    }

    public AddQuestionParams setProbImg(String probImg) {
        this.probImg = probImg;
        return this;
    }

    public String getProbGrade() {
        return probGrade;
    }

    public AddQuestionParams setProbGrade(String probGrade) {
        this.probGrade = probGrade;
        return this;
    }

    public String getProbSubject() {
        return probSubject;
    }

    public AddQuestionParams setProbSubject(String probSubject) {
        this.probSubject = probSubject;
        return this;
    }

    public String getProbFrom() {
        return probFrom;
    }

    public AddQuestionParams setProbFrom(String probFrom) {
        this.probFrom = probFrom;
        return this;
    }

    public String getProbUrl() {
        return probUrl;
    }

    public AddQuestionParams setProbUrl(String probUrl) {
        this.probUrl = probUrl;
        return this;
    }

    public String getProbTitle() {
        return probTitle;
    }

    public AddQuestionParams setProbTitle(String probTitle) {
        this.probTitle = probTitle;
        return this;
    }

    public String getProbContent() {
        return probContent;
    }

    public AddQuestionParams setProbContent(String probContent) {
        this.probContent = probContent;
        return this;
    }

    public String getProbReward() {
        return probReward;
    }

    public AddQuestionParams setProbReward(String probReward) {
        this.probReward = probReward;
        return this;
    }
}
