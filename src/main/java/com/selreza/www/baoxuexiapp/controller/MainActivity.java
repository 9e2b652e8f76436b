/*
 * The main screen, hosting four fragment tabs. initData reads "isLogin" (default false). If the
 * user is not logged in, it shows GradeChoiceDialog with grade seven preselected, and the tabs are
 * built only after onSureClick stores the chosen grade. If the user is logged in, it refreshes the
 * stored user from the server when a token exists, copies the per-user database into files/lpc and
 * builds the tabs. A successful user-info response is saved, marked as the logged-in user and
 * announced over EventBus. The back key is forwarded to the notes tab when that tab is showing;
 * otherwise a double press within two seconds exits the app.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.base.IBaseParams;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.homepage.HomePageFragment;
import com.selreza.www.baoxuexiapp.controller.learninfo.LearnInfoFragment;
import com.selreza.www.baoxuexiapp.controller.mine.MineFrament;
import com.selreza.www.baoxuexiapp.controller.note.NotesFragment;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.db.UserInfoDBHelper;
import com.selreza.www.baoxuexiapp.event.DoCheckLoginEvent;
import com.selreza.www.baoxuexiapp.model.login.UserInfomationModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.SDCardUtils;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.CacheFragmentTabHost;
import com.selreza.www.baoxuexiapp.view.GradeChoiceDialog;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 主页
 */
public class MainActivity extends AbstractBaseActivity implements TabHost.OnTabChangeListener, GradeChoiceDialog.OnSureClickListener {

    /**
     * Stays null until addTab runs, so onKeyDown needs the tabs to have been built.
     */
    private CacheFragmentTabHost mTabHost;
    /**
     * Kept so the token can be put back on the UserInfo returned by the server before it is saved.
     */
    private String mToken;
    private static final String TAG = "MainActivity";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    public static void startInstance(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starts the activity only if it resolves, and catches ActivityNotFoundException, so
        // callers never see that exception.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", "MainActivity not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected void initView() {
        hideTitleView();
    }

