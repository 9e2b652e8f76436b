/*
 * Lets the user set a short goal and a target date and time, shown on a round progress view.
 * Tapping the goal label swaps it for an edit box capped at five characters. Tapping the date or
 * time, or touching the screen, folds the edit box back into the label. Date and time come from a
 * picker, and pickViewListener accepts a choice only if it is not before the current minute. It
 * then splits the choice into the two text views and passes the date to setCirlce, which draws the
 * ring from the day and the month's length. A layout listener tracks whether the soft keyboard is
 * showing so touches can hide it.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.util.KeyboardUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.PickViewUtils;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.view.RoundProgressBarTwo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 小目标倒计时
 */

public class TimeActivity extends AbstractBaseActivity implements View.OnClickListener, PickViewUtils.PickViewListener, TextWatcher {
    private static final String TAG = "TimeActivity";
    @BindView(R.id.id_time_round_progressbar)
    RoundProgressBarTwo roundProgressBar;
    @BindView(R.id.tv_time_target)
    TextView mTarget;
    @BindView(R.id.tv_time_date)
    TextView mDate;
    @BindView(R.id.tv_time_time)
    TextView mTime;
    @BindView(R.id.et_time_target)
    EditText mInputTarget;

    @BindView(android.R.id.content)
    View mChildOfContent;//activity的根视图

    /*********************************************键盘*********************************************/
    private boolean mKeyboardShow;//键盘是否是显示状态

    /*********************************************键盘*********************************************/

    private int mProgress;
    /**
     * Upper bound on goal length enforced in afterTextChanged. The toast there states the number 5
     * as text, so both must change together.
     */
    private int mMaxTargetCount = 5;

