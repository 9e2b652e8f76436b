/*
 * Backs the home-page grid of ClassForm cells. Each cell shows the item's class-form text, shows
 * or hides a divider according to hasLine, and always draws the red point. Tapping any cell opens
 * ClassFormActivity through startInstance. Like the editing adapter, it keeps the list reference
 * passed to setData and turns null into an empty list, so counting and lookup work on a missing
 * list.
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
import com.selreza.www.baoxuexiapp.controller.homepage.ClassFormActivity;
import com.selreza.www.baoxuexiapp.model.homepage.ClassForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页课程表适配器
 *
 */
public class ClassFormHomeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassForm> mData;

    public ClassFormHomeAdapter(Context mContext, List<ClassForm> mData) {
        this.mContext = mContext;
        this.mData = mData;
        // Goes through setData so that a null list is replaced with an empty one.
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
            // New cells cache their child views in a holder kept on the tag, so later binds reuse
            // them.
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_home_classform, null);
            holder.tv_riqi = (TextView) view.findViewById(R.id.tv_riqi);
            holder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
            holder.v_line = view.findViewById(R.id.v_line);
            holder.ll_container = (RelativeLayout) view.findViewById(R.id.ll_container);
            holder.rl_jia = (RelativeLayout)view.findViewById(R.id.rl_jia);
            view.setTag(holder);
        } else {
            // Reused cells take the cached holder. The text, divider visibility, point and
            // listener are all set again below.
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_riqi.setText(mData.get(i).getClassForm());
        if(mData.get(i).isHasLine()){
            holder.v_line.setVisibility(View.VISIBLE);
        }else{
            holder.v_line.setVisibility(View.GONE);
        }
        // The same drawable is set regardless of the item, so every cell shows the red point.
        holder.iv_state.setBackground(mContext.getResources().getDrawable(R.drawable.point_red));
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell index is not passed, so every cell opens the same class-form screen
                // with only the context.
                ClassFormActivity.startInstance(mContext);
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

}
