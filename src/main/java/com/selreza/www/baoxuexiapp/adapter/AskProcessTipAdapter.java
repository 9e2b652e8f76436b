/*
 * Shows each QuestionDetails item's probtitle as the row text in the tip list. When a convert-view
 * listener has been set, it passes that listener and the row position to the view holder, so a tap
 * on the row is reported with its position.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.IRVBaseRecyAdapter;
import com.selreza.www.baoxuexiapp.base.IRVBaseViewHolder;
import com.selreza.www.baoxuexiapp.model.question.QuestionDetails;

/**
 *
 * 问题标题提示列表适配器
 *
 */
public class AskProcessTipAdapter extends IRVBaseRecyAdapter<QuestionDetails> {

    public AskProcessTipAdapter(Context context, int resource) {
        super(context, resource);
    }

    private IRVBaseViewHolder.OnConvertViewListener mOnConvertViewListener;

    /**
     * Returns this so the setter can be chained after construction. convert reads the field only
     * when a row is bound, so rows bound earlier get no listener until they are bound again.
     */
    public AskProcessTipAdapter setOnConvertViewListener(IRVBaseViewHolder.OnConvertViewListener onConvertViewListener) {
        mOnConvertViewListener = onConvertViewListener;
        return this;
    }

    @Override
    public void convert(IRVBaseViewHolder holder, int position) {
        holder.setName(R.id.tv_item_ask_process_tip_title, mDatas.get(position).getProbtitle());
        if (mOnConvertViewListener != null) {
            holder.convertViewOnClickListener(mOnConvertViewListener,position);
        }
    }
}
