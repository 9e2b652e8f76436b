/*
 * Builds the home tab: a theme-colored title bar and a vertical list of seven subjects, topped by
 * a header that holds a two-page pager (a picture with a phrase, and a read-only timetable grid)
 * and a time area. initView inflates the header and finds its pager and time container. initData
 * then fills the pager, creates the TimeHandler and the adapters, and setListener wires them, so
 * that order matters. Clicks from the title bar, the header and the adapter's images all land in
 * onClick, keyed by view id. mCurrentGradeIndex is shared state: resolved in setGrade, replaced
 * through onSureClick, and passed to the grade dialog and the subject web page.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.ClassFormHomeAdapter;
import com.selreza.www.baoxuexiapp.adapter.HomePageAdapter;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseFragment;
import com.selreza.www.baoxuexiapp.base.IBasePagerAdapter;
import com.selreza.www.baoxuexiapp.base.IRVHeaderAndFooterAdapter;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.controller.DownloadTest;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.model.homepage.ClassForm;
import com.selreza.www.baoxuexiapp.model.homepage.HomePageData;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.util.TimeHandler;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.CustomDialogNew;
import com.selreza.www.baoxuexiapp.view.GradeChoiceDialog;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends AbstractBaseFragment
        implements View.OnClickListener,
        GradeChoiceDialog.OnSureClickListener,
        View.OnLongClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "HomePageFragment";


    @BindView(R.id.v_home_top)
    View mTopView;

    @BindView(R.id.tv_home_title_edit)
    TextView mEdit;

    @BindView(R.id.tv_home_title_name)
    TextView mTitleName;


    @BindView(R.id.tv_home_title_grade)
    TextView mGrade;

    @BindView(R.id.ll_home_container)
    RelativeLayout mTopContainer;

    @BindView(R.id.rl_list_refresh)
    RefreshLayout mRefreshLayout;


    @BindView(R.id.rv_show)
    RecyclerView mRecyclerViewShow;

    private HomePageAdapter mAdapter;
    private List<HomePageData> mData;//真实的数据

    private IRVHeaderAndFooterAdapter<HomePageData> mHeadAndFootAdapter;//添加头布局和底部

    private View mHeadView;                 //头布局view

    private ViewPager mHeadViewPager;       //头布局轮播图

    /**
     * Holds a grade value that UserInfoUtils.getGradeText turns into the label text.
     */
    private String mCurrentGradeIndex;      //当前年级

    private String mCurrentSubjcetName;

    /**
     * Created on the first createDialog call and reused on every later one.
     */
    private CustomDialogNew mCustomDialogNew;

    private int mCurrentPageIndex;

    /**
     * Assigned in initCard; onClick's phrase case reads its text, so initCard must have run before
     * that click can happen.
     */
    private TextView mLanguage;

    private TimeHandler mTimeHandler;

    private RelativeLayout mTimeContainer;


    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e("HomePageFragment", "HomePageFragment");
        hideTitleView();
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
        return View.inflate(mActivity, R.layout.fragment_home, null);
    }

    @Override
    protected void initView(View view) {
        // The top view is sized to the status bar height so the theme color shows behind the
        // status bar; the params object is edited in place.
        int height = StatusBarUtil.getStatusBarHeight(mActivity);//获得状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
        LogUtil.e("HomePageFragment", "height=" + height);
        layoutParams.height = height;

        //标题栏换肤部分
        mTopView.setBackgroundColor(Color.parseColor(MyApplication.getThemeColor()));
        // The theme color string must be one Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        mTopContainer.setBackgroundColor(Color.parseColor(MyApplication.getThemeColor()));


        ////////////////////////////////////////////////初始化HeadView//////////////////////////////////
        mHeadView = View.inflate(mActivity, R.layout.header_recycle_item_home_page, null);
        // mHeadView has no parent when inflated, so its layout params are set here explicitly:
        // full width, height wrapping its content.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeadView.setLayoutParams(layoutParam);

        SimpleDraweeView headBackgroundImage = (SimpleDraweeView) mHeadView.findViewById(R.id.iv_header_pagehome_show);
        Drawable drawable = new ColorDrawable(Color.parseColor(MyApplication.getThemeColor()));

        RoundingParams roundingParams = new RoundingParams();
        // Radii run top-left, top-right, bottom-right, bottom-left, so only the bottom corners are
        // rounded, by 100 px; placeholder, failure and retry all show the same theme color.
        roundingParams.setCornersRadii(0, 0, 100, 100);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(drawable, ScalingUtils.ScaleType.FIT_XY)  //圆角填满剪切掉余出来的背景
                .setFailureImage(drawable, ScalingUtils.ScaleType.FIT_XY)
                .setRetryImage(drawable, ScalingUtils.ScaleType.FIT_XY)
                .setRoundingParams(roundingParams)
                .build();

        headBackgroundImage.setHierarchy(hierarchy);

        // The pager and time container sit inside the header, not the fragment layout, so they are
        // found on mHeadView instead of being bound as fields.
        mHeadViewPager = (ViewPager) mHeadView.findViewById(R.id.vp_header_pagehome_show);
        mTimeContainer = (RelativeLayout) mHeadView.findViewById(R.id.rl_header_pagehome_time_container);
    }

    @Override
    protected void initData() {

        // setGrade must run before the label is set so that it shows the resolved grade.
        setGrade();
        mGrade.setText(UserInfoUtils.getGradeText(mCurrentGradeIndex));

        // initCard needs mHeadViewPager from initView, and it assigns mLanguage.
        initCard();

        // Needs mHeadView, which initView must already have inflated.
        mTimeHandler = new TimeHandler(this, mHeadView, 604800000L);

        mAdapter = new HomePageAdapter(mActivity, R.layout.recycle_item_home_page);
        // The wrapper adds header and footer rows around HomePageAdapter; both the data and the
        // RecyclerView go to the wrapper, not to mAdapter.
        mHeadAndFootAdapter = new IRVHeaderAndFooterAdapter<>(mAdapter, mActivity);//基于headerview+recycleview的适配器
        mHeadAndFootAdapter.addHeaderView(mHeadView);
        //////////////////////////////////////////此adapter可加头布局，可加尾布局///////////////////////////////////

        //设置数据源
        mData = new ArrayList<>();

        // Seven items, index 0 to 6, all with the same image URL; ConfigUser.SUBJECT_NAME_ID and
        // SUBJECT_NAME need at least seven entries or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 7; i++) {
            HomePageData homePageData = new HomePageData();
            homePageData.setUrl("http://pic26.nipic.com/20130111/10941981_130153517000_2.jpg").setIndex(i)
                    .setSubjectId(ConfigUser.SUBJECT_NAME_ID[i]).setSubjectName(ConfigUser.SUBJECT_NAME[i]);
            mData.add(homePageData);
        }

        mHeadAndFootAdapter.setData(mData);
    }

    private void setGrade() {
        // The flag defaults to false when it was never stored, so the tourist grade is used until
        // a login sets it.
        boolean isLogin = MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        if (isLogin) {
            UserInfo userInfo = UserInfoUtils.getUserInfo(mActivity);
            mCurrentGradeIndex = userInfo.getGrade();
        } else {
            mCurrentGradeIndex = MyApplication.getTouristsGrade();
        }
    }

    @Override
    protected void setData() {

        // Vertical and not reversed, so the header added in initData is the first row at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewShow.setLayoutManager(linearLayoutManager);
        mRecyclerViewShow.setAdapter(mHeadAndFootAdapter);

    }

    @Override
    protected void setListener() {
        // Uses mAdapter from initData and mTimeContainer from initView, so it must run after both.
        mEdit.setOnClickListener(this);
        mGrade.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        // Item image clicks and long clicks from the adapter land in this fragment's onClick and
        // onLongClick, keyed by view id; a click opens that subject's web page.
        mAdapter.setOnLongClickListener(this);
        mAdapter.setOnClickListener(this);
        mTimeContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.tv_home_title_grade:
                // The dialog opens on the current grade; its confirm comes back through
                // onSureClick.
                GradeChoiceDialog.build(mActivity).
                        setClick(this).
                        setCurGrade(mCurrentGradeIndex).
                        show();
                break;

            case R.id.tv_home_title_edit:
                startActivity(new Intent(mActivity, DownloadTest.class));
                break;

            case R.id.iv_item_home_page_pic_one:
            case R.id.iv_item_home_page_pic_three:
            case R.id.iv_item_home_page_pic_two:

                // The data index comes from the tag under R.id.tag_first, set by the adapter. The
                // subject's web page gets the current grade and that subject's name.
                Integer positon = (Integer) v.getTag(R.id.tag_first);
                // The position is shown as a toast, then the subject name is read from mData at
                // that index.
                ToastHelper.shortshow(positon + "");
                mCurrentSubjcetName = mData.get(positon).getSubjectName();
                HomePageWebActivity.startInstance(mActivity, mCurrentGradeIndex, mCurrentSubjcetName);

                break;

            case R.id.rl_header_pagehome_time_container:
                TimeActivity.startInstance(mActivity);
                break;

            case R.id.tv_header_pagehome_inspirational_language:
                // The dialog opens pre-filled with the phrase currently shown in the header.
                createDialog(mLanguage.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * Returning true marks the long press as consumed, so no click is also delivered when the
     * finger lifts.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == null) {
            return true;
        }
        switch (v.getId()) {
            case R.id.iv_item_home_page_pic_one:
            case R.id.iv_item_home_page_pic_three:
            case R.id.iv_item_home_page_pic_two:
                Integer positon = (Integer) v.getTag(R.id.tag_first);
                // A long press on an item image only shows its position with a fixed suffix;
                // nothing is opened.
                ToastHelper.shortshow(positon + "长按");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onSureClick(String grade, boolean canRefresh) {
        // When canRefresh is false, the grade and its label stay as they were.
        if (canRefresh) {
            mCurrentGradeIndex = grade;
            mGrade.setText(UserInfoUtils.getGradeText(mCurrentGradeIndex));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows the page index: 0 for the picture page and 1 for the timetable page, in the order
        // initCard adds them.
        ToastHelper.shortshow("当前position=" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //填充viewpager
    private void initCard() {

        ArrayList<View> listImageBL = new ArrayList<>();

        // Two pages are built and added to listImageBL in order: i = 0 gives the picture page and
        // i = 1 the timetable page.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                View view = View.inflate(mActivity, R.layout.header_recycle_item_home_page_image, null);
                SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.iv_header_pagehome_page_image);
                // Tapping the picture opens OneDayPicActivity.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OneDayPicActivity.startInstance(mActivity);
                    }
                });
                mLanguage = (TextView) view.findViewById(R.id.tv_header_pagehome_inspirational_language);
                // The phrase is routed to this fragment's onClick, which opens the edit dialog.
                mLanguage.setOnClickListener(this);
                mLanguage.setVisibility(View.VISIBLE);
                FrecoFactory.getInstance(mActivity).disPlay(iv,"http://img2.imgtn.bdimg.com/it/u=3802299957,1663597456&fm=214&gp=0.jpg");
                listImageBL.add(view);
            } else {
                View view = View.inflate(mActivity, R.layout.header_recycle_item_home_page_grid, null);
                GridView gv_form = (GridView) view.findViewById(R.id.gv_form);


                LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
                // Tapping the timetable page's container opens the full ClassFormActivity editor.
                ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClassFormActivity.startInstance(getActivity());
                    }
                });
                // This local list and adapter are not the fields mData and mAdapter. The grid has
                // its own 56 cells, lined at 21 to 27, separate from ClassFormActivity's data, so
                // edits made there are not reflected here.
                List<ClassForm> formData = new ArrayList<>();
                for (int j = 0; j < 56; j++) {
                    ClassForm form = new ClassForm();
                    if (20 < j && j < 28) {
                        form.setHasLine(true);
                    } else {
                        form.setHasLine(false);
                    }

                    form.setClassForm("语");
                    formData.add(form);
                }

                ClassFormHomeAdapter formAdapter = new ClassFormHomeAdapter(getActivity(), formData);
                gv_form.setAdapter(formAdapter);
                listImageBL.add(view);
            }
        }

        IBasePagerAdapter<View> bannerAdapter = new IBasePagerAdapter<>(listImageBL);

        mHeadViewPager.setAdapter(bannerAdapter);

        // The fragment itself receives page changes, which drive the toast in onPageSelected.
        mHeadViewPager.addOnPageChangeListener(this);
    }

    private void createDialog(String info) {
        // Built once with the title hidden, a close image, an input capped at 20 and a lock
        // control; submitting and locking only show toasts.
        if (mCustomDialogNew == null) {
            mCustomDialogNew = new CustomDialogNew(mActivity).setTitleStatue(View.GONE).showCloseImage().
                    showEdit(true).setMaxCount(20).setEditListener().
                    setInputEnsureListener(new CustomDialogNew.DialogInputListener() {
                        @Override
                        public void doClickButton(CustomDialogNew dialog, String info) {
                            ToastHelper.shortshow("我要提交:" + info);
                        }
                    }, "输入不能为空").showLock().setLockListener(new CustomDialogNew.DialogLockListener() {
                @Override
                public void doLock(String lockState) {
                    ToastHelper.shortshow(lockState);
                }
            });
        }

        // Because the instance is reused, each open replaces the input text with the given phrase.
        mCustomDialogNew.setEditText(info);
        mCustomDialogNew.show();
    }


}
