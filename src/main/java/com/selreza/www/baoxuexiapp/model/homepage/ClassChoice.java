/*
 * Mutable name with a select flag that defaults to false; setters return this so an item can be
 * built in one chained expression.
 */
package com.selreza.www.baoxuexiapp.model.homepage;

public class ClassChoice {
    private String name;
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public ClassChoice setSelect(boolean select) {
        this.select = select;
        return this;
    }

    public String getName() {
        return name;
    }

    public ClassChoice setName(String name) {
        this.name = name;
        return this;
    }
}
