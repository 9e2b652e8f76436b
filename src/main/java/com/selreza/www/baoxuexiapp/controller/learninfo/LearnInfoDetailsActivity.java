/*
 * Shows one learning-info article and its comments: a header view holds the title, type, time,
 * author, share buttons and a WebView loading the article, and below it a paged comment list with
 * a bottom bar for posting. Each request goes out through requestPost with a RequestFlag, and the
 * answer comes back in onSucceed, onFailured or onNetFailured, which switch on that flag to update
 * the header, the comment list, the collection icon or one comment's thumb count. Fields such as
 * mToken, mCurrentPageIndex, mCollectionStatue and mThumbstatus are written before a request and
 * read again when its answer arrives. A global layout listener tracks the soft keyboard and slides
 * the input bar above it.
 */
package com.selreza.www.baoxuexiapp.controller.learninfo;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.LearnInfoCommentAdapter;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.base.IRVHeaderAndFooterAdapter;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.event.UpdateLearnInfoCollection;
import com.selreza.www.baoxuexiapp.event.UpdateLearnInfoToken;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoCollectionData;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoCollectionModel;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoCommentData;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoCommentModel;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoDetail;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoDetailModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenObserver;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.learninfo.LearnInfoCollectionParams;
import com.selreza.www.baoxuexiapp.params.learninfo.LearnInfoCommentPublishParams;
import com.selreza.www.baoxuexiapp.params.learninfo.LearnInfoCommentThumbParams;
import com.selreza.www.baoxuexiapp.params.learninfo.LearnInfoCommentsParams;
import com.selreza.www.baoxuexiapp.params.learninfo.LearnInfoDetailsParams;
import com.selreza.www.baoxuexiapp.util.KeyboardUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ShareUtils;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;
import com.selreza.www.baoxuexiapp.view.ShareMenu;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click, retry, load-more and pull-to-refresh listener, so onClick dispatches by
 * view id across title icons, header share buttons, comment thumb buttons and the send button.
 */
