/*
 * Shows a paged, pull-to-refresh list of the questions the user has joined as "same ask" for one
 * grade. initData reads the grade and token from stored user info and requests the first page.
 * Pull refresh, load-more, the state view's retry and the grade-change event all call
 * requestMineSameQuestion with mCurrentPageIndex. Replies tagged FLAG_QUESTION_SAME come back
 * through onSucceed, onFailured or onNetFailured, which stop the spinners and then either fill or
 * append the list or roll back the page index. The token observer and the EventBus subscription
 * keep mToken and the list in step with changes made elsewhere, and both are released in
 * onDestroy.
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
 *
 * @describe (我的问答页面---同问)
 */

public class MyQuestionTogetherFragment extends AbstractBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener, NetworkStateView.OnRefreshListener {
    private static final String TAG = "MyQuestionTogetherFragm";
    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow;
    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout;
    private UserInfo mUserInfo;
    /**
     * Wraps mAdapter and adds the footer row, and it is the adapter the RecyclerView actually
     * holds, so item reads, removals and notify positions all go through it.
     */
    private IRVHeaderAndFooterAdapter mFootAdapter;//页脚加载的适配器
    /**
     * 1-based page sent with each request; refresh paths reset it to 1, onLoad increments it, and
     * the failure handlers decrement it so the same page is asked for again.
     */
    private int mCurrentPageIndex = 1;
    /**
     * True only while a pull-to-refresh request is pending; onNetFailured uses it to keep the
     * current list on a failed pull refresh instead of covering it with the state view.
     */
    private boolean mUpRefresh = false;
    private QuestionListAdapter mAdapter;
    private String mGrade;//点击的年级
    /**
     * Adapter position of the last opened row, used to rebind that row in openDetails.
     */
    private int mCurrentClickPosition = -1;//点击的位置
    /**
     * Seeded from stored user info in initData and replaced by mTokenObserver whenever the token
     * changes, so later requests carry the new value.
     */
    private String mToken;
    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;
    /** Token值观察者*/
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String token) {
            LogUtil.e(TAG, "token=" + token);
            mToken = token;
        }
    };

    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e(TAG, TAG);
        return View.inflate(mActivity, R.layout.fragment_my_question_together, null);
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroy; it delivers MyQuestionList and
        // QuestionSameAskCount to the @Subscribe methods below.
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
        /** 设置子Item的适配器*/
        mAdapter = new QuestionListAdapter(mActivity, R.layout.recycle_item_questions);
        // Row height handed to the adapter is the screen height minus the status bar minus 168,
        // e.g. 1920 - 72 - 168 = 1680.
        mAdapter.setHeight(ScreenUtils.getScreenHeight(mActivity) - StatusBarUtil.getStatusBarHeight(mActivity) - 168);
        mAdapter.setType(ConfigCom.TYPE_QUESTION_MINE_SAME_ASK);
        // The footer is inflated once; its load state switches between LOADING_ING,
        // LOADING_COMPLETE and LOADING_END as pages arrive.
        mFootAdapter = new IRVHeaderAndFooterAdapter(mAdapter, mActivity);
        mFootAdapter.addFootView(View.inflate(mActivity,R.layout.footer_list_and_recycle,null));
        /** 设置刷新进度条样式*/
        mRefreshLayout.setColorSchemeResources(R.color.color_3f51b5);
        /** 获取数据*/
        if (!TextUtils.isEmpty(mGrade)) {
            // Only reached when a grade is stored; without one nothing is requested until a
            // MyQuestionList event supplies the grade.
            mRefreshLayout.setRefreshing(true);
            mCurrentPageIndex = 1;
            requestMineSameQuestion(mGrade, mCurrentPageIndex, mToken);
        }
        // Added after the first request, so that request uses the token read from user info.
        TokenSubject.getInstance(mActivity).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {
        /** 设置线性布局显示*/
        LinearLayoutManager layoutManagerIdentity = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(layoutManagerIdentity);
        // mFootAdapter rather than mAdapter is attached so the footer row is shown.
        mRecyclerViewShow.setAdapter(mFootAdapter);
    }

    @Override
    protected void setListener() {
        /** 刷新*/
        mRefreshLayout.setOnRefreshListener(this);
        /** 加载更多*/
        mRefreshLayout.setOnLoadListener(this);
        /** 刷新*/
        mNetworkStateView.setOnRefreshListener(this);
        // The adapter passes its tagged item views here, and onClick dispatches on their ids.
        mAdapter.setOnClickListener(this);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Ignored while the state view is showing; in that state the list reloads only through its
        // retry, onRefreshView.
        if(mNetworkStateView.getVisibility()==View.GONE){
            LogUtil.e(TAG,"onRefresh");
            mCurrentPageIndex = 1;
            mUpRefresh = true;
            // Re-enables load-more, which setQuestionData turns off after an empty later page.
            mRefreshLayout.setLoadEnable(true);
            requestMineSameQuestion(mGrade, mCurrentPageIndex, mToken);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        if(mNetworkStateView.getVisibility()==View.GONE){

            LogUtil.e(TAG,"onLoad");
            // The index is raised before the request so the reply is appended; on failure the
            // handlers take it back.
            mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_ING);
            mCurrentPageIndex++;
            requestMineSameQuestion(mGrade, mCurrentPageIndex, mToken);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefreshView() {
        // Hiding the state view reopens the guards in onRefresh and onLoad, while mUpRefresh stays
        // false, so a network failure brings the state view back.
        mNetworkStateView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setLoadEnable(true);
        mCurrentPageIndex = 1;
        LogUtil.e(TAG, "mCurrentPageIndex=" + mCurrentPageIndex);
        requestMineSameQuestion(mGrade, mCurrentPageIndex, mToken);
    }

    @Override
    public void onClick(View v) {
        // Clicks without a view, or from ids other than the image and the row container, are
        // dropped.
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_item_question_images:
                    openImage(v);
                    break;
                case R.id.rl_item_question_container:
                    openDetails(v);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(MyQuestionList event) {
        LogUtil.e(TAG, "年级发生了变化：" + event.toString());
        // A new grade restarts from page 1, so the reply replaces the whole list through
        // setQuestionData.
        mGrade = event.getGrade();
        mCurrentPageIndex = 1;
        mRefreshLayout.setLoadEnable(true);
        mRefreshLayout.setRefreshing(true);
        requestMineSameQuestion(mGrade,mCurrentPageIndex,mToken);
    }

    /**
     * 更新问答的同问数及状态
     * @param event
     */
    @Subscribe
    public void updateQuestionSameCount(QuestionSameAskCount event) {
        LogUtil.e(TAG, "同问数发生了变化：" + event.toString());
        /** 1：同问，0，取消同问*/
        if (!TextUtils.equals(event.getSamestatus(), "1")) {
            String questionId = event.getId();
            int size = mFootAdapter.getList().size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(i);
                if (TextUtils.equals(questionDetails.getId(), questionId)) {
                    index = i;
                    break;
                }
            }
            /** 我同问里面的问题移除*/
            LogUtil.e(TAG, "index=" + index);
            if (index != -1) {
                mFootAdapter.removeItem(index);
            }
        } else {
            // A new same-ask reloads page 1 without showing the spinner, replacing the list and
            // dropping any pages loaded after it.
            mCurrentPageIndex = 1;
            requestMineSameQuestion(mGrade, mCurrentPageIndex, mToken);
        }

    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_QUESTION_SAME:
                // Both spinners are stopped whichever path started the request.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // The cast relies on requestMineSameQuestion asking for QuestionListModel under
                // this flag.
                List<QuestionDetails> data = ((QuestionListModel) iBaseModel).getData();
                setQuestionData(data);
                mUpRefresh = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_QUESTION_SAME:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // A failed page 1 covers the list with the error view. A failed later page is
                // retried next time, e.g. page 3 fails, the index goes back to 2, and the next
                // onLoad asks for 3 again.
                if (mCurrentPageIndex == 1) {
                    showErrorView();
                } else { //加载更多失败：页码退回，下次重新加载这一页
                    mCurrentPageIndex--;
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                }
                mUpRefresh = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        switch (flag) {
            case RequestFlag.FLAG_QUESTION_SAME:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // A page-1 failure that is not a pull refresh (first load, retry, grade change or
                // same-ask reload) shows a full-screen state, picking no-network or error from the
                // current connectivity.
                if (mCurrentPageIndex == 1&&!mUpRefresh) {
                    dissmissProgressDialog();
                    if (CommonUtils.isNetworkConnected(mActivity)) {
                        showErrorView();
                    } else {
                        showNoNetworkView();
                    }
                }else{
                    // Pull refresh or a later page: the list is kept, the footer is reset and only
                    // here is the base class handling invoked.
                    if (mCurrentPageIndex > 1) { //加载更多失败：页码退回，下次重新加载这一页
                        mCurrentPageIndex--;
                    }
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                    super.onNetFailured(call, e, flag);
                }
                // Cleared on every outcome so the next request is not taken for a pull refresh.
                mUpRefresh = false;
                break;
            default:
                break;
        }
    }

    /**
     * 打开详情页面
     *
     * @param view
     */
    private void openDetails(View view) {
        // tag_first holds the row's position without headers, and a view without it is ignored.
        Integer position = (Integer) view.getTag(R.id.tag_first);
        if (position != null) {
            mCurrentClickPosition = position;
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(position);
            /** 不要更新了*/
            questionDetails.setUpdatestate("-1");
            // A zero change duration makes the item animator rebind the row immediately instead of
            // cross-fading it.
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            // Adapter positions include header rows, so the header count is added to the list
            // position.
            mFootAdapter.notifyItemChanged(mCurrentClickPosition+mFootAdapter.getHeadersCount());
            QuestionDetaislActivity.startInstance(mActivity, questionDetails.getId(), 3
                    , getResources().getString(R.string.question_title_together));
        }
    }

    /**
     * 打开图片
     *
     * @param view
     */
    private void openImage(View view) {
        // Both the row position and the image index are needed; the gallery gets every original
        // image URL of the question and opens at the clicked one only when that index is within
        // the list.
        Integer position = (Integer) view.getTag(R.id.tag_first);
        Integer childPosition = (Integer) view.getTag(R.id.tag_second);
        if (position != null && childPosition != null) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(position);
            List<QuestionImage> probimg = questionDetails.getProbimg();
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < probimg.size(); i++) {
                list.add(probimg.get(i).getOriginalimgurl());
            }
            if (childPosition < probimg.size()) {
                SeePicGalleryActivity.startInstance(getActivity(), childPosition, list);
            }
        }
    }

    /**
     * 同问问题填充
     *
     * @param data
     */
    private void setQuestionData(List<QuestionDetails> data) {
        // A null list changes nothing beyond the spinners already stopped. An empty page 1 shows
        // the empty view, while an empty later page turns off load-more and marks the footer as
        // ended.
        if (data != null) {
            if (data.size() == 0) {
                if (mCurrentPageIndex == 1) {
                    showEmptyView();
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                } else {
                    mRefreshLayout.setLoadEnable(false);
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_END);
                }
            } else {
                /** 返回的列表不为空，说明在布局显示就需要隐藏*/
                if (mNetworkStateView.getVisibility() == View.VISIBLE) {
                    mNetworkStateView.setVisibility(View.GONE);
                }
                if (mCurrentPageIndex == 1) {
                    // Page 1 replaces the list and later pages append to it.
                    mFootAdapter.setData(data);
                } else {
                    mFootAdapter.appendData(data);
                }
                mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
            }
        }
    }

    /**
     * 显示没有网络
     */
    public void showNoNetworkView(){
        // Each of these helpers makes the state view visible, which also blocks onRefresh and
        // onLoad until it is hidden again.
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showNoNetwork();
    }

    /**
     * 显示空布局
     */
    public void showEmptyView(){
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showEmpty();
    }

    /**
     * 显示错误布局
     */
    public void showErrorView(){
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
        // Undoes the registrations made in initView and initData, so this fragment no longer
        // receives events or token changes.
        EventBus.getDefault().unregister(this);
        TokenSubject.getInstance(mActivity).deleteObserver(mTokenObserver);
    }

    /**
     * 请求我的同问问题
     * @param grade
     * @param pageIndex
     * @param token
     */
    private void requestMineSameQuestion(String grade, int pageIndex,String token) {
        QuestionListParams questionListParams = new QuestionListParams();
        // The page index is sent as a string; the reply is parsed as QuestionListModel and reaches
        // the three callbacks above under FLAG_QUESTION_SAME.
        questionListParams.setProbGrade(grade).setPageIndex(pageIndex+"").setToken(token);
        requestPost(NetConfig.POST_QUESTION_SAME, questionListParams, RequestFlag.FLAG_QUESTION_SAME, QuestionListModel.class);
    }
}
