/*
 * Holds only a collectstatus string, null until set; the setter returns this so it can be chained.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

public class LearnInfoCollectionData {
    private String collectstatus;

    public String getCollectstatus() {
        return collectstatus;
    }

    public LearnInfoCollectionData setCollectstatus(String collectstatus) {
        this.collectstatus = collectstatus;
        return this;
    }
}
