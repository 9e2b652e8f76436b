/*
 * Holds one id string, passed to the constructor and exposed read-only with no setter.
 */
package com.selreza.www.baoxuexiapp.event.question;

public class QuestionReplyDelete {
    private String id;

    public QuestionReplyDelete(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
