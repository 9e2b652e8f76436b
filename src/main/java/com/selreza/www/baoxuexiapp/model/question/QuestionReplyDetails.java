/*
 * Serializable record of one answer to a question: the author, content, attached images, like
 * count and state, adoption and existence flags, and timestamps. Setters store values unchanged
 * and return this for chaining; QuestionDetailsData holds a list of these next to the question
 * they answer.
 */
package com.selreza.www.baoxuexiapp.model.question;

import java.io.Serializable;
import java.util.List;

/**
 * 回答详情实体类
 */

public class QuestionReplyDetails implements Serializable {
    private String id;//主键ID（数据库自己生成）
    /**
     * Refers by value to a QuestionDetails id; the link is not checked here.
     */
    private String probid;// 题目id（question_out中的id,于题目原url中后缀的5位数字）
    private String userid;// 用户id（连接user表）
    private String usernickname;// 用户昵称
    private String userpicture;// 用户头像
    private String replycontent;// 答案内容
    private String replytime;// 答案提交时间
    /**
     * Elements are QuestionImage, which is Serializable; the field stays null until set, so check
     * it before iterating.
     */
    private List<QuestionImage> replyimg;// 答案图片地址
    /**
     * A primitive int that defaults to 0, while the like state beside it is a string flag. They
     * are separate fields, so changing one leaves the other as it was.
     */
    private int thumbupnum;// 点赞数量
    /**
     * Compare flags such as this and adopt as strings, for example "1".equals(getThumbstatus()),
     * since == tests reference identity; a null field then reads as false.
     */
    private String thumbstatus;// 点赞状态（0未点赞 ，1点赞）
    private String updatatime;// 最后更新时间
    private String isexist;// 答案是否存在 0不存在  1存在
    /**
     * The fields replytime, updatatime and releasetime are three separate time strings, with no
     * format imposed here.
     */
    private String releasetime;// 答案发布时间
    private String adopt;// 是否被采纳（0为未采纳 ， 1为被采纳）

    public String getReleasetime() {
        return releasetime;
    }

    public QuestionReplyDetails setReleasetime(String releasetime) {
        this.releasetime = releasetime;
        return this;
    }

    public String getAdopt() {
        return adopt;
    }

    public QuestionReplyDetails setAdopt(String adopt) {
        this.adopt = adopt;
        return this;
    }

    public String getId() {
        return id;
    }

    public QuestionReplyDetails setId(String id) {
        this.id = id;
        return this;
    }

    public String getIsexist() {
        return isexist;
    }

    public QuestionReplyDetails setIsexist(String isexist) {
        this.isexist = isexist;
        return this;
    }

    public String getProbid() {
        return probid;
    }

    public QuestionReplyDetails setProbid(String probid) {
        this.probid = probid;
        return this;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public QuestionReplyDetails setReplycontent(String replycontent) {
        this.replycontent = replycontent;
        return this;
    }

    public List<QuestionImage> getReplyimg() {
        return replyimg;
    }

    public QuestionReplyDetails setReplyimg(List<QuestionImage> replyimg) {
        this.replyimg = replyimg;
        return this;
    }

    public String getReplytime() {
        return replytime;
    }

    public QuestionReplyDetails setReplytime(String replytime) {
        this.replytime = replytime;
        return this;
    }

    public int getThumbupnum() {
        return thumbupnum;
    }

    public QuestionReplyDetails setThumbupnum(int thumbupnum) {
        this.thumbupnum = thumbupnum;
        return this;
    }

    public String getThumbstatus() {
        return thumbstatus;
    }

    public QuestionReplyDetails setThumbstatus(String thumbstatus) {
        this.thumbstatus = thumbstatus;
        return this;
    }

    public String getUpdatatime() {
        return updatatime;
    }

    public QuestionReplyDetails setUpdatatime(String updatatime) {
        this.updatatime = updatatime;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public QuestionReplyDetails setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public QuestionReplyDetails setUsernickname(String usernickname) {
        this.usernickname = usernickname;
        return this;
    }

    public String getUserpicture() {
        return userpicture;
    }

    public QuestionReplyDetails setUserpicture(String userpicture) {
        this.userpicture = userpicture;
        return this;
    }
}
