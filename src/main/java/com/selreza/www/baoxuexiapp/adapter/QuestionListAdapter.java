/*
 * Binds each QuestionDetails row of a RecyclerView list into its item layout, and what the row
 * shows depends on the screen type set through setType. convert fills the parts common to every
 * screen: author, time, same-ask count, title, description, images and study package. It then
 * calls three type-dependent helpers that set the subject and grade, the solved state and the
 * answer area. One caller-supplied View.OnClickListener is attached to the row, the same-ask
 * count, the answer button and each image, with the row position under tag_first and an image
 * index under tag_second. The chained setters should run before rows are bound, since convert
 * reads mType and the listener at bind time.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.IRVBaseRecyAdapter;
import com.selreza.www.baoxuexiapp.base.IRVBaseViewHolder;
import com.selreza.www.baoxuexiapp.config.ConfigCom;
import com.selreza.www.baoxuexiapp.model.question.QuestionDetails;
import com.selreza.www.baoxuexiapp.model.question.QuestionImage;
import com.selreza.www.baoxuexiapp.util.DatetimeUtil;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.ImageUtil;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ScreenUtils;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.CustomFictionMoreOrMinTextview;

import java.util.List;

public class QuestionListAdapter extends IRVBaseRecyAdapter<QuestionDetails> {

    private static final String TAG = "QuestionListAdapter";
    // 1：全部问题界面，2/3：我的提问或同问界面，4：我的回答界面
    private int mType;
    /**
     * Two thirds of the screen width, computed once in the constructor; for example, a 1080 px
     * screen gives 720.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Shared by all clickable parts of a row; when it is null, convert sets none of the position
     * tags or click handlers guarded by it.
     */
    private View.OnClickListener mOnClickListener;

    public QuestionListAdapter(Context context, int layoutId) {
        super(context, layoutId);
        mWidth = (ScreenUtils.getScreenWidth(context) * 2) / 3;
    }

    public QuestionListAdapter setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public QuestionListAdapter setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    /**
     * The type picks the branch in each switch of the update helpers; a value matching none of the
     * ConfigCom constants leaves those views as the layout or an earlier bind left them.
     */
    public QuestionListAdapter setType(int type) {
        this.mType = type;
        return this;
    }

    @Override
    public void convert(final IRVBaseViewHolder holder, int position) {
        // position indexes mDatas directly, so it must lie within the list held by the base
        // adapter.
        final QuestionDetails questionDetails = mDatas.get(position);
        RelativeLayout itemContainer = holder.getView(R.id.rl_item_question_container);
        if (null != mOnClickListener) {
            // The position tag lets the shared listener find which QuestionDetails in the
            // adapter's list was tapped.
            itemContainer.setTag(R.id.tag_first, position);
            itemContainer.setOnClickListener(mOnClickListener);
        }
        holder.setName(R.id.tv_item_question_list_name, questionDetails.getUsernickname());
        holder.setImagePath(R.id.iv_item_question_list_head, questionDetails.getUserpicture());
        TextView time = holder.getView(R.id.tv_item_question_list_time);
        // The update time wins when it is present; otherwise the release time is shown, and
        // DatetimeUtil.getShowTime formats both.
        if (!TextUtils.isEmpty(questionDetails.getUpdatatime())) {
            time.setText(DatetimeUtil.getShowTime(questionDetails.getUpdatatime()));
        } else {
            time.setText(DatetimeUtil.getShowTime(questionDetails.getReleasetime()));
        }
        /***************************
         * 更新的是同问差分
         ****************/
        updateSameQuestion(holder, questionDetails, position);
        TextView info = holder.getView(R.id.tv_item_question_list_title);
        info.setText(questionDetails.getProbtitle());
        /***************************
         * 更新描述
         ****************/
        updateQuestionDescribe(holder, questionDetails, position);
        /***************************
         * 更新的是图片
         ****************/
         updateImage(holder,questionDetails,position);
        TextView studyPackage = holder.getView(R.id.tv_item_question_list_study_package);
        // Hidden only when both parts are empty; otherwise both are joined around "|", a missing
        // part as empty text.
        if (TextUtils.isEmpty(questionDetails.getSubjectFrom()) && TextUtils.isEmpty(questionDetails.getSectionFrom())) {
            studyPackage.setVisibility(View.GONE);
        } else {
            // For example, subject "Math" with a null section gives "Math|".
            studyPackage.setText((questionDetails.getSubjectFrom() == null ? "" : questionDetails.getSubjectFrom()) + "|"
                    + (questionDetails.getSectionFrom() == null ? "" : questionDetails.getSectionFrom()));
            studyPackage.setVisibility(View.VISIBLE);
        }
        /***************************
         * 是否显示学科和年级
         ****************/
        updateShowSubjectName(holder, questionDetails, position);
        /***************************
         * 是否显示提问是否解决
         ****************/
        updateShowQuestionSolve(holder, questionDetails, position);
        /***************************
         * 设置不同提问类型的回答显示及提醒
         ****************/
        updateQuestionStatue(holder, questionDetails, position);

    }

    /**
     * 设置问题描述
     *
     * @param holder
     * @param questionDetails
     */
    private void updateQuestionDescribe(IRVBaseViewHolder holder, QuestionDetails questionDetails, int position) {

        CustomFictionMoreOrMinTextview content = holder.getView(R.id.tv_item_question_list_content);

        String probcontent = questionDetails.getProbcontent();
        // Null or empty content hides the view entirely rather than leaving an empty block in the
        // row.
        if(TextUtils.isEmpty(probcontent)){
            content.setVisibility(View.GONE);
        }else{
            content.setText(probcontent);
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置图片加载的容器
     *
     * @param holder
     * @param detailsData
     */
    private void updateImage(IRVBaseViewHolder holder, QuestionDetails detailsData, int position) {
        LinearLayout imageContainer = holder.getView(R.id.ll_item_question_image_container);

        List<QuestionImage> probimg = detailsData.getProbimg();
        // A null or empty image list hides the container; otherwise the container is cleared
        // first, because the reused holder may still hold image views added for an earlier row.
        if (null != probimg && 0 != probimg.size()) {
            int size = probimg.size();
            LogUtil.e(TAG,"size="+size);

            imageContainer.removeAllViews();
            // One image keeps its own proportions; two or more are laid out as 120 dp squares.
            switch (size) {
                case 1:
                    QuestionImage questionImage = probimg.get(0);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.recycle_item_questions_image, null);
                    SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.iv_item_question_images);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();

                    String scale = questionImage.getScale();
                    LogUtil.e(TAG,"scale="+scale);
                    // A missing scale counts as 1, so the stored width and height are used
                    // unchanged.
                    if(TextUtils.isEmpty(scale)){
                        scale = "1";
                    }
                    //获取缩放比例
                    float scale1 = Float.parseFloat(scale);
                    //获取原始高宽比例，这里通过比例获取宽度和高度
                    int curWidth = (int) (questionImage.getWidth() / scale1);
                    int curHeight = (int) (questionImage.getHigh() / scale1);
                    layoutParams = ImageUtil.getWidthAndHeight(layoutParams, curWidth, curHeight);

                    // The 20 px top margin is in raw pixels, not converted from dp.
                    layoutParams.setMargins(0, 20, 0, 0);
                    if (null != mOnClickListener) {
                        image.setTag(R.id.tag_first, position);
                        // A single image is always index 0 under tag_second.
                        image.setTag(R.id.tag_second,0);
                        image.setOnClickListener(mOnClickListener);
                    }
                    FrecoFactory.getInstance(mContext).disPlay(image, questionImage.getImgurl());
                    // The item view is added without explicit params, so the params adjusted above
                    // on the image inside it stay in effect.
                    imageContainer.addView(view);
                     imageContainer.setVisibility(View.VISIBLE);
                    break;
                // case 2 falls through to default, so every count from two upward takes the same
                // loop.
                case 2:
                default:
                    for (int i = 0; i < size; i++) {
                        QuestionImage questionImage1 = probimg.get(i);
                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.recycle_item_questions_image, null);
                        SimpleDraweeView image1 = (SimpleDraweeView) view1.findViewById(R.id.iv_item_question_images);

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
                        // With two or more images each is a fixed 120 dp square, whatever the stored size.
                        layoutParams1.width = ScreenUtils.dip2px(mContext,120);
                        layoutParams1.height = ScreenUtils.dip2px(mContext,120);

                        // The 20 px right margin spaces the squares apart.
                        layoutParams1.setMargins(0, 20, 20, 0);
                        if (null != mOnClickListener) {
                            image1.setTag(R.id.tag_first, position);
                            // tag_second is this image's index.
                            image1.setTag(R.id.tag_second, i);
                            image1.setOnClickListener(mOnClickListener);
                        }
                        FrecoFactory.getInstance(mContext).disPlay(image1, questionImage1.getImgurl());
                        imageContainer.addView(view1, layoutParams1);
                    }
                     imageContainer.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置同问相关
     *
     * @param holder
     */
    private void updateSameQuestion(IRVBaseViewHolder holder, QuestionDetails questionDetails, int position) {
        TextView sameAskCount = holder.getView(R.id.tv_item_question_list_ask_count);
        sameAskCount.setText("同问 " + questionDetails.getSameprob());
        // The count follows the "同问 " label, and the view is selected only when samestatus equals
        // "1".
        if (TextUtils.equals(questionDetails.getSamestatus(), "1")) {//0-未同问，1-已同问
            sameAskCount.setSelected(true);
        } else {
            sameAskCount.setSelected(false);
        }
        // On screens other than the full list, this view's click listener is left untouched.
        switch (mType) {
            case ConfigCom.TYPE_QUESTION_LIST:// 全部问题界面
                LogUtil.e(TAG, "questionDetails.getMyself()=" + questionDetails.getMyself() + "POSITION=" + position);
                //设置同问点击
                //自己的问题不能自己同问
                if (TextUtils.equals("-1", questionDetails.getMyself()) && mOnClickListener != null) {
                    LogUtil.e(TAG, "设置同问监听：position=" + position);
                    sameAskCount.setTag(R.id.tag_first, position);
                    sameAskCount.setOnClickListener(mOnClickListener);
                } else {
                    sameAskCount.setOnClickListener(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否显示学科和年级
     *
     * @param holder
     */
    private void updateShowSubjectName(IRVBaseViewHolder holder, QuestionDetails questionDetails, int position) {
        TextView subjectName = holder.getView(R.id.tv_item_question_list_subject_name);
        switch (mType) {
            case ConfigCom.TYPE_QUESTION_LIST:// 全部问题界面
                LogUtil.e(TAG, "不显示学科年级");
                subjectName.setVisibility(View.GONE);
                break;
            case ConfigCom.TYPE_QUESTION_MINE_ASK:
            case ConfigCom.TYPE_QUESTION_MINE_SAME_ASK:
            case ConfigCom.TYPE_QUESTION_MINE_ANSWER:
                LogUtil.e(TAG, "显示学科年级");
                // The grade label from UserInfoUtils.getGradeText and the subject are joined with
                // no separator between them.
                subjectName.setText(UserInfoUtils.getGradeText(questionDetails.getProbgrade()) + questionDetails.getProbsubject());
                subjectName.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 是否显示提问是否解决
     *
     * @param holder
     */
    private void updateShowQuestionSolve(IRVBaseViewHolder holder, QuestionDetails questionDetails, int position) {
        TextView solve = holder.getView(R.id.tv_item_question_list_statue);
        View topLine = holder.getView(R.id.v_item_question_top_line);
        View bottomLine = holder.getView(R.id.v_item_question_bottom_line);
        switch (mType) {
            case ConfigCom.TYPE_QUESTION_LIST:// 全部问题界面
                LogUtil.e(TAG, "不显示是否解决");
                solve.setVisibility(View.GONE);
                // On the full list the top divider shows and the bottom one is hidden; the
                // personal screens do the reverse.
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
                break;
            case ConfigCom.TYPE_QUESTION_MINE_ASK:
            case ConfigCom.TYPE_QUESTION_MINE_SAME_ASK:
            case ConfigCom.TYPE_QUESTION_MINE_ANSWER:
                String adopt = questionDetails.getAdopt();
                LogUtil.e(TAG, "显示是否解决:" + adopt);
                // Any adopt value other than "1", including null, shows as unsolved.
                if (TextUtils.equals("1", adopt)) {//1：已解决
                    solve.setText("已解决");
                    solve.setSelected(true);
                } else {
                    solve.setText("未解决");
                    solve.setSelected(false);
                }
                solve.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
                // The last row drops its bottom divider; with 5 items, position 4 hides it.
                if (position == getList().size() - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置不同提问类型的回答显示及提醒
     *
     * @param holder
     */
    private void updateQuestionStatue(IRVBaseViewHolder holder, QuestionDetails questionDetails, int position) {
        TextView answerCount = holder.getView(R.id.tv_item_question_list_answer_count);
        View line = holder.getView(R.id.v_item_question_top_line_two);
        TextView answer = holder.getView(R.id.tv_item_question_list_answer);
        ImageView point = holder.getView(R.id.iv_item_question_list_point);
        switch (mType) {
            case ConfigCom.TYPE_QUESTION_LIST:// 全部问题界面
                LogUtil.e(TAG, "不设置新消息提醒TYPE_QUESTION_LIST");
                // answernum is a string appended to the label, so "3" gives "3个回答".
                answerCount.setText(questionDetails.getAnswernum() + "个回答");
                int returnImg;
                // The answer button turns grey and loses its click when myself is "1" or isanswer
                // is "1". Only the remaining case turns orange and, if a listener exists, becomes
                // clickable with the row position.
                if (TextUtils.equals("1", questionDetails.getMyself())) {
                    answer.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    answer.setText("立即回答");
                    answer.setOnClickListener(null);
                    returnImg = R.mipmap.question_immediately_answer_n;
                } else {
                    if (TextUtils.equals("1", questionDetails.getIsanswer())) {//1：已回答，不能重复回答
                        answer.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                        answer.setText("立即回答");
                        answer.setOnClickListener(null);
                        returnImg = R.mipmap.question_immediately_answer_n;
                    } else {//立即回答
                        answer.setTextColor(mContext.getResources().getColor(R.color.color_ff6500));
                        answer.setText("立即回答");
                        returnImg = R.mipmap.question_immediately_answer_y;
                        if (mOnClickListener != null) {
                            answer.setTag(R.id.tag_first, position);
                            answer.setOnClickListener(mOnClickListener);
                        }
                    }
                }
                // returnImg holds the enabled or disabled icon chosen in the branches above and is
                // applied here on the left side; the 8 padding below is in pixels.
                answer.setCompoundDrawablesWithIntrinsicBounds(returnImg, 0, 0, 0);
                answer.setCompoundDrawablePadding(8);
                answer.setVisibility(View.VISIBLE);
                answerCount.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                point.setVisibility(View.GONE);
                break;
            case ConfigCom.TYPE_QUESTION_MINE_ASK:
            case ConfigCom.TYPE_QUESTION_MINE_SAME_ASK:
                LogUtil.e(TAG, "设置新消息提醒TYPE_QUESTION_MINE_ASK or TYPE_QUESTION_SAME_ASK");
                String answernum = questionDetails.getAnswernum();
                // Empty or "0" answers mean there is nothing to view yet, so the point stays
                // hidden. When answers exist, updatestate "1" marks them as changed and shows the
                // point.
                if (TextUtils.isEmpty(answernum)||TextUtils.equals("0", answernum)) {
                    answer.setText("待回答");
                    answer.setTextColor(mContext.getResources().getColor(R.color.color_8d8d8d));
                    point.setVisibility(View.GONE);
                } else {
                    if (TextUtils.equals(questionDetails.getUpdatestate(), "1")) {//0-即未更新,1-已变更
                        answer.setText("待查看");
                        answer.setTextColor(mContext.getResources().getColor(R.color.color_ff6500));
                        point.setVisibility(View.VISIBLE);
                    } else {
                        answer.setText("已查看");
                        answer.setTextColor(mContext.getResources().getColor(R.color.color_8d8d8d));
                        point.setVisibility(View.GONE);
                    }
                }
                answerCount.setText(answernum + "个回答");
                answerCount.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                answer.setVisibility(View.VISIBLE);
                break;
            case ConfigCom.TYPE_QUESTION_MINE_ANSWER:// 我的回答界面
                LogUtil.e(TAG, "不设置新消息提醒TYPE_QUESTION_MINE_ANSWER");
                // On the answer screen the count moves into the answer view, and the separate
                // count view and its divider are hidden.
                answer.setText(questionDetails.getAnswernum() + "个回答");
                answer.setTextColor(mContext.getResources().getColor(R.color.color_8d8d8d));
                answer.setVisibility(View.VISIBLE);
                answerCount.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                point.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
