/*
 * Wraps a single string, scaleUrl, with a getter and a setter that stores it unchanged and returns
 * this for chaining.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 上传问题中的缩略图的参数类
 */

public class UpLoadThumbnailParams extends IBaseParams {

    private String scaleUrl;

    public String getScaleUrl() {
        return scaleUrl;
    }

    public UpLoadThumbnailParams setScaleUrl(String scaleUrl) {
        this.scaleUrl = scaleUrl;
        return this;
    }
}
