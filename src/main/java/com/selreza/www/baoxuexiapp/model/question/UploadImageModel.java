/*
 * Reply model for an image upload: data holds one UploadImageDataData, whose scaleImg is a
 * QuestionImage. UploadImageDataData is a non-static inner class, so creating one in code needs an
 * enclosing UploadImageModel instance.
 */
package com.selreza.www.baoxuexiapp.model.question;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

/**
 * 上传图片Model
 */

public class UploadImageModel extends IBaseModel{
    private UploadImageDataData data;

    public UploadImageDataData getData() {
        return data;
    }

    public UploadImageModel setData(UploadImageDataData data) {
        this.data = data;
        return this;
    }

    public class UploadImageDataData {
        private QuestionImage scaleImg;

        public QuestionImage getScaleImg() {
            return scaleImg;
        }

        public UploadImageDataData setScaleImg(QuestionImage scaleImg) {
            this.scaleImg = scaleImg;
            return this;
        }
    }
}
