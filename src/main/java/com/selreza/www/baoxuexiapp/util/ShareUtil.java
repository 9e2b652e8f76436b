/*
 * Builds and opens an Umeng share panel for a web link, offering QQ, Qzone, WeChat, WeChat Moments
 * and Tencent. initShareUtil must run first because it creates the ShareAction and a callback that
 * toasts each outcome. setWeb must come before the setters that fill in the UMWeb, and show comes
 * last.
 */
package com.selreza.www.baoxuexiapp.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    private UMWeb web;
    private Activity mContext;
    private UMShareListener mShareListener;
    private ShareAction mShareAction;

    /**
     * Binds the panel to this Activity and installs the callback. Without this call, show has no
     * ShareAction to open.
     */
    public ShareUtil initShareUtil(Activity context){
        mContext = context;
        mShareAction = new ShareAction(mContext);
        setListener(context);
        return this;
    }
    /**
     * Returns null instead of this after a toast when the URL is null or empty, so a chain
     * continued past a bad URL throws. Check the result before chaining further.
     */
    public ShareUtil setWeb(String weburl) {
        ShareUtil shareUtil = this;
        if (TextUtils.isEmpty(weburl)) {
            ToastHelper.shortshow("分享网址错误");
            shareUtil = null;
        } else {
            web = new UMWeb(weburl);
        }
        return shareUtil;
    }

    /**
     * Needs a successful setWeb beforehand, because web is only created there. The same holds for
     * setDescription and both setThumb overloads.
     */
    public ShareUtil setTitle(String title) {
        web.setTitle(title);//标题
        return this;
    }

    public ShareUtil setDescription(String description) {
        web.setDescription(description);//描述
        return this;
    }

    public ShareUtil setThumb(String res) {
        UMImage thumb = new UMImage(mContext, res);
        web.setThumb(thumb);  //缩略图
        return this;
    }

    public ShareUtil setThumb(int res) {
        UMImage thumb = new UMImage(mContext, res);
        web.setThumb(thumb);  //缩略图
        return this;
    }


    //直接显示
    public void show() {
        mShareAction.withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.TENCENT)
                .setCallback(mShareListener).open();
    }

    /**
     * The new listener is attached only when show runs. Calling this after show leaves an already
     * open panel with the previous callback.
     */
    public ShareUtil setListener(final Activity context) {
        //分享回调
        mShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                ToastHelper.shortshow("onStart");
            }

            @Override
            public void onResult( SHARE_MEDIA platform) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError( SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(context,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context,"取消分享",Toast.LENGTH_LONG).show();
            }

        };
        return this;
    }
}
