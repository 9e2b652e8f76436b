/*
 * Shows an editable timetable grid of 56 cells under a theme-colored title bar, and lets the user
 * pick a new subject for a cell. initData builds the cell list that setData hands to
 * ClassFormAdapter, so initData must run first. Tapping a cell's edit control calls onClickEdit,
 * which records the cell in curPosition and opens ClassChoiceDialog. The dialog's confirm calls
 * clickSure, which writes the chosen name into that cell and redraws the grid.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.ClassFormAdapter;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.model.homepage.ClassChoice;
import com.selreza.www.baoxuexiapp.model.homepage.ClassForm;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.view.ClassChoiceDialog;

import java.util.ArrayList;
import java.util.List;

public class ClassFormActivity extends AbstractBaseActivity
        implements ClassFormAdapter.OnClickEdit, View.OnClickListener, ClassChoiceDialog.OnSureClick {


    /**
     * Passes no extras, so the screen always starts from the fixed data built in initData.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, ClassFormActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_header_pagehome_show)
    SimpleDraweeView iv_header_pagehome_show;    //顶部背景图

    @BindView(R.id.v_home_top)
    View mTopView;

    private ClassFormAdapter mAdapter;

    @BindView(R.id.gv_form)
    GridView gv_form;

    @BindView(R.id.ll_home_container)
    RelativeLayout mTopContainer;

    private List<ClassForm> mData;


    /**
     * Written by onClickEdit and read by clickSure, which receives only the chosen name and uses
     * this index to know which cell to change.
     */
    private int curPosition;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_class_form;
    }

    @Override
    protected void initView() {
        hideTitleView();
        // The top view is given the status bar's height so the theme color fills the area behind
        // the status bar; the params object is edited in place.
        int height = StatusBarUtil.getStatusBarHeight(this);//获得状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
        layoutParams.height = height;

        //标题栏换肤部分
        mTopView.setBackgroundColor(Color.parseColor(MyApplication.getThemeColor()));
        // MyApplication.getThemeColor must return a string that Color.parseColor accepts, such as
        // #RRGGBB, or parseColor throws IllegalArgumentException.
        mTopContainer.setBackgroundColor(Color.parseColor(MyApplication.getThemeColor()));


        Drawable drawable = new ColorDrawable(Color.parseColor(MyApplication.getThemeColor()));

        RoundingParams roundingParams = new RoundingParams();
        // Radii run top-left, top-right, bottom-right, bottom-left, so only the two bottom corners
        // are rounded, by 100 px each.
        roundingParams.setCornersRadii(0, 0, 100, 100);
        // Placeholder, failure and retry images all use the same theme-color drawable, so the
        // header shows the same themed block whether or not an image loads.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(drawable, ScalingUtils.ScaleType.FIT_XY)  //圆角填满剪切掉余出来的背景
                .setFailureImage(drawable, ScalingUtils.ScaleType.FIT_XY)
                .setRetryImage(drawable, ScalingUtils.ScaleType.FIT_XY)
                .setRoundingParams(roundingParams)
                .build();

        iv_header_pagehome_show.setHierarchy(hierarchy);
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        // Only cells 21 through 27 get a line, 7 of the 56; for example i = 20 fails 20 < i and i
        // = 28 fails i < 28.
        for (int i = 0; i < 56; i++) {
            ClassForm form = new ClassForm();
            if (20 < i && i < 28) {
                form.setHasLine(true);
            } else {
                form.setHasLine(false);
            }

            form.setClassForm("语文");
            mData.add(form);
        }
    }

    @Override
    protected void setData() {
        mAdapter = new ClassFormAdapter(this, mData, this);
        gv_form.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClickEdit(int position) {
        curPosition = position;
        List<ClassChoice> list = new ArrayList<>();
        // The 12 choices are fixed: each gets the same subject name except index 8, which gets a
        // different one.
        for (int i = 0; i < 12; i++) {
            ClassChoice classChoice = new ClassChoice();
            classChoice.setName("语文");
            if (i == 8) {
                classChoice.setName("计算机");
            }
            list.add(classChoice);
        }
        ClassChoiceDialog mdialog = new ClassChoiceDialog(this, list, this);
        // The dialog can be dismissed with back or by tapping outside it.
        mdialog.setCancelable(true);
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void clickSure(String className) {
        // The change is made in mData, then the grid is told to redraw all of its cells.
        mData.get(curPosition).setClassForm(className);
        mAdapter.notifyDataSetChanged();
    }
}
