/*
 * Serves a fixed list of ready-made views as ViewPager pages. A page is added to the container
 * when shown and removed when ViewPager drops it, and the view itself serves as the page key.
 */
package com.selreza.www.baoxuexiapp.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View列表为页面的ViewPager适配器
 */
public class IBasePagerAdapter<T extends View> extends PagerAdapter {
    private final List<T> mViews;

    public IBasePagerAdapter(List<T> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list is allowed and gives an empty pager.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the correct test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
