/*
 * Lists system messages for the logged-in user in a pull-to-refresh list. initData checks the
 * "isLogin" preference and shows a toast when it is false; otherwise it calls getData. getData
 * also runs on pull-to-refresh and on load-more. It starts the refresh spinner and posts the
 * user's token to POST_SELECT_TASKMEG with FLAG_SELECT_TASKMEG. Success replaces the adapter's
 * data, and success, server failure and network failure all stop both the refresh and loading
 * indicators.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.SystemMessageAdapter;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseFragment;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.base.IBaseParams;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.model.mine.SystemMessage;
import com.selreza.www.baoxuexiapp.model.mine.SystemMessageModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SystemMessageFragment extends AbstractBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SystemMessageFragment";
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.refreshlayout)
    RefreshLayout refreshLayout;
    private List<SystemMessage> mList;
    private SystemMessageAdapter mAdapter;
    private UserInfo userInfo;

    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e(TAG, TAG);
        hideTitleView();
        return View.inflate(mActivity, R.layout.fragment_system_message, null);
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_3f51b5);
        // The adapter starts with an empty list and is filled only by onSucceed.
        mList = new ArrayList<>();
        mAdapter = new SystemMessageAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        SharedPreferences sharedPreferences = MyApplication.getSharedPreferences();
        boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
        if (!isLogin) {
            ToastHelper.shortshow("未登录");
        } else {
            getData();
        }
    }

    private void getData() {
        userInfo = UserInfoUtils.getUserInfo(mActivity);
        refreshLayout.setLoadEnable(true);
        // Posting to the view's queue runs setRefreshing after pending layout work, so the spinner
        // also shows when getData is called during initial setup.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // The spinner is started before this check, so with no user info no request is sent and no
        // handler below stops the spinner.
        if (userInfo != null) {
            IBaseParams params = new IBaseParams();
            params.setToken(userInfo.getToken());
            requestPost(NetConfig.POST_SELECT_TASKMEG, params, RequestFlag.FLAG_SELECT_TASKMEG, SystemMessageModel.class);
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onRefresh() {
        refreshLayout.setLoadEnable(true);
        getData();
    }

    /**
     * Load-more sends the same request as refresh, because the params carry only the token and no
     * page. The reply therefore replaces the whole list instead of adding to it.
     */
    @Override
    public void onLoad() {
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSucceed(IBaseModel result, int flag) {
        super.onSucceed(result, flag);
        switch (flag) {
            case RequestFlag.FLAG_SELECT_TASKMEG:
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // mList is reassigned to the returned list and passed to the adapter, so the
                // fragment no longer holds the list given to the adapter's constructor.
                mList = ((SystemMessageModel) result).getData();
                mAdapter.setData(mList);
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel result, int flag) {
        super.onFailured(result, flag);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        ToastHelper.shortshow(result.getMsg());
    }

    /**
     * A network failure shows no message here; it only stops both indicators so the list can be
     * refreshed again.
     */
    @Override
    public void onNetFailured(Call call, Exception e, int requestId) {
        super.onNetFailured(call, e, requestId);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }
}
