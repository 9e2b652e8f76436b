/*
 * Binds each comment reply row: nickname and avatar, thumb-up count, a display time from
 * DatetimeUtil, and the URL-decoded reply text. When a click listener is set, the praise view
 * stores the row position under tag_first and uses that shared listener. The praise view is
 * selected when thumbstatus is "1". Only the first row shows the header view.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.IRVBaseRecyAdapter;
import com.selreza.www.baoxuexiapp.base.IRVBaseViewHolder;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoCommentData;
import com.selreza.www.baoxuexiapp.util.DatetimeUtil;

import java.net.URLDecoder;

/**
 * 资讯---评论回复
 *
 */
public class LearnInfoCommentAdapter extends IRVBaseRecyAdapter<LearnInfoCommentData> {

    private View.OnClickListener mOnClickListener;

    public LearnInfoCommentAdapter setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public LearnInfoCommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(IRVBaseViewHolder holder, int position) {
        LearnInfoCommentData learnInfoCommentData = getItem(position);
        holder.setName(R.id.tv_item_learn_info_comment_nickname,learnInfoCommentData.getUsernickname());
        holder.setImagePath(R.id.iv_item_learn_info_comment_head,learnInfoCommentData.getUserpicture());
        TextView  tvPraise = holder.getView(R.id.tv_item_course_comment_list_zan);
        TextView tvTime = holder.getView(R.id.tv_item_learn_info_comment_time);
        TextView tvInfo = holder.getView(R.id.tv_item_learn_info_comment_info);
        TextView tvComment = holder.getView(R.id.tv_item_learn_info_comment_head);
        tvPraise.setClickable(true);
        // Appending an empty string turns the count into text. Passing the int alone to setText
        // would be read as a string resource id.
        tvPraise.setText(learnInfoCommentData.getThumbupnum()+"");
        tvTime.setText(DatetimeUtil.getShowTime(learnInfoCommentData.getReplytime()));
        // Decodes the reply text as URL-encoded form data. The one-argument URLDecoder.decode uses
        // the platform default charset.
        tvInfo.setText(URLDecoder.decode(learnInfoCommentData.getReplycontent()));
        if(mOnClickListener != null){
            tvPraise.setTag(R.id.tag_first,position);
            tvPraise.setOnClickListener(mOnClickListener);
        }
        // TextUtils.equals treats a null thumbstatus as different from "1", so a missing status
        // shows as not selected.
        if (TextUtils.equals(learnInfoCommentData.getThumbstatus(),"1")) {
            tvPraise.setSelected(true);
        } else {
            tvPraise.setSelected(false);
        }
        // The header appears only above the first reply. The else branch hides it again on
        // recycled rows.
        if (position == 0) {
            tvComment.setVisibility(View.VISIBLE);
        } else {
            tvComment.setVisibility(View.GONE);
        }
    }

}
