/*
 * Shows a row of learn-info category headers loaded from the server and swaps a
 * LearnInfoTypeFragment into the content area for the chosen category. initData reads the saved
 * token when logged in, shows a progress dialog and posts the type request, and the token observer
 * keeps mToken current for later refreshes. On success the header row is rebuilt, the first
 * category is loaded and highlighted, and entries with the NEWS, BEAUTY or STUDY ids are kept for
 * the collection screen. A header tap either opens the collection activity, which needs a login,
 * or replaces the content fragment; failures show the error or no-network state view, whose
 * refresh repeats the request.
 */
package com.selreza.www.baoxuexiapp.controller.learninfo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseFragment;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.base.IBaseParams;
import com.selreza.www.baoxuexiapp.config.ConfigCom;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoTypeData;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoTypeModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenObserver;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ScreenUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LearnInfoFragment extends AbstractBaseFragment implements View.OnClickListener, NetworkStateView.OnRefreshListener {

    private static final String TAG = "LearnInfoFragment";

    @BindView(R.id.mvg_learn_info_head_container)
    LinearLayout mHeadContainer;

    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;

    private FragmentManager mManager;
    //资讯类型中的收藏，草稿箱，投稿数据
    private ArrayList<LearnInfoTypeData> mLearnInfoTypeData;

    private String mToken;

    /**
     * Index of the highlighted header, or -1 when none is highlighted yet, so updateSelectStatue
     * has no previous header to reset.
     */
    private int mCurrentPosition = -1;
    private int mScreentWidth;


    /**
     * Only stores the new token and starts no request, so a changed token is used from the next
     * onRefreshView onward. It is added at the end of initData and removed in onDestroy.
     */
    private TokenObserver mTokenObserver = new TokenObserver() {

        @Override
        public void onDataChanged(String token) {
            LogUtil.e(TAG, "onDataChanged");
            mToken = token;
        }
    };

    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e(TAG, "LearnInfoFragment");
        return View.inflate(mActivity,R.layout.fragment_learn_info, null);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {
        //设置Title 文字内容
        setTitleName(getResources().getString(R.string.main_tab_learn_info));
        //隐藏Title 左侧按钮
        getTitleLeftImageView().setVisibility(View.GONE);
        //设置Title 右侧文字内容
        getTitleRightTextView().setText(getResources().getString(R.string.learn_info_collection_contribute));
        //设置Title 右侧文字颜色
        setTitleRightTextColor(getResources().getColor(R.color.color_274C8F));

        mScreentWidth = ScreenUtils.getScreenWidth(mActivity);

        mManager = mActivity.getSupportFragmentManager();

        // mToken stays null when the user is not logged in or no user info is stored, and the
        // request is still sent with that null token.
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (isLogin) {
            UserInfo userInfo = UserInfoUtils.getUserInfo(mActivity);
            if (userInfo != null) {
                mToken = userInfo.getToken();
            }
        }
        LogUtil.e(TAG, "hasToken=" + !TextUtils.isEmpty(mToken));
        showProgressDialog();
        requestLearnInfoType(mToken);
        // onSucceed fills this list through updateLearnInfoCollectionType, so it must exist before
        // the response is handled.
        mLearnInfoTypeData = new ArrayList<>();

        TokenSubject.getInstance(mActivity).addObserver(mTokenObserver);
    }


    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        getTitleRightTextView().setOnClickListener(this);
        mNetworkStateView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                case R.id.rl_learn_info_head:
                    // These three tags are set per header in updateLearnInfoType: the category id,
                    // its detail icon url and the header's index.
                    Integer type = (Integer) v.getTag(R.id.tag_first);
                    String url = (String) v.getTag(R.id.tag_second);
                    Integer position = (Integer) v.getTag(R.id.tag_third);
                    LogUtil.e(TAG, "type=" + type + ";url=" + url + ";position=" + position);

                    if (type != null && position >= 0) {
                        // The header is highlighted before the login check, so it stays selected
                        // even when the login dialog is shown instead.
                        updateSelectStatue(position);
                        // The collection category opens a separate activity that gets the filtered
                        // list. Every other category replaces the content fragment in place.
                        if (ConfigCom.LEARN_INFO_TYPE_COLLECTION == type) {
                            boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
                            if(isLogin){
                                LearnInfoConllectionActivity.startInstance(mActivity, type, mLearnInfoTypeData);
                            }else{
                                createLoginDialog();
                            }
                        } else {
                            updateLearnInfoTypeData(type, url);
                        }
                    }
                    break;
                case R.id.tv_fragment_title_right:
                    // The right title text only shows a toast here.
                    ToastHelper.longshow("我要投稿");
                    break;
            }
        }
    }

    @Override
    public void onRefreshView() {
        // Hides the state view and resends the type request with the current token, which may have
        // been updated by the observer.
        mNetworkStateView.setVisibility(View.GONE);
        showProgressDialog();
        requestLearnInfoType(mToken);
    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        // 取消进度提示框
        dissmissProgressDialog();

        switch (id) {
            case RequestFlag.FLAG_POST_LEARN_INFO_TYPE:
                // The cast holds because the request for this flag names LearnInfoTypeModel.class
                // as its response type.
                LearnInfoTypeModel learnInfoTypeModel = (LearnInfoTypeModel) iBaseModel;
                List<LearnInfoTypeData> data = learnInfoTypeModel.getData();
                //更新资讯类型Head
                updateLearnInfoType(data);
                //获取资讯类型 收藏，草稿箱，投稿数据
                updateLearnInfoCollectionType(data);
                break;

        }
    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        // A server-reported failure of the type request shows the error view.
        switch (id) {
            case RequestFlag.FLAG_POST_LEARN_INFO_TYPE:
                showErrorView();
                break;

        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        LogUtil.e(TAG, "onNetFailured");
        switch (flag) {
            case RequestFlag.FLAG_POST_LEARN_INFO_TYPE:
                //取消进度条展示框
                dissmissProgressDialog();
                // With a connection present the failure is shown as a request error, otherwise as
                // no network.
                if (CommonUtils.isNetworkConnected(mActivity)) {
                    showErrorView();
                } else {
                    showNoNetworkView();
                }
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addObserver call in initData so the subject stops calling into this
        // fragment.
        TokenSubject.getInstance(mActivity).deleteObserver(mTokenObserver);
    }

    private void updateLearnInfoType(List<LearnInfoTypeData> data) {
        // Clears the old headers first so a repeated request rebuilds the row instead of appending
        // to it.
        mHeadContainer.removeAllViews();
        if (data != null && data.size() != 0) {
            int avgWidth;
            // For a screen 1080 wide: with 5 or more items avgWidth is 120 and each header is 240
            // wide, about 4.5 per screen; with 3 items it is 1080/3/2 = 180, so each is 360 and
            // together they fill 1080. Integer division drops remainders.
            if (data.size() >= 5) {
                avgWidth = mScreentWidth / 9;
            } else {
                avgWidth = mScreentWidth / data.size() / 2;
            }
            // One params object is shared by all headers, so every header gets the same width.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avgWidth * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            int size = data.size();
            for (int i = 0; i < size; i++) {
                LearnInfoTypeData learnInfoTypeData = data.get(i);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.header_learn_info, null);

                SimpleDraweeView typePic = view.findViewById(R.id.iv_learn_info_head);
                TextView typeName = view.findViewById(R.id.tv_learn_info_head);
                String smallIcon = learnInfoTypeData.getSmallIcon();
                if (!TextUtils.isEmpty(smallIcon)) {
                    FrecoFactory.getInstance(mActivity).disPlay(typePic, smallIcon);
                }
                typeName.setText(learnInfoTypeData.getTypename());

                view.setLayoutParams(params);
                // The tags here are read back in onClick to choose the category, its url and the
                // position to highlight.
                view.setTag(R.id.tag_first, learnInfoTypeData.getId());
                view.setTag(R.id.tag_second, learnInfoTypeData.getDetailicon());
                view.setTag(R.id.tag_third, i);
                view.setOnClickListener(this);
                mHeadContainer.addView(view);
            }
            // Loads and highlights the first category right away, so content shows without a tap.
            updateLearnInfoTypeData(data.get(0).getId(), data.get(0).getDetailicon());
            updateSelectStatue(0);

        }
    }

    private void updateSelectStatue(int position) {
        // position must be a valid child index of mHeadContainer, because getChildAt would return
        // null otherwise. The previous header goes back to grey 999999 and the new one turns dark
        // 333333.
        if (mCurrentPosition != -1) {
            View childAt = mHeadContainer.getChildAt(mCurrentPosition);
            TextView tvPer = childAt.findViewById(R.id.tv_learn_info_head);
            tvPer.setTextColor(getResources().getColor(R.color.color_999999));
        }
        View childAt = mHeadContainer.getChildAt(position);
        TextView tvCur = childAt.findViewById(R.id.tv_learn_info_head);
        tvCur.setTextColor(getResources().getColor(R.color.color_333333));
        mCurrentPosition = position;
    }

    /**
     * Keeps only entries whose id equals one of the three ConfigCom constants and appends them to
     * mLearnInfoTypeData; a null or empty list adds nothing.
     */
    private void updateLearnInfoCollectionType(List<LearnInfoTypeData> data) {
        if (data != null && data.size() != 0) {
            for (LearnInfoTypeData datum : data) {
                int id = datum.getId();
                switch (id) {
                    case ConfigCom.LEARN_INFO_TYPE_NEWS:
                    case ConfigCom.LEARN_INFO_TYPE_BEAUTY:
                    case ConfigCom.LEARN_INFO_TYPE_STUDY:
                        mLearnInfoTypeData.add(datum);
                        break;
                }
            }
        }
    }

    private void updateLearnInfoTypeData(int type, String url) {
        LogUtil.e(TAG, "type=" + type);
        // A new fragment is created for every selection, and replace removes the one shown before
        // in fl_learn_info_container. The type and url go into its arguments under the keys
        // "learnInfoType" and "learnInfoTypeUrl".
        LearnInfoTypeFragment learnInfoTypeFragment = new LearnInfoTypeFragment();

        FragmentTransaction transaction = mManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("learnInfoType", type);
        bundle.putString("learnInfoTypeUrl", url);
        learnInfoTypeFragment.setArguments(bundle);
        transaction.replace(R.id.fl_learn_info_container, learnInfoTypeFragment).commit();
    }

    /**
     * 显示没有网络时UI
     */
    public void showNoNetworkView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showNoNetwork();
    }

    /**
     * 显示数据为空时UI
     */
    public void showEmptyView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showEmpty();
    }

    /**
     * 显示请求出错时UI
     */
    public void showErrorView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showError();
    }

    /**
     * 网络请求：获取资讯类型
     *
     * @param token
     */
    @SuppressWarnings("unchecked")
    private void requestLearnInfoType(String token) {

        // The token goes in the request params. FLAG_POST_LEARN_INFO_TYPE is the value that
        // onSucceed, onFailured and onNetFailured switch on.
        IBaseParams iBaseParams = new IBaseParams();
        iBaseParams.setToken(token);
        requestPost(NetConfig.POST_LEARN_INFO_TYPE, iBaseParams, RequestFlag.FLAG_POST_LEARN_INFO_TYPE, LearnInfoTypeModel.class);
    }
}
