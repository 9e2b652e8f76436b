/*
 * A dialog for picking a grade and then a subject: the grade grid is built locally from the
 * parallel ConfigUser grade arrays, and the subject grid is filled from a server request for the
 * chosen grade. Both adapters forward item clicks to onClick, which reads the position and type
 * from the item's tags. A grade click marks that grade, clears any subject choice and requests the
 * grade's subjects; the response, handled in onSucceed, replaces the subject list. The two
 * position fields are the shared state: submit needs both to be set, then passes the grade's id
 * and the subject's name to ResultListener.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.QuestionSelectGradeApdater;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.model.question.SubjectListData;
import com.selreza.www.baoxuexiapp.model.question.SubjectListModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestImpl;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestListener;
import com.selreza.www.baoxuexiapp.params.question.QuestionSubjectListParams;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description: 年级科目选择
 */

public class GradOrSubChoiceDialog extends Dialog implements RequestListener, View.OnClickListener {

    private static final String TAG = "GradOrSubChoiceDialog";
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_choice_title_one)
    TextView mTitleOne;
    @BindView(R.id.tv_choice_title_one_container)
    GridView mTitleOneContainer;
    @BindView(R.id.tv_choice_title_two)
    TextView mTitleTwo;
    @BindView(R.id.tv_choice_title_two_container)
    GridView mTitleTwoContainer;

    @BindView(R.id.bt_submit)
    TextView bt_submit;
    /**
     * Same adapter class for both grids, told apart by the click-type constant each is built with;
     * that constant comes back on clicks as a view tag.
     */
    private QuestionSelectGradeApdater mGradeAdapter, mSubjcetAdapter;
    private RequestImpl mRequestImpl;

    /**
     * The same list given to the grade adapter, so one position indexes both; it is used to look
     * up the grade id for a subject request.
     */
    private List<SubjectListData> mGradeData;
    /**
     * Kept for the network call and for opening the login screen.
     */
    private Context mContext;

    public GradOrSubChoiceDialog(@NonNull Context context, String gradeId) {
        super(context, R.style.DialogTheme);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_grad_sub_choice, null);
        this.setContentView(view);
        // Binding must happen before initData, which sets listeners on the bound views.
        ButterKnife.bind(this, view);

        initData(context, gradeId);
    }

    private void initData(Context context, String gradeId) {
        iv_close.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        // 1: 年级列表, 2: 科目列表
        mGradeAdapter = new QuestionSelectGradeApdater(context, QuestionSelectGradeApdater.INDEX_CLICK_GRADE);

        mSubjcetAdapter = new QuestionSelectGradeApdater(context, QuestionSelectGradeApdater.INDEX_CLICK_SUBJECT);

        // Item clicks from either grid reach onClick under the id tv_item_subject_title.
        mSubjcetAdapter.setOnClickListener(this);
        mGradeAdapter.setOnClickListener(this);

        mTitleOneContainer.setAdapter(mGradeAdapter);
        mTitleTwoContainer.setAdapter(mSubjcetAdapter);

        // Responses come back through this dialog's RequestListener methods.
        mRequestImpl = new RequestImpl(this, context);

        mGradeData = new ArrayList<>();

        // USER_GRADE sets the count, so USER_GRADE_ID must be at least as long.
        int length = ConfigUser.USER_GRADE.length;

        for (int i = 0; i < length; i++) {
            SubjectListData subjectListDatas = new SubjectListData();

            subjectListDatas.setProblabelname(ConfigUser.USER_GRADE[i]);
            subjectListDatas.setProblabeltype(ConfigUser.USER_GRADE_ID[i]);

            // The grade whose id equals gradeId starts checked and becomes the current grade; with
            // no match the position stays -1 and submit asks for a grade. The position fields'
            // initializers run before the constructor body, so they do not overwrite this
            // assignment.
            if (TextUtils.equals(gradeId, ConfigUser.USER_GRADE_ID[i])) {
                subjectListDatas.setCheck(true);
                mCurGradePosition = i;
            }

            mGradeData.add(subjectListDatas);
        }

        // Subjects for the passed id are requested whether or not it matched a grade; the answer
        // arrives later in onSucceed.
        getSubjectList(gradeId);

        mGradeAdapter.setData(mGradeData);
    }

    private ResultListener mResultListener;

    public GradOrSubChoiceDialog setResultListener(ResultListener resultListener) {
        this.mResultListener = resultListener;
        return this;
    }

    /**
     * Only subject-list responses are handled; the cast relies on the SubjectListModel class
     * passed with that flag in getSubjectList.
     */
    @Override
    public void onSucceed(IBaseModel MData, int flag) {
        switch (flag) {
            case RequestFlag.FLAG_QUESTION_LABEL:
                List<SubjectListData> data = ((SubjectListModel) MData).getData();
                // A null or empty list leaves the previous subjects and the subject choice in
                // place.
                if (data != null && data.size() != 0) {
                    mSubjcetAdapter.setData(data);
                    // The new list has no choice yet: an old position would read past it or pick
                    // another subject.
                    mCurSubjcetPosition = -1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Server-reported failures are ignored, so the subject grid keeps whatever it was showing.
     */
    @Override
    public void onFailured(IBaseModel MData, int flag) {

    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        // Network failures are only logged.
        LogUtil.e(TAG, "onNetFailured");
    }

    @Override
    public void onAgainLogin(int flag) {
        // Opens the login screen from the dialog's context; the dialog itself stays open.
        LoginActivity.startInstance(mContext);
    }

    /**
     * 获取筛选条件科目列表
     *
     * @param labelId 年纪id
     */
    private void getSubjectList(String labelId) {

        QuestionSubjectListParams questionSubjectListParams = new QuestionSubjectListParams();

        questionSubjectListParams.setLabelId(labelId);

        // The request is asynchronous: the flag routes the reply to the FLAG_QUESTION_LABEL case
        // of onSucceed.
        mRequestImpl.getNetPost(mContext, NetConfig.POST_QUESTION_LABEL,
                questionSubjectListParams, RequestFlag.FLAG_QUESTION_LABEL,
                SubjectListModel.class);
    }

    /**
     * 当前选择年级的位置
     */
    private int mCurGradePosition = -1;
    /**
     * 当前选择科目的位置
     */
    private int mCurSubjcetPosition = -1;

    /**
     * Handles the close icon, the submit button and item clicks from both grids; a null view is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {

                case R.id.tv_item_subject_title://年级或科目点击
                    selectSubOrGrad(v);
                    break;

                case R.id.iv_close:
                    // Reset so a reused instance starts with no choice; the check marks on items
                    // are not cleared.
                    mCurGradePosition = -1;
                    mCurSubjcetPosition = -1;
                    this.dismiss();
                    break;

                case R.id.bt_submit:
                    LogUtil.e(TAG, "mCurGradePosition=" + mCurGradePosition);
                    LogUtil.e(TAG, "mCurSubjcetPosition=" + mCurSubjcetPosition);
                    // The grade is checked before the subject, so when neither is chosen only the
                    // grade prompt shows.
                    if (mCurGradePosition == -1) {
                        ToastHelper.shortshow("请选择年级");
                        break;
                    } else if (mCurSubjcetPosition == -1) {
                        ToastHelper.shortshow("请选择班级");
                        break;
                    }
                    // Without a listener, the submit click does nothing and the dialog stays open.
                    if (mResultListener !=null){
                        // Sends the grade's label type, which is its USER_GRADE_ID entry, and the
                        // subject's label name; for example, grade position 2 sends
                        // USER_GRADE_ID[2].
                        mResultListener.result(mGradeAdapter.getItem(mCurGradePosition).getProblabeltype(),
                                mSubjcetAdapter.getItem(mCurSubjcetPosition).getProblabelname());
                        this.dismiss();
                    }
                    break;
            }
        }

    }

    /**
     * Reads the position from tag_first and the click type from tag_second on the clicked item; if
     * either tag is missing, the click does nothing.
     */
    private void selectSubOrGrad(View v) {

        Integer position = (Integer) v.getTag(R.id.tag_first);
        Integer type = (Integer) v.getTag(R.id.tag_second);

        if (type == null || position == null) {
            return;
        }

        switch (type) {
            // 年级点击事件
            case QuestionSelectGradeApdater.INDEX_CLICK_GRADE:
                LogUtil.e(TAG, "type1=" + type);
                LogUtil.e(TAG, "mCurGradePosition=" + mCurGradePosition);
                LogUtil.e(TAG, "mCurSubjcetPosition=" + mCurSubjcetPosition);
                LogUtil.e(TAG, "position=" + position);

                // Clicking the already chosen grade keeps it checked, but still clears the subject
                // choice and requests the list again.
                if (mCurGradePosition != -1 && mCurGradePosition != position) {
                    mGradeAdapter.getItem(mCurGradePosition).setCheck(false);
                }

                // The shown subjects belong to the old grade, so the subject choice is dropped
                // before the new list arrives.
                if (mCurSubjcetPosition != -1) {
                    mSubjcetAdapter.getItem(mCurSubjcetPosition).setCheck(false);
                    mSubjcetAdapter.notifyDataSetChanged();
                    mCurSubjcetPosition = -1;
                }
                mGradeAdapter.getItem(position).setCheck(true);

                // Example: clicking position 1 requests subjects for USER_GRADE_ID[1].
                getSubjectList(mGradeData.get(position).getProblabeltype());

                mCurGradePosition = position;

                mGradeAdapter.notifyDataSetChanged();
                break;

            //科目点击事件
            case QuestionSelectGradeApdater.INDEX_CLICK_SUBJECT:
                LogUtil.e(TAG, "type2=" + type);
                LogUtil.e(TAG, "mCurGradePosition=" + mCurGradePosition);
                LogUtil.e(TAG, "mCurSubjcetPosition=" + mCurSubjcetPosition);
                LogUtil.e(TAG, "position=" + position);

                // Only one subject stays checked: the previous one is unchecked unless it is the
                // same item.
                if (mCurSubjcetPosition != -1 && mCurSubjcetPosition != position) {
                    mSubjcetAdapter.getItem(mCurSubjcetPosition).setCheck(false);
                }
                mSubjcetAdapter.getItem(position).setCheck(true);

                mCurSubjcetPosition = position;
                mSubjcetAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Receives the chosen grade id and subject name on submit.
     */
    public interface ResultListener {
        void result(String gradeId, String subject);
    }
}
