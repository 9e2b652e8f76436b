/*
 * Binds the selectable options on the profile form. Each row's radio button shows the model name,
 * matches the model's checked flag, and uses one of two text colours by that flag. The button
 * stores the list type under tag_first and the row position under tag_second, so one shared click
 * listener can tell which list and which option was tapped. When the type is 2, the button's
 * margins are changed.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.IRVBaseRecyAdapter;
import com.selreza.www.baoxuexiapp.base.IRVBaseViewHolder;
import com.selreza.www.baoxuexiapp.model.login.PerfectInfoModel;

/**
 * 完善个人信息的选项适配器
 *
 */

public class PersInfoAdapter extends IRVBaseRecyAdapter<PerfectInfoModel>{

    private View.OnClickListener mOnClickListener;
    /**
     * Stays -1 until setType is called. Here the value is only written into tags and compared with
     * 2.
     */
    private int mType = -1;
    public PersInfoAdapter(Context context, int resource) {
        super(context, resource);
    }

    public PersInfoAdapter setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public PersInfoAdapter setType(int type) {
        mType = type;
        return this;
    }

    @Override
    public void convert(IRVBaseViewHolder holder, int position) {
        PerfectInfoModel perfectInfoModel = mDatas.get(position);
        holder.setName(R.id.rb_select_info, perfectInfoModel.getName());
        holder.setOnClickListener(R.id.rb_select_info,mOnClickListener);
        RadioButton mRadioButton =  holder.<RadioButton>getView(R.id.rb_select_info);
        mRadioButton.setTag(R.id.tag_first,mType);
        mRadioButton.setTag(R.id.tag_second,position);
        // The checked state is read from the model on every bind, so a tap that does not update
        // isCheck is undone at the next bind.
        mRadioButton.setChecked(perfectInfoModel.isCheck());
        if(perfectInfoModel.isCheck()){

            mRadioButton.setTextColor(mContext.getResources().getColor(R.color.color_003E96));

        }else{

            mRadioButton.setTextColor(mContext.getResources().getColor(R.color.color_686868));
        }

        if( mType == 2){

            // The cast requires the button's parent to be a RelativeLayout. Left and top margins
            // become 0. The right margin is truncated from getDimension, while the bottom margin
            // comes from getDimensionPixelOffset.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRadioButton.getLayoutParams();
            params.setMargins(0,0, (int)mContext.getResources().getDimension(R.dimen.distance_16),mContext.getResources().getDimensionPixelOffset(R.dimen.distance_25));
        }
    }
}
