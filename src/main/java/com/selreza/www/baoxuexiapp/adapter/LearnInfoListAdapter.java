/*
 * Binds learning-info rows whose layout depends on mLearnType. Every row gets a title and
 * thumbnail, then the type label and the info text are filled according to the type. Recommended
 * rows show the type name and the click count with a count icon. News, beauty and study rows show
 * only the click count with the icon. Collection rows show the type name and the update time with
 * no icon. When a convert-view listener is set, it is attached with the row position.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.IRVBaseRecyAdapter;
import com.selreza.www.baoxuexiapp.base.IRVBaseViewHolder;
import com.selreza.www.baoxuexiapp.config.ConfigCom;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoDetail;

/**
 * 学习资讯列表适配器
 *
 */
public class LearnInfoListAdapter extends IRVBaseRecyAdapter<LearnInfoDetail> {
    private IRVBaseViewHolder.OnConvertViewListener mOnConvertViewListener;
    /**
     * Defaults to the collection layout. The switch has no default case, so any other value leaves
     * the label and info text as the recycled row last had them.
     */
    private int mLearnType = ConfigCom.LEARN_INFO_TYPE_COLLECTION;  //列表类型，决定条目的显示方式
    public LearnInfoListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public LearnInfoListAdapter setOnConvertViewListener(IRVBaseViewHolder.OnConvertViewListener onConvertViewListener) {
        mOnConvertViewListener = onConvertViewListener;
        return this;
    }

    @Override
    public void convert(IRVBaseViewHolder holder, int position) {
        LearnInfoDetail learnInfoDetail=mDatas.get(position);
        holder.setName(R.id.tv_item_learn_info_title, learnInfoDetail.getTitle());
        holder.setImagePath(R.id.iv_item_learn_info_pic,  learnInfoDetail.getShowimg());
        // Despite its variable name, this view shows either the click count or the update time,
        // depending on the list type.
        TextView upateTime=(TextView)holder.getView(R.id.tv_item_learn_info_comment_count);
        TextView type =  (TextView)holder.getView(R.id.tv_item_learn_info_type);
        switch (mLearnType){
            case ConfigCom.LEARN_INFO_TYPE_RECOMMENDED:
                type.setVisibility(View.VISIBLE);
                type.setText(learnInfoDetail.getTypename());
                // Puts the icon on the right side only. The padding value of 10 is in pixels.
                upateTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.learn_checknumber, 0);
                upateTime.setCompoundDrawablePadding(10);
                // Appending an empty string makes the click count text rather than a resource id.
                upateTime.setText(learnInfoDetail.getClick()+"");
                break;
            case ConfigCom.LEARN_INFO_TYPE_NEWS:
            case ConfigCom.LEARN_INFO_TYPE_BEAUTY:
            case ConfigCom.LEARN_INFO_TYPE_STUDY:
                upateTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.learn_checknumber, 0);
                upateTime.setCompoundDrawablePadding(10);
                upateTime.setText(learnInfoDetail.getClick()+"");
                // Hides the type label, which recommended and collection rows would otherwise
                // leave visible on a reused view.
                type.setVisibility(View.GONE);
                break;
            case ConfigCom.LEARN_INFO_TYPE_COLLECTION:
                type.setVisibility(View.VISIBLE);
                type.setText(learnInfoDetail.getTypename());
                // Removes any compound drawable, so no count icon appears beside the update time.
                upateTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                upateTime.setCompoundDrawablePadding(10);
                upateTime.setText(learnInfoDetail.getUpdatatime());
                break;

        }


        if (mOnConvertViewListener != null) {
            holder.convertViewOnClickListener(mOnConvertViewListener, position);
        }
    }

    public IRVBaseViewHolder.OnConvertViewListener getOnConvertViewListener() {
        return mOnConvertViewListener;
    }

    public int getLearnType() {
        return mLearnType;
    }

    /**
     * @param learnType Info列表类型
     * @return 当前适配器
     */
    public LearnInfoListAdapter setLearnType(int learnType) {
        // Only stores the value and does not refresh anything. Rows that are already bound keep
        // their old layout until they are bound again.
        mLearnType = learnType;
        return  this;
    }
}
