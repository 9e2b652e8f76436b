/*
 * Holds one selectable entry, an identity or a grade, with its display name, a checked flag and an
 * id that getId derives from the name by matching it against the ConfigUser identity and grade
 * arrays. Setters return this for chaining.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class LearnInfoTypeModel extends IBaseModel {
    private List<LearnInfoTypeData> data;

    public List<LearnInfoTypeData> getData() {
        return data;
    }

    public LearnInfoTypeModel setData(List<LearnInfoTypeData> data) {
        this.data = data;
        return this;
    }
}
