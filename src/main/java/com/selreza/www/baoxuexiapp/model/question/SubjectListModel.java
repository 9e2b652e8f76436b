/*
 * Wraps a list of SubjectListData in an IBaseModel, so RequestImpl's Gson parsing can fill it from
 * a reply's data array.
 */
package com.selreza.www.baoxuexiapp.model.question;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class SubjectListModel extends IBaseModel{
    private List<SubjectListData> data;

    public List<SubjectListData> getData() {
        return data;
    }

    public SubjectListModel setData(List<SubjectListData> data) {
        this.data = data;
        return this;
    }
}
