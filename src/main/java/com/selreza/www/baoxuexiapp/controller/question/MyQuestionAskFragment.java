/*
 * Shows the signed-in user's own questions as a paged list with pull-to-refresh and load-more,
 * fetched from the server by grade and token. initData reads grade and token from stored user info
 * and sends the first page request. onRefresh, onLoad, onRefreshView and the grade-change event
 * all call requestMineAsk with mCurrentPageIndex, and onSucceed, onFailured and onNetFailured
 * handle the reply by its RequestFlag. mCurrentPageIndex and mUpRefresh are shared between those
 * triggers and callbacks: they decide whether a page replaces or extends the list, and which
 * failure view appears. EventBus events from other screens change the grade, remove a deleted item
 * or adjust a same-ask count in place, and onDestroy releases the EventBus and token
 * registrations.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.QuestionListAdapter;
import com.selreza.www.baoxuexiapp.base.AbstractBaseFragment;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.base.IRVHeaderAndFooterAdapter;
import com.selreza.www.baoxuexiapp.config.ConfigCom;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.SeePicGalleryActivity;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.event.question.MyQuestionList;
import com.selreza.www.baoxuexiapp.event.question.QuestionDelete;
import com.selreza.www.baoxuexiapp.event.question.QuestionSameAskCount;
import com.selreza.www.baoxuexiapp.model.question.QuestionDetails;
import com.selreza.www.baoxuexiapp.model.question.QuestionImage;
import com.selreza.www.baoxuexiapp.model.question.QuestionListModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenObserver;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.question.QuestionListParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ScreenUtils;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的提问
 */

