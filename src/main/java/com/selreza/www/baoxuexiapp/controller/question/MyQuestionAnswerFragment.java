/*
 * Shows a paged list of the questions the user has answered for one grade, with pull-to-refresh,
 * load-more at the bottom, and a state view for the empty, error and no-network cases. Every
 * request goes through requestMineAnswer with the current grade, page index and token. The reply
 * arrives in onSucceed, onFailured or onNetFailured under FLAG_QUESTION_ANSWER. mCurrentPageIndex
 * decides whether a page replaces or extends the list, and how a failure steps the index back.
 * EventBus events reload the list, adjust a same-question count in place or remove an item. A
 * token observer keeps mToken current.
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
import com.selreza.www.baoxuexiapp.event.question.QuestionReply;
import com.selreza.www.baoxuexiapp.event.question.QuestionReplyDelete;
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

public class MyQuestionAnswerFragment extends AbstractBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, NetworkStateView.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "MyQuestionAnswerFragmen";

    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow;
    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;
    private QuestionListAdapter mAdapter;
    private IRVHeaderAndFooterAdapter mFootAdapter;
    /**
     * 1-based page of the latest request: 1 means the response replaces the list, and a larger
     * value means it is appended.
     */
    private int mCurrentPageIndex = 1;
    /**
     * True only while a pull-to-refresh request is pending. onNetFailured reads it to keep the
     * current list visible instead of switching to a full-screen state view.
     */
    private boolean mUpRefresh = false;
    private UserInfo mUserInfo;
    private String mToken;
    private String mGrade;

    /**
     * Keeps mToken current so later requests carry the newest token. It is registered in initData
     * and removed in onDestroy.
     */
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String token) {
            LogUtil.e(TAG, "token=" + token);
            mToken = token;
        }
    };

    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e(TAG, "MyQuestionAnswerFragmen");
        return View.inflate(mActivity, R.layout.fragment_my_question_answer, null);
    }

    @Override
    protected void initView(View view) {
        // Registered when the view is set up and unregistered in onDestroy, so events are handled
        // for as long as the fragment exists.
        EventBus.getDefault().register(this);
        hideTitleView();
    }

    @Override
    protected void initData() {
        mUserInfo = UserInfoUtils.getUserInfo(mActivity);
        if(mUserInfo != null){
            mGrade = mUserInfo.getGrade();
            mToken = mUserInfo.getToken();
        }
        mAdapter = new QuestionListAdapter(mActivity, R.layout.recycle_item_questions);
        // Item height is the screen height minus the status bar minus 168. For example, a 1920
        // screen with a 72 status bar gives 1920 - 72 - 168 = 1680.
        mAdapter.setHeight(ScreenUtils.getScreenHeight(mActivity) - StatusBarUtil.getStatusBarHeight(mActivity) - 168);
        mAdapter.setType(ConfigCom.TYPE_QUESTION_MINE_ANSWER);
        // Wraps the list adapter to add a footer. Wrapper positions are shifted by the header
        // count, which is why notifyItemChanged adds getHeadersCount().
        mFootAdapter = new IRVHeaderAndFooterAdapter<QuestionDetails>(mAdapter, mActivity);
        mFootAdapter.addFootView(View.inflate(mActivity, R.layout.footer_list_and_recycle, null));

        mRefreshLayout.setColorSchemeResources(R.color.color_3f51b5);
        //如果当前已经有年级，则直接请求数据
        if (!TextUtils.isEmpty(mGrade)) {
            // Shows the spinner before the first request. Without a grade nothing loads until a
            // MyQuestionList event supplies one.
            mRefreshLayout.setRefreshing(true);
            mCurrentPageIndex = 1;
            requestMineAnswer(mGrade, mCurrentPageIndex, mToken);
        }
        TokenSubject.getInstance(mActivity).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {
        LinearLayoutManager layoutManagerIdentity = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(layoutManagerIdentity);
        // The RecyclerView is given the footer wrapper, not mAdapter directly, so every position
        // and item lookup goes through mFootAdapter.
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
        // Pulls are ignored while the state view is showing; retrying from that view goes through
        // onRefreshView instead.
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onRefresh");
            mUpRefresh = true;
            mCurrentPageIndex = 1;
            // Re-enables load-more, which an empty later page may have switched off.
            mRefreshLayout.setLoadEnable(true);
            requestMineAnswer(mGrade, mCurrentPageIndex, mToken);
        }
    }

    @Override
    public void onLoad() {
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onLoad");
            mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_ING);
            // The page index is advanced before the request; onFailured and onNetFailured step it
            // back if the page fails.
            mCurrentPageIndex ++;
            requestMineAnswer(mGrade, mCurrentPageIndex, mToken);
        }
    }

    @Override
    public void onRefreshView() {
        // Retry from the state view: hiding it first lets onRefresh and onLoad respond again, and
        // loading restarts at page 1.
        mNetworkStateView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setLoadEnable(true);
        mCurrentPageIndex = 1;
        LogUtil.e(TAG, "mCurrentPageIndex="+mCurrentPageIndex);
        requestMineAnswer(mGrade, mCurrentPageIndex, mToken);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // The adapter routes item clicks here; the clicked view's id picks between the image
            // gallery and the question details.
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

    @Subscribe
    public void onEvent(MyQuestionList event){
        LogUtil.e(TAG,"年级发生了变化："+event.toString());
        // A grade change restarts at page 1 and re-enables load-more, so a successful reply
        // replaces the old list.
        mGrade = event.getGrade();
        mCurrentPageIndex = 1;
        mRefreshLayout.setLoadEnable(true);
        mRefreshLayout.setRefreshing(true);
        requestMineAnswer(mGrade, mCurrentPageIndex, mToken);
    }

    @Subscribe
    public void addReply(QuestionReply questionReply){
        LogUtil.e(TAG,"我回复了");
        // Reloads page 1 without the refresh spinner. Because mUpRefresh stays false, a network
        // failure here switches to the full-screen error or no-network view.
        mCurrentPageIndex = 1;
        requestMineAnswer(mGrade, mCurrentPageIndex, mToken);
    }

    @Subscribe
    public void updateQuestionSameCount(QuestionSameAskCount event){
        LogUtil.e(TAG,"同问数发生了变化："+event.toString());
        String samestatus = event.getSamestatus();
        String questionId = event.getId();
        // Linear search by question id; only the first match is changed, and nothing happens if
        // none matches.
        int size = mFootAdapter.getList().size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(i);
            if (TextUtils.equals(questionDetails.getId(), questionId)) {
                index = i;
                break;
            }
        }
        LogUtil.e(TAG,"index="+index);
        if (index != -1) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(index);
            // A samestatus of "1" adds one; any other value subtracts one but never goes below
            // zero, so a count of 0 stays 0.
            if(TextUtils.equals(samestatus, "1")){
                questionDetails.setSameprob(questionDetails.getSameprob()+1);
            }else{
                questionDetails.setSameprob(questionDetails.getSameprob()>0 ? questionDetails.getSameprob()-1: 0);
            }
            // A zero change duration redraws the row without the cross-fade, and the setting stays
            // on the animator for later changes too.
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            // Adapter position is header count plus data index; for example, with one header the
            // third item (index 2) is position 3.
            mFootAdapter.notifyItemChanged(mFootAdapter.getHeadersCount()+index);
        }
    }

    @Subscribe
    public void deleteReply(QuestionReplyDelete questionReplyDelete) {
        LogUtil.e(TAG,"删除回复完后刷新问题列表");
        // Removes the first list item whose id equals the event id; if none matches the list is
        // left unchanged.
        String id = questionReplyDelete.getId();
        int index = -1;
        int size = mFootAdapter.getList().size();
        for (int i = 0; i < size; i++) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(i);
            if (TextUtils.equals(id, questionDetails.getId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mFootAdapter.removeItem(index);
        }
    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        dissmissProgressDialog();
        switch (id) {
            case RequestFlag.FLAG_QUESTION_ANSWER:
                // Both spinners are stopped, whichever gesture started the request.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                List<QuestionDetails> data = ((QuestionListModel)iBaseModel).getData();
                // setQuestionData reads mCurrentPageIndex to decide between replacing and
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
            case RequestFlag.FLAG_QUESTION_ANSWER:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // A failed first page replaces the list with the error view.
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
            case RequestFlag.FLAG_QUESTION_ANSWER:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // For load-more or pull-to-refresh the existing list stays and the base class
                // handles the failure. Only a plain page-1 load switches to the state view, which
                // shows no-network or error depending on connectivity. For example, a failed page
                // 3 steps the index back to 2 and resets the footer.
                if (mCurrentPageIndex > 1 || mUpRefresh) {
                    if (mCurrentPageIndex > 1) { //加载更多失败：页码退回，下次重新加载这一页
                        mCurrentPageIndex--;
                    }
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                    super.onNetFailured(call, e, flag);
                } else {
                    dissmissProgressDialog();
                    if (CommonUtils.isNetworkConnected(mActivity)) {
                        showErrorView();
                    } else {
                        showNoNetworkView();
                    }
                }
                // Cleared on every outcome, so the next request starts with no pull gesture
                // pending.
                mUpRefresh = false;
                break;
        }
    }

    /**
     * 点击看详情
     */
    private void openDetails(View v){
        // The row's position comes from a tag on the clicked view; a row without the tag is
        // ignored.
        Integer position = (Integer) v.getTag(R.id.tag_first);
        if (position != null) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(position);
            QuestionDetaislActivity.startInstance(mActivity, questionDetails.getId(), 4, getResources().getString(R.string.question_title_answer));
        }
    }

    /**
     * 点击看大图
     */
    private void openImage(View v){
        Integer position = (Integer) v.getTag(R.id.tag_first);
        // childPosition is the index of the tapped image within the question's image list.
        Integer childPosition = (Integer) v.getTag(R.id.tag_second);
        if (position != null && childPosition != null) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(position);
            List<QuestionImage> probimg = questionDetails.getProbimg();
            ArrayList<String> list = new ArrayList<>();
            // Collects the original-size URLs of all images so that the gallery can page through
            // every one, starting at the tapped image.
            for (int i = 0; i < probimg.size(); i++) {
                list.add(probimg.get(i).getOriginalimgurl());
            }
            // The gallery opens only when the tapped index lies inside the image list.
            if (childPosition < probimg.size()) {
                SeePicGalleryActivity.startInstance(getActivity(), childPosition, list);
            }
        }
    }

    /**
     * 设置问答列表的数据，无论是首次进入，还是切换年级，都直接加载数据
     */
    private void setQuestionData(List<QuestionDetails> data) {
        // A null page is ignored; the spinners were already stopped in onSucceed, so the screen
        // keeps its previous content.
        if (data != null) {
            if (data.size() != 0) {
                if (mNetworkStateView.getVisibility() == View.VISIBLE) {
                    mNetworkStateView.setVisibility(View.GONE);
                }
                if (mCurrentPageIndex == 1) {
                    mFootAdapter.setData(data);
                } else {
                    mFootAdapter.appendData(data);
                }
                // After a non-empty page the footer returns to its idle state so that load-more
                // can fire again.
                mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
            } else {
                // An empty first page shows the empty view. An empty later page means there are no
                // more pages, so load-more stays off until a refresh, a grade change or a retry
                // turns it back on.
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
     * 网络错误
     */
    public void showNoNetworkView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showNoNetwork();
    }

    /**
     * 当前页面没有数据
     */
    public void showEmptyView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showEmpty();
    }

    /**
     * 网络加载异常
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
        // Undoes the EventBus registration from initView and the token observer added in initData.
        EventBus.getDefault().unregister(this);
        TokenSubject.getInstance(mActivity).deleteObserver(mTokenObserver);
    }

    /**
     * 请求我的回答
     */
    private void requestMineAnswer(String grade, int pageIndex, String token) {
        // The page index is sent as text, so page 2 becomes "2". The token is null when no user
        // info was stored and no token change has been observed.
        QuestionListParams questionListParams = new QuestionListParams();
        questionListParams.setProbGrade(grade)
                          .setPageIndex(pageIndex+"")
                          .setToken(token);
        requestPost(NetConfig.POST_QUESTION_ANSWER, questionListParams, RequestFlag.FLAG_QUESTION_ANSWER, QuestionListModel.class);
    }
}
