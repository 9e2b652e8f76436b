/*
 * Wraps a single string, scale, whose setter stores it unchanged and returns this for chaining.
 */
package com.selreza.www.baoxuexiapp.params.question;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

/**
 * 上传问题图片的参数类
 */

public class UploadImageParams extends IBaseParams {

    private String scale;

    public String getScale() {
        return scale;
    }

    public UploadImageParams setScale(String scale) {
        this.scale = scale;
        return this;
    }

}
