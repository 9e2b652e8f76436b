/*
 * Response model whose data holds a GetImageDataData, which in turn carries one QuestionImage as
 * originalImg.
 */
package com.selreza.www.baoxuexiapp.model.question;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

public class GetImageModel extends IBaseModel {
    private GetImageDataData data;

    public GetImageDataData getData() {
        return data;
    }

    public GetImageModel setData(GetImageDataData data) {
        this.data = data;
        return this;
    }

    /**
     * A non-static inner class, so every instance is bound to an enclosing GetImageModel and is
     * created with outer.new.
     */
    public class GetImageDataData {
        private QuestionImage originalImg;

        public QuestionImage getOriginalImg() {
            return originalImg;
        }

        public GetImageDataData setOriginalImg(QuestionImage originalImg) {
            this.originalImg = originalImg;
            return this;
        }
    }
}
