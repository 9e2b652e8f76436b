/*
 * Carries one string, scaleId, whose setter stores the value as given and returns this so calls
 * can be chained.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 查询原图地址的参数类
 */

public class OriginalUrlParams extends IBaseParams {

    private String scaleId;

    public String getScaleId() {
        return scaleId;
    }

    public OriginalUrlParams setScaleId(String scaleId) {
        this.scaleId = scaleId;
        return this;
    }
}
