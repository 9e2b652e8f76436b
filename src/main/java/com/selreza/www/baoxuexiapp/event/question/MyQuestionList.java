/*
 * Holds one grade string that only the constructor sets, since there is no setter, and renders it
 * in toString as MyQuestionList{grade='…'}.
 */
package com.selreza.www.baoxuexiapp.event.question;

public class MyQuestionList {
    private String grade;

    public MyQuestionList(String grad) {
        this.grade = grad;
    }

    public String getGrade() {
        return grade;
    }

    @Override
    public String toString() {
        return "MyQuestionList{" +
                "grade='" + grade + '\'' +
                '}';
    }
}
