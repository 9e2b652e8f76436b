/*
 * Final step of a password reset. startInstance passes the phone number and verification code as
 * the "phone" and "code" extras. The screen asks for the new password twice, checks the entries
 * and posts UpdatePwdParams to NetConfig.POST_LOGIN_UPDATEPWD with flag FLAG_LOGIN_UPDATEPWD. Both
 * inputs are capped at USER_PASSWORD_MAX_LENGTH by an InputFilter and are checked again with
 * CommonUtils.isRightLength on click. On success the server message is shown, the dialog is
 * dismissed and ControllerUtils is called with ResetPhoneOrPwdActivity; on failure only the
 * message is shown.
 */
package com.selreza.www.baoxuexiapp.controller.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.params.login.UpdatePwdParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

import okhttp3.Call;

public class NewPasswordActivity extends AbstractBaseActivity implements View.OnClickListener {
	private static final String TAG = "NewPasswordActivity";
	@BindView(R.id.tv_login_input_one)
	TextView mPhoneText;
	@BindView(R.id.tv_login_input_two)
	TextView mPasswordText;
	@BindView(R.id.et_login_input_one)
	EditText mPasswordInput;
	@BindView(R.id.et_login_input_two)
	EditText mPasswordResetInput;
	@BindView(R.id.bt_login)
	Button mBtDetermine;
	/**
	 * Phone number and verification code read from the launching intent; getStringExtra gives null
	 * when an extra is absent, and both values go unchanged into the update request.
	 */
	private String mPhone;
	private String mCode;

	public NewPasswordActivity() {
	}

	/**
	 * 用于外部启动 NewPasswordActivity
	 *
	 * @param context 上下文
	 */
	public static void startInstance(Context context, String phone, String code) {
		Intent intent = new Intent(context, NewPasswordActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		// Nothing starts when no activity resolves; if starting still throws
		// ActivityNotFoundException, the failure is only logged.
		if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				LogUtil.e("ActivityNotFoundException", "NewPasswordActivity not found because of ActivityNotFoundException");
			}
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_new_password;
	}

	@Override
	protected void initView() {
		// The keys must match the "phone" and "code" extras written by startInstance.
		mPhone = getIntent().getStringExtra("phone");
		mCode = getIntent().getStringExtra("code");
		setTitleName(R.string.login_title_input_new_password);
		//调出软键盘
		mPasswordInput.setFocusable(true);
		// In touch mode requestFocus only succeeds when the view is focusable in touch mode, so
		// that flag is set before the call.
		mPasswordInput.setFocusableInTouchMode(true);
		mPasswordInput.requestFocus();

		mPhoneText.setText(getResources().getString(R.string.login_new_password)+"      ");
		mPasswordInput.setHint(R.string.login_new_password_hint);
		mPasswordText.setText(getResources().getString(R.string.login_confirm_password)+"  ");
		mPasswordResetInput.setHint(R.string.login_new_password_again_hint);
		mBtDetermine.setText(R.string.login_determine);
		/**
		 * 设置密码长度上线
		 */
		mPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConfigUser.USER_PASSWORD_MAX_LENGTH)});
		mPasswordResetInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConfigUser.USER_PASSWORD_MAX_LENGTH)});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setData() {

	}

	@Override
	protected void setListener() {
		mBtDetermine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v != null)
			switch (v.getId()) {
				case R.id.bt_login:
					/**
					 * 1.密码为空
					 * 2.确认密码和输入密码不等
					 * 3.密码长度是否符合6-30位
					 * 4.网络 校验
					 */
					String newPassword = mPasswordInput.getText().toString().trim();
					// Both entries are trimmed, so leading or trailing spaces are neither counted
					// nor sent.
					String resetPassword = mPasswordResetInput.getText().toString().trim();
					boolean resultNewPassword = CommonUtils.isRightLength(newPassword, ConfigUser.USER_PASSWORD_MAX_LENGTH, ConfigUser.USER_PASSWORD_MIN_LENGTH);
					boolean resultResetPassword = CommonUtils.isRightLength(resetPassword, ConfigUser.USER_PASSWORD_MAX_LENGTH, ConfigUser.USER_PASSWORD_MIN_LENGTH);
					// The length message appears only when neither entry passes isRightLength;
					// otherwise the entries go on to the equality check.
					if (!resultNewPassword && !resultResetPassword) {
						//密码长度不在6-30位
						ToastHelper.shortshow(getResources().getString(R.string.login_password_error_length));
					} else {
						// equals compares the trimmed text exactly, including letter case.
						if (newPassword.equals(resetPassword)) {//密码和确认密码一致
							UpdatePwdParams updatePwdParams = new UpdatePwdParams();
							// Both password fields carry the same text here, since the two entries
							// were just compared equal.
							updatePwdParams.setMobilePhone(mPhone).setPassword1(newPassword).setValidationCode(mCode).setPassword2(resetPassword);
							showProgressDialog();
							// IBaseModel.class is the response type, so only the envelope,
							// including its message, is parsed.
							requestPost(NetConfig.POST_LOGIN_UPDATEPWD, updatePwdParams, RequestFlag.FLAG_LOGIN_UPDATEPWD, IBaseModel.class);
						} else {
							ToastHelper.shortshow(getResources().getString(R.string.login_password_not_equal));
						}
					}
					break;
			}
	}

	@Override
	public void onSucceed(IBaseModel iBaseModel, int id) {
		super.onSucceed(iBaseModel, id);
		// The message is shown for every successful response, before the switch on the id.
		ToastHelper.shortshow(iBaseModel.getMsg());
		dissmissProgressDialog();
		switch (id) {
			case RequestFlag.FLAG_LOGIN_UPDATEPWD:
				// ResetPhoneOrPwdActivity.class, not this class, is passed to
				// ControllerUtils.finishFromActivity.
				ControllerUtils.finishFromActivity(ResetPhoneOrPwdActivity.class, null);
				break;
		}
	}

	@Override
	public void onFailured(IBaseModel iBaseModel, int id) {
		super.onFailured(iBaseModel, id);
		// On a failed update only the server message is shown; the entered passwords stay in
		// place.
		ToastHelper.shortshow(iBaseModel.getMsg());
	}

	@Override
	public void onNetFailured(Call call, Exception e, int flag) {
		super.onNetFailured(call, e, flag);
	}

	@Override
	public void onAgainLogin(int id) {
	}
}
