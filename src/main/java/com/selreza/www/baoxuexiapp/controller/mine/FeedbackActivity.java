/*
 * Collects a feedback message with contact details, an optional picture and a feedback type, then
 * posts it to the feedback endpoint. The submit button checks the two text fields, asks for the
 * type through a bottom popup while none is chosen, and then calls doSaveFeedback. The picture
 * button opens a second popup whose choice leads through a permission request to the camera or
 * gallery, and onActivityResult stores the picked file in path. The shared field tag tells
 * onCommonPopItemClick which of the two popups was answered. With a picture, the file is
 * compressed and uploaded in finishCompress; without one, a plain post returns through onSucceed
 * or onFailured.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ConfigIntent;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.inter.PermissionListener;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestUtis;
import com.selreza.www.baoxuexiapp.params.mine.SaveFeedbackParams;
import com.selreza.www.baoxuexiapp.util.HttpPostUploadUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.SelectImageUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.view.BottomPopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FeedbackActivity extends AbstractBaseActivity implements SelectImageUtils.CompressListener, View.OnClickListener
        , BottomPopupWindow.PopupCallBack, PermissionListener {
    private static final String TAG = "FeedbackActivity";

    public static void startInstance(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", "FeedbackActivity not found because of ActivityNotFoundException");
            }
        }
    }

    @BindView(R.id.iv_upload)
    ImageView mUpload;
    @BindView(R.id.bt_login)
    Button mButton;
    @BindView(R.id.et_contact)
    EditText mContact;
    @BindView(R.id.et_content)
    EditText mContent;

    /**
     * Obtained in setData; used to compress the picture, to start picking and to read back the
     * picked file.
     */
    private SelectImageUtils mSelectImageUtils;
    /**
     * Local file of the picked picture. Null or empty means no picture, so doSaveFeedback posts
     * the text fields without compressing anything.
     */
    private String path;
    /**
     * Feedback type sent to the server: "1" or "2" after the type popup. While it is null, submit
     * shows that popup; once set it is kept, so later submits post directly.
     */
    private String type;
    /**
     * Holds WINDOW_PHONE or WINDOW_EDIT. It is set just before a popup is shown and read in
     * onCommonPopItemClick to give positions 0 and 1 their meaning.
     */
    private int tag;
    private final int WINDOW_PHONE = 1;//选择相机或相册窗口
    private final int WINDOW_EDIT = 2;//选择反馈类型窗口

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.feedback_title);
        mButton.setText(R.string.help_ditermine);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {
        mSelectImageUtils = SelectImageUtils.getInstance();
    }

    @Override
    protected void setListener() {
        mUpload.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                case R.id.bt_login:
                    // Contact is checked before content, so when both are empty only the contact
                    // prompt shows.
                    if (TextUtils.isEmpty(mContact.getText().toString())) {
                        ToastHelper.shortshow("请填写联系方式");
                    } else if (TextUtils.isEmpty(mContent.getText().toString())) {
                        ToastHelper.shortshow("请填写反馈内容");
                    } else {
                        tag = WINDOW_EDIT;
                        if (TextUtils.isEmpty(type)) {
                            BottomPopupWindow.build(this)
                                    .hideTitle()
                                    .setItems(getResources().getString(R.string.help_feed_error)
                                            , getResources().getString(R.string.help_feed_opinion))
                                    .setOnItemClickListener(this)
                                    .show(mUpload);
                        } else {
                            doSaveFeedback();
                        }
                    }
                    break;
                case R.id.iv_upload:
                    tag = WINDOW_PHONE;
                    BottomPopupWindow.build(this)
                            .hideTitle()
                            .setItems(getResources().getString(R.string.mine_userinfo_camera)
                                    , getResources().getString(R.string.mine_userinfo_from_camera))
                            .setOnItemClickListener(this)
                            .show(mUpload);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the progress dialog and then picks the route. A picked picture goes to compression and
     * ends in finishCompress; with no picture, the three fields are posted at once under
     * FLAG_MINE_FEEDBACK and answered in onSucceed or onFailured.
     */
    private void doSaveFeedback() {
        showProgressDialog();
        if (!TextUtils.isEmpty(path)) {
            // The listener is registered before compressing so that the finishCompress callback
            // reaches this activity.
            mSelectImageUtils.setCompressListener(this);
            mSelectImageUtils.compressImageToFile(path);
        } else {
            SaveFeedbackParams feedbackParams = new SaveFeedbackParams();
            feedbackParams.setContactWay(mContact.getText().toString());
            feedbackParams.setType(type);
            feedbackParams.setContent(mContent.getText().toString());
            requestPost(NetConfig.MINE_FEEDBACK,feedbackParams,RequestFlag.FLAG_MINE_FEEDBACK,IBaseModel.class);
        }
    }

    /**
     * Called once the picture is compressed. The compressed file is sent under "feedbackPic" with
     * the same fields as the plain post. This path bypasses onSucceed: only responseCode 1 closes
     * the screen; other codes dismiss the progress dialog and show the failure, so the form stays
     * open for another try.
     */
    @Override
    public void finishCompress(String outfile, String original) {
        HttpPostUploadUtils uploadUtils = new HttpPostUploadUtils();
        uploadUtils.setRequestPath(NetConfig.MINE_FEEDBACK);
        uploadUtils.setFileKey("feedbackPic");
        // The upload takes a list, and only the one compressed file is added.
        List<String> list = new ArrayList<>();
        list.add(outfile);
        SaveFeedbackParams feedbackParams = new SaveFeedbackParams();
        feedbackParams.setContactWay(mContact.getText().toString());
        feedbackParams.setType(type);
        feedbackParams.setContent(mContent.getText().toString());
        uploadUtils.setOnUploadProcessListener(new HttpPostUploadUtils.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, String result, String path) {
                // onUploadDone can run off the UI thread. Success therefore goes through mHandler
                // and failure through runOnUiThread, so the dialog is dismissed on the UI thread
                // either way.
                if (HttpPostUploadUtils.UPLOAD_SUCCESS_CODE == responseCode) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmissProgressDialog();
                            ToastHelper.shortshow(result);
                        }
                    });
                }
            }

            @Override
            public void onUploadProcess(int uploadSize) {
                LogUtil.e(TAG, "上传进度：" + uploadSize);
            }

            @Override
            public void initUpload(int fileSize) {
                LogUtil.e(TAG, "上传大小：" + fileSize);
            }
        });
        // The upload reports to the listener from its thread, so the listener is set first.
        uploadUtils.uploadFile("image/jpeg", list, RequestUtis.getParam(feedbackParams));
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the activity. Any message it receives, including the upload's 0, dismisses the
     * dialog and closes the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dissmissProgressDialog();
            finish();
        }
    };

    @Override
    public void onCommonPopItemClick(String item, int popPosition) {
        // Positions are mapped by tag. For WINDOW_PHONE, 0 asks for camera and storage and 1 asks
        // for storage only. For WINDOW_EDIT, 0 sets type "1" and 1 sets "2" before saving. Any
        // other position does nothing.
        switch (popPosition) {
            case 0:
                if (tag == WINDOW_PHONE) {
                    requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            ConfigIntent.PERMISSION_CAMERA, this);
                } else if (tag == WINDOW_EDIT) {
                    type = "1";
                    doSaveFeedback();
                }
                break;
            case 1:
                if (tag == WINDOW_PHONE) {
                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ConfigIntent.PERMISSION_WRITE_EXTERNAL_STORAGE, this);
                } else if (tag == WINDOW_EDIT) {
                    type = "2";
                    doSaveFeedback();

                }
                break;
        }

    }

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
        // The same message is shown for either flag; the form stays open and path is unchanged.
        Toast.makeText(this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending success message so that handleMessage does not dismiss the dialog and
        // call finish after the activity is destroyed.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is read through carmeaPicture and code 2 through selectPicture. Each
        // stores the result in path and previews it, and a result other than RESULT_OK leaves the
        // earlier picture in place.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                path = mSelectImageUtils.carmeaPicture(resultCode, data);
                if (!TextUtils.isEmpty(path)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    mUpload.setImageBitmap(bitmap);
                }
            }
        }

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                path = mSelectImageUtils.selectPicture(resultCode, data);
                if (!TextUtils.isEmpty(path)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    mUpload.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void onSucceed(IBaseModel json, int flag) {
        super.onSucceed(json, flag);
        switch (flag) {
            case RequestFlag.FLAG_MINE_FEEDBACK:
                ToastHelper.shortshow(json.getMsg());
                finish();
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel json, int flag) {
        super.onFailured(json, flag);
        switch (flag) {
            case RequestFlag.FLAG_MINE_FEEDBACK:
                ToastHelper.shortshow(json.getMsg());
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        super.onNetFailured(call, e, flag);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
