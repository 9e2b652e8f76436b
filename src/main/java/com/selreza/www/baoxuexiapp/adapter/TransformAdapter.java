/*
 * Passes every ViewPager page-transform call straight to onTransform, so subclasses only implement
 * that one method.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager翻页动画基类，子类在onTransform中按position变换页面
 */
public abstract class TransformAdapter implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }

    /**
     * position is relative to the current page: 0 is centered, -1 is one page width to the left
     * and 1 is one to the right.
     */
    public abstract void onTransform(View view, float position);
}
