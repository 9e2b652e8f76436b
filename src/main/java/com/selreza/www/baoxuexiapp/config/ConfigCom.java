/*
 * Shared constants for the question, reply and learning-info screens: status strings, sort orders,
 * screen type codes, edit-menu labels, HTML image markers and tab tags. As interface fields they
 * are implicitly public static final, and the int and String ones with literal values are
 * compile-time constants copied into the code that uses them.
 */
package com.selreza.www.baoxuexiapp.config;

import com.selreza.www.baoxuexiapp.R;

public interface ConfigCom {
    String FINISH_DATA = "加载完全部数据";
    /**
     * The three arrays are parallel by index: index 0 pairs the share text, ID 1 and share icon,
     * and index 1 pairs the report text, ID 2 and report icon, so all three must keep the same
     * length and order.
     */
    int[] QUESTION_SHARE_REPORT_CONTENT_ID = {R.string.queation_question_share, R.string.queation_question_report};
    int[] QUESTION_SHARE_REPORT__ID = {1, 2};
    int[] QUESTION_SHARE_REPORT__IMAGE_ID = {R.mipmap.question_share, R.mipmap.question_report};
    /*
        * JS
        * 收藏*/
    String JS_COLLECTION = "getUserInfo2";
    /**
     * QUESTION_IMAGE_HEAD and QUESTION_IMAGE_NAME mark image tags in the returned HTML, while
     * QUESTION_PIC_HEAD + url + QUESTION_PIC_END builds one, e.g. "a.png" gives <img
     * src="a.png"/>.
     */
    String QUESTION_IMAGE_HEAD = "<img";

       /*
    析word回来的html串图片分类
     */

    String QUESTION_IMAGE_NAME = "src=";

    /*
    析word回来的html串图片分类
     */

    String QUESTION_PIC_HEAD = "<img src=\"";
    /*
     * 析word回来的html串图片分类
     *
     *  中间拼接链接*/

    String QUESTION_PIC_END = "\"/>";

    String ORDER_QUESTION_SAME = "same";
    String ORDER_QUESTION_TIME = "time";

    /*
     *web 编辑内容
     */

    String WEB_EDIT_SEARCH = "搜索";
    String WEB_EDIT_COLLECTION = "收藏";
    String WEB_EDIT_SHARE = "分享";
    String WEB_EDIT_COPY = "复制";
    String HTML_HEAD = "http";
    int TYPE_QUESTION_LIST = 1;
    int TYPE_QUESTION_MINE_ASK = 2;
    int TYPE_QUESTION_MINE_SAME_ASK = 3;
    int TYPE_QUESTION_MINE_ANSWER = 4;
    /**
     * Has the same value "time" as ORDER_QUESTION_TIME, so the two cannot be told apart by value.
     */
    String ORDER_REPLY_TIME = "time";
    String ORDER_REPLY_THUMB = "thumb";
    //     检查是否有下一个回复
    String STATUE_SUCCEED = "1";
    String STATUE_FAILURED = "-1";
    //    问题详情小图片
    int YTPE_IMAGE_QUESTION = 5;
    //    回复详情小图片
    int YTPE_IMAGE_REPLY = 6;
    String QUESTON_PIC_TO_NAME = "[图片]";
    //    学习资讯相关的类型
    int LEARN_INFO_TYPE_RECOMMENDED = 2;//推荐
    int LEARN_INFO_TYPE_NEWS = 3;//新闻
    int LEARN_INFO_TYPE_BEAUTY = 4;//美图

    int LEARN_INFO_TYPE_STUDY = 5;
    //    学习资讯收藏模块
    int LEARN_INFO_TYPE_COLLECTION = 6;
    //答疑tabhost
    String TAB_ONE = "tab1";
    String TAB_TWO = "tab2";
    String TAB_THREE = "tab3";
    String TAB_FOUR = "tab4";
    String TAB_FIVE = "tab5";


    /*
 * 异常
 * */
    String ACTIVITY_NOT_FOUND = "ActivityNotFoundException";
    String ACTIVITY_NOT_FOUND_CONTENT = " not found because of ActivityNotFoundException";

}