public class MyQuestionAskFragment extends AbstractBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener, NetworkStateView.OnRefreshListener {
    private static final String TAG = "MyQuestionAskFragment";
    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow;
    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;
    private IRVHeaderAndFooterAdapter mFootAdapter;
    private QuestionListAdapter mAdapter;
    /**
     * Pages start at 1. The reply callbacks read this field rather than the page that was sent, so
     * it decides whether data replaces or extends the list.
     */
    private int mCurrentPageIndex = 1;//默认展示第一页
    private String mGrade;
    /**
     * Set only by onRefresh and cleared in every FLAG_QUESTION_ASK callback, so onNetFailured can
     * tell a pull-down refresh from a first load.
     */
    private boolean mUpRefresh = false;//下拉刷新
    /**
     * Data index of the last opened item, without the header offset; -1 means no item is pending
     * for deleteQuestion.
     */
    private int mCurrentClickPosition = -1;
    private String mToken;//token
    //用户信息
    private UserInfo mUserInfo;
    /**
     * Keeps mToken current, so every request after a token change sends the new value; it is added
     * in initData and removed in onDestroy.
     */
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String token) {
            LogUtil.e(TAG, "token changed");
            mToken = token;
        }
    };

    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e(TAG, "MyQuestionAskFragment");
        return View.inflate(mActivity, R.layout.fragment_my_question_ask, null);
    }

    @Override
    protected void initView(View view) {
        //注册EventBus
        EventBus.getDefault().register(this);
        hideTitleView();
    }

    @Override
    protected void initData() {
        mUserInfo = UserInfoUtils.getUserInfo(mActivity);
        if (mUserInfo != null) {
            mGrade = mUserInfo.getGrade();
            mToken = mUserInfo.getToken();
        }
        mAdapter = new QuestionListAdapter(mActivity, R.layout.recycle_item_questions);
        // Item height is the screen height minus the status bar minus 168; for example 1920 - 72 -
        // 168 = 1680.
        mAdapter.setHeight(ScreenUtils.getScreenHeight(mActivity) - StatusBarUtil.getStatusBarHeight(mActivity) - 168);
        mAdapter.setType(ConfigCom.TYPE_QUESTION_MINE_ASK);
        // Wraps the list adapter so a footer row can show the loading state; positions in the
        // wrapper include its header rows.
        mFootAdapter = new IRVHeaderAndFooterAdapter(mAdapter, mActivity);
        mFootAdapter.addFootView(View.inflate(mActivity, R.layout.footer_list_and_recycle, null));
        mRefreshLayout.setColorSchemeResources(R.color.color_3f51b5);
        // With no grade no request is sent, and the list stays empty until a MyQuestionList event
        // supplies one.
        if (!TextUtils.isEmpty(mGrade)) {
            mRefreshLayout.setRefreshing(true);
            mCurrentPageIndex = 1;
            //请求数据
            requestMineAsk(mGrade, mCurrentPageIndex, mToken);
        }
        //给Token对象添加观察者
        TokenSubject.getInstance(mActivity).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {
        LinearLayoutManager layoutManagerIdentity = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(layoutManagerIdentity);
        mRecyclerViewShow.setAdapter(mFootAdapter);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mNetworkStateView.setOnRefreshListener(this);
        mAdapter.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onRefresh");
            mCurrentPageIndex = 1;
            mUpRefresh = true;
            // Turns load-more back on after setQuestionData disabled it when a later page came
            // back empty.
            mRefreshLayout.setLoadEnable(true);
            requestMineAsk(mGrade, mCurrentPageIndex, mToken);
        }
    }

    @Override
    public void onLoad() {
        //上拉加载
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onLoad");
            mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_ING);
            // Advanced before the request; both failure callbacks step it back so the same page is
            // asked for again.
            mCurrentPageIndex++;
            requestMineAsk(mGrade, mCurrentPageIndex, mToken);
        }
    }

    @Override
    public void onRefreshView() {
        // Hiding the state view first lets onRefresh and onLoad accept gestures again.
        mNetworkStateView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setLoadEnable(true);
        mCurrentPageIndex = 1;
        LogUtil.e(TAG, "mCurrentPageIndex=" + mCurrentPageIndex);
        requestMineAsk(mGrade, mCurrentPageIndex, mToken);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_item_question_images:
                    openImage(v);
                    break;
                case R.id.rl_item_question_container:
                    openDetails(v);
                    break;
            }
        }
    }

    /**
     * 年级发生变化
     *
     * @param event
     */
    @Subscribe
    public void onEvent(MyQuestionList event) {
        LogUtil.e(TAG, "年级发生了变化：" + event.toString());
        // The grade from the event replaces the stored one, and page 1 makes the reply replace the
        // whole list.
        mGrade = event.getGrade();
        mCurrentPageIndex = 1;
        mRefreshLayout.setLoadEnable(true);
        mRefreshLayout.setRefreshing(true);
        //请求数据
        requestMineAsk(mGrade, mCurrentPageIndex, mToken);
    }
    /**
     * 删除提问
     *
     * @param questionDelete
     */
    @Subscribe
    public void deleteQuestion(QuestionDelete questionDelete) {
        LogUtil.e(TAG, "在问题详情中删除问题：" + mCurrentClickPosition);
        // The position is reset after removal, so a repeated delete event cannot remove a second
        // row.
        if (mCurrentClickPosition != -1) {
            //解决刷新闪动的问题
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            mFootAdapter.removeItem(mCurrentClickPosition);
            mCurrentClickPosition = -1;
        }
    }

    /**
     * 同问数量发生了变化
     *
     * @param event
     */
    @Subscribe
    public void onEvent(QuestionSameAskCount event) {
        LogUtil.e(TAG, "同问数发生了变化：" + event.toString());
        String samestatus = event.getSamestatus();
        String questionId = event.getId();
        // The event carries only the question id, so the list is searched linearly. For example, a
        // match at index 3 redraws wrapper position getHeadersCount() + 3.
        int size = mFootAdapter.getList().size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(i);
            if (TextUtils.equals(questionDetails.getId(), questionId)) {
                index = i;
                break;
            }
        }
        LogUtil.e(TAG, "index=" + index);
        if (index != -1) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(index);
            //已经同问了
            if (TextUtils.equals(samestatus, "1")) {
                questionDetails.setSameprob(questionDetails.getSameprob() + 1);
            } else
            //没有同问
            {
                questionDetails.setSameprob(questionDetails.getSameprob() > 0 ? questionDetails.getSameprob() - 1 : 0);
            }
            //解决刷新闪动的问题
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            // Wrapper positions count header rows, so the data index is shifted by
            // getHeadersCount().
            mFootAdapter.notifyItemChanged(mFootAdapter.getHeadersCount() + index);
        }
    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_QUESTION_ASK:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                QuestionListModel questionListModel = (QuestionListModel) iBaseModel;
                List<QuestionDetails> data = questionListModel.getData();
                // setQuestionData reads mCurrentPageIndex to choose between replacing and
                // appending.
                setQuestionData(data);
                mUpRefresh = false;
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_QUESTION_ASK:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // A failed first page shows the full-screen error. A failed later page steps the
                // index back and resets the footer so loading can be tried again.
                if (mCurrentPageIndex == 1) {
                    showErrorView();
                } else { //加载更多失败：页码退回，下次重新加载这一页
                    mCurrentPageIndex--;
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                }
                mUpRefresh = false;
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        switch (flag) {
            case RequestFlag.FLAG_QUESTION_ASK:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // The full-screen view is shown only for a first load or a retry from the state
                // view. A failed pull-down refresh keeps the current list, leaves the page at 1,
                // and passes the failure to the superclass.
                if (mCurrentPageIndex == 1 && mUpRefresh == false) {
                    dissmissProgressDialog();
                    // The current connectivity decides between the server-error view and the
                    // no-network view.
                    if (CommonUtils.isNetworkConnected(mActivity)) {
                        showErrorView();
                    } else {
                        showNoNetworkView();
                    }
                } else {
                    // Page 1 is never decremented, so a failed refresh still keeps the index at 1.
                    if (mCurrentPageIndex > 1) { //加载更多失败：页码退回，下次重新加载这一页
                        mCurrentPageIndex--;
                    }
                    //暂不加载更多数据
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                    super.onNetFailured(call, e, flag);
                }
                mUpRefresh = false;
                break;
        }
    }

    /**
     * 问题详情
     *
     * @param v
     */
    private void openDetails(View v) {
        // tag_first holds the item's data index as the adapter tagged it; a missing tag does
        // nothing.
        Integer position = (Integer) v.getTag(R.id.tag_first);
        if (position != null) {
            mCurrentClickPosition = position;
            //将布局中的not_read标签删除
            ((QuestionDetails) mFootAdapter.getItem(position)).setUpdatestate("-1");
            //解决刷新闪动的问题
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            mFootAdapter.notifyItemChanged(mCurrentClickPosition + mFootAdapter.getHeadersCount());
            //打开问题详情界面
            QuestionDetaislActivity.startInstance(mActivity, ((QuestionDetails) mFootAdapter.getItem(position)).getId(),
                    2, getResources().getString(R.string.question_title_ask));
        }
    }

    /**
     * 打开图片
     *
     * @param v
     */
    private void openImage(View v) {
        Integer position = (Integer) v.getTag(R.id.tag_first);
        // tag_second holds the index of the tapped image within the item.
        Integer childPosition = (Integer) v.getTag(R.id.tag_second);
        if (position != null && childPosition != null) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(position);
            List<QuestionImage> probimg = questionDetails.getProbimg();
            ArrayList<String> list = new ArrayList<>();
            // Collects the original URLs of all the item's images so the gallery can page through
            // them, starting at the tapped one; an index past the end opens nothing.
            for (int i = 0; i < probimg.size(); i++) {
                list.add(probimg.get(i).getOriginalimgurl());
            }
            if (childPosition < probimg.size()) {
                SeePicGalleryActivity.startInstance(getActivity(), childPosition, list);
            }
        }
    }

    /**
     * 显示数据
     *
     * @param data
     */
    private void setQuestionData(List<QuestionDetails> data) {
        // Null data changes nothing; the caller has already stopped both spinners.
        if (data != null) {
            if (data.size() != 0) {
                if (mNetworkStateView.getVisibility() == View.VISIBLE) {
                    mNetworkStateView.setVisibility(View.GONE);
                }
                // Page 1 replaces the list and later pages append to it.
                if (mCurrentPageIndex == 1) {
                    mFootAdapter.setData(data);
                } else {
                    mFootAdapter.appendData(data);
                }
                mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
            } else {
                // An empty first page shows the empty view. An empty later page marks the end:
                // load-more is disabled and the footer shows the end state until a refresh turns
                // it back on.
                if (mCurrentPageIndex == 1) {
                    showEmptyView();
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                } else {
                    mRefreshLayout.setLoadEnable(false);
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_END);
                }
            }
        }
    }

    /**
     * 网络问题
     */
    public void showNoNetworkView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showNoNetwork();
    }

    /**
     * 为空
     */
    public void showEmptyView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showEmpty();
    }

    /**
     * 服务器错误
     */
    public void showErrorView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showError();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registrations made in initView and initData, so events and token changes
        // stop reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        TokenSubject.getInstance(mActivity).deleteObserver(mTokenObserver);
    }

    /**
     * 请求接口
     *
     * @param grade
     * @param pageIndex
     */
    private void requestMineAsk(String grade, int pageIndex, String token) {
        QuestionListParams questionListParams = new QuestionListParams();
        // The page index is sent as a string; for example, page 2 becomes "2".
        questionListParams.setProbGrade(grade).setPageIndex(pageIndex + "").setToken(token);
        // The reply comes back through onSucceed, onFailured or onNetFailured with
        // FLAG_QUESTION_ASK and is parsed as a QuestionListModel.
        requestPost(NetConfig.POST_QUESTION_ASK, questionListParams, RequestFlag.FLAG_QUESTION_ASK, QuestionListModel.class);
    }
}