    @Override
    protected void initData() {
        setTitleName(R.string.main);
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);// 第二个参数为当取不到值的时候的默认值
        LogUtil.e(TAG, "aBoolean=" + isLogin);
        if (!isLogin) {
            // On this branch no tabs exist until the dialog's sure click reaches onSureClick.
            GradeChoiceDialog.build(this).setClick(this).setExit(true).setCurGrade(ConfigUser.USER_GRADE_SEVEN_ID).show();
        } else {

            //更新数据
            UserInfo userInfo = UserInfoUtils.getUserInfo(MainActivity.this);
            LogUtil.e(TAG, "userInfo=" + userInfo);
            if (userInfo != null) {
                //获取到用户token
                mToken = userInfo.getToken();
                LogUtil.e(TAG, "hasToken=" + !TextUtils.isEmpty(mToken));
                // The server refresh is skipped when the token is empty, but transferDB and addTab
                // still run.
                if (!TextUtils.isEmpty(mToken)) {
                    updateUserinfo(mToken);
                }
            }
            transferDB();
            addTab();
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {

    }

    private void addTab() {
        mTabHost = (CacheFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // These tab ids also serve as fragment tags. onKeyDown finds the notes fragment by the tag
        // "tab3", so that id must stay matched to NotesFragment.
        addTabView("tab1", R.layout.tab_view_main_home, HomePageFragment.class);
        addTabView("tab5", R.layout.tab_view_main_tuijian, LearnInfoFragment.class);
        addTabView("tab3", R.layout.tab_view_main_xuexun, NotesFragment.class);
        addTabView("tab4", R.layout.tab_view_main_mine, MineFrament.class);

        mTabHost.setOnTabChangedListener(this);
    }

    private void addTabView(String tabId, int tabLayoutId, Class<?> clas) {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabId)
                .setIndicator(initTabView(tabLayoutId));
        mTabHost.addTab(tabSpec, clas, null);
    }

    private View initTabView(int id) {
        // Inflated with no parent, so the tab indicator uses its own layout params.
        return LayoutInflater.from(this).inflate(id, null);
    }

    @Override
    public void onTabChanged(String tabId) {
        switch (tabId) {
            case "tab1":
                break;
            case "tab2":


                break;
            case "tab3":

                break;
            case "tab4":
                // Each switch to tab4 posts a refresh event for whatever subscribes to
                // DoCheckLoginEvent.
                EventBus.getDefault().post(new DoCheckLoginEvent(DoCheckLoginEvent.EVENT_REFRESH));
                break;
        }
    }

    @Override
    public void onSureClick(String grade, boolean canRefresh) {
        // The grade is stored first, so the tab fragments can read it when addTab creates them.
        MyApplication.setTouristsGrade(grade);
        addTab();
    }


    /**
     * Set to true by a first back press and reset 2000 ms later. A second press while it is true
     * exits.
     */
    private boolean isCanFinish;

    /*点击返回*//*_________________________________________捕获返回键___________________________________________________*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                String curTagId = mTabHost.getCurrentTabTag();
                if (TextUtils.equals("tab3", curTagId)) {
                    //当前是笔记tab，交给笔记页处理
                    NotesFragment notesFragment = (NotesFragment) getSupportFragmentManager().findFragmentByTag(curTagId);
                    // On the notes tab the fragment gets the key, and break skips the exit logic
                    // entirely.
                    notesFragment.onKeyDown(keyCode);
                    break;
                }


                // For example, a press at 0 ms shows the toast and sets the flag, and a press at
                // 1500 ms calls onBackPressed and then ControllerUtils.finishAll. If no second
                // press comes, the runnable clears the flag at 2000 ms and the next press shows
                // the toast again.
                if (isCanFinish) {
                    super.onBackPressed();
                    ControllerUtils.finishAll();
                } else {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.main_exit), Toast.LENGTH_SHORT).show();
                    isCanFinish = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCanFinish = false;
                        }
                    }, 2000);
                }
                break;
            default:
                break;
        }
        // False is returned for every key, and super.onKeyDown is never called.
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /*用户信息*/
    private void updateUserinfo(String token) {
        IBaseParams params = new IBaseParams();
        params.setToken(token);
        // The response comes back through onSucceed or onFailured tagged with
        // FLAG_MINE_USERINFO_SELECT.
        requestPost(NetConfig.MINE_USERINFO_SELECT, params, RequestFlag.FLAG_MINE_USERINFO_SELECT, UserInfomationModel.class);
    }

    /**
     * 迁移数据库
     */
    private void transferDB() {

        // The file name embeds the current user id: id "42" gives "baoxuexi_42.db", which is
        // copied into the "lpc" folder under the files directory with the same name. Nothing is
        // copied when no such database exists yet.
        File databasePath = getDatabasePath("baoxuexi_" + MyApplication.getmCurrentUserId() + ".db");
        LogUtil.e(TAG, "databasePath=" + databasePath);
        if (databasePath != null && databasePath.exists()) {
            SDCardUtils.copyFile(databasePath, new File(getFilesDir(), "lpc").getPath(), "baoxuexi_" + MyApplication.getmCurrentUserId() + ".db", true);
        }
    }


    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_MINE_USERINFO_SELECT:
                UserInfomationModel model = (UserInfomationModel) iBaseModel;

                UserInfo userInfo = model.getData();
                if (userInfo != null) {
                    // The request token is put back on the returned user before saving, so the
                    // stored row keeps it.
                    userInfo.setToken(mToken);
                    DBHelperManager dbHelperManager = DBHelperManager.getInstance(this, MyApplication.getmCurrentUserId());
                    UserInfoDBHelper userInfoDBHelper = dbHelperManager.getUserInfoDBHelper();
                    boolean isSave = userInfoDBHelper.saveOrUpDataUserInfo(userInfo);
                    LogUtil.e(TAG, "upDataUserInfo=" + isSave);
                    // The user is marked as logged in before DoCheckLoginEvent.EVENT_LOGIN is
                    // posted, so subscribers see the updated row.
                    userInfoDBHelper.updateIsLogin(userInfo.getId());
                    EventBus.getDefault().post(new DoCheckLoginEvent(DoCheckLoginEvent.EVENT_LOGIN));
                    LogUtil.e(TAG, "islogin=" + userInfoDBHelper.queryLoginUser().getIsLogin());
                }


                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {

    }

    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
    }
}
