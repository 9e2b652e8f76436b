/*
 * Pairs an id with a samestatus string, both fixed by the constructor and read through getters
 * only.
 */
package com.selreza.www.baoxuexiapp.event.question;

public class QuestionSameAskCount {
    private String samestatus;
    private String id;

    public QuestionSameAskCount(String samestatus, String id) {
        this.samestatus = samestatus;
        this.id = id;
    }

    public String getSamestatus() {
        return samestatus;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Prints id before samestatus, the reverse of the constructor's argument order, e.g.
        // QuestionSameAskCount{id='7', samestatus='1'}.
        return "QuestionSameAskCount{" +
                "id='" + id + '\'' +
                ", samestatus='" + samestatus + '\'' +
                '}';
    }
}
