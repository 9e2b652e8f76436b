/*
 * Handles sign-in with a phone number and password. setListener sends clicks to login, register or
 * the reset-password screen. login checks the phone number, shows a progress dialog and posts
 * LoginParams to NetConfig.POST_LOGIN under request id LOGIN_SUCCEED, and the base activity's
 * callbacks return through onSucceed and onFailured keyed by that id. On success, loginResults
 * stores the user id, token and user row, sets the "isLogin" preference, posts EventBus events for
 * other modules, and then schedules a MyHandler message that dismisses the dialog and closes the
 * screen after DELAY_TIME. onDestroy removes that message if the screen goes first.
 */
package com.selreza.www.baoxuexiapp.controller.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.config.ResetStyle;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.db.UserInfoDBHelper;
import com.selreza.www.baoxuexiapp.event.DoCheckLoginEvent;
import com.selreza.www.baoxuexiapp.event.UpdateLearnInfoToken;
import com.selreza.www.baoxuexiapp.event.question.QuestionList;
import com.selreza.www.baoxuexiapp.model.login.UserInfomationModel;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.login.LoginParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.SDCardUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends AbstractBaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    @BindView(R.id.tv_login_input_one)
    TextView mPhoneText;
    @BindView(R.id.et_login_input_one)
    EditText mPhoneInput;
    @BindView(R.id.tv_login_input_two)
    TextView mPasswordText;
    @BindView(R.id.et_login_input_two)
    EditText mPasswordInput;
    @BindView(R.id.tv_findpass)
    TextView mFindPass;
    @BindView(R.id.tv_register)
    TextView mRegister;
    @BindView(R.id.bt_login)
    Button mLogin;
    /**
     * The handler reaches the activity only through a WeakReference; its delayed message can
     * outlive the screen, which is why onDestroy removes it.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Serves both as the request id of the login POST and as the Message.what of the delayed
     * close, so onSucceed, onFailured and MyHandler all switch on this one value.
     */
    private final int LOGIN_SUCCEED = 1;
    /**
     * Delay in milliseconds between a stored login and closing the screen; with 2000 the progress
     * dialog stays up for two seconds.
     */
    private final int DELAY_TIME = 2000;

    public LoginActivity() {
    }

    /**
     * 用于外部启动 LoginActivity
     * @param context 上下文
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // A null from resolveActivity means no activity matches, so nothing starts; if resolving
        // succeeds but starting still throws ActivityNotFoundException, the failure is only
        // logged.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", "LoginActivity not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitleName(getResources().getString(R.string.login_title_login));
        mPhoneText.setText(getResources().getString(R.string.login_telephone)+"    ");
        mPhoneInput.setHint(getResources().getString(R.string.login_telephone_hint));
        mPasswordText.setText(getResources().getString(R.string.login_password)+"        ");
        mPasswordInput.setHint(getResources().getString(R.string.login_password_hint));
        mLogin.setText(getResources().getString(R.string.login_login));
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mFindPass.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and an id other than the three bound click targets falls through
        // with no action.
        if (v != null)
            switch (v.getId()) {
                case R.id.bt_login:
                    login();
                    break;
                case R.id.tv_findpass:
                    findPass();
                    break;
                case R.id.tv_register:
                    register();
                    break;
            }
    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        // Only the login request id is handled here; responses for any other id reach just the
        // superclass.
        switch (id) {
            case LOGIN_SUCCEED:
                loginResults(iBaseModel);
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        switch (id) {
            case LOGIN_SUCCEED:
                ToastHelper.longshow(iBaseModel.getMsg());
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int id) {
        super.onNetFailured(call, e, id);
    }

    @Override
    public void onAgainLogin(int id) {
    }

    /**
     * 业务逻辑
     */
    private void login() {
        String phoneNum = mPhoneInput.getText().toString();
        // When isRightMobileNo rejects the number, nothing is sent and no dialog appears; the
        // password is sent as typed, with no trim or length check here.
        if (CommonUtils.isRightMobileNo(phoneNum, getApplicationContext())) {
            String password = mPasswordInput.getText().toString();
            showProgressDialog();
            // Arguments go password first, then phone, matching the parameter order of netLogin.
            netLogin(password,phoneNum);
        }
    }

    /**
     * 业务逻辑
     */
    private void register() {
        RegisterActivity.startInstance(this);
    }

    /**
     * 业务逻辑
     */
    private void findPass() {
        // Opens the reset flow in password mode with no phone number preset (null third argument).
        ResetPhoneOrPwdActivity.startInstance(this, ResetStyle.STYLE_RESET_PASSWORD, null);
    }

    /**
     * 成功的唯一性参数位于IBaseModel 中
     */
    private void loginResults(IBaseModel iBaseModel) {
        // The cast holds because netLogin asks for UserInfomationModel.class under this id; a null
        // data payload skips storage, events and the delayed close.
        UserInfomationModel userInfomationModel= (UserInfomationModel) iBaseModel;
        UserInfo userInfo=  userInfomationModel.getData();
        if(null!=userInfo){
            // The current user id is set before DBHelperManager.getInstance, which is called with
            // MyApplication.getmCurrentUserId() and so reads this new value.
            MyApplication.setmCurrentUserId(userInfo.getId());
            // The token comes on the response envelope, not inside the user data, so it is copied
            // onto userInfo before the row is saved and is also pushed to TokenSubject.
            userInfo.setToken(iBaseModel.getToken());
            TokenSubject.getInstance(LoginActivity.this).updateStatus(iBaseModel.getToken());
            DBHelperManager dbHelperManager= DBHelperManager.getInstance(this,MyApplication.getmCurrentUserId());
            UserInfoDBHelper userInfoDBHelper= dbHelperManager.getUserInfoDBHelper();
            // The save result is only logged; false does not stop the remaining login steps.
            boolean result= userInfoDBHelper.saveOrUpDataUserInfo(userInfo);
            LogUtil.e(TAG,"upDataUserInfo="+result);
            userInfoDBHelper.updateIsLogin(userInfo.getId());
            /**
             * 通知题库模块
             */
            EventBus.getDefault().post(new DoCheckLoginEvent(DoCheckLoginEvent.EVENT_LOGIN));
            SharedPreferences sharedPreferences = MyApplication.getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isLogin", true);
            // commit() writes synchronously, so the flag is stored before the refresh events below
            // are posted.
            editor.commit();
            //重新刷新
            QuestionList questionList = new QuestionList();
            // Asks for a question list for the user's grade with an empty subject name.
            questionList.setGradeId(userInfo.getGrade()).setSubjectName("");
            EventBus.getDefault().post(questionList);
            /**
             * 通知模块获取学情需要的token
             */
            EventBus.getDefault().post(new UpdateLearnInfoToken());
            SDCardUtils.createUserFile(MyApplication.getMyApplicationcontext(),userInfo.getId());
            // The screen is closed later, not here; MyHandler matches this message by
            // LOGIN_SUCCEED.
            mMyHandler.sendEmptyMessageDelayed(LOGIN_SUCCEED, DELAY_TIME);
        }
    }

    @Override
    protected void onDestroy() {
        if (mMyHandler != null) {
            // Drops a pending close message so that handleMessage does not run after the screen is
            // destroyed.
            mMyHandler.removeMessages(LOGIN_SUCCEED);
        }
        super.onDestroy();
    }

    /**
     * 网络
     */
    private void netLogin(String passWord,String mobilePhone) {
        LoginParams loginParams = new LoginParams();
        loginParams.setMobilePhone(mobilePhone).setPassword(passWord);
        // The response is parsed as UserInfomationModel and returned to onSucceed or onFailured
        // with id LOGIN_SUCCEED.
        requestPost(NetConfig.POST_LOGIN, loginParams, LOGIN_SUCCEED, UserInfomationModel.class);
    }

    private class MyHandler extends Handler {
        private final WeakReference<LoginActivity> mActivity;

        public MyHandler(LoginActivity activity) {
            mActivity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the activity is gone, and the message is ignored.
            LoginActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case LOGIN_SUCCEED:
                        dissmissProgressDialog();
                        ControllerUtils.finishFromActivity(LoginActivity.class, null);
                        break;
                }
            }
        }
    }
}
