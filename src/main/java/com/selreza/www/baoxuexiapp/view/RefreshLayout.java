/*
 * Adds load-on-reaching-the-end to pull-to-refresh. After the first layout it searches the child
 * tree, depth first, for the first RecyclerView or AbsListView and adds a scroll listener that
 * calls load when the last item is reached. load checks the enable flag, the loading flag, the
 * refresh state and the listener. It sets mLoading before calling onLoad, so further scroll events
 * trigger nothing until the caller calls setLoading(false).
 */
package com.selreza.www.baoxuexiapp.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 下拉刷新之外再加上拉加载：找到内部的RecyclerView或ListView，
 * 滑到最后一项且允许加载、当前没在加载或刷新时，回调OnLoadListener.onLoad()。
 * 回调前自动置为加载中，加载结束后由调用方setLoading(false)。
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener mOnLoadListener;
    /**
     * Loading on reaching the end is on until setLoadEnable(false), for example when there are no
     * more pages.
     */
    private boolean mLoadEnable = true;
    private boolean mLoading;
    /**
     * Becomes true once a list has been found. Until then the search runs on every layout, so a
     * list added later is found at the next layout.
     */
    private boolean mListFound;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public void setLoadEnable(boolean loadEnable) {
        mLoadEnable = loadEnable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onLayout runs many times; this flag stops a second scroll listener from being added to
        // the same list.
        if (!mListFound) {
            mListFound = attachList(this);
        }
    }

    // 在子view中找第一个列表，监听它的滚动
    private boolean attachList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        // dy > 0 only when the content scrolls toward its end, so a list too short
                        // to scroll never calls load.
                        if (dy > 0 && manager != null && manager.getChildCount() > 0) {
                            View last = manager.getChildAt(manager.getChildCount() - 1);
                            // With 20 items, the last laid-out child at position 19 equals 20 - 1,
                            // so load runs; it runs again on each later scroll step, and mLoading
                            // keeps it to one call.
                            if (manager.getPosition(last) == manager.getItemCount() - 1) {
                                load();
                            }
                        }
                    }
                });
                return true;
            }
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Checks only when scrolling stops, for example 30 items with the last
                        // visible position at 29.
                        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                                && view.getLastVisiblePosition() == view.getCount() - 1) {
                            load();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                return true;
            }
            // Depth first: a list nested inside an earlier child group is found before any later
            // sibling.
            if (child instanceof ViewGroup && attachList((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    private void load() {
        if (mLoadEnable && !mLoading && !isRefreshing() && mOnLoadListener != null) {
            // Set before the callback so that a scroll event raised during onLoad cannot start a
            // second load.
            mLoading = true;
            mOnLoadListener.onLoad();
        }
    }
}
