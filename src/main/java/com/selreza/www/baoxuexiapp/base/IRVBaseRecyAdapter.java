/*
 * Holds the item list for a RecyclerView where every row uses one layout. Each holder is built
 * from the same layout id and tagged with layout type 1. Binding goes to the subclass's convert
 * with the adapter position. Each mutator edits the list and then calls notifyDataSetChanged, so
 * the whole list is rebound rather than updated item by item.
 */
package com.selreza.www.baoxuexiapp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public  abstract class IRVBaseRecyAdapter<T> extends RecyclerView.Adapter<IRVBaseViewHolder> {
    /**
     * A LinkedList makes inserts at the head cheap, but getItem and replaceElement walk the nodes
     * to reach an index.
     */
    protected List<T> mDatas = new LinkedList<>();
    protected int mLayoutId;
    protected LayoutInflater mInflater;
    protected Context mContext;

    public IRVBaseRecyAdapter(Context context, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;

    }

    @Override
    public IRVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        IRVBaseViewHolder viewHolder = IRVBaseViewHolder.get(mContext, parent, mLayoutId);
        // Layout type 1 equals TYPE_ITEM in IRVHeaderAndFooterAdapter, whose onBindViewHolder
        // calls convert only for holders carrying that type.
        viewHolder.setLayoutType(1);

        return viewHolder;
    }

    public abstract void convert(IRVBaseViewHolder holder, final int position);

    @Override
    public void onBindViewHolder(IRVBaseViewHolder holder, int position) {
        convert(holder, position);
    }

    public List<T> getList() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * An index outside the list makes remove throw, whereas removeToList skips any index at or
     * past the end.
     */
    public void removeItem(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    //向List集合的尾部插入数据，一般用来加载更多数据
    public void appendData(List<T> list) {
        if (list != null) {
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    //替换集合中的数据，一般适用于第一次加载数据
    public void setData(List<T> list) {
        if (list != null) {
            mDatas.clear();
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeList(List<T> list) {
        if (list != null) {
            mDatas.removeAll(list);
            notifyDataSetChanged();
        }
    }

    public void replaceElement(int position, T t) {
        // An index at or past the end is ignored: with 3 items, position 3 changes nothing.
        boolean invalid = (mDatas == null) | (position >= mDatas.size());
        if (!invalid) {
            mDatas.set(position, t);
            notifyDataSetChanged();
        }
    }
    //向list集合头部插入数据列表
    public void appendToTop(List<T> list) {
        if (list != null) {
            mDatas.addAll(0, list);
            notifyDataSetChanged();
        }
    }
    //向list集合头部插入数据
    public void appendToTop(T t) {
        if (t != null) {
            mDatas.add(0, t);
            notifyDataSetChanged();
        }
    }
    //向list集合尾部插入数据
    public void append(T t) {
        if (t != null) {
            mDatas.add(t);
            notifyDataSetChanged();
        }
    }

    public void removeToList(int positon) {
        // With 3 items, positions 0 to 2 are removed and position 3 or higher is skipped.
        if (mDatas.size() > positon) {
            mDatas.remove(positon);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Clears the list without replacing it, so a list obtained earlier from getList is emptied
        // as well.
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


}
