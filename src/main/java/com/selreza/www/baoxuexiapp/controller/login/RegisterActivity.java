/*
 * First registration step: the user enters a phone number, asks for a four-digit SMS code, and
 * submits both to be checked by the server. Tapping the code label sends a code request; when it
 * succeeds, a 60-second CountDownTimer locks the label and shows the remaining seconds. The next
 * button checks the phone format and code length, then posts a match request. When that succeeds,
 * PerfectInfoActivity opens with the phone and code read from the inputs. A third link opens a
 * fixed web page in WebViewActivity.
 */
package com.selreza.www.baoxuexiapp.controller.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.WebViewActivity;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.params.login.PhoneMatchCodeParams;
import com.selreza.www.baoxuexiapp.params.login.SendCodeParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

import okhttp3.Call;

/**
 * 注册
 */
public class RegisterActivity extends AbstractBaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";

    @BindView(R.id.tv_login_input_one)
    TextView mPhoneText;

    @BindView(R.id.et_login_input_one)
    EditText mPhoneInput;

    /** 底层容器 **/
    @BindView(R.id.ll_login_input_container_two)
    LinearLayout mLinearLayout;

    @BindView(R.id.tv_login_input_two)
    TextView mPasswordText;

    @BindView(R.id.et_login_input_two)
    EditText mCodeInput;

    @BindView(R.id.tv_input_time_two)
    TextView mTvInputTimeTwo;

    @BindView(R.id.tv_link)
    TextView mTvLink;

    @BindView(R.id.bt_login)
    Button mBtNext;

    /**
     * Created in initView and recreated in onSucceed once onFinish or timerEnd has cleared it to
     * null.
     */
    private  CountDownTimer mTimer;

    /**
     * Starts the screen only when an activity resolves for the Intent; otherwise nothing happens.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            }catch (ActivityNotFoundException e){
                LogUtil.e("ActivityNotFoundException","RegisterActivity not found because of ActivityNotFoundException");
            }

        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.login_title_register);
        mLinearLayout.setVisibility(View.VISIBLE);
        mPhoneText.setText(getResources().getString(R.string.login_telephone)+"    ");
        mPhoneInput.setHint(R.string.login_telephone_hint);
        mPasswordText.setText(getResources().getString(R.string.login_code)+"    ");
        mCodeInput.setHint(R.string.login_code_hint);
        mPhoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConfigUser.USER_PHONE_LENGTH)});
        // Caps the code input at 4 characters, matching the length that the next button requires.
        mCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mBtNext.setText(R.string.login_next);

        initTimer();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mTvInputTimeTwo.setOnClickListener(this);
        mTvLink.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
    }

    /**
     * All three clickable views share this listener and are told apart by id.
     */
    @Override
    public void onClick(View v) {
        if(v!=null){
            switch (v.getId()){
                case R.id.tv_input_time_two:
                    String phone = mPhoneInput.getText().toString();
                    SendCodeParams sendCodeParams = new SendCodeParams();
                    // Code type 1 is sent for this request, and the match request below sends the
                    // same type as the string "1".
                    sendCodeParams.setMobilePhone(phone).setCodeType(1);
                    // isRightMobileNo is given this activity as context; when it returns false, no
                    // request is sent and no progress dialog is shown.
                    boolean rightMobileNo = CommonUtils.isRightMobileNo(phone, this);
                    if(rightMobileNo){
                        showProgressDialog();
                        requestPost(NetConfig.POST_SEND_CODE,sendCodeParams,RequestFlag.FLAG_SEND_CODE,IBaseModel.class);
                    }
                    break;
                case R.id.tv_link:
                    String url = "http://www.jianshu.com/p/b32187d6e0ad";
                    // Opens a fixed web page in WebViewActivity.
                    WebViewActivity.startInstance(this,url);
                    break;
                case R.id.bt_login:
                    String phone1 = mPhoneInput.getText().toString();
                    String code = mCodeInput.getText().toString();
                    boolean rightMobileNo1 = CommonUtils.isRightMobileNo(phone1, this);
                    if(rightMobileNo1){
                        // Only an exactly four-character code is sent; a shorter one shows an
                        // error toast instead.
                        if(code.length()==4){
                            showProgressDialog();
                            PhoneMatchCodeParams matchcodeParams = new PhoneMatchCodeParams();
                            matchcodeParams.setCodeType("1").setMobilePhone(phone1).setValidationCode(code);
                            requestPost(NetConfig.POST_PHONE_MATCHCODE,matchcodeParams,RequestFlag.FLAG_PHONE_MATCHCODE,IBaseModel.class);
                        }else {
                            ToastHelper.shortshow(getResources().getString(R.string.login_codeerror));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Both requests dismiss the progress dialog and toast the server's message before the
     * flag-specific step.
     */
    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        dissmissProgressDialog();
        ToastHelper.shortshow(iBaseModel.getMsg());
        switch (id) {
            case RequestFlag.FLAG_SEND_CODE:
                // onFinish and timerEnd set the timer to null, so a second code request after a
                // finished countdown needs a fresh timer here.
                if(mTimer==null){
                    initTimer();
                }
                mTimer.start();
                break;
            case RequestFlag.FLAG_PHONE_MATCHCODE:
                //跳转到perfectinfoactivity
                PerfectInfoActivity.startInstance(this,mPhoneInput.getText().toString(),mCodeInput.getText().toString());
                break;
        }
    }

    /**
     * Every failure only toasts the server's message; the switch has no flag-specific branches.
     */
    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        ToastHelper.shortshow(iBaseModel.getMsg());
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        super.onNetFailured(call, e, flag);
    }

    @Override
    public void onAgainLogin(int flag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its ticks stop touching the views after destroy.
        timerEnd();
    }

    private void timerEnd() {
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
    }

    private void initTimer() {
        // Runs for 60080 ms with a tick every 1000 ms; the extra 80 ms makes the first tick divide
        // to 60.
        mTimer = new CountDownTimer(60*1000+80,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds minus one: the first tick at about 60080 ms shows 59 and one
                // near 1080 ms shows 0; the label also stays unclickable so no new code can be
                // requested meanwhile.
                mTvInputTimeTwo.setText("重新发送(" + (millisUntilFinished / 1000-1) + ")");
                mTvInputTimeTwo.setClickable(false);
                mTvInputTimeTwo.setTextColor(ContextCompat.getColor(RegisterActivity.this,R.color.color_cccccc));
            }

            @Override
            public void onFinish() {
                // Clearing the field here makes onSucceed build a new timer for the next request.
                if(mTimer!=null){
                    mTimer.cancel();
                    mTimer=null;
                }
                // Restores the label's text, click handling and colour so another code can be
                // requested.
                mTvInputTimeTwo.setText("获取验证码");
                mTvInputTimeTwo.setClickable(true);
                mTvInputTimeTwo.setTextColor(ContextCompat.getColor(RegisterActivity.this,R.color.color_3f51b5));
            }
        };
    }
}
