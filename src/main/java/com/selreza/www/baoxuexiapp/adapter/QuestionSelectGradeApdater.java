/*
 * Shows a list of SubjectListData labels, each row a TextView styled as chosen or not according to
 * isCheck. getExView reuses the given convertView and its ViewHolder, then sets the background,
 * text colour and label. Each title carries its row position under tag_first and the adapter's
 * type under tag_second, and the optional shared click listener reads these tags.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.IBaseAdapter;
import com.selreza.www.baoxuexiapp.model.question.SubjectListData;

public class QuestionSelectGradeApdater extends IBaseAdapter<SubjectListData> {

    public static final int INDEX_CLICK_GRADE=1;
    public static final int INDEX_CLICK_SUBJECT=2;
    private Context mContext;
    private int mType;
    private View.OnClickListener mOnClickListener;

    public QuestionSelectGradeApdater(Context mContext,int type) {
        this.mContext = mContext;
        this.mType=type;
    }

    public int getType(){
        return mType;
    }

    public QuestionSelectGradeApdater setOnClickListener(View.OnClickListener onClickListener){
        this.mOnClickListener=onClickListener;
        return this;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row inflates list_item_subject and stores its ViewHolder as the view tag; a
        // recycled row reads that tag back, so both paths yield a bound tvTitle.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_subject, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        SubjectListData item = getItem(position);
        boolean isCheck = item.isCheck();
        if (isCheck) {
            // Checked items get button_grade_select with opaque white text (0xffffffff); the
            // others get button_identity_unselect with color_3586ff text.
            viewHolder.tvTitle.setBackground(mContext.getResources().getDrawable(R.drawable.button_grade_select));
            viewHolder.tvTitle.setTextColor(0xffffffff);
        }else {
            viewHolder.tvTitle.setBackground(mContext.getResources().getDrawable(R.drawable.button_identity_unselect));
            viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_3586ff));
        }

        viewHolder.tvTitle.setText(item.getProblabelname());
        viewHolder.tvTitle.setTag(R.id.tag_first,position);
        // tag_second holds the type given to the constructor, so a listener shared between
        // adapters can tell which list the view belongs to.
        viewHolder.tvTitle.setTag(R.id.tag_second,mType);
        if (mOnClickListener != null) {
            viewHolder.tvTitle.setOnClickListener(mOnClickListener);
        }
        return convertView;
    }

    /**
     * Holds the title view; ButterKnife.bind fills tvTitle through
     * QuestionSelectGradeApdater$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.tv_item_subject_title)
        TextView tvTitle;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
