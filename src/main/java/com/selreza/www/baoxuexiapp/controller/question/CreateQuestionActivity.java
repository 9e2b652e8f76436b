/*
 * Runs the screen where a user writes a question, picks a grade and subject, attaches up to two
 * images and submits it. An image pick starts with a count check and a permission request.
 * onGranted then opens the gallery, the camera or a crop of a saved screenshot, and
 * onActivityResult measures the image, crops it, size-checks it and hands it to SelectImageUtils
 * for compression. finishCompress uploads the compressed file, and onUploadDone, which runs off
 * the main thread, passes the returned image to MyHandler, which appends it to the shared images
 * list that the thumbnail adapter renders. oldImageWidth is shared along this whole path: it is
 * written when the picture is chosen and read by the crop check and the upload. Typing a title of
 * two or more characters asks the server for similar questions and shows them in a tip list. A
 * successful submit posts a QuestionList event and closes the screen.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.AskProcessTipAdapter;
import com.selreza.www.baoxuexiapp.adapter.QuestionCreateAdapter;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.base.IRVBaseViewHolder;
import com.selreza.www.baoxuexiapp.config.ConfigIntent;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.SeePicGalleryActivity;
import com.selreza.www.baoxuexiapp.event.question.QuestionList;
import com.selreza.www.baoxuexiapp.inter.PermissionListener;
import com.selreza.www.baoxuexiapp.model.question.QuestionDetails;
import com.selreza.www.baoxuexiapp.model.question.QuestionImage;
import com.selreza.www.baoxuexiapp.model.question.QuestionListModel;
import com.selreza.www.baoxuexiapp.model.question.UploadImageModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestUtis;
import com.selreza.www.baoxuexiapp.params.question.AddQuestionParams;
import com.selreza.www.baoxuexiapp.params.question.FuzzyQueryTitleParams;
import com.selreza.www.baoxuexiapp.params.question.UploadImageParams;
import com.selreza.www.baoxuexiapp.util.CropImageUtil;
import com.selreza.www.baoxuexiapp.util.CropUtil;
import com.selreza.www.baoxuexiapp.util.HttpPostUploadUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ScreenUtils;
import com.selreza.www.baoxuexiapp.util.SelectImageUtils;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UriToPathUtil;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.CustomDialog;
import com.selreza.www.baoxuexiapp.view.GradOrSubChoiceDialog;
import com.selreza.www.baoxuexiapp.view.HorizontalListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own listener for clicks, the grade/subject dialog result, taps on tip rows,
 * thumbnail delete and open, compression completion, upload progress and permission results, so
 * each of those paths ends in a method of this class.
 */
