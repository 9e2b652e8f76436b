/*
 * Profile tab that shows the avatar, background and nickname for a logged-in user, or a login
 * prompt otherwise, and routes its entries to other screens. Login state is read from the
 * "isLogin" shared preference and the profile from UserInfoUtils into userInfo; setLogin and
 * setUnLogin repaint the header. The fragment registers with the default EventBus in initView and
 * unregisters in onDestroy. Between those calls, DoCheckLoginEvent repaints the whole header and
 * UpdateUserInfo repaints one part. Clicks on entries that need an account go through checkLogin,
 * which sends logged-out users to the login screen.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseFragment;
import com.selreza.www.baoxuexiapp.controller.homepage.ClassFormActivity;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.event.DoCheckLoginEvent;
import com.selreza.www.baoxuexiapp.event.UpdateUserInfo;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFrament extends AbstractBaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_nickname)
    TextView mNickName;

    @BindView(R.id.personicon)
    SimpleDraweeView mPersonicon;
    @BindView(R.id.iv_background)
    SimpleDraweeView mBackGround;
    @BindView(R.id.rl_edit)//编辑  点击进入个人资料界面
    RelativeLayout mEditRelativeLayout;
    @BindView(R.id.ll_my_wealth)//我的财富
    LinearLayout mMyWealth;
    @BindView(R.id.ll_gold_task)//金币任务
    LinearLayout MyGoldTask;
    @BindView(R.id.ll_help_center)//帮助与反馈
    LinearLayout mHelpCenter;
    @BindView(R.id.ll_share)//分享
    LinearLayout mShare;
    /**
     * Cached profile, reloaded on each login event and each UpdateUserInfo. It is read by
     * setLogin, which needs it to be non-null.
     */
    private UserInfo userInfo;
    private static final String TAG = "MineFrament";

    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e(TAG, "MineFrament");
        getTitleLeftImageView().setVisibility(View.GONE);
        return View.inflate(mActivity, R.layout.fragment_mine, null);
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        getTitleRightImageView().setImageResource(R.mipmap.mine_setting);
        // If the flag says logged in but no stored profile is found, neither setter runs and the
        // header keeps the layout's own content.
        boolean isLogin = MyApplication.getSharedPreferences().
                getBoolean("isLogin", false);
        if (isLogin) {//已登录
            userInfo = UserInfoUtils.getUserInfo(mActivity);
            if (userInfo != null) {
                setLogin();
            }
        } else {
            setUnLogin();
        }

    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread, so these view updates
     * expect the event to be posted from the UI thread. EVENT_LOGIN reloads the profile before
     * repainting; EVENT_UNLOGIN repaints without touching userInfo.
     */
    @Subscribe
    public void onEvent(DoCheckLoginEvent event) {
        if (event.getMsg().equals(DoCheckLoginEvent.EVENT_LOGIN)) {
            userInfo = UserInfoUtils.getUserInfo(mActivity);
            setLogin();

        } else if (event.getMsg().equals(DoCheckLoginEvent.EVENT_UNLOGIN)) {
            setUnLogin();
        } else if (event.getMsg().equals(DoCheckLoginEvent.EVENT_REFRESH)) {

        }
    }

    @Subscribe
    public void updateUserInfo(UpdateUserInfo updateUserInfo) {
        int flag = updateUserInfo.getFlag();
        userInfo = UserInfoUtils.getUserInfo(mActivity);
        switch (flag) {
            case 1://修改头像
                String avatar = userInfo.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    FrecoFactory.getInstance(mActivity).disPlay(mPersonicon, avatar);
                }
                break;
            case 2://修改背景
                String backGroundUrl = userInfo.getBackground();
                if (!TextUtils.isEmpty(backGroundUrl)) {
                    FrecoFactory.getInstance(mActivity).disPlay(mBackGround, backGroundUrl);
                }
                break;
            case 3://修改昵称
                mNickName.setText(userInfo.getNickname());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the logged-in title icon and loads the avatar and background only when their addresses
     * are non-empty. The nickname is set in every case.
     */
    private void setLogin() {
        getTitleLeftImageView().setImageResource(R.mipmap.mine_mes_red);
        if (!TextUtils.isEmpty(userInfo.getAvatar()))
            FrecoFactory.getInstance(getActivity()).disPlay(mPersonicon, userInfo.getAvatar());
        if (!TextUtils.isEmpty(userInfo.getBackground()))
            FrecoFactory.getInstance(getActivity()).disPlay(mBackGround, userInfo.getBackground());
        mNickName.setText(userInfo.getNickname());
    }

    /**
     * Logged-out look: the plain title icon, both images given an empty address, and the
     * mine_userinfo_please text in place of the nickname.
     */
    private void setUnLogin() {
        getTitleLeftImageView().setImageResource(R.mipmap.mine_mes);
        FrecoFactory.getInstance(getActivity()).disPlay(mPersonicon, "");
        FrecoFactory.getInstance(getActivity()).disPlay(mBackGround, "");
        mNickName.setText(R.string.mine_userinfo_please);
    }

    @Override
    protected void initData() {
        setTitleName(R.string.main_tab_mine);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        getTitleLeftImageView().setOnClickListener(this);
        getTitleRightImageView().setOnClickListener(this);
        mEditRelativeLayout.setOnClickListener(this);
        mMyWealth.setOnClickListener(this);
        MyGoldTask.setOnClickListener(this);
        mHelpCenter.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mNickName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                case R.id.iv_fragment_title_left://点击消息系统
                    // checkLogin opens the login screen and returns false when logged out, so
                    // guarded entries run only when logged in.
                    if (checkLogin())
                        MessageActivity.startInstance(getActivity());
                    break;
                case R.id.iv_fragment_title_right://设置
                    // Settings, help center and the share row open without a login check; ll_share
                    // launches ClassFormActivity.
                    SettingActivity.startInstance(getActivity());
                    break;
                case R.id.rl_edit://编辑
                    if (checkLogin())
                        UserInfoActivity.startInstance(mActivity);
                    break;
                case R.id.tv_nickname:
                    // The result is ignored here: a logged-out tap opens login, and a logged-in
                    // tap does nothing.
                    checkLogin();
                    break;
                case R.id.ll_my_wealth:
                    if (checkLogin())
                        ToastHelper.shortshow("跳转我的财富");

                    break;
                case R.id.ll_gold_task:
                    if (checkLogin())
                        ToastHelper.shortshow("跳转金币任务");
                    break;
                case R.id.ll_help_center:
                    HelpCenterActivity.startInstance(getActivity());
                    break;
                case R.id.ll_share:
                    ClassFormActivity.startInstance(getActivity());
                    break;
            }

        }
    }

    /**
     * 判断是否是登录过状态
     */
    private boolean checkLogin() {
        // The preference is read on every call, so the answer follows the stored flag at tap time
        // rather than the state seen in initView.
        boolean loggedIn = false;
        boolean isLogin = MyApplication.getSharedPreferences().
                getBoolean("isLogin", false);
        if (!isLogin) {
            LoginActivity.startInstance(mActivity);
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }
}
