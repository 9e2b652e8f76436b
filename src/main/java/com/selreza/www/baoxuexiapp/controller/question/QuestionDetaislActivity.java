/*
 * Shows one question with a paged list of its replies, and lets the viewer ask the same question,
 * like, adopt, edit or delete a reply, delete their own question, open images and reorder replies.
 * The question is shown in a header view inflated in initView. initData wires that header and a
 * footer around a QuestionAskReplyAdapter and sends the first detail request. Every server call
 * goes through requestPost with a RequestFlag, and onSucceed, onFailured and onNetFailured switch
 * on that flag to reach the matching update method. Fields such as mCurrentSameState,
 * mCurrentThumb with mCurrentPositionThumb, and mCurrentDeleteReply remember what a click sent, so
 * the success handler can apply it locally without reloading. EventBus and the TokenSubject
 * observer are registered in initData and removed in onDestroy.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.QuestionAskReplyAdapter;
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
import com.selreza.www.baoxuexiapp.event.question.QuestionReplyEidt;
import com.selreza.www.baoxuexiapp.event.question.QuestionSameAskCount;
import com.selreza.www.baoxuexiapp.model.question.QuestionDetails;
import com.selreza.www.baoxuexiapp.model.question.QuestionDetailsModel;
import com.selreza.www.baoxuexiapp.model.question.QuestionImage;
import com.selreza.www.baoxuexiapp.model.question.QuestionReplyDetails;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenObserver;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.question.QuestionDetailsParams;
import com.selreza.www.baoxuexiapp.params.question.QuestionListParams;
import com.selreza.www.baoxuexiapp.params.question.QuestionReplyThumbParams;
import com.selreza.www.baoxuexiapp.params.question.QuestionSameProbParams;
import com.selreza.www.baoxuexiapp.util.DatetimeUtil;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ScreenUtils;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.CustomDialog;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;
import com.selreza.www.baoxuexiapp.view.ShareMenu;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 问题详情界面
 */

