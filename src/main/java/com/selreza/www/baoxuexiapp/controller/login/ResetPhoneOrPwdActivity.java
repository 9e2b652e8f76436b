/*
 * One screen serves three flows, picked by the style extra: resetting a forgotten password,
 * confirming the current phone number, and setting a new phone number. Each flow pairs a send-code
 * request, fired from the countdown text, with a verify request, fired from the button once a
 * valid phone and a four-digit code are entered. Requests go through requestPost tagged with an id
 * constant, and onSucceed switches on that id to restart the countdown or move on to the next
 * step. mStyle, set in initView, steers initData and both click paths, and the token loaded in
 * initData goes with the phone-change requests.
 */
package com.selreza.www.baoxuexiapp.controller.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.config.ResetStyle;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.params.login.PhoneMatchCodeParams;
import com.selreza.www.baoxuexiapp.params.login.SendCodeParams;
import com.selreza.www.baoxuexiapp.params.login.SendLoginLostPwdParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;

import okhttp3.Call;

public class ResetPhoneOrPwdActivity extends AbstractBaseActivity implements View.OnClickListener{
    private static final String TAG = "ResetPhoneOrPwdActivity";
    //获取验证码
    private static final int REQUEST_LOST_PWD = 0x04;
    //忘记密码
    private static final int REQUEST_MATCH_CODE = 0x05;
    //旧手机号发送验证码
    private static final int SEND_CODE = 0x0F;
    //旧手机号验证码校验
    private static final int SEND_CODE_MATCH_CODE = 0x10;
    //发送验证码到新手机号
    private static final int PHONE_UPDATE_SEND_CODE = 0x11;
    //新手机号修改
    private static final int PHONE_UPDATE = 0x12;

