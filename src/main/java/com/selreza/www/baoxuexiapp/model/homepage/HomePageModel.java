/*
 * Extends IBaseModel with a list of HomePageData entries; the list is null until setData is
 * called, and setData returns this.
 */
package com.selreza.www.baoxuexiapp.model.homepage;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.util.List;

public class HomePageModel extends IBaseModel {
    private List<HomePageData> data;

    public List<HomePageData> getData() {
        return data;
    }

    public HomePageModel setData(List<HomePageData> data) {
        this.data = data;
        return this;
    }
}