    public static void startInstance(Context context) {
        Intent intent = new Intent(context, TimeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        mIsStatus = false;
        // Color.parseColor throws IllegalArgumentException if the theme color string is not a
        // parseable color.
        StatusBarUtil.setStatusBarBgColor(this, Color.parseColor(MyApplication.getThemeColor()), false);
        setTitleViewColor(MyApplication.getThemeColor());
        return R.layout.activity_time;
    }

    @Override
    protected void initView() {
        getTitleLeftImageView().setImageResource(R.mipmap.dialog_close_white);
        getTitleRightImageView().setImageResource(R.mipmap.dialog_close_white);
    }

    @Override
    protected void initData() {
        setTitleName("小目标倒计时");
    }

    @Override
    protected void setData() {
        // Draws the ring only when the date label already holds text. An empty label leaves the
        // ring as the layout defines it.
        String date = mDate.getText().toString();
        if (!TextUtils.isEmpty(date)) {
            setCirlce(date);
        }
    }

    @Override
    protected void setListener() {
        mDate.setOnClickListener(this);
        mTime.setOnClickListener(this);
        getTitleRightImageView().setOnClickListener(this);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mTarget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // Date and time share one path: commit any pending goal edit back to the label,
                // then open the picker.
                case R.id.tv_time_date:
                case R.id.tv_time_time:
                    // Taking focus away stops the hidden edit box from receiving keyboard input.
                    mInputTarget.setFocusable(false);
                    mInputTarget.setFocusableInTouchMode(false);
                    // An empty goal shows the placeholder "目标还没有设置" instead of blank text.
                    mTarget.setText(TextUtils.isEmpty(mInputTarget.getText()) ? "目标还没有设置" : mInputTarget.getText());
                    mInputTarget.setVisibility(View.GONE);
                    mTarget.setVisibility(View.VISIBLE);
                    updateDate();
                    break;
                case R.id.iv_title_right:
                    // The goal is read from the edit box, not the label. Checks run in order goal,
                    // date, time, and the first empty one shows its toast and returns before
                    // submitting.
                    String target = mInputTarget.getText().toString();
                    if (TextUtils.isEmpty(target)) {
                        ToastHelper.shortshow("小目标不能为空");
                        return;
                    }
                    String date = mDate.getText().toString();
                    if (TextUtils.isEmpty(date)) {
                        ToastHelper.shortshow("设置日期不能为空");
                        return;
                    }
                    String time = mTime.getText().toString();
                    if (TextUtils.isEmpty(time)) {
                        ToastHelper.shortshow("设置时间不能为空");
                        return;
                    }
                    ToastHelper.shortshow("提交");
                    break;
                case R.id.tv_time_target:
                    ToastHelper.shortshow("DASODA");
                    // Enters edit mode only while the label is showing, copying the label text
                    // into the box.
                    if (mTarget.getVisibility() == View.VISIBLE) {
                        mTarget.setVisibility(View.GONE);
                        mInputTarget.setVisibility(View.VISIBLE);
                        mInputTarget.setText(mTarget.getText());
                        //可编辑
                        mInputTarget.setFocusable(true);
                        //获取焦点
                        mInputTarget.setFocusableInTouchMode(true);
                        //请求焦点
                        mInputTarget.requestFocus();
                        // The text is copied in before this watcher is added, so the copied text
                        // is not checked against the limit until the next edit.
                        mInputTarget.addTextChangedListener(this);
                        //打开软键盘
                        InputMethodManager imm = (InputMethodManager) mInputTarget.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard state, so here it opens the keyboard
                        // when it is hidden.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //判断输入五个字符之后输入框不能继续写入
        if (s.length() > mMaxTargetCount) {
            // For input "abcdef", the text is cut to "abcde". That setText fires afterTextChanged
            // again, but length 5 is no longer over the limit, so the recursion stops.
            ToastHelper.shortshow("最多输入5个字");
            mInputTarget.setText(s.toString().substring(0, mMaxTargetCount));
            // setText puts the cursor at the start, so it is moved back to the end for further
            // typing.
            mInputTarget.setSelection(mInputTarget.getText().length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Activity.onTouchEvent receives only touches no view consumed, and this body runs for
            // each such event (down, move, up), not once per tap.
            ToastHelper.shortshow("点击");
            if (mKeyboardShow){
                // Hides the keyboard only when the layout listener last recorded it as shown.
                KeyboardUtils.hideSoftInputKey(this);
            }
            mInputTarget.setFocusable(false);
            mInputTarget.setFocusableInTouchMode(false);
            mTarget.setText(TextUtils.isEmpty(mInputTarget.getText()) ? "目标还没有设置" : mInputTarget.getText());
            mInputTarget.setVisibility(View.GONE);
            mTarget.setVisibility(View.VISIBLE);
        return super.onTouchEvent(event);
    }
    /*********************************************Activity生命周期*********************************************/
    @Override
    protected void onDestroy() {
        // Removed before destruction so the observer stops calling a listener that refers to this
        // finished activity.
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        super.onDestroy();
    }

    /*********************************************Activity生命周期*********************************************/

    /**
     * 布局变化时记录键盘是否显示
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Recomputed on every layout pass, for example when the keyboard opening resizes the
            // window.
            mKeyboardShow = KeyboardUtils.isKeyboardShown(mChildOfContent.getRootView());
        }
    };


    private void updateDate() {
        // A fresh picker is built per tap, with this activity receiving the chosen value.
        PickViewUtils pickViewUtils = new PickViewUtils(this);
        pickViewUtils.setPickViewTimeListener(this);
        pickViewUtils.initPickViewDate();
    }

    @Override
    public void pickViewListener(int flag, String info) {
        LogUtil.e(TAG, "info=" + info);
        //格式化的对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        try {
            // Formatting now and parsing it back drops seconds and milliseconds. For example,
            // hh:30:45 becomes hh:30:00, so picking the current minute still passes the >= check.
            Date date = new Date();
            String nowTimeString = sdf.format(date);
            Date parseStartTime = sdf.parse(nowTimeString);
            c.setTime(parseStartTime);
            //当前时间毫秒数（精确到分钟）
            final long nowTimeInMillis = c.getTimeInMillis();
            LogUtil.e(TAG, "当前毫秒数nowTimeInMillis=" + nowTimeInMillis);

            // The picked string must match "yyyy-MM-dd HH:mm". A ParseException skips to the
            // catch, which only prints the stack trace and leaves the labels unchanged.
            Date parseEndTime = sdf.parse(info);
            c.setTime(parseEndTime);
            long timeInMillis = c.getTimeInMillis();
            LogUtil.e(TAG, "选中毫秒数timeInMillis=" + timeInMillis);
            if (timeInMillis >= nowTimeInMillis) {
                ToastHelper.shortshow("调用接口");
                // Splitting on one space must give exactly date and time. Any other count is
                // accepted by the time check but updates nothing.
                String[] split = info.split(" ");
                if (split.length == 2) {
                    mDate.setText(split[0]);
                    mTime.setText(split[1]);
                    setCirlce(split[0]);
                }
            } else {
                ToastHelper.shortshow("选中时间不能小于当前时间");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //设置圆环的数据
    private void setCirlce(String s) {
        LogUtil.e(TAG, "time=" + s);
        // Expects "yyyy-MM-dd". A string without three dash-separated parts is ignored, but a
        // non-numeric part makes parseInt throw NumberFormatException, which is not caught here.
        String[] split = s.split("-");
        if (split != null && split.length == 3) {
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int day = Integer.parseInt(split[2]);
            LogUtil.e(TAG, "year=" + year);
            LogUtil.e(TAG, "month=" + month);
            LogUtil.e(TAG, "day=" + day);
            // Calendar months start at 0, so month 02 is passed as 1. The ring then gets, say, day
            // 15 out of 28 or 29 days.
            int monthDays = getMonthDays(month - 1, year);
            LogUtil.e(TAG, "monthDays=" + monthDays);
            roundProgressBar.setDayContent("" + day);
            roundProgressBar.setYearMonthContent(year + "/" + month);
            roundProgressBar.setMonth(monthDays);
            roundProgressBar.setDay(day);
        }
    }

    /**
     * 返回该年该月的天数
     *
     * @param month 月份（从0开始）
     * @param year
     */
    private int getMonthDays(int month, int year) {
        LogUtil.e(TAG, "month=" + month);
        LogUtil.e(TAG, "year=" + year);
        // Calendar.getInstance starts from the current moment, so fields not set here keep today's
        // values.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        // The day is set to 1 so the date resolves inside the chosen month. Left at today's day,
        // say the 31st, a 30-day month would roll over into the next month, and that month's
        // length would be reported.
        cal.set(Calendar.DATE, 1);
        // getActualMaximum accounts for leap years, giving 29 for February in a leap year.
        int maxDate = cal.getActualMaximum(Calendar.DATE);
        LogUtil.e(TAG, "maxDate=" + maxDate);
        return maxDate;
    }

}
