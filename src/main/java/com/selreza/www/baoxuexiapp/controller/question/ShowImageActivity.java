/*
 * Full-screen zoomable viewer for one image. startInstance puts a URL into the launching Intent,
 * initData reads it back, and showImage loads it through Fresco into a PhotoDraweeView. When the
 * final image arrives, its size is passed to the view so zooming works on the real dimensions. A
 * network reply carrying an original image URL reloads the view with that URL, and tapping the
 * photo closes the screen.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.model.question.GetImageModel;
import com.selreza.www.baoxuexiapp.model.question.QuestionImage;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.params.question.OriginalUrlParams;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ShowImageActivity extends AbstractBaseActivity implements OnPhotoTapListener {

    private static final String TAG = "ShowImageActivity";

    @BindView(R.id.iv_showimage_content)
    PhotoDraweeView mDraweeView;
    private String mUrl;//这个是显示原图的imageurl，由启动这个activity时传入

    /**
     * The context must be an Activity, because it is cast to one to set the zoom-in enter and
     * fade-out exit animations; the URL travels under the "url" extra that initData reads back.
     */
    public static void startInstance(Context context, String url) {
        Intent i = new Intent(context, ShowImageActivity.class);
        i.putExtra("url", url);
        context.startActivity(i);
        ((Activity)context).overridePendingTransition(R.anim.activity_zoom_enter, R.anim.abc_fade_out);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Hides the title bar and makes the window full screen before the image is shown, so the
        // picture takes the whole display.
        hideTitleView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mUrl = getIntent().getStringExtra("url");
        showImage(mUrl);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        // A tap anywhere on the photo calls onPhotoTap, which finishes the activity.
        mDraweeView.getAttacher().setOnPhotoTapListener(this);
    }

    private void showImage(String path) {
        LogUtil.e(TAG, "打开的地址===" + path);
        mDraweeView.setImageURI(path);
        // A controller is built on top of setImageURI so that a listener can learn the decoded
        // image size; passing the old controller lets Fresco reuse it for the new request.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(Uri.parse(path));
        controller.setOldController(mDraweeView.getController());//上一次image变换控制器
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                //获取图像是高宽
                if (imageInfo != null) {
                    if (mDraweeView != null) {
                        // PhotoDraweeView needs the image's real width and height to compute its
                        // zoom scale; the view is checked for null before use.
                        mDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            }
        });
        mDraweeView.setController(controller.build());
    }

    @Override
    public void onSucceed(IBaseModel message, int what) {
        super.onSucceed(message, what);
        dissmissProgressDialog();
        switch (what) {
            case RequestFlag.FLAG_QUESTION_ORIGINAL_URL:
                GetImageModel getImageData = (GetImageModel) message;
                GetImageModel.GetImageDataData data = getImageData.getData();
                // Three outcomes: a non-empty original URL replaces the shown image, an original
                // image with an empty URL leaves the current image as it is, and a missing
                // original image shows a failure toast and closes the screen.
                QuestionImage originalImg = data.getOriginalImg();
                if (originalImg != null) {
                    String imgurl = originalImg.getImgurl();
                    if(!TextUtils.isEmpty(imgurl)){
                        showImage(imgurl);
                    }
                }else{
                    close();
                }
                break;
            default:
                break;
        }
    }

    private void netImage(String id) {
        OriginalUrlParams mParams = new OriginalUrlParams();
        // The id is sent as the scale id, and the reply comes back to onSucceed under
        // FLAG_QUESTION_ORIGINAL_URL.
        mParams.setScaleId(id);
        requestPost(NetConfig.POST_QUESTION_ORIGINAL_URL, mParams, RequestFlag.FLAG_QUESTION_ORIGINAL_URL, GetImageModel.class);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }
      private void close(){
        ToastHelper.shortshow("打开失败");
          finish();
      }
}
