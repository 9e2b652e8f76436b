/*
 * Runs the account-security screen for a logged-in user: it shows the stored mobile number, starts
 * a phone change, opens password reset and logs out. User info from UserInfoUtils is loaded in
 * initData and reloaded on every resume after the first, so a number changed on another screen
 * appears when the user returns. A phone change takes two steps: onClick posts a send-code request
 * with FLAG_SEND_CODE_OLD, and onSucceed for that flag opens ResetPhoneOrPwdActivity in old-phone
 * style with the current number. Logout clears the login state in the database, the preferences,
 * the current user id and the token, then posts events.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.config.ResetStyle;
import com.selreza.www.baoxuexiapp.controller.login.ResetPhoneOrPwdActivity;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.db.UserInfoDBHelper;
import com.selreza.www.baoxuexiapp.event.DoCheckLoginEvent;
import com.selreza.www.baoxuexiapp.event.question.QuestionList;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.login.SendCodeParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SettingPhonePasswordActivity extends AbstractBaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingPhonePasswordActivity";
    @BindView(R.id.ll_edit_phone)
    LinearLayout mLL_edit_phone;
    @BindView(R.id.ll_edit_password)
    LinearLayout mLL_edit_password;
    @BindView(R.id.tv_phone)
    TextView mTextView_phone;
    @BindView(R.id.bt_login)
    Button mButton;
    private String phone;
    /**
     * Makes the first onResume skip reloading and leave the first load to initData. Later resumes
     * refresh userInfo and the phone text.
     */
    private boolean isFirstIn = true;
    private UserInfo userInfo;

    public static void startInstance(Context context) {
        Intent intent = new Intent(context, SettingPhonePasswordActivity.class);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", "SettingPhonePasswordActivity not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting_phone_password;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The assignment runs before the null check. When getUserInfo returns null, userInfo
        // becomes null and the text keeps the previous number, so the edit-phone row then does
        // nothing.
        if (!isFirstIn && (userInfo = UserInfoUtils.getUserInfo(this)) != null) {
            phone = userInfo.getMobilePhone();
            mTextView_phone.setText(phone);
        }
        isFirstIn = false;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.setting_phone_code);
        mButton.setText(R.string.login_exit);
    }

    @Override
    protected void initData() {
        userInfo = UserInfoUtils.getUserInfo(this);
        if (userInfo != null) {
            phone = userInfo.getMobilePhone();
            mTextView_phone.setText(phone);
        }

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mLL_edit_phone.setOnClickListener(this);
        mLL_edit_password.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.ll_edit_phone:
                    // Without user info or a non-empty token the tap is ignored and nothing is
                    // shown.
                    if (userInfo == null) {
                        break;
                    }
                    String token = userInfo.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        SendCodeParams sendCodeParams = new SendCodeParams();
                        // Only a number that passes CommonUtils.isRightMobileNo sends the request.
                        // The progress dialog opened here is dismissed in onSucceed.
                        boolean isNo = CommonUtils.isRightMobileNo(phone, this);
                        if (isNo) {
                            showProgressDialog();
                            sendCodeParams.setMobilePhone(phone).setCodeType(0).setToken(token);
                            // The reply is parsed as a plain IBaseModel, and the flag sends
                            // success to the FLAG_SEND_CODE_OLD case in onSucceed.
                            requestPost(NetConfig.POST_SEND_CODE, sendCodeParams, RequestFlag.FLAG_SEND_CODE_OLD, IBaseModel.class);
                        }
                    }
                    break;
                case R.id.ll_edit_password:
                    ResetPhoneOrPwdActivity.startInstance(this, ResetStyle.STYLE_RESET_PASSWORD, null);
                    break;
                case R.id.bt_login:
                    // This local userInfo hides the field. The database manager is looked up by
                    // the current user id, so this lookup must come before setmCurrentUserId("")
                    // below.
                    DBHelperManager helperManager = DBHelperManager.getInstance(this, MyApplication.getmCurrentUserId());
                    UserInfoDBHelper userInfoDBHelper = helperManager.getUserInfoDBHelper();
                    UserInfo userInfo = userInfoDBHelper.queryLoginUser();

                    if (null != userInfo) {
                        // The database keeps the login state as the string "0", while the
                        // preference below uses a boolean.
                        userInfo.setIsLogin("0");
                        userInfoDBHelper.saveOrUpDataUserInfo(userInfo);
                    }
                    SharedPreferences.Editor edit = MyApplication.getSharedPreferences().edit();
                    edit.putBoolean("isLogin", false);
                    // commit writes synchronously, so "isLogin" is already false when the events
                    // below are posted and other screens read it.
                    edit.commit();

                    MyApplication.setmCurrentUserId("");
                    /*清空Token*/
                    TokenSubject.getInstance(this).updateStatus("");
                    /*退出登录后重置年级与学科*/
                    QuestionList questionList = new QuestionList();
                    questionList.setGradeId("7").setSubjectName("");
                    EventBus.getDefault().post(questionList);
                    /*发送退出登录事件*/
                    EventBus.getDefault().post(new DoCheckLoginEvent(DoCheckLoginEvent.EVENT_UNLOGIN));
                    // This screen does not call finish itself; closing screens is left to
                    // ControllerUtils.finishFromActivity with SettingActivity.class.
                    ControllerUtils.finishFromActivity(SettingActivity.class, null);
                    break;

            }
        }
    }

    @Override
    public void onSucceed(IBaseModel result, int flag) {
        super.onSucceed(result, flag);
        dissmissProgressDialog();
        ToastHelper.shortshow(result.getMsg());
        switch (flag) {
            case RequestFlag.FLAG_SEND_CODE_OLD://获取验证码
                ResetPhoneOrPwdActivity.startInstance(this, ResetStyle.STYLE_RESET_PHONE_OLD, phone);
                break;
        }

    }

    @Override
    public void onFailured(IBaseModel result, int flag) {
        super.onFailured(result, flag);
        ToastHelper.shortshow(result.getMsg());
    }

    @Override
    public void onNetFailured(Call call, Exception e, int requestId) {
        super.onNetFailured(call, e, requestId);
    }
}
