/*
 * Lets the user write a new answer to a question, or edit an existing answer, and attach up to two
 * uploaded images. setData shows the question's title, text and images and, in edit mode, fills in
 * the answer's text and images. A picked or shot photo goes through onActivityResult, where it is
 * cropped and checked for size, then through finishCompress, where it is uploaded, and then to
 * onUploadDone, which hands the resulting image to MyHandler on the main thread. MyHandler adds
 * the image to mImages, the list shared with the adapter. Submitting posts the text and the image
 * ids, and on success broadcasts an EventBus event and closes the screen.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.QuestionCreateAdapter;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ConfigIntent;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.SeePicGalleryActivity;
import com.selreza.www.baoxuexiapp.event.question.QuestionReply;
import com.selreza.www.baoxuexiapp.event.question.QuestionReplyEidt;
import com.selreza.www.baoxuexiapp.inter.PermissionListener;
import com.selreza.www.baoxuexiapp.model.question.QuestionDetails;
import com.selreza.www.baoxuexiapp.model.question.QuestionImage;
import com.selreza.www.baoxuexiapp.model.question.QuestionReplyDetails;
import com.selreza.www.baoxuexiapp.model.question.UploadImageModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestUtis;
import com.selreza.www.baoxuexiapp.params.question.CreateReplyParams;
import com.selreza.www.baoxuexiapp.params.question.UpdataReplyParams;
import com.selreza.www.baoxuexiapp.params.question.UploadImageParams;
import com.selreza.www.baoxuexiapp.util.CropImageUtil;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.HttpPostUploadUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ScreenUtils;
import com.selreza.www.baoxuexiapp.util.SelectImageUtils;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UriToPathUtil;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.CustomDialog;
import com.selreza.www.baoxuexiapp.view.HorizontalListView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for five callback roles: adapter delete and preview clicks, view
 * clicks, the end of image compression, upload results, and permission results. Each callback
 * moves the image flow one step further.
 */
