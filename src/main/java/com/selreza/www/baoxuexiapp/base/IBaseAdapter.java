/*
 * Backs a ListView or GridView with a list of T. Count and items come from that list, row ids are
 * the positions, and building each row's view is left to the subclass's getExView.
 */
package com.selreza.www.baoxuexiapp.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView通用适配器，子类只需实现getExView
 */
public abstract class IBaseAdapter<T> extends BaseAdapter {
    /**
     * Never null; it starts empty, so the count is 0 until setData is called.
     */
    private List<T> mDatas = new ArrayList<>();

    /**
     * 保存列表本身（不复制），调用方改动列表后调用notifyDataSetChanged即可刷新；null视为空列表
     */
    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getExView(position, convertView, parent);
    }

    protected abstract View getExView(int position, View convertView, ViewGroup parent);
}
