/*
 * Runs a day/hour/minute/second countdown on a fragment's header views. The constructor splits the
 * total milliseconds into units and posts the first message. Each CODE_SUCCEED repaints the digits
 * and calls startCount, which removes one second and posts the next CODE_SUCCEED after 1000 ms.
 * When the time runs out, or was negative, CODE_FAILURED hides the digits and shows fallback text,
 * and the message chain stops.
 */
package com.selreza.www.baoxuexiapp.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.controller.homepage.HomePageFragment;

import java.lang.ref.WeakReference;

public class TimeHandler extends Handler {

    private static final String TAG = "TimeHandler";

    /**
     * Held weakly so pending delayed messages do not keep the fragment alive. Once it is
     * collected, handleMessage drops every message, which also ends the countdown chain.
     */
    private final WeakReference<HomePageFragment> mFragment;
    private TextView mHeadTime,mHeadTimeDay,mHeadTimeDayText,mHeadTimeHours,mHeadTimeHoursText,mHeadTimeMinutes,mHeadTimeMinutesText,mHeadTimeSeconds,mHeadTimeSecondsText;
    //利用TextView显示
    private long mTotalTime ;
    private long day = 0, hour = 0, minute = 0, second = 0;

    /**
     * Each flag says whether that unit can still give time. A unit is borrowed from only while its
     * flag is true, and startCount ends the countdown when it reaches a zero unit whose flag is
     * false.
     */
    private boolean dayNotAlready = false, hourNotAlready = false, minuteNotAlready = false, secondNotAlready = false;

    public static final int CODE_SUCCEED = 0x02 ;
    public static final int CODE_FAILURED = 0x03 ;

    /**
     * The implicit no-argument Handler constructor binds to the current thread's Looper, so this
     * must be built on a thread that has one. The first message posted by initTime is handled only
     * after the constructor returns.
     */
    public TimeHandler(HomePageFragment fragment, View view, long totalTime) {
        mFragment = new WeakReference<>(fragment);
        this.mTotalTime = totalTime;
        initView(view);
        initTime();
    }

    private void initView(View view) {
        mHeadTime = (TextView) view.findViewById(R.id.tv_header_pagehome_time);
        mHeadTimeDay = (TextView) view.findViewById(R.id.tv_header_pagehome_time_day);
        mHeadTimeDayText = (TextView) view.findViewById(R.id.tv_header_pagehome_time_day_text);
        mHeadTimeHours = (TextView) view.findViewById(R.id.tv_header_pagehome_time_hours);
        mHeadTimeHoursText = (TextView) view.findViewById(R.id.tv_header_pagehome_time_hours_text);
        mHeadTimeMinutes = (TextView) view.findViewById(R.id.tv_header_pagehome_time_minutes);
        mHeadTimeMinutesText = (TextView) view.findViewById(R.id.tv_header_pagehome_time_minutes_text);
        mHeadTimeSeconds = (TextView) view.findViewById(R.id.tv_header_pagehome_time_seconds);
        mHeadTimeSecondsText = (TextView) view.findViewById(R.id.tv_header_pagehome_time_seconds_text);
    }

