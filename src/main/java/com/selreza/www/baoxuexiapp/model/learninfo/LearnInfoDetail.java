/*
 * Holds one information item: title, subtitle, content, image, source and author strings; click,
 * reply and thumb counts; review and timestamp strings; type code and name; deleted, feature and
 * priority ints; and a collectstatus string. Timestamps stay strings, so no date parsing happens
 * here. The same type fills LearnInfoListData, LearnInfoCollectionListModel, LearnInfoDetailModel
 * and the advert list of LearnInfoData. Every setter assigns one field and returns this for
 * chaining.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

public class LearnInfoDetail {
    private String author;
    /**
     * click is a long while replynum and thumbupnum are ints; unset numbers read 0, e.g. a fresh
     * instance reports click 0 and replynum 0.
     */
    private long click;
    private String content;
    /**
     * An int rather than a boolean, so it can hold more than two values and reads 0 when never
     * set.
     */
    private int deleted;
    private String examine;
    private String examinetime;
    private int feature;
    /**
     * A string here, while LearnInfoTypeData keeps its id as an int.
     */
    private String id;
    private int priority;
    private String releasetime;
    private int replynum;
    private String showimg;
    private String source;
    private String subtitle;
    /**
     * An int here but a long in LearnInfoCommentData, so a count above 2,147,483,647 fits there
     * and not here.
     */
    private int thumbupnum;
    private String title;
    private int typecode;
    private String typename;
    /**
     * releasetime, examinetime and updatatime are plain strings, so sorting them as text matches
     * time order only when all share one fixed-width format.
     */
    private String updatatime;
    /**
     * The same status also travels alone in LearnInfoCollectionData.
     */
    private String collectstatus;

    public String getCollectstatus() {
        return collectstatus;
    }

    public LearnInfoDetail setCollectstatus(String collectstatus) {
        this.collectstatus = collectstatus;
        return this;
    }

    public String getShowimg() {
        return showimg;
    }

    public LearnInfoDetail setShowimg(String showimg) {
        this.showimg = showimg;
        return this;
    }

    public String getAuthor() {
        return author;
    }

    public LearnInfoDetail setAuthor(String author) {
        this.author = author;
        return this;
    }

    public long getClick() {
        return click;
    }

    public LearnInfoDetail setClick(long click) {
        this.click = click;
        return this;
    }

    public String getContent() {
        return content;
    }

    public LearnInfoDetail setContent(String content) {
        this.content = content;
        return this;
    }

    public int getDeleted() {
        return deleted;
    }

    public LearnInfoDetail setDeleted(int deleted) {
        this.deleted = deleted;
        return this;
    }

    public String getExamine() {
        return examine;
    }

    public LearnInfoDetail setExamine(String examine) {
        this.examine = examine;
        return this;
    }

    public String getExaminetime() {
        return examinetime;
    }

    public LearnInfoDetail setExaminetime(String examinetime) {
        this.examinetime = examinetime;
        return this;
    }

    public int getFeature() {
        return feature;
    }

    public LearnInfoDetail setFeature(int feature) {
        this.feature = feature;
        return this;
    }

    public String getId() {
        return id;
    }

    public LearnInfoDetail setId(String id) {
        this.id = id;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public LearnInfoDetail setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public LearnInfoDetail setReleasetime(String releasetime) {
        this.releasetime = releasetime;
        return this;
    }

    public int getReplynum() {
        return replynum;
    }

    public LearnInfoDetail setReplynum(int replynum) {
        this.replynum = replynum;
        return this;
    }

    public String getSource() {
        return source;
    }

    public LearnInfoDetail setSource(String source) {
        this.source = source;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public LearnInfoDetail setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public int getThumbupnum() {
        return thumbupnum;
    }

    public LearnInfoDetail setThumbupnum(int thumbupnum) {
        this.thumbupnum = thumbupnum;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LearnInfoDetail setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getTypecode() {
        return typecode;
    }

    public LearnInfoDetail setTypecode(int typecode) {
        this.typecode = typecode;
        return this;
    }

    public String getTypename() {
        return typename;
    }

    public LearnInfoDetail setTypename(String typename) {
        this.typename = typename;
        return this;
    }

    public String getUpdatatime() {
        return updatatime;
    }

    public LearnInfoDetail setUpdatatime(String updatatime) {
        this.updatatime = updatatime;
        return this;
    }
}
