/*
 * A full-screen first-launch guide. It requests camera and storage permissions, then reads the
 * "isLoadGuide" preference, which defaults to true. If the flag is set, it builds a ViewPager of
 * images with a matching row of dots. Otherwise it goes straight to WelcomeActivity and closes.
 * onPageSelected keeps the highlighted dot in step with the page and shows the experience button
 * on the last page. Tapping that button stores isLoadGuide=false and isLogin=false before moving
 * on. The back key is swallowed, so the guide cannot be left that way.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBasePagerAdapter;
import com.selreza.www.baoxuexiapp.inter.PermissionListener;
import com.selreza.www.baoxuexiapp.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends AbstractBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,PermissionListener {

    @BindView(R.id.vp_guide_page_show)
    ViewPager mViewPager;
    @BindView(R.id.ll_guide_page_container)
    LinearLayout mLinearLayoutContainer;
    private List<ImageView> mListImageViews;
    @BindView(R.id.iv_guide_page_tiyan)
    ImageView mImageView;
    /**
     * This array's length sets both the number of pages and the number of dots, so adding an id
     * adds one of each.
     */
    private int[] mListImageViewsId = {
            R.mipmap.start_one,
            R.mipmap.start_two,
            R.mipmap.start_three,
            R.mipmap.start_four,
    };
    private IBasePagerAdapter<ImageView> mAdapter;
    /**
     * Built from the runtime class name, so it reads "GuideActivity" here.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        // The title bar is hidden and the window flagged full screen before any pages are built.
        hideTitleView();
        Window window = getWindow();
        // 设置全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        // The permission request runs on both branches below. Its outcome is only logged in
        // onGranted and onDenied and does not change the flow.
        checkPermission();
        // The default of true means a fresh install with no stored flag shows the guide.
        boolean loadGuide = MyApplication.getSharedPreferences().getBoolean("isLoadGuide", true); // 第二个参数为当取不到值的时候的默认值
        LogUtil.e(TAG, "isLoadGuide=" + loadGuide);
        if (loadGuide) {// 用户是否需要加载引导页
            setLoadLogin();
        } else {//加载过直接去欢迎页
            goWelcome();
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 加载引导页
     */
    private void setLoadLogin() {
        // The page list is rebuilt here and only on the guide branch, so mAdapter and
        // mListImageViews stay null when the guide is skipped.
        mListImageViews = new ArrayList<ImageView>();

        ImageView iv;
        for (int i = 0; i < mListImageViewsId.length; i++) {
            iv = new ImageView(this);
            /**
             * Scale the image to the dimensions of the View. The image is scaled to fit exactly, so the aspect ratio is not preserved.
             */
            iv.setScaleType(ScaleType.FIT_XY);
            iv.setImageResource(mListImageViewsId[i]);
            mListImageViews.add(iv);
        }

        /** 将View集合和ViewPage连接起来 */
        mAdapter = new IBasePagerAdapter<ImageView>(mListImageViews);
        mViewPager.setAdapter(mAdapter);
        // The experience button listener is attached only when the guide is shown.
        mImageView.setOnClickListener(this);
        setDot();
    }

    /**
     * 加载小圆点
     */
    private void setDot() {

        ImageView iv;
        LinearLayout.LayoutParams params;
        // Dots are created in the same order as the pages, so child index i of the container
        // always matches page i, which onPageSelected relies on.
        for (int i = 0; i < mListImageViewsId.length; i++) {
            iv = new ImageView(this);
            // 设置小圆点的位置
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // 给每个小圆点设一个左边距
            params.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.distance_6);
            // 将布局属性设置到小圆点上
            iv.setLayoutParams(params);
            // 设置背景
            iv.setBackgroundResource(R.mipmap.stars_unselect);

            // 把生成的小圆点添加到线性布局当中
            mLinearLayoutContainer.addView(iv);

        }
        // The first dot is highlighted by hand because the pager starts on page 0 without a
        // page-selected callback for that starting page.
        if (mLinearLayoutContainer.getChildCount() > 0) {
            // 调用一次第一个默认选中小圆点
            mLinearLayoutContainer.getChildAt(0).setBackgroundResource(R.mipmap.stars_select);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 某个界面被选中
     */
    @Override
    public void onPageSelected(int position) {
        // 把所有的小圆点设置为默认背景即没有固定图片状态
        int childCount = mLinearLayoutContainer.getChildCount();
        // All dots are reset before one is highlighted, so exactly one dot stays selected however
        // far the user swipes.
        for (int i = 0; i < childCount; i++) {
            mLinearLayoutContainer.getChildAt(i).setBackgroundResource(R.mipmap.stars_unselect);
        }

        // 把当前选中状态的小圆点设置为固定图片状态
        mLinearLayoutContainer.getChildAt(position).setBackgroundResource(R.mipmap.stars_select);

        // With four images, childCount is 4 and only position 3 hides the dots and shows the
        // button. Swiping back to position 2 reverses this.
        if (position == childCount - 1) {
            mLinearLayoutContainer.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
            mLinearLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_guide_page_tiyan:
                    // commit writes the flags synchronously before goWelcome finishes this screen.
                    // Writing isLogin=false means MainActivity later takes its not-logged-in
                    // branch.
                    SharedPreferences.Editor edit = MyApplication.getSharedPreferences().edit();
                    //将用户是否已经加载过引导页的标记保存起来
                    edit.putBoolean("isLoadGuide", false);
                    edit.putBoolean("isLogin", false);
                    edit.commit();
                    goWelcome();
                    break;
            }
        }
    }

    /*立即体验*/
    private void goWelcome() {
        // finish drops the guide from the back stack after WelcomeActivity starts.
        WelcomeActivity.startInstance(this);
        finish();
    }

    private void checkPermission() {
        // Request code 0, with this activity receiving the result through the PermissionListener
        // callbacks.
        requestPermission(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,}, 0, this);
    }

    /**
     * Settings.System.canWrite needs API 23. When writing is not allowed, this opens the system
     * write-settings screen for this package with request code 110.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void checkPermissions() {
        if (!Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getPackageName()));
            this.startActivityForResult(intent, 110);
        }
    }

    @Override
    public void onGranted(int flag) {
        LogUtil.e(TAG, "权限通过");
    }

    @Override
    public void onDenied(List<String> deniedPermissions, int flag) {
        // Each denied permission is logged, with no retry or message to the user.
        for (int i = 0; i < deniedPermissions.size(); i++) {
            LogUtil.e(TAG, "权限失败="+deniedPermissions.get(i));
        }
    }

    /*点击返回*//*_________________________________________捕获返回键___________________________________________________*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true without acting, consuming the key. Every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键

        } else return super.onKeyDown(keyCode, event);
        return true;
    }
}
