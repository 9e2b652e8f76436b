/*
 * Backs a grid of ClassForm cells. Each cell shows the item's class-form text, shows or hides a
 * divider according to its hasLine flag, and always draws the red point. A tap on the cell's
 * container goes to the OnClickEdit callback with the cell index. The adapter holds the list
 * reference given to setData rather than a copy, and a null list becomes an empty one, so getCount
 * returns 0 instead of failing.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.model.homepage.ClassForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表适配器
 *
 */
public class ClassFormAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassForm> mData;
    /**
     * getView hands this to every cell container without a null check, so it must be non-null
     * before the first tap.
     */
    private OnClickEdit mClick;

    public ClassFormAdapter(Context mContext, List<ClassForm> mData, OnClickEdit click) {
        this.mContext = mContext;
        this.mData = mData;
        this.mClick = click;
        // Goes through setData so that a null argument is replaced with an empty list before
        // getCount is ever called.
        setData(mData);
    }

    public void setData(List<ClassForm> datas) {
        if (datas == null) {
            mData = new ArrayList<>();
        } else {
            mData = datas;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // For a new cell, the looked-up child views are cached in a holder stored as the
            // view's tag, so recycled cells skip findViewById.
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_classform, null);
            holder.tv_riqi = (TextView) view.findViewById(R.id.tv_riqi);
            holder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
            holder.v_line = view.findViewById(R.id.v_line);
            holder.ll_container = (RelativeLayout) view.findViewById(R.id.ll_container);
            holder.rl_jia = (RelativeLayout)view.findViewById(R.id.rl_jia);
            view.setTag(holder);
        } else {
            // This is a recycled cell. Every field below is set again on each bind, so nothing
            // from the cell's previous item is left showing.
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_riqi.setText(mData.get(i).getClassForm());
        if(mData.get(i).isHasLine()){
            holder.v_line.setVisibility(View.VISIBLE);
        }else{
            holder.v_line.setVisibility(View.GONE);
        }
        holder.iv_state.setBackground(mContext.getResources().getDrawable(R.drawable.point_red));
        // A fresh listener is attached on every bind. It replaces the one from the cell's earlier
        // index, because i is captured as final at bind time.
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onClickEdit(i);
            }
        });
        return view;
    }
    private class ViewHolder {
        TextView tv_riqi;
        ImageView iv_state;
        View v_line;
        RelativeLayout ll_container,rl_jia;
    }

    public interface OnClickEdit {
        void onClickEdit(int position);
    }
}
