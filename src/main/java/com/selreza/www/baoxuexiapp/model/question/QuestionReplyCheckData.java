/*
 * Holds the single status string returned by a reply check; its values are not interpreted here.
 */
package com.selreza.www.baoxuexiapp.model.question;

public class QuestionReplyCheckData {
    private String status;

    public String getStatus() {
        return status;
    }

    public QuestionReplyCheckData setStatus(String status) {
        this.status = status;
        return this;
    }
}
