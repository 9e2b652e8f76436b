/*
 * Serializable record for one choice question: its text, options, answer indices, shown answer,
 * the user's own pick, the analysis and two int flags. Setters store the given values as they are
 * and return this.
 */
package com.selreza.www.baoxuexiapp.model.note;

import java.io.Serializable;
import java.util.List;

public class ChoiceInfo implements Serializable {
    private String question;
    /**
     * Elements are ChoiceItemOption, which is Serializable; the List instance itself must also be
     * a serializable implementation for the whole object to serialize.
     */
    private List<ChoiceItemOption>option;
    /**
     * The getter hands back this same array, so a caller writing into it changes this question's
     * answer too.
     */
    private int[] answer;
    private String answerShow;
    private String ownSelect;
    private String analysis;
    /**
     * Primitive int fields start at 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int ques_type;
    private int ifDo;

    public int getIfDo() {
        return ifDo;
    }

    public ChoiceInfo setIfDo(int ifDo) {
        this.ifDo = ifDo;
        return this;
    }

    public int getQues_type() {
        return ques_type;
    }

    public ChoiceInfo setQues_type(int ques_type) {
        this.ques_type = ques_type;
        return this;
    }

    public String getQuestion() {
        return question;
    }

    public ChoiceInfo setQuestion(String question) {
        this.question = question;
        return this;
    }

    public List<ChoiceItemOption> getOption() {
        return option;
    }

    public ChoiceInfo setOption(List<ChoiceItemOption> option) {
        this.option = option;
        return this;
    }

    public int[] getAnswer() {
        return answer;
    }

    public ChoiceInfo setAnswer(int[] answer) {
        this.answer = answer;
        return this;
    }

    public String getAnswerShow() {
        return answerShow;
    }

    public ChoiceInfo setAnswerShow(String answerShow) {
        this.answerShow = answerShow;
        return this;
    }

    public String getOwnSelect() {
        return ownSelect;
    }

    public ChoiceInfo setOwnSelect(String ownSelect) {
        this.ownSelect = ownSelect;
        return this;
    }

    public String getAnalysis() {
        return analysis;
    }

    public ChoiceInfo setAnalysis(String analysis) {
        this.analysis = analysis;
        return this;
    }
}
