/*
 * Binds each reply to a question into one list row: author name and avatar, a time, the text, any
 * attached images, the like count, the adopt buttons and the edit/delete bar. convert reads the
 * row's QuestionReplyDetails and hands it to updateImage, updateAdopt and setIsMineAsk in turn.
 * The last two read adapter-wide flags set through the chainable setters, so those setters must
 * run before rows are bound. Every clickable view shares one listener and carries the row position
 * in tag_first, so that listener can tell which reply was tapped; reply images also carry their
 * index and a type tag.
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
import com.selreza.www.baoxuexiapp.model.question.QuestionImage;
import com.selreza.www.baoxuexiapp.model.question.QuestionReplyDetails;
import com.selreza.www.baoxuexiapp.util.DatetimeUtil;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.ImageUtil;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ScreenUtils;

import java.util.List;

public class QuestionAskReplyAdapter extends IRVBaseRecyAdapter<QuestionReplyDetails> {
    private static final String TAG = "QuestionAskReplyAdapter";
    private int mHeight;
    private int mWidth;
    private View.OnClickListener mOnClickListener;

    /**
     * When true, no reply shows adopt buttons, and the reply whose adopt value is "1" shows the
     * best-answer image instead of its like count.
     */
    private boolean mIsSolve = false;//是否已解决

    /**
     * Only read while the question is unsolved: it picks which adopt button shows and whether both
     * buttons get the click listener.
     */
    private boolean mIsUserQuestion = false;

    /**
     * Compared with each reply's user id, both to choose the adopt button side and to decide
     * whether the edit/delete bar shows.
     */
    private String mUserId;


    public QuestionAskReplyAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);

    }

    public QuestionAskReplyAdapter setHeight(int height) {
        mHeight = height;
        return this;
    }


    /**
     * Stores the given width less 64; for example 720 is kept as 656.
     */
    public QuestionAskReplyAdapter setWidth(int width) {
        mWidth = width - 64;
        return this;
    }

    public QuestionAskReplyAdapter setUserQuestion(boolean isUserQuestion) {
        mIsUserQuestion = isUserQuestion;
        return this;
    }

    public QuestionAskReplyAdapter setSolve(boolean isSolve) {
        mIsSolve = isSolve;
        return this;
    }


    public QuestionAskReplyAdapter setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public QuestionAskReplyAdapter setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }


    @Override
    public void convert(IRVBaseViewHolder holder, int position) {
        // Rows are recycled, so every view touched below is set on each bind and never left with
        // an earlier row's value.
        QuestionReplyDetails detail = mDatas.get(position);
        holder.setName(R.id.tv_item_question_ask_reply_name, detail.getUsernickname());
        holder.setImagePath(R.id.iv_item_question_ask_reply_head, detail.getUserpicture());

        TextView tvTime = (TextView) holder.getView(R.id.tv_item_question_ask_reply_time);

        // The update time wins when present; the release time is shown only when the update time
        // is null or empty.
        if (!TextUtils.isEmpty(detail.getUpdatatime())) {
            tvTime.setText(DatetimeUtil.getShowTime(detail.getUpdatatime()));
        } else {
            tvTime.setText(DatetimeUtil.getShowTime(detail.getReleasetime()));
        }

        TextView tvInfo = (TextView) holder.getView(R.id.tv_item_question_ask_reply_info);
        tvInfo.setText(detail.getReplycontent());

        // The three helpers set separate views; the last two depend on mIsSolve, mIsUserQuestion
        // and mUserId.
        updateImage(holder, detail, position);
        updateAdopt(holder, detail, position);
        setIsMineAsk(holder, detail, position);
    }


    private void updateImage(IRVBaseViewHolder holder, QuestionReplyDetails detail, int position) {
        LinearLayout llImage = (LinearLayout) holder.getView(R.id.ll_item_question_ask_reply_image_container);
        List<QuestionImage> images = detail.getReplyimg();
        // A null or empty image list only hides the container; its old child views stay but are
        // not shown.
        if (null != images && 0 != images.size()) {
            int size = images.size();
            LogUtil.e(TAG, "size=" + size);
            // Clearing first stops a recycled row from adding its new images to the old ones. One
            // image keeps its own proportions; two or more are laid out as 120dp squares.
            llImage.removeAllViews();
            switch (size) {
                case 1:
                    QuestionImage image = images.get(0);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.recycle_item_questions_image, null);

                    SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.iv_item_question_images);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sdv.getLayoutParams();
                    String scaleStr = image.getScale();
                    LogUtil.e(TAG, "scale=" + scaleStr);
                    // An empty scale becomes "1", so the stored size is used unchanged. For
                    // example, width 600 and height 400 with scale "2" give 300 by 200, which
                    // ImageUtil.getWidthAndHeight turns into the final params. A non-numeric scale
                    // makes Float.parseFloat throw NumberFormatException.
                    if (TextUtils.isEmpty(scaleStr)) {
                        scaleStr = "1";
                    }
                    float scale = Float.parseFloat(scaleStr);
                    int width = (int) (image.getWidth() / scale);
                    int height = (int) (image.getHigh() / scale);
                    lp = ImageUtil.getWidthAndHeight(lp, width, height);
                    // Sets a 20 pixel top margin and no other margins on the single image.
                    lp.setMargins(0, 20, 0, 0);

                    // tag_second is the image's index in the reply, always 0 here. tag_third marks
                    // the tap as a reply image, so the shared listener can tell it from the like,
                    // adopt, edit and delete taps.
                    if (null != mOnClickListener) {
                        sdv.setTag(R.id.tag_first, position);
                        sdv.setTag(R.id.tag_second, 0);
                        sdv.setTag(R.id.tag_third, ConfigCom.YTPE_IMAGE_REPLY);
                        sdv.setOnClickListener(mOnClickListener);
                    }

                    FrecoFactory.getInstance(mContext).disPlay(sdv, image.getImgurl());
                    llImage.addView(view);
                    llImage.setVisibility(View.VISIBLE);
                    break;
                // Two images fall through to the default branch, so any count above one gets the
                // same grid treatment.
                case 2:
                default:
                    for (int i = 0; i < size; i++) {
                        QuestionImage image1 = images.get(i);
                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.recycle_item_questions_image, null);
                        SimpleDraweeView sdv1 = (SimpleDraweeView) view1.findViewById(R.id.iv_item_question_images);
                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) sdv1.getLayoutParams();
                        // With two or more images, each is a fixed 120dp square with a 20px top and
                        // right margin, whatever its stored size.
                        lp1.width = ScreenUtils.dip2px(mContext, 120);
                        lp1.height = ScreenUtils.dip2px(mContext, 120);
                        lp1.setMargins(0, 20, 20, 0);
                        if (null != mOnClickListener) {
                            sdv1.setTag(R.id.tag_first, position);
                            // Each image records its own index i, so a tap on the third image
                            // reports index 2 for this row.
                            sdv1.setTag(R.id.tag_second, i);
                            sdv1.setTag(R.id.tag_third, ConfigCom.YTPE_IMAGE_REPLY);
                            sdv1.setOnClickListener(mOnClickListener);
                        }
                        FrecoFactory.getInstance(mContext).disPlay(sdv1, image1.getImgurl());
                        llImage.addView(view1, lp1);
                    }
                    llImage.setVisibility(View.VISIBLE);
                    break;

            }
        } else {
            llImage.setVisibility(View.GONE);
        }
    }

    private void updateAdopt(IRVBaseViewHolder holder, QuestionReplyDetails detail, int position) {
        //点赞
        TextView tvThumb = (TextView) holder.getView(R.id.tv_item_question_ask_reply_thumb);
        // The like count is turned into text by string concatenation; passing the bare number to
        // setText would be read as a resource id.
        tvThumb.setText("" + detail.getThumbupnum());

        TextView tvAdoptRight = (TextView) holder.getView(R.id.tv_item_question_ask_reply_adopt_right);
        TextView tvAdoptLeft = (TextView) holder.getView(R.id.tv_item_question_ask_reply_adopt_left);

        //最佳答案
        ImageView ivGood = (ImageView) holder.getView(R.id.iv_item_question_ask_reply_good);

        LogUtil.e(TAG, "mIsSolve=" + mIsSolve);

        // On a solved question, only the adopted reply swaps its like count for the best-answer
        // image. All other replies keep a working like control, and every reply hides both adopt
        // buttons.
        if (mIsSolve) {
            if (TextUtils.equals("1", detail.getAdopt())) {
                LogUtil.e(TAG, "该回复被采纳:" + position);
                //被采纳显示最佳答案图片,不显示点赞
                updateViewState(tvThumb, View.INVISIBLE, ivGood, View.VISIBLE, tvAdoptRight, tvAdoptLeft, 1);
            } else {
                LogUtil.e(TAG, "没有被采纳的显示点赞数和可以被点赞:" + position);
                //没有被采纳的显示点赞数和可以被点赞
                updateViewState(tvThumb, View.VISIBLE, ivGood, View.GONE, tvAdoptRight, tvAdoptLeft, 1);
                updateThumbState( tvThumb, detail, position);
            }
        } else {
            LogUtil.e(TAG, "mIsUserQuestion=" + mIsUserQuestion);
            if (mIsUserQuestion) {
                LogUtil.e(TAG, "该用户提问的");
                //如果是用户提的问题,需要区分回复是否是用户自己的
                updateViewState(tvThumb, View.VISIBLE, ivGood, View.GONE, tvAdoptRight, tvAdoptLeft, TextUtils.equals(mUserId, detail.getUserid()) ? 2 : 3);
            } else {
                LogUtil.e(TAG, "不是该用户提问的");
                //只可以点赞,不可以采纳
                updateViewState(tvThumb, View.VISIBLE, ivGood, View.GONE, tvAdoptRight, tvAdoptLeft, 1);
            }
            // Every reply on an unsolved question gets the like selection state and click
            // handling, whoever asked the question.
            updateThumbState( tvThumb, detail, position);

            // Both adopt buttons are tagged and wired even though at most one is visible, so
            // whichever one shows answers taps.
            if (mIsUserQuestion) {
                if (null != mOnClickListener) {
                    tvAdoptRight.setTag(R.id.tag_first,position);
                    tvAdoptRight.setOnClickListener(mOnClickListener);
                    tvAdoptLeft.setTag(R.id.tag_first, position);
                    tvAdoptLeft.setOnClickListener(mOnClickListener);
                }
            }
        }
    }


    /**
     * @param tvThumb       点赞
     * @param visiblestate  点赞显示状态
     * @param imageVieew    图片
     * @param visiblestate2 图片显示状态
     * @param adoptRight    右侧按钮
     * @param adoptLeft     左侧按钮
     * @param type          类型1都隐藏,2只显示左侧,3只显示右侧
     */
    private void updateViewState(TextView tvThumb, int visiblestate, ImageView imageVieew, int visiblestate2, TextView adoptRight, TextView adoptLeft, int type) {
        // A type other than 1, 2 or 3 leaves both adopt buttons at whatever visibility the
        // recycled row last had.
        tvThumb.setVisibility(visiblestate);
        imageVieew.setVisibility(visiblestate2);
        switch (type) {
            case 1:
                adoptRight.setVisibility(View.GONE);
                adoptLeft.setVisibility(View.GONE);
                break;
            case 2:
                adoptRight.setVisibility(View.GONE);
                adoptLeft.setVisibility(View.VISIBLE);
                break;
            case 3:
                adoptRight.setVisibility(View.VISIBLE);
                adoptLeft.setVisibility(View.GONE);
                break;
        }
    }

    private void updateThumbState(TextView tvThumb, QuestionReplyDetails detail, int position) {
        // Only a thumbstatus of exactly "1" selects the like view; null or any other value clears
        // it, because TextUtils.equals accepts nulls.
        if (TextUtils.equals("1", detail.getThumbstatus())) {
            tvThumb.setSelected(true);
        } else {
            tvThumb.setSelected(false);
        }

        // Only the row position is tagged, so the listener has to tell the like tap apart from the
        // others by the view it receives.
        if (null != mOnClickListener) {
            tvThumb.setTag(R.id.tag_first, position);
            tvThumb.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * 是否是我的答案
     */
    private void setIsMineAsk(IRVBaseViewHolder holder, QuestionReplyDetails detail, int position) {
        RelativeLayout rlEditContainer = (RelativeLayout) holder.getView(R.id.rl_item_question_ask_reply_edit_container);
        //是自己的答案,并且没有被采纳才可以被编辑和删除
        if (!TextUtils.isEmpty(mUserId) && TextUtils.equals(mUserId, detail.getUserid())) {
            if (TextUtils.equals("1", detail.getAdopt())) {
                LogUtil.e(TAG, "是我的答案，被采纳,不可以编辑和删除:" + position);
                rlEditContainer.setVisibility(View.GONE);
            } else {
                LogUtil.e(TAG, "是我的答案，不被采纳,可以编辑和删除" + position);
                // Delete and edit both carry only the row position; the listener tells them apart
                // by which view was clicked.
                TextView tvDelete = (TextView) holder.getView(R.id.tv_item_question_ask_reply_delete);
                TextView tvEdit = (TextView) holder.getView(R.id.tv_item_question_ask_reply_edit);
                if (null != mOnClickListener) {
                    tvDelete.setTag(R.id.tag_first, position);
                    tvDelete.setOnClickListener(mOnClickListener);
                    tvEdit.setTag(R.id.tag_first, position);
                    tvEdit.setOnClickListener(mOnClickListener);
                }

                rlEditContainer.setVisibility(View.VISIBLE);
            }
        } else {
            LogUtil.e(TAG, "不是我的答案,不可以编辑和删除:" + position);
            // Hiding the bar here clears any bar left visible by a recycled row that belonged to
            // the current user.
            rlEditContainer.setVisibility(View.GONE);
        }
    }
}