    @Override
    public void handleMessage(Message msg) {
        final HomePageFragment fragment = mFragment.get();
        if (fragment != null) {
            switch (msg.what) {
                case CODE_SUCCEED:
                    setShowText(false);
                    //开始计时
                    startCount();
                    break;
                case CODE_FAILURED:
                    // Nothing posts another message after this, so the countdown stops here.
                    setShowText(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void resetData() {
        day = 0;
        hour = 0;
        minute = 0;
        second = 0;
        dayNotAlready = false;
        hourNotAlready = false;
        minuteNotAlready = false;
        secondNotAlready = false;
    }

    /**
     * 更新显示
     */
    private void setShowText(boolean over) {
        if (!over) {
            mHeadTimeDay.setText(day + "");
            mHeadTimeHours.setText(hour + "");
            mHeadTimeMinutes.setText(minute + "");
            mHeadTimeSeconds.setText(second + "");
        } else {
            mHeadTime.setText("时间大于或者小于0");
            mHeadTime.setVisibility(View.VISIBLE);
            mHeadTimeDay.setVisibility(View.GONE);
            mHeadTimeDayText.setVisibility(View.GONE);
            mHeadTimeHours.setVisibility(View.GONE);
            mHeadTimeHoursText.setVisibility(View.GONE);
            mHeadTimeMinutes.setVisibility(View.GONE);
            mHeadTimeMinutesText.setVisibility(View.GONE);
            mHeadTimeSeconds.setVisibility(View.GONE);
            mHeadTimeSecondsText.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the total with integer division and drops milliseconds below one second. For example,
     * 90061000 ms gives 90061 s, then 1501 min 1 s, then 25 h 1 min, then 1 day 1 h. A negative
     * total fails at once. A total under 1000 ms shows zeros, and the first startCount then ends
     * it.
     */
    private void initTime() {
        resetData();
        if (mTotalTime < 0) {
            this.sendEmptyMessage(CODE_FAILURED);
        } else {
            // secondNotAlready is set for any non-negative total. Each larger unit gets its flag
            // only when the unit below it overflows.
            secondNotAlready = true;
            second = mTotalTime / 1000;
            if (second >= 60) {
                minuteNotAlready = true;
                minute = second / 60;
                second = second % 60;
                if (minute >= 60) {
                    hourNotAlready = true;
                    hour = minute / 60;
                    minute = minute % 60;
                    if (hour >= 24) {
                        dayNotAlready = true;
                        day = hour / 24;
                        hour = hour % 24;
                    }
                }
            }
            this.sendEmptyMessage(CODE_SUCCEED);

            //初始格式化后
            LogUtil.e(TAG, "初始格式化后——>" + day + "天" + hour + "小时" + minute + "分钟" + second + "秒");
        }
    }

    /**
     * Checks units from seconds upward and borrows from the next unit when the current one is
     * zero. For example, 0 h 1 min 0 s with hourNotAlready false borrows to 0 min 59 s and clears
     * minuteNotAlready. When second later reaches 0, secondNotAlready is cleared, so the following
     * tick posts CODE_FAILURED.
     */
    public void startCount() {
        if (secondNotAlready == false) {
            //倒计时结束
            this.sendEmptyMessage(CODE_FAILURED);
            return;
        } else if (second > 0) {
            second--;
            // The flag is cleared at zero only when no larger unit is left, so the next tick ends
            // the countdown instead of borrowing.
            if (second == 0 && minuteNotAlready == false) {
                secondNotAlready = false;
            }
            this.sendEmptyMessageDelayed(CODE_SUCCEED, 1000);
            return;
        } else if (minuteNotAlready == false) {
            //倒计时结束
            this.sendEmptyMessage(CODE_FAILURED);
            return;
        } else if (minute > 0) {
            minute--;
            second = 59;
            if (minute == 0 && hourNotAlready == false) {
                minuteNotAlready = false;
            }
            this.sendEmptyMessageDelayed(CODE_SUCCEED, 1000);
            return;
        } else if (hourNotAlready == false) {
            //倒计时结束
            this.sendEmptyMessage(CODE_FAILURED);
            return;
        } else if (hour > 0) {
            hour--;
            minute = 59;
            second = 59;
            if (hour == 0 && dayNotAlready == false) {
                hourNotAlready = false;
            }
            this.sendEmptyMessageDelayed(CODE_SUCCEED, 1000);
            return;
        } else if (dayNotAlready == false) {
            //倒计时结束
            this.sendEmptyMessage(CODE_FAILURED);
            return;
        } else {
            // When day reaches 0 only dayNotAlready is cleared, so the remaining 23:59:59 still
            // counts down through the hour flag.
            day--;
            hour = 23;
            minute = 59;
            second = 59;
            if (day == 0) {
                dayNotAlready = false;
            }
            this.sendEmptyMessageDelayed(CODE_SUCCEED, 1000);

            LogUtil.e(TAG, "距离截止日期还有——>" + day + "天" + hour + "小时" + minute + "分钟" + second + "秒");
            return;
        }
    }
}
