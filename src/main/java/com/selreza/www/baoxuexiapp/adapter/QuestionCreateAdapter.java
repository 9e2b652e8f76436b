/*
 * Shows each QuestionImage's url as a thumbnail with a delete control beside it. Taps are reported
 * by position through OnClickDelete: clickImage for the thumbnail and clickDelete for the delete
 * control. The adapter never removes anything itself. The caller edits the shared list and calls
 * notifyDataSetChanged, after which every row is bound again with its new position.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.IBaseAdapter;
import com.selreza.www.baoxuexiapp.model.question.QuestionImage;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;

import java.util.List;

/**
 * 提问/回答时已上传图片的横向列表适配器：显示缩略图，点图查看，点删除移除（增删由调用方改列表后刷新）
 */
public class QuestionCreateAdapter extends IBaseAdapter<QuestionImage> {
    private Context mContext;
    private OnClickDelete mClick;

    public QuestionCreateAdapter(Context context, List<QuestionImage> datas, OnClickDelete click) {
        mContext = context;
        mClick = click;
        setData(datas);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        // No holder is kept, so both child views are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_question_create, parent, false);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.iv_item_question_create_image);
        View delete = convertView.findViewById(R.id.tv_item_question_create_delete);
        // A recycled row gets the current item's url on every bind, so it never keeps the previous
        // row's picture.
        FrecoFactory.getInstance(mContext).disPlay(image, getItem(position).getImgurl());
        // Listeners are replaced on each bind so the captured position always belongs to the row
        // now shown.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.clickImage(position);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.clickDelete(position);
            }
        });
        return convertView;
    }

    /**
     * Both callbacks receive the row's index in the adapter's list as of the last bind.
     */
    public interface OnClickDelete {
        void clickDelete(int position);

        void clickImage(int position);
    }
}