    @BindView(R.id.tv_input_time_two)
    TextView mTvInputTimeTwo;
    @BindView(R.id.tv_login_input_one)
    TextView mPhoneText;
    @BindView(R.id.tv_login_input_two)
    TextView mPasswordText;
    @BindView(R.id.et_login_input_one)
    EditText mPhoneInput;
    @BindView(R.id.et_login_input_two)
    EditText mCodeInput;
    @BindView(R.id.bt_login)
    Button mBtNext;
    @BindView(R.id.ll_login_input_container_two)
    LinearLayout mLinearLayout;
    /**
     * Session token from the stored user info; sent with the new-phone code request and the phone
     * update, and left null in password-reset mode.
     */
    private String token;
    private UserInfo userInfo;
    /**
     * Number passed in by startInstance; prefilled in old-phone mode and used by oldSendMes
     * instead of whatever is typed.
     */
    private String phone ;
    /**
     * 计时器-----------------------------------------------------------------------------
     */
    private CountDownTimer mTimer;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        initTimer();
        // A missing extra gives 0; mStyle is read again by initData and onClick, so it must be set
        // before those run.
        mStyle = getIntent().getIntExtra(ResetStyle.STYLE_STYLE,0);
        phone = getIntent().getStringExtra("phone");
        switch (mStyle){
            case ResetStyle.STYLE_RESET_PASSWORD:
                setTitleName(R.string.login_title_reset_password);
                mBtNext.setText(R.string.login_next);
                mPhoneInput.setHint(R.string.login_telephone_hint);
                break;
            case ResetStyle.STYLE_RESET_PHONE_OLD:
                setTitleName(R.string.setting_restphone_old);
                mBtNext.setText(R.string.setting_restphone_confirmdone);
                mPhoneInput.setHint(R.string.login_telephone_hint);
                mPhoneInput.setText(phone);
                // In old-phone mode the countdown starts at once, so the resend text stays
                // unclickable while it runs.
                mTimer.start();
                break;
            case ResetStyle.STYLE_RESET_PHONE_NEW:
                setTitleName(R.string.setting_restphone_new);
                mBtNext.setText(R.string.setting_restphone_done);
                mPhoneInput.setHint(R.string.login_telephone_hint);
                break;
        }
        mLinearLayout.setVisibility(View.VISIBLE);
        mPhoneInput.setFocusable(true);
        mPhoneInput.setFocusableInTouchMode(true);
        mPhoneInput.requestFocus();
        mPhoneText.setText(getResources().getString(R.string.login_telephone) + "    ");
        mPasswordText.setText(getResources().getString(R.string.login_code) + "    ");
        mCodeInput.setHint(R.string.login_code_hint);
        // Caps input at the configured phone length and at four code characters, matching the
        // length check in onClick.
        mPhoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConfigUser.USER_PHONE_LENGTH)});
        mCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }
    /**
     * Screen mode from ResetStyle; selects the title, the button text and which requests each
     * click sends.
     */
    private int mStyle ;
    /**
     * 跳转Activity的静态方法
     * @param context   上下文
     * @param style     style
     * @param phone     phone
     */
    public static void startInstance(Context context, int style, String phone) {
        Intent intent = new Intent(context, ResetPhoneOrPwdActivity.class);
        intent.putExtra(ResetStyle.STYLE_STYLE,style);
        intent.putExtra("phone",phone);
        // Starts the activity only when the package manager resolves the intent; the catch still
        // covers a failed launch and just logs it.
        if(context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            }catch (ActivityNotFoundException e){
                LogUtil.e("ActivityNotFoundException","ResetPhoneOrPwdActivity not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected void initData() {
        // Password reset works without a session; both phone flows need a stored user with a
        // non-empty token, otherwise the user is sent to the login screen.
        if (mStyle != ResetStyle.STYLE_RESET_PASSWORD){
            userInfo = UserInfoUtils.getUserInfo(this);
            if (null!=userInfo){
                token = userInfo.getToken();
                if(TextUtils.isEmpty(token)) {
                    doLoginFailure();
                }
            } else {
                doLoginFailure();
            }
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mBtNext.setOnClickListener(this);
        mTvInputTimeTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()){
            case R.id.bt_login:
                String mobilePhone = mPhoneInput.getText().toString();
                String validationCode = mCodeInput.getText().toString();
                // Both click paths first require isRightMobileNo to accept the typed number;
                // nothing is sent otherwise.
                if(CommonUtils.isRightMobileNo(mobilePhone, this)) {
                    // Exactly four characters are required, so a partial code such as "123" only
                    // shows the code error toast.
                    if(validationCode.length() == 4) {
                        switch (mStyle){
                            case ResetStyle.STYLE_RESET_PASSWORD:
                                // Code type "2" matches the type lostPwdSendMes uses when it
                                // requests the reset code.
                                resetPasspord(mobilePhone, validationCode, "2");
                                break;
                            case ResetStyle.STYLE_RESET_PHONE_OLD:
                                // Code type "0" matches the type oldSendMes uses when it sends the
                                // code to the current number.
                                oldMatchCode(mobilePhone, validationCode, "0");
                                break;
                            case ResetStyle.STYLE_RESET_PHONE_NEW:
                                phoneUpdate(mobilePhone, validationCode);
                                break;
                        }
                    } else {
                        ToastHelper.shortshow(getResources().getString(R.string.login_codeerror));
                    }

                }
                break;
            case  R.id.tv_input_time_two:
                String phonenum = mPhoneInput.getText().toString();
                if(CommonUtils.isRightMobileNo(phonenum, this)){
                    switch (mStyle){
                        case ResetStyle.STYLE_RESET_PASSWORD:
                            lostPwdSendMes(phonenum);
                            break;
                        case  ResetStyle.STYLE_RESET_PHONE_OLD:
                            // Sends to the number from the intent, not the typed one; the typed
                            // value is only validated.
                            oldSendMes();
                            break;
                        case ResetStyle.STYLE_RESET_PHONE_NEW:
                            newSendMes(phonenum);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Submits the new number with its code and the session token; success is handled under
     * PHONE_UPDATE in onSucceed.
     */
    private void phoneUpdate(String mobilePhone, String validationCode) {
        showProgressDialog();
        PhoneMatchCodeParams matchcodeParams=new PhoneMatchCodeParams();
        matchcodeParams.setMobilePhone(mobilePhone)
                .setValidationCode(validationCode).setToken(token);
        requestPost(NetConfig.POST_PHONE_UPDATE,matchcodeParams,PHONE_UPDATE,IBaseModel.class);
    }

    /**
     * Verifies the code sent to the current number; on success onSucceed reopens this screen in
     * new-phone mode.
     */
    private void oldMatchCode(String mobilePhone, String validationCode, String codeType) {
        showProgressDialog();
        PhoneMatchCodeParams matchcodeParams=new PhoneMatchCodeParams();
        matchcodeParams.setCodeType(codeType).setMobilePhone(mobilePhone)
                .setValidationCode(validationCode);
        requestPost(NetConfig.POST_PHONE_MATCHCODE,matchcodeParams,SEND_CODE_MATCH_CODE,IBaseModel.class);

    }

    /**
     * Requests a code for the new number, sent with the session token.
     */
    private void newSendMes(String phonenum) {
        showProgressDialog();
        SendCodeParams sendcodeParams=new SendCodeParams();
        sendcodeParams.setMobilePhone(phonenum).setToken(token);
        requestPost(NetConfig.POST_SEND_CODE_UPDATE_PHONE,sendcodeParams,PHONE_UPDATE_SEND_CODE,IBaseModel.class);
    }

    private void oldSendMes() {
        showProgressDialog();
        SendCodeParams sendcodeParams=new SendCodeParams();
        sendcodeParams.setMobilePhone(phone).setCodeType(0).setToken(token);
        requestPost(NetConfig.POST_SEND_CODE,sendcodeParams,SEND_CODE,IBaseModel.class);
    }

    /**
     * Requests a password-reset code for the typed number; no token is sent.
     */
    private void lostPwdSendMes(String phonenum) {
        SendLoginLostPwdParams lostPwdParams = new SendLoginLostPwdParams();
        showProgressDialog();
        lostPwdParams.setMobilePhone(phonenum).setCodeType(2);
        requestPost(NetConfig.POST_LOGIN_LOSTPWD, lostPwdParams, REQUEST_LOST_PWD, IBaseModel.class);
    }

    /**
     * Verifies the reset code; on success onSucceed reads the phone and code again from the inputs
     * and hands them to NewPasswordActivity.
     */
    private void resetPasspord(String mobilePhone, String validationCode, String codeType) {
        PhoneMatchCodeParams codeParams = new PhoneMatchCodeParams();
        codeParams.setMobilePhone(mobilePhone)
                .setValidationCode(validationCode);
        showProgressDialog();
        codeParams.setMobilePhone(mobilePhone).setValidationCode(validationCode).setCodeType(codeType);
        requestPost(NetConfig.POST_PHONE_MATCHCODE, codeParams, REQUEST_MATCH_CODE, IBaseModel.class);
    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        // Shows the server message and hides the progress dialog for every request id before
        // branching.
        super.onSucceed(iBaseModel, id);
        ToastHelper.shortshow(iBaseModel.getMsg());
        dissmissProgressDialog();
        switch (id){
            // The three send-code ids restart the countdown only after the server accepts the
            // request.
            case REQUEST_LOST_PWD:
                startTimer();
                break;
            case REQUEST_MATCH_CODE:
                NewPasswordActivity.startInstance(this, mPhoneInput.getText().toString(), mCodeInput.getText().toString());
                break;
            case SEND_CODE:
                startTimer();
                break;
            case SEND_CODE_MATCH_CODE:
                // Reopens this activity in new-phone mode with no phone extra, then finishes the
                // current one so back does not return to the old-number step.
                Intent intent = new Intent(ResetPhoneOrPwdActivity.this, ResetPhoneOrPwdActivity.class);
                intent.putExtra(ResetStyle.STYLE_STYLE, ResetStyle.STYLE_RESET_PHONE_NEW) ;
                ResetPhoneOrPwdActivity.this.startActivity(intent);
                ResetPhoneOrPwdActivity.this.finish();
                break;
            case  PHONE_UPDATE_SEND_CODE:
                startTimer();
                break;
            case PHONE_UPDATE:
                // Writes the typed number into the local user record for the current user id, so
                // local data matches the server after the change.
                DBHelperManager.getInstance(this, MyApplication.getmCurrentUserId()).getUserInfoDBHelper()
                        .updateFiled("mobilePhone", mPhoneInput.getText().toString());
                this.finish();
                ToastHelper.shortshow("修改手机号成功");
        }
    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        // Failures only toast the server message; no countdown is started.
        ToastHelper.shortshow(iBaseModel.getMsg());
        switch (id){
            case REQUEST_LOST_PWD:
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        super.onNetFailured(call, e, flag);
    }

    @Override
    public void onAgainLogin(int id) {

    }

    /**
     * 验证码的倒计时使用方法开始----------------------------------------------------------------------------------------
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so its callbacks stop updating views of a destroyed
        // activity.
        timerEnd();
    }

    //倒计时开始
    private void startTimer() {
        // onFinish and timerEnd null mTimer, so a later send rebuilds it here before starting.
        if(mTimer == null) {
            initTimer();
        }
        mTimer.start();
    }

    //倒计时结束跳出计时器
    private void timerEnd() {
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    //初始化计时器
    private void initTimer() {
        // 60080 ms with 1 s ticks: the first tick sees about 60080 ms, shown as 60080/1000 - 1 =
        // 59, and the last sees about 1080 ms, shown as 1 - 1 = 0, so the text counts from 59 down
        // to 0.
        mTimer = new CountDownTimer(60080, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvInputTimeTwo.setText("重新发送(" + (millisUntilFinished / 1000 - 1) + ")");
                // Blocks repeat sends while the countdown runs.
                mTvInputTimeTwo.setClickable(false);
                mTvInputTimeTwo.setTextColor(ContextCompat.getColor(ResetPhoneOrPwdActivity.this, R.color.color_cccccc));
            }

            @Override
            public void onFinish() {
                // Clearing mTimer lets startTimer create a fresh timer for the next send.
                if(mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mTvInputTimeTwo.setText("获取验证码");
                mTvInputTimeTwo.setClickable(true);
                mTvInputTimeTwo.setTextColor(ContextCompat.getColor(ResetPhoneOrPwdActivity.this, R.color.color_3f51b5));
            }
        };
    }
    /**
     * 验证码的倒计时使用方法结束----------------------------------------------------------------------------------------
     */
    private void doLoginFailure() {
        // Opens the login screen; this screen is not finished.
        ToastHelper.shortshow(getResources().getString(R.string.login_failure));
        LoginActivity.startInstance(this);
    }
}
