/*
 * Shows a grade's subjects as swipeable tabs, with one list fragment per subject. initData picks
 * the grade from the logged-in user's record, or else the tourist grade, sets the title and posts
 * the subject-list request. The grade dialog, a QuestionList EventBus event and the retry view all
 * post the same request again. onSucceed refills the shared title and fragment lists, rebinds the
 * pager and tabs and selects a requested subject once, while failures bring up the network state
 * view. A TokenSubject observer keeps the token current; it and the EventBus registration are made
 * in initData and removed in onDestroy.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseFragmentPagerAdapter;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.event.question.QuestionList;
import com.selreza.www.baoxuexiapp.model.question.SubjectListData;
import com.selreza.www.baoxuexiapp.model.question.SubjectListModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenObserver;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.question.QuestionSubjectListParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.GradeChoiceDialog;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 题库首页
 */

public class QuestionListActivity extends AbstractBaseActivity implements View.OnClickListener, GradeChoiceDialog.OnSureClickListener, NetworkStateView.OnRefreshListener {
    private static final String TAG = "QuestionListActivity";
    @BindView(R.id.tab_question_list_tab)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_question_list_content)
    ViewPager mViewPager;
    @BindView(R.id.iv_question_list_ask)
    ImageView mAsk;

    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;

    /**
     * Tab titles, index-aligned with mFragments; both lists are cleared and refilled together in
     * updateTopItem and read by the adapter.
     */
    private List<String> mTitiles;
    private List<Fragment> mFragments;
    private IBaseFragmentPagerAdapter mFragmentPagerAdapter;

    private UserInfo mUserInfo;
    /**
     * Grade id sent as the label id of the subject request and copied into each fragment's
     * arguments.
     */
    private String mCurrentGradeIndex;
    private String mToken;
    /**
     * Cleared once it has been applied, so a later reload of the tabs falls back to the first tab.
     */
    private String mCurrentSubjcetName;//跳转时，定位到指定学科

    /**
     * Keeps mToken in step with token changes so the next subject request sends the new value.
     */
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String token) {
            LogUtil.e(TAG, "token changed");
            mToken = token;
        }
    };

    /**
     * @desc 启动入口
     */
    public static void startInstance(Context mContext) {
        Intent intent = new Intent(mContext, QuestionListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_question_list;
    }

    @Override
    protected void initView() {
        mAsk.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // A logged-in user with a stored grade uses that grade; a missing user record or an empty
        // grade falls back to the tourist grade, and without a user record mToken stays null for
        // the request.
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (isLogin) {
            mUserInfo = UserInfoUtils.getUserInfo(this);
            if (mUserInfo == null) {
                mCurrentGradeIndex = MyApplication.getTouristsGrade();
            } else {
                mToken = mUserInfo.getToken();
                mCurrentGradeIndex = TextUtils.isEmpty(mUserInfo.getGrade()) ?
                        MyApplication.getTouristsGrade() : mUserInfo.getGrade();
            }
        } else {
            mCurrentGradeIndex = MyApplication.getTouristsGrade();
        }

        //设置title
        setTitleName(UserInfoUtils.getGradeText(mCurrentGradeIndex));
        getTitleRightTextView().setText(getResources().getString(R.string.question_my_question));
        TextView titleTextView = getTitleTextView();
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.drop_down, 0);
        titleTextView.setCompoundDrawablePadding(10);
        titleTextView.setOnClickListener(this);

        // The adapter keeps these same list instances, so updateTopItem refills them in place
        // rather than building a new adapter.
        mTitiles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mFragmentPagerAdapter = new IBaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitiles);
        //发起请求
        if (!TextUtils.isEmpty(mCurrentGradeIndex)) {
            showProgressDialog();
            requestSubjectList(mCurrentGradeIndex, mToken);
        }
        TokenSubject.getInstance(this).addObserver(mTokenObserver);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        getTitleRightTextView().setOnClickListener(this);
        mAsk.setOnClickListener(this);
        mNetworkStateView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean isLogin;
        if (v != null) {
            // Login state is read on each click rather than cached from initData.
            isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
            switch (v.getId()) {
                //我的问答
                case R.id.tv_title_right:
                    if (isLogin) {
                        MyQuestionAndAnswerActivity.startInstance(this);
                    } else {
                        createLoginDialog();
                    }

                    break;
                case R.id.iv_question_list_ask:
                    if (isLogin) {
                        //提问
                        CreateQuestionActivity.startInstance(this,false);
                    } else {
                        createLoginDialog();
                    }

                    break;
                case R.id.tv_title_name:
                    //年级选择
                    GradeChoiceDialog.build(this)
                            .setClick(this)
                            .setCurGrade(mCurrentGradeIndex)
                            .show();
                    break;
            }
        }
    }

    @Override
    public void onRefreshView() {
        // Hides the error or no-network view and retries with the current grade and token.
        mNetworkStateView.setVisibility(View.GONE);
        showProgressDialog();
        //重新请求
        requestSubjectList(mCurrentGradeIndex, mToken);
    }

    @Subscribe
    public void updateListInfo(QuestionList questionList) {
        LogUtil.e(TAG, "updateListInfo");
        mCurrentGradeIndex = questionList.getGradeId();
        mCurrentSubjcetName = questionList.getSubjectName();
        //设置年级
        setTitleName(UserInfoUtils.getGradeText(mCurrentGradeIndex));
        //请求学科列表
        requestSubjectList(mCurrentGradeIndex, mToken);
    }

    @Override
    public void onSucceed(IBaseModel baseModel, int flag) {
        super.onSucceed(baseModel, flag);
        dissmissProgressDialog();
        switch (flag) {
            case RequestFlag.FLAG_QUESTION_LABEL:
                List<SubjectListData> subjectListDatas = ((SubjectListModel) baseModel).getData();

                // A null or empty list shows the empty view but leaves the previous tabs in place.
                if (subjectListDatas == null || subjectListDatas.size() == 0) showEmptyView();
                else {
                    if (mNetworkStateView.getVisibility() == View.VISIBLE)
                        mNetworkStateView.setVisibility(View.GONE);
                    updateTopItem(subjectListDatas);
                }

                break;
        }
    }

    @Override
    public void onFailured(IBaseModel baseModel, int flag) {
        // A failure reported for the subject request shows the error view; other flags are left to
        // the base class.
        super.onFailured(baseModel, flag);
        switch (flag) {
            case RequestFlag.FLAG_QUESTION_LABEL:
                showErrorView();
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        dissmissProgressDialog();
        switch (flag) {
            case RequestFlag.FLAG_QUESTION_LABEL:
                // When the device is online the failure shows as an error, otherwise as the
                // no-network view; either one's refresh action calls onRefreshView.
                if (CommonUtils.isNetworkConnected(this))
                    showErrorView();
                else
                    showNoNetworkView();
                break;
        }
    }

    @Override
    public void onSureClick(String grade, boolean canRefresh) {
        //重新请求
        if (canRefresh) {
            showProgressDialog();
            mCurrentGradeIndex = grade;
            setTitleName(UserInfoUtils.getGradeText(mCurrentGradeIndex));
            requestSubjectList(mCurrentGradeIndex, mToken);
        }
    }

    /**
     * Example: subjects [A, B, C] with mCurrentSubjcetName "B" give titles [A, B, C], three
     * fragments and tab 1 selected. With the name empty or absent from the list, tab 0 is
     * selected. If names repeat, the last match wins.
     */
    private void updateTopItem(List<SubjectListData> subjectListDatas) {
        int size = subjectListDatas.size();
        int defaultIndex = -1;
        mTitiles.clear();
        mFragments.clear();

        for (int i = 0; i < size; i++) {
            SubjectListData subjectListData = subjectListDatas.get(i);
            mTitiles.add(subjectListData.getProblabelname());

            if (!TextUtils.isEmpty(mCurrentSubjcetName) && TextUtils.equals(mCurrentSubjcetName, subjectListData.getProblabelname()))
                defaultIndex = i;
            updateFragment(subjectListData.getProblabelname());
        }
        //初始化viewpager和tablayout
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);

        //记录跳转进来的学科
        if (!TextUtils.isEmpty(mCurrentSubjcetName) && defaultIndex != -1) {
            mTabLayout.setCurrentTab(defaultIndex);
            mCurrentSubjcetName = "";
        } else
            mTabLayout.setCurrentTab(0);

        mFragmentPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Each fragment receives the subject name under "subjectIndex" and the grade under "grade".
     * The grade is read when this runs, so mCurrentGradeIndex must already hold the new grade.
     */
    private void updateFragment(String title) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subjectIndex", title);
        bundle.putString("grade", mCurrentGradeIndex);
        fragment.setArguments(bundle);
        mFragments.add(fragment);
    }

    /**
     * Each of these helpers makes the state view visible before choosing its mode; onRefreshView
     * and a non-empty onSucceed hide it again.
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


    @Override
    public void onDestroy() {
        // Undoes both registrations from initData so neither the bus nor the token subject calls
        // into this finished activity.
        EventBus.getDefault().unregister(this);
        TokenSubject.getInstance(this).deleteObserver(mTokenObserver);
        super.onDestroy();
    }

    /**
     * The grade goes out as the label id. The reply arrives in onSucceed, onFailured or
     * onNetFailured under FLAG_QUESTION_LABEL, which is how those methods pick it out.
     */
    private void requestSubjectList(String grade, String token) {
        QuestionSubjectListParams subjectListParams = new QuestionSubjectListParams();
        subjectListParams.setLabelId(grade)
                .setToken(token);
        requestPost(NetConfig.POST_QUESTION_LABEL, subjectListParams, RequestFlag.FLAG_QUESTION_LABEL, SubjectListModel.class);
    }
}
