/*
 * Shows a two-page message screen: a ViewPager of system and activity message fragments, with two
 * text tabs above it. Tapping a tab moves the pager, and every page change recolors the tabs. The
 * tab colors therefore follow the pager whether the user taps or swipes. initData reads the tab
 * texts, so it needs the views found in initView first.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.adapter.CommonFragmentAdapter;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：系统消息、活动消息两页，点上方tab或左右滑动切换。
 */
public class MessageActivity extends AbstractBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView mTabSystem;
    private TextView mTabActivity;
    private ViewPager mViewPager;

    public static void startInstance(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        setTitleName("消息");
        mTabSystem = (TextView) findViewById(R.id.tv_message_system);
        mTabActivity = (TextView) findViewById(R.id.tv_message_activity);
        mViewPager = (ViewPager) findViewById(R.id.vp_message);
    }

    @Override
    protected void initData() {
        // This order fixes the indexes used by onClick and selectTab: 0 is system messages, 1 is
        // activity messages.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SystemMessageFragment());
        fragments.add(new ActivityMessageFragment());
        List<String> titles = new ArrayList<>();
        // Page titles are copied from the tab labels so both show the same text.
        titles.add(mTabSystem.getText().toString());
        titles.add(mTabActivity.getText().toString());
        mViewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles));
    }

    @Override
    protected void setData() {
        // Colors the tabs for the first page at start, since onPageSelected does not fire for the
        // initial page.
        selectTab(0);
    }

    @Override
    protected void setListener() {
        mTabSystem.setOnClickListener(this);
        mTabActivity.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    // 选中的tab用主题色
    private void selectTab(int position) {
        // Example: position 1 makes the system tab gray #666666 and the activity tab the theme
        // color; any value other than 0 or 1 leaves both gray.
        mTabSystem.setTextColor(Color.parseColor(position == 0 ? MyApplication.getThemeColor() : "#666666"));
        mTabActivity.setTextColor(Color.parseColor(position == 1 ? MyApplication.getThemeColor() : "#666666"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_system:
                // Changing the page fires onPageSelected, which recolors the tabs, so no color
                // change is needed here.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_message_activity:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
