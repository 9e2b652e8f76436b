/*
 * Shares a web link directly to one Umeng platform without a panel. Setters store the platform,
 * URL, title and description. share builds a UMWeb with the launcher icon as thumbnail, adds the
 * description as text, and shares only if that platform's client is installed; otherwise it shows
 * a toast. The instance is its own callback and only logs each outcome. The host must forward
 * onActivityResult and release through the matching methods.
 */
package com.selreza.www.baoxuexiapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.selreza.www.baoxuexiapp.R;

/**
 * 集成封装友盟分享
 */

public class ShareUtils implements UMShareListener {

    private static final String TAG = "ShareUtils";

    public static final int SHARE_PIC = R.mipmap.ic_launcher ;
    private Activity mActivity;
    private SHARE_MEDIA Platform;
    private ShareAction mShareAction;
    private String mUrl;
    private String mShareTitle;
    private String mShareDeacription;
    private UMWeb web;

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException.
     */
    public ShareUtils(Context context) {
        mActivity = (Activity) context ;
    }

    public ShareUtils setPlatform(SHARE_MEDIA platform) {
        Platform = platform;
        return this;
    }

    public ShareUtils setmShareDeacription(String mShareDeacription) {
        this.mShareDeacription = mShareDeacription;
        return this;
    }

    public ShareUtils setmShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
        return this;
    }

    public ShareUtils setmUrl(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * The platform must be set first. Each call builds a fresh UMWeb and ShareAction from the
     * current field values.
     */
    public void share() {
        LogUtil.e(TAG,"看看能不能分享吧");
        web = initShareWeb();
        mShareAction = new ShareAction(mActivity)
                .setPlatform(Platform)
                .withText(mShareDeacription)
                .withMedia(web)
                .setCallback(this);
        if (UMShareAPI.get(mActivity).isInstall(mActivity, Platform)) {
            mShareAction.share();
        } else {
            Toast.makeText(mActivity, "您还未安装微博客户端", Toast.LENGTH_SHORT).show();
        }
    }

    private UMWeb initShareWeb() {
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mShareTitle);
        web.setDescription(mShareDeacription);
        UMImage umImage = new UMImage(mActivity, SHARE_PIC);
        web.setThumb(umImage);
        return web;
    }

    /**
     * Only usable after share has run, since mShareAction stays null until then.
     */
    public void shareClose() {
        mShareAction.close();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        LogUtil.e(TAG, "onStart");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        LogUtil.e(TAG, "onResult");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        LogUtil.e(TAG, "onError");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        LogUtil.e(TAG, "onCancel");
    }

    /**
     * Passes the host Activity's result on to the Umeng SDK, which handles the return from the
     * platform client.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        UMShareAPI.get(mActivity).release();
    }
}
