/*
 * Holds a classForm string and a hasLine flag that stays false unless set; each setter returns
 * this for chaining, e.g. new ClassForm().setClassForm(s).setHasLine(true).
 */
package com.selreza.www.baoxuexiapp.model.homepage;

public class ClassForm {
    private String classForm;
    private boolean hasLine;

    public String getClassForm() {
        return classForm;
    }

    public ClassForm setClassForm(String classForm) {
        this.classForm = classForm;
        return this;
    }

    public boolean isHasLine() {
        return hasLine;
    }

    public ClassForm setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
        return this;
    }
}
