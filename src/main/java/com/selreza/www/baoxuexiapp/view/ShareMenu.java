/*
 * Shows a bottom-anchored share sheet with five platform entries and a cancel button, and turns a
 * tap on an entry into a share for the matching SHARE_MEDIA platform. The sheet is inflated and
 * wired once in the constructor; show dims the host window, and a dismiss listener brings it back.
 * Every tap dismisses the sheet first, and platform taps then copy the current URL, title and
 * description into a lazily created ShareUtils and start the share. The setters return this for
 * chaining and only affect shares started after they are called.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.util.ShareUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

/**
 * Description:整个分享效果
 */

public class ShareMenu implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();

    private View mShareView;

    /**
     * Kept as an Activity because show needs its content view and setBackgroundAlpha needs its
     * window.
     */
    private Activity mContext;

    private TextView mCancle;

    private RelativeLayout mContainerWeChat;
    private ImageView mImageWeChat;
    private TextView mTextWeChat;

    private RelativeLayout mContainerWeChatCirlce;
    private ImageView mImageWeChatCircle;
    private TextView mTextWeChatCircle;

    private RelativeLayout mContainerSina;
    private ImageView mImageSina;
    private TextView mTextSina;

    private RelativeLayout mContainerQq;
    private ImageView mImageQq;
    private TextView mTextQq;

    private RelativeLayout mContainerQqSpace;
    private ImageView mImageQqSpace;
    private TextView mTextQqSpace;

    private PopupWindow mPopupWindow;

    private ShareUtils mShareUtils;

    /**
     * Defaults used by setShare until the setters replace them.
     */
    private String mShareDeacription = "我是描述";
    private String mShareTitle = "我是标题";

    private String mShareUrl = "https://www.baidu.com/";

    public ShareMenu(Activity context) {
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {

        // Inflated with a null parent, so layout params on the root of view_share are not applied;
        // the PopupWindow sizes it instead.
        mShareView = LayoutInflater.from(context).inflate(R.layout.view_share,null);

        mCancle = (TextView) mShareView.findViewById(R.id.bt_share_cancle);

        mContainerWeChat = (RelativeLayout) mShareView.findViewById(R.id.rl_share_wechat_container);
        mImageWeChat = (ImageView) mShareView.findViewById(R.id.iv_share_wechat);
        mTextWeChat = (TextView) mShareView.findViewById(R.id.tv_share_wechat);

        mContainerWeChatCirlce = (RelativeLayout) mShareView.findViewById(R.id.rl_share_wechat_circle_container);
        mImageWeChatCircle = (ImageView) mShareView.findViewById(R.id.iv_share_wechat_cirlce);
        mTextWeChatCircle = (TextView) mShareView.findViewById(R.id.tv_share_wechat_cirlce);

        mContainerSina = (RelativeLayout) mShareView.findViewById(R.id.rl_share_sina_container);
        mImageSina = (ImageView) mShareView.findViewById(R.id.iv_share_sina);
        mTextSina = (TextView) mShareView.findViewById(R.id.tv_share_sina);

        mContainerQq = (RelativeLayout) mShareView.findViewById(R.id.rl_share_qq_container);
        mImageQq = (ImageView) mShareView.findViewById(R.id.iv_share_qq);
        mTextQq = (TextView) mShareView.findViewById(R.id.tv_share_qq);

        mContainerQqSpace = (RelativeLayout) mShareView.findViewById(R.id.rl_share_qq_space_container);
        mImageQqSpace = (ImageView) mShareView.findViewById(R.id.iv_share_qq_space);
        mTextQqSpace = (TextView) mShareView.findViewById(R.id.tv_share_qq_space);

        // Clicks are registered on the containers, so a tap anywhere on an entry, icon or label,
        // reaches onClick with the container's id.
        mContainerWeChat.setOnClickListener(this);
        mContainerWeChatCirlce.setOnClickListener(this);
        mContainerSina.setOnClickListener(this);
        mContainerQq.setOnClickListener(this);
        mContainerQqSpace.setOnClickListener(this);

        // Cancel has no case in onClick; it falls to the default branch and only dismisses.
        mCancle.setOnClickListener(this);

        // Full width and wrap-content height; the focusable flag passed here is turned off again
        // by setFocusable(false) below, which is the setting in effect.
        mPopupWindow = new PopupWindow(mShareView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
    }

    public void show() {

        // The first child of the activity's content frame serves only as the anchor that supplies
        // a window token, so show must come after the activity has set its content view; the
        // position comes from the gravity, not from this view.
        View mview = ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);

        // 设置背景透明度: the host window is dimmed on every show, and the dismiss listener below
        // restores full opacity.
        setBackgroundAlpha(0.5f);
        mPopupWindow.showAtLocation(mview,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is set again on every show, replacing the earlier one with the same
        // behaviour.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // 点击事件
        mPopupWindow.dismiss();
        switch (v.getId()){
            case R.id.rl_share_qq_container:
                setShare(SHARE_MEDIA.QQ);
                ToastHelper.shortshow("qq");
                break;
            case R.id.rl_share_qq_space_container:
                setShare(SHARE_MEDIA.QZONE);
                ToastHelper.shortshow("qq_space");
                break;
            case R.id.rl_share_sina_container:
                setShare(SHARE_MEDIA.SINA);
                ToastHelper.shortshow("sina");
                break;
            case R.id.rl_share_wechat_circle_container:
                setShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                ToastHelper.shortshow("wechat_circle");
                break;
            case R.id.rl_share_wechat_container:
                setShare(SHARE_MEDIA.WEIXIN);
                ToastHelper.shortshow("wechat");
                break;
            default:
                break;
        }
    }

    /**
     * ShareUtils is built once, on the first share click. URL, title, description and platform are
     * copied in on every call, so the latest setter values are shared.
     */
    private void setShare(SHARE_MEDIA share) {
        // 设置分享对象
        if (mShareUtils == null){
            mShareUtils = new ShareUtils(mContext);
        }
        mShareUtils.setmUrl(mShareUrl);
        mShareUtils.setmShareDeacription(mShareDeacription);
        mShareUtils.setmShareTitle(mShareTitle);
        mShareUtils.setPlatform(share);
        mShareUtils.share();
    }

    /**
     * Changes the alpha of the whole activity window, from 0 (transparent) to 1 (opaque); show
     * uses 0.5 and the dismiss listener 1.
     */
    public void setBackgroundAlpha(float value) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = value;
        mContext.getWindow().setAttributes(lp);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * After show has registered the listener, this dismissal also restores the window alpha.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * The value is read only when a share starts, so it must be set before the platform tap.
     */
    public ShareMenu setShareDeacription(String mShareDeacription) {
        this.mShareDeacription = mShareDeacription;
        return this;
    }

    public ShareMenu setShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
        return this;
    }

    public ShareMenu setShareUrl(String shareUrl) {
        // 设置分享的连接
        this.mShareUrl = shareUrl;
        return this;
    }
}
