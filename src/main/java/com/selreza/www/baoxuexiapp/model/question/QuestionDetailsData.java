/*
 * Payload for a question detail view: one QuestionDetails and the list of QuestionReplyDetails
 * answering it, kept side by side with no check that the replies' probid values equal the
 * question's id.
 */
package com.selreza.www.baoxuexiapp.model.question;

import java.util.List;

public class QuestionDetailsData {
    private QuestionDetails question;
    private List<QuestionReplyDetails> list;

    public QuestionDetails getQuestion() {
        return question;
    }

    public QuestionDetailsData setQuestion(QuestionDetails question) {
        this.question = question;
        return this;
    }

    public List<QuestionReplyDetails> getList() {
        return list;
    }

    public QuestionDetailsData setList(List<QuestionReplyDetails> list) {
        this.list = list;
        return this;
    }
}
