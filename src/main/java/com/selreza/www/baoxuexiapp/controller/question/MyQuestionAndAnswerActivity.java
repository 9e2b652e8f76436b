/*
 * Hosts three question lists (asked, answered, together) in a ViewPager linked to a sliding tab
 * bar, and lets the user choose a grade from the title bar. The grade starts from the stored user
 * info and is shown as text on the right of the title. It is also handed to the grade dialog as
 * the current choice. When the dialog reports a choice, onSureClick updates the text and may post
 * a MyQuestionList event carrying the grade, which subscribing fragments use to reload. The title
 * text follows the selected page.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.CommonFragmentAdapter;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.event.question.MyQuestionList;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.GradeChoiceDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyQuestionAndAnswerActivity extends AbstractBaseActivity implements GradeChoiceDialog.OnSureClickListener {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private CommonFragmentAdapter adapter;
    /**
     * fragments and titles are parallel lists: index i of each describes the same page, so both
     * must be filled in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Currently chosen grade; it stays null when no user info is stored, and the title text then
     * comes from getGradeText(null).
     */
    private String mGrade;

    /**
     * Starts this screen from any context without extras; the grade is read from stored user info
     * rather than passed in.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, MyQuestionAndAnswerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_question_and_answer;
    }

    @Override
    protected void initView() {
        userInfo = UserInfoUtils.getUserInfo(MyQuestionAndAnswerActivity.this);
        // Without stored user info mGrade is left null.
        if (userInfo != null) {
            mGrade = userInfo.getGrade();
        }
        setTitleName(R.string.question_title_ask);
        getTitleRightImageView().setImageResource(R.mipmap.back);
        getTitleRightTextView().setText(UserInfoUtils.getGradeText(mGrade));
        // Tapping the grade text opens the dialog preselected with mGrade. The choice comes back
        // through onSureClick because this activity is registered as the click listener.
        getTitleRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradeChoiceDialog.build(MyQuestionAndAnswerActivity.this)
                                 .setClick(MyQuestionAndAnswerActivity.this)
                                 .setCurGrade(mGrade)
                                 .show();
            }
        });
    }

    @Override
    protected void initData() {
        fragments.add(new MyQuestionAskFragment());
        fragments.add(new MyQuestionAnswerFragment());
        fragments.add(new MyQuestionTogetherFragment());
        titles.add(getResources().getString(R.string.question_title_tab_ask));
        titles.add(getResources().getString(R.string.question_title_tab_answer));
        titles.add(getResources().getString(R.string.question_title_tab_together));
        // The adapter receives both lists, so the tab labels come from titles in the same order as
        // the pages.
        adapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // An offscreen limit of 2 with three pages keeps every page created, so no fragment is
        // torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setViewPager(viewPager);
        // Opens on the first tab, which matches the title set in initView.
        tabLayout.setCurrentTab(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index maps to title: 0 is ask, 1 is answer and 2 is together, matching the
                // order in which the fragments were added.
                switch (position) {
                    case 0:
                        setTitleName(R.string.question_title_ask);
                        break;
                    case 1:
                        setTitleName(R.string.question_title_answer);
                        break;
                    case 2:
                        setTitleName(R.string.question_title_together);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onSureClick(String grade, boolean canRefresh) {
        // mGrade is updated even when canRefresh is false, so the next dialog opens on the new
        // grade although no reload event is posted.
        mGrade = grade;
        getTitleRightTextView().setText(UserInfoUtils.getGradeText(grade));
        if (canRefresh) {
            EventBus.getDefault().post(new MyQuestionList(grade));
        }
    }
}
