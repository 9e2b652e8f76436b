/*
 * Shows a swipeable pager of images with share and like buttons. initData builds ten image views
 * that load one fixed remote image through FrecoFactory and wraps them in an IBasePagerAdapter.
 * setData then hands that adapter to the ViewPager, so it depends on initData having run first.
 * The share and like buttons only show short toasts.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBasePagerAdapter;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

import java.util.ArrayList;

/**
 * 每日一图
 */

public class OneDayPicActivity extends AbstractBaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_one_pic_show)
    ViewPager mViewPager;

    @BindView(R.id.tv_one_pic_text)
    TextView mText;

    @BindView(R.id.tv_one_pic_day)
    TextView mDay;

    @BindView(R.id.tv_one_pic_date)
    TextView mDate;

    @BindView(R.id.tv_one_pic_language)
    TextView mLanguage;

    @BindView(R.id.tv_one_pic_share)
    TextView mShare;

    @BindView(R.id.tv_one_pic_thumb)
    TextView mThumb;


    /**
     * Pages in display order. The adapter is built directly on this list in initData.
     */
    private ArrayList<View> mListImage;
    private IBasePagerAdapter<View> mImageAdapter;

    public static void startInstance(Context context) {
        Intent intent = new Intent(context, OneDayPicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_one_day_pic;
    }

    @Override
    protected void initView() {
        
    }

    @Override
    protected void initData() {
        mListImage = new ArrayList<>();

        // Each page gets its own SimpleDraweeView because a view can sit under only one parent, so
        // one view cannot be reused across pager pages.
        for (int index = 0;index < 10;index++){
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Every page requests the same address, so all ten pages show the same picture.
            FrecoFactory.getInstance(this).disPlay(simpleDraweeView, "http://img2.imgtn.bdimg.com/it/u=3802299957,1663597456&fm=214&gp=0.jpg");
            mListImage.add(simpleDraweeView);
        }


        mImageAdapter = new IBasePagerAdapter<View>(mListImage);
       }


    @Override
    protected void setData() {
        // Uses the adapter built in initData; if that has not run, the pager is given null.
        mViewPager.setAdapter(mImageAdapter);
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(this);
        mShare.setOnClickListener(this);
        mThumb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the share and like ids are handled. Clicks from any other view fall through the
        // switch with no effect.
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_one_pic_share:
                    ToastHelper.shortshow("分享");
                    break;
                case R.id.tv_one_pic_thumb:
                    ToastHelper.shortshow("点赞");
                    break;
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
