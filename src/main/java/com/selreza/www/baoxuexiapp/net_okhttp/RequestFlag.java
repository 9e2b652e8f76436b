package com.selreza.www.baoxuexiapp.net_okhttp;

/**
 * Request ids, used as both tag and id of each call and handed back to listeners to tell replies
 * apart. Values are not in declaration order, so check the whole list before adding one: each must
 * stay unique, and 53 is the highest in use.
 */
public interface RequestFlag {
    int FLAG_SEND_CODE= 3;//注册用户获取验证码
    int FLAG_LOGIN= 1;//登陆
    int FLAG_SEND_CODE_NEW= 17;//新验证码获取
    int FLAG_SEND_CODE_OLD= 15;//旧验证码获取
    int FLAG_PHONE_MATCHCODE= 5;//手机验证+忘记密码验证
    int FLAG_PHONE_MATCHCODE_OLD= 16;//修改手机号旧手机校验
    int FLAG_REGISTER_COMPLETEINFO= 2;//注册完整信息flag角色+手机号格式验证

    int FLAG_LOGIN_LOSTPWD= 4;//登陆忘记密码
    int FLAG_LOGIN_UPDATEPWD= 6;//登陆修改密码
    int FLAG_MINE_USERINFO_UPDATE_AVATAR= 7;//修改头像
    int FLAG_MINE_USERINFO_UPDATE_SIGNATURE= 8;//修改用户签名
    int FLAG_MINE_USERINFO_UPDATE_NICKNAME= 9;//用户名昵称修改
    int FLAG_MINE_USERINFO_UPDATE_SEX= 10;//性别修改
    int FLAG_MINE_USERINFO_UPDATE_IDENTITY= 11;//职务修改
    int FLAG_MINE_USERINFO_UPDATE_GRADE= 12;//年级修改
    int FLAG_MINE_USERINFO_UPDATE_BIRTHDAY= 13;//生日修改
    int FLAG_MINE_USERINFO_UPDATE_SCHOOL= 14;//学校修改
    int FLAG_PHONE_UPDATE= 18;//修改手机号
    int FLAG_MINE_USERINFO_SELECT= 19;//重新请求用户个人信息
    int FLAG_MINE_FEEDBACK= 20;//用户反馈
    int FLAG_SELECT_TASKMEG= 21;//查询任务消息

    int FLAG_QUESTION_ASK= 22;//提交问题
    int FLAG_QUESTION_DETAIL= 23;//问题详情
    int FLAG_QUESTION_LABEL= 24;//标签列表
    int FLAG_QUESTION_QUERY= 25;//问题查询
    int FLAG_QUESTION_SAME= 26;//获取相似问题
    int FLAG_QUESTION_ANSWER= 27;//回答问题
    int FLAG_QUESTION_UPDATA_SAMEPROB= 29;//上传找相似问题图片
    /**
     * 28 is declared after 29. Order here does not matter, only uniqueness.
     */
    int FLAG_QUESTION_THUMBNAIL= 28;//图片原、答案等压缩
    int FLAG_QUESTION_ORIGINAL_URL= 35;//oss 返回
    int FLAG_QUESTION_REPLY_THUMBUP= 34;//点赞
    int FLAG_POST_QUESTION_FUZZY_QUERY_TITLE= 33;//模糊查询已有标题

    int FLAG_POST_QUESTION_ORIGINAL= 30;//原题
    int FLAG_POST_QUESTION_ADDQUESTION= 31;//发布问题
    int FLAG_POST_QUESTION_REPLYSAVE= 32;//问题回复保存
    int FLAG_POST_QUESTION_UPDATEQUESTION= 36;//问题修改
    int FLAG_POST_QUESTION_REPLY_DETAIL= 37;//问题回复详情
    int FLAG_POST_QUESTION_UPDATA_REPLY= 38;//修改回复问题
    int FLAG_POST_QUESTION_DEL_REPLY= 39;//删除回复问题
    int FLAG_POST_LEARN_INFO_TYPE= 40;//学习资源类型
    int FLAG_POST_LEARN_INFO_EVERY= 41;//学习资源单个
    int FLAG_POST_LEARN_INFO_DETAILS= 42;//学习资源详情
    int FLAG_POST_LEARN_INFO_COLLECTION= 43;//学习资源收藏
    int FLAG_POST_LEARN_INFO_COLLECTION_EVERY= 48;//学习资源收藏单个
    int FLAG_POST_LEARN_INFO_COLLECTION_STATUS= 47;//学习资源收藏状态
    int FLAG_POST_LEARN_INFO_COMMENT_LIST= 44;//学习资源评论列表
    int FLAG_POST_LEARN_INFO_COMMENT_THUMB= 45;//学习资源评论点赞
    int FLAG_POST_LEARN_INFO_COMMENT_PUBLISH= 46;//学习资源评论发布
    int FLAG_POST_QUESTION_DEL= 49;//问题删除
    int FLAG_POST_QUESTION_REPLY_LIST= 50;//问题回复列表
    int FLAG_POST_QUESTION_CHECK_REPLY= 51;//问题检查回复
    int FLAG_POST_QUESTION_ADOPT= 52;//回答采纳
    int FLAG_POST_CHECK_UPDATE = 53;//检查更新
}
