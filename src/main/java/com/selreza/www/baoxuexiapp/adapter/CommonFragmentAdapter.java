/*
 * Adds nothing to IBaseFragmentPagerAdapter; pages, titles and id handling all come from the base
 * class, with the caller's lists kept by reference.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selreza.www.baoxuexiapp.base.IBaseFragmentPagerAdapter;

import java.util.List;

/**
 * Fragment页面+标题的适配器，行为与IBaseFragmentPagerAdapter相同
 */
public class CommonFragmentAdapter extends IBaseFragmentPagerAdapter {

    public CommonFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
