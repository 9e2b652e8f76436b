/*
 * Plain data item held in SubjectListModel's list: an id, a label name and type, and creation and
 * update times, all strings. isCheck is a boolean that starts false; Gson sets it only if the JSON
 * has an isCheck key, so otherwise it changes only through setCheck. Setters return this, so they
 * chain.
 */
package com.selreza.www.baoxuexiapp.model.question;

public class SubjectListData {
    private String creattime,id,problabelname,problabeltype,updatatime;
    private boolean isCheck;

    public String getCreattime() {
        return creattime;
    }

    public SubjectListData setCreattime(String creattime) {
        this.creattime = creattime;
        return this;
    }

    public String getId() {
        return id;
    }

    public SubjectListData setId(String id) {
        this.id = id;
        return this;
    }

    public String getProblabelname() {
        return problabelname;
    }

    public SubjectListData setProblabelname(String problabelname) {
        this.problabelname = problabelname;
        return this;
    }

    public String getProblabeltype() {
        return problabeltype;
    }

    public SubjectListData setProblabeltype(String problabeltype) {
        this.problabeltype = problabeltype;
        return this;
    }

    public String getUpdatatime() {
        return updatatime;
    }

    public SubjectListData setUpdatatime(String updatatime) {
        this.updatatime = updatatime;
        return this;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public SubjectListData setCheck(boolean check) {
        isCheck = check;
        return this;
    }
}
