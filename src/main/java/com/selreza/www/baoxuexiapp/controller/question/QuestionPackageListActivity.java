/*
 * Shows a paged list of questions for one subject and section, fetched from the server, and keeps
 * single rows in step with changes made on other screens. initData reads the intent extras and the
 * token, wraps the list adapter in a header and footer adapter and requests page 1.
 * Pull-to-refresh, load-more and the state view's retry all go through requestSubjceInfo, and the
 * replies come back to onSucceed, onFailured or onNetFailured, told apart by RequestFlag.
 * mCurrentPageIndex is shared by all these paths: page 1 replaces the list, later pages append to
 * it, and a failed load-more steps the index back. EventBus events patch rows in place, and
 * registering in initData must be paired with unregistering in onDestroy.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.QuestionListAdapter;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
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
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuestionPackageListActivity extends AbstractBaseActivity implements View.OnClickListener, NetworkStateView.OnRefreshListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private static final String TAG = "QuestionPackageListActi";
    /**
     * Values for the type extra: TYPE_DETAILS, which is also the default when the extra is
     * missing, hides mAnswer, and any other value shows it.
     */
    public static final int TYPE_ASK = 2;
    public static final int TYPE_DETAILS = 3;

    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow;
    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;
    @BindView(R.id.tv_question_package_list)
    TextView mAnswer;
    /**
     * Wraps mAdapter. Positions taken from click tags index its data list, so notifyItemChanged
     * calls add getHeadersCount() to them.
     */
    private IRVHeaderAndFooterAdapter mFootAdapter;
    private QuestionListAdapter mAdapter;
    private String mSubjectFrom;
    private String mSectionFrom;
    /**
     * One-based page number. It is reset to 1 on refresh and retry, raised by onLoad, and lowered
     * again when a load-more fails.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Same-ask state of the row being toggled. requestSameAsk flips it to the value it sends, and
     * updateSameAskState writes that flipped value into the row on success.
     */
    private String mCurrentSameState;
    private String mToken;
    /**
     * Data index of the row from the last same-ask request, or -1 before any request.
     */
    private int mCurrentPositionSameState = -1;
    /**
     * Row opened in the detail screen. deleteQuestion resets it to -1, so a second delete event
     * removes nothing.
     */
    private int mCurrentClickPosition = -1;
    /**
     * True only while a pull-to-refresh request is running. It lets onNetFailured keep the list on
     * a failed refresh instead of showing the state view.
     */
    private boolean mUpRefresh = false;
    private int mType;

    /**
     * The extra keys here must match the ones initData reads.
     */
    public static void startInstance(Context context, String sectionFron, String subjectFrom,int type) {
        Intent intent = new Intent(context, QuestionPackageListActivity.class);
        intent.putExtra("subjectFrom", subjectFrom);
        intent.putExtra("sectionFrom", sectionFron);
        intent.putExtra("question_type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_question_package_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // A missing extra falls back to TYPE_DETAILS, so the text view stays hidden.
        mType = intent.getIntExtra("question_type",TYPE_DETAILS);
        if(mType == TYPE_DETAILS){
            mAnswer.setVisibility(View.GONE);
        }else{
            mAnswer.setVisibility(View.VISIBLE);
        }
        mSubjectFrom = intent.getStringExtra("subjectFrom");
        mSectionFrom = intent.getStringExtra("sectionFrom");
        setTitleName(mSectionFrom);
        // The token is read only when the login flag is set. Otherwise mToken stays null and is
        // sent as null until the token observer supplies a value.
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (isLogin) {
            UserInfo userInfo = UserInfoUtils.getUserInfo(this);
            if (userInfo != null) {
                mToken = userInfo.getToken();
                LogUtil.e(TAG, "mToken loaded");
            }
        }
        mAdapter = new QuestionListAdapter(this, R.layout.recycle_item_questions);
        // Each item is given the screen height minus the status bar height and a fixed 88.
        mAdapter.setHeight(ScreenUtils.getScreenHeight(this) - StatusBarUtil.getStatusBarHeight(this) - 88);
        mAdapter.setType(ConfigCom.TYPE_QUESTION_LIST);
        mFootAdapter = new IRVHeaderAndFooterAdapter(mAdapter,this);
        // The footer view is inflated once. Its look is then driven only through setLoadState and
        // setEndText.
        mFootAdapter.addFootView(View.inflate(this, R.layout.footer_list_and_recycle, null));
        mRefreshLayout.setColorSchemeResources(R.color.color_3f51b5);
        // If either extra is empty, no request is made and neither the list nor the state view
        // shows anything.
        if (!TextUtils.isEmpty(mSubjectFrom) && !TextUtils.isEmpty(mSectionFrom)) {
            mRefreshLayout.setRefreshing(true);
            mCurrentPageIndex = 1;
            requestSubjceInfo(mCurrentPageIndex, mSubjectFrom, mSectionFrom, mToken);
        }
        // The observer is removed again in onDestroy.
        TokenSubject.getInstance(this).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {
        LinearLayoutManager layoutManagerIdentity = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(layoutManagerIdentity);
        // The RecyclerView gets the wrapping adapter, not mAdapter, so that the footer is shown.
        mRecyclerViewShow.setAdapter(mFootAdapter);
    }


    @Override
    protected void setListener() {
        mAnswer.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        // mAdapter shares this listener, so clicks on item children reach onClick with their
        // position tags.
        mAdapter.setOnClickListener(this);
        mNetworkStateView.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh() {
        // Refresh and load-more act only while the state view is hidden. While the error or empty
        // view shows, retry goes through onRefreshView instead.
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onRefresh");
            mUpRefresh = true;
            mCurrentPageIndex = 1;
            // Turns load-more back on, because setQuestionData turns it off once a page comes back
            // empty.
            mRefreshLayout.setLoadEnable(true);
            requestSubjceInfo(mCurrentPageIndex, mSubjectFrom, mSectionFrom, mToken);
        }
    }

    @Override
    public void onLoad() {
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onLoad");
            //加载中
            mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_ING);
            // The page is raised before the request. The failure handlers lower it again, so the
            // next onLoad asks for the same page.
            mCurrentPageIndex++;
            requestSubjceInfo(mCurrentPageIndex, mSubjectFrom, mSectionFrom, mToken);
        }
    }

    @Override
    public void onRefreshView() {
        // Retry from the state view: it hides the view and restarts from page 1 with the spinner
        // running.
        mNetworkStateView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setLoadEnable(true);
        mCurrentPageIndex = 1;
        LogUtil.e(TAG, "mCurrentPageIndex=" + mCurrentPageIndex);
        requestSubjceInfo(mCurrentPageIndex, mSubjectFrom, mSectionFrom, mToken);
    }

    //收到在问题详情中删除问题的事件
    @Subscribe
    public void deleteQuestion(QuestionDelete questionDelete) {
        LogUtil.e(TAG, "\u5728\u95ee\u9898\u8be6\u60c5\u4e2d\u5220\u9664\u95ee\u9898\uff1a" + mCurrentClickPosition);
        if (mCurrentClickPosition != -1) {
            // A change duration of 0 redraws the changed row without the cross-fade animation.
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            mFootAdapter.removeItem(mCurrentClickPosition);
            mCurrentClickPosition = -1;
        }
    }

    //收到回复后更新当前问题不能再次回复 的事件
    @Subscribe
    public void afterReply(QuestionReply questionReply) {
        LogUtil.e(TAG, "\u56de\u590d\u5b8c\u540e\u66f4\u65b0\u95ee\u9898\u4e0d\u80fd\u518d\u6b21\u56de\u590d");
        String id = questionReply.getId();
        int index = -1;
        int size = mFootAdapter.getList().size();
        // Looks up the row by question id in a linear scan. The found index is a data index, so
        // the header count is added when notifying.
        for (int i = 0; i < size; i++) {
            QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(i);
            if (TextUtils.equals(id, item.getId())) {
                index = i;
                break;
            }
        }
        LogUtil.e(TAG, "index=" + index);
        if (index != -1) {
            QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(index);
            // "1" marks the question as answered; deleteReply sets it back to "-1".
            item.setIsanswer("1");
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            mFootAdapter.notifyItemChanged(mFootAdapter.getHeadersCount() + index);
        }
    }

    //收到删除回复的事件---更新得到当前问题可以回复
    @Subscribe
    public void deleteReply(QuestionReplyDelete questionReplyDelete) {
        LogUtil.e(TAG, "\u5220\u9664\u56de\u590d\u66f4\u65b0\u95ee\u9898\u53ef\u4ee5\u56de\u590d");
        String id = questionReplyDelete.getId();
        int index = -1;
        int size = mFootAdapter.getList().size();
        for (int i = 0; i < size; i++) {
            QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(i);
            if (TextUtils.equals(id, item.getId())) {
                index = i;
                break;
            }
        }
        LogUtil.e(TAG, "index=" + index);
        if (index != -1) {
            QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(index);
            item.setIsanswer("-1");
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            mFootAdapter.notifyItemChanged(mFootAdapter.getHeadersCount() + index);
        }
    }

    //收到同问数发生变化的事件
    @Subscribe
    public void onEvent(QuestionSameAskCount event) {
        LogUtil.e(TAG, "\u540c\u95ee\u6570\u53d1\u751f\u4e86\u53d8\u5316\uff1a" + event.toString());
        String samestatus = event.getSamestatus();
        String questionId = event.getId();
        int size = mFootAdapter.getList().size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(i);
            if (TextUtils.equals(item.getId(), questionId)) {
                index = i;
                break;
            }
        }
        LogUtil.e(TAG, "index=" + index);
        if (index != -1) {
            QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(index);
            item.setSamestatus(samestatus);
            // "1" adds one same-ask. Any other value removes one but never goes below 0; for
            // example, a count of 0 with status "-1" stays 0.
            if (TextUtils.equals(samestatus, "1")) {
                item.setSameprob(item.getSameprob() + 1);
            } else {
                item.setSameprob(item.getSameprob() > 0 ? item.getSameprob() - 1 : 0);
            }
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            mFootAdapter.notifyItemChanged(mFootAdapter.getHeadersCount() + index);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Item child views and the top text view all land here, told apart by view id.
            switch (v.getId()) {
                case R.id.iv_item_question_images:
                    //点击图片
                    openImage(v);
                    break;
                case R.id.rl_item_question_container:
                    //点击某个条目
                    openDetails(v);
                    break;
                case R.id.tv_item_question_list_answer:
                    //点击我要回答
                    answerQuestion(v);
                    break;
                case R.id.tv_item_question_list_ask_count:
                    //点击同问数
                    addSameAskCount(v);
                    break;
                // The top text view only closes this screen.
                case R.id.tv_question_package_list://我要回答
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        // Also dismisses the dialog that requestSameAsk shows before a same-ask request.
        dissmissProgressDialog();
        switch (id) {
            case RequestFlag.FLAG_QUESTION_QUERY://加载问题列表
                // Both spinners stop on every result, whether it was a refresh or a load-more.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                List<QuestionDetails> data = ((QuestionListModel) iBaseModel).getData();
                setQuestionData(data);
                mUpRefresh = false;
                break;
            case RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB://实现同问的逻辑
                ToastHelper.shortshow(iBaseModel.getMsg());
                // The row is changed locally only after the server accepts the toggle.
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
                // Failure on page 1 swaps in the error view. On later pages the list is kept; for
                // example, if page 3 fails, the index goes back to 2 and the next onLoad asks for
                // page 3 again.
                if (mCurrentPageIndex == 1) {
                    showErrorView();
                } else { //加载更多失败：页码退回，页脚恢复，下次重新加载这一页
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

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        switch (flag) {
            case RequestFlag.FLAG_QUESTION_QUERY:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // The else branch covers only an initial or retry load of page 1, which shows the
                // error view or the no-network view depending on connectivity. A failed
                // pull-to-refresh is also on page 1, but because mUpRefresh is set it takes the
                // first branch: nothing is lowered and the list stays.
                if (mCurrentPageIndex != 1 || mUpRefresh) {
                    if (mCurrentPageIndex > 1) { //加载更多失败：页码退回，下次重新加载这一页
                        mCurrentPageIndex--;
                    }
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                    super.onNetFailured(call, e, flag);
                } else {
                    dissmissProgressDialog();
                    if (CommonUtils.isNetworkConnected(this)) {
                        showErrorView();
                    } else {
                        showNoNetworkView();
                    }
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
        // Unregistering here matches the register call in initData, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        TokenSubject.getInstance(this).deleteObserver(mTokenObserver);
    }

    //打开问题详情
    private void openDetails(View v) {
        // Not being logged in shows the login dialog instead of opening the details.
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (!isLogin) {
            createLoginDialog();
        } else {
            // tag_first holds the row's index into the wrapper's data list.
            Integer position = (Integer) v.getTag(R.id.tag_first);
            if (position != null) {
                // Stored so that deleteQuestion knows which row to remove if the question is
                // deleted in the detail screen.
                mCurrentClickPosition = position;
                QuestionDetaislActivity.startInstance(this, ((QuestionDetails) mFootAdapter.getItem(position)).getId(), 1, getResources().getString(R.string.question_details));
            }
        }
    }

    //添加同问数
    private void addSameAskCount(View v) {
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (!isLogin) {
            createLoginDialog();
        } else {
            Integer positon = (Integer) v.getTag(R.id.tag_first);
            if (positon != null) {
                LogUtil.e(TAG, "positon=" + positon);
                QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(positon);
                // Saves the row's current state before the request; requestSameAsk then flips it.
                mCurrentSameState = item.getSamestatus();
                requestSameAsk(item.getId(), mToken);
                mCurrentPositionSameState = positon;
            }
        }
    }

    //对同问数进行显示渲染
    private void updateSameAskState() {
        // Does nothing until addSameAskCount has recorded a row.
        if (mCurrentPositionSameState != -1) {
            QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(mCurrentPositionSameState);
            item.setSamestatus(mCurrentSameState);
            // Same rule as onEvent: "1" adds one, and any other value removes one, stopping at 0.
            if (TextUtils.equals(mCurrentSameState, "1")) {
                item.setSameprob(item.getSameprob() + 1);
            } else {
                item.setSameprob(item.getSameprob() != 0 ? item.getSameprob() - 1 : 0);
            }
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            mFootAdapter.notifyItemChanged(mCurrentPositionSameState + mFootAdapter.getHeadersCount());
        }
    }

    //点击图片查看图片大图
    private void openImage(View v) {
        // tag_first is the row index and tag_second is the index of the tapped image within that
        // row.
        Integer firstPositon = (Integer) v.getTag(R.id.tag_first);
        Integer secondPosition = (Integer) v.getTag(R.id.tag_second);
        if (firstPositon != null && secondPosition != null) {
            QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(firstPositon);
            List<QuestionImage> probimg = item.getProbimg();
            ArrayList<String> list = new ArrayList<>();
            // Every original image URL is passed, so the gallery can swipe through them starting
            // at the tapped one. An image index out of range opens nothing.
            for (int i = 0; i < probimg.size(); i++) {
                list.add(probimg.get(i).getOriginalimgurl());
            }
            if (secondPosition < probimg.size()) {
                SeePicGalleryActivity.startInstance(this, secondPosition, list);
            }
        }
    }

    //我要回答
    private void answerQuestion(View v) {
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (!isLogin) {
            createLoginDialog();
        } else {
            Integer position = (Integer) v.getTag(R.id.tag_first);
            if (position != null) {
                QuestionDetails item = (QuestionDetails) mFootAdapter.getItem(position);
                CreateReplyActivity.startInstance(this, false, item, null);
            }
        }
    }

    //对数据进行数据渲染
    private void setQuestionData(List<QuestionDetails> data) {
        // Null data changes nothing here; the caller has already stopped the spinners.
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
                // An empty page 1 shows the empty view. An empty later page means the end of the
                // list: for example, if page 4 returns nothing, load-more stays off until
                // onRefresh or onRefreshView turns it back on.
                if (mCurrentPageIndex == 1) {
                    showEmptyView();
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                } else {
                    mRefreshLayout.setLoadEnable(false);
                    mFootAdapter.setEndText("\u6ca1\u6709\u60a8\u60f3\u63d0\u95ee\u7684\u95ee\u9898\u5417\uff1f");
                    //没有更多数据
                    mFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_END);
                }
            }
        }
    }

    //--------------------------网络情况显示--------------------------//
    //显示没有网络的View
    public void showNoNetworkView() {
        // A visible state view also blocks onRefresh and onLoad through their visibility checks.
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showNoNetwork();
    }

    //显示空数据页面
    public void showEmptyView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showEmpty();
    }

    //显示错误页面
    public void showErrorView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showError();
    }

    //--------------------------网络请求--------------------------//
    //请求网络加载问题列表
    private void requestSubjceInfo(int pageIndex, String subjectFrom, String sectionFrom, String token) {
        // The page index is sent as a string, together with the token, which may be null.
        QuestionListParams questionListParams = new QuestionListParams();
        questionListParams.setSubjectFrom(subjectFrom)
                .setSectionFrom(sectionFrom)
                .setPageIndex("" + pageIndex)
                .setToken(token);
        // The reply is parsed as QuestionListModel and routed to the handlers by
        // FLAG_QUESTION_QUERY.
        requestPost(NetConfig.POST_QUESTION_QUERY, questionListParams, RequestFlag.FLAG_QUESTION_QUERY, QuestionListModel.class);
    }

    //实现同问
    private void requestSameAsk(String probId, String token) {
        QuestionSameProbParams mParams = new QuestionSameProbParams();
        // "1" becomes "-1" and anything else, including null, becomes "1", so the request carries
        // the new state. For example, "-1" sends "1", and on success the count goes up by one.
        if (TextUtils.equals(mCurrentSameState, "1")) {
            mCurrentSameState = "-1";
        } else {
            mCurrentSameState = "1";
        }
        mParams.setProbId(probId).setSameProb(mCurrentSameState).setToken(token);
        showProgressDialog();
        // The reply is parsed as a plain IBaseModel; only its message is shown.
        requestPost(NetConfig.POST_QUESTION_UPDATA_SAMEPROB, mParams, RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB, IBaseModel.class);
    }

    /**
     * Keeps mToken current, so requests built after a token change carry the new token.
     */
    private TokenObserver mTokenObserver = new TokenObserver() { 
        @Override
        public void onDataChanged(String token) {
            LogUtil.e(TAG, "token changed");
            mToken = token;
        }
    };
}
