/*
 * Serializable description of one image attached to a question or reply: ids, name, pixel size,
 * addresses, status code, creation time and scale. Everything is stored as given, and setters
 * return this for chaining.
 */
package com.selreza.www.baoxuexiapp.model.question;

import java.io.Serializable;

/**
 * 题目图片（或用户回复内容中图片）
 */

public class QuestionImage implements Serializable {
    private String imgid;//	图片id
    private String imgname;// 图片名字
    private String originalid;// 原图片id
    /**
     * Both width and high are primitive ints that default to 0, so computing an aspect ratio as
     * width / high divides by zero when they are unset. With ints, 300 / 200 gives 1, so cast to
     * float first to get 1.5.
     */
    private int width;// 图片宽度
    private int high;// 图片高度
    /**
     * Both imgurl and originalimgurl are described as the original picture's address, and the
     * class does not keep them consistent.
     */
    private String imgurl;// 图片url地址（原图）
    private String status;// 图片状态（0：原图 1：没圈题图 2：圈好题图）
    private String creationtime;// 图片生成时间
    private String originalimgurl;// 原图地址
    /**
     * Held as a string, so it has to be parsed before it can scale anything.
     */
    private String scale;// 比例

    public String getOriginalimgurl() {
        return originalimgurl;
    }

    public QuestionImage setOriginalimgurl(String originalimgurl) {
        this.originalimgurl = originalimgurl;
        return this;
    }

    public String getScale() {
        return scale;
    }

    public QuestionImage setScale(String scale) {
        this.scale = scale;
        return this;
    }

    public String getCreationtime() {
        return creationtime;
    }

    public QuestionImage setCreationtime(String creationtime) {
        this.creationtime = creationtime;
        return this;
    }

    public int getHigh() {
        return high;
    }

    public QuestionImage setHigh(int high) {
        this.high = high;
        return this;
    }

    public String getImgid() {
        return imgid;
    }

    public QuestionImage setImgid(String imgid) {
        this.imgid = imgid;
        return this;
    }

    public String getImgname() {
        return imgname;
    }

    public QuestionImage setImgname(String imgname) {
        this.imgname = imgname;
        return this;
    }

    public String getImgurl() {
        return imgurl;
    }

    public QuestionImage setImgurl(String imgurl) {
        this.imgurl = imgurl;
        return this;
    }

    public String getOriginalid() {
        return originalid;
    }

    public QuestionImage setOriginalid(String originalid) {
        this.originalid = originalid;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public QuestionImage setStatus(String status) {
        this.status = status;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public QuestionImage setWidth(int width) {
        this.width = width;
        return this;
    }
}
