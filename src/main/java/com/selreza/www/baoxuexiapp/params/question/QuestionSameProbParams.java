/*
 * Holds probId and sameProb as strings; each setter stores its argument unchanged and returns this
 * for chaining.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 设置同问的参数
 */

public class QuestionSameProbParams extends IBaseParams {

    private String probId;
    private String sameProb;

    public String getProbId() {
        return probId;
    }

    public QuestionSameProbParams setProbId(String probId) {
        this.probId = probId;
        return this;
    }

    public String getSameProb() {
        return sameProb;
    }

    /**
     * sameProb is a String, not a boolean, so whatever text the caller passes is kept as is.
     */
    public QuestionSameProbParams setSameProb(String sameProb) {
        this.sameProb = sameProb;
        return this;
    }
}
