/*
 * Places each item view of a ListAdapter in one horizontal row that scrolls sideways. setAdapter
 * moves the observer from the old adapter to the new one and fills the row at once; after that,
 * every change or invalidation of the data rebuilds the whole row through fillItems.
 */
package com.selreza.www.baoxuexiapp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：把ListAdapter的各项view排成一行，可横向滚动；
 * 适配器notifyDataSetChanged后重新生成各项。
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mContainer;
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes a single child, so all items go into mContainer, whose
        // WRAP_CONTENT width lets the row grow wider than the screen.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillItems();
    }

    private void fillItems() {
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // convertView is null, so the adapter builds a fresh view for every item on every
            // refill, for example 20 new views on each notifyDataSetChanged of 20 items.
            mContainer.addView(mAdapter.getView(i, null, mContainer));
        }
    }
}