public class LearnInfoDetailsActivity extends AbstractBaseActivity implements View.OnClickListener, NetworkStateView.OnRefreshListener, RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "LearnInfoDetailsActivit";
    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow;
    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.include_input)
    View mBottomContainer;
    @BindView(R.id.tv_im_comment_count)
    TextView mCommentCount;
    @BindView(R.id.include_count)
    View mCommentCountContainer;
    @BindView(android.R.id.content)
    View mChildOfContent;
    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;
    @BindView(R.id.et_im_item_content)
    EditText mInputContent;
    @BindView(R.id.tv_im_item_send)
    TextView mContentSend;
    /**
     * Wraps mAdapter with one header (the article view) and one footer; any adapter position
     * handed to notifyItemChanged must add its header count to a data index.
     */
    private IRVHeaderAndFooterAdapter mHeadAndFootAdapter;
    private LearnInfoCommentAdapter mAdapter;
    /**
     * Article id read from the intent extra that startInstance puts under "learnInfoId"; it is
     * sent with every request this screen makes.
     */
    private String mLearnInfoId;
    /**
     * Login token, left null when the user is not logged in; replaced by the TokenObserver and by
     * the token update event, and each request uses whatever value it holds at call time.
     */
    private String mToken;
    /**
     * Set on every layout pass by mGlobalLayoutListener; it decides whether the send button or the
     * comment count shows and whether a click hides the keyboard first.
     */
    private boolean mKeyboardShow;
    /**
     * Distance in pixels the input bar is moved up, computed the first time the keyboard is seen
     * opening.
     */
    private int mKeyboardHeight = 0;
    /**
     * Keyboard state from the previous layout pass, so the show or hide animation starts only when
     * the state changes, not on every layout.
     */
    private boolean mIsVisiableForLast = false;
    //让底部你想这个弹出
    private ObjectAnimator mShowKeyboard;
    //让底部你想这个隐藏
    private ObjectAnimator mDismissKeyboard;
    /**
     * Kept in a field so onClick can scroll the list to the first comment.
     */
    private LinearLayoutManager mLayoutManager;
    //当前页面序号
    private int mCurrentPageIndex;
    /**
     * Created on the first tap of the title share icon and reused afterwards.
     */
    private ShareMenu mShareMenu;
    private ShareUtils mShareUtils;
    /**
     * Collection state as the server's string: "1" shows the collected icon, any other value shows
     * the not-collected icon; it starts as "-1".
     */
    private String mCollectionStatue = "-1";
    /**
     * Thumb state of the comment being toggled; between requestThumb and the success callback it
     * holds the new, already flipped value.
     */
    private String mThumbstatus;
    /**
     * Data index of the comment whose thumb request was last sent, -1 until the first one.
     */
    private int mCurrentThumbPosition = -1;
    private View mHeadView;
    /**
     * Assigned in updateInfoDetail, so it is null until the first details answer and again after
     * onDestroy.
     */
    private CustomActionWebView mHeadWebView;
    private String mShareTitle;
    /**
     * Fallback description used by both share paths, since no response handler replaces it.
     */
    private String mShareDeacription = "暂时没有描述";
    private String mShareUrl;

    /**
     * Receives token changes from TokenSubject; registered at the end of initData and removed in
     * onDestroy.
     */
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String token) {
            LogUtil.e(TAG, "onDataChanged");
            mToken = token;
        }
    };

    /**
     * Entry point other screens use to open an article; the id becomes the "learnInfoId" extra
     * read in initData.
     */
    public static void startInstance(Context context,String id) {
        Intent intent = new Intent(context, LearnInfoDetailsActivity.class);
        intent.putExtra("learnInfoId",id);
        // Starts the screen only when the package manager resolves the intent; otherwise nothing
        // happens, and an ActivityNotFoundException thrown anyway is logged instead of reaching
        // the caller.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            }catch (ActivityNotFoundException e){
                LogUtil.e("ActivityNotFoundException","LearnInfoDetailsActivit not found because of ActivityNotFoundException");
            }
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_learn_info_details;
    }

    @Override
    protected void initView() {
        // Inflated with no parent, so it gets no layout params from a container; MATCH_PARENT
        // width is set by hand so the header spans the list.
        mHeadView = View.inflate(this, R.layout.header_recycle_learn_info_details, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeadView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        //注册事件总线
        EventBus.getDefault().register(this);
        // Title icon for sharing and second title icon for collecting; the collection icon starts
        // as not collected until a status arrives.
        getTitleRightImageView().setImageResource(R.mipmap.share_icon);
        getTitleRightITwomageView().setImageResource(R.mipmap.learn_collection_n);
        // The token is loaded only when the login flag is set and stored user info exists;
        // otherwise mToken stays null and requests go out without one.
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);

        if (isLogin) {
            UserInfo userInfo = UserInfoUtils.getUserInfo(this);
            if (userInfo != null) {
                mToken = userInfo.getToken();
                LogUtil.e(TAG, "mToken loaded");
            }
        }

        Intent intent = getIntent();
        mLearnInfoId = intent.getStringExtra("learnInfoId");
        LogUtil.e(TAG, "mLearnInfoId=" + mLearnInfoId);

        mAdapter = new LearnInfoCommentAdapter(this, R.layout.recycle_item_learn_info_comment);
        // The header and footer wrapper is built around the comment adapter, and every list call
        // below goes through the wrapper.
        mHeadAndFootAdapter = new IRVHeaderAndFooterAdapter(mAdapter, this);
        mRefreshLayout.setColorSchemeResources(R.color.color_3f51b5);
        // Pages are 1-based; page 1 replaces the list and higher pages append, as
        // updateLearnInfoComments decides.
        mCurrentPageIndex = 1;
        // The refresh spinner stays on until the comment-list handlers in onSucceed, onFailured or
        // onNetFailured turn it off.
        mRefreshLayout.setRefreshing(true);
        // Details and the first comment page are requested together; each answer is routed by its
        // own flag, so neither handler depends on the other.
        requestLearnInfoDetails(mLearnInfoId, "", mToken);
        requestLearnInfoComments(mLearnInfoId, mToken, mCurrentPageIndex);


        // The header carries the article; the footer shows the load state set through
        // setLoadState.
        mHeadAndFootAdapter.addHeaderView(mHeadView);
        mHeadAndFootAdapter.addFootView(View.inflate(this, R.layout.footer_list_and_recycle, null));

        TokenSubject.getInstance(this).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {

        // Attaches mHeadAndFootAdapter, which initData builds, so initData must have run before
        // this.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(mLayoutManager);

        mRecyclerViewShow.setAdapter(mHeadAndFootAdapter);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mNetworkStateView.setOnRefreshListener(this);
        mAdapter.setOnClickListener(this);

        mCommentCountContainer.setOnClickListener(this);
        mContentSend.setOnClickListener(this);

        // Watches every layout of the content view to detect the keyboard; the same listener
        // object is removed in onDestroy.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        getTitleRightImageView().setOnClickListener(this);
        getTitleRightITwomageView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.include_count:
                    // Scrolls so the first comment, which sits right after the headers (position 1
                    // with the single header), is at the top, and turns on stack-from-end for
                    // later layouts.
                    mLayoutManager.scrollToPositionWithOffset(mHeadAndFootAdapter.getHeadersCount(), 0);
                    mLayoutManager.setStackFromEnd(true);
                    break;
                case R.id.iv_title_right:
                    // Closes the keyboard before the share menu opens over the screen.
                    if (mKeyboardShow)
                        KeyboardUtils.hideSoftInputKey(this);
                    share();
                    break;
                case R.id.iv_title_right_two:
                    if (mKeyboardShow)
                        KeyboardUtils.hideSoftInputKey(this);

                    // Collecting needs a logged-in user; otherwise only the login dialog is shown
                    // and no request is sent.
                    boolean isLoginCollection = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
                    if (!isLoginCollection) {
                        createLoginDialog();
                    } else {
                        requestCollection(mLearnInfoId, mToken);
                    }
                    break;
                // The five share buttons live in the header view and are wired in
                // updateInfoDetail; each picks a platform for share(SHARE_MEDIA).
                case R.id.rl_share_wechat_container:
                    ToastHelper.shortshow("wechat");
                    share(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.rl_share_wechat_circle_container:
                    ToastHelper.shortshow("wechat_circle");
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.rl_share_sina_container:
                    ToastHelper.shortshow("sina");
                    share(SHARE_MEDIA.SINA);
                    break;
                case R.id.rl_share_qq_container:
                    ToastHelper.shortshow("qq");
                    share(SHARE_MEDIA.QQ);
                    break;
                case R.id.rl_share_qq_space_container:
                    ToastHelper.shortshow("qq_space");
                    share(SHARE_MEDIA.QZONE);
                    break;
                case R.id.tv_item_course_comment_list_zan:
                    // Thumbing a comment needs a logged-in user, like collecting.
                    boolean isLoginZan = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
                    if (!isLoginZan) {
                        createLoginDialog();
                    } else {
                        // The comment adapter stores the comment's data index under tag_first;
                        // getItem takes that index, while the later notifyItemChanged adds the
                        // header count.
                        Integer position = (Integer) v.getTag(R.id.tag_first);
                        if (position != null) {
                            LogUtil.e(TAG, "position=" + position);
                            LearnInfoCommentData learnInfoCommentData = (LearnInfoCommentData) mHeadAndFootAdapter.getItem(position);
                            updateThumbStatue(position, learnInfoCommentData);
                        }
                    }
                    break;
                case R.id.tv_im_item_send:
                    // Posting a comment needs a logged-in user as well.
                    boolean isLoginSend = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
                    if (!isLoginSend) {
                        createLoginDialog();
                    } else {
                        // Trimmed first, so input of only spaces counts as empty and shows a toast
                        // instead of a request.
                        String commentContent = mInputContent.getText().toString().trim();
                        if(TextUtils.isEmpty(commentContent)){
                            ToastHelper.shortshow("评论不能为空");
                        }else {
                            //正在发表评论
                            showProgressDialog();
                            // The progress dialog opened just before is closed by
                            // dissmissProgressDialog at the top of onSucceed.
                            requestLearnInfoPublicComment(mLearnInfoId, commentContent, mToken);
                            if (mKeyboardShow)
                                KeyboardUtils.hideSoftInputKey(this);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while the network state view is showing; a retry from that view goes through
        // onRefreshView instead.
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onRefresh");
            mCurrentPageIndex = 1;

            // Turns load-more back on, since an empty page in updateLearnInfoComments turns it
            // off.
            mRefreshLayout.setLoadEnable(true);

            requestLearnInfoDetails(mLearnInfoId, "", mToken);
            requestLearnInfoComments(mLearnInfoId, mToken, mCurrentPageIndex);
        }
    }

    @Override
    public void onLoad() {
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG, "onLoad");
            // The footer switches to loading and the page number advances before the request; both
            // failure handlers step the number back if it fails.
            mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_ING);
            mCurrentPageIndex++;
            requestLearnInfoComments(mLearnInfoId, mToken, mCurrentPageIndex);
        }
    }

    @Override
    public void onRefreshView() {
        // Hides the state view so onRefresh and onLoad accept input again, then reloads page 1.
        mNetworkStateView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setLoadEnable(true);
        mCurrentPageIndex = 1;
        LogUtil.e(TAG, "mCurrentPageIndex=" + mCurrentPageIndex);
        // Only the comment list is refetched here, not the article details.
        requestLearnInfoComments(mLearnInfoId, mToken, mCurrentPageIndex);
    }

    @Subscribe
    public void updateLearnInfoToken(UpdateLearnInfoToken updateLearnInfoToken) {
        UserInfo userInfo = UserInfoUtils.getUserInfo(this);
        if (userInfo != null) {
            mToken = userInfo.getToken();
            LogUtil.e(TAG, "mToken updated");
            mCurrentPageIndex = 1;
            mRefreshLayout.setLoadEnable(true);

            requestCollcetionStatu(mLearnInfoId,mToken);
            requestLearnInfoComments(mLearnInfoId, mToken, mCurrentPageIndex);
        }
    }


    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        // Runs for every successful answer, so it also closes the progress dialog opened for
        // posting a comment.
        dissmissProgressDialog();
        switch (id) {
            case RequestFlag.FLAG_POST_LEARN_INFO_DETAILS: {
                LearnInfoDetailModel learnInfoDetailModel = (LearnInfoDetailModel) iBaseModel;
                List<LearnInfoDetail> learnInfoDetails = learnInfoDetailModel.getData();
                updateInfoDetail(learnInfoDetails);
                break;
            }
            case RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_LIST: {
                // Both the pull-to-refresh spinner and the load-more state are cleared, because
                // this answer may be for either gesture.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                LearnInfoCommentModel learnInfoCommentModel = (LearnInfoCommentModel) iBaseModel;
                List<LearnInfoCommentData> data = learnInfoCommentModel.getData();
                updateLearnInfoComments(data);
                String count = learnInfoCommentModel.getCount();
                // The count badge hides for an empty count or "0"; a count of "12", for example,
                // shows 12.
                if (!TextUtils.isEmpty(count) && !TextUtils.equals("0", count)) {
                    mCommentCount.setText(count);
                    mCommentCount.setVisibility(View.VISIBLE);
                }else {
                    mCommentCount.setVisibility(View.GONE);
                }
                break;
            }
            case RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION:
                // Shows the server message, tells other screens through EventBus that collections
                // changed, then redraws the icon from mCollectionStatue, which requestCollection
                // already flipped.
                ToastHelper.shortshow(iBaseModel.getMsg());
                //用事件总线通知个人数据更改
                EventBus.getDefault().post(new UpdateLearnInfoCollection());
                updateCollectionState();
                break;
            case RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_THUMB:
                ToastHelper.shortshow(iBaseModel.getMsg());
                // Writes the flipped thumb status and the new count into the stored comment item.
                updateThumbStatue();
                break;
            case RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_PUBLISH:
                // The input is cleared only after the server accepts the comment, so a failed post
                // keeps the text for another try.
                mInputContent.setText("");
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
            case RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION_STATUS: {
                LearnInfoCollectionModel learnInfoCollectionModel = (LearnInfoCollectionModel) iBaseModel;
                LearnInfoCollectionData data = learnInfoCollectionModel.getData();
                if (data != null) {
                    // Replaces the collection state only when the answer carries data, then
                    // redraws the icon.
                    mCollectionStatue = data.getCollectstatus();
                    updateCollectionState();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_POST_LEARN_INFO_DETAILS:
                break;
            case RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_LIST:
                //上拉需要加载更多的情况
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // Steps back one page so the next pull-up asks for the same page again; for
                // example, a failed page 3 leaves the index at 2 and the next onLoad requests 3.
                // Page 1 is never decremented.
                if (mCurrentPageIndex > 1) {
                    mCurrentPageIndex--;
                }
                // Puts the footer back to complete so it stops showing loading.
                mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                break;
            case RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_THUMB:
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
            case RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_PUBLISH:
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
            case RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION:
                ToastHelper.shortshow(iBaseModel.getMsg());
                break;
            case RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION_STATUS:
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        super.onNetFailured(call, e, flag);
        switch (flag) {
            // Network-level failure of a comment page gets the same rollback as a server-side
            // failure: spinners off, page stepped back, footer complete.
            case RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_LIST:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                if (mCurrentPageIndex > 1) {
                    mCurrentPageIndex--;
                }
                mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the same listener object added in setListener, so layout callbacks stop for this
        // screen.
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);

        if (mHeadWebView != null) {
            // Blanks the page and clears its history, then takes the WebView out of its parent
            // before destroy() is called on it.
            mHeadWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mHeadWebView.clearHistory();
            ((ViewGroup) mHeadWebView.getParent()).removeView(mHeadWebView);
            mHeadWebView.destroy();
            mHeadWebView = null;
        }
        super.onDestroy();
        // Unregisters from EventBus and TokenSubject so neither keeps calling back into this
        // screen.
        EventBus.getDefault().unregister(this);
        TokenSubject.getInstance(this).deleteObserver(mTokenObserver);
    }

    public void showNoNetworkView() {
        // While the state view is visible, onRefresh and onLoad do nothing until onRefreshView
        // hides it again.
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

    /**
     * Opens the share menu with the title, description and URL as they stand at the moment of the
     * tap, at half background alpha.
     */
    private void share() {
        if (mShareMenu == null) {
            mShareMenu = new ShareMenu(this);
        }

        mShareMenu.setShareTitle(mShareTitle);
        mShareMenu.setShareDeacription(mShareDeacription);
        mShareMenu.setShareUrl(mShareUrl);
        mShareMenu.setBackgroundAlpha(0.5f);
        mShareMenu.show();
    }

    /**
     * Configures ShareUtils with URL, description and title only when it is first created; later
     * calls change just the platform before sharing.
     */
    private void share(SHARE_MEDIA platfprm) {
        if (mShareUtils == null) {
            mShareUtils = new ShareUtils(this);
            mShareUtils.setmUrl(mShareUrl);
            mShareUtils.setmShareDeacription(mShareDeacription);
            mShareUtils.setmShareTitle(mShareTitle);
        }
        mShareUtils.setPlatform(platfprm);
        mShareUtils.share();
    }

    /**
     * 更新资讯页面内容
     *
     * @param learnInfoDetails
     */
    private void updateInfoDetail(List<LearnInfoDetail> learnInfoDetails) {
        // Only the first element is used; a null or empty list leaves the header as it was and
        // skips the refresh.
        if (learnInfoDetails == null || learnInfoDetails.size() == 0) {
            return;
        }
        LearnInfoDetail learnInfoDetail = learnInfoDetails.get(0);
        TextView headTitle = (TextView) mHeadView.findViewById(R.id.tv_item_learn_info_details_title);
        TextView headType = (TextView) mHeadView.findViewById(R.id.tv_item_learn_info_details_type);
        TextView headTime = (TextView) mHeadView.findViewById(R.id.tv_item_learn_info_details_time);
        TextView headAuthor = (TextView) mHeadView.findViewById(R.id.tv_item_learn_info_details_author);
        // Kept in a field so onDestroy can tear the WebView down.
        mHeadWebView = (CustomActionWebView) mHeadView.findViewById(R.id.cav_item_learn_info_details_info);
        RelativeLayout headContainerWeChat = (RelativeLayout) mHeadView.findViewById(R.id.rl_share_wechat_container);
        RelativeLayout headContainerWeChatCirlce = (RelativeLayout) mHeadView.findViewById(R.id.rl_share_wechat_circle_container);
        RelativeLayout headContainerSina = (RelativeLayout) mHeadView.findViewById(R.id.rl_share_sina_container);
        RelativeLayout headContainerQq = (RelativeLayout) mHeadView.findViewById(R.id.rl_share_qq_container);
        RelativeLayout headContainerQqSpace = (RelativeLayout) mHeadView.findViewById(R.id.rl_share_qq_space_container);

        if (learnInfoDetail != null) {
            headTitle.setText(learnInfoDetail.getTitle());
            headType.setText(learnInfoDetail.getTypename());
            //使用后台时间
            headTime.setText(learnInfoDetail.getUpdatatime());
            // The author line is a fixed prefix followed by the author value.
            headAuthor.setText("作者  |   " + learnInfoDetail.getAuthor());
            mShareTitle = learnInfoDetail.getTitle();
            // The article's content field is used both as the share URL and as the URL the WebView
            // loads.
            mShareUrl = learnInfoDetail.getContent();
            // The collection status from details replaces the current one only when it is
            // non-empty, so a blank value keeps the existing icon.
            if (!TextUtils.isEmpty(learnInfoDetail.getCollectstatus())) {
                mCollectionStatue = learnInfoDetail.getCollectstatus();
                updateCollectionState();
            }
            // Listeners are set on every details answer; a repeated answer just assigns them
            // again.
            headContainerWeChat.setOnClickListener(this);
            headContainerWeChatCirlce.setOnClickListener(this);
            headContainerSina.setOnClickListener(this);
            headContainerQq.setOnClickListener(this);
            headContainerQqSpace.setOnClickListener(this);

            //设置webview
            updateWebView(mHeadWebView, learnInfoDetail.getContent());
        }
        // Redraws the list so the header shows the new text and content.
        mHeadAndFootAdapter.notifyDataSetChanged();
    }

    private void updateWebView(CustomActionWebView headWebView, String webViewUrl) {
        // Images load automatically only from KitKat on; below that, automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            headWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            headWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an HTTPS page in this WebView does not load HTTP subresources.
            headWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        WebSettings webSettings = headWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setDefaultTextEncodingName("UTF-8");
        // No cache is used, so each load of the article goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDisplayZoomControls(false);// 不显示webview缩放按钮
        webSettings.setBuiltInZoomControls(true);// 支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列显示，防止左右滑动
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 用于使用js打开新窗口

        headWebView.setFocusable(false);
        headWebView.setFocusableInTouchMode(true);
        headWebView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps links opened inside this WebView instead of handing them to
        // another app.
        headWebView.setWebViewClient(new WebViewClient());
        headWebView.loadUrl(webViewUrl);
    }

    private void updateLearnInfoComments(List<LearnInfoCommentData> data) {
        // A null list is ignored completely, so the footer and load-more state stay as they were.
        if (data != null) {
            if (data.size() != 0) {
                // Any real data hides the network state view, which re-enables refresh and
                // load-more.
                if (mNetworkStateView.getVisibility() == View.VISIBLE) {
                    mNetworkStateView.setVisibility(View.GONE);
                }
                if (mCurrentPageIndex == 1) {
                    // Page 1 replaces the whole list, so a refresh drops comments from earlier
                    // pages.
                    mHeadAndFootAdapter.setData(data);
                } else {
                    mHeadAndFootAdapter.appendData(data);
                }
                mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
            } else {
                //没有数据时不显示空页面，只停止加载更多
                if (mCurrentPageIndex == 1) {
                    // An empty page stops further load-more: on page 1 the footer just shows
                    // complete, on a later page it shows the end state; for example, an empty page
                    // 4 ends pull-up loading until a refresh re-enables it.
                    mRefreshLayout.setLoadEnable(false);
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                } else {
                    mRefreshLayout.setLoadEnable(false);
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_END);
                }
            }
        }
    }

    /**
     * Saves the comment's current status, lets requestThumb flip it and send the request, and
     * remembers the position for the success callback.
     */
    private void updateThumbStatue(int position, LearnInfoCommentData learnInfoCommentData) {
        mThumbstatus = learnInfoCommentData.getThumbstatus();
        requestThumb(learnInfoCommentData.getId(), mToken);
        mCurrentThumbPosition = position;
    }

    /**
     * Applies the flipped status after the server accepts it: a comment with 5 thumbs going from
     * "-1" to "1" becomes 6, one going from "1" to "-1" becomes 4, and a count of 0 stays 0.
     * Nothing happens before any thumb request has been sent.
     */
    private void updateThumbStatue() {
        if (mCurrentThumbPosition != -1) {
            LearnInfoCommentData item = (LearnInfoCommentData) mHeadAndFootAdapter.getItem(mCurrentThumbPosition);
            item.setThumbstatus(mThumbstatus);
            if (TextUtils.equals(mThumbstatus, "1")) {
                item.setThumbupnum(item.getThumbupnum() + 1);
            } else {
                //不为0才-1呀
                item.setThumbupnum(item.getThumbupnum() != 0 ? item.getThumbupnum() - 1 : 0);
            }
            //因为前面所有的条目都有来一个headView，所以position+headCount
            //优化刷新的做法少做刷新的无用功
            //防止动画效果
            mRecyclerViewShow.getItemAnimator().setChangeDuration(0);
            // The change duration is set to 0 just before so the single row redraws without an
            // animation; the header count is added because the article header takes adapter
            // position 0.
            mHeadAndFootAdapter.notifyItemChanged(mCurrentThumbPosition + mHeadAndFootAdapter.getHeadersCount());
        }
    }

    private void updateCollectionState() {
        LogUtil.e(TAG, "mCollectionStatue=" + mCollectionStatue);
        // Only the exact string "1" selects the collected icon; any other value, including null,
        // shows the not-collected one.
        if (TextUtils.equals("1", mCollectionStatue)) {
            getTitleRightITwomageView().setImageResource(R.mipmap.learn_collection_y);
        } else {
            getTitleRightITwomageView().setImageResource(R.mipmap.learn_collection_n);
        }
    }

    /**
     * When the keyboard is up, the input sits left of the send button and the comment count hides;
     * when it is down, the input sits left of the count and the send button hides. addRule
     * replaces the previous LEFT_OF anchor.
     */
    private void updateSendAndImage() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mInputContent.getLayoutParams();
        if (mKeyboardShow) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_im_item_send);
            mCommentCountContainer.setVisibility(View.GONE);
            mContentSend.setVisibility(View.VISIBLE);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.include_count);
            mCommentCountContainer.setVisibility(View.VISIBLE);
            mContentSend.setVisibility(View.GONE);
        }
    }

    /**
     * Detects the keyboard from layout sizes on every layout pass and moves the bottom bar
     * accordingly.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mKeyboardShow = KeyboardUtils.isKeyboardShown(mChildOfContent.getRootView());
            updateSendAndImage();
            Rect rect = new Rect();
            mChildOfContent.getRootView().getWindowVisibleDisplayFrame(rect);
            int displayHight = rect.bottom - rect.top;
            int hight = mChildOfContent.getHeight();
            // The keyboard counts as visible when the visible frame is under 80% of the content
            // height; for example 1100 visible of 1920 gives about 0.57, so it is visible.
            boolean visible = (double) displayHight / hight < 0.8;
            // 获取状态栏高度
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(MyApplication.getMyApplicationcontext());
            // Acts only on a change from hidden to shown, so repeated layouts while the keyboard
            // stays open do not restart the animation.
            if (visible && visible != mIsVisiableForLast) {
                // For example, content 1920, visible frame 1100 and a status bar of 60 give a lift
                // of 760 pixels.
                mKeyboardHeight = hight - displayHight - statusBarHeight;
                if (mShowKeyboard == null) {
                    // The animator is built once, with the lift from the first opening, and reused
                    // after that.
                    mShowKeyboard = ObjectAnimator.ofFloat(mBottomContainer, View.TRANSLATION_Y, 0, -mKeyboardHeight);
                    mShowKeyboard.setDuration(100);
                }
                mShowKeyboard.start();
            } else if (visible != mIsVisiableForLast) {
                if (mDismissKeyboard == null) {
                    mDismissKeyboard = ObjectAnimator.ofFloat(mBottomContainer, View.TRANSLATION_Y, -mKeyboardHeight, 0);
                    mDismissKeyboard.setDuration(100);
                }
                mDismissKeyboard.start();
            }
            // Stored after both branches so the next layout pass compares against this result.
            mIsVisiableForLast = visible;
        }
    };

    /**
     * Flips the state before sending: "1" becomes "-1", and anything else, including the initial
     * "-1", becomes "1". The icon changes only in onSucceed.
     */
    private void requestCollection(String newId, String token) {
        if (TextUtils.equals(mCollectionStatue, "1")) {
            mCollectionStatue = "-1";
        } else {
            mCollectionStatue = "1";
        }
        LearnInfoCollectionParams learnInfoCollectionParams = new LearnInfoCollectionParams();
        learnInfoCollectionParams.setNewsId(newId).setStatus(mCollectionStatue).setToken(token);
        requestPost(NetConfig.POST_LEARN_INFO_COLLECTION, learnInfoCollectionParams, RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION, IBaseModel.class);
    }

    /**
     * Flips the saved thumb status the same way, "1" to "-1" and anything else to "1", then sends
     * the new value for the comment id.
     */
    private void requestThumb(String newId, String token) {
        if (TextUtils.equals(mThumbstatus, "1")) {
            mThumbstatus = "-1";
        } else {
            mThumbstatus = "1";
        }
        LearnInfoCommentThumbParams learnInfoCommentThumbParams = new LearnInfoCommentThumbParams();
        learnInfoCommentThumbParams.setReplyId(newId).setStatus(mThumbstatus).setToken(token);
        requestPost(NetConfig.POST_LEARN_INFO_COMMENT_THUMB, learnInfoCommentThumbParams, RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_THUMB, IBaseModel.class);
    }

    /**
     * The rand argument is sent as the feature field; every caller in this screen passes an empty
     * string.
     */
    private void requestLearnInfoDetails(String newId, String rand, String token) {
        LearnInfoDetailsParams learnInfoDetailsParams = new LearnInfoDetailsParams();
        learnInfoDetailsParams.setNewsId(newId).setFeature(rand).setToken(token);
        requestPost(NetConfig.POST_LEARN_INFO_DETAILS, learnInfoDetailsParams, RequestFlag.FLAG_POST_LEARN_INFO_DETAILS, LearnInfoDetailModel.class);
    }

    /**
     * The page number is sent as a string, for example "3" for the third page.
     */
    private void requestLearnInfoComments(String newId, String token, int currentPage) {
        LearnInfoCommentsParams learnInfoCommentsParams = new LearnInfoCommentsParams();
        learnInfoCommentsParams.setNewsId(newId).setPageIndex("" + currentPage).setToken(token);
        requestPost(NetConfig.POST_LEARN_INFO_COMMENT_LIST, learnInfoCommentsParams, RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_LIST, LearnInfoCommentModel.class);
    }

    private void requestLearnInfoPublicComment(String newid, String commentContent, String token) {
        LearnInfoCommentPublishParams learnInfoCommentPublishParams = new LearnInfoCommentPublishParams();
        // The comment text is URL-encoded with the platform default charset before it goes into
        // the request.
        learnInfoCommentPublishParams.setNewsId(newid).setReplyContent(URLEncoder.encode(commentContent)).setToken(token);
        requestPost(NetConfig.POST_LEARN_INFO_COMMENT_PUBLISH, learnInfoCommentPublishParams, RequestFlag.FLAG_POST_LEARN_INFO_COMMENT_PUBLISH, IBaseModel.class);
    }

    /**
     * Asks only for the current collection status, with no status set, so the state is not changed
     * on the server; the answer updates the icon in onSucceed.
     */
    private void requestCollcetionStatu(String newsId, String token) {
        LearnInfoCollectionParams learnInfoCollectionParams = new LearnInfoCollectionParams();
        learnInfoCollectionParams.setNewsId(newsId).setToken(token);
        requestPost(NetConfig.POST_LEARN_INFO_COLLECTION_STATUS, learnInfoCollectionParams, RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION_STATUS, LearnInfoCollectionModel.class);
    }
}
