/*
 * Lets the logged-in user view and edit their profile. initData fills the screen from the local
 * user record, and each editable row starts one of three flows. Sex, grade, identity and birthday
 * open a picker whose choice comes back in pickViewListener. That choice is posted to the
 * profile-update endpoint, and on success onSucceed writes it to both the view and the local
 * database. Avatar and background go through popup, permission, camera or gallery,
 * onActivityResult, compression, finishCompress upload and then MyHandler, with mUpdateType
 * telling every step which image is being changed. The nickname is edited in another screen and
 * arrives back through an EventBus event.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ConfigIntent;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.db.UserInfoDBHelper;
import com.selreza.www.baoxuexiapp.event.UpdateUserInfo;
import com.selreza.www.baoxuexiapp.inter.PermissionListener;
import com.selreza.www.baoxuexiapp.model.mine.UserInfoData;
import com.selreza.www.baoxuexiapp.model.mine.UserInfoModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestUtis;
import com.selreza.www.baoxuexiapp.observer.TokenObserver;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.mine.UserInfoParams;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.HttpPostUploadUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.PickViewUtils;
import com.selreza.www.baoxuexiapp.util.SelectImageUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.BottomPopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click, popup, compression, picker and permission callback, so each flow
 * re-enters this object through one of these interface methods.
 */
public class UserInfoActivity extends AbstractBaseActivity implements View.OnClickListener, BottomPopupWindow.PopupCallBack, SelectImageUtils.CompressListener, PickViewUtils.PickViewListener, PermissionListener {
    private static final String TAG = "UserInfoActivity";

    @BindView(R.id.iv_userinfo_backgroud)
    SimpleDraweeView mBackgroud;//背景
    @BindView(R.id.iv_userinfo_userhead)
    SimpleDraweeView mHeadImage;//头像
    @BindView(R.id.iv_userinfo_camera)
    ImageView mCamera;//拍照

    @BindView(R.id.tv_mine_userinfo_nickname)
    TextView mNickname;//昵称
    @BindView(R.id.iv_mine_userinfo_nickname)
    ImageView mNicknameGo;

    @BindView(R.id.tv_mine_userinfo_sex)
    TextView mSex;//性别
    @BindView(R.id.iv_mine_userinfo_sex)
    ImageView mSexGo;

    @BindView(R.id.tv_mine_userinfo_birthday)
    TextView mBirthday;//生日
    @BindView(R.id.iv_mine_userinfo_birthday)
    ImageView mBirthdayGo;

    @BindView(R.id.tv_mine_userinfo_grade)
    TextView mGrade;//年级
    @BindView(R.id.iv_mine_userinfo_grade)
    ImageView mGradeGo;

    @BindView(R.id.tv_mine_userinfo_school)
    TextView mSchool;//学校
    @BindView(R.id.iv_mine_userinfo_school)
    ImageView mSchoolGo;

    @BindView(R.id.tv_mine_userinfo_identity)
    TextView mIdentity;//用户身份
    @BindView(R.id.iv_mine_userinfo_identity)
    ImageView mIdentityGo;

    /**
     * Shared helper obtained in initData; its compress listener is pointed at this activity each
     * time an image change starts.
     */
    private SelectImageUtils mSelectImageUtils;
    /**
     * Option lists built once in setData from the ConfigUser arrays and handed to the pickers.
     */
    private List<String> mListSex;
    private List<String> mListGrade;
    private List<String> mListIdentity;
    /**
     * Picker flags: each is set on a PickViewUtils before it is shown and handed back unchanged to
     * pickViewListener, which uses it to choose which profile field the picked text fills.
     */
    public final int UPDATE_SEX = 1;
    public final int UPDATE_GRADE = 2;
    public final int UPDATE_IDENTITY = 3;
    public final int UPDATE_BIRTHDAY = 4;
    /**
     * Gives access to the current user's local record; onSucceed and MyHandler write
     * server-confirmed values through it, so the cached profile matches what was last saved.
     */
    private UserInfoDBHelper mUserInfoDBHelper;
    /**
     * Starts as the stored login token and is replaced whenever mTokenObserver is told of a new
     * one; stays null if no login user was found.
     */
    private String mToken;
    /**
     * Written by updateImage or updateBackgroud before the popup appears and read only later, in
     * finishCompress and MyHandler, so it must keep the chosen target for the whole pick, compress
     * and upload chain.
     */
    private boolean mUpdateType = false;//true-上传头像；false-上传背景封面