public class QuestionDetaislActivity extends AbstractBaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow;
    /**
     * Drop-down menu container that updateDialog fills with one row per configured action. It is
     * toggled by mEdit and hidden again by any click, scroll state change or touch.
     */
    @BindView(R.id.ll_dialog)
    LinearLayout mDialog;
    /**
     * Bottom-bar button with two jobs: for the question's owner it is labelled as delete and opens
     * the delete dialog, for anyone else it toggles same-ask.
     */
    @BindView(R.id.tv_question_details_same_ask)
    TextView mSameAsk;
    /**
     * Bottom-bar answer button; onClick only opens the reply screen while mIsCanAnswer is true.
     */
    @BindView(R.id.tv_question_details_ansewr)
    TextView mAnswer;
    /**
     * Shown and hidden together with mBottomLine through setBottomContainer.
     */
    @BindView(R.id.ll_question_details_bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.v_question_details_bottom_line)
    View mBottomLine;
    @BindView(R.id.tv_learn_info_collection_title_name)
    TextView mTitle;
    @BindView(R.id.iv_edit)
    ImageView mEdit;
    private static final String TAG = "QuestionDetaislActivity";
    /**
     * Read from the intent with default 1. updateDetails shows the related-questions link only
     * when this is not 1 and the question has both a subject and a section.
     */
    private int mType = 1;
    /**
     * Wraps mAdapter with the header and footer. getItem, replaceElement and removeItem are given
     * data indices taken from view tags. notifyItemChanged instead gets a raw adapter position,
     * which is the data index plus getHeadersCount().
     */
    private IRVHeaderAndFooterAdapter mHeadAndFootAdapter;
    private TextView mHeadName, mHeadTime, mHeadAskCount, mHeadTitle, mHeadContent, mHeadStudyPackage, mHeadSubjectName, mHeadRelated, mHeadAnswerCount, mHeadOrderTime, mHeadOrderThumbCount;
    private SimpleDraweeView mHeadImage;
    /**
     * Null until a detail response carries a question. The same-ask, answer, related-link, edit
     * and image handlers read it.
     */
    private QuestionDetails mQuestionDetails;
    private LinearLayout mHeadImageContainer;
    private QuestionAskReplyAdapter mAdapter;
    private View mHeadView, mHeadLine, mHeadLineTwo;
    private RelativeLayout mHeadBottomContainer;
    private ShareMenu mShareMenu;
    /**
     * Either "time" or "thumb", set by updateOrder and sent with every detail request.
     */
    private String mOrderBy = "time";//排序
    private String mProbId, mTopTitle;
    private String mToken;
    private String mUserId;
    /**
     * Kept so afterEditReply can scroll straight to the first reply row.
     */
    private LinearLayoutManager mLayoutManager;

    //记录点赞的当前位置
    private int mCurrentPositionThumb = -1;
    /**
     * Before a like request this holds the reply's current status. requestReplyThumb flips it to
     * the target value, and updateThumbStatue() writes that value into the reply on success.
     */
    private String mCurrentThumb;
    //分页
    private int mCurrentPageIndex = 1;
    //记录删除回复的当前位置
    private int mCurrentDeleteReply = -1;
    /**
     * The three confirmation dialogs are built on first use and reused. The edit and delete ones
     * read mCurrentDeleteReply when confirmed, so they act on whichever reply row was tapped last.
     */
    private CustomDialog mReplyDeleteDialog;
    private CustomDialog mReplyEditDialog;
    private CustomDialog mQuestionDeleteDialog;
    /**
     * Set only through setAnswerButton; it is false when the viewer owns the question or has
     * already same-asked it.
     */
    private boolean mIsCanAnswer = false;
    private CustomDialog mReportDialog;
    //记录当前同问状态
    private String mCurrentSameState;
    /**
     * Screen size cached in initData and used by updateImage to fit question images.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Keeps mToken in step with token changes announced through TokenSubject. Later requests read
     * mToken when they are built, so they pick up the new value.
     */
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String token) {
            LogUtil.e(TAG, "token changed");
            mToken = token;
        }
    };

    /**
     * The extra keys used here must match the ones initData reads. type is passed through as
     * mType, and topTitle becomes the toolbar title.
     */
    public static void startInstance(Context context, String probId, int type, String topTitle) {
        Intent intent = new Intent(context, QuestionDetaislActivity.class);
        intent.putExtra("probId", probId);
        intent.putExtra("question_type", type);
        intent.putExtra("questionDetailsTitle", topTitle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_question_details;
    }

    @Override
    protected void initView() {
        hideTitleInfoView();
        // Inflated without a parent so the view can later be handed to the header adapter as a
        // standalone header.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.header_recycle_question_details, null);
        mHeadName = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_name);
        mHeadImage = (SimpleDraweeView) mHeadView.findViewById(R.id.iv_header_question_details_head);
        mHeadTime = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_time);
        mHeadAskCount = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_ask_count);
        mHeadTitle = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_title);
        mHeadContent = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_content);
        mHeadImageContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_header_question_details_image_container);
        mHeadStudyPackage = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_study_package);
        mHeadSubjectName = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_subject_name);
        mHeadRelated = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_related_question);
        mHeadAnswerCount = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_answer_count);
        mHeadOrderTime = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_order_time);
        mHeadOrderThumbCount = (TextView) mHeadView.findViewById(R.id.tv_header_question_details_order_zan_count);
        mHeadLine = mHeadView.findViewById(R.id.v_header_question_details_line_four);
        mHeadLineTwo = mHeadView.findViewById(R.id.v_header_question_details_line_two);
        mHeadBottomContainer = (RelativeLayout) mHeadView.findViewById(R.id.rl_header_question_details_container);
        // Sorting starts by time (mOrderBy is "time"), so the time label starts bold and the
        // like-count label normal.
        mHeadOrderTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mHeadOrderThumbCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    protected void initData() {
        mWidth = ScreenUtils.getScreenWidth(this);
        mHeight = ScreenUtils.getScreenHeight(this);
        // Needed for the @Subscribe handlers afterEditReply and afterReply; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mProbId = intent.getStringExtra("probId");
        mType = intent.getIntExtra("question_type", 1);
        mTopTitle = intent.getStringExtra("questionDetailsTitle");
        LogUtil.e(TAG, "mProbId=" + mProbId + ";mType=" + mType + "mTopTitle=" + mTopTitle);
        mTitle.setText(mTopTitle);
        // The token and user id are loaded only when the login flag is set and stored user info
        // exists. Otherwise both stay null, which makes every owner check compare against null.
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (isLogin) {
            UserInfo userInfo = UserInfoUtils.getUserInfo(this);
            if (userInfo != null) {
                mToken = userInfo.getToken();
                mUserId = userInfo.getId();
                LogUtil.e(TAG, "token loaded");
            }
        }
        mAdapter = new QuestionAskReplyAdapter(this, R.layout.recycle_item_question_ask_reply);
        // Gives the adapter the visible height, which is the screen height minus the status bar.
        mAdapter.setHeight(ScreenUtils.getScreenHeight(this) - StatusBarUtil.getStatusBarHeight(this));
        mAdapter.setWidth(mWidth);
        mAdapter.setUserId(mUserId);
        // The header (the question) and a footer used to show the load-more state are added around
        // the reply adapter.
        mHeadAndFootAdapter = new IRVHeaderAndFooterAdapter<>(mAdapter, this);
        mHeadAndFootAdapter.addHeaderView(mHeadView);
        mHeadAndFootAdapter.addFootView(View.inflate(this, R.layout.footer_list_and_recycle, null));
        // With no token, no request is sent here, so the screen stays empty until a
        // pull-to-refresh. onRefresh sends a request whether or not there is a token.
        if (!TextUtils.isEmpty(mToken)) {
            mRefreshLayout.setColorSchemeResources(R.color.color_3f51b5);
            mRefreshLayout.setRefreshing(true);
            mCurrentPageIndex = 1;
            // First-page loads pass "-1" as isReply; load-more and reordering pass "1".
            requesQuestionDetails(mProbId, mToken, mOrderBy, "-1", mCurrentPageIndex);
        }
        // Builds the drop-down menu rows once, before any click can open it.
        updateDialog();
        TokenSubject.getInstance(this).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {
        // Attaches the wrapped adapter, so the header view becomes position 0 of the list.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(mLayoutManager);
        mRecyclerViewShow.setAdapter(mHeadAndFootAdapter);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        // Toggles the drop-down menu. Unlike the shared onClick, this listener does not hide the
        // menu first, so it can open it.
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.getVisibility() == View.VISIBLE) {
                    LogUtil.e(TAG, "隐藏");
                    updateSetSelectStatue(View.GONE);
                } else {
                    LogUtil.e(TAG, "显示");
                    updateSetSelectStatue(View.VISIBLE);
                }

            }
        });
        mSameAsk.setOnClickListener(this);
        mAnswer.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mAdapter.setOnClickListener(this);
        mHeadOrderTime.setOnClickListener(this);
        mHeadOrderThumbCount.setOnClickListener(this);
        mHeadRelated.setOnClickListener(this);
        // Any scroll state change closes the drop-down menu.
        mRecyclerViewShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateSetSelectStatue(View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Pull-to-refresh goes back to page 1 and turns load-more back on, because updateReply turns
     * it off when a page comes back empty.
     */
    @Override
    public void onRefresh() {
        LogUtil.e(TAG, "onRefresh");
        mCurrentPageIndex = 1;
        /**
         * 是否开启上拉加载
         */
        mRefreshLayout.setLoadEnable(true);
        requesQuestionDetails(mProbId, mToken, mOrderBy, "-1", mCurrentPageIndex);
    }

    /**
     * Shows the loading footer and moves to the next page before requesting. If the request fails,
     * onFailured or onNetFailured steps the index back: for example page 2 becomes 3, the call
     * fails, and the index returns to 2, so the next load asks for page 3 again.
     */
    @Override
    public void onLoad() {
        LogUtil.e(TAG, "onLoad");
        mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_ING);
        mCurrentPageIndex += 1;
        requesQuestionDetails(mProbId, mToken, mOrderBy, "1", mCurrentPageIndex);
    }

    /**
     * One handler serves the header, the bottom bar, the adapter's item views, the menu rows and
     * the question images. The menu is closed first on every click.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            updateSetSelectStatue(View.GONE);
            switch (v.getId()) {
                case R.id.iv_back:
                    close();
                    break;
                // updateSelectStatue reads the position and action id tags that updateDialog puts
                // on each menu row.
                case R.id.rl_learn_info_collection_container:
                    //弹框选择
                    updateSelectStatue(v);
                    break;
                case R.id.tv_question_details_same_ask:
                    // Owners get the delete confirmation; other users toggle same-ask.
                    // mQuestionDetails must already be loaded here.
                    if (TextUtils.equals(mUserId, mQuestionDetails.getUserid())) {
                        questionDeleteDialog();
                    } else {
                        addSameAskCount();
                    }
                    break;
                case R.id.tv_question_details_ansewr:
                    if (mIsCanAnswer) {
                        CreateReplyActivity.startInstance(this, false, mQuestionDetails, null);
                    }
                    break;
                case R.id.tv_header_question_details_order_time:
                    // Sorting by time turns the time label black and the like label grey; the next
                    // case does the reverse with "thumb".
                    updateOrder(getResources().getColor(R.color.color_000000), getResources().getColor(R.color.color_999999), "time");
                    break;
                case R.id.tv_header_question_details_order_zan_count:
                    updateOrder(getResources().getColor(R.color.color_999999), getResources().getColor(R.color.color_000000), "thumb");
                    break;
                // Question images from updateImage and reply images both use this id; openImage
                // tells them apart by the tag_third value.
                case R.id.iv_item_question_images:
                    openImage(v);
                    break;
                case R.id.tv_item_question_ask_reply_thumb:
                    updateThumbStatue(v);
                    break;
                case R.id.tv_item_question_ask_reply_adopt_left:
                case R.id.tv_item_question_ask_reply_adopt_right:
                    // tag_first holds the reply's data index in the list without the header.
                    Integer position = (Integer) v.getTag(R.id.tag_first);
                    if (position != null) {
                        QuestionReplyDetails questionReplyDetails = (QuestionReplyDetails) mHeadAndFootAdapter.getItem(position);
                        requestQuestionReplyAdopt(mProbId, questionReplyDetails.getId(), mToken);
                    }
                    break;
                case R.id.tv_item_question_ask_reply_edit:
                    Integer positionEdit = (Integer) v.getTag(R.id.tag_first);
                    if (positionEdit != null) {
                        // The edit flow reuses mCurrentDeleteReply, so afterEditReply knows which
                        // row to replace when the edited reply comes back.
                        mCurrentDeleteReply = positionEdit;
                        replyEditDialog();
                    }
                    break;
                case R.id.tv_item_question_ask_reply_delete:
                    Integer positionDelte = (Integer) v.getTag(R.id.tag_first);
                    if (positionDelte != null) {
                        mCurrentDeleteReply = positionDelte;
                        replyDeleteDialog();
                    }
                    break;
                case R.id.tv_header_question_details_related_question:
                    // Opens the list of questions from the same section and subject as this one.
                    QuestionPackageListActivity.startInstance(this, mQuestionDetails.getSectionFrom(), mQuestionDetails.getSubjectFrom(), QuestionPackageListActivity.TYPE_DETAILS);
                    break;
            }
        }
    }

    /**
     * Touches that reach the activity close the drop-down menu, then default handling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        updateSetSelectStatue(View.GONE);
        return super.onTouchEvent(event);
    }


    /**
     * 编辑自己回答后的刷新
     *
     * @param questionReplyEidt
     */
    @Subscribe
    public void afterEditReply(QuestionReplyEidt questionReplyEidt) {
        LogUtil.e(TAG, "编辑我的回答后的操作=" + questionReplyEidt.toString());
        // Replaces the row recorded by the edit dialog, then clears the index. The change
        // animation is set to zero first so the replaced row does not cross-fade.
        QuestionReplyDetails updateReplyDetail = questionReplyEidt.getUpdateReplyDetail();
        //关闭条目变更动画
        mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
        mHeadAndFootAdapter.replaceElement(mCurrentDeleteReply, updateReplyDetail);
        mCurrentDeleteReply = -1;
        // Scrolls so the first reply row, whose adapter position equals the header count, sits at
        // the top.
        mLayoutManager.scrollToPositionWithOffset(mHeadAndFootAdapter.getHeadersCount(), 0);
    }

    /**
     * 回复完以后的刷新回复列表
     */
    @Subscribe
    public void afterReply(QuestionReply questionReply) {
        LogUtil.e(TAG, "回复完后刷新回复列表");
        // A new reply means the question now has answers, so the header switches back to the
        // answers layout and the bottom bar is hidden. Then page 1 is reloaded with the current
        // ordering.
        mCurrentPageIndex = 1;
        mRefreshLayout.setLoadEnable(true);
        mHeadLineTwo.setVisibility(View.VISIBLE);
        mHeadLine.setVisibility(View.GONE);
        mHeadBottomContainer.setVisibility(View.VISIBLE);
        mHeadAnswerCount.setVisibility(View.VISIBLE);
        setBottomContainer(View.GONE);
        requesQuestionDetails(mProbId, mToken, mOrderBy, "-1", mCurrentPageIndex);
    }

    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        // The progress dialog, shown by the same-ask and like requests, is dismissed for every
        // successful flag.
        dissmissProgressDialog();
        switch (id) {
            case RequestFlag.FLAG_QUESTION_DETAIL:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // One detail response updates both the header question and the reply page that
                // mCurrentPageIndex refers to.
                updateDetails(((QuestionDetailsModel) iBaseModel).getData().getQuestion());
                updateReply(((QuestionDetailsModel) iBaseModel).getData().getList());
                break;
            case RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB:
                ToastHelper.shortshow(iBaseModel.getMsg());
                updateSameAskState();
                break;
            case RequestFlag.FLAG_QUESTION_REPLY_THUMBUP:
                ToastHelper.shortshow(iBaseModel.getMsg());
                updateThumbStatue();
                break;
            case RequestFlag.FLAG_POST_QUESTION_DEL_REPLY:
                ToastHelper.shortshow(iBaseModel.getMsg());
                updateDeleteQuestonReply();
                break;
            case RequestFlag.FLAG_POST_QUESTION_DEL:
                ToastHelper.shortshow(iBaseModel.getMsg());
                updateDeleteQueston();
                break;
            case RequestFlag.FLAG_POST_QUESTION_ADOPT:
                // After adopting a reply, the list reloads from page 1 with the refresh spinner
                // showing, so the adopted state appears in every row.
                mCurrentPageIndex = 1;
                mRefreshLayout.setLoadEnable(true);
                mRefreshLayout.setRefreshing(true);
                requesQuestionDetails(mProbId, mToken, mOrderBy, "-1", mCurrentPageIndex);
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_QUESTION_DETAIL:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // Stops both spinners and resets the footer, so a failed page does not leave the
                // loading indicator showing.
                mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                if (mCurrentPageIndex > 1) { //加载更多失败：页码退回，下次重新加载这一页
                    mCurrentPageIndex--;
                }
                break;
            case RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB:
                ToastHelper.shortshow(iBaseModel.getMsg());
                //同问没有成功：按钮恢复可点，状态退回问题原来的同问状态
                mSameAsk.setClickable(true);
                // Restores the server's same-ask status, so the next tap flips from the real state
                // rather than from the value requestSameAsk already flipped.
                mCurrentSameState = mQuestionDetails.getSamestatus();
                break;
            case RequestFlag.FLAG_QUESTION_REPLY_THUMBUP:
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
            case RequestFlag.FLAG_POST_QUESTION_DEL_REPLY:
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
            case RequestFlag.FLAG_POST_QUESTION_DEL:
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
            case RequestFlag.FLAG_POST_QUESTION_ADOPT:
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        super.onNetFailured(call, e, flag);
        // For detail and same-ask requests, the same recovery as onFailured is applied when the
        // network call itself fails.
        switch (flag) {
            case RequestFlag.FLAG_QUESTION_DETAIL:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                if (mCurrentPageIndex > 1) { //加载更多失败：页码退回，下次重新加载这一页
                    mCurrentPageIndex--;
                }
                super.onNetFailured(call, e, flag);
                break;
            case RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB:
                super.onNetFailured(call, e, flag);
                //同问没有成功：按钮恢复可点，状态退回问题原来的同问状态
                mSameAsk.setClickable(true);
                mCurrentSameState = mQuestionDetails.getSamestatus();
                break;
            case RequestFlag.FLAG_QUESTION_REPLY_THUMBUP:
                super.onNetFailured(call, e, flag);
                break;
            case RequestFlag.FLAG_POST_QUESTION_DEL_REPLY:
                super.onNetFailured(call, e, flag);
                break;
            case RequestFlag.FLAG_POST_QUESTION_DEL:
                super.onNetFailured(call, e, flag);
                break;
            case RequestFlag.FLAG_POST_QUESTION_ADOPT:
                super.onNetFailured(call, e, flag);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initData, so this activity no longer gets events or
        // token changes after it is destroyed.
        EventBus.getDefault().unregister(this);
        TokenSubject.getInstance(this).deleteObserver(mTokenObserver);
    }

    /**
     * 更新顶部的弹出框
     *
     * @param state
     */
    private void updateSetSelectStatue(int state) {
        mDialog.setVisibility(state);
    }

    /**
     * 排序更新
     *
     * @param timeColor
     * @param zanColor
     * @param orderTime
     */
    private void updateOrder(int timeColor, int zanColor, String orderTime) {
        // Sets the label colours and the ordering key, then reloads from page 1 with load-more
        // turned back on. For example, tapping the like label makes time grey and thumb black,
        // sets mOrderBy to "thumb" and requests page 1 with isReply "1".
        mHeadOrderTime.setTextColor(timeColor);
        mHeadOrderThumbCount.setTextColor(zanColor);
        mOrderBy = orderTime;
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setLoadEnable(true);
        mCurrentPageIndex = 1;
        LogUtil.e(TAG, "mCurrentPageIndex=" + mCurrentPageIndex);
        requesQuestionDetails(mProbId, mToken, mOrderBy, "1", mCurrentPageIndex);
    }


    /**
     * 更新弹框
     */
    private void updateDialog() {
        mDialog.removeAllViews();
        View view;
        TextView type;
        ImageView iv;
        // CONTENT_ID drives the loop, and the image and action-id arrays are read at the same
        // index. The other two arrays must therefore be at least as long as CONTENT_ID.
        int length = ConfigCom.QUESTION_SHARE_REPORT_CONTENT_ID.length;
        View line;
        for (int i = 0; i < length; i++) {
            view = LayoutInflater.from(this).inflate(R.layout.view_question_details_select, null);
            type = (TextView) view.findViewById(R.id.tv_item);
            iv = (ImageView) view.findViewById(R.id.iv_item);
            line = view.findViewById(R.id.v_line);
            // The divider is hidden on the last row only, so the menu does not end with a line.
            if (i == length - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            type.setText(getResources().getString(ConfigCom.QUESTION_SHARE_REPORT_CONTENT_ID[i]));
            iv.setImageResource(ConfigCom.QUESTION_SHARE_REPORT__IMAGE_ID[i]);
            // tag_first is the row index and tag_second the action id. updateSelectStatue compares
            // the action id against the config array to choose share or report.
            view.setTag(R.id.tag_first, i);
            view.setTag(R.id.tag_second, ConfigCom.QUESTION_SHARE_REPORT__ID[i]);
            view.setOnClickListener(this);
            mDialog.addView(view);
        }
    }

    /**
     * 点击单项，如何操作
     *
     * @param view
     */
    private void updateSelectStatue(View view) {
        Integer position = (Integer) view.getTag(R.id.tag_first);
        Integer type = (Integer) view.getTag(R.id.tag_second);
        if (type != null && position != null) {
            // Action id at index 0 opens the share menu and index 1 the report dialog; any other
            // id does nothing.
            if (type.intValue() == ConfigCom.QUESTION_SHARE_REPORT__ID[0]) {
                shareDialog();
            } else if (type.intValue() == ConfigCom.QUESTION_SHARE_REPORT__ID[1]) {
                reportDialog();
            }
        }
    }

    /**
     * 反馈弹窗
     */
    private void reportDialog() {
        if (mReportDialog == null) {

            // Built once with a text input, a submit button and a close icon; later calls just
            // show the same dialog again.
            mReportDialog = new CustomDialog(this);
            mReportDialog.setModel(CustomDialog.RIGHT)
                    .setTitle("我要反馈")
                    .showEdit()
                    .setRightListener("提交", new CustomDialog.DialogInputListener() {

                        @Override
                        public void doClickButton(TextView btn, CustomDialog dialog, String info) {
                            ToastHelper.shortshow(info + "：调用举报接口");
                            requestQuestionReport();
                        }
                    }, "反馈内容不能为空")
                    .showCloseImage();
        }
        mReportDialog.show();
    }

    /**
     * 删除回复信息
     */
    private void replyDeleteDialog() {

        if (mReplyDeleteDialog == null) {
            mReplyDeleteDialog = new CustomDialog(this);

            mReplyDeleteDialog.setModel(CustomDialog.BOTH)
                    .setTitleStatue(View.GONE)
                    .showContent()
                    .setContent("是否删除")
                    .setRightListener("确定", new CustomDialog.DialogListener() {

                        @Override
                        public void doClickButton(TextView btn, CustomDialog dialog) {
                            // The reply is looked up at confirm time from mCurrentDeleteReply, so
                            // the reused dialog deletes the row that was tapped most recently.
                            QuestionReplyDetails questionReplDelete = (QuestionReplyDetails) mHeadAndFootAdapter.getItem(mCurrentDeleteReply);
                            requestQuestionReplyDelete(mProbId, questionReplDelete.getId());
                        }
                    })
                    .setLeftListener("取消", new CustomDialog.DialogListener() {

                        @Override
                        public void doClickButton(TextView btn, CustomDialog dialog) {


                        }
                    });
        }
        mReplyDeleteDialog.show();
    }

    /**
     * 修改回复
     */
    private void replyEditDialog() {

        if (mReplyEditDialog == null) {
            mReplyEditDialog = new CustomDialog(this);

            mReplyEditDialog.setModel(CustomDialog.BOTH)
                    .setTitleStatue(View.GONE)
                    .showContent()
                    .setContent("是否进行修改")
                    .setRightListener("确定", new CustomDialog.DialogListener() {

                        @Override
                        public void doClickButton(TextView btn, CustomDialog dialog) {
                            // Opens the reply editor in edit mode (true) with the question and the
                            // reply at the recorded row.
                            CreateReplyActivity.startInstance(QuestionDetaislActivity.this, true, mQuestionDetails, (QuestionReplyDetails) mHeadAndFootAdapter.getItem(mCurrentDeleteReply));
                        }
                    })
                    .setLeftListener("取消", new CustomDialog.DialogListener() {

                        @Override
                        public void doClickButton(TextView btn, CustomDialog dialog) {


                        }
                    });
        }

        mReplyEditDialog.show();
    }

    /**
     * 删除问题诶
     */
    private void questionDeleteDialog() {

        if (mQuestionDeleteDialog == null) {
            mQuestionDeleteDialog = new CustomDialog(this);

            mQuestionDeleteDialog.setModel(CustomDialog.BOTH)
                    .setTitleStatue(View.GONE)
                    .showContent()
                    .setContent("是否删除")
                    .setRightListener("确定", new CustomDialog.DialogListener() {

                        @Override
                        public void doClickButton(TextView btn, CustomDialog dialog) {
                            // On success, onSucceed calls updateDeleteQueston, which posts
                            // QuestionDelete and closes this screen.
                            requestQuestionDelete(mProbId);
                        }
                    })
                    .setLeftListener("取消", new CustomDialog.DialogListener() {

                        @Override
                        public void doClickButton(TextView btn, CustomDialog dialog) {


                        }
                    });
        }

        mQuestionDeleteDialog.show();
    }

    /**
     * 分享弹窗
     */
    private void shareDialog() {

        if (mShareMenu == null) {
            // The share menu is created once, but its title, description, URL and background alpha
            // are set again each time before it is shown.
            mShareMenu = new ShareMenu(this);
        }
        mShareMenu.setShareTitle("我是title");
        mShareMenu.setShareDeacription("我是描述deacription");
        mShareMenu.setShareUrl("https://www.baidu.com/");
        mShareMenu.setBackgroundAlpha(0.5f);
        mShareMenu.show();
    }

    /**
     * A null question leaves the previous header and mQuestionDetails untouched. Otherwise it
     * fills every header field and then rebuilds the bottom bar.
     */
    private void updateDetails(QuestionDetails question) {

        if (question != null) {
            mQuestionDetails = question;
            // The avatar is loaded only when a picture URL exists; otherwise the header image is
            // left as it was.
            if (!TextUtils.isEmpty(mQuestionDetails.getUserpicture())) {
                FrecoFactory.getInstance(this).disPlay(mHeadImage, mQuestionDetails.getUserpicture());
            }
            // The adapter is marked solved when an adopted reply id exists and adopt equals "1".
            // It is marked as the user's own question when the ids match. Both flags are only
            // switched on here.
            if (!TextUtils.isEmpty(mQuestionDetails.getAdoptId()) && TextUtils.equals("1", mQuestionDetails.getAdopt())) {
                mAdapter.setSolve(true);
            }
            if (TextUtils.equals(mUserId, mQuestionDetails.getUserid())) {
                mAdapter.setUserQuestion(true);
            }
            mHeadName.setText(mQuestionDetails.getUsernickname());
            // The update time is shown when present; otherwise the release time is used.
            if (!TextUtils.isEmpty(mQuestionDetails.getUpdatatime())) {
                mHeadTime.setText(DatetimeUtil.getShowTime(mQuestionDetails.getUpdatatime()));
            } else {
                mHeadTime.setText(DatetimeUtil.getShowTime(mQuestionDetails.getReleasetime()));
            }
            mHeadAskCount.setText("同问 " + mQuestionDetails.getSameprob());
            // Each detail load resets the local same-ask state to the server's value.
            // updateBottomUI below depends on this.
            mCurrentSameState = mQuestionDetails.getSamestatus();
            if (TextUtils.equals("1", mCurrentSameState)) {
                mHeadAskCount.setSelected(true);
            } else {
                mHeadAskCount.setSelected(false);
            }
            // An empty title stays INVISIBLE, so it keeps its space; empty content is GONE.
            if (TextUtils.isEmpty(mQuestionDetails.getProbtitle())) {
                mHeadTitle.setVisibility(View.INVISIBLE);
            } else {
                mHeadTitle.setText(mQuestionDetails.getProbtitle());
                mHeadTitle.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mQuestionDetails.getProbcontent())) {
                mHeadContent.setVisibility(View.GONE);
            } else {
                mHeadContent.setText(mQuestionDetails.getProbcontent());
                mHeadContent.setVisibility(View.VISIBLE);
            }
            updateImage();
            // The label is hidden only when both subject and section are empty. If just one is
            // present it still shows as "subject|section" with the other side blank.
            if (TextUtils.isEmpty(mQuestionDetails.getSubjectFrom()) && TextUtils.isEmpty(mQuestionDetails.getSectionFrom())) {
                mHeadStudyPackage.setVisibility(View.GONE);
            } else {
                mHeadStudyPackage.setText(mQuestionDetails.getSubjectFrom() + "|" + mQuestionDetails.getSectionFrom());
                mHeadStudyPackage.setVisibility(View.VISIBLE);
            }
            // The related link needs mType other than 1 plus both a subject and a section.
            if (mType != 1 && !TextUtils.isEmpty(mQuestionDetails.getSubjectFrom()) && !TextUtils.isEmpty(mQuestionDetails.getSectionFrom())) {
                mHeadRelated.setVisibility(View.VISIBLE);
            } else {
                mHeadRelated.setVisibility(View.GONE);
            }

            mHeadSubjectName.setText(UserInfoUtils.getGradeText(mQuestionDetails.getProbgrade()) + mQuestionDetails.getProbsubject());
            // With a missing or "0" answer count, the text is left unchanged.
            if (!TextUtils.isEmpty(mQuestionDetails.getAnswernum()) && !TextUtils.equals("0", mQuestionDetails.getAnswernum())) {
                mHeadAnswerCount.setText(mQuestionDetails.getAnswernum() + "个回答");
            }
            // Must run after mCurrentSameState is set above, because the button labels for
            // non-owners depend on it.
            updateBottomUI();
        }
    }

    /**
     * 问题图片信息
     */
    private void updateImage() {
        List<QuestionImage> probimg = mQuestionDetails.getProbimg();
        // With no images the container is hidden. Otherwise it is cleared first, so a reload does
        // not add a second copy of each image.
        if (probimg == null || probimg.size() == 0) {
            mHeadImageContainer.setVisibility(View.GONE);
        } else {
            int size = probimg.size();
            LogUtil.e(TAG, "size=" + size);
            mHeadImageContainer.removeAllViews();
            SimpleDraweeView image;
            QuestionImage questionImage;
            for (int i = 0; i < size; i++) {
                questionImage = probimg.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.recycle_item_questions_image, null);
                image = (SimpleDraweeView) view.findViewById(R.id.iv_item_question_images);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                // An empty scale counts as 1. A non-empty scale must parse as a float, and the
                // stored width and height are divided by it.
                String scale = questionImage.getScale();
                if (TextUtils.isEmpty(scale)) {
                    scale = "1";
                }
                float parseFloat = Float.parseFloat(scale);
                int curWidth = (int) (questionImage.getWidth() / parseFloat);
                int curHeight = (int) (questionImage.getHigh() / parseFloat);
                // Wide images are fitted to the screen width with the aspect ratio kept. For
                // example, 2160x1080 at scale 1 on a 1080-wide screen becomes 1080x540.
                if (curWidth > mWidth) {
                    //超出屏幕宽度时按屏幕宽度缩放
                    layoutParams.width = mWidth;
                    layoutParams.height = mWidth * curHeight / curWidth;
                } else {
                    //高度不超过可视区域
                    layoutParams.height = Math.min(curHeight, mHeight-StatusBarUtil.getStatusBarHeight(this));
                    // Otherwise the height is capped to the visible area and the width follows the
                    // ratio. For example, 1600x1200 at scale "2" gives 800x600, which stays
                    // 800x600. A zero height keeps the raw width so the ratio never divides by
                    // zero.
                    layoutParams.width = curHeight == 0 ? curWidth : layoutParams.height * curWidth / curHeight;
                }
                // Adds a 20-pixel top margin above each image.
                layoutParams.setMargins(0, 20, 0, 0);
                // The index and the question-image type tags let openImage start the gallery at
                // this image.
                image.setTag(R.id.tag_first, i);
                image.setTag(R.id.tag_third, ConfigCom.YTPE_IMAGE_QUESTION);
                image.setOnClickListener(this);
                FrecoFactory.getInstance(this).disPlay(image, questionImage.getImgurl());
                mHeadImageContainer.addView(view);
            }
            mHeadImageContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateBottomUI() {
        LogUtil.e(TAG, "mUserId=" + mUserId + ";mQuestionDetails.getUserid()=" + mQuestionDetails.getUserid());
        // For the owner, the bar is hidden once the question has answers. Without answers it shows
        // only the delete button, and the answer button is hidden and disabled.
        if (TextUtils.equals(mUserId, mQuestionDetails.getUserid())) {
            //自己的
            if (!TextUtils.isEmpty(mQuestionDetails.getAnswernum()) && !TextUtils.equals("0", mQuestionDetails.getAnswernum())) {
                setBottomContainer(View.GONE);
            } else {
                setSameButton("删除", View.VISIBLE, R.color.color_0095FF);
                setAnswerButton("", View.GONE, R.color.color_line, false);
                setBottomContainer(View.VISIBLE);
            }

        } else {
            // For other users the bar shows only when isanswer is "-1". Having already same-asked
            // turns the same button into cancel and greys out and disables answering.
            if (TextUtils.equals("-1", mQuestionDetails.getIsanswer())) {
                if (TextUtils.equals("1", mCurrentSameState)) {
                    setSameButton("取消同问", View.VISIBLE, R.color.color_0095FF);
                    setAnswerButton("我要回答", View.VISIBLE, R.color.color_line, false);
                } else {
                    setSameButton("同问", View.VISIBLE, R.color.color_0095FF);
                    setAnswerButton("我要回答", View.VISIBLE, R.color.color_0095FF, true);
                }
                setBottomContainer(View.VISIBLE);

            } else {
                setBottomContainer(View.GONE);
            }
        }
    }

    private void setSameButton(String str, int state, int colorId) {
        mSameAsk.setText(str);
        mSameAsk.setVisibility(state);
        mSameAsk.setTextColor(getResources().getColor(colorId));
    }

    private void setAnswerButton(String str, int state, int colorId, boolean isCanAnswer) {
        mIsCanAnswer = isCanAnswer;
        mAnswer.setText(str);
        mAnswer.setVisibility(state);
        mAnswer.setTextColor(getResources().getColor(colorId));
    }

    private void setBottomContainer(int state) {
        mBottomContainer.setVisibility(state);
        mBottomLine.setVisibility(state);
    }

    /**
     * 更新列表
     *
     * @param data
     */
    private void updateReply(List<QuestionReplyDetails> data) {

        // A null list changes nothing here. The spinners were already stopped in onSucceed.
        if (data != null) {
            if (data.size() == 0) {
                // An empty first page means no answers at all: load-more is turned off and the
                // header switches to its no-answer layout. An empty later page just shows the end
                // footer.
                if (mCurrentPageIndex == 1) {
                    mRefreshLayout.setLoadEnable(false);
                    mHeadLineTwo.setVisibility(View.GONE);
                    mHeadLine.setVisibility(View.VISIBLE);
                    mHeadBottomContainer.setVisibility(View.GONE);
                    mHeadAnswerCount.setVisibility(View.GONE);
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                } else {
                    mRefreshLayout.setLoadEnable(false);
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_END);
                }
            } else {
                // Page 1 replaces the list and later pages are appended; this is why refresh and
                // reorder reset mCurrentPageIndex to 1 before requesting.
                if (mCurrentPageIndex == 1) {
                    mHeadAndFootAdapter.setData(data);
                } else {
                    mHeadAndFootAdapter.appendData(data);
                }
                mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
            }
        }
    }

    /**
     * 打开图像浏览
     *
     * @param v
     */
    private void openImage(View v) {
        // Both branches collect the original-size URLs and open the gallery at the tapped index,
        // but only when that index is inside the list.
        Integer type = (Integer) v.getTag(R.id.tag_third);
        Integer position = (Integer) v.getTag(R.id.tag_first);
        if (type != null && position != null) {
            switch (type) {
                case ConfigCom.YTPE_IMAGE_QUESTION:
                    List<QuestionImage> probimg = mQuestionDetails.getProbimg();
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < probimg.size(); i++) {
                        list.add(probimg.get(i).getOriginalimgurl());
                    }
                    if (position < probimg.size()) {
                        SeePicGalleryActivity.startInstance(this, position, list);
                    }
                    break;
                case ConfigCom.YTPE_IMAGE_REPLY:
                    // For reply images, tag_first is the reply's data index and tag_second the
                    // image index within that reply.
                    Integer childPosition = (Integer) v.getTag(R.id.tag_second);
                    if (childPosition != null) {
                        QuestionReplyDetails questionReplyDetails = (QuestionReplyDetails) mHeadAndFootAdapter.getItem(position);
                        List<QuestionImage> replyimg = questionReplyDetails.getReplyimg();

                        ArrayList<String> replyList = new ArrayList<String>();
                        for (int i = 0; i < replyimg.size(); i++) {
                            replyList.add(replyimg.get(i).getOriginalimgurl());
                        }
                        if (childPosition < replyimg.size()) {
                            SeePicGalleryActivity.startInstance(this, childPosition, replyList);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 添加同问
     */
    private void addSameAskCount() {
        // Logged-out users get the login dialog instead of a request.
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (!isLogin) {
            createLoginDialog();
        } else {
            // The button is disabled until the response arrives. The success handler and both
            // failure handlers turn it back on.
            mSameAsk.setClickable(false);
            if (mQuestionDetails != null) {
                // The state starts from the question's stored status and is flipped inside
                // requestSameAsk. For example, "-1" is sent as "1", and on success the header is
                // marked selected and the count goes up by one.
                mCurrentSameState = mQuestionDetails.getSamestatus();
                requestSameAsk(mProbId, mToken);
            }
        }
    }

    /**
     * 同问操作更新
     */
    private void updateSameAskState() {
        // The state already holds the new value sent to the server. Selecting raises the count and
        // disables answering; cancelling lowers the count and re-enables answering.
        if (TextUtils.equals(mCurrentSameState, "1")) {
            setSameButton("取消同问", View.VISIBLE, R.color.color_0095FF);
            setAnswerButton("我要回答", View.VISIBLE, R.color.color_line, false);
            mHeadAskCount.setSelected(true);
            mQuestionDetails.setSameprob(mQuestionDetails.getSameprob() + 1);
        } else {
            setSameButton("同问", View.VISIBLE, R.color.color_0095FF);
            setAnswerButton("我要回答", View.VISIBLE, R.color.color_0095FF, true);
            mHeadAskCount.setSelected(false);
            // The count does not go below 0 when cancelling.
            mQuestionDetails.setSameprob(mQuestionDetails.getSameprob() > 0 ? mQuestionDetails.getSameprob() - 1 : 0);
        }
        mSameAsk.setClickable(true);
        // Stores the new status and count in the question object, so later flips and failure
        // recovery start from them.
        mQuestionDetails.setSamestatus(mCurrentSameState);
        mHeadAskCount.setText("同问 " + mQuestionDetails.getSameprob());
        // Tells other screens this question's new same-ask state, keyed by its id.
        EventBus.getDefault().post(new QuestionSameAskCount(mCurrentSameState, mProbId));
    }


    /**
     * 对回复点赞点击
     *
     * @param view
     */
    private void updateThumbStatue(View view) {
        // Logged-out users get the login dialog instead of a like request.
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (!isLogin) {
            createLoginDialog();
        } else {
            Integer thumbPosition = (Integer) view.getTag(R.id.tag_first);
            if (thumbPosition != null) {
                LogUtil.e(TAG, "thumbPosition=" + thumbPosition);
                QuestionReplyDetails questionReplyDetails = (QuestionReplyDetails) mHeadAndFootAdapter.getItem(thumbPosition);
                // Records the reply's current like status, which requestReplyThumb flips into the
                // value sent. The position is stored after sending so the success handler knows
                // which row to update.
                mCurrentThumb = questionReplyDetails.getThumbstatus();
                requestReplyThumb(questionReplyDetails.getId(), mToken);
                mCurrentPositionThumb = thumbPosition;
            }
        }
    }

    /**
     * 设置点赞ui效果
     */
    private void updateThumbStatue() {
        // -1 means no like request has recorded a row, so nothing is updated.
        if (mCurrentPositionThumb != -1) {
            QuestionReplyDetails questionReplyDetails = (QuestionReplyDetails) mHeadAndFootAdapter.getItem(mCurrentPositionThumb);
            questionReplyDetails.setThumbstatus(mCurrentThumb);
            if (TextUtils.equals(mCurrentThumb, "1")) {
                // A like adds one. An unlike removes one, but not below 0.
                questionReplyDetails.setThumbupnum(questionReplyDetails.getThumbupnum() + 1);
            } else {
                questionReplyDetails.setThumbupnum(questionReplyDetails.getThumbupnum() != 0 ? questionReplyDetails.getThumbupnum() - 1 : 0);
            }
            //关闭条目变更动画
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            // notifyItemChanged needs the raw adapter position, so the header count is added. For
            // example, with 1 header, data index 2 refreshes position 3.
            mHeadAndFootAdapter.notifyItemChanged(mCurrentPositionThumb + mHeadAndFootAdapter.getHeadersCount());
        }
    }

    /**
     * 更新状态
     */
    private void updateDeleteQueston() {
        // Tells other screens the question is gone, then closes this one.
        EventBus.getDefault().post(new QuestionDelete());
        finish();
    }

    /**
     * Posts QuestionReplyDelete first, then removes the row recorded by the delete dialog, if one
     * is recorded, with the change animation set to zero.
     */
    private void updateDeleteQuestonReply() {
        EventBus.getDefault().post(new QuestionReplyDelete(mProbId));
        // The answer count shown is the loaded question's answernum minus one, so answernum must
        // parse as an integer.
        if (mCurrentDeleteReply != -1) {
            LogUtil.e(TAG, "删除回复后，看看同问状态:mCurrentSameState=" + mCurrentSameState);
            //删除一个元素，关闭条目变更动画
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            mHeadAndFootAdapter.removeItem(mCurrentDeleteReply);
            //答案数-1
            mHeadAnswerCount.setText(Integer.parseInt(mQuestionDetails.getAnswernum()) - 1 + "个回答");

            //当前列表为0时
            if (mAdapter.getList().size() == 0) {
                // When the last reply is removed, the header goes back to its no-answer layout.
                mHeadLineTwo.setVisibility(View.GONE);
                mHeadLine.setVisibility(View.VISIBLE);
                mHeadAnswerCount.setVisibility(View.GONE);
                mHeadBottomContainer.setVisibility(View.GONE);
                mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
            }

            // The bottom bar comes back with answering enabled. The same button reads same-ask for
            // state "-1" and cancel for any other value.
            setSameButton(TextUtils.equals("-1", mCurrentSameState) ? "同问" : "取消同问", View.VISIBLE, R.color.color_0095FF);
            setAnswerButton("我要回答", View.VISIBLE, R.color.color_0095FF, true);

            setBottomContainer(View.VISIBLE);
            // Clears the recorded row so a later event does not act on a stale index.
            mCurrentDeleteReply = -1;
        }
    }


    /**
     * Closing simply finishes this activity.
     */
    private void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
        super.onBackPressed();
    }

    /**
     * 同问
     */
    private void requestSameAsk(String probId, String token) {
        // Flips the state before sending: "1" becomes "-1", and anything else becomes "1". The
        // flipped value stays in mCurrentSameState; success keeps it and failures restore it from
        // the question.
        QuestionSameProbParams mParams = new QuestionSameProbParams();
        if (TextUtils.equals(mCurrentSameState, "1")) {
            mCurrentSameState = "-1";
        } else {
            mCurrentSameState = "1";
        }
        mParams.setProbId(probId)
                .setSameProb(mCurrentSameState)
                .setToken(token);
        showProgressDialog();
        requestPost(NetConfig.POST_QUESTION_UPDATA_SAMEPROB, mParams, RequestFlag.FLAG_QUESTION_UPDATA_SAMEPROB, IBaseModel.class);
    }

    /**
     * 回复点赞
     */
    private void requestReplyThumb(String replyId, String token) {
        // Same flip rule as same-ask, applied to mCurrentThumb; the reply id and token identify
        // whose like changes.
        QuestionReplyThumbParams mParams = new QuestionReplyThumbParams();

        if (TextUtils.equals(mCurrentThumb, "1")) {
            mCurrentThumb = "-1";
        } else {
            mCurrentThumb = "1";
        }
        mParams.setReplyId(replyId)
                .setThumbUp(mCurrentThumb)
                .setToken(token);
        showProgressDialog();
        requestPost(NetConfig.POST_QUESTION_REPLY_THUMBUP, mParams, RequestFlag.FLAG_QUESTION_REPLY_THUMBUP, IBaseModel.class);
    }

    /**
     * 获取更新问题详情
     *
     * @param proId
     * @param token
     * @param orderBy
     * @param isReply 是否回复
     */
    private void requesQuestionDetails(String proId, String token, String orderBy, String isReply, int pageIndex) {
        // Sends the question id, ordering, isReply flag, page number as text and token. Both page
        // loads and header reloads use this one request and the FLAG_QUESTION_DETAIL flag.
        QuestionListParams questionListParams = new QuestionListParams();
        questionListParams.setProbId(proId)
                .setOrderBy(orderBy)
                .setIsReply(isReply)
                .setPageIndex(pageIndex + "")
                .setToken(token);

        requestPost(NetConfig.POST_QUESTION_DETAIL, questionListParams, RequestFlag.FLAG_QUESTION_DETAIL, QuestionDetailsModel.class);
    }

    /**
     * 删除当前问题
     */
    private void requestQuestionDelete(String probId) {

        // Only the question id is set on these params.
        QuestionDetailsParams questionDeleteParams = new QuestionDetailsParams();

        questionDeleteParams.setProbId(probId);

        requestPost(NetConfig.POST_QUESTION_DEL, questionDeleteParams, RequestFlag.FLAG_POST_QUESTION_DEL, IBaseModel.class);
    }

    /**
     * 删除回复
     *
     * @param probId
     * @param replyId
     */
    private void requestQuestionReplyDelete(String probId, String replyId) {

        // Sends the question id and the reply id; success is handled by updateDeleteQuestonReply.
        QuestionDetailsParams questionDeleteParams = new QuestionDetailsParams();

        questionDeleteParams.setProbId(probId)
                .setReplyId(replyId);

        requestPost(NetConfig.POST_QUESTION_DEL_REPLY, questionDeleteParams, RequestFlag.FLAG_POST_QUESTION_DEL_REPLY, IBaseModel.class);
    }

    /**
     * 举报问题
     */
    private void requestQuestionReport() {

    }

    /**
     * 设置回复为采纳
     *
     * @param probId
     * @param replyId
     * @param token
     */
    private void requestQuestionReplyAdopt(String probId, String replyId, String token) {

        // Sends the question id, the chosen reply's id and the token. Success makes onSucceed
        // reload page 1.
        QuestionDetailsParams questionDetailsParams = new QuestionDetailsParams();

        questionDetailsParams.setProbId(probId)
                .setReplyId(replyId)
                .setToken(token);

        requestPost(NetConfig.POST_QUESTION_ADOPT, questionDetailsParams, RequestFlag.FLAG_POST_QUESTION_ADOPT, IBaseModel.class);
    }

}
