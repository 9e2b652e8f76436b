/*
 * Serializable pair of an option letter and its text, one entry of ChoiceInfo's option list; both
 * are plain strings with no check that they match, and setters return this.
 */
package com.selreza.www.baoxuexiapp.model.note;

import java.io.Serializable;

public class ChoiceItemOption implements Serializable {
    private String optionLetter;
    private String optionText;

    public String getOptionLetter() {
        return optionLetter;
    }

    public ChoiceItemOption setOptionLetter(String optionLetter) {
        this.optionLetter = optionLetter;
        return this;
    }

    public String getOptionText() {
        return optionText;
    }

    public ChoiceItemOption setOptionText(String optionText) {
        this.optionText = optionText;
        return this;
    }
}
