/*
 * Serializable record of one question: identifiers, subject and stage codes, content, author
 * details, status flags, timestamps, reward, counts and attached images. Setters return this for
 * chaining, and nothing here checks or converts a value, so every code and flag stays the raw
 * string it was given. QuestionDetailsData pairs one of these with its replies, and
 * QuestionListModel carries pages of them.
 */
package com.selreza.www.baoxuexiapp.model.question;

import java.io.Serializable;
import java.util.List;

/**
 * 问题实体类
 */
public class QuestionDetails implements Serializable {
    /**
     * Kept as a string, so the digits are stored exactly as received and any numeric comparison
     * needs parsing first.
     */
    private String id;// 主键id（于题目原url中后缀的5位数字）
    /**
     * Codes 1 to 6 match those of probsubject, which goes on to 9.
     */
    private String subjectFrom;// 学科（1:语文, 2:数学,3:英语,4:物理,5:化学,6:生物）
    private String sectionFrom;// 学段(1:小学 2:初中 3:高中)
    private String probtitle;// 问题标题
    private String probcontent;//题目内容
    private String probfrom;// 题目来源(1为系统抓取，2为用户提问)
    private String probgrade;// 学段（5:小升初，6中考，7高考）
    private String userid;// 用户id
    private String usernickname;// 用户昵称
    private String userpicture;// 用户头像
    /**
     * Times are plain strings with no format enforced here.
     */
    private String releasetime;//	题目发布时间
    /**
     * The 0 and 1 flags in this class are strings, so test them with equals, for example
     * "1".equals(getMyself()), not with ==; a null field then reads as false.
     */
    private String myself;// 0未提问,1已提问
    private String adoptid; //被采纳的问题回复id
    private String adopt;// 0未被采纳,1已被采纳，可以追问
    private String updatestate;// 是否已修改（触发点：追问或问题被采答） 0未修改；1修改
    private String samestatus;// 是否问题中有相同的被回答问题）0无相同；1有相同
    /**
     * Like the other numeric-looking values here, the reward is a string and must be parsed before
     * any arithmetic; Integer.parseInt throws NumberFormatException on non-digits.
     */
    private String probreward;//题目悬赏(用于提问)
    private String updatatime;//	最后更新时间
    private String answernum;//	回答数量（用于回答）
    /**
     * Unlike answernum, which is a string, this count is a primitive long and defaults to 0 when
     * never set.
     */
    private long sameprob;//	相同题目数	0暂时没有，并未新增历史记录表中
    private String isanswer;//是否是待回答题目
    private String isexist;// 问题是否存在 0不存在  1存在
    private String proburl;// 问题原url
    /**
     * Stays null until set, so callers that iterate it should check first; elements are
     * QuestionImage, itself Serializable.
     */
    private List<QuestionImage> probimg;

    public String getIsanswer() {
        return isanswer;
    }

    public QuestionDetails setIsanswer(String isanswer) {
        this.isanswer = isanswer;
        return this;
    }

    public String getSubjectFrom() {
        return subjectFrom;
    }

    public QuestionDetails setSubjectFrom(String subjectFrom) {
        this.subjectFrom = subjectFrom;
        return this;
    }

    public String getSectionFrom() {
        return sectionFrom;
    }

    public QuestionDetails setSectionFrom(String sectionFrom) {
        this.sectionFrom = sectionFrom;
        return this;
    }

    public String getMyself() {
        return myself;
    }

    public QuestionDetails setMyself(String myself) {
        this.myself = myself;
        return this;
    }

    public String getAdopt() {
        return adopt;
    }

    public QuestionDetails setAdopt(String adopt) {
        this.adopt = adopt;
        return this;
    }

    public String getUpdatestate() {
        return updatestate;
    }

    public QuestionDetails setUpdatestate(String updatestate) {
        this.updatestate = updatestate;
        return this;
    }

    public String getSamestatus() {
        return samestatus;
    }

    public QuestionDetails setSamestatus(String samestatus) {
        this.samestatus = samestatus;
        return this;
    }

    public String getId() {
        return id;
    }

    public QuestionDetails setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * These accessors are named AdoptId but read and write the field adoptid.
     */
    public String getAdoptId() {
        return adoptid;
    }

    public QuestionDetails setAdoptId(String adoptId) {
        this.adoptid = adoptId;
        return this;
    }

    public String getIsexist() {
        return isexist;
    }

    public QuestionDetails setIsexist(String isexist) {
        this.isexist = isexist;
        return this;
    }

    public String getProbcontent() {
        return probcontent;
    }

    public QuestionDetails setProbcontent(String probcontent) {
        this.probcontent = probcontent;
        return this;
    }

    public String getProbfrom() {
        return probfrom;
    }

    public QuestionDetails setProbfrom(String probfrom) {
        this.probfrom = probfrom;
        return this;
    }

    public String getProbgrade() {
        return probgrade;
    }

    public QuestionDetails setProbgrade(String probgrade) {
        this.probgrade = probgrade;
        return this;
    }

    public List<QuestionImage> getProbimg() {
        return probimg;
    }

    public QuestionDetails setProbimg(List<QuestionImage> probimg) {
        this.probimg = probimg;
        return this;
    }

    public String getProbreward() {
        return probreward;
    }

    public QuestionDetails setProbreward(String probreward) {
        this.probreward = probreward;
        return this;
    }

    /**
     * Its field is declared further down, after these accessors; Java allows fields to be declared
     * anywhere in the class body.
     */
    public String getProbsubject() {
        return probsubject;
    }

    public QuestionDetails setProbsubject(String probsubject) {
        this.probsubject = probsubject;
        return this;
    }

    /**
     * Both subjectFrom and probsubject carry a subject code, and nothing here keeps the two in
     * step.
     */
    private String probsubject;// 题目学科(1:语文, 2:数学, 3:英语, 4:物理, 5:化学, 6:生物, 7:政治, 8:历史, 9:地理)

    public String getProbtitle() {
        return probtitle;
    }

    public QuestionDetails setProbtitle(String probtitle) {
        this.probtitle = probtitle;
        return this;
    }

    public String getProburl() {
        return proburl;
    }

    public QuestionDetails setProburl(String proburl) {
        this.proburl = proburl;
        return this;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public QuestionDetails setReleasetime(String releasetime) {
        this.releasetime = releasetime;
        return this;
    }

    public String getAnswernum() {
        return answernum;
    }

    public QuestionDetails setAnswernum(String answernum) {
        this.answernum = answernum;
        return this;
    }

    /**
     * Returns 0 both for an explicit zero and for a record where the value was never set.
     */
    public long getSameprob() {
        return sameprob;
    }

    public QuestionDetails setSameprob(long sameprob) {
        this.sameprob = sameprob;
        return this;
    }

    public String getUpdatatime() {
        return updatatime;
    }

    public QuestionDetails setUpdatatime(String updatatime) {
        this.updatatime = updatatime;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public QuestionDetails setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public QuestionDetails setUsernickname(String usernickname) {
        this.usernickname = usernickname;
        return this;
    }

    public String getUserpicture() {
        return userpicture;
    }

    public QuestionDetails setUserpicture(String userpicture) {
        this.userpicture = userpicture;
        return this;
    }
}
