/*
 * Serializable wrapper tying a book name to one ChoiceInfo question and a show flag; setters
 * return this.
 */
package com.selreza.www.baoxuexiapp.model.note;

import java.io.Serializable;

public class ChoiceClass implements Serializable {
    private String book;
    /**
     * Boxed Boolean, so it may be null; unboxing it into a boolean then throws
     * NullPointerException.
     */
    private Boolean ifshow;
    private ChoiceInfo Multiselect;

    public Boolean getIfshow() {
        return ifshow;
    }

    public ChoiceClass setIfshow(Boolean ifshow) {
        this.ifshow = ifshow;
        return this;
    }

    public String getBook() {
        return book;
    }

    public ChoiceClass setBook(String book) {
        this.book = book;
        return this;
    }

    public ChoiceInfo getMultiselect() {
        return Multiselect;
    }

    public ChoiceClass setMultiselect(ChoiceInfo multiselect) {
        Multiselect = multiselect;
        return this;
    }
}
