/*
 * Describes one entry by subject name, subject id, an int index and a url; every setter returns
 * this so an entry can be filled in one chained expression.
 */
package com.selreza.www.baoxuexiapp.model.homepage;

public class HomePageData {
    private String subjectName;
    private String subjectId;
    /**
     * An int, so an entry built without setIndex reports 0 rather than null, unlike the three
     * string fields.
     */
    private int index;
    private String url;

    public String getSubjectName() {
        return subjectName;
    }

    public HomePageData setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public HomePageData setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public HomePageData setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HomePageData setUrl(String url) {
        this.url = url;
        return this;
    }
}
