/*
 * Holds one reply record: its own id, the informationid it belongs to, reply content and time,
 * adopt and thumb status, a thumb count, and the replying user's id, nickname and picture. Every
 * field except thumbupnum is a string and reads null until set. Each setter stores its argument
 * and returns this, so an instance can be filled in one chained expression.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

public class LearnInfoCommentData {
    private String id;
    private String adopt;
    private String informationid;
    private String replycontent;
    private String replytime;
    private String thumbstatus;
    /**
     * A long, so the count can exceed int's limit of 2,147,483,647 and reads 0 when never set;
     * LearnInfoDetail keeps its thumbupnum as an int instead.
     */
    private long thumbupnum;
    private String userid;
    private String usernickname;
    private String userpicture;

    public String getId() {
        return id;
    }

    /**
     * Like every setter here it returns this, e.g. new
     * LearnInfoCommentData().setId(a).setReplycontent(b) yields one filled object.
     */
    public LearnInfoCommentData setId(String id) {
        this.id = id;
        return this;
    }

    public String getAdopt() {
        return adopt;
    }

    public LearnInfoCommentData setAdopt(String adopt) {
        this.adopt = adopt;
        return this;
    }

    public String getInformationid() {
        return informationid;
    }

    public LearnInfoCommentData setInformationid(String informationid) {
        this.informationid = informationid;
        return this;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public LearnInfoCommentData setReplycontent(String replycontent) {
        this.replycontent = replycontent;
        return this;
    }

    public String getReplytime() {
        return replytime;
    }

    public LearnInfoCommentData setReplytime(String replytime) {
        this.replytime = replytime;
        return this;
    }

    public String getThumbstatus() {
        return thumbstatus;
    }

    public LearnInfoCommentData setThumbstatus(String thumbstatus) {
        this.thumbstatus = thumbstatus;
        return this;
    }

    public long getThumbupnum() {
        return thumbupnum;
    }

    public LearnInfoCommentData setThumbupnum(long thumbupnum) {
        this.thumbupnum = thumbupnum;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public LearnInfoCommentData setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public LearnInfoCommentData setUsernickname(String usernickname) {
        this.usernickname = usernickname;
        return this;
    }

    public String getUserpicture() {
        return userpicture;
    }

    public LearnInfoCommentData setUserpicture(String userpicture) {
        this.userpicture = userpicture;
        return this;
    }
}