public class CreateQuestionActivity extends AbstractBaseActivity implements View.OnClickListener
        , GradOrSubChoiceDialog.ResultListener, IRVBaseViewHolder.OnConvertViewListener
        , QuestionCreateAdapter.OnClickDelete, SelectImageUtils.CompressListener, HttpPostUploadUtils.OnUploadProcessListener, PermissionListener {

    @BindView(R.id.iv_from_crop)
    ImageView iv_from_crop;

    @BindView(R.id.iv_from_photo)
    ImageView iv_from_photo;

    @BindView(R.id.iv_from_shoot)
    ImageView iv_from_shoot;

    @BindView(R.id.et_title)
    EditText et_title;

    @BindView(R.id.tv_grade)
    TextView tv_grade;

    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.hl_images)
    HorizontalListView hl_images;

    @BindView(R.id.bt_submit)
    Button bt_submit;

    @BindView(R.id.tv_bao_from)
    TextView tv_bao_from;

    @BindView(R.id.v_five_line)
    View v_five_line;

    @BindView(R.id.iv_question_list_ask)
    ImageView mAsk;

    @BindView(R.id.rv_ask_process_one_index)
    RecyclerView mTipIndex;

    /**
     * Both fields are filled from the edit texts when the grade dialog is opened or submit is
     * pressed; submit reads them again, so the sent text is whatever is typed at that moment.
     */
    private String mTitle;
    private String mInfo;

    private QuestionCreateAdapter questionCreateAdapter;

    /**
     * The adapter is given this same list instance, so adding or removing items followed by
     * notifyDataSetChanged is enough to refresh the strip; its size is checked against
     * MAX_IMAGE_COUNT before every new pick.
     */
    private List<QuestionImage> images;
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;

    @BindView(R.id.tv_content_length)
    TextView tv_content_length;

    private GradOrSubChoiceDialog gradOrSubChoiceDialog;

    /**
     * Starts as the grade in the stored user info and is replaced by the grade chosen in the
     * dialog; submit refuses to send while it is empty.
     */
    private String gradeId;
    private String sectionFrom;
    private String subjectFrom;
    /**
     * Set only by the dialog result; until then submit shows a toast and the title watcher keeps
     * the submit button disabled.
     */
    private String subjectName;
    private String TAG = "CreateQuestionActivity";

    /**
     * Request codes for the first step: picking from the gallery or taking a photo. Each result
     * then leads into a crop that returns with one of the codes below.
     */
    private int FROM_PHOTO = 1;
    private int FROM_SHOOT = 2;

    /**
     * Crop request codes; each code selects its own branch in onActivityResult, so every code here
     * must stay distinct from the others.
     */
    private int FROM_PHOTO_CUT = 3;
    private int FROM_SHOOT_CUT = 4;
    private int FROM_BIJI_CUT = 100;

    /**
     * The submit branch builds the image id string only for zero, one or two images, so this limit
     * and that branch must change together.
     */
    private int MAX_IMAGE_COUNT = 2;


    private AskProcessTipAdapter mAskProcessTipAdapter;
    private SelectImageUtils mSelectImageUtils;
    private boolean isFromBao;
    /**
     * Pixel width of the picture before cropping, recorded when it is picked, shot or cut from the
     * screenshot; divided by the screen width it gives the scale ratio used by the crop size check
     * and sent with the upload.
     */
    private int oldImageWidth;
    /**
     * Screen size used to bound the drag of the ask button; mNavigationBarHeight stays 0 on
     * devices without a navigation bar, so the bottom bound is then the full screen height.
     */
    private int mWideth;
    private int mHight;
    private int mNavigationBarHeight;
    /**
     * Drag state: raw touch point and button position captured on ACTION_DOWN, and the button's
     * measured size cached on the first move.
     */
    private float downX;
    private float downY;
    private float mPlayerViewY;
    private float mPlayerViewX;
    private int mPlayerViewWidth;
    private int mPlayerViewHeight;

    /**
     * The isfrombao extra decides in setData whether the screenshot-crop source and the ask button
     * are shown; a missing extra reads as false.
     */
    public static void startInstance(Context context, boolean isFromBao) {
        Intent intent = new Intent(context, CreateQuestionActivity.class);
        intent.putExtra("isfrombao", isFromBao);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_question;
    }

    /**
     * The thumbnail strip stays hidden until the first upload succeeds, and submit stays disabled
     * until both a title and a subject exist.
     */
    @Override
    protected void initView() {
        hl_images.setVisibility(View.GONE);
        bt_submit.setText(R.string.queation_create_submit);
        setTitleName(R.string.question_title_create);
        bt_submit.setEnabled(false);
        tv_content_length.setTextColor(getResources().getColor(R.color.color_999999));

    }

    /**
     * setListener uses mSelectImageUtils and mAskProcessTipAdapter, which are created here, so
     * this must run before listeners are attached.
     */
    @Override
    protected void initData() {
        // Without a navigation bar its height is not read, so the drag bound ignores it.
        boolean hasNavigationBar = StatusBarUtil.checkDeviceHasNavigationBar(this);
        if (hasNavigationBar) {
            mNavigationBarHeight = StatusBarUtil.getNavigationBarHeight(this);
        }

        mWideth = ScreenUtils.getScreenWidth(this);
        mHight = ScreenUtils.getScreenHeight(this);
        mSelectImageUtils = SelectImageUtils.getInstance();
        images = new ArrayList<>();
        questionCreateAdapter = new QuestionCreateAdapter(this, images, this);
        hl_images.setAdapter(questionCreateAdapter);
        questionCreateAdapter.setData(images);
        gradeId = UserInfoUtils.getUserInfo(this).getGrade();
        mAskProcessTipAdapter = new AskProcessTipAdapter(this, R.layout.recycle_item_ask_process_tip);

    }

    @Override
    protected void setData() {
        mTipIndex.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mTipIndex.setAdapter(mAskProcessTipAdapter);
        // All four views are toggled together, so the screenshot source and the ask button appear
        // only when the screen was opened with the flag set.
        isFromBao = getIntent().getBooleanExtra("isfrombao", false);
        if (isFromBao) {
            iv_from_crop.setVisibility(View.VISIBLE);
            tv_bao_from.setVisibility(View.VISIBLE);
            v_five_line.setVisibility(View.VISIBLE);
            mAsk.setVisibility(View.VISIBLE);
        } else {
            iv_from_crop.setVisibility(View.GONE);
            tv_bao_from.setVisibility(View.GONE);
            v_five_line.setVisibility(View.GONE);
            mAsk.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the two-step pipeline: a pick or shot returns first and is forwarded to a crop, and
     * the crop's return is measured and compressed. A screenshot crop goes straight to compression
     * without the size check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (FROM_BIJI_CUT == requestCode) {

            if (resultCode == RESULT_OK) {
                // The screenshot crop writes to a fixed file on the storage path; its own width
                // becomes oldImageWidth, so the scale sent for it is relative to the cut image.
                String scalePhotoPath = CropUtil.sdCardPath + File.separator + "screenshot_cut.png";
                if (!TextUtils.isEmpty(scalePhotoPath)) {
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // and does not load pixels.
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(scalePhotoPath, option);
                    oldImageWidth = option.outWidth;
                    mSelectImageUtils.compressImageToFile(scalePhotoPath, option.outWidth, option.outHeight);
                    // The progress dialog is closed by MyHandler once the upload reports back,
                    // whether or not it succeeded.
                    showProgressDialog();
                }
            } else {
                LogUtil.e(TAG, "结果：" + resultCode);
            }
        } else if (requestCode == FROM_PHOTO_CUT || requestCode == FROM_SHOOT_CUT) {

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String scalePhotoPath = CropImageUtil.mCurrentFile.getPath();
                    if (!TextUtils.isEmpty(scalePhotoPath)) {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(scalePhotoPath, option);
                        // The scale ratio is the original width over the screen width, rounded
                        // half up to two places. With a 2160 px original on a 1080 px screen the
                        // ratio is 2.00; a 200 px wide crop gives 100, which is below 120 and is
                        // rejected, while 300 px gives 150 and is compressed.
                        BigDecimal bigDecimal = new BigDecimal(oldImageWidth * 1.0 / ScreenUtils.getScreenWidth(this));
                        float bili = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        if (option.outWidth / bili < 120) {
                            ToastHelper.shortshow("图片宽度不合理，请重新截取");
                        } else if (option.outHeight / bili < 120) {
                            ToastHelper.shortshow("图片高度不合理，请重新截取");
                        } else {
                            LogUtil.e("options.outWidth", option.outWidth + "");
                            LogUtil.e("options.outHeight", option.outHeight + "");
                            LogUtil.e("bili", bili + "");
                            mSelectImageUtils.compressImageToFile(scalePhotoPath, option.outWidth, option.outHeight);
                            showProgressDialog();
                        }
                    }
                }
            }
        } else if (requestCode == FROM_PHOTO && resultCode == RESULT_OK) {

            if (data == null) {
                Toast.makeText(CreateQuestionActivity.this, "获取本地图片失败！", Toast.LENGTH_SHORT).show();
            } else {

                // The gallery returns a content URI; it is resolved to a file path only to measure
                // the original width before cropping with FROM_PHOTO_CUT.
                Uri uri = data.getData();
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                String path = UriToPathUtil.getRealFilePath(this, uri);
                BitmapFactory.decodeFile(path, option);
                oldImageWidth = option.outWidth;
                if (uri != null) {
                    CropImageUtil.cropXiangceImage(this, uri, FROM_PHOTO_CUT);
                }

            }
        } else if (requestCode == FROM_SHOOT && resultCode == RESULT_OK) {
            // The camera wrote into CropImageUtil.mCurrentFile, so that file is measured and then
            // cropped with FROM_SHOOT_CUT.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(CropImageUtil.mCurrentFile.getPath(), option);
            oldImageWidth = option.outWidth;

            CropImageUtil.cropCameraImage(this, FROM_SHOOT_CUT);
        }

    }


    /**
     * None of the three image sources opens anything directly: each checks the image count and
     * then requests permissions with a flag that onGranted maps back to the source.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {

                case R.id.iv_from_crop://截图上传
                    if (images.size() >= MAX_IMAGE_COUNT) {
                        showCountDialog();
                    } else {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ConfigIntent.PERMISSION_WRITE_EXTERNAL_STORAGE_CUT, CreateQuestionActivity.this);
                    }
                    break;

                case R.id.iv_from_photo://从相册选择
                    if (images.size() >= MAX_IMAGE_COUNT) {
                        showCountDialog();
                    } else {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ConfigIntent.PERMISSION_WRITE_EXTERNAL_STORAGE, CreateQuestionActivity.this);
                    }
                    break;

                case R.id.iv_from_shoot://拍照上传
                    if (images.size() >= MAX_IMAGE_COUNT) {
                        showCountDialog();
                    } else {
                        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ConfigIntent.PERMISSION_CAMERA, CreateQuestionActivity.this);
                    }
                    break;

                // Title emptiness is not checked here; it is covered by the button state and by
                // the grade dialog opening only with a title.
                case R.id.bt_submit://提交问题
                    mTitle = et_title.getText().toString();
                    mInfo = et_content.getText().toString();
                    if (TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(subjectName)) {
                        ToastHelper.shortshow("请选择年级和学科");
                        return;
                    }
                    // Uploaded image ids are joined with a vertical bar. For example, ids a and b
                    // become "a|b", a single image sends its id alone and no images send an empty
                    // string.
                    String imgid = "";
                    if (images == null || images.size() == 0) {
                        imgid = "";
                    } else if (images.size() == 1) {
                        imgid = images.get(0).getImgid();
                    } else if (images.size() == 2) {
                        imgid = images.get(0).getImgid() + "|" + images.get(1).getImgid();
                    }

                    postQuestion(mTitle, mInfo, gradeId, subjectName, imgid);
                    break;

                // The grade dialog opens only after a title has been typed, which keeps the title
                // set whenever a subject exists.
                case R.id.tv_grade:
                    mTitle = et_title.getText().toString();
                    if (TextUtils.isEmpty(mTitle)) {
                        ToastHelper.longshow(getResources().getString(R.string.queation_ask_process_title_error));
                        return;
                    }
                    mInfo = et_content.getText().toString();
                    createDialog();
                    break;

                // Tapping the background hides the similar-question tip list.
                case R.id.rl_parent:
                    dismissAnimator();
                    break;

                case R.id.iv_question_list_ask:
                    QuestionPackageListActivity.startInstance(this, sectionFrom, subjectFrom, QuestionPackageListActivity.TYPE_ASK);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An informational dialog with one button that only dismisses it; it is shown when a pick
     * would exceed MAX_IMAGE_COUNT.
     */
    private void showCountDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleStatue(View.GONE);
        dialog.setContent(getResources().getString(R.string.queation_image_count));
        dialog.showContent();
        dialog.setModel(CustomDialog.RIGHT);
        dialog.setRightColor(getResources().getColor(R.color.color_0095FF));
        dialog.setRightListener(getResources().getString(R.string.queation_i_know), new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(TextView btn, CustomDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uploads the compressed file as a multipart field named file, together with the scale ratio.
     * For example, an original width of 1620 on a 1080 px screen sends "1.5". The original path
     * argument is not used, and the upload result comes back through onUploadDone.
     */
    @Override
    public void finishCompress(String outfile, String original) {
        HttpPostUploadUtils upLoader = new HttpPostUploadUtils();
        upLoader.setRequestPath(NetConfig.POST_QUESTION_THUMBNAIL);
        upLoader.setFileKey("file");
        List<String> filelist = new ArrayList<>();
        filelist.add(outfile);

        BigDecimal bigDecimal = new BigDecimal(oldImageWidth * 1.0 / ScreenUtils.getScreenWidth(this));
        float bili = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        UploadImageParams uploadImageParams = new UploadImageParams();
        uploadImageParams.setScale(bili + "");

        upLoader.setOnUploadProcessListener(this);
        upLoader.uploadFile("image/jpeg", filelist, RequestUtis.getParam(uploadImageParams));

    }

    /**
     * The dialog is always seeded with the grade from the stored user info, which also resets
     * gradeId before the user chooses.
     */
    private void createDialog() {
        gradeId = UserInfoUtils.getUserInfo(this).getGrade();
        gradOrSubChoiceDialog = new GradOrSubChoiceDialog(this, gradeId);
        gradOrSubChoiceDialog.setResultListener(this);
        gradOrSubChoiceDialog.show();
    }

    /**
     * Subscribers to QuestionList receive the grade and subject of the new question, for example
     * to refresh a list, before this screen closes.
     */
    private void finishPublishQues() {
        QuestionList questionList = new QuestionList();

        questionList.setGradeId(gradeId).setSubjectName(subjectName);
        EventBus.getDefault().post(questionList);
        finish();
    }

    /**
     * The progress dialog is dismissed for every successful response. A fuzzy-search result with
     * no matches hides the tip list, and matches replace the list data before it is shown.
     */
    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        dissmissProgressDialog();
        switch (id) {
            case RequestFlag.FLAG_POST_QUESTION_ADDQUESTION:
                ToastHelper.shortshow(iBaseModel.getMsg());
                finishPublishQues();
                break;
            case RequestFlag.FLAG_POST_QUESTION_FUZZY_QUERY_TITLE:
                List<QuestionDetails> questionDetails = ((QuestionListModel) iBaseModel).getData();
                if (questionDetails == null || questionDetails.size() == 0) {
                    if (mTipIndex.getVisibility() == View.VISIBLE) {
                        dismissAnimator();

                    }
                    return;
                }
                dismissAnimator();
                mAskProcessTipAdapter.setData(questionDetails);
                showAnimator();
                break;
        }

    }

    /**
     * Only add and update failures show the server's message; other failures get nothing beyond
     * the base handling.
     */
    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);

        switch (id) {
            case RequestFlag.FLAG_POST_QUESTION_ADDQUESTION:
            case RequestFlag.FLAG_POST_QUESTION_UPDATEQUESTION:
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int id) {
        super.onNetFailured(call, e, id);
    }

    /**
     * Also routes the title bar's back icon through onBackPressed so that it shows the same exit
     * confirmation.
     */
    @Override
    protected void setListener() {
        mSelectImageUtils.setCompressListener(this);
        iv_from_crop.setOnClickListener(this);
        rl_parent.setOnClickListener(this);
        iv_from_photo.setOnClickListener(this);
        iv_from_shoot.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tv_grade.setOnClickListener(this);
        mAsk.setOnClickListener(this);

        mAskProcessTipAdapter.setOnConvertViewListener(this);
        getTitleLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateQuestionActivity.this.onBackPressed();
            }
        });

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only when the title is non-empty and a subject has been
                // chosen; clearing the title disables it again.
                if (s.length() == 0 || TextUtils.isEmpty(subjectName)) {
                    bt_submit.setEnabled(false);
                } else {
                    bt_submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two or more characters trigger a server search on every edit, one character
                // hides the tips, and an emptied title leaves the tip list as it was.
                String titleStr = s.toString();
                if (titleStr.length() != 0) {
                    if (titleStr.length() >= 2) {
                        postFuzzyQuestion(titleStr);
                    } else {
                        dismissAnimator();
                    }
                }

            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows 300 minus the typed length, so 12 characters show 288. The
                // colour turns from grey to black once any text exists.
                int number = 300 - s.length();
                tv_content_length.setText("还可输入" + number + "字");
                if (s.length() == 0) {
                    tv_content_length.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    tv_content_length.setTextColor(getResources().getColor(R.color.color_000000));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Drags the ask button with the finger. The new position is the start position plus the
        // raw finger offset, and each axis is applied only while it stays on screen, so a move
        // past one edge still moves along the other axis.
        mAsk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean state = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        state = true;
                        // 不能使用getX和getY，这个是相对与自己本身的坐标系统。
                        downX = event.getRawX();
                        downY = event.getRawY();
                        mPlayerViewY = mAsk.getY();
                        mPlayerViewX = mAsk.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getRawX() - downX;
                        float moveY = event.getRawY() - downY;
                        float currentViewX = mPlayerViewX + moveX;
                        float currentViewY = mPlayerViewY + moveY;
                        // The measured size is cached on the first move because it is not known
                        // before layout.
                        if (mPlayerViewWidth <= 0) {
                            mPlayerViewWidth = mAsk.getMeasuredWidth();
                        }
                        if (mPlayerViewHeight <= 0) {
                            mPlayerViewHeight = mAsk.getMeasuredHeight();
                        }

                        // Example: on a 1080 px screen with a 120 px button starting at X 900, a
                        // move of +100 gives 1000, which exceeds 960, so X is left unchanged.
                        if (currentViewX >= 0 && currentViewX <= mWideth - mPlayerViewWidth) {
                            mAsk.setX(currentViewX);
                        }
                        // The bottom bound also subtracts the navigation bar height so that the
                        // button cannot slide under the bar.
                        if (currentViewY >= 0 && currentViewY <= mHight - mPlayerViewHeight - mNavigationBarHeight) {
                            mAsk.setY(currentViewY);
                        }
                        state = true;
                        break;

                }
                return state;
            }
        });
    }

    /**
     * Despite the name, this only changes visibility and runs no animation; the same holds for
     * dismissAnimator.
     */
    private void showAnimator() {
        mTipIndex.setVisibility(View.VISIBLE);
    }

    private void dismissAnimator() {
        mTipIndex.setVisibility(View.GONE);
    }

    /**
     * Results arrive in onSucceed under the fuzzy-query flag and fill the tip list.
     */
    private void postFuzzyQuestion(String titleStr) {
        FuzzyQueryTitleParams fuzzyQueryTitleParams = new FuzzyQueryTitleParams();
        fuzzyQueryTitleParams.setTitleStr(titleStr);
        requestPost(NetConfig.POST_QUESTION_FUZZY_QUERY_TITLE, fuzzyQueryTitleParams, RequestFlag.FLAG_POST_QUESTION_FUZZY_QUERY_TITLE, QuestionListModel.class);
    }

    /**
     * Replaces the default back behaviour with a confirmation: only the right button finishes the
     * activity, and the left button runs no code.
     */
    @Override
    public void onBackPressed() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleStatue(View.GONE);
        dialog.setContent("退出当前页面内容不保存");
        dialog.showContent();
        dialog.setModel(CustomDialog.BOTH);
        dialog.setLeftColor(getResources().getColor(R.color.color_0095FF));
        dialog.setRightColor(getResources().getColor(R.color.color_0095FF));
        dialog.setLeftListener("取消", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(TextView btn, CustomDialog dialog) {

            }

        });
        dialog.setRightListener("退出", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(TextView btn, CustomDialog dialog) {
                CreateQuestionActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Stores the chosen grade and subject, shows the grade text with the subject, and enables
     * submit.
     */
    @Override
    public void result(String resultGradeId, String subject) {
        this.gradeId = resultGradeId;
        this.subjectName = subject;
        tv_grade.setText(UserInfoUtils.getGradeText(gradeId) + " — " + subject);
        bt_submit.setEnabled(true);
    }

    /**
     * The subject parameter receives the subject name from the dialog. The token is read from the
     * stored user info for each submit.
     */
    private void postQuestion(String mTitle, String mContent, String gradeId,
                              String subjectId, String imgs) {
        AddQuestionParams addQuestionParams = new AddQuestionParams();
        addQuestionParams.setProbTitle(mTitle).setProbContent(mContent).setProbGrade(gradeId).
                setProbSubject(subjectId).setProbImg(imgs).setToken(UserInfoUtils.getUserInfo(this).getToken());
        requestPost(NetConfig.POST_QUESTION_ADDQUESTION, addQuestionParams, RequestFlag.FLAG_POST_QUESTION_ADDQUESTION, IBaseModel.class);
    }

    /**
     * Opens the details of the tapped similar question and hides the tip list first.
     */
    @Override
    public void onConvertViewListener(View v, int position) {
        QuestionDetails questionDetails = mAskProcessTipAdapter.getItem(position);

        dismissAnimator();
        QuestionDetaislActivity.startInstance(this, questionDetails.getId(), 1,
                getResources().getString(R.string.question_details));

    }

    /**
     * Removes the image by adapter position; once none remain, the strip is hidden again, matching
     * its initial state.
     */
    @Override
    public void clickDelete(int position) {
        images.remove(position);
        questionCreateAdapter.notifyDataSetChanged();
        if (images.size() == 0) {
            hl_images.setVisibility(View.GONE);
        }
    }

    /**
     * The URLs are collected in list order so that the tapped position opens the same image in the
     * gallery.
     */
    @Override
    public void clickImage(int position) {
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            imageUrls.add(images.get(i).getOriginalimgurl());
        }
        SeePicGalleryActivity.startInstance(this, position, imageUrls);
    }

    /**
     * The empty message 0 only makes the handler dismiss the progress dialog. A successful
     * response with a body is parsed with Gson, and its scaled image is sent as SEND_MESSAGE so
     * that the list is changed on the main thread; failures and empty bodies add nothing.
     */
    @Override
    public void onUploadDone(int responseCode, String message, String path) {
        // 上传完成后操作，包括失败的
        //message是返回数据
        //上传线程上调用：进度框交给主线程关闭（失败或没有图片时也要关闭）
        mMyHandler.sendEmptyMessage(0);

        if (HttpPostUploadUtils.UPLOAD_SUCCESS_CODE == responseCode) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Gson gson = new Gson();
            IBaseModel iBaseModel = gson.fromJson(message, UploadImageModel.class);
            UploadImageModel.UploadImageDataData uploadImageData = ((UploadImageModel) iBaseModel).getData();
            QuestionImage data = uploadImageData == null ? null : uploadImageData.getScaleImg();
            if (data != null) {
                Message msg = Message.obtain();
                msg.what = SEND_MESSAGE;
                msg.obj = data;
                mMyHandler.sendMessage(msg);
            }
        }

    }

    @Override
    public void onUploadProcess(int uploadSize) {
        // 上传过程
    }

    @Override
    public void initUpload(int fileSize) {
        // 获取总长度

    }

    /**
     * Uses a what value other than the 0 sent for dismiss-only messages, so only messages carrying
     * an image reach the add branch.
     */
    private final int SEND_MESSAGE = 1;

    /**
     * Created during field initialisation on the thread that constructs the activity, so its
     * messages are handled on that thread's looper.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * The weak reference lets a late message find the activity gone and skip the list update.
     */
    private class MyHandler extends Handler {
        private final WeakReference<CreateQuestionActivity> mActivity;

        public MyHandler(CreateQuestionActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message, image or not, closes the progress dialog.
            CreateQuestionActivity.this.dissmissProgressDialog();
            CreateQuestionActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case SEND_MESSAGE:
                        activity.dissmissProgressDialog();
                        QuestionImage uploadImageData = (QuestionImage) msg.obj;
                        String scaleImgUrl = uploadImageData.getImgurl();
                        // An image is shown only if the server returned a non-empty URL for it.
                        if (!TextUtils.isEmpty(scaleImgUrl)) {
                            activity.images.add(uploadImageData);
                            activity.hl_images.setVisibility(View.VISIBLE);
                            activity.questionCreateAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Maps the permission flag back to the source that asked for it. The camera flag opens the
     * camera, the storage flag opens the gallery, and the cut flag crops the fixed screenshot
     * file, whose result returns under FROM_BIJI_CUT.
     */
    @Override
    public void onGranted(int flag) {
        LogUtil.e(TAG, "flag=" + flag);
        switch (flag) {
            case ConfigIntent.PERMISSION_CAMERA:
                CropImageUtil.doGetFromPaizhao(this, FROM_SHOOT);
                break;
            case ConfigIntent.PERMISSION_WRITE_EXTERNAL_STORAGE:
                CropImageUtil.doGetFromXiangce(this, FROM_PHOTO);
                break;
            case ConfigIntent.PERMISSION_WRITE_EXTERNAL_STORAGE_CUT:
                String scalePhotoPath = CropUtil.sdCardPath + File.separator + "screenshot.png";
                File cutFile = new File(scalePhotoPath);
                Uri imageuri = CropUtil.getUriForFile(this, cutFile);
                CropUtil.cropXiangceImage(this, imageuri, FROM_BIJI_CUT);
                break;
        }
    }

    /**
     * Any denial, whatever source requested it, only shows a toast and starts nothing.
     */
    @Override
    public void onDenied(List<String> deniedPermissions, int flag) {
        LogUtil.e(TAG, "flag=" + flag);
        Toast.makeText(CreateQuestionActivity.this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }
}
