/*
 * Adds three hooks to BaseAdapter for a drag host to call. copyView returns null and isUseCopyView
 * returns false by default, so a subclass only has to supply onDataModelMove unless it wants a
 * custom copy view.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 具备拖拽功能的adapter
 * 需要实现onDataModelMove，负责将对应数据模型移动到指定位置
 * <p>
 * 如果需要启动自定义子view的绘制，需要重写isUseCopyView方法并返回true，并重写copyView
 */
public abstract class DragAdapter extends BaseAdapter {
    public View copyView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public boolean isUseCopyView() {
        return false;
    }

    public abstract void onDataModelMove(int startIndex, int endIndex);
}
