/*
 * Wraps one RecyclerView item view, built either from a layout id or from an existing header or
 * footer view. Child views are found by id once and cached. The chainable setters use that cache
 * to set text, load images through FrecoFactory and attach click listeners. The layout type is a
 * plain value stored for the adapter that creates the holders.
 */
package com.selreza.www.baoxuexiapp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;

/**
 * RecyclerView通用ViewHolder：按id缓存子控件，layoutType供IRVHeaderAndFooterAdapter区分头/尾/条目
 */
public class IRVBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache from view id to child view, filled on the first lookup in getView.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * Kept so setImagePath can obtain the FrecoFactory instance.
     */
    private final Context mContext;
    private int mLayoutType;

    /**
     * Private so holders are only made through the two get factories.
     */
    private IRVBaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /**
     * 按布局id创建条目
     */
    public static IRVBaseViewHolder get(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new IRVBaseViewHolder(context, itemView);
    }

    /**
     * 包装已有的View（头布局、尾布局）。没有布局参数的View占满列表宽度
     */
    public static IRVBaseViewHolder get(Context context, ViewGroup parent, View view) {
        if (view.getLayoutParams() == null) {
            // RecyclerView needs its own LayoutParams type; here the view fills the list width and
            // wraps its content height.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new IRVBaseViewHolder(context, view);
    }

    /**
     * Returns the child cast to whatever type the caller assigns it to; a wrong type fails with
     * ClassCastException at the caller. An id that is not found is cached as null and searched
     * again on the next call.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns this so several setters can be chained on one holder.
     */
    public IRVBaseViewHolder setName(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public IRVBaseViewHolder setImagePath(int viewId, String path) {
        SimpleDraweeView imageView = getView(viewId);
        FrecoFactory.getInstance(mContext).disPlay(imageView, path);
        return this;
    }

    /**
     * Replaces any listener the child view already had.
     */
    public IRVBaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public int getLayoutType() {
        return mLayoutType;
    }

    public void setLayoutType(int layoutType) {
        mLayoutType = layoutType;
    }

    /**
     * 点击整个条目时回调listener，position是绑定时传入的位置
     */
    public void convertViewOnClickListener(final OnConvertViewListener listener, final int position) {
        // A view holds only one click listener, so binding again replaces the old one with one for
        // the new position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConvertViewListener(v, position);
            }
        });
    }

    /**
     * Receives the clicked item view and the position given when it was bound.
     */
    public interface OnConvertViewListener {
        void onConvertViewListener(View v, int position);
    }
}