    /**
     * Starts the screen only when the platform can resolve an activity for the intent; if none
     * resolves, the call returns without any message.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null){
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException","UserInfoActivity not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Undone in onDestroy; until then this activity also receives the UpdateUserInfo events it
        // posts itself.
        EventBus.getDefault().register(this);
        setTitleName(R.string.mine_title_edit_info);
        DBHelperManager instance = DBHelperManager.getInstance(this, MyApplication.getmCurrentUserId());
        mUserInfoDBHelper = instance.getUserInfoDBHelper();
        // When no login user is stored, the rows keep their layout defaults and mToken stays null.
        UserInfo userInfo = mUserInfoDBHelper.queryLoginUser();
        if (userInfo != null) {
            mToken = userInfo.getToken();
            LogUtil.e(TAG,"token loaded");
            mNickname.setText(userInfo.getNickname());
            // Sex, grade and identity values pass through UserInfoUtils to get display text, while
            // nickname, birthday and school are shown as stored.
            mSex.setText(UserInfoUtils.getSexText(userInfo.getSex()));
            mBirthday.setText(userInfo.getBirthday());
            mGrade.setText(UserInfoUtils.getGradeText(userInfo.getGrade()));
            mSchool.setText(userInfo.getSchool());
            mIdentity.setText(UserInfoUtils.getIdentityText(userInfo.getIdentity()));

            // Images load only when a URL is stored, so an empty avatar or background leaves the
            // layout's own image in place.
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                FrecoFactory.getInstance(this).disPlay(mHeadImage, userInfo.getAvatar());
            }
            if (!TextUtils.isEmpty(userInfo.getBackground())) {
                FrecoFactory.getInstance(this).disPlay(mBackgroud, userInfo.getBackground());
            }
        }
        mSelectImageUtils = SelectImageUtils.getInstance();
        // Removed again in onDestroy, so token changes only reach this screen while it exists.
        TokenSubject.getInstance(this).addObserver(mTokenObserver);
    }

    /**
     * Copies each configured option in array order into the lists the pickers will show.
     */
    @Override
    protected void setData() {
        mListSex = new ArrayList<>();
        mListGrade = new ArrayList<>();
        mListIdentity = new ArrayList<>();
        for (String userSex : ConfigUser.USER_SEX) {
            mListSex.add(userSex);
        }
        for (String grade : ConfigUser.USER_GRADE) {
            mListGrade.add(grade);
        }
        for (String identity : ConfigUser.USER_IDENTITY) {
            mListIdentity.add(identity);
        }
    }

    @Override
    protected void setListener() {
        mBackgroud.setOnClickListener(this);
        mHeadImage.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mNicknameGo.setOnClickListener(this);
        mSexGo.setOnClickListener(this);
        mBirthdayGo.setOnClickListener(this);
        mGradeGo.setOnClickListener(this);
        mSchoolGo.setOnClickListener(this);
        mIdentityGo.setOnClickListener(this);
    }

