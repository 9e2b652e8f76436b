/*
 * Mutable holder of a grade id and a subject name, both null until set; each setter returns this
 * so calls chain, e.g. new QuestionList().setGradeId(g).setSubjectName(s).
 */
package com.selreza.www.baoxuexiapp.event.question;

public class QuestionList {

    private String gradeId;
    private String subjectName;

    public String getGradeId() {
        return gradeId;
    }

    public QuestionList setGradeId(String gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public QuestionList setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }
}