public class CreateReplyActivity extends AbstractBaseActivity implements QuestionCreateAdapter.OnClickDelete,
        View.OnClickListener, SelectImageUtils.CompressListener, HttpPostUploadUtils.OnUploadProcessListener, PermissionListener {
    private static final String TAG = "CreateReplyActivity";
    /**
     * Request codes passed when launching gallery, camera and crop screens, and matched again in
     * onActivityResult to tell the stages apart. The plain codes lead to a crop launch, and the
     * CUT codes carry the cropped result.
     */
    private int FROM_PHOTO = 1;
    private int FROM_SHOOT = 2;
    private int FROM_PHOTO_CUT = 3;
    private int FROM_SHOOT_CUT = 4;
    /**
     * Checked before the camera or gallery is opened. Submit also joins the ids of at most this
     * many images.
     */
    private int MAX_IMAGE_COUNT = 2;
    /**
     * Message type meaning an uploaded image is ready to add. The empty message with what 0, sent
     * on every upload result, only closes the progress dialog.
     */
    private final int SEND_MESSAGE=1;


    @BindView(R.id.ll_reply_image_container)
    LinearLayout ll_reply_image_container;

    /**
     * Whether ll_bottom is visible. It starts false, which matches initView hiding the bar, and
     * bt_question flips it.
     */
    private boolean isShow;

    /**
     * Pixel width of the image before cropping, read straight after picking or shooting. Once a
     * crop is accepted it is replaced by the cropped width, so finishCompress computes its scale
     * from the cropped image.
     */
    private int oldImageWidth;

    @BindView(R.id.hl_images)
    HorizontalListView hl_images;

    @BindView(R.id.ll_bottom)
    RelativeLayout ll_bottom;
    /**
     * 提问标题
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * 提问内容
     */
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * 创建答案-选择拍照
     */
    @BindView(R.id.iv_from_shoot)
    ImageView iv_from_shoot;
    /**
     * 创建答案-选择相册
     */
    @BindView(R.id.iv_from_photo)
    ImageView iv_from_photo;
    /**
     * 内容输入框
     */
    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * 剩余可输入的字数
     */
    @BindView(R.id.tv_content_length)
    TextView tv_content_length;

    /**
     * 创建答案-提交按钮
     */
    @BindView(R.id.bt_submit)
    Button bt_submit;


    /**
     * 图片选择工具类
     */
    private SelectImageUtils mSelectImageUtils;
    /**
     * 图片集合
     */
    private List<QuestionImage> mImages;

    /**
     * 图片适配器
     */
    private QuestionCreateAdapter mImageAdapter;

    /**
     * 提问详情
     */
    private QuestionDetails question;

    /**
     * 是否是编辑回答
     */
    private boolean isEdit;

    /**
     * 编辑的回答
     */
    private QuestionReplyDetails reply;

    /**
     * 显示/隐藏底部选图栏
     */
    @BindView(R.id.bt_question)
    Button bt_question;





    /**
     * Created during construction on the main thread, so messages sent from the upload callback
     * are handled on the main thread, where mImages and the views can be touched.
     */
    private MyHandler mMyHandler = new MyHandler(this);


    /**
     * The extra keys must match the ones read in setData. question and reply must be serializable
     * because they are read back with getSerializableExtra. reply is only read when isEdit is
     * true.
     */
    public static void startInstance(Context context, boolean isEdit, QuestionDetails question, QuestionReplyDetails reply) {
        Intent intent = new Intent(context, CreateReplyActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("question", question);
        intent.putExtra("reply", reply);
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_reply;
    }

    /**
     * Submit starts disabled and is enabled later by typing, by an uploaded image, or by edit mode
     * in setData.
     */
    @Override
    protected void initView() {

        bt_submit.setText(R.string.queation_create_submit);
        setTitleName(R.string.question_title_tab_answer);
        ll_bottom.setVisibility(View.GONE);
        bt_submit.setEnabled(false);


    }

    /**
     * The same list instance is handed to the adapter and is later changed in place, so a call to
     * notifyDataSetChanged is enough to show additions and deletions.
     */
    @Override
    protected void initData() {

        //图片选择工具类
        mSelectImageUtils = SelectImageUtils.getInstance();
        mImages = new ArrayList<>();
        mImageAdapter = new QuestionCreateAdapter(this, mImages, this);
        hl_images.setAdapter(mImageAdapter);
        mImageAdapter.setData(mImages);


    }

    /**
     * Depends on mImages and mImageAdapter already existing from initData, because edit mode adds
     * to them here.
     */
    @Override
    protected void setData() {

        question = (QuestionDetails) getIntent().getSerializableExtra("question");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (question != null) {
            tv_title.setText(question.getProbtitle());

            /** 显示提问的内容 */
            if (!TextUtils.isEmpty(question.getProbcontent())) {
                tv_content.setText(question.getProbcontent());
            } else {
                tv_content.setVisibility(View.GONE);
            }

            // Each question image is inflated as a separate view into the container rather than
            // shown through an adapter.
            if (question.getProbimg() == null || question.getProbimg().size() == 0) {
                ll_reply_image_container.setVisibility(View.GONE);

            } else {
                ll_reply_image_container.removeAllViews();
                for (int i = 0; i < question.getProbimg().size(); i++) {
                    QuestionImage questionImage = question.getProbimg().get(i);
                    View view = LayoutInflater.from(this).inflate(R.layout.recycle_item_questions_image, null);
                    SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.iv_item_question_images);
                    int width = ScreenUtils.getScreenWidth(this);
                    int height = ScreenUtils.getScreenHeight(this);
                    int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
                    // A missing or "0" scale becomes 1, and anything below 0.01 is raised to 0.01,
                    // so the division below never divides by zero.
                    String scale = questionImage.getScale();
                    if(scale == null || scale.equals("0")){
                         scale = "1";
                    }
                    float curscale = Float.parseFloat(scale);
                    if (curscale < 0.01) {
                        curscale = 0.01f;
                    }
                    // Stored sizes are divided by the scale to get display pixels. Example: width
                    // 600, height 400, scale 0.5 gives 1200 by 800. On a 1080-wide screen, 1200
                    // exceeds 1080, so the view becomes 1080 wide and 800*1080/1200 = 720 high.
                    int curWidth = (int) (questionImage.getWidth() / curscale);
                    int curHeight = (int) (questionImage.getHigh() / curscale);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    if (curWidth > width) {
                        layoutParams.width = width;
                        layoutParams.height = curHeight *  width / curWidth;
                    } else {
                        // A narrower image is capped at the screen height minus the status bar,
                        // and its width is scaled to keep the aspect ratio. A zero height keeps
                        // the raw width to avoid dividing by zero.
                        layoutParams.height = Math.min(curHeight, height - statusBarHeight);
                        layoutParams.width = curHeight == 0 ? curWidth : layoutParams.height * curWidth / curHeight;
                    }
                    layoutParams.setMargins(0, 20, 0, 0);
                    image.setTag(R.id.tag_first, i);
                    final int finalI = i;
                    // Every image gets the full list of original URLs, and finalI picks the page
                    // the gallery opens on, so the user can swipe through all question images.
                    final ArrayList<String> list = new ArrayList<>();
                    for (int j = 0; j < question.getProbimg().size(); j++) {
                        list.add(question.getProbimg().get(j).getOriginalimgurl());
                    }
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SeePicGalleryActivity.startInstance(CreateReplyActivity.this, finalI, list);
                        }
                    });
                    FrecoFactory.getInstance(this).disPlay(image,questionImage.getImgurl());
                    ll_reply_image_container.addView(view);
                }
                ll_reply_image_container.setVisibility(View.VISIBLE);
            }

        }


        /** 如果是编辑状态 */
        if (isEdit) {
            // In edit mode the caller must pass a non-null reply, because it is used without a
            // check.
            reply = (QuestionReplyDetails) getIntent().getSerializableExtra("reply");

            if (reply.getReplyimg() == null || reply.getReplyimg().size() == 0) {
                hl_images.setVisibility(View.GONE);
            } else {
                // Existing answer images go into mImages, so they count toward the two-image limit
                // and their ids are sent again on submit.
                mImages.addAll(reply.getReplyimg());
                hl_images.setVisibility(View.VISIBLE);

                mImageAdapter.notifyDataSetChanged();
            }

            // Submit is allowed straight away in edit mode, even before any change.
            bt_submit.setEnabled(true);
            if (reply.getReplycontent().length() >= 0) {
                et_content.setText(reply.getReplycontent());
                tv_content_length.setTextColor(getResources().getColor(R.color.color_000000));
                // The counter shows 300 minus the current length. For example, 120 characters
                // shows 180 remaining.
                int length = 300 - reply.getReplycontent().length();
                tv_content_length.setText("还可输入" + length + "字");
            } else {
                tv_content_length.setTextColor(getResources().getColor(R.color.color_bcbcbc));
            }


        } else {
            hl_images.setVisibility(View.GONE);
        }


    }

    /**
     * Handles three stages. FROM_PHOTO and FROM_SHOOT record the original width and launch the
     * crop with the matching CUT code. The CUT results are checked for size and then compressed,
     * which continues in finishCompress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求图片裁剪后
        if ((requestCode == FROM_PHOTO_CUT || requestCode == FROM_SHOOT_CUT) && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // The cropped image is read from CropImageUtil.mCurrentFile. The intent data is only
            // checked for null.
            String path = CropImageUtil.mCurrentFile.getPath();
            if (!TextUtils.isEmpty(path)) {
                //获取图片宽度
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no
                // bitmap is allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // scale is the original width over the screen width, rounded to two decimals.
                // Example: 2160 over 1080 gives 2.00, so a crop 200 pixels wide counts as 100 and
                // is rejected for being under 120.
                double ratio = (oldImageWidth * 1.0) / ScreenUtils.getScreenWidth(this);
                float scale = new BigDecimal(ratio)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                float newWidth = options.outWidth / scale;
                float newHeight = options.outHeight / scale;
                if (newWidth < 120)
                {
                    ToastHelper.shortshow("图片宽度不合理，请重新截取");
                }
                else if (newHeight < 120)
                {
                    ToastHelper.shortshow("图片高度不合理，请重新截取");
                }
                else
                {
                    // The accepted crop's width becomes oldImageWidth, so the scale sent with the
                    // upload is based on the cropped image.
                    oldImageWidth = options.outWidth;
                    //压缩图片，完成后上传
                    mSelectImageUtils.compressImageToFile(path, options.outWidth, options.outHeight);

                    // The dialog stays up until MyHandler handles the message that onUploadDone
                    // sends.
                    showProgressDialog();
                }

            }

        } else if (requestCode == FROM_PHOTO && resultCode == RESULT_OK) {//从相册选取图片
            if (data == null) {
                Toast.makeText(this, "获取本地图片失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = data.getData();
            //相册选取的照片的宽度
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The URI is resolved to a file path to read the original width before cropping. The
            // width is read even when the URI is null, but the crop is only launched for a
            // non-null URI.
            BitmapFactory.decodeFile(UriToPathUtil.getRealFilePath(this, uri), options);
            oldImageWidth = options.outWidth;
            if (uri != null) {
                CropImageUtil.cropXiangceImage(this, uri, FROM_PHOTO_CUT);
            }

        } else if (requestCode == FROM_SHOOT && resultCode == RESULT_OK) {//从照相机拍照截取图片
            //拍照选取的照片的宽度
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The camera result is read from the same CropImageUtil.mCurrentFile that the crop
            // step later reads.
            BitmapFactory.decodeFile(CropImageUtil.mCurrentFile.getPath(), options);
            oldImageWidth = options.outWidth;
            CropImageUtil.cropCameraImage(this, FROM_SHOOT_CUT);
        }

    }

    /**
     * Depends on mSelectImageUtils having been created in initData.
     */
    @Override
    protected void setListener() {
        //图片压缩监听
        mSelectImageUtils.setCompressListener(this);
        iv_from_photo.setOnClickListener(this);
        iv_from_shoot.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        bt_question.setOnClickListener(this);
        // The title back arrow goes through onBackPressed, so it shows the same exit confirmation
        // as the system back key.
        getTitleLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is disabled only when the text is empty and there are no images, the same
                // rule clickDelete applies.
                if (s.length() == 0 && mImages.size() == 0) {
                    bt_submit.setEnabled(false);
                    tv_content_length.setTextColor(getResources().getColor(R.color.color_bcbcbc));
                } else {
                    bt_submit.setEnabled(true);
                    if (s.length() >= 0) {
                        tv_content_length.setTextColor(getResources().getColor(R.color.color_000000));
                    } else {
                        tv_content_length.setTextColor(getResources().getColor(R.color.color_bcbcbc));
                    }
                }
                // Recomputed on every change, so the counter follows each typed or deleted
                // character.
                int length = 300 - s.length();
                tv_content_length.setText("还可输入" + length + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Clicks are routed by view id, and each branch for these ids ends with a break.
        switch (v.getId()) {
            case R.id.bt_submit: {
                String content = et_content.getText().toString();

                String proId = question.getId();
                String replyimg = "";

                // Image ids are joined with "|". For example, two images with ids a and b give
                // "a|b", one image gives just its id, and none gives an empty string.
                if (mImages == null || mImages.size() == 0) {
                    replyimg = "";
                } else if (mImages.size() == 1) {
                    replyimg = mImages.get(0).getImgid();
                } else if (mImages.size() == 2) {
                    replyimg = mImages.get(0).getImgid() + "|" + mImages.get(1).getImgid();
                }
                // Editing sends the reply's id, and creating sends the question's id. Both send
                // the text, the image ids and the user's token.
                if (isEdit) {
                    String replyId = reply.getId();
                    UpdataReplyParams updateParams = new UpdataReplyParams();
                    updateParams.setReplyId(replyId).setReplyContent(content).setReplyImg(replyimg).setToken(UserInfoUtils.getUserInfo(this).getToken());
                    // The outcome comes back through onSucceed or onFailured, matched by the
                    // RequestFlag passed here.
                    requestPost(NetConfig.POST_QUESTION_UPDATA_REPLY, updateParams, RequestFlag.FLAG_POST_QUESTION_UPDATA_REPLY, IBaseModel.class);
                } else {
                    CreateReplyParams mParams = new CreateReplyParams();
                    mParams.setProbId(proId).setReplyContent(content).setReplyImg(replyimg).setToken(UserInfoUtils.getUserInfo(this).getToken());
                    requestPost(NetConfig.POST_QUESTION_REPLYSAVE, mParams, RequestFlag.FLAG_POST_QUESTION_REPLYSAVE, IBaseModel.class);
                }


                break;
            }
            case R.id.bt_question: {
                // Flips the image picker bar and keeps isShow in step with its visibility.
                if (isShow) {
                    ll_bottom.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                    isShow = true;
                }

                break;
            }
            case R.id.iv_from_shoot://照相机
                // The limit is checked before asking for permission. A granted permission
                // continues in onGranted, which tells the two branches apart by the flag passed
                // here.
                if (mImages.size() >= MAX_IMAGE_COUNT) {
                    showCountDialog();
                } else {
                    // The camera needs both the camera and storage permissions, while the gallery
                    // branch below asks only for storage.
                    requestPermission(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, ConfigIntent.PERMISSION_CAMERA, this);
                }
                break;
            case R.id.iv_from_photo://相册
                if (mImages.size() >= MAX_IMAGE_COUNT) {
                    showCountDialog();
                } else {
                    requestPermission(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, ConfigIntent.PERMISSION_WRITE_EXTERNAL_STORAGE, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always asks before leaving, because leaving discards the typed text and images. Only the
     * right-hand button calls finish.
     */
    @Override
    public void onBackPressed() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleStatue(View.GONE);
        dialog.showContent();
        dialog.setContent("退出当前页面内容不保存");
        dialog.setModel(CustomDialog.BOTH);
        dialog.setLeftColor(getResources().getColor(R.color.color_0095FF));//字体颜色
        dialog.setRightColor(getResources().getColor(R.color.color_0095FF));
        dialog.setLeftListener("取消", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(TextView btn, CustomDialog dialog) {
            }
        });

        dialog.setRightListener("退出", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(TextView btn, CustomDialog dialog) {
                finish();
            }
        });
        dialog.show();

    }

    /**
     * The progress dialog is closed before branching, whichever request finished.
     */
    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        dissmissProgressDialog();
        switch (id) {
            case RequestFlag.FLAG_POST_QUESTION_REPLYSAVE://创建答案
                ToastHelper.shortshow(iBaseModel.getMsg());
                // The event carries the question's id so that listeners can tell which question
                // gained an answer.
                EventBus.getDefault().post(new QuestionReply(question.getId()));

                finish();

                break;
            case RequestFlag.FLAG_POST_QUESTION_UPDATA_REPLY://编辑答案
                ToastHelper.shortshow(iBaseModel.getMsg());
                // The local reply object is updated with the current text and image list before it
                // is posted, so listeners receive the edited state.
                reply.setReplycontent(et_content.getText().toString());
                reply.setReplyimg(mImages);
                EventBus.getDefault().post(new QuestionReplyEidt(reply));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the message from the returned model for any failed request.
     */
    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        ToastHelper.shortshow(iBaseModel.getMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * After the last image is removed, the strip is hidden and submit is disabled unless text
     * remains, matching the rule in onTextChanged.
     */
    @Override
    public void clickDelete(int position) {

        mImages.remove(position);

        mImageAdapter.notifyDataSetChanged();

        if (mImages.size() == 0) {

            hl_images.setVisibility(View.GONE);

            if (TextUtils.isEmpty(et_content.getText().toString())) {
                bt_submit.setEnabled(false);
            }

        }
    }

    /**
     * 点击缩略图查看图片
     *
     * @param position 当前位置
     */
    @Override
    public void clickImage(int position) {
        // The gallery gets the original-size URLs of all current images and opens at the tapped
        // position.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mImages.size(); i++) {
            list.add(mImages.get(i).getOriginalimgurl());
        }
        SeePicGalleryActivity.startInstance(this, position, list);
    }

    /**
     * 图片压缩完成结束
     *
     * @param outfile  压缩后的本地图片路径
     * @param original 原图本地路径
     */
    @Override
    public void finishCompress(String outfile, String original) {
        // Uploads the compressed file as the multipart field "file" together with a scale
        // parameter. Example: a cropped width of 1620 on a 1080-wide screen gives 1.5, sent as
        // "1.5".
        HttpPostUploadUtils upLoader = new HttpPostUploadUtils();
        upLoader.setRequestPath(NetConfig.POST_QUESTION_THUMBNAIL);
        upLoader.setFileKey("file");
        List<String> list = new ArrayList<>();
        list.add(outfile);
        double ratio = (oldImageWidth * 1.0) / ScreenUtils.getScreenWidth(this);
        float scale = new BigDecimal(ratio)
                .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        UploadImageParams uploadImageParams = new UploadImageParams();
        uploadImageParams.setScale(scale + "");
        upLoader.setOnUploadProcessListener(this);
        // Results come back through onUploadDone, which runs on the upload thread according to its
        // own comment.
        upLoader.uploadFile("image/jpeg", list, RequestUtis.getParam(uploadImageParams));


    }

    @Override
    public void onUploadDone(int responseCode, String result, String path) {
        //上传线程上调用：进度框交给主线程关闭（失败或没有图片时也要关闭）
        mMyHandler.sendEmptyMessage(0);
        // Only a success code with a non-empty body is parsed. Any other result just closes the
        // dialog through the empty message already sent.
        if (HttpPostUploadUtils.UPLOAD_SUCCESS_CODE == responseCode && !TextUtils.isEmpty(result)) {
            LogUtil.e(TAG, "result=" + result);
            Gson gson = new Gson();
            // The JSON is parsed as UploadImageModel. A missing data or scaleImg object means no
            // image is added.
            IBaseModel iBaseModel = gson.fromJson(result, UploadImageModel.class);
            UploadImageModel.UploadImageDataData uploadImageDataData = ((UploadImageModel) iBaseModel).getData();

            QuestionImage data = uploadImageDataData == null ? null : uploadImageDataData.getScaleImg();

            if (data != null) {
                // The image is handed over in a message so that mImages and the adapter are only
                // changed on the main thread.
                Message msg = Message.obtain();
                msg.what = SEND_MESSAGE;
                msg.obj = data;
                mMyHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    /**
     * 用户获取拍照、相册权限成功回调
     *
     * @param flag 根据此参数判断是拍照权限还是相册权限
     */
    @Override
    public void onGranted(int flag) {
        LogUtil.e(TAG, "flag=" + flag);
        // The flag values are the ones onClick passed to requestPermission. FROM_SHOOT and
        // FROM_PHOTO then bring the result back to onActivityResult.
        switch (flag) {
            case ConfigIntent.PERMISSION_CAMERA:
                CropImageUtil.doGetFromPaizhao(this,FROM_SHOOT);
                break;
            case ConfigIntent.PERMISSION_WRITE_EXTERNAL_STORAGE:
                CropImageUtil.doGetFromXiangce(this,FROM_PHOTO);
                break;
            default:
                break;
        }
    }

    /**
     * 用户获取拍照、相册权限拒绝回调
     *
     * @param deniedPermissions 被拒绝的权限信息
     * @param flag              根据此参数判断是拍照权限还是相册权限
     */
    @Override
    public void onDenied(List<String> deniedPermissions, int flag) {
        // The same denial toast is shown whichever permission was refused.
        LogUtil.e(TAG, "flag=" + flag);
            Toast.makeText(this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示图片数量已达上限的弹框
     */
    private void showCountDialog() {
        // Has a single right-hand button, which dismisses the dialog.
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleStatue(View.GONE);
        dialog.setContent(getResources().getString(R.string.queation_image_count));
        dialog.showContent();
        dialog.setModel(CustomDialog.RIGHT);
        dialog.setRightColor(getResources().getColor(R.color.color_0095FF));//字体颜色
        dialog.setRightListener(getResources().getString(R.string.queation_i_know), new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(TextView btn, CustomDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Holds the activity through a WeakReference and only acts on a message while that reference
     * still resolves.
     */
    private class MyHandler extends Handler {
        private final WeakReference<CreateReplyActivity> mActivity;

        public MyHandler(CreateReplyActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message closes the progress dialog first, including the what 0 message sent
            // after a failed or empty upload.
            CreateReplyActivity.this.dissmissProgressDialog();
            CreateReplyActivity activity = mActivity.get();

            if (activity != null) {
                switch (msg.what) {
                    case SEND_MESSAGE:
                        CreateReplyActivity.this.dissmissProgressDialog();
                        QuestionImage uploadImageData = (QuestionImage) msg.obj;
                        String scaleImgUrl = uploadImageData.getImgurl();
                        // The image is added only if it has a non-empty URL. Adding it enables
                        // submit and shows the image strip.
                        if (!TextUtils.isEmpty(scaleImgUrl)) {
                            mImages.add(uploadImageData);
                            mImageAdapter.notifyDataSetChanged();
                            bt_submit.setEnabled(true);
                            hl_images.setVisibility(View.VISIBLE);

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
