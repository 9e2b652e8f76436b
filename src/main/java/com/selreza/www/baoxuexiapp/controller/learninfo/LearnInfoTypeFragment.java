/*
 * Shows a paged list of learning-info items for one category, under a header that either features
 * a recommended item or shows a category banner image. initData reads the login token and the
 * category from the fragment arguments, wraps the list adapter in a header/footer adapter and
 * requests page 1. Pull-to-refresh, load-more and the state view's retry all call
 * requestLearnInfoTypeList. The replies go to onSucceed, onFailured or onNetFailured, which read
 * the shared mCurrentPageIndex to choose between replacing the list, appending to it or rolling
 * the page back. mToken is kept current by a TokenObserver that is registered in initData and
 * removed in onDestroy.
 */
package com.selreza.www.baoxuexiapp.controller.learninfo;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.LearnInfoListAdapter;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseFragment;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.base.IRVBaseViewHolder;
import com.selreza.www.baoxuexiapp.base.IRVHeaderAndFooterAdapter;
import com.selreza.www.baoxuexiapp.config.ConfigCom;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoData;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoDetail;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenObserver;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.learninfo.LearnInfoParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

import java.util.List;

import okhttp3.Call;

/**
 * 学习资讯列表Fragment
 */

public class LearnInfoTypeFragment extends AbstractBaseFragment implements IRVBaseViewHolder.OnConvertViewListener,
        View.OnClickListener, NetworkStateView.OnRefreshListener,
        RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = "LearnInfoTypeFragment";

    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow;

    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;

    /**
     * Wraps mAdapter with the header view on top and a loading footer at the bottom; data and load
     * state are set through this wrapper, not through mAdapter.
     */
    private IRVHeaderAndFooterAdapter mHeadAndFootAdapter;

    private LearnInfoListAdapter mAdapter;

    //HeadView
    private View mHeadView;
    private SimpleDraweeView mHeadPic;       //头图
    private View mHeadLine;
    private TextView mHeadTitle;        //头部标题
    private TextView mHeadTypeText;     //头部标签
    private TextView mHeadCheckCount;   //头部点击次数

    // 推荐资讯
    private LearnInfoDetail mRecommendLearnInfoDetail;

    //标题类型
    private int mType = -1;
    /**
     * Image URL from the "learnInfoTypeUrl" argument, shown as the header banner for the news,
     * beauty and study types.
     */
    private String mUrlType;

    //当前页数
    private int mCurrentPageIndex = 1;
    /**
     * Stays null when the user is not logged in, and is sent with every list request.
     */
    private String mToken;

    /**
     * Only replaces the stored token; the list is not requested again, so the new token takes
     * effect from the next page or refresh.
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
        LogUtil.e(TAG, "LearnInfoTypeFragment");
        // Inflated without a parent.
        return View.inflate(mActivity, R.layout.fragment_learn_info_type, null);
    }

    @Override
    protected void initView(View view) {
        hideTitleView();
        //1.recycleViewHead
        mHeadView = View.inflate(mActivity, R.layout.header_recycle_learn_info_type, null);
        // initData adds mHeadView to the adapter, so these header views must already exist when
        // initData runs.
        mHeadPic = (SimpleDraweeView) mHeadView.findViewById(R.id.iv_item_learn_info_type_head);  // 头图
        mHeadTitle = (TextView) mHeadView.findViewById(R.id.tv_item_learn_info_type_head_title);   // 标题
        mHeadTypeText = (TextView) mHeadView.findViewById(R.id.tv_item_learn_info_type_head_type);// 列表名称
        mHeadCheckCount = (TextView) mHeadView.findViewById(R.id.tv_item_learn_info_type_head_check_count); // 点击次数
        mHeadLine = mHeadView.findViewById(R.id.v_item_learn_info_type_head_line); // 分割线
    }

    @Override
    protected void initData() {
        //用户是否登录
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        //登录存在Token
        if (isLogin) {
            // The token is read only when the stored "isLogin" flag is true.
            UserInfo userInfo = UserInfoUtils.getUserInfo(mActivity);
            if (userInfo != null) {
                mToken = userInfo.getToken();
            }
        }
        Bundle bundle = getArguments();
        // Defaults to -1 when the argument is missing; -1 matches no case in onStart or
        // updateLearnInfoTypeHead, so the header is left untouched.
        mType = bundle.getInt("learnInfoType", -1);
        
        mUrlType = bundle.getString("learnInfoTypeUrl");
        //初始化适配器
        LogUtil.e(TAG, "mType=" + mType + ";urlType=" + mUrlType);
        mAdapter = new LearnInfoListAdapter(mActivity, R.layout.recycle_item_learn_info);
        // Passes the category to the item adapter as well.
        mAdapter.setLearnType(mType);

        mHeadAndFootAdapter = new IRVHeaderAndFooterAdapter(mAdapter, mActivity);
        mHeadAndFootAdapter.addHeaderView(mHeadView);                                         //添加头
        mHeadAndFootAdapter.addFootView(View.inflate(mActivity, R.layout.footer_list_and_recycle, null)); //添加尾


        mRefreshLayout.setColorSchemeResources(R.color.color_3f51b5);

        mCurrentPageIndex = 1;

        //请求网络
        requestLearnInfoTypeList(mType, mCurrentPageIndex, mToken);
        // Shows the spinner for the first load, since that request was not started by a pull
        // gesture.
        mRefreshLayout.setRefreshing(true);

        //添加观察者
        TokenSubject.getInstance(mActivity).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(linearLayoutManager);
        // Uses the wrapper adapter built in initData.
        mRecyclerViewShow.setAdapter(mHeadAndFootAdapter);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mNetworkStateView.setOnRefreshListener(this);
        mAdapter.setOnConvertViewListener(this);
    }

    @Override
    public void onConvertViewListener(View v, int position) {
        // Opens the detail screen for the tapped item, using its id.
        LearnInfoDetail learnInfoDetail = (LearnInfoDetail) mHeadAndFootAdapter.getItem(position);
        LearnInfoDetailsActivity.startInstance(mActivity, learnInfoDetail.getId());
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // The header image gets this fragment as its click listener only in the
                // recommended branch of updateLearnInfoTypeHead.
                case R.id.iv_item_learn_info_type_head:
                    if (mRecommendLearnInfoDetail != null) {
                        LearnInfoDetailsActivity.startInstance(mActivity, mRecommendLearnInfoDetail.getId());
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while the state view is showing, because its own retry (onRefreshView) reloads
        // in that case.
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onRefresh");
            mCurrentPageIndex = 1;
            // Load-more is turned off once a later page comes back empty; a fresh refresh turns it
            // back on.
            mRefreshLayout.setLoadEnable(true);
            requestLearnInfoTypeList(mType, mCurrentPageIndex, mToken);
        }
    }

    @Override
    public void onLoad() {
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onLoad");
            mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_ING);
            // The page is raised before the request, and the failure handlers lower it again. For
            // example, a failed request for page 2 returns the index to 1, so the next load asks
            // for page 2 again.
            mCurrentPageIndex++;
            //网络请求
            requestLearnInfoTypeList(mType, mCurrentPageIndex, mToken);
        }
    }

    @Override
    public void onRefreshView() {
        // 隐藏视图
        mNetworkStateView.setVisibility(View.GONE);
        // The header stays hidden until a successful reply shows it again through
        // updateLearnInfoTypeHead.
        mHeadView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(true);
        mCurrentPageIndex = 1;
        LogUtil.e(TAG, "mCurrentPageIndex=" + mCurrentPageIndex);
        requestLearnInfoTypeList(mType, mCurrentPageIndex, mToken);

    }

    @Override
    public void onSucceed(IBaseModel baseModel, int flag) {
        super.onSucceed(baseModel, flag);
        dissmissProgressDialog();
        switch (flag) {
            case RequestFlag.FLAG_POST_LEARN_INFO_EVERY:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                LearnInfoModel learnInfoModel = (LearnInfoModel) baseModel;
                LearnInfoData learnInfoData = learnInfoModel.getData();
                // Only the first advert is used; when the reply has no adverts, the earlier
                // recommended item is kept.
                if (learnInfoData.getAdvert() != null && learnInfoData.getAdvert().size() != 0) {
                    mRecommendLearnInfoDetail = learnInfoData.getAdvert().get(0);
                }
                // Runs on every successful page, load-more pages included.
                updateLearnInfoTypeHead(mUrlType);
                updateLearnInfoData(learnInfoData.getList().getData());
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel baseModel, int flag) {
        super.onFailured(baseModel, flag);
        switch (flag) {
            case RequestFlag.FLAG_POST_LEARN_INFO_EVERY:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // On page 1 the state view replaces the list; on later pages the loaded items stay
                // and only the footer is reset.
                if (mCurrentPageIndex == 1) {
                    showErrorView();
                    mHeadView.setVisibility(View.GONE);
                } else {
                    mCurrentPageIndex--;
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                }
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        switch (flag) {
            case RequestFlag.FLAG_POST_LEARN_INFO_EVERY:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                if (mCurrentPageIndex == 1) {
                    dissmissProgressDialog();
                    // Tells a lost connection apart from a server-side error, so each gets its own
                    // message.
                    if (CommonUtils.isNetworkConnected(mActivity)) {
                        showErrorView();
                    } else {
                        showNoNetworkView();
                    }
                    mHeadView.setVisibility(View.GONE);
                } else {
                    mCurrentPageIndex--;
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                    // The base handler runs only for later pages.
                    super.onNetFailured(call, e, flag);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks that the fragment is attached before it reads resources.
        if (isAdded()) {
            // The cast requires the header image's parent in the header layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeadPic.getLayoutParams();
            switch (mType) {
                case ConfigCom.LEARN_INFO_TYPE_RECOMMENDED:
                    // The recommended type gets equal top and bottom margins, while the other
                    // types get a larger top margin and no bottom margin.
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.left_distance),
                            (int) getResources().getDimension(R.dimen.distance_10),
                            (int) getResources().getDimension(R.dimen.right_distance),
                            (int) getResources().getDimension(R.dimen.distance_10));
                    break;
                case ConfigCom.LEARN_INFO_TYPE_NEWS:
                case ConfigCom.LEARN_INFO_TYPE_BEAUTY:
                case ConfigCom.LEARN_INFO_TYPE_STUDY:
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.left_distance),
                            (int) getResources().getDimension(R.dimen.distance_20),
                            (int) getResources().getDimension(R.dimen.right_distance),
                            0);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer so the shared subject no longer holds a reference to this
        // fragment.
        TokenSubject.getInstance(mActivity).deleteObserver(mTokenObserver);
    }

    /**
     * 根据学习资讯列表类型更新头部
     */
    private void updateLearnInfoTypeHead(String urlType) {
        // Branches on mType; urlType is used only by the category types.
        switch (mType) {
            case ConfigCom.LEARN_INFO_TYPE_RECOMMENDED:
                if (mRecommendLearnInfoDetail != null) {
                    mHeadTitle.setVisibility(View.VISIBLE);
                    mHeadTitle.setText(mRecommendLearnInfoDetail.getTitle());
                    mHeadTypeText.setVisibility(View.VISIBLE);
                    mHeadTypeText.setText(mRecommendLearnInfoDetail.getTypename());
                    mHeadCheckCount.setVisibility(View.VISIBLE);
                    mHeadCheckCount.setText(mRecommendLearnInfoDetail.getClick() + "");
                    FrecoFactory.getInstance(mActivity).disPlay(mHeadPic, mRecommendLearnInfoDetail.getShowimg());
                    mHeadPic.setVisibility(View.VISIBLE);
                    mHeadPic.setOnClickListener(this);
                    mHeadLine.setVisibility(View.VISIBLE);
                } else {
                    // Returns early, so with no recommended item the header's visibility is left
                    // as it was, which may still be hidden.
                    return;
                }
                break;
            case ConfigCom.LEARN_INFO_TYPE_NEWS:
            case ConfigCom.LEARN_INFO_TYPE_BEAUTY:
            case ConfigCom.LEARN_INFO_TYPE_STUDY:
                FrecoFactory.getInstance(mActivity).disPlay(mHeadPic, urlType);
                mHeadPic.setVisibility(View.VISIBLE);
                mHeadTitle.setVisibility(View.GONE);
                mHeadTypeText.setVisibility(View.GONE);
                mHeadCheckCount.setVisibility(View.GONE);
                mHeadLine.setVisibility(View.GONE);
                break;
        }
        if (mHeadView.getVisibility() == View.GONE) {
            mHeadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新数据
     */
    private void updateLearnInfoData(List<LearnInfoDetail> learnInfoDetails) {
        // A null list changes nothing, not even the footer state.
        if (learnInfoDetails != null) {
            if (learnInfoDetails.size() != 0) {
                if (mNetworkStateView.getVisibility() == View.VISIBLE){
                    mNetworkStateView.setVisibility(View.GONE);
                }
                // Page 1 replaces the list, and later pages are appended to it.
                if (mCurrentPageIndex == 1) {
                    mHeadAndFootAdapter.setData(learnInfoDetails);
                } else {
                    mHeadAndFootAdapter.appendData(learnInfoDetails);
                }
                mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
            } else {
                if (mCurrentPageIndex == 1) {
                    showEmptyView();
                    mHeadView.setVisibility(View.GONE);
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                } else {
                    // An empty later page means the end of the list, so load-more is turned off
                    // until the next refresh.
                    mRefreshLayout.setLoadEnable(false);
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_END);
                }
            }
        }
    }

    /**
     * 无网络
     */
    public void showNoNetworkView() {
        // Making the state view visible also blocks onRefresh and onLoad, which check its
        // visibility.
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showNoNetwork();
    }

    /**
     * 数据为空
     */
    public void showEmptyView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showEmpty();
    }

    /**
     * 服务器异常
     */
    public void showErrorView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showError();
    }

    /**
     * 网络请求学习资讯列表方法
     * @param type       资讯类型
     * @param pageIndex  页数
     * @param token      用户Token
     */
    private void requestLearnInfoTypeList(int type, int pageIndex, String token) {
        LearnInfoParams learnInfoParams = new LearnInfoParams();
        // Every value is sent as a string; a null token is passed on unchanged.
        learnInfoParams.setTypeCode(type + "").setPageIndex(pageIndex + "").setToken(token);
        // The flag routes the reply to the matching case in onSucceed, onFailured or
        // onNetFailured.
        requestPost(NetConfig.POST_LEARN_INFO_EVERY, learnInfoParams, RequestFlag.FLAG_POST_LEARN_INFO_EVERY, LearnInfoModel.class);
    }
}
