/*
 * Holds three string values, contactWay, type and content, alongside whatever IBaseParams carries;
 * each setter stores its argument unchanged and returns this, so one chained expression can fill
 * the object.
 */
package com.selreza.www.baoxuexiapp.params.mine;

import com.selreza.www.baoxuexiapp.base.IBaseParams;

public class SaveFeedbackParams extends IBaseParams {
    private String contactWay;
    private String type;
    private String content;

    public String getContactWay() {
        return contactWay;
    }

    /**
     * No check is made here, so null or empty text is stored exactly as given.
     */
    public SaveFeedbackParams setContactWay(String contactWay) {
        this.contactWay = contactWay;
        return this;
    }

    public String getType() {
        return type;
    }

    public SaveFeedbackParams setType(String type) {
        this.type = type;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SaveFeedbackParams setContent(String content) {
        this.content = content;
        return this;
    }
}
