/*
 * Shows the user's collected learning-info articles as a paged list loaded from a server, with a
 * drop-down that filters the list by category. initData reads the category code and the category
 * list from the launching Intent, wraps the list adapter in a header/footer adapter and, when a
 * stored user exists, requests page 1; setData and setListener attach the adapter and the
 * listeners. Pull-to-refresh, load-more, the state view's retry, EventBus updates and category
 * picks all go through requestLearnInfoTypeList. Results come back through onSucceed, onFailured
 * or onNetFailured under one request flag. mCurrentPageIndex and mType are shared across these
 * paths and decide whether a result replaces the list or extends it.
 */
package com.selreza.www.baoxuexiapp.controller.learninfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.LearnInfoListAdapter;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.base.IRVBaseViewHolder;
import com.selreza.www.baoxuexiapp.base.IRVHeaderAndFooterAdapter;
import com.selreza.www.baoxuexiapp.config.ConfigCom;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.event.UpdateLearnInfoCollection;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoCollectionListModel;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoDetail;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoTypeData;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenObserver;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.learninfo.LearnInfoParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯收藏页面
 */
public class LearnInfoConllectionActivity extends AbstractBaseActivity implements IRVBaseViewHolder.OnConvertViewListener,
        View.OnClickListener, NetworkStateView.OnRefreshListener, RefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG="LearnInfoConllectionAct";
    @BindView(R.id.iv_learn_info_collection_back)
    ImageView mBack;
    @BindView(R.id.iv_learn_info_collection_select)
    ImageView   mSelect;
    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow;
    @BindView(R.id.nsv_state_view)
    NetworkStateView mNetworkStateView;
    @BindView(R.id.ll_learn_info_collection_select)
    LinearLayout mCollectionSelect;
    private LearnInfoListAdapter mAdapter;
    private IRVHeaderAndFooterAdapter mHeadAndFootAdapter;
    /**
     * Token sent with every list request. It is read from the stored user in initData and replaced
     * by mTokenObserver whenever the token changes, so later pages use the newest value.
     */
    private String mToken;
    /**
     * Category code sent as the typeCode parameter. It starts from the Intent extra, or
     * ConfigCom.LEARN_INFO_TYPE_COLLECTION when the extra is absent, and updateSelectStatue
     * replaces it.
     */
    private int mType;
    /**
     * 1-based page number of the latest request. Refreshes set it to 1 and onLoad increments it;
     * the result and failure callbacks compare it with 1 to choose between replacing the list and
     * appending to it.
     */
    private int mCurrentPageIndex;
    /**
     * Categories shown in the drop-down rows; initData replaces the empty list with the one from
     * the Intent.
     */
    private List<LearnInfoTypeData> mDataType;
    private int mCurrentPostion=-1;//选择的学习资讯分类的初始化集合位置
    /**
     * Starts the activity only when the package manager resolves the Intent, so an unresolvable
     * target is skipped without a crash; an ActivityNotFoundException thrown anyway is only
     * logged. The two extras are the ones initData reads back.
     */
    public static void startInstance(Context context,int type, ArrayList<LearnInfoTypeData> learnInfoTypeData){
        Intent intent=new Intent(context,LearnInfoConllectionActivity.class);
        intent.putExtra("learnInfoType",type);
        intent.putParcelableArrayListExtra("learnInfoTypeData",learnInfoTypeData);
        if(context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)!=null){
            try{
                context.startActivity(intent);
            }catch (ActivityNotFoundException e){
                LogUtil.e("ActivityNotFoundException","LearnInfoConllectionAct not found because of ActivityNotFoundException");
            }
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_learn_info_conllection;
    }

    @Override
    protected void initView() {
        hideTitleInfoView();
    }

    @Override
    protected void initData() {
        // Unregistered in onDestroy; while registered, every UpdateLearnInfoCollection event
        // reloads page 1 through updateCollection.
        EventBus.getDefault().register(this);
        mDataType=new ArrayList<LearnInfoTypeData>();
        Intent intent=getIntent();
        mType=intent.getIntExtra("learnInfoType",ConfigCom.LEARN_INFO_TYPE_COLLECTION);
        mAdapter=new LearnInfoListAdapter(this, R.layout.recycle_item_learn_info);
        mDataType=intent.getParcelableArrayListExtra("learnInfoTypeData");
        mAdapter.setLearnType(mType);
        mHeadAndFootAdapter=new IRVHeaderAndFooterAdapter<>(mAdapter,this);
        // The footer shows the load state (loading, complete or end) that the request callbacks
        // set on mHeadAndFootAdapter.
        mHeadAndFootAdapter.addFootView(LayoutInflater.from(this).inflate(R.layout.footer_list_and_recycle,null));//添加底部
        mRefreshLayout.setColorSchemeResources(R.color.color_3f51b5);
        // Without a stored user no first request is sent and mToken stays null until
        // mTokenObserver delivers a token.
        UserInfo userInfo= UserInfoUtils.getUserInfo(this);
        if(userInfo!=null){
            mToken= userInfo.getToken();
            mRefreshLayout.setRefreshing(true);
            mCurrentPageIndex=1;
            requestLearnInfoTypeList(mType,mCurrentPageIndex,mToken);
        }
        // Category rows are built whether or not a user exists, from the Intent's list.
        updateLearnInfoCollection(mDataType);
        // Removed again in onDestroy.
        TokenSubject.getInstance(this).addObserver(mTokenObserver);
    }
    @Override
    protected void setData() {
        LinearLayoutManager layoutManagerIdentity = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(layoutManagerIdentity);
        mRecyclerViewShow.setAdapter( mHeadAndFootAdapter);
    }
    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mSelect.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mNetworkStateView.setOnRefreshListener(this);
        mNetworkStateView.setOnClickListener(this);
        mAdapter.setOnConvertViewListener( this);
        // Every scroll state change closes the category drop-down.
        mRecyclerViewShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateSetSelectStatue(View.GONE);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.e(TAG,"onScrolled");
            }
        });
    }
    /**
     * 监听点击item的回调
     * @param view
     * @param position
     */
    @Override
    public void onConvertViewListener(View view, int position) {
        updateSetSelectStatue(View.GONE);
        // The position indexes mHeadAndFootAdapter, whose items are LearnInfoDetail objects, so
        // the cast gives the id for the detail page.
        LearnInfoDetail learnInfoDetail=(LearnInfoDetail)mHeadAndFootAdapter.getItem(position);
        LearnInfoDetailsActivity.startInstance(this,learnInfoDetail.getId());//跳转到资讯详情页面

    }
    /**
     * 点击事件控制
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view != null)
            switch (view.getId()){
                case R.id.iv_learn_info_collection_back://返回
                    finish();
                    break;
                case R.id.iv_learn_info_collection_select:
                    if(mCollectionSelect.getVisibility()==View.GONE){
                        updateSetSelectStatue(View.VISIBLE);
                    }else {
                        updateSetSelectStatue(View.GONE);
                    }
                    break;
                // Category rows carry two tags set in updateLearnInfoCollection: the category id
                // as tag_first and the row index as tag_second. A row missing either tag is
                // ignored. Note that the index is passed first.
                case R.id.rl_learn_info_collection_container:
                    Integer type=(Integer)view.getTag(R.id.tag_first);
                    Integer position=(Integer)view.getTag(R.id.tag_second);
                    if(type!=null&&position!=null){
                        updateSelectStatue(position,type);
                    }
                    break;
                case R.id.nsv_state_view:
                    updateSetSelectStatue(View.GONE);
                    break;
            }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for touches that no view consumes, so tapping empty space closes the drop-down.
        updateSetSelectStatue(View.GONE);
        return super.onTouchEvent(event);
    }
    /*
    下拉刷新
     */
    @Override
    public void onRefresh() {
        LogUtil.e(TAG,"onRsssefresh");
        // Requests only while the state view is hidden; while an empty, error or no-network view
        // shows, its retry (onRefreshView) is the reload path. setLoadEnable(true) undoes the
        // switch-off that updateLearnInfoData applies when a later page comes back empty.
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG,"onRefresh");
            mCurrentPageIndex=1;
            mRefreshLayout.setLoadEnable(true);
            requestLearnInfoTypeList(mType,mCurrentPageIndex,mToken);
        }
    }
    /*
      加载更多
       */
    @Override
    public void onLoad() {
        // Same guard as onRefresh. The page index is advanced before the request, and the failure
        // callbacks read it to tell page 1 from later pages and step a failed later page back.
        if (mNetworkStateView.getVisibility() == View.GONE) {
            LogUtil.e(TAG,"onLoad");
            // The footer shows loading before the request, and the callbacks set it back to
            // complete or end.
            mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_ING);
            mCurrentPageIndex++;
            requestLearnInfoTypeList(mType,mCurrentPageIndex,mToken);
        }
    }
    /**
     * 刷新页面
     */
    @Override
    public void onRefreshView() {
        // Full reset before a page-1 request. Hiding the state view first matters, because
        // onRefresh and onLoad do nothing while it is visible. Clearing the list and setting the
        // index to 1 makes updateLearnInfoData replace the list rather than append to it.
        updateSetSelectStatue(View.GONE);
        mNetworkStateView.setVisibility(View.GONE);
        mHeadAndFootAdapter.clear();
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setLoadEnable(true);
        mCurrentPageIndex=1;
        LogUtil.e(TAG,"mCurrentPageIndex="+mCurrentPageIndex);
        requestLearnInfoTypeList(mType,mCurrentPageIndex,mToken);
    }
    @Subscribe
    public void updateCollection(UpdateLearnInfoCollection updateLearnInfoCollection){
        onRefreshView();
    }
    /**
     *请求数据的成功回调
     * @param iBaseModel
     * @param flag
     */
    @Override
    public void onSucceed(IBaseModel iBaseModel, int flag) {
        super.onSucceed(iBaseModel, flag);
        // The list request is sent with requestPost; this dismisses any progress dialog before the
        // result is handled.
        dissmissProgressDialog();
        switch (flag){
            case RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION_EVERY:
                mRefreshLayout.setRefreshing( false);
                mRefreshLayout.setLoading(false);
                // The response class is LearnInfoCollectionListModel because
                // requestLearnInfoTypeList passes that class with this flag.
                List<LearnInfoDetail> data=((LearnInfoCollectionListModel)iBaseModel).getData();
                updateLearnInfoData(data);
                break;
        }
    }
    @Override
    public void onFailured(IBaseModel iBaseModel, int flag) {
        super.onFailured(iBaseModel, flag);
        switch (flag) {
            case RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION_EVERY:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // A failed first page replaces the list with the error view. A failed later page
                // only changes the footer state, so loaded items stay, and the next load asks for
                // it again.
                if (mCurrentPageIndex == 1) {
                    showErrorView();
                } else {
                    mCurrentPageIndex--;
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                }
                break;
        }
    }
    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        switch (flag){
            case RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION_EVERY:
                mRefreshLayout.setRefreshing( false);
                mRefreshLayout.setLoading(false);
                // Page 1 has nothing to keep, so the state view shows either the no-network or the
                // error view depending on CommonUtils.isNetworkConnected. A later page steps the
                // index back: if page 3 fails, the index returns to 2 and the next onLoad asks for
                // page 3 again. Only the later-page branch passes the failure on to the base
                // class.
                if (mCurrentPageIndex==1){
                    dissmissProgressDialog();
                    if (CommonUtils.isNetworkConnected(this)) {
                        showErrorView();
                    } else {
                        showNoNetworkView();
                    }
                }else {
                    mCurrentPageIndex--;
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                    super.onNetFailured(call,e,flag);
                }
                break;
        }
    }
    /**
     * 更新学习资讯界面的选择分类
     * @param data
     */
    private void updateLearnInfoCollection(List<LearnInfoTypeData> data){
        // Existing rows are removed first, so calling this again does not duplicate categories.
        // With three categories, rows 0 and 1 show their divider and row 2 hides it. Every row is
        // clicked through onClick.
        mCollectionSelect.removeAllViews();
        for (int i=0;i<data.size();i++){
            LearnInfoTypeData learnInfoTypeData=data.get(i);
            View view= LayoutInflater.from(this).inflate(R.layout.view_learn_info_collection_select,null);
            TextView type=(TextView)view.findViewById(R.id.tv_item);
            View line=view.findViewById(R.id.v_line);
            if(i==data.size()-1){
                line.setVisibility(View.GONE);
            }else {
                line.setVisibility(View.VISIBLE);
            }
            type.setText(learnInfoTypeData.getTypename());
            view.setTag(R.id.tag_first,learnInfoTypeData.getId());
            view.setTag(R.id.tag_second,i);
            view.setOnClickListener(this);
            mCollectionSelect.addView(view);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TokenSubject.getInstance(this).deleteObserver(mTokenObserver);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Keeps mToken current for later requests; registered in initData and removed in onDestroy.
     */
    private TokenObserver mTokenObserver = new TokenObserver() {
        @Override
        public void onDataChanged(String token) {
            mToken=token;
        }
    };

    /**
     * 更新学习资讯分类状态和对应的数据
     * @param postion
     * @param type
     */
    private void updateSelectStatue(int postion,int type){
        // The previous row goes back to grey only after a first pick, while mCurrentPostion is no
        // longer -1. The new row is then highlighted and the list is reloaded for the new type.
        // Picking the same row again simply reloads it.
        if(mCurrentPostion!=-1){
            View view= mCollectionSelect.getChildAt(mCurrentPostion);
            TextView textView=(TextView) view.findViewById(R.id.tv_item);
            textView.setTextColor(getResources().getColor(R.color.color_666666));
        }
        View view= mCollectionSelect.getChildAt(postion);
        TextView textView=(TextView) view.findViewById(R.id.tv_item);
        textView.setTextColor(getResources().getColor(R.color.color_274C8F));
        // The footer is reset and the list emptied before mType changes, so items of the old
        // category do not stay visible while the new page loads.
        mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
        mHeadAndFootAdapter.clear();
        mCurrentPostion=postion;
        mType=type;
        onRefreshView();
    }

    /**
     * 更新选择分类的显示和隐藏
     * @param visibility
     */
    private void updateSetSelectStatue(int visibility){
        mCollectionSelect.setVisibility(visibility);
    }
    /**
     * 更新资讯列表的数据状态
     * @param data
     */
    private void updateLearnInfoData(List<LearnInfoDetail> data) {
        // Null data leaves the list and footer unchanged. A non-empty page 1 replaces the list and
        // later pages are appended. An empty page 1 shows the empty view. An empty later page
        // means there are no more pages: if page 4 returns no items, load-more is switched off and
        // the footer shows end while the index stays at 4, until onRefresh or onRefreshView
        // enables it again.
        if (null != data) {
            if (null != data && data.size() != 0) {
                if (mNetworkStateView.getVisibility() == View.VISIBLE) {
                    mNetworkStateView.setVisibility(View.GONE);
                }
                if (mCurrentPageIndex == 1) {
                    mHeadAndFootAdapter.setData(data);
                } else {
                    mHeadAndFootAdapter.appendData(data);
                }
                mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
            } else {
                if (mCurrentPageIndex == 1) {
                    showEmptyView();
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_COMPLETE);
                } else {
                    mRefreshLayout.setLoadEnable(false);
                    mHeadAndFootAdapter.setLoadState(IRVHeaderAndFooterAdapter.LOADING_END);
                }
            }
        }
    }
    /**
     * 显示没有网络界面
     */
    public void showNoNetworkView() {
        // Each show*View makes the state view visible, which also blocks onRefresh and onLoad
        // until onRefreshView hides it.
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showNoNetwork();
    }

    /**
     * 显示空界面
     */
    public void showEmptyView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showEmpty();
    }

    /**
     * 显示加载失败界面
     */
    public void showErrorView() {
        mNetworkStateView.setVisibility(View.VISIBLE);
        mNetworkStateView.showError();
    }

    /**
     * 有分类获取资讯列表
     * @param token
     */
    private void requestLearnInfoTypeList(int type,int pageIndex,String token) {
        // The type and page go out as decimal strings, for example page 2 as "2". The result comes
        // back under FLAG_POST_LEARN_INFO_COLLECTION_EVERY, the only flag the three callbacks
        // handle.
        LearnInfoParams learnInfoParams=new LearnInfoParams();
        learnInfoParams.setTypeCode(""+type).setPageIndex(""+pageIndex)
                .setToken(token);
        requestPost(NetConfig.POST_LEARN_INFO_COLLECTION_EVERY,learnInfoParams , RequestFlag.FLAG_POST_LEARN_INFO_COLLECTION_EVERY,LearnInfoCollectionListModel.class);
    }
}
