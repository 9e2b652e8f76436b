/*
 * Keys for Intent extras passed between screens, plus reply mode flags, permission request codes
 * and the request and result codes for activity results. Extras keys are matched as exact,
 * case-sensitive strings, so two constants with one value name the same extra.
 */
package com.selreza.www.baoxuexiapp.config;

public interface ConfigIntent {
    //使用Intent传值传递进入详情页
    String INTENT_PROID = "proid";
    String INTENT_GRADE_INDEX = "grade";
    String INTENT_SUBJECT_INDEX = "subjectIndex";


    String INTENT_QUESTION = "question";

    String INTENT_ASK_DETAIL = "askdetail";
    String INTENT_QUESTION_DETAILS_TITLE = "questionDetailsTitle";
    String INTENT_REPLY_DETAIL = "replydetail";

    //回复标题
    String INTENT_REPLY_CONTENT = "replycontent";

    String INTENT_REPLY_ISFROMMY = "isfrommy";

    /**
     * Mode values for the reply screen: 0 creates a new reply, 1 edits an existing one.
     */
    int REPLY_CREAT = 0;
    int REPLY_EDIT = 1;
    String INTENT_REPLY = "reply";
    String INTENT_REPLY_ID = "replyId";
    String INTENT_REPLY_FLAG = "replyflag";
    String INTENT_ASK_TITLE = "askTitle";
    String INTENT_IS_EDIT = "isEdit";

    //    问题图片
    String INTENT_QUESTION_IMAGE_ID = "id";
    /**
     * This "url" and INTENT_URL share one value, so an Intent carrying both keeps only the last
     * one put.
     */
    String INTENT_QUESTION_IMAGE_URL = "url";


    //    跳转到编辑名字页需要的参数
    String INTENT_NICKNAME = "nickname";
    String INTENT_USER_ID = "userId";

    //    跳转到登录(忘记密码)页需要的参数
    String INTENT_PHONE = "phone";

    //    申请权限
    int PERMISSION_CAMERA = 1;
    int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    //    问题界面申请权限写sd卡
    int PERMISSION_WRITE_EXTERNAL_STORAGE_CUT = 3;
    //    使用Intent传值传递进入详情页型号
//    试题详情
    String INTENT_QUESTION_SUBJECTFROM = "subjectFrom";
    String INTENT_QUESTION_SECTIONFROM = "sectionFrom";
//        接收带来的数据类型
    String INTENT_QUESTION_TYPE = "question_type";

//    点击链接跳转浏览器
    String INTENT_URL="url";

   /*
            学习资讯模块
            */
    //从主界面跳转带
    String INTETN_LEARN_INFO_TYPE_DATA = "learnInfoTypeData";
    /*
      *资讯类型
      *轮播图传递数据*/
    String INTETN_LEARN_INFO_ID = "learnInfoId";
    String INTETN_LEARN_INFO_TYPE_PIC_URL = "learnInfoTypeUrl";
    String INTETN_LEARN_INFO_TYPE = "learnInfoType";
    //    评论的从我的跳转传递数据
    String INTETN_FROM_BAO = "isfrombao";
    String INTETN_TEXT_COUNT = "textsizr";
    /**
     * "probId" differs from INTENT_PROID's "proid" only by case, so the two are separate extras.
     */
    String INTETN_TEXT_PROID = "probId";

    /*
        * 跳转获取验证码页*/
    String INTENT_CODE = "code";

    //    请求码
    int REQUEST_CODE_ONE = 1;
    int REQUEST_CODE_TWO = 2;
    int REQUEST_CODE_THREE = 3;
    int REQUEST_CODE_FOUR = 4;
    int REQUEST_CODE_FIVE = 5;
    //    返回码
    int RESULT_CODE_ONE = 11;
    /**
     * Each RESULT_CODE equals the REQUEST_CODE of the same name plus ten, e.g. REQUEST_CODE_THREE
     * 3 and RESULT_CODE_THREE 13.
     */
    int RESULT_CODE_TWO = 12;
    int RESULT_CODE_THREE = 13;
    int RESULT_CODE_FOUR = 14;
    int RESULT_CODE_FIVE = 15;
}
