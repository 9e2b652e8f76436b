/*
 * Pairs a paged LearnInfoListData under list with a separate advert list of LearnInfoDetail items,
 * so both hold the same item type; either is null until set.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

import java.util.List;

public class LearnInfoData {
    private LearnInfoListData list;
    private List<LearnInfoDetail> advert;

    public List<LearnInfoDetail> getAdvert() {
        return advert;
    }

    public LearnInfoData setAdvert(List<LearnInfoDetail> advert) {
        this.advert = advert;
        return this;
    }

    public LearnInfoListData getList() {
        return list;
    }

    public LearnInfoData setList(LearnInfoListData list) {
        this.list = list;
        return this;
    }
}
