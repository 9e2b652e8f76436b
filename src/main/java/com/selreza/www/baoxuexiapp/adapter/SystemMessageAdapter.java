/*
 * Lists system messages, binding each SystemMessage's task name, date and bonus to three text
 * views in a row. Rows are recycled with a ViewHolder stored in the view's tag. As a result the
 * three lookups by id run only when a row is first inflated.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.IBaseAdapter;
import com.selreza.www.baoxuexiapp.model.mine.SystemMessage;

import java.util.List;

/**
 * 系统消息列表适配器：任务名、时间、奖励
 */
public class SystemMessageAdapter extends IBaseAdapter<SystemMessage> {
    private Context mContext;

    public SystemMessageAdapter(Context context, List<SystemMessage> datas) {
        mContext = context;
        setData(datas);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it, find its children once and keep them as
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_system_message, parent, false);
            holder = new ViewHolder();
            holder.tvTaskName = (TextView) convertView.findViewById(R.id.tv_item_system_message_task);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_item_system_message_date);
            holder.tvBonus = (TextView) convertView.findViewById(R.id.tv_item_system_message_bonus);
            convertView.setTag(holder);
        } else {
            // Every row reaching this branch was created by the branch above, so its tag is always
            // a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        SystemMessage message = getItem(position);
        holder.tvTaskName.setText(message.getTaskname());
        holder.tvDate.setText(message.getDate());
        holder.tvBonus.setText(message.getBonus());
        return convertView;
    }

    /**
     * The three text views of one row, cached so binding needs no findViewById.
     */
    private static class ViewHolder {
        TextView tvTaskName, tvDate, tvBonus;
    }
}
