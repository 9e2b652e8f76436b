/*
 * Builds one image view per url passed in the intent and puts them in a ViewPager through
 * IBasePagerAdapter, opening at the requested index. The counter text is written once at start and
 * again on each page selection, in one-based form. Tapping any image finishes the activity.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图：左右滑动浏览传入的图片，从指定的那张开始，底部显示“当前/总数”；点击图片关闭。
 */
public class SeePicGalleryActivity extends AbstractBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys written by startInstance and read back in initData and setData.
     */
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_URLS = "urls";

    private ViewPager mViewPager;
    private TextView mIndex;
    private List<String> mUrls;

    /**
     * position is the zero-based index of the image to open first; a null urls list gives an empty
     * gallery.
     */
    public static void startInstance(Context context, int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, SeePicGalleryActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_see_pic_gallery;
    }

    @Override
    protected void initView() {
        hideTitleView();
        mViewPager = (ViewPager) findViewById(R.id.vp_see_pic_gallery);
        mIndex = (TextView) findViewById(R.id.tv_see_pic_index);
    }

    @Override
    protected void initData() {
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing extra becomes an empty list, so setData and showIndex can use mUrls without
        // null checks.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
    }

    @Override
    protected void setData() {
        List<View> pages = new ArrayList<>();
        for (String url : mUrls) {
            SimpleDraweeView image = new SimpleDraweeView(this);
            // FIT_CENTER scales each picture to fit inside the page without cropping.
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            image.setImageURI(url);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            pages.add(image);
        }
        // All pages are created up front; the adapter only adds and removes these same views.
        mViewPager.setAdapter(new IBasePagerAdapter<View>(pages));
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Moving to the start page must come after setAdapter, since ViewPager needs the page
        // count to move.
        mViewPager.setCurrentItem(position);
        // onPageSelected does not fire for the starting page, so the counter is written here.
        showIndex(position);
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(this);
    }

    private void showIndex(int position) {
        // Example: position 2 with three urls shows 3/3.
        mIndex.setText((position + 1) + "/" + mUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
