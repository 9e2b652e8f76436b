/*
 * Edits the user's nickname and submits it to the server. startInstance passes the current name as
 * an extra, and initData loads the token from the local user database, prefills the input and
 * registers a token observer that onDestroy removes. The text watcher enables the save button only
 * for lengths inside the configured bounds. A tap on save posts the request, and onSucceed writes
 * the returned name to SQLite, posts an UpdateUserInfo event on EventBus and closes the screen.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.db.UserInfoDBHelper;
import com.selreza.www.baoxuexiapp.event.UpdateUserInfo;
import com.selreza.www.baoxuexiapp.model.mine.UserInfoData;
import com.selreza.www.baoxuexiapp.model.mine.UserInfoModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenObserver;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.mine.UserInfoParams;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UpdateNicknameActivity extends AbstractBaseActivity implements TextWatcher, View.OnClickListener {
    private static final String TAG = "UpdateNicknameActivity";
    @BindView(R.id.tv_update_nickname_save)
    TextView mSave;

    @BindView(R.id.et_update_nickname_input)
    EditText mInput;

    /**
     * Read from the logged-in user's database row and replaced whenever the token observer fires;
     * stays null if there is no such row.
     */
    private String mToken;
    private UserInfoDBHelper mUserInfoDBHelper;

    /**
     * 判断该按钮是否可点击
     * 原因是如果数小于4或者大于15  那么就不能让其点击保存按钮
     */
    private boolean mIsCanClick = false;

    public static void startInstance(Context context, String nickname) {
        Intent intent = new Intent(context, UpdateNicknameActivity.class);
        intent.putExtra("nickname", nickname);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", TAG + " not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_nickname;
    }

    @Override
    protected void initView() {

    }

    /**
     * Keeps mToken current while the screen is open, so a save sends the latest token.
     */
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String newToken) {
            mToken = newToken;
        }
    };

    @Override
    protected void initData() {
        // The helper manager is chosen by the current user id, so queryLoginUser reads that user's
        // database.
        DBHelperManager dbHelperManager = DBHelperManager.getInstance(this, MyApplication.getmCurrentUserId());
        mUserInfoDBHelper = dbHelperManager.getUserInfoDBHelper();
        UserInfo userInfo = mUserInfoDBHelper.queryLoginUser();
        if (userInfo != null) {
            mToken = userInfo.getToken();
            LogUtil.e(TAG, "mToken loaded");
        }

        String nickname = getIntent().getStringExtra("nickname");
        // A non-empty prefill enables saving whatever its length, until the next edit runs
        // afterTextChanged; an empty or missing extra leaves the button disabled.
        if (!TextUtils.isEmpty(nickname)) {
            mInput.setText(nickname);
            mInput.setSelection(nickname.length());
            mSave.setTextColor(Color.WHITE);
            mIsCanClick = true;
        }

        // Registration must be matched by deleteObserver in onDestroy, or the subject keeps a
        // reference to this activity.
        TokenSubject.getInstance(this).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mSave.setOnClickListener(this);
        mInput.addTextChangedListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.tv_update_nickname_save:
                    LogUtil.e(TAG, "mIsCanClick=" + mIsCanClick);

                    // When saving is disabled, the tap does nothing and no progress dialog is
                    // shown.
                    if (mIsCanClick) {
                        showProgressDialog();
                        String newNickname = mInput.getText().toString();
                        LogUtil.e(TAG, "newNickname=" + newNickname);
                        // Only the nickname and token carry values; sex, signature, identity,
                        // birthday and grade go as empty strings. The flag makes onSucceed handle
                        // the reply in its nickname case.
                        updatePersionInfoNet(mToken, "", newNickname, "", "", "", "", RequestFlag.FLAG_MINE_USERINFO_UPDATE_NICKNAME);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /***
     * 根据输入长度控制保存按钮是否可点击
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Both bounds are strict, so a name whose length equals either constant disables saving
        // and greys the button.
        int length = editable.length();
        LogUtil.e(TAG, "length=" + length);
        if (length > ConfigUser.USER_NICKNAME_MIN_LENGTH && length < ConfigUser.USER_NICKNAME_MAX_LENGTH) {
            mIsCanClick = true;
            mSave.setTextColor(Color.WHITE);
        } else {
            mIsCanClick = false;
            mSave.setTextColor(getResources().getColor(R.color.color_80ffffff));
        }
    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int flag) {
        super.onSucceed(iBaseModel, flag);
        //取消加载对话框
        dissmissProgressDialog();
        switch (flag) {
            case RequestFlag.FLAG_MINE_USERINFO_UPDATE_NICKNAME:
                ToastHelper.longshow(iBaseModel.getMsg());
                //更新SQLite数据库
                UserInfoData data = ((UserInfoModel) iBaseModel).getData();
                // Stores the nickname the server returned, not the typed text, so the local row
                // matches the server.
                mUserInfoDBHelper.updateFiled("nickname", data.getNickname());
                //发送事件通知
                EventBus.getDefault().post(new UpdateUserInfo(3, data.getNickname()));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int flag) {
        super.onFailured(iBaseModel, flag);
        // Shows the server's message; the progress dialog is not dismissed in this method.
        ToastHelper.shortshow(iBaseModel.getMsg());
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        super.onNetFailured(call, e, flag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TokenSubject.getInstance(this).deleteObserver(mTokenObserver);
    }

    /******************************************************
     * 方法名：			updatePersionInfoNet
     * 功能描述：		修改个人信息
     *******************************************************/
    private void updatePersionInfoNet(String token, String sex, String nickName, String signature, String identity,
                                      String birthday, String grade, int taget) {
        // Each setter returns the params object, so the calls chain, and requestPost sends the
        // result to the update endpoint with the caller's flag.
        UserInfoParams params = new UserInfoParams();
        //链式设置请求参数
        params.setSex(sex).setNickname(nickName).setSignature(signature).setIdentity(identity).setBirthday(birthday)
                .setGrade(grade).setToken(token);
        //发送请求
        requestPost(NetConfig.MINE_USERINFO_UPDATE, params, taget,
                UserInfoModel.class);
    }
}
