/*
 * Shows a full-screen welcome page with a title and two text buttons. setListener registers the
 * activity as the click listener for both buttons. onClick then picks the target by view id: the
 * register button opens LoginActivity and the go button opens MainActivity.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.view.CustomDialog;

public class WelcomeActivity extends AbstractBaseActivity implements View.OnClickListener {

    private static final String TAG = "WelcomeActivity";
    @BindView(R.id.tv_welcome_title)
    TextView mTitle;
    @BindView(R.id.tv_welcome_register)
    TextView mRegister;
    @BindView(R.id.tv_welcome_go)
    TextView mGo;

    /**
     * Declared for a login dialog, but none of the methods here creates or shows it.
     */
    private CustomDialog mLoginDialog;

    /**
     * 启动方法
     *
     * @param context
     */
    public static void startInstance(Context context) {
        // Starts the welcome page only if the package manager resolves the intent, and logs
        // instead of throwing when the start still fails.
        Intent starter = new Intent(context, WelcomeActivity.class);
        if (null != context.getPackageManager().resolveActivity(starter, PackageManager.MATCH_DEFAULT_ONLY)) {
            try {
                context.startActivity(starter);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", "WelcomeActivity not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected int getContentViewId() {

        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        // The base title view is hidden before the window goes full screen, so no title bar or
        // status bar shows over the welcome layout.
        hideTitleView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mRegister.setOnClickListener(this);//注册
        mGo.setOnClickListener(this);//进入主页
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and ids other than the two buttons fall through to default and
        // do nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_welcome_register:
                    //注册方法
                    LoginActivity.startInstance(WelcomeActivity.this);
                    break;
                case R.id.tv_welcome_go:
                    //进入
                    MainActivity.startInstance(WelcomeActivity.this);
                    break;
                default:
                    break;
            }
        }
    }
}
