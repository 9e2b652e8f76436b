/*
 * Response model whose data is a list of UrlData entries, each holding one original image URL
 * string.
 */
package com.selreza.www.baoxuexiapp.model.question;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class OriginalUrlModel extends IBaseModel {
    private List<UrlData> data;

    public List<UrlData> getData() {
        return data;
    }

    public OriginalUrlModel setData(List<UrlData> data) {
        this.data = data;
        return this;
    }

    /**
     * Non-static inner class: each instance keeps a reference to an enclosing OriginalUrlModel and
     * needs one in order to be created.
     */
    public class UrlData {
        private String originalImgUrl;

        public String getOriginalImgUrl() {
            return originalImgUrl;
        }

        public UrlData setOriginalImgUrl(String originalImgUrl) {
            this.originalImgUrl = originalImgUrl;
            return this;
        }
    }
}
