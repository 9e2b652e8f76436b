/*
 * Holds one id string that only the constructor sets; it is read-only afterwards.
 */
package com.selreza.www.baoxuexiapp.event.question;

public class QuestionReply {
    private String id;

    public QuestionReply(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
