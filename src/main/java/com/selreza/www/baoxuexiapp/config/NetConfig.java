/*
 * Endpoint URLs for the app's HTTP API, each built by appending a path to one base address. The
 * server host comes from the system property baoxuexi.server when set, otherwise from a fixed
 * default, and "/bxxApis/" is appended, so every endpoint built from BASE_URL shares that prefix.
 * POST_NOTE reads its own property, baoxuexi.notes, and gets no /bxxApis/ prefix. Because these
 * fields call System.getProperty, they are not compile-time constants: they are computed once when
 * the interface is initialized, so a property set after that has no effect.
 */
package com.selreza.www.baoxuexiapp.config;

public interface NetConfig {
    /*
        * 网络的参数名字
        * 不同的网络,由于参数名字的不同,改成这种形式一改都要改*/
    String BASE_URL = System.getProperty("baoxuexi.server", "http://192.168.1.100:8080") + "/bxxApis/";

    /**
     * Endpoints are plain concatenation with no slash added, so a path must not start with "/";
     * with the property set to a host H, this one yields H + "/bxxApis/login/updatePwd". Login,
     * password and phone-change endpoints sit partly under login/ and partly directly under the
     * base, such as sendCode, updatePhone and phoneMatchCode, so each path must be taken exactly
     * as listed.
     */
    String POST_LOGIN_UPDATEPWD = BASE_URL + "login/updatePwd";
    //忘记密码
    String POST_LOGIN_LOSTPWD = BASE_URL + "login/lostPwd";
    //    发送验证码
    String POST_SEND_CODE = BASE_URL + "sendCode";
    //    意见反馈
    String MINE_FEEDBACK = BASE_URL + "feedback/saveFeedback";
    //    手机注册完善个人信息
    String POST_REGISTER_COMPLETEINFO = BASE_URL + "register/completeInfo";
    //    问题提问
    String POST_QUESTION_ADDQUESTION = BASE_URL + "question/addQuestion";
    //    问题修改
    String POST_QUESTION_UPDATEQUESTION = BASE_URL + "question/updataQuestion";
    //    问题回复
    String POST_QUESTION_REPLYSAVE = BASE_URL + "question/replySaveQuestion";
    //    问题采纳
    String POST_QUESTION_ADOPT = BASE_URL + "question/adoptQuestion";
    //    登录
    String POST_LOGIN = BASE_URL + "login";
    //获取学习资讯每日学习金句,、推荐轮播图等
    String POST_LEARN_INFO_EVERY = BASE_URL + "information/index";
    //获取学习资讯类型详情
    String POST_LEARN_INFO_DETAILS = BASE_URL + "information/details";
    //获取学习资讯类型
    String POST_LEARN_INFO_TYPE = BASE_URL + "information/type";
    //获取评论内容
    String POST_LEARN_INFO_COMMENT_LIST = BASE_URL + "information/reply";
    //    学习资讯获取点赞
    String POST_LEARN_INFO_COMMENT_THUMB = BASE_URL + "information/thumbup";
    //    学习资讯获取收藏
    String POST_LEARN_INFO_COLLECTION = BASE_URL + "information/collect";
    //    学习资讯获取收藏订阅号状态
    String POST_LEARN_INFO_COLLECTION_STATUS = BASE_URL + "information/collectStatus";
    //    学习资讯获取全部收藏
    String POST_LEARN_INFO_COLLECTION_EVERY = BASE_URL + "information/collectNews";
    //    学习资讯发布评论
    String POST_LEARN_INFO_COMMENT_PUBLISH = BASE_URL + "information/saveReply";
    //    获取学习笔记基础url
    String POST_NOTE = System.getProperty("baoxuexi.notes", "http://192.168.1.186:8080");
    //    获取问题查询列表
    String POST_QUESTION_QUERY = BASE_URL + "question/queryQuestion";
//    个人中心的获取个人信息

    String MINE_USERINFO_SELECT = BASE_URL + "userinfo/select";
    //    个人中心的更新个人信息
    String MINE_USERINFO_UPDATE = BASE_URL + "userinfo/updatePersonalInfo";
//    个人中心的更新背景
    String MINE_USERINFO_BACKGROUND = BASE_URL + "userinfo/updateBackground";
//    个人中心的更新头像
    String MINE_USERINFO_UPDATE_AVATAR= BASE_URL + "userinfo/updateAvatar";
    //    修改手机号
    String POST_PHONE_UPDATE = BASE_URL + "updatePhone";
    //    获取修改手机号验证码
    String POST_SEND_CODE_UPDATE_PHONE = BASE_URL + "login/updatePhoneSendCode";
    //    以源链接为标识获取导航列表
    String POST_QUESTION_ORIGINAL_URL = BASE_URL + "question/getOriginalUrl";
    //    以源链接为标识获取对应的所有问题
    String POST_QUESTION_SAME = BASE_URL + "question/getSameQueationList";
    //    小图获取问题缩略图
    String POST_QUESTION_THUMBNAIL = BASE_URL + "question/thumbnailScale";
    //    获取问题标签
    String POST_QUESTION_LABEL = BASE_URL + "question/getQuestionLabel";
    //    获取我的问题列表
    String POST_QUESTION_ASK = BASE_URL + "question/getQuestionByUserId";
    //    获取我的回答列表
    String POST_QUESTION_ANSWER = BASE_URL + "question/getReplyQueationByUser";
    //    获取回复列表
    String POST_QUESTION_REPLY_LIST = BASE_URL + "question/getReplyList";
    //    问题点赞
    String POST_QUESTION_REPLY_THUMBUP = BASE_URL + "question/replyThumbUp";
    //    问题详情
    String POST_QUESTION_DETAIL = BASE_URL + "question/getQuestDetails";
    //    回复详情
    String POST_QUESTION_REPLY_DETAIL = BASE_URL + "question/getReplyDetails";
    //    同步问题
    String POST_QUESTION_UPDATA_SAMEPROB = BASE_URL + "question/updataSameProb";
    //    同步回复
    String POST_QUESTION_UPDATA_REPLY = BASE_URL + "question/updataReply";
    //    校验修改手机号验证码
    String POST_PHONE_MATCHCODE = BASE_URL + "phoneMatchCode";
    //    问题删除
    String POST_QUESTION_DEL = BASE_URL + "question/delQuestion";
    //    回复删除
    String POST_QUESTION_DEL_REPLY = BASE_URL + "question/delReplyQuestion";
    //    检查是否有下一个回复
    String POST_QUESTION_CHECK_REPLY= BASE_URL + "question/checkReply";
    //检查版本更新
    String POST_CHECK_UPDATE="";
    //查询任务信息
    String POST_SELECT_TASKMEG=BASE_URL+"task/selectTaskMsg";
    //    模糊查询问题标题
    String POST_QUESTION_FUZZY_QUERY_TITLE = BASE_URL + "question/fuzzyQueryTitle";



}
