/*
 * Shows a paged, pull-to-refresh list of questions for the grade and subject passed in the
 * fragment arguments, sorted either by time or by same-ask count through two header labels.
 * initData reads the stored token and the arguments, builds the item adapter wrapped in a
 * header/footer adapter and requests page 1. onRefresh, onLoad and onRefreshView send further
 * requests through requestSubjceInfo, and onSucceed, onFailured and onNetFailured apply each reply
 * and keep mCurrentPageIndex in step. Row clicks reach onClick through view tags holding the list
 * index, and EventBus events from other screens patch single rows in place by question id.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.QuestionListAdapter;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseFragment;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.base.IRVHeaderAndFooterAdapter;
import com.selreza.www.baoxuexiapp.config.ConfigCom;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.SeePicGalleryActivity;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.event.question.QuestionDelete;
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
import com.selreza.www.baoxuexiapp.params.question.QuestionSameProbParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ScreenUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuestionListFragment extends AbstractBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, NetworkStateView.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout; //列表下拉刷新控键
    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow; //列表显示类表
    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;   //网络状态显示View

    private View mHeadView; //头布局
    private TextView mHeadTime;
    private TextView mHeadFrequency;

    /**
     * Sent as the orderBy request parameter; updateOrder switches it between "time" and "same".
     */
    private String mOrderBy = "time"; //时间排序,频率排序
    /**
     * 1-based page sent with each list request: page 1 replaces the list, later pages append, and
     * a failed load-more steps it back so that page is asked for again.
     */
    private int mCurrentPageIndex = 1; //当前页码
    private QuestionListAdapter mAdapter; //列表适配器
    private IRVHeaderAndFooterAdapter mFootAdapter; //添加头部和尾部的适配器

    private String mCurrentGradeIndex;//年级
    private String mCurrentSubjectIndex;//科目

    /**
     * Null until initData reads a logged-in user's token or the token observer reports one; it is
     * passed unchanged to both the list and same-ask requests.
     */
    private String mToken; //多页面共享了口令信息，如果这个页面通过了修改了提问

    /**
     * Holds the status to send in a same-ask request: addSameAskCount stores the row's current
     * status and requestSameAsk flips it before sending, so when onSucceed runs it is the row's
     * new status.
     */
    private String mCurrentSameState; //用户更新的同问数据
    /**
     * List index, without the header, of the row whose same-ask request was last sent; -1 means
     * none yet.
     */
    private int mCurrentPositionSameState = -1; //记录点击的位置
    /**
     * Set when a row's details are opened so that a QuestionDelete event from the details screen
     * knows which row to remove; reset to -1 after removal.
     */
    private int mCurrentClickPosition = -1;  //只对问题进行回复或者删除问题

    private static final String TAG = "QuestionListFragment";

    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e(TAG, "QuestionListFragment");
        return View.inflate(mActivity, R.layout.fragment_question_list, null);
    }

    @Override
    protected void initView(View view) {
        hideTitleView();

        // Built here because initData adds this header to the header/footer adapter, so initView
        // has to run before initData.
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.header_recycle_question_list, null);
        mHeadTime = (TextView) mHeadView.findViewById(R.id.tv_header_question_list_time);
        mHeadFrequency = (TextView) mHeadView.findViewById(R.id.tv_header_question_list_frequency);
    }


    //从前一个界面过来，首页右侧年级和根据科目获取的问题列表
    @Override
    protected void initData() {
        // The guard keeps a repeated initData from registering twice, which EventBus refuses with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);

        if (isLogin) {

            UserInfo userInfo = UserInfoUtils.getUserInfo(mActivity);
            if (userInfo != null) {

                mToken = userInfo.getToken();

                LogUtil.e(TAG, "mToken=" + mToken);
            }
        }
        // A missing argument leaves the index null, and then the check below sends no first
        // request.
        mCurrentSubjectIndex = getArguments().getString("subjectIndex");
        mCurrentGradeIndex = getArguments().getString("grade");
        mAdapter = new QuestionListAdapter(mActivity, R.layout.recycle_item_questions);

        // One third of the screen height in integer math, e.g. 1920 * 1 / 3 = 640.
        mAdapter.setHeight(ScreenUtils.getScreenHeight(mActivity) * 1 / 3);
        mAdapter.setType(ConfigCom.TYPE_QUESTION_LIST);
        // The RecyclerView shows this wrapper, so data, load state and item lookups go through it
        // rather than mAdapter, while RecyclerView positions include its header.
        mFootAdapter = new IRVHeaderAndFooterAdapter(mAdapter, mActivity);

        mFootAdapter.addHeaderView(mHeadView);
        mFootAdapter.addFootView(View.inflate(mActivity, R.layout.footer_list_and_recycle, null));
        mRefreshLayout.setColorSchemeResources(R.color.color_3f51b5);
        // Page 1 is fetched only when both filters are non-empty; otherwise the list stays empty.
        if (!TextUtils.isEmpty(mCurrentSubjectIndex) && !TextUtils.isEmpty(mCurrentGradeIndex)) {

            LogUtil.e(TAG, "网络请求" + mCurrentGradeIndex + ";" + mCurrentSubjectIndex);
            //网络加载数据
            mRefreshLayout.setRefreshing(true);
            mCurrentPageIndex = 1;
            requestSubjceInfo(mCurrentGradeIndex, mCurrentSubjectIndex, mCurrentPageIndex, mOrderBy, mToken);
        }
        // Keeps mToken current when the token changes elsewhere; the observer is removed again in
        // onDestroy.
        TokenSubject.getInstance(mActivity).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {
        LinearLayoutManager layoutManagerIdentity = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(layoutManagerIdentity);
        // Relies on mFootAdapter created in initData.
        mRecyclerViewShow.setAdapter(mFootAdapter);
    }


    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        // mAdapter forwards taps on same-ask, answer, image and row views to onClick.
        mAdapter.setOnClickListener(this);
        mNetworkStateView.setOnRefreshListener(this);

        mHeadTime.setOnClickListener(this);
        mHeadFrequency.setOnClickListener(this);
    }


    @Override
    public void onRefresh() { //下拉刷新
        // While the placeholder is visible, pull and load gestures are ignored; retry goes through
        // onRefreshView instead.
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onRefresh");
            // Marks a pull-to-refresh so that a network failure on page 1 keeps the current list
            // instead of switching to the placeholder; cleared when the reply arrives.
            mUpRefresh = true;
            mCurrentPageIndex = 1;
            // Turns load-more back on, since an empty later page turns it off.
            mRefreshLayout.setLoadEnable(true);

            requestSubjceInfo(mCurrentGradeIndex, mCurrentSubjectIndex, mCurrentPageIndex, mOrderBy, mToken);
        }
    }

    @Override
    public void onLoad() {  //上拉加载
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onLoad");
            mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_ING);//上拉加载
            // Advanced before the request; onFailured and onNetFailured step it back if the
            // request fails.
            mCurrentPageIndex = mCurrentPageIndex + 1;
            requestSubjceInfo(mCurrentGradeIndex, mCurrentSubjectIndex, mCurrentPageIndex, mOrderBy, mToken);
        }
    }


    /**
     * Retry path from the placeholder and the re-sort path: hides the placeholder, shows the
     * spinner, turns load-more on and reloads from page 1.
     */
    @Override
    public void onRefreshView() {
        mNetworkStateView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setLoadEnable(true);
        mCurrentPageIndex = 1;
        LogUtil.e(TAG, "mCurrentPageIndex=" + mCurrentPageIndex);
        requestSubjceInfo(mCurrentGradeIndex, mCurrentSubjectIndex, mCurrentPageIndex, mOrderBy, mToken);
    }


    /**
     * 删除问题，在列表中不提示
     */
    @Subscribe
    public void deleteQuestion(QuestionDelete questionDelete) {
        LogUtil.e(TAG, "在问题详情中删除问题：" + mCurrentClickPosition);
        // -1 means no row was opened from this list, so the event changes nothing.
        if (mCurrentClickPosition != -1) { //删除问题
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0); //页面局部刷新防止界面闪烁
            // removeItem takes the list index as stored, without the header offset.
            mFootAdapter.removeItem(mCurrentClickPosition);
            mCurrentClickPosition = -1;
        }

    }

    /**
     * 回复信息后更新问题不能再次回复
     */
    @Subscribe
    public void afterReply(QuestionReply questionReply) {
        LogUtil.e(TAG, "回复完后更新问题不能再次回复");
        String id = questionReply.getId();
        int index = -1;
        int size = mFootAdapter.getList().size();
        // Linear search over the loaded rows for the question id; a question on a page not yet
        // loaded is ignored.
        for (int i = 0; i < size; i++) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(i);
            if (TextUtils.equals(id, questionDetails.getId())) {
                index = i;
                break;
            }
        }
        LogUtil.e(TAG, "index=" + index);
        if (index != -1) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(index);
            questionDetails.setIsanswer("1");
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0); //页面局部刷新防止界面闪烁
            // The RecyclerView position adds the header count to the list index, e.g. index 2 with
            // one header refreshes position 3.
            mFootAdapter.notifyItemChanged(index + mFootAdapter.getHeadersCount());
        }

    }

    /**
     * 删除回复信息后更新问题
     */
    @Subscribe
    public void deleteReply(QuestionReplyDelete questionReplyDelete) {
        LogUtil.e(TAG, "删除回复更新问题可以回复");
        String id = questionReplyDelete.getId();
        int index = -1;
        int size = mFootAdapter.getList().size();
        // Same id search as afterReply.
        for (int i = 0; i < size; i++) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(i);
            if (TextUtils.equals(id, questionDetails.getId())) {
                index = i;
                break;
            }
        }
        LogUtil.e(TAG, "index=" + index);
        if (index != -1) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(index);
            // "-1" puts the row back into the answerable state that afterReply's "1" turned off.
            questionDetails.setIsanswer("-1");
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0); //页面局部刷新防止界面闪烁
            mFootAdapter.notifyItemChanged(index + mFootAdapter.getHeadersCount());
        }

    }

    @Subscribe
    public void updateQuestionSameCount(QuestionSameAskCount event) {
        LogUtil.e(TAG, "同问数发生了变化：" + event.toString());
        String samestatus = event.getSamestatus();
        String questionId = event.getId();

        int size = mFootAdapter.getList().size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(i);

            if (TextUtils.equals(questionDetails.getId(), questionId)) {
                LogUtil.e(TAG, "i=" + i);
                index = i;
                break;

            }
        }
        LogUtil.e(TAG, "index=" + index);
        if (index != -1) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(index);
            questionDetails.setSamestatus(samestatus);
            // Status "1" adds one, e.g. count 3 becomes 4; any other status subtracts one, but a
            // count of 0 stays 0.
            if (TextUtils.equals(samestatus, "1")) {
                questionDetails.setSameprob(questionDetails.getSameprob() + 1);
            } else {
                questionDetails.setSameprob((questionDetails.getSameprob() > 0) ? (questionDetails.getSameprob() - 1) : 0);
            }
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0); //页面局部刷新防止界面闪烁
            mFootAdapter.notifyItemChanged(index + mFootAdapter.getHeadersCount());
        }

    }

    /**
     * 页面上的响应方法都会集合在这里
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks on ids not listed below do nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_item_question_list_ask_count: //更新同问数
                    addSameAskCount(v);
                    break;

                case R.id.tv_header_question_list_time: //首先更新布局，然后发起网络请求
                    // Time label black and frequency label grey, then reload sorted by "time"; the
                    // frequency case swaps the colors and sorts by "same".
                    updateOrder(getResources().getColor(R.color.color_000000), getResources().getColor(R.color.color_999999), "time");
                    break;

                case R.id.tv_header_question_list_frequency: //首先更新布局，然后发起网络请求
                    updateOrder(getResources().getColor(R.color.color_999999), getResources().getColor(R.color.color_000000), "same");
                    break;

                case R.id.tv_item_question_list_answer: {//回复问题
                    answerQuestion(v);
                    break;
                }
                case R.id.iv_item_question_images: {//查看图片
                    openImage(v);
                    break;
                }
                case R.id.rl_item_question_container: { //打开问题详情
                    openDetails(v);
                    break;
                }
            }
        }
    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        // Closes the dialog that requestSameAsk shows before its request.
        dissmissProgressDialog();
        switch (id) {
            case RequestFlag.FLAG_QUESTION_QUERY: //网络获取问题
                // Stops both the refresh and the load indicators, whichever gesture started the
                // request.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                List<QuestionDetails> data = ((QuestionListModel) iBaseModel).getData();
                setQuestionData(data);
                mUpRefresh = false;
                break;
            case RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB: //同问
                // Shows the server message, then applies the already flipped mCurrentSameState to
                // the recorded row.
                ToastHelper.shortshow(iBaseModel.getMsg());
                updateSameAskState();
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_QUESTION_QUERY:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // A server-side failure on page 1 shows the error placeholder even during
                // pull-to-refresh, unlike onNetFailured.
                if (mCurrentPageIndex == 1) {  //第一页请求网络报错
                    showErrorView();
                } else { //加载更多失败：页码退回，下次重新加载这一页
                    mCurrentPageIndex--;
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                }
                mUpRefresh = false;
                break;
            case RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB:
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
        }
    }

    /**
     * True only from onRefresh until the reply to that request arrives.
     */
    private boolean mUpRefresh = false;

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {

        switch (flag) {
            case RequestFlag.FLAG_QUESTION_QUERY:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // First load or retry failing: the placeholder depends on connectivity, no-network
                // if offline, error otherwise.
                if (mCurrentPageIndex == 1 && !mUpRefresh) {  //第一页请求网络报错
                    dissmissProgressDialog();
                    if (CommonUtils.isNetworkConnected(mActivity)) {
                        showErrorView();
                    } else {
                        showNoNetworkView();
                    }
                } else {
                    // A failed pull-to-refresh on page 1 keeps the page index and the rows already
                    // shown; the base handler then reports the failure.
                    if (mCurrentPageIndex > 1) { //加载更多失败：页码退回，下次重新加载这一页
                        mCurrentPageIndex--;
                    }
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                    super.onNetFailured(call, e, flag);
                }
                mUpRefresh = false;
                break;
            case RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB:
                super.onNetFailured(call, e, flag);
                break;
        }

    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered before super.onDestroy and the token observer is removed after
        // it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        TokenSubject.getInstance(mActivity).deleteObserver(mTokenObserver);
    }

    //观察口令的改变，然后拿到最新的口令
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String token) {
            LogUtil.e(TAG, "token=" + token);
            // Requests built after this carry the new token; one already sent keeps the old one.
            mToken = token;
        }
    };


    /**
     * 更新点击事件和刷新数据
     *
     * @param colorTime
     * @param colorRequency
     * @param orderBy
     */
    private void updateOrder(int colorTime, int colorRequency, String orderBy) {
        mHeadTime.setTextColor(colorTime);
        mHeadFrequency.setTextColor(colorRequency);
        mOrderBy = orderBy;
        // Re-sorting goes through onRefreshView, so the list restarts at page 1.
        onRefreshView();
    }

    private void openDetails(View v) {
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        // Logged-out users get the login dialog and no details screen.
        if (!isLogin) {
            createLoginDialog();
        } else {
            // tag_first holds the list index without the header; it is kept in
            // mCurrentClickPosition for deleteQuestion.
            Integer position = (Integer) v.getTag(R.id.tag_first);
            if (position != null) {
                mCurrentClickPosition = position;
                QuestionDetaislActivity.startInstance(mActivity, ((QuestionDetails) mFootAdapter.getItem(position)).getId(), 1, getResources().getString(R.string.question_details));
            }
        }
    }

    /**
     * 添加同问数
     *
     * @param v
     */
    private void addSameAskCount(View v) {
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        // Logged-out users get the login dialog and no request is sent.
        if (!isLogin) {
            createLoginDialog();
        } else {
            Integer position = (Integer) v.getTag(R.id.tag_first);
            if (position != null) {
                LogUtil.e(TAG, "positon=" + position);
                QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(position);
                // The current status is stored here; requestSameAsk flips it before sending.
                mCurrentSameState = questionDetails.getSamestatus();
                requestSameAsk(questionDetails.getId(), mToken);
                // Read only by updateSameAskState after a successful reply.
                mCurrentPositionSameState = position;
            }
        }
    }

    /**
     * 点击同问更新页面状态
     */
    private void updateSameAskState() {
        if (mCurrentPositionSameState != -1) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(mCurrentPositionSameState);
            questionDetails.setSamestatus(mCurrentSameState);
            // Example: status "-1" with count 2 is sent as "1" and shows 3; status "1" with count
            // 0 is sent as "-1" and still shows 0.
            if (TextUtils.equals(mCurrentSameState, "1")) {
                questionDetails.setSameprob(questionDetails.getSameprob() + 1);
            } else {
                questionDetails.setSameprob((questionDetails.getSameprob() == 0)
                        ? 0 : (questionDetails.getSameprob() - 1));
            }
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0); //页面局部刷新防止界面闪烁
            // Header offset added as in the event handlers.
            mFootAdapter.notifyItemChanged(mCurrentPositionSameState + mFootAdapter.getHeadersCount());
        }
    }

    private void openImage(View v) {
        // tag_first is the row's list index and tag_second the index of the tapped image within
        // that row.
        Integer position = (Integer) v.getTag(R.id.tag_first);
        Integer childPosition = (Integer) v.getTag(R.id.tag_second);
        if (position != null && childPosition != null) {
            QuestionDetails questionDetails = (QuestionDetails) mFootAdapter.getItem(position);
            List<QuestionImage> probimg = questionDetails.getProbimg();
            ArrayList<String> list = new ArrayList<>();
            // The gallery gets the original URLs of all of the question's images and opens at the
            // tapped one.
            for (int i = 0; i < probimg.size(); i++) {
                list.add(probimg.get(i).getOriginalimgurl());
            }
            if (childPosition < probimg.size()) { //保证集合大小
                SeePicGalleryActivity.startInstance(getActivity(), childPosition, list);
            }
        }
    }

    private void answerQuestion(View v) {
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (!isLogin) {
            createLoginDialog();
        } else {
            Integer position = (Integer) v.getTag(R.id.tag_first);
            if (position != null) {
                // Passes the row's QuestionDetails object itself to the reply screen.
                CreateReplyActivity.startInstance(mActivity, false, ((QuestionDetails) mFootAdapter.getItem(position)), null);
            }
        }
    }

    /**
     * 给列表添加数据
     *
     * @param data
     */
    private void setQuestionData(List<QuestionDetails> data) {
        // Null data changes nothing: the spinners are already stopped by onSucceed and the footer
        // keeps its state.
        if (data != null) {
            if (data.size() != 0) {
                if (mNetworkStateView.getVisibility() == View.VISIBLE) { //数据不为空的话就隐藏掉占位图
                    mNetworkStateView.setVisibility(View.GONE);
                }

                // Page 1 replaces the rows, so a refresh or re-sort drops pages loaded before.
                if (mCurrentPageIndex == 1) {
                    mFootAdapter.setData(data);
                } else {
                    mFootAdapter.appendData(data);
                }
                mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
            } else {//网络数据为空
                if (mCurrentPageIndex == 1) {
                    // The empty placeholder also blocks pull and load gestures until a retry
                    // through onRefreshView.
                    showEmptyView();
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                } else {
                    // An empty later page ends paging: load-more is turned off until onRefresh or
                    // onRefreshView turns it on again, and the page index stays at the empty page
                    // until they reset it to 1.
                    mRefreshLayout.setLoadEnable(false);
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_END);
                }
            }

        }
    }

    /**
     * 请求网络获取数据
     * 根据不同年级的和点击的不同科目
     *
     * @param probGrade
     * @param probSubject
     * @param pageIndex
     * @param orderBy
     */
    private void requestSubjceInfo(String probGrade, String probSubject, int pageIndex, String orderBy, String token) {
        // The page goes as a decimal string, e.g. 2 becomes "2"; the token is null when logged
        // out.
        QuestionListParams questionListParams = new QuestionListParams();
        questionListParams
                .setProbGrade(probGrade)
                .setProbSubject(probSubject)
                .setPageIndex(pageIndex + "")
                .setOrderBy(orderBy)
                .setToken(token);
        // FLAG_QUESTION_QUERY is the id that onSucceed, onFailured and onNetFailured switch on,
        // and the reply is read as QuestionListModel.
        requestPost(NetConfig.POST_QUESTION_QUERY, questionListParams, RequestFlag.FLAG_QUESTION_QUERY, QuestionListModel.class);

    }

    /**
     * 同问的请求
     */
    private void requestSameAsk(String probId, String token) {
        QuestionSameProbParams mParams = new QuestionSameProbParams();
        // "1" becomes "-1"; any other value, including null, becomes "1".
        if (TextUtils.equals(mCurrentSameState, "1")) { //原来是选中状态，修改为不选中状态
            mCurrentSameState = "-1";
        } else {
            mCurrentSameState = "1";
        }
        mParams.setProbId(probId)
                .setSameProb(mCurrentSameState)
                .setToken(token);
        // The dialog is closed in onSucceed.
        showProgressDialog();
        requestPost(NetConfig.POST_QUESTION_UPDATA_SAMEPROB, mParams, RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB, IBaseModel.class);

    }

    /**
     * Each placeholder view sets the state view visible, which also makes onRefresh and onLoad
     * ignore gestures until a retry hides it.
     */
    public void showNoNetworkView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showNoNetwork();
    }

    public void showEmptyView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showEmpty();
    }

    public void showErrorView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showError();
    }

}