    /**
     * Does nothing for a null view or an id not listed here.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_userinfo_backgroud:
                    updateBackgroud();
                    break;
                // The avatar image and the camera icon both start the same avatar flow.
                case R.id.iv_userinfo_userhead:
                    updateImage();
                    break;
                case R.id.iv_userinfo_camera:
                    updateImage();
                    break;
                case R.id.iv_mine_userinfo_nickname:
                    updateNickname();
                    break;
                case R.id.iv_mine_userinfo_sex:
                    updateSex();
                    break;
                case R.id.iv_mine_userinfo_birthday:
                    updateBirthday();
                    break;
                case R.id.iv_mine_userinfo_grade:
                    updateGrade();
                    break;
                case R.id.iv_mine_userinfo_school:
                    updateSchool();
                    break;
                case R.id.iv_mine_userinfo_identity:
                    updateIdentity();
                    break;
            }
        }

    }

    /**
     * Every response handled here is cast to UserInfoModel, so any request sent with these flags
     * must parse as that type. The server message is shown first. Then the returned field, when
     * non-empty, replaces both the displayed text and the local database column of the same name;
     * an empty value changes neither.
     */
    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        dissmissProgressDialog();
        ToastHelper.longshow(iBaseModel.getMsg());
        UserInfoData data = ((UserInfoModel) iBaseModel).getData();
        switch (id) {
            case RequestFlag.FLAG_MINE_USERINFO_UPDATE_SEX:// 性别
                String sex = data.getSex();
                if (!TextUtils.isEmpty(sex)) {
                    mSex.setText(UserInfoUtils.getSexText(sex));
                    mUserInfoDBHelper.updateFiled("sex", sex);
                }
                break;
            case RequestFlag.FLAG_MINE_USERINFO_UPDATE_IDENTITY:// 用户身份
                String identity = data.getIdentity();
                if (!TextUtils.isEmpty(identity)) {
                    mIdentity.setText(UserInfoUtils.getIdentityText(identity));
                    mUserInfoDBHelper.updateFiled("identity", identity);
                }
                break;
            case RequestFlag.FLAG_MINE_USERINFO_UPDATE_GRADE:// 年级
                String grade = data.getGrade();
                if (!TextUtils.isEmpty(grade)) {
                    mGrade.setText(UserInfoUtils.getGradeText(grade));
                    mUserInfoDBHelper.updateFiled("grade", grade);
                }
                break;
            case RequestFlag.FLAG_MINE_USERINFO_UPDATE_BIRTHDAY:// 生日
                String birthday = data.getBirthday();
                if (!TextUtils.isEmpty(birthday)) {
                    mBirthday.setText(birthday);
                    mUserInfoDBHelper.updateFiled("birthday", birthday);
                }
                break;
        }
    }

    /**
     * Shows the server's message for a request the server rejected.
     */
    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        ToastHelper.shortshow(iBaseModel.getMsg());
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        super.onNetFailured(call, e, flag);
    }

    @Override
    public void onAgainLogin(int flag) {
        super.onAgainLogin(flag);
    }

    /**
     * A result for request code 1 is read through carmeaPicture and one for code 2 through
     * selectPicture. A result that is not RESULT_OK, or an empty path, stops the chain here. A
     * usable path is compressed, and the listener set in updateImage or updateBackgroud then
     * receives the output in finishCompress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "onActivityResult");
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String path = mSelectImageUtils.carmeaPicture(resultCode, data);
            LogUtil.e(TAG, "path=" + path);
            if (!TextUtils.isEmpty(path)) {
                mSelectImageUtils.compressImageToFile(path);
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String path = mSelectImageUtils.selectPicture(resultCode, data);
            LogUtil.e(TAG, "path =" + path);
            if (!TextUtils.isEmpty(path)) {
                mSelectImageUtils.compressImageToFile(path);
            }
        }
    }

    /**
     * Only flag 3, the nickname sent back by the nickname screen, is handled. Flags 1 and 2, which
     * MyHandler posts for avatar and background, reach this method too and fall through the
     * switch.
     */
    @Subscribe
    public void updateUserInfo(UpdateUserInfo updateUserInfo) {
        int flag = updateUserInfo.getFlag();
        switch (flag) {
            case 3:// 昵称
                mNickname.setText(updateUserInfo.getInfo());
                break;
        }
    }

    /**
     * Pending upload results are removed so MyHandler cannot touch this activity's views after it
     * is destroyed, and both subscriptions made in initData are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mMyHandler != null) {
            mMyHandler.removeMessages(SEND_MESSAGE);
        }
        TokenSubject.getInstance(this).deleteObserver(mTokenObserver);
    }

    /**
     * Each case fills exactly one field of the update request with the picked text and leaves the
     * others as empty strings. For example, a grade pick passes its text in the seventh position,
     * which updatePersionInfoNet binds to grade. The flag sent along comes back in onSucceed to
     * choose the row to refresh.
     */
    @Override
    public void pickViewListener(int flag, String info) {
        LogUtil.e(TAG, "flag=" + flag);
        switch (flag) {
            case UPDATE_SEX:
                showProgressDialog();
                updatePersionInfoNet(mToken, info, "", "", "", "", "", RequestFlag.FLAG_MINE_USERINFO_UPDATE_SEX);
                break;
            case UPDATE_GRADE:
                showProgressDialog();
                updatePersionInfoNet(mToken, "", "", "", "", "", info, RequestFlag.FLAG_MINE_USERINFO_UPDATE_GRADE);
                break;
            case UPDATE_IDENTITY:
                showProgressDialog();
                updatePersionInfoNet(mToken, "", "", "", info, "", "", RequestFlag.FLAG_MINE_USERINFO_UPDATE_IDENTITY);
                break;
            case UPDATE_BIRTHDAY:
                showProgressDialog();
                updatePersionInfoNet(mToken, "", "", "", "", info, "", RequestFlag.FLAG_MINE_USERINFO_UPDATE_BIRTHDAY);
                break;
        }
    }

    /**
     * 首先申请权限
     *
     * @param item         item
     * @param position position
     */
    @Override
    public void onCommonPopItemClick(String item, int position) {
        // Position 0 is the first popup item and asks for camera plus storage permission; position
        // 1 asks for storage only. The answer returns through onGranted or onDenied with the flag
        // passed here.
        switch (position) {
            case 0:
                requestPermission(new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        ConfigIntent.PERMISSION_CAMERA, this);
                break;
            case 1:
                requestPermission(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        ConfigIntent.PERMISSION_WRITE_EXTERNAL_STORAGE, this);
                break;
        }
    }

    /**
     * The flag tells which popup item was granted: the camera flag calls doGetFromPaizhao and the
     * storage flag calls doGetFromXiangCe. The picked image then arrives in onActivityResult.
     */
    @Override
    public void onGranted(int flag) {
        LogUtil.e(TAG, "flag=" + flag);
        switch (flag) {
            case ConfigIntent.PERMISSION_CAMERA:
                mSelectImageUtils.doGetFromPaizhao(this);
                break;
            case ConfigIntent.PERMISSION_WRITE_EXTERNAL_STORAGE:
                mSelectImageUtils.doGetFromXiangCe(this);
                break;
        }
    }

    @Override
    public void onDenied(List<String> deniedPermissions, int flag) {
        LogUtil.e(TAG, "flag=" + flag);
        // The same toast is shown whatever permission or flag was denied, and the image flow stops
        // there.
        Toast.makeText(this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Carries upload results from the upload listener to the thread that built this handler, so
     * the views and database are updated there.
     */
    private class MyHandler extends Handler {
        private final WeakReference<UserInfoActivity> mActivity;

        public MyHandler(UserInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed first, for any message, so it does not stay open when
            // the model or its data is missing.
            dissmissProgressDialog();
            UserInfoActivity activity = mActivity.get();
            UserInfoModel userInfoModel = (UserInfoModel) msg.obj;
            switch (msg.what) {
                case SEND_MESSAGE:
                if (activity != null && userInfoModel != null && userInfoModel.getData() != null) {
                    UserInfoData data = userInfoModel.getData();
                    // mUpdateType still holds the target chosen before the upload. Each branch
                    // shows the returned URL, stores it in the matching database column and posts
                    // it with flag 1 or 2 as an UpdateUserInfo event.
                    if (mUpdateType) {
                        FrecoFactory.getInstance(UserInfoActivity.this).disPlay(activity.mHeadImage, data.getAvatarUrl());
                        mUserInfoDBHelper.updateFiled("avatar", data.getAvatarUrl());
                        EventBus.getDefault().post(new UpdateUserInfo(1, data.getAvatarUrl()));
                    } else {
                        FrecoFactory.getInstance(UserInfoActivity.this).disPlay(activity.mBackgroud, data.getBackgroundUrl());
                        mUserInfoDBHelper.updateFiled("background", data.getBackgroundUrl());
                        EventBus.getDefault().post(new UpdateUserInfo(2, data.getBackgroundUrl()));
                    }

                }
                    break;
            }
        }
    }

    /**
     * Built during construction on the activity's thread, so the handler takes that thread's
     * looper.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Message code shared by the upload listener and MyHandler; onDestroy removes pending messages
     * with this code.
     */
    private final int SEND_MESSAGE = 1;

    /**
     * Uploads the compressed output file as a JPEG, along with params whose only field set here is
     * the token. The endpoint and the file key both follow mUpdateType, so avatar and background
     * go to different addresses under different field names.
     */
    @Override
    public void finishCompress(String outfile, String original) {
        HttpPostUploadUtils uploadUtils = new HttpPostUploadUtils();
        if (mUpdateType) {
            uploadUtils.setRequestPath(NetConfig.MINE_USERINFO_UPDATE_AVATAR);
            uploadUtils.setFileKey("avatar");
        } else {
            uploadUtils.setRequestPath(NetConfig.MINE_USERINFO_BACKGROUND);
            uploadUtils.setFileKey("background");
        }
        List<String> list = new ArrayList<>();
        list.add(outfile);
        // The dialog opened here is closed in one of three ways. MyHandler closes it after a
        // parsed success, it is closed directly on an empty success body, and runOnUiThread closes
        // it on an error code.
        showProgressDialog();
        UserInfoParams userInfoParams = new UserInfoParams();
        userInfoParams.setToken(mToken);
        uploadUtils.setOnUploadProcessListener(new HttpPostUploadUtils.OnUploadProcessListener() {
            @Override
            public void onUploadProcess(int uploadSize) {
                LogUtil.e(TAG, "上传进度：" + uploadSize);
            }

            @Override
            public void initUpload(int fileSize) {
                LogUtil.e(TAG, "上传大小：" + fileSize);
            }

            @Override
            public void onUploadDone(int responseCode, String result, String path) {
                // On a success code, a non-empty body is parsed with Gson and handed to MyHandler
                // as a SEND_MESSAGE message rather than applied here.
                if (HttpPostUploadUtils.UPLOAD_SUCCESS_CODE == responseCode) {
                    if (!TextUtils.isEmpty(result)) {
                        LogUtil.e(TAG, "result=" + result);
                        Gson gson = new Gson();
                        UserInfoModel userInfoModel = gson.fromJson(result, UserInfoModel.class);
                        if (userInfoModel != null) {
                            Message msg = Message.obtain();
                            msg.what = SEND_MESSAGE;
                            msg.obj = userInfoModel;
                            mMyHandler.sendMessage(msg);
                        }
                    } else {
                        dissmissProgressDialog();
                    }

                } else {
                    // Any other response code closes the dialog and shows the raw response body as
                    // the toast text, on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmissProgressDialog();
                            ToastHelper.shortshow(result);
                        }
                    });
                }
            }
        });
        // The upload reports to the listener from its thread, so the listener is set first.
        uploadUtils.uploadFile("image/jpeg", list, RequestUtis.getParam(userInfoParams));
    }

    /**
     * Marks the background as the target before the popup opens, then offers the two image-source
     * items. The choice arrives in onCommonPopItemClick by position.
     */
    private void updateBackgroud() {
        mUpdateType = false;
        mSelectImageUtils.setCompressListener(this);
        BottomPopupWindow.build(this)
                .setTitleName(R.string.mine_userinfo_update_background)
                .setItems(getResources().getString(R.string.mine_userinfo_camera),
                        getResources().getString(R.string.mine_userinfo_from_camera)
                )
                .setOnItemClickListener(this)
                .show(mBackgroud);
    }

    /**
     * Same flow as updateBackgroud, but marks the avatar as the target and anchors the popup on
     * the avatar view.
     */
    private void updateImage() {
        mUpdateType = true;
        mSelectImageUtils.setCompressListener(this);
        BottomPopupWindow.build(this)
                .setTitleName(R.string.mine_userinfo_update_head)
                .setItems(getResources().getString(R.string.mine_userinfo_camera),
                        getResources().getString(R.string.mine_userinfo_from_camera)
                )
                .setOnItemClickListener(this)
                .show(mHeadImage);
    }

    private void updateSchool() {

    }

    /**
     * Shows a list picker over mListGrade; the choice returns through pickViewListener with
     * UPDATE_GRADE.
     */
    private void updateGrade() {
        PickViewUtils pickViewUtils = new PickViewUtils(this);
        pickViewUtils.setFlag(UPDATE_GRADE);
        pickViewUtils.setList(mListGrade);
        pickViewUtils.setPickViewTimeListener(this);
        pickViewUtils.initPickViewCoustom();
    }

    /**
     * Uses the time picker instead of a list, so no options are set; the picked date text returns
     * with UPDATE_BIRTHDAY.
     */
    private void updateBirthday() {
        PickViewUtils pickViewUtils = new PickViewUtils(this);
        pickViewUtils.setFlag(UPDATE_BIRTHDAY);
        pickViewUtils.setPickViewTimeListener(this);
        pickViewUtils.initPickViewTime();
    }

    /**
     * List picker over mListSex; the picked text is sent to the server as it comes back from the
     * picker.
     */
    private void updateSex() {
        PickViewUtils pickViewUtils = new PickViewUtils(this);
        pickViewUtils.setFlag(UPDATE_SEX);
        pickViewUtils.setList(mListSex);
        pickViewUtils.setPickViewTimeListener(this);
        pickViewUtils.initPickViewCoustom();
    }

    /**
     * Passes the currently shown nickname to the edit screen. The new value comes back as an
     * EventBus event with flag 3, handled in updateUserInfo.
     */
    private void updateNickname() {
        String nickname = mNickname.getText().toString();
        UpdateNicknameActivity.startInstance(this, nickname);
    }

    /**
     * List picker over mListIdentity, returned with UPDATE_IDENTITY.
     */
    private void updateIdentity() {
        PickViewUtils pickViewUtils = new PickViewUtils(this);
        pickViewUtils.setFlag(UPDATE_IDENTITY);
        pickViewUtils.setList(mListIdentity);
        pickViewUtils.setPickViewTimeListener(this);
        pickViewUtils.initPickViewCoustom();
    }

    // 更新个人资料
    private void updatePersionInfoNet(String token, String sex, String nickname, String signature, String identity, String birthday, String grade, int flag) {
        LogUtil.e(TAG, "sex=" + sex + ";nickname=" + nickname + ";signature=" + signature
                + ";identity" + identity + ";birthday=" + birthday + ";grade=" + grade);
        // Builds one profile-update request holding all six fields plus the token. The response is
        // routed by flag to onSucceed or onFailured.
        UserInfoParams userInfoParams = new UserInfoParams();
        userInfoParams.setSex(sex)
                .setNickname(nickname)
                .setSignature(signature)
                .setIdentity(identity)
                .setBirthday(birthday)
                .setGrade(grade)
                .setToken(token);
        requestPost(NetConfig.MINE_USERINFO_UPDATE,
                userInfoParams, flag, UserInfoModel.class);
    }

    /**
     * Keeps mToken current when the shared token changes, so later updates and uploads send the
     * newest token.
     */
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String token) {
            mToken = token;
        }
    };
}
