/*
 * Serves fragments and titles from two caller-owned lists to a ViewPager through
 * FragmentPagerAdapter. Each page's id follows the fragment object itself. getItemPosition reports
 * fragments no longer in the list as gone. Together these let the caller replace the list contents
 * and notify, and the pages are swapped.
 */
package com.selreza.www.baoxuexiapp.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以Fragment列表为页面、带页标题的ViewPager适配器。两个列表都按引用保存：
 * 调用方清空并重新填充后调用notifyDataSetChanged，新的Fragment会替换旧的。
 */
public class IBaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public IBaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional: with a null list, or one shorter than the fragment list, the extra
        // pages get no title instead of throwing.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }

    /**
     * FragmentPagerAdapter按id找回已添加的Fragment；以Fragment自身区分，换了列表后不会复用旧页面
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // indexOf compares with equals; a fragment still in the list keeps its page at its new
        // index, a removed one gets POSITION_NONE and is taken off.
        int index = mFragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
