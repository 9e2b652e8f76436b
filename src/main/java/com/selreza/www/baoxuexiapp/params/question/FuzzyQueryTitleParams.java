/*
 * Wraps a single string, titleStr, with a getter and a setter that stores it unchanged and returns
 * this for chaining.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 模糊查询标题列表的参数类
 */

public class FuzzyQueryTitleParams extends IBaseParams {

    private String titleStr;

    public String getTitleStr() {
        return titleStr;
    }

    public FuzzyQueryTitleParams setTitleStr(String titleStr) {
        this.titleStr = titleStr;
        return this;
    }
}
